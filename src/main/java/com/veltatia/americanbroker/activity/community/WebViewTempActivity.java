/*
 * Shows one web page, taken from the launching intent's "tempUrl" extra, in an embedded WebView,
 * and closes the screen at once when that address is empty. findViewById must run before initView,
 * because initView registers two broadcast receivers, reads the URL and calls initWebView, which
 * needs the cached WebView. One receiver reloads the current page when the
 * ".com.zhumeiguo.broadcast" action arrives. The other reruns the whole WebView setup. The
 * hardware back key and the title bar's back button both go through onSysBackClick, which walks
 * back through the page history before closing the activity.
 */
package com.veltatia.americanbroker.activity.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.manager.SysApplication;
import com.veltatia.americanbroker.utils.LogUtils;
import com.veltatia.americanbroker.utils.SystemUtils;

/**
 * 显示临时信息的窗口
 *
 */
public class WebViewTempActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to the chrome client in initWebView together with the WebView.
     */
    private RelativeLayout layout;

    private WebView webView;
    private PullToRefreshWebView mPullRefreshWebView;

    private Handler handler = new Handler();

    private String title = null;// 标题
    /**
     * Overwritten in initView with the "tempUrl" extra, which is null when the launching intent
     * does not carry it.
     */
    private String url = new String();

    // 扫描二维码
    public static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_webview);
        // 将当前Activity添加到list 栈中
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void findViewById() {
        // Both views are cached here so that initWebView and the receivers can use them later.
        layout = (RelativeLayout) findViewById(R.id.webview_layout);
        webView = (WebView) findViewById(R.id.webview_id);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // 注册刷新页面的广播

        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action makes myReceiver reload the page that is currently shown.
        filter.addAction(".com.zhumeiguo.broadcast");
        // Each receiver registered here is unregistered in onDestroy, so the two must stay paired.
        registerReceiver(myReceiver, filter);

        IntentFilter backPathFilter = new IntentFilter();
        // The priority only affects ordered broadcasts, where receivers with a higher value are
        // called first.
        backPathFilter.setPriority(10);
        registerReceiver(locationRec, backPathFilter);

        Intent intent = getIntent();
        intent.getIntExtra("tempType", 0);
        // Read before initWebView runs, because initWebView loads whatever this field holds.
        url = intent.getStringExtra("tempUrl");
        initTitle();

        initWebView();

    }

    /**
     * 初始化头部title
     */
    private void initTitle() {
        setLeftButtonShow(true);
        setRightButtonShow(false);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The platform throws IllegalArgumentException when a receiver that was never registered
        // is unregistered, so this relies on initView having run.
        unregisterReceiver(locationRec);
        unregisterReceiver(myReceiver);
    }

    private void initWebView() {

        LogUtils.i("webTemp open url", url);
        // An empty address closes the screen before any client or setting is applied, and the
        // return keeps loadUrl from running.
        if (SystemUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.setWebViewClient(new LMWebViewClient(this, webView, titleTv));// 打开自己系统的页面，而并非其他浏览器中
        webView.setWebChromeClient(new LMWebChromeClient(this, webView, layout));// 需要调用本地配置相关支持才可以如alert,close,等事件
        WebSettings webSettings = webView.getSettings();

        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);

        // 设置渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 支持DOM存储
        webSettings.setDomStorageEnabled(true);
        // 支持缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 1024 * 1024 * 8 = 8,388,608 bytes, which is an 8 MB cap for the application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Pages loaded from file URLs may not read other files or reach other origins, even though
        // file access itself is allowed.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(false);
        // The chrome client's alert and close handling depends on page scripts, so JavaScript has
        // to be enabled.
        webSettings.setJavaScriptEnabled(true);

        System.out.println("url>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>." + url);
        // 加载主页
        webView.loadUrl(url);

    }

    /**
     * 描述：返回.
     */
    private boolean onSysBackClick() {
        // Sent on every back step, before the code decides whether to go back a page or close.
        sendBroadcast(new Intent(".com.zhumeiguo.Mine"));
        // For example, after the user follows one link from the first page, this goes back to the
        // first page, and a second press then finishes the activity.
        if (webView.canGoBack()) {
            setTitle(title);
            webView.goBack();
        } else {
            finish();
        }
        // Both branches return true, so callers always treat the back press as handled.
        return true;
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        // Only the first key-down event of a back press is handled here; repeats from a held key
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // webview是否可以回退
            if (!onSysBackClick()) {
                onSysBackClick();
            }
            isBack = true;
        } else {
            // Keys other than back keep the activity's default behaviour.
            isBack = super.onKeyDown(keyCode, event);
        }

        return isBack;
    }

    @Override
    protected void backOnclick() {
        // The title bar's back button uses the same path as the hardware back key.
        onSysBackClick();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void finishContent() {
        finish();
    }

    private BroadcastReceiver locationRec = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The loading indicator is hidden before setup reruns.
            dismissLoading();

            // The setup reuses the url field that is already stored, so nothing in the received
            // intent changes which page is loaded.
            initWebView();
        }
    };

    // 重新加载页面
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Reloads whatever page is showing now, which can differ from url after the user has
            // navigated.
            webView.reload();
        }
    };

}
