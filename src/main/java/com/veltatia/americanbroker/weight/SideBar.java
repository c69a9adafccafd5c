/*
 * Draws 27 characters evenly from top to bottom and maps a touch's y position to one of those
 * slots. dispatchTouchEvent highlights the slot, shows its character in mTextDialog and calls
 * OnTouchingLetterChangedListener when the slot changes. onTouchEvent clamps the slot and reports
 * it through OnIndexTouchListener, plus a cancel callback on release.
 */
package com.veltatia.americanbroker.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.utils.LogUtils;

public class SideBar extends View {
	private static final String TAG = SideBar.class.getSimpleName();
	/**
	 * The entry count sets the slot height in onDraw and the y-to-slot mapping in both touch
	 * methods.
	 */
	private char[] mkeys = {'！','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
	public final static String mAlphabet = "!ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	/**
	 * Last slot sent to mListener; starting at -1 makes the first touch always report.
	 */
	private int mLastSectionIndex = -1;
	/**
	 * Slot from the last dispatched event; -1 after release, so the next touch reports even the
	 * same letter.
	 */
	private int choose = -1;
	private final  Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog;
	private OnIndexTouchListener mListener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}
	
	public void setIndexTouchListener(OnIndexTouchListener listener){
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//分成27等份
		int singleHeight = getHeight() / mkeys.length;

		int widthCenter = getMeasuredWidth() / 2;
		mPaint.setColor(getResources().getColor(R.color.side_bar_color));
		
		mPaint.setTextSize(getResources().getDimension(R.dimen.side_bar_txt_size));
		mPaint.setTextAlign(Paint.Align.CENTER);

		for (int i = 0; i < mkeys.length; i++) {
			// The baseline sits at the bottom of slot i: 20 for i = 0 and 540 for i = 26 at that
			// height.
			canvas.drawText(String.valueOf(mkeys[i]), widthCenter, singleHeight* i + singleHeight, mPaint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
        float y = event.getY();
        // The fraction of the height times 27: y = 270 of 540 gives 13.5, truncated to 13, the
        // 'M'.
        final int section = (int) (y / getHeight() * mkeys.length);
        LogUtils.i(TAG, "section: "+section);
        int index = section;
        // A drag can leave the bounds: y = 540 gives 27, clamped to 26 ('Z'); negative sections
        // clamp to 0.
        if (section >= mkeys.length) {
        	index = mkeys.length - 1;
        } else if (section < 0) {
        	index = 0;
        } 

        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        	setBackgroundResource(R.drawable.side_bar_press);
        	// Moves within one slot arrive repeatedly; only a slot change is reported.
        	if(mLastSectionIndex != index) {
        		 mLastSectionIndex = index;
				if(mListener != null) {
					mListener.onTouch(index, String.valueOf(mkeys[index]));
				}
			}
        	break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            setBackgroundResource(R.drawable.trans);
            if(mListener != null) {
				mListener.onTouchCancel();
			}
            break;
        default :
        	break;
        }

        return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Not clamped; out-of-range slots are skipped by the guard below. A y just above the top
		// truncates to 0 and counts as the first slot.
		final int c = (int) (y / getHeight() * mkeys.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundResource(R.drawable.sidebar_background);
			// Down, move and any other action except up and cancel land here; nothing is reported
			// unless the slot differs from the last one and lies within 0..26.
			if (oldChoose != c && c >= 0 && c < mkeys.length ) {
					if (listener != null) {
						listener.onTouchingLetterChanged(String.valueOf(mkeys[c]));
					}
					if (mTextDialog != null) {
						mTextDialog.setText(String.valueOf(mkeys[c]));
						mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
				}
			break;
		}
		// Claiming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
	
	public interface OnIndexTouchListener {
		public void onTouch(int index, String s);
		public void onTouchCancel();
	}
}
