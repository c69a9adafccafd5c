/*
 * Lets the user edit one block of free text whose purpose is picked by the "key" extra. "info"
 * saves a personal statement, "plan" saves a loan plan, and "ask" answers the topic named by the
 * "topid" extra. Any other value, including none, loads the user's current remarks and hands the
 * edited text back to the caller. Each server call runs in an AsyncTask: the loading indicator is
 * shown in onPreExecute, the service call runs on the background thread, and onPostExecute checks
 * the JSON "code" for 200. The mode set in onCreate decides the title, the hint and which buttons
 * appear in initView, and decides what saveOnclick sends.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.manager.AppManager;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他备注
 */
public class OtherNoteActivity extends BaseActivity implements View.OnClickListener {
    private EditText input_message_edt;//通用输入框
    /**
     * Defaults to empty, so without a "key" extra every mode check falls through to the remarks
     * branch.
     */
    private String type = "";//类型 问答，个人说明，贷款计划，其它备注
    private String displayString;
    private RelativeLayout layout;
    private CheckBox checkbox;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentLayout, so type and displayString are filled in
        // before any view setup that depends on them.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("key") != null) {
                type = getIntent().getExtras().getString("key");
            }
            if (getIntent().getStringExtra("displayString") != null) {
                displayString = getIntent().getStringExtra("displayString");
            }
        }
        setContentLayout(R.layout.activity_other_note);
        setNeedBackGesture(true);
    }

    @Override
    protected void findViewById() {
        input_message_edt = (EditText) findViewById(R.id.input_message_edt);
        // Width is the value from getDisplaywidh(0) minus 30dp. Height is (that value minus 60dp)
        // / 16, truncated to int, then times 9. For example, 1080 with 30dp = 90px and 60dp =
        // 180px gives a width of 990 and a height of (int)(900/16f) = 56, times 9 = 504.
        input_message_edt.setLayoutParams(new LinearLayout.LayoutParams(getDisplaywidh(0) - AppManager.denSityutil.dip2px(30), (int) ((getDisplaywidh(0) - AppManager.denSityutil.dip2px(60)) / 16f) * 9));
        layout = (RelativeLayout) findViewById(R.id.show_userlayout);
        checkbox = (CheckBox) findViewById(R.id.show_username);
        button = (Button) findViewById(R.id.upquestion);
    }

    @Override
    protected void initListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic id is read again on each click and only matters in "ask" mode, where
                // this button is visible.
                String topid = getIntent().getExtras().getString("topid");
                // Only exactly empty text is rejected; text made only of whitespace is still sent.
                if (input_message_edt.getText().toString().equals("")) {
                    toast("回答问题不能为空！");
                    return;
                } else {
                    String showName = "";
                    // The checkbox becomes the "1"/"0" flag passed to postQuestion as its third
                    // argument.
                    if (checkbox.isChecked()) {
                        showName = "1";
                    } else {
                        showName = "0";
                    }
                    AnswerTheQuestion(topid, input_message_edt.getText().toString(), showName);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // The save button is enabled for every mode here; the "ask" branch turns it off again and
        // shows the checkbox row and the submit button instead.
        setSaveDisplay(true);
        setRightButtonShow(false);
        if (type.equals("info")) {
            setActivityTitle("个人说明");
            input_message_edt.setHint("点此填写个人说明");
            rightBtn2.setText("确定");
        } else if (type.equals("plan")) {
            setActivityTitle("贷款计划");
            input_message_edt.setHint("点此填写贷款计划");
            rightBtn2.setText("确定");
        } else if (type.equals("ask")) {
            setActivityTitle("回答问题");
            input_message_edt.setHint("点此填写你的答案");
            setSaveDisplay(false);
            layout.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
        } else {
            // Remarks are fetched asynchronously. If displayString is also set, the prefill below
            // appears first and a non-null server result later replaces it.
            getSearchDetailData(LMSharedPref.getAppInfo().getUid());
            setActivityTitle("其它备注");
            rightBtn2.setText("确定");
        }
        // Prefills the text and puts the cursor at the end so the user keeps typing after the
        // existing text.
        if (TextUtil.isValidate(displayString)) {
            input_message_edt.setText(displayString);
            input_message_edt.setSelection(displayString.length());
        }
    }

    @Override
    protected void saveOnclick() {
        super.saveOnclick();
        if (type.equals("info")) {
            upData(input_message_edt.getText().toString());
        } else if (type.equals("plan")) {
            // The plan is sent as a JSON array holding one object: id "0", an empty
            // certificateUrl, and the typed text under "describes". If building the object throws,
            // the array stays empty and is sent as "[]".
            JSONArray url = new JSONArray();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", "0");
                jsonObject.put("certificateUrl", "");
                jsonObject.put("describes", input_message_edt.getText().toString());
                url.put(jsonObject);
            } catch (Exception ignored) {

            }
            upCertifa(url.toString(), "CONSULT_BORROWINGPLAN");
        } else {// 买房需求备注
            Intent intent = new Intent(getApplicationContext(), PurchaseDemandActivity.class);
            intent.putExtra("remark", input_message_edt.getText().toString());
            setResult(102, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 修改个人说明
     */
    private void upData(final String explanation) {
        // The explanation value is captured from the method parameter, so the value passed to
        // execute is not what doInBackground reads. A response that is not JSON is caught and
        // reported with the same message as a non-200 code.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    dismissLoading();
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        toast("修改成功！");
                        // After a successful save, the cached user info is reloaded for the
                        // current uid and token before leaving, so other screens read the new
                        // statement.
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
                        onBackPressed();//返回
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.postChangeuseragent(explanation);
            }
        }.execute(explanation);
    }

    /**
     * 上传贷款计划
     */
    private void upCertifa(final String url, final String certificateEnum) {
        // Handles the loan plan with the certificate type "CONSULT_BORROWINGPLAN". Success
        // refreshes the cached user info and leaves, just as upData does.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        toast("修改成功！");
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
                        onBackPressed();//返回
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.postUpcertificate(url, certificateEnum);
            }
        }.execute(url, certificateEnum);
    }

    /**
     * 回答问题
     */
    private void AnswerTheQuestion(final String topicId, final String content, final String cryptonym) {
        // execute is called with no arguments; doInBackground uses the captured topicId, content
        // and cryptonym.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        toast("回答成功！");
                        // On success, sends a broadcast with this fixed action string and then
                        // finishes. Every other code shows the not-logged-in message.
                        sendBroadcast(new Intent(".com.zhumeiguo.broadcast"));
                        finish();
                    } else {
                        toast("尚未登录，请登录后再回答！");
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.postQuestion(topicId, content, cryptonym);
            }
        }.execute();
    }

    /**
     * 客户查询 详情
     */

    private void getSearchDetailData(final String getUid) {
        // Called with the current user's own uid. The token and uid from preferences are also
        // passed, so the service receives the same uid twice. A null result leaves the text as it
        // is.
        new AsyncTask<String, Void, GetDetailUserBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected GetDetailUserBean doInBackground(String... params) {

                return SearchService.getSearchDetailData(LMSharedPref.getAppInfo().getMineToken(), LMSharedPref.getAppInfo().getUid(), getUid);
            }

            @Override
            protected void onPostExecute(GetDetailUserBean result) {
                super.onPostExecute(result);
                dismissLoading();
                if (result != null) {
                    input_message_edt.setText(result.getData().getUserBuyerPojo().getRemarks());
                }
            }
        }.execute();
    }
}
