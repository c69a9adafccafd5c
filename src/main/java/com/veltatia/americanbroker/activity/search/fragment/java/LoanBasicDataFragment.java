/*
 * Fills a profile page from the UserBean in the fragment arguments. onCreateView binds every
 * TextView first, then setData copies fields from the bean and its consultant record in one pass.
 * The role value picks the suffix that the star label appends, and optional fields that fail
 * TextUtil.isValidate are blanked. Unit suffixes are added only to values that pass.
 * Comma-separated city ids are mapped to names through the city list in LMSharedPref. notFollowMe
 * overwrites the phone, WeChat and email views with a fixed placeholder, so it only sticks when
 * called after setData.
 */
package com.veltatia.americanbroker.activity.search.fragment.java;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoanBasicDataFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView motto_txt;
	private TextView numberTxt;
	private RatingBar ratingBar1;
	private TextView jobDateTv;
	private TextView workingDateTv;
	private TextView mandarinAbilityTv;
	private TextView accumulatedTurnoverTv;
	private TextView averageTurnoverTv;
	private TextView dateOfBirthPointTv;
	private TextView sexPointTv;
	private TextView phoneNumberTv;
	private TextView wechatNumberPointTv;
	private TextView brokerCompanyTv;
	private TextView officeAddressTv;
	private TextView serviceAddressTv;
	private TextView honorOfHistoryTv;
	private TextView addressTv;
	private TextView bigcity;
	private TextView serviececity;
	private TextView graduateInstitutionsTv;
	private TextView highestEducationTv;
	private TextView disciplineMajorTv;
	private TextView emailPointTv;
	protected LoadingDialog mLoadingDialog;
	private UserBean userbean;
	private TextView tv1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userbean=(UserBean) getArguments().getSerializable("userBean");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loan_basic_data, null);
		findViewById(view);
		initListener();
		initView();
		setData();
		return view;
	}
	/**
	 * Set in setData from the role value and then appended to the star label. For a role other
	 * than the two checked, it keeps its prior value, which starts as null.
	 */
	String authorityName;
	private void setData() {
		// Joins corporation and position with two spaces, for example "Acme" and "Agent" give
		// "Acme  Agent". The consultant record must be non-null, since every later step also
		// dereferences it.
		motto_txt.setText(userbean.getUserConsultantPojo().getCorporation() + "  " + userbean.getUserConsultantPojo().getPosition());
		// equals is called on the role value, so that value must not be null.
		if(userbean.getAuthorityEnum().equals("ROLE_BROKER")){
			authorityName="经纪人";
		}else if(userbean.getAuthorityEnum().equals("ROLE_CONSULTANT")){
			authorityName="贷款顾问";
		}
		// A null or empty rating leaves both the bar and the label unchanged. The bar takes the
		// value as a float. The label follows its whole part, 1 to 5, and is unchanged for any
		// other value.
		if (userbean.getRating() != null && !userbean.getRating().equals("")) {
			// A non-numeric string makes parseFloat throw NumberFormatException, which escapes
			// setData.
			float rating = Float.parseFloat(userbean.getRating());
			ratingBar1.setRating(rating);
			switch ((int) rating) {
			case 1:
				numberTxt.setText("一星"+authorityName);
				break;
			case 2:
				numberTxt.setText("二星"+authorityName);
				break;
			case 3:
				numberTxt.setText("三星"+authorityName);
				break;
			case 4:
				numberTxt.setText("四星"+authorityName);
				break;
			case 5:
				numberTxt.setText("五星"+authorityName);
				break;
			default:
				break;
			}
		}

		// An invalid job date also hides tv1, so the label beside it disappears together with the
		// empty value.
		if (TextUtil.isValidate(userbean.getUserConsultantPojo().getJobDate())) {
			jobDateTv.setText(userbean.getUserConsultantPojo().getJobDate());
		}else{
			jobDateTv.setText("");
			tv1.setVisibility(View.GONE);
		}
		if (TextUtil.isValidate(userbean.getUserConsultantPojo().getWorkingDate())) {
			// The year suffix is added only to a valid value, for example "5" becomes "5 年".
			workingDateTv.setText(userbean.getUserConsultantPojo().getWorkingDate() + " 年");
		}else{
			workingDateTv.setText("");
		}
		// Set without validation, unlike the neighbouring fields.
		mandarinAbilityTv.setText(userbean.getUserConsultantPojo().getMandarineEnums());
		// Counts are shown as given, followed by a unit suffix, for example "120" becomes "120
		// 万美元".
		if (TextUtil.isValidate(userbean.getUserConsultantPojo().getMoneyCount())) {
			accumulatedTurnoverTv.setText(userbean.getUserConsultantPojo().getMoneyCount() + " 万美元");
		}else{
			accumulatedTurnoverTv.setText("");
		}
		if (TextUtil.isValidate(userbean.getUserConsultantPojo().getMoneyAvg())) {
			averageTurnoverTv.setText(userbean.getUserConsultantPojo().getMoneyAvg() + " 万美元");
		}else{
			averageTurnoverTv.setText("");
		}
		dateOfBirthPointTv.setText(userbean.getDateBirth());
		sexPointTv.setText(userbean.getAppellation());	

		phoneNumberTv.setText(userbean.getUsername());
		wechatNumberPointTv.setText(userbean.getWechatAccount());
		brokerCompanyTv.setText(userbean.getUserConsultantPojo().getCorporation());
		officeAddressTv.setText(userbean.getUserConsultantPojo().getLocation());//办公地址
		honorOfHistoryTv.setText(userbean.getUserConsultantPojo().getHonor());//历史荣誉
		addressTv.setText(userbean.getLocation());//居住地
		graduateInstitutionsTv.setText(userbean.getUserConsultantPojo().getGraduatedCollege());//毕业院校
		highestEducationTv.setText(userbean.getUserConsultantPojo().getEducationalHistory());//最高学历
		disciplineMajorTv.setText(userbean.getUserConsultantPojo().getSpeciality());//学科专业
		emailPointTv.setText(userbean.getEmail());//电子邮箱
		serviececity.setText(userbean.getUserConsultantPojo().getServiceArea());//服务范围
		//将城市ID转换为城市名
		if(userbean.getUserConsultantPojo().getCityIds()!=null){
		String substring=userbean.getUserConsultantPojo().getCityIds();
		String[] split = substring.split(",");
		String citystring="";
		for (String s : split) {
			// The choice info is fetched again for every id, so the city list must be present in
			// LMSharedPref before this view is built.
			for (BasicChoiceBean_Run.CityName cityName: LMSharedPref.getChoiceInfo().getCityPojoList()) {
				if(s.equals(cityName.id)){
					citystring=citystring+cityName.cityNameZh+",";
					break;
				}
			}
		}
		// Removes the trailing comma. If nothing matched, the string stays empty and the view is
		// cleared.
		if (citystring.length() > 0) {
			citystring=citystring.substring(0, citystring.length()-1);
		}
		bigcity.setText(citystring);
	}
}

	/**
	 * Must run before setData and before notFollowMe, because both write to these fields without
	 * null checks.
	 */
	private void findViewById(View view) {
		motto_txt = (TextView) view.findViewById(R.id.motto_txt);
		numberTxt = (TextView) view.findViewById(R.id.number_txt);
		ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);
		jobDateTv = (TextView) view.findViewById(R.id.jobDate_tv);
		workingDateTv = (TextView) view.findViewById(R.id.workingDate_tv);
		mandarinAbilityTv = (TextView) view.findViewById(R.id.mandarin_ability_tv);
		accumulatedTurnoverTv = (TextView) view.findViewById(R.id.accumulated_turnover_tv);// 累计成交
		averageTurnoverTv = (TextView) view.findViewById(R.id.average_turnover_tv);// 平均成交
		dateOfBirthPointTv = (TextView) view.findViewById(R.id.date_of_birth_point_tv);// 出生年月日
		sexPointTv = (TextView) view.findViewById(R.id.sex_point_tv);// 性别
		phoneNumberTv = (TextView) view.findViewById(R.id.phone_number_tv);// 电话
		wechatNumberPointTv = (TextView) view.findViewById(R.id.wechat_number_point_tv);// 微信
		brokerCompanyTv = (TextView) view.findViewById(R.id.broker_company_tv);// 经纪公司
		officeAddressTv = (TextView) view.findViewById(R.id.office_address_tv);// 办公地址
		serviceAddressTv = (TextView) view.findViewById(R.id.service_address_tv);// 服务地址
		honorOfHistoryTv = (TextView) view.findViewById(R.id.honor_of_history_tv);// 历史荣誉
		addressTv = (TextView) view.findViewById(R.id.residential_city_point_tv);// 居住地
		graduateInstitutionsTv = (TextView) view.findViewById(R.id.graduate_institutions_tv);// 毕业院校
		highestEducationTv = (TextView) view.findViewById(R.id.highest_education_tv);// 最高学历
		disciplineMajorTv = (TextView) view.findViewById(R.id.discipline_major_tv);// 学科专业
		emailPointTv = (TextView) view.findViewById(R.id.email_point_tv);// 邮箱
		bigcity=(TextView) view.findViewById(R.id.bigcity_address_tv);
		serviececity=(TextView) view.findViewById(R.id.serviewec_address_tv);
		tv1 = (TextView) view.findViewById(R.id.textView1_loan);
		
		
	}

	private void initListener() {
	}

	private void initView() {
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String str = df.format(new Date());
		return str;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 显示正在加载
	 *
	 * @param isCanCancel
	 */
	public void showLoading(boolean isCanCancel) {
		// Creates the dialog lazily from the attached activity and reuses it afterwards. Only its
		// cancelability changes between calls.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(getActivity());
		}
		mLoadingDialog.setCancelable(isCanCancel);
		mLoadingDialog.show();
	}

	/**
	 * 取消loading
	 */
	public boolean dismissLoading() {
		// True only when a showing dialog was dismissed, and false when none exists or it is
		// already hidden.
		if ((mLoadingDialog != null) && (mLoadingDialog.isShowing())) {
			mLoadingDialog.dismiss();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Replaces the three contact fields with a fixed placeholder. It needs the views bound by
	 * onCreateView, and a later setData run would restore the real values.
	 */
	public void notFollowMe() {
		phoneNumberTv.setText("保密");
		wechatNumberPointTv.setText("保密");
		emailPointTv.setText("保密");
	}
}
