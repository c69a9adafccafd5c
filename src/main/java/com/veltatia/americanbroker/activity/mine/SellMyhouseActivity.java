/*
 * Edits an existing house listing. The screen is filled from a HouseDetail passed in the intent,
 * together with the cached user profile and choice lists. The user then changes fields through
 * pop-up pickers, a map screen, a description screen and a building-year wheel, and saveOnclick
 * sends every field to MyInfoService.getChangeHouse on a background task. Pictures are kept as
 * full URLs in picpatharrnet, which the ViewPager adapter, the dot row and the save step all
 * share. Existing listing images, camera shots and album picks are appended to that list, and
 * deleting a page removes from it. lat and lng stay 0.0 until a location is known, and saving is
 * refused until both are non-zero.
 */
package com.veltatia.americanbroker.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.http.HttpManger;
import com.veltatia.americanbroker.adapter.HousePicPageAdapter;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.HouseResourceEntity.HouseDetail;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.DemoUtils;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.StringUtils;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;
import com.veltatia.americanbroker.weight.photochoice.activity.AlbumsActivity;
import com.veltatia.americanbroker.weight.photochoice.bean.PhotoUpImageItem;
import com.veltatia.americanbroker.weight.wheelview.OnWheelScrollListener;
import com.veltatia.americanbroker.weight.wheelview.WheelView;
import com.veltatia.americanbroker.weight.wheelview.adapter.NumericWheelAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the picker rows and the upload button, and as the ViewPager page
 * listener, so that each swipe moves the highlighted dot.
 */
public class SellMyhouseActivity extends BaseActivity implements OnClickListener, OnPageChangeListener {
	/**
	 * plane is bound in findViewById() to the same view id as city, so writes through either name
	 * land in one field.
	 */
	private EditText housepPrice, city, address, adresstv, yeartx, house, land, plane;
	private TextView housetype, bednum, bathnum, comment, sign, descript, suozaicity, bigduhuiqu, cName, enName, nickName;
	private LinearLayout dateTimeLayout, topLayout;
	private RelativeLayout sell_Plan;
	private RelativeLayout Gone_Layout, nine_rea;
	private View sell_View, Gone_View;
	private ImageView headImage, userbackground;
	private WheelView year;
	private WheelView month;
	private WheelView day;

	private UserBaseiEntity userbasentity;
	/**
	 * Starting date for the wheel picker. mMonth is zero-based, so 1996/0/1 opens the wheels on
	 * year 1996, month 01 and day 01.
	 */
	private int mYear = 1996;
	private int mMonth = 0;
	private int mDay = 1;
	private String price = "";
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;

	View view = null;
	/**
	 * Full image URLs in pager order. Uploads and deletes change this list in place, and the
	 * adapter, the dots and the save step all read it.
	 */
	private ArrayList<String> picpatharrnet = new ArrayList<String>();
	private String picpath = "";
	private BasicChoiceBean choiceEntity;
	private ViewPager picPager;
	/**
	 * Holds one ImageView per picture; currentIndex is the position of the dot currently drawn
	 * orange.
	 */
	private ImageView dots[];
	private int currentIndex;
	private float displayWidh;
	private HouseDetail entity;
	private String cityIds = "", duhuiquId = "";
	private static final int CAME_BG = 100;
	/**
	 * A value of 0.0 in either coordinate means no location is known yet; saveOnclick needs both
	 * to be non-zero.
	 */
	private double lat = 0.0, lng = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.sell_myhouse_layout);
		// The year wheel is built after the layout is set and is added to the container bound in
		// findViewById(); it stays hidden until that container is shown.
		dateTimeLayout.addView(getDataPick());
		 setNeedBackGesture(false);
	}

	private void initLocation() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void findViewById() {
		// Read first because the picture area's height below is derived from the screen width.
		displayWidh=getDisplaywidh(0);
		nine_rea = (RelativeLayout) findViewById(R.id.nine_rea);
		suozaicity = (TextView) findViewById(R.id.sell_ed_town);
		bigduhuiqu = (TextView) findViewById(R.id.sell_ed_daduhui);
		findViewById(R.id.uppic).setOnClickListener(this);
		// May be null; upUi and the image loop below both check for that before reading listing
		// data.
		entity = (HouseDetail) getIntent().getSerializableExtra("entity");
		choiceEntity = LMSharedPref.getChoiceInfo();
		userbasentity=LMSharedPref.getUserBasicinfo();
		userbackground = (ImageView) findViewById(R.id.userbackground);
		cName = (TextView) findViewById(R.id.chinese_name_tv);
		enName = (TextView) findViewById(R.id.english_name_tv);
		nickName = (TextView) findViewById(R.id.call_tv);
		headImage = (ImageView) findViewById(R.id.headimage);
		housepPrice = (EditText) findViewById(R.id.sell_ed_price);
		city = (EditText) findViewById(R.id.sell_ed_city);
		address = (EditText) findViewById(R.id.sell_ed_address);
		adresstv = (EditText) findViewById(R.id.sell_ed_address2);
		// Opens the map screen seeded with the current coordinates as strings (0.0 when unknown);
		// the result comes back under request code 77.
		address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SellMyhouseActivity.this, Getlongitude.class);
				it.putExtra("longitude", lng + "");
				it.putExtra("latitude", lat + "");
				it.putExtra("type", "sell");
				startActivityForResult(it, 77);
			}
		});
		// Not focusable, so the keyboard never opens here; the value is set by the sell_plan
		// pop-up picker.
		city.setFocusable(false);
		housetype = (TextView) findViewById(R.id.sell_ed_type);
		yeartx = (EditText) findViewById(R.id.sell_ed_year);
		bednum = (TextView) findViewById(R.id.sell_ed_bednum);
		bathnum = (TextView) findViewById(R.id.sell_ed_bathnum);
		comment = (TextView) findViewById(R.id.sell_ed_comm);
		sign = (TextView) findViewById(R.id.sell_ed_sign);
		descript = (TextView) findViewById(R.id.sell_ed_des);
		house = (EditText) findViewById(R.id.sell_ed_house);
		land = (EditText) findViewById(R.id.sell_ed_land);
		sell_Plan = (RelativeLayout) findViewById(R.id.sell_plan);
		sell_View = (View) findViewById(R.id.sell_view);
		dateTimeLayout = (LinearLayout) findViewById(R.id.ll);
		topLayout = (LinearLayout) findViewById(R.id.top);
		Gone_Layout = (RelativeLayout) findViewById(R.id.choose_appellation_show_layout);
		plane = (EditText) findViewById(R.id.sell_ed_city);
		Gone_View = (View) findViewById(R.id.Gone_View);
		// Must run after every view above is bound, because it writes into them.
		upUi(userbasentity, entity);
		picPager = (ViewPager) findViewById(R.id.picviewpager);
		picPager.setOnPageChangeListener(this);
		// Keeps the picture area at 16:9. For a width of 1080, 1080/16 = 67.5 is cut to 67 before
		// multiplying, which gives a height of 603.
		nine_rea.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(displayWidh/16)*9));
		if (entity!=null&&TextUtil.isValidate(entity.houseImagePojoList)) {
			for (int i = 0; i < entity.houseImagePojoList.size(); i++) {
				picpatharrnet.add(entity.houseImagePojoList.get(i).image);
			}
		}
		// The list is given to the adapter and the dots are built before the adapter is attached,
		// so the first layout already shows all existing images.
		ada.setList(picpatharrnet);
		initDots(0, picpatharrnet);
		picPager.setAdapter(ada);
	}

	/**
	 * 初始化底部小点
	 * 
	 */
	private void initDots(int a, ArrayList<String> picpath) {
		// Rebuilds the whole dot row from the list each time it is called, with one grey dot per
		// path; a null or empty list hides the row.
		LinearLayout ll = (LinearLayout) findViewById(R.id.cir_lin);
		if (TextUtil.isValidate(picpath)) {
			ll.setVisibility(View.VISIBLE);
			dots = new ImageView[picpath.size()];
			ll.removeAllViews();
			for (int i = 0; i < picpath.size(); i++) {
				dots[i] = new ImageView(this);
				dots[i].setPadding(10, 0, 0, 0);
				dots[i].setImageResource(R.drawable.circle_hui);
				ll.addView(dots[i]);
			}
			// After every rebuild the first dot is the highlighted one, and currentIndex is reset
			// to match it.
			currentIndex = 0;
			dots[currentIndex].setImageResource(R.drawable.circle_orange);
		}else{
			ll.setVisibility(View.GONE);
		}
		ll.postInvalidate();
		
	}

	/**
	 * 当前滑动到的小点
	 * 
	 * @param position
	 */
	private void setCurrentDot(int position) {
		// Ignores out-of-range positions and the page that is already highlighted, so the array is
		// never indexed past the picture count.
		if (position < 0 || position > picpatharrnet.size() - 1 || currentIndex == position) {
			return;
		}
		// The old dot is greyed using currentIndex before that field moves to the new position, so
		// the order of these lines matters.
		dots[position].setImageResource(R.drawable.circle_orange);
		dots[currentIndex].setImageResource(R.drawable.circle_hui);
		currentIndex = position;
	}

	/**
	 * 用用户信息和房源信息填充界面
	 */
	private void upUi(UserBaseiEntity entity, HouseDetail hEntity) {
		// A null profile skips the name, avatar, background and role handling; the listing fields
		// below are still filled.
		if (entity!=null) {
			if (TextUtil.isValidate(entity.usernameZh)) {
				cName.setText(entity.usernameZh);
			}else{
				cName.setText("");
			}
			if (TextUtil.isValidate(entity.usernameEn)) {
				enName.setText(entity.usernameEn);
			}else{
				enName.setText("");
			}
			if (TextUtil.isValidate(entity.appellation)) {
				nickName.setText(entity.appellation);
			}else{
				nickName.setText("");
			}
			ImageLoader.getInstance().displayImage(entity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
			// Chooses the background style by role. An unrecognised non-empty role loads no
			// background, and an empty role falls back to the buyer style.
			if (TextUtil.isValidate(entity.authorityEnum)) {
				if (entity.authorityEnum.equals("ROLE_BUYER")) {
					ImageLoader.getInstance().displayImage(entity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
				} else if (entity.authorityEnum.equals("ROLE_SELLER")) {
					ImageLoader.getInstance().displayImage(entity.background, userbackground, ImageLoaderUtils.getBackgroundSeller());
				} else if (entity.authorityEnum.equals("ROLE_BROKER")) {
					ImageLoader.getInstance().displayImage(entity.background, userbackground, ImageLoaderUtils.getBackgroundjingjiren());
				} else if (entity.authorityEnum.equals("ROLE_CONSULTANT")) {
					ImageLoader.getInstance().displayImage(entity.background, userbackground, ImageLoaderUtils.getBackgroundDaikuan());
				}
			} else {
				ImageLoader.getInstance().displayImage(entity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
			}
			// The role is taken from the app info, not from the profile. Sellers see the
			// selling-plan row and get it prefilled from their seller data, brokers have it
			// hidden, and other roles keep the layout's default visibility.
			String typeId =LMSharedPref.getAppInfo().getAuthorityEnum();
			if (typeId.equals("ROLE_SELLER")) {
				sell_Plan.setVisibility(View.VISIBLE);
				Gone_View.setVisibility(View.VISIBLE);
				if (TextUtil.isValidate(entity.userSellerPojo.predictTimeEnums)) {
					city.setText(entity.userSellerPojo.predictTimeEnums);
				}else{
					city.setText("");
				}
			} else if (typeId.equals("ROLE_BROKER")) {
				sell_Plan.setVisibility(View.GONE);
				Gone_View.setVisibility(View.GONE);
			}
		}
		if (hEntity!=null) {
			if (TextUtil.isValidate(hEntity.price)) {
				String pirce;
				// Cuts a fixed tail off the stored price before formatting it. Without a dot, four
				// characters are dropped, so "123450000" becomes "12345". With a dot, seven are
				// dropped, so "12345678.000000" becomes "12345678".
				if(hEntity.price.indexOf(".")==-1){
					price = hEntity.price.substring(0, hEntity.price.length()-4);
					pirce=StringUtils.bigDecimal2String(new BigDecimal(hEntity.price.substring(0, hEntity.price.length()-4)));
				}else{
					price = hEntity.price.substring(0, hEntity.price.length()-7);
					pirce=StringUtils.bigDecimal2String(new BigDecimal(hEntity.price.substring(0, hEntity.price.length()-7)));
				}
				housepPrice.setText(pirce);
				housepPrice.setSelection(housepPrice.getText().toString().length());
			}else{
				housepPrice.setText("");
			}
			if (TextUtil.isValidate(hEntity.bedroomNumberEnums)) {
				bednum.setText(hEntity.bedroomNumberEnums);
			}else{
				bednum.setText("");
			}
			// Only the first city of the list is shown. Its id is kept for saving unless
			// saveOnclick finds a matching name in the choice list.
			if (TextUtil.isValidate(hEntity.cityList)) {
				bigduhuiqu.setText(hEntity.cityList.get(0).cityName);
				duhuiquId = hEntity.cityList.get(0).id;
			}else{
				bigduhuiqu.setText("");
			}
			if (TextUtil.isValidate(hEntity.town)) {
				suozaicity.setText(hEntity.town);
			}else{
				suozaicity.setText("");
			}
			if (TextUtil.isValidate(hEntity.bathroomNumberEnums)) {
				bathnum.setText(hEntity.bathroomNumberEnums);
			}else{
				bathnum.setText("");
			}
			if (TextUtil.isValidate(hEntity.latitude)) {
				lat = Double.parseDouble(hEntity.latitude);
			}
			if (TextUtil.isValidate(hEntity.longitude)) {
				lng = Double.parseDouble(hEntity.longitude);
			}
			// A stored location fills the detail field, and the address row then shows the chosen
			// marker. Without a location, the marker appears only when some coordinate is
			// non-zero.
			if (TextUtil.isValidate(hEntity.location)) {
				adresstv.setText(hEntity.location);
				address.setText("已选择");
			}else{
				if (lat == 0.0 && lng == 0.0) {
					address.setText("");
				}else{
					address.setText("已选择");
				}
			}
			if (TextUtil.isValidate(hEntity.houseTypeEnums)) {
				housetype.setText(hEntity.houseTypeEnums);
			}else{
				housetype.setText("");
			}
			if (TextUtil.isValidate(hEntity.buildingDate)) {
				yeartx.setText(hEntity.buildingDate);
			}else{
				yeartx.setText("");
			}
			if (TextUtil.isValidate(hEntity.ratingEnums)) {
				comment.setText(hEntity.ratingEnums);
			}else{
				comment.setText("");
			}
			if (TextUtil.isValidate(hEntity.sightEnums)) {
				sign.setText(hEntity.sightEnums);
			}else{
				sign.setText("");
			}
			if (TextUtil.isValidate(hEntity.remarks)) {
				descript.setText(hEntity.remarks);
			}else{
				descript.setText("");
			}
			if (TextUtil.isValidate(hEntity.houseArea)) {
				house.setText(hEntity.houseArea);
			}else{
				house.setText("");
			}
			if (TextUtil.isValidate(hEntity.landArea)) {
				land.setText(hEntity.landArea);
			}else{
				land.setText("");
			}
			// Because plane shares city's view, this listing value replaces the seller value
			// written earlier in this method.
			if (TextUtil.isValidate(hEntity.predictTimeEnums)) {
				plane.setText(hEntity.predictTimeEnums);
			}else{
				plane.setText("");
			}
		}
	}

	/**
	 * 给控件设置监听器
	 */
	@Override
	protected void initListener() {
		// Each picker row uses the shared onClick switch; only the overlay gets its own handler.
		findViewById(R.id.sell_plan).setOnClickListener(this);
		findViewById(R.id.sell_rea_type).setOnClickListener(this);
		findViewById(R.id.sell_rea_bednum).setOnClickListener(this);
		findViewById(R.id.sell_rea_bathnum).setOnClickListener(this);
		findViewById(R.id.sell_rea_comm).setOnClickListener(this);
		findViewById(R.id.sell_rea_sign).setOnClickListener(this);
		findViewById(R.id.sell_rea_des).setOnClickListener(this);
		findViewById(R.id.sell_rea_daduhui).setOnClickListener(this);
		// Tapping the overlay hides both the year wheel and the overlay itself.
		topLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateTimeLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initView() {
		// Enables the save action, whose handler is saveOnclick, and labels it.
		setSaveDisplay(true);
		rightBtn2.setText("保存");
		setRightButtonShow(false);
		setActivityTitle("我的房源");
	}

	/** 保存 */
	@Override
	protected void saveOnclick() {
		super.saveOnclick();
		// Both coordinates must be non-zero. A location on the equator or the prime meridian would
		// therefore also be refused.
		if ((lat != 0.0&&lng != 0.0)) {
			// Cleared before rebuilding, so that saving twice does not append the images a second
			// time.
			picpath = "";
			if (TextUtil.isValidate(picpatharrnet)) {
				for (int i = 0; i < picpatharrnet.size(); i++) {
					// Removes the fixed file-host prefix so that only the server-side path is
					// sent. Two URLs ending in /a.jpg and /b.jpg become "/a.jpg,/b.jpg", with no
					// comma after the last one.
					String mString = picpatharrnet.get(i).substring("http://203.0.113.10:8087/file".length(), picpatharrnet.get(i).length());
					if (i == picpatharrnet.size() - 1) {
						picpath = picpath + mString;
					} else {
						picpath = picpath + mString + ",";
					}
				}
			}
			// Looks up the chosen metro area by its Chinese name. The last match wins, and no match
			// leaves duhuiquId unchanged.
			if (TextUtil.isValidate(bigduhuiqu.getText().toString())) {
				for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
					if (bigduhuiqu.getText().toString().equals(choiceEntity.cityPojoList.get(i).cityNameZh)) {
						duhuiquId = choiceEntity.cityPojoList.get(i).id;
					}
				}
			}
			// At least one picture is required; an empty list only shows a prompt.
			if (TextUtil.isValidate(picpath)) {
				// The arguments are positional and must follow upResouce's parameter order
				// exactly. The last value passed is read from city, which holds the selling-plan
				// choice.
				upResouce(entity.id, suozaicity.getText().toString(), housepPrice.getText().toString().replaceAll(",", ""), duhuiquId, picpath, adresstv.getText().toString(), housetype.getText().toString(), yeartx.getText().toString(), bednum.getText()
						.toString(), bathnum.getText().toString(), comment.getText().toString(), sign.getText().toString(), descript.getText().toString(), lat + "", lng + "", yeartx.getText().toString(), house.getText().toString(), land.getText().toString(), city.getText().toString());
			} else {
				toast("请上传图片！");
			}
		}else{
			toast("请选择房屋地址！");
		}
	}

	/** 更改资源 */
	private void upResouce(final String houseid, final String town, final String price, final String cityId, final String images, final String location, final String houseTypeEnum, final String buildingDate, final String bedroomNumberEnum, final String bathroomNumberEnum, final String ratingEnum,
			final String sightEnum, final String remarks, final String latitude, final String longitude, final String landArea, final String houseArea, final String land, final String plane) {
		// The network call runs in doInBackground using the captured final parameters.
		// onPreExecute and onPostExecute run on the UI thread, where the loading indicator and
		// toasts are handled.
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.getChangeHouse(houseid, town, price, cityId, images, location, houseTypeEnum, buildingDate, bedroomNumberEnum, bathroomNumberEnum, ratingEnum, sightEnum, remarks, latitude, longitude, landArea, houseArea, land, plane);
			}

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dismissLoading();
				try {
					// Branches on the reply's code: 200 is success, 18 gets its own message, and
					// any other code or unparsable JSON shows the generic connection error.
					JSONObject jsob = new JSONObject(result);
					int code = jsob.getInt("code");
					if (code == 200) {
						toast("修改成功！");
						// The screen closes only on success; on any other outcome the user stays
						// with the entered values intact.
						finish();
					}else if(code == 18){
						toast("您已上传了房源！");
					}else {
						toast("连接服务器异常，请稍后重试！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("连接服务器异常，请稍后重试！");
				}
			}

		}.execute(houseid, price, cityId, images, location, houseTypeEnum, buildingDate, bedroomNumberEnum, bathroomNumberEnum, ratingEnum, sightEnum, remarks, latitude, longitude, landArea, houseArea, land, plane);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume reads the extras of the newest delivery,
		// such as the album selection.
		setIntent(intent);
	}

	private ArrayList<PhotoUpImageItem> arrayList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		super.onResume();
		// Album picks do not come back through onActivityResult. They arrive as a selectIma list
		// on the current intent, and all of them are uploaded in a single request.
		arrayList = (ArrayList<PhotoUpImageItem>) getIntent().getSerializableExtra("selectIma");
		if (TextUtil.isValidate(arrayList)) {
			String mString[] = new String[arrayList.size()];
			for (int i = 0; i < arrayList.size(); i++) {
				mString[i] = arrayList.get(i).getImagePath();
			}
			postPic(mString);
		}
		// Removed after reading so that a later resume, for example after returning from the
		// camera, does not upload the same files again.
		getIntent().removeExtra("selectIma");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uppic:
			showAddDialog();
			break;
		case R.id.sell_rea_daduhui:
			// Offers the Chinese metro names. Only the name is written to the text view, and
			// saveOnclick maps it back to an id.
			final String[] cityAreas2 = new String[choiceEntity.cityPojoList.size()];
			for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
				cityAreas2[i] = choiceEntity.cityPojoList.get(i).cityNameZh;
			}
			SystemUtils.initPopWindow(SellMyhouseActivity.this, cityAreas2, bigduhuiqu);
			break;
		case R.id.sell_plan:
			// A fixed first option followed by four predict-time values; the choice is written
			// into city.
			final String[] cityAreas_plane = { "不限", choiceEntity.predictTimeEnum.ONE_MONTH, choiceEntity.predictTimeEnum.TRIMESTER, choiceEntity.predictTimeEnum.HALF_YEAR, choiceEntity.predictTimeEnum.HALF_YEAR_OVER };
			SystemUtils.initPopWindow(SellMyhouseActivity.this, cityAreas_plane, city);
			break;
		case R.id.sell_rea_type:
			// Each enum picker is skipped entirely when the choice data or that enum group is
			// missing, so tapping the row does nothing.
			if (choiceEntity != null && choiceEntity.houseTypeEnum != null) {
				final String[] cityAreas = { choiceEntity.houseTypeEnum.SWARAJ_VILLA_HOUSE, choiceEntity.houseTypeEnum.LINE_VILLA_HOUSE, choiceEntity.houseTypeEnum.RESIDENCE_HOUSE, choiceEntity.houseTypeEnum.COMMERCE_HOUSE, choiceEntity.houseTypeEnum.LAND };
				SystemUtils.initPopWindow(SellMyhouseActivity.this, cityAreas, housetype);
			}
			break;
		case R.id.sell_rea_bednum:
			if (choiceEntity != null && choiceEntity.bedroomNumberEnum != null) {
				final String[] cityAreas = { choiceEntity.bedroomNumberEnum.ONE_ROOM, choiceEntity.bedroomNumberEnum.TWO_ROOM, choiceEntity.bedroomNumberEnum.THREE_ROOM, choiceEntity.bedroomNumberEnum.FOUR_ROOM, choiceEntity.bedroomNumberEnum.FIVE_ROOM, choiceEntity.bedroomNumberEnum.SIX_ROOM, choiceEntity.bedroomNumberEnum.SIX_ROOM_OVER };
				SystemUtils.initPopWindow(SellMyhouseActivity.this, cityAreas, bednum);
			}
			break;
		case R.id.sell_rea_bathnum:
			if (choiceEntity != null && choiceEntity.bathroomNumberEnum != null) {
				final String[] cityAreas = { choiceEntity.bathroomNumberEnum.ONE_ROOM, choiceEntity.bathroomNumberEnum.TWO_ROOM, choiceEntity.bathroomNumberEnum.THREE_ROOM, choiceEntity.bathroomNumberEnum.FOUR_ROOM, choiceEntity.bathroomNumberEnum.FIVE_ROOM, choiceEntity.bathroomNumberEnum.SIX_ROOM, choiceEntity.bathroomNumberEnum.SIX_ROOM_OVER };
				SystemUtils.initPopWindow(SellMyhouseActivity.this, cityAreas, bathnum);
			}
			break;
		case R.id.sell_rea_comm:
			if (choiceEntity != null && choiceEntity.ratingEnum != null) {
				final String[] cityAreas = { choiceEntity.ratingEnum.MEDIUM, choiceEntity.ratingEnum.TOP_GRADE, choiceEntity.ratingEnum.TOP };
				SystemUtils.initPopWindow(SellMyhouseActivity.this, cityAreas, comment);
			}
			break;
		case R.id.sell_rea_sign:
			if (choiceEntity != null && choiceEntity.sightEnum != null) {
				final String[] cityAreas = { choiceEntity.sightEnum.METROPOLIS, choiceEntity.sightEnum.MOUNTAIN, choiceEntity.sightEnum.WATERSCAPE };
				SystemUtils.initPopWindow(SellMyhouseActivity.this, cityAreas, sign);
			}
			break;
		case R.id.sell_rea_des:
			// Passes the current description for editing; the edited text comes back under request
			// code 102 as "remark".
			startActivityForResult(new Intent(this, HouseDescriptActivity.class).putExtra("actype", "change").putExtra("houseString", descript.getText().toString()), 102);
			break;
		default:
			break;
		}
	}

	private void showAddDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.select_photo_window, null);
		TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);// 拍照
		TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);// 从手机选取
		TextView tv_window_cancel = (TextView) view.findViewById(R.id.tv_window_cancel);
		// 拍照
		tv_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// The camera returns under CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, and
				// onActivityResult saves its bitmap to a file and uploads it.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				dialog.dismiss();
			}
		});
		// 从手机中选取
		tv_select_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				startActivity(new Intent(getApplicationContext(), AlbumsActivity.class).putExtra("type", "sell"));
				dialog.dismiss();
			}
		});
		tv_window_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// The custom view is set after show(), because an AlertDialog installs its own content
		// when it is first created, and that would replace a view set earlier.
		dialog.show();
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Slides the sheet up from the bottom using the input-method animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(android.R.style.Animation_InputMethod);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For code 151, the coordinates are read from this activity's own intent extras clat and
		// clng, while the address text comes from the returned data.
		if (requestCode == 151 && data != null) {
				lat = getIntent().getDoubleExtra("clat", 0.0);
				lng = getIntent().getDoubleExtra("clng", 0.0);
				if (TextUtil.isValidate(data.getStringExtra("caddress"))) {
					address.setText(data.getStringExtra("caddress"));
				}

		}else if (requestCode == 102) {
			if (data != null) {
				String con = data.getStringExtra("remark");
				if (TextUtil.isValidate(con)) {
					descript.setText(con);
				}
			}
		} else if (requestCode == 103) {
			if (data != null) {
				String cityname = data.getStringExtra("cityname");
				cityIds = data.getStringExtra("cityid");
				if (TextUtil.isValidate(cityname)) {
					city.setText(cityname);
				}
			}
		} else if (requestCode == 77) {
			// The map screen returns coordinates as strings, which are parsed here; the address
			// row then shows the chosen marker.
			if (data != null && data.getExtras() != null) {
				lat = Double.valueOf(data.getExtras().getString("latitude"));
				lng = Double.valueOf(data.getExtras().getString("longitude"));
				address.setText("已选择");
			}
		} else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			// Runs only when the camera returned data and external storage is mounted; otherwise
			// the shot is dropped without a message.
			if (data != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 调用系统相机使用的返回
				DateFormat dateFormat = new DateFormat();
				// Names the file by date and time to the second, using the format yyyyMMdd_kkmmss,
				// so two shots in the same second share a name.
				String imagename = dateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
				// Without an output URI, the camera returns only a small bitmap in the "data"
				// extra, and that is what gets stored and uploaded.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				File file = new File("/sdcard/myImage/");
				file.mkdirs();// 创建文件夹
				String fileName = "/sdcard/myImage/" + imagename;
				FileOutputStream b = null;
				try {
					b = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// Leaves without uploading when the file cannot be opened; the finally block
					// still runs and, since b is null, skips closing.
					return;
				} finally {
					try {
						if (b != null) {
							b.flush();
							b.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				getImageToView(fileName);
			}
		} else if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE && data != null) {
			// 调用手机中选择图片返回的数据
			Uri uri = data.getData();
			// Turns the content Uri into a file path with DemoUtils before uploading it.
			getImageToView(DemoUtils.getPath(getApplicationContext(), uri));
		}
	}

	/**
	 * 上传拍摄或选取的图片
	 * 
	 * @param data
	 */
	private void getImageToView(String data) {
		// A thin pass-through: every single-image source goes through upNetImage.
		upNetImage(data);
	}

	/**
	 * 上传图片
	 * 
	 * @param stringpath
	 */
	private void postPic(final String[] stringpath) {
		RequestParams params = new RequestParams();
		try {
			for (int i = 0; i < stringpath.length; i++) {
				// Files are sent under the keys filename0, filename1 and so on. A missing file
				// stops the loop, but the request is still sent with the files added before it.
				params.put("filename" + i, new File(stringpath[i]));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpManger.getIns().post("http://203.0.113.10:8087/usa-zhumeiguo-api/v1/user/file", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				toast("网络请求超时，请检查网络连接情况！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getInt("code") == 200) {
						String data = response.getString("data");
						JSONArray array = new JSONObject(data).getJSONArray("result");
						// Appends one URL per requested path, taking them from "result" by index.
						// The reply must therefore list at least as many paths, in the same order.
						for (int i = 0; i < stringpath.length; i++) {
							picpatharrnet.add("http://203.0.113.10:8087/file" + (String) array.get(i));
						}
						ada.setList(picpatharrnet);
						picPager.setVisibility(View.VISIBLE);
						// Rebuilds the dots and refreshes the adapter, then jumps to the newest
						// picture at the end of the list.
						initDots(picpatharrnet.size() - 1, picpatharrnet);
						ada.notifyDataSetChanged();
						picPager.setCurrentItem(picpatharrnet.size() - 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void upNetImage(final String imagePath) {
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				// Uploads a single path, so only the first entry of the reply's "result" array is
				// used below.
				return MyInfoService.getUpImage(params[0]);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 200) {
						String data = jsonObject.getString("data");
						JSONArray array = new JSONObject(data).getJSONArray("result");
						picpatharrnet.add("http://203.0.113.10:8087/file" + (String) array.get(0));
						ada.setList(picpatharrnet);
						picPager.setVisibility(View.VISIBLE);
						initDots(picpatharrnet.size() - 1, picpatharrnet);
						ada.notifyDataSetChanged();
						picPager.setCurrentItem(picpatharrnet.size() - 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.execute(imagePath);
	}

	/**
	 * Builds one page per URL. Each page captures its position for its delete button, and that
	 * position indexes picpatharrnet directly.
	 */
	private HousePicPageAdapter<String> ada = new HousePicPageAdapter<String>(null) {
		@Override
		public View newView(final int position) {
			View view = getLayoutInflater().inflate(R.layout.house_pic_viewpager_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.vp_item);
			ImageView house_delate_pic = (ImageView) view.findViewById(R.id.house_delate_pic);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(mData.get(position), imageView, ImageLoaderUtils.getHouseBackgroundOptions());
			house_delate_pic.setVisibility(View.VISIBLE);
			house_delate_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// More than one picture remains. For example, with 3 pictures, deleting
					// position 2 leaves size 2, and because 1 < 2 the dots are rebuilt with 1.
					if (picpatharrnet.size() - 1 != 0) {
						picpatharrnet.remove(position);
						if (picpatharrnet.size() - 1>= position) {
							initDots(position, picpatharrnet);
						}else{
							initDots(position-1, picpatharrnet);
						}
						ada.setList(picpatharrnet);
						ada.notifyDataSetChanged();
					} else {
						// Deleting the only picture hides the pager and the dot row, because the
						// dots are rebuilt from null.
						picpatharrnet.remove(position);
						picPager.setVisibility(View.GONE);
						initDots(0, null);
						ada.setList(picpatharrnet);
						ada.notifyDataSetChanged();
					}
				}
			});
			return view;
		}
	};

	/**
	 * 建造年份选择滚轮
	 * 
	 * @return
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int curDate = mDay;
		view = getLayoutInflater().inflate(R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		// Years run from 1950 to the current calendar year, so a wheel index maps to a year as
		// 1950 + index.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		initDay(curYear, curMonth);
		day.setCyclic(false);
		day.addScrollingListener(scrollListener);

		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		// Converts the starting date to wheel indexes: 1996 becomes 46, and month 1 and day 1 both
		// become 0.
		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		return view;
	}

	private void initDay(int arg1, int arg2) {
		// The day count is set only when the wheel is built, from the starting year and month;
		// scrolling never calls this again.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(arg1, arg2), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// Treats every year divisible by 4 as a leap year, so 1996 gives February 29 days and 1997
		// gives 28.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		// Months 1, 3, 5, 7, 8, 10 and 12 get 31 days and February gets 28 or 29; every other
		// month falls to the default of 30.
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

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only the year wheel is read when scrolling ends, so the field gets just the year,
			// with item 46 written as "1996". Month and day never reach the form.
			yeartx.setText(new StringBuilder().append((year.getCurrentItem() + 1950)).toString());
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the highlighted dot in step with the page that is shown.
		setCurrentDot(arg0);
	}

}
