/*
 * Shows one buyer's profile from the GetDetailUserBean passed in the "brokerDetail" extra: header
 * names, avatar, background, follow state, and two pager tabs for basic data and proof of funds.
 * onCreate fills the header and starts getPrivacy, which parses the buyer's privacy settings and
 * only then starts getIscomment, so the settings exist before it reads them. getIscomment asks the
 * server about the follow relation and tells each tab fragment to hide its content where the
 * settings require. A scroll listener slides the header out when scrolling down and back near the
 * top, with flag and flag2 taking turns as guards. The follow and chat buttons each run their own
 * AsyncTask and update the UI in onPostExecute.
 */
package com.veltatia.americanbroker.activity.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.search.fragment.java.BuyerBasicDataFragment;
import com.veltatia.americanbroker.activity.search.fragment.java.BuyerProofOfFundsFragment;
import com.veltatia.americanbroker.adapter.FragmentViewPagerAdapter;
import com.veltatia.americanbroker.bean.GetCobberDataBean;
import com.veltatia.americanbroker.bean.GetCobberMessageBean;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.OtherPrivacy;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 *买方详情
 */
public class SearchResultBuyerDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * 基本资料页卡的位置
	 */
	public static final int BUYER_POSTION = 0;
	
	/**
	 * 资金证明页卡的位置
	 */
	public static final int SELLER_POSTION = 1;
	
	private LinearLayout bglinea;
	private TextView buyerTxt;
	private TextView sellerTxt;
	private TextView buyerTxtLine;
	private TextView sellerTxtLine;
	private TextView followTxt;
	private ViewPager viewPagerContent;
	private TextView callTv;
	private TextView chineseNameTv;
	private TextView englishNameTv;
	private ImageView userbackground;
	
	/**
	 * Set only through getFrament; the pager's own proof-of-funds fragment is held in
	 * messageFragment.
	 */
	private BuyerProofOfFundsFragment buyerProofOfFundsFragment;
	private RelativeLayout followLayout;
	private RelativeLayout chatLayout;
	private ImageView headImage;
	private MyScrollView scrollview;
	private RelativeLayout imageback;
	/**
	 * Created in initFragment; getIscomment calls notFollowMe on it when the proof-of-funds
	 * privacy setting hides it from this viewer.
	 */
	private BuyerProofOfFundsFragment messageFragment;
	/**
	 * Created in initFragment; getIscomment calls notFollowMe on it when the contact privacy
	 * setting hides the basic data from this viewer.
	 */
	private BuyerBasicDataFragment informationFragment;
	/**
	 * Privacy settings from getPrivacy; stays null until that request returns non-empty text.
	 */
	private OtherPrivacy entity;
	private LinearLayout hintbar;
	/**
	 * True while the header is shown and may be slid away; cleared as soon as the hide animation
	 * starts and set again only when the show animation ends.
	 */
	private boolean flag = true;
	/**
	 * True only after the hide animation has ended; cleared as soon as the show animation starts.
	 * While either animation runs both flags are false, so the scroll listener ignores movement.
	 */
	private boolean flag2 = false;
	/**
	 * Tab titles in pager order; initFragment matches these exact strings, so index 0 becomes the
	 * basic data page and index 1 the proof of funds page, agreeing with BUYER_POSTION and
	 * SELLER_POSTION.
	 */
	private String[] DefectFormType = {"基本资料", "资金证明"};
	private String name = null;
	private GetDetailUserBean getDetailUserBean;
	/**
	 * Cleared at the start of initFragment so a second call does not append duplicate pages.
	 */
	List<Fragment> fragmentList = new ArrayList<Fragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Without the extra, getDetailUserBean stays null and the header filling and privacy
		// request below are skipped.
		if (bundle != null) {
			getDetailUserBean = (GetDetailUserBean) bundle
					.getSerializable("brokerDetail");
		}
		// The view fields are used right after this call, so they must already be assigned when it
		// returns.
		setContentLayout(R.layout.activity_detail_head_buyer);
		setNeedBackGesture(false);
		if (getDetailUserBean != null) {
			name = getDetailUserBean.getData().getUsernameZh();
			chineseNameTv.setText(name);
			setActivityTitle(name);
			if (TextUtil.isValidate(getDetailUserBean.getData().getAppellation())) {
				callTv.setText(getDetailUserBean.getData().getAppellation());
			}

			String engName = getDetailUserBean.getData().getUsernameEn();
			if (TextUtil.isValidate(engName)) {
				englishNameTv.setText(engName);
			} else {
				englishNameTv.setText("");
			}
			// A trimmed cobber value of "1" means the viewer already follows this buyer; any other
			// value shows the follow prompt. onClick later chooses follow or unfollow by comparing
			// this label.
			if (getDetailUserBean.getData().getUserBuyerPojo().getCobber()
					.trim().equals("1")) {
				followTxt.setText("已关注");
			} else {
				followTxt.setText("+加关注");
			}
			ImageLoader.getInstance().displayImage(
					getDetailUserBean.getData().getAvatar(), headImage,
					ImageLoaderUtils.getHeadOptions());
			ImageLoader.getInstance().displayImage(
					getDetailUserBean.getData().getBackground(),
					userbackground, ImageLoaderUtils.getBackgroundBuyer());
			// Starts the privacy then follow-relation chain that may restrict what each tab shows.
			getPrivacy();
		}
	}

	@Override
	protected void findViewById() {
		bglinea = (LinearLayout) findViewById(R.id.bglinea);
		userbackground = (ImageView) findViewById(R.id.userbackground);
		headImage = (ImageView) findViewById(R.id.headimage);
		chineseNameTv = (TextView) findViewById(R.id.chinese_name_tv);
		callTv = (TextView) findViewById(R.id.call_tv);
		englishNameTv = (TextView) findViewById(R.id.english_name_tv);
		buyerTxt = (TextView) findViewById(R.id.buyer_txt);
		sellerTxt = (TextView) findViewById(R.id.seller_txt);
		buyerTxtLine = (TextView) findViewById(R.id.buyer_txt_line);
		sellerTxtLine = (TextView) findViewById(R.id.seller_txt_line);
		viewPagerContent = (ViewPager) findViewById(R.id.view_paper);
		followTxt = (TextView) findViewById(R.id.follow_txt);
		followLayout = (RelativeLayout) findViewById(R.id.follow_layout);
		chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
		scrollview = (MyScrollView) findViewById(R.id.scrollview_buyer);
		imageback = (RelativeLayout) findViewById(R.id.imageback_buyer);
		hintbar = (LinearLayout) findViewById(R.id.buyer_hintbar);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams linearParams = imageback
				.getLayoutParams();
		// Integer division runs before the multiplication: on a 1080-pixel-wide screen 1080 / 16 =
		// 67 and 67 * 7 = 469 pixels, a little under the exact 472.5. The same height goes to all
		// three header views so they stay aligned.
		linearParams.height = dm.widthPixels / 16 * 7; // 高度设为屏幕宽度的7/16
		imageback.setLayoutParams(linearParams);
		ViewGroup.LayoutParams linearParams2 = userbackground
				.getLayoutParams();
		linearParams2.height = dm.widthPixels / 16 * 7; // 高度设为屏幕宽度的7/16
		userbackground.setLayoutParams(linearParams2);
		ViewGroup.LayoutParams linearParams3 = bglinea
				.getLayoutParams();
		linearParams3.height = dm.widthPixels / 16 * 7; // 高度设为屏幕宽度的7/16
		bglinea.setLayoutParams(linearParams3);
	}

	@Override
	protected void initListener() {
		followLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		scrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {

			@SuppressLint("NewApi")
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				// 向下滚动超过500时收起头部背景，回到顶部附近时再展开
				if ((oldy - y) < 0 && y > 500 && flag) {
					// Fires when scrolling down, since y grew and oldy - y is negative, e.g. oldy
					// 480 and y 520 gives -40 with y past 500. The buyer's background and
					// authority are passed to setTitleBackGroud before the header leaves.
					setTitleBackGroud(true, getDetailUserBean.getData()
							.getBackground(), getDetailUserBean.getData()
							.getAuthorityEnum());
					// Moves the header from its current y up by its own height over 300 ms, taking
					// it fully out of its slot.
					ObjectAnimator anim = ObjectAnimator.ofFloat(imageback,
							"y", imageback.getY(), imageback.getY()
									- imageback.getHeight());
					anim.setDuration(300);
					anim.start();
					// Cleared right after start so later scroll events in the same gesture cannot
					// start a second hide.
					flag = false;
					anim.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator arg0) {
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							// GONE after the slide so the header no longer takes layout space;
							// only then is flag2 set, which enables the reverse branch.
							imageback.setVisibility(View.GONE);
							flag2 = true;
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});
				} else if ((oldy - y) > 0 && y < 50 && flag2) {
					// Reverse branch: scrolling up to within 50 pixels of the top, e.g. oldy 60
					// and y 40, after the header was hidden. The title bar is reset with no
					// background.
					setTitleBackGroud(false, null, getDetailUserBean.getData()
							.getAuthorityEnum());
					// Made visible before animating so the slide back down by its height is drawn.
					imageback.setVisibility(View.VISIBLE);
					ObjectAnimator anim = ObjectAnimator.ofFloat(imageback,
							"y", imageback.getY(), imageback.getY()
									+ imageback.getHeight());
					anim.setDuration(300);
					anim.start();
					anim.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator arg0) {
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							// Hiding is allowed again only once the header is fully back, and the
							// page is reset to the very top.
							flag = true;
							scrollview.scrollTo(0, 0);
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});

					// Cleared at once so the reverse branch runs a single time per return to the
					// top.
					flag2 = false;

				}

			}
		});
	}

	@Override
	protected void initView() {
		initFragment();
		setRightButtonShow(false);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A non-null "key" extra hides the hint bar; the same extra makes getIscomment skip all
		// privacy restrictions.
		if (bundle.getString("key") != null) {
			hintbar.setVisibility(View.GONE);
		}
	}

	public void initFragment() {
		fragmentList.clear();
		for (int i = 0; i < DefectFormType.length; i++) {
			Bundle bundle = new Bundle();
			// Every page gets the same user data under "userBean", each in its own Bundle.
			bundle.putSerializable("userBean", getDetailUserBean.getData());
			if (DefectFormType[i].equals("基本资料")) {
				informationFragment = new BuyerBasicDataFragment();
				informationFragment.setArguments(bundle);
				fragmentList.add(informationFragment);
			} else if (DefectFormType[i].equals("资金证明")) {
				messageFragment = new BuyerProofOfFundsFragment();
				messageFragment.setArguments(bundle);
				fragmentList.add(messageFragment);
			}
		}
		// 生成ViewPagerAdapter
		FragmentViewPagerAdapter fragmentVewPagerAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPagerContent, fragmentList);
		// The extra page callback does nothing; tab underlines are updated by onPageSelected
		// through the listener set below.
		fragmentVewPagerAdapter
				.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
					@Override
					public void onExtraPageSelected(int i) {
						
					}
				});

		// 页卡切换监听
		viewPagerContent.setOnPageChangeListener(this);
		// 点击切换页卡
		buyerTxt.setOnClickListener(new PageChangeOnClickListener(BUYER_POSTION));
		sellerTxt
				.setOnClickListener(new PageChangeOnClickListener(SELLER_POSTION));
	}

	/**
	 * 页卡切换监听
	 */
	public class PageChangeOnClickListener implements View.OnClickListener {

		/**
		 * Pager position this tab text switches to, BUYER_POSTION or SELLER_POSTION.
		 */
		private int index = 0;

		public PageChangeOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPagerContent.setCurrentItem(index);
		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so no menu entries are created here.
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentPage(position);
	}

	/**
	 * Yellow underline marks the selected tab and white the other; positions other than 0 and 1
	 * change nothing.
	 */
	private void setCurrentPage(int position) {
		switch (position) {
		case BUYER_POSTION:
			buyerTxtLine.setBackgroundResource(R.color.all_yellow);
			sellerTxtLine.setBackgroundResource(R.color.white);
			break;
		case SELLER_POSTION:
			buyerTxtLine.setBackgroundResource(R.color.white);
			sellerTxtLine.setBackgroundResource(R.color.all_yellow);
			// Switching to proof of funds also scrolls the page back to the top.
			scrollview.scrollTo(0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.follow_layout:
			// Only the exact label "已关注" leads to unfollow; any other text, including "+ 加关注" set
			// after an unfollow, leads to follow.
			if (followTxt.getText().equals("已关注")) {
				deleteCobberData();
			} else {
				getCobberData();
			}
			break;
		case R.id.chat_layout:
			// 发消息
			getIsOpenLock();
			break;

		// Closes the screen for a view with id cancel_btn that uses this activity as its listener.
		case R.id.cancel_btn:
			// 取消
			finish();
			break;
		default:

			break;
		}
	}

	/**
	 * 是否解锁(发消息的时候判断是否有权限)
	 */
	private void getIsOpenLock() {
		// The request runs in doInBackground with the stored token and uid and the buyer id as
		// text; the answer is handled on the UI thread in onPostExecute.
		AsyncTask<String, Void, GetCobberMessageBean> asyncTask = new AsyncTask<String, Void, GetCobberMessageBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetCobberMessageBean doInBackground(String... params) {
				return SearchService.getIsOpenLock(LMSharedPref.getAppInfo()
						.getMineToken(), LMSharedPref.getAppInfo().getUid(),
						String.valueOf(getDetailUserBean.getData().getId()));
			}

			@Override
			protected void onPostExecute(GetCobberMessageBean result) {
				super.onPostExecute(result);
				if (result != null) {
					// isTake true means the buyer limits messages: isFollowMe "false" shows a
					// refusal toast, any other value opens the chat. isTake false opens the chat
					// directly. A null result shows a server error toast.
					if (result.getData().getResult().isTake) {
						// 加锁
						if (result.getData().getResult().isFollowMe
								.equals("false")) {
							Toast.makeText(SearchResultBuyerDetailActivity.this,
									"抱歉，对方只接受关注的人的消息", Toast.LENGTH_SHORT)
									.show();
						} else {
							// Private conversation whose target is the buyer id as text, with a
							// fixed title.
							RongIM.getInstance().startConversation(
									SearchResultBuyerDetailActivity.this,
									Conversation.ConversationType.PRIVATE,
									String.valueOf(getDetailUserBean.getData()
											.getId()), "聊天标题");
						}
					} else {
						RongIM.getInstance().startConversation(
								SearchResultBuyerDetailActivity.this,
								Conversation.ConversationType.PRIVATE,
								String.valueOf(getDetailUserBean.getData()
										.getId()), "聊天标题");
					}

				} else {
					Toast.makeText(SearchResultBuyerDetailActivity.this,
							"服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		};
		asyncTask.execute();
	}

	/**
	 * 关注
	 */
	private void getCobberData() {
		// Follow request; on success the label becomes "已关注" so the next click unfollows, on
		// failure the label is left as it was.
		AsyncTask<String, Void, GetCobberDataBean> asyncTask = new AsyncTask<String, Void, GetCobberDataBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetCobberDataBean doInBackground(String... params) {
				return SearchService.getCobberData(LMSharedPref.getAppInfo()
						.getMineToken(), LMSharedPref.getAppInfo().getUid(),
						String.valueOf(getDetailUserBean.getData().getId()));
			}

			@Override
			protected void onPostExecute(GetCobberDataBean result) {
				super.onPostExecute(result);
				if (result != null) {
					if (result.getData().isResult()) {
						Toast.makeText(SearchResultBuyerDetailActivity.this,
								"关注成功", Toast.LENGTH_SHORT).show();
						followTxt.setText("已关注");
					} else {
						Toast.makeText(SearchResultBuyerDetailActivity.this,
								"关注失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SearchResultBuyerDetailActivity.this,
							"服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		};
		asyncTask.execute();
	}

	/**
	 * 取消关注
	 */
	private void deleteCobberData() {
		// Unfollow request; on success the label becomes "+ 加关注", so the next click follows again.
		AsyncTask<String, Void, GetCobberDataBean> asyncTask = new AsyncTask<String, Void, GetCobberDataBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetCobberDataBean doInBackground(String... params) {
				return SearchService.getNoCobberData(LMSharedPref.getAppInfo()
						.getMineToken(), LMSharedPref.getAppInfo().getUid(),
						String.valueOf(getDetailUserBean.getData().getId()));
			}

			@Override
			protected void onPostExecute(GetCobberDataBean result) {
				super.onPostExecute(result);
				if (result != null) {
					if (result.getData().isResult()) {
						Toast.makeText(SearchResultBuyerDetailActivity.this,
								"取消成功", Toast.LENGTH_SHORT).show();
						followTxt.setText("+ 加关注");
					} else {
						Toast.makeText(SearchResultBuyerDetailActivity.this,
								"取消失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SearchResultBuyerDetailActivity.this,
							"服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		};
		asyncTask.execute();
	}

	private void getIscomment() {
		// Reuses the unlock endpoint only for its isFollowMe value; it is started from getPrivacy
		// after entity is set.
		AsyncTask<String, Void, GetCobberMessageBean> asyncTask = new AsyncTask<String, Void, GetCobberMessageBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetCobberMessageBean doInBackground(String... params) {
				return SearchService.getIsOpenLock(LMSharedPref.getAppInfo()
						.getMineToken(), LMSharedPref.getAppInfo().getUid(),
						String.valueOf(getDetailUserBean.getData().getId()));
			}

			@Override
			protected void onPostExecute(GetCobberMessageBean result) {

				// No restriction is applied when the "key" extra is present, entity is absent, or
				// either privacy value fails TextUtil.isValidate.
				if (result != null) {
					// 按隐私设置限制各页卡的显示
					Intent intent = getIntent();
					Bundle bundle = intent.getExtras();
					if (bundle.getString("key") == null) {
						if (TextUtil.isPresent(entity)) {
							// Rule for each tab: "公开" leaves it open, "不公开" always hides it, and
							// any other value hides it only when isFollowMe is "false".
							if (TextUtil
									.isValidate(entity.getData().getResult()
											.getOpenContactEnums())
									&& TextUtil
											.isValidate(entity.getData()
													.getResult()
													.getOpenCertificateEnums())) {
								// 基本资料
								if (entity.getData().getResult()
										.getOpenContactEnums().equals("公开")) {

								} else if (entity.getData().getResult()
										.getOpenContactEnums().equals("不公开")) {
									informationFragment.notFollowMe();
								} else {
									if (result.getData().getResult()
											.getIsFollowMe().equals("false")) {
										informationFragment.notFollowMe();
									}
								}
								// 资金证明
								if (entity.getData().getResult()
										.getOpenCertificateEnums()
										.equals("公开")) {

								} else if (entity.getData().getResult()
										.getOpenCertificateEnums()
										.equals("不公开")) {

									// Same three-way rule, applied to the proof-of-funds fragment.
									messageFragment.notFollowMe();

								} else {
									if (result.getData().getResult()
											.getIsFollowMe().equals("false")) {

										messageFragment.notFollowMe();

									}
								}
							}
						}
					}

				} else {
					Toast.makeText(SearchResultBuyerDetailActivity.this,
							"服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		};
		asyncTask.execute();
	}

	private void getPrivacy() {
		AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {

				// Uses the buyer's own id and RyToken; the result is raw JSON text parsed in
				// onPostExecute.
				return MyInfoService.getOtherPrivacy(
						getDetailUserBean.getData().getId() + "",
						getDetailUserBean.getData().getRyToken());
			}

			@Override
			protected void onPostExecute(String result) {
				// Empty text shows a busy toast and never starts getIscomment, so both tabs stay
				// unrestricted.
				if (!TextUtil.isEmpty(result)) {
					entity = JsonParser
							.deserializeByJson(result, OtherPrivacy.class);
					// Chained here rather than started in parallel so entity is already assigned
					// when getIscomment reads it.
					getIscomment();
				} else {
					toast("系统繁忙");
				}
			}

		};
		asyncTask.execute();
	}
	
	/**
	 * Stores the fragment passed in; the pager page created in initFragment is kept separately in
	 * messageFragment.
	 */
	public void getFrament(BuyerProofOfFundsFragment fragment) {
		this.buyerProofOfFundsFragment = fragment;
	}
}
