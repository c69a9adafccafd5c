/*
 * A ListView for use inside a scrolling parent: it lays out all rows at full height and consumes
 * drag moves so it never scrolls itself.
 */
package com.veltatia.americanbroker.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 防止Scrollview 拦截滑动事件并且扩展listview控件
 */
public class ScrollListView extends ListView {

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attribute) {
		super(context, attribute);
	}

	public ScrollListView(Context context, AttributeSet attribute, int sefstyle) {
		super(context, attribute, sefstyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The 30-bit size limit of MeasureSpec makes MAX_VALUE >> 2 its largest value, so AT_MOST
		// here means "as tall as the rows need".
		int heigh = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heigh);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true stops moves before list scrolling sees them; other actions pass through,
		// so item clicks still work.
		if (ev.getAction() == MotionEvent.ACTION_MOVE)
			return true;
		return super.dispatchTouchEvent(ev);
	}

}
