/*
 * Shows one house listing whose data arrives in intent extras: the dollar price and an optional
 * yuan price, areas in square metres and square feet, rooms, address, description, photos, an
 * embedded map, brokers and nearby schools. onCreate stores the extras in fields. The view binding
 * and map setup in findViewById() and the empty adapters from initView() must exist before
 * setData() fills the views and adapters from the GetDetailHouseBean. setListViewHeight() then
 * stretches both lists to full height inside the ScrollView. User actions run AsyncTasks that call
 * SearchService or MyInfoService to translate the description, toggle the favourite and fetch a
 * broker's details, or start ShowMap, CheckPic, the search screens or a share chooser.
 */
package com.veltatia.americanbroker.activity.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.login.LoginAndRegisterActivity;
import com.veltatia.americanbroker.activity.mine.ShowMap;
import com.veltatia.americanbroker.adapter.HouseSchoolListAdapter;
import com.veltatia.americanbroker.adapter.SearchForBuyListAdapterTwo;
import com.veltatia.americanbroker.bean.BrokerItemBean;
import com.veltatia.americanbroker.bean.GetDetailHouseBean;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.GetTransResult;
import com.veltatia.americanbroker.bean.HouseBean;
import com.veltatia.americanbroker.bean.HouseResourceEntity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.StringUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源详情
 */
public class SearchHouseDetailActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener{
	
    /**
     * Adapter for the broker list in searchResultsListview; it is created empty in initView() and
     * filled in setData() only when the photo extra was passed.
     */
    private SearchForBuyListAdapterTwo siteListAdapter;
    /**
     * Adapter for the nearby school list; it starts empty like siteListAdapter and gets its rows
     * in the same setData() branch.
     */
    private HouseSchoolListAdapter houseSchoolListAdapter;
    private List<BrokerItemBean> siteBeans = new ArrayList<BrokerItemBean>();
    private ScrollView scrollView;
    private ListView searchResultsListview;// 看过的房子的人也看了
    private GetDetailHouseBean getDetailHouseBean;
    /**
     * Stays empty when no rate extra is passed, and setData() then skips the yuan price.
     */
    private String rate = "";//美元转人民币的汇率
    private LinearLayout layoutbroker;
    private RelativeLayout relayout;
    private LinearLayout wblayout;
    private LinearLayout showmaplayout;
    private LinearLayout layout;
    
    //房屋相关信息
    private TextView cityTxt;//所在城市
    private TextView descriptionNoteTv;
    private CheckBox collect;//标记是否收藏
    private LinearLayout backLayout;//房子图片背景
    private TextView buildingDateTxt;
    private TextView searchmore;
    private LinearLayout isschool;
    
    //户型相关
    private TextView houseTypeTxt;//户型
    private TextView houseAreaTxt;//面积
    private TextView landAreaTxt;//占地面积
    private TextView priceTv;
    private TextView yuantxt;
    private TextView badBathroomTxt;//几卧几卫
    private TextView addressTxt;//地址
    /**
     * Sent with the stored user id to the favourite insert and delete requests.
     */
    private String houseid;//房源id
    private ImageView DetailPic;//详情页商品图片
    /**
     * Set to the first photo's address in setData(); the share button looks up this key in the
     * image loader's disc cache.
     */
    private String url;//图片网址
    private TextView placeinfo;//点击详细地图
    private ListView nearbySchoolsList;//周边学校
    private WebView webView;//地图
    /**
     * Filled in setData() with the screen size that is used to size the map views.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    //分享
    private ImageView sharepic;
    List<String> picUrl = new ArrayList<String>();
    /**
     * Photo list from the "picUrl" extra; its first entry is the main image, and the whole list is
     * handed to CheckPic.
     */
    private ArrayList<HouseResourceEntity.HousePicdetail> houselist;
    double lon;
	/**
	 * Extras are read before the layout is set up, since initWebView() and setData() both
	 * dereference getDetailHouseBean.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			getDetailHouseBean = (GetDetailHouseBean) bundle.getSerializable("brokerDetail");
			houselist = (ArrayList<HouseResourceEntity.HousePicdetail>) bundle.getSerializable("picUrl");
			houseid = (String) bundle.getSerializable("houseid");
			// The rate extra is optional; without it, rate keeps its empty default.
			if(bundle.getSerializable("rate") != null){
				rate = (String) bundle.getSerializable("rate");
			}
		}
		setContentLayout(R.layout.activity_house_detail);
		setData();
		// Heights are measured after setData() so that both adapters already hold their rows.
		setListViewHeight(searchResultsListview);
		setListViewHeight(nearbySchoolsList);
		picUrl.clear();
	}
	/**
	 * Sizes the map area and copies the listing fields into the views; it needs the views bound by
	 * findViewById() and the adapters made in initView().
	 */
	private void setData() {
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		ViewGroup.LayoutParams lp = webView.getLayoutParams();
		ViewGroup.LayoutParams lp2 = relayout.getLayoutParams();
		ViewGroup.LayoutParams lp3 = wblayout.getLayoutParams();
		// The map, its wrapper and the outer layout each get the screen height minus the title bar
		// height, e.g. 1920 − 144 = 1776 px, so the map fills the screen below the title.
		lp.height = displayMetrics.heightPixels - titleLayout.getLayoutParams().height;
		lp2.height = displayMetrics.heightPixels - titleLayout.getLayoutParams().height;
		lp3.height = displayMetrics.heightPixels - titleLayout.getLayoutParams().height;
		relayout.setLayoutParams(lp2);
		wblayout.setLayoutParams(lp3);
		webView.setLayoutParams(lp);
		// 设置数据
			if (getDetailHouseBean.getData() != null) {
				// Square feet per square metre; an area is multiplied by it to go from square
				// metres to square feet, or divided by it for the reverse.
				double slew_rate = 10.7639104;
				//户型相关
				//价格
				if(getDetailHouseBean.getData().getHousePojo().getPrice() != null){
				// The price string is turned into a BigDecimal before formatting, so when it is
				// not null it must parse as a number.
				String str = StringUtils.bigDecimal2String(new BigDecimal(getDetailHouseBean.getData().getHousePojo().getPrice()));
					priceTv.setText("$ "+str);
				} 
				//是否收藏
				if(getDetailHouseBean.getData().getHousePojo().keep == 0){
					// 0   ->  false
					collect.setChecked(false);
				}else{
					// 1  ->  true
					collect.setChecked(true);
				}
				if (getDetailHouseBean.getData().getHousePojo()
						.getLocation() != null) {
					addressTxt.setText(getDetailHouseBean.getData().getHousePojo()
							.getLocation());
				}
				
				

				// The room text is set only when both counts exist, e.g. 3 and 2 give "3卧2卫".
				if (getDetailHouseBean.getData().getHousePojo()
						.getBedroomNumberEnums() != null
						&& getDetailHouseBean.getData().getHousePojo()
								.getBathroomNumberEnums() != null) {
					badBathroomTxt.setText(getDetailHouseBean.getData().getHousePojo()
							.getBedroomNumberEnums()
							+ "卧"
							+ getDetailHouseBean.getData().getHousePojo().getBathroomNumberEnums()
							+"卫");
				}

				// With isInternet 0 the stored area is in square metres: 100 shows as 100㎡ and
				// about 1076.39 square feet. Any other value means it is in square feet and is
				// divided instead, so 1076.39 gives about 100㎡.
				if (TextUtil.isValidate(getDetailHouseBean.getData().getHousePojo()
						.getHouseArea())) {
					// Both branches parse the area with Double.valueOf, so a decimal area such as
					// "120.5" is accepted.
					if(getDetailHouseBean.getData().getHousePojo().isInternet == 0){
					houseAreaTxt.setText(StringUtils
							.bigDouble2String(Double.valueOf(getDetailHouseBean.getData().getHousePojo().getHouseArea()))
							+ "㎡"
							+ " / "
							+ StringUtils
									.bigDouble2String(Double
											.valueOf(Double.valueOf(getDetailHouseBean.getData().getHousePojo().getHouseArea())
													* slew_rate)) + "平方英尺");
					}else {
						houseAreaTxt.setText(StringUtils
								.bigDouble2String(Double.valueOf(getDetailHouseBean.getData().getHousePojo().getHouseArea())/slew_rate)
								+ "㎡"
								+ " / "
								+ StringUtils
										.bigDouble2String(Double
												.valueOf(Double.valueOf(getDetailHouseBean.getData().getHousePojo().getHouseArea()))) + "平方英尺");
					}
				} else {
					// A missing or invalid area clears any text the layout had.
					houseAreaTxt.setText("");
				}

				
				// Land area follows the same unit rule as the house area above.
				if (TextUtil.isValidate(getDetailHouseBean.getData().getHousePojo()
						.getLandArea())) {
					if(getDetailHouseBean.getData().getHousePojo().isInternet == 0){
						landAreaTxt.setText(StringUtils
							.bigDouble2String(Double.valueOf(getDetailHouseBean.getData().getHousePojo().getLandArea()))
							+ "㎡"
							+ " / "
							+ StringUtils
									.bigDouble2String(Double
											.valueOf(Double.valueOf(getDetailHouseBean.getData().getHousePojo().getLandArea())
													* slew_rate)) + "平方英尺");
					}else {
						landAreaTxt.setText(StringUtils
								.bigDouble2String(Double.valueOf(getDetailHouseBean.getData().getHousePojo().getLandArea())/slew_rate)
								+ "㎡"
								+ " / "
								+ StringUtils
										.bigDouble2String(Double
												.valueOf(Double.valueOf(getDetailHouseBean.getData().getHousePojo().getLandArea()))) + "平方英尺");
					}
				} else {
					landAreaTxt.setText("");
				}
				
				// Yuan price = rate × dollar price, e.g. rate "6.9" and price 500000 give 3450000.
				// This runs only when a rate extra was passed and the house has a price, which
				// must then parse as a number.
				if (!rate.equals("") && getDetailHouseBean.getData().getHousePojo().getPrice() != null) {
					double u = Double.valueOf(rate);
					double yuanprice = u * Double.valueOf(getDetailHouseBean.getData().getHousePojo().getPrice());
					yuantxt.setText("￥	"+StringUtils.bigDouble2String(yuanprice));
				}

				if (getDetailHouseBean.getData().getHousePojo()
						.getHouseTypeEnums() != null) {
					houseTypeTxt.setText(getDetailHouseBean.getData().getHousePojo()
							.getHouseTypeEnums());
				}
				
				if (getDetailHouseBean.getData().getHousePojo()
						.getBuildingDate() != null) {
					// The building year gets the 年 suffix, e.g. 1998 shows as 1998年.
					buildingDateTxt.setText(getDetailHouseBean.getData().getHousePojo()
							.getBuildingDate()
							+ "年");
				}
				
				if (getDetailHouseBean.getData().getHousePojo()
						.getTown() != null) {
					// The town is trimmed of surrounding whitespace before display.
					cityTxt.setText(getDetailHouseBean.getData().getHousePojo()
							.getTown()
							.trim());
				}
				
				if (getDetailHouseBean.getData().getHousePojo()
						.getDescription() != null) {
					descriptionNoteTv.setText(getDetailHouseBean.getData().getHousePojo()
							.getDescription());
				}
				//房源图片
				if(houselist != null){
					// Brokers, schools and photos are filled only when houselist is not null; each
					// broker is flagged "yes" before the list goes to the adapter.
					for(BrokerItemBean item: getDetailHouseBean.getData().getUserPojoList()){
						item.setFlag("yes");
					}
					siteListAdapter.setList(getDetailHouseBean.getData().getUserPojoList());
					siteListAdapter.notifyDataSetChanged();
					
					houseSchoolListAdapter.setList(getDetailHouseBean.getData().getHouseSchoolPojoList());
				// The school header and its divider view are shown only when the school list
				// passes TextUtil.isValidate; otherwise both are removed from the layout.
				if (TextUtil.isValidate(getDetailHouseBean.getData().getHouseSchoolPojoList())) {
					isschool.setVisibility(View.VISIBLE);
					findViewById(R.id.isschpplview).setVisibility(View.VISIBLE);
				} else {
					isschool.setVisibility(View.GONE);
					findViewById(R.id.isschpplview).setVisibility(View.GONE);
				}
					houseSchoolListAdapter.notifyDataSetChanged();
					//房屋详情主图
					url = houselist.get(0).image;
					// houselist must hold at least one photo here; the first is shown in
					// DetailPic, and its address is kept in url for sharing.
					ImageLoader.getInstance().displayImage(url,DetailPic,ImageLoaderUtils.getHouseBackgroundOptions());
									// A second load of the same image yields the bitmap itself. It
									// is passed to BLur.BoxBlurFilter, and the result is set as
									// backLayout's background; a null bitmap leaves the background
									// unchanged.
									ImageLoader.getInstance().loadImage(houselist.get(0).image,
											new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap bit) {
									if (bit != null) {
										new BitmapDrawable(bit);
										backLayout.setBackgroundDrawable(BLur
												.BoxBlurFilter(bit));
									}
										}
									});
				}
			}
			
			//描述过长时允许滚动查看
			if (descriptionNoteTv.getText().toString().length() > 258) {
				// Descriptions longer than 258 characters become focusable and scroll inside the
				// TextView; the touch listener in initListener() keeps the ScrollView from taking
				// those drags.
				descriptionNoteTv.setFocusable(true);  
				descriptionNoteTv.setFocusableInTouchMode(true);  
				descriptionNoteTv.setMovementMethod(ScrollingMovementMethod.getInstance());
				
			}
	}

	// 找到各种控件
	@Override
	protected void findViewById() {
		// Binds every view field and then builds the map; initWebView() must come after the
		// webView lookup because it configures and loads that view.
		relayout= (RelativeLayout) findViewById(R.id.relayout);
		wblayout= (LinearLayout) findViewById(R.id.showmaplayout);
		searchmore = (TextView) findViewById(R.id.searchmore);
		isschool = (LinearLayout) findViewById(R.id.isschool);
		searchResultsListview = (ListView) findViewById(R.id.user_reviews_list);
		nearbySchoolsList = (ListView) findViewById(R.id.nearby_schools_list);
		placeinfo = (TextView) findViewById(R.id.placeinfo);
		sharepic =(ImageView) findViewById(R.id.share_pic);
		collect = (CheckBox) findViewById(R.id.collect_check);
		priceTv = (TextView) findViewById(R.id.price_tv);
		addressTxt = (TextView) findViewById(R.id.address_txt);
		badBathroomTxt = (TextView) findViewById(R.id.bad_bathroom_txt);
		houseAreaTxt = (TextView) findViewById(R.id.houseArea_txt);
		landAreaTxt = (TextView) findViewById(R.id.landArea_txt);
		houseTypeTxt = (TextView) findViewById(R.id.houseType_txt);
		buildingDateTxt = (TextView) findViewById(R.id.buildingDate_txt);
		cityTxt = (TextView) findViewById(R.id.city_txt);
		descriptionNoteTv = (TextView) findViewById(R.id.description_note_tv);
		backLayout = (LinearLayout) findViewById(R.id.backgroud_house);
		layout = (LinearLayout) findViewById(R.id.scorllViewlayout);
		scrollView = (ScrollView) findViewById(R.id.mainscrollview);
		yuantxt = (TextView) findViewById(R.id.price_yuan_tv);
		DetailPic = (ImageView)findViewById(R.id.activity_house_detail_imageview);
		webView = (WebView) findViewById(R.id.house_detail_wb);
		layoutbroker = (LinearLayout) findViewById(R.id.house_detail_broker);
		showmaplayout = (LinearLayout) findViewById(R.id.showmapwb);
		initWebView();
		// Consuming every touch keeps the embedded map still; taps on the map wrapper or on the
		// place text open ShowMap instead.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		wblayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SearchHouseDetailActivity.this,ShowMap.class);
				// ShowMap receives the listing's coordinates under the longitude and latitude
				// keys; the placeinfo listener below starts the same screen with the same extras.
				intent.putExtra("longitude", getDetailHouseBean.getData().getHousePojo()
						.getLongitude());//longitude经度
				
				intent.putExtra("latitude", getDetailHouseBean.getData().getHousePojo()
						.getLatitude());//latitude纬度
				startActivity(intent);
				
			}
		});
		placeinfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SearchHouseDetailActivity.this,ShowMap.class);
				intent.putExtra("longitude", getDetailHouseBean.getData().getHousePojo()
						.getLongitude());//longitude经度
				
				intent.putExtra("latitude", getDetailHouseBean.getData().getHousePojo()
						.getLatitude());//latitude纬度
				startActivity(intent);
				
			}
		});
	}

	// 设置监听事件
	@Override
	protected void initListener() {
		// Users whose stored authority is the broker or consultant role go to the broker and
		// consultant search, and all other roles go to the buy and sale search; the authority
		// value must not be null, since equals is called on it.
		searchmore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(LMSharedPref.getAppInfo().getAuthorityEnum().equals("ROLE_BROKER") || LMSharedPref.getAppInfo().getAuthorityEnum().equals("ROLE_CONSULTANT")){
					Intent intent = new Intent(SearchHouseDetailActivity.this,SearchBrokerAndLoanConsultantActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(SearchHouseDetailActivity.this,SearchBuyAndSaleActivity.class);
					startActivity(intent);
				}
			}
		});
		descriptionNoteTv.setOnTouchListener(new View.OnTouchListener() {  
  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                // 解决直接的sv中嵌套tv的滚动标准解法   
  
                if (event.getAction() == MotionEvent.ACTION_UP) {  
                    // 允许sv截获消息   
                    scrollView.requestDisallowInterceptTouchEvent(false);  
  
                } else {  
                    // 不允许sv截获触摸事件，那么tv内容太多，形成了滑动  
                    scrollView.requestDisallowInterceptTouchEvent(true);  
  
                }  
                // Returning false leaves the event to the TextView, so its own scrolling still
                // runs.
                return false;  
            }  
        });  
		// Taps on broker rows are handled by onItemClick().
		searchResultsListview.setOnItemClickListener(this);
		sharepic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent share_intent = new Intent();
				share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
				// The shared file is the disc-cache copy of the main image stored under url, so
				// sharing relies on that image having been loaded.
				String path = ImageLoader.getInstance()
						.getDiscCache().get(url)
						.getPath();
				share_intent.setType("image/*");// 设置分享内容的类型
				share_intent.putExtra(Intent.EXTRA_SUBJECT, "分享");// 添加分享内容标题
				File file  = new File(path);
				//设置分享图片
				share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				share_intent.putExtra(
						Intent.EXTRA_STREAM,
						Uri.fromFile(file));
				// 创建分享的Dialog
				share_intent = Intent
						.createChooser(share_intent, "房屋分享");
				startActivity(share_intent);
			}
		});
		collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking adds the house to the user's favourites and unchecking removes it; both
				// use the stored uid and houseid.
				if (isChecked) {
					// post收藏房源
					postHouseInsert(LMSharedPref.getAppInfo().getUid(), houseid);
				} else {
					postHouseDelete(LMSharedPref.getAppInfo().getUid(), houseid);
				}
			}
		});
		DetailPic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// CheckPic gets the whole photo list under the extra "key".
				Intent intent = new Intent(SearchHouseDetailActivity.this,CheckPic.class);
				intent.putExtra("key", houselist);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initView() {
		setSaveDisplay(true);
		rightBtn2.setText("翻译");
		priceTv.setVisibility(View.VISIBLE);
		collect.setVisibility(View.VISIBLE);
		// The second title button translates whatever text the description view holds at that
		// moment, so a translated text replaces the original and is what a later tap sends.
		rightBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				translateDesc(descriptionNoteTv.getText().toString());
			}
		});
		setRightButtonShow(false);
		List<BrokerItemBean> emptylist = new ArrayList<BrokerItemBean>();
		// Both lists get empty adapters, so they can be attached before setData() supplies the
		// real rows.
		siteListAdapter = new SearchForBuyListAdapterTwo(emptylist, this);
		searchResultsListview.setAdapter(siteListAdapter);
		List<HouseBean.houseSchoolPojoList> emptylist2 = new ArrayList<HouseBean.houseSchoolPojoList>();
		houseSchoolListAdapter = new HouseSchoolListAdapter(emptylist2, this);
		nearbySchoolsList.setAdapter(houseSchoolListAdapter);
		setActivityTitle("房源详情");
	}
	/**
	 * Sends the text to MyInfoService.translate off the main thread and shows the loading view
	 * while it runs. On success, the first translation result, passed through
	 * StringUtils.convertUnicode, replaces the description; a null result shows only a failure
	 * toast.
	 */
	private void translateDesc(final String context) {
		new AsyncTask<String, Void, GetTransResult>() {

			@Override
			protected GetTransResult doInBackground(String... params) {
				return MyInfoService.translate(params[0]);
			}

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected void onPostExecute(GetTransResult result) {
				super.onPostExecute(result);
				dismissLoading();
				if (result != null) {
					String desc = StringUtils.convertUnicode(result.getTrans_result().get(0).getDst());
					descriptionNoteTv.setText(desc);
					toast("翻译成功");
				} else {
					toast("翻译失败");
				}
			}
		}.execute(context);
	}
	@Override
	public void onClick(View v) {
		
	}
	//跳转
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Without a stored token the user is sent to login and this screen closes. Otherwise
			// the row position indexes the same user list that setData() gave to the adapter, and
			// that broker's id is fetched.
			if(!TextUtil.isValidate(LMSharedPref.getAppInfo().getMineToken())){
				Intent intent = new Intent(this,LoginAndRegisterActivity.class);
				startActivity(intent);
				finish();
			}else{
			getSearchDetailData(String.valueOf(getDetailHouseBean.getData().getUserPojoList().get(position).getId()));}
}
	// 根据所有子项高度设置ListView的完整高度
	public static void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter there is nothing to measure, so the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		// Each row is built through the adapter and measured, and the sum plus the dividers and
		// padding becomes a fixed height. For example, three 100 px rows, 2 px dividers and 10 px
		// top and bottom padding give 300 + 4 + 20 = 324 px. The list then shows every row inside
		// the ScrollView without scrolling itself.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView); // 获取子项View
			listItem.measure(1, 1); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		// listView.getDividerHeight()获取子项间分隔符占用的高度 //
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	/**
	 * Fetches a broker's details with the stored token and uid. Unless the result field equals
	 * "400", it opens SearchResultBrokerDetailActivity with the whole response under
	 * "brokerDetail"; a null result field still opens it, and a null response shows a server error
	 * toast.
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
				return SearchService.getSearchDetailData(
						LMSharedPref.getAppInfo().getMineToken(), LMSharedPref
								.getAppInfo().getUid(), getUid);
			}

			@Override
			protected void onPostExecute(GetDetailUserBean result) {
				super.onPostExecute(result);
				dismissLoading();
				if (result != null) {
					if (result.getData().getResult() == null
							|| !result.getData().getResult().equals("400")) {
						Intent intent = new Intent();
						intent.putExtra("brokerDetail", result);
						intent.setClass(SearchHouseDetailActivity.this,
								SearchResultBrokerDetailActivity.class);
						startActivity(intent);
					}
				} else {
					Toast.makeText(SearchHouseDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.execute();
	}

	/**
	 * 收藏房源
	 */
	private void postHouseInsert(final String useid, final String houseid) {
		// Posts the favourite without a loading view; only a JSON code other than 200 or an
		// unparsable reply produces a toast, so success is silent.
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.postInsertHouseresource(useid, houseid);
			}

			@Override
			protected void onPostExecute(String result) {
				try {
				JSONObject obj = new JSONObject(result);
					if(obj.getInt("code") != 200){
						toast("收藏失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("服务端出现异常，请求数据失败！");
				}
			}
		}.execute(useid,houseid);
	}
	/**
	 * 取消收藏房源
	 */

	private void postHouseDelete(final String useid, final String houseid) {
		// Unlike the insert request, the service receives houseid first and useid second; a
		// loading view covers the request, and code 200 shows the cancelled toast.
		new AsyncTask<String, Void, String>() {

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.postDeleteHouseresource(houseid, useid);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					// Loading is dismissed before parsing, so it also closes when the reply is not
					// valid JSON.
					dismissLoading();
					JSONObject obj = new JSONObject(result);
					if(obj.getInt("code") == 200){
						toast("取消收藏");
					}else{
						toast("服务端出现异常，请求数据失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("服务端出现异常，请求数据失败！");
				}
				
			}
		}.execute(useid,houseid);
	}
	@SuppressLint("NewApi")
	private void initWebView() {
		final String address;
		// The coordinates are URL-encoded into the map page query; when the latitude is not valid,
		// both are sent as 0.
		if(TextUtil.isValidate(getDetailHouseBean.getData().getHousePojo().getLatitude())){
			address = "http://203.0.113.10:8087/house-api/v1/house/map?latitude="+Uri.encode(String.valueOf(getDetailHouseBean.getData().getHousePojo().getLatitude()))+"&longitude="+Uri.encode(String.valueOf(getDetailHouseBean.getData().getHousePojo().getLongitude()))+"&fixed=yes";
		}else{
			address = "http://203.0.113.10:8087/house-api/v1/house/map?latitude=0&longitude=0&fixed=yes";
		}
	  WebSettings webseting=webView.getSettings();
	  // Wide viewport with overview mode fits the page to the view width, and zoom is off so the
	  // map keeps that scale.
	  webseting.setUseWideViewPort(true);
	  webseting.setLoadWithOverviewMode(true);
      webseting.setSupportZoom(false);
      webseting.setRenderPriority(WebSettings.RenderPriority.HIGH);
    //开启 DOM storage API 功能  
      webseting.setDomStorageEnabled(true);  
      webseting.setCacheMode(WebSettings.LOAD_DEFAULT);
      // The app cache is capped at 8 × 1024 × 1024 = 8388608 bytes.
      webseting.setAppCacheMaxSize(8*1024*1024);
      // The page gets no file access, while JavaScript and DOM storage stay enabled for the map
      // page.
      webseting.setAllowFileAccess(false);
      webseting.setAllowFileAccessFromFileURLs(false);
      webseting.setAllowUniversalAccessFromFileURLs(false);
      webseting.setAppCacheEnabled(true);
      webseting.setSaveFormData(false);
      webseting.setJavaScriptEnabled(true);
      // Loading starts here, during view binding, before setData() gives the WebView its final
      // height.
      webView.loadUrl(address);
    }
}
