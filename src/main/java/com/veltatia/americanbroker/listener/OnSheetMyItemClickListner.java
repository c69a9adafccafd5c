/*
 * Callback interface that receives the position of the item the user clicked.
 */
package com.veltatia.americanbroker.listener;

public interface OnSheetMyItemClickListner {

	public void onClickItem(int position);
}
