/*
 * Shows a message dialog with a confirm button and, in the default layout, a cancel button. Every
 * constructor first runs the (context, theme) one, which inflates notice_dialog and routes both
 * buttons' clicks to this dialog. The single-listener constructor then inflates notice_warn_dialog
 * over it, wiring only the confirm button. The setters edit views in whichever layout mContentView
 * holds and return this, so calls can be chained. onClick dismisses the dialog, then forwards the
 * click to the stored listener.
 */
package com.veltatia.americanbroker.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltatia.americanbroker.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {
	private View mContentView;
	private View.OnClickListener mEnsureListener;
	private View.OnClickListener mCancelListener;

	public NoticeDialog(Context context) {
		this(context,R.style.LoadingDialogStyle);
	}
	
	/**
	 * Listeners are read only when a button is clicked, so setting them after the delegated
	 * constructor has wired the buttons is enough.
	 */
	public NoticeDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener ensureListener) {
		this(context,R.style.LoadingDialogStyle);
		this.mCancelListener = cancelListener;
		this.mEnsureListener = ensureListener;
	}

	public NoticeDialog(Context context, View.OnClickListener ensureListener) {
		this(context,R.style.LoadingDialogStyle);
		// Replaces the content view the theme constructor already set; from here on, the setters
		// look up views in the warn layout.
		mContentView = getLayoutInflater().inflate(R.layout.notice_warn_dialog, null);
		mContentView.findViewById(R.id.dialog_ensure_btn).setOnClickListener(this);
		setContentView(mContentView);
		this.mEnsureListener = ensureListener;
	}
	
	public NoticeDialog(Context context, int theme) {
		super(context,theme);
		mContentView = getLayoutInflater().inflate(R.layout.notice_dialog, null);
		mContentView.findViewById(R.id.dialog_ensure_btn).setOnClickListener(this);
		mContentView.findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
		setContentView(mContentView);
	}
	
	/**
	 * The lookup goes through mContentView on each call, so the message view must exist in the
	 * current layout.
	 */
	public NoticeDialog setMessage(String message){
		TextView messageTxt = (TextView) mContentView.findViewById(R.id.dialog_message_txt);
		messageTxt.setText(message);
		return this;
	}

	public NoticeDialog setMessage(int messageId){
		TextView messageTxt = (TextView) mContentView.findViewById(R.id.dialog_message_txt);
		messageTxt.setText(messageId);
		return this;
	}
	
	public NoticeDialog setDialogTitle(String title){
		TextView messageTxt = (TextView) mContentView.findViewById(R.id.dialog_title_txt);
		messageTxt.setText(title);
		return this;
	}

	public NoticeDialog setDialogTitle(int titleId){
		TextView messageTxt = (TextView) mContentView.findViewById(R.id.dialog_title_txt);
		messageTxt.setText(titleId);
		return this;
	}
	
	public NoticeDialog setPositiveBtnText(int strId) {
		TextView messageTxt = (TextView) mContentView.findViewById(R.id.dialog_ensure_btn);
		messageTxt.setText(strId);
		return this;
	}

	@Override
	public void onClick(View v) {
		// dismiss runs before the callback, so a listener sees the dialog already closed; a null
		// listener just closes it.
		switch (v.getId()) {
		case R.id.dialog_cancel_btn:
			dismiss();
			if(mCancelListener != null) mCancelListener.onClick(v);
			break;
		case R.id.dialog_ensure_btn:
			dismiss();
			if(mEnsureListener != null) mEnsureListener.onClick(v);
			break;
		default:
			break;
		}
	}
}
