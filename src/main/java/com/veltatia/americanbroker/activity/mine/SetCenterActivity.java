/*
 * Settings screen of the personal center. It shows the stored user's names, avatar and a
 * role-based header background, sizes the header to 7/16 of the screen width, and sends taps to
 * privacy, account security, online support chat, feedback, update check and logout. findViewById
 * binds every view field, reads the stored user and registers the update listener, so it must run
 * before uPdataui fills the views and before initListener attaches clicks. onDestroy removes the
 * update listener again.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.MainActivity;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.login.LoginAndRegisterActivity;
import com.veltatia.americanbroker.activity.mine.setcenter.AccountSecurityActivity;
import com.veltatia.americanbroker.activity.mine.setcenter.FeedbackActivity;
import com.veltatia.americanbroker.activity.mine.setcenter.PrivacySettingActivity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.manager.LMActivityManager;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 个人中心//设置中心
 */
public class SetCenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView accountSecurityTv;
    private TextView privacySettingTv;
    private TextView helpCenterTv;
    private TextView feedbackTv;
    Button exitBtn;
    
    private TextView chName;
    private TextView engName;
    private TextView nickName;
    private ImageView headImage;
	private RelativeLayout bgrea;
	private ImageView userbackground;
	/**
	 * Read from LMSharedPref in findViewById; when it is null, uPdataui leaves every header view
	 * as laid out.
	 */
	private UserBaseiEntity userbasentity;
	private TextView checkUp;
	private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_set_center);
        setNeedBackGesture(true);
    }

    @Override
    protected void onDestroy() {
        // The anonymous listener captures this activity, so clearing it keeps the static update
        // agent from calling showUpdateDialog or toast on a destroyed screen.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

    @Override
    protected void findViewById() {
    	checkUp=(TextView)findViewById(R.id.checkupdate);
    	layout=(LinearLayout)findViewById(R.id.bglin);
    	bgrea=(RelativeLayout)findViewById(R.id.bgrea);
    	userbasentity=LMSharedPref.getUserBasicinfo();
    	userbackground=(ImageView)findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);
        privacySettingTv = (TextView) findViewById(R.id.privacy_setting_tv);
        accountSecurityTv = (TextView) findViewById(R.id.account_security_tv);
        helpCenterTv = (TextView) findViewById(R.id.help_center_tv);
        feedbackTv = (TextView) findViewById(R.id.feedback_tv);
        exitBtn = (Button) findViewById(R.id.exit_btn);
        DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// Header container, background image and overlay layout all get the same height so they
    	// stay stacked exactly.
    	ViewGroup.LayoutParams la=bgrea.getLayoutParams();
    	// The division is integer division before the multiply, so for a 1080 px wide screen
    	// 1080/16 = 67 and 67*7 = 469, not 472.5.
    	la.height=(int)(dm.widthPixels/16)*7;
    	bgrea.setLayoutParams(la);
    	ViewGroup.LayoutParams lp=userbackground.getLayoutParams();
    	lp.height=(int)(dm.widthPixels/16)*7;
    	userbackground.setLayoutParams(lp);
    	ViewGroup.LayoutParams ll=layout.getLayoutParams();
    	ll.height=(int)(dm.widthPixels/16)*7;
    	layout.setLayoutParams(ll);
    	
    	
        uPdataui(userbasentity);
        
		// With the built-in popup off, every check result reaches only the listener below,
		// including the result of forceUpdate from onClick.
		UmengUpdateAgent.setUpdateAutoPopup(false) ;//关闭umeng自带自动检查更新提醒
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			    @Override
			    public void onUpdateReturned(int updateStatus, final UpdateResponse updateInfo) {
			      // Status 0 shows the agent's own dialog with the returned info, 1 and 3 both
			      // toast that there is no update, 2 toasts the wifi-only message, and any other
			      // status is ignored.
			      switch (updateStatus) {
			    //有更新
			    case 0:
			    	UmengUpdateAgent.showUpdateDialog(SetCenterActivity.this, updateInfo);
					
			      break;
			    //无更新
			    case 1:
			      toast("没有更新");
			      break;
			    //非wifi环境
			    case 2:
			      toast("没有wifi连接， 只在wifi下更新");
			      break;
			    case 3:
			      toast("没有更新");
			      break;
			    }
			  }
			 });
    }

	/**
	 * Fills the header from a user record. Each name view is set to text or to "" so no stale
	 * value is left. The appellation goes to nickName the same way in every branch.
	 */
	private void uPdataui(UserBaseiEntity basentity) {

		if (basentity!=null) {
			if (TextUtil.isValidate(basentity.usernameZh)) {
				// When the privacy setting asks for surname plus appellation, only the first
				// character of the Chinese name is shown, e.g. "王小明" becomes "王".
				if (LMSharedPref.getPrivcyset().openShowNameEnums != null
						&& LMSharedPref.getPrivcyset().openShowNameEnums
								.equals("姓氏+称谓")) {
					chName.setText(basentity.usernameZh.substring(0, 1));
					if (TextUtil.isValidate(basentity.appellation)) {
						nickName.setText(basentity.appellation);
					} else {
						nickName.setText("");
					}
				} else {
					chName.setText(basentity.usernameZh);
					if (TextUtil.isValidate(basentity.appellation)) {
						nickName.setText(basentity.appellation);
					} else {
						nickName.setText("");
					}
				}
			} else {
				chName.setText("");
				if (TextUtil.isValidate(basentity.appellation)) {
					nickName.setText(basentity.appellation);
				} else {
					nickName.setText("");
				}
			}
			if (TextUtil.isValidate(basentity.usernameEn)) {
				engName.setText(basentity.usernameEn);
			} else {
				engName.setText("");
			}
			// The avatar is loaded whatever the role, using the head placeholder options from
			// ImageLoaderUtils.
			ImageLoader.getInstance().displayImage(basentity.avatar, headImage,
					ImageLoaderUtils.getHeadOptions());
			// The role picks the display options for the background, one per known role. An
			// unrecognised role loads no background, while a role that fails isValidate falls back
			// to the buyer options.
			if (TextUtil.isValidate(basentity.authorityEnum)) {
				if (basentity.authorityEnum.equals("ROLE_BUYER")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground,
							ImageLoaderUtils.getBackgroundBuyer());
				} else if (basentity.authorityEnum.equals("ROLE_SELLER")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground,
							ImageLoaderUtils.getBackgroundSeller());
				} else if (basentity.authorityEnum.equals("ROLE_BROKER")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground,
							ImageLoaderUtils.getBackgroundjingjiren());
				} else if (basentity.authorityEnum.equals("ROLE_CONSULTANT")) {
					ImageLoader.getInstance().displayImage(basentity.background, userbackground,
							ImageLoaderUtils.getBackgroundDaikuan());
				}
			}else{
				ImageLoader.getInstance().displayImage(basentity.background, userbackground,
						ImageLoaderUtils.getBackgroundBuyer());
			}
			
			
		}
	}

    @Override
    protected void initListener() {
    	checkUp.setOnClickListener(this);
        privacySettingTv.setOnClickListener(this);
        accountSecurityTv.setOnClickListener(this);
        helpCenterTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout clears stored app info first, then finishes the current screen and the
                // main screen before opening login. As a result, login starts without the old main
                // screen left below it.
                LMSharedPref.clearAppInfo();
                LMActivityManager.getAppManager().finishActivity();//关闭当前的activity
                MainActivity.instance.finish();
                Intent intent = new Intent(SetCenterActivity.this, LoginAndRegisterActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initView() {
        setRightButtonShow(false);
        setActivityTitle("设置");
    }

    @Override
    public void onClick(View v) {
        // One Intent serves the three screens launched from here; the support-chat and update
        // cases never use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.privacy_setting_tv: // 隐私设置
                intent.setClass(this, PrivacySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.account_security_tv: // 账户安全
                intent.setClass(this, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.help_center_tv: // 在线客服
            	 // Opens a public-service chat with a fixed service id and an empty title instead
            	 // of starting an activity of this app.
            	 RongIM.getInstance().startConversation(this, Conversation.ConversationType.APP_PUBLIC_SERVICE, "KEFU145381852752333", "");
                break;
            case R.id.feedback_tv: // 意见反馈
                intent.setClass(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.checkupdate://检查更新
            	// Checks even when an automatic check would skip; the outcome arrives in the
            	// listener set in findViewById.
            	UmengUpdateAgent.forceUpdate(this);//强制检查更新
            	break;
        }
    }
}
