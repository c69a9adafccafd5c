/*
 * Hosts the app's four-tab shell: a TabHost with search home, community, conversation list and a
 * personal page picked from the stored user role, switched by a bottom RadioGroup. On creation it
 * runs a Umeng update check and registers itself as RongIM's receive listener. When login tokens
 * are stored, it connects to RongIM and fetches user info and privacy settings; the
 * identity-choice request runs unconditionally. Each request runs as an AsyncTask that writes
 * results back through LMSharedPref. A background thread posts to a main-thread Handler every 30
 * seconds to call refurbishLapseDate until onDestroy clears its flag. The static instance and
 * radioderGroup fields expose the live activity and its tab bar to other classes.
 */
package com.veltatia.americanbroker.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.umeng.update.UmengUpdateAgent;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.chat.ConversationListActivity;
import com.veltatia.americanbroker.activity.community.CommunityActivity;
import com.veltatia.americanbroker.activity.login.LoginAndRegisterActivity;
import com.veltatia.americanbroker.activity.mine.BrokerPersonalActivity;
import com.veltatia.americanbroker.activity.mine.BuyersPersonalActivity;
import com.veltatia.americanbroker.activity.mine.LoanPersonalActivity;
import com.veltatia.americanbroker.activity.mine.SellerPersonalActivity;
import com.veltatia.americanbroker.activity.search.HomeActivity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.common.RongCloudEvent;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.LMSharedPref;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainActivity 主页面跳转的地方
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, RongIMClient.OnReceiveMessageListener {

    /**
     * Tabs are tagged "0" to "3", and onCheckedChanged selects them by those tags.
     */
    TabHost tabHost;
    /**
     * Set in onCreate and cleared in onDestroy, but only by the activity that is still the current
     * instance.
     */
    public static RadioGroup radioderGroup;
    private static final String ACTION = "com.czz.test.SENDBROADCAST";
    private int homeId = 0;
    /**
     * The value "typeId" is a sentinel meaning no role was loaded; it is replaced by the stored
     * authority enum only when a login token exists.
     */
    private String typeId = "typeId";

    /**
     * Points at the most recently created MainActivity; onDestroy nulls it only if it still points
     * at this object, so a newer instance is not cleared by an older one being destroyed.
     */
    public static MainActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取友盟版本升级
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.update(this);

        // Every incoming RongIM message reaches onReceived below, which returns true without
        // further handling.
        RongIM.setOnReceiveMessageListener(this);
        instance = this;
        // 获取用户角色身份同步到tabhost
        if (!LMSharedPref.getAppInfo().getMineToken().equals("") && LMSharedPref.getAppInfo().getMineToken() != null) {
            typeId = LMSharedPref.getAppInfo().getAuthorityEnum();
        }


        // requestWindowFeature must run before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // The loop in run posts before sleeping, so the first refurbishLapseDate call happens
        // right away.
        thread.start();

        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("0").setIndicator("0")
                .setContent(new Intent(this, HomeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
                .setContent(new Intent(this, CommunityActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2")
                .setContent(new Intent(this, ConversationListActivity.class)));

        // Maps the role string to the personal page; a role other than these four strings adds no
        // tab tagged "3".
        if (!typeId.equals("typeId")) {
            if (typeId.equals("ROLE_BUYER")) {
                tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
                        .setContent(new Intent(this, BuyersPersonalActivity.class)));
            } else if (typeId.equals("ROLE_SELLER")) {
                tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
                        .setContent(new Intent(this, SellerPersonalActivity.class)));
            } else if (typeId.equals("ROLE_BROKER")) {
                tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
                        .setContent(new Intent(this, BrokerPersonalActivity.class)));
            } else if (typeId.equals("ROLE_CONSULTANT")) {
                tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
                        .setContent(new Intent(this, LoanPersonalActivity.class)));
            }
        } else {
            // With no role loaded, the buyer page is the default personal tab.
            tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
                    .setContent(new Intent(this, BuyersPersonalActivity.class)));
        }
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        // Set after the listener is installed so the check goes through onCheckedChanged, which
        // shows tab "0".
        radioderGroup.check(R.id.mainTabs_search);
        // Runs even when the stored token is empty; the response is saved only if its code is 200.
        getBasciChoiceData(LMSharedPref.getAppInfo().getMineToken());

        // The RongIM connection and the follow-up requests below happen only when a non-empty Ry
        // token is stored.
        if (!LMSharedPref.getAppInfo().getRyToken().equals("") && LMSharedPref.getAppInfo().getMineToken() != null) {
            RongIM.connect(LMSharedPref.getAppInfo().getRyToken(), new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String s) {
                    UserBean userBean = LMSharedPref.getAppInfo();
                    // The same uid, Chinese username and avatar URI from the stored UserBean feed
                    // both the user-info cache and the current user info.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userBean.getUid(), userBean.getUsernameZh(), Uri.parse(userBean.getAvatar())));
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(userBean.getUid(), userBean.getUsernameZh(), Uri.parse(userBean.getAvatar())));
                    // Makes outgoing messages carry the sender's user info.
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    // Only image and camera input extensions are offered, and the same array is
                    // applied to private and public-service conversations.
                    InputProvider.ExtendProvider[] provider = {
                            new ImageInputProvider(RongContext.getInstance()),//图片
                            new CameraInputProvider(RongContext.getInstance()),//相机
                    };

                    RongIM.getInstance().resetInputExtensionProvider(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, provider);
                    RongIM.getInstance().resetInputExtensionProvider(io.rong.imlib.model.Conversation.ConversationType.PUBLIC_SERVICE, provider);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // On a connection error it only calls RongCloudEvent's setOtherListener; no
                    // retry is made here.
                    RongCloudEvent.getInstance().setOtherListener();
                }
            });
            // User info and privacy settings are fetched only when the login token is also
            // present.
            if (!LMSharedPref.getAppInfo().getMineToken().equals("") && LMSharedPref.getAppInfo().getMineToken() != null) {
                getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
                // 获取用户个人信息隐私设置
                LMSharedPref.getPrivcynet(LMSharedPref.getAppInfo().getMineToken());
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Search and community open without login, but chat and the personal tab require a stored
        // token.
        switch (checkedId) {
            case R.id.mainTabs_search:
                tabHost.setCurrentTabByTag("0");
                break;
            case R.id.mainTabs_community:
                tabHost.setCurrentTabByTag("1");
                break;
            case R.id.mainTabs_chat:

                if (!LMSharedPref.getAppInfo().getMineToken().equals("") && LMSharedPref.getAppInfo().getMineToken() != null) {
                    tabHost.setCurrentTabByTag("2");
                } else {
                    // Without a token it opens login and finishes this activity, so Back does not
                    // return to the tabs.
                    Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.mainTabs_selfInfo:
                if (!LMSharedPref.getAppInfo().getMineToken().equals("") && LMSharedPref.getAppInfo().getMineToken() != null) {
                    tabHost.setCurrentTabByTag("3");
                } else {
                    Intent intent = new Intent(this, LoginAndRegisterActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Loop condition for the refresh thread; onDestroy sets it false, and the loop ends at its
     * next check after the current 30-second sleep.
     */
    boolean flag = true;
    // 每30秒触发一次 refurbishLapseDate，直到页面销毁
    Thread thread = new Thread() {
        @Override
        public void run() {
            // Order is post, then sleep 30000 ms, so calls happen at 0 s, 30 s, 60 s and so on;
            // the flag is rechecked only after each sleep.
            while (flag) {
                try {
                    // Work is handed to the Handler so refurbishLapseDate and its AsyncTask start
                    // on the main thread instead of this worker thread.
                    handler.obtainMessage().sendToTarget();
                    sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created during field initialisation on the main thread, so it is bound to the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refurbishLapseDate();
        }
    };


    //获取
    private void getUserInfo(final String uid, final String token) {
        // Runs MyInfoService.getUserinfo in the background with params[0] as uid and params[1] as
        // token. It saves the "data" string only when the response code is 200; a null result or
        // any other code is ignored.
        AsyncTask<String, Void, String> mytask = new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.getUserinfo(params[0], params[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws JSONException when "code" is missing; the catch below
                        // prints it and nothing is saved.
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            String mresult = jsonObject.optString("data");
                            LMSharedPref.SaveUserBasicinfo(mresult);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mytask.execute(uid, token);
    }

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {
        return true;
    }


    /**
     * Ends the refresh loop, clears the static references if they still belong to this activity,
     * then fires stuckOline.
     */
    protected void onDestroy() {
        super.onDestroy();
        flag = false;
        if (instance == this) {
            instance = null;
            radioderGroup = null;
        }
        stuckOline();
    }


    // 获取用户个人信息的第一步选择的身份
    private void getBasciChoiceData(String mineToken) {
        // Fetches the identity chosen at the first step of profile setup. The "data" field is
        // itself a JSON string and is parsed a second time; only its "result" field is saved
        // through SaveChoiceInfo.
        AsyncTask<String, Void, String> mytask = new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.getUserChoice(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            String mresult = jsonObject.optString("data");
                            JSONObject jsonObject1 = new JSONObject(mresult);
                            LMSharedPref.SaveChoiceInfo(jsonObject1.optString("result"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mytask.execute(mineToken);
    }

    /**
     * Calls MyInfoService.stuckOline in the background; the response is ignored.
     */
    private void stuckOline() {
        AsyncTask<String, Void, String> mytask = new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.stuckOline();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

            }
        };
        mytask.execute();
    }

    /**
     * Calls MyInfoService.refurbishLapseDate off the main thread and returns an empty string,
     * which onPostExecute ignores.
     */
    private void refurbishLapseDate() {
        AsyncTask<String, Void, String> mytask = new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                MyInfoService.refurbishLapseDate();
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }
        };
        mytask.execute();
    }


}
