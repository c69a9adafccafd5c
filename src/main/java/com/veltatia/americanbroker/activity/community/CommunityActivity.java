/*
 * Hosts the community home screen: a pull-to-refresh WebView that shows the topic index page for
 * the stored user id, or uid=-1 when the stored id is empty. Each refresh rebuilds the WebView
 * setup and reloads the index, then closes the refresh indicator after a fixed two seconds. Link
 * taps go through the inner WebChromeClient class, which extends WebViewClient. Topic links open
 * OtherNoteActivity, index links stay in this WebView, and other links open WebViewTempActivity.
 * The back key asks for confirmation in a full-screen popup before the activity finishes.
 */
package com.veltatia.americanbroker.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.mine.OtherNoteActivity;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;

public class CommunityActivity extends BaseActivity implements
		OnRefreshListener<WebView>, OnClickListener {
	public static final int SCANNIN_GREQUEST_CODE = 1;
	private PullToRefreshWebView mPullRefreshWebView;
	private WebView webView;
	private RelativeLayout layout;
	private int postiton;
	private String title = null;
	
	private final String TAG = "WebMainView open url";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pull_to_refresh_webview);
	}

	@Override
	protected void findViewById() {
		layout = (RelativeLayout) findViewById(R.id.webview_layout);
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
	}

	@Override
	protected void initView() {
		setLeftButtonShow(false);
		setRightButtonShow(false);
		setImageCommSear(true);
		setImageCommAdd(true);
		// title is assigned nowhere in this class, so this sets the heading to 社区 on every
		// initView.
		if (SystemUtils.isEmpty(title)) {
			setActivityTitle("社区");
		}
		// With an empty uid, the add button gets a listener that only shows a login toast; with a
		// uid, no listener is set here.
		if (LMSharedPref.getAppInfo().getUid().equals("")) {
			getCommAdd().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toast("请先登录!");
				}
			});
		}
		initWebView();
	}
	
	

	@Override
	protected void initListener() {
		mPullRefreshWebView.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh(final PullToRefreshBase<WebView> refreshView) {
		// A refresh redoes the full setup and reloads the index page. The indicator closes 2000 ms
		// later whether or not the page has finished loading.
		initWebView();
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView.onRefreshComplete();
			}
		}, 2000);
	}

	private void initWebView() {
		mPullRefreshWebView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		webView = mPullRefreshWebView.getRefreshableView();
		String url = null;
		// An empty stored uid sends uid=-1; any other value is appended as is.
		if (LMSharedPref.getAppInfo().getUid().equals("")) {
			url = "http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/index?" + "pageIndex=1&" + "pageSize=100&"
					+ "uid=-1";
		} else {
			url = "http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/index?" + "pageIndex=1&" + "pageSize=100&"
					+ "uid=" + LMSharedPref.getAppInfo().getUid();
		}
		// Each call installs new client instances that hold this activity, this webView and
		// titleTv.
		webView.setWebViewClient(new WebChromeClient(this, webView, titleTv)); // 帮助webview
																// 处理各种通知请求
		webView.setWebChromeClient(new LMWebChromeClient(this,
				webView, layout)); // 来帮助WebView处理JS对话框
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);// 调整页面适应屏幕
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);// 禁止缩放
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(webSettings.LOAD_DEFAULT);
		// Caps the app cache at 8 MB, computed as 1024*1024*8 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

		/**
		 * Decides for each tapped link whether to stay in this WebView or launch another activity.
		 * When a page finishes, it writes the page's title into titleTv, cut to 8 characters.
		 */
		private class WebChromeClient extends WebViewClient {
		private Context context;
		private WebView webView;
		private TextView titleTv;
		public WebChromeClient(Context context, WebView webView,
				TextView titleTv) {
			super();
			this.context = context;
			this.webView = webView;
			this.titleTv = titleTv;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent;
			// Topic links are recognised by position: characters 55 to 61 must read "topicId", and
			// the id is everything from index 63 on, skipping the one character after the word.
			// Because the URL must be shorter than 75 characters, the id has at most 11
			// characters; for example, a 70-character URL yields a 7-character id.
			if (url.length() >= 62 && url.substring(55, 62).equals("topicId") && url.length()<75) {
				intent = new Intent(context, OtherNoteActivity.class);
				intent.putExtra("key", "ask");
				intent.putExtra("topid", url.substring(63, url.length()));
				context.startActivity(intent);
				// Returning true tells the WebView the URL has been handled, so the WebView does
				// not navigate itself.
				return true;
			} else if( url.indexOf("http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/index")!=-1 ) {
				// Index URLs stay in this WebView: loadUrl is called and false is returned.
				view.loadUrl(url);
				return false;
			} else {
				// Any other URL opens in a new WebViewTempActivity, passed under the key
				// "tempUrl".
				intent = new Intent(context,
						WebViewTempActivity.class);
				intent.putExtra("tempUrl", url);
				context.startActivity(intent);
				return true;
			}
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// With no network available the offline asset page is shown; otherwise the
			// service-error page is shown.
			if (!SystemUtils.isNetworkAvailable()) {
				view.loadUrl("file:///android_asset/netWorkErrorHtml.html");
			} else {
				view.loadUrl("file:///android_asset/serviceEerrorHtml.html");
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The title comes from the webView passed to the constructor, not from the view
			// argument.
			CharSequence title =webView.getTitle();
			// 设置Title显示webview标题
			setActivityTitle(title);
			if (!webView.getSettings().getLoadsImagesAutomatically()) {
				webView.getSettings().setLoadsImagesAutomatically(true);
			}
		}
		/**
		 * 设置标题样式
		 * 
		 * @param title
		 */
		protected void setActivityTitle(CharSequence title) {
			// A null title leaves titleTv unchanged. Longer titles are cut to 8 characters plus
			// "...", so "Community Home" (14 characters) becomes "Communit...".
			if (title != null) {
				String mstrine = "";
				if (title.toString().length() > 8) {
					mstrine = title.toString().substring(0, 8);
					mstrine += "...";
					titleTv.setText(mstrine);
				} else {
					titleTv.setText(title);
				}
			}
		}
	}
	/*
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, because repeats from a held key have a
		// non-zero repeat count, so holding the key does not stack popups.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			View vPopWindow = LayoutInflater.from(this).inflate(
					R.layout.finishlayout, null);
			TextView close = (TextView) vPopWindow
					.findViewById(R.id.finishcancel);
			TextView finish = (TextView) vPopWindow
					.findViewById(R.id.finishsure);
			final PopupWindow popupWindow = new PopupWindow(vPopWindow,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setContentView(vPopWindow);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			// On older Android versions, a PopupWindow needs a background drawable before back-key
			// and outside-touch dismissal work.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// webView only supplies the window to attach to; the popup is centred on screen.
			popupWindow.showAtLocation(webView, Gravity.CENTER, 0, 0);
			vPopWindow.setFocusable(true);
			vPopWindow.setFocusableInTouchMode(true);
			// A tap on the popup's content outside the two buttons dismisses the popup.
			vPopWindow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			finish.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the confirm button ends the activity; the cancel button just closes the
					// popup.
					finish();
				}
			});
			// Returning true consumes the back key, so default handling does not finish the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		
	}

}
