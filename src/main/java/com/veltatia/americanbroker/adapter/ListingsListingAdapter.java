/*
 * Shows house listing rows with price, room counts, area, location and first photo, and sets up
 * share, favorite and photo actions for each row. Toggling the favorite box records the house id
 * in collectedIds and sends an insert or delete request on an AsyncTask; tapping the photo fetches
 * the house detail and opens SearchHouseDetailActivity. The three requests each show a
 * LoadingDialog in onPreExecute and close it in onPostExecute through the shared dialog field,
 * then report the outcome with a toast or by starting the activity. collectedIds belongs to this
 * adapter instance, so check states survive row recycling but not a new adapter.
 */
package com.veltatia.americanbroker.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.activity.search.SearchHouseDetailActivity;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.BrokerHouseItemBean;
import com.veltatia.americanbroker.bean.GetDetailHouseBean;
import com.veltatia.americanbroker.bean.HouseResourceEntity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.StringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ListingsListingAdapter extends BaseListAdapter<BrokerHouseItemBean> {

	/**
	 * Holds the dialog opened by the latest showdialog call; dimssdialog acts on this one.
	 */
	private Dialog dialog;
	private Context context;
	/**
	 * House ids, as strings, whose favorite box was checked in this adapter; getView reads it to
	 * restore each row's check state after a view is recycled.
	 */
	private Set<String> collectedIds = new HashSet<String>();

	public ListingsListingAdapter(List<BrokerHouseItemBean> list, Context context) {
		super(list);
		this.context = context;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder cv = null;
		if (convertView == null) {
			cv = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_listings_listing, null);
			cv.priceTxt = (TextView) convertView.findViewById(R.id.price_tv);
			cv.housetypeTxt = (TextView) convertView.findViewById(R.id.housetype);
			cv.housesizeTxt = (TextView) convertView.findViewById(R.id.housesize);
			cv.sendtimeTxt = (TextView) convertView.findViewById(R.id.sendtime);
			cv.houspic = (ImageView) convertView.findViewById(R.id.housepic);
			cv.share = (ImageView) convertView.findViewById(R.id.share_pic);
			cv.colltect = (CheckBox) convertView.findViewById(R.id.collect_check);
			convertView.setTag(cv);
		} else {
			cv = (ViewHolder) convertView.getTag();
		}
		final BrokerHouseItemBean bean = mAdapterDatas.get(position);
		if (bean != null) {
			cv.colltect.setVisibility(View.VISIBLE);
			if (bean.getPrice() != null) {
				// getPrice is turned into a BigDecimal, so it must hold a value BigDecimal
				// accepts; the formatted result gets a "$ " prefix.
				String price = StringUtils.bigDecimal2String(new BigDecimal(bean.getPrice()));
				cv.priceTxt.setText("$ " + price);
			}
			// For example, 3 and 2 give "3房2卫", bathrooms alone at 2 give "2卫", and with neither
			// value the text view is left unchanged.
			if (bean.getBedroomNumberEnums() != null && bean.getBathroomNumberEnums() != null) {
				cv.housetypeTxt.setText(bean.getBedroomNumberEnums() + "房" + bean.getBathroomNumberEnums() + "卫");
			}else if(bean.getBedroomNumberEnums() == null && bean.getBathroomNumberEnums() != null){
				cv.housetypeTxt.setText(bean.getBathroomNumberEnums()+"卫");
			}else if(bean.getBedroomNumberEnums() != null && bean.getBathroomNumberEnums() == null){
				cv.housetypeTxt.setText(bean.getBedroomNumberEnums()+"房");
			}
			if (bean.getHouseArea() != null) {
				cv.housesizeTxt.setText("室内面积 ：" + bean.getHouseArea() + "平方米");
			}
			if (bean.getLocation() != null) {
				cv.sendtimeTxt.setText(bean.getLocation());
			}if (bean.getHouseImagePojoList().size() != 0) {
				ImageLoader.getInstance().displayImage(bean.getHouseImagePojoList().get(0).getImage(), cv.houspic,
						ImageLoaderUtils.getHouseBackgroundOptions());
			} else {
				// A null URI is still passed so that the loader handles the view as an empty-URI
				// case instead of leaving a recycled row's picture.
				ImageLoader.getInstance().displayImage(null, cv.houspic, ImageLoaderUtils.getHouseBackgroundOptions());
			}

			cv.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing needs a photo, so rows without images ignore the tap.
					if (bean.getHouseImagePojoList().size() == 0) {
						return;
					}

					Intent intent = new Intent(Intent.ACTION_SEND);
					// The file is the image loader's disk-cache entry for the first image URL; it
					// is shared as a file Uri with an image MIME type through a chooser.
					File file = ImageLoader.getInstance().getDiscCache().get(bean.getHouseImagePojoList().get(0).getImage());
					String string = file.getPath();
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(string)));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(Intent.createChooser(intent, "房屋分享"));
				}
			});

			// The old listener is removed before setChecked; otherwise restoring the state of a
			// recycled row would fire the previous row's listener and send a favorite request for
			// the wrong house.
			cv.colltect.setOnCheckedChangeListener(null);
			cv.colltect.setChecked(collectedIds.contains(String.valueOf(bean.getId())));
			cv.colltect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// collectedIds is updated before the request is sent, so the box keeps its new
					// state on scroll whatever the server answers.
					if (isChecked) {// 收藏操作
						collectedIds.add(String.valueOf(bean.getId()));
						postHouseInsert(LMSharedPref.getAppInfo().getUid(), String.valueOf(bean.getId()));
					} else {// 取消收藏
						collectedIds.remove(String.valueOf(bean.getId()));
						postHouseDelete(LMSharedPref.getAppInfo().getUid(), String.valueOf(bean.getId()));
					}
				}
			});

			cv.houspic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Builds a list with one entry; with no images both fields of the entry are
					// the empty string, otherwise both hold the first image URL.
					ArrayList<HouseResourceEntity.HousePicdetail> houseImageBeans2 = new ArrayList<HouseResourceEntity.HousePicdetail>();//房屋图片地址集合
					String picurl = "";
					if (bean.getHouseImagePojoList().size() != 0) {
						
						String picFileId = String.valueOf(bean.getHouseImagePojoList().get(0).getId());
						String picultItemurl = bean.getHouseImagePojoList().get(0).getImage();
						picurl = picultItemurl;
					}
					HouseResourceEntity.HousePicdetail picdetail = new HouseResourceEntity.HousePicdetail(picurl, picurl);
					houseImageBeans2.add(picdetail);
					
					// The house id is passed as getUid, which getSearchDetailData sends as the id
					// to look up.
					getSearchDetailData(String.valueOf(bean.getId()), houseImageBeans2);
				}
			});
		}
		return convertView;

	}

	/**
	 * Calling removeAll with the list itself empties data; the passed adapter is notified only if
	 * data had items, while super.clearList always runs.
	 */
	public void clearList(List<BrokerHouseItemBean> data, ListingsListingAdapter homeworkListAdapter) {
		super.clearList();
		int size = data.size();
		if (size > 0) {
			data.removeAll(data);
			homeworkListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each call creates a new LoadingDialog and overwrites the field.
	 */
	private void showdialog() {
		dialog = new LoadingDialog(context);
		dialog.show();
	}

	/**
	 * Must follow showdialog, since dialog is null until then; each AsyncTask here shows the
	 * dialog in onPreExecute before closing it in onPostExecute.
	 */
	private void dimssdialog() {
		dialog.dismiss();
	}

	private static class ViewHolder {
		private TextView priceTxt;
		private TextView housetypeTxt;
		private TextView housesizeTxt;
		private TextView sendtimeTxt;
		private ImageView houspic;
		private ImageView share;
		private CheckBox colltect;

	}

	private void postHouseInsert(String useid, String houseid) {

		new AsyncTask<String, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				dimssdialog();
				try {
					// The response must be JSON with an integer code; 200 shows the saved toast,
					// any other code shows the failure toast, and text that won't parse shows the
					// server-error toast.
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					if (code == 200) {
						Toast toast = Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(context, "收藏失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(context, "服务端出现异常，请求数据失败！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

			@Override
			protected void onPreExecute() {
				showdialog();
			}

			@Override
			protected String doInBackground(String... params) {
				// Runs on a background thread; params are the user id and then the house id, in
				// the order given to execute.
				return MyInfoService.postInsertHouseresource(params[0], params[1]);
			}

		}.execute(useid, houseid);
	}

	private void postHouseDelete(String useid, String houseid) {

		new AsyncTask<String, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dimssdialog();
				try {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					// Code 200 confirms removal; other codes and parse errors both show the
					// server-error toast.
					if (code == 200) {
						Toast toast = Toast.makeText(context, "取消收藏", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(context, "服务端出现异常，请求数据失败！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(context, "服务端出现异常，请求数据失败！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

			@Override
			protected void onPreExecute() {
				showdialog();
			}

			@Override
			protected String doInBackground(String... params) {
				// postDeleteHouseresource receives the house id first and the user id second.
				return MyInfoService.postDeleteHouseresource(params[1], params[0]);
			}

		}.execute(useid, houseid);
	}

	private void getSearchDetailData(final String getUid, final ArrayList<HouseResourceEntity.HousePicdetail> picUrl) {

		new AsyncTask<String, Void, GetDetailHouseBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showdialog();
			}

			@Override
			protected GetDetailHouseBean doInBackground(String... params) {
				// Sends the stored mine token and the given house id; a null result leads to the
				// "服务器异常" toast in onPostExecute.
				return SearchService.getSearchHouseDetailData(LMSharedPref.getAppInfo().getMineToken(), getUid);
			}

			@Override
			protected void onPostExecute(GetDetailHouseBean result) {
				super.onPostExecute(result);
				dimssdialog();
				if (result != null) {
					Intent intent = new Intent();
					intent.setClass(context, SearchHouseDetailActivity.class);
					// result travels as an extra, and rate is read through
					// result.getData().getHousePojo(), so these must be non-null when a result
					// arrives.
					intent.putExtra("brokerDetail", result);
					intent.putExtra("picUrl", picUrl);
					intent.putExtra("houseid", getUid);
					intent.putExtra("rate", result.getData().getHousePojo().getRate());
					intent.putExtra("type", "gua");
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();

	}
}
