/*
 * Lists loan-consultant search results page by page, and opens a consultant's detail screen for
 * signed-in users. The first page of results and the filters come from intent extras. initView
 * sets up an empty adapter and a title with the total count, and onCreate then shows the first
 * page. Pull-up or load-more calls getSearchData, which queries with the role "ROLE_CONSULTANT"
 * and the stored filters and appends each non-empty page. A row tap with no valid token goes to
 * LoginAndRegisterActivity instead of loading details.
 */
package com.veltatia.americanbroker.activity.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.login.LoginAndRegisterActivity;
import com.veltatia.americanbroker.adapter.SearchForBuyListAdapter;
import com.veltatia.americanbroker.bean.BrokerItemBean;
import com.veltatia.americanbroker.bean.BrokerSearchBean;
import com.veltatia.americanbroker.bean.GetBaseDataBean;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;
import com.veltatia.americanbroker.weight.PullToRefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class SearchForLoanActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshAndLoadMoreListView.OnLoadMoreListener {
	private PullToRefreshAndLoadMoreListView searchResultsListview;
	private SearchForBuyListAdapter siteListAdapter;
	/**
	 * Shown rows: onCreate swaps in the first page's list, and getSearchData adds to it.
	 */
	private List<BrokerItemBean> siteBeans = new ArrayList<BrokerItemBean>();
	private GetBaseDataBean baseDataBean;
	/**
	 * Search filters reused for every page; null if the "key" extra was not sent.
	 */
	private BrokerSearchBean bean;
	int totalNumPeople = 0;
	/**
	 * Next page number. Page one comes in the intent, so requests start at "2" and rise by one
	 * after each page that has rows.
	 */
	private int pageindex = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The "searchResult" extra must be present, since both this method and initView call
		// baseDataBean.getData() without a null check.
		if (bundle != null) {
			baseDataBean = (GetBaseDataBean) bundle
					.getSerializable("searchResult");
			if (bundle.getSerializable("key") != null) {
				bean = (BrokerSearchBean) bundle.getSerializable("key");
			}

		}
		setContentLayout(R.layout.activity_search_buyer_list2);
		setNeedBackGesture(true);

		// Relies on initView having created siteListAdapter before this point.
		siteBeans = baseDataBean.getData().getDomains();
		siteListAdapter.setList(siteBeans);
		siteListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void findViewById() {
		searchResultsListview = (PullToRefreshAndLoadMoreListView) findViewById(R.id.search_buyer_list);

	}

	@Override
	protected void initListener() {
		searchResultsListview.setOnItemClickListener(this);
		// Here the load-more listener is registered together with the item click listener, before
		// getSearchData can be triggered.
		searchResultsListview.setOnLoadListener(this);
	}

	@Override
	protected void initView() {
		setRightButtonShow(false);

		List<BrokerItemBean> emptylist = new ArrayList<BrokerItemBean>();
		siteListAdapter = new SearchForBuyListAdapter(emptylist, this);
		searchResultsListview.setAdapter(siteListAdapter);
		totalNumPeople = baseDataBean.getData().getTotalCount();
		// For example, 12 results give the title "12名贷款顾问" (12 loan consultants).
		setActivityTitle(totalNumPeople + "名贷款顾问");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Without a valid token the user is sent to log in, and this screen closes so that it is
		// not returned to.
		if (!TextUtil.isValidate(LMSharedPref.getAppInfo().getMineToken())) {
			Intent intent = new Intent(this, LoginAndRegisterActivity.class);
			startActivity(intent);
			finish();
		} else {
			BrokerItemBean siteBean = new BrokerItemBean();
			// Treats the row id as the adapter index; the new bean made on the line above is
			// replaced at once.
			siteBean = (BrokerItemBean) siteListAdapter.getItem((int) id);
			getSearchDetailData(String.valueOf(siteBean.getId()));
		}
	}

	/**
	 * Loads the selected consultant's profile in the background, using the signed-in token and uid
	 * together with the row's id.
	 */
	private void getSearchDetailData(final String getUid) {
		new AsyncTask<String, Void, GetDetailUserBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				SearchForLoanActivity.this.showLoading();
			}

			@Override
			protected GetDetailUserBean doInBackground(String... params) {
				return SearchService.getSearchDetailData(LMSharedPref
						.getAppInfo().getMineToken(), LMSharedPref.getAppInfo()
						.getUid(), getUid);
			}

			@Override
			protected void onPostExecute(GetDetailUserBean result) {
				super.onPostExecute(result);
				dismissLoading();
				if (null != result) {

					// Code "400" gives a dialog saying the profile is under 60% complete and
					// asking the user to finish it. Any other value opens
					// SearchResultLoanDetailActivity with the full response as "brokerDetail".
					if (result.getData().getResult() != null
							&& result.getData().getResult().equals("400")) {
						ShowMyDialog("您的资料完成度未满60%，请前往“我的—进度管理”完善您的资料！");
					} else {

						Intent intent = new Intent();
						intent.putExtra("brokerDetail", result);
						intent.setClass(SearchForLoanActivity.this,
								SearchResultLoanDetailActivity.class);
						startActivity(intent);
					}
				} else {
					// No response at all leads to a short toast (0 is Toast.LENGTH_SHORT) saying
					// the server failed.
					Toast.makeText(SearchForLoanActivity.this, "服务器异常", 0)
							.show();
				}
			}
		}.execute();
	}

	/**
	 * Loads page pageindex, 20 rows per page, with area, sex, Mandarin, birth area and keyword
	 * from bean, limited to the role "ROLE_CONSULTANT".
	 */
	private void getSearchData() {
		AsyncTask<String, Void, GetBaseDataBean> task = new AsyncTask<String, Void, GetBaseDataBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading(true);
			}

			@Override
			protected GetBaseDataBean doInBackground(String... params) {
				return SearchService.getSearchData(String.valueOf(LMSharedPref.getAppInfo().getUid()),
						LMSharedPref.getAppInfo().getMineToken(), bean.AreaId,
						bean.sexTv, bean.mandarinTv, bean.BirthArea,
						bean.searchEdit, pageindex + "", "20",
						"ROLE_CONSULTANT");
			}

			@Override
			protected void onPostExecute(GetBaseDataBean result) {
				super.onPostExecute(result);
				dismissLoading();
				if (null != result) {

					// No rows in the page marks the end: the footer tip reads "already the last
					// page" and load-more is turned off, so no more requests are sent.
					if (result.getData().getDomains() == null
							|| result.getData().getDomains().size() == 0) {
						searchResultsListview.onLoadMoreComplete();
						searchResultsListview.mEndLoadTipsTextView
								.setText("已经是最后一页...");
						searchResultsListview.setCanLoadMore(false);
						toast("已经是最后一页...");
					} else {
						// New rows are added after the current ones, and only a page with rows
						// moves pageindex forward.
						siteBeans.addAll(result.getData().getDomains());// 得到结果集
						siteListAdapter.notifyDataSetChanged();
						searchResultsListview.onLoadMoreComplete();
						pageindex = pageindex + 1;
					}

				} else {
					// A null response closes the footer but leaves load-more on and pageindex as
					// it was, so another pull retries the same page with a "system error" toast.
					searchResultsListview.onLoadMoreComplete();
					toast("系统异常");
				}
			}
		};
		task.execute();
	}

	/**
	 * Pull-down refresh is not handled; the list only ever grows.
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getSearchData();
	}

	/**
	 * The list's load-more callback and the pull-up gesture both use getSearchData and the shared
	 * pageindex.
	 */
	@Override
	public void onLoadMore() {
		getSearchData();
	}
}
