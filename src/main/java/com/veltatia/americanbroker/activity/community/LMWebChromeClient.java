/*
 * Feeds a WebView's load progress to a thin horizontal bar pinned to the top of the given
 * RelativeLayout, and finishes the activity when the page closes its window. The bar is found by
 * its tag or else created, so building a new client for the same layout reuses the bar already
 * there.
 */
package com.veltatia.americanbroker.activity.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 网页关闭窗口(window.close)时关闭本页；加载进度显示在网页所在布局顶部的进度条上
 */
public class LMWebChromeClient extends WebChromeClient {
	private static final String PROGRESS_TAG = "LMWebChromeClient.progress";

	private Activity activity;
	private ProgressBar progressBar;

	public LMWebChromeClient(Activity activity, WebView webView,
			RelativeLayout layout) {
		super();
		this.activity = activity;
		// 页面刷新时会重新创建本类，进度条只加一次
		progressBar = (ProgressBar) layout.findViewWithTag(PROGRESS_TAG);
		// Only a missing bar is built: full width, 3 dp high (e.g. 6 px at density 2.0), and
		// hidden until progress arrives.
		if (progressBar == null) {
			progressBar = new ProgressBar(activity, null,
					android.R.attr.progressBarStyleHorizontal);
			progressBar.setTag(PROGRESS_TAG);
			progressBar.setMax(100);
			progressBar.setVisibility(View.GONE);
			int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layout.addView(progressBar, params);
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		progressBar.setProgress(newProgress);
		// The bar stays visible below 100 and hides at 100, so a finished load leaves no bar
		// behind.
		progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
		activity.finish();
	}
}
