/*
 * Builds the sheet's views in code: the constructor stacks a hidden title row, an item column and
 * a cancel row on a grey column and puts it in a title-less Dialog pinned to the bottom of the
 * screen. setTitle reveals the title row, setSheetItems fills the item column, and show opens the
 * dialog.
 */
package com.veltatia.americanbroker.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatia.americanbroker.bean.SheetItem;
import com.veltatia.americanbroker.listener.OnSheetMyItemClickListner;

import java.util.List;

/**
 * Action sheet that slides up from the bottom of the screen: an optional title, one row per
 * SheetItem and a cancel row. Tapping a row dismisses the sheet and passes the row's SheetItem id
 * (not its position) to the listener; the cancel row only dismisses it.
 */
public class IosDialog {
	private Context mContext;
	private Dialog mDialog;
	private LinearLayout mContent;
	private TextView mTitleTxt;
	private LinearLayout mItemsLayout;

	public IosDialog(Context context) {
		mContext = context;
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setBackgroundColor(Color.parseColor("#EEEEEE"));

		// Starts hidden with empty text, so a sheet without setTitle shows no blank row above the
		// items.
		mTitleTxt = newRow("", Color.GRAY, 13);
		mTitleTxt.setVisibility(View.GONE);
		mContent.addView(mTitleTxt);

		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		mContent.addView(mItemsLayout);

		TextView cancel = newRow("取消", Color.parseColor("#037BFF"), 18);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 8dp gap lets the grey background show between the items and the cancel row.
		lp.topMargin = dp(8);
		cancel.setLayoutParams(lp);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mContent.addView(cancel);

		// requestWindowFeature must come before setContentView, or Android throws at runtime.
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(mContent);
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		// A transparent window background drops the default dialog frame, so only the grey column
		// shows, stretched across the bottom edge.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setTitle(String title) {
		mTitleTxt.setText(title);
		mTitleTxt.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the rows with one per item, in list order.
	 */
	public void setSheetItems(List<SheetItem> items, final OnSheetMyItemClickListner listener) {
		// Clearing first makes each call replace the rows rather than append to them.
		mItemsLayout.removeAllViews();
		for (final SheetItem item : items) {
			TextView row = newRow(item.getName(), Color.parseColor("#037BFF"), 18);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A 1-pixel margin leaves a thin grey line between the white rows as a divider.
			lp.topMargin = 1;
			row.setLayoutParams(lp);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes before the listener runs, and the listener receives the
					// item's id, not its position.
					mDialog.dismiss();
					listener.onClickItem(item.getId());
				}
			});
			mItemsLayout.addView(row);
		}
	}

	public void show() {
		mDialog.show();
	}

	private TextView newRow(String text, int color, int sizeSp) {
		TextView row = new TextView(mContext);
		row.setText(text);
		row.setTextColor(color);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		row.setGravity(Gravity.CENTER);
		row.setBackgroundColor(Color.WHITE);
		row.setPadding(0, dp(12), 0, dp(12));
		return row;
	}

	private int dp(int dp) {
		// Converts dp to pixels rounded to the nearest one: 12dp at density 2.625 gives 31.5 +
		// 0.5, which truncates to 32 pixels.
		return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
