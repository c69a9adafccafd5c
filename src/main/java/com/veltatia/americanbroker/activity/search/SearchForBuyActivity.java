/*
 * Shows a paged list of buyer search results and opens a buyer's detail screen when a row is
 * tapped. The first page of results and the search filters arrive as intent extras. initView
 * builds an empty adapter and sets the title from the total count, and onCreate then swaps in the
 * first page's rows. Pull-up or load-more calls getSearchData, which sends the same filters again
 * with pageindex and appends each non-empty page. A row tap loads that user's details in the
 * background and then either shows an activation dialog or opens SearchResultBuyerDetailActivity.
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
import com.veltatia.americanbroker.adapter.SearchForBuyListAdapter;
import com.veltatia.americanbroker.bean.BrokerItemBean;
import com.veltatia.americanbroker.bean.BuyerSearchBean;
import com.veltatia.americanbroker.bean.GetBaseDataBean;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.weight.PullToRefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class SearchForBuyActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshAndLoadMoreListView.OnLoadMoreListener {
	private PullToRefreshAndLoadMoreListView searchResultsListview;
	private SearchForBuyListAdapter siteListAdapter;
	/**
	 * Rows on screen: onCreate replaces this with the first page's list, and getSearchData appends
	 * later pages to it.
	 */
	private List<BrokerItemBean> siteBeans = new ArrayList<BrokerItemBean>();
	private GetBaseDataBean baseDataBean;
	/**
	 * Filters from the previous search screen, sent again with every page request; it stays null
	 * when the "key" extra is absent.
	 */
	private BuyerSearchBean bean;
	int totalNumPeople = 0;
	/**
	 * Next page to request. The intent already carries the first results, so the first load-more
	 * asks for "2", and a successful page moves it to 3, then 4.
	 */
	private int pageindex = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The "searchResult" extra is required: baseDataBean is dereferenced without a check here
		// and in initView.
		if (bundle != null) {
			baseDataBean = (GetBaseDataBean) bundle
					.getSerializable("searchResult");
			if (bundle.getSerializable("key") != null) {
				bean = (BuyerSearchBean) bundle.getSerializable("key");
			}

		}
		setContentLayout(R.layout.activity_search_buyer_list2);
		setNeedBackGesture(true);

		// Uses siteListAdapter, which initView creates, so initView must already have run; from
		// here on siteBeans is the list that getSearchData appends to.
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
		searchResultsListview.setOnLoadListener(this);

		List<BrokerItemBean> emptylist = new ArrayList<BrokerItemBean>();
		siteListAdapter = new SearchForBuyListAdapter(emptylist, this);
		searchResultsListview.setAdapter(siteListAdapter);
		// A total of 35 gives the title "35名买家" (35 buyers).
		totalNumPeople = baseDataBean.getData().getTotalCount();
		setActivityTitle(totalNumPeople + "名买家");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BrokerItemBean siteBean = new BrokerItemBean();
		// The list id is cast to an int index into the adapter; the freshly built bean is
		// discarded.
		siteBean = (BrokerItemBean) siteListAdapter.getItem((int) id);
		getSearchDetailData(String.valueOf(siteBean.getId()));
	}

	/**
	 * Fetches one user's full profile with the signed-in token and uid from LMSharedPref; getUid
	 * is the tapped row's id.
	 */
	private void getSearchDetailData(final String getUid) {
		new AsyncTask<String, Void, GetDetailUserBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				SearchForBuyActivity.this.showLoading();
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

					// A result code of "400" shows a dialog saying the account is not yet
					// activated and pointing to progress management. Any other code, including
					// null, passes the whole response to the detail screen as "brokerDetail".
					if (result.getData().getResult() != null
							&& result.getData().getResult().equals("400")) {
						ShowMyDialog("您的账户尚未激活，请前往“我的-进度管理”填写您的完整资料，我们将尽快审核并激活您的账户");
					} else {

						Intent intent = new Intent();
						intent.setClass(SearchForBuyActivity.this,
								SearchResultBuyerDetailActivity.class);
						intent.putExtra("brokerDetail", result);
						startActivity(intent);
					}
				} else {
					// A null response gives a short toast (duration 0 is Toast.LENGTH_SHORT)
					// reporting a server error.
					Toast.makeText(SearchForBuyActivity.this, "服务器异常", 0)
							.show();
				}
			}
		}.execute();
	}

	/**
	 * Requests page pageindex, with 20 rows per page, using the filters in bean; bean must be
	 * non-null.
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
				return SearchService.getSearchBuyerData(String.valueOf(LMSharedPref.getAppInfo().getUid()),
						LMSharedPref.getAppInfo().getMineToken(), bean.AreaId,
						bean.budgetRangeTv, bean.timeBuyingTv,
						bean.immigrationStatusTv, bean.loanDemandTv,
						bean.fundSituationTv, bean.searchEdit,
						pageindex + "", "20");
			}

			@Override
			protected void onPostExecute(GetBaseDataBean result) {
				super.onPostExecute(result);
				dismissLoading();
				if (null != result) {

					// A missing or empty page ends paging: it closes the footer, sets its tip to
					// "already the last page" and turns load-more off.
					if (result.getData().getDomains() == null
							|| result.getData().getDomains().size() == 0) {
						searchResultsListview.onLoadMoreComplete();
						searchResultsListview.mEndLoadTipsTextView
								.setText("已经是最后一页...");
						searchResultsListview.setCanLoadMore(false);
						toast("已经是最后一页...");

					} else {
						// Appending keeps the earlier pages. pageindex moves forward only here, so
						// a page is not asked for again once it has loaded.
						siteBeans.addAll(result.getData().getDomains());// 得到结果集
						siteListAdapter.notifyDataSetChanged();
						searchResultsListview.onLoadMoreComplete();
						pageindex = pageindex + 1;
					}

				} else {
					// On a null response load-more stays on and pageindex is unchanged, so the
					// next pull asks for the same page again.
					searchResultsListview.onLoadMoreComplete();
					toast("没有搜到相关的结果");
				}
			}
		};
		task.execute();
	}

	/**
	 * Pull-down does nothing, so the list can only grow.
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
	 * The pull-up gesture and the list's own load-more callback both end in getSearchData and
	 * share pageindex.
	 */
	@Override
	public void onLoadMore() {
		getSearchData();
	}
}
