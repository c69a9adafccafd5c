package com.veltatia.americanbroker.listener;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Swipe back: a fling from left to right that is mostly horizontal acts like the back key.
 * Every other gesture is left to the views (all other callbacks answer false).
 */
public class BackGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** Minimum horizontal distance (px) and speed (px/s) of a fling that goes back. */
	private static final int MIN_DISTANCE = 100;
	private static final int MIN_VELOCITY = 200;

	private final Activity activity;

	public BackGestureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (dx > MIN_DISTANCE && Math.abs(dx) > Math.abs(dy) * 2 && velocityX > MIN_VELOCITY) {
			activity.onBackPressed();
			return true;
		}
		return false;
	}
}
