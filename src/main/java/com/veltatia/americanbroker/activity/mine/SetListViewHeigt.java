/*
 * Sets a ListView's height to the full height of all its rows plus the dividers between them, so
 * every row is laid out at once without the list scrolling itself. The three overloads run the
 * same steps and differ only in the adapter type they accept.
 */
package com.veltatia.americanbroker.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veltatia.americanbroker.adapter.JinduManagerListAdapter;
import com.veltatia.americanbroker.adapter.JinduManagerListAdapter_ForBuyer;

public class SetListViewHeigt {
	public static void setListViewHigh(BuyAccount adapeter ,ListView listview){
		// Each row is built fresh with a null convertView and measured with spec 0, which is
		// MeasureSpec.UNSPECIFIED, so it reports its natural height.
		int adaptCount =adapeter.getCount();
		int enableHeight = 0;
		for (int i=0;i<adaptCount;i++) {
			View temp =adapeter.getView(i, null, listview);
			temp.measure(0, 0);
			enableHeight +=temp.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 120 px with a 2 px divider give 360 + 2*2 =
		// 364. An empty adapter gives 0, since Math.max keeps the divider count from going to -1.
		params.height=enableHeight + listview.getDividerHeight() * Math.max(adaptCount - 1, 0);
		params.width=ViewGroup.LayoutParams.MATCH_PARENT;
		listview.setLayoutParams(params);
		
	}
	public static void setListViewHigh(JinduManagerListAdapter_ForBuyer adapeter ,ListView listview){
		int adaptCount =adapeter.getCount();
		int enableHeight = 0;
		for (int i=0;i<adaptCount;i++) {
			View temp =adapeter.getView(i, null, listview);
			temp.measure(0, 0);
			enableHeight +=temp.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height=enableHeight + listview.getDividerHeight() * Math.max(adaptCount - 1, 0);
		params.width=ViewGroup.LayoutParams.MATCH_PARENT;
		listview.setLayoutParams(params);
		
	}
	public static void setListViewHigh(JinduManagerListAdapter adapeter ,ListView listview){
		int adaptCount =adapeter.getCount();
		int enableHeight = 0;
		for (int i=0;i<adaptCount;i++) {
			View temp =adapeter.getView(i, null, listview);
			temp.measure(0, 0);
			enableHeight +=temp.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height=enableHeight + listview.getDividerHeight() * Math.max(adaptCount - 1, 0);
		params.width=ViewGroup.LayoutParams.MATCH_PARENT;
		listview.setLayoutParams(params);
		
	}
}
