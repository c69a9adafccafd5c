/*
 * Shows one user's profile from the serialized bean in the intent, with two pages in a ViewPager
 * switched by tab labels and underlines. It runs five server calls on AsyncTasks: follow toggling,
 * chat permission, privacy rules, the comment list and the viewer's own earlier comment. Each task
 * reads the token and uid from LMSharedPref in the background and applies its result on the UI
 * thread. A subclass overrides the protected hooks getLayoutId, backgroundOptions, getCobber,
 * addPages and notFollowMe to change the layout, the header image, the follow flag and the pages.
 */
package com.veltatia.americanbroker.activity.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.search.fragment.java.BrokerBasicDataFragment;
import com.veltatia.americanbroker.activity.search.fragment.java.ListingsListingFragment;
import com.veltatia.americanbroker.adapter.DetailCommentListAdapter;
import com.veltatia.americanbroker.adapter.FragmentViewPagerAdapter;
import com.veltatia.americanbroker.bean.CommentItemBean;
import com.veltatia.americanbroker.bean.CommentMessegeBean;
import com.veltatia.americanbroker.bean.GetCobberDataBean;
import com.veltatia.americanbroker.bean.GetCobberMessageBean;
import com.veltatia.americanbroker.bean.GetCommentDataBean;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.OnselfPrivcysetEntity;
import com.veltatia.americanbroker.bean.OtherPrivacy;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;
import com.veltatia.americanbroker.weight.ScrollListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人详情: header, two pages (基本资料, 挂牌房源), follow, chat, and the comments on this broker
 * with the way to write one. Reads "brokerDetail" (GetDetailUserBean) and the optional "key" (own
 * profile preview: no hint bar, no privacy rules, no comment button).
 * SearchResultLoanDetailActivity reuses it with the consultant's pages.
 */
public class SearchResultBrokerDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Request code of the comment form started in openComment; onActivityResult reloads comments
	 * only for this code.
	 */
	public static final int COMMENT_REQUEST = 108;

	/** ListingsListingFragment scrolls it back to the top. */
	public MyScrollView scrollView;
	protected GetDetailUserBean getDetailUserBean;
	/**
	 * addPages fills this list before the adapter is built, and its order fixes page indexes 0 and
	 * 1 used by the tabs.
	 */
	protected List<Fragment> fragmentList = new ArrayList<Fragment>();
	private ViewPager viewPagerContent;
	private TextView firstTxt, secondTxt, firstTxtLine, secondTxtLine;
	private TextView chineseNameTv, englishNameTv, callTv, followTxt;
	private RelativeLayout followLayout, chatLayout;
	private ImageView headImage, userbackground;
	private LinearLayout hintbar;
	private Button commentBtn;
	private ScrollListView commentList;
	private DetailCommentListAdapter commentAdapter;
	private BrokerBasicDataFragment basicDataFragment;
	/**
	 * Only whether it is null matters. A non-null value hides the hint bar and the comment button
	 * and skips the privacy lookup.
	 */
	private String key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// This is read only when extras exist, but it is used below without a check, so
			// callers must pass "brokerDetail".
			getDetailUserBean = (GetDetailUserBean) bundle.getSerializable("brokerDetail");
			key = bundle.getString("key");
		}
		// This must run before the header is filled, because it binds every view field through
		// findViewById.
		setContentLayout(getLayoutId());
		setNeedBackGesture(false);
		setRightButtonShow(false);
		UserBean user = getDetailUserBean.getData();
		setActivityTitle(user.getUsernameZh());
		chineseNameTv.setText(user.getUsernameZh());
		callTv.setText(user.getAppellation());
		englishNameTv.setText(user.getUsernameEn());
		// The label doubles as the follow state: onClick reads it to choose follow or unfollow, so
		// "1" here means the viewer already follows.
		followTxt.setText("1".equals(getCobber(user)) ? "已关注" : "+加关注");
		ImageLoader.getInstance().displayImage(user.getAvatar(), headImage,
				ImageLoaderUtils.getHeadOptions());
		ImageLoader.getInstance().displayImage(user.getBackground(), userbackground,
				backgroundOptions());
		// The pages are created before the privacy lookup is posted, because notFollowMe reaches
		// the basic-data fragment made in addPages.
		initFragment();
		if (key != null) {
			hintbar.setVisibility(View.GONE);
			commentBtn.setVisibility(View.GONE);
		} else {
			// after the pager has made its pages, so that notFollowMe() finds their views
			viewPagerContent.post(new Runnable() {
				@Override
				public void run() {
					getPrivacy();
				}
			});
		}
		// Comments load in preview mode too; only the privacy rules are skipped there.
		getComments();
	}

	protected int getLayoutId() {
		return R.layout.activity_detail_head_broker;
	}

	protected DisplayImageOptions backgroundOptions() {
		return ImageLoaderUtils.getBackgroundjingjiren();
	}

	protected String getCobber(UserBean user) {
		// Subclasses override this when the follow flag sits on another part of the user.
		return user.getUserBrokerPojo().getCobber();
	}

	/** 基本资料 and 挂牌房源, each with the user under "userBean". */
	protected void addPages(Bundle bundle) {
		// Kept in a field because notFollowMe calls it. A subclass that replaces addPages without
		// setting it needs its own notFollowMe.
		basicDataFragment = new BrokerBasicDataFragment();
		basicDataFragment.setArguments(bundle);
		fragmentList.add(basicDataFragment);
		ListingsListingFragment listings = new ListingsListingFragment();
		listings.setArguments(bundle);
		fragmentList.add(listings);
	}

	/** Hides phone, WeChat and email on the basic-data page. */
	protected void notFollowMe() {
		basicDataFragment.notFollowMe();
	}

	@Override
	protected void findViewById() {
		userbackground = (ImageView) findViewById(R.id.userbackground);
		headImage = (ImageView) findViewById(R.id.headimage);
		chineseNameTv = (TextView) findViewById(R.id.chinese_name_tv);
		englishNameTv = (TextView) findViewById(R.id.english_name_tv);
		callTv = (TextView) findViewById(R.id.call_tv);
		firstTxt = (TextView) findViewById(R.id.basic_txt);
		secondTxt = (TextView) findViewById(R.id.second_txt);
		firstTxtLine = (TextView) findViewById(R.id.basic_txt_line);
		secondTxtLine = (TextView) findViewById(R.id.second_txt_line);
		viewPagerContent = (ViewPager) findViewById(R.id.view_paper);
		followTxt = (TextView) findViewById(R.id.follow_txt);
		followLayout = (RelativeLayout) findViewById(R.id.follow_layout);
		chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
		scrollView = (MyScrollView) findViewById(R.id.scrollview_broker);
		hintbar = (LinearLayout) findViewById(R.id.broker_hintbar);
		commentBtn = (Button) findViewById(R.id.comment_btn);
		commentList = (ScrollListView) findViewById(R.id.comment_list);
	}

	@Override
	protected void initListener() {
		followLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		firstTxt.setOnClickListener(this);
		secondTxt.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		commentAdapter = new DetailCommentListAdapter(new ArrayList<CommentItemBean>(), this);
		commentList.setAdapter(commentAdapter);
	}

	private void initFragment() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("userBean", getDetailUserBean.getData());
		addPages(bundle);
		// The adapter is given the pager and the page list, and is not stored here.
		new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPagerContent, fragmentList);
		viewPagerContent.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The selected tab gets a yellow underline and the other a white one; any position beyond
		// 1 leaves both white.
		firstTxtLine.setBackgroundResource(position == 0 ? R.color.all_yellow : R.color.white);
		secondTxtLine.setBackgroundResource(position == 1 ? R.color.all_yellow : R.color.white);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_txt:
			viewPagerContent.setCurrentItem(0);
			break;
		case R.id.second_txt:
			viewPagerContent.setCurrentItem(1);
			break;
		case R.id.follow_layout:
			// The direction comes from the label: "已关注" sends false (unfollow), and any other
			// text, such as "+加关注", sends true (follow).
			follow(!followTxt.getText().equals("已关注"));
			break;
		case R.id.chat_layout:
			openChat();
			break;
		case R.id.comment_btn:
			openComment();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 109 from the comment form triggers a reload; a cancelled form leaves
		// the list as it was.
		if (requestCode == COMMENT_REQUEST && resultCode == 109) {
			getComments();
		}
	}

	private String targetId() {
		// The profile's user id as text, used as the target of every follow, chat, privacy and
		// comment call.
		return String.valueOf(getDetailUserBean.getData().getId());
	}

	/** 关注 / 取消关注 */
	private void follow(final boolean on) {
		new AsyncTask<String, Void, GetCobberDataBean>() {
			@Override
			protected GetCobberDataBean doInBackground(String... params) {
				// The captured flag chooses between the follow and unfollow calls, both made with
				// the viewer's token and uid from LMSharedPref.
				String token = LMSharedPref.getAppInfo().getMineToken();
				String uid = LMSharedPref.getAppInfo().getUid();
				return on ? SearchService.getCobberData(token, uid, targetId())
						: SearchService.getNoCobberData(token, uid, targetId());
			}

			@Override
			protected void onPostExecute(GetCobberDataBean result) {
				if (result == null) {
					toast("服务器异常");
				} else if (result.getData() != null && result.getData().isResult()) {
					toast(on ? "关注成功" : "取消成功");
					followTxt.setText(on ? "已关注" : "+加关注");
				} else {
					toast(on ? "关注失败" : "取消失败");
				}
			}
		}.execute();
	}

	/** 发消息: a locked user accepts messages only from the people he follows. */
	private void openChat() {
		new AsyncTask<String, Void, GetCobberMessageBean>() {
			@Override
			protected GetCobberMessageBean doInBackground(String... params) {
				return SearchService.getIsOpenLock(LMSharedPref.getAppInfo().getMineToken(),
						LMSharedPref.getAppInfo().getUid(), targetId());
			}

			@Override
			protected void onPostExecute(GetCobberMessageBean result) {
				if (result == null || result.getData() == null) {
					toast("服务器异常");
				} else if (result.getData().getResult().isTake
						&& "false".equals(result.getData().getResult().isFollowMe)) {
					// This is reached only when isTake is true and isFollowMe is exactly "false";
					// a null or any other value falls through to the chat.
					toast("抱歉，对方只接受关注的人的消息");
				} else {
					// Opens a private RongIM conversation keyed by the target id, with a fixed
					// title.
					RongIM.getInstance().startConversation(SearchResultBrokerDetailActivity.this,
							Conversation.ConversationType.PRIVATE, targetId(), "聊天标题");
				}
			}
		}.execute();
	}

	/**
	 * The owner's contact setting: "不公开" hides phone, WeChat and email; "仅对我关注的人公开"
	 * hides them unless the owner follows the viewer.
	 */
	private void getPrivacy() {
		new AsyncTask<String, Void, String>() {
			// Set in doInBackground and read in onPostExecute; it stays null if parsing gave
			// nothing or the lookup was skipped.
			OtherPrivacy privacy;
			GetCobberMessageBean lock;

			@Override
			protected String doInBackground(String... params) {
				String json = MyInfoService.getOtherPrivacy(targetId(),
						getDetailUserBean.getData().getRyToken());
				// An empty reply ends the task early. The follow lookup is then not made, and
				// onPostExecute shows "系统繁忙".
				if (TextUtil.isEmpty(json)) {
					return null;
				}
				privacy = JsonParser.deserializeByJson(json, OtherPrivacy.class);
				// A failure here is not fatal: a null or partial reply just counts as not
				// followed.
				lock = SearchService.getIsOpenLock(LMSharedPref.getAppInfo().getMineToken(),
						LMSharedPref.getAppInfo().getUid(), targetId());
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				// A null privacy parse or missing data also ends here, before any rule is applied.
				if (result == null || privacy == null || privacy.getData() == null) {
					toast("系统繁忙");
					return;
				}
				OnselfPrivcysetEntity set = privacy.getData().getResult();
				String contact = set.getOpenContactEnums();
				// This needs exactly "true". For example, under "仅对我关注的人公开" a failed lookup leaves
				// followsMe false, and the contacts are hidden.
				boolean followsMe = lock != null && lock.getData() != null
						&& "true".equals(lock.getData().getResult().isFollowMe);
				// Any other setting value leaves phone, WeChat and email shown.
				if ("不公开".equals(contact)
						|| ("仅对我关注的人公开".equals(contact) && !followsMe)) {
					notFollowMe();
				}
			}
		}.execute();
	}

	/** 评价列表 of this user. */
	private void getComments() {
		new AsyncTask<String, Void, GetCommentDataBean>() {
			@Override
			protected GetCommentDataBean doInBackground(String... params) {
				return SearchService.getResultCommentDetailData(
						LMSharedPref.getAppInfo().getMineToken(), targetId(), "1", "20");
			}

			@Override
			protected void onPostExecute(GetCommentDataBean result) {
				// A failed or empty reply keeps the current list instead of clearing it.
				if (result != null && result.getData() != null
						&& result.getData().getDomains() != null) {
					commentAdapter.setList(result.getData().getDomains());
					commentAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	/** 我要点评: opens the form filled with my earlier comment on this user, if any. */
	private void openComment() {
		new AsyncTask<String, Void, CommentMessegeBean>() {
			@Override
			protected CommentMessegeBean doInBackground(String... params) {
				return SearchService.getComtMessege(LMSharedPref.getAppInfo().getMineToken(),
						LMSharedPref.getAppInfo().getUid(), targetId());
			}

			@Override
			protected void onPostExecute(CommentMessegeBean result) {
				// Without data the form is not opened at all.
				if (result == null || result.getData() == null) {
					Toast.makeText(SearchResultBrokerDetailActivity.this, "服务器异常",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(SearchResultBrokerDetailActivity.this,
						MineWannaCommentActivity.class);
				intent.putExtra("commentUser", getDetailUserBean.getData());
				// With no earlier comment the form gets rating "0" and empty content; the id is
				// passed as received and may be null.
				intent.putExtra("rating", result.getData().rating != null ? result.getData().rating : "0");
				intent.putExtra("id", result.getData().id);
				intent.putExtra("content", result.getData().content != null ? result.getData().content : "");
				// The result returns through onActivityResult, where COMMENT_REQUEST with code 109
				// refreshes the list.
				startActivityForResult(intent, COMMENT_REQUEST);
			}
		}.execute();
	}
}
