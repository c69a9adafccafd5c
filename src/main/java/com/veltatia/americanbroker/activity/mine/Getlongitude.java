/*
 * Shows a web map page centred on coordinates passed in by the caller and returns the point the
 * user picks. Pressing the confirm button calls the page's saveMap() script. The page then
 * navigates to a URL whose first two query pieces hold latitude and longitude, and the
 * WebViewClient intercepts that navigation, parses them and ends the activity with result code 77.
 * Load errors swap in a local asset page chosen by network availability.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;

public class Getlongitude extends BaseActivity {
	private WebView webView;
	private String latitude = "0";
	private String longitude = "0";
	private String type= "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each extra replaces its default, so a missing "latitude" or "longitude" becomes null
		// here and is caught by the validity check in initWebView.
		if(getIntent().getExtras()!=null){
			latitude = getIntent().getExtras().getString("latitude");
			longitude = getIntent().getExtras().getString("longitude");
			type = getIntent().getExtras().getString("type");
		}
		setContentLayout(R.layout.getlongitude);
	}
	@Override
	protected void findViewById() {
        webView = (WebView) findViewById(R.id.getlongitudewb);
        initWebView();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		setActivityTitle("请拖动指针选择地址");
		setSaveDisplay(true);
		rightBtn2.setText("确定");
		setRightButtonShow(false);
		rightBtn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Runs the map page's saveMap() function; the coordinates come back through
				// shouldOverrideUrlLoading, not here.
				webView.loadUrl("javascript:saveMap()");
			}
		});
	}
	
	 private void initWebView() {
		    String url = "http://203.0.113.10:8087/broker-api/v1/house/map?latitude="+latitude+"&longitude="+longitude+"&fixed=no";
	        // If either coordinate fails TextUtil.isValidate, the map opens at 0,0 instead.
	        if(!TextUtil.isValidate(latitude)||!TextUtil.isValidate(longitude)){
	        	   url = "http://203.0.113.10:8087/broker-api/v1/house/map?latitude=0&longitude=0&fixed=no";
	        }

	        webView.setWebViewClient(new WebChromeClient(this, webView, titleTv));

	        WebSettings webSettings = webView.getSettings();
	        webSettings.setUseWideViewPort(true);
	        webSettings.setLoadWithOverviewMode(true);
	        webSettings.setSupportZoom(false);
	        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	        webSettings.setDomStorageEnabled(true);
	        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	        // 8 * 1024 * 1024 = 8,388,608 bytes for the application cache.
	        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
	        webSettings.setAllowFileAccess(true);
	        webSettings.setAppCacheEnabled(true);
	        webSettings.setAllowFileAccess(true);
	        webSettings.setAppCacheEnabled(true);
	        webSettings.setSaveFormData(false);
	        // JavaScript must stay on for the saveMap() call from the confirm button.
	        webSettings.setJavaScriptEnabled(true);
	        webView.loadUrl(url);

	    }

		private class WebChromeClient extends WebViewClient {
			private WebView webView;
			private TextView titleTv;
			private Context context;

			public WebChromeClient(Context context, WebView webView, TextView titleTv) {
				this.context = context;
				this.webView = webView;
				this.titleTv = titleTv;
			}

			/**
			 * 地图页通过跳转回传坐标：第一个参数为纬度，第二个为经度
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any navigated URL with at least one '&' is treated as the reply, and the text
				// after the first '=' of each of the first two pieces is taken. For
				// "x?a=40.1&b=-74.2", latitude is "40.1" and longitude is "-74.2". Fewer than two
				// pieces returns false, and the WebView loads the URL normally.
				String[] array = url.split("&");
				if (array.length < 2) {
					return false;
				}
				String firstParam =array[0];
				String latitude = firstParam.substring(firstParam.indexOf("=")+1, firstParam.length());
				String secondParam = array[1];
				String longitude = secondParam.substring(secondParam.indexOf("=")+1, secondParam.length());
				Intent intent = new Intent(getApplicationContext(),Getlongitude.class);
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				setResult(77, intent);
				finish();
				return true;

			}

			@Override
			public void onPageStarted(final WebView view, String url, android.graphics.Bitmap favicon) {


			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);


				// Chooses which bundled error page replaces the failed one.
				if(!SystemUtils.isNetworkAvailable()){
					view.loadUrl("file:///android_asset/netWorkErrorHtml.html");
				}else{
					view.loadUrl("file:///android_asset/serviceEerrorHtml.html");
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Once a page finishes, automatic image loading is turned back on if it was off.
				if(!webView.getSettings().getLoadsImagesAutomatically())
					webView.getSettings().setLoadsImagesAutomatically(true);

			}
		}

}
