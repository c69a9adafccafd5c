/*
 * Builds the broker search form. initView loads the cached choice lists and puts a 不限 city at the
 * front, and each row opens a pop-up of choices for its text view. The search button starts a
 * background query built from those texts and the host activity's search box. The query runs in an
 * AsyncTask that shows a loading dialog and asks SearchService for page 1 with 20 brokers. On a
 * non-empty result it opens SearchForBrokerActivity with both the result and the criteria. AreaId
 * is shared between the background step and onPostExecute, which packs it into the criteria.
 */
package com.veltatia.americanbroker.activity.search.fragment.java;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.activity.search.SearchForBrokerActivity;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.BrokerSearchBean;
import com.veltatia.americanbroker.bean.GetBaseDataBean;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BrokerFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private RelativeLayout areaLayout, sexLayout, mandarinLayout, birthLayout;
	private TextView areaTv, sexTv, mandarinTv, birthTv;
	EditText searchEdit;
	private Button searchBtn;
	private BasicChoiceBean choiceEntity;
	/**
	 * AreaId holds the chosen city's id, or an empty string for 不限. It is written in
	 * doInBackground and read in onPostExecute.
	 */
	String AreaId,BirthId;
	protected LoadingDialog mLoadingDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_broker, null);
		findViewById(view);
		// initView sets choiceEntity, which the pop-ups added by initListener read when they are
		// clicked.
		initView();
		initListener();
		return view;
	}

	private void findViewById(View view) {
		searchBtn=(Button) view.findViewById(R.id.search_btn);
		areaLayout = (RelativeLayout) view.findViewById(R.id.area_layout);
		sexLayout = (RelativeLayout) view.findViewById(R.id.sex_layout);
		mandarinLayout = (RelativeLayout) view.findViewById(R.id.mandarin_layout);
		birthLayout = (RelativeLayout) view.findViewById(R.id.birth_layout);
		areaTv = (TextView) view.findViewById(R.id.area_tv);
		sexTv = (TextView) view.findViewById(R.id.sex_tv);
		mandarinTv = (TextView) view.findViewById(R.id.mandarin_tv);
		birthTv = (TextView) view.findViewById(R.id.birth_tv);
	}

	private void initListener() {
		searchBtn.setOnClickListener(this);
		areaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lists city names in list order, so the 不限 entry inserted by initView is offered
				// first.
				String[] cityAreas = new String[choiceEntity.cityPojoList.size()];
				for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
					cityAreas[i] = choiceEntity.cityPojoList.get(i).cityNameZh;
				}
				SystemUtils.initPopWindow(getActivity(), cityAreas, areaTv);
			}
		});
		
		sexLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every pop-up except the city one is built from a fixed list that also starts
				// with 不限.
				String[] cityAreas = {"不限","男", "女"};
				 	SystemUtils.initPopWindow(getActivity(), cityAreas, sexTv);
			}
		});
		mandarinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] cityAreas = {"不限",choiceEntity.mandarineEnum.NATIVE_LANGUAGE,choiceEntity.mandarineEnum.PROFICIENT,choiceEntity.mandarineEnum.GENERAL};
				SystemUtils.initPopWindow(getActivity(), cityAreas, mandarinTv);
			}
		});
		birthLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] cityAreas = {"不限",choiceEntity.birthCityEnum.Mainland,choiceEntity.birthCityEnum.HongKong,choiceEntity.birthCityEnum.Usa,
						choiceEntity.birthCityEnum.Taiwan,choiceEntity.birthCityEnum.Other};
				SystemUtils.initPopWindow(getActivity(), cityAreas, birthTv);
			}
		});
	}

	private void initView() {
		// Inserts a city with id "0" and name 不限 at index 0 of the list held in choiceEntity. The
		// area search later maps that name to an empty id rather than "0".
		choiceEntity=LMSharedPref.getChoiceInfo();
		BasicChoiceBean_Run.CityName cityName=new BasicChoiceBean_Run.CityName();
 		cityName.id="0";
 		cityName.cityNameZh="不限";
 		choiceEntity.cityPojoList.add(0, cityName);
		areaTv.setText(choiceEntity.cityPojoList.get(0).cityNameZh);
		sexTv.setText("不限");
		mandarinTv.setText("不限");
		// The birth row starts from the same 不限 text, taken from the entry just inserted.
		birthTv.setText(choiceEntity.cityPojoList.get(0).cityNameZh);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
		String currentTime = df.format(new Date());
		return currentTime;
	}

	/**
	 * 进度对话框显示
	 */
	public void showLoading(boolean cancelable) {
		if (mLoadingDialog == null)
			mLoadingDialog = new LoadingDialog(getActivity());
		mLoadingDialog.setCancelable(cancelable);
		mLoadingDialog.show();
	}

	/**
	 * 进度对话框消失
	 */
	public boolean dismissLoading() {
		boolean dismiss = false;
		if (null != mLoadingDialog) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
				dismiss = true;
			}
		}
		return dismiss;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			// The search box lives in the host activity's layout, not this fragment's, so it is
			// looked up here on each click. If the activity has no search_edt, the later getText
			// call throws NullPointerException.
			searchEdit=(EditText) getActivity().findViewById(R.id.search_edt);
			getSearchData();
			break;

		default:
			break;
		}
	}

	private void getSearchData() {
		new AsyncTask<String, Void, GetBaseDataBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is cancelable, so the user can close it while the query runs. The
				// task itself keeps going.
				showLoading(true);
			}
			@Override
			protected GetBaseDataBean doInBackground(String... params) {
				String Area=areaTv.getText().toString();
				String BirthArea=birthTv.getText().toString();
				// Scans the whole list without stopping, so if two cities share a name, the last
				// one's id wins. 不限 maps to an empty id. A name with no match keeps AreaId from
				// the previous search, which is null on the first search.
				for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
					if (choiceEntity.cityPojoList.get(i).cityNameZh.equals(Area)) {
						if (choiceEntity.cityPojoList.get(i).cityNameZh.equals("不限")) {
							AreaId = "";
						} else {
							AreaId = choiceEntity.cityPojoList.get(i).id;
						}
					}
				}
				// The sex, Mandarin and birth texts are sent as displayed, 不限 included. Page "1"
				// and size "20" limit the request to the first twenty brokers.
				return SearchService.getSearchData(String.valueOf(LMSharedPref
						.getAppInfo().getUid()), LMSharedPref.getAppInfo().getMineToken(),
						AreaId,sexTv.getText().toString(), mandarinTv.getText().toString(), BirthArea, 
						searchEdit.getText().toString(),"1" ,"20","ROLE_BROKER");
			}
			@Override
			protected void onPostExecute(com.veltatia.americanbroker.bean.GetBaseDataBean result) {
				super.onPostExecute(result);
				dismissLoading();
				// After the dialog is dismissed, a fragment no longer attached to an activity
				// stops here, before any toast or navigation.
				if (getActivity() == null) {
					return;
				}
				// A null result shows a server-error toast.
				if (result != null) {
					// A total count of 0 shows a no-results toast. Any other count opens the
					// results screen with the criteria under "key", built from the current texts
					// of the rows and the search box.
					if (result.getData().getTotalCount() != 0) {
						Intent intent = new Intent(getActivity(),
								SearchForBrokerActivity.class);
						intent.putExtra("searchResult",result);
						intent.putExtra("key", new BrokerSearchBean(AreaId,sexTv.getText().toString(),mandarinTv.getText().toString(),birthTv.getText().toString(),searchEdit.getText().toString(),"ROLE_BROKER"));
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "没有搜到相关的结果", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.execute();
	}
	
}
