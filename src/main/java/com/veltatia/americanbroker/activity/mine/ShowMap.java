/*
 * Map page for a place. It reads latitude and longitude strings from the launching intent's extras
 * and loads a server-hosted map page for them in a WebView. When either value fails
 * TextUtil.isValidate, it requests the page for 0,0 instead. The coordinates are read in onCreate
 * before the content layout is set, and findViewById then builds the URL from them through
 * initWebView.
 */
package com.veltatia.americanbroker.activity.mine;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.utils.TextUtil;

public class ShowMap extends BaseActivity {
	WebView webView;
	/**
	 * Defaults apply only without extras; an extras bundle lacking a key makes getString return
	 * null, which the fallback in initWebView then replaces with 0.
	 */
	private String latitude = "0";
	private String longitude = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			latitude = bundle.getString("latitude");
			longitude = bundle.getString("longitude");
		}
		setContentLayout(R.layout.showmap);
	}

	@Override
	protected void findViewById() {
		webView=(WebView)findViewById(R.id.showmapwb);
		initWebView();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		setActivityTitle("位置及周边");
		setRightButtonShow(false);
	}

	private void initWebView() {
		String url = "";
		if (TextUtil.isValidate(latitude)&&TextUtil.isValidate(longitude)) {
			url = "http://203.0.113.10:8087/house-api/v1/house/map?latitude=" + latitude
					+ "&longitude=" + longitude + "&fixed=yes";
		}else {
			url = "http://203.0.113.10:8087/house-api/v1/house/map?latitude=" + 0
					+ "&longitude=" + 0 + "&fixed=yes";
		}
		
		WebSettings webSettings = webView.getSettings();
		// Wide viewport with overview mode makes the page fit the screen width, and zoom is off so
		// the map page handles gestures itself.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 8 * 1024 * 1024 = 8,388,608 bytes of application cache for the page.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);

		// JavaScript is enabled before loadUrl so the map page can run its scripts on the first
		// load.
		webSettings.setJavaScriptEnabled(true);

		webView.loadUrl(url);

	}

}
