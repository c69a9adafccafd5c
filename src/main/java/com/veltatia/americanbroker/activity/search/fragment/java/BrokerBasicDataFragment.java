/*
 * Shows a broker's or loan consultant's profile. onCreate takes a UserBean from the fragment
 * arguments and the cached choice lists from LMSharedPref. onCreateView inflates the layout, binds
 * each view into a field, then fills the views from those two objects in setData. Filling runs
 * inside a try/catch, so the first exception (a non-numeric turnover, for example) leaves the
 * remaining views as the layout defines them. The loading-dialog helpers and notFollowMe work on
 * state set up by these steps, and notFollowMe must run after onCreateView has bound the views.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.StringUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BrokerBasicDataFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView tv1;
	private View marklin;
	private LinearLayout onselfmark;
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
	private TextView businessExpertiseTv;
	private TextView honorOfHistoryTv;
	private TextView graduateInstitutionsTv;
	private TextView highestEducationTv;
	private TextView disciplineMajorTv;
	private TextView emailPointTv;
	private TextView bigcitytext;
	private TextView broncitytext;
	private TextView livecitytext;
	private TextView bigcity;
	protected LoadingDialog mLoadingDialog;
	private UserBean userbean;
	private BasicChoiceBean basicChoniceBean;
	private RatingBar ratingBar1;
	private TextView numberTxt,motto_txt;
	/**
	 * Role name appended to the star label. It is set in setData for the two known roles and left
	 * unchanged for any other role.
	 */
	String authorityName;
	/**
	 * Broker标签
	 */
	private TextView tag1,tag2,tag3,tag4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments holding a UserBean under "userBean". A fragment created without
		// arguments gets null from getArguments(), and this line throws.
		userbean=(UserBean) getArguments().getSerializable("userBean");
		// Holds the city list that setData searches to turn the broker's city id into a Chinese
		// name.
		basicChoniceBean=LMSharedPref.getChoiceInfo();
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
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_broker_basic_data, null);
		findViewById(view);
		initListener();
		// initListener and initView are empty, so setData is the only step that writes to the
		// views. Wrapping it means a bad field stops the filling but the view is still returned.
		initView();
		try {
			setData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void setData() throws Exception {
		// Hides the motto unless it passes TextUtil.isValidate and is not the literal text "null".
		// A shown motto is wrapped in curly quotes, so 诚信 becomes “诚信”.
		if(TextUtil.isValidate(userbean.getUserBrokerPojo().getMotto()) && !userbean.getUserBrokerPojo().getMotto().equals("null")){
			motto_txt.setVisibility(View.VISIBLE);
			motto_txt.setText("“"+userbean.getUserBrokerPojo().getMotto()+"”");
		}else{
			motto_txt.setVisibility(View.GONE);
		}
		// Picks the role name that is appended to the star label below. Any role other than these
		// two leaves authorityName unchanged.
		if (userbean.getAuthorityEnum().equals("ROLE_BROKER")) {// 判断角色身份
			authorityName="经纪人";
		}else if(userbean.getAuthorityEnum().equals("ROLE_CONSULTANT")){
			authorityName="贷款顾问";
		}
		if(userbean.getRating()!=null && !userbean.getRating().equals("")){
			// The bar takes the rating as a float, and the label uses its whole-star part. "4" gives 四星
			// plus the role name. "4.5" also gives 四星. Whole parts outside 1–5
			// leave the label unchanged.
			ratingBar1.setRating(Float.parseFloat(userbean.getRating()));
			switch ((int) Float.parseFloat(userbean.getRating())) {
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
		// An invalid job date clears the text and also hides tv1, which this method never makes
		// visible again.
		if(TextUtil.isValidate(userbean.getUserBrokerPojo().getJobDate())){
			jobDateTv.setText(userbean.getUserBrokerPojo().getJobDate());
		}else{
			jobDateTv.setText("");
			tv1.setVisibility(View.GONE);
		}
		// Only a value that passes TextUtil.isValidate gets the " 年" suffix, so "5" shows as "5
		// 年". Any other value is shown as it comes.
		if(!TextUtil.isValidate(userbean.getUserBrokerPojo().getWorkingDate())){
			workingDateTv.setText(userbean.getUserBrokerPojo().getWorkingDate());
		}else{
			workingDateTv.setText(userbean.getUserBrokerPojo().getWorkingDate()+" 年");
		}
		
		mandarinAbilityTv.setText(userbean.getUserBrokerPojo().getMandarineEnums());
		
		// The amount string goes through BigDecimal before formatting. A non-numeric value throws
		// NumberFormatException, which ends setData and leaves every later view unfilled.
		if(TextUtil.isValidate(userbean.getUserBrokerPojo().getMoneyCount())){
			accumulatedTurnoverTv.setText(StringUtils.bigDecimal2String(new BigDecimal(userbean.getUserBrokerPojo().getMoneyCount())) + " 万美元");
		}else{
			accumulatedTurnoverTv.setText("");
		}

		if(TextUtil.isValidate(userbean.getUserBrokerPojo().getMoneyAvg())){
			averageTurnoverTv.setText(StringUtils.bigDecimal2String(new BigDecimal(userbean.getUserBrokerPojo().getMoneyAvg())) + " 万美元");
		}else{
			averageTurnoverTv.setText("");
		}
		
		dateOfBirthPointTv.setText(userbean.getDateBirth());
		
		sexPointTv.setText(userbean.getAppellation());
		
		phoneNumberTv.setText(userbean.getUsername());
		
		wechatNumberPointTv.setText(userbean.getWechatAccount());
		
		brokerCompanyTv.setText(userbean.getUserBrokerPojo().getCorporation());
		
		officeAddressTv.setText(userbean.getUserBrokerPojo().getLocation());
		
		serviceAddressTv.setText(userbean.getUserBrokerPojo().getServiceArea());
		
		businessExpertiseTv.setText(userbean.getUserBrokerPojo().getSpecialty());
		
		honorOfHistoryTv.setText(userbean.getUserBrokerPojo().getHonor());
		
		graduateInstitutionsTv.setText(userbean.getUserBrokerPojo().getGraduatedCollege());
		
		highestEducationTv.setText(userbean.getUserBrokerPojo().getEducationalHistory());
		
		disciplineMajorTv.setText(userbean.getUserBrokerPojo().getSpeciality());
		
		emailPointTv.setText(userbean.getEmail());
		
		broncitytext.setText(userbean.getUserBrokerPojo().getBornInCityName());
		
		livecitytext.setText(userbean.getAddress());
		// Finds the first city whose id equals the broker's getCityIds() value and shows its
		// Chinese name. With no match, the view gets an empty string.
		String city="";
		for(BasicChoiceBean_Run.CityName cityName:basicChoniceBean.cityPojoList){
			if(cityName.id.equals(userbean.getUserBrokerPojo().getCityIds())){
				city=cityName.cityNameZh;
				break;
			}
		}
		bigcity.setText(city);
		/**
		 * 如果有标签
		 */
		if(userbean.getEachTagNames()!=null && !userbean.getEachTagNames().equals("")){
			marklin.setVisibility(View.GONE);
			onselfmark.setVisibility(View.VISIBLE);
			// The tag string is split on commas and only the first four pieces fill tag1 to tag4.
			// For example, "a,b" shows two tags and leaves tag3 and tag4 as they are, and the
			// default branch drops a fifth piece and any after it.
			String[] tagBeans = userbean.getEachTagNames().split(",");
			for (int i=0;i<tagBeans.length;i++){
				switch (i) {
				case 0:
					tag1.setText(tagBeans[i]);
					tag1.setVisibility(View.VISIBLE);
					break;
				case 1:
					tag2.setText(tagBeans[i]);
					tag2.setVisibility(View.VISIBLE);
					break;
				case 2:
					tag3.setText(tagBeans[i]);
					tag3.setVisibility(View.VISIBLE);
					break;
				case 3:
					tag4.setText(tagBeans[i]);
					tag4.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}else{
			// With no tags, marklin is shown in place of the tag row.
			marklin.setVisibility(View.VISIBLE);
			onselfmark.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds each view from the inflated layout. This must run before setData, which writes to
	 * these fields without null checks.
	 */
	private void findViewById(View view) {
		marklin=view.findViewById(R.id.marklin);
		onselfmark=(LinearLayout) view.findViewById(R.id.onselfmark);
		motto_txt=(TextView) view.findViewById(R.id.motto_txt);
		numberTxt=(TextView) view.findViewById(R.id.number_txt);
		ratingBar1=(RatingBar) view.findViewById(R.id.ratingBar1);
		jobDateTv=(TextView) view.findViewById(R.id.jobDate_tv);
		workingDateTv=(TextView) view.findViewById(R.id.workingDate_tv);
		mandarinAbilityTv=(TextView) view.findViewById(R.id.mandarin_ability_tv);
		accumulatedTurnoverTv=(TextView) view.findViewById(R.id.accumulated_turnover_tv);
		averageTurnoverTv=(TextView) view.findViewById(R.id.average_turnover_tv);
		dateOfBirthPointTv=(TextView) view.findViewById(R.id.date_of_birth_point_tv);
		sexPointTv=(TextView) view.findViewById(R.id.sex_point_tv);
		phoneNumberTv=(TextView) view.findViewById(R.id.phone_number_tv);
		wechatNumberPointTv=(TextView) view.findViewById(R.id.wechat_number_point_tv);
		brokerCompanyTv=(TextView) view.findViewById(R.id.broker_company_tv);
		officeAddressTv=(TextView) view.findViewById(R.id.office_address_tv);
		serviceAddressTv=(TextView) view.findViewById(R.id.service_address_tv);
		businessExpertiseTv=(TextView) view.findViewById(R.id.business_expertise_tv);
		honorOfHistoryTv=(TextView) view.findViewById(R.id.honor_of_history_tv);
		graduateInstitutionsTv=(TextView) view.findViewById(R.id.graduate_institutions_tv);
		highestEducationTv=(TextView) view.findViewById(R.id.highest_education_tv);
		disciplineMajorTv=(TextView) view.findViewById(R.id.discipline_major_tv);
		emailPointTv=(TextView) view.findViewById(R.id.email_point_tv);
		bigcitytext=(TextView) view.findViewById(R.id.bigcity);
		broncitytext=(TextView) view.findViewById(R.id.bron_city_name);
		livecitytext=(TextView) view.findViewById(R.id.live_city_name);
		bigcity=(TextView) view.findViewById(R.id.big_city_tv);
		tv1=(TextView) view.findViewById(R.id.textView1);
		tag1 = (TextView) view.findViewById(R.id.fragment_broker_tag1);
		tag2 = (TextView) view.findViewById(R.id.fragment_broker_tag2);
		tag3 = (TextView) view.findViewById(R.id.fragment_broker_tag3);
		tag4 = (TextView) view.findViewById(R.id.fragment_broker_tag4);
	}

	private void initListener() {

	}

	private void initView() {

	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		// Formats the current moment with the device's default locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
		String currentTime = df.format(new Date());
		return currentTime;
	}

	/**
	 * 进度对话框显示
	 */
	public void showLoading(boolean cancelable) {
		// The dialog is created once and reused. Later calls only change whether it can be
		// cancelled, then show it again.
		if (mLoadingDialog == null)
			mLoadingDialog = new LoadingDialog(getActivity());
		mLoadingDialog.setCancelable(cancelable);
		mLoadingDialog.show();
	}

	/**
	 * 进度对话框消失
	 */
	public boolean dismissLoading() {
		// Returns true only when a dialog existed and was showing, so a second call in a row
		// returns false.
		boolean dismiss = false;
		if (null != mLoadingDialog) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
				dismiss = true;
			}
		}
		return dismiss;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {

	}

	// 对经纪人信息保密

	public void notFollowMe() {
		// Overwrites the three contact fields with 保密. These fields are bound only in
		// onCreateView, so calling this earlier throws NullPointerException. A fresh onCreateView
		// runs setData again and restores the real values.
		phoneNumberTv.setText("保密");
		wechatNumberPointTv.setText("保密");
		emailPointTv.setText("保密");
	}
}
