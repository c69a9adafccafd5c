/*
 * Shows the logged-in buyer's progress page: the profile header, the completion percentage, the
 * audit and finish remarks, and the list of brokers attached to the buyer. findViewById binds the
 * views, sizes the banner and calls uPdataui once with the UserBaseiEntity cached in LMSharedPref,
 * so the content is filled only when the activity is created. initView highlights part of the hint
 * text and sets up the title bar. initListener wires the edit, search and documents buttons to
 * onClick, and wires the show-page button and broker rows to getSearchDetailData. That task
 * fetches a user's public detail in the background and opens the buyer or broker detail screen,
 * depending on whose uid was requested.
 */
package com.veltatia.americanbroker.activity.mine.buyer;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.ProofOfFundsActivity;
import com.veltatia.americanbroker.activity.mine.SetCenterActivity;
import com.veltatia.americanbroker.activity.mine.SetListViewHeigt;
import com.veltatia.americanbroker.activity.search.SearchBuyAndSaleActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBrokerDetailActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBuyerDetailActivity;
import com.veltatia.americanbroker.adapter.BuyAdapterList;
import com.veltatia.americanbroker.adapter.JinduManagerListAdapter;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyAccountManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header views plus percentnum, the text label shown beside the progress bar pb.
     */
    private TextView engName, chName, nickName, percentnum;
    private ImageView headImage, userbackground;
    private ProgressBar pb;
    Button showMinePageBtn;
    /**
     * Broker list shown inside scrollView; its row positions index userBuyerPojo.userBrokerList,
     * the same list the adapter is built from.
     */
    private ListView recommendlv;
    private BuyAdapterList siteListAdapter;
    /**
     * Starts empty and is replaced in uPdataui by a reference to the profile's broker list.
     */
    private List<UserBaseiEntity.RecomendBuy> siteBeans = new ArrayList<>();
    private UserBaseiEntity userbasentity;
    private ScrollView scrollView;
    private TextView auditRemarks, finishRemarks;
    private LinearLayout layout;
    /**
     * Hint paragraph that gets two blue spans at fixed character offsets, one from changeTextColor
     * and one from uPdataui.
     */
    private TextView hint;
    private RelativeLayout bgrea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.buyaccountmanager_layout);
    }

    /**
     * Handles the three buttons registered in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edinfo:// 编辑我的资料
                startActivity(new Intent(getApplicationContext(), BuyOnselfInfoActivity.class));
                break;
            case R.id.btn_right5:
                // finish() only marks this activity to close; the method goes on to start the
                // search screen, and pressing back there does not return here.
                finish();
                startActivity(new Intent(getApplicationContext(), SearchBuyAndSaleActivity.class));
                break;
            case R.id.btn_rightchange: //证明文件
                Intent intent = new Intent(getApplicationContext(), ProofOfFundsActivity.class);
                // The key extra carries the document type name "交易文件" (transaction documents) to
                // ProofOfFundsActivity.
                intent.putExtra("key", "交易文件");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void findViewById() {
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);
        percentnum = (TextView) findViewById(R.id.percentnum);
        pb = (ProgressBar) findViewById(R.id.pb);
        hint = (TextView) findViewById(R.id.buyaccountmanager_hint);
        // The cached profile is read before the views are used, so uPdataui at the end of this
        // method has data.
        userbasentity = LMSharedPref.getUserBasicinfo();
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);
        showMinePageBtn = (Button) findViewById(R.id.show_mine_page_btn);
        recommendlv = (ListView) findViewById(R.id.recommended_lv);
        auditRemarks = (TextView) findViewById(R.id.auditRemarks);
        finishRemarks = (TextView) findViewById(R.id.finishRemarks);
        // One-pixel dividers in the app's line colour.
        recommendlv.setDivider(new ColorDrawable(getResources().getColor(R.color.alllincolor)));
        recommendlv.setDividerHeight(1);
        scrollView = (ScrollView) findViewById(R.id.buyerScrollView);
        layout = (LinearLayout) findViewById(R.id.buyaccout_layout);

        // Same banner sizing as the agent page: width / 16 * 7 with integer division first, e.g.
        // 720 / 16 = 45, times 7 = 315 pixels, applied to bgrea, userbackground and layout.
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
        // Runs once, after all views are bound; nothing refreshes the page on resume.
        uPdataui(userbasentity);
    }

    /**
     * basentity and its userBuyerPojo are dereferenced straight away, so both must be non-null on
     * entry. The remarks are set only when non-empty, which leaves the layout's own text in place
     * otherwise.
     */
    private void uPdataui(UserBaseiEntity basentity) {
        if (TextUtil.isValidate(basentity.userBuyerPojo.auditRemarks)) {
            auditRemarks.setText(basentity.userBuyerPojo.auditRemarks);
        }

        if (TextUtil.isValidate(basentity.userBuyerPojo.finishRemarks)) {
            finishRemarks.setText(basentity.userBuyerPojo.finishRemarks);
        }

        // The adapter holds this same list instance, which the item-click handler later indexes by
        // row position.
        siteBeans = basentity.userBuyerPojo.userBrokerList;
        JinduManagerListAdapter account = new JinduManagerListAdapter(siteBeans, this);
        recommendlv.setAdapter(account);
        account.notifyDataSetChanged();
        SetListViewHeigt.setListViewHigh(account, recommendlv);

        // Existing spans are kept, so the highlight from changeTextColor stays as well.
        // Offsets 56 to 58 colour characters 56 and 57 (end exclusive).
        // If the text is shorter than 58 characters, setSpan throws IndexOutOfBoundsException.
        SpannableStringBuilder hintBuilder = new SpannableStringBuilder(hint.getText());
        ForegroundColorSpan hintSpancolor = new ForegroundColorSpan(Color.rgb(0, 116, 228));
        hintBuilder.setSpan(hintSpancolor, 56, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setText(hintBuilder);//特殊文字设置蓝色
        if (basentity != null) {
            if (TextUtil.isValidate(basentity.complete)) {
                // 只取整数部分作为进度
                String ms;
                // Splitting on the escaped dot turns "75.5" into "75", so the bar shows 75 while
                // the label still reads "75.5%"; "80" is used as it is. A non-numeric value makes
                // parseInt throw NumberFormatException.
                if (basentity.complete.indexOf(".") != -1) {
                    ms = basentity.complete.split("\\.")[0];
                } else {
                    ms = basentity.complete;
                }
                int a = Integer.parseInt(ms);
                pb.setProgress(a);
                percentnum.setText(basentity.complete + "%");
            } else {
                // With no completion value, the bar resets to 0 and the label is cleared.
                pb.setProgress(0);
                percentnum.setText("");
            }


            if (TextUtil.isValidate(basentity.usernameZh)) {
                // With the privacy option "姓氏+称谓" (surname plus title), only the first character
                // of the Chinese name is shown; any other value, null included, shows the full
                // name.
                if (LMSharedPref.getPrivcyset().openShowNameEnums != null && LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")) {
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
            // Images load asynchronously; the background uses the buyer-specific option set from
            // ImageLoaderUtils.
            ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
            ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundBuyer());
            // Returns the ScrollView to the top once all content has been set.
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.edinfo).setOnClickListener(this);
        findViewById(R.id.btn_rightchange).setOnClickListener(this);
        findViewById(R.id.btn_right5).setOnClickListener(this);
        showMinePageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the user's own uid, which onPostExecute recognises in order to open the
                // buyer detail screen.
                getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));
            }
        });
        recommendlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Passes the selected broker's id from the same list the adapter shows; an id that
                // differs from the user's own uid leads to SearchResultBrokerDetailActivity.
                getSearchDetailData(userbasentity.userBuyerPojo.userBrokerList.get(position).id);
            }
        });
    }

    @Override
    protected void initView() {
        // Highlights characters 61 and 62 of the hint before the title bar is set up.
        changeTextColor();
        setActivityTitle("进度管理");
        setRightButtonShow(true);
        setLeftButtonShow(true);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyAccountManagerActivity.this, SetCenterActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Shared by the show-page button and the broker rows. The token and the user's own uid
     * identify the caller, and getUid names the user whose detail is wanted. Loading is shown
     * before the background call and dismissed on the UI thread before the result is used.
     */
    private void getSearchDetailData(final String getUid) {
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
                    // A result of "400" shows a dialog telling the user their profile is under 60%
                    // complete and should be finished on the progress page; no screen is opened in
                    // that case.
                    if (result.getData().getResult() != null && result.getData().getResult().equals("400")) {
                        ShowMyDialog("您的资料完成度未满60%，请前往“我的—进度管理”完善您的资料！");
                    } else {
                        Intent intent = new Intent();
                        // The user's own uid opens the buyer detail screen with key "hint"; any
                        // other uid opens the broker detail screen without that extra. Both
                        // receive the bean as brokerDetail.
                        if (getUid.equals(LMSharedPref.getAppInfo().getUid())) {
                            intent.setClass(BuyAccountManagerActivity.this, SearchResultBuyerDetailActivity.class);
                            intent.putExtra("key", "hint");
                        } else {
                        intent.setClass(BuyAccountManagerActivity.this, SearchResultBrokerDetailActivity.class);
                        }
                        intent.putExtra("brokerDetail", result);
                        startActivity(intent);
                    }

                } else {
                    // A null result is shown as a short server-error toast.
                    Toast.makeText(BuyAccountManagerActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Colours characters 61 and 62 of the current hint text blue (the end offset 63 is exclusive).
     * The text must be at least 63 characters long, or setSpan throws IndexOutOfBoundsException.
     * Spans already on the text are copied into the builder and kept.
     */
    private void changeTextColor() {
        SpannableStringBuilder hintBuilder = new SpannableStringBuilder(hint.getText());
        ForegroundColorSpan hintSpancolor = new ForegroundColorSpan(Color.rgb(0, 116, 228));
        hintBuilder.setSpan(hintSpancolor, 61, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setText(hintBuilder);//特殊文字设置蓝色
    }
}
