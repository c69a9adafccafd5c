/*
 * Edit screen for a buyer's purchase plan. findViewById reads the cached user, basic-info and
 * choice entities from LMSharedPref, binds the views, sizes the header, and renders the data
 * through uPdataui. initListener attaches a popup picker to each of the five plan rows. The picker
 * shows either the fixed "有"/"无" pair or option strings taken from choiceEntity, and writes into
 * that row's TextView. saveOnclick reads those five TextViews back and hands them to
 * ChangeBuyPlane, which posts them on an AsyncTask. On a 200 reply it re-reads the cached basic
 * info, redraws the screen and leaves.
 */
package com.veltatia.americanbroker.activity.mine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心编辑-购房计划
 */
public class PurchasePlanActivity extends BaseActivity implements OnClickListener {
    /**
     * Header container; findViewById sets its height to the same width-derived value as
     * userbackground and layout.
     */
    private RelativeLayout bgrea;

    private TextView chName, engName, nickName;
    private ImageView headImage;
    private ImageView userbackground;
    /**
     * Read from LMSharedPref in findViewById and passed to uPdataui, which never reads it.
     */
    private UserBean userEntity;
    /**
     * Cached basic user info that drives every field uPdataui fills in; it is reloaded after a
     * successful save.
     */
    private UserBaseiEntity userbasentity;
    private BasicChoiceBean choiceEntity;// 选择填写的接口
    private RelativeLayout americanBankNumberShowLayout, expectedPurchaseTimeShowLayout,
            goToUsHouseProgramShowLayout, fundSituationShowLayout, loanDemandShowLayout;
    /**
     * These five TextViews are both the display of the current plan and the source of the values
     * that saveOnclick submits.
     */
    private TextView americanBankNumberShowTv, expectedPurchaseTimeShowTv,
            goToUsHouseProgramShowTv, fundSituationShowTv, loanDemandShowTv;// 文本框
    /**
     * Third view given the width-derived header height.
     */
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_purchase_plan);
        // Layout and back-gesture setup go through BaseActivity helpers, not setContentView
        // directly.
        setNeedBackGesture(true);
    }

    @Override
    protected void findViewById() {
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);

        // All three entities come from local storage, not the network, so the screen shows
        // whatever was last cached; any of them may be null, and the code below checks
        // choiceEntity and basentity before use.
        userbasentity = LMSharedPref.getUserBasicinfo();
        choiceEntity = LMSharedPref.getChoiceInfo();// 基本资料选择对象实体emum
        userEntity = LMSharedPref.getAppInfo();

        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);

        americanBankNumberShowLayout = (RelativeLayout) findViewById(R.id.american_bank_number_show_layout);
        expectedPurchaseTimeShowLayout = (RelativeLayout) findViewById(R.id.expected_purchase_time_show_layout);
        goToUsHouseProgramShowLayout = (RelativeLayout) findViewById(R.id.go_to_us_house_program_show_layout);
        fundSituationShowLayout = (RelativeLayout) findViewById(R.id.fund_situation_show_layout);
        loanDemandShowLayout = (RelativeLayout) findViewById(R.id.loan_demand_show_layout);

        americanBankNumberShowTv = (TextView) findViewById(R.id.american_bank_number_show_tv);
        expectedPurchaseTimeShowTv = (TextView) findViewById(R.id.expected_purchase_time_show_tv);
        goToUsHouseProgramShowTv = (TextView) findViewById(R.id.go_to_us_house_program_show_tv);
        fundSituationShowTv = (TextView) findViewById(R.id.fund_situation_show_tv);
        loanDemandShowTv = (TextView) findViewById(R.id.loan_demand_show_tv);

        layout = (LinearLayout) findViewById(R.id.person_purcha_bg);

        // Uses the screen width to give a fixed 16:7 header ratio, whatever the device height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ViewGroup.LayoutParams layoutParams1 = bgrea.getLayoutParams();
        // Integer division runs first, so the result is truncated before scaling: for 1080 px,
        // 1080 / 16 = 67 and 67 * 7 = 469, slightly below the exact 472.5.
        layoutParams1.height = displayMetrics.widthPixels / 16 * 7;
        bgrea.setLayoutParams(layoutParams1);//设置背景的高度
        ViewGroup.LayoutParams layoutParams = userbackground.getLayoutParams();
        layoutParams.height = displayMetrics.widthPixels / 16 * 7;
        userbackground.setLayoutParams(layoutParams);//设置用户背景图片的高度
        ViewGroup.LayoutParams layoutParams2 = layout.getLayoutParams();
        layoutParams2.height = displayMetrics.widthPixels / 16 * 7;
        layout.setLayoutParams(layoutParams2);

        // Enables the save action whose handler is saveOnclick below.
        setSaveDisplay(true);
        // Must run after the views above are bound, because uPdataui writes into them.
        uPdataui(userEntity, userbasentity);
    }

    /**
     * 保存按钮更新修改购买信息
     */
    private void ChangeBuyPlane(String accountUsa, String predictTimeEnum,
                                String programUsaEnum, String moneySituationEnum, String loanTypeEnum) {
        // Runs the network post off the main thread; onPostExecute then handles the reply on the
        // UI thread, where touching views is allowed.
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                // Arguments arrive in the order given to execute below: account, purchase time, US
                // trip plan, funds, loan.
                return MyInfoService.postChangeBuyPlan(params[0], params[1],
                        params[2], params[3], params[4]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // Dismisses the loading indicator before parsing, so it is cleared even when
                    // the reply cannot be parsed.
                    dismissLoading();
                    // A body that is not JSON, or one without an integer "code", throws
                    // JSONException and ends in the same failure toast as a non-200 code.
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.getInt("code") == 200) {
                        toast("修改成功！");

                        // Calls getUserInfo with the stored uid and token, then re-reads the
                        // cached basic info and redraws before closing the screen.
                        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref
                                .getAppInfo().getMineToken());
                        userbasentity = LMSharedPref.getUserBasicinfo();
                        uPdataui(userEntity, userbasentity);
                        // Closes the screen only on success; on failure the user stays here with
                        // the edited values still shown.
                        onBackPressed();
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }

        };
        // Five varargs map positionally to params[0]..params[4]; reordering here changes which
        // field the server receives.
        task.execute(accountUsa, predictTimeEnum, programUsaEnum, moneySituationEnum,
                loanTypeEnum);
    }

    @Override
    protected void saveOnclick() {//保存按钮
        super.saveOnclick();
        // Sends the text currently displayed, so the account row goes out as "有"/"无" (or empty),
        // not as the "1" stored in accountUsa.
        ChangeBuyPlane(americanBankNumberShowTv.getText().toString(),
                expectedPurchaseTimeShowTv.getText().toString(),
                goToUsHouseProgramShowTv.getText().toString(),
                fundSituationShowTv.getText().toString(),
                loanDemandShowTv.getText().toString());

    }

    /**
     * 更新界面的数据
     */
    private void uPdataui(UserBean user, UserBaseiEntity basentity) {
        // Null basentity leaves every view unchanged. The nickname always shows appellation when
        // it is valid and is empty otherwise; only the Chinese-name text depends on the privacy
        // branch.
        if (basentity != null) {
            if (TextUtil.isValidate(basentity.usernameZh)) {
                // With the "姓氏+称谓" privacy setting only the first character of the Chinese name is
                // shown, e.g. "张三" becomes "张".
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
            // The avatar load that follows always runs once basentity is non-null, using the
            // shared head-image options.
            if (TextUtil.isValidate(basentity.usernameEn)) {
                engName.setText(basentity.usernameEn);
            } else {
                engName.setText("");
            }
            //加载用户头像
            ImageLoader.getInstance().displayImage(basentity.avatar, headImage,
                    ImageLoaderUtils.getHeadOptions());
            // The role chooses the loader options (placeholder styling) for the same background
            // URL. An empty role falls back to the buyer options. A non-empty role matching none
            // of the four values starts no load, so the view keeps its previous image.
            if (TextUtil.isValidate(basentity.authorityEnum)) {//显示角色的背景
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
            } else {
                ImageLoader.getInstance().displayImage(basentity.background, userbackground,
                        ImageLoaderUtils.getBackgroundBuyer());
            }
            //购房计划
            if (basentity.userBuyerPojo != null) {
                // Each plan field is shown only when TextUtil.isValidate accepts it and is cleared
                // otherwise. If userBuyerPojo is null, the five TextViews keep whatever they
                // already held.
                UserBaseiEntity.UserBuyer uBuy = basentity.userBuyerPojo;

                if (TextUtil.isValidate(uBuy.accountUsa)) {
                    // Only the exact string "1" counts as having a US bank account; any other
                    // valid value shows "无".
                    if (uBuy.accountUsa.equals("1")) {
                        americanBankNumberShowTv.setText("有");
                    } else {
                        americanBankNumberShowTv.setText("无");
                    }
                } else {
                    americanBankNumberShowTv.setText("");
                }

                if (TextUtil.isValidate(uBuy.predictTimeEnums)) {
                    expectedPurchaseTimeShowTv.setText(uBuy.predictTimeEnums);
                } else {
                    expectedPurchaseTimeShowTv.setText("");
                }

                if (TextUtil.isValidate(uBuy.programUsaEnums)) {
                    goToUsHouseProgramShowTv.setText(uBuy.programUsaEnums);
                } else {
                    goToUsHouseProgramShowTv.setText("");
                }

                if (TextUtil.isValidate(uBuy.moneySituationEnums)) {
                    fundSituationShowTv.setText(uBuy.moneySituationEnums);
                } else {
                    fundSituationShowTv.setText("");
                }

                if (TextUtil.isValidate(uBuy.loanTypeEnums)) {
                    loanDemandShowTv.setText(uBuy.loanTypeEnums);
                } else {
                    loanDemandShowTv.setText("");
                }
            }

        }
    }

    /**
     * Relies on findViewById having already assigned the five row layouts and choiceEntity.
     */
    @Override
    protected void initListener() { // 购房计划
        americanBankNumberShowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fixed two-option list that needs no server data, unlike the other four rows.
                String[] cityAreas = {"有", "无"};
                SystemUtils.initPopWindow(PurchasePlanActivity.this, cityAreas, americanBankNumberShowTv);
            }
        });
        expectedPurchaseTimeShowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no cached choice data, or a missing option group, the click does nothing
                // and no popup opens.
                if (choiceEntity != null) {
                    if (choiceEntity.predictTimeEnum != null) {
                        // Option order here is the order shown in the popup; the values are the
                        // server-supplied display strings, not codes.
                        String[] cityAreas = {
                                choiceEntity.predictTimeEnum.ONE_MONTH,
                                choiceEntity.predictTimeEnum.TRIMESTER,
                                choiceEntity.predictTimeEnum.HALF_YEAR,
                                choiceEntity.predictTimeEnum.HALF_YEAR_OVER};
                        SystemUtils.initPopWindow(PurchasePlanActivity.this, cityAreas, expectedPurchaseTimeShowTv);

                    }
                }
            }
        });
        goToUsHouseProgramShowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (choiceEntity != null) {
                    if (choiceEntity.programUsaEnum != null) {
                        String[] cityAreas = {choiceEntity.programUsaEnum.DOMESTIC,
                                choiceEntity.programUsaEnum.ONE_MONTH,
                                choiceEntity.programUsaEnum.TRIMESTER,
                                choiceEntity.programUsaEnum.HALF_YEAR,
                                choiceEntity.programUsaEnum.HALF_YEAR_OVER};
                        SystemUtils.initPopWindow(PurchasePlanActivity.this, cityAreas, goToUsHouseProgramShowTv);
                    }
                }
            }
        });

        fundSituationShowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Four funding options, read from choiceEntity in the order listed.
                if (choiceEntity != null) {
                    if (choiceEntity.moneySituationEnum != null) {
                        String[] cityAreas = {choiceEntity.moneySituationEnum.TO_USD_CASH,
                                choiceEntity.moneySituationEnum.TO_RMB_CASH,
                                choiceEntity.moneySituationEnum.TO_ASSETS,
                                choiceEntity.moneySituationEnum.TO_ESTATE};

                        SystemUtils.initPopWindow(PurchasePlanActivity.this, cityAreas, fundSituationShowTv);

                    }
                }
            }
        });

        loanDemandShowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (choiceEntity != null) {
                    if (choiceEntity.loanTypeEnum != null) {
                        // Loan rows offer three options; like the other pickers, the chosen string
                        // lands in the TextView that saveOnclick later reads.
                        String[] cityAreas = {choiceEntity.loanTypeEnum.CASH,
                                choiceEntity.loanTypeEnum.NEEDS,
                                choiceEntity.loanTypeEnum.CASH_LOAN};
                        SystemUtils.initPopWindow(PurchasePlanActivity.this, cityAreas, loanDemandShowTv);
                    }
                }
            }
        });
    }

    /**
     * Hides the right header button and sets the title; the save control is turned on separately
     * in findViewById.
     */
    @Override
    protected void initView() {
        setRightButtonShow(false);
        setActivityTitle("购房计划");
    }

    /**
     * The activity's own listener is empty; each row registers its own anonymous listener in
     * initListener.
     */
    @Override
    public void onClick(View v) {
    }


}
