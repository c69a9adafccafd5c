/*
 * Lets an agent or consultant view and edit basic profile data (names, appellation, birth date and
 * region, city, work hours, contacts, education, Mandarin level) and replace the avatar and
 * background image. findViewById() reads cached profile and choice data from LMSharedPref, and
 * uPdataui() copies it into the views. initListener() wires popups for the fixed choices, a
 * work-hours picker and the wheel date picker built by getDataPick(). An image change runs camera
 * or gallery, then crop, then getImageToView(), then upNetImage(), with the field kind carrying
 * which of the four sources started the chain. An uploaded background is committed at once through
 * changeBg(), while an uploaded avatar is only kept in avderpath until save calls upData().
 */
package com.veltatia.americanbroker.activity.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.PickerView.onSelectListener;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.bean.UserBaseiEntity.Consultant;
import com.veltatia.americanbroker.bean.UserBaseiEntity.UserAgent;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.ImageUtil;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;
import com.veltatia.americanbroker.weight.wheelview.OnWheelScrollListener;
import com.veltatia.americanbroker.weight.wheelview.WheelView;
import com.veltatia.americanbroker.weight.wheelview.adapter.NumericWheelAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本资料<br>
 * 个人信息页面修改
 */
public class BrokerBasicDataActivity extends BaseActivity implements
		OnClickListener {
	/** 两个获取图片的requestcode */
	private static final int CAME_BG = 100;
	/**
	 * Four request codes, one per source: camera or gallery, for the background (100, 200) or the
	 * avatar (300, 400). onActivityResult copies the code into kind, so the later crop and upload
	 * know which image is being replaced.
	 */
	private static final int CAME_AVDER = 300;
	private static final int PHOTO_BG = 200;
	private static final int PHOTO_AVDER = 400;
	/** 裁剪图片的requestcode */
	private static final int RESULT_REQUEST_CODE = 2;

	/**
	 * Selects the IMG_ .jpg name in getOutputMediaFile; any value other than 1 or 2 makes that
	 * method return null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	@SuppressWarnings("unused")
	public static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * Set from the city picker result (request code 103). saveOnclick sends the text shown in
	 * regionOfBirthShowTv as bornInCityId, not this value.
	 */
	private String cityIds = "";
	private EditText workTimeShowTv;
	private EditText exEmailShowTv;
	private EditText wechatNumberShowTv;
	private EditText highestEducationShowTv;
	private EditText graduateInstitutionsShowTv;
	private EditText disciplineMajorShowTv;
	/**
	 * The file the camera writes to. It is kept between the capture intent and onActivityResult,
	 * where it is handed to the crop step.
	 */
	private Uri fileUri;
	private RelativeLayout chooseAppellationShowLayout;
	private RelativeLayout dateOfBirthShowLayout;
	private RelativeLayout mandarinAbilityShowLayout;
	private TextView chooseAppellationShowTv;
	private TextView dateOfBirthShowTv;
	private TextView mandarinAbilityShowTv;
	/**
	 * Holds the wheel date picker. It is shown together with topLayout as an overlay, and a tap on
	 * topLayout hides both again.
	 */
	private LinearLayout dateTimeLayout;
	private LayoutInflater inflater = null;

	private TextView chName;
	private TextView engName;
	private TextView nickName;
	private LinearLayout topLayout;
	/**
	 * Local path of the last cropped image; getImageToView builds it and passes it to upNetImage.
	 */
	private String headPath;
	/**
	 * The cropped bitmap taken from the crop result's "data" extra.
	 */
	private Bitmap photo;
	private RelativeLayout bgrea;
	private LinearLayout layout;
	private ImageView userbackground;

	private TextView regionOfBirthShowTv;
	private EditText residentialCityShowTv;
	private EditText chineseNameBasicTv;
	private EditText englishNameShowBasicTv;
	private ImageView headImage;

	/**
	 * One of the four image request codes. onActivityResult sets it before the crop starts, and
	 * getImageToView reads it when the crop returns, because the crop result carries only
	 * RESULT_REQUEST_CODE.
	 */
	private int kind;
	private UserBaseiEntity userbasentity;
	/**
	 * The "usertype" extra. "agent" selects the broker sub-record in uPdataui; any other non-empty
	 * value selects the consultant one.
	 */
	private String type;
	private BasicChoiceBean choiceEntity;
	private UserBean userEntity;

	/**
	 * Shared state of the work-hours popup: period (上午/下午), hour and minute for the start (no
	 * suffix) and the end (suffix 1). Parsing of the field text and the wheel listeners write it,
	 * and the confirm button reads it to build time and time2. Both ends start at 下午 7:30, and the
	 * values persist between popups.
	 */
	String worketype = "下午";
	String worketype1 = "下午";
	String workhour = "7";
	String workhour1 = "7";
	String workmin = "30";
	String workmin1 = "30";
	String time = "";
	String time2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_personal_broker_basic_data);

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dateTimeLayout.addView(getDataPick());

		setNeedBackGesture(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void findViewById() {
		// The cached choice lists, basic profile and app user are loaded before the views are
		// bound, because uPdataui at the end of this method reads them.
		type = getIntent().getStringExtra("usertype");
		choiceEntity = LMSharedPref.getChoiceInfo();
		userbasentity = LMSharedPref.getUserBasicinfo();
		userEntity = LMSharedPref.getAppInfo();

		userbackground = (ImageView) findViewById(R.id.userbackground);
		chName = (TextView) findViewById(R.id.chinese_name_tv);
		engName = (TextView) findViewById(R.id.english_name_tv);
		nickName = (TextView) findViewById(R.id.call_tv);
		headImage = (ImageView) findViewById(R.id.headimage);
		headImage.setOnClickListener(this);

		chineseNameBasicTv = (EditText) findViewById(R.id.chinese_name_show_tv);
		englishNameShowBasicTv = (EditText) findViewById(R.id.english_name_show_basic_tv);
		regionOfBirthShowTv = (TextView) findViewById(R.id.region_of_birth_show_tv);
		residentialCityShowTv = (EditText) findViewById(R.id.residential_city_show_tv);
		workTimeShowTv = (EditText) findViewById(R.id.work_time_show_tv);
		exEmailShowTv = (EditText) findViewById(R.id.ex_email_show_tv);
		wechatNumberShowTv = (EditText) findViewById(R.id.wechat_number_show_tv);
		highestEducationShowTv = (EditText) findViewById(R.id.highest_education_show_tv);
		graduateInstitutionsShowTv = (EditText) findViewById(R.id.graduate_institutions_show_tv);
		disciplineMajorShowTv = (EditText) findViewById(R.id.discipline_major_show_tv);
		chooseAppellationShowLayout = (RelativeLayout) findViewById(R.id.choose_appellation_show_layout);
		dateOfBirthShowLayout = (RelativeLayout) findViewById(R.id.date_of_birth_show_layout);
		mandarinAbilityShowLayout = (RelativeLayout) findViewById(R.id.mandarin_ability_show_layout);
		chooseAppellationShowTv = (TextView) findViewById(R.id.choose_appellation_show_tv);
		dateOfBirthShowTv = (TextView) findViewById(R.id.date_of_birth_show_tv);
		mandarinAbilityShowTv = (TextView) findViewById(R.id.mandarin_ability_show_tv);

		dateTimeLayout = (LinearLayout) findViewById(R.id.ll);
		topLayout = (LinearLayout) findViewById(R.id.top);
		setSaveDisplay(true);

		layout = (LinearLayout) findViewById(R.id.bglin);
		bgrea = (RelativeLayout) findViewById(R.id.bgrea);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		LayoutParams params = bgrea.getLayoutParams();
		// The header area, the background image and its container all get the same height of width
		// × 7/16. The integer division runs first, so a width of 1080 px gives 1080 / 16 = 67, and
		// 67 × 7 = 469 px.
		params.height = dm.widthPixels / 16 * 7;
		bgrea.setLayoutParams(params);

		LayoutParams p2 = userbackground.getLayoutParams();
		p2.height = dm.widthPixels / 16 * 7;
		userbackground.setLayoutParams(p2);

		LayoutParams p = layout.getLayoutParams();
		p.height = dm.widthPixels / 16 * 7;
		layout.setLayoutParams(p);
		// Fills every view from the cached basic profile. A null entity leaves the layout's own
		// text.
		uPdataui(userbasentity);
	}

	@Override
	protected void saveOnclick() {
		super.saveOnclick();

		// Sends the form as shown. The birth date turns every '.' into '-', so "1996.1.1" is sent
		// as "1996-1-1". The birth-region text goes into the bornInCityId slot. The avatar is
		// avderpath, which holds either the stored avatar set by uPdataui or a new upload set by
		// upNetImage.
		upData(avderpath, chineseNameBasicTv.getText().toString(),
				englishNameShowBasicTv.getText().toString(), chooseAppellationShowTv
						.getText().toString(), dateOfBirthShowTv.getText()
						.toString().replaceAll("\\.", "-"),
				regionOfBirthShowTv.getText().toString(),
				residentialCityShowTv.getText().toString(), workTimeShowTv
						.getText().toString(), exEmailShowTv.getText()
						.toString(), wechatNumberShowTv.getText().toString(),
				graduateInstitutionsShowTv.getText().toString(),
				highestEducationShowTv.getText().toString(), disciplineMajorShowTv
						.getText().toString(), mandarinAbilityShowTv
						.getText().toString());
	}

	/**
	 * Posts the whole profile through MyInfoService.postChangeuseragent on a background thread. A
	 * loading indicator shows from onPreExecute until onPostExecute.
	 */
	private void upData(final String avatar, final String usernameZh,
			final String usernameEn, final String appellation,
			final String dateBirth, final String bornInCityId,
			final String address, final String jobDate, final String email,
			final String wechatAccount, final String graduatedCollege,
			final String educationalHistory, final String speciality,
			final String mandarineEnum) {

		AsyncTask<String, Void, String> localAsyncTask = new AsyncTask<String, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					dismissLoading();
					// Only a 200 code counts as success. Any other code, or an unparsable reply,
					// shows the error toast and leaves the page open with the edits still in
					// place.
					JSONObject obj = new JSONObject(result);
					int jsoncode = obj.getInt("code");
					if (jsoncode == 200) {
						toast("修改成功！");
						// Reloads the user info for the current uid and token, then rereads the
						// cached basic profile into userbasentity.
						LMSharedPref.getUserInfo(LMSharedPref.getAppInfo()
								.getUid(), LMSharedPref.getAppInfo()
								.getMineToken());
						userbasentity = LMSharedPref.getUserBasicinfo();

						// 更新头像（融云更新）
						UserBean userBean = LMSharedPref.getAppInfo();
						// RongIM keeps its own copy of the user's name and portrait. Both the
						// cache and the current user are refreshed with the file-server prefix
						// plus avderpath, and messages are set to carry user info, so chats pick
						// up the new avatar.
						RongIM.getInstance().refreshUserInfoCache(
								new UserInfo(userBean.getUid(), userBean
										.getUsernameZh(), Uri
										.parse("http://203.0.113.10:8087/file"
												+ avderpath)));
						RongIM.getInstance().setCurrentUserInfo(
								new UserInfo(userBean.getUid(), userBean
										.getUsernameZh(), Uri
										.parse("http://203.0.113.10:8087/file"
												+ avderpath)));
						RongIM.getInstance().setMessageAttachedUserInfo(true);

						// The page closes only on success.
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
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.postChangeuseragent(avatar, usernameZh,
						usernameEn, appellation, dateBirth, bornInCityId,
						address, jobDate, email, wechatAccount,
						graduatedCollege, educationalHistory, speciality,
						mandarineEnum);
			}

		};
		localAsyncTask.execute(avatar, usernameZh, usernameEn, appellation,
				dateBirth, bornInCityId, address, jobDate, email,
				wechatAccount, graduatedCollege, educationalHistory,
				speciality, mandarineEnum);
	}

	/**
	 * Each field is either filled from the entity or cleared to empty, so a second call with fresh
	 * data leaves no stale values. setSelection places the caret at the end of each filled
	 * EditText.
	 */
	private void uPdataui(UserBaseiEntity basentity) {
		if (basentity != null) {
			// 名字的加载
			if (TextUtil.isValidate(basentity.usernameZh)) {// 中文不为空
				chName.setText(basentity.usernameZh);
				chineseNameBasicTv.setText(basentity.usernameZh);
				chineseNameBasicTv.setSelection(basentity.usernameZh.length());
			} else {
				chName.setText("");
				chineseNameBasicTv.setText("");
			}

			if (TextUtil.isValidate(basentity.usernameEn)) {// 英文名
				engName.setText(basentity.usernameEn);
				englishNameShowBasicTv.setText(basentity.usernameEn);
				englishNameShowBasicTv
						.setSelection(basentity.usernameEn.length());
			} else {
				engName.setText("");
				englishNameShowBasicTv.setText("");
			}
			// 判断控制后呢称的显示
			if (TextUtil.isValidate(basentity.appellation)) {// 呢称（称谓）显示
				nickName.setText(basentity.appellation);
				chooseAppellationShowTv.setText(basentity.appellation);
			} else {
				nickName.setText("");
				chooseAppellationShowTv.setText("");
			}
			// 判断控制后名称的显示
			if (TextUtil.isValidate(basentity.usernameZh)) {
				// When the privacy setting is "姓氏+称谓", the header shows only the first character
				// of the Chinese name, so a three-character name shows just its first character,
				// next to the appellation. Any other setting, or none, shows the full name.
				if (LMSharedPref.getPrivcyset().openShowNameEnums != null) {
					if (LMSharedPref.getPrivcyset().openShowNameEnums
							.equals("姓氏+称谓")) {
						chName.setText(basentity.usernameZh.substring(0, 1));
						if (TextUtil.isValidate(basentity.appellation)) {
							nickName.setText(basentity.appellation);
						} else
							nickName.setText("");
					} else {
						chName.setText(basentity.usernameZh);
						if (TextUtil.isValidate(basentity.appellation)) {
							nickName.setText(basentity.appellation);
						} else
							nickName.setText("");
					}
				} else {
					chName.setText(basentity.usernameZh);
					if (TextUtil.isValidate(basentity.appellation)) {
						nickName.setText(basentity.appellation);
					} else
						nickName.setText("");
				}
			} else {
				chName.setText("");
				if (TextUtil.isValidate(basentity.appellation)) {
					nickName.setText(basentity.appellation);
				} else
					nickName.setText("");
			}

			if (TextUtil.isValidate(basentity.usernameEn)) {
				engName.setText(basentity.usernameEn);
			} else
				engName.setText("");

			// 微信号
			if (TextUtil.isValidate(basentity.wechatAccount)) {
				wechatNumberShowTv.setText(basentity.wechatAccount);
				wechatNumberShowTv
						.setSelection(basentity.wechatAccount.length());
			} else
				wechatNumberShowTv.setText("");
			// 邮箱
			if (TextUtil.isValidate(basentity.email)) {
				exEmailShowTv.setText(basentity.email);
				exEmailShowTv.setSelection(basentity.email.length());
			} else
				exEmailShowTv.setText("");
			// 出生年月
			if (TextUtil.isValidate(basentity.dateBirth)) {
				// Keeps the part before the first space and turns '.' into '-', so "1996.01.01
				// 00:00:00" shows "1996-01-01".
				String[] ms = basentity.dateBirth.split(" ");
				dateOfBirthShowTv.setText(ms[0].replaceAll("\\.", "-"));
			} else
				dateOfBirthShowTv.setText("");
			// 居住地址
			if (TextUtil.isValidate(basentity.address)) {
				residentialCityShowTv.setText(basentity.address);
				residentialCityShowTv.setSelection(basentity.address.length());
			} else
				residentialCityShowTv.setText("");

			ImageLoader.getInstance().displayImage(basentity.avatar, headImage,
					ImageLoaderUtils.getHeadOptions());
			// Save sends the stored avatar (its server path) unless a new one is uploaded here.
			if (TextUtil.isValidate(basentity.avatar))
				avderpath = basentity.avatar.substring("http://203.0.113.10:8087/file".length());

			// The placeholder options for the background follow the role. Each of the four known
			// roles has its own options, an unrecognised role loads nothing, and a missing role
			// uses the buyer options.
			if (TextUtil.isValidate(basentity.authorityEnum)) {
				if (basentity.authorityEnum.equals("ROLE_BUYER")) {
					ImageLoader
							.getInstance()
							.displayImage(basentity.background,
									userbackground,
									ImageLoaderUtils.getBackgroundBuyer());
				} else if (basentity.authorityEnum.equals("ROLE_SELLER")) {
					ImageLoader
							.getInstance()
							.displayImage(basentity.background,
									userbackground,
									ImageLoaderUtils.getBackgroundSeller());
				} else if (basentity.authorityEnum.equals("ROLE_BROKER")) {
					ImageLoader
							.getInstance()
							.displayImage(basentity.background,
									userbackground,
									ImageLoaderUtils.getBackgroundjingjiren());
				} else if (basentity.authorityEnum.equals("ROLE_CONSULTANT")) {
					ImageLoader
							.getInstance()
							.displayImage(basentity.background,
									userbackground,
									ImageLoaderUtils.getBackgroundDaikuan());
				}
			} else {
				ImageLoader.getInstance().displayImage(basentity.background,
						userbackground, ImageLoaderUtils.getBackgroundBuyer());
			}

			// The usertype decides which sub-record fills the professional fields: userBrokerPojo
			// for "agent", userConsultantPojo otherwise. With no type, or a null sub-record, those
			// fields keep their current text.
			if (TextUtil.isValidate(type)) {
				if (type.equals("agent")) {

					if (basentity.userBrokerPojo != null) {
						UserAgent agent = basentity.userBrokerPojo;

						if (TextUtil.isValidate(agent.bornInCityName)) {
							regionOfBirthShowTv
									.setText(agent.bornInCityName);
						} else
							regionOfBirthShowTv.setText("");

						if (TextUtil.isValidate(agent.educationalHistory)) {
							highestEducationShowTv
									.setText(agent.educationalHistory);
						} else
							highestEducationShowTv.setText("");

						if (TextUtil.isValidate(agent.graduatedCollege)) {
							graduateInstitutionsShowTv
									.setText(agent.graduatedCollege);
						} else
							graduateInstitutionsShowTv.setText("");

						if (TextUtil.isValidate(agent.mandarineEnums)) {
							mandarinAbilityShowTv
									.setText(agent.mandarineEnums);
						} else
							mandarinAbilityShowTv.setText("");

						if (TextUtil.isValidate(agent.jobDate)) {
							workTimeShowTv.setText(agent.jobDate);
						} else
							workTimeShowTv.setText("");

						if (TextUtil.isValidate(agent.speciality)) {
							disciplineMajorShowTv.setText(agent.speciality);
						} else
							disciplineMajorShowTv.setText("");
					}

				} else {
					if (basentity.userConsultantPojo != null) {
						Consultant agent = basentity.userConsultantPojo;
						if (TextUtil.isValidate(agent.bornInCityName)) {
							regionOfBirthShowTv
									.setText(agent.bornInCityName);
						} else
							regionOfBirthShowTv.setText("");

						if (TextUtil.isValidate(agent.educationalHistory)) {
							highestEducationShowTv
									.setText(agent.educationalHistory);
						} else
							highestEducationShowTv.setText("");

						if (TextUtil.isValidate(agent.graduatedCollege)) {
							graduateInstitutionsShowTv
									.setText(agent.graduatedCollege);
						} else
							graduateInstitutionsShowTv.setText("");

						if (TextUtil.isValidate(agent.mandarineEnums)) {
							mandarinAbilityShowTv
									.setText(agent.mandarineEnums);
						} else
							mandarinAbilityShowTv.setText("");

						if (TextUtil.isValidate(agent.jobDate)) {
							workTimeShowTv.setText(agent.jobDate);
						} else
							workTimeShowTv.setText("");

						if (TextUtil.isValidate(agent.speciality)) {
							disciplineMajorShowTv.setText(agent.speciality);
						} else
							disciplineMajorShowTv.setText("");
					}
				}
			}

		}
	}

	@Override
	protected void initListener() {
		// Each tap inflates a fresh popup, fills its six wheels, preselects them from the field's
		// current text, and writes "start-end" back only when the button is pressed.
		workTimeShowTv.setOnClickListener(new OnClickListener() {
			PickerView minute_pv;
			PickerView second_pv;
			PickerView minute_pv1;
			PickerView second_pv1;
			PickerView type1;
			PickerView type2;
			Button button;

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(BrokerBasicDataActivity.this)
						.inflate(R.layout.worktimepicker, null);
				minute_pv = (PickerView) view.findViewById(R.id.hour1);
				second_pv = (PickerView) view.findViewById(R.id.min1);
				second_pv1 = (PickerView) view.findViewById(R.id.min2);
				minute_pv1 = (PickerView) view.findViewById(R.id.hour2);
				type1 = (PickerView) view.findViewById(R.id.type1);
				type2 = (PickerView) view.findViewById(R.id.type2);
				button = (Button) view.findViewById(R.id.worktimebutton);

				List<String> data = new ArrayList<String>();
				List<String> data2 = new ArrayList<String>();
				List<String> seconds = new ArrayList<String>();
				List<String> seconds2 = new ArrayList<String>();
				List<String> kind = new ArrayList<String>();
				List<String> kind2 = new ArrayList<String>();
				// The hour wheels list 1 to 12 and the minute wheels list 00 to 59 with a leading
				// zero. The parser below pads minutes the same way, so setSelected finds the
				// matching entry, for example "05".
				for (int i = 1; i <= 12; i++) {

					data.add(i + "");
				}
				for (int i = 0; i < 60; i++) {

					seconds.add(i < 10 ? "0" + i : i + "");
				}
				for (int i = 1; i <= 12; i++) {

					data2.add(i + "");
				}
				for (int i = 0; i < 60; i++) {
					seconds2.add(i < 10 ? "0" + i : i + "");
				}
				kind.add("上午");
				kind2.add("上午");
				kind.add("下午");
				kind2.add("下午");
				type1.setData(kind);
				type2.setData(kind2);
				minute_pv.setData(data);
				second_pv.setData(seconds);
				minute_pv1.setData(data2);
				second_pv1.setData(seconds2);
				final String workTime = workTimeShowTv.getText().toString();
				if (TextUtil.isValidate(workTime)) {// 时间不为空
					// The saved text has the form "H:MM-H:MM", so splitting on ":" gives three
					// parts. For "9:30-18:05" they are "9", "30-18" and "05": part 0 is the start
					// hour, part 1 split on "-" holds the start minute and the end hour, and part
					// 2 is the end minute. Any other shape stops the parsing, and the wheels not
					// yet set keep their earlier state.
					try {
					int i = Integer.valueOf(workTime.split(":")[0]);
					workhour = i + "";
					// A 24-hour value above 12 becomes 下午 with 12 subtracted, so 18 selects 下午 6.
					// A value of 12 or below selects 上午 unchanged. workhour keeps the raw value
					// for the confirm branches.
					if (i > 12) {
						worketype = "下午";
						type1.setSelected("下午");
						minute_pv.setSelected(i - 12 +"");
					} else {
						worketype = "上午";
						type1.setSelected("上午");
						minute_pv.setSelected(i + "");
					}
					// The middle part holds the start minute before '-' and the end hour after it,
					// so "30-18" gives 30 here and 18 below.
					int k = Integer.valueOf(workTime.split(":")[1].split("-")[0]);
					if (k < 10) {
						workmin = "0"+k;
					} else {
						workmin = k + "";
					}
					second_pv.setSelected(workmin);

					int j = Integer.valueOf(workTime.split(":")[1].split("-")[1]);
					workhour1 = j + "";
					if (j > 12) {
						worketype1 = "下午";
						type2.setSelected("下午");
						minute_pv1.setSelected(j - 12 +"");
					} else {
						worketype1 = "上午";
						type2.setSelected("上午");
						minute_pv1.setSelected(j + "");
					}

					int l = Integer.valueOf(workTime.split(":")[2]);
					if (l < 10) {
						workmin1 = "0"+l;
					} else {
						workmin1 = l + "";
					}
					second_pv1.setSelected(workmin1);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
				// Each listener writes the picked text into the shared fields, so the confirm
				// button sees the latest choice. A wheel left untouched keeps the parsed value, or
				// the value from an earlier popup.
				type1.setOnSelectListener(new onSelectListener() {

					@Override
					public void onSelect(String text) {
						worketype = text;
					}
				});

				type2.setOnSelectListener(new onSelectListener() {

					@Override
					public void onSelect(String text) {
						worketype1 = text;
					}
				});

				minute_pv.setOnSelectListener(new onSelectListener() {
					@Override
					public void onSelect(String text) {
						workhour = text;

					}
				});
				second_pv.setOnSelectListener(new onSelectListener() {
					@Override
					public void onSelect(String text) {
						workmin = text;
					}
				});
				minute_pv1.setOnSelectListener(new onSelectListener() {
					@Override
					public void onSelect(String text) {
						workhour1 = text;
					}
				});
				second_pv1.setOnSelectListener(new onSelectListener() {
					@Override
					public void onSelect(String text) {
						workmin1 = text;
					}
				});
				// A full-screen, focusable popup. A tap on its root view closes it without
				// touching the field; only the button writes a new value.
				final PopupWindow popupWindow = new PopupWindow(view,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						true);
				popupWindow.setContentView(view);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						// The branches turn the picker state into 24-hour text. 下午 6 with minute
						// 30 gives "18:30". An hour already above 12 (left from parsing when the
						// wheel was not moved) is kept as 上午 minus 12, or as is for 下午. 上午 12
						// stays "12:MM", the form the parser above reads back as 上午 12.
						if (worketype.equals("上午")
								&& Integer.valueOf(workhour) > 12) {
							time = Integer.valueOf(workhour) - 12 + ":"
									+ workmin;
						} else if (worketype.equals("下午")
								&& Integer.valueOf(workhour) <= 12) {
							time = Integer.valueOf(workhour) + 12 + ":"
									+ workmin;
						} else if (worketype.equals("下午")
								&& Integer.valueOf(workhour) > 12) {
							time = workhour + ":" + workmin;
						} else if (worketype.equals("上午")
								&& Integer.valueOf(workhour) <= 12) {
							time = workhour + ":" + workmin;
						}

						// The end time follows the same rules as the start, so 上午 9 with 05 gives
						// "9:05". Together with a start of 下午 6:30, the field becomes
						// "18:30-9:05".
						if (worketype1.equals("上午")
								&& Integer.valueOf(workhour1) > 12) {
							time2 = Integer.valueOf(workhour1) - 12 + ":"
									+ workmin1;
						} else if (worketype1.equals("下午")
								&& Integer.valueOf(workhour1) <= 12) {
							time2 = Integer.valueOf(workhour1) + 12 + ":"
									+ workmin1;
						} else if (worketype1.equals("下午")
								&& Integer.valueOf(workhour1) > 12) {
							time2 = workhour1 + ":" + workmin1;
						} else if (worketype1.equals("上午")
								&& Integer.valueOf(workhour1) <= 12) {
							time2 = workhour1 + ":" + workmin1;
						}

						// The result is the same "H:MM-H:MM" shape that the parser reads back the
						// next time the popup opens.
						workTimeShowTv.setText(time + "-" + time2);
					}
				});

			}
		});

		// 更改背景
		findViewById(R.id.textView1).setOnClickListener(this);
		// 地区的选择
		findViewById(R.id.region_of_birth_show_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A fixed list of five regions. SystemUtils.initPopWindow receives the
						// options and the TextView it fills.
						String[] cityAreas = new String[] { "大陆", "台湾", "香港",
								"美国", "其他" };
						SystemUtils.initPopWindow(BrokerBasicDataActivity.this,
								cityAreas, regionOfBirthShowTv);

					}
				});
		// 日期选择框消失
		topLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the wheel overlay together with its dimming top layer; the date already
				// written by scrollListener stays in the field.
				dateTimeLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
			}
		});
		// 选择称谓
		chooseAppellationShowLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens only when the choice data and its openShowNameEnum are loaded; otherwise
				// the tap does nothing. The offered options are always 先生 and 女士.
				if (choiceEntity != null) {
					if (choiceEntity.openShowNameEnum != null) {
						String[] cityAreas = new String[] { "先生", "女士" };
						SystemUtils.initPopWindow(BrokerBasicDataActivity.this,
								cityAreas, chooseAppellationShowTv);
					}
				}
			}
		});

		// 生日选择
		dateOfBirthShowLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the wheel overlay. scrollListener writes the date text whenever a wheel
				// stops.
				dateTimeLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
			}
		});
		// 普通话水平选择
		mandarinAbilityShowLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The three options come from the cached choice data, in the order native,
				// general, proficient.
				String[] cityAreas = new String[] {
						choiceEntity.mandarineEnum.NATIVE_LANGUAGE,
						choiceEntity.mandarineEnum.GENERAL,
						choiceEntity.mandarineEnum.PROFICIENT };
				SystemUtils.initPopWindow(BrokerBasicDataActivity.this,
						cityAreas, mandarinAbilityShowTv);
			}
		});

	}

	@Override
	protected void initView() {
		// Turns on the save control and labels rightBtn2 "保存", while the other right button stays
		// hidden.
		setSaveDisplay(true);
		rightBtn2.setText("保存");

		setRightButtonShow(false);
		setActivityTitle("基本资料");
	}

	@Override
	public void onClick(View v) {
		// Both image targets share showAddDialog. The pair of request codes passed in tells
		// onActivityResult whether a background or an avatar is being replaced.
		switch (v.getId()) {
		case R.id.textView1:
			// 更改背景

			showAddDialog(CAME_BG, PHOTO_BG);
			break;
		case R.id.headimage:
			// 更改头像
			showAddDialog(CAME_AVDER, PHOTO_AVDER);
			break;
		default:
			break;
		}
	}

	/** 获取输出路径 */
	@SuppressWarnings("unused")
	private static Uri getOutputMediaFileUri(int type) {
		// Wraps getOutputMediaFile in a file Uri. The camera writes there, and getImageToView uses
		// its parent folder as the save location.
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/** 创建一个保存文件的路径 */
	@SuppressWarnings("unused")
	private static File getOutputMediaFile(int type) {

		// The folder is a subdirectory of the public Pictures directory and is created on demand.
		// The method returns null if it cannot be created.
		File mediaStorageDir = null;
		try {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"zhengaiba");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 创建保存文件路径
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		// 创建存储

		File mediaFile = null;
		// The name uses the fixed tag "tempImage", so every image request resolves to the same
		// IMG_tempImage.jpg and each capture replaces the previous one.
		String timeStamp = "tempImage";
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}

		return mediaFile;
	}

	/**
	 * A bottom dialog offering camera, gallery and cancel. Each choice dismisses the dialog after
	 * starting its activity with the request code passed in.
	 */
	private void showAddDialog(final int cameraRequestCode,
			final int galleryRequestCode) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.select_photo_window, null);
		TextView tv_take_photo = (TextView) view
				.findViewById(R.id.tv_take_photo);// 拍照
		TextView tv_select_photo = (TextView) view
				.findViewById(R.id.tv_select_photo);// 相册
		TextView tv_window_cancel = (TextView) view
				.findViewById(R.id.tv_window_cancel);// 取消

		tv_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 监听事件
				// The capture target is stored in fileUri before the camera starts, so
				// onActivityResult can crop the full-size file.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				BrokerBasicDataActivity.this.startActivityForResult(intent,
						cameraRequestCode);// 开启相机活动
				dialog.dismiss();// 关闭对话框
			}
		});
		tv_select_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks from the shared image store. The chosen item's Uri comes back as the
				// result Intent's data.
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 打开照片选择
				intentFromGallery.setType("image/*"); // 设置文件类型
				BrokerBasicDataActivity.this.startActivityForResult(
						intentFromGallery, galleryRequestCode);// 开启相册活动
				dialog.dismiss();// 关闭对话框
			}
		});
		tv_window_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();// 关闭对话框
			}
		});
		dialog.setCanceledOnTouchOutside(true);// 外部点击消失
		dialog.setCancelable(true);// 点击后退键消失
		// setContentView follows show() so that the custom layout replaces the built dialog's
		// content. The window is then pinned to the bottom and given the input-method animation.
		dialog.show();
		dialog.setContentView(view);// 跟布局文件设置属性
		Window dialogWindow = dialog.getWindow();// 获取窗口
		dialogWindow.setGravity(Gravity.BOTTOM);// 跟布局文件设置属性
		dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);// 动画效果
	}

	@SuppressLint("ShowToast")
	@SuppressWarnings("deprecation")
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Works in two stages. Each of the four capture or pick codes records kind and starts a
		// crop: index 0 is square for the avatar, 1 is wide for the background. The crop result
		// then arrives with RESULT_REQUEST_CODE and goes to getImageToView. Code 103 carries a
		// city pick instead.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CAME_BG) {// 拍照背景图
			if (resultCode != RESULT_OK) {
				return;
			}

			// kind must be set before the crop starts, because the crop result arrives under its
			// own request code and only kind tells getImageToView which image was cropped.
			kind = CAME_BG;
			startPhotoZoom(fileUri, 1);
			// If the camera also returns a thumbnail in the "data" extra and external storage is
			// mounted, the thumbnail is written to /sdcard/myImage/ as a JPEG at quality 100,
			// named by the time in yyyyMMdd_kkmmss form. The crop itself uses fileUri.
			if (data != null && data.getExtras() != null
					&& data.getExtras().get("data") != null) {
				String sdStatus = Environment.getExternalStorageState();
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					// 检测sd是否可用
					// 直接拍照后保存本地
					DateFormat formatter = new DateFormat();
					CharSequence strim = DateFormat.format("yyyyMMdd_kkmmss",
							Calendar.getInstance(Locale.CHINA));
					String name = strim + ".jpg";
					@SuppressWarnings("unused")
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					FileOutputStream fosOut = null;
					File file = new File("/sdcard/myImage/");
					file.mkdirs();// 创建文件夹
					String filenam = "/sdcard/myImage/" + name;
					try {
						fosOut = new FileOutputStream(filenam);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fosOut);
						// Compress图像格式JPEG/PNG等
						// 100意味着不压缩 把位图的压缩信息写入到一个指定的输出流中
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (fosOut != null) {
								fosOut.flush();
								fosOut.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		} else if (requestCode == PHOTO_BG) {// 选取背景图

			// Only a non-null result Intent is handled. Its Uri is looked up in the media store; a
			// null cursor shows the "path missing" toast instead of cropping.
			if (data != null) {
				Uri uri2 = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				// 查询android多媒体数据库
				Cursor cursor = managedQuery(uri2, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					String imgpath = cursor.getString(column_index);
					// managedQuery leaves the cursor to the activity's lifecycle. The cursor is
					// closed here by hand only below API 14.
					int version = Integer.parseInt(Build.VERSION.SDK);
					if (version < 14) {
						cursor.close();
					}
					kind = PHOTO_BG;
					startPhotoZoom(uri2, 1);
				} else {
					toast("照片路径不存在，请重新选择！");
				}
			}

		} else if (requestCode == CAME_AVDER) {// 拍照头像
			if (resultCode != RESULT_OK) {
				return;
			}

			kind = CAME_AVDER;
			// Square crop (index 0) for the avatar. The thumbnail saving below repeats the
			// background branch.
			startPhotoZoom(fileUri, 0);
			if (data != null && data.getExtras() != null
					&& data.getExtras().get("data") != null) {

				String sdStatus = Environment.getExternalStorageState();
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					// 检测sd是否可用
					// 直接拍照后保存本地
					DateFormat formatter = new DateFormat();
					CharSequence strim = DateFormat.format("yyyyMMdd_kkmmss",
							Calendar.getInstance(Locale.CHINA));
					String name = strim + ".jpg";
					// 获取相机返回的数据，并转换为Bitmap图片格式

					@SuppressWarnings("ui")
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					FileOutputStream fosOut = null;
					File file = new File("/sdcard/myImage/");
					file.mkdirs();// 创建文件夹
					String filenam = "/sdcard/myImage/" + name;
					try {
						fosOut = new FileOutputStream(filenam);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fosOut);
						// Compress图像格式JPEG/PNG等
						// 100意味着不压缩 把位图的压缩信息写入到一个指定的输出流中
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (fosOut != null) {
								fosOut.flush();
								fosOut.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		} else if (requestCode == PHOTO_AVDER) {// 选取头像

			if (data != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				// 查询android多媒体数据库
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					String imgpath = cursor.getString(column_index);
					int version = Integer.parseInt(Build.VERSION.SDK);
					if (version < 14) {
						cursor.close();
					}
					kind = PHOTO_AVDER;
					startPhotoZoom(uri, 0);
				} else {
					toast("照片路径不存在，请重新选择！");
				}
			}

		} else if (requestCode == 103) {// 选择城市的返回数据
			// The city name replaces the region text only when it is non-empty. cityIds takes
			// whatever id came back, even null.
			if (data != null) {
				String cityname = data.getStringExtra("cityname");
				cityIds = data.getStringExtra("cityid");
				if (TextUtil.isValidate(cityname)) {
					regionOfBirthShowTv.setText(cityname);
				}
			}
		} else if (requestCode == RESULT_REQUEST_CODE) {// 获取裁切后的图片
			// A crop that returns no Intent is skipped here; getImageToView checks the extras
			// itself.
			if (data != null) {
				getImageToView(data);
			}

		}
	}

	/**
	 * Asks the system crop activity to return the bitmap inline ("return-data") at a small size.
	 * Index 0 gives 150×150 at 1:1 for avatars. Any other index gives 150 wide at 16:9, where 150
	 * * 9 / 16 = 1350 / 16 = 84 in integer arithmetic.
	 */
	public void startPhotoZoom(Uri uri, int index) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		// outputX outputY 是裁剪图片宽高
		if (index == 0) {
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		} else {
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150 * 9 / 16);
			intent.putExtra("aspectX", 16);
			intent.putExtra("aspectY", 9);
		}

		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	// 裁剪后保存在本地的图片路径
	@SuppressWarnings("deprecation")
	@SuppressLint("ShowToast")
	private void getImageToView(Intent data) {
		// Saves the cropped bitmap in the same folder as the camera temp file, under a name from
		// the current time to the second, and then uploads that path with the current kind.
		// headPath must name the same file that ImageUtil.savePhotoToSDCard writes from savePath
		// and photoName.
		Bundle extras = data.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");
			File temp = new File(getOutputMediaFileUri(1).getPath());
			String savePath = temp.getParent();
			String photoName = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			headPath = savePath + File.separator + photoName + ".jpg";

			ImageUtil.savePhotoToSDCard(photo, savePath, photoName);// 保存本地图片
			upNetImage(headPath, kind);
		}
	}

	/**
	 * Server-relative paths returned by the upload; the display URL is the file-server prefix plus
	 * this path. avderpath is also what save sends as the avatar, whether it came from the stored
	 * profile or a fresh upload.
	 */
	private String bgpath = "";
	private String avderpath = "";

	/**
	 * Uploads the file at path and takes the server path from the first entry of the reply's
	 * "result" array. The kind parameter routes the result: the two avatar codes only update
	 * avderpath and the preview, while the background codes update bgpath and the preview and then
	 * call changeBg.
	 */
	private void upNetImage(final String path, final int kind) {

		AsyncTask<String, Void, String> localAsyncTask = new AsyncTask<String, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.getUpImage(params[0]);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dismissLoading();
				try {
					JSONObject obj = new JSONObject(result);
					int jsoncode = obj.getInt("code");

					if (jsoncode == 200) {

						// The "data" member is itself JSON text, so it is read as a string and
						// parsed a second time.
						String data = obj.getString("data");

						JSONObject objData = new JSONObject(data);
						JSONArray array = objData.getJSONArray("result");
						if (kind == CAME_AVDER || kind == PHOTO_AVDER) {

							avderpath = (String) array.get(0);

							ImageLoader
									.getInstance()
									.displayImage(
											"http://203.0.113.10:8087/file"
													+ avderpath, headImage,
											ImageLoaderUtils.getHeadOptions());

						} else {

							bgpath = (String) array.get(0);
							// Uses the same role-to-placeholder mapping as uPdataui, so the
							// preview matches what the page shows after reload.
							if (TextUtil
									.isValidate(userbasentity.authorityEnum)) {
								if (userbasentity.authorityEnum
										.equals("ROLE_BUYER")) {
									ImageLoader
											.getInstance()
											.displayImage(
													"http://203.0.113.10:8087/file"
															+ bgpath,
													userbackground,
													ImageLoaderUtils
															.getBackgroundBuyer());
								} else if (userbasentity.authorityEnum
										.equals("ROLE_SELLER")) {
									ImageLoader
											.getInstance()
											.displayImage(
													"http://203.0.113.10:8087/file"
															+ bgpath,
													userbackground,
													ImageLoaderUtils
															.getBackgroundSeller());
								} else if (userbasentity.authorityEnum
										.equals("ROLE_BROKER")) {
									ImageLoader
											.getInstance()
											.displayImage(
													"http://203.0.113.10:8087/file"
															+ bgpath,
													userbackground,
													ImageLoaderUtils
															.getBackgroundjingjiren());
								} else if (userbasentity.authorityEnum
										.equals("ROLE_CONSULTANT")) {
									ImageLoader
											.getInstance()
											.displayImage(
													"http://203.0.113.10:8087/file"
															+ bgpath,
													userbackground,
													ImageLoaderUtils
															.getBackgroundDaikuan());
								}
							} else {
								ImageLoader
										.getInstance()
										.displayImage(
												"http://203.0.113.10:8087/file"
														+ bgpath,
												userbackground,
												ImageLoaderUtils
														.getBackgroundBuyer());
							}
							// A background change is committed to the server at once, unlike the
							// avatar, which waits for save.
							if (TextUtil.isValidate(bgpath)) {
								changeBg(LMSharedPref.getAppInfo().getUid(),
										bgpath);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		localAsyncTask.execute(path);
	}

	/**
	 * Posts uid and bgpath through MyInfoService.getChangeBackground. On a 200 code it shows a
	 * toast and reloads the cached user info; otherwise it shows the error toast. The page stays
	 * open either way.
	 */
	private void changeBg(final String uid, final String bgpath) {
		AsyncTask<String, Void, String> localAsyncTask = new AsyncTask<String, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.getChangeBackground(params[0], params[1]);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dismissLoading();
				try {
					JSONObject obj = new JSONObject(result);
					int jsoncode = obj.getInt("code");
					if (jsoncode == 200) {
						toast("修改背景图片成功！");
						LMSharedPref.getUserInfo(LMSharedPref.getAppInfo()
								.getUid(), LMSharedPref.getAppInfo()
								.getMineToken());
					} else {
						toast("服务端出现异常，请求数据失败！");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					toast("服务端出现异常，请求数据失败！");
				}

			}

		};
		localAsyncTask.execute(uid, bgpath);

	}

	private WheelView year;

	private WheelView month;

	private WheelView day;

	/**
	 * The wheels start at 1996-01-01. mMonth is zero-based and mDay one-based, matching the +1 in
	 * getDataPick.
	 */
	private int mYear = 1996;

	private int mMonth = 0;

	private int mDay = 1;

	View view = null;

	/**
	 * The year wheel spans 1950 to the current year, so wheel index = year − 1950. The starting
	 * date selects item 46 (1996), month item 0 and day item 0. Month and day labels are
	 * zero-padded by "%02d", but the text written on scroll is not, for example "1996-1-1".
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int curDate = mDay;

		view = inflater.inflate(R.layout.wheel_date_picker, null);

		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				this, 1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
				this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel is sized from the starting year and month, and resized when the year or
		// month wheel stops.
		initDay(curYear, curMonth);
		day.setCyclic(false);
		day.addScrollingListener(scrollListener);

		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		return view;
	}

	/**
	 * When the year or month wheel stops, the day wheel is rebuilt for that month and the selected
	 * day is clamped. For example, day item 30 (the 31st) after moving to February 1997 becomes
	 * item 27, the 28th. A stop of any wheel rewrites the birth date text from all three wheels.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			if (wheel != day) {
				int maxDay = getDay(year.getCurrentItem() + 1950, month.getCurrentItem() + 1);
				initDay(year.getCurrentItem() + 1950, month.getCurrentItem() + 1);
				if (day.getCurrentItem() >= maxDay) {
					day.setCurrentItem(maxDay - 1);
				}
			}
			dateOfBirthShowTv
					.setText(new StringBuilder().append(year.getCurrentItem() + 1950).append("-")
							.append(month.getCurrentItem() + 1).append("-")
							.append(day.getCurrentItem() + 1));
		}
	};

	/**
	 * 初始化day
	 * 
	 * @param arg1
	 * @param arg2
	 */
	private void initDay(int arg1, int arg2) {
		// Replaces the day adapter with the range 1 to getDay(year, month). The current item is
		// not adjusted here, so the scroll listener clamps it afterwards.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
				1, getDay(arg1, arg2), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	/**
	 * Every year divisible by 4 counts as a leap year, so 1996 and 2000 give February 29 days and
	 * 1997 gives 28. Months 1, 3, 5, 7, 8, 10 and 12 give 31, and all other months give 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

}
