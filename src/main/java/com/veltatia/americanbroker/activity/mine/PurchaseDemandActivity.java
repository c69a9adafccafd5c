/*
 * Shows the signed-in user's profile header and saved home-purchase requirements, lets the user
 * change them, and posts the shown values to the server. findViewById reads the cached user,
 * choice and app data from LMSharedPref, sizes the header views to the screen width and calls
 * uPdataui to fill every field. initListener then wires each row to a pop-up list built from the
 * cached choice data, or to a city picker or notes screen whose replies come back through
 * onActivityResult. saveOnclick gathers the text now on screen, along with the cityIds field that
 * the loader and the picker both write, and ChangeBuyRequest posts it off the main thread; a 200
 * reply refreshes the cached data, redraws the views and closes the screen.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的购房需求页面
 */
public class PurchaseDemandActivity extends BaseActivity implements OnClickListener {
	
	private TextView chName;
	private TextView engName;
	private TextView nickName;
	private ImageView headImage;
	private RelativeLayout purchaseTargetShowLayout;//购房目的
	private RelativeLayout metropolitanAreaShowLayout;	//大都会
	private RelativeLayout targetCityShowLayout;//目标城镇
	private RelativeLayout housingTypeShoLayout;//买房类型
	private RelativeLayout housingSituationShowLayout;	//新二手房
	private RelativeLayout areaRequirementsShowLayout;	//面积要求
	private RelativeLayout budgetRangeShowLayout;//预算范围
	private RelativeLayout bedroomNumberShowLayout;//房间数量
	private RelativeLayout bathroomNumberShowLayout;//卫生间数量
	private RelativeLayout schoolDistrictRequirementsShowLayout;//学区要求
	private RelativeLayout landscapeRequirementsShowLayout;	//风景要求
	private EditText purchaseTargetShowTv;	//购房目的
	private TextView metropolitanAreaShowTv;	//大都会显示
	private EditText targetCityShowTv;	//目标城镇显示
	private TextView housingTypeShowTv;	//买房类型显示
	private TextView housingSituationShowTv;			//新二手房显示
	private TextView areaRequirementsShowTv;			//面积要求显示
	private TextView budgetRangeShowTv;				//预算范围显示
	private TextView bedroomNumberShowTv;				//房间数量显示
	private TextView bathroomNumberShowTv;				//卫生间数量显示
	private TextView schoolDistrictRequirementsShowTv;	//学区要求显示
	private TextView landscapeRequirementsShowTv;	//风景要求显示
	private RelativeLayout otherNotesShowLayout;//其他备注
	private TextView remark;
	/**
	 * Supplies the labels for every pop-up list; while it is null, or while the part for a row is
	 * null, tapping that row does nothing.
	 */
	private BasicChoiceBean choiceEntity;
	/**
	 * Read once in findViewById and replaced after each successful save; the notes screen is
	 * prefilled from this entity rather than from the remark view.
	 */
	private UserBaseiEntity userbasentity;//用户基本信息实体类
	private UserBean userEntity;
	private ImageView userbackground;
	private RelativeLayout bgrea;
	private LinearLayout layout;
	private RelativeLayout landlayout;
	/**
	 * Holds the ids of the metropolitan areas: the stored ones, or those picked in this session.
	 */
	private String cityIds = "";
	/**
	 * Shows the land-area requirement and is sent as the last value on save, in the same "平方米"
	 * form as the area row.
	 */
	private TextView landtext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_personal_purchase_demand);
		setNeedBackGesture(true);
	}

	@Override
	protected void findViewById() {
		bgrea=(RelativeLayout)findViewById(R.id.bgrea);
		// The three cached entities are read before uPdataui runs, which depends on them.
		userbasentity = LMSharedPref.getUserBasicinfo();
		choiceEntity = LMSharedPref.getChoiceInfo();
		userEntity=LMSharedPref.getAppInfo();
		 userbackground=(ImageView)findViewById(R.id.userbackground);
		chName = (TextView) findViewById(R.id.chinese_name_tv);
		engName = (TextView) findViewById(R.id.english_name_tv);
		nickName = (TextView) findViewById(R.id.call_tv);
		headImage = (ImageView) findViewById(R.id.headimage);
		remark = (TextView) findViewById(R.id.other_notes_show_tv);
		purchaseTargetShowLayout = (RelativeLayout) findViewById(R.id.purchase_target_show_layout);
		metropolitanAreaShowLayout  = (RelativeLayout) findViewById(R.id.metropolitan_area_show_layout);
		targetCityShowLayout = (RelativeLayout) findViewById(R.id.target_city_show_layout);
		housingTypeShoLayout = (RelativeLayout) findViewById(R.id.housing_type_show_layout);
		housingSituationShowLayout  = (RelativeLayout) findViewById(R.id.housing_situation_show_layout);
		areaRequirementsShowLayout = (RelativeLayout) findViewById(R.id.area_requirements_show_layout);
		budgetRangeShowLayout = (RelativeLayout) findViewById(R.id.budget_range_show_layout);
		bedroomNumberShowLayout = (RelativeLayout) findViewById(R.id.bedroom_number_show_layout);
		bathroomNumberShowLayout = (RelativeLayout) findViewById(R.id.bathroom_number_show_layout);
		schoolDistrictRequirementsShowLayout = (RelativeLayout) findViewById(R.id.school_district_requirements_show_layout);
		landscapeRequirementsShowLayout = (RelativeLayout) findViewById(R.id.landscape_requirements_show_layout);
		purchaseTargetShowTv = (EditText) findViewById(R.id.purchase_target_show_tv);
		metropolitanAreaShowTv = (TextView) findViewById(R.id.metropolitan_area_show_tv);
		targetCityShowTv = (EditText) findViewById(R.id.target_city_show_tv);
		housingTypeShowTv = (TextView) findViewById(R.id.housing_type_show_tv);
		housingSituationShowTv = (TextView) findViewById(R.id.housing_situation_show_tv);
		areaRequirementsShowTv = (TextView) findViewById(R.id.area_requirements_show_tv);
		budgetRangeShowTv = (TextView) findViewById(R.id.budget_range_show_tv);
		bedroomNumberShowTv = (TextView) findViewById(R.id.bedroom_number_show_tv);
		bathroomNumberShowTv = (TextView) findViewById(R.id.bathroom_number_show_tv);
		schoolDistrictRequirementsShowTv = (TextView) findViewById(R.id.school_district_requirements_show_tv);
		landscapeRequirementsShowTv = (TextView) findViewById(R.id.landscape_requirements_show_tv);
		otherNotesShowLayout  = (RelativeLayout) findViewById(R.id.other_notes_show_layout);
		landlayout=(RelativeLayout) findViewById(R.id.land_requirements_show_layout);
		landtext=(TextView) findViewById(R.id.land_requirements_show_tv);
		layout=(LinearLayout)findViewById(R.id.personal_demand_layout);
		// The three header views get the same height, widthPixels / 16 * 7 in integer steps, so
		// the header keeps about a 16:7 shape: 1080 gives 67 * 7 = 469 and 720 gives 45 * 7 = 315.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams mParams_ = bgrea.getLayoutParams();  
		mParams_.height= dm.widthPixels/16*7;
		bgrea.setLayoutParams(mParams_); 
		ViewGroup.LayoutParams mParams= userbackground.getLayoutParams();  
		mParams.height= dm.widthPixels/16*7;
		userbackground.setLayoutParams(mParams); 
		ViewGroup.LayoutParams mParams1= layout.getLayoutParams();  
		mParams1.height= dm.widthPixels/16*7;
		layout.setLayoutParams(mParams1); 
		setSaveDisplay(true);

        // Runs only after every view lookup above, because uPdataui writes into those fields.
        uPdataui(userEntity, userbasentity);
    }

	/**
	 * Linear search that returns the Chinese name of the first entry whose id matches, or "" when
	 * the list fails TextUtil.isValidate or holds no match; id must not be null once the list has
	 * entries, since equals is called on it.
	 */
	private String getcityName(String id, ArrayList<BasicChoiceBean_Run.CityName> entity) {
		if (TextUtil.isValidate(entity)) {
			for (int i = 0; i < entity.size(); i++) {
				if (id.equals(entity.get(i).id)) {
					return entity.get(i).cityNameZh;
				}
			}
		}
		return "";
	}

	/**
	 * Each text view is set either to its stored value or to "", so text from an earlier fill
	 * never remains; when basentity is null nothing changes and cityIds keeps its value.
	 */
	private void uPdataui(UserBean userEntity, final UserBaseiEntity basentity) {
		if (basentity != null) {
			if (TextUtil.isValidate(basentity.usernameZh)) {
				// When the privacy setting is exactly "姓氏+称谓", only the first character of the
				// Chinese name (the surname) is shown, for example a three-character name shows
				// just its first character; any other setting, or none, shows the whole name.
				if(LMSharedPref.getPrivcyset().openShowNameEnums!=null
						&& LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")){
					chName.setText(basentity.usernameZh.substring(0,1));
					if (TextUtil.isValidate(basentity.appellation)) {
						nickName.setText(basentity.appellation);
					} else {
						nickName.setText("");
					}
				}else{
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
			// The avatar loads whatever the URL, with the shared head-image options.
			ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
			// The role picks the default image options for the background: buyer, seller, broker
			// or consultant. An unknown role loads nothing, while a missing role falls back to the
			// buyer options.
			if (TextUtil.isValidate(basentity.authorityEnum)) {
				if (basentity.authorityEnum.equals("ROLE_BUYER")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());

				} else if (basentity.authorityEnum.equals("ROLE_SELLER")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundSeller());

				} else if (basentity.authorityEnum.equals("ROLE_BROKER")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundjingjiren());

				} else if (basentity.authorityEnum.equals("ROLE_CONSULTANT")) {
					ImageLoader.getInstance().displayImage(basentity.background,userbackground, ImageLoaderUtils.getBackgroundDaikuan());
				}
			} else {
				ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
			}
			if (basentity.userBuyerPojo != null) {
				UserBaseiEntity.UserBuyer uBuy = basentity.userBuyerPojo;
				// Overwritten only by a valid stored value, so a profile without city ids keeps
				// the field's starting "" until the picker sets it.
				if (TextUtil.isValidate(uBuy.cityIds)) {
					cityIds = uBuy.cityIds;
				}
				if (TextUtil.isValidate(uBuy.objective)) {
					// The metropolitan-area row shows the buyer's objective field, and saveOnclick
					// sends that same text back as the objective.
					metropolitanAreaShowTv.setText(uBuy.objective);
				} else {
					metropolitanAreaShowTv.setText("");
				}
				if (TextUtil.isValidate(uBuy.targetTown)) {
					targetCityShowTv
							.setText(uBuy.targetTown);
					// Moves the cursor to the end of the filled town text, so typing appends to
					// it.
					targetCityShowTv.setSelection(uBuy.targetTown.length());
				} else {
					targetCityShowTv.setText("");
				}

				if (TextUtil.isValidate(uBuy.houseTypeEnums)) {
					housingTypeShowTv.setText(uBuy.houseTypeEnums);
				} else {
					housingTypeShowTv.setText("");
				}
				if (TextUtil.isValidate(uBuy.houseSituationEnums)) {
					housingSituationShowTv
							.setText(uBuy.houseSituationEnums);
				} else {
					housingSituationShowTv.setText("");
				}

				if (TextUtil.isValidate(uBuy.bathroomNumberEnums)) {
					bathroomNumberShowTv
							.setText(uBuy.bathroomNumberEnums);
				} else {
					bathroomNumberShowTv.setText("");
				}
				if (TextUtil.isValidate(uBuy.bedroomNumberEnums)) {
					bedroomNumberShowTv
							.setText(uBuy.bedroomNumberEnums);
				} else {
					bedroomNumberShowTv.setText("");
				}
				if (TextUtil.isValidate(uBuy.ratingEnums)) {
					schoolDistrictRequirementsShowTv.setText(uBuy.ratingEnums);
				} else {
					schoolDistrictRequirementsShowTv.setText("");
				}
				if (TextUtil.isValidate(uBuy.sightEnums)) {
					landscapeRequirementsShowTv
							.setText(uBuy.sightEnums);
				} else {
					landscapeRequirementsShowTv.setText("");
				}
				if (TextUtil.isValidate(uBuy.houseAreaEnums)) {
					// The "平方米" suffix makes the stored value read the same as the pop-up labels
					// built in initListener, for example a stored "100" shows as "100平方米".
					areaRequirementsShowTv
							.setText(uBuy.houseAreaEnums + "平方米");
				} else {
					areaRequirementsShowTv.setText("");
				}

				// A priceScope holding the literal text "null" is treated as empty, like a missing
				// value.
				if (TextUtil.isValidate(uBuy.priceScope)&&!uBuy.priceScope.equals("null")) {
					// Adds "万美元" for the same reason the area row adds "平方米": the budget pop-up
					// labels carry that suffix too.
					budgetRangeShowTv.setText(uBuy.priceScope + "万美元");
				} else {
					budgetRangeShowTv.setText("");
				}
				if (TextUtil.isValidate(uBuy.remarks)) {
					remark.setText(uBuy.remarks);
				} else {
					remark.setText("");
				}
				if (TextUtil.isValidate(uBuy.landAreaEnums)) {
					// The land row gets the same "平方米" form as its pop-up labels.
					landtext.setText(uBuy.landAreaEnums + "平方米");
				} else {
					landtext.setText("");
				}
			}

		}

	}

	/**
	 * Sends all thirteen values in ChangeBuyRequest's order. purchaseTargetShowTv is not among
	 * them, while remark and landtext are.
	 */
	@Override
		protected void saveOnclick() {
			super.saveOnclick();

			// Sends the text currently shown in each view, not the fields of userbasentity. The
			// area, land and budget values therefore reach the server with their "平方米" or "万美元"
			// suffix (MyInfoService takes it off).
			ChangeBuyRequest(metropolitanAreaShowTv.getText().toString(), cityIds,
					targetCityShowTv.getText().toString(), housingTypeShowTv.getText().toString(),
					housingSituationShowTv.getText().toString(), areaRequirementsShowTv.getText().toString(),
					budgetRangeShowTv.getText().toString(), bedroomNumberShowTv.getText().toString(),
					bathroomNumberShowTv.getText().toString(), schoolDistrictRequirementsShowTv.getText().toString(),
					landscapeRequirementsShowTv.getText().toString(), remark.getText().toString(),landtext.getText().toString());
			
		}

		/**
		 * 提交购房需求修改
		 * @param objective		大都会地区
		 * @param cityIds  目标城市
		 * @param targetTown   目标城镇
		 * @param houseTypeEnum   买房类型
		 * @param houseSituationEnum  新二手房
		 * @param houseAreaEnum    面积要求
		 * @param priceScopeEnum   预算范围
		 * @param bedroomNumberEnum  房间数量
		 * @param bathroomNumberEnum  卫生间
		 * @param ratingEnum   学区要求
		 * @param sightEnum 风景要求
		 * @param remarks  备注
		 * @param land  土地要求
		 */
		private void ChangeBuyRequest(final String objective,final String cityIds,final String targetTown,final String houseTypeEnum,final String houseSituationEnum,final String houseAreaEnum,final String priceScopeEnum,final String bedroomNumberEnum,final String bathroomNumberEnum,final String ratingEnum,final String sightEnum,final String remarks,final String land){
			// doInBackground reads the captured final parameters directly, so the varargs given to
			// execute play no part in the request.
			new AsyncTask<String, Void, String>(){

				@Override
				protected void onPreExecute() {
					// Runs on the main thread before the request, and is paired with
					// dismissLoading in onPostExecute.
					showLoading();
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					try {
						// Dismissed first, before any parsing, so the loading view closes whether
						// the reply parses or not.
						dismissLoading();
						JSONObject object=new JSONObject(result);
						// getInt throws JSONException when "code" is missing or not a number; that
						// lands in the catch below with the same failure toast as a non-200 code.
						int code = object.getInt("code");
						if(code==200){
							toast("修改成功！");
							// Asks LMSharedPref for the user info under the stored uid and token,
							// then rereads the basic info and redraws every field with it, so the
							// next visit to the notes screen sees the saved remarks.
							LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(),LMSharedPref.getAppInfo().getMineToken());
							userbasentity=LMSharedPref.getUserBasicinfo();
							uPdataui(userEntity, userbasentity);
							// Leaves the screen only after a 200 reply; on any failure the user
							// stays with the edited values still shown.
							onBackPressed();
						}else{
							toast("服务端出现异常，请求数据失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						toast("服务端出现异常，请求数据失败！");
					}

				}

				@Override
				protected String doInBackground(String... params) {

					return MyInfoService.postChangeBuyhoserequest(objective, cityIds, targetTown, houseTypeEnum, houseSituationEnum, houseAreaEnum, priceScopeEnum, bedroomNumberEnum, bathroomNumberEnum, ratingEnum, sightEnum, remarks,land);
				}
				
			}.execute(objective, cityIds, targetTown, houseTypeEnum, houseSituationEnum, houseAreaEnum, priceScopeEnum, bedroomNumberEnum, bathroomNumberEnum, ratingEnum, sightEnum, remarks);
		}

		@Override
		protected void initListener() {
			//大都会地区选择
			metropolitanAreaShowLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(getApplicationContext(), CityChoiceActivity.class);
					// Request code 103 is the one onActivityResult treats as the city reply; the
					// "cityactype" extra is set to "buy".
					startActivityForResult(it.putExtra("cityactype","buy"), 103);
				}
			});
			//买房类型
			housingTypeShoLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (choiceEntity != null) {
						if (choiceEntity.houseTypeEnum != null) {
							// "不限" is a fixed first choice here; the other five labels come from
							// the cached choice data, so a null label in it shows as "null".
							String[] cityAreas = new String[] {"不限",choiceEntity.houseTypeEnum.SWARAJ_VILLA_HOUSE, choiceEntity.houseTypeEnum.LINE_VILLA_HOUSE,  
																choiceEntity.houseTypeEnum.RESIDENCE_HOUSE,
																choiceEntity.houseTypeEnum.COMMERCE_HOUSE,
																choiceEntity.houseTypeEnum.LAND };

							// The pop-up gets the row's text view along with the labels;
							// saveOnclick later reads whatever text that view holds.
							SystemUtils.initPopWindow(PurchaseDemandActivity.this, cityAreas, housingTypeShowTv);
						}
						
					}
					
					
				}
			});
			//新二手房
			housingSituationShowLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (choiceEntity != null) {
						if (choiceEntity.houseSituationEnum != null) {
							// Three choices, all taken from the cached data without any suffix, so
							// they match uPdataui's plain display of houseSituationEnums.
							String[] cityAreas = new String[] {	choiceEntity.houseSituationEnum.OPEN_ENDED,
																choiceEntity.houseSituationEnum.NEW_HOUSE,  
																choiceEntity.houseSituationEnum.SECOND_HAND_HOUSE
																};

							SystemUtils.initPopWindow(PurchaseDemandActivity.this, cityAreas, housingSituationShowTv);
						}
						
					}

				}
			});
			//面积要求
			areaRequirementsShowLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (choiceEntity != null) {
						if (choiceEntity.houseAreaEnum != null) {
							// Five area labels, each with "平方米" added to match the way uPdataui
							// shows a stored area.
							String[] cityAreas = new String[] {	choiceEntity.houseAreaEnum.ONE_HUNDRED+"平方米",choiceEntity.houseAreaEnum.ONE_HUNDRED_FIFTY+"平方米"
									,choiceEntity.houseAreaEnum.FIFTY_TWO_HUNDRED+"平方米",
									choiceEntity.houseAreaEnum.TWO_HUNDRED_THREE+"平方米",choiceEntity.houseAreaEnum.THREE_HUNDRED_FOUR+"平方米"};

							SystemUtils.initPopWindow(PurchaseDemandActivity.this, cityAreas, areaRequirementsShowTv);
						}
						
					}
					
					
				}
			});
			//预算范围
			budgetRangeShowLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (choiceEntity != null) {
						if (choiceEntity.priceEnum != null) {
							// Five budget labels, each with "万美元" added to match uPdataui's budget
							// text.
							String[] cityAreas = new String[] {	choiceEntity.priceEnum.TWENTY_THIRTY+"万美元",choiceEntity.priceEnum.THIRTY_FIFTY+"万美元",choiceEntity.priceEnum.FIFTY_EIGHTY+"万美元"
									,choiceEntity.priceEnum.EIGHTY_ONE_HUNDRED+"万美元",choiceEntity.priceEnum.ONE_HUNDRED_FIFTY+"万美元"};

							SystemUtils.initPopWindow(PurchaseDemandActivity.this, cityAreas, budgetRangeShowTv);
						}
						
					}
					
					
				}
			});
			//房间数量
			bedroomNumberShowLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (choiceEntity != null) {
						if (choiceEntity.bedroomNumberEnum != null) {
							// Seven bedroom labels from one to six rooms plus "over six"; the
							// bathroom row below builds the same seven from its own enum.
							String[] cityAreas = new String[] {	choiceEntity.bedroomNumberEnum.ONE_ROOM,choiceEntity.bedroomNumberEnum.TWO_ROOM,choiceEntity.bedroomNumberEnum.THREE_ROOM
									,choiceEntity.bedroomNumberEnum.FOUR_ROOM,choiceEntity.bedroomNumberEnum.FIVE_ROOM,choiceEntity.bedroomNumberEnum.SIX_ROOM,choiceEntity.bedroomNumberEnum.SIX_ROOM_OVER};

							SystemUtils.initPopWindow(PurchaseDemandActivity.this, cityAreas, bedroomNumberShowTv);
						}
					}

				}
			});
			//卫生间数量
			bathroomNumberShowLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (choiceEntity != null) {
						if (choiceEntity.bathroomNumberEnum != null) {
							String[] cityAreas = new String[] {	choiceEntity.bathroomNumberEnum.ONE_ROOM,choiceEntity.bathroomNumberEnum.TWO_ROOM,choiceEntity.bathroomNumberEnum.THREE_ROOM
									,choiceEntity.bathroomNumberEnum.FOUR_ROOM,choiceEntity.bathroomNumberEnum.FIVE_ROOM,choiceEntity.bathroomNumberEnum.SIX_ROOM,choiceEntity.bathroomNumberEnum.SIX_ROOM_OVER};

							SystemUtils.initPopWindow(PurchaseDemandActivity.this, cityAreas, bathroomNumberShowTv);
						}
						
					}
					
					
				}
			});
			//学区要求
			schoolDistrictRequirementsShowLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (choiceEntity != null) {
						if (choiceEntity.ratingEnum != null) {
							// Four school-rating labels, shown without any suffix, as uPdataui
							// shows ratingEnums.
							String[] cityAreas = new String[] {	choiceEntity.ratingEnum.NONE,choiceEntity.ratingEnum.MEDIUM,choiceEntity.ratingEnum.TOP_GRADE
									,choiceEntity.ratingEnum.TOP};

							SystemUtils.initPopWindow(PurchaseDemandActivity.this, cityAreas, schoolDistrictRequirementsShowTv);
						}
						
					}
				}
			});
			//风景要求
			landscapeRequirementsShowLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (choiceEntity != null) {
						if (choiceEntity.sightEnum != null) {
							// Four scenery labels, with no suffix, matching uPdataui's plain
							// sightEnums text.
							String[] cityAreas = new String[] {	choiceEntity.sightEnum.NONE,
									choiceEntity.sightEnum.METROPOLIS,choiceEntity.sightEnum.MOUNTAIN
									,choiceEntity.sightEnum.WATERSCAPE};

							SystemUtils.initPopWindow(PurchaseDemandActivity.this, cityAreas, landscapeRequirementsShowTv);
						}
						
					}
					
				}
			});
			//土地要求
			landlayout.setOnClickListener(new OnClickListener() {

			  @Override
			  public void onClick(View v) {
					if (choiceEntity != null) {
						if (choiceEntity.landAreaEnum != null) {
							// Five land-area labels with "平方米", the same form uPdataui gives
							// landAreaEnums.
							String[] cityAreas = new String[] {	choiceEntity.landAreaEnum.FIVE_HUNDRED+"平方米",choiceEntity.landAreaEnum.FIVE_HUNDRED_ONE_THOUSAND+"平方米",
									choiceEntity.landAreaEnum.ONE_THOUSAND_FIVE+"平方米",choiceEntity.landAreaEnum.ONE_THOUSAND_FIVE_TWO+"平方米",
									choiceEntity.landAreaEnum.FIVE_MAX_OVER+"平方米"};

							SystemUtils.initPopWindow(PurchaseDemandActivity.this, cityAreas,landtext);
						}

					}


				}
			});
			//其他备注
			otherNotesShowLayout.setOnClickListener(this);
		}

		@Override
		protected void initView() {
			setRightButtonShow(false);
			// Hides the right title button and sets the screen title.
			setActivityTitle("购房需求");

		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The extra carries the last saved remarks from userbasentity, and is added only when they
		// pass TextUtil.isValidate; a note picked since then but not yet saved is not passed.
		case R.id.other_notes_show_layout:// 其他备注
			Intent otherNotes = new Intent(this, OtherNoteActivity.class);

			if (userbasentity != null && userbasentity.userBuyerPojo != null) {
				if (TextUtil.isValidate(userbasentity.userBuyerPojo.remarks)) {
					otherNotes.putExtra("displayString", userbasentity.userBuyerPojo.remarks);
				}
			}
			// Request code 102 marks the notes reply in onActivityResult.
			startActivityForResult(otherNotes, 102);
			break;
		default:
			break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any reply that carries an Intent is applied, whatever the
        // result.
        if (requestCode == 102) {//其他备注
            if (data != null) {
                String con = data.getStringExtra("remark");
                // An empty or missing "remark" extra leaves the shown notes as they were.
                if (TextUtil.isValidate(con)) {
                    remark.setText(con);
                }
            }
        } else if (requestCode == 103) {//地区选择

            if (data != null) {

                String cityname = data.getStringExtra("cityname");
                // The returned id replaces cityIds before the name is checked, so a reply with an
                // id but no name changes the saved ids while the shown area stays the same.
                cityIds = data.getStringExtra("cityid");
                if (TextUtil.isValidate(cityname)) {
                    metropolitanAreaShowTv.setText(cityname);

                }

            }
        }

    }
}
