/*
 * Runs the registration screen, where the user picks one of four roles, chooses China or US for
 * the phone number, requests an SMS code and submits the form. The role handlers share authorType,
 * and the country popup sets flag. The send button reads flag to prefix 86 or 1 before
 * getVerificationCodeTask calls RegisterService.getRandomSMS, and a valid reply starts a 30-second
 * countdown on that button. readyRegister validates the fields in order and hands them to
 * register. On success, register opens FristBuyersBasicDataActivity with the new uid, the
 * credentials and the role, then finishes.
 */
package com.veltatia.americanbroker.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {

	// 購房人用户角色 ROLE_BUYER
	// 卖方用户角色 ROLE_SELLER
	// 经纪人用户角色 ROLE_BROKER
	// 贷款顾问用户角色 ROLE_CONSULTANT
	private String authorType = "";// 角色类型
	private Button backBtn;// 返回按钮
	private Button closeBtn;// 关闭按钮
	private Button RegisterBtn;// 注册按钮
	private TextView authorBuyer, authorSeller, authorBroker, authorLoan,
			nowLoginTxt,phoneCountryTxt;// 选择角色按钮
	private EditText smsEdt;// 短信验证码输入框
	private EditText phoneNumberEdt;// 手机号输入框
	private EditText pwdEdt;// 密码输入框
	private Button btnSendSms;// 发送短信验证码按钮
	/**
	 * flag is true after picking the China entry (prefix 86) and false after the US entry (prefix
	 * 1). It starts true, so an untouched picker sends 86.
	 */
	private boolean flag = true;

	// 中国
	private TextView cnTxt;
	// 美国
	private TextView usTxt;
	View view;
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_register);
	}

	@Override
	protected void findViewById() {
		smsEdt = (EditText) findViewById(R.id.code_sms_edt);
		pwdEdt = (EditText) findViewById(R.id.pwd_edt);

		authorBuyer = (TextView) findViewById(R.id.author_buyer);
		authorSeller = (TextView) findViewById(R.id.author_seller);
		authorBroker = (TextView) findViewById(R.id.author_broker);
		authorLoan = (TextView) findViewById(R.id.author_loan);
		backBtn = (Button) findViewById(R.id.back_btn);
		closeBtn = (Button) findViewById(R.id.close_btn);
		RegisterBtn = (Button) findViewById(R.id.register_btn);
		btnSendSms = (Button) findViewById(R.id.send_message_btn);
		phoneNumberEdt = (EditText) findViewById(R.id.phone_number_edit);
		nowLoginTxt = (TextView) findViewById(R.id.now_login_txt);
		phoneCountryTxt=(TextView) findViewById(R.id.phone_country_txt);
	}

	@Override
	protected void initListener() {
		// Each role handler disables only its own button, re-enables the other three and stores
		// its role string. After any tap, exactly one role is disabled and authorType matches it.
		authorBuyer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorBuyer.setEnabled(false);// 一旦点击了不可以进行点击
				authorSeller.setEnabled(true);
				authorBroker.setEnabled(true);
				authorLoan.setEnabled(true);
				authorType = "ROLE_BUYER";
			}
		});

		authorSeller.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorBuyer.setEnabled(true);
				authorSeller.setEnabled(false);// 一旦点击了不可以进行点击
				authorBroker.setEnabled(true);
				authorLoan.setEnabled(true);
				authorType = "ROLE_SELLER";
			}
		});

		authorBroker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorBuyer.setEnabled(true);
				authorSeller.setEnabled(true);
				authorBroker.setEnabled(false);// 一旦点击了不可以进行点击
				authorLoan.setEnabled(true);
				authorType = "ROLE_BROKER";
			}
		});

		authorLoan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorBuyer.setEnabled(true);
				authorSeller.setEnabled(true);
				authorBroker.setEnabled(true);
				authorLoan.setEnabled(false);// 一旦点击了不可以进行点击
				authorType = "ROLE_CONSULTANT";
			}
		});
		backBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		RegisterBtn.setOnClickListener(this);
		btnSendSms.setOnClickListener(this);
		// Opens a new LoginActivity and finishes this screen, so the back stack does not keep the
		// registration form.
		nowLoginTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		phoneCountryTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
	}

	@Override
	protected void initView() {
		titleLayout.setVisibility(View.GONE);
		titleTv.setText("注册");
		rightBtn.setVisibility(View.GONE);
		lineGrey.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.send_message_btn:
			// An empty field stops here with a toast and sends no request. With the China entry,
			// 5551234567 becomes 865551234567; with the US entry it becomes 15551234567.
			String usrName = phoneNumberEdt.getText().toString().trim();
			if ("".equals(usrName)) {
				toast(R.string.phone_not_null);
				return;
			}
				// 按所选国家加区号
				if(flag){
					usrName="86"+usrName;
				}else{
					usrName="1"+usrName;
				}
			getVerificationCodeTask(usrName);
			break;
		case R.id.register_btn:
			readyRegister();
			break;
		case R.id.close_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 服务器获取验证码
	 * 
	 * @param phoneNum
	 *            手机号
	 *
	 */
	private void getVerificationCodeTask(String phoneNum) {
		new AsyncTask<String, Void, ReturnMessageBean>() {
			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected ReturnMessageBean doInBackground(String... params) {
				return RegisterService.getRandomSMS(params[0]);
			}

			@Override
			protected void onPostExecute(ReturnMessageBean result) {
				super.onPostExecute(result);
				dismissLoading();
				// SystemUtils.validateData decides success. On failure the button is made
				// clickable again and its background and label are reset to the state onFinish
				// restores.
				if (SystemUtils.validateData(result)) {
					toast("短信将随后发送至您的手机");
					startTimer();
				} else {
					toast("服务端出现异常，短信发送失败");
					btnSendSms.setClickable(true);
					btnSendSms.setBackgroundResource(R.drawable.ic_sms_bg);
					btnSendSms.setText("发送验证码");
				}
			}
		}.execute(phoneNum);
	}

	/**
	 * 开始倒计时
	 */
	protected void startTimer() {

		// Counts down 30 seconds in 1-second ticks. Each tick shows the remaining whole seconds
		// and keeps the button unclickable until onFinish re-enables it.
		CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btnSendSms.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
				btnSendSms.setClickable(false);
				// Integer division rounds down, so 29500 ms left shows 29 and 1500 ms left gives
				// 1. At 1 the idle label is restored before onFinish runs.
				if (millisUntilFinished / 1000 == 1) {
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

	/****
	 * 注册之前校验数据有效性
	 */
	private void readyRegister() {
		String phoneNum = phoneNumberEdt.getText().toString().trim();
		String codeSMS = smsEdt.getText().toString().trim();
		String pwd = pwdEdt.getText().toString().trim();
		// Checks run in the order role, phone, length, code, password, so only the first problem
		// is shown. The trimmed number must be 10 or 11 characters: 10 passes, while 9 or 12 fail.
		// Unlike the SMS request, the number is sent here without a country prefix.
		if ("".equals(authorType)) {
			toast("角色不能为空");
		} else if ("".equals(phoneNum)) {
			toast("手机号不能为空");
		} else if (phoneNum.length() < 10 || phoneNum.length() > 11) {
			toast("请输入正确的手机号码");
		} else if ("".equals(codeSMS)) {
			toast("短信验证码不能为空");
		}  else if ("".equals(pwd)) {
			toast("密码不能为空");
		}  else if (!"".equals(phoneNum) && !"".equals(codeSMS)
				&& !"".equals(pwd)
				&& !"".equals(authorType)) {
			register(phoneNum, codeSMS,
					Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT),
					authorType);
		}

	}

	/**
	 * 将注册内容提交到服务端
	 * 
	 */
	private void register(String... params) {
		new AsyncTask<String, Void, GetRegisterBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected GetRegisterBean doInBackground(String... params) {
				// The arguments are phone, SMS code, encoded password and role, in the order
				// readyRegister passes them.
				return RegisterService.register(params[0], params[1], params[2],
						params[3]);
			}

			@Override
			protected void onPostExecute(GetRegisterBean result) {
				super.onPostExecute(result);
				dismissLoading();
				// The uid becomes a string by concatenation with an empty string. The username and
				// password extras are read again from the fields untrimmed, so the password extra
				// holds the typed text rather than the encoded form sent to the server.
				if (SystemUtils.validateData(result)) {
					Intent intent = new Intent();
					intent.setClass(RegisterActivity.this,
							FristBuyersBasicDataActivity.class);
					intent.putExtra("id", result.getData().getUid()+"");
					intent.putExtra("usename", phoneNumberEdt.getText()
							.toString());
					intent.putExtra("password", pwdEdt.getText().toString());
					// 类型
					intent.putExtra("type", authorType);
					startActivity(intent);
					toast("恭喜您注册成功,请完善相关资料！");
					finish();
				} else {
					// A non-null failed result shows the server's own message, and a null result
					// shows the connection error.
					toast(result != null ? result.getMessage() : "连接服务器异常，请稍后重试！");
				}
			}
		}.execute(params);

	}

	/**
	 * Builds the same kind of popup as the login screen, 46 pixels below the tapped view. Here
	 * each entry also sets flag, which decides the prefix for the next SMS request.
	 */
	private void showWindow(View parent) {
		// 利用layoutInflater获得View
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.group_list, null);

		cnTxt = (TextView) view.findViewById(R.id.cn_txt);
		usTxt = (TextView) view.findViewById(R.id.us_txt);

		// 创建PopupWindow对象
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 需要设置一下此参数，点击外边可消失,当设置好参数之后，点击PopupWindow外面其它地方和按Back键PopupWindow就会消失了
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int xPos = wm.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
	
		popupWindow.showAsDropDown(parent, 0, 46);
		cnTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				phoneCountryTxt.setText(cnTxt.getText().toString().trim());
				Drawable drawable =getResources().getDrawable(R.drawable.ic_cn_country);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				phoneCountryTxt.setCompoundDrawables(drawable, null, null, null);
				flag=true;
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
			}
		});

		usTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneCountryTxt.setText(usTxt.getText().toString().trim());
				Drawable drawable =getResources().getDrawable(R.drawable.ic_us_country);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				phoneCountryTxt.setCompoundDrawables(drawable, null, null, null);
				flag=false;
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
			}
		});
	}

}
