/*
 * Keeps one lazily created LoadingDialog for an Activity, so the same dialog can be shown and
 * dismissed again and again.
 */
package com.veltatia.americanbroker.activity.community;

import android.app.Activity;
import android.content.Context;

import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;

public class WebView4JSFuaction {
    private static final int OPEN_LOGIN = 1;
    private static final int GONE_TITLE = 2;
    private static final int SHOW_DIALOG = 3;
    private static final int SAVE_PIID = 4;
    private static final int SHOW_TOAST = 5;
    private static final int GO_BACK = 6;
    private static final int SHARE = 7;
    private static final int QRCODE = 8;

	private static final String TAG = "WebViewFuaction";
	private LoadingDialog mLoadingDialog;
	private Context context;
	@SuppressWarnings("unused")
	private Activity activity;

	public WebView4JSFuaction(Activity activity) {
		this.activity = activity;
		// The activity also serves as the Context from which the dialog is built.
		this.context = activity;
	}
	
	/**
	 * @Description 显示加载框
	 * @return void 返回类型
	 */
	public void showLoading() {
		// The dialog is built on the first showLoading call and reused by later calls.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(context);
		}
		mLoadingDialog.show();
	}

	/**
	 * @Description 取消显示加载框
	 * @return 是否已取消
	 */
	public boolean dismissLoading() {
		// Returns true only when a dialog exists, is showing, and dismisses without throwing. An
		// exception from dismiss is printed and reported as false.
		try {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
