package com.veltatia.americanbroker.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * List that loads its next page when the user reaches its end. Below the rows sits a footer,
 * mEndLoadTipsTextView: it reads "点击加载更多" while more can be loaded, "正在加载..." while a
 * page is being fetched, and whatever the screen writes there once it has turned loading off.
 * Scrolling to the last row, or tapping the footer, asks the OnLoadMoreListener for the next page
 * (once at a time: the screen ends each load with onLoadMoreComplete).
 *
 * Item clicks reach the listener with the adapter's own id of the row. Nothing registers a
 * refresh listener on this list, so the pull gesture of the base class is switched off.
 */
public class PullToRefreshAndLoadMoreListView extends PullToRefreshListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final String TIP_MORE = "点击加载更多";
	private static final String TIP_LOADING = "正在加载...";

	public TextView mEndLoadTipsTextView;

	private OnLoadMoreListener mLoadMoreListener;
	private boolean mCanLoadMore = true;
	private boolean mIsLoading;

	public PullToRefreshAndLoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setMode(PullToRefreshBase.Mode.DISABLED);

		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				context.getResources().getDisplayMetrics());
		mEndLoadTipsTextView = new TextView(context);
		mEndLoadTipsTextView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mEndLoadTipsTextView.setGravity(Gravity.CENTER);
		mEndLoadTipsTextView.setPadding(padding, padding, padding, padding);
		mEndLoadTipsTextView.setTextColor(0xFF999999);
		mEndLoadTipsTextView.setText(TIP_MORE);
		mEndLoadTipsTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		getRefreshableView().addFooterView(mEndLoadTipsTextView, null, false);

		setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadMore();
			}
		});
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	/**
	 * Turns loading on or off. Turning it off leaves the footer text as the screen set it.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		if (canLoadMore && !mIsLoading) {
			mEndLoadTipsTextView.setText(TIP_MORE);
		}
	}

	/**
	 * Ends the running load, so that the next one may start.
	 */
	public void onLoadMoreComplete() {
		mIsLoading = false;
		if (mCanLoadMore) {
			mEndLoadTipsTextView.setText(TIP_MORE);
		}
	}

	private void loadMore() {
		if (mCanLoadMore && !mIsLoading && mLoadMoreListener != null) {
			mIsLoading = true;
			mEndLoadTipsTextView.setText(TIP_LOADING);
			mLoadMoreListener.onLoadMore();
		}
	}
}
