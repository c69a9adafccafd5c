/*
 * Shows the house listings for the user passed in the fragment arguments. onCreateView binds the
 * list to an adapter over an empty list, then starts a background fetch whose result replaces that
 * adapter's list. The host activity is cast on attach and supplies a scroll view, which is moved
 * back to the top on start, on resume and after each load that returns domains. The fetch asks for
 * page "1" with size "20", using the token and uid held in LMSharedPref.
 */
package com.veltatia.americanbroker.activity.search.fragment.java;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.activity.search.SearchResultBrokerDetailActivity;
import com.veltatia.americanbroker.adapter.ListingsListingAdapter;
import com.veltatia.americanbroker.bean.BrokerHouseItemBean;
import com.veltatia.americanbroker.bean.GetBrokerHouseBean;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListingsListingFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView searchResultsListview;
	private List<BrokerHouseItemBean> siteBeans = new ArrayList<BrokerHouseItemBean>();
	private ListingsListingAdapter listingsListingAdapter;
	/**
	 * Set in onAttach. The cast means the host must be a SearchResultBrokerDetailActivity, or
	 * attaching throws ClassCastException.
	 */
	private SearchResultBrokerDetailActivity ct;
	protected LoadingDialog mLoadingDialog;
	private UserBean userbean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a UserBean under "userBean". The background task later reads
		// its id.
		userbean=(UserBean) getArguments().getSerializable("userBean");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ct = (SearchResultBrokerDetailActivity) activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_listings_listing, null);
		findViewById(view);
		initListener();
		// The adapter must exist before getResultHouseData runs, because onPostExecute calls
		// setList on it.
		initView();
		getResultHouseData();
		return view;
	}

	private void findViewById(View view) {
		searchResultsListview = (ListView) view.findViewById(R.id.listings_listing_list);
	}

	private void initListener() {
		searchResultsListview.setOnItemClickListener(this);
	}

	private void initView() {
		List<BrokerHouseItemBean> emptylist = new ArrayList<BrokerHouseItemBean>();
		listingsListingAdapter = new ListingsListingAdapter(emptylist, getActivity());
		searchResultsListview.setAdapter(listingsListingAdapter);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String str = df.format(new Date());
		return str;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 显示正在加载
	 *
	 * @param isCanCancel
	 */
	public void showLoading(boolean isCanCancel) {
		// One dialog is created lazily and reused on later calls. It is built from getActivity, so
		// the fragment must be attached.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(getActivity());
		}
		mLoadingDialog.setCancelable(isCanCancel);
		mLoadingDialog.show();
	}

	/**
	 * 取消loading
	 */
	public boolean dismissLoading() {
		// Returns true only when a dialog existed and was showing, which tells the caller whether
		// anything was actually closed.
		if ((mLoadingDialog != null) && (mLoadingDialog.isShowing())) {
			mLoadingDialog.dismiss();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void getResultHouseData() {
		new AsyncTask<String, Void, GetBrokerHouseBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected GetBrokerHouseBean doInBackground(String... params) {
				// Runs off the main thread. Page "1" and size "20" are passed as strings, so only
				// the first 20 listings are requested.
				return SearchService.getResultHouseData(LMSharedPref.getAppInfo().getMineToken(),
				LMSharedPref.getAppInfo().getUid(),String.valueOf(userbean.getId()),"1", "20");
			}

			@Override
			protected void onPostExecute(GetBrokerHouseBean result) {
				super.onPostExecute(result);
				// A null result is treated as a server failure. The toast is skipped if the
				// fragment has detached meanwhile. A result with null domains changes nothing.
				if (result != null) {
					if (result.getData().getDomains() != null) {
						listingsListingAdapter.setList(result.getData().getDomains());
						listingsListingAdapter.notifyDataSetChanged();
						// Scrolls the host back to the top, since the longer list can leave the
						// scroll view offset.
						ct.scrollView.scrollTo(0, 0);
					}
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
				}

			}
		}.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		ct.scrollView.scrollTo(0, 0);

	}

	@Override
	public void onStart() {
		super.onStart();
		ct.scrollView.scrollTo(0, 0);
	}

}
