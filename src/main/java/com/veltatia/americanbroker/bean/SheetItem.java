package com.veltatia.americanbroker.bean;

/**
 * One row of an action sheet (weight.IosDialog): the text shown and the id handed back to
 * OnSheetMyItemClickListner.onClickItem when the row is tapped.
 */
public class SheetItem {
	private String name;
	private int id;

	public SheetItem(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
}
