/*
 * Runs a loan consultant's progress-management screen, which shows profile completion, account and
 * review status, and upload states for certificates, plus a list of the consultant's buyers.
 * Unlike the buyer page, findViewById() binds and sizes the header views and then applies the
 * cached profile from LMSharedPref once, through uPdataui. Buttons open the profile editor, the
 * certificate and note pages, or a role-dependent search. Both the show-my-page button and a tap
 * on a listed buyer go through getSearchDetailData. That method fetches a detail record in the
 * background and chooses the screen to open from the server's result code and whose id was
 * requested.
 */
package com.veltatia.americanbroker.activity.mine.loan;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.BrokerQualificationCertificateActivity;
import com.veltatia.americanbroker.activity.mine.OtherNoteActivity;
import com.veltatia.americanbroker.activity.mine.SetCenterActivity;
import com.veltatia.americanbroker.activity.mine.SetListViewHeigt;
import com.veltatia.americanbroker.activity.search.SearchBrokerAndLoanConsultantActivity;
import com.veltatia.americanbroker.activity.search.SearchBuyAndSaleActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBuyerDetailActivity;
import com.veltatia.americanbroker.activity.search.SearchResultLoanDetailActivity;
import com.veltatia.americanbroker.adapter.JinduManagerListAdapter_ForBuyer;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

/*
 * 贷款顾问 进度管理
 */
public class LoanAccountManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lists the buyers attached to this consultant's profile. Its item positions index
     * userConsultantPojo.userBuyerList.
     */
    private ListView recommended;
    private ProgressBar pb;
    private TextView percentnum, workposition, hornrposition, loanposition, accstaus, systemstaus, notifacation;
    private UserBaseiEntity userbasentity;
    private TextView chName, engName, nickName;
    private ImageView headImage;
    private LinearLayout layout;
    Button showMinePageBtn;
    private RelativeLayout bgrea;
    private ImageView userbackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.loanaccountmanaget_layout);

    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered in initListener(). Any other id falls through to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.edinfo:
                startActivity(new Intent(LoanAccountManagerActivity.this, LoanOnselfInfoActivity.class));
                break;
            case R.id.upcertiposition:
                // The "usertype" extra set to "loan" opens the qualification-certificate page for
                // a loan consultant.
                startActivity(new Intent(LoanAccountManagerActivity.this, BrokerQualificationCertificateActivity.class).putExtra("usertype", "loan"));
                break;
            case R.id.upcertimoney:
                // OtherNoteActivity is opened with "key" set to "plan".
                startActivity(new Intent(LoanAccountManagerActivity.this, OtherNoteActivity.class).putExtra("key", "plan"));
                break;
            case R.id.btn_right5://搜索按钮
                // Buyers and sellers get the buyer/seller search, and every other role gets the
                // broker and loan-consultant search.
                String typeId = LMSharedPref.getAppInfo().getAuthorityEnum();
                if (typeId.equals("ROLE_BUYER") || typeId.equals("ROLE_SELLER")) {
                    Intent intent = new Intent(getApplicationContext(), SearchBuyAndSaleActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), SearchBrokerAndLoanConsultantActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void findViewById() {
        percentnum = (TextView) findViewById(R.id.percentnum);// 进度条数值
        workposition = (TextView) findViewById(R.id.workposition);//上传工作证明
        hornrposition = (TextView) findViewById(R.id.hornrposition);//上传置业顾问聘用信
        loanposition = (TextView) findViewById(R.id.loanposition);//上传贷款顾问合格证书
        accstaus = (TextView) findViewById(R.id.accstaus);
        systemstaus = (TextView) findViewById(R.id.systemstaus);
        notifacation = (TextView) findViewById(R.id.notifacation);
        pb = (ProgressBar) findViewById(R.id.pb);
        userbasentity = LMSharedPref.getUserBasicinfo();
        userbackground = (ImageView) findViewById(R.id.userbackground);
        chName = (TextView) findViewById(R.id.chinese_name_tv);
        engName = (TextView) findViewById(R.id.english_name_tv);
        nickName = (TextView) findViewById(R.id.call_tv);
        headImage = (ImageView) findViewById(R.id.headimage);
        recommended = (ListView) findViewById(R.id.recommended_lv);
        // Draws a 1 px divider in the shared line colour between the buyer rows.
        recommended.setDivider(new ColorDrawable(getResources().getColor(R.color.alllincolor))); // 设置颜色
        recommended.setDividerHeight(1); // 设置高度

        showMinePageBtn = (Button) findViewById(R.id.show_mine_page_btn);
        layout = (LinearLayout) findViewById(R.id.bglin);
        bgrea = (RelativeLayout) findViewById(R.id.bgrea);
        //设置背景的高度为屏幕宽度的7/16
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams layoutParams2 = bgrea.getLayoutParams();
        // Same 7/16 rule as the other header code, with the division done first. A 720 px wide
        // screen gives 720/16 = 45, then 45*7 = 315 px.
        layoutParams2.height = (dm.widthPixels / 16) * 7;
        bgrea.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParamsgr = userbackground.getLayoutParams();
        layoutParamsgr.height = (dm.widthPixels / 16) * 7;
        userbackground.setLayoutParams(layoutParamsgr);

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = (dm.widthPixels / 16) * 7;
        layout.setLayoutParams(layoutParams);
        // The profile is applied once, here, after every view it touches is bound. Nothing else in
        // this class calls uPdataui, so the screen keeps this snapshot while the activity lives.
        uPdataui(userbasentity);
    }

    /**
     * Fills the buyer list, the progress bar and percentage, the names, the account and review
     * status, the images and the upload labels from the entity. The list is set up before the null
     * check because it has its own guard. Everything after the early return assumes a non-null
     * entity.
     */
    private void uPdataui(UserBaseiEntity basentity) {
        if (basentity != null && basentity.userConsultantPojo != null) {
            // The adapter is only installed when userConsultantPojo is non-null. The item-click
            // handler depends on this.
            JinduManagerListAdapter_ForBuyer account = new JinduManagerListAdapter_ForBuyer(basentity.userConsultantPojo.userBuyerList, LoanAccountManagerActivity.this);
            recommended.setAdapter(account);
            account.notifyDataSetChanged();
            SetListViewHeigt.setListViewHigh(account, recommended);
        }
        if (null == basentity) {
            return;
        }
        ;
        if (TextUtil.isValidate(basentity.complete)) {
            String ms = "";
            // The progress bar needs an int, so any fraction is dropped. For example, "87.5"
            // splits to "87" and gives progress 87, while "100" is parsed as is. The label keeps
            // the original string, so it reads "87.5%".
            if (basentity.complete.indexOf(".") != -1) {
                // The dot is escaped because split takes a regular expression, in which a bare "."
                // matches any character.
                ms = basentity.complete.split("\\.")[0];
            } else {
                ms = basentity.complete;
            }
            int a = Integer.parseInt(ms);
            pb.setProgress(a);
            percentnum.setText(basentity.complete + "" + "%");
        } else {
            pb.setProgress(0);
            percentnum.setText("");
        }

        if (TextUtil.isValidate(basentity.usernameZh)) {
            // Same name rule as the buyer page: "姓氏+称谓" (surname plus form of address) shows only
            // the first character of the Chinese name.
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
            engName.setText(basentity.usernameEn);
        } else {
            engName.setText("");
        }
        // Only "FREEZE" reads as "未激活" (not activated), and any other value reads as activated. A
        // missing status also shows as not activated.
        if (TextUtil.isValidate(basentity.userStatusEnum)) {
            if (basentity.userStatusEnum.equals("FREEZE")) {
                accstaus.setText("未激活");
            } else {
                accstaus.setText("已激活");
            }
        } else {
            accstaus.setText("未激活");
        }
        // Maps the four known review states to 未审核 (not reviewed), 审核中 (under review), 已审核
        // (reviewed) and 审核失败 (review failed). An unknown value leaves the label's previous text,
        // and a missing one shows "under review".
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
        ImageLoader.getInstance().displayImage(basentity.avatar, headImage, ImageLoaderUtils.getHeadOptions());
        ImageLoader.getInstance().displayImage(basentity.background, userbackground, ImageLoaderUtils.getBackgroundDaikuan());
        // With no consultant data, both labels read "未上传" (not uploaded). With consultant data,
        // only the loan-certificate label is updated, from whether loanList is valid, and
        // workposition keeps its layout text.
        if (basentity.userConsultantPojo == null) {
            workposition.setText("未上传");
            loanposition.setText("未上传");
        } else {
            UserBaseiEntity.Consultant userCons = basentity.userConsultantPojo;
            if (TextUtil.isValidate(userCons.loanList)) {
                loanposition.setText("已上传");
            } else {
                loanposition.setText("未上传");
            }
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.edinfo).setOnClickListener(this);
        findViewById(R.id.upcertiposition).setOnClickListener(this);
        findViewById(R.id.upcertimoney).setOnClickListener(this);
        findViewById(R.id.btn_right5).setOnClickListener(this);

        showMinePageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));
            }
        });

        // Opens the tapped buyer's detail record. The position maps straight into userBuyerList
        // because that list backs the adapter.
        recommended.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // userConsultantPojo cannot be null here, because the list only has rows when
                // uPdataui installed the adapter from it.
                getSearchDetailData(userbasentity.userConsultantPojo.userBuyerList.get(position).id);
            }
        });
    }

    @Override
    protected void initView() {
        setImageBackShow(true);
        setActivityTitle("进度管理");
        setRightButtonShow(true);
        setLeftButtonShow(true);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoanAccountManagerActivity.this, SetCenterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * getUid is final because the anonymous AsyncTask reads it both in doInBackground and in
     * onPostExecute.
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
                // The id comes from the captured argument rather than params, since execute() is
                // called without arguments.
                return SearchService.getSearchDetailData(LMSharedPref.getAppInfo().getMineToken(), LMSharedPref.getAppInfo().getUid(), getUid);
            }

            @Override
            protected void onPostExecute(GetDetailUserBean result) {
                super.onPostExecute(result);
                dismissLoading();
                if (null != result) {
                    // A result code of "400" shows a dialog instead of opening a page. The dialog
                    // says the account is not yet activated and asks the user to complete their
                    // profile under "我的-进度管理" (Mine - progress management).
                    if (result.getData().getResult() != null && result.getData().getResult().equals("400")) {
                        ShowMyDialog("您的账户尚未激活，请前往“我的-进度管理”填写您的完整资料，我们将尽快审核并激活您的账户");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("brokerDetail", result);
                        // When the requested id equals the value of the signed-in uid, the
                        // consultant's own loan-detail page opens with "key" set to "hint". Any
                        // other id, such as a tapped buyer's, opens the buyer detail page without
                        // that extra.
                        if (getUid.equals(LMSharedPref.getAppInfo().getUid())) {
                            intent.setClass(LoanAccountManagerActivity.this, SearchResultLoanDetailActivity.class);
                            intent.putExtra("key", "hint");
                        } else {
                        intent.setClass(LoanAccountManagerActivity.this, SearchResultBuyerDetailActivity.class);
                        }
                        startActivity(intent);
                    }
                } else {
                    // A null result shows the "服务器异常" (server error) toast, and the loading
                    // indicator has already been dismissed above.
                    Toast.makeText(LoanAccountManagerActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

}
