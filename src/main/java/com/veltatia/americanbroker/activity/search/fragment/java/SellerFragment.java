/*
 * Runs a seller search form. Three rows (area, sale plan, target price) each open a pop-up list
 * through SystemUtils.initPopWindow, which is given the row's TextView for the chosen text. The
 * search button reads those texts and a query EditText from the host activity, then calls
 * SearchService.getSearchSellerData on an AsyncTask. initView fills choiceEntity from
 * LMSharedPref, and every row handler reads it at click time. A result with a non-zero total opens
 * SearchForSaleActivity with the result and the query; otherwise a toast is shown.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.activity.search.SearchForSaleActivity;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.GetBaseDataBean;
import com.veltatia.americanbroker.bean.SellerSeachBean;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SellerFragment extends Fragment implements OnItemClickListener,
		OnClickListener {
	private RelativeLayout areaLayout;
	private TextView areaTv;
	private Button searchBtn;
	private RelativeLayout salePlanLayout;
	private TextView salePlanTv;
	private RelativeLayout targetPriceLayout;
	private TextView targetPriceTv;
	private BasicChoiceBean choiceEntity;
	protected LoadingDialog mLoadingDialog;
	EditText searchEdit;
	/**
	 * Set by the area lookup in doInBackground and read again in onPostExecute; if no city name
	 * matches the shown text it keeps its previous value, which is null before the first search.
	 */
	String AreaId;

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
				R.layout.fragment_seller, null);
		findViewById(view);
		initListener();
		// initView runs after the listeners are attached, which works because the handlers only
		// read choiceEntity when a row is tapped.
		initView();
		return view;
	}

	private void findViewById(View view) {
		searchBtn = (Button) view.findViewById(R.id.search_btn);
		areaLayout = (RelativeLayout) view.findViewById(R.id.area_layout);
		areaTv = (TextView) view.findViewById(R.id.area_tv);
		salePlanLayout = (RelativeLayout) view
				.findViewById(R.id.sale_plan_layout);
		salePlanTv = (TextView) view.findViewById(R.id.sale_plan_tv);
		targetPriceLayout = (RelativeLayout) view
				.findViewById(R.id.target_price_layout);
		targetPriceTv = (TextView) view.findViewById(R.id.target_price_tv);

	}

	private void initListener() {
		searchBtn.setOnClickListener(this);
		areaLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Names are built in list order, so index 0 is the "不限" entry that initView
				// inserts.
				String[] cityAreas = new String[choiceEntity.cityPojoList.size()];
				for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
					cityAreas[i] = choiceEntity.cityPojoList.get(i).cityNameZh;
				}

				SystemUtils.initPopWindow(getActivity(), cityAreas, areaTv);
			}
		});
		salePlanLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The first option matches the default text set in initView; whatever label is
				// picked is later sent to the server as the sale plan text, unchanged.
				String[] cityAreas = { "不限",
						choiceEntity.predictTimeEnum.ONE_MONTH,
						choiceEntity.predictTimeEnum.TRIMESTER,
						choiceEntity.predictTimeEnum.HALF_YEAR,
						choiceEntity.predictTimeEnum.HALF_YEAR_OVER

				};

				SystemUtils.initPopWindow(getActivity(), cityAreas, salePlanTv);
			}
		});
		targetPriceLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each price label gets the "万美元" suffix, and the label as displayed, suffix
				// included, is what the search sends as the target price.
				String[] cityAreas = {
						"不限",
						choiceEntity.priceEnum.TWENTY_THIRTY + "万美元",
						choiceEntity.priceEnum.THIRTY_FIFTY + "万美元",
						choiceEntity.priceEnum.FIFTY_EIGHTY + "万美元",
						choiceEntity.priceEnum.EIGHTY_ONE_HUNDRED + "万美元",
						choiceEntity.priceEnum.ONE_HUNDRED_FIFTY + "万美元" };
				SystemUtils.initPopWindow(getActivity(), cityAreas,
						targetPriceTv);
			}
		});
	}

	private void initView() {
		// Prepends an entry with id "0" and name "不限" to the cached city list so that "不限" can be
		// chosen as an area; the search maps this name to an empty AreaId.
		choiceEntity = LMSharedPref.getChoiceInfo();
		BasicChoiceBean_Run.CityName entity = new BasicChoiceBean_Run.CityName();
		entity.id = "0";
		entity.cityNameZh = "不限";
		choiceEntity.cityPojoList.add(0, entity);
		areaTv.setText(choiceEntity.cityPojoList.get(0).cityNameZh);
		salePlanTv.setText("不限");
		targetPriceTv.setText("不限");
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime() {
		// Minute precision in the device's default time zone, in the pattern year-month-day
		// hour:minute.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = df.format(new Date());
		return time;
	}

	/**
	 * 显示加载动画
	 * 
	 * @param cancelable
	 *            是否可以取消
	 */
	public void showLoading(boolean cancelable) {
		// The dialog is created lazily once and reused for later searches.
		if (mLoadingDialog == null)
			mLoadingDialog = new LoadingDialog(getActivity());
		mLoadingDialog.setCancelable(cancelable);
		mLoadingDialog.show();
	}

	/**
	 * 隐藏加载动画
	 */
	public boolean dismissLoading() {
		// Returns true only when a dialog was actually showing and got dismissed.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			// The query field lives in the host activity's layout, not this fragment's view, so it
			// is looked up through getActivity().
			searchEdit = (EditText) getActivity().findViewById(R.id.search_edt);
			getSearchData();
			break;

		default:
			break;
		}
	}

	// 卖房搜索
	private void getSearchData() {
		new AsyncTask<String, Void, GetBaseDataBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading(true);
			}

			@Override
			protected GetBaseDataBean doInBackground(String... params) {
				// Maps the shown area name back to its id by scanning the whole list, so the last
				// matching entry wins; for example "不限" gives AreaId "" and any other city gives
				// that city's id.
				String Area = areaTv.getText().toString();
				for (int i = 0; i < choiceEntity.cityPojoList.size(); i++) {
					if (choiceEntity.cityPojoList.get(i).cityNameZh
							.equals(Area)) {
						if (choiceEntity.cityPojoList.get(i).cityNameZh
								.equals("不限")) {
							AreaId = "";
						} else {
							AreaId = choiceEntity.cityPojoList.get(i).id;
						}
					}
				}
				// Requests page "1" with 20 items, passing the user id as a string and the token
				// from the stored app info.
				return SearchService.getSearchSellerData(String
						.valueOf(LMSharedPref.getAppInfo().getUid()),
						LMSharedPref.getAppInfo().getMineToken(), AreaId,
						salePlanTv.getText().toString(), targetPriceTv.getText()
								.toString(), searchEdit.getText().toString(),
						"1", "20");
			}

			@Override
			protected void onPostExecute(GetBaseDataBean result) {
				super.onPostExecute(result);
				// The dialog is dismissed first so it closes even when the fragment has been
				// detached in the meantime.
				dismissLoading();
				// If the fragment is no longer attached, getActivity() is null and no Intent or
				// Toast can be built.
				if (getActivity() == null) {
					return;
				}
				if (result != null) {
					// A total count of 0 is handled the same as missing data, so both show the "no
					// results" toast.
					if (result.getData() != null
							&& result.getData().getTotalCount() != 0) {
						Intent intent = new Intent(getActivity(),
								SearchForSaleActivity.class);
						intent.putExtra("searchResult", result);
						// Carries the resolved AreaId, not the area name, together with the same
						// plan, price and keyword texts used for this request.
						intent.putExtra("key", new SellerSeachBean(AreaId,
								salePlanTv.getText().toString(), targetPriceTv
										.getText().toString(), searchEdit
										.getText().toString()));
						startActivity(intent);
					} else {
						// A duration of 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(getActivity(), "没有搜到相关的结果", 0).show();
					}
				} else {
					Toast.makeText(getActivity(), "服务器异常", 0).show();
				}
			}
		}.execute();
	}

}
