package com.veltatia.americanbroker.sortlist;

/**
 * 通讯录中的一行：名字、所属的字母分组（"A"-"Z" 或 "#"），以及它在原数据列表中的位置
 */
public class SortModel {
	private String name;
	private String sortLetters;
	private int index;

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
