/*
 * Shows a list screen titled "我的提问" (my questions) backed by ConcernQuestionListAdapter. initView
 * installs the adapter with an empty list, and onCreate then swaps in a list holding one fixed
 * entry and refreshes it.
 */
package com.veltatia.americanbroker.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.adapter.ConcernQuestionListAdapter;
import com.veltatia.americanbroker.bean.SearchBuyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问
 */
public class MyQuestionActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView searchResultsListview;
	private ConcernQuestionListAdapter concernQuestionListAdapter;
	/**
	 * The list given to the adapter in onCreate, replacing the empty list from initView.
	 */
	private List<SearchBuyBean> siteBeans = new ArrayList<SearchBuyBean>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_search_buyer_list);
		setNeedBackGesture(true);

		SearchBuyBean s1 = new SearchBuyBean();
		s1.setName("张三  · 经纪人");
		siteBeans.add(s1);
		// The adapter is assigned only in initView, so that hook must have run before this line.
		concernQuestionListAdapter.setList(siteBeans);
		concernQuestionListAdapter.notifyDataSetChanged();
		
	}

	@Override
	protected void findViewById() {
		searchResultsListview = (ListView) findViewById(R.id.search_buyer_list);
	}

	@Override
	protected void initListener() {
		searchResultsListview.setOnItemClickListener(this);
	}

	@Override
	protected void initView() {
		setRightButtonShow(false);

		List<SearchBuyBean> emptylist = new ArrayList<SearchBuyBean>();

		concernQuestionListAdapter = new ConcernQuestionListAdapter(emptylist, this);
		searchResultsListview.setAdapter(concernQuestionListAdapter);

		setActivityTitle("我的提问");
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Taps on list items arrive here but trigger nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		
	}
}
