/*
 * Collects consultant search filters (area, sex, Mandarin level and birthplace, plus a keyword box
 * in the host activity) and runs the search off the main thread. onCreateView binds the views,
 * loads the cached choice data and then wires the click handlers. Each layout click opens a popup
 * that lists the choices for its TextView. The search button builds the request from the
 * TextViews' displayed text and maps the area name back to its id through the shared choiceEntity
 * list, storing it in AreaId. A non-empty result opens SearchForLoanActivity with the result and
 * the criteria; otherwise a toast is shown.
 */
package com.veltatia.americanbroker.activity.search.fragment.java;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.activity.search.SearchForLoanActivity;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.BrokerSearchBean;
import com.veltatia.americanbroker.bean.GetBaseDataBean;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoanConsultantFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private RelativeLayout areaLayout;// 城市区域
    private RelativeLayout sexLayout;// 性别
    private RelativeLayout mandarinLayout;// 普通话
    private RelativeLayout birthLayout;// 出生
    private Button        searchBtn;   // 搜索

    private TextView areaTv;     // 区域文本
    private TextView sexTv;      // 性别
    private TextView mandarinTv; // 普通话等级
    private TextView birthTv;    // 出生

    /**
     * Looked up in the host activity's layout at search time, not in this fragment's own view.
     */
    EditText    searchEdit;
    /**
     * Area id sent with the last search: empty for the "不限" entry, otherwise the id of the
     * matching city.
     */
    String      AreaId;
    String      BirthId;
    /**
     * Cached choice data loaded in initView; every popup handler and the search read it, so it
     * must be set before any click.
     */
    private BasicChoiceBean choiceEntity;

    protected LoadingDialog mLoadingDialog; // 自定义对话框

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
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_broker, null);

        findViewById(view); // 初始化控件
        // Runs after findViewById because it writes to the TextViews that call binds.
        initView();         // 初始化数据
        initListener();     // 设置监听器

        return view;
    }

    /** 初始化view */
    private void findViewById(View view) {
        searchBtn = (Button) view.findViewById(R.id.search_btn);
        areaLayout = (RelativeLayout) view.findViewById(R.id.area_layout);
        sexLayout = (RelativeLayout) view.findViewById(R.id.sex_layout);
        mandarinLayout = (RelativeLayout) view.findViewById(R.id.mandarin_layout);
        birthLayout = (RelativeLayout) view.findViewById(R.id.birth_layout);

        areaTv = (TextView) view.findViewById(R.id.area_tv);
        sexTv = (TextView) view.findViewById(R.id.sex_tv);
        mandarinTv = (TextView) view.findViewById(R.id.mandarin_tv);
        birthTv = (TextView) view.findViewById(R.id.birth_tv);
    }

    // 设置监听器
    private void initListener() {
        searchBtn.setOnClickListener(this);

        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists the Chinese city names in list order, so index 0 is the "不限" entry that
                // initView inserted.
                String loca_city[] = new String[choiceEntity.cityPojoList.size()];
                for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
                    loca_city[i] = choiceEntity.cityPojoList.get(i).cityNameZh;
                }
                SystemUtils.initPopWindow(getActivity(), loca_city, areaTv);
            }
        });

        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search sends each field's displayed text, so these labels are the values the
                // service receives for sex.
                String[] sex = { "不限", "男", "女" };
                SystemUtils.initPopWindow(getActivity(), sex, sexTv);
            }
        });

        mandarinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers "不限" followed by the three Mandarin levels from the cached choice data.
                String[] mandrinEnum = { "不限", choiceEntity.mandarineEnum.NATIVE_LANGUAGE, choiceEntity.mandarineEnum.PROFICIENT, choiceEntity.mandarineEnum.GENERAL };
                SystemUtils.initPopWindow(getActivity(), mandrinEnum, mandarinTv);
            }
        });
        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers "不限" followed by the five birthplace labels from the cached choice data.
                String[] birthEnum = { "不限", choiceEntity.birthCityEnum.Mainland, choiceEntity.birthCityEnum.HongKong, choiceEntity.birthCityEnum.Usa, choiceEntity.birthCityEnum.Taiwan, choiceEntity.birthCityEnum.Other };
                SystemUtils.initPopWindow(getActivity(), birthEnum, birthTv);
            }
        });
    }

    // 初始化数据
    private void initView() {
        choiceEntity = LMSharedPref.getChoiceInfo();
        BasicChoiceBean_Run.CityName name = new BasicChoiceBean_Run.CityName();
        name.id = "0";
        name.cityNameZh = "不限";
        // Puts an entry with id "0" named "不限" at the front, so the area list starts with an
        // unrestricted choice.
        choiceEntity.cityPojoList.add(0,name);
        areaTv.setText(choiceEntity.cityPojoList.get(0).cityNameZh);
        sexTv.setText("不限");
        mandarinTv.setText("不限");
        // The default birthplace text is "不限", read from the entry just inserted at index 0.
        birthTv.setText(choiceEntity.cityPojoList.get(0).cityNameZh);
    }

    /** 获取当前时间 */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // The pattern gives minute precision on a 24-hour clock, in the device's default locale
        // and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        String currentTime = df.format(new Date());// new Date()为获取当前系统时间
        return currentTime;
    }

    /** 显示进度条对话框 */
    public void showLoading(boolean cancelable) {
        // One dialog is created lazily and then reused; only its cancelable flag changes between
        // calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    /** 取消对话框显示 */
    public boolean dismissLoading() {
        // Returns true only when a dialog existed and was showing, so callers can tell whether
        // anything was dismissed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            return true;
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Fetched again on every search; getSearchData reads it both in the background and
                // after the result arrives.
                searchEdit = (EditText)getActivity().findViewById(R.id.search_edt);
                getSearchData();
                break;
            default:
                break;
        }

    }

    private void getSearchData() {

        new AsyncTask<String, Void, GetBaseDataBean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the main thread before doInBackground starts.
                showLoading(true);
            }

            @Override
            protected GetBaseDataBean doInBackground(String... params) {

                String Area = areaTv.getText().toString();
                String BirthArea = birthTv.getText().toString();
                // Scans every city for the displayed name, and the last match wins. For example,
                // the text "不限" sets AreaId to "", while a city whose id is "12" sets "12". With
                // no match, AreaId keeps its previous value, which is null before the first
                // search.
                for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {

                    if (choiceEntity.cityPojoList.get(i).cityNameZh.equals(Area)) {
                        if(choiceEntity.cityPojoList.get(i).cityNameZh.equals("不限")){
                            AreaId ="";
                        }else{
                            AreaId =choiceEntity.cityPojoList.get(i).id;
                        }
                    }
                }
                // Uid and token come from the stored app info. Sex, Mandarin level, birthplace and
                // keyword are sent as displayed text, and the role is fixed to ROLE_CONSULTANT.
                return SearchService.getSearchData(String.valueOf(LMSharedPref.getAppInfo().getUid()), LMSharedPref.getAppInfo().getMineToken(), AreaId, sexTv.getText().toString(),mandarinTv.getText().toString(),BirthArea, searchEdit.getText().toString() ,"1", "20","ROLE_CONSULTANT");
            }

            @Override
            protected void onPostExecute(GetBaseDataBean result) {
                super.onPostExecute(result);
                // Dismissed before the activity check, so the dialog closes even if the fragment
                // was detached while the request ran.
                dismissLoading();
                if (getActivity() == null) {
                    return;
                }
                if (result != null) {
                    // A zero total count is reported as no results instead of opening the result
                    // screen.
                    if(result.getData().getTotalCount()!=0){
                        Intent intent = new Intent(getActivity(), SearchForLoanActivity.class);
                        intent.putExtra("searchResult", result);
                        // Bundles the criteria used for this search, with the area given as its id
                        // rather than its name.
                        intent.putExtra("key", new BrokerSearchBean(AreaId, sexTv.getText().toString(),mandarinTv.getText().toString(),birthTv.getText().toString(), searchEdit.getText().toString() , "ROLE_CONSULTANT"));
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), "没有搜到相关的结果", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A null result from the service is reported as a server error.
                    Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

        }.execute();
    }

}
