/*
 * Shows seller search results in a list that loads more pages on demand, and opens a seller's
 * details on tap. The intent supplies the first page of results and the seller filters. initView
 * creates an empty SellSearchAdapter, sets the title from the total count and registers load-more,
 * then onCreate fills in the first page. getSearchData sends the stored sale plan, target price,
 * area and keyword with pageindex and appends each page that has rows. A tap loads the seller's
 * details and then shows an activation dialog or SearchResultSellerDetailActivity.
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
import com.veltatia.americanbroker.adapter.SellSearchAdapter;
import com.veltatia.americanbroker.bean.BrokerItemBean;
import com.veltatia.americanbroker.bean.GetBaseDataBean;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.SellerSeachBean;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.weight.PullToRefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class SearchForSaleActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshAndLoadMoreListView.OnLoadMoreListener {
	private PullToRefreshAndLoadMoreListView searchResultsListview;
	private SellSearchAdapter siteListAdapter;
	/**
	 * Rows in the list, first set from the intent's results in onCreate and then extended by each
	 * loaded page.
	 */
	private List<BrokerItemBean> siteBeans = new ArrayList<BrokerItemBean>();
	private GetBaseDataBean baseDataBean;
	/**
	 * Seller filters reused by every page request; left null if no "key" extra was passed.
	 */
	private SellerSeachBean bean;
	/**
	 * Page to ask for next. It starts at 2 because the first page is delivered with the intent,
	 * and it goes up by one per page that has rows.
	 */
	private int pageindex = 2;
	int totalNumPeople = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// baseDataBean must come through the "searchResult" extra, because onCreate and initView
		// use it without checking for null.
		if (bundle != null) {
			baseDataBean = (GetBaseDataBean) bundle
					.getSerializable("searchResult");
			if (null != bundle.getSerializable("key")) {
				bean = (SellerSeachBean) bundle.getSerializable("key");
			}

		}
		setContentLayout(R.layout.activity_search_buyer_list2);
		setNeedBackGesture(true);

		// siteListAdapter comes from initView, so initView has to have run first; siteBeans then
		// becomes the list that later pages are appended to.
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
	}

	@Override
	protected void initView() {
		setRightButtonShow(false);

		List<BrokerItemBean> emptylist = new ArrayList<BrokerItemBean>();
		siteListAdapter = new SellSearchAdapter(emptylist, this);
		searchResultsListview.setAdapter(siteListAdapter);
		totalNumPeople = baseDataBean.getData().getTotalCount();
		// With 8 results the title reads "8名卖家" (8 sellers).
		setActivityTitle(totalNumPeople + "名卖家");
		// Load-more is registered only after the adapter is attached, so no page request can start
		// before there is an adapter to notify.
		searchResultsListview.setOnLoadListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BrokerItemBean siteBean = new BrokerItemBean();
		// The clicked row's id serves as the adapter index; the empty bean made just before is
		// overwritten.
		siteBean = (BrokerItemBean) siteListAdapter.getItem((int) id);
		getSearchDetailData(String.valueOf(siteBean.getId()));
	}

	/**
	 * Loads the selected seller's profile in the background with the signed-in token and uid from
	 * LMSharedPref.
	 */
	private void getSearchDetailData(final String getUid) {
		new AsyncTask<String, Void, GetDetailUserBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				SearchForSaleActivity.this.showLoading();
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

					// A "400" code gives the dialog saying the account is not activated yet. Any
					// other code, null included, opens SearchResultSellerDetailActivity with the
					// whole response under "brokerDetail".
					if (result.getData().getResult() != null
							&& result.getData().getResult().equals("400")) {
						ShowMyDialog("您的账户尚未激活，请前往“我的-进度管理”填写您的完整资料，我们将尽快审核并激活您的账户");
					} else {

						Intent intent = new Intent();
						intent.setClass(SearchForSaleActivity.this,
								SearchResultSellerDetailActivity.class);
						intent.putExtra("brokerDetail", result);
						startActivity(intent);
					}
				} else {
					// A null response shows a short toast (0 is Toast.LENGTH_SHORT) about a server
					// error.
					Toast.makeText(SearchForSaleActivity.this, "服务器异常", 0).show();
				}
			}
		}.execute();
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getSearchData();
	}

	/**
	 * Requests page pageindex of 20 rows from the seller search with the filters held in bean.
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
				return SearchService.getSearchSellerData(String.valueOf(LMSharedPref.getAppInfo().getUid()),
						LMSharedPref.getAppInfo().getMineToken(), bean.AreaId,
						bean.salePlanTv, bean.targetPriceTv, bean.searchEdit,
						pageindex + "", "20");
			}

			@Override
			protected void onPostExecute(GetBaseDataBean result) {
				super.onPostExecute(result);
				dismissLoading();
				if (null != result) {

					// A null or empty page list stops paging: the footer shows "already the last
					// page" and load-more is switched off.
					if (result.getData().getDomains() == null
							|| result.getData().getDomains().size() == 0) {
						searchResultsListview.onLoadMoreComplete();
						searchResultsListview.mEndLoadTipsTextView
								.setText("已经是最后一页...");
						searchResultsListview.setCanLoadMore(false);
						toast("已经是最后一页...");

					} else {
						// New rows go after the existing ones, and pageindex moves on only after a
						// page with rows.
						siteBeans.addAll(result.getData().getDomains());// 得到结果集
						siteListAdapter.notifyDataSetChanged();
						searchResultsListview.onLoadMoreComplete();
						pageindex = pageindex + 1;
					}

				} else {
					// When the response is null, load-more stays enabled and pageindex is
					// unchanged, so the same page is requested again next time.
					searchResultsListview.onLoadMoreComplete();
					toast("没有搜索到相关数据");
				}
			}
		};
		task.execute();

	}

	/**
	 * The list's load-more callback uses the same path as the pull-up gesture.
	 */
	@Override
	public void onLoadMore() {
		getSearchData();
	}
}
