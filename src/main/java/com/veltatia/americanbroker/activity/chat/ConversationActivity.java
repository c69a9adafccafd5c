/*
 * Shows a RongIM chat screen with one target user, whose id comes from the launching URI, and adds
 * a sheet menu for reporting, clearing the conversation and following or unfollowing that user. On
 * setup, unless the target is the hard-coded service id, two background tasks run: one builds the
 * screen title from the user's names, the other reads their role-specific detail record to set the
 * follow label. The follow field carries that state between the detail fetch, the menu and the
 * follow and unfollow tasks, which change it only when the server confirms. As the library's
 * conversation behaviour listener, the activity also answers portrait taps by fetching that user's
 * detail and opening the matching detail screen.
 */
package com.veltatia.americanbroker.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBrokerDetailActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBuyerDetailActivity;
import com.veltatia.americanbroker.activity.search.SearchResultLoanDetailActivity;
import com.veltatia.americanbroker.activity.search.SearchResultSellerDetailActivity;
import com.veltatia.americanbroker.bean.GetCobberDataBean;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.SheetItem;
import com.veltatia.americanbroker.listener.OnSheetMyItemClickListner;
import com.veltatia.americanbroker.servers.LoginService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;
import com.veltatia.americanbroker.weight.IosDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class ConversationActivity extends BaseActivity implements
		OnSheetMyItemClickListner, RongIM.ConversationBehaviorListener {

	/**
	 * Id of the other party in the conversation; the detail, follow, unfollow and clear operations
	 * all act on it.
	 */
	private String mTargetId;
	private Conversation.ConversationType mConversationType;
	// Label of the follow menu entry; also reflects the current follow state
	private String follow="关注";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		// The id arrives as the targetId query parameter of the intent's data URI, so the activity
		// needs a launch intent that carries a data URI. findViewById reads this field, so it must
		// be set before that hook runs.
		mTargetId = intent.getData().getQueryParameter("targetId");
		setContentLayout(R.layout.conversation);
		// Registers this activity with the library so the portrait and message callbacks below
		// reach it.
		RongIM.setConversationBehaviorListener(this);

	}

	@Override
	protected void findViewById() {
		rightBtn.setVisibility(View.GONE);
		 // An empty id also takes this branch and is passed on to both fetches. Only the
		 // hard-coded id skips them, gets a fixed title and keeps the menu button hidden.
		 if (TextUtil.isEmpty(mTargetId)||!mTargetId.equals("KEFU145381852752333")) {
			 rightBtn4.setVisibility(View.VISIBLE);
			 getSearchDetailData(mTargetId);
			 getInfo(mTargetId);
		 }else{
			 setActivityTitle("住美国客服");
		 }

		rightBtn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IosDialog iosDialog = new IosDialog(ConversationActivity.this);
				ArrayList<SheetItem> listSheetItems = new ArrayList<SheetItem>();
				// The numbers given to the sheet items are the values onClickItem switches on.
				// Item 4 shows the current follow label, so its text also shows which action a tap
				// will take.
				listSheetItems.add(new SheetItem("举报",
						2));
				listSheetItems.add(new SheetItem("清除内容",
						3));
				listSheetItems.add(new SheetItem(follow,
						4));
				iosDialog.setTitle("请选择");
				iosDialog.setSheetItems(listSheetItems,
						ConversationActivity.this);
				iosDialog.show();
			}
		});
	}

	

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initView() {
		
	}
	/**
	 * Fetches the user's profile in the background and sets the title from it. The title is the
	 * English name plus a space, then the Chinese name: "Tom" and "汤姆" give "Tom 汤姆", and an
	 * English name alone leaves a trailing space.
	 */
	private void getInfo(final String userId) {

		new AsyncTask<String, Void, GetDetailUserBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected GetDetailUserBean doInBackground(String... params) {
				return LoginService.getInfo(userId);
			}

			@Override
			protected void onPostExecute(GetDetailUserBean result) {
				super.onPostExecute(result);
				dismissLoading();
				// The title is left unchanged when the result is null or fails
				// SystemUtils.validateData.
				if (null != result&& SystemUtils.validateData(result)) {
					String title="";
					if(!TextUtil.isEmpty(result.getData().getUsernameEn())){
						title+=result.getData().getUsernameEn()+" ";
					}
					if(!TextUtil.isEmpty(result.getData().getUsernameZh())){
						title+=result.getData().getUsernameZh();
					}
					setActivityTitle(title);
				}
			}

		}.execute();

	}

	
	@Override
	public void onClickItem(int which) {
		switch (which) {
			case 1:
				toast("1");
				break;
			case 2:
				// Item 2 starts an APP_PUBLIC_SERVICE conversation with the hard-coded id rather
				// than acting on mTargetId.
				RongIM.getInstance().startConversation(this, Conversation.ConversationType.APP_PUBLIC_SERVICE, "KEFU145381852752333","");
				break;
			case 3:
				// Item 3 deletes the stored messages of the PRIVATE conversation with mTargetId
				// and shows a toast once the callback reports success or failure. Nothing is
				// cleared unless both the RongIM instance and its client exist.
				if (RongIM.getInstance() != null
				&& RongIM.getInstance().getRongIMClient() != null) {
				RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.PRIVATE, mTargetId,
						new RongIMClient.ResultCallback<Boolean>() {
							@Override
							public void onSuccess(Boolean aBoolean) {
								Toast.makeText(ConversationActivity.this, getString(R.string.rc_setting_clear_msg_success), Toast.LENGTH_SHORT).show();
							}
				
							@Override
							public void onError(RongIMClient.ErrorCode e) {
								Toast.makeText(ConversationActivity.this, getString(R.string.rc_setting_clear_msg_fail), Toast.LENGTH_SHORT).show();
							}
						});
				// The draft text is cleared as well, with no callback, so no unsent text stays in
				// the input after the history is gone.
				RongIM.getInstance().getRongIMClient()
				.clearTextMessageDraft(Conversation.ConversationType.PRIVATE, mTargetId, null);
				}
				break;
			case 4:
				// The label decides the action: when it reads 不再关注 (the user is already followed),
				// the unfollow call runs; any other label runs the follow call.
				if(follow.equals("不再关注")){
					getNoCobberData();
				}else{
					getCobberData();
				}
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Asks the server to unfollow mTargetId, using the stored token and uid. Only a result whose
	 * isResult() is true resets the label to 关注. A false result leaves the label as it was and
	 * shows a failure toast, and a null result shows the 服务器异常 toast.
	 */
	private void getNoCobberData() {

		new AsyncTask<String, Void, GetCobberDataBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetCobberDataBean doInBackground(String... params) {
				return SearchService.getNoCobberData(LMSharedPref.getAppInfo()
						.getMineToken(), LMSharedPref.getAppInfo().getUid(),
						mTargetId);
			}

			@Override
			protected void onPostExecute(GetCobberDataBean result) {
				super.onPostExecute(result);
				if (null != result) {
					if (result.getData().isResult()) {
						follow="关注";
						Toast.makeText(ConversationActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ConversationActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ConversationActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();

	}
	/**
	 * Mirror of getNoCobberData: a confirmed follow sets the label to 不再关注, and any other outcome
	 * leaves it unchanged and shows a toast.
	 */
	private void getCobberData() {

		new AsyncTask<String, Void, GetCobberDataBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetCobberDataBean doInBackground(String... params) {
				return SearchService.getCobberData(LMSharedPref.getAppInfo()
						.getMineToken(), LMSharedPref.getAppInfo().getUid(),
						mTargetId);
			}

			@Override
			protected void onPostExecute(GetCobberDataBean result) {
				super.onPostExecute(result);
				if (null != result) {
					if (result.getData().isResult()) {
						follow="不再关注";
						Toast.makeText(ConversationActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ConversationActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ConversationActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();

	}
	/**
	 * Loads the target's detail record to set the follow label when the screen opens. This request
	 * runs alongside getInfo, and both show and dismiss the loading indicator.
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
				return SearchService.getSearchDetailData(LMSharedPref.getAppInfo()
						.getMineToken(), LMSharedPref.getAppInfo().getUid(),
						getUid);
			}

			@Override
			protected void onPostExecute(GetDetailUserBean result) {
				super.onPostExecute(result);
				dismissLoading();
				// The record holds a separate object for each role, so the role string picks which
				// object's cobber flag to read. After trimming, "1" means already followed, and
				// any other value means not followed. An unknown role, or a null result, data or
				// role, leaves the label at its default.
				if (null != result && null != result.getData() && null != result.getData().getAuthorityEnum()) {
					if(result.getData().getAuthorityEnum().equals("ROLE_BUYER")){
						if(result.getData().getUserBuyerPojo().getCobber().trim().equals("1")){
							follow="不再关注";
						}else{
							follow="关注";
						}
					}else if(result.getData().getAuthorityEnum().equals("ROLE_SELLER")){
						if(result.getData().getUserSellerPojo().getCobber().trim().equals("1")){
							follow="不再关注";
						}else{
							follow="关注";
						}
					}else if(result.getData().getAuthorityEnum().equals("ROLE_BROKER")){
						if(result.getData().getUserBrokerPojo().getCobber().trim().equals("1")){
							follow="不再关注";
						}else{
							follow="关注";
						}
					}else if(result.getData().getAuthorityEnum().equals("ROLE_CONSULTANT")){
						if(result.getData().getUserConsultantPojo().getCobber().trim().equals("1")){
							follow="不再关注";
						}else{
							follow="关注";
						}
					}
				}
			}

		}.execute();

	}

	/**
	 * Each of these callbacks returns false, which leaves the tap to the library's default
	 * handling.
	 */
	@Override
	public boolean onMessageClick(Context arg0, View arg1, Message arg2) {
		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context arg0, String arg1) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context arg0, View arg1, Message arg2) {
		return false;
	}

	@Override
	public boolean onUserPortraitClick(Context arg0,
			Conversation.ConversationType arg1, UserInfo userInfo) {
		// Portraits with user id "1" or the hard-coded id only show a toast. Every other portrait
		// opens that user's detail screen through getSearch.
		if(userInfo.getUserId().equals("1")||userInfo.getUserId().equals("KEFU145381852752333")){
			toast("我就是机器人小智");
		}else{
			getSearch(userInfo.getUserId());
		}
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context arg0,
			Conversation.ConversationType arg1, UserInfo arg2) {
		return false;
	}
	/**
	 * Fetches the tapped user's detail and sends the user to the matching screen.
	 */
	private void getSearch(final String getUid) {

		new AsyncTask<String, Void, GetDetailUserBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected GetDetailUserBean doInBackground(String... params) {
				return SearchService.getSearchDetailData(LMSharedPref.getAppInfo()
						.getMineToken(), LMSharedPref.getAppInfo().getUid(),
						getUid);
			}

			@Override
			protected void onPostExecute(GetDetailUserBean result) {
				super.onPostExecute(result);
				dismissLoading();
				if (null != result) {
					// A "400" result code blocks the detail screen, and the message shown depends
					// on the viewer's own stored role. Buyers and sellers are told their profile
					// is under 60% complete; every other role is told the account is not yet
					// activated.
					if(result.getData().getResult()!=null&&result.getData().getResult().equals("400")){
						if(LMSharedPref.getAppInfo().getAuthorityEnum().equals("ROLE_BUYER")||
								LMSharedPref.getAppInfo().getAuthorityEnum().equals("ROLE_SELLER")){
							ShowMyDialog("您的资料完成度未满60%，请前往“我的—进度管理”完善您的资料！");
						}else{
							ShowMyDialog("您的账户尚未激活，请前往“我的-进度管理”填写您的完整资料，我们将尽快审核并激活您的账户");
						}
					}else{
						// For the four known roles, the matching detail activity starts with the
						// whole result in the brokerDetail extra. Consultants open the loan detail
						// screen, and any other role opens nothing.
						Intent intent = new Intent();
						if(result.getData().getAuthorityEnum().equals("ROLE_BUYER")){
							intent.setClass(ConversationActivity.this, SearchResultBuyerDetailActivity.class);
							intent.putExtra("brokerDetail", result);
							startActivity(intent);
						}else if(result.getData().getAuthorityEnum().equals("ROLE_SELLER")){
							intent.setClass(ConversationActivity.this, SearchResultSellerDetailActivity.class);
							intent.putExtra("brokerDetail", result);
							startActivity(intent);
						}else if(result.getData().getAuthorityEnum().equals("ROLE_BROKER")){
							intent.setClass(ConversationActivity.this, SearchResultBrokerDetailActivity.class);
							intent.putExtra("brokerDetail", result);
							startActivity(intent);
						}else if(result.getData().getAuthorityEnum().equals("ROLE_CONSULTANT")){
							intent.setClass(ConversationActivity.this, SearchResultLoanDetailActivity.class);
							intent.putExtra("brokerDetail", result);
							startActivity(intent);
						}
					}
					
				}
			}

		}.execute();

	}

}
