/*
 * Collects the new user's profile fields and, on save, sends them with the uid from the intent to
 * RegisterService.registerUpdate on a background thread. On success it opens LoginActivity with
 * the phone number and password it was given, then finishes. Otherwise it shows the server's
 * message, or a fallback message when there was no reply.
 */
package com.veltatia.americanbroker.activity.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.GetLoginBean;
import com.veltatia.americanbroker.servers.RegisterService;
import com.veltatia.americanbroker.utils.SystemUtils;

/**
 * 注册成功后完善资料：保存新用户的基本资料，然后用注册时的手机号和密码登录
 */
public class FristBuyersBasicDataActivity extends BaseActivity {

	private EditText usernameZhEdt;// 中文名
	private EditText usernameEnEdt;// 英文名
	private EditText appellationEdt;// 称谓
	private EditText dateBirthEdt;// 出生日期
	private EditText addressEdt;// 所在地
	private EditText emailEdt;// 邮箱
	private EditText wechatEdt;// 微信

	private String uid, userName, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras "id", "usename" and "password" are read without a check, so the screen that
		// starts this one must supply them.
		Bundle bundle = getIntent().getExtras();
		uid = bundle.getString("id");
		userName = bundle.getString("usename");
		pwd = bundle.getString("password");
		setContentLayout(R.layout.activity_frist_buyers_basic_data);
	}

	@Override
	protected void findViewById() {
		usernameZhEdt = (EditText) findViewById(R.id.username_zh_edt);
		usernameEnEdt = (EditText) findViewById(R.id.username_en_edt);
		appellationEdt = (EditText) findViewById(R.id.appellation_edt);
		dateBirthEdt = (EditText) findViewById(R.id.date_birth_edt);
		addressEdt = (EditText) findViewById(R.id.address_edt);
		emailEdt = (EditText) findViewById(R.id.email_edt);
		wechatEdt = (EditText) findViewById(R.id.wechat_edt);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initView() {
		titleTv.setText("完善资料");
		rightBtn.setVisibility(View.GONE);
		setSaveDisplay(true);
	}

	@Override
	protected void saveOnclick() {
		super.saveOnclick();
		new AsyncTask<String, Void, GetLoginBean>() {
			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected GetLoginBean doInBackground(String... params) {
				// The nine strings arrive in the order passed to execute: uid, an empty string,
				// then the seven fields from Chinese name to WeChat.
				return RegisterService.registerUpdate(params[0], params[1],
						params[2], params[3], params[4], params[5], params[6],
						params[7], params[8]);
			}

			@Override
			protected void onPostExecute(GetLoginBean result) {
				dismissLoading();
				if (SystemUtils.validateData(result)) {
					toast("保存成功");
					// 用注册时的手机号和密码登录
					Intent intent = new Intent(FristBuyersBasicDataActivity.this,
							LoginActivity.class);
					intent.putExtra("usename", userName);
					intent.putExtra("password", pwd);
					startActivity(intent);
					// Finishing removes this screen from the back stack once the profile is saved.
					finish();
				} else if (result != null) {
					toast(result.getMessage());
				} else {
					// A null result means there was no usable reply, so a fixed maintenance
					// message stands in for the server's.
					toast("服务端师兄正在维护！");
				}
			}
		}.execute(uid, "", text(usernameZhEdt), text(usernameEnEdt),
				text(appellationEdt), text(dateBirthEdt), text(addressEdt),
				text(emailEdt), text(wechatEdt));
	}

	private String text(EditText edt) {
		// The text is trimmed, so a field holding only spaces is sent as an empty string.
		return edt.getText().toString().trim();
	}
}
