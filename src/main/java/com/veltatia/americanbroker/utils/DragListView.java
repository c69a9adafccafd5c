package com.veltatia.americanbroker.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * ListView whose rows can be dragged to another place. A drag starts with startDrag (a subclass
 * calls it on a long press); while the finger moves, the dragged entry of the data list is moved
 * to the row under the finger and the adapter is told, and lifting the finger ends the drag. The
 * data list must be the list that the adapter shows.
 */
public class DragListView extends ListView {

	public interface OnDragListener {
		void onDragViewStart(int position);

		void onDragViewMoving(int position);

		void onDragViewDown(int position);
	}

	private OnDragListener mOnDragListener;
	private List mDataList;
	private ListAdapter mAdapter;
	/** Data index of the dragged entry, INVALID_POSITION when no drag runs. */
	private int mDragPosition = INVALID_POSITION;

	public DragListView(Context context) {
		super(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Dragging is possible only once a listener and the shown data list are given.
	 */
	public void setOnDragListener(OnDragListener onDragListener, List dataList) {
		mOnDragListener = onDragListener;
		mDataList = dataList;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	protected boolean isDragging() {
		return mDragPosition != INVALID_POSITION;
	}

	/**
	 * Starts dragging the entry at this data index; returns false when dragging is not set up.
	 */
	protected boolean startDrag(int position) {
		if (mOnDragListener == null) {
			return false;
		}
		mDragPosition = position;
		mOnDragListener.onDragViewStart(position);
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isDragging()) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY()) - getHeaderViewsCount();
			if (position >= 0 && position < mDataList.size() && position != mDragPosition) {
				mDataList.add(position, mDataList.remove(mDragPosition));
				mDragPosition = position;
				((BaseAdapter) mAdapter).notifyDataSetChanged();
				mOnDragListener.onDragViewMoving(position);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int downPosition = mDragPosition;
			mDragPosition = INVALID_POSITION;
			// The list still holds the touch that began with the long press: end it without a
			// click.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			mOnDragListener.onDragViewDown(downPosition);
			break;
		}
		return true;
	}
}
