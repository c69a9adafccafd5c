/*
 * A reusable WebViewClient that handles every link tap itself. With no stored user id it only
 * shows a centred login toast. Otherwise it opens topic links in OtherNoteActivity, handles "quiz"
 * links by finishing the hosting WebViewTempActivity and sending a broadcast, and opens all other
 * links in a new WebViewTempActivity. Load errors swap in a bundled error page, and each finished
 * page's title, cut to 8 characters, goes into the given TextView.
 */
package com.veltatia.americanbroker.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatia.americanbroker.activity.mine.OtherNoteActivity;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;

public class LMWebViewClient extends WebViewClient {
	private Context context;
	private WebView webView;
	private TextView titleTv;
	public LMWebViewClient(Context context, WebView webView,
			TextView titleTv) {
		super();
		this.context = context;
		this.webView = webView;
		this.titleTv = titleTv;
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// An empty uid blocks all link navigation; the user only sees the toast.
		if(LMSharedPref.getAppInfo().getUid().equals("")){
			Toast toast = Toast.makeText(context,
					"请先登录!",
					Toast.LENGTH_SHORT);
			// 可以控制toast显示的位置
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else{
			Intent intent;
			// This uses the same positional rule as the community screen: "topicId" at characters
			// 55 to 61, the id from index 63, and a URL length under 75.
			if (url.length() >= 62 && url.substring(55, 62).equals("topicId") && url.length()<75) {
				intent = new Intent(context, OtherNoteActivity.class);
				intent.putExtra("key", "ask");
				intent.putExtra("topid", url.substring(63, url.length()));
				context.startActivity(intent);
			} else if( url.indexOf("?")>=4 && url.substring(url.indexOf("?")-4, url.indexOf("?")).equals("quiz") ) {
				// Requires the context to be a WebViewTempActivity; any other context makes this
				// cast throw ClassCastException.
				WebViewTempActivity activity = (WebViewTempActivity)context;
				activity.finish();
				// The broadcast carries only a fixed action string and no extras.
				Intent closeIntent = new Intent(".com.zhumeiguo.Mine");
				context.sendBroadcast(closeIntent);
			}else {
				intent = new Intent(context,
						WebViewTempActivity.class);
				intent.putExtra("tempUrl", url);
				context.startActivity(intent);
			}
		}
		// Returns true on every path, so the WebView never navigates on its own, even when only
		// the toast was shown.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (!SystemUtils.isNetworkAvailable()) {
			view.loadUrl("file:///android_asset/netWorkErrorHtml.html");
		} else {
			view.loadUrl("file:///android_asset/serviceEerrorHtml.html");
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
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
		// Titles longer than 8 characters become their first 8 characters plus "..."; a null title
		// leaves the TextView unchanged.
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
