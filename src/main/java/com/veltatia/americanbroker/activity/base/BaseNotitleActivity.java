package com.veltatia.americanbroker.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;

/**
 * BaseActivity's contract without the title bar: the subclass's layout fills the window, and the
 * hooks findViewById, initListener and initView run (in that order) once it is attached.
 */
public abstract class BaseNotitleActivity extends FragmentActivity {

	protected LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected abstract void findViewById();

	protected abstract void initListener();

	protected abstract void initView();

	protected void setContentLayout(int layoutResID) {
		setContentView(layoutResID);
		findViewById();
		initListener();
		initView();
	}

	public void showLoading() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.show();
	}

	/**
	 * True if the dialog was showing and is now dismissed.
	 */
	public boolean dismissLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			return true;
		}
		return false;
	}

	public void toast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		mLoadingDialog = null;
		super.onDestroy();
	}
}
