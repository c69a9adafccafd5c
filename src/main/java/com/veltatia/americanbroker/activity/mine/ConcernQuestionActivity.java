/*
 * Shows the followed-questions list. initView attaches a ConcernQuestionListAdapter over an empty
 * list; onCreate then fills it with one entry built locally that has only a name set. No data is
 * fetched, and both click handlers are empty.
 */
package com.veltatia.americanbroker.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.adapter.ConcernQuestionListAdapter;
import com.veltatia.americanbroker.bean.SearchBuyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 关注问题
 */
public class ConcernQuestionActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	private ListView searchResultsListview;
	private List<SearchBuyBean> siteBeans = new ArrayList<SearchBuyBean>();
	private ConcernQuestionListAdapter concernQuestionListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_search_buyer_list);
		// Unlike the collected-houses list, this screen enables the back gesture.
		setNeedBackGesture(true);

		SearchBuyBean bean = new SearchBuyBean();
		bean.setName("王五  · 经纪人");
		siteBeans.add(bean);
		// Needs initView to have created concernQuestionListAdapter before this point.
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
		// The adapter starts on an empty list, which setList in onCreate replaces.
		concernQuestionListAdapter = new ConcernQuestionListAdapter(emptylist, ConcernQuestionActivity.this);
		searchResultsListview.setAdapter(concernQuestionListAdapter);
		setActivityTitle("关注问题");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
