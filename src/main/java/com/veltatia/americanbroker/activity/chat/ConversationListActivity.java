/*
 * Shows the chat tab for a logged-in user: a system-message row, a customer-service row, an
 * embedded RongIM conversation list and a message-lock toggle. Startup is a chain of background
 * tasks, each started from the previous task's onPostExecute: the customer-service id, then this
 * user's own lock state, then the latest system message, and only then the list fragment's URI,
 * after which the loading view is dismissed. The activity also serves as RongIM's user-info
 * provider, filling a local store from the server when a user is missing. It also intercepts
 * conversation clicks so that the other user's lock is checked before a private chat opens.
 */
package com.veltatia.americanbroker.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sea_monster.network.AbstractHttpRequest;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.login.LoginAndRegisterActivity;
import com.veltatia.americanbroker.activity.mine.AddressBookActivity;
import com.veltatia.americanbroker.bean.FirstSystemMessegeBean;
import com.veltatia.americanbroker.bean.GetCobberDataBean;
import com.veltatia.americanbroker.bean.GetCobberMessageBean;
import com.veltatia.americanbroker.bean.GetCustomerBean;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.SystemMessegeListBean;
import com.veltatia.americanbroker.bean.User;
import com.veltatia.americanbroker.common.DemoContext;
import com.veltatia.americanbroker.dao.DBManager;
import com.veltatia.americanbroker.dao.UserInfos;
import com.veltatia.americanbroker.dao.UserInfosDao;
import com.veltatia.americanbroker.servers.LoginService;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Registered with RongIM in onCreate as user-info provider, list behaviour listener and
 * unread-count listener; onDestroy clears each of these registrations.
 */
public class ConversationListActivity extends BaseActivity implements
		View.OnClickListener, RongIM.UserInfoProvider, RongIM.ConversationListBehaviorListener,
		RongIM.OnReceiveUnreadCountChangedListener, RongIMClient.OnReceiveMessageListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.conversation_list);
		showLoading();
		// A null or empty stored token means nobody is logged in, so the user is sent to the login
		// screen and this activity finishes; the listener registration below still runs on that
		// path, and onDestroy undoes it.
		if (null != LMSharedPref.getAppInfo().getMineToken()
				&& !LMSharedPref.getAppInfo().getMineToken().equals("")) {
			getCustomerInfo();
		} else {
			Intent intent = new Intent(ConversationListActivity.this,
					LoginAndRegisterActivity.class);
			startActivity(intent);
			finish();
		}

		RongIM.setUserInfoProvider(ConversationListActivity.this, true); // 设置用户信息提供者
		RongIM.setConversationListBehaviorListener(this);
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().setOnReceiveUnreadCountChangedListener(this);

			// Registered a second time, scoped to private conversations, in addition to the
			// general registration just above.
			RongIM.getInstance().setOnReceiveUnreadCountChangedListener(this,
					Conversation.ConversationType.PRIVATE);
		}

	}

	@Override
	protected void onDestroy() {
		// Clearing every registration with null stops RongIM from calling back into, or holding on
		// to, an activity that is being destroyed.
		RongIM.setUserInfoProvider(null, true);
		RongIM.setConversationListBehaviorListener(null);
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().setOnReceiveUnreadCountChangedListener(null);
			RongIM.getInstance().setOnReceiveUnreadCountChangedListener(null,
					Conversation.ConversationType.PRIVATE);
		}
		super.onDestroy();
	}

	private RelativeLayout systemItemLayout, customerItemLayout;
	private Button registerBtn, loginBtn;
	private TextView system_content;

	@Override
	protected void findViewById() {
		systemItemLayout = (RelativeLayout) findViewById(R.id.system_item_layout);
		customerItemLayout = (RelativeLayout) findViewById(R.id.customer_item_layout);
		system_content = (TextView) findViewById(R.id.system_content);
	}

	@Override
	protected void initListener() {
		messegelayout.setVisibility(View.VISIBLE);

		// The button and the layout around it both toggle the message lock through the same
		// request; the showLoading here is paired with the dismissLoading in getMessageLock's
		// onPostExecute.
		messageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showLoading();
				getMessageLock();

			}
		});

		messegelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showLoading();
				getMessageLock();

			}
		});

		mImageback.setVisibility(View.GONE);

		rightBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ConversationListActivity.this,
						AddressBookActivity.class);
				startActivity(intent);
			}
		});
		systemItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is fetched first, and SystemMessege opens only if the response parses
				// with code 200.
				showLoading();
				getSystemMessegeList();
			}
		});

		customerItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a public-service conversation with a fixed target id directly, without the
				// lock check that onConversationClick applies to private chats.
				RongIM.getInstance().startConversation(
						ConversationListActivity.this,
						Conversation.ConversationType.APP_PUBLIC_SERVICE,
						"KEFU145381852752333", "");

			}
		});
	}

	@Override
	protected void initView() {
		rightBtn.setVisibility(View.GONE);
		rightBtn3.setVisibility(View.VISIBLE);
		rightBtn3.setBackgroundResource(R.drawable.ic_address_book);
		mImageback.setEnabled(false);
		setActivityTitle("聊天");
	}

	@Override
	public void onClick(View arg0) {
	}

	private void enterFragment() {

		// Called only from getFirstSystemMessege, so the fragment receives its URI only after the
		// whole startup chain has finished.
		ConversationListFragment mConversationListFragment = (ConversationListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.conversationlist);
		// The URI carries, for each conversation type, whether its conversations are aggregated;
		// group chats are set to true and so appear merged, while private, discussion and system
		// conversations are listed one by one.
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
				.buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(
						Conversation.ConversationType.PRIVATE.getName(),
						"false")// 设置私聊会话非聚合显示
				.appendQueryParameter(
						Conversation.ConversationType.GROUP.getName(), "true")// 设置群组会话聚合显示
				.appendQueryParameter(
						Conversation.ConversationType.DISCUSSION.getName(),
						"false")// 设置讨论组会话非聚合显示
				.appendQueryParameter(
						Conversation.ConversationType.SYSTEM.getName(), "false")// 设置系统会话非聚合显示
				.build();
		mConversationListFragment.setUri(uri);
	}

	private AbstractHttpRequest<User> getUserInfoByUserIdHttpRequest;
	private UserInfosDao mUserInfosDao;
	private boolean messagelock;

	/**
	 * Called by RongIM for each user it needs to display. A miss in the local UserInfos table
	 * starts getInfo in the background, and the value returned now is whatever DemoContext holds
	 * at this moment. Once getInfo finishes, it stores the user and calls refreshUserInfoCache so
	 * the name and avatar can appear.
	 */
	@Override
	public UserInfo getUserInfo(final String userId) {
		mUserInfosDao = DBManager.getInstance(this).getDaoSession()
				.getUserInfosDao();
		UserInfo userinfo = null;
		if (userId == null) {
			return null;
		}
		UserInfos me = mUserInfosDao.queryBuilder()
				.where(UserInfosDao.Properties.Userid.eq(userId)).unique();
		if (me == null) {

			getInfo(userId);
		}
		// A private conversation with the customer-service id fetched at startup is removed each
		// time its info is requested; customerId stays null until getCustomerInfo returns, and
		// until then equals never matches.
		if (userId.equals(customerId)) {
			RongIM.getInstance()
					.getRongIMClient()
					.removeConversation(
							Conversation.ConversationType.PRIVATE,
							ConversationListActivity.this.customerId);// 清除单个用户
		}
		userinfo = DemoContext.getInstance().getUserInfoById(userId);

		return userinfo;
	}

	private String customerId;

	/**
	 * First link of the startup chain; its result fills customerId.
	 */
	private void getCustomerInfo() {
		new AsyncTask<String, Void, GetCustomerBean>() {

			@Override
			protected void onPreExecute() {
				showLoading();
				super.onPreExecute();
			}

			@Override
			protected GetCustomerBean doInBackground(String... arg0) {
				GetCustomerBean s = LoginService.getCustomerInfo();
				return s;
			}

			@Override
			protected void onPostExecute(GetCustomerBean s) {
				super.onPostExecute(s);
				// getIsOpenLock runs before the null check, so the chain continues, and loading is
				// eventually dismissed, even when the customer lookup fails.
				getIsOpenLock();

				if (s != null) {
					customerId = s.getData().getResult().getId();
				} else {
					toast("服务端师兄正在维护！");

				}

			}

		}.execute();
	}

	private void getFirstSystemMessege() {
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... arg0) {
				String s = MyInfoService.getFirstSystemMessege();
				return s;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				// enterFragment and dismissLoading run whatever the response is, so a failed fetch
				// still shows the list and hides the loading view; the preview text is replaced
				// only on code 200 with valid content, and otherwise the layout's text stays.
				enterFragment();
				dismissLoading();
				if (TextUtil.isValidate(s)) {
					FirstSystemMessegeBean messege = JsonParser
							.deserializeByJson(s, FirstSystemMessegeBean.class);
					if (messege.code == 200) {

						if (TextUtil.isValidate(messege.data.content)) {

							system_content.setText(messege.data.content);
						}

					}

				} else {
					toast("服务端师兄正在维护！");
				}
			}

		}.execute();
	}

	private void getSystemMessegeList() {
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... arg0) {
				String s = MyInfoService.getSystemMessegeList();
				return s;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				dismissLoading();
				if (TextUtil.isValidate(s)) {
					SystemMessegeListBean messege = JsonParser
							.deserializeByJson(s, SystemMessegeListBean.class);
					if (messege.code == 200) {

						Intent intent = new Intent(
								ConversationListActivity.this,
								SystemMessege.class);
						// The parsed list is passed to SystemMessege as the extra named messege.
						intent.putExtra("messege", messege);
						((BaseActivity) ConversationListActivity.this)
								.startActivity(intent);
					}

				} else {
					toast("服务端师兄正在维护！");
				}
			}

		}.execute();
	}

	private void getInfo(final String userId) {
		new AsyncTask<String, Void, GetDetailUserBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showLoading();
			}

			@Override
			protected GetDetailUserBean doInBackground(String... arg0) {

				GetDetailUserBean s = LoginService.getInfo(userId);
				return s;
			}

			@Override
			protected void onPostExecute(GetDetailUserBean s) {
				super.onPostExecute(s);
				dismissLoading();
				if (s != null) {
					if (SystemUtils.validateData(s)) {

						// The role string picks the label shown after the name, and any value
						// other than the three checked roles gets the last label; for example, a
						// broker whose usernameZh is X is shown as "X · " followed by the broker
						// label.
						if (s.getData().getAuthorityEnum()
								.equals("ROLE_BROKER")) {
							authorityName = "经纪人";
						} else if (s.getData().getAuthorityEnum()
								.equals("ROLE_CONSULTANT")) {
							authorityName = "贷款顾问";
						} else if (s.getData().getAuthorityEnum()
								.equals("ROLE_BUYER")) {
							authorityName = "买家";
						} else {
							authorityName = "卖家";
						}
						// When there is no avatar URL, the portrait Uri is null instead of a parse
						// of null.
						if (null != s.getData().getAvatar()) {
							userInfo = new UserInfo(String.valueOf(s.getData()
									.getId()), s.getData().getUsernameZh()
									+ " · " + authorityName, Uri.parse(s
									.getData().getAvatar()));
						} else {
							userInfo = new UserInfo(String.valueOf(s.getData()
									.getId()), s.getData().getUsernameZh()
									+ " · " + authorityName, null);

						}

						// The user is stored through DemoContext, which getUserInfo reads, and
						// refreshUserInfoCache then pushes the same UserInfo into RongIM's own
						// cache.
						DemoContext.getInstance().insertOrReplaceUserInfo(
								userInfo, "1");
						RongIM.getInstance().refreshUserInfoCache(userInfo);
					} else {
						toast("获取消息失败");
					}

				} else {
					toast("服务端师兄正在维护！");
				}
			}

		}.execute();
	}

	private void getIsOpenLock() {
		new AsyncTask<String, Void, GetCobberMessageBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetCobberMessageBean doInBackground(String... arg0) {

				// The user's own uid is passed as both parties, so the reply describes this user's
				// own lock.
				GetCobberMessageBean s = SearchService.getIsOpenLock(
						LMSharedPref.getAppInfo().getMineToken(),
						LMSharedPref.getAppInfo().getUid(), LMSharedPref
								.getAppInfo().getUid());
				return s;
			}

			@Override
			protected void onPostExecute(GetCobberMessageBean s) {
				super.onPostExecute(s);
				// The next step of the chain is started before the reply is examined, so a null
				// reply does not stop startup.
				getFirstSystemMessege();
				if (s != null) {
					// isTake set means the lock is on, so isOpen becomes false and the closed icon
					// is shown; otherwise isOpen is true and the open icon is shown.
					if (s.getData().getResult().isTake) {
						isOpen = false;
						messageBtn.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.message_close));

					} else {
						isOpen = true;
						messageBtn.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.message_open));

					}
				} else {
					Toast.makeText(ConversationListActivity.this, "服务器异常",
							Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	private void getMessageLock() {
		new AsyncTask<String, Void, GetCobberDataBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected GetCobberDataBean doInBackground(String... arg0) {

				// Sends the current isOpen as text; for example, while the lock is off it sends
				// true, which asks for the lock to be turned on.
				GetCobberDataBean lock = SearchService.getMessageLock(LMSharedPref
						.getAppInfo().getMineToken(), String.valueOf(isOpen));
				return lock;
			}

			@Override
			protected void onPostExecute(GetCobberDataBean s) {
				super.onPostExecute(s);
				dismissLoading();
				if (s != null) {
					// A true result means the lock is now on, so isOpen flips to false and the
					// next click will send false; a false result restores isOpen to true.
					if (s.getData().isResult()) {
						isOpen = false;
						messageBtn.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.message_close));
						Toast.makeText(ConversationListActivity.this,
								"开启消息锁,只接受关注的人消息", Toast.LENGTH_SHORT).show();
					} else {
						isOpen = true;
						messageBtn.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.message_open));
						Toast.makeText(ConversationListActivity.this,
								"关闭消息锁,可接受所有人的消息", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ConversationListActivity.this, "服务器异常",
							Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	@Override
	public boolean onConversationPortraitClick(Context arg0, Conversation.ConversationType arg1,
			String arg2) {
		return false;
	}

	@Override
	public boolean onConversationPortraitLongClick(Context arg0, Conversation.ConversationType arg1,
			String arg2) {
		return false;
	}

	@Override
	public void onMessageIncreased(int arg0) {
	}

	/**
	 * Returning true consumes the click, so RongIM does not open the conversation itself;
	 * getOpenLock decides whether to open it once the target's lock state is known.
	 */
	@Override
	public boolean onConversationClick(Context context, View v,
			UIConversation conversation) {
		showLoading();

		getOpenLock(conversation.getConversationTargetId());
		return true;
	}

	private void getOpenLock(final String id) {

		new AsyncTask<String, Void, GetCobberMessageBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected GetCobberMessageBean doInBackground(String... arg0) {

				// Here the second uid is the clicked conversation's target, so the reply describes
				// that user's lock and whether they follow this user.
				GetCobberMessageBean s = SearchService.getIsOpenLock(
						LMSharedPref.getAppInfo().getMineToken(),
						LMSharedPref.getAppInfo().getUid(), id);
				return s;
			}

			@Override
			protected void onPostExecute(GetCobberMessageBean s) {
				super.onPostExecute(s);
				dismissLoading();

				if (s != null) {
					// If the target has the lock on, the chat opens only when getIsFollowMe is
					// exactly the string true, and any other value shows the refusal toast;
					// without a lock, the chat opens directly.
					if (s.getData().getResult().isTake) {
						if (s.getData().getResult().getIsFollowMe()
								.equals("true")) {
							// 跳转到聊天界面
							RongIM.getInstance().startConversation(
									ConversationListActivity.this,
									Conversation.ConversationType.PRIVATE, id, "聊天标题");
						} else {
							toast("抱歉，对方只接受关注的人的消息");
						}
					} else {
						// 跳转到聊天界面
						RongIM.getInstance().startConversation(
								ConversationListActivity.this,
								Conversation.ConversationType.PRIVATE, id, "聊天标题");

					}
				} else {
					Toast.makeText(ConversationListActivity.this, "服务器异常",
							Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();

	}

	@Override
	public boolean onConversationLongClick(Context arg0, View arg1,
			UIConversation arg2) {
		return false;
	}

	@Override
	public boolean onReceived(Message data, int left) {
		// Every message is answered with true without being inspected.
		return true;
	}

	String authorityName;
	UserInfo userInfo;

	/**
	 * True while this user's message lock is off; it is the value getMessageLock sends to request
	 * the opposite state, and it is updated from every lock reply.
	 */
	boolean isOpen = true;

	/**
	 * A first back press (repeat count 0) shows a full-screen confirm popup instead of leaving,
	 * and returning true keeps the activity open until the confirm button calls finish; held or
	 * repeated back events, and all other keys, go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击的是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			View v = LayoutInflater.from(ConversationListActivity.this)
					.inflate(R.layout.finishlayout, null);
			final TextView cancle = (TextView) v.findViewById(R.id.finishcancel);
			final TextView finish = (TextView) v.findViewById(R.id.finishsure);
			// 创建PopupWindow对象
			final PopupWindow pop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			pop.setContentView(v);
			pop.setFocusable(true);

			pop.setOutsideTouchable(false);

			// A background drawable is set because, on older platform versions, a PopupWindow
			// reacts to outside touches and the back key only when it has one.
			pop.setBackgroundDrawable(new BitmapDrawable());
			// system_content only supplies the window to attach to; Gravity.CENTER with zero
			// offsets centres the full-screen popup.
			pop.showAtLocation(system_content, Gravity.CENTER, 0, 0);

			// 使PopupWindow中的按钮可以获取焦点
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			// A tap on the popup's own background dismisses it, the same as the cancel button.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pop != null) {
						pop.dismiss();
					}
				}
			});

			cancle.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {

					pop.dismiss();
				}
			});
			finish.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// This finish belongs to the activity, because the local TextView named finish
					// is not a method; it closes the screen while the popup is still showing.
					finish();
				}
			});

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
