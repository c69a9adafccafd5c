package com.veltatia.americanbroker.utils;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide menu of a SlideAndDragListView's rows: its buttons (MenuItem), the background drawn
 * behind each row's own view (it covers the buttons while the row is closed), whether a row may
 * be slid further than its buttons are wide (it springs back to their width on release), and the
 * adapter view type of the rows that get this menu.
 */
public class Menu {
	Drawable itemBackground;
	boolean wannaOver;
	int viewType;
	List<MenuItem> items = new ArrayList<MenuItem>();

	public Menu(Drawable itemBackground, boolean wannaOver, int viewType) {
		this.itemBackground = itemBackground;
		this.wannaOver = wannaOver;
		this.viewType = viewType;
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}
}
