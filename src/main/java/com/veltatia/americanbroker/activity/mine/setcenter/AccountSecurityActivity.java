/*
 * Shows the signed-in user's profile from the locally stored basic info and lets them save a phone
 * number and email or open the password-change screen. The base class calls findViewById,
 * initListener and initView to set the screen up. findViewById reads the stored entity, sizes
 * three header views from the screen width, then fills the fields through uPdataui. Saving posts
 * the current phone and email text on a background task. On response code 200 it asks LMSharedPref
 * to reload the user info, re-reads the entity and leaves the screen.
 */
package com.veltatia.americanbroker.activity.mine.setcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.UpdataPasswordActivity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户安全
 */
public class AccountSecurityActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView nickName, chName, engName;
	private EditText email;
	private TextView phoneNum;
	private RelativeLayout loginPwdLayout;
	/**
	 * Basic info read from LMSharedPref in findViewById and read again after a successful save;
	 * the views are only filled from it once, in findViewById.
	 */
	private UserBaseiEntity userbasentity;

	private ImageView headImage;
	private ImageView userbackground;

	private RelativeLayout bgrea;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_personal_account_security);
		setNeedBackGesture(true);
	}

	@Override
	protected void findViewById() {
		// 设置邮箱
		email = (EditText) findViewById(R.id.ex_email_show_tv);
		// 电话号码
		phoneNum = (TextView) findViewById(R.id.mobile_show_tv);
		// 获取账户基本信息
		userbasentity = LMSharedPref.getUserBasicinfo();

		userbackground = (ImageView) findViewById(R.id.userbackground);

		chName = (TextView) findViewById(R.id.chinese_name_tv);
		engName = (TextView) findViewById(R.id.english_name_tv);
		nickName = (TextView) findViewById(R.id.call_tv);
		headImage = (ImageView) findViewById(R.id.headimage);

		loginPwdLayout = (RelativeLayout) findViewById(R.id.login_pwd_layout);
		layout = (LinearLayout) findViewById(R.id.bglin) ;

		bgrea = (RelativeLayout) findViewById(R.id.bgrea) ;


		// 获取屏幕的高和宽
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the current display size in pixels; only widthPixels is used below.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		android.view.ViewGroup.LayoutParams para6 = bgrea.getLayoutParams();
		//  设置高度
		int hig = dm.widthPixels /16 *7 ;
		para6.height = hig ;
		bgrea.setLayoutParams(para6);
		// The background image gets the same 16:7 height as its container, so the picture fills
		// the header band.
		android.view.ViewGroup.LayoutParams para = userbackground.getLayoutParams();
		//  设置高度
		para.height = dm.widthPixels /16 *7 ;
		userbackground.setLayoutParams(para);

		android.view.ViewGroup.LayoutParams para1 = layout.getLayoutParams();
		//  设置高度
		int hig1 = dm.widthPixels /16 *7 ;
		para1.height = hig1 ;
		layout.setLayoutParams(para1);


		// 刷新界面显示
		uPdataui(userbasentity);
	}

	/**
	 * Does nothing when the entity is null. Otherwise every text field is written, with "" when
	 * TextUtil.isValidate rejects the value, so a missing value shows an empty field.
	 */
	private void uPdataui(UserBaseiEntity basentity) {
		if (basentity != null) {
			// 中文名非空时
			if (TextUtil.isValidate(basentity.usernameZh)) {
				// 判断是否设置中文名为姓氏+称谓
				if (LMSharedPref.getPrivcyset().openShowNameEnums != null
						&& LMSharedPref.getPrivcyset().openShowNameEnums
						.equals("姓氏+称谓")) {
					// With the surname-plus-title privacy choice, only the first character of the
					// Chinese name is shown, followed by the appellation in the nickname view.
					chName.setText(basentity.usernameZh.substring(0, 1));
					// 空判断
					if (TextUtil.isValidate(basentity.appellation)) {
						nickName.setText(basentity.appellation);
					} else {
						nickName.setText("");
					}
				} else {
					chName.setText(basentity.usernameZh);
					// 空判断
					if (TextUtil.isValidate(basentity.appellation)) {
						nickName.setText(basentity.appellation);
					} else {
						nickName.setText("");
					}
				}
			} else {
				chName.setText("");
				// 空判断
				if (TextUtil.isValidate(basentity.appellation)) {
					nickName.setText(basentity.appellation);
				} else {
					nickName.setText("");
				}
			}
			// 英文名空判断
			if (TextUtil.isValidate(basentity.usernameEn)) {
				engName.setText(basentity.usernameEn);
			} else {
				engName.setText("");
			}
			// 手机号空判断
			if (TextUtil.isValidate(basentity.username)) {
				phoneNum.setText(basentity.username);
			} else {
				phoneNum.setText("");
			}
			// 邮箱空判断
			if (TextUtil.isValidate(basentity.email)) {
				email.setText(basentity.email);
			} else {
				email.setText("");
			}

			// Universal Image Loader loads the avatar asynchronously using the head-image display
			// options.
			ImageLoader.getInstance().displayImage(basentity.avatar, headImage,
					ImageLoaderUtils.getHeadOptions());
			// 按用户角色类型选择背景图
			if (TextUtil.isValidate(basentity.authorityEnum)) {
				if (basentity.authorityEnum.equals("ROLE_BUYER")) {
					ImageLoader.getInstance().displayImage(basentity.background,
							userbackground,
							ImageLoaderUtils.getBackgroundBuyer());

				} else if (basentity.authorityEnum.equals("ROLE_SELLER")) {
					ImageLoader.getInstance().displayImage(basentity.background,
							userbackground,
							ImageLoaderUtils.getBackgroundSeller());
				} else if (basentity.authorityEnum.equals("ROLE_BROKER")) {
					ImageLoader.getInstance().displayImage(basentity.background,
							userbackground,
							ImageLoaderUtils.getBackgroundjingjiren());
				} else if (basentity.authorityEnum.equals("ROLE_CONSULTANT")) {
					ImageLoader.getInstance().displayImage(basentity.background,
							userbackground,
							ImageLoaderUtils.getBackgroundDaikuan());
				}
			} else {
				ImageLoader.getInstance().displayImage(basentity.background,
						userbackground,
						ImageLoaderUtils.getBackgroundBuyer());
			}
		}

	}

	@Override
	protected void initListener() {
		loginPwdLayout.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// 显示保存按钮，隐藏右上按钮，设置标题
		setSaveDisplay(true);
		// rightBtn2 belongs to the base class and is the button whose tap reaches saveOnclick.
		rightBtn2.setText("保存");
		setRightButtonShow(false);
		setActivityTitle("账户安全");
	}

	@Override
	public void onClick(View v) {
		// Only the login-password row is registered in initListener, so it is the only id this
		// switch acts on.
		switch (v.getId()) {
		// 修改登录密码
		case R.id.login_pwd_layout:
			Intent intent = new Intent(this, UpdataPasswordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void saveOnclick() {
		super.saveOnclick();
		// Both fields are sent on every save, whether or not either was edited.
		changePhoneAndEmail(phoneNum.getText().toString(), email.getText()
				.toString());
	}

	/**
	 * 修改手机和邮箱
	 */
	private void changePhoneAndEmail(final String phone, final String email) {
		// onPreExecute shows the spinner on the UI thread, doInBackground runs the request off it,
		// and onPostExecute handles the JSON reply back on the UI thread.
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					// The spinner is dismissed before parsing, so it also goes away when the reply
					// cannot be parsed.
					dismissLoading();
					// A reply that is not JSON, or that lacks an integer "code", throws
					// JSONException and ends in the same failure toast as a non-200 code.
					int flag = new JSONObject(result).getInt("code");
					if (flag == 200) {
						toast("修改成功！");
						// 更新本地用户信息
						LMSharedPref.getUserInfo(
								LMSharedPref.getAppInfo().getUid(),
								LMSharedPref.getAppInfo().getMineToken());

						// 获取账户基本信息
						userbasentity = LMSharedPref.getUserBasicinfo();
						// 返回
						onBackPressed();
					} else {
						toast("服务端出现异常，请求数据失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("服务端出现异常，请求数据失败！");
				}
			}

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				// The request uses the captured phone and email; the arguments passed to execute
				// are not read.
				return MyInfoService.postChangePhoneAndEmai(phone, email);
			}
		}.execute(phone, email);
	}
}
