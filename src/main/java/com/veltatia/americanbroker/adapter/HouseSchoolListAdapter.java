/*
 * Fills one school row for a house with its rating, name, grades and distance, each taken from a
 * HouseBean.houseSchoolPojoList item at the given position. Child views are found once at
 * inflation and cached in a ViewHolder kept as the row's tag, so recycled rows skip the lookups.
 * clearList clears the base list, then empties a list supplied by the caller and tells the given
 * adapter to redraw.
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
import com.veltatia.americanbroker.bean.HouseBean;

import java.util.List;

public class HouseSchoolListAdapter extends BaseListAdapter<HouseBean.houseSchoolPojoList> {
	private Context context;

	public HouseSchoolListAdapter(List<HouseBean.houseSchoolPojoList> list, Context context) {
		super(list);
		this.context = context;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// First use of a row view: inflate the layout and cache its four text views in the holder.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_house_school, null);
			vh.ratingTxt = (TextView) convertView.findViewById(R.id.rating_txt);
			vh.shcoolNameTxt = (TextView) convertView.findViewById(R.id.shcool_name_txt);
			vh.gradesTxt = (TextView) convertView.findViewById(R.id.grades_txt);
			vh.distanceTxt = (TextView) convertView.findViewById(R.id.distance_txt);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Position indexes the list held by the base class; a null entry skips binding.
		HouseBean.houseSchoolPojoList bean = mAdapterDatas.get(position);
		if (bean != null) {
			vh.ratingTxt.setText(bean.getRating());
			vh.shcoolNameTxt.setText(bean.getName());
			vh.gradesTxt.setText(bean.getGrades());
			vh.distanceTxt.setText(bean.getDistance());
		}
		return convertView;
	}

	/**
	 * Base list is cleared first; the passed list is emptied and the passed adapter notified only
	 * if it held entries.
	 */
	public void clearList(List<HouseBean.houseSchoolPojoList> data, HouseSchoolListAdapter homeworkListAdapter) {
		super.clearList();
		int size = data.size();
		if (size > 0) {
			data.removeAll(data);
			homeworkListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Holds the four text views of one school row.
	 */
	private static class ViewHolder {
		private TextView ratingTxt;
		private TextView shcoolNameTxt;
		private TextView gradesTxt;
		private TextView distanceTxt;
	}

}
