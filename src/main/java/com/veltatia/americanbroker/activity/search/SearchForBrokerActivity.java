/*
 * Lists the brokers found by a search that was already run and passed in through the intent, and
 * lets the user load further pages and open a broker's details. onCreate reads the first page
 * ("searchResult") and the search criteria ("key") from the extras, then fills the adapter that
 * initView created. Load-more calls getSearchData, which reruns the same search for pageindex and
 * appends the rows to siteBeans. Tapping a row needs a stored token: without one the user is sent
 * to the login screen; with one the broker's details are fetched in the background and then either
 * opened in SearchResultBrokerDetailActivity or answered with a dialog.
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

public class SearchForBrokerActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        PullToRefreshAndLoadMoreListView.OnLoadMoreListener {
    private PullToRefreshAndLoadMoreListView searchResultsListview;
    /**
     * Rows shown by the adapter. onCreate replaces it with the first page, and each later page is
     * appended to it.
     */
    private List<BrokerItemBean> siteBeans = new ArrayList<BrokerItemBean>();
    private SearchForBuyListAdapter siteListAdapter;
    /**
     * Total match count from the first result, used only to build the title.
     */
    int totalNumPeople = 0;
    /**
     * Search criteria reused for every later page. It is only assigned when the intent carries a
     * "key" extra, and getSearchData reads its fields directly.
     */
    private BrokerSearchBean bean;
    private GetBaseDataBean baseDataBean;
    /**
     * Next page to request. It starts at 2 because page 1 arrives in the intent, and it grows only
     * after a non-empty page, so after two successful loads it is 4.
     */
    private int pageindex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The "searchResult" extra is needed, because both onCreate and initView dereference
            // baseDataBean without a null check.
            baseDataBean = (GetBaseDataBean) bundle.getSerializable("searchResult");
            if (bundle.getSerializable("key") != null) {
                bean = (BrokerSearchBean) bundle.getSerializable("key");
            }
        }

        // siteListAdapter is only created in initView, so initView must have run by the time the
        // lines below use it. The extras are read before this call so that baseDataBean is already
        // set for initView's title.
        setContentLayout(R.layout.activity_search_buyer_list2);
        setNeedBackGesture(true);
        // The first page's rows become siteBeans, and later pages are appended to this list.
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
        // The adapter starts with an empty list, and onCreate then gives it the first page. The
        // title puts the total count before "名房产经纪"; a count of 35, for example, gives "35名房产经纪".
        setRightButtonShow(false);
        List<BrokerItemBean> emptylist = new ArrayList<BrokerItemBean>();
        siteListAdapter = new SearchForBuyListAdapter(emptylist, this);
        searchResultsListview.setAdapter(siteListAdapter);
        totalNumPeople = baseDataBean.getData().getTotalCount();
        setActivityTitle(totalNumPeople + "名房产经纪");
        searchResultsListview.setOnLoadListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 点击item获取详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored token must pass TextUtil.isValidate. If it fails, the user goes to login and
        // this list is closed.
        if (!TextUtil.isValidate(LMSharedPref.getAppInfo().getMineToken())) {
            Intent intent = new Intent(this, LoginAndRegisterActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            BrokerItemBean siteBean = new BrokerItemBean();
            // The row id is cast to an int and used as the adapter index. That item's broker id is
            // then sent as a string to the detail request.
            siteBean = (BrokerItemBean) siteListAdapter.getItem((int) id);
            getSearchDetailData(String.valueOf(siteBean.getId()));

        }

    }

    /**
     * 查看搜索详细内容
     */
    private void getSearchDetailData(final String getUid) {
        // Sends the current user's token and uid plus the chosen broker's id from a background
        // thread; the loading indicator is shown for the duration of the request.
        AsyncTask<String, Void, GetDetailUserBean> deTask = new AsyncTask<String, Void, GetDetailUserBean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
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
                if (result != null) {
                    // A result code of "400" shows a dialog instead of the details. Users whose
                    // role is ROLE_BUYER or ROLE_SELLER get the profile-completion message, and
                    // every other role gets the activation message. Any other code opens the
                    // detail screen with the whole result under "brokerDetail", while a null
                    // result only shows a server-error toast.
                    if (result.getData().getResult() != null && result.getData().getResult().equals("400")) {
                        // 调出模态框
                        // 弹出窗口内容, 我的—进度管理
                        if (LMSharedPref.getAppInfo().getAuthorityEnum()
                                .equals("ROLE_BUYER")
                                || LMSharedPref.getAppInfo().getAuthorityEnum()
                                .equals("ROLE_SELLER")) {
                            ShowMyDialog("您的资料完成度未满60%，请前往“我的—进度管理”完善您的资料！");
                        } else {
                            ShowMyDialog("您的账户尚未激活，请前往“我的-进度管理”填写您的完整资料，我们将尽快审核并激活您的账户");
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("brokerDetail", result);
                        intent.setClass(SearchForBrokerActivity.this,
                                SearchResultBrokerDetailActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(SearchForBrokerActivity.this, "服务器异常",
                            Toast.LENGTH_SHORT).show();
                }

            }

        };
        deTask.execute();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up and onLoadMore both load the next page in the same way.
        getSearchData();
    }

    /**
     * Repeats the original search with the criteria in bean, asking for page pageindex with a page
     * size of 20.
     */
    private void getSearchData() {
        AsyncTask<String, Void, GetBaseDataBean> baseTask = new AsyncTask<String, Void, GetBaseDataBean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading(true);
            }

            @Override
            protected GetBaseDataBean doInBackground(String... params) {
                return SearchService.getSearchData(String.valueOf(LMSharedPref
                                .getAppInfo().getUid()), LMSharedPref.getAppInfo()
                                .getMineToken(), bean.AreaId, bean.sexTv,
                        bean.mandarinTv, bean.BirthArea, bean.searchEdit,
                        String.valueOf(pageindex), "20", bean.type);
            }

            @Override
            protected void onPostExecute(GetBaseDataBean result) {
                super.onPostExecute(result);
                dismissLoading();
                if (result != null) {
                    // A missing or empty page counts as the end: load-more is switched off, the
                    // end-of-list tip is shown, and pageindex stays unchanged.
                    if (result.getData().getDomains() == null
                            || result.getData().getDomains().size() == 0) {
                        searchResultsListview.onLoadMoreComplete();
                        searchResultsListview.mEndLoadTipsTextView.setText("已经是最后一页...");
                        searchResultsListview.setCanLoadMore(false);
                        toast("已经是最后一页...");
                        return;
                    }
                    // Rows are appended so that earlier pages stay. pageindex advances only here,
                    // after rows have arrived.
                    siteBeans.addAll(result.getData().getDomains());
                    siteListAdapter.notifyDataSetChanged();
                    searchResultsListview.onLoadMoreComplete();
                    pageindex++;
                } else {
                    // On failure the load is still marked complete and load-more stays enabled, so
                    // the next attempt asks for the same pageindex again.
                    searchResultsListview.onLoadMoreComplete();
                    toast("服务器异常！");
                }
            }

        };
        baseTask.execute();
    }

    @Override
    public void onLoadMore() {
        getSearchData();
    }
}
