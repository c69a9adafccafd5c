package com.veltatia.americanbroker.weight.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items from a WheelAdapter. The current item sits in the middle row
 * between two lines, with visibleItems rows shown in all. Dragging or flinging turns the wheel; a
 * tap on another row turns it to that row. When the wheel comes to rest it always stops with an
 * item exactly in the middle.
 *
 * Listeners: changing listeners hear of each change of the current item (also while the wheel
 * turns), scrolling listeners hear when a turn starts and when the wheel has come to rest,
 * clicking listeners hear of a tapped row.
 */
public class WheelView extends View {
	/** Duration in ms of the turn that settles the wheel on an item or turns it to a tapped row. */
	private static final int SCROLL_DURATION = 300;
	/** Delay in ms between two animation steps. */
	private static final int FRAME_DELAY = 16;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;

	/** Pixels by which the items are drawn below their rest position (negative: above). */
	private int scrollingOffset;
	/** True from the start of a turn until the wheel has come to rest. */
	private boolean isScrollingPerformed;
	/** True while the final turn onto a whole item runs. */
	private boolean justifying;
	private int lastScrollY;
	private int itemHeight;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Handler animationHandler = new Handler(Looper.getMainLooper());

	private Paint itemPaint;
	private Paint centerPaint;
	private Paint linePaint;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(0xFF999999);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setTextSize(textSize);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(0xFF333333);
		linePaint = new Paint();
		linePaint.setColor(0xFFDDDDDD);
		itemHeight = (int) (textSize * 2);

		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setViewAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Puts the item with this index in the middle row at once. An index outside the items wraps
	 * round on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = wrap(index, count);
		}
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	private void changeCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * Moves the items down by delta pixels (up when negative), changing the current item each
	 * time a whole row has passed. A non-cyclic wheel stops at its first and last item; the
	 * return value tells whether it did.
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		int offset = scrollingOffset + delta;
		int steps = offset / itemHeight;
		int pos = currentItem - steps;
		offset -= steps * itemHeight;
		boolean stopped = false;
		if (cyclic) {
			pos = wrap(pos, count);
		} else {
			if (pos <= 0 && (pos < 0 || offset > 0)) {
				pos = 0;
				offset = 0;
				stopped = true;
			} else if (pos >= count - 1 && (pos > count - 1 || offset < 0)) {
				pos = count - 1;
				offset = 0;
				stopped = true;
			}
		}
		scrollingOffset = offset;
		changeCurrentItem(pos);
		invalidate();
		return stopped;
	}

	/**
	 * Turns the wheel by the given number of rows (positive: to later items).
	 */
	private void scroll(int rows) {
		startScrolling();
		justifying = true;
		startAnimation(-rows * itemHeight - scrollingOffset);
	}

	/**
	 * Turns the wheel onto the nearest whole item, then reports that it has come to rest.
	 */
	private void justify() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		int target;
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			target = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
		} else {
			target = -scrollingOffset;
		}
		justifying = true;
		startAnimation(target);
	}

	private void startAnimation(int distance) {
		animationHandler.removeCallbacks(animationStep);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		animationHandler.post(animationStep);
	}

	private Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0 && doScroll(delta) && !justifying) {
				// A fling has reached the end of a non-cyclic wheel.
				scroller.forceFinished(true);
				running = false;
			}
			if (running) {
				animationHandler.postDelayed(this, FRAME_DELAY);
			} else if (justifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			animationHandler.removeCallbacks(animationStep);
			scroller.forceFinished(true);
			justifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			justifying = false;
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			animationHandler.post(animationStep);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int rows = Math.round((e.getY() - getHeight() / 2f - scrollingOffset) / itemHeight);
			int index = currentItem + rows;
			int count = getItemsCount();
			if (rows != 0 && (cyclic || (index >= 0 && index < count))) {
				for (OnWheelClickedListener listener : clickingListeners) {
					listener.onItemClicked(WheelView.this, wrap(index, count));
				}
				scroll(rows);
			} else {
				justify();
			}
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Keeps an enclosing scroll view from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		int width = (int) (maxLength * centerPaint.getTextSize()) + itemHeight
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			Paint paint = i == 0 ? centerPaint : itemPaint;
			float y = centerY + i * itemHeight + scrollingOffset;
			canvas.drawText(adapter.getItem(index), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
