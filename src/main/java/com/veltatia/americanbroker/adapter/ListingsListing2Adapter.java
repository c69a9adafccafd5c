/*
 * Shows BrokerHouseItemBean rows from the base adapter's mAdapterDatas list, giving each row
 * price, room counts, area and location text. getView inflates the list_item_listings_listing
 * layout only when no view is handed in, and keeps the four text views in a ViewHolder on the
 * view's tag. clearList empties a list the caller passes in and refreshes an adapter the caller
 * passes in.
 */
package com.veltatia.americanbroker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.BrokerHouseItemBean;

import java.util.List;

public class ListingsListing2Adapter extends BaseListAdapter<BrokerHouseItemBean> {

	private Context context;

	public ListingsListing2Adapter(List<BrokerHouseItemBean> list, Context context) {
		super(list);
		this.context = context;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder cv = null;
		if (convertView == null) {
			cv = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_listings_listing, null);
			cv.priceTxt = (TextView) convertView.findViewById(R.id.price_tv);
			cv.housetypeTxt = (TextView) convertView.findViewById(R.id.housetype);
			cv.housesizeTxt = (TextView) convertView.findViewById(R.id.housesize);
			cv.sendtimeTxt = (TextView) convertView.findViewById(R.id.sendtime);
			convertView.setTag(cv);
		} else {
			cv = (ViewHolder) convertView.getTag();
		}
		// Rows come from mAdapterDatas, the list handed to the base constructor; a null entry is
		// skipped and the view is returned as it is.
		BrokerHouseItemBean bean = mAdapterDatas.get(position);
		if (bean != null) {
			cv.priceTxt.setText(bean.getPrice());
			// For example, a bedroom value of 3 and a bathroom value of 2 give "3房2卫".
			cv.housetypeTxt.setText(bean.getBedroomNumberEnums() + "房" + bean.getBathroomNumberEnums() + "卫");
			cv.housesizeTxt.setText(bean.getHouseArea());
			// The view held as sendtimeTxt receives the location string.
			cv.sendtimeTxt.setText(bean.getLocation());

		}

		return convertView;

	}

	/**
	 * Calling removeAll with the list itself removes every element, so data ends up empty;
	 * super.clearList always runs first, and the passed adapter is notified only when data had
	 * items.
	 */
	public void clearList(List<BrokerHouseItemBean> data, ListingsListing2Adapter homeworkListAdapter) {
		super.clearList();
		int size = data.size();
		if (size > 0) {
			data.removeAll(data);
			homeworkListAdapter.notifyDataSetChanged();
		}

	}

	private static class ViewHolder {

		private TextView priceTxt;
		private TextView housetypeTxt;
		private TextView housesizeTxt;
		private TextView sendtimeTxt;
	}
}
