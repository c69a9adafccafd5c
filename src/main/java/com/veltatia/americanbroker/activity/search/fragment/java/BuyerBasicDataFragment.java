/*
 * Shows a buyer's profile as read-only text. onCreate takes the UserBean from the "userBean"
 * argument and the city choice list from LMSharedPref. onCreateView inflates the layout, binds
 * every view in findViewById, then setData fills each field from the bean and its buyer pojo, so
 * the view lookups must come first. notFollowMe later masks the contact fields. showLoading and
 * dismissLoading share one LoadingDialog that is created on first use.
 */
package com.veltatia.americanbroker.activity.search.fragment.java;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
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
import com.veltatia.americanbroker.bean.MyMarkEntity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BuyerBasicDataFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Set in setData to a level word picked from the rating's whole part, followed by
	 * authorityName.
	 */
	TextView numberTv;//等级
	RatingBar ratingBar1;
	
	TextView proofOfFundsPointTv;//资金证明
	TextView confirmationAmountEdtTv;//金额确认证明
	TextView expectedPurchaseTimeTv;//买房
	TextView budgetRangeTv;//预算
	TextView targetCommunityTv;//区域
	TextView dateOfBirthPointTv;//出生日期：
	TextView sexPointTv;//性别：
	TextView englishAbilityPointTv;//英语能力：
	TextView emailtv;//邮箱地址：
	TextView citytv;//城市：
	TextView weixintv;//微信号：
	TextView phonetv;//电话：
	TextView visaSituationTv;//visa情况
	TextView immigrationStatusPointTv;//移民状态：
	TextView homePurposePointTv;//购房目的：
	TextView targetTownTv;//目标城镇：
	TextView housingTypePointTv;//房屋类型：
	TextView housingSituationPointTv;//房屋现状：
	TextView indoorAreaPointTv;//室内面积：
	TextView landAreaPointTv;//土地面积：
	TextView bedroomNumberPointTv;//卧室数量：
	TextView bathroomNumberPointTv;//浴室数量：
	TextView schoolDistrictRequirementsPointTv;//学区要求：
	TextView landscapeRequirementsPointTv;//景观要求
	TextView americanBankNumberPointTv;//美国银行账号
	TextView goToUsHouseProgramPointTv;//去美国地产项目：
	TextView fundSituationPointTv;//资金情况：
	TextView loanDemandPointTv;//贷款需求
	/**
	 * Null until the first showLoading call; after that the same dialog is reused for every show
	 * and dismiss.
	 */
	protected LoadingDialog mLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setData reads userbean and its buyer pojo without null checks, so the fragment must be
		// created with a UserBean stored under "userBean".
		userbean = (UserBean) getArguments().getSerializable("userBean");
		bean = LMSharedPref.getChoiceInfo();
		// choiceBean supplies cityPojoList, which setData uses to turn the buyer's city ids into
		// Chinese city names.
		choiceBean = LMSharedPref.getChoiceInfo();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's layout_ attributes are not applied against the container,
		// and the view is not attached here; the fragment manager attaches the returned view.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_buyer_basic_data, null);
		// The views must be bound before setData writes to them, or every setText would hit a null
		// field.
		findViewById(view);
		initListener();
		initView();
		setData();
		return view;
	}

	private void setData(){
		// authorityName is set only for "ROLE_BUYER"; for any other role it stays null, and Java
		// concatenation then renders the level as, for example, "初级null".
		if(userbean.getAuthorityEnum().equals("ROLE_BUYER")){
			authorityName="买家";
		}
		
		// Float.parseFloat throws NumberFormatException on non-numeric text. With "3.5", the bar
		// shows three and a half stars, and the switch below takes case 3.
		if (userbean.getRating() != null && !userbean.getRating().equals("")) {
			ratingBar1.setRating(Float.parseFloat(userbean.getRating()));
			// Rating may be fractional; its whole part selects the level text.
			// 1 to 3 map to 初级, 4 to 中级 and 5 to 高级. Any other value leaves the level text
			// unchanged.
			switch ((int) Float.parseFloat(userbean.getRating())) {
				case 1:
					numberTv.setText("初级"+authorityName);
					break;
				case 2:
					numberTv.setText("初级"+authorityName);
					break;
				case 3:
					numberTv.setText("初级"+authorityName);
					break;
				case 4:
					numberTv.setText("中级"+authorityName);
					break;
				case 5:
					numberTv.setText("高级"+authorityName);
					break;
				default:
					break;
			}
		}
		
		// A null or empty money list counts as not submitted. The left-hand drawable switches
		// between the yellow and the black hook to match the text.
		if((userbean.getUserBuyerPojo().getMoneyList()!=null)&&(userbean.getUserBuyerPojo().getMoneyList().size()!=0)){
			proofOfFundsPointTv.setText("已提交");
			proofOfFundsPointTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yellow_circle_hook,0,0,0);
		}else{
			proofOfFundsPointTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_black_circle_hook,0,0,0);
			proofOfFundsPointTv.setText("未提交");
		}

		// The state depends only on whether TextUtil.isValidate accepts moneyVerify; the value
		// itself is never shown.
		if(TextUtil.isValidate(userbean.getUserBuyerPojo().getMoneyVerify())){//不为空
			confirmationAmountEdtTv.setText("已确认");
			confirmationAmountEdtTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yellow_circle_hook,0,0,0);
		}else{
			confirmationAmountEdtTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_black_circle_hook,0,0,0);
			confirmationAmountEdtTv.setText("未确认");
		}

		if(TextUtil.isValidate(userbean.getAddress())){//不为空
			citytv.setText(userbean.getAddress());
		}else{
			citytv.setText("");
		}
		if(TextUtil.isValidate(userbean.getEmail())){//不为空
			emailtv.setText(userbean.getEmail());
		}else{
			emailtv.setText("");
		}
		// These fields are passed to setText as they are, with no validity check, unlike address
		// and email above.
		weixintv.setText(userbean.getWechatAccount());
		phonetv.setText(userbean.getTelephone());
		expectedPurchaseTimeTv.setText(userbean.getUserBuyerPojo().getPredictTimeEnums());
		if(TextUtil.isValidate(userbean.getUserBuyerPojo().getPriceScope())){//不为空
			// The unit is appended to the raw value, so a priceScope of "100" shows as "100万美元".
			budgetRangeTv.setText(userbean.getUserBuyerPojo().getPriceScope()+"万美元");
		}else{
			budgetRangeTv.setText("");
		}
		targetCommunityTv.setText(userbean.getUserBuyerPojo().getObjective());
		if(TextUtil.isValidate(userbean.getDateBirth())){//不为空
			// Only the part before the first space is kept, so "1990-01-01 00:00:00" shows as
			// "1990-01-01".
			dateOfBirthPointTv.setText(userbean.getDateBirth().split("\\ ")[0]);
		}else{
			dateOfBirthPointTv.setText("");
		}
		sexPointTv.setText(userbean.getGender());
		englishAbilityPointTv.setText(userbean.getUserBuyerPojo().getEnglishAbilityEnums());
		visaSituationTv.setText(userbean.getUserBuyerPojo().getVisaSituationEnums());
		
		immigrationStatusPointTv.setText(userbean.getUserBuyerPojo().getEmigrateStateEnums());
		homePurposePointTv.setText(userbean.getUserBuyerPojo().getHousePurchasingEnums());
		targetTownTv.setText(userbean.getUserBuyerPojo().getTargetTown());
		housingTypePointTv.setText(userbean.getUserBuyerPojo().getHouseTypeEnums());
		housingSituationPointTv.setText(userbean.getUserBuyerPojo().getHouseSituationEnums());

		if(TextUtil.isValidate(userbean.getUserBuyerPojo().getHouseAreaEnums())){//不为空
			// The unit is appended the same way, so "200" becomes "200平方米".
			indoorAreaPointTv.setText(userbean.getUserBuyerPojo().getHouseAreaEnums()+"平方米");
		}else{
			indoorAreaPointTv.setText("");
		}
		if(TextUtil.isValidate(userbean.getUserBuyerPojo().getLandAreaEnums())){//不为空
			landAreaPointTv.setText(userbean.getUserBuyerPojo().getLandAreaEnums()+"平方米");
		}else{
			landAreaPointTv.setText("");
		}
		bedroomNumberPointTv.setText(userbean.getUserBuyerPojo().getBedroomNumberEnums());
		bathroomNumberPointTv.setText(userbean.getUserBuyerPojo().getBathroomNumberEnums());
		schoolDistrictRequirementsPointTv.setText(userbean.getUserBuyerPojo().getRatingEnums());
		landscapeRequirementsPointTv.setText(userbean.getUserBuyerPojo().getSightEnums());
		
		// The value is trimmed before comparing, so " 1 " shows 有. Any value other than "0" or "1"
		// clears the field.
		if(TextUtil.isValidate(userbean.getUserBuyerPojo().getAccountUsa())&&(userbean.getUserBuyerPojo().getAccountUsa().trim().equals("0"))){
			americanBankNumberPointTv.setText("无");
		}else if(TextUtil.isValidate(userbean.getUserBuyerPojo().getAccountUsa())&&(userbean.getUserBuyerPojo().getAccountUsa().trim().equals("1"))){
			americanBankNumberPointTv.setText("有");
		}else{
			americanBankNumberPointTv.setText("");					
		}
		goToUsHouseProgramPointTv.setText(userbean.getUserBuyerPojo().getProgramUsaEnums());
		fundSituationPointTv.setText(userbean.getUserBuyerPojo().getMoneySituationEnums());
		loanDemandPointTv.setText(userbean.getUserBuyerPojo().getLoanTypeEnums());
		//意向城市
		if(TextUtil.isValidate(userbean.getUserBuyerPojo().getCityIds())){
			// Each comma-separated id is matched against cityPojoList by string equality. Ids with
			// no match are skipped, and each match adds its name followed by a comma.
			String ids[]=userbean.getUserBuyerPojo().getCityIds().split(",");
			String cityname="";
			for(String id:ids){
				// The break keeps only the first city with a given id, so duplicate list entries
				// add a name once per requested id.
				for(int i=0;i<choiceBean.cityPojoList.size();i++){
					if(id.equals(choiceBean.cityPojoList.get(i).id)){
						cityname+=choiceBean.cityPojoList.get(i).cityNameZh+",";
						break;
					}
				}
			}
			// This drops the trailing comma; with ids "3,7" both found, the result is
			// "NameA,NameB". If no id matched, the text becomes empty. If cityIds fails the check,
			// bigcity keeps its layout text.
			if(cityname.length()>0){
				cityname=cityname.substring(0,cityname.length()-1);
			}
			bigcity.setText(cityname);
		}
		
		//个性标签
		if(TextUtil.isValidate(userbean.getEachTagNames())){
			// When tags exist, the divider line is hidden and the tag row is shown; otherwise the
			// reverse.
			viewline.setVisibility(View.GONE);
			tag_layout.setVisibility(View.VISIBLE);
			String tags[]=userbean.getEachTagNames().split(",");
			// Only the first four tags have views, so a fifth and later tags are ignored. Tag
			// views beyond the tag count keep their layout visibility.
			for(int i=0;i<tags.length;i++){
				if(i==0){
					tag1.setText(tags[0]);
					tag1.setVisibility(View.VISIBLE);
				}else if(i==1){
					tag2.setText(tags[1]);
					tag2.setVisibility(View.VISIBLE);
				}else if(i==2){
					tag3.setText(tags[2]);
					tag3.setVisibility(View.VISIBLE);
				}else if(i==3){
					tag4.setText(tags[3]);
					tag4.setVisibility(View.VISIBLE);
				}
			}
		}else{
			viewline.setVisibility(View.VISIBLE);
			tag_layout.setVisibility(View.GONE);
		}
	}
	
	private ArrayList<MyMarkEntity.Markdetail> choiceMarkid=new ArrayList<MyMarkEntity.Markdetail>();
	/**
	 * Only set for the buyer role, in setData; it is used as the suffix of the level text.
	 */
	String authorityName;//经纪人/买家的称谓
	private UserBean userbean;
	private BasicChoiceBean bean;
	private BasicChoiceBean choiceBean;
	private MyMarkEntity markEntity;
	
	/**
	 * Each lookup casts to the expected widget type. An id missing from fragment_buyer_basic_data
	 * yields null, which setData then dereferences.
	 */
	private void findViewById(View view) {
		viewline=view.findViewById(R.id.viewline);
		tag_layout=(LinearLayout) view.findViewById(R.id.tag_layout);
		tag1=(TextView) view.findViewById(R.id.tag1);
		tag2=(TextView) view.findViewById(R.id.tag2);
		tag3=(TextView) view.findViewById(R.id.tag3);
		tag4=(TextView) view.findViewById(R.id.tag4);
		
		numberTv = (TextView) view.findViewById(R.id.number_txt);
		ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);
		
		proofOfFundsPointTv = (TextView)view.findViewById(R.id.proof_of_funds_point_tv);
		confirmationAmountEdtTv = (TextView)view.findViewById(R.id.confirmation_amount_edt_tv);
		expectedPurchaseTimeTv = (TextView)view.findViewById(R.id.expected_purchase_time_tv);
		budgetRangeTv = (TextView)view.findViewById(R.id.budget_range_tv);
		targetCommunityTv = (TextView)view.findViewById(R.id.target_community_tv);
		dateOfBirthPointTv = (TextView)view.findViewById(R.id.date_of_birth_point_tv);
		sexPointTv = (TextView)view.findViewById(R.id.sex_point_tv);
		englishAbilityPointTv = (TextView)view.findViewById(R.id.english_ability_point_tv);
		emailtv = (TextView)view.findViewById(R.id.email_ability_point_tv);
		citytv = (TextView)view.findViewById(R.id.city_ability_point_tv);
		weixintv = (TextView)view.findViewById(R.id.weixin_ability_point_tv);
		visaSituationTv = (TextView)view.findViewById(R.id.visa_situation_tv);
		immigrationStatusPointTv = (TextView)view.findViewById(R.id.immigration_status_point_tv);
		homePurposePointTv = (TextView)view.findViewById(R.id.home_purpose_point_tv);
		targetTownTv = (TextView)view.findViewById(R.id.target_town_tv);
		housingTypePointTv = (TextView)view.findViewById(R.id.housing_type_point_tv);
		housingSituationPointTv = (TextView)view.findViewById(R.id.housing_situation_point_tv);
		indoorAreaPointTv = (TextView)view.findViewById(R.id.indoor_area_point_tv);
		landAreaPointTv = (TextView)view.findViewById(R.id.land_area_point_tv);
		bedroomNumberPointTv = (TextView)view.findViewById(R.id.bedroom_number_point_tv);
		bathroomNumberPointTv = (TextView)view.findViewById(R.id.bathroom_number_point_tv);
		schoolDistrictRequirementsPointTv = (TextView)view.findViewById(R.id.school_district_requirements_point_tv);
		landscapeRequirementsPointTv = (TextView)view.findViewById(R.id.landscape_requirements_point_tv);
		americanBankNumberPointTv = (TextView)view.findViewById(R.id.american_bank_number_point_tv);
		goToUsHouseProgramPointTv = (TextView)view.findViewById(R.id.go_to_us_house_program_point_tv);
		fundSituationPointTv = (TextView)view.findViewById(R.id.fund_situation_point_tv);
		loanDemandPointTv = (TextView)view.findViewById(R.id.loan_demand_point_tv);
		// The phone, email and WeChat views bound here are the three that notFollowMe overwrites.
		phonetv=(TextView) view.findViewById(R.id.pohone_ability_point_tv);
		// Holds the joined list of intended city names built in setData.
		bigcity=(TextView) view.findViewById(R.id.buyer_house_area);
	}
	
	private View viewline;
	private LinearLayout tag_layout;
	private TextView tag1,tag2,tag3,tag4;
	TextView bigcity;

	private void initListener() {
	}
	
	private void initView() {
	}

	/**
	 * A new formatter is built on every call, so the static method keeps no shared state. It uses
	 * the default locale and time zone and drops seconds.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		// 出现的格式:年月日时分
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = df.format(new Date());
		return time;
	}


	 //显示加载对话框
    public void showLoading(boolean cancelable) {
        // getActivity must be non-null here, so this is only valid while the fragment is attached.
        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        // The cancelable flag is applied on every call, so a reused dialog takes the latest
        // caller's choice.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }
    
    
    //隐藏加载对话框
    public boolean dismissLoading() {
        // This returns true only when a dialog was actually visible and got dismissed, and false
        // when it was never created or is already hidden.
        if(mLoadingDialog!=null&&mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            return true;
        }
        return false;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			default:
			
			break;
		}
	}

	private void getMark(String uid,String authorityEnum){
		// The service call runs off the main thread, with uid and authorityEnum passed as
		// params[0] and params[1] in that order.
		new AsyncTask<String, Void, String>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String... params) {
				String result = MyInfoService.getMark(params[0],params[1]);
				return result;
			}
		}.execute(uid,authorityEnum);
	}

	/**
	 * This must run after onCreateView has bound the views. Because setData runs on every
	 * onCreateView, a recreated view shows the real contact details again until this is called
	 * once more.
	 */
	public void notFollowMe(){
		phonetv.setText("保密");
		emailtv.setText("保密");
		weixintv.setText("保密");
	}
}
