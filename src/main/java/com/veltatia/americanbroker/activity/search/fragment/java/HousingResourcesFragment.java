/*
 * Builds a house-search form in which each row opens a chooser, and the chosen label is shown in
 * that row's TextView. The search button turns those labels and a keyword into a server query. The
 * choice lists come from the BasicChoiceBean loaded in initView, and its city list is read again
 * to turn the chosen city name back into an id. getSearchData runs the request in an AsyncTask
 * behind a loading dialog and opens the results screen when anything is found. The built-year row
 * is set either by a popup PickerView or by a year wheel placed in dateTimeLayout.
 */
package com.veltatia.americanbroker.activity.search.fragment.java;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.activity.mine.PickerView;
import com.veltatia.americanbroker.activity.search.HousesResourcesActivity;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.GetHouseDataBean;
import com.veltatia.americanbroker.bean.HouseSearchBean;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.weight.wheelview.OnWheelScrollListener;
import com.veltatia.americanbroker.weight.wheelview.WheelView;
import com.veltatia.americanbroker.weight.wheelview.adapter.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HousingResourcesFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private LinearLayout topLayout;
    private Button searchBtn;
    private RelativeLayout metropolitanAreaLayout;//大都市地区
    private RelativeLayout housingTypeLayout; // 住宅类型布局
    private RelativeLayout priceRangeLayout; // 价格范围
    private RelativeLayout roomNumberLayout; // 房间号码
    private RelativeLayout indoorAreaLayout;// 室内面积
    private RelativeLayout landAreaLayout;//占地面积
    private RelativeLayout yearBuiltLayout;//建成年份

    private TextView metropolitanAreaTv;
    private TextView housingTypeTv; // 住宅类型
    private TextView priceRangeTv; // 价格范围
    private TextView roomNumberTv; // 房间号码
    private TextView indoorAreaTv;// 室内面积
    private TextView landAreaTv;//占地面积
    private TextView yearBuiltTv;//建成年份
    /**
     * Looked up in the hosting activity, not in this fragment's view, each time the search button
     * is pressed.
     */
    EditText searchEdit;  //关键字

    private LinearLayout dateTimeLayout;

    private WheelView year;
    /**
     * Starting year for the wheel built in getDataPick, which turns it into a wheel index by
     * subtracting 2006.
     */
    private int mYear = 1996;
    /**
     * Set in the background search task and kept between searches, so a city name with no match in
     * the list leaves the previous id in place (null before any match).
     */
    String AreaId;

    private LayoutInflater inflaterView = null;
    View view = null;

    private ArrayList<String> yearlist = new ArrayList<>();

    /**
     * Year chosen in the popup picker; it outlives each popup, so the next popup opens on it.
     */
    private String ChocieItem = "不限";
    protected LoadingDialog mLoadingDialog;
    private
    BasicChoiceBean choiceEntity;

    /**
     * 年份滚轮滑动监听
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The wheel adapter starts at 2006, so the index maps straight to a year: item 0 gives
            // "2006年之后" and item 3 gives "2009年之后".
            yearBuiltTv.setText(String.valueOf(year.getCurrentItem() + 2006) + "年之后");

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // This local view shadows the field of the same name, which getDataPick fills with the
        // wheel layout instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_housing_resources, null);
        // Must run first, because initView and initListener both use the fields it fills.
        findViewById(view);
        initView();
        initListener();
        // Has to be set before getDataPick, which inflates the wheel layout with it.
        inflaterView = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        dateTimeLayout.addView(getDataPick());
        return view;

    }

    /**
     * 找到view
     *
     * @param view
     */
    private void findViewById(View view) {

        // Container for the year wheel added in onCreateView; topLayout's click listener hides it.
        dateTimeLayout = (LinearLayout) view.findViewById(R.id.ll); //下方
        topLayout = (LinearLayout) view.findViewById(R.id.top); //上方
        searchBtn = (Button) view.findViewById(R.id.search_btn); //搜索按钮

        metropolitanAreaLayout = (RelativeLayout) view.findViewById(R.id.metropolitan_area_layout); //大都市区
        housingTypeLayout = (RelativeLayout) view.findViewById(R.id.housing_type_layout); //住宅类型
        priceRangeLayout = (RelativeLayout) view.findViewById(R.id.price_range_layout);//价格范围
        roomNumberLayout = (RelativeLayout) view.findViewById(R.id.room_number_layout);//房间号码
        indoorAreaLayout = (RelativeLayout) view.findViewById(R.id.indoor_area_layout);//室内面积
        landAreaLayout = (RelativeLayout) view.findViewById(R.id.land_area_layout);//占地面积
        yearBuiltLayout = (RelativeLayout) view.findViewById(R.id.year_built_layout);//建成年份


        metropolitanAreaTv = (TextView) view.findViewById(R.id.metropolitan_area_tv);
        housingTypeTv = (TextView) view.findViewById(R.id.housing_type_tv);
        priceRangeTv = (TextView) view.findViewById(R.id.price_range_tv);
        roomNumberTv = (TextView) view.findViewById(R.id.room_number_tv);
        indoorAreaTv = (TextView) view.findViewById(R.id.indoor_area_tv);
        landAreaTv = (TextView) view.findViewById(R.id.land_area_tv);
        yearBuiltTv = (TextView) view.findViewById(R.id.year_built_tv);


    }

    /**
     * 设置监听
     */
    private void initListener() {

        searchBtn.setOnClickListener(this); //搜索按钮
        // Tapping the top area hides both the wheel container and the top area itself.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTimeLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);

            }
        });

        metropolitanAreaLayout.setOnClickListener(new View.OnClickListener() {  //大都市区
            @Override
            public void onClick(View v) {

                // The list already has the "不限" entry that initView put at index 0, so it comes
                // first among the options.
                String[] cityAreas = new String[choiceEntity.cityPojoList.size()];
                for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
                    cityAreas[i] = choiceEntity.cityPojoList.get(i).cityNameZh;
                }
                // Receives the labels and the row's TextView; the search later reads the chosen
                // value back from that TextView's text.
                SystemUtils.initPopWindow(getActivity(), cityAreas, metropolitanAreaTv);
            }
        });

        housingTypeLayout.setOnClickListener(new View.OnClickListener() {  //住宅类型
            @Override
            public void onClick(View v) {
                // Each chooser leads with "不限", then the labels from the matching part of
                // choiceEntity, in a fixed order.
                String[] cityAreas = new String[]{"不限", choiceEntity.houseTypeEnum.SWARAJ_VILLA_HOUSE, choiceEntity.houseTypeEnum.LINE_VILLA_HOUSE, choiceEntity.houseTypeEnum.RESIDENCE_HOUSE, choiceEntity.houseTypeEnum.COMMERCE_HOUSE, choiceEntity.houseTypeEnum.LAND};
                SystemUtils.initPopWindow(getActivity(), cityAreas, housingTypeTv);
            }
        });

        priceRangeLayout.setOnClickListener(new View.OnClickListener() {  //价格范围
            @Override
            public void onClick(View v) {

                // Price labels get "万美元" and the area rows get "平方米" appended, so the TextView,
                // and so the search, carry the suffixed text.
                String[] cityAreas = new String[]{"不限", choiceEntity.priceEnum.TWENTY_THIRTY + "万美元", choiceEntity.priceEnum.THIRTY_FIFTY + "万美元", choiceEntity.priceEnum.FIFTY_EIGHTY + "万美元",
                        choiceEntity.priceEnum.EIGHTY_ONE_HUNDRED + "万美元", choiceEntity.priceEnum.ONE_HUNDRED_FIFTY + "万美元"};
                SystemUtils.initPopWindow(getActivity(), cityAreas, priceRangeTv);
            }
        });


        roomNumberLayout.setOnClickListener(new View.OnClickListener() {  //房间卫生间
            @Override
            public void onClick(View v) {

                String[] cityAreas = new String[]{"不限", choiceEntity.bathroomNumberEnum.ONE_ROOM, choiceEntity.bathroomNumberEnum.TWO_ROOM, choiceEntity.bathroomNumberEnum.THREE_ROOM,
                        choiceEntity.bathroomNumberEnum.FOUR_ROOM, choiceEntity.bathroomNumberEnum.FIVE_ROOM, choiceEntity.bathroomNumberEnum.SIX_ROOM, choiceEntity.bathroomNumberEnum.SIX_ROOM_OVER};

                SystemUtils.initPopWindow(getActivity(), cityAreas, roomNumberTv);
            }
        });


        indoorAreaLayout.setOnClickListener(new View.OnClickListener() {  //室内面积
            @Override
            public void onClick(View v) {
                String[] cityAreas = new String[]{"不限", choiceEntity.houseAreaEnum.ONE_HUNDRED + "平方米", choiceEntity.houseAreaEnum.ONE_HUNDRED_FIFTY + "平方米", choiceEntity.houseAreaEnum.FIFTY_TWO_HUNDRED + "平方米", choiceEntity.houseAreaEnum.TWO_HUNDRED_THREE + "平方米",
                        choiceEntity.houseAreaEnum.THREE_HUNDRED_FOUR + "平方米"};
                SystemUtils.initPopWindow(getActivity(), cityAreas, indoorAreaTv);
            }
        });

        landAreaLayout.setOnClickListener(new View.OnClickListener() {  //占地面积
            @Override
            public void onClick(View v) {

                String[] cityAreas = new String[]{"不限", choiceEntity.landAreaEnum.FIVE_HUNDRED + "平方米", choiceEntity.landAreaEnum.FIVE_HUNDRED_ONE_THOUSAND + "平方米",
                        choiceEntity.landAreaEnum.ONE_THOUSAND_FIVE + "平方米", choiceEntity.landAreaEnum.ONE_THOUSAND_FIVE_TWO + "平方米",
                        choiceEntity.landAreaEnum.FIVE_MAX_OVER + "平方米"};

                SystemUtils.initPopWindow(getActivity(), cityAreas, landAreaTv);
            }
        });

        yearBuiltLayout.setOnClickListener(new View.OnClickListener() {  //建成年份
            @Override
            public void onClick(View v) { //不限、2006至今年
                // Cleared on every click, so the list is rebuilt and entries do not pile up across
                // popups.
                yearlist.clear();
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.buildingdata, null);
                PickerView minute_pv;
                Button bulidingdatabutton;
                final PopupWindow popupWindow;
                minute_pv = (PickerView) view.findViewById(R.id.bulidingdata);
                bulidingdatabutton = (Button) view.findViewById(R.id.bulidingdatabutton);
                //获取当前日期
                Calendar c = Calendar.getInstance();
                int norYear = c.get(Calendar.YEAR);

                yearlist.add("不限"); //默认是不限

                // Holds "不限" plus one "N年" entry for each year from 2006 to the current year
                // inclusive, so 1 + (current year − 2005) entries in all.
                for (int i = 2006; i <= norYear; i++) {
                    yearlist.add(i + "年");//开始添加
                }
                minute_pv.setData(yearlist);
                minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        ChocieItem = text;
                    }
                });
                // Re-selects the last choice, so reopening the popup shows what was picked before.
                minute_pv.setSelected(ChocieItem);
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
                popupWindow.setContentView(view);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                // A tap on the popup's root closes it without writing anything to yearBuiltTv;
                // only the button below applies the choice.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                    }
                });
                bulidingdatabutton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // "不限" is shown as is, while a year such as "2008年" becomes "2008年之后".
                        if (ChocieItem.equals("不限")) {
                            yearBuiltTv.setText(ChocieItem);
                        } else {
                            yearBuiltTv.setText(ChocieItem + "之后");
                        }


                    }
                });


            }
        });


    }

    private void initView() {
        // Every row's options are read from this object, and the search maps the city name back to
        // an id through its cityPojoList.
        choiceEntity = LMSharedPref.getChoiceInfo();

        BasicChoiceBean_Run.CityName cityName = new BasicChoiceBean_Run.CityName();
        cityName.id = "0";
        cityName.cityNameZh = "不限";
        // Adds a "不限" city with id "0" at the front of the list; the search sends an empty id for
        // it, not "0".
        choiceEntity.cityPojoList.add(0, cityName);
        // Reading index 0 shows the entry that was just inserted, so the city row starts on "不限".
        metropolitanAreaTv.setText(choiceEntity.cityPojoList.get(0).cityNameZh);

        // yearBuiltTv is not set here and keeps its text from the layout until a year is chosen.
        housingTypeTv.setText("不限");  //住宅类型
        priceRangeTv.setText("不限");  //价格范围
        roomNumberTv.setText("不限");  //房间数
        indoorAreaTv.setText("不限");  //室内面积
        landAreaTv.setText("不限");  //占地面积
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // Uses the default locale and time zone of the device, e.g. "2024-01-05 09:30".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        String str = df.format(new Date());
        return str;
    }


    public void showLoading(boolean cancelable) {
        // Creates the dialog lazily once and reuses it for later searches, setting only the
        // cancelable flag each time.
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(getActivity());

        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    /**
     * Returns true only when a dialog existed and was showing, so callers can tell whether
     * anything was closed.
     */
    public boolean dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Found before the search starts, because the background task reads its text.
                searchEdit = (EditText) getActivity().findViewById(R.id.search_edt);
                getSearchData();
                break;
        }
    }

    //加载搜索数据
    private void getSearchData() {
        new AsyncTask<String, Void, GetHouseDataBean>() {
            private HouseSearchBean sent;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is cancelable, so the user can close it while the request runs.
                showLoading(true);
            }

            @Override
            protected GetHouseDataBean doInBackground(String... params) {
                String Area = metropolitanAreaTv.getText().toString();
                // The city list is scanned in full, and the last entry whose name equals the shown
                // text sets AreaId.
                for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
                    if (choiceEntity.cityPojoList.get(i).cityNameZh.equals(Area)) {
                        if (choiceEntity.cityPojoList.get(i).cityNameZh.equals("不限")) { //不限时传空串
                            AreaId = "";
                        } else {
                            AreaId = choiceEntity.cityPojoList.get(i).id;
                        }

                    }
                }

                // Bundles the values that were sent so they can be passed to the results screen
                // next to the response.
                sent = new HouseSearchBean(AreaId, housingTypeTv.getText().toString(), priceRangeTv.getText().toString(),
                        roomNumberTv.getText().toString(), indoorAreaTv.getText().toString(), landAreaTv.getText().toString(),
                        yearBuiltTv.getText().toString(), searchEdit.getText().toString());
                // Only the first page of 8 results is asked for; the token and uid come from the
                // stored app info.
                return SearchService.getSearchHuoserData(LMSharedPref.getAppInfo().getMineToken(),//口令
                        LMSharedPref.getAppInfo().getUid(),//uid
                        sent.AreaId,  //大都市区ID
                        sent.housingTypeTv,  //住宅类型
                        sent.priceRangeTv, //价格范围
                        sent.roomNumberTv,//房间数
                        sent.indoorAreaTv,//室内面积
                        sent.landAreaTv,//占地面积
                        sent.yearBuiltTv,//建成年份
                        sent.searchEdit,//关键字
                        "1",//第几页      写死：1
                        8 + "");//每页的信息条数     写死：8
            }

            @Override
            protected void onPostExecute(GetHouseDataBean result) {
                super.onPostExecute(result);
                // Dismissed before the activity check, so the dialog is closed even when the
                // fragment has been detached.
                dismissLoading();
                // With no activity, there is no Context to build the Intent or the Toast, so the
                // result is dropped.
                if (getActivity() == null) {
                    return;
                }

                if (result != null) { //  有数据返回

                    // A response with data and a non-zero total opens the results screen; a null
                    // data block or a zero count both lead to the "no results" toast.
                    if (result.getData() != null && result.getData().getTotalCount() != 0) {
                        Intent intent = new Intent(getActivity(), HousesResourcesActivity.class);
                        intent.putExtra("searchResult", result);
                        // Both beans go into the Intent as extras, so they must be Serializable or
                        // Parcelable for putExtra to accept them.
                        intent.putExtra("key", sent);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "没有搜到相关的结果", Toast.LENGTH_SHORT).show();
                    }
                } else { //无数据返回
                    // A null result means the service returned nothing, shown to the user as a
                    // server error.
                    Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

        }.execute();
    }

    private View getDataPick() {
        Calendar c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR);
        int curYear = mYear;

        view = inflaterView.inflate(R.layout.wheel_date_picker_year, null);
        year = (WheelView) view.findViewById(R.id.year);
        // The wheel covers 2006 through the current year, matching the range in the popup picker,
        // but without a "不限" entry.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(getActivity(), 2006, norYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);//是否可循环滑动
        // Each finished scroll writes the year into yearBuiltTv through scrollListener.
        year.addScrollingListener(scrollListener);

        year.setVisibleItems(7);// 设置显示行数
        // The index is the year minus 2006, since the adapter's first item is 2006.
        year.setCurrentItem(curYear - 2006);
        return view;
    }


}
