/*
 * Shows the signed-in loan manager's own profile: Chinese, English and appellation text, avatar
 * and background image, plus rows that open screens for each part of the profile. The user record
 * is read from LMSharedPref in findViewById and again in onResume, and uPdataui copies it into the
 * views each time, so changes made in child screens show on return. onClick maps each row id to a
 * target activity and its extras. The show-page button fetches the user's own public detail on an
 * AsyncTask and opens the detail screen with the result. initListener needs findViewById to have
 * run first, because it uses the personTv and showMinePageBtn fields that findViewById assigns.
 */
package com.veltatia.americanbroker.activity.mine.loan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.BrokerBasicDataActivity;
import com.veltatia.americanbroker.activity.mine.BrokerQualificationCertificateActivity;
import com.veltatia.americanbroker.activity.mine.LoanProfessionalExperienceActivity;
import com.veltatia.americanbroker.activity.mine.LoanProgramActivity;
import com.veltatia.americanbroker.activity.mine.OtherNoteActivity;
import com.veltatia.americanbroker.activity.mine.SetCenterActivity;
import com.veltatia.americanbroker.activity.search.SearchResultLoanDetailActivity;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

/**
 * (贷款经理) 个人资料
 */
public class LoanOnselfInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView basicDataTv;
	private TextView certificationsTv;
	private TextView loanProgramTv;
	private TextView questionPayAttentionTv;
	private TextView peoplePayAttentionTv;
	private TextView professionalExperienceTv;
	private TextView myAnswerTv;
	private TextView qualificationTv;
	private TextView honorTv;
	private TextView personTv;
	private TextView chName, engName, nickName;
	private ImageView headImage, userbackground;
	/**
	 * Cached user record; onClick reads its userConsultantPojo to pass the current plan and
	 * explanation text to OtherNoteActivity.
	 */
	private UserBaseiEntity userbasentity;
	private LinearLayout layout;
	private RelativeLayout bgrea;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.loadonselfinfo_layout);
	}

	@Override
	protected void findViewById() {
		userbasentity = LMSharedPref.getUserBasicinfo();
		userbackground = (ImageView) findViewById(R.id.userbackground);
		chName = (TextView) findViewById(R.id.chinese_name_tv);
		engName = (TextView) findViewById(R.id.english_name_tv);
		nickName = (TextView) findViewById(R.id.call_tv);
		headImage = (ImageView) findViewById(R.id.headimage);
		basicDataTv = (TextView) findViewById(R.id.basic_data_tv);
		honorTv = (TextView) findViewById(R.id.certificate_of_honor);
		qualificationTv = (TextView) findViewById(R.id.qualification_certificate_of_honor);
		showMinePageBtn = (Button) findViewById(R.id.show_mine_page_btn);
		personTv = (TextView) findViewById(R.id.professional_explanation);
		layout = (LinearLayout)findViewById(R.id.bglin);
		bgrea = (RelativeLayout)findViewById(R.id.bgrea);
		// The banner layout, its background image and the overlay layout all get the same height,
		// about 7/16 of the screen width. Integer division runs first: a 1080 px width gives
		// 1080/16 = 67, times 7 = 469 px.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams lp1 = bgrea.getLayoutParams();
		lp1.height = dm.widthPixels/16 * 7;
		bgrea.setLayoutParams(lp1);
		ViewGroup.LayoutParams lp2 = userbackground.getLayoutParams();
		lp2.height = dm.widthPixels/16 * 7;
		userbackground.setLayoutParams(lp2);
		ViewGroup.LayoutParams lp3 = layout.getLayoutParams();
		lp3.height = dm.widthPixels/16 * 7;
		layout.setLayoutParams(lp3);
		// First fill of the views from the record just read.
		uPdataui(userbasentity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the cache rather than reusing the field, so edits saved by child screens are
		// picked up.
		userbasentity = LMSharedPref.getUserBasicinfo();
		uPdataui(userbasentity);
	}
	
	/**
	 * A null record leaves the views unchanged. The appellation goes into nickName, or is cleared,
	 * the same way in all three branches; only the Chinese name depends on the privacy setting.
	 */
	private void uPdataui(UserBaseiEntity ube){
		if (ube != null) {
			if (TextUtil.isValidate(ube.usernameZh)) {
				if (LMSharedPref.getPrivcyset().openShowNameEnums != null 
						&& LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
					// With the "姓氏+称谓" privacy option only the first character is shown, e.g.
					// "王小明" becomes "王".
					chName.setText(ube.usernameZh.substring(0, 1));
					if (TextUtil.isValidate(ube.appellation)) {
						nickName.setText(ube.appellation);
					} else {
						nickName.setText("");
					}
				} else {
					chName.setText(ube.usernameZh);
					if (TextUtil.isValidate(ube.appellation)) {
						nickName.setText(ube.appellation);
					} else {
						nickName.setText("");
					}
				}
			} else {
				chName.setText("");
				if (TextUtil.isValidate(ube.appellation)) {
					nickName.setText(ube.appellation);
				} else {
					nickName.setText("");
				}
			}
			if (TextUtil.isValidate(ube.usernameEn)) {
				engName.setText(ube.usernameEn);
			} else {
				engName.setText("");
			}
				//设置用户头像
	        	ImageLoader.getInstance().displayImage(ube.avatar, headImage, ImageLoaderUtils.getHeadOptions());
	        	//用户个人主页背景图片
	        	ImageLoader.getInstance().displayImage(ube.background, userbackground, ImageLoaderUtils.getBackgroundDaikuan());
		}
	}

	/**
	 * Assigned in findViewById and used in initListener.
	 */
	Button showMinePageBtn;

	@Override
	protected void initListener() {
		// All six row ids registered here, and personTv's id, have a matching case in onClick.
		findViewById(R.id.basic_data_tv).setOnClickListener(this);
		
		findViewById(R.id.professional_experience_tv).setOnClickListener(this);
		findViewById(R.id.certifications_tv).setOnClickListener(this);
		findViewById(R.id.loan_program_tv).setOnClickListener(this);

		findViewById(R.id.qualification_certificate_of_honor).setOnClickListener(this);
		findViewById(R.id.certificate_of_honor).setOnClickListener(this);
		personTv.setOnClickListener(this);
		// show_mine_page_btn
		showMinePageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the user's own uid as the target, so the detail screen shows this user's
				// public page.
				getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));
			}
		});
	}

	@Override
	protected void initView() {
		setImageBackShow(true);
		this.setActivityTitle("个人资料");
		setRightButtonShow(true);
		setLeftButtonShow(true);
		// rightBtn comes from the base class; here it opens the settings center.
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoanOnselfInfoActivity.this,SetCenterActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One Intent is filled per case, and startActivity runs once after the switch.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.basic_data_tv: // 基础数据
			// BrokerBasicDataActivity and BrokerQualificationCertificateActivity are reached with
			// usertype "loan".
			intent.setClass(this, BrokerBasicDataActivity.class).putExtra("usertype", "loan");
			break;
		case R.id.professional_experience_tv: // 经纪人从业经验
			intent.setClass(this, LoanProfessionalExperienceActivity.class);
			break;
		case R.id.certifications_tv: // 经纪人资质证明
			intent.setClass(this, BrokerQualificationCertificateActivity.class).putExtra("usertype", "loan");
			break;
		case R.id.loan_program_tv:
			intent.setClass(this, OtherNoteActivity.class);
			intent.putExtra("key", "plan");
			// displayString is added only when plan text exists, so OtherNoteActivity gets no such
			// extra for a missing or empty plan.
			if (userbasentity != null && userbasentity.userConsultantPojo != null && TextUtil.isValidate(userbasentity.userConsultantPojo.borrowingPlan)){
				intent.putExtra("displayString", userbasentity.userConsultantPojo.borrowingPlan);
			}
			break;
			case R.id.professional_explanation:
			// OtherNoteActivity is also used for the explanation text; the "key" extra ("plan" or
			// "info") tells the two uses apart.
			intent.setClass(this, OtherNoteActivity.class);
			intent.putExtra("key", "info");
			if (userbasentity != null && userbasentity.userConsultantPojo != null && TextUtil.isValidate(userbasentity.userConsultantPojo.explanation) ){
				intent.putExtra("displayString", userbasentity.userConsultantPojo.explanation);
			}
			break;
		case R.id.certificate_of_honor:
			// LoanProgramActivity serves both the honor and qualification rows, told apart by the
			// "key" extra.
			intent.setClass(this, LoanProgramActivity.class);
			intent.putExtra("key", "honor");
			break;
		case R.id.qualification_certificate_of_honor:
			intent.setClass(this, LoanProgramActivity.class);
			intent.putExtra("key", "qualification");
			break;
		}

		startActivity(intent);
	}
	
	/**
	 * Shows the loading indicator, fetches off the main thread, then dismisses it and either opens
	 * the detail screen or shows a toast.
	 */
	private void getSearchDetailData(final String getUid) {
		new AsyncTask<String, Void, GetDetailUserBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected GetDetailUserBean doInBackground(String... params) {
				// Sends the session token and the viewer's uid together with the target uid; from
				// this screen the two uids are the same.
				return SearchService.getSearchDetailData(LMSharedPref.getAppInfo().getMineToken(), LMSharedPref.getAppInfo().getUid(), getUid);
			}

			@Override
			protected void onPostExecute(GetDetailUserBean result) {
				super.onPostExecute(result);
				dismissLoading();
				// A null result is reported with a short "服务器异常" (server exception) toast and no
				// navigation.
				if (result != null) {
					Intent intent = new Intent();
					intent.putExtra("brokerDetail", result);
					// The detail screen is opened with key "hint" and the fetched bean as the
					// "brokerDetail" extra.
					intent.putExtra("key", "hint");
					intent.setClass(LoanOnselfInfoActivity.this, SearchResultLoanDetailActivity.class);
					startActivity(intent);

				} else {
					Toast.makeText(LoanOnselfInfoActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}
}
