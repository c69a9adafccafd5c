/*
 * Password-reset screen: the user picks a country from a popup, requests an SMS code, then submits
 * phone number, code and new password. The popup sets flag, and the send-SMS handler reads it to
 * put "86" or "1" in front of the number. A successful SMS request starts a 30-second countdown on
 * the send button, cancelled in onDestroy. The reset call sends the number without that prefix
 * plus the Base64-encoded password to RegisterService.forgetPwd and closes the screen on success.
 */
package com.veltatia.americanbroker.activity.login;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.GetRegisterBean;
import com.veltatia.americanbroker.bean.base.ReturnMessageBean;
import com.veltatia.americanbroker.servers.RegisterService;
import com.veltatia.americanbroker.utils.SystemUtils;

public class ForgetPwdActivity extends BaseActivity implements OnClickListener {

	private EditText smsEdt;
	private EditText pwdEdt;
	private Button backBtn;
	private Button RegisterBtn;
	private Button btnSendSms;
	private EditText phoneNumberEdt;
	TextView cnTxt;
	TextView usTxt;
	TextView phoneCountryTxt;
	View view;
	PopupWindow popupWindow;
	/**
	 * True after picking the cn entry (prefix "86"), false after the us entry (prefix "1"); starts
	 * as true.
	 */
	private boolean flag = true;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_forget_pwd);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick from touching the button after the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void findViewById() {
		smsEdt = (EditText) findViewById(R.id.code_sms_edt);
		pwdEdt = (EditText) findViewById(R.id.pwd_edt);
		backBtn = (Button) findViewById(R.id.back_btn);
		RegisterBtn = (Button) findViewById(R.id.register_btn);
		btnSendSms = (Button) findViewById(R.id.send_message_btn);
		phoneNumberEdt = (EditText) findViewById(R.id.phone_number_edit);
		phoneCountryTxt = (TextView) findViewById(R.id.phone_country_txt);
	}

	@Override
	protected void initListener() {
		backBtn.setOnClickListener(this);
		RegisterBtn.setOnClickListener(this);
		btnSendSms.setOnClickListener(this);
		phoneCountryTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
	}

	@Override
	protected void initView() {
		titleLayout.setVisibility(View.GONE);
		titleTv.setText("忘记密码");
		rightBtn.setVisibility(View.GONE);
		lineGrey.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.send_message_btn:// 获取验证码
			String phonenum = phoneNumberEdt.getText().toString().trim();
			if ("".equals(phonenum)) {
				toast(R.string.phone_not_null);
				break;
			}
			if (flag) {
				// E.g. with flag true, "13800000000" is sent as "8613800000000".
				phonenum = "86" + phonenum;
			} else {
				phonenum = "1" + phonenum;
			}
			getVerificationCodeTask(phonenum);
			break;
		case R.id.register_btn:// 重置密码
			readyRegister();
			break;
		default:
			break;
		}
	}

	// 获取短信验证码
	private void getVerificationCodeTask(String phoneNum) {
		new AsyncTask<String, Void, ReturnMessageBean>() {

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected ReturnMessageBean doInBackground(String... arg0) {
				return RegisterService.getRandomSMS(arg0[0]);
			}

			@Override
			protected void onPostExecute(ReturnMessageBean result) {
				super.onPostExecute(result);
				dismissLoading();
				// Only a result accepted by SystemUtils.validateData counts as sent.
				if (SystemUtils.validateData(result)) {
					toast("短信将随后发送至您的手机");
					startTimer();
				} else {
					toast("服务端出现异常，短信发送失败");
					// On failure the button gets its idle look and text back so the user can
					// retry.
					btnSendSms.setClickable(true);
					btnSendSms.setBackgroundResource(R.drawable.ic_sms_bg);
					btnSendSms.setText("发送验证码");
				}

			}

		}.execute(new String[] { phoneNum });
	}

	protected void startTimer() {
		// 30000 ms in 1000 ms steps; onTick receives the milliseconds left, so 29990 shows as 29
		// after integer division.
		countDownTimer = new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long arg0) {
				btnSendSms.setText("获取验证码(" + (arg0 / 1000) + ")");
				// Repeated on every tick so the button stays disabled until onFinish re-enables
				// it.
				btnSendSms.setClickable(false);
				// At one second left the label already reverts, but the button stays unclickable
				// until onFinish.
				if ((arg0 / 1000) == 1) {
					btnSendSms.setText("发送验证码");
				}
			}

			@Override
			public void onFinish() {
				btnSendSms.setClickable(true);
				btnSendSms.setBackgroundResource(R.drawable.ic_sms_bg);
				btnSendSms.setText("发送验证码");
			}
		};
		countDownTimer.start();
	}

	// 重置密码准备工作
	private void readyRegister() {
		String phoneNum = phoneNumberEdt.getText().toString().trim();
		String codeSMS = smsEdt.getText().toString().trim();
		String pwd = pwdEdt.getText().toString().trim();
		if ("".equals(phoneNum)) {
			toast("手机号不能为空");
		} else if (phoneNum.length() < 10 || phoneNum.length() > 11) {
			toast("请输入正确的手机号码");
		} else if ("".equals(codeSMS)) {
			toast("短信验证码不能为空");
		} else if ("".equals(pwd)) {
			toast("密码不能为空");
		} else {
			if (!"".equals(phoneNum) && !"".equals(codeSMS) && !"".equals(pwd)) {
				// Base64.DEFAULT ends the encoded password with a newline, which becomes part of
				// the value sent.
				register(phoneNum, codeSMS,
						Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));
			}
		}
	}

	// 重置密码
	private void register(String... params) {
		new AsyncTask<String, Void, GetRegisterBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected GetRegisterBean doInBackground(String... arg0) {
				// Array order is phone number, SMS code, encoded password, as passed by
				// readyRegister.
				return RegisterService.forgetPwd(arg0[0], arg0[1], arg0[2]);
			}

			@Override
			protected void onPostExecute(GetRegisterBean result) {
				super.onPostExecute(result);
				dismissLoading();
				if (SystemUtils.validateData(result)) {
					toast("修改密码成功");
					finish();
				} else {
					toast("修改密码失败");
				}

			}

		}.execute(params);
	}

	private void showWindow(View paramView) {
		// 利用layoutInflater获得View
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.group_list, null);
		cnTxt = (TextView) view.findViewById(R.id.cn_txt);
		usTxt = (TextView) view.findViewById(R.id.us_txt);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is what lets an outside touch dismiss a PopupWindow on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 计算PopupWindow在屏幕中居中时的横向位置
		int xPos = manager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);
		// Anchored below the country label, 46 pixels down, not centred.
		popupWindow.showAsDropDown(paramView, 0, 46);
		cnTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				phoneCountryTxt.setText(cnTxt.getText().toString().trim());
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_cn_country);
				// setCompoundDrawables draws using the drawable's bounds, so they are set to its
				// minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				phoneCountryTxt.setCompoundDrawables(drawable, null, null,
						null);
				// Later SMS requests use the "86" prefix.
				flag = true;
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		usTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				phoneCountryTxt.setText(usTxt.getText().toString().trim());
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_us_country);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				phoneCountryTxt.setCompoundDrawables(drawable, null, null,
						null);
				// Later SMS requests use the "1" prefix.
				flag = false;
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
}
