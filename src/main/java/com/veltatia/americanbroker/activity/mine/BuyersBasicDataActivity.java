/*
 * Lets a user edit a buyer profile. It loads the cached profile from LMSharedPref into editable
 * fields, option popups and a wheel date picker, and on save sends every field to MyInfoService in
 * one request. Avatar and background images come from the camera or the gallery and are cropped by
 * the system crop activity. Each cropped image is written to disk and uploaded. A new background
 * is stored on the server at once, while a new avatar's server path is held in avderpath until the
 * next save. The fields type and fileUri carry state from the picking step through to the upload.
 */
package com.veltatia.americanbroker.activity.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.ImageUtil;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;
import com.veltatia.americanbroker.weight.wheelview.OnWheelScrollListener;
import com.veltatia.americanbroker.weight.wheelview.WheelView;
import com.veltatia.americanbroker.weight.wheelview.adapter.NumericWheelAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the profile-edit screen and also serves as the click listener for the avatar and for the
 * view that opens the background picker.
 */
@SuppressLint("InflateParams")
public class BuyersBasicDataActivity extends BaseActivity implements OnClickListener {
    /**
     * Request codes for the camera and gallery results, kept distinct so onActivityResult can tell
     * a background pick (CAME_BG, PHOTO_BG) from an avatar pick (CAME_AVDER, PHOTO_AVDER).
     */
    private final static int CAME_BG = 100;
    private final static int CAME_AVDER = 300;
    private final static int PHOTO_BG = 200;
    private final static int PHOTO_AVDER = 400;
    /**
     * Request code for the crop activity; its result is the cropped bitmap that gets uploaded.
     */
    private final static int RESULT_REQUEST_CODE = 2;

    /**
     * Selects the file name pattern in getOutputMediaFile: an IMG_ name with a .jpg suffix for
     * images, a VID_ name with a .mp4 suffix for video.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * The cached profile shown on screen. It is reloaded from LMSharedPref after a successful
     * save.
     */
    private UserBaseiEntity userbasentity;
    /**
     * Cached option lists for the popups; a null entity or a null option group means that popup
     * never opens.
     */
    private BasicChoiceBean choiceEntity;
    private UserBean userEntity;
    private EditText edenName;
    private TextView engName, chName, nickName;
    private EditText edemail, edwchatnum, edchName;
    private ImageView headImage;
    private ImageView userbackground;
    /** 选择称谓 **/
    private RelativeLayout chooseAppellationShowLayout;
    /** 选择日期 **/
    private RelativeLayout dateOfBirthShowLayout;
    /** 选择英文能力 **/
    private RelativeLayout englishAbilityShowLayout;
    /** 选择购房目的 **/
    private RelativeLayout homePurposeShowLayout;
    /** 选择签证情况 **/
    private RelativeLayout visaSituationShowLayout;
    /** 选择移民状态 **/
    private RelativeLayout immigrationStatusShowLayout;
    /** 选择常驻城市 **/
    private RelativeLayout permanentCityShowLayout;

    /** 显示称谓 **/
    private TextView chooseAppellationShowTv;
    /** 显示年月日 **/
    private TextView dateOfBirthShowTv;
    /** 显示英文能力 **/
    private TextView englishAbilityShowTv;
    /** 显示购房目的 **/
    private TextView homePurposeShowTv;
    /** 显示签证情况 **/
    private TextView visaSituationShowTv;
    /** 显示移民状态 **/
    private TextView immigrationStatusShowTv;
    /** 显示常驻城市 **/
    private EditText permanentCityShowTv;
    /**
     * Header container; its height is set from the screen width in findViewById.
     */
    private LinearLayout layout;
    /**
     * Holds the wheel date picker. It starts hidden and is shown together with topLayout when the
     * birth-date row is tapped.
     */
    private LinearLayout dateTimeLayout;
    private RelativeLayout bgrea;
    /**
     * Overlay shown with the date picker; tapping it hides both.
     */
    private LinearLayout topLayout;

    private LayoutInflater inflater = null;

    /**
     * Starting date for the picker; mMonth is zero-based, so 0 means January.
     */
    private int mYear = 1996;
    private int mMonth = 0;
    private int mDay = 1;

    private WheelView month;
    private WheelView year;
    private WheelView day;
    /**
     * Root view of the inflated date picker, assigned in getDataPick.
     */
    View view = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_buyers_basic_data);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Needs dateTimeLayout to have been assigned by findViewById(), and needs inflater from
        // the line above, because getDataPick inflates with it.
        dateTimeLayout.addView(getDataPick());
        setNeedBackGesture(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void findViewById() {
        // Tapping textView1 opens the image chooser for the background rather than for the avatar.
        findViewById(R.id.textView1).setOnClickListener(this);
        // All three entities come from local cache, with no network call; any of them may be null,
        // and uPdataui does nothing when the profile is null.
        userbasentity = LMSharedPref.getUserBasicinfo();
        choiceEntity = LMSharedPref.getChoiceInfo();
        userEntity = LMSharedPref.getAppInfo();
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);
        headImage.setOnClickListener(this);
        // 称谓
        chooseAppellationShowLayout = (RelativeLayout) findViewById(R.id.choose_appellation_show_layout);
        // 出生日期
        dateOfBirthShowLayout = (RelativeLayout) findViewById(R.id.date_of_birth_show_layout);
        // 英文能力
        englishAbilityShowLayout = (RelativeLayout) findViewById(R.id.english_ability_show_layout);
        // 购房目的
        homePurposeShowLayout = (RelativeLayout) findViewById(R.id.home_purpose_show_layout);
        // 签证情况
        visaSituationShowLayout = (RelativeLayout) findViewById(R.id.visa_situation_show_layout);
        // 移民状态
        immigrationStatusShowLayout = (RelativeLayout) findViewById(R.id.immigration_status_show_layout);
        // 常驻城市
        permanentCityShowLayout = (RelativeLayout) findViewById(R.id.permanent_city_show_layout);

        // 显示称谓
        chooseAppellationShowTv = (TextView) findViewById(R.id.choose_appellation_show_tv);
        // 显示年月日
        dateOfBirthShowTv = (TextView) findViewById(R.id.date_of_birth_show_tv);
        // 显示英文能力
        englishAbilityShowTv = (TextView) findViewById(R.id.english_ability_show_tv);
        // 显示购房目的
        homePurposeShowTv = (TextView) findViewById(R.id.home_purpose_show_tv);
        // 显示签证情况
        visaSituationShowTv = (TextView) findViewById(R.id.visa_situation_show_tv);
        // 显示移民状态
        immigrationStatusShowTv = (TextView) findViewById(R.id.immigration_status_show_tv);
        // 显示常驻城市
        permanentCityShowTv = (EditText) findViewById(R.id.permanent_city_show_tv);

        dateTimeLayout = (LinearLayout) findViewById(R.id.ll);
        topLayout = (LinearLayout) findViewById(R.id.top);

        setSaveDisplay(true);

        edchName = (EditText) findViewById(R.id.chinese_name_show_tv);
        edenName = (EditText) findViewById(R.id.purchase_demand_show_tv);
        edemail = (EditText) findViewById(R.id.email_show_tv);
        edwchatnum = (EditText) findViewById(R.id.wechat_number_show_tv);
        layout = (LinearLayout) findViewById(R.id.person_buyer_bg);

        bgrea = (RelativeLayout) findViewById(R.id.bgrea);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.ViewGroup.LayoutParams mParams1 = bgrea.getLayoutParams();
        // Integer division happens first, so a 1080-pixel-wide screen gives 1080 / 16 = 67, then
        // 67 * 7 = 469 pixels, close to a 16:7 band. The same height is applied to the three views
        // below.
        mParams1.height = dm.widthPixels / 16 * 7;
        bgrea.setLayoutParams(mParams1);
        ViewGroup.LayoutParams LP2 = userbackground.getLayoutParams();
        LP2.height = dm.widthPixels / 16 * 7;
        userbackground.setLayoutParams(LP2);
        ViewGroup.LayoutParams LP3 = layout.getLayoutParams();
        LP3.height = dm.widthPixels / 16 * 7;
        layout.setLayoutParams(LP3);

        // Fills the UI once at startup. onPostExecute in ChangeInfo calls this again after a save.
        uPdataui(userEntity, userbasentity);
    }

    /** 更新UI展示 **/
    private void uPdataui(UserBean user, UserBaseiEntity basentity) {
        // With no cached profile every field keeps its layout default.
        if (basentity != null) {
            // 设置中文名
            if (TextUtil.isValidate(basentity.usernameZh)) {
                edchName.setText(basentity.usernameZh);
                // When the privacy setting equals the surname-plus-appellation value, the header
                // shows only the first character of the Chinese name; any other value, or null,
                // shows the full name.
                if (LMSharedPref.getPrivcyset().openShowNameEnums != null
                        && LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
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
            // 设置英文名
            if (TextUtil.isValidate(basentity.usernameEn)) {
                // The header English-name view is cleared in both branches; the English name
                // appears only in the editable field edenName.
                engName.setText("");
                edenName.setText(basentity.usernameEn);
            } else {
                engName.setText("");
            }
            // 设置邮箱
            if (TextUtil.isValidate(basentity.email)) {
                edemail.setText(basentity.email);
                // Moves the cursor to the end of the restored text, so typing appends.
                edemail.setSelection(basentity.email.length());
            } else {
                edemail.setText("");
            }
            // 设置微信
            if (TextUtil.isValidate(basentity.wechatAccount)) {
                edwchatnum.setText(basentity.wechatAccount);
                edwchatnum.setSelection(basentity.wechatAccount.length());
            } else {
                edwchatnum.setText("");
            }
            /** 显示称谓 **/
            if (TextUtil.isValidate(basentity.appellation)) {
                // When there is no appellation, the text view keeps whatever the layout set; it is
                // not cleared.
                chooseAppellationShowTv.setText(basentity.appellation);
            }
            /** 常驻城市显示 **/
            if (TextUtil.isValidate(basentity.address)) {
                permanentCityShowTv.setText(basentity.address);
                permanentCityShowTv.setSelection(basentity.address.length());
            } else {
                permanentCityShowTv.setText("");
            }
            /** 日期显示 **/
            if (TextUtil.isValidate(basentity.dateBirth)) {
                // Keeps only the part before the first space and turns dots into dashes, so an
                // input such as "1996.01.05 00:00:00" shows as "1996-01-05".
                String[] ms = basentity.dateBirth.split(" ");
                dateOfBirthShowTv.setText(ms[0].replaceAll("\\.", "-"));
            } else {
                dateOfBirthShowTv.setText("");
            }

            // 更新用户头像
            String icon = basentity.avatar;
            // The image request is issued even when icon is empty; the head options decide what is
            // shown in that case.
            ImageLoader.getInstance().displayImage(icon, headImage, ImageLoaderUtils.getHeadOptions());
            // saving without a new picture sends the stored avatar again
            if (TextUtil.isValidate(icon) && icon.startsWith("http://203.0.113.10:8087/file")) {
                // Strips the server file-URL prefix, leaving the relative path that the save
                // request and the chat-profile refresh expect; both add the same prefix back.
                avderpath = icon.substring("http://203.0.113.10:8087/file".length());
            }
            // The role picks only the display options passed to the loader. A role outside the
            // four listed leaves the background untouched, while an empty role falls back to the
            // buyer options.
            if (TextUtil.isValidate(basentity.authorityEnum)) {
                // 更新用户背景
                if (basentity.authorityEnum.equals("ROLE_BUYER")) {
                    ImageLoader.getInstance()
                            .displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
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
            } else {
                ImageLoader.getInstance()
                        .displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
            }

            // Buyer-specific choices are only overwritten when the nested buyer object exists.
            if (basentity.userBuyerPojo != null) {
                UserBaseiEntity.UserBuyer uBuy = basentity.userBuyerPojo;
                /** 英语能力显示 **/
                if (TextUtil.isValidate(uBuy.englishAbilityEnums)) {
                    englishAbilityShowTv.setText(uBuy.englishAbilityEnums);
                } else {
                    englishAbilityShowTv.setText("");
                }
                /** 购房目的显示 **/
                if (TextUtil.isValidate(uBuy.housePurchasingEnums)) {
                    homePurposeShowTv.setText(uBuy.housePurchasingEnums);
                } else {
                    homePurposeShowTv.setText("");
                }
                /** 签证情况显示 **/
                if (TextUtil.isValidate(uBuy.visaSituationEnums)) {
                    visaSituationShowTv.setText(uBuy.visaSituationEnums);
                } else {
                    visaSituationShowTv.setText("");
                }
                /** 移民情况显示 **/
                if (TextUtil.isValidate(uBuy.emigrateStateEnums)) {
                    immigrationStatusShowTv.setText(uBuy.emigrateStateEnums);
                } else {
                    immigrationStatusShowTv.setText("");
                }
            }

        }

    }

    @Override
    protected void initListener() {
        // Tapping the overlay dismisses the date picker. The chosen date has already been written
        // by scrollListener.
        topLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dateTimeLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
            }
        });

        // 选择称谓
        chooseAppellationShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The appellation choices are two fixed strings; the cached openShowNameEnum only
                // gates whether the popup appears.
                if (choiceEntity != null && choiceEntity.openShowNameEnum != null) {
                    String[] cityAreas = new String[] {"先生", "女士"};
                    SystemUtils.initPopWindow(BuyersBasicDataActivity.this, cityAreas, chooseAppellationShowTv);
                }
            }
        });
        // 选择日期
        dateOfBirthShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTimeLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
            }
        });

        // 选择英文能力
        englishAbilityShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceEntity != null && choiceEntity.englishAbilityEnum != null) {
                    // Each popup offers the cached option values in a fixed order and passes the
                    // text view that shows the choice; saveOnclick later reads the chosen text
                    // back from that view.
                    String[] cityAreas = new String[] {choiceEntity.englishAbilityEnum.NO,
                            choiceEntity.englishAbilityEnum.BASIC, choiceEntity.englishAbilityEnum.PROFICIENT};
                    SystemUtils.initPopWindow(BuyersBasicDataActivity.this, cityAreas, englishAbilityShowTv);
                }
            }
        });
        // 选择购房目的
        homePurposeShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceEntity != null && choiceEntity.housePurchasingEnum != null) {
                    String[] cityAreas = new String[] {choiceEntity.housePurchasingEnum.LIFE,
                            choiceEntity.housePurchasingEnum.JOB, choiceEntity.housePurchasingEnum.EDUCATION,
                            choiceEntity.housePurchasingEnum.ONVACTION, choiceEntity.housePurchasingEnum.AGED};
                    SystemUtils.initPopWindow(BuyersBasicDataActivity.this, cityAreas, homePurposeShowTv);
                }
            }
        });

        // 选择签证情况
        visaSituationShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceEntity != null && choiceEntity.visaSituationEnum != null) {
                    String[] cityAreas = new String[] {choiceEntity.visaSituationEnum.IS_SIGNED,
                            choiceEntity.visaSituationEnum.IN_SIGNED, choiceEntity.visaSituationEnum.NO_SIGNED};
                    SystemUtils.initPopWindow(BuyersBasicDataActivity.this, cityAreas, visaSituationShowTv);
                }
            }
        });

        // 选择移民状态
        immigrationStatusShowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceEntity != null && choiceEntity.emigrateStateEnum != null) {
                    String[] cityAreas = new String[] {choiceEntity.emigrateStateEnum.TO_APPLY,
                            choiceEntity.emigrateStateEnum.IN_APPLY, choiceEntity.emigrateStateEnum.PLAN_APPLY,
                            choiceEntity.emigrateStateEnum.NOT_APPLY, choiceEntity.emigrateStateEnum.OTHER};
                    SystemUtils.initPopWindow(BuyersBasicDataActivity.this, cityAreas, immigrationStatusShowTv);
                }
            }
        });
    }

    @Override
    protected void initView() {
        setRightButtonShow(false);
        setActivityTitle("基本资料");
    }

    @Override
    protected void saveOnclick() {
        // Every argument is read from the current text of the views, so popups and the date picker
        // only need to update their text views. The order must match ChangeInfo's parameters,
        // which reach postChangeuser by position.
        super.saveOnclick();
        // The date text is normalised from dots to dashes before sending. avderpath is the stored
        // avatar unless one was uploaded on this screen.
        ChangeInfo(LMSharedPref.getAppInfo().getUid(), avderpath, edchName.getText().toString(), edenName.getText()
                .toString(), chooseAppellationShowTv.getText().toString(), dateOfBirthShowTv.getText().toString()
                .replaceAll("\\.", "-"), permanentCityShowTv.getText().toString(), edemail.getText().toString(), edwchatnum
                        .getText().toString(), englishAbilityShowTv.getText().toString(), homePurposeShowTv.getText()
                                .toString(), visaSituationShowTv.getText().toString(), immigrationStatusShowTv.getText()
                                        .toString());
    }

    /** 修改用户信息网络请求 **/
    private void ChangeInfo(String uid, String avatar, String usernameZh, String usernameEn, String appellation,
            String dateBirth, String location, String email, String wechatAccount, String englishAbilityEnum,
            String housePurchasingEnum, String visaSituationEnum, String emigrateStateEnum) {
        // Parameters travel through execute() as a varargs array. Index 0 is uid and index 12 is
        // emigrateStateEnum, in the same order as this method's parameters.
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                String data = MyInfoService.postChangeuser(params[0], params[1], params[2], params[3], params[4],
                        params[5], params[6], params[7], params[8], params[9], params[10], params[11], params[12]);
                return data;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // Hides the loading indicator before parsing, so it is dismissed even when the
                    // JSON is malformed.
                    dismissLoading();
                    JSONObject j = new JSONObject(result);
                    // Only a code of 200 counts as success; any other code, or a parse failure,
                    // shows the same error toast and keeps the screen open.
                    if ((j.getInt("code") == 200)) {
                        toast("修改成功！");
                        // Asks LMSharedPref to refresh the cached user info. The next two lines
                        // then re-read the cached profile and redraw the screen from it.
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo()
                                .getMineToken());
                        userbasentity = LMSharedPref.getUserBasicinfo();
                        uPdataui(userEntity, userbasentity);
                        // 刷新聊天头像
                        UserBean userBean = LMSharedPref.getAppInfo();
                        // Rebuilds the avatar URL from the prefix and avderpath, so the chat
                        // library shows the saved avatar; avderpath holds either the stored avatar
                        // or the one uploaded on this screen.
                        RongIM.getInstance().refreshUserInfoCache(
                                new UserInfo(userBean.getUid(), userBean.getUsernameZh(), Uri.parse("http://203.0.113.10:8087/file"
                                        + avderpath)));
                        RongIM.getInstance().setCurrentUserInfo(
                                new UserInfo(userBean.getUid(), userBean.getUsernameZh(), Uri.parse("http://203.0.113.10:8087/file"
                                        + avderpath)));
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        // Leaves the screen only after a successful save.
                        onBackPressed();
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }
        }.execute(uid, avatar, usernameZh, usernameEn, appellation, dateBirth, location, email, wechatAccount,
                englishAbilityEnum, housePurchasingEnum, visaSituationEnum, emigrateStateEnum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headimage:
                // The two request codes passed to the chooser decide whether the chosen image ends
                // up as the avatar or as the background.
                showAddDialog(CAME_AVDER, PHOTO_AVDER);
                break;
            case R.id.textView1:
                showAddDialog(CAME_BG, PHOTO_BG);
                break;
        }
    }

    /**
     * Bottom sheet offering camera, gallery or cancel. The came code is used for the camera intent
     * and the photo code for the gallery intent, so the result handler knows both the source and
     * the target.
     */
    private void showAddDialog(final int came, final int photo) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.select_photo_window, null);
        TextView tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView tv_select_photo = (TextView) view.findViewById(R.id.tv_select_photo);
        TextView tv_window_cancel = (TextView) view.findViewById(R.id.tv_window_cancel);
        tv_take_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // create Intent to take a picture and return control to the
                // calling application
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera writes the full image to this file; fileUri is kept in a field
                // because onActivityResult needs it to start the crop.
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);// 获取文件的Uri
                // A null URI means the Pictures subfolder could not be resolved or created, so the
                // camera is not started.
                if (fileUri == null) {
                    toast("系统异常");
                    dialog.dismiss();
                    return;
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // 设置文件名称

                // start the image capture Intent
                startActivityForResult(intent, came);
                // 拍照
                dialog.dismiss();
            }
        });
        tv_select_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 从相册里面取照片
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentFromGallery.setType("image/*"); // 设置文件类型
                // The gallery returns a content URI in the result's data; no file is created
                // first.
                startActivityForResult(intentFromGallery, photo);
                dialog.dismiss();
            }
        });
        tv_window_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true); // 点击窗口外可取消
        dialog.setCancelable(true);
        dialog.show();
        // Set after show() so the custom layout replaces the alert's default content.
        dialog.setContentView(view);
        // 以下代码可以控制dialog显示的位置
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the bottom of the screen; the input-method animation below makes it
        // slide up from there.
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 以下代码设置dialog的动画效果，因为设置dialog显示在底部，所以动画效果是从底部向上滑出
        dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);

    }

    /**
     * Output file of the last camera launch; onActivityResult reads it to start the crop.
     */
    private Uri fileUri;
    /**
     * Records which request produced the image now being cropped. getImageToView passes it to
     * upNetImage, which uses it to choose between updating the avatar and updating the background.
     */
    private int type;

    /** 获取输出媒体的文件的Uri的 */
    private static Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        // Returns null instead of a URI whenever getOutputMediaFile fails.
        return file == null ? null : Uri.fromFile(file);
    }

    /** 为照片或视频创建File对象 */
    private static File getOutputMediaFile(int type) {

        File mediaFile = null;
        File mediaStorageDir = null;
        try {
            // Builds a subfolder of the shared Pictures directory; any exception here leaves
            // mediaStorageDir null.
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "zhengaiba");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the directory cannot be created this returns null, and getOutputMediaFileUri then
        // returns null as well.
        if (mediaStorageDir == null) {
            return null;
        }
        if (!mediaStorageDir.exists()) {
            // Returns null when mkdirs fails, so callers must check for null.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The current time in milliseconds keeps names unique, giving names like "IMG_tempImage"
        // followed by the millisecond count and ".jpg".
        String timeStamp = "tempImage" + System.currentTimeMillis(); // 时间戳防止重复文件
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            // Any type other than image or video yields no file.
            return null;
        }
        // Only the File object is created; nothing is written to disk here.
        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result is handled only when the user confirmed the shot. The background uses
        // crop mode 1, which is 16:9.
        if (requestCode == CAME_BG && resultCode == RESULT_OK) {
            // Image captured and saved to fileUri specified in the Intent
            type = CAME_BG;
            // The crop is started from the file the camera wrote. The thumbnail block below only
            // saves an extra copy.
            startPhotoZoom(fileUri, 1);
            // Some camera apps also return a thumbnail bitmap in the extras; when present it is
            // written as a JPEG named by the current date and 24-hour time.
            if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
                String sdStatus = Environment.getExternalStorageState();
                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    DateFormat df = new DateFormat();
                    // The file name comes from the current time in 24-hour form plus ".jpg".
                    String name = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";// 生成保存文件图片时使用的名字
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    FileOutputStream b = null;
                    File file = new File("/sdcard/myImage/");
                    file.mkdirs();// 创建文件夹
                    String fileName = "/sdcard/myImage/" + name;// 保存的文件路径
                    try {
                        b = new FileOutputStream(fileName);
                        // Quality 100 is the highest JPEG quality; the stream is flushed and
                        // closed in the finally block even if the write fails.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // 关闭流
                            if (b != null) {
                                b.flush();
                                b.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == PHOTO_BG) {
            if (data != null) {
                Uri uri = data.getData();
                @SuppressWarnings("deprecation")
                String[] proj = {MediaStore.Images.Media.DATA};
                // 好像是android多媒体数据库的封装接口，具体的看Android文档
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                if (cursor != null) {
                    // 获得图片路径所在列的索引值
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    // On API levels 14 and above the cursor is left open.
                    if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                        cursor.close();
                    }
                    type = PHOTO_BG;
                    // The crop receives the original content URI, not the file path read above.
                    startPhotoZoom(uri, 1);
                } else {
                    toast("照片路径不存在，请重新选择！");
                }
            }
        } else if (requestCode == CAME_AVDER && resultCode == RESULT_OK) {
            // Image captured and saved to fileUri specified in the Intent
            type = CAME_AVDER;
            // Avatar branch; it mirrors the background camera branch but uses crop mode 0, a
            // square.
            startPhotoZoom(fileUri, 0);
            if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
                String sdStatus = Environment.getExternalStorageState();
                if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    DateFormat df = new DateFormat();
                    String name = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";// 生成保存文件图片时使用的名字
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    FileOutputStream b = null;
                    File file = new File("/sdcard/myImage/");
                    file.mkdirs();// 创建文件夹
                    String fileName = "/sdcard/myImage/" + name;// 保存的文件路径
                    try {
                        b = new FileOutputStream(fileName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // 关闭流
                            if (b != null) {
                                b.flush();
                                b.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else if (requestCode == PHOTO_AVDER) {
            if (data != null) {
                Uri uri = data.getData();
                @SuppressWarnings("deprecation")
                String[] proj = {MediaStore.Images.Media.DATA};
                // 好像是android多媒体数据库的封装接口，具体的看Android文档
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                if (cursor != null) {
                    // 获得图片路径所在列的索引值
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                        cursor.close();
                    }
                    type = PHOTO_AVDER;
                    startPhotoZoom(uri, 0);
                } else {
                    toast("照片路径不存在，请重新选择！");
                }
            }
        } else if (requestCode == RESULT_REQUEST_CODE) {
            if (data != null) {
                getImageToView(data);
            }
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri, int type) {
        // Mode 0 is the square avatar crop and any other value is the 16:9 background crop. The
        // type parameter hides the field of the same name, so this method does not change it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        if (type == 0) {
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        } else {
            intent.putExtra("outputX", 150);
            // Integer arithmetic gives 150 * 9 = 1350, and 1350 / 16 = 84, so the background crop
            // outputs 150 x 84.
            intent.putExtra("outputY", 150 * 9 / 16);
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);
        }
        intent.putExtra("scale", true);
        // Asks for the cropped bitmap to come back in the result's "data" extra, which
        // getImageToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Full path of the last cropped image written to disk; it is what gets uploaded.
     */
    private String headPath;
    private Bitmap photo;
    /**
     * Server-relative paths returned by the upload. avderpath is sent with the save request;
     * bgpath is sent at once through changeBg.
     */
    private String bgpath = "";
    private String avderpath = "";

    @SuppressWarnings("deprecation")
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The cropped bitmap is taken from the "data" extra; a missing extras bundle means
            // nothing is uploaded.
            photo = extras.getParcelable("data");
            // Called only to resolve and create the Pictures subfolder; the generated file name
            // itself is discarded.
            File test = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            if (test == null) {
                toast("系统异常");
                return;
            }
            String path = test.getParent();
            // Names the file in yyyyMMdd_HHmmss form, 24-hour time. The same directory and date
            // are passed to savePhotoToSDCard and used to build headPath, which is then uploaded.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss"); // 以时间命名文件
            String date = sDateFormat.format(new Date());
            headPath = path + File.separator + date + ".jpg";
            ImageUtil.savePhotoToSDCard(photo, path, date);
            // The type field still holds the request that started this crop, so the upload knows
            // whether it is the avatar or the background.
            upNetImage(headPath, type);
        }
    }

    /** 上传图片网络请求 */
    private void upNetImage(String imagePath, final int type) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                // params[0] 为图片路径
                String data = MyInfoService.getUpImage(params[0]);
                return data;
            }

            @SuppressWarnings("deprecation")
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject j = new JSONObject(result);
                    if (j.getInt("code") == 200) {
                        // The "data" field is itself a JSON string; the first element of its
                        // "result" array is the uploaded file's server path.
                        String data = j.getString("data");
                        JSONObject jason = new JSONObject(data);
                        JSONArray jsonArray = jason.getJSONArray("result");
                        // Every type other than the two avatar requests is treated as a
                        // background.
                        if (type != CAME_AVDER && type != PHOTO_AVDER) {
                            // 更新背景照片
                            bgpath = (String) jsonArray.get(0);
                            // Uses the same role-to-display-options mapping as uPdataui, but with
                            // the new path plus the prefix. A missing profile or role falls back
                            // to the buyer options.
                            if (userbasentity != null && TextUtil.isValidate(userbasentity.authorityEnum)) {
                                if (userbasentity.authorityEnum.equals("ROLE_BUYER")) {
                                    ImageLoader.getInstance().displayImage("http://203.0.113.10:8087/file" + bgpath, userbackground,
                                            ImageLoaderUtils.getBackgroundBuyer());
                                } else if (userbasentity.authorityEnum.equals("ROLE_SELLER")) {
                                    ImageLoader.getInstance().displayImage("http://203.0.113.10:8087/file" + bgpath, userbackground,
                                            ImageLoaderUtils.getBackgroundSeller());
                                } else if (userbasentity.authorityEnum.equals("ROLE_BROKER")) {
                                    ImageLoader.getInstance().displayImage("http://203.0.113.10:8087/file" + bgpath, userbackground,
                                            ImageLoaderUtils.getBackgroundjingjiren());
                                } else if (userbasentity.authorityEnum.equals("ROLE_CONSULTANT")) {
                                    ImageLoader.getInstance().displayImage("http://203.0.113.10:8087/file" + bgpath, userbackground,
                                            ImageLoaderUtils.getBackgroundDaikuan());
                                }
                            } else {
                                ImageLoader.getInstance().displayImage("http://203.0.113.10:8087/file" + bgpath, userbackground,
                                        ImageLoaderUtils.getBackgroundBuyer());
                            }
                            // 更新背景后修改信息
                            if (TextUtil.isValidate(bgpath)) {
                                // The background is saved to the server right away; unlike the
                                // avatar, it does not wait for saveOnclick.
                                changeBg(LMSharedPref.getAppInfo().getUid(), bgpath);
                            }
                        } else {
                            // avderpath keeps the stored avatar until an upload succeeds. saveOnclick and
                            // the chat-profile refresh both read it.
                            avderpath = (String) jsonArray.get(0);
                            ImageLoader.getInstance().displayImage("http://203.0.113.10:8087/file" + avderpath, headImage,
                                    ImageLoaderUtils.getHeadOptions());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute(imagePath);
    }

    /**
     * Sends only the user id and the new background path. On success it refreshes the cached user
     * info but does not redraw this screen.
     */
    private void changeBg(String uid, String background) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                // params[0] is the uid and params[1] the background path, matching the order
                // passed to execute.
                String data = MyInfoService.getChangeBackground(params[0], params[1]);
                return data;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject j = new JSONObject(result);
                    if (j.getInt("code") == 200) {
                        toast("修改背景图片成功！");
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo()
                                .getMineToken());
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }
        }.execute(uid, background);
    }

    private View getDataPick() {
        Calendar c = Calendar.getInstance();
        // The year wheel ends at the current calendar year, so it only offers years from 1950 up
        // to now.
        final int norYear = c.get(Calendar.YEAR);

        int curYear = mYear;
        // The wheels work with one-based month numbers; mMonth is zero-based, so 0 becomes 1.
        int curMonth = mMonth + 1;
        int curDate = mDay;

        view = inflater.inflate(R.layout.wheel_date_picker, null);

        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1950, norYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);// 是否循环滚动
        year.addScrollingListener(scrollListener);

        month = (WheelView) view.findViewById(R.id.month);
        // Months show as two digits ("%02d"), 01 to 12.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.day);
        // The day range is first computed from the initial year and month. For 1996 and month 1 it
        // holds 31 entries, and it is rebuilt when the year or month wheel stops scrolling.
        initDay(curYear, curMonth);
        day.setCyclic(false);
        day.addScrollingListener(scrollListener);

        year.setVisibleItems(7);// 设置显示行数
        month.setVisibleItems(7);
        day.setVisibleItems(7);

        // Wheel items are offsets from the start of each range, so 1996 is item 46, month 1 is
        // item 0 and day 1 is item 0.
        year.setCurrentItem(curYear - 1950);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);

        return view;
    }

    /**
     * 刷新页面的监听器 刷新界面控件的值
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Only a year or month change can alter the number of days, so the day list is rebuilt
            // only then. For example, moving from day 31 (item 30) to April gives a maximum of 30,
            // and since 30 >= 30 the day is clamped to item 29, the 30th.
            if (wheel != day) {
                int maxDay = getDay(year.getCurrentItem() + 1950, month.getCurrentItem() + 1);
                initDay(year.getCurrentItem() + 1950, month.getCurrentItem() + 1);
                if (day.getCurrentItem() >= maxDay) {
                    day.setCurrentItem(maxDay - 1);
                }
            }
            // Writes the date unpadded, as year-month-day with dashes, for example "1996-4-30";
            // saveOnclick reads this text as it stands.
            dateOfBirthShowTv.setText((year.getCurrentItem() + 1950) + "-" + (month.getCurrentItem() + 1) + "-"
                    + (day.getCurrentItem() + 1));
        }
    };

    /**
     * arg1 is the year and arg2 the one-based month. Replacing the adapter does not move the
     * current item, so callers clamp it afterwards.
     */
    private void initDay(int arg1, int arg2) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(arg1, arg2), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Returns the number of days in a month. A year divisible by 4 gets a 29-day February, so
     * getDay(1996, 2) is 29 and getDay(1997, 2) is 28. Months 4, 6, 9 and 11, and any month number
     * outside 1 to 12, give 30.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

}
