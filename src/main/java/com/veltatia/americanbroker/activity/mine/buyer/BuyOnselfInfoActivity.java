/*
 * Shows the signed-in buyer's or seller's own profile header and links to the pages that edit each
 * part of that profile. findViewById() binds the header views and sizes them, and onResume() then
 * fills them from the profile cached in LMSharedPref, so the header always reflects the cache when
 * the page comes back to the front. Six text rows share one click handler that opens a sub-page.
 * The show-my-page button fetches the user's own detail record from SearchService on a background
 * thread and opens the buyer detail screen with it.
 */
package com.veltatia.americanbroker.activity.mine.buyer;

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
import com.veltatia.americanbroker.activity.mine.BuyersBasicDataActivity;
import com.veltatia.americanbroker.activity.mine.PersonalLableActivity;
import com.veltatia.americanbroker.activity.mine.ProofOfFundsActivity;
import com.veltatia.americanbroker.activity.mine.PurchaseDemandActivity;
import com.veltatia.americanbroker.activity.mine.PurchasePlanActivity;
import com.veltatia.americanbroker.activity.mine.SetCenterActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBuyerDetailActivity;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

/*
买家/卖家个人资料
 */
public class BuyOnselfInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView basicDataTv;// 基础资料
    private TextView purchaseDemandTv;// 意向房源
    private TextView purchasePlanTv;// 购房计划
    private TextView personalLabelTv;// 个人标签
    private TextView proofOfFundsTv;// 资金证明
    private TextView transactionFileTv;// 交易文件
    private TextView myQuestionTv;// 我的提问
    private TextView questionPayAttentionTv;// 问题关注
    private TextView collectionHousingTv;// 收藏房源
    private TextView peoplePayAttentionTv;// 人物关注
    private TextView myAnswerTv;// 我的回答
    private TextView backFileTv;// 背调结果,
    /**
     * Cached profile snapshot from LMSharedPref. It is read in findViewById() and read again on
     * every onResume().
     */
    private UserBaseiEntity userbasentity;
    private TextView chName,engName,nickName;
    private ImageView headImage;
    /**
     * This layout, bgrea and userbackground form the header band, and findViewById() gives all
     * three the same height.
     */
    private LinearLayout layout;
    Button showMinePageBtn;
    private RelativeLayout bgrea;
    private ImageView  userbackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.buyonselfinfo_layout);
    }
    @Override
    public void onClick(View v) {
        // One Intent serves every case. Only the six rows registered in initListener() route to
        // this handler, so each click sets a target class before startActivity runs.
        Intent intent = new Intent();
        switch(v.getId()) {
            case R.id.basic_data_tv:// 基础资料
                intent.setClass(BuyOnselfInfoActivity.this,BuyersBasicDataActivity.class);
                break;
            case R.id.purchase_demand_tv:// 意向房源
                intent.setClass(BuyOnselfInfoActivity.this,PurchaseDemandActivity.class);
                break;
            case R.id.purchase_plan_tv:// 购房计划
                intent.setClass(BuyOnselfInfoActivity.this,PurchasePlanActivity.class);
                break;
            case R.id.personal_label_tv:// 个人标签
                intent.setClass(BuyOnselfInfoActivity.this,PersonalLableActivity.class);
                break;
            case R.id.proof_of_funds_tv:// 资金证明
                // ProofOfFundsActivity serves two rows, and the "key" extra tells it which one
                // opened it: proof of funds here, transaction files in the next case.
                intent.putExtra("key","资金证明");
                intent.setClass(BuyOnselfInfoActivity.this,ProofOfFundsActivity.class);
                break;
            case R.id.transaction_file_tv:// 交易文件
                intent.putExtra("key","交易文件");
                intent.setClass(BuyOnselfInfoActivity.this, ProofOfFundsActivity.class);
                break;
        }
        startActivity(intent);
    }
    @Override
    protected void findViewById() {
        userbasentity = LMSharedPref.getUserBasicinfo();
        userbackground=(ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);
        showMinePageBtn = (Button) findViewById(R.id.show_mine_page_btn);
        layout = (LinearLayout) findViewById(R.id.buyoneselflayout);
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);

        //背景高度为屏幕宽度的7/16
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's size in pixels, which the three height calculations
        // below rely on.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams layoutParams2 = bgrea.getLayoutParams();
        // Divides before multiplying, so the 7/16 ratio is rounded down. A 1080 px wide screen
        // gives 1080/16 = 67, then 67*7 = 469 px rather than 472.5.
        layoutParams2.height = (dm.widthPixels/16)*7;
        bgrea.setLayoutParams(layoutParams2);

        // The background image and the overlay layout get the same computed height as bgrea, so
        // the three header layers stack at one size.
        ViewGroup.LayoutParams layoutParamsgr = userbackground.getLayoutParams();
        layoutParamsgr.height = (dm.widthPixels/16)*7;
        userbackground.setLayoutParams(layoutParamsgr);

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = (dm.widthPixels/16)*7;
        layout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the cache on every resume so that values changed while another page was open
        // show up here.
        userbasentity = LMSharedPref.getUserBasicinfo();
        uPdataui(userbasentity);
    }
    /**
     * Writes the Chinese name, English name, form of address, avatar and background from the
     * entity. A null entity returns early and leaves the views as they were. Every text view is
     * given either a value or an empty string, so no stale text survives a later call.
     */
    private void uPdataui(UserBaseiEntity basentity)
    {
        if(null==basentity){return;};
        if(TextUtil.isValidate(basentity.usernameZh)){
            // When the privacy setting equals "姓氏+称谓" (surname plus form of address), only the
            // first character of the Chinese name is shown. For example, a three-character name
            // shows just its first character. Any other or missing setting shows the full name.
            if(LMSharedPref.getPrivcyset().openShowNameEnums!=null&&LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")){
                chName.setText(basentity.usernameZh.substring(0, 1));
                if(TextUtil.isValidate(basentity.appellation)){
                    // The appellation is handled the same way in all three branches: it is shown
                    // when valid and cleared otherwise.
                    nickName.setText(basentity.appellation);
                }else{
                    nickName.setText("");
                }
            }else{
                chName.setText(basentity.usernameZh);
                if(TextUtil.isValidate(basentity.appellation)){
                    nickName.setText(basentity.appellation);
                }else{
                    nickName.setText("");
                }

            }
        }else{
            chName.setText("");
            if(TextUtil.isValidate(basentity.appellation)){
                nickName.setText(basentity.appellation);
            }else{
                nickName.setText("");
            }
        }
        if(TextUtil.isValidate(basentity.usernameEn)){
            engName.setText(basentity.usernameEn);
        }else{
            engName.setText("");
        }
        // ImageLoader fills both images asynchronously, using head options for the avatar and
        // buyer background options for the header image.
        ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
        ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.basic_data_tv).setOnClickListener(this);// 基础资料
        findViewById(R.id.purchase_demand_tv).setOnClickListener(this);// 意向房源
        findViewById(R.id.purchase_plan_tv).setOnClickListener(this);// 购房计划
        findViewById(R.id.personal_label_tv).setOnClickListener(this);// 个人标签
        findViewById(R.id.proof_of_funds_tv).setOnClickListener(this);// 资金证明
        findViewById(R.id.transaction_file_tv).setOnClickListener(this);// 交易文件

        showMinePageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the signed-in user's own record by converting the cached uid to a
                // String.
                getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));
            }
        });
    }
    @Override
    protected void initView() {
        setActivityTitle("个人资料");
        setRightButtonShow(true);
        setLeftButtonShow(true);
        // rightBtn comes from BaseActivity. Here it opens the settings centre.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyOnselfInfoActivity.this, SetCenterActivity.class);
                startActivity(intent);
            }
        });
    }
    private void getSearchDetailData(String getUid) {
        // onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
        // thread. The loading indicator is shown before the request and dismissed after it,
        // whatever the result.
        new AsyncTask<String, Void, GetDetailUserBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected GetDetailUserBean doInBackground(String... params) {
                // execute() passes no params, so the id comes from the captured getUid argument.
                // The request also sends the signed-in user's token and uid.
                return SearchService.getSearchDetailData(LMSharedPref.getAppInfo().getMineToken(), LMSharedPref.getAppInfo().getUid(), getUid);
            }

            @Override
            protected void onPostExecute(GetDetailUserBean result) {
                super.onPostExecute(result);
                dismissLoading();
                // A null result shows a "服务器异常" (server error) toast. Otherwise the buyer detail
                // screen opens with the bean under "brokerDetail" and "key" set to "hint".
                if (null != result) {
                    Intent intent = new Intent();
                    intent.setClass(BuyOnselfInfoActivity.this, SearchResultBuyerDetailActivity.class);
                    intent.putExtra("key", "hint");
                    intent.putExtra("brokerDetail", result);
                    startActivity(intent);
                } else {
                    Toast.makeText(BuyOnselfInfoActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
