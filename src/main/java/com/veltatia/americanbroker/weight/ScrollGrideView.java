/*
 * A GridView meant to sit inside a scrolling parent: it measures tall enough to show every row and
 * swallows move events, so only the parent scrolls.
 */
package com.veltatia.americanbroker.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 防止Scrollview 拦截滑动事件并且扩展gridview控件
 */
public class ScrollGrideView extends GridView {

	public ScrollGrideView(Context context) {
		super(context);
	}

	public ScrollGrideView(Context context, AttributeSet attribute) {
		super(context, attribute);
	}

	public ScrollGrideView(Context context, AttributeSet attribute, int sefstyle) {
		super(context, attribute, sefstyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the size in 30 bits, so MAX_VALUE >> 2 is the largest size it holds;
		// AT_MOST with it lets the grid take its full content height.
		int heigh = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heigh);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A consumed move never reaches the grid's own scrolling, while down and up still go to
		// super, so taps keep working.
		if (ev.getAction() == MotionEvent.ACTION_MOVE)
			return true;
		return super.dispatchTouchEvent(ev);
	}

}
