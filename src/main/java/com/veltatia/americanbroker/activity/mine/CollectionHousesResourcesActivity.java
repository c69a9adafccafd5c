/*
 * Shows the signed-in user's collected houses in a pull-to-refresh list, loaded 20 per page from
 * MyInfoService on background tasks and gathered into houseData, which backs the anonymous list
 * adapter. A pull-down resets pageNum to 1 and replaces the rows, a pull-up asks for the current
 * pageNum and appends, and each successful load advances pageNum. The right button toggles an edit
 * mode: the isEditer flag gates the long-press delete dialog, while the adapter reads the button's
 * text to decide whether to show each row's delete icon. A delete posts to the server and then
 * reloads page 1. Tapping a row's picture fetches the house details and opens the detail screen,
 * or sends a user without a token to login.
 */
package com.veltatia.americanbroker.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.activity.login.LoginAndRegisterActivity;
import com.veltatia.americanbroker.activity.search.SearchHouseDetailActivity;
import com.veltatia.americanbroker.adapter.HousePicPageAdapter;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.GetDetailHouseBean;
import com.veltatia.americanbroker.bean.HouseResourceEntity.HouseDetail;
import com.veltatia.americanbroker.bean.HouseResourceEntity.HousePicdetail;
import com.veltatia.americanbroker.bean.HouseResourceEntity.HouseResouceChild;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.StringUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 收藏房源列表
 */
public class CollectionHousesResourcesActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnRefreshListener2<ListView> {

	/**
	 * Mode.BOTH (set below) enables both onPullDownToRefresh and onPullUpToRefresh.
	 */
	private PullToRefreshListView searchResultsListview;
	/**
	 * Next page to request. Example: after the first load it is 2, so a pull-up asks for page "2",
	 * appends it and leaves 3.
	 */
	private int pageNum = 1;
	/**
	 * Rows gathered across pages; the adapter is given this same list through setList.
	 */
	private ArrayList<HouseDetail> houseData = new ArrayList<>();
	/**
	 * Type codes for getHouseData: REFRESH clears houseData before adding, and any other value
	 * (LOAADMORE) appends.
	 */
	private final int REFRESH = 100;
	private final int LOAADMORE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_search_buyer_list);
		setNeedBackGesture(false);
	}

	@Override
	protected void findViewById() {
		searchResultsListview = (PullToRefreshListView) findViewById(R.id.search_buyer_list);
		searchResultsListview.setMode(Mode.BOTH);
		searchResultsListview.setAdapter(listMAdapter);
	}

	@Override
	protected void initListener() {
		searchResultsListview.setOnRefreshListener(this);
		searchResultsListview.getRefreshableView().setOnItemClickListener(this);
		searchResultsListview.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Acts only in edit mode, but returns true in every case, so the long press is
				// consumed.
				if (isEditer) {
					// The row is read through the list's own adapter instead of indexing houseData
					// directly.
					final HouseDetail detail = (HouseDetail) parent.getAdapter().getItem(position);
					AlertDialog.Builder builder1 = new AlertDialog.Builder(CollectionHousesResourcesActivity.this);
					builder1.setMessage("是否删除该房源！");
					builder1.setTitle("提示");
					builder1.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The uid is read when the button is pressed, not when the dialog
							// opens.
							deLateData(detail.id, LMSharedPref.getAppInfo().getUid());
							dialog.dismiss();
						}
					});
					builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder1.setCancelable(true);
					AlertDialog deleteDialog = builder1.create();
					deleteDialog.setCanceledOnTouchOutside(true);
					deleteDialog.show();
				}
				return true;
			}

		});
	}

	/**
	 * Posts the deletion with the house id and uid. On code 200 it sets pageNum back to 1 and
	 * reloads with REFRESH, so houseData is replaced rather than appended to. Any other code, or a
	 * body that does not parse, shows an error toast.
	 */
	private void deLateData(final String houseId, final String uid) {
		new AsyncTask<String, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dismissLoading();
				try {
					// A malformed body or a missing "code" key throws JSONException, which is
					// handled below.
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200) {
						toast("删除成功");
						pageNum = 1;
						getHouseData(LMSharedPref.getAppInfo().getUid(), pageNum + "", "20", REFRESH);
					} else {
						toast("服务端出现异常，请求数据失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("服务端出现异常，请求数据失败！");
				}
			}

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.postDelateHouseresource(params[0], params[1]);
			}
		}.execute(houseId, uid);
	}

	@Override
	protected void initView() {
		// Shows the right button, whose clicks reach saveOnclick; its text starts as "编辑", which
		// keeps the delete icons hidden.
		setSaveDisplay(true);
		rightBtn2.setText("编辑");
		setRightButtonShow(false);
		searchResultsListview.setMode(Mode.BOTH);
		searchResultsListview.setAdapter(listMAdapter);
		setActivityTitle("房源列表");
		// First load: pageNum is still 1 here.
		getHouseData(LMSharedPref.getAppInfo().getUid(), pageNum + "", "20", REFRESH);
	}

	/**
	 * Fetches one page with the arguments in the order uid, page index, page size. The result is
	 * parsed into HouseResouceChild, and on code 200 its housePojoList.domains are merged into
	 * houseData according to type.
	 */
	private void getHouseData(final String uid, final String pageIndex, final String pageSize, final int type) {
		new AsyncTask<String, Void, String>() {

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dismissLoading();
				// Closes the pull indicator before parsing, so it closes on failure as well as
				// success.
				searchResultsListview.onRefreshComplete();
				final HouseResouceChild houseresouldchild = (HouseResouceChild) JsonParser.deserializeByJson(result, HouseResouceChild.class);
				if (houseresouldchild.code == 200) {
					if (type == REFRESH) {
						houseData.clear();
						houseData.addAll(houseresouldchild.data.housePojoList.domains);
					} else {
						houseData.addAll(houseresouldchild.data.housePojoList.domains);
					}
					// Advances on every code 200 response, including one whose domains list is
					// empty.
					pageNum++;
					listMAdapter.setList(houseData);
					listMAdapter.notifyDataSetChanged();
				} else {
					toast("服务端出现异常，请求数据失败！");
				}
			}

			@Override
			protected String doInBackground(String... params) {
				return MyInfoService.getHouse(params[0], params[1], params[2]);
			}
		}.execute(uid, pageIndex, pageSize);
	}

	/**
	 * Edit-mode flag, flipped by saveOnclick and read by the long-press handler.
	 */
	private boolean isEditer = false;

	@Override
	protected void saveOnclick() {
		super.saveOnclick();
		// The adapter checks the button text "保存" rather than this flag, so the text set here must
		// match the string compared in getView.
		isEditer = !isEditer;
		if (isEditer) {
			rightBtn2.setText("保存");
			// Both branches rebind the same list, so getView runs again and shows or hides the
			// delete icons.
			listMAdapter.setList(houseData);
			listMAdapter.notifyDataSetChanged();
		} else {
			rightBtn2.setText("编辑");
			listMAdapter.setList(houseData);
			listMAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row tap only shows a toast; the detail screen opens from a picture tap instead.
		toast("房源详情");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down starts again at page 1 and replaces the list.
		pageNum = 1;
		getHouseData(LMSharedPref.getAppInfo().getUid(), pageNum + "", "20", REFRESH);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the current pageNum without resetting it.
		getHouseData(LMSharedPref.getAppInfo().getUid(), pageNum + "", "20", LOAADMORE);
	}


	/**
	 * Starts with a null list; getHouseData supplies houseData through setList, and getView reads
	 * its rows from mAdapterDatas.
	 */
	private BaseListAdapter<HouseDetail> listMAdapter = new BaseListAdapter<HouseDetail>(null) {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates the row and caches its views only when no recycled view is given.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.list_item_listings_listing, null);
				viewHolder.priceTxt = (TextView) convertView.findViewById(R.id.price_tv);
				viewHolder.houseTypeTxt = (TextView) convertView.findViewById(R.id.housetype);
				viewHolder.houseSize = (TextView) convertView.findViewById(R.id.housesize);
				viewHolder.houseTime = (TextView) convertView.findViewById(R.id.sendtime);
				viewHolder.housePic = (ImageView) convertView.findViewById(R.id.housepic);
				viewHolder.delatepic = (ImageView) convertView.findViewById(R.id.delateimg);
				viewHolder.picPager = (ViewPager) convertView.findViewById(R.id.picviewpager);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final HouseDetail bean = mAdapterDatas.get(position);
			// The delete icon shows while the button reads "保存", i.e. in edit mode.
			if (rightBtn2.getText().toString().equals("保存")) {
				viewHolder.delatepic.setVisibility(View.VISIBLE);
			} else {
				viewHolder.delatepic.setVisibility(View.GONE);
			}
			// The listener is set on every bind, so a recycled row deletes its current bean. It
			// deletes directly, without the confirmation used on long press.
			viewHolder.delatepic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deLateData(bean.id, LMSharedPref.getAppInfo().getUid());
				}
			});

			// When the house has pictures, a new pager adapter is built on every bind; otherwise a
			// single image view shows a fixed drawable.
			if (TextUtil.isValidate(bean.houseImagePojoList)) {
				viewHolder.picPager.setVisibility(View.VISIBLE);
				viewHolder.housePic.setVisibility(View.GONE);
				HousePicPageAdapter<HousePicdetail> bpadager = new HousePicPageAdapter<HousePicdetail>(bean.houseImagePojoList) {
					@Override
					public View newView(int position) {
						View view = getLayoutInflater().inflate(
								R.layout.house_pic_viewpager_item, null);
						ImageView imageView = (ImageView) view.findViewById(R.id.vp_item);
						view.setLayoutParams(new ViewGroup.LayoutParams(
								ViewPager.LayoutParams.MATCH_PARENT,
								ViewPager.LayoutParams.MATCH_PARENT));
						// Here position is the pager page, not the list row.
						HousePicdetail housePicdetail = mData.get(position);
						ImageLoader.getInstance().displayImage(housePicdetail.image, imageView, ImageLoaderUtils.getHouseBackgroundOptions());
						imageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// A null or empty token opens login and closes this screen.
								if (LMSharedPref.getAppInfo().getMineToken() == null || LMSharedPref.getAppInfo().getMineToken().equals("")) {
									Intent intent = new Intent(CollectionHousesResourcesActivity.this, LoginAndRegisterActivity.class);
									startActivity(intent);
									finish();
									return;
								}
								// Sends the house id as a string, together with the row's picture
								// list, which is passed on to the detail screen.
								getSearchDetailData(bean.getId() + "", bean.houseImagePojoList);
							}
						});
						return view;
					}
				};

				viewHolder.picPager.setAdapter(bpadager);
			} else {
				viewHolder.picPager.setVisibility(View.GONE);
				viewHolder.housePic.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("drawable://2130837651", viewHolder.housePic);
			}

			// The price must parse as a BigDecimal, since new BigDecimal throws
			// NumberFormatException for non-numeric text; it is shown as "$" followed by the
			// bigDecimal2String result.
			if (TextUtil.isValidate(bean.price)) {
				viewHolder.priceTxt.setText("$" + StringUtils.bigDecimal2String(new BigDecimal(bean.price)));
			} else {

				viewHolder.priceTxt.setText("");
			}

			// The type text is built in two steps. Example: bedrooms "3" and bathrooms "2" give
			// "3房2卫". Without bedrooms, setText("") first clears any recycled text, so the append
			// does not pile onto an old value.
			if (TextUtil.isValidate(bean.bedroomNumberEnums)) {
				viewHolder.houseTypeTxt.setText(bean.bedroomNumberEnums + "房");
			} else {

				viewHolder.houseTypeTxt.setText("");
			}
			if (TextUtil.isValidate(bean.bathroomNumberEnums)) {
				viewHolder.houseTypeTxt
						.append(bean.bathroomNumberEnums + "卫");
			} else {
				viewHolder.houseTypeTxt.append("");
			}

			if (TextUtil.isValidate(bean.houseArea)) {
				viewHolder.houseSize.setText("室内面积:" + StringUtils.bigDecimal2String(new BigDecimal(bean.houseArea)) + "平方米");
			} else {
				viewHolder.houseSize.setText("");
			}

			// The location goes into the view cached as houseTime.
			if (TextUtil.isValidate(bean.location)) {
				viewHolder.houseTime.setText(bean.location);
			} else {

				viewHolder.houseTime.setText("");
			}

			return convertView;
		}
	};


	/**
	 * Holds one row's views so a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder {
		private TextView priceTxt, houseTypeTxt, houseSize, houseTime;
		private ImageView housePic, delatepic;
		private ViewPager picPager;
	}

	/**
	 * Fetches details with the saved token and the house id, which arrives in getUid. A non-null
	 * result opens SearchHouseDetailActivity with the extras brokerDetail, picUrl, houseid and
	 * rate; a null result shows a toast.
	 */
	private void getSearchDetailData(final String getUid, final ArrayList<HousePicdetail> picUrl) {
		new AsyncTask<String, Void, GetDetailHouseBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected GetDetailHouseBean doInBackground(String... params) {
				return SearchService.getSearchHouseDetailData(LMSharedPref.getAppInfo().getMineToken(), getUid);
			}

			@Override
			protected void onPostExecute(GetDetailHouseBean result) {
				super.onPostExecute(result);
				dismissLoading();
				// Also closes any pull indicator left open.
				searchResultsListview.onRefreshComplete();
				if (result != null) {
					Intent intent = new Intent();
					intent.setClass(CollectionHousesResourcesActivity.this,
							SearchHouseDetailActivity.class);
					intent.putExtra("brokerDetail", result);
					intent.putExtra("picUrl", picUrl);
					intent.putExtra("houseid", getUid);
					intent.putExtra("rate", result.getData().getHousePojo().getRate());
					startActivity(intent);
				} else {
					Toast.makeText(CollectionHousesResourcesActivity.this,
							"服务器异常", Toast.LENGTH_SHORT).show();
				}

			}
		}.execute();

	}
}
