/*
 * Builds the broker's progress-management screen from the cached user profile in LMSharedPref.
 * findViewById sizes the header to a 16:7 ratio and fills it through uPdataui. That covers names,
 * completion percentage, account and audit status, certificate upload flags and the list of linked
 * buyers. The button and list clicks call getSearchDetailData, which fetches a profile on a
 * background thread. It then opens either the broker's own detail page or a buyer's detail page.
 */
package com.veltatia.americanbroker.activity.mine.agent;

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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.SetCenterActivity;
import com.veltatia.americanbroker.activity.mine.SetListViewHeigt;
import com.veltatia.americanbroker.activity.mine.UpHouseResouceActivity;
import com.veltatia.americanbroker.activity.search.SearchBrokerAndLoanConsultantActivity;
import com.veltatia.americanbroker.activity.search.SearchBuyAndSaleActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBuyerDetailActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBrokerDetailActivity;
import com.veltatia.americanbroker.adapter.JinduManagerListAdapter_ForBuyer;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

public class AgentAccManagerActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView Housing_resources_num, qualificationcer, percentnum,
			notifacation, workposition, hornrposition, loanposition, accstaus,
			systemstaus;
	private ImageView userbackground;
	private LinearLayout layout;
	private ListView recommended;
	private TextView chName;
	private TextView engName;
	private TextView nickName;
	private ImageView headImage;
	private UserBaseiEntity userbasentity;
	private RelativeLayout bgrea;
	Button showMinePageBtn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.agentaccmanger_layout);
	}

	@Override
	protected void findViewById() {

		// The label fields do not line up with the view ids by name. hornrposition reads brokercer
		// and loanposition reads hornorcer, and uPdataui fills them by those field names.
		Housing_resources_num = (TextView) findViewById(R.id.Housing_resources_num);// 房源数目
		qualificationcer = (TextView) findViewById(R.id.qualificationcer);// 执照
		percentnum = (TextView) findViewById(R.id.percentnum);// 百分比
		notifacation = (TextView) findViewById(R.id.notifacation);// 尊敬的租美国是否激活
		workposition = (TextView) findViewById(R.id.workposition);// 联系方式
		hornrposition = (TextView) findViewById(R.id.brokercer);// 经纪人
		loanposition = (TextView) findViewById(R.id.hornorcer);
		accstaus = (TextView) findViewById(R.id.accstaus);// 账号状态
		systemstaus = (TextView) findViewById(R.id.systemstaus);// 系统审核状态
		recommended = (ListView) findViewById(R.id.recommended_lv_agent);// 购买要求
		recommended.setDivider(new ColorDrawable(getResources().getColor(R.color.alllincolor))); // 分隔线 
		recommended.setDividerHeight(1);
		pb = (ProgressBar) findViewById(R.id.pb);
		// Read once here; uPdataui and the list click listener both use this same snapshot.
		userbasentity = LMSharedPref.getUserBasicinfo();
		userbackground = (ImageView) findViewById(R.id.userbackground);
		chName = (TextView) findViewById(R.id.chinese_name_tv);
		engName = (TextView) findViewById(R.id.english_name_tv);
		nickName = (TextView) findViewById(R.id.call_tv);
		headImage = (ImageView) findViewById(R.id.headimage);
        showMinePageBtn=(Button)findViewById(R.id.show_mine_page_btn);
		layout = (LinearLayout) findViewById(R.id.bglin);
		bgrea = (RelativeLayout) findViewById(R.id.bgrea);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		ViewGroup.LayoutParams bgreaparams = bgrea
				.getLayoutParams();
		// Integer math gives a 16:7 header. For example, widthPixels 1080 gives 1080/16=67, then
		// 67*7=469, because the 67.5 is truncated first. All three header views get the same
		// height.
		bgreaparams.height = dm.widthPixels / 16 * 7;
		bgrea.setLayoutParams(bgreaparams);
		ViewGroup.LayoutParams bglinparams = userbackground
				.getLayoutParams();
		bglinparams.height = dm.widthPixels / 16 * 7;
		userbackground.setLayoutParams(bglinparams);
		ViewGroup.LayoutParams llParams1 = layout
				.getLayoutParams();
		llParams1.height = dm.widthPixels / 16 * 7;
		layout.setLayoutParams(llParams1);
		// Needs every view above assigned first, including pb.
		uPdataui(userbasentity);
	}

	private ProgressBar pb;

	private void uPdataui(UserBaseiEntity userbasentity) {// 解析个人信息
		// The adapter is only attached when userBrokerPojo exists, so list rows, and clicks on
		// them, only exist in that case. setListViewHigh runs after setAdapter because it measures
		// the adapter's rows.
		if (userbasentity != null && userbasentity.userBrokerPojo != null) {
			JinduManagerListAdapter_ForBuyer adapter = new JinduManagerListAdapter_ForBuyer(userbasentity.userBrokerPojo.userBuyerList,
					AgentAccManagerActivity.this);
			recommended.setAdapter(adapter);
			SetListViewHeigt.setListViewHigh(adapter, recommended);
			adapter.notifyDataSetChanged();
		}
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(0,
				116, 228));
		SpannableStringBuilder builder = new SpannableStringBuilder(
				notifacation.getText().toString());
		// Colours characters 22 and 23 of the layout-supplied notice. The text must be at least 24
		// characters long, or setSpan rejects the range.
		builder.setSpan(colorSpan, 22, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 有颜色的字体

		notifacation.setText(builder);
		if (userbasentity != null) {
			String progress = "";
			// Only the integer part feeds the progress bar. For example, complete "85.5" splits to
			// "85" for setProgress(85), while the label shows "85.5%". A non-numeric value makes
			// Integer.parseInt throw.
			if (TextUtil.isValidate(userbasentity.complete)) {
				if(userbasentity.complete.indexOf(".")!=-1){
					progress=userbasentity.complete.split("\\.")[0];
				}else{
					progress=userbasentity.complete;
				}
				int num = Integer.parseInt(progress);
				pb.setProgress(num);// 进度
				percentnum.setText((String) (userbasentity.complete + "%"));
			} else {
				pb.setProgress(0);// 进度
				percentnum.setText("");
			}
	
			if (TextUtil.isValidate(userbasentity.usernameZh)) {
				// When the privacy option equals the surname-plus-appellation value, only the
				// first character of the Chinese name is shown. Otherwise the full name is shown.
				// In every branch the appellation fills nickName, or the field is cleared.
				if (LMSharedPref.getPrivcyset().openShowNameEnums!=null&&LMSharedPref.getPrivcyset().openShowNameEnums
						.equals("姓氏+称谓")) {
					
					chName.setText(userbasentity.usernameZh.substring(0, 1));
					if (TextUtil.isValidate(userbasentity.appellation)) {
						nickName.setText(userbasentity.appellation);
					} else {
						nickName.setText("");
					}

				} else {

					chName.setText(userbasentity.usernameZh);
					if (TextUtil.isValidate(userbasentity.appellation)) {
						nickName.setText(userbasentity.appellation);
					} else {
						nickName.setText("");
					}

				}
			} else {
				chName.setText("");
				if (TextUtil.isValidate(userbasentity.appellation)) {
					nickName.setText(userbasentity.appellation);
				} else {
					nickName.setText("");
				}
			}
		
			if (TextUtil.isValidate(userbasentity.usernameEn)) {
				engName.setText(userbasentity.usernameEn);
			} else {
				engName.setText("");
			}
			// Only "FREEZE" maps to the not-activated label and any other non-empty value counts
			// as activated. An empty value also shows not-activated.
			if (TextUtil.isValidate(userbasentity.userStatusEnum)) {
				if (userbasentity.userStatusEnum.equals("FREEZE")) {
					accstaus.setText("未激活");
				} else {
					accstaus.setText("已激活");
				}
			} else {
				accstaus.setText("未激活");
			}
			// The four known audit values each get their own label. An unknown non-empty value
			// leaves the text unchanged, and an empty one shows the in-review label.
			if (TextUtil.isValidate(userbasentity.auditStatusEnum)) {
				if (userbasentity.auditStatusEnum.equals("NONE_AUDIT")) {
					systemstaus.setText("未审核");
				} else if (userbasentity.auditStatusEnum.equals("ING_AUDIT")) {
					systemstaus.setText("审核中");
				} else if (userbasentity.auditStatusEnum.equals("HAS_AUDIT")) {
					systemstaus.setText("已审核");
				} else if (userbasentity.auditStatusEnum.equals("FAIL_AUDIT")) {
					systemstaus.setText("审核失败");
				}
			} else {
				systemstaus.setText("审核中");
			}
			ImageLoader.getInstance().displayImage(userbasentity.avatar,
					headImage,ImageLoaderUtils.getHeadOptions());
			ImageLoader.getInstance().displayImage(userbasentity.background,
					userbackground,ImageLoaderUtils.getBackgroundjingjiren());
			// 经济人
			if(userbasentity.userBrokerPojo!=null){
				UserBaseiEntity.UserAgent userAgent=userbasentity.userBrokerPojo;
				// The listing count is shown as the server sent it, and is cleared when empty.
				if(TextUtil.isValidate(userAgent.count)){
					Housing_resources_num.setText(userAgent.count);
				}else{
					Housing_resources_num.setText("");
				}
				// Each certificate row shows uploaded or not uploaded, depending on whether its
				// list is non-empty. gloryList sets loanposition, jointList sets qualificationcer
				// and moneyList sets hornrposition.
				if(TextUtil.isValidate(userAgent.gloryList)){
					loanposition.setText("已上传");
				}else{
					loanposition.setText("未上传");
				}
				if(TextUtil.isValidate(userAgent.jointList)){
					qualificationcer.setText("已上传");
				}else{
					qualificationcer.setText("未上传");
				}
				if(TextUtil.isValidate(userAgent.moneyList)){
					hornrposition.setText("已上传");
				}else{
					hornrposition.setText("未上传");
				}		
			}
		}
	}

	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
		// The edit-info and upload-certification entries both open AgentoneinfoActivity.
		case R.id.edinfo:
			startActivity(new Intent(getApplicationContext(),
					AgentoneinfoActivity.class));
			break;
		case R.id.up_certification:
			startActivity(new Intent(getApplicationContext(),
					AgentoneinfoActivity.class));
			break;
		case R.id.btn_right4_broker:
			startActivity(new Intent(getApplicationContext(),
					UpHouseResouceActivity.class));
			break;
		case R.id.btn_right5:
			// Buyers and sellers get the buy/sell search screen; every other role gets the broker
			// and loan-consultant search screen.
			String typeId = LMSharedPref.getAppInfo().getAuthorityEnum();
			if (typeId.equals("ROLE_BUYER") || typeId.equals("ROLE_SELLER")) {// 购房者或者售房者

				Intent intent = new Intent(getApplicationContext(),
						SearchBuyAndSaleActivity.class);
				startActivity(intent);

			} else {// 非购房者或售房者
				Intent intent = new Intent(getApplicationContext(),
						SearchBrokerAndLoanConsultantActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void initListener() {
		findViewById(R.id.edinfo).setOnClickListener(this);
		findViewById(R.id.up_certification).setOnClickListener(this);
		findViewById(R.id.btn_right4_broker).setOnClickListener(this);
		findViewById(R.id.btn_right5).setOnClickListener(this);
        showMinePageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the signed-in user's own detail, so onPostExecute takes the
                // broker-detail branch.
                getSearchDetailData(String.valueOf(LMSharedPref.getAppInfo().getUid()));
            }
        });

		recommended.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Indexes into the same userBuyerList the adapter was built from, so position
				// matches the tapped row.
				getSearchDetailData(userbasentity.userBrokerPojo.userBuyerList.get(position).id);
			}
		});
	}

	@Override
	protected void initView() {
		setActivityTitle("进度管理");
		setRightButtonShow(true);
		setLeftButtonShow(true);	
		// The right title button opens the settings center.
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AgentAccManagerActivity.this,
						SetCenterActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Loading is shown in onPreExecute and dismissed in onPostExecute. The network call runs in
	 * doInBackground with the stored token, the caller's uid and the target uid.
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
				return SearchService.getSearchDetailData(LMSharedPref
						.getAppInfo().getMineToken(), LMSharedPref
						.getAppInfo().getUid(), getUid);
			}

			@Override
			protected void onPostExecute(GetDetailUserBean result) {
				super.onPostExecute(result);
				dismissLoading();
				if (result != null) {
					// A result code of "400" means the account is not yet activated, so a dialog
					// replaces navigation.
					if(result.getData().getResult()!=null && result.getData().getResult().equals("400")){
						ShowMyDialog("您的账户尚未激活，请前往“我的-进度管理”填写您的完整资料，我们将尽快审核并激活您的账户");
					}else{
						Intent intent = new Intent();
						intent.putExtra("brokerDetail", result);
						// If the requested uid matches the stored uid, the broker detail page
						// opens with key "hint". Otherwise the buyer detail page opens. Both
						// receive the result as "brokerDetail".
						if (getUid.equals(LMSharedPref.getAppInfo().getUid())) {
							intent.setClass(AgentAccManagerActivity.this, SearchResultBrokerDetailActivity.class);
							intent.putExtra("key", "hint");
						} else {
						intent.setClass(AgentAccManagerActivity.this,
								SearchResultBuyerDetailActivity.class);
						}
						startActivity(intent);
					}
				} else {
					// A null result is reported as a server error; duration 0 is
					// Toast.LENGTH_SHORT.
					Toast.makeText(AgentAccManagerActivity.this, "服务器异常", 0)
							.show();
				}
			}

		}.execute();
	}
}
