/*
 * Shows the help-center layout, with back-gesture support, no right-hand button and a fixed title.
 * Its view, listener and click hooks are all empty, so the layout is shown without any handling in
 * code.
 */
package com.veltatia.americanbroker.activity.mine.setcenter;

import android.os.Bundle;
import android.view.View;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_personal_help_center);
		setNeedBackGesture(true);
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		setRightButtonShow(false);
		setActivityTitle("帮助中心");
	}

	/**
	 * No click listener is registered on any view here, so this method is never reached from the
	 * shown code.
	 */
	@Override
	public void onClick(View v) {
	}

}
