package com.veltatia.americanbroker.activity.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal progress dialog shown while a request runs: a spinner on a transparent window without a
 * title. The back key cancels it unless setCancelable(false) was called.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
