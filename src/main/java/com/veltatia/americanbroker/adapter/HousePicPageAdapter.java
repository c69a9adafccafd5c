package com.veltatia.americanbroker.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list of pictures: subclasses build one page view per position in newView.
 * A null list counts as empty. notifyDataSetChanged rebuilds every page, so a page built for a
 * position always shows the current list entry at that position.
 */
public abstract class HousePicPageAdapter<T> extends PagerAdapter {
	protected List<T> mData;

	public HousePicPageAdapter(List<T> list) {
		mData = list;
	}

	public void setList(List<T> list) {
		mData = list;
	}

	public abstract View newView(int position);

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = newView(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
