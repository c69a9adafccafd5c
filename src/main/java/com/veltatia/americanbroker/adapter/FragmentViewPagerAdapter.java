package com.veltatia.americanbroker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows a fixed list of fragments as the pages of a ViewPager. The constructor makes itself the
 * pager's adapter. The pager's own page listener stays free for the screen; the extra listener
 * hears of each page that becomes the current one.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int i);
	}

	private List<Fragment> fragments;
	private OnExtraPageChangeListener onExtraPageChangeListener;
	/** Page last reported as current; -1 before the pager has shown any. */
	private int currentPageIndex = -1;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
			List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
		viewPager.setAdapter(this);
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * The pager calls this with its current page whenever it lays out its pages, so a change of
	 * position here is a page change.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (position != currentPageIndex) {
			currentPageIndex = position;
			if (onExtraPageChangeListener != null) {
				onExtraPageChangeListener.onExtraPageSelected(position);
			}
		}
	}
}
