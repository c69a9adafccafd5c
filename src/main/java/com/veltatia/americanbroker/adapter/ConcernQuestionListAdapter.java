/*
 * Shows each SearchBuyBean's name in a one-text row, reusing row views through a ViewHolder kept
 * as the view's tag. clearList clears the base list, then empties a list supplied by the caller
 * and notifies the given adapter only when that list had entries.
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
import com.veltatia.americanbroker.bean.SearchBuyBean;

import java.util.List;

/**
 * Des:买家关注的问题
 */
public class ConcernQuestionListAdapter extends BaseListAdapter<SearchBuyBean> {
	private Context context;

	public ConcernQuestionListAdapter(List<SearchBuyBean> list, Context context) {
		super(list);
		this.context = context;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_concern_question, null);
			vh.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Position indexes the list held by the base class; a null entry skips the setText.
		SearchBuyBean bean = mAdapterDatas.get(position);
		if (bean != null) {
			vh.nameTxt.setText(bean.getName());
		}
		return convertView;
	}

	/**
	 * Base list is cleared first; the passed list is emptied and the passed adapter notified only
	 * if it held entries.
	 */
	public void clearList(List<SearchBuyBean> data, ConcernQuestionListAdapter homeworkListAdapter) {
		super.clearList();
		int size = data.size();
		if (size > 0) {
			data.removeAll(data);
			homeworkListAdapter.notifyDataSetChanged();
		}

	}

	private static class ViewHolder {
		private TextView nameTxt;
	}

}
