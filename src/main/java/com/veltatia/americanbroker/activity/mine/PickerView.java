package com.veltatia.americanbroker.activity.mine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless vertical picker of strings: the selected string is drawn large in the middle, its
 * neighbours smaller and fainter above and below, and the list wraps round. Dragging moves the
 * list; on release it settles on the string nearest the middle. A tap above or below the middle
 * moves the selection by one row. Each time the user has moved the picker, the listener gets the
 * selected string.
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	/** Text size of the middle row relative to the others' smallest size. */
	private static final float MAX_SCALE = 1.6f;
	/** Rows drawn on each side of the middle one. */
	private static final int SIDE_ROWS = 2;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private onSelectListener mSelectListener;

	private Paint mPaint;
	private float mMinTextSize;
	private float mRowHeight;
	private int mTouchSlop;

	/** Pixels by which the rows are drawn below their rest position while dragging. */
	private float mMoveLen;
	private float mLastDownY;
	private float mDownY;
	private boolean mDragging;

	public PickerView(Context context) {
		super(context);
		init(context);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics());
		mRowHeight = mMinTextSize * MAX_SCALE * 1.8f;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Shows these strings with the middle one of the list selected.
	 */
	public void setData(List<String> datas) {
		mDataList = datas;
		mCurrentSelected = datas.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * Selects the first entry equal to the string; a string not in the list changes nothing. The
	 * listener is not called.
	 */
	public void setSelected(String mSelectItem) {
		int index = mDataList.indexOf(mSelectItem);
		if (index >= 0) {
			mCurrentSelected = index;
			mMoveLen = 0;
			invalidate();
		}
	}

	private void moveBy(int rows) {
		int size = mDataList.size();
		mCurrentSelected = ((mCurrentSelected + rows) % size + size) % size;
	}

	private void performSelect() {
		if (mSelectListener != null) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mLastDownY = mDownY;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mDragging) {
				mMoveLen += event.getY() - mLastDownY;
				// Each whole row passed selects the next entry above or below.
				while (mMoveLen > mRowHeight / 2) {
					moveBy(-1);
					mMoveLen -= mRowHeight;
				}
				while (mMoveLen < -mRowHeight / 2) {
					moveBy(1);
					mMoveLen += mRowHeight;
				}
				invalidate();
			}
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mMoveLen = 0;
				invalidate();
				performSelect();
			} else {
				float fromMiddle = event.getY() - getHeight() / 2f;
				if (Math.abs(fromMiddle) > mRowHeight / 2) {
					moveBy(fromMiddle > 0 ? 1 : -1);
					invalidate();
					performSelect();
				}
			}
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			mDragging = false;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mRowHeight * (SIDE_ROWS * 2 + 1)) + getPaddingTop() + getPaddingBottom();
		int width = (int) (mMinTextSize * MAX_SCALE * 4) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mDataList.size();
		if (size == 0) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		for (int i = -SIDE_ROWS; i <= SIDE_ROWS; i++) {
			float distance = i * mRowHeight + mMoveLen;
			// Text shrinks and fades with the distance from the middle.
			float scale = Math.max(0f, 1f - Math.abs(distance) / (mRowHeight * (SIDE_ROWS + 1)));
			mPaint.setTextSize(mMinTextSize * (1f + (MAX_SCALE - 1f) * scale));
			mPaint.setColor(0x333333 | ((int) (80 + 175 * scale) << 24));
			float baseline = centerY + distance - (mPaint.descent() + mPaint.ascent()) / 2;
			int index = ((mCurrentSelected + i) % size + size) % size;
			canvas.drawText(mDataList.get(index), centerX, baseline, mPaint);
		}
	}
}
