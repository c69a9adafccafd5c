/*
 * Runs the login screen, with a phone and password form, a show-password toggle, a country picker
 * popup and links to registration and password recovery. readyLogin trims both fields, stops with
 * a toast if either is empty, Base64-encodes the password and passes both to login. login calls
 * LoginService.login on a background thread. If SystemUtils.validateData accepts the result, it
 * stores the result with LMSharedPref, opens MainActivity, saves the user name, sends a broadcast
 * and finishes. Starting the screen with extras fills the fields and logs in at once, and initView
 * pre-fills the last saved user name.
 */
package com.veltatia.americanbroker.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.MainActivity;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.GetLoginBean;
import com.veltatia.americanbroker.listener.OnSheetMyItemClickListner;
import com.veltatia.americanbroker.servers.LoginService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;
import com.veltatia.americanbroker.weight.IpChina;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener,OnSheetMyItemClickListner{

	private Button backBtn;// 返回
	private Button closeBtn;// 关闭
	private Button loginBtn;// 登录
	private EditText userNameEdt;// 用户名
	private EditText pwdEdt;// 密码

	/**
	 * The last trimmed values read by readyLogin. The success path in login reads the fields again
	 * and overwrites them.
	 */
	private String pwd, userName;
	TextView nowRegisterTxt, forgetPwdTxt,phoneCountryTxt;
	LinearLayout showPwdBtn;
	/**
	 * Starting at 1 means the first tap applies HideReturnsTransformationMethod, which shows the
	 * typed text.
	 */
	int showPwdNum = 1;// 显示密码标记 1隐藏密码0显示密码

	TextView  cnTxt, usTxt;
	View view;
	PopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login);
		// Any extras bundle triggers an automatic login. A bundle without these keys gives null
		// text, which the fields show as empty, so readyLogin stops at the empty-name toast.
		// userNameEdt and pwdEdt must already be bound when these lines run.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			userNameEdt.setText(bundle.getString("usename"));
			pwdEdt.setText(bundle.getString("password"));
			readyLogin();
		}
	}

	@Override
	protected void findViewById() {
		nowRegisterTxt = (TextView) findViewById(R.id.now_register_txt);
		userNameEdt = (EditText) findViewById(R.id.usr_name_edit);
		pwdEdt = (EditText) findViewById(R.id.pwd_edit);
		backBtn = (Button) findViewById(R.id.back_btn);
		closeBtn = (Button) findViewById(R.id.close_btn);
		loginBtn = (Button) findViewById(R.id.login_btn);
		showPwdBtn = (LinearLayout) findViewById(R.id.show_pwd_btn);
		forgetPwdTxt = (TextView) findViewById(R.id.forget_pwd_txt);
		phoneCountryTxt=(TextView) findViewById(R.id.phone_country_txt);
	}

	@Override
	protected void initListener() {
		backBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		nowRegisterTxt.setOnClickListener(this);
		showPwdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only 0 and 1 are handled. Each tap swaps the transformation and flips the flag
				// so the next tap does the opposite.
				switch (showPwdNum) {
				case 0:
					pwdEdt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					showPwdNum = 1;
					break;
				case 1:
					pwdEdt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					showPwdNum = 0;
					break;
				}
			}
		});

		forgetPwdTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ForgetPwdActivity.class);
				startActivity(intent);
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
		new AsyncTask<String, Void, Boolean>() {

			@Override
			protected void onPostExecute(Boolean result) {
				if (result != null) {
					if (result) {
					} else {
					}
				}
			}

			@Override
			protected Boolean doInBackground(String... params) {
				return IpChina.ipIsChinaInland();
			}
		}.execute("");

		titleLayout.setVisibility(View.GONE);
		titleTv.setText("登录");
		rightBtn.setVisibility(View.GONE);
		lineGrey.setVisibility(View.GONE);

		// A saved name that passes TextUtil.isValidate is put in the field with the cursor at its
		// end; for example, a 10-character name puts the selection at 10.
		final String ms = LMSharedPref.getLogUser();

		if (TextUtil.isValidate(ms)) {
			userNameEdt.setText(ms);
			userNameEdt.setSelection(ms.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.close_btn:
			finish();
			break;
		case R.id.login_btn:
			readyLogin();
			break;
		case R.id.now_register_txt:
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			// Finishing here removes the login screen, so leaving registration returns to whatever
			// was below it. RegisterActivity's login link starts a fresh LoginActivity for that
			// reason.
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 按所选项保存信息并进入主页
	 *
	 * @param type
	 */
	@Override
	public void onClickItem(int type) {
		// Types 1 to 4 are each passed as the typeId extra and saved as the matching string
		// through LMSharedPref.saveAppInfo. Any other value opens MainActivity with no typeId and
		// saves nothing.
		Intent intent = new Intent(this, MainActivity.class);
		switch (type) {
			case 1:
				intent.putExtra("typeId", 1);
				LMSharedPref.saveAppInfo("1");
				break;
			case 2:
				intent.putExtra("typeId", 2);
				LMSharedPref.saveAppInfo("2");
				break;
			case 3:
				intent.putExtra("typeId", 3);
				LMSharedPref.saveAppInfo("3");
				break;
			case 4:
				intent.putExtra("typeId", 4);
				LMSharedPref.saveAppInfo("4");
				break;
		}
		startActivity(intent);
	}

	/****
	 * 登录之前输入数据校验
	 */
	private void readyLogin() {
		userName = userNameEdt.getText().toString().trim();
		pwd = pwdEdt.getText().toString().trim();
		// Checks run in order, so an empty name is reported even when the password is also empty.
		// Base64.DEFAULT adds a trailing line break, so a password abc is sent as YWJj followed by
		// a newline.
		if ("".equals(userName)) {
			toast("手机号不能为空");
		} else if ("".equals(pwd)) {
			toast("密码不能为空");
		} else if (!"".equals(userName) && !"".equals(pwd)) {
			login(userName, Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));
		}

	}

	/**
	 * 请求服务器登录
	 *
	 */
	private void login(String... params) {
		new AsyncTask<String, Void, GetLoginBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected GetLoginBean doInBackground(String... params) {
				// params[0] is the user name and params[1] the encoded password, in the order
				// readyLogin passes them.
				return LoginService.login(params[0], params[1]);
			}

			@Override
			protected void onPostExecute(GetLoginBean result) {
				super.onPostExecute(result);
				dismissLoading();
				// A null result gets the maintenance toast. A non-null result that fails
				// SystemUtils.validateData is reported as a wrong name or password.
				if (result != null) {
					if (SystemUtils.validateData(result)) {
						toast("登录成功");
						LMSharedPref.saveAppInfo(result);
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, MainActivity.class);
						startActivity(intent);
						// The name is read again from the field, so it reflects the field's
						// content when the request completes rather than when it started.
						LMSharedPref.saveLogUser(userNameEdt.getText().toString()
								.trim());
						userName = userNameEdt.getText().toString().trim();
						pwd = pwdEdt.getText().toString().trim();

						// The action is this literal string, so only receivers registered for
						// exactly that action get it.
						Intent res = new Intent("LoginAndRegisterActivity.java");
						sendBroadcast(res);
						finish();
					} else {
						toast("登录失败,请输入正确的登录名或者密码！");
					}

				} else {
					toast("服务端师兄正在维护！");
				}

			}
		}.execute(params);

	}

	/**
	 * Each call inflates a new popup from R.layout.group_list and replaces the view and
	 * popupWindow fields. It then shows the popup 46 pixels below the tapped view with no
	 * horizontal shift.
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
		Log.i("coder", "xPos:" + xPos);
		popupWindow.showAsDropDown(parent, 0, 46);
		// Picking an entry copies its trimmed label into phoneCountryTxt, sets the matching flag
		// icon on the left and closes the popup. setBounds is required because
		// setCompoundDrawables does not size the drawable itself.
		cnTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				phoneCountryTxt.setText(cnTxt.getText().toString().trim());
				Drawable drawable =getResources().getDrawable(R.drawable.ic_cn_country);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				phoneCountryTxt.setCompoundDrawables(drawable, null, null, null);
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
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
			}
		});
	}

}
