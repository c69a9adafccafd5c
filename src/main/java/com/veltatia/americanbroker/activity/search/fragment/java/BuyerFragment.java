/*
 * Shows the buyer search filter form and runs the search. Six pickers (area, budget, buying time,
 * immigration status, loan need, fund situation) build their option lists from a choice bean
 * cached in LMSharedPref and hand them to SystemUtils.initPopWindow along with a TextView. The
 * chosen values are kept only as the text of those TextViews. The search button starts an
 * AsyncTask that turns the area name back into an id and calls SearchService with all the filter
 * texts. When the result holds any matches, SearchForBuyActivity opens with the result and the
 * criteria used.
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
import com.veltatia.americanbroker.activity.search.SearchForBuyActivity;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.BuyerSearchBean;
import com.veltatia.americanbroker.bean.GetBaseDataBean;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * onItemClick has an empty body, so only onClick does work, and only the search button is wired to
 * it.
 */
public class BuyerFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private Button searchBtn;
	
	private RelativeLayout areaLayout;
	private TextView areaTv;
	private RelativeLayout budgetRangeLayout;
	private TextView budgetRangeTv;
	private RelativeLayout timeBuyingLayout;
	private TextView timeBuyingTv;
	private RelativeLayout immigrationStatusLayout;
	private TextView immigrationStatusTv;
	private RelativeLayout loanDemandLayout;
	private TextView loanDemandTv;
	private RelativeLayout fundSituationLayout;
	private TextView fundSituationTv;
	
	/**
	 * Created lazily on the first showLoading call and reused after that.
	 */
	protected LoadingDialog mLoadingDialog;
	/**
	 * Filled in initView. Its city list gets an extra first entry, so the popup shows the
	 * unrestricted option first.
	 */
	private BasicChoiceBean choiceEntity;
	
	/**
	 * Written in doInBackground and read again in onPostExecute to build the BuyerSearchBean. It
	 * is empty for the unrestricted area.
	 */
	String AreaId;
	/**
	 * Looked up from the host activity's layout, not from this fragment's view, on each search
	 * click.
	 */
	EditText searchEdit;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because the parent is null, the root's layout_* attributes are not applied. findViewById
		// has to run before initView, which writes into the TextViews it assigns.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_buyer, null);
		
		findViewById(view);
		initView();
		initListener();
		return view;
	}
	
	private void findViewById(View view) {
		searchBtn = (Button) view.findViewById(R.id.search_btn);
		areaLayout = (RelativeLayout) view.findViewById(R.id.area_layout);
		budgetRangeLayout = (RelativeLayout) view.findViewById(R.id.budget_range_layout);
		timeBuyingLayout = (RelativeLayout) view.findViewById(R.id.time_buying_layout);
		immigrationStatusLayout = (RelativeLayout) view.findViewById(R.id.immigration_status_layout);
		loanDemandLayout = (RelativeLayout) view.findViewById(R.id.loan_demand_layout);
		fundSituationLayout = (RelativeLayout) view.findViewById(R.id.fund_situation_layout);
		
		areaTv = (TextView) view.findViewById(R.id.area_tv);
		budgetRangeTv = (TextView) view.findViewById(R.id.budget_range_tv);
		timeBuyingTv = (TextView) view.findViewById(R.id.time_buying_tv);
		immigrationStatusTv = (TextView) view.findViewById(R.id.immigration_status_tv);
		loanDemandTv = (TextView) view.findViewById(R.id.loan_demand_tv);
		fundSituationTv = (TextView) view.findViewById(R.id.fund_situation_tv);
	}
	
	private void initListener() {
		searchBtn.setOnClickListener(this);
		// City names are passed in list order, including the prepended unrestricted entry. The
		// search later reads the choice back from areaTv's text and matches it by name.
		areaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] cityAreas = new String[choiceEntity.cityPojoList.size()];
				for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
					cityAreas[i] = choiceEntity.cityPojoList.get(i).cityNameZh;
				}
				SystemUtils.initPopWindow(getActivity(), cityAreas, areaTv);
			}
		});
		budgetRangeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option is the enum value plus a currency suffix, and the search sends this
				// displayed string as it is, suffix included.
				String[] cityAreas = new String[]{"不限", choiceEntity.priceEnum.TWENTY_THIRTY + "万美元", choiceEntity.priceEnum.THIRTY_FIFTY + "万美元",
						choiceEntity.priceEnum.FIFTY_EIGHTY + "万美元", choiceEntity.priceEnum.EIGHTY_ONE_HUNDRED + "万美元", choiceEntity.priceEnum.ONE_HUNDRED_FIFTY + "万美元"};
				SystemUtils.initPopWindow(getActivity(), cityAreas, budgetRangeTv);
			}
		});
		timeBuyingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every picker starts with the same unrestricted literal that initView puts into
				// its TextView, so the default matches the first option.
				String[] cityAreas = new String[]{"不限", choiceEntity.predictTimeEnum.ONE_MONTH, choiceEntity.predictTimeEnum.TRIMESTER,
						choiceEntity.predictTimeEnum.HALF_YEAR, choiceEntity.predictTimeEnum.HALF_YEAR_OVER};
				SystemUtils.initPopWindow(getActivity(), cityAreas, timeBuyingTv);
			}
		});
		immigrationStatusLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] cityAreas = new String[]{"不限", choiceEntity.emigrateStateEnum.TO_APPLY, choiceEntity.emigrateStateEnum.IN_APPLY,
						choiceEntity.emigrateStateEnum.PLAN_APPLY, choiceEntity.emigrateStateEnum.NOT_APPLY, choiceEntity.emigrateStateEnum.OTHER};
				SystemUtils.initPopWindow(getActivity(), cityAreas, immigrationStatusTv);
			}
		});
		loanDemandLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] cityAreas = new String[]{"不限", choiceEntity.loanTypeEnum.CASH, choiceEntity.loanTypeEnum.NEEDS,
						choiceEntity.loanTypeEnum.CASH_LOAN};
				SystemUtils.initPopWindow(getActivity(), cityAreas, loanDemandTv);
			}
		});
		fundSituationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] cityAreas = new String[]{"不限", choiceEntity.moneySituationEnum.TO_USD_CASH, choiceEntity.moneySituationEnum.TO_RMB_CASH,
						choiceEntity.moneySituationEnum.TO_ASSETS, choiceEntity.moneySituationEnum.TO_ESTATE};
				SystemUtils.initPopWindow(getActivity(), cityAreas, fundSituationTv);
			}
		});
	}
	
	/**
	 * Needs to run before any picker is clicked, because every listener dereferences choiceEntity.
	 */
	private void initView() {
		choiceEntity = LMSharedPref.getChoiceInfo();
		// Prepend an "unrestricted" entry to the city list
		BasicChoiceBean_Run.CityName cityName = new BasicChoiceBean_Run.CityName();
		cityName.id="0";
		cityName.cityNameZh="不限";
		// Inserting at index 0 shifts the cities up by one: [A, B] becomes [unrestricted, A, B],
		// so get(0) on the next line returns the new entry.
		choiceEntity.cityPojoList.add(0, cityName);
		areaTv.setText(choiceEntity.cityPojoList.get(0).cityNameZh);
		budgetRangeTv.setText("不限");
		timeBuyingTv.setText("不限");
		immigrationStatusTv.setText("不限");
		loanDemandTv.setText("不限");
		fundSituationTv.setText("不限");
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		// Minute precision, 24-hour clock, for example the pattern gives "yyyy-MM-dd HH:mm" shaped
		// text.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
		String currentTime = df.format(new Date());
		return currentTime;
	}
	
	/**
	 * The dialog is built once, but the cancelable flag is set again on every call.
	 */
	public void showLoading(boolean cancelable) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(getActivity());
		}
		mLoadingDialog.setCancelable(cancelable);
		mLoadingDialog.show();
	}

	/**
	 * Returns true only when a dialog existed and was showing, and was closed by this call.
	 */
	public boolean dismissLoading() {
		boolean dismissed = false;
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			dismissed = true;
		}
		return dismissed;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			// Read here at click time and used again in both doInBackground and onPostExecute.
			searchEdit = (EditText) getActivity().findViewById(R.id.search_edt);
			getSearchData();
			break;
		default:
			break;
		}
	}
	
	private void getSearchData() {
		// The progress dialog opens in onPreExecute on the UI thread, the request runs in
		// doInBackground, and the result is handled in onPostExecute.
		new AsyncTask<String, Void, GetBaseDataBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading(true);
			}

			@Override
			protected GetBaseDataBean doInBackground(String... params) {
				// Resolve the selected city name to its id; "unrestricted" maps to an empty id
				String Area = areaTv.getText().toString();
				// Scans the whole list, so a later entry with the same name overrides an earlier
				// one. If no name matches, AreaId keeps its previous value, which starts as null.
				for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
					if (choiceEntity.cityPojoList.get(i).cityNameZh.equals(Area)) {
						if (choiceEntity.cityPojoList.get(i).cityNameZh.equals("不限")) {
							AreaId = "";
						} else {
							AreaId = choiceEntity.cityPojoList.get(i).id;
						}
					}
				}
				// Only the area is turned into an id. The other five filters and the keyword are
				// sent as their displayed text.
				return SearchService.getSearchBuyerData(String.valueOf(LMSharedPref.getAppInfo().getUid()), LMSharedPref.getAppInfo().getMineToken(), AreaId,
						budgetRangeTv.getText().toString(), timeBuyingTv.getText().toString(), immigrationStatusTv.getText().toString(),
						loanDemandTv.getText().toString(), fundSituationTv.getText().toString(), searchEdit.getText().toString(), "1", "20");
			}

			@Override
			protected void onPostExecute(GetBaseDataBean result) {
				super.onPostExecute(result);
				// Closed before the detach check, so the dialog goes away even when the fragment
				// has lost its activity.
				dismissLoading();
				// getActivity() returns null once the fragment is detached, and the Toast and
				// Intent below both need it as a context.
				if (getActivity() == null) {
					return;
				}

				if (result != null) {
					// A missing data object and a total count of zero are both treated as no
					// results and show the same toast as a null result.
					if ((result.getData() == null) || (result.getData().getTotalCount() == 0)) {
						Toast.makeText(getActivity(), "没有搜到相关的结果", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(getActivity(), SearchForBuyActivity.class);
					intent.putExtra("searchResult", result);
					// Carries the same criteria used for this request, with AreaId in place of the
					// displayed area name.
					intent.putExtra("key", new BuyerSearchBean(AreaId, budgetRangeTv.getText().toString(), timeBuyingTv.getText().toString(), 
							immigrationStatusTv.getText().toString(), loanDemandTv.getText().toString(), fundSituationTv.getText().toString(), 
							searchEdit.getText().toString()));
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "没有搜到相关的结果", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}.execute();
	};
}
