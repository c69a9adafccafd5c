/*
 * Lets a broker edit a free-text personal explanation. Setup loads the cached user basic info,
 * sizes the input box from the screen width, and pre-fills the box with the stored explanation.
 * Save posts the text, uid and token to the user's updateData endpoint. A response code of 200
 * shows a success toast, asks LMSharedPref to reload the user info, and leaves the page. Any other
 * code, or a transport failure, shows the same error toast and keeps the page open.
 */
package com.veltatia.americanbroker.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.manager.AppManager;
import com.veltatia.americanbroker.net.HttpclintManager;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 经纪人-经纪人专属 个人说明
 */
public class BrokerPersonalNoteActivity extends BaseActivity implements View.OnClickListener  {


    private EditText content;
    /**
     * Cached snapshot read once in findViewById. It is not re-read after a successful save.
     */
    private UserBaseiEntity userbasentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_broker_personal_note);
        setNeedBackGesture(true);

    }

    @Override
    protected void findViewById() {
        userbasentity= LMSharedPref.getUserBasicinfo();
        content= (EditText) findViewById(R.id.input_message_edt);
        // Width is getDisplaywidh(0) minus 30dp. Height is (that value minus 60dp) divided by 16
        // in integer division, then times 9. For example, with 1080, 90 and 180 px: width is 990
        // and height is (900/16)*9 = 56*9 = 504.
        content.setLayoutParams(new LinearLayout.LayoutParams((getDisplaywidh(0)-AppManager.denSityutil.dip2px(30)),(int)((getDisplaywidh(0)-AppManager.denSityutil.dip2px(60))/16)*9));

        // With no cached entity or no broker part, the box stays empty.
        if(userbasentity!=null&&userbasentity.userBrokerPojo!=null){
            if(TextUtil.isValidate(userbasentity.userBrokerPojo.explanation)){
                content.setText(userbasentity.userBrokerPojo.explanation);
                // Puts the caret after the pre-filled text so typing continues at the end.
                content.setSelection(userbasentity.userBrokerPojo.explanation.length());
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void saveOnclick() {
        super.saveOnclick();
        // Blank input sends nothing, so the explanation cannot be cleared from this page.
        if(TextUtil.isValidate(content.getText().toString())){
            upExplanation(content.getText().toString());
        }
    }

    /**
     *   修改说明接口
     *   explanation: 个人说明
     * */

    private void upExplanation(String str){
        RequestParams params = new RequestParams();
        params.put("explanation",str);

        //用户id和token
        params.put("uid", LMSharedPref.getAppInfo().getUid());
        params.put("token", LMSharedPref.getAppInfo().getMineToken());

        // onStart and onFinish wrap the request in the loading indicator, whatever the outcome.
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
                    // A body without an int "code" throws JSONException. That is only printed, so
                    // no toast appears and the page stays open.
                    if(response.getInt("code") == 200) {
                        toast("修改成功!");
                        //更新userbaseinfo
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(),LMSharedPref.getAppInfo().getMineToken());

                        // The refresh is started before leaving the page.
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
    }

    @Override
    protected void initView() {
        setSaveDisplay(true);
        rightBtn2.setText("确定");
        setRightButtonShow(false);
        setActivityTitle("个人说明");
    }
}
