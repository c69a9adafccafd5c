/*
 * Shows a seller's profile page: the seller bean passed in the launching Intent fills the header,
 * and a ViewPager holds a listing fragment and a seller-info fragment, switched by two tab labels.
 * Follow, unfollow and chat taps run AsyncTasks against SearchService, then update the follow
 * label or open a RongIM private chat. onCreate ends by starting getPrivacy, whose parsed result
 * is stored in entity and then read by getIscomment. getIscomment tells either fragment to hide
 * content, based on the seller's privacy settings and on whether the seller follows the current
 * user. Scrolling collapses and restores the header image with animations guarded by two flags.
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
import com.veltatia.americanbroker.activity.search.fragment.java.SellerBasicDataFragment;
import com.veltatia.americanbroker.activity.search.fragment.java.SellerHousingDataFragment;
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

public class SearchResultSellerDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private TextView buyerTxt, sellerTxt;
	private TextView buyerTxtLine, sellerTxtLine;
	/**
	 * Tab indices; they match the order initFragment adds fragments, so index 0 is the listing
	 * fragment and index 1 is the seller-info fragment.
	 */
	public static final int BUYER_POSTION = 0;
	public static final int SELLER_POSTION = 1;
	private ViewPager viewPagerContent;
	private TextView chineseNameTv, englishNameTv, followTxt;
	private RelativeLayout followLayout, chatLayout;
	private ImageView headImage, userbackground;
	private RelativeLayout imageback;
	/**
	 * Tab labels; initFragment compares each entry with these exact strings to pick the fragment
	 * type, so renaming one here without changing the comparisons drops that tab.
	 */
	private String[] DefectFormType = { "挂牌房源", "卖家信息" };
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	private SellerHousingDataFragment informationFragment;
	private SellerBasicDataFragment messageFragment;
	private GetDetailUserBean getDetailUserBean;
	private MyScrollView scollView;
	private TextView callTv;
	/**
	 * True while the header is shown and may be collapsed. It is cleared as soon as the collapse
	 * animation starts, so further scroll events cannot start a second one.
	 */
	private boolean flag = true;
	/**
	 * True only once the collapse animation has finished, which allows the expand branch. It is
	 * cleared when the expand starts.
	 */
	private boolean flag2 = false;
	private LinearLayout hintbar, bglin;
	/**
	 * Parsed privacy settings of the viewed seller; null until getPrivacy's network call returns.
	 */
	private OtherPrivacy entity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取Bundle
		Intent intent = getIntent();
		// The seller bean is optional here, but initFragment, the scroll listener and every
		// network task dereference it without a check.
		Bundle bundle0 = intent.getExtras();
		if (bundle0 != null) {
			getDetailUserBean = (GetDetailUserBean) bundle0
					.getSerializable("brokerDetail");
		}
		// The view fields are used right after this call, so they must already be bound by
		// findViewById when it returns.
		setContentLayout(R.layout.activity_detail_head_seller);
		setNeedBackGesture(false);
		if(getDetailUserBean != null){
			setActivityTitle(getDetailUserBean.getData().getUsernameZh());
			chineseNameTv.setText(getDetailUserBean.getData().getUsernameZh());
			if (TextUtil.isValidate(getDetailUserBean.getData().getAppellation())) {
				callTv.setText(getDetailUserBean.getData().getAppellation());
			}
			final String engName = getDetailUserBean.getData().getUsernameEn();
			if(TextUtil.isValidate(engName)){
				englishNameTv.setText(engName);
			} else {
				englishNameTv.setText("");
			}
			// A trimmed value of "1" means the current user already follows this seller; any other
			// value shows the follow prompt.
			if (getDetailUserBean.getData().getUserSellerPojo().getCobber()
					.trim().equals("1")) {
				followTxt.setText("已关注");
			} else {
				followTxt.setText("+加关注");
			}
			ImageLoader.getInstance().displayImage(
					getDetailUserBean.getData().getAvatar(),
					headImage,
					ImageLoaderUtils.getHeadOptions());
			ImageLoader
					.getInstance()
					.displayImage(
							getDetailUserBean.getData().getBackground(),
							userbackground,
							ImageLoaderUtils.getBackgroundSeller());
		}
		// Started last, so the fragments created during layout exist before getIscomment may call
		// notFollowMe on them.
		getPrivacy();
	}

	@Override
	protected void findViewById() {

		userbackground = (ImageView) this.findViewById(R.id.userbackground);
		headImage = (ImageView) this.findViewById(R.id.headimage);
		chineseNameTv = (TextView) this.findViewById(R.id.chinese_name_tv);
		callTv = (TextView) this.findViewById(R.id.call_tv);
		englishNameTv = (TextView) this.findViewById(R.id.english_name_tv);
		buyerTxt = (TextView) findViewById(R.id.buyer_txt);
		sellerTxt = (TextView) findViewById(R.id.seller_txt);
		buyerTxtLine = (TextView) findViewById(R.id.buyer_txt_line);
		sellerTxtLine = (TextView) findViewById(R.id.seller_txt_line);
		viewPagerContent = (ViewPager) findViewById(R.id.view_paper);
		followTxt = (TextView) findViewById(R.id.follow_txt);
		followLayout = (RelativeLayout) findViewById(R.id.follow_layout);
		chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
		imageback = (RelativeLayout) findViewById(R.id.imageback_sell);
		scollView = (MyScrollView) findViewById(R.id.scrollview_sell);
		hintbar = (LinearLayout) findViewById(R.id.sell_hintbar);
		bglin = (LinearLayout) findViewById(R.id.bglin);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// header views use a 16:7 aspect ratio of the screen width
		android.view.ViewGroup.LayoutParams linearParams = imageback.getLayoutParams();
		// Integer division happens before the multiply, so the height is slightly truncated. For
		// example, a width of 1080 gives 1080/16=67, then 67*7=469 rather than 472.5. The same
		// formula sizes all three header views so they line up.
		linearParams.height = dm.widthPixels / 16 * 7;
		imageback.setLayoutParams(linearParams);
		ViewGroup.LayoutParams infoic = userbackground.getLayoutParams();
		infoic.height = dm.widthPixels / 16 * 7;
		userbackground.setLayoutParams(infoic);
		ViewGroup.LayoutParams linearParams1 = bglin.getLayoutParams();
		linearParams1.height = dm.widthPixels / 16 * 7;
		bglin.setLayoutParams(linearParams1);
	}

	@Override
	protected void initListener() {
		followLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		scollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
			@SuppressLint("NewApi")
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				// The collapse branch needs downward scrolling (oldy<y), a position past 500 px
				// and flag set. It slides the header up by its own height over 300 ms and swaps
				// the title bar to the seller background.
				if (oldy - y < 0 && y > 500 && flag) {
					setTitleBackGroud(true, getDetailUserBean.getData().getBackground(), getDetailUserBean.getData().getAuthorityEnum());
					ObjectAnimator anim = ObjectAnimator.ofFloat(imageback,
							"y", imageback.getY(),
							imageback.getY() - imageback.getHeight());
					anim.setDuration(300);
					anim.start();
					flag = false;
					anim.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							// The header is hidden only after it has moved off screen. flag2 is
							// set here, not at start, so an upward scroll mid-animation cannot
							// start the expand.
							imageback.setVisibility(View.GONE);
							flag2 = true;
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}
					});

				} else if (oldy - y > 0 && y < 50 && flag2) {
					setTitleBackGroud(false, null, getDetailUserBean.getData().getAuthorityEnum());
					imageback.setVisibility(View.VISIBLE);
					ObjectAnimator anim = ObjectAnimator.ofFloat(imageback,
							"y", imageback.getY(),
							imageback.getY() + imageback.getHeight());
					anim.setDuration(300);
					anim.start();
					anim.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							// Resets the scroll to the top after the header returns, then re-arms
							// the collapse branch.
							scollView.scrollTo(0, 0);
							flag = true;
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}
					});
					// Cleared immediately so repeated upward scroll events during the 300 ms
					// animation do not start more expand animations.
					flag2 = false;
				}
			}
		});
	}

	@Override
	protected void initView() {
		initFragment();
		setRightButtonShow(false);
		// Any non-null "key" extra hides the hint bar; getIscomment uses the same extra to skip
		// the privacy checks.
		final String flag = getIntent().getExtras().getString("key");
		if(flag != null){
			hintbar.setVisibility(View.GONE);
		}
	}

	public void initFragment() {
		// Cleared first so a repeated call does not append a second pair of fragments.
		fragmentList.clear();
			for (int i = 0; i < DefectFormType.length; i++) {
				// Each fragment gets its own Bundle carrying the same seller data under
				// "userBean".
				Bundle bundle = new Bundle();
				bundle.putSerializable("userBean", getDetailUserBean.getData());
				if (DefectFormType[i].equals("挂牌房源")) {
					informationFragment = new SellerHousingDataFragment();
					informationFragment.setArguments(bundle);
					fragmentList.add(informationFragment);
				} else if (DefectFormType[i].equals("卖家信息")) {
					messageFragment = new SellerBasicDataFragment();
					messageFragment.setArguments(bundle);
					fragmentList.add(messageFragment);
				}
			}

		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPagerContent, fragmentList);
		// The extra page listener does nothing; tab underline updates come from onPageSelected on
		// this activity instead.
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {

			}
		});

		viewPagerContent.setOnPageChangeListener(this);
		buyerTxt.setOnClickListener(new PageChangeOnClickListener(BUYER_POSTION));
		sellerTxt.setOnClickListener(new PageChangeOnClickListener(SELLER_POSTION));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentPage(position);
	}

	/**
	 * Colours the selected tab's underline yellow and the other white; indices other than the two
	 * tab constants leave both unchanged.
	 */
	private void setCurrentPage(int page) {
		switch (page) {
		case BUYER_POSTION:
			buyerTxtLine.setBackgroundResource(R.color.all_yellow);
			sellerTxtLine.setBackgroundResource(R.color.white);
			break;
		case SELLER_POSTION:
			buyerTxtLine.setBackgroundResource(R.color.white);
			sellerTxtLine.setBackgroundResource(R.color.all_yellow);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds a tab label to a fixed page index, so tapping the label swipes the pager there; the
	 * pager then reports onPageSelected, which recolours the underlines.
	 */
	public class PageChangeOnClickListener implements View.OnClickListener {
		private int index = 0;

		public PageChangeOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPagerContent.setCurrentItem(index);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.follow_layout:
			// The follow state is read back from the label text. Only the exact followed string
			// triggers unfollow; both "+加关注" and "+ 加关注" lead to a follow request.
			if (followTxt.getText().equals("已关注")) {
				deleteCobberData();
			} else {
				getCobberData();
			}

			break;
		case R.id.chat_layout:
			getIsOpenLock();
			break;
		case R.id.cancel_btn:
			finish();
			break;
		}
	}

	private void getIsOpenLock() {
		new AsyncTask<String, Void, GetCobberMessageBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected GetCobberMessageBean doInBackground(String... params) {
				// Asks the server whether the seller restricts messages (isTake) and whether the
				// seller follows the current user (isFollowMe, a string). The current user's token
				// and uid come from shared preferences.
				GetCobberMessageBean entity = SearchService.getIsOpenLock(LMSharedPref
						.getAppInfo().getMineToken(), LMSharedPref
						.getAppInfo().getUid(),
						String.valueOf(getDetailUserBean.getData().getId()));
				return entity;
			}

			@Override
			protected void onPostExecute(GetCobberMessageBean result) {
				super.onPostExecute(result);
				if (result != null) {
					// The chat is blocked only when the seller restricts messages and isFollowMe
					// is the string "false"; every other case opens a private RongIM conversation
					// keyed by the seller's id.
					if (result.getData().getResult().isTake) {
						if (result.getData().getResult().isFollowMe
								.equals("false")) {
							android.widget.Toast.makeText(SearchResultSellerDetailActivity.this,
									"抱歉，对方只接受关注的人的消息", Toast.LENGTH_SHORT).show();
						} else {
							RongIM.getInstance().startConversation(
									SearchResultSellerDetailActivity.this,
									Conversation.ConversationType.PRIVATE,
									String.valueOf(getDetailUserBean.getData()
											.getId()), "聊天标题");
						}
					} else {
						RongIM.getInstance().startConversation(
								SearchResultSellerDetailActivity.this,
								Conversation.ConversationType.PRIVATE,
								String.valueOf(getDetailUserBean.getData()
										.getId()), "聊天标题");
					}
				} else {
					android.widget.Toast.makeText(SearchResultSellerDetailActivity.this,
							"服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	private void getCobberData() {
		new AsyncTask<String, Void, GetCobberDataBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetCobberDataBean doInBackground(String... params) {
				GetCobberDataBean bean = SearchService.getCobberData(LMSharedPref
						.getAppInfo().getMineToken(), LMSharedPref
						.getAppInfo().getUid(), String
						.valueOf(getDetailUserBean.getData().getId()));
				return bean;
			}

			@Override
			protected void onPostExecute(GetCobberDataBean result) {
				super.onPostExecute(result);
				if (result != null) {
					// The label changes to followed only when the server reports success, so a
					// failed request leaves the old state for the next tap.
					if (result.getData().isResult()) {
						android.widget.Toast.makeText(SearchResultSellerDetailActivity.this,
								"关注成功", Toast.LENGTH_SHORT).show();
						followTxt.setText("已关注");
					} else {
						Toast.makeText(SearchResultSellerDetailActivity.this,
								"关注失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					android.widget.Toast.makeText(SearchResultSellerDetailActivity.this,
							"服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	private void deleteCobberData() {
		new AsyncTask<String, Void, GetCobberDataBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetCobberDataBean doInBackground(String... params) {
				// Same parameters as the follow request but calls the unfollow endpoint.
				GetCobberDataBean bean = SearchService.getNoCobberData(
						LMSharedPref.getAppInfo().getMineToken(), LMSharedPref
								.getAppInfo().getUid(), String
								.valueOf(getDetailUserBean.getData().getId()));
				return bean;
			}

			@Override
			protected void onPostExecute(GetCobberDataBean result) {
				super.onPostExecute(result);
				if (result != null) {
					if (result.getData().isResult()) {
						Toast.makeText(SearchResultSellerDetailActivity.this, "取消成功",
								Toast.LENGTH_SHORT).show();
						// This text differs from the one set in onCreate by a space. Either one is
						// not the followed string, so the next tap follows again.
						followTxt.setText("+ 加关注");
					} else {
						Toast.makeText(SearchResultSellerDetailActivity.this, "取消失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SearchResultSellerDetailActivity.this, "服务器异常",
							Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	private void getIscomment() {
		new AsyncTask<String,Void,GetCobberMessageBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetCobberMessageBean doInBackground(String... params) {
				// Reuses the message-lock endpoint only to learn whether the seller follows the
				// current user.
				GetCobberMessageBean bean = SearchService.getIsOpenLock(LMSharedPref
						.getAppInfo().getMineToken(), LMSharedPref
						.getAppInfo().getUid(), String
						.valueOf(getDetailUserBean.getData().getId()));
				return bean;
			}

			@Override
			protected void onPostExecute(GetCobberMessageBean result) {
				if (result != null) {
					final String key = getIntent().getExtras().getString("key");
					// Skipped when the page was opened with a "key" extra or when the privacy data
					// has not been parsed.
					if (key == null && TextUtil.isPresent(entity)) {
						// Both settings must be non-empty for either one to be applied; if one is
						// missing, neither fragment is restricted.
						if (TextUtil.isValidate(entity.getData().getResult()
								.getOpenContactEnums())
								&& TextUtil.isValidate(entity.getData()
										.getResult()
										.getOpenCertificateEnums())) {
							// The contact setting controls the seller-info fragment. A public
							// value shows everything; an explicitly non-public value always hides;
							// any other value hides only when the seller does not follow the
							// current user.
							if (!entity.getData().getResult()
									.getOpenContactEnums().equals("公开")) {
								if (entity.getData().getResult()
										.getOpenContactEnums().equals("不公开")) {

									messageFragment.notFollowMe();

								} else {
									if (result.getData().getResult().getIsFollowMe()
											.equals("false")) {
										messageFragment.notFollowMe();
									}
								}
							}
							// The certificate setting applies the same three-way rule to the
							// listing fragment.
							if (!entity.getData().getResult()
									.getOpenCertificateEnums()
									.equals("公开")) {
								if (entity.getData().getResult()
										.getOpenCertificateEnums()
										.equals("不公开")) {
									informationFragment.notFollowMe();
								} else {
									if (result.getData().getResult().getIsFollowMe()
											.equals("false")) {
										informationFragment.notFollowMe();
									}
								}
							}
						}
					}
				} else {
					Toast.makeText(SearchResultSellerDetailActivity.this, "服务器异常",
							Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	private void getPrivacy() {
		new AsyncTask<String,Void,String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				// Fetches the viewed seller's privacy JSON using the seller's id and RongIM token,
				// not the current user's credentials.
				String json = MyInfoService.getOtherPrivacy(
						getDetailUserBean.getData().getId()
						+ "",
						getDetailUserBean.getData().getRyToken());
				return json;
			}
			@Override
			protected void onPostExecute(String result) {
				if (!TextUtil.isEmpty(result)) {
					// entity is assigned before getIscomment is started, because that task reads
					// it in onPostExecute; reversing the two lines would make the privacy check
					// see null.
					entity = (OtherPrivacy) JsonParser
							.deserializeByJson(result,
									OtherPrivacy.class);
					getIscomment();
				} else {
					// An empty response shows a busy message, and getIscomment is never run, so no
					// fragment content is hidden.
					toast("系统繁忙");
				}

			}

		}.execute();
	}
}
