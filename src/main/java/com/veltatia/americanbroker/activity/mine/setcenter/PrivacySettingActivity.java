/*
 * Shows and edits a user's privacy settings: who may see their profile data, their contact
 * details, how their name is shown, and who may see their certificates. findViewById loads the
 * cached privacy settings, basic user info and choice lists from LMSharedPref, sizes the header
 * and fills the screen through uPdataui. The audience row opens a separate activity, and the other
 * three rows open popups that are handed the row's TextView. saveOnclick reads those four
 * TextViews back, turns display labels into the values the server expects and passes them to
 * upSet. upSet sends them off the main thread and, on success, refreshes the cached settings and
 * closes the screen.
 */
package com.veltatia.americanbroker.activity.mine.setcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.DataOpenObejctActivity;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.OnselfPrivcysetEntity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySettingActivity extends BaseActivity implements OnClickListener {
    private RelativeLayout certificateShowLayout;
    private TextView certificateShowTv;
    private RelativeLayout contactInformationShowLayout;
    private TextView contactInformationShowTv;
    private RelativeLayout informationDevelopmentObjectsShowLayout;
    private TextView informationDevelopmentObjectsShowTv;
    private RelativeLayout nameDisplayShowLayout;
    private TextView nameDisplayShowTv;
    /**
     * Choice lists used to build the contact and certificate popups; read once in findViewById and
     * dereferenced in the listeners without a null check.
     */
    private BasicChoiceBean basicChoiceBean;
    /**
     * Cached basic user info; saveOnclick and the name-display listener dereference it without a
     * null check.
     */
    private UserBaseiEntity userbasentity;
    private TextView chName, engName, nickName;
    private OnselfPrivcysetEntity priset;
    private String setMjname;
    private RelativeLayout bgrea;
    private LinearLayout layout;
    private ImageView userbackground;
    private ImageView headImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_privacy_settings);
        setNeedBackGesture(true);
    }

    @Override
    protected void findViewById() {
        // The three cached objects are read before any view lookup, so uPdataui at the end of this
        // method sees the same snapshot as saveOnclick and the listeners.
        priset = LMSharedPref.getPrivcyset();
        userbasentity = LMSharedPref.getUserBasicinfo();
        basicChoiceBean = LMSharedPref.getChoiceInfo();
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);
        informationDevelopmentObjectsShowLayout = (RelativeLayout) findViewById(R.id.information_development_objects_show_layout);
        contactInformationShowLayout = (RelativeLayout) findViewById(R.id.contact_information_show_layout);
        nameDisplayShowLayout = (RelativeLayout) findViewById(R.id.name_display_show_layout);
        certificateShowLayout = (RelativeLayout) findViewById(R.id.certificate_show_layout);
        informationDevelopmentObjectsShowTv = (TextView) findViewById(R.id.information_development_objects_show_tv);
        contactInformationShowTv = (TextView) findViewById(R.id.contact_information_show_tv);
        nameDisplayShowTv = (TextView) findViewById(R.id.name_display_show_tv);
        certificateShowTv = (TextView) findViewById(R.id.certificate_show_tv);
        layout = (LinearLayout) findViewById(R.id.bglin);
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LayoutParams lps = bgrea.getLayoutParams();
        // The header is sized to a 16:7 ratio of the screen width, using integer division first.
        // For example, a width of 1080 gives 1080 / 16 = 67, then 67 * 7 = 469 pixels, slightly
        // less than the exact 472.5.
        lps.height = dm.widthPixels / 16 * 7;
        bgrea.setLayoutParams(lps);
        ViewGroup.LayoutParams lp = userbackground.getLayoutParams();
        lp.height = dm.widthPixels / 16 * 7;
        userbackground.setLayoutParams(lp);
        LayoutParams lp1 = layout.getLayoutParams();
        lp1.height = dm.widthPixels / 16 * 7;
        layout.setLayoutParams(lp1);

        // Must run after all views are bound, since uPdataui writes into them directly.
        uPdataui(priset, userbasentity);
        setSaveDisplay(true);
    }

    /**
     * Validates all four rows in screen order and stops at the first empty one with its own toast,
     * so nothing is sent until every row has a value.
     */
    protected void saveOnclick() {
        super.saveOnclick();
        String openObject = null;
        String openContactEnum = null;
        String openShowNameEnum = null;
        String openCertificateEnum = null;
        if (!TextUtil.isValidate(informationDevelopmentObjectsShowTv.getText().toString())) {
            toast("请设置资料开放对象！");
            return;
        } else if (!TextUtil.isValidate(contactInformationShowTv.getText().toString())) {
            toast("请设置联系方式！");
            return;
        } else if (!TextUtil.isValidate(nameDisplayShowTv.getText().toString())) {
            toast("请设置姓名显示！");
            return;
        } else if (!TextUtil.isValidate(certificateShowTv.getText().toString())) {
            toast("请设置证明文件开放对象！");
            return;
        } else {
            String name = nameDisplayShowTv.getText().toString();
            String Oct = informationDevelopmentObjectsShowTv.getText().toString();
            // The name row stores a displayed string, not an enum. A value equal to the full
            // Chinese name means the full-name option was chosen; anything else, including the
            // surname-plus-appellation string built in initListener, is sent as the
            // surname-plus-title option.
            if (name.equals(userbasentity.usernameZh))
                openShowNameEnum = "全名";
            else
                openShowNameEnum = "姓氏+称谓";

            // Map the displayed role labels back to role enum values
            Oct = Oct.replaceAll("买家", "ROLE_BUYER");
            Oct = Oct.replaceAll("卖家", "ROLE_SELLER");
            Oct = Oct.replaceAll("房产经纪", "ROLE_BROKER");
            Oct = Oct.replaceAll("贷款顾问", "ROLE_CONSULTANT");
            // A second label spelling is also mapped to ROLE_CONSULTANT, so either form in the
            // text is converted.
            Oct = Oct.replaceAll("货款顾问", "ROLE_CONSULTANT");
            // The display joins roles with a full-width comma, but the server value uses ASCII
            // commas. For example, "买家，卖家" becomes "ROLE_BUYER,ROLE_SELLER". uPdataui performs the
            // reverse comma swap when showing a stored value.
            Oct = Oct.replaceAll("，", ",");

            openObject = Oct;
            openContactEnum = contactInformationShowTv.getText().toString();
            openCertificateEnum = certificateShowTv.getText().toString();

            // Contact and certificate values are sent exactly as displayed, because their popups
            // are filled straight from the basicChoiceBean values.
            upSet(openObject, openContactEnum, openShowNameEnum, openCertificateEnum);
        }
    }

    private void upSet(String openObject, String openContactEnum, String openShowNameEnum, String openCertificateEnum) {
        // The argument order passed to execute must match the params index order given to
        // MyInfoService.changePrivacy in doInBackground.
        new AsyncTask<String, Void, String>() {
            protected void onPreExecute() {
                showLoading();
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // Only a JSON reply with code 200 counts as success. Any other code, or a
                    // reply that fails to parse, shows the same error toast and leaves the screen
                    // open with the user's edits intact.
                    if (code == 200) {
                        toast("修改成功！");
                        // Refreshes the cached privacy settings with the current token before
                        // leaving, so later reads of LMSharedPref.getPrivcyset see the saved
                        // values.
                        LMSharedPref.getPrivcynet(LMSharedPref.getAppInfo().getMineToken());
                        onBackPressed();
                    } else {
                        toast("服务器异常，请稍后重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务器异常，请稍后重试！");
                }
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.changePrivacy(params[0], params[1], params[2], params[3]);
            }
        }.execute(openObject, openContactEnum, openShowNameEnum, openCertificateEnum);
    }

    /**
     * Fills the four setting rows from setpri and the profile header from basentity. Each part is
     * skipped when its argument is null, and the TextViews then keep whatever text the layout gave
     * them.
     */
    private void uPdataui(OnselfPrivcysetEntity setpri, UserBaseiEntity basentity) {
        if (null != setpri) {
            if (TextUtil.isValidate(setpri.openCertificateEnums)) {
                certificateShowTv.setText(setpri.openCertificateEnums);
            } else {
                certificateShowTv.setText("");
            }

            if (TextUtil.isValidate(setpri.openContactEnums)) {
                contactInformationShowTv.setText(setpri.openContactEnums);
            } else {
                contactInformationShowTv.setText("");
            }

            if (TextUtil.isValidate(setpri.openObject)) {
                // Stored audience values use ASCII commas and are shown with full-width commas,
                // matching what saveOnclick converts back. The role codes themselves are not
                // turned back into labels here.
                informationDevelopmentObjectsShowTv.setText(setpri.openObject.replaceAll(",", "，"));
            } else {
                informationDevelopmentObjectsShowTv.setText("");
            }

            // The name row is shown only when both the setting and the user info exist. The
            // surname-plus-title option is rebuilt as the first character of usernameZh followed
            // by appellation, the same string the name popup offers.
            if (TextUtil.isValidate(setpri.openShowNameEnums) && null != basentity) {
                if (setpri.openShowNameEnums.equals("姓氏+称谓")) {
                    // This branch takes the first character of usernameZh, so it relies on the
                    // basic info having a non-empty Chinese name.
                    nameDisplayShowTv.setText(basentity.usernameZh.substring(0, 1) + basentity.appellation);
                } else {
                    nameDisplayShowTv.setText(basentity.usernameZh);
                }
            } else {
                nameDisplayShowTv.setText("");
            }
        }
        if (null != basentity) {
            if (TextUtil.isValidate(basentity.usernameZh)) {
                // This check re-reads the cached settings from LMSharedPref rather than using the
                // setpri argument. The header shows only the surname when that cached setting is
                // surname-plus-title, and otherwise shows the full Chinese name.
                if ((LMSharedPref.getPrivcyset() != null) && (LMSharedPref.getPrivcyset().openShowNameEnums != null) && LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
                    chName.setText(basentity.usernameZh.substring(0, 1));
                    if (TextUtil.isValidate(basentity.appellation)) {
                        nickName.setText(basentity.appellation);
                    } else {
                        nickName.setText("");
                    }
                } else {
                    if (TextUtil.isValidate(basentity.appellation)) {
                        chName.setText(basentity.usernameZh);
                        nickName.setText(basentity.appellation);
                    } else {
                        chName.setText(basentity.usernameZh);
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
            ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());

            // The background placeholder options depend on the role. An empty role falls back to
            // the buyer options, while a role outside the four known values loads no background at
            // all.
            if (TextUtil.isValidate(basentity.authorityEnum)) {
                if (basentity.authorityEnum.equals("ROLE_BUYER")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
                } else if (basentity.authorityEnum.equals("ROLE_SELLER")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundSeller());
                } else if (basentity.authorityEnum.equals("ROLE_BROKER")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundjingjiren());
                } else if (basentity.authorityEnum.equals("ROLE_CONSULTANT")) {
                    ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundDaikuan());
                }
            } else {
                ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
            }
        }

    }

    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the audience picker started in initListener. Only a non-empty
        // "display" extra replaces the row text, so cancelling or returning nothing keeps the
        // previous choice.
        if (requestCode == 100 && data != null) {
            String disMjname = data.getStringExtra("display");
            setMjname = data.getStringExtra("updata");
            if (TextUtil.isValidate(disMjname)) {
                informationDevelopmentObjectsShowTv.setText(disMjname);
            }
        }

    }

    @Override
    protected void initListener() {
        informationDevelopmentObjectsShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacySettingActivity.this, DataOpenObejctActivity.class);
                // Sends the current display text to the picker under "key".
                intent.putExtra("key", informationDevelopmentObjectsShowTv.getText().toString());
                PrivacySettingActivity.this.startActivityForResult(intent, 100);
            }
        });

        contactInformationShowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offers the three contact options held in basicChoiceBean. The popup is given
                // contactInformationShowTv, which is the view saveOnclick later reads.
                String[] cityAreas = {basicChoiceBean.openContactEnum.CELLPHONE_EMAIL, basicChoiceBean.openContactEnum.NO, basicChoiceBean.openContactEnum.RESTRICT_OPEN};
                SystemUtils.initPopWindow(PrivacySettingActivity.this, cityAreas, contactInformationShowTv);
            }
        });
        nameDisplayShowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the same two strings uPdataui shows and saveOnclick tells apart.
                // substring(0, 1) needs a non-empty usernameZh here.
                String name1 = userbasentity.usernameZh.substring(0, 1) + userbasentity.appellation;
                String name2 = userbasentity.usernameZh;
                String[] cityAreas = {name1, name2};
                SystemUtils.initPopWindow(PrivacySettingActivity.this, cityAreas, nameDisplayShowTv);
            }
        });
        certificateShowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] cityAreas = {basicChoiceBean.openCertificateEnum.OPEN, basicChoiceBean.openCertificateEnum.NO_OPEN, basicChoiceBean.openCertificateEnum.RESTRICT_OPEN};
                SystemUtils.initPopWindow(PrivacySettingActivity.this, cityAreas, certificateShowTv);
            }
        });
    }

    @Override
    protected void initView() {
        setRightButtonShow(false);
        setActivityTitle("隐私设置");
    }

    @Override
    public void onClick(View v) {

    }
}
