/*
 * Entry screen that offers login or registration, each opened as a new activity on top. It
 * registers a receiver for the action string "LoginAndRegisterActivity.java" in onCreate and
 * removes it in onDestroy. Any broadcast with that action finishes this screen.
 */
package com.veltatia.americanbroker.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;

/**
 * 登录注册入口：没有登录时打开，可进入登录或注册，登录成功后（LoginActivity发出的广播）关闭
 */
public class LoginAndRegisterActivity extends BaseActivity implements
		View.OnClickListener {

	private Button loginBtn;// 登录
	private Button registerBtn;// 注册

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's content is ignored; receiving it is the whole signal.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login_and_register);
		// This is paired with unregisterReceiver in onDestroy. Each instance registers once and
		// must unregister once, or the system reports a leaked receiver.
		registerReceiver(loginReceiver, new IntentFilter(
				"LoginAndRegisterActivity.java"));
	}

	@Override
	protected void findViewById() {
		loginBtn = (Button) findViewById(R.id.login_btn);
		registerBtn = (Button) findViewById(R.id.register_btn);
	}

	@Override
	protected void initListener() {
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		titleTv.setText("登录/注册");
		rightBtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.register_btn:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, matching the single registration in
		// onCreate.
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}
}
