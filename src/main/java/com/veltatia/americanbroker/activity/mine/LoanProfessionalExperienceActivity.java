/*
 * Lets a consultant view and edit their professional-experience profile. findViewById reads cached
 * user and city-choice data, sizes the header, attaches input tidying and fills the form through
 * upMenu. Service area, honors and cities are edited in other screens, whose results come back
 * through onActivityResult. On save, saveOnclick collects the field texts, and changePosiion maps
 * city names back to ids and posts everything to the server. On success it refreshes cached user
 * info and closes. basicChoice and userbasentity are read only in findViewById but used by upMenu
 * and changePosiion, so findViewById must run before either.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.net.HttpclintManager;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanProfessionalExperienceActivity extends BaseActivity implements android.view.View.OnClickListener {

	private TextView chName, engName, nickName, city;
	private ImageView headImage, userbackground;
	/**
	 * Form fields whose texts are sent on save as corporation, position, workingDate, moneyCount,
	 * moneyAvg, serviceArea, location and honor.
	 */
	private EditText  bank, position, worktime, succmoney, oncemoney, serviceadd, workadd, honor;
	private UserBaseiEntity userbasentity;
	private RelativeLayout bgrea;
	/**
	 * Cached city list, used both to turn stored city ids into names and to turn displayed names
	 * back into ids.
	 */
	private BasicChoiceBean basicChoice;
	private LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_personal_loan_professional_experience);
		setNeedBackGesture(true);

	}

	@Override
	protected void findViewById() {
		// Must hold a non-null cityPojoList before upMenu or changePosiion walk it.
		basicChoice = LMSharedPref.getChoiceInfo();
		city = (TextView) findViewById(R.id.service_city_show_tv);
		userbasentity = LMSharedPref.getUserBasicinfo();

		userbackground = (ImageView) findViewById(R.id.userbackground);
		chName = (TextView) findViewById(R.id.chinese_name_tv);
		engName = (TextView) findViewById(R.id.english_name_tv);
		nickName = (TextView) findViewById(R.id.call_tv);
		headImage = (ImageView) findViewById(R.id.headimage);
		worktime = (EditText) findViewById(R.id.working_time);// 工龄
		layout = (LinearLayout) findViewById(R.id.bglin);
		bgrea = (RelativeLayout) findViewById(R.id.bgrea);
		// The header container, its background image and the overlay layout all get the same
		// height, computed from the screen width.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams layoutParams = bgrea.getLayoutParams();
		// Seven sixteenths of the width, with integer division first: a width of 1080 px gives
		// 1080 / 16 = 67, times 7 = 469.
		layoutParams.height = dm.widthPixels / 16 * 7;
		bgrea.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams laP = userbackground.getLayoutParams();
		laP.height = dm.widthPixels / 16 * 7;
		userbackground.setLayoutParams(laP);
		ViewGroup.LayoutParams Pr = layout.getLayoutParams();
		Pr.height = dm.widthPixels / 16 * 7;
		layout.setLayoutParams(Pr);
		worktime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtil.isValidate(s.toString())) {
					// Drops one leading zero per pass: "05" becomes "5". For "007" the setText
					// below re-enters this watcher with "07", which then becomes "7". A lone "0"
					// is kept because the length must be at least 2.
					if (s.toString().length() >= 2 && s.toString().substring(0, 1).equals("0")) {
						String con = s.toString().substring(1, s.toString().length());
						worktime.setText(con);
						// Puts the cursor back at the end of the shortened text so typing
						// continues after it.
						worktime.setSelection(con.length());
					}

				}
			}
		});
		succmoney = (EditText) findViewById(R.id.succ_money);// 成功交易额
		succmoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtil.isValidate(s.toString())) {
					// Only a bare "." is rewritten, to "0." with the cursor at index 2 after it.
					// Input such as "1." passes unchanged.
					if ((s.toString()).equals(".")) {
						succmoney.setText("0.");
						succmoney.setSelection(2);
					}

				}
			}
		});
		
		oncemoney = (EditText) findViewById(R.id.once_money);// 平均交易额
		oncemoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtil.isValidate(s.toString())) {
					// Same rule as the total amount field: a lone "." becomes "0.".
					if ( (s.toString()).equals(".")) {
						oncemoney.setText("0.");
						oncemoney.setSelection(2);
					}

				}
			}
		});
		bank = (EditText) findViewById(R.id.bank);// 公司
		position = (EditText) findViewById(R.id.position);// 职位
		workadd = (EditText) findViewById(R.id.address);// 公司地址
		serviceadd = (EditText) findViewById(R.id.serviceadd);// 服务范围
		honor = (EditText) findViewById(R.id.honor);// 荣誉成就

		// Service area and honors are edited in BrokerMottoActivity, which gets the current text.
		// Request codes 87 and 89 tell the two replies apart in onActivityResult.
		serviceadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(LoanProfessionalExperienceActivity.this, BrokerMottoActivity.class);
				intent.putExtra("key", "serviceadd");
				intent.putExtra("getString", serviceadd.getText().toString());
				startActivityForResult(intent, 87);
			}

		});
		honor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(LoanProfessionalExperienceActivity.this, BrokerMottoActivity.class);
				intent.putExtra("key", "honor");
				intent.putExtra("getString", honor.getText().toString());
				startActivityForResult(intent, 89);
			}

		});
       // Runs last, so every view above exists before the form is filled.
       upMenu(userbasentity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
         // The result code is not examined. A reply without a valid "remark" or "cityname" extra
         // leaves the field as it was.
         if(requestCode == 87){
 			if (data != null) {

				String con = data.getStringExtra("remark");
				if (TextUtil.isValidate(con)) {
					serviceadd.setText(con);

				}

			}
         }else if(requestCode == 89){
			if (data != null) {

				String con = data.getStringExtra("remark");
				if (TextUtil.isValidate(con)) {
					honor.setText(con);

				}

			}
         }else if(requestCode == 103){
 			if (data != null) {

 				// The picker's display text goes straight into the city field, which saving later
 				// maps back to ids by name.
 				String cityname = data.getStringExtra("cityname");
 				if (TextUtil.isValidate(cityname)) {
 					city.setText(cityname);

 				}

 			}
         }
	}
	private void upMenu(UserBaseiEntity basentity) {
		// Only ever called with this same field, so this check also covers the parameter.
		if (userbasentity != null) {
			if (basentity.userConsultantPojo != null && TextUtil.isValidate(basentity.userConsultantPojo.cityIds)) {
				// Each stored id is looked up in the city list, and its Chinese name is appended
				// with a comma. Ids with no match are skipped. For "3,5" matching cities A and B,
				// name becomes "A,B,", and the trailing comma is cut to give "A,B".
				String[] cityIdArray = basentity.userConsultantPojo.cityIds.split(",");
				String name = "";
				for (int i = 0; i < cityIdArray.length; i++) {
					for (BasicChoiceBean_Run.CityName cityName : basicChoice.cityPojoList) {
						if (cityName.id.equals(cityIdArray[i])) {
							name = name + cityName.cityNameZh + ",";
							break;
						}
					}
				}
				city.setText(name.length() > 0 ? name.substring(0, name.length() - 1) : name);
			}


			if (TextUtil.isValidate(basentity.usernameZh)) {
				// Under the surname-plus-title privacy setting, only the first character of the
				// Chinese name is shown. The title is set in every branch when valid and cleared
				// otherwise.
				if (LMSharedPref.getPrivcyset().openShowNameEnums != null && LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
					chName.setText(basentity.usernameZh.substring(0, 1));
					if (TextUtil.isValidate(basentity.appellation)) {
						nickName.setText(basentity.appellation);
					} else {
						nickName.setText("");
					}
				} else {
					chName.setText(basentity.usernameZh);
					if (TextUtil.isValidate(basentity.appellation)) {
						nickName.setText(basentity.appellation);
					} else {
						nickName.setText("");
					}
				}
			} else {
				chName.setText("");
				if (TextUtil.isValidate(basentity.appellation)) {
					nickName.setText(basentity.appellation);
				} else {
					nickName.setText("");
				}
			}
			if (TextUtil.isValidate(basentity.usernameEn)) {
				engName.setText(basentity.usernameEn);
			} else {
				engName.setText("");
			}
			ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
			// Image options follow the role. An unrecognised non-empty role loads no background,
			// and an empty role uses the buyer options.
			if (TextUtil.isValidate(basentity.authorityEnum)) {
				if (basentity.authorityEnum.equals("ROLE_BUYER")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
				} else if (basentity.authorityEnum.equals("ROLE_SELLER")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundSeller());
				} else if (basentity.authorityEnum.equals("ROLE_BROKER")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundjingjiren());
				} else if (basentity.authorityEnum.equals("ROLE_CONSULTANT")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundDaikuan());
				}
			} else {
				ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
			}
			if (basentity.userConsultantPojo != null) {
				UserBaseiEntity.Consultant agent = basentity.userConsultantPojo;
				  // Stored values carry unit suffixes, "年" for years and "美元" for US dollars. They
				  // are stripped so the fields hold bare numbers, and the cursor is placed at the
				  // end.
				  if(TextUtil.isValidate(agent.workingDate)){
					worktime.setText(agent.workingDate.replaceAll("年", ""));// 工龄
					worktime.setSelection(agent.workingDate.replaceAll("年", "").length());
				  }else{
					  worktime.setText("");
				  }

				  if(TextUtil.isValidate(agent.moneyCount)){
					succmoney.setText(agent.moneyCount.replaceAll("美元", ""));// 成功交易额
					succmoney.setSelection(agent.moneyCount.replaceAll("美元", "").length());
				  }else{
					  succmoney.setText("");
				  }
				
				  if(TextUtil.isValidate(agent.moneyAvg)){
					oncemoney.setText(agent.moneyAvg.replaceAll("美元", ""));// 平均交易额
					oncemoney.setSelection(agent.moneyAvg.replaceAll("美元", "").length());
				  }else{
					  oncemoney.setText("");
				  }
				
				  if(TextUtil.isValidate(agent.corporation)){
					bank.setText(agent.corporation);// 公司
					bank.setSelection(agent.corporation.length());
				  }else{
					  bank.setText("");
				  }
				  if(TextUtil.isValidate(agent.position)){
					position.setText(agent.position);// 职位
					position.setSelection(agent.position.length());
				  }else{
					  position.setText("");
				  }
				  if(TextUtil.isValidate(agent.location)){
					workadd.setText(agent.location);// 公司地址
					workadd.setSelection(agent.location.length());
				  }else{
					  workadd.setText("");
				  }
				  if(TextUtil.isValidate(agent.serviceArea)){
					serviceadd.setText(agent.serviceArea);// 服务范围
					serviceadd.setSelection(agent.serviceArea.length());
				  }else{
					  serviceadd.setText("");
				  }
				  if(TextUtil.isValidate(agent.honor)){
					honor.setText(agent.honor);// 荣誉成就
					honor.setSelection(agent.honor.length());
				  }else{
					  honor.setText("");
				  }
			}
		}
	}
	@Override
	protected void saveOnclick() {
		super.saveOnclick();
		// The city is sent as its displayed comma-joined names; changePosiion converts them back
		// to ids.
		changePosiion(city.getText().toString(), worktime.getText().toString(),
				succmoney.getText().toString(), oncemoney.getText().toString(), bank.getText().toString(),
				position.getText().toString(), workadd.getText().toString(), serviceadd.getText().toString(),
				honor.getText().toString());
	}

	private void changePosiion(String cityid, String workingDate, String moneyCount, String moneyAvg,
			String corporation, String position, String location, String serviceArea, String honor) {
		String city = "";
		// Each name is matched against cityNameZh, and the first hit's id is appended with a
		// comma. Names not found in the list are dropped, and the trailing comma is cut when
		// building cityIds.
		String[] cityNameArray = cityid.split(",");

		// Map the displayed city names back to their ids
		for (int i = 0; i < cityNameArray.length; i++) {

			for (BasicChoiceBean_Run.CityName cityName : basicChoice.cityPojoList) {

				if (cityName.cityNameZh.equals(cityNameArray[i])) {
					city = city + cityName.id + ",";
					break;
				}
			}

		}

		RequestParams params = new RequestParams();
		params.put("workingDate", workingDate);
		params.put("moneyCount", moneyCount);
		params.put("moneyAvg", moneyAvg);
		params.put("corporation", corporation);
		params.put("location", location);
		params.put("serviceArea", serviceArea);
		params.put("position", position);
		params.put("honor", honor);
		params.put("cityIds", city.length() > 0 ? city.substring(0, city.length() - 1) : city);
		// The uid goes in the body along with the token, and is also placed in the URL path.
		params.put("uid", LMSharedPref.getAppInfo().getUid());
		params.put("token", LMSharedPref.getAppInfo().getMineToken());
		HttpclintManager.getIns().post("http://203.0.113.10:8087/usa-zhumeiguo-api/v1/user/" + LMSharedPref.getAppInfo().getUid() + "/updateData", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The indicator shown here is dismissed in onFinish, which the library
						// calls after success or failure alike.
						showLoading();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Only a body code of 200 counts as success. The cached user info is
							// then requested again with the same uid and token, and the screen
							// closes. Any other code, or an HTTP failure, shows the
							// connection-error toast. A body without an int "code" is only logged,
							// and the form stays open.
							if (200 == response.getInt("code")) {
								toast("修改成功!");
								LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
								onBackPressed();
							} else {
								toast("连接服务器异常，请稍后重试！");

							}

						} catch (JSONException e) {
							e.printStackTrace();

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);

						toast("连接服务器异常，请稍后重试！");
					}
				});

	}

	@Override
	protected void initListener() {
		city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Request code 103 sends the chosen city text back through onActivityResult. The
				// "loan2" value is passed to the picker under "cityactype".
				Intent intent = new Intent(getApplicationContext(), CityChoiceActivity.class);
				startActivityForResult(intent.putExtra("cityactype", "loan2"), 103);
			}
		});

	}

	@Override
	protected void initView() {
		// Turns on the base class save control, hides the right button and sets the title "执业经历"
		// (professional experience).
		setSaveDisplay(true);
		setRightButtonShow(false);
		setActivityTitle("执业经历");
	}
	/**
	 * Does nothing; the clicks this screen handles go to the anonymous listeners set in
	 * findViewById and initListener.
	 */
	@Override
	public void onClick(View view) {
	}

}
