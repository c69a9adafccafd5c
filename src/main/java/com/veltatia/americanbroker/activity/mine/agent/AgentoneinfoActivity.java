/*
 * Shows the logged-in agent's profile header and routes to the screens that edit each part of it.
 * uPdataui fills the header (Chinese name, title, English name, avatar, background) from the
 * UserBaseiEntity cached in LMSharedPref, and onResume re-reads that cache each time the screen
 * returns to the foreground. findViewById binds the views and sizes the banner. initListener wires
 * nine entry rows to onClick, which builds one Intent per row. The show-page button runs
 * getSearchDetailData, which fetches the agent's own public detail off the UI thread and opens it
 * in SearchResultBrokerDetailActivity.
 */
package com.veltatia.americanbroker.activity.mine.agent;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.BrokerBasicDataActivity;
import com.veltatia.americanbroker.activity.mine.BrokerMottoActivity;
import com.veltatia.americanbroker.activity.mine.BrokerPersonalNoteActivity;
import com.veltatia.americanbroker.activity.mine.BrokerProfessionalExperienceActivity;
import com.veltatia.americanbroker.activity.mine.BrokerQualificationCertificateActivity;
import com.veltatia.americanbroker.activity.mine.BrokerTechniquesTabbedActivity;
import com.veltatia.americanbroker.activity.mine.ProofOfFundsActivity;
import com.veltatia.americanbroker.activity.mine.SetCenterActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBrokerDetailActivity;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

/**
 * 经纪人个人资料主页
 *
 */
public class AgentoneinfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header text views filled by uPdataui; they stay null until findViewById runs, so uPdataui
     * needs that binding done first.
     */
    private TextView engName, chName, nickName;
    private ImageView headImage, userbackground;
    /**
     * Cached profile, loaded from LMSharedPref in findViewById and again in onResume; onClick
     * reads the motto from it.
     */
    private UserBaseiEntity userbasentity;
    /**
     * Banner container whose height findViewById sets to the same value as the background image
     * and bgrea.
     */
    private LinearLayout layout;
    private RelativeLayout bgrea;
    /**
     * Opens the agent's own public detail page through getSearchDetailData.
     */
    Button showMinePageBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.agentoneinfo_layout);
    }

    /**
     * Reloads the cached profile and redraws the header on every resume, so whatever LMSharedPref
     * holds when another screen closes is shown on return; a null cache leaves the views as they
     * were.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userbasentity = LMSharedPref.getUserBasicinfo();
        uPdataui(userbasentity);
    }

    /**
     * The Chinese name has three cases: the privacy option keeps only the first character, e.g. a
     * three-character name shows as one character; otherwise the full name is shown; an empty name
     * clears the field. In every branch the title is either set or cleared, so no stale text
     * survives a second call.
     */
    private void uPdataui(UserBaseiEntity basentity) {
        if (basentity != null) {
            if (TextUtil.isValidate(basentity.usernameZh)) {
                // openShowNameEnums is null-checked before equals; "姓氏+称谓" is surname plus title,
                // and any other value, null included, falls to the full-name branch.
                if (LMSharedPref.getPrivcyset().openShowNameEnums != null && LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
                    // Keeps only the first character of the Chinese name, the surname.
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
            // Both images load asynchronously through Universal Image Loader with option sets from
            // ImageLoaderUtils; the background uses the agent-specific set.
            ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
            ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundjingjiren());

        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is filled by the switch and started after it, so each case only sets the
        // target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.basic_data_tv://基本资料
                intent.setClass(this,BrokerBasicDataActivity.class).putExtra("usertype","agent");
                break;
            case R.id.professional_experience_tv://专业经验
                intent.setClass(this,BrokerProfessionalExperienceActivity.class);
                break;
            case R.id.echniques_tabbed_tv://专长
                intent.setClass(this,BrokerTechniquesTabbedActivity.class);
                break;
            case R.id.motto_tv://格言
                intent.setClass(this,BrokerMottoActivity.class);
                // key "motto" is passed as the field name. The current motto goes in getString
                // only when the profile, its broker part and the motto text all exist, so an
                // absent motto sends no extra at all.
                intent.putExtra("key","motto");
                if (userbasentity!=null&&userbasentity.userBrokerPojo!=null&&TextUtil.isValidate(userbasentity.userBrokerPojo.motto)){
                    intent.putExtra("getString",userbasentity.userBrokerPojo.motto);
                }
                break;
            case R.id.personal_note_tv://个人简介
                intent.setClass(this,BrokerPersonalNoteActivity.class);
                break;
            case R.id.certifications_tv://资质证书
                intent.setClass(this,BrokerQualificationCertificateActivity.class).putExtra("usertype","agent");
                break;
            // The three certificate rows share ProofOfFundsActivity and differ only in the key
            // extra, which carries the document type name.
            case R.id.certifications_honor://荣誉证书
                intent.setClass(this,ProofOfFundsActivity.class).putExtra("key","荣誉证书");
                break;
            case R.id.certifications_economic://经纪执照
                intent.setClass(this,ProofOfFundsActivity.class).putExtra("key","经纪执照");
                break;
            case R.id.certifications_agentment://合作协议
                intent.setClass(this,ProofOfFundsActivity.class).putExtra("key","合作协议");
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void findViewById() {
        // Loads the profile here as well, so the field is set for clicks even before onResume has
        // run.
        userbasentity = LMSharedPref.getUserBasicinfo();
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView)findViewById(R.id.chinese_name_tv);
        engName = (TextView)findViewById(R.id.english_name_tv);
        nickName = (TextView)findViewById(R.id.call_tv);
        headImage = (ImageView)findViewById(R.id.headimage);
        showMinePageBtn = (Button)findViewById(R.id.show_mine_page_btn);
        layout = (LinearLayout) findViewById(R.id.bglin);
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);
        // Banner height is width / 16 * 7 with the division done first in integers: a
        // 1080-pixel-wide screen gives 1080 / 16 = 67, times 7 = 469 pixels, just under an exact
        // 7:16 ratio. bgrea, userbackground and layout all get this height so they line up.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams layoutParams2 = bgrea
                .getLayoutParams();
        layoutParams2.height = metrics.widthPixels / 16 * 7;
        bgrea.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams1 = userbackground
                .getLayoutParams();
        layoutParams1.height = metrics.widthPixels / 16 * 7;
        userbackground.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams = layout
                .getLayoutParams();
        layoutParams.height = metrics.widthPixels / 16 * 7;
        layout.setLayoutParams(layoutParams);
    }

    @Override
    protected void initListener() {
        // Only these nine ids are routed to onClick, and each has a case there.
        findViewById(R.id.basic_data_tv).setOnClickListener(this);
        findViewById(R.id.professional_experience_tv).setOnClickListener(this);
        findViewById(R.id.echniques_tabbed_tv).setOnClickListener(this);
        findViewById(R.id.motto_tv).setOnClickListener(this);
        findViewById(R.id.personal_note_tv).setOnClickListener(this);
        findViewById(R.id.certifications_tv).setOnClickListener(this);
        findViewById(R.id.certifications_honor).setOnClickListener(this);
        findViewById(R.id.certifications_economic).setOnClickListener(this);
        findViewById(R.id.certifications_agentment).setOnClickListener(this);
        // Passes the logged-in user's own uid, so the fetched page is the agent's own public
        // profile.
        showMinePageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));
            }
        });
    }

    @Override
    protected void initView() {
        setActivityTitle("个人资料");
        setRightButtonShow(true);
        setLeftButtonShow(true);
        // The title bar's right button, made visible just above, opens SetCenterActivity.
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AgentoneinfoActivity.this, SetCenterActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Fetches the public detail for getUid, identifying the caller by token and uid. onPreExecute
     * and onPostExecute run on the UI thread around the network call in doInBackground, so the
     * loading indicator is dismissed before the result is handled. execute() passes no params;
     * getUid is captured as a final local instead.
     */
    private void getSearchDetailData(final String getUid){
        new AsyncTask<String, Void, GetDetailUserBean>(){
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
                // A null result is treated as a server failure and shown as a short toast;
                // otherwise the bean is passed to SearchResultBrokerDetailActivity as brokerDetail
                // with key "hint".
                if(result != null){
                    Intent intent = new Intent();
                    intent.putExtra("brokerDetail",result);
                    intent.putExtra("key","hint");
                    intent.setClass(AgentoneinfoActivity.this,SearchResultBrokerDetailActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(AgentoneinfoActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
