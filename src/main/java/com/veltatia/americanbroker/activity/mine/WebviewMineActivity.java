/*
 * Shows a pull-to-refresh WebView with one of three per-user topic lists, chosen by the integer
 * extra "tempType" and built from the uid in LMSharedPref. initWebView picks the URL, installs the
 * LM web clients, sets up WebView settings and registers the reload receiver. A pull-down reruns
 * initWebView and hides the spinner after a fixed delay. A broadcast with the receiver's action
 * reloads whatever page is showing.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.community.LMWebChromeClient;
import com.veltatia.americanbroker.activity.community.LMWebViewClient;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;

public class WebviewMineActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<WebView>,View.OnClickListener {

	public static final int SCANNIN_GREQUEST_CODE = 1;
	private int postiton;
	private int tempType;
    private String title = null;
    String url;
	// 下拉上拉刷新WebView
	private PullToRefreshWebView mPullRefreshWebView;
	private RelativeLayout layout;
	private WebView webView;
	private final String TAG = "WebMainView open url";
	/**
	 * Built in the constructor and registered in initWebView. It calls reload on the webView
	 * field, which initWebView assigns before registering.
	 */
	private BroadcastReceiver myReceiver;

	/**
	 * Only builds the receiver here; the views it touches do not exist until the layout is set in
	 * onCreate.
	 */
	public WebviewMineActivity() {
		myReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				webView.reload();
			}
		};
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout( R.layout.activity_pull_to_refresh_webview);
	}

	@Override
	protected void findViewById() {
		layout = (RelativeLayout) findViewById(R.id.webview_layout);
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
	}

	@Override
	protected void initListener() {
		// Relies on findViewById having already assigned mPullRefreshWebView.
		mPullRefreshWebView.setOnRefreshListener(this);
	}

	@Override
	protected void initView() {
		Intent intent=getIntent();
		// With no extras, tempType keeps its default of 0, which matches no case in initWebView.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			tempType=extras.getInt("tempType");
		}
        setLeftButtonShow(true);
        setRightButtonShow(false);
        // title is only read here, so the default heading is applied whenever it is null or empty.
        if (SystemUtils.isEmpty(title)) {
            setActivityTitle("我的");
        }
		initWebView();

	}

	@Override
	public void onRefresh(final PullToRefreshBase<WebView> refreshView) {
		// Rebuilds the clients and settings and loads the URL again, rather than just calling
		// reload.
		initWebView();
		// The spinner is dismissed 2000 ms after the pull, whether or not the page has finished
		// loading.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView.onRefreshComplete();
			}
		}, 2000);
	}

	private void initWebView() {
		mPullRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		webView = mPullRefreshWebView.getRefreshableView();

		// Cases 1, 2 and 3 pick the concern, quiz or reply list, each with pageIndex 1 and
		// pageSize 100. The uid appears both in the path and as a query parameter. Any other
		// tempType leaves url as it was.
		switch (tempType) {
			case 1:
				url="http://203.0.113.10:8087/usa-zhumeiguo-api/v1/topic/"+LMSharedPref.getAppInfo().getUid()+"/concern?pageIndex=1&pageSize=100&uid="+LMSharedPref.getAppInfo().getUid();
				break;
			case 2:
				url="http://203.0.113.10:8087/usa-zhumeiguo-api/v1/topic/"+LMSharedPref.getAppInfo().getUid()+"/quiz?pageIndex=1&pageSize=100&uid="+LMSharedPref.getAppInfo().getUid();
				break;
			case 3:
				url="http://203.0.113.10:8087/usa-zhumeiguo-api/v1/topic/"+LMSharedPref.getAppInfo().getUid()+"/reply?pageIndex=1&pageSize=100&uid="+LMSharedPref.getAppInfo().getUid();
				break;
		}


		// titleTv and layout are handed to the LM clients so they can change the page title and
		// the container.
		webView.setWebViewClient(new LMWebViewClient(this, webView, titleTv));
		webView.setWebChromeClient(new LMWebChromeClient(this, webView, layout));

		// The app cache limit set below is 1024 * 1024 * 8 = 8,388,608 bytes.
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染优先级

		// DOM storage API（让localStorage效果的可用），后面是应用缓存
		settings.setDomStorageEnabled(true);
		// 设置缓存模式
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 设置可以访问文件
		settings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，我设的是8M
		settings.setAllowFileAccess(true);

		// 开启 Application Caches 功能
		settings.setAppCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setSaveFormData(false);

		settings.setJavaScriptEnabled(true);

		// Runs on every initWebView call, both the first load and each pull-to-refresh.
		IntentFilter filter = new IntentFilter();
		filter.addAction(".com.zhumeiguo.Mine");
		registerReceiver(myReceiver, filter);

		// 加载web资源
		webView.loadUrl(url);
	}

	/**
	 * Passes straight through to BaseActivity, so back-key handling is the base class's.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

	}


}
