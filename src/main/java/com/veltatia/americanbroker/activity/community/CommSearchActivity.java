/*
 * Shows a community topic-search screen with two parts: a WebView that loads search results from a
 * remote endpoint, and a pull-to-refresh grid that lists hot keywords fetched page by page in the
 * background. Typing in the search field or tapping a hot keyword builds the search URL from the
 * encoded text and the stored user id, hides the keyword panel and loads the results. Clearing the
 * field shows the panel again. Grid paging depends on mPageIndex and refreshtype: the refresh
 * callbacks set them before each fetch, and the fetch's result handler reads and advances them.
 */
package com.veltatia.americanbroker.activity.community;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseNotitleActivity;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.CommhotwordsBean;
import com.veltatia.americanbroker.bean.CommhotwordsBean.CommhotoutBean;
import com.veltatia.americanbroker.bean.CommhotwordsBean.HotList;
import com.veltatia.americanbroker.servers.CommunityService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;
import com.veltatia.americanbroker.utils.TextUtil;

/**
 * Implementing OnRefreshListener2 routes both pull-down and pull-up gestures on the hot-word grid
 * back to this activity.
 */
public class CommSearchActivity extends BaseNotitleActivity implements
		OnRefreshListener2<GridView> {
	private TextView exit;
	private EditText sear_content;
	private PullToRefreshWebView mPullRefreshWebView;
	private PullToRefreshGridView hotsearch;
	/**
	 * Next page of hot words to request; starts at 1, is reset to 1 on pull-down, and is
	 * incremented only after a page with at least one keyword arrives.
	 */
	private int mPageIndex = 1;
	/**
	 * 0 makes the next fetched page replace the grid's list and 1 makes it append; onPostExecute
	 * reads it, so it must be set before getHotData is called.
	 */
	private int refreshtype = 0;
	private LinearLayout hotsearchlin;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_comm_search_layout);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void findViewById() {
		exit = (TextView) findViewById(R.id.exit);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommSearchActivity.this.finish();
			}
		});
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		sear_content = (EditText) findViewById(R.id.sear_content);
		// initWebView reads sear_content's text for its first request, so it has to run after the
		// field is looked up on the line above.
		initWebView();
		// The watcher uses webView, which initWebView has just assigned.
		sear_content.addTextChangedListener(textWatcher);
		hotsearchlin = (LinearLayout) findViewById(R.id.hotsearchlin);
		hotsearch = (PullToRefreshGridView) findViewById(R.id.hotsearch);
		// BOTH enables pull-down (reload from page 1) and pull-up (load the next page) on the
		// grid.
		hotsearch.setMode(Mode.BOTH);
		hotsearch.setOnRefreshListener(this);
		hotsearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Adapter adapter = parent.getAdapter();
				// The cast holds because this grid's adapter is the BaseListAdapter of HotList
				// attached below.
				HotList m_info = (HotList) adapter.getItem(position);
				// setText also fires textWatcher, which for a non-empty keyword hides the panel
				// and issues the same search load.
				sear_content.setText(m_info.keyword);
				// Puts the cursor after the inserted keyword.
				sear_content.setSelection(m_info.keyword.length());
				hotsearchlin.setVisibility(View.GONE);
				// A uid that passes TextUtil.isValidate is sent as is; otherwise uid=-1 is sent.
				// The keyword is percent-encoded, so "a b" goes out as condition=a%20b.
				if (TextUtil.isValidate(LMSharedPref.getAppInfo().getUid())) {
					webView.loadUrl("http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/search?" + "pageIndex=1&"
							+ "pageSize=100&condition=" + Uri.encode(m_info.keyword)
							+ "&uid=" + LMSharedPref.getAppInfo().getUid());
				} else {
					webView.loadUrl("http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/search?" + "pageIndex=1&"
							+ "pageSize=100&condition=" + Uri.encode(m_info.keyword)
							+ "&uid=-1");
				}
			}
		});
		hotsearch.setAdapter(adapter);
		// Loads the first page of keywords; refreshtype is still 0 here, so the result replaces
		// the list.
		getHotData(1);
	}

	// webview client 客户端
	private WebViewClient client = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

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
			// Turns automatic image loading back on once a page finishes if it is currently off.
			if (!webView.getSettings().getLoadsImagesAutomatically()) {
				webView.getSettings().setLoadsImagesAutomatically(true);
			}
		}
	};
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty text hides the hot-word panel and runs a search. Empty text only shows
			// the panel again and leaves the last results in the WebView.
			if (s.toString() != null && s.toString().length() > 0) {
				hotsearchlin.setVisibility(View.GONE);
				if (TextUtil.isValidate(LMSharedPref.getAppInfo().getUid())) {
					// The query is read from sear_content rather than from s; both hold the edited
					// text at this point.
					webView.loadUrl("http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/search?" + "pageIndex=1&"
							+ "pageSize=100&condition="
							+ Uri.encode(sear_content.getText().toString()) + "&uid="
							+ LMSharedPref.getAppInfo().getUid());
				} else {
					webView.loadUrl("http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/search?" + "pageIndex=1&"
							+ "pageSize=100&condition="
							+ Uri.encode(sear_content.getText().toString()) + "&uid=-1");
				}
			} else {
				hotsearchlin.setVisibility(View.VISIBLE);
			}
		}
	};

	private void initWebView() {
		// The WebView's refresh container allows only the pull-down gesture.
		mPullRefreshWebView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		webView = mPullRefreshWebView.getRefreshableView();
		webView.setWebViewClient(client); // 帮助webview 处理各种通知请求
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDomStorageEnabled(true);
		// LOAD_DEFAULT serves cached responses under normal HTTP cache rules. The app cache is
		// capped at 1024*1024*8 = 8,388,608 bytes.
		webSettings.setCacheMode(webSettings.LOAD_DEFAULT);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		// This first load uses whatever text the field holds at setup as condition, with the same
		// uid fallback to -1.
		webView.loadUrl("http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/search?" + "pageIndex=1&"
				+ "pageSize=100&condition=" + Uri.encode(sear_content.getText().toString())
				+ "&uid=" + (TextUtil.isValidate(LMSharedPref.getAppInfo().getUid())
						? LMSharedPref.getAppInfo().getUid() : "-1"));
	}

	/**
	 * Cells are recycled through convertView, with a ViewHolder kept in the tag, so a reused cell
	 * skips findViewById.
	 */
	private BaseListAdapter<HotList> adapter = new BaseListAdapter<CommhotwordsBean.HotList>(
			null, this) {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = CommSearchActivity.this.getLayoutInflater().inflate(
						R.layout.activity_community_hotgridview_item, null);
				holder = new ViewHolder();
				holder.hotwords = (TextView) convertView
						.findViewById(R.id.hotwords);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// mAdapterDatas is the adapter's current list; each cell shows that entry's keyword.
			HotList m_info = mAdapterDatas.get(position);
			holder.hotwords.setText(m_info.keyword);
			return convertView;
		}
	};

	/**
	 * 获取热词
	 * 
	 * @param pagenum
	 */
	private void getHotData(int pagenum) {
		// The loading dialog opens before the request, the service call runs off the main thread,
		// and the grid is updated in onPostExecute on the main thread.
		new AsyncTask<String, Void, CommhotoutBean>() {

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected CommhotoutBean doInBackground(String... params) {
				// The page number arrives as a string; getHotData(2) passes "2".
				return CommunityService.getHotwordData(params[0]);
			}

			@Override
			protected void onPostExecute(CommhotoutBean result) {
				super.onPostExecute(result);
				CommhotoutBean info = result;
				int code = result.code;
				// The refresh indicator and the loading dialog close before the code check, so
				// they close on both success and failure.
				hotsearch.onRefreshComplete();
				dismissLoading();
				// Only code 200 with a non-empty domains list changes the grid and the page index.
				// An empty page leaves mPageIndex unchanged, so the next pull-up asks for the same
				// page again.
				if (code == 200) {
					if (info.data.domains != null
							&& info.data.domains.size() > 0) {
						if (refreshtype == 0) {
							adapter.setList(info.data.domains);
						} else {
							adapter.appendList(info.data.domains);
						}
						mPageIndex++;
						adapter.notifyDataSetChanged();
					}
				} else {
					// For any other code the user sees an error toast and the list stays as it
					// was.
					toast("服务端出现异常，请求数据失败！");
				}

			}
		}.execute(new String[] { pagenum + "" });
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Example: after pages 1 and 2 have loaded, mPageIndex is 3; pull-down resets it to 1,
		// page 1 replaces the grid, and mPageIndex then becomes 2.
		mPageIndex = 1;
		refreshtype = 0;
		getHotData(mPageIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-up requests mPageIndex without changing it; the index advances only when a
		// non-empty page comes back.
		refreshtype = 1;
		getHotData(mPageIndex);
	}

	private static class ViewHolder {
		private TextView hotwords;
	}
}
