/*
 * Collects a house listing from a form and submits it. Text fields, pop-up pickers, a year wheel
 * and a photo pager fill the fields, and saveOnclick passes them to MyInfoService.getUpHouse on a
 * background task. Photos come from the camera through onActivityResult, or from an album
 * selection in the intent extra that onResume reads. Each photo is uploaded as soon as it arrives.
 * The name the server returns goes into picpatharrnet, and the local path goes into picpatharr at
 * the same index; picpatharr feeds the pager and its dots. Coordinates start from the last known
 * location, the map picker's result can replace them, and saving is refused while either is still
 * "0".
 */
package com.veltatia.americanbroker.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.http.HttpManger;
import com.veltatia.americanbroker.adapter.HousePicPageAdapter;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.DemoUtils;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the picker rows and the upload button, and as the pager's
 * page listener so the dot indicator follows swipes.
 */
public class UpHouseResouceActivity extends BaseActivity implements
		OnClickListener, OnPageChangeListener {
	// 拍照回调标识
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int CAME_BG = 100;
	// 系统相册
	private static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private TextView city, housetype, bednum, bathnum, comment, sign, descript;
	private EditText hometwon, address,yeartx,housepPrice;
	private WheelView year;
	private TextView houseplanetv;
	private RelativeLayout houseplane;
	private WheelView day;
	private WheelView month;
	/**
	 * The wheel starts at 1 January 1996: mMonth is zero-based, and getDataPick adds 1 to it, so 0
	 * becomes month 1.
	 */
	private int mYear = 1996;
	private int mMonth = 0;
	private int mDay = 1;
	private LinearLayout dateTimeLayout;
	private LinearLayout topLayout;
	private ViewPager picPager;
	private float displayWidh;
	private ArrayList<PhotoUpImageItem> arrayList;
	private EditText addresstv;
	private EditText house;
	private EditText land;
	private RelativeLayout nine_rea;
	private LocationManager locationManager;
	private String locationProvider;
	private ImageView[] dots;
	private int currentIndex;
	View view = null;
	/**
	 * Coordinates are kept as strings, and "0" means not yet known; saveOnclick compares against
	 * that exact text.
	 */
	private String longitude = "0";
    private String latitude = "0";
    private String cityIds="";
    private String picpath ="";
    /**
     * Parallel lists: index i in picpatharr is the local file shown in the pager, and index i in
     * picpatharrnet is the server name of that file. Every add and remove touches both lists so
     * the indexes stay aligned.
     */
    private ArrayList<String> picpatharr = new ArrayList<String>();
    private ArrayList<String> picpatharrnet = new ArrayList<String>();
 private BasicChoiceBean choiceEntity ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.uphouse_resouce_layout);
		dateTimeLayout.addView(getDataPick());
		setNeedBackGesture(false);
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are returned, so GPS is chosen only when it is switched on.
		List<String> providers = locationManager.getProviders(true);
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			// 如果GPS是打开的，那么则优先采用GPS定位
			locationProvider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			// 如果GPS没有打开，则使用网络定位
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else {
			// 当没有可用的位置提供器时，弹出Toast提示用户
			Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
			// Returning here skips the last-known lookup, so the coordinates stay "0" until the
			// user picks an address on the map screen.
			return;
		}
		// 调用getLastKnownLocation()方法来获取当前的位置信息
		Location location = locationManager
				.getLastKnownLocation(locationProvider);
		// getLastKnownLocation can return null when the provider has no cached fix; the "0"
		// defaults are then kept.
		if (location != null) {
			// 如果不为空，记录地理位置经纬度
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
		}
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	

	
	@SuppressWarnings("resource")
	private void initLocation() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * BaseActivity hook that binds the views. It also installs the pager adapter and loads the
	 * picker option lists (choiceEntity) from LMSharedPref, which onClick and saveOnclick later
	 * read.
	 */
	@Override
	protected void findViewById() {
		initLocation();
		nine_rea = (RelativeLayout) findViewById(R.id.nine_rea);
		// 屏幕宽度
		displayWidh = getDisplaywidh(0);
		findViewById(R.id.uppic).setOnClickListener(this);
		picPager = (ViewPager) findViewById(R.id.picviewpager);
		picPager.setOnPageChangeListener(this);
		picPager.setAdapter(ada);
		choiceEntity =LMSharedPref.getChoiceInfo();
		housepPrice = (EditText) findViewById(R.id.sell_ed_price);
		addresstv = (EditText) findViewById(R.id.sell_ed_address2);
		// The photo area gets a 16:9 height from the screen width. The width is divided and
		// truncated before the multiply: for a width of 1080, 1080/16 is 67.5, which truncates to
		// 67, and 67*9 gives 603.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((int)(displayWidh / 16)) * 9);
		nine_rea.setLayoutParams(params);		//输入框限制小数点
		housepPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                    int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            @Override
            public void afterTextChanged(Editable edt) {
                // A lone "." becomes "0.", and the cursor moves to the end. Setting the text fires
                // this watcher again, but "0." is not "." so the rewrite does not repeat.
                if (TextUtil.isValidate(edt.toString())){
                	if(edt.toString().equals(".")){
                		housepPrice.setText("0.");
                		housepPrice.setSelection(housepPrice.getText().toString().length());
                	}
                }
            }
		});
		city = (TextView) findViewById(R.id.sell_ed_city);
		address = (EditText) findViewById(R.id.sell_ed_address);
		// Opens the map picker with the current coordinates. Its answer comes back under request
		// code 77 in onActivityResult.
		address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(UpHouseResouceActivity.this, Getlongitude.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("type", "up");                        
                startActivityForResult(intent, 77); 
			}
		});
		housetype =  (TextView)findViewById(R.id.sell_ed_type);
		yeartx = (EditText) findViewById(R.id.sell_ed_year);
		bednum = (TextView) findViewById(R.id.sell_ed_bednum);
		bathnum = (TextView) findViewById(R.id.sell_ed_bathnum);
		comment = (TextView) findViewById(R.id.sell_ed_comm);
		sign = (TextView) findViewById(R.id.sell_ed_sign);
		descript = (TextView) findViewById(R.id.sell_ed_des);
		house = (EditText) findViewById(R.id.sell_ed_house);
		land = (EditText) findViewById(R.id.sell_ed_land);
		dateTimeLayout = (LinearLayout) findViewById(R.id.ll);
		topLayout = (LinearLayout) findViewById(R.id.top);
		houseplane = (RelativeLayout) findViewById(R.id.up_house_plane);
		hometwon = (EditText)findViewById(R.id.sell_ed_town);
		houseplanetv = (TextView) findViewById(R.id.sell_ed_plane);
	}
	/**
	 * All three wheels register this listener, so finishing a scroll on any of them rewrites the
	 * year text. Item index 0 is 1950, so for example index 46 gives "1996".
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			yeartx.setText(year.getCurrentItem() + 1950+"");
		}
	};
	/**
	 * Rebuilds the dot strip, with one grey dot per photo and the dot at selectIndex orange.
	 * selectIndex must lie in 0..size-1. The delete handler passes null so the strip is hidden
	 * when the last photo goes.
	 */
	private void initDots(int selectIndex,ArrayList<String> picpath) {
		LinearLayout ll = (LinearLayout)findViewById(R.id.cir_lin);
		ll.removeAllViews();
		if(TextUtil.isValidate(picpath)){
			ll.setVisibility(View.VISIBLE);
			dots = new ImageView[picpath.size()];
			ll.removeAllViews();
			for(int i=0; i<picpath.size(); i++){
				dots[i] = new ImageView(this);
				dots[i].setPadding(10, 0, 0, 0);
				dots[i].setImageResource(R.drawable.circle_hui);
				ll.addView(dots[i]);  
			}
			currentIndex = selectIndex;
			dots[currentIndex].setImageResource(R.drawable.circle_orange);
		}else{
			ll.setVisibility(View.GONE);
		}
		ll.postInvalidate();
		
	}
	private void setCurrentDot(int position) {
        // Bounds come from picpatharrnet, which always holds as many entries as there are dots
        // because both lists grow and shrink together.
        if (position < 0 || position > picpatharrnet.size() - 1
                || currentIndex == position) {
            return;
        }
        dots[position].setImageResource(R.drawable.circle_orange);
        dots[currentIndex].setImageResource(R.drawable.circle_hui);
 
        currentIndex = position;
    }

	
	@Override
	protected void saveOnclick() {
		super.saveOnclick();
		// Refuses to submit while either coordinate still holds the "0" sentinel, which happens
		// when no fix existed and no map choice was made.
		if(latitude.equals("0")||longitude.equals("0")){
			toast("请选择房屋地址！");
		}else{
			// Joins the server image names with commas, for example ["a.jpg","b.jpg"] gives
			// "a.jpg,b.jpg". With no photos the string stays empty.
			picpath = "";
			if(TextUtil.isValidate(picpatharrnet)){
				for(int i =0;i <picpatharrnet.size();i++){
					if(i==picpatharrnet.size()-1){
						picpath = picpath+picpatharrnet.get(i);
					}else{
						picpath = picpath+picpatharrnet.get(i)+",";
					}
				}
			}
			// Finds the city id by matching the displayed Chinese name. If several entries match,
			// the last one wins; if none match, the id stays empty.
			String dhqID = "";
			if(TextUtil.isValidate(city.getText().toString())){
				for(int i =0;i < choiceEntity.cityPojoList.size();i++){
					if(city.getText().toString().equals(choiceEntity.cityPojoList.get(i).cityNameZh)){
						dhqID = choiceEntity.cityPojoList.get(i).id;
					}
				}
			}
			upResouce( hometwon.getText().toString(),housepPrice.getText().toString(), dhqID , picpath, addresstv.getText().toString(),housetype.getText().toString(), yeartx.getText().toString(), bednum.getText().toString(), bathnum.getText().toString(), comment.getText().toString(), sign.getText().toString(), descript.getText().toString(), latitude, longitude,yeartx.getText().toString(),house.getText().toString(),land.getText().toString(),houseplanetv.getText().toString());
		}
		
	}
	// 上传
	private void upResouce(final String town,final String price,final String cityIds,final String images,final String location,final String houseTypeEnum,final String buildingDate,final String bedroomNumberEnum,final String bathroomNumberEnum,final String ratingEnum,final String sightEnum,final String remarks,final String lat,final String lon,final String landarea,final String house,final String land,final String plane){
				// doInBackground reads the captured final parameters, not its varargs, and runs
				// the network call off the UI thread. onPostExecute then parses the reply on the
				// UI thread.
				new AsyncTask<String, Void, String>(){
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						dismissLoading();
						try {
							JSONObject jsonObj = new JSONObject(result);
							int code = jsonObj.getInt("code");
							// Code 200 closes the screen. Code 18 is reported as a listing that
							// was already uploaded. Any other code, or a reply that is not JSON,
							// shows the generic server error.
							if (code == 200) {
								toast("上传成功！");
								UpHouseResouceActivity.this.finish();
							}else if (code == 18) {
								toast("您已上传了房源！");
							}else {
								toast("连接服务器异常，请稍后重试！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							toast("连接服务器异常，请稍后重试！");
						}
					}

					@Override
					protected void onPreExecute() {
						showLoading();
					}

					@Override
					protected String doInBackground(String... params) {
						String response = MyInfoService.getUpHouse(town,price,cityIds,images, location, houseTypeEnum,buildingDate, bedroomNumberEnum, bathroomNumberEnum, ratingEnum, sightEnum, remarks,lat,lon,landarea,house,land,plane);
						return response;
					}
				}.execute(town,price,cityIds, images,location, houseTypeEnum,buildingDate, bedroomNumberEnum, bathroomNumberEnum, ratingEnum, sightEnum, remarks,lat,lon,landarea,house,land,plane);
			
	}

	@Override
	protected void initListener() {
		findViewById(R.id.sell_rea_city).setOnClickListener(this);
		findViewById(R.id.sell_rea_type).setOnClickListener(this);
		findViewById(R.id.sell_rea_bednum).setOnClickListener(this);
		findViewById(R.id.sell_rea_bathnum).setOnClickListener(this);
		findViewById(R.id.sell_rea_comm).setOnClickListener(this);
		findViewById(R.id.sell_rea_sign).setOnClickListener(this);
		findViewById(R.id.sell_rea_des).setOnClickListener(this);
		findViewById(R.id.up_house_plane).setOnClickListener(this);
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
		setSaveDisplay(true);
		rightBtn2.setText("保存");
		setRightButtonShow(false);
		setActivityTitle("上传房源");
		// Accounts whose authority is "ROLE_BROKER" do not see the sale-plan row or its divider,
		// so houseplanetv keeps its layout text when it is submitted.
		if(LMSharedPref.getAppInfo().getAuthorityEnum().equals("ROLE_BROKER")){
			houseplane.setVisibility(View.GONE);
			findViewById(R.id.plane_line).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets the onResume that follows read the new "selectIma" extra
		// instead of the one the activity was started with.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Album picks arrive as PhotoUpImageItem objects; their paths are gathered into an array
		// and uploaded in one request.
		arrayList = (ArrayList<PhotoUpImageItem>) getIntent().getSerializableExtra("selectIma");
		if(TextUtil.isValidate(arrayList)){
			String[] mString = new String[arrayList.size()];
			for(int i =0; i < arrayList.size();i++){
				mString[i] = arrayList.get(i).getImagePath();
			}
			postPic(mString);
		}
		// Removing the extra after use stops a later resume from uploading the same photos again.
		getIntent().removeExtra("selectIma");
	}
	
	

	/**
	 * 上传多张图片
	 * 
	 * @param stringpath
	 */
	private void postPic(final String[] stringpath) {
		// Each file goes under its own key: filename0, filename1, and so on. A missing file ends
		// the loop, and the request is still sent with the files added before it.
		RequestParams params = new RequestParams();
		try {
			for (int i = 0; i < stringpath.length; i++) {
				params.put("filename" + i, new File(stringpath[i]));
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		HttpManger
				.getIns()
				.post("http://203.0.113.10:8087/house-api/v1/user/file",
						params, new JsonHttpResponseHandler() {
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
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									if (response.getInt("code") == 200) {
										String data = response.getString("data");
										JSONObject jsobj = new JSONObject(data);
										JSONArray array = jsobj.getJSONArray("result");
										// Pairs local path i with server name i and stops at the
										// shorter list. If the server returns fewer names, the
										// extra local photos are not added.
										for(int i =0; i < stringpath.length && i < array.length();i++){		
											picpatharr.add(stringpath[i]);
											picpatharrnet.add((String)array.get(i));
										}	
										picPager.setVisibility(View.VISIBLE);
										ada.setList(picpatharr);
										// The newest photo becomes the selected dot and the
										// visible page.
										initDots(picpatharr.size()-1,picpatharr);
										ada.notifyDataSetChanged();
										picPager.setCurrentItem(picpatharr.size()-1);						
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONArray errorResponse) {
								super.onFailure(statusCode, headers, throwable,
										errorResponse);

								toast("网络请求超时，请检查网络连接情况！");
							}
						});
	}
@Override
public void onClick(View v) {
	// Each picker row shows a pop-up of option strings from choiceEntity, and
	// SystemUtils.initPopWindow writes the user's choice into the target TextView.
	switch (v.getId()) {
	case R.id.uppic:// 上传照片
		showAddDialog();
		break;
	case R.id.sell_rea_type://房屋类型
		if(choiceEntity !=null&&choiceEntity.houseTypeEnum !=null){
			String[] cityAreas ={choiceEntity.houseTypeEnum.SWARAJ_VILLA_HOUSE,choiceEntity.houseTypeEnum.LINE_VILLA_HOUSE,choiceEntity.houseTypeEnum.RESIDENCE_HOUSE,choiceEntity.houseTypeEnum.COMMERCE_HOUSE,choiceEntity.houseTypeEnum.LAND};
			SystemUtils.initPopWindow(UpHouseResouceActivity.this, cityAreas, housetype);
		}
		break;
	case R.id.sell_rea_bednum://床数目
		if(choiceEntity !=null&&choiceEntity.bedroomNumberEnum !=null){
			String[] cityAreas ={choiceEntity.bedroomNumberEnum.ONE_ROOM,choiceEntity.bedroomNumberEnum.TWO_ROOM,choiceEntity.bedroomNumberEnum.THREE_ROOM,choiceEntity.bedroomNumberEnum.FOUR_ROOM,choiceEntity.bedroomNumberEnum.FIVE_ROOM,choiceEntity.bedroomNumberEnum.SIX_ROOM,choiceEntity.bedroomNumberEnum.SIX_ROOM_OVER};
			SystemUtils.initPopWindow(UpHouseResouceActivity.this, cityAreas, bednum);
		}
		break;
	case R.id.sell_rea_bathnum://淋浴间数目
		if(choiceEntity !=null&&choiceEntity.bathroomNumberEnum !=null){
			String[] cityAreas ={choiceEntity.bathroomNumberEnum.ONE_ROOM,choiceEntity.bathroomNumberEnum.TWO_ROOM,choiceEntity.bathroomNumberEnum.THREE_ROOM,choiceEntity.bathroomNumberEnum.FOUR_ROOM,choiceEntity.bathroomNumberEnum.FIVE_ROOM,choiceEntity.bathroomNumberEnum.SIX_ROOM,choiceEntity.bathroomNumberEnum.SIX_ROOM_OVER};
			SystemUtils.initPopWindow(UpHouseResouceActivity.this, cityAreas, bathnum);
		}
		break;
	case R.id.sell_rea_comm://房屋等级
		if(choiceEntity !=null&&choiceEntity.ratingEnum !=null){
			String[] cityAreas ={choiceEntity.ratingEnum.MEDIUM,choiceEntity.ratingEnum.TOP_GRADE,choiceEntity.ratingEnum.TOP};
			SystemUtils.initPopWindow(UpHouseResouceActivity.this, cityAreas, comment);
		}
		break;
	case R.id.sell_rea_sign://房屋风景
		if(choiceEntity !=null&&choiceEntity.sightEnum !=null){
			String[] cityAreas ={choiceEntity.sightEnum.METROPOLIS,choiceEntity.sightEnum.MOUNTAIN,choiceEntity.sightEnum.WATERSCAPE};
			SystemUtils.initPopWindow(UpHouseResouceActivity.this, cityAreas, sign);
		}
		break;
	case R.id.sell_rea_des://房屋描述
		// The description editor receives the current text, and its result returns under request
		// code 102.
		startActivityForResult(new Intent(UpHouseResouceActivity.this, HouseDescriptActivity.class).putExtra("actype", "up").putExtra("houseString", descript.getText().toString()), 102);
		break;
	case R.id.sell_rea_city://目标地区
		String[] cityNames =new String[choiceEntity.cityPojoList.size()];
		for(int i  = 0;i < choiceEntity.cityPojoList.size();i++){
			cityNames[i] = choiceEntity.cityPojoList.get(i).cityNameZh;
		}
		SystemUtils.initPopWindow(UpHouseResouceActivity.this, cityNames, city);
		break;
	case R.id.up_house_plane:
		// The plan picker puts "不限" before the server's predicted-time options.
		String[] planeOptions ={"不限",choiceEntity.predictTimeEnum.ONE_MONTH,choiceEntity.predictTimeEnum.TRIMESTER,choiceEntity.predictTimeEnum.HALF_YEAR,choiceEntity.predictTimeEnum.HALF_YEAR_OVER};
		SystemUtils.initPopWindow(UpHouseResouceActivity.this, planeOptions, houseplanetv);
		break;
	default:
		break;
	}
}

/**
 * Bottom sheet offering camera, album or cancel. The camera result returns through
 * CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE. The album is opened with startActivity, so its picks are
 * handled only through the "selectIma" extra read in onResume.
 */
private void showAddDialog() {
	final AlertDialog dialog = new AlertDialog.Builder(this).create();
	View view = View.inflate(this, R.layout.select_photo_window, null);
	TextView tv_take_photo = (TextView) view
			.findViewById(R.id.tv_take_photo);
	TextView tv_select_photo = (TextView) view
			.findViewById(R.id.tv_select_photo);
	TextView tv_window_cancel = (TextView) view
			.findViewById(R.id.tv_window_cancel);

	tv_take_photo.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			dialog.dismiss();
		}
	});

	tv_select_photo.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(getApplicationContext(),
					AlbumsActivity.class).putExtra("type", "up"));
			dialog.dismiss();
		}
	});

	tv_window_cancel.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	});

	dialog.setCanceledOnTouchOutside(true);
	dialog.setCancelable(true);
	dialog.show();
	// The custom view is set after show() because AlertDialog installs its own layout when first
	// shown, and that layout would replace a view set earlier.
	dialog.setContentView(view);
	Window window = dialog.getWindow();
	window.setGravity(Gravity.BOTTOM);
	window.setWindowAnimations(android.R.style.Animation_InputMethod);
}



private double lat = 0, lng = 0;
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// The map result under code 151 fills lat and lng, and also the address text when a non-empty
	// "caddress" is returned.
	if(requestCode==151&&data!=null){
		lat = data.getDoubleExtra("clat", 0);
		lng = data.getDoubleExtra("clng", 0);
		
		if(TextUtil.isValidate(data.getStringExtra("caddress"))){
			address.setText(data.getStringExtra("caddress"));
		}
	}else if(requestCode==102){
		if(data!=null){
			String con = data.getStringExtra("remark");
			if(TextUtil.isValidate(con)){
				descript.setText(con);
			}
		}
	}else if(requestCode==103){
		if(data!=null){
			String cityname = data.getStringExtra("cityname");
			cityIds = data.getStringExtra("cityid");
			if(TextUtil.isValidate(cityname)){
				city.setText(cityname);
			}
		}
	}else if(requestCode==77){
        	// The map picker's coordinates replace the location-based ones. The address field then
        	// shows only "已选择", not a real address.
        	if(data != null && data.getExtras() != null) {
            	latitude = data.getExtras().getString("latitude");
            	longitude = data.getExtras().getString("longitude");
            	address.setText("已选择");
        	} 
	}
	// 拍照结束后，保存照片并上传
	else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
		if (data != null) {
			String sdStatus = Environment.getExternalStorageState();
			// Without mounted external storage, the captured photo is dropped without any message.
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
				return;
			}
			
			
			
			// The file name comes from the current time, in the form yyyyMMdd_kkmmss.jpg.
			String name = new DateFormat().format("yyyyMMdd_kkmmss",
					Calendar.getInstance(Locale.CHINA)) + ".jpg";
			Bundle bundle = data.getExtras();
			// No output Uri was passed to the camera, so the "data" extra holds only the camera's
			// small bitmap.
			Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
			FileOutputStream b = null;
			File file = new File("/sdcard/myImage/");
			file.mkdirs();// 创建文件夹，名称为myImage

			String fileName = "/sdcard/myImage/" + name;
			try {
				b = new FileOutputStream(fileName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// The stream is flushed and closed even when compress throws, and a close failure
				// is only logged.
				if (b != null) {
					try {
						b.flush();
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			getImageToView(fileName);
		}

	}
	// 响应从系统选择图片结束
	else if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE) {
		if (data != null) {
			Uri uri = data.getData();

			// DemoUtils.getPath turns the picked content Uri into a file path before the upload.
			getImageToView(DemoUtils.getPath(getApplicationContext(), uri));
		}

	}

}
private void getImageToView(String data) {
	upNetImage(data);
}
/**
 * 上传图片
 * @param imagePath
 */
private void upNetImage(final String imagePath){
	new AsyncTask<String,Void,String>(){

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String ... params) {
			return MyInfoService.getUpImage(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissLoading();
			try {
				JSONObject jsobInfo = new JSONObject(result);
				if(jsobInfo.getInt("code")==200){
					String data = jsobInfo.getString("data");
					JSONObject jsobj = new JSONObject(data);
					JSONArray array = jsobj.getJSONArray("result");
					picpatharr.add(imagePath);	
					picpatharrnet.add((String)array.get(0));				
					picPager.setVisibility(View.VISIBLE);
					ada.setList(picpatharr);
					initDots(picpatharr.size()-1,picpatharr);
					ada.notifyDataSetChanged();
					picPager.setCurrentItem(picpatharr.size()-1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}.execute(imagePath);
	
}

    private HousePicPageAdapter<String> ada = new HousePicPageAdapter<String>(null) {
              
        @Override
        public View newView(final int position) {
        	View view =	getLayoutInflater().inflate(R.layout.house_pic_viewpager_item, null);;
        	ImageView imageView =(ImageView) view.findViewById(R.id.vp_item);
        	ImageView house_delate_pic = (ImageView)view.findViewById(R.id.house_delate_pic);
        	view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        	ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mData.get(position)), imageView, ImageLoaderUtils.getHouseBackgroundOptions());
        	house_delate_pic.setVisibility(View.VISIBLE);
        	house_delate_pic.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			// After a removal the selected dot stays on the same index when a photo still
        			// sits there, and otherwise moves back one. For example, with three photos,
        			// deleting index 2 leaves two photos, and 1 >= 2 is false, so dot 1 is
        			// selected. Deleting index 0 keeps dot 0.
        			if(picpatharr.size()-1!=0){
        				picpatharrnet.remove(position);
        				picpatharr.remove(position);	
        				if(picpatharr.size()-1 >=position){
        					initDots(position,picpatharr);
        				}else{
        					initDots(position-1,picpatharr);
        				}
        				ada.setList(picpatharr);
        				ada.notifyDataSetChanged();
        			}else{
        				// Deleting the only photo hides the pager and the dots before both lists
        				// become empty.
        				picPager.setVisibility(View.GONE);
        				initDots(0,null);
        				picpatharrnet.remove(position);
        				picpatharr.remove(position);
        				ada.setList(picpatharr);
        				ada.notifyDataSetChanged();
        			}
        		}
        	});
            return view;
        }
    };


	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// Keeps the orange dot on the page the user swiped to.
		setCurrentDot(position);
	}



	

	/** 包含年月日的控件 **/
	private View getDataPick() {
		// The year wheel runs from 1950 to the current year, so a year's item index is year -
		// 1950; for 1996 that is 46. Month and day indexes are the one-based values minus 1.
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int curDate = mDay;
		view = getLayoutInflater().inflate(R.layout.wheel_date_picker,
				null);

		year = (WheelView)view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this,
				1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);

		month = (WheelView)view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,
				1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);

		day = (WheelView)view.findViewById(R.id.day);
		// The day wheel's length is set once from the starting year and month, for example 31 days
		// for January.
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
	 * 根据年份和月份设置日的滚轮范围
	 * @param arg1 年
	 * @param arg2 月
	 */
	private void initDay(int arg1, int arg2) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
				1, getDay(arg1, arg2), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	/**
	 * A year counts as a leap year when it is divisible by 4. For example, 1996 gives February 29
	 * days and 1997 gives 28. Months here are one-based.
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
