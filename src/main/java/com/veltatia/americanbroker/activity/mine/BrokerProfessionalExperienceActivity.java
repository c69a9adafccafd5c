/*
 * Edits a broker's practice record: working years, deal amounts, company, office and service
 * addresses, specialty, honors and service city. A header with names, avatar and role-based
 * background is shown above the form. findViewById reads the cached user and choice data, then
 * sizes the header and adds input watchers. upMenu then fills the header and fields. Three
 * long-text fields open BrokerMottoActivity for result, and onActivityResult writes the returned
 * text back. The city field opens a popup of city names. Save maps the shown city name back to its
 * id and posts all fields to the updateData endpoint. Response handling matches the personal-note
 * page: success refreshes user info and goes back, anything else toasts an error.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.net.HttpclintManager;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 经纪人-经纪人专属 执业经历
 */
public class BrokerProfessionalExperienceActivity extends BaseActivity implements View.OnClickListener  {

    private ImageView userbackground;
    private TextView chName, engName, nickName, city;
    private ImageView headImage;
    private LinearLayout layout;
    private RelativeLayout workingtimelayout, accumulatedlayout, bgrea;
    private EditText succmoney, oncemoney, company, address, serviceadd, special, honor, worktime;
    private UserBaseiEntity userbasentity;
    /**
     * Cached choice data whose cityPojoList is read in both directions. Stored id becomes the
     * displayed Chinese name in upMenu, and the displayed name becomes the id sent in
     * changePosiion.
     */
    private BasicChoiceBean basicChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_broker_professional_experience);
        setNeedBackGesture(true);

    }

    @Override
    protected void findViewById() {
        userbasentity= LMSharedPref.getUserBasicinfo();
        basicChoice=LMSharedPref.getChoiceInfo();
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage= (ImageView) findViewById(R.id.headimage);

        workingtimelayout= (RelativeLayout) findViewById(R.id.working_time_re_broke);
        accumulatedlayout= (RelativeLayout) findViewById(R.id.working_time_re_broke);
        worktime= (EditText) findViewById(R.id.working_time);
        city= (TextView) findViewById(R.id.service_city_show_tv);

        layout= (LinearLayout) findViewById(R.id.bglin);
        bgrea= (RelativeLayout) findViewById(R.id.bgrea);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params1 = bgrea.getLayoutParams();
        // All three header views get the same height, 7/16 of the screen width with integer
        // division first. For example, 1080 px gives (1080/16)*7 = 67*7 = 469.
        params1.height = (dm.widthPixels / 16) * 7;
        bgrea.setLayoutParams(params1);
        ViewGroup.LayoutParams params3 = userbackground.getLayoutParams();
        params3.height = (dm.widthPixels / 16) * 7;
        userbackground.setLayoutParams(params3);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = (dm.widthPixels / 16) * 7;
        layout.setLayoutParams(params);
        // Drops a leading zero from the years field once the text has at least two characters.
        // setText re-runs this watcher, so "005" becomes "05" and then "5". A lone "0" is kept.
        worktime.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtil.isValidate(s.toString())){
                    if(s.toString().length()>=2) {
                        if (s.toString().substring(0, 1).equals("0")) {
                            String con = s.toString().substring(1, s.toString().length());
                            worktime.setText(con);
                            worktime.setSelection(con.length());
                        }
                    }
                }
            }
        });
        succmoney= (EditText) findViewById(R.id.succ_money);
        succmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtil.isValidate(s.toString())){
                    // A lone "." typed first becomes "0." with the caret after it. The
                    // re-triggered watcher sees "0." and stops.
                    if (s.toString().equals(".")) {
                        succmoney.setText("0.");
                        succmoney.setSelection(2);
                    }
                }
            }
        });
        oncemoney= (EditText) findViewById(R.id.once_money);
        oncemoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same lone-dot rule as the total amount field, applied to the per-deal amount.
                if(TextUtil.isValidate(s.toString())){
                    if (s.toString().equals(".")) {
                        oncemoney.setText("0.");
                        oncemoney.setSelection(2);
                    }
                }
            }
        });
        company= (EditText) findViewById(R.id.broker_company_show_tv);
        address= (EditText) findViewById(R.id.office_address_show_tv);
        serviceadd= (EditText) findViewById(R.id.service_address_show_tv);
        special= (EditText) findViewById(R.id.business_expertise_show_tv);
        honor= (EditText) findViewById(R.id.honor_of_history_show_tv);

        upMenu(userbasentity);

    }

    /**
     * Fills the header and form from the given entity. A null entity leaves every view as the
     * layout set it.
     */
    private void upMenu(UserBaseiEntity basentity) {
        if(basentity!=null){
            // cityIds is compared as one whole string against each city id, and the first equal id
            // wins. If no id matches, the city view keeps its layout text.
            if(basentity.userBrokerPojo!=null&&TextUtil.isValidate(basentity.userBrokerPojo.cityIds)){
                for (BasicChoiceBean_Run.CityName str:basicChoice.cityPojoList) {
                    if(str.id.equals(basentity.userBrokerPojo.cityIds)){
                        city.setText(str.cityNameZh);
                        break;
                    }
                }
            }
            if(TextUtil.isValidate(basentity.usernameZh)){
                // The privacy setting is fetched twice here. Only when it equals the given display
                // mode is the Chinese name cut to its first character.
                if(LMSharedPref.getPrivcyset().openShowNameEnums!=null&&LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")){
                    // substring(0,1) keeps only the first character. For example, a
                    // three-character name shows one character.
                    chName.setText(basentity.usernameZh.substring(0,1));
                    if(TextUtil.isValidate(basentity.appellation)){
                        nickName.setText(basentity.appellation);
                    }
                    else {
                        nickName.setText("");
                    }

                }
                else {
                    chName.setText(basentity.usernameZh);
                    if(TextUtil.isValidate(basentity.appellation)){
                        nickName.setText(basentity.appellation);
                    }
                    else {
                        nickName.setText("");
                    }
                }
            }
            else {
                chName.setText("");
                if(TextUtil.isValidate(basentity.appellation)){
                    nickName.setText(basentity.appellation);
                }
                else {
                    nickName.setText("");
                }
            }
            if(TextUtil.isValidate(basentity.usernameEn)){
                engName.setText(basentity.usernameEn);
            }
            else {
                engName.setText("");
            }
            // The avatar is loaded whatever the role.
            ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
            // The role picks which ImageLoader options load the background. A non-empty role other
            // than the four checked loads no background. An empty role falls back to the buyer
            // options.
            if(TextUtil.isValidate(basentity.authorityEnum)){
                if(basentity.authorityEnum.equals("ROLE_BUYER")){
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
                }
                else if(basentity.authorityEnum.equals("ROLE_SELLER")){
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundSeller());
                }
                else if(basentity.authorityEnum.equals("ROLE_BROKER")){
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundjingjiren());
                }
                else if(basentity.authorityEnum.equals("ROLE_CONSULTANT")){
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundDaikuan());
                }
            }
            else {
                ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
            }
            if(basentity.userBrokerPojo!=null){
                // Each field below repeats one rule: a non-empty value is shown with the caret at
                // its end, and anything else clears the view.
                UserBaseiEntity.UserAgent str=basentity.userBrokerPojo;//执业经历
                if(TextUtil.isValidate(str.workingDate)){
                    // Removes the unit text so the field holds only the number. It must not be
                    // sent back with the unit, because save posts the field text as is.
                    worktime.setText(str.workingDate.replaceAll("年",""));
                    worktime.setSelection(str.workingDate.replaceAll("年","").length());
                }
                else {
                    worktime.setText("");
                }
                if(TextUtil.isValidate(str.moneyCount)){
                    // The same unit-stripping applies to both amount fields.
                    succmoney.setText(str.moneyCount.replaceAll("美元",""));
                    succmoney.setSelection(str.moneyCount.replaceAll("美元","").length());
                }
                else {
                    succmoney.setText("");
                }
                if(TextUtil.isValidate(str.moneyAvg)){
                    oncemoney.setText(str.moneyAvg.replaceAll("美元",""));
                    oncemoney.setSelection(str.moneyAvg.replaceAll("美元","").length());
                }
                else {
                    oncemoney.setText("");
                }
                if(TextUtil.isValidate(str.corporation)){
                    company.setText(str.corporation);
                    company.setSelection(str.corporation.length());
                }
                else {
                    company.setText("");
                }
                if(TextUtil.isValidate(str.location)){
                    address.setText(str.location);
                    address.setSelection(str.location.length());
                }
                else {
                    address.setText("");
                }
                if(TextUtil.isValidate(str.serviceArea)){
                    serviceadd.setText(str.serviceArea);
                    serviceadd.setSelection(str.serviceArea.length());
                }
                else {
                    serviceadd.setText("");
                }
                if(TextUtil.isValidate(str.specialty)){
                    special.setText(str.specialty);
                    special.setSelection(str.specialty.length());
                }
                else {
                    special.setText("");
                }
                if(TextUtil.isValidate(str.honor)){
                    honor.setText(str.honor);
                    honor.setSelection(str.honor.length());
                }
                else {
                    honor.setText("");
                }
            }

        }
    }

    @Override
    protected void initListener() {

        // These three fields open a separate editor on click instead of editing inline. onClick
        // tells them apart by view id.
        serviceadd.setOnClickListener(this);
        special.setOnClickListener(this);
        honor.setOnClickListener(this);
        // The whole years row hands focus to the years box, so tapping anywhere on the row starts
        // editing.
        workingtimelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                worktime.setFocusable(true);
                worktime.setFocusableInTouchMode(true);
                worktime.requestFocus();
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //所有城市数据
                String[] cityAreas;
                // Builds the popup entries from cityPojoList in list order. The chosen name is
                // later matched back to its id on save.
                cityAreas = new String[basicChoice.cityPojoList.size()];
                for (int i = 0; i < basicChoice.cityPojoList.size(); i++)
                    cityAreas[i] = basicChoice.cityPojoList.get(i).cityNameZh;
                SystemUtils.initPopWindow(BrokerProfessionalExperienceActivity.this, cityAreas, city);
            }
        });

    }

    @Override
    protected void initView() {
        setSaveDisplay(true);
        setRightButtonShow(false);
        setActivityTitle("执业经历");
    }

    @Override
    protected void saveOnclick() {
        super.saveOnclick();
        // All nine values are sent as displayed, empty ones included. Unlike the personal-note
        // page, there is no blank check.
        changePosiion(
                worktime.getText().toString(),
                succmoney.getText().toString(),
                oncemoney.getText().toString(),
                company.getText().toString(),
                address.getText().toString(),
                serviceadd.getText().toString(),
                special.getText().toString(),
                honor.getText().toString(),
                city.getText().toString()
        );
    }

    /**
     * Posts one update with every practice field plus cityIds, uid and token.
     */
    private void changePosiion(String woktime, String succ,String once,String compan,String add,String serive,String special,String honor,String city) {

        RequestParams params = new RequestParams();
        params.put("workingDate",woktime);
        params.put("moneyCount",succ);
        params.put("moneyAvg",once);
        params.put("corporation",compan);
        params.put("location",add);
        params.put("serviceArea",serive);
        params.put("specialty",special);
        params.put("honor",honor);
        //城市id
        String getcityid="";
        // Reverse lookup from the displayed name to an id, taking the first equal name. If the
        // view holds text that matches no city, cityIds is sent as an empty string.
        for (BasicChoiceBean_Run.CityName str:basicChoice.cityPojoList) {
            if(str.cityNameZh.equals(city)){
                getcityid=str.id;
                break;
            }
        }

        params.put("cityIds",getcityid);


        //用户id和token
        params.put("uid", LMSharedPref.getAppInfo().getUid());
        params.put("token", LMSharedPref.getAppInfo().getMineToken());

        // The same endpoint and callback flow as the personal-note save. Loading wraps the call,
        // code 200 refreshes cached user info before going back, and other codes or failures toast
        // an error.
        HttpclintManager.getIns().post("http://203.0.113.10:8087/usa-broker-api/v1/user/" + LMSharedPref.getAppInfo().getUid() + "/updateData", params, new JsonHttpResponseHandler() {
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
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                super.onSuccess(i, headers, response);
                try {
                    // A missing or non-int "code" only prints the JSONException, so the user gets
                    // no feedback.
                    if(response.getInt("code") == 200) {
                        toast("修改成功!");
                        //更新userbaseinfo
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(),LMSharedPref.getAppInfo().getMineToken());

                        onBackPressed();
                    }
                    else{
                        toast("连接服务器异常，请稍后重试！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(i, headers, throwable, errorResponse);
                toast("连接服务器异常，请稍后重试！");
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Each long-text field opens the same editor. "key" names the field, "getString" passes
        // its current text, and request codes 77, 78 and 79 route the result back.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.service_address_show_tv:
                intent.setClass(this, BrokerMottoActivity.class);
                intent.putExtra("key", "serviceadd");
                intent.putExtra("getString", serviceadd.getText().toString());
                startActivityForResult(intent, 77);
                break;
            case R.id.business_expertise_show_tv:
                intent.setClass(this, BrokerMottoActivity.class);
                intent.putExtra("key", "special");
                intent.putExtra("getString", special.getText().toString());
                startActivityForResult(intent, 78);
                break;
            case R.id.honor_of_history_show_tv:
                intent.setClass(this, BrokerMottoActivity.class);
                intent.putExtra("key", "honor");
                intent.putExtra("getString", honor.getText().toString());
                startActivityForResult(intent, 79);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result text comes from the "remark" extra. resultCode is not checked, so any
        // returned intent with non-empty remark overwrites the field. A null intent or an empty
        // remark leaves the field unchanged.
        if (requestCode == 77) {
            if(data!=null){
                String con=data.getStringExtra("remark");
                if(TextUtil.isValidate(con)){
                    serviceadd.setText(con);
                }
            }
        }
        else if(requestCode == 78){
            if(data!=null){
                String con=data.getStringExtra("remark");
                if(TextUtil.isValidate(con)){
                    special.setText(con);
                }
            }
        }
        else if (requestCode == 79) {
           if(data!=null){
               String con=data.getStringExtra("remark");
               if(TextUtil.isValidate(con)){
                   honor.setText(con);
               }
           }
        }

    }

}
