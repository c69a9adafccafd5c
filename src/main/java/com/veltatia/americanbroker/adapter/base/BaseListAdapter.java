/*
 * Base for list adapters backed by a List<T> held in mAdapterDatas: subclasses supply getView,
 * while the row count, item lookup, a single view type and position-based ids come from here.
 */
package com.veltatia.americanbroker.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> mAdapterDatas;
	protected Context mContext;
	
	@Override
	public int getItemViewType(int position) {  
		return 0;  
	}  
	@Override
	public int getViewTypeCount() {  
		return 1;  
	} 
	
	public BaseListAdapter(List<T> list) {
		this.mAdapterDatas = list;
	}

	public BaseListAdapter(List<T> list, Context context) {
		this.mAdapterDatas = list;
		mContext = context;
	}

	/**
	 * appendList, clearList and setList change or replace the backing list without calling
	 * notifyDataSetChanged, so callers must notify the view afterwards.
	 */
	public void appendList(List<T> addedList) {
		mAdapterDatas.addAll(addedList);
	}
	
	public void clearList() {
		mAdapterDatas.clear();
	}

	public void setList(List<T> list) {
		this.mAdapterDatas = list;
	}

	@Override
	public int getCount() {
		// A null list, as after setList(null), counts as zero rows.
		return mAdapterDatas == null ? 0 : mAdapterDatas.size();
	}

	public List<T> getDatas() {
		return mAdapterDatas;
	}

	@Override
	public Object getItem(int position) {
		return mAdapterDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
