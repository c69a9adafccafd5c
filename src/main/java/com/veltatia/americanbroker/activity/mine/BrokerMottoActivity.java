/*
 * Offers one text editor for several broker profile fields, chosen by the "key" extra. "motto"
 * posts the text to the user update endpoint, and "plan" sends it through
 * MyInfoService.postUpcertificate. "serviceadd", "special" and "honor" hand the text back to the
 * caller as the "remark" extra, with result code 77 for "serviceadd" and 79 for the other two.
 * Both server paths, on success, refresh the cached user info through LMSharedPref.getUserInfo and
 * then close the screen.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.net.HttpclintManager;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.DensityUtil;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 经纪人个性签名
public class BrokerMottoActivity extends BaseActivity implements View.OnClickListener {

    private EditText content;
    private UserBaseiEntity userbasentity;
    /**
     * Value of the "key" extra that selects the mode; saveOnclick and initView both branch on it.
     */
    private String type;
    /**
     * Optional starting text, placed in the editor by findViewById.
     */
    private String getString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read only when the intent carries extras.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("key");
            getString=getIntent().getStringExtra("getString");
        }
        setContentLayout(R.layout.activity_personal_broker_motto);
        setNeedBackGesture(true);
    }

    @Override
    protected void findViewById() {
        userbasentity = LMSharedPref.getUserBasicinfo();
        content = (EditText) findViewById(R.id.input_message_edt);
        // Width is getDisplaywidh(0) minus 30dp. Height is (that value minus 60dp) divided by 16,
        // cut to an int, then times 9. Example: with 1080 and 180 px for 60dp, 900/16 = 56.25
        // becomes 56, giving 504 rather than 506.25.
        content.setLayoutParams(new LinearLayout.LayoutParams((int) (getDisplaywidh(0) - DensityUtil.dip2px(30)), (int) ((getDisplaywidh(0)-DensityUtil.dip2px(60))/16.0F)*9));

        if(TextUtil.isValidate(getString)){
            content.setText(getString);
            // Puts the cursor after the prefilled text.
            content.setSelection(getString.length());
        }
    }
    @Override
    protected void initListener() {

    }

    @Override
    protected void saveOnclick() {
        super.saveOnclick();
        if(type.equals("motto")){
            // The motto is sent only when TextUtil.isValidate accepts the text; otherwise the
            // button does nothing.
            if (TextUtil.isValidate(content.getText().toString())) {
                upMotto(content.getText().toString());
            }
        }else if(type.equals("serviceadd")){
            Intent intent = new Intent(getApplicationContext(), BrokerProfessionalExperienceActivity.class);
            intent.putExtra("remark", content.getText().toString());
            // These modes skip the network and return the text to the caller, which tells service
            // area (77) apart from the 79 cases.
            setResult(77, intent);
            finish();
        }else if(type.equals("special")){
            Intent intent = new Intent(getApplicationContext(), BrokerProfessionalExperienceActivity.class);
            intent.putExtra("remark", content.getText().toString());
            setResult(79, intent);
            finish();
        }else if(type.equals("honor")){
            Intent intent = new Intent(getApplicationContext(), BrokerProfessionalExperienceActivity.class);
            intent.putExtra("remark", content.getText().toString());
            setResult(79, intent);
            finish();
        }else if(type.equals("plan")){
            // The plan text goes as the second argument, with an empty string as the first.
            upCertifa("",content.getText().toString());
        }
    }

    //更新经纪人个性签名
    private void upMotto(String motto) {
        // The uid appears both as a form field and in the URL path, and is sent together with the
        // stored token.
        RequestParams params = new RequestParams();
        params.put("motto", motto);
        params.put("uid", LMSharedPref.getAppInfo().getUid());
        params.put("token", LMSharedPref.getAppInfo().getMineToken());
        HttpclintManager.getIns().post("http://203.0.113.10:8087/broker-api/v1/user/" + LMSharedPref.getAppInfo().getUid()
                + "/updateData", params, new JsonHttpResponseHandler() {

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
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only code 200 counts as success. Cached user info is then refetched so other
                    // screens see the new motto, and onBackPressed closes this screen.
                    if (response.getInt("code") == 200) {
                        toast("修改成功!");
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(),
                                LMSharedPref.getAppInfo().getMineToken());
                        onBackPressed();
                    } else {
                        toast("连接服务器异常，请稍后重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("连接服务器异常，请稍后重试！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast("连接服务器异常，请稍后重试！");
            }
        });
    }
    @Override
    protected void initView() {
        setSaveDisplay(true);
        rightBtn2.setText("确定");
        setRightButtonShow(false);

        if(type.equals("motto")){
            setActivityTitle("座右铭");
            // For motto mode the cached broker motto fills the editor. This replaces any
            // "getString" text set earlier in findViewById.
            if (userbasentity != null&&userbasentity.userBrokerPojo!=null&& TextUtil.isValidate(userbasentity.userBrokerPojo.motto)) {
                content.setText(userbasentity.userBrokerPojo.motto);
                content.setSelection(userbasentity.userBrokerPojo.motto.length());
            }
        }else if(type.equals("serviceadd")){
            setActivityTitle("服务地区");
        }else if(type.equals("special")){
            setActivityTitle("业务专长");
        }else if(type.equals("honor")){
            setActivityTitle("历史荣誉");
        }else if(type.equals("plan")){
            setActivityTitle("贷款计划");
        }
    }



    @Override
    public void onClick(View v) {

    }

    private void upCertifa(String url,String certificateEnum ) {
        // Sends the two arguments to postUpcertificate off the UI thread. It treats the reply like
        // upMotto does: code 200 refreshes cached info and closes the screen, while other codes or
        // a reply that is not JSON show an error toast.
        new AsyncTask<String, Void, String>(){

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.postUpcertificate(params[0], params[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject c = new JSONObject(result);
                    if (c.getInt("code") == 200) {
                        toast("修改成功！");
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(),
                                LMSharedPref.getAppInfo().getMineToken());
                        onBackPressed();
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }
        }.execute(url,certificateEnum);
    }

}
