/*
 * Shows a seller's progress-management screen: profile completeness, names, account and audit
 * status, which documents have been uploaded, and the list of linked brokers. findViewById reads
 * the cached UserBaseiEntity from LMSharedPref into userbasentity, sizes the header views and
 * hands that entity to uPdataui. uPdataui fills the views and picks the upload buttons' click
 * handlers according to what has been uploaded. Clicks either start other activities directly or
 * go through one of two AsyncTasks: getSearchDetailData fetches a user's detail bean and opens a
 * seller or broker detail screen, and getMyhouse fetches the seller's houses and opens the first
 * one.
 */
package com.veltatia.americanbroker.activity.mine.serr;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.SellMyhouseActivity;
import com.veltatia.americanbroker.activity.mine.SellerBasicDataActivity;
import com.veltatia.americanbroker.activity.mine.SellerCooperationAgreementActivity;
import com.veltatia.americanbroker.activity.mine.SellerPropertyRightsCertificateActivity;
import com.veltatia.americanbroker.activity.mine.SetCenterActivity;
import com.veltatia.americanbroker.activity.mine.SetListViewHeigt;
import com.veltatia.americanbroker.activity.mine.UpHouseResouceActivity;
import com.veltatia.americanbroker.activity.search.SearchBrokerAndLoanConsultantActivity;
import com.veltatia.americanbroker.activity.search.SearchBuyAndSaleActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBrokerDetailActivity;
import com.veltatia.americanbroker.activity.search.SearchResultSellerDetailActivity;
import com.veltatia.americanbroker.adapter.JinduManagerListAdapter;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.HouseResourceEntity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements OnClickListener so one onClick handles the basic-data, agreement, upload and search
 * views registered in initListener.
 */
public class SellAccountManagerActivity extends BaseActivity implements OnClickListener {

    private TextView chName;
    private TextView engName;
    private TextView nickName;
    private ImageView headImage;
    private TextView percentnum;
    private TextView systemstaus;
    private TextView hint, finishRemarks;
    private TextView workposition, fangwu;
    private TextView hornrposition;
    private TextView loanposition;
    private Button upchanquanzhengming;
    private Button uphousepic;
    Button showMinePageBtn;
    private TextView accstaus;
    /**
     * Snapshot of the user's basic info, taken from LMSharedPref once in findViewById. uPdataui
     * and the broker-list item click both read it, and nothing here reassigns it while the
     * activity lives.
     */
    private UserBaseiEntity userbasentity;
    private LinearLayout layout;
    private RelativeLayout bgrea;
    private ImageView userbackground;
    private ListView recommended;
    private ProgressBar pb;
    /**
     * Holds the house list from the most recent getMyhouse response; only its first element is
     * passed on.
     */
    private ArrayList<HouseResourceEntity.HouseDetail> houseData = new ArrayList<HouseResourceEntity.HouseDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View binding, listeners and title setup are done in the overridden findViewById,
        // initListener and initView rather than here.
        setContentLayout(R.layout.sellaccmanager_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edinfo:// 基本资料
            startActivity(new Intent(getApplicationContext(), SellerBasicDataActivity.class));
            break;
        case R.id.btn_right5:// 合作协议
            startActivity(new Intent(getApplicationContext(), SellerCooperationAgreementActivity.class));
            break;
        case R.id.upcertification:// 上传认证
            startActivity(new Intent(getApplicationContext(), UpHouseResouceActivity.class));
            break;
        case R.id.btn_right4_seller:// 搜索
            // Buyers and sellers get the buy/sale search, and any other authority value goes to
            // the broker and loan consultant search. typeId must be non-null here, since equals is
            // called on it.
            String typeId = LMSharedPref.getAppInfo().getAuthorityEnum();
            Intent intent;
            if (typeId.equals("ROLE_BUYER") || typeId.equals("ROLE_SELLER")) {
                intent = new Intent(getApplicationContext(), SearchBuyAndSaleActivity.class);
                startActivity(intent);
            } else {
                intent = new Intent(getApplicationContext(), SearchBrokerAndLoanConsultantActivity.class);
                startActivity(intent);
            }
            break;

        default:
            break;
        }

    }

    @Override
    protected void findViewById() {

        fangwu = (TextView) findViewById(R.id.fangwulist);

        upchanquanzhengming = (Button) findViewById(R.id.upchanquanzhengming);
        uphousepic = (Button) findViewById(R.id.uphousepic);
        // These registrations send clicks to onClick, whose switch has no case for these ids. A
        // view keeps only one click listener, so the handlers set later in uPdataui and
        // initListener take their place once they run.
        upchanquanzhengming.setOnClickListener(this);
        uphousepic.setOnClickListener(this);
        percentnum = (TextView) findViewById(R.id.percentnum);
        hint = (TextView) findViewById(R.id.sell_hint);
        workposition = (TextView) findViewById(R.id.workposition);
        hornrposition = (TextView) findViewById(R.id.housepic);
        loanposition = (TextView) findViewById(R.id.loanposition);
        accstaus = (TextView) findViewById(R.id.accstaus);
        systemstaus = (TextView) findViewById(R.id.systemstaus);
        pb = (ProgressBar) findViewById(R.id.pb);
        userbasentity = LMSharedPref.getUserBasicinfo();
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);
        showMinePageBtn = (Button) findViewById(R.id.show_mine_page_btn);
        recommended = (ListView) findViewById(R.id.recommended_lv);
        finishRemarks = (TextView) findViewById(R.id.sell_finishRemarks);
        recommended.setDivider(new ColorDrawable(getResources().getColor(R.color.alllincolor)));
        recommended.setDividerHeight(1);
        layout = (LinearLayout) findViewById(R.id.bglin);
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);
        // header areas use a 16:7 ratio of the screen width
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams para2 = bgrea.getLayoutParams();
        // Integer division truncates before scaling: a 1080-pixel-wide screen gives 1080 / 16 =
        // 67, times 7 = 469 pixels rather than the exact 472.5.
        para2.height = dm.widthPixels / 16 * 7;
        bgrea.setLayoutParams(para2);
        ViewGroup.LayoutParams para1 = userbackground.getLayoutParams();
        para1.height = dm.widthPixels / 16 * 7;
        userbackground.setLayoutParams(para1);
        ViewGroup.LayoutParams para = layout.getLayoutParams();
        para.height = dm.widthPixels / 16 * 7;
        layout.setLayoutParams(para);
        // Runs only after every view above is bound and sized, since uPdataui writes to nearly all
        // of these fields.
        uPdataui(userbasentity);
    }

    /**
     * The broker list and finishRemarks read the userbasentity field, while everything from the
     * null check onward reads the basentity parameter. findViewById passes the same object for
     * both.
     */
    private void uPdataui(UserBaseiEntity basentity) {
        if (userbasentity.userSellerPojo != null) {
            JinduManagerListAdapter account = new JinduManagerListAdapter(userbasentity.userSellerPojo.userBrokersList, this);
            recommended.setAdapter(account);
            SetListViewHeigt.setListViewHigh(account, recommended);
            account.notifyDataSetChanged();
        }
        ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(0, 116, 228));
        SpannableStringBuilder builder = new SpannableStringBuilder(hint.getText().toString());
        // Colors characters 56 and 57 of the hint text blue, because the end index 58 is
        // exclusive. The layout's hint string must be at least 58 characters long, or setSpan
        // throws IndexOutOfBoundsException.
        builder.setSpan(span, 56, 58, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        hint.setText(builder);
        if (userbasentity.userSellerPojo != null && TextUtil.isValidate(userbasentity.userSellerPojo.finishRemarks)) {
            finishRemarks.setText(userbasentity.userSellerPojo.finishRemarks);
        }

        // When no entity is cached, all the profile fields below are skipped and the views keep
        // the layout's defaults.
        if (basentity != null) {
            String ms;
            // complete may carry a decimal part: "85.5" splits on the escaped dot into "85", so
            // the bar shows 85 while the label keeps the full "85.5%". The integer part must
            // parse, or parseInt throws NumberFormatException.
            if (TextUtil.isValidate(basentity.complete)) {
                if (basentity.complete.indexOf(".") != -1) {
                    String[] mas = basentity.complete.split("\\.");
                    ms = mas[0];
                } else {
                    ms = basentity.complete;
                }
                int progress = Integer.parseInt(ms);
                pb.setProgress(progress);
                percentnum.setText(new StringBuilder(String.valueOf(basentity.complete)).append("%").toString());
            } else {
                pb.setProgress(0);
                percentnum.setText("");
            }
            if (TextUtil.isValidate(basentity.usernameZh)) {
                // When the stored privacy name-display option equals this literal, only the first
                // character of usernameZh is shown. The appellation is handled the same way in
                // every branch.
                if ("姓氏+称谓".equals(LMSharedPref.getPrivcyset().openShowNameEnums)) {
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
                engName.setText("");
            } else {
                engName.setText("");
            }
            // Any non-empty status other than FREEZE counts as activated; only a missing or empty
            // status shows the not-activated label.
            if (TextUtil.isValidate(basentity.userStatusEnum)) {
                if (basentity.userStatusEnum.equals("FREEZE")) {
                    accstaus.setText("冻结");
                } else {
                    accstaus.setText("已激活");
                }
            } else {
                accstaus.setText("未激活");
            }
            // Each of the four known audit values maps to a label. An unrecognised non-empty value
            // leaves systemstaus as it was, and an empty one is shown as in review.
            if (TextUtil.isValidate(basentity.auditStatusEnum)) {
                if (basentity.auditStatusEnum.equals("NONE_AUDIT")) {
                    systemstaus.setText("未审核");
                } else if (basentity.auditStatusEnum.equals("ING_AUDIT")) {
                    systemstaus.setText("审核中");
                } else if (basentity.auditStatusEnum.equals("HAS_AUDIT")) {
                    systemstaus.setText("已审核");
                } else if (basentity.auditStatusEnum.equals("FAIL_AUDIT")) {
                    systemstaus.setText("审核失败");
                }
            } else {
                systemstaus.setText("审核中");
            }
            // ImageLoader loads both images asynchronously, with separate display options for the
            // avatar and the seller background.
            ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
            ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundSeller());
            // Without seller data, every document shows as not uploaded and the house button opens
            // the upload screen.
            if (basentity.userSellerPojo == null) {
                workposition.setText("未上传");
                loanposition.setText("未上传");
                fangwu.setText("未上传");
                upchanquanzhengming.setText("上传");
                uphousepic.setText("上传");
                uphousepic.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(), UpHouseResouceActivity.class));
                    }
                });
            } else {
                UserBaseiEntity.UserSell consultant = basentity.userSellerPojo;
                // Existing property documents switch the button label to edit. The button's click
                // target is set in initListener and does not change here.
                if (TextUtil.isValidate(consultant.propertyList)) {
                    upchanquanzhengming.setText("修改");
                    workposition.setText("已上传");
                } else {
                    upchanquanzhengming.setText("上传");
                    workposition.setText("未上传");
                }
                // With a house on record, the button fetches the seller's houses through
                // getMyhouse instead of opening the upload screen.
                if (consultant.housePojo != null) {
                    uphousepic.setText("修改");
                    uphousepic.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getMyhouse();
                        }
                    });
                    hornrposition.setText("已上传");
                } else {
                    uphousepic.setText("上传");
                    hornrposition.setText("未上传");
                    uphousepic.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(), UpHouseResouceActivity.class));
                        }
                    });
                }

                // a bare file-server prefix means no certificate was uploaded
                if (consultant.jointList.size() != 0 && !consultant.jointList.get(0).certificateUrl.equals("http://203.0.113.1:8087/file/")) {
                    // jointList must be non-null here. Only its first entry's certificateUrl is
                    // checked, and the loan and house-list labels both follow that one result.
                    loanposition.setText("已上传");
                    fangwu.setText("已上传");
                } else {
                    loanposition.setText("未上传");
                    fangwu.setText("未上传");
                }

            }

        }
    }

    @Override
    protected void initListener() {
        // These four ids route to the shared onClick switch.
        findViewById(R.id.edinfo).setOnClickListener(this);
        findViewById(R.id.upcertification).setOnClickListener(this);
        findViewById(R.id.btn_right4_seller).setOnClickListener(this);
        findViewById(R.id.btn_right5).setOnClickListener(this);
        // Replaces the listener set on this button in findViewById, so both the upload and edit
        // states open the certificate screen.
        upchanquanzhengming.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SellerPropertyRightsCertificateActivity.class));
            }
        });
        showMinePageBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing the user's own uid makes getSearchDetailData open the seller detail
                // screen with key "sell".
                getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));
            }
        });

        recommended.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same userBrokersList the adapter was built from. The list
                // only gets an adapter, and so only gets item clicks, when userSellerPojo was
                // non-null.
                getSearchDetailData(userbasentity.userSellerPojo.userBrokersList.get(position).id);
            }
        });
    }

    @Override
    protected void initView() {
        setActivityTitle("进度管理");
        setRightButtonShow(true);
        setLeftButtonShow(true);
        // rightBtn is the base activity's title-bar button, made visible just above; it opens
        // SetCenterActivity.
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SellAccountManagerActivity.this, SetCenterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs the detail lookup off the UI thread using the saved token, the user's own uid and the
     * target uid. onPostExecute then picks the screen from the result on the UI thread.
     */
    private void getSearchDetailData(final String getUid) {
        new AsyncTask<String, Void, GetDetailUserBean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected GetDetailUserBean doInBackground(String... sString) {
                GetDetailUserBean searchResultDetailBeans = SearchService.getSearchDetailData(LMSharedPref.getAppInfo().getMineToken(), LMSharedPref
                      .getAppInfo().getUid(), getUid);
                return searchResultDetailBeans;
            }

            @Override
            protected void onPostExecute(GetDetailUserBean result) {
                super.onPostExecute(result);
                dismissLoading();
                if (result != null) {
                    // A missing result code counts as success; only the exact code "400" shows the
                    // completeness dialog instead. getData() must be non-null once result is.
                    if (result.getData().getResult() == null || !result.getData().getResult().equals("400")) {
                        Intent intent = new Intent();
                        if (getUid.equals(LMSharedPref.getAppInfo().getUid())) {
                            intent.setClass(SellAccountManagerActivity.this, SearchResultSellerDetailActivity.class);
                            intent.putExtra("key", "sell");
                        } else {
                        intent.setClass(SellAccountManagerActivity.this, SearchResultBrokerDetailActivity.class);
                        }
                        // The whole bean goes in as the brokerDetail extra, so either target
                        // screen reads it from the intent.
                        intent.putExtra("brokerDetail", result);
                        startActivity(intent);
                    }  else  {
                        ShowMyDialog("您的资料完成度未满60%，请前往“我的—进度管理”完善您的资料！");
                    } 

                } else {
                    // A null bean from the service is treated as a server error.
                    Toast.makeText(SellAccountManagerActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

        }.execute();
    }

    /**
     * Fetches the seller's house list as JSON in the background and, on code 200, opens
     * SellMyhouseActivity for the first house.
     */
    private void getMyhouse() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                HouseResourceEntity.HouseResouceChild houseresouldchild = JsonParser.deserializeByJson(result, HouseResourceEntity.HouseResouceChild.class);
                // The parsed object and its data must be non-null. A non-200 code shows an error
                // toast and leaves houseData untouched.
                if (houseresouldchild.code == 200) {
                    // houseData is refilled on each load, so get(0) is the first house of this
                    // response.
                    houseData.clear();
                    houseData.addAll(houseresouldchild.data.housePojoList.domains);
                    // The first entry is cast to Serializable for the entity extra. An empty
                    // domains list would make get(0) throw.
                    startActivity(new Intent(SellAccountManagerActivity.this, SellMyhouseActivity.class).putExtra("entity", (Serializable) houseData.get(0)));
                } else {
                    toast("服务端出现异常，请求数据失败！");
                }
            }

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                // The literals "1" and "20" are passed as they stand, and the raw JSON string goes
                // to onPostExecute unparsed.
                String houseresultJson = MyInfoService.getSellHouse("1", "20");
                return houseresultJson;
            }
        }.execute();

    }

}
