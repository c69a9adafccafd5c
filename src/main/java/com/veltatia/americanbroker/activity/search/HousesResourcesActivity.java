/*
 * Shows a paged list of house listings found by a search. The first page arrives in the launching
 * intent, and later pages are fetched in the background with the same search filters as the user
 * scrolls to the end. Each row shows a swipeable photo pager or a default picture, the price, room
 * counts, area and location, plus a checkbox that keeps or un-keeps the house on the server.
 * Tapping a photo loads that house's detail and opens SearchHouseDetailActivity with it. Kept
 * state lives in two id lists that both the adapter and the checkbox listeners use, and onRestart
 * clears them and reloads from page one.
 */
package com.veltatia.americanbroker.activity.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.adapter.HousePicPageAdapter;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.GetDetailHouseBean;
import com.veltatia.americanbroker.bean.GetHouseDataBean;
import com.veltatia.americanbroker.bean.HouseResourceEntity;
import com.veltatia.americanbroker.bean.HouseResourceEntity.HouseDetail;
import com.veltatia.americanbroker.bean.HouseResourceEntity.HousePicdetail;
import com.veltatia.americanbroker.bean.HouseSearchBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.StringUtils;
import com.veltatia.americanbroker.utils.TextUtil;
import com.veltatia.americanbroker.weight.PullToRefreshAndLoadMoreListView;
import com.veltatia.americanbroker.weight.PullToRefreshAndLoadMoreListView.OnLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源界面
 *
 */
public class HousesResourcesActivity extends BaseActivity implements
        OnClickListener, AdapterView.OnItemClickListener, OnLoadMoreListener {// 声明房源列表
    private PullToRefreshAndLoadMoreListView searchResultsListview;

    private int pageNum = 1;
    /**
     * Ids of houses currently shown as kept; a row's checkbox is checked exactly when its id is
     * here. It is filled from the server keep flag as rows are bound and from the user's own
     * checks.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Ids the user un-kept on this screen, so that a house whose server keep flag is still
     * non-zero is not put back into list when its row is bound again.
     */
    private List<String> unkeptList = new ArrayList<String>();
    /**
     * Search filters from the "key" extra; getSearchData sends them with every page request, so
     * they must be set before more pages are loaded.
     */
    private HouseSearchBean bean;
    private GetHouseDataBean baseDataBean;

    private int num = 1;
    /**
     * Rows shown by listMAdapter; onCreate replaces it with the intent's first page and
     * getSearchData appends later pages to the same list.
     */
    private ArrayList<HouseDetail> sitbean = new ArrayList<HouseResourceEntity.HouseDetail>();
    /**
     * Next page to request. It starts at 2 because page 1 comes in the intent, goes up by one
     * after each non-empty page, and is reset to 1 by onRestart.
     */
    private int pageindex = 2;//分页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Both extras are read only when present, but baseDataBean is dereferenced below without a
        // check, so callers must pass "searchResult".
        if (bundle != null) {
            baseDataBean = (GetHouseDataBean) bundle
                    .getSerializable("searchResult");
            if (bundle.getSerializable("key") != null) {
                bean = (HouseSearchBean) bundle.getSerializable("key");
            }
        }
        setContentLayout(R.layout.activity_search_buyer_list2);
        list.clear();
        // With no rows in the first page, the adapter keeps its empty list and the count title is
        // never set.
        if (baseDataBean.getData().getDomains() != null) {
            sitbean = baseDataBean.getData()
                    .getDomains();
            // The adapter is given this same list object; getSearchData later appends to sitbean
            // and only calls notifyDataSetChanged.
            listMAdapter.setList(sitbean);
            listMAdapter.notifyDataSetChanged();

            // For example, a total count of 35 gives the title "35个房源".
            setActivityTitle(baseDataBean.getData().getTotalCount() + "个房源");

        }
    }

    @Override
    protected void findViewById() {
        searchResultsListview = (PullToRefreshAndLoadMoreListView) findViewById(R.id.search_buyer_list);
        // The list view calls onLoadMore when the user reaches its end, which fetches the page
        // held in pageindex.
        searchResultsListview.setOnLoadListener(this);
    }

    @Override
    protected void initView() {
        setRightButtonShow(false);
        searchResultsListview.setAdapter(listMAdapter);
        setActivityTitle("房源列表");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    String picUrl;

    /**
     * Fetches the full detail of one house with the saved token and, on success, opens
     * SearchHouseDetailActivity with the detail, the row's photo list, the house id and its rate;
     * a null result only shows a server-error toast.
     */
    private void getSearchDetailData(final String getUid,
                                     final ArrayList<HousePicdetail> houseimage,
                                     final String rate) {
        new AsyncTask<String, Void, GetDetailHouseBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected GetDetailHouseBean doInBackground(String... params) {
                return SearchService.getSearchHouseDetailData(LMSharedPref
                        .getAppInfo().getMineToken(), getUid);
            }

            @Override
            protected void onPostExecute(GetDetailHouseBean result) {
                super.onPostExecute(result);
                dismissLoading();
                searchResultsListview.onRefreshComplete();
                if (result != null) {
                    Intent intent = new Intent();
                    intent.setClass(HousesResourcesActivity.this,
                            SearchHouseDetailActivity.class);
                    intent.putExtra("brokerDetail", result);
                    intent.putExtra("picUrl", houseimage);
                    intent.putExtra("houseid", getUid);
                    intent.putExtra("rate", rate);
                    startActivity(intent);
                } else {
                    Toast.makeText(HousesResourcesActivity.this, "服务器异常",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * 房源收藏
     *
     * @param houseid
     */
    private void postHouseInsert(final String useid, final String houseid) {
        // Sends the keep request for useid and houseid. Success is silent; only a code other than
        // 200 or a body that is not JSON shows a toast. The checkbox listener has already updated
        // list before this call, whatever the server answers.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.postInsertHouseresource(useid, houseid);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") != 200) {
                        toast("收藏失败");
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }

            }
        }.execute(useid, houseid);
    }

    /**
     * 房源取消收藏
     *
     * @param useid
     * @param houseid
     */

    private void postHouseDelete(final String useid, final String houseid) {
        // Sends the un-keep request behind a loading indicator; code 200 confirms with a toast,
        // and any other code or a body that is not JSON shows a server-error toast. list and
        // unkeptList were already changed before this call.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.postDeleteHouseresource(houseid, useid);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 200) {
                        toast("取消收藏");
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }
        }.execute(useid, houseid);
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        private TextView priceTxt;
        private TextView houseTypeTxt;
        private TextView houseSize;
        private TextView houseTime;
        private ImageView housePic;
        private ViewPager picPager;
        private ImageView sharepic;
        private CheckBox collect;
    }

    /**
     * Created on the empty row list. onCreate supplies the rows once the first page is read from
     * the intent.
     */
    private BaseListAdapter<HouseDetail> listMAdapter = new BaseListAdapter<HouseDetail>(
            sitbean) {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.list_item_listings_listing, null);
                viewHolder.priceTxt = (TextView) convertView
                        .findViewById(R.id.price_tv);
                viewHolder.houseTypeTxt = (TextView) convertView
                        .findViewById(R.id.housetype);
                viewHolder.houseSize = (TextView) convertView
                        .findViewById(R.id.housesize);
                viewHolder.houseTime = (TextView) convertView
                        .findViewById(R.id.sendtime);
                viewHolder.housePic = (ImageView) convertView
                        .findViewById(R.id.housepic);
                viewHolder.picPager = (ViewPager) convertView
                        .findViewById(R.id.picviewpager);
                viewHolder.sharepic = (ImageView) convertView
                        .findViewById(R.id.share_pic);// 分享事件--取消
                viewHolder.collect = (CheckBox) convertView
                        .findViewById(R.id.collect_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final HouseDetail bean = mAdapterDatas.get(position);

            if (TextUtil.isValidate(bean.houseImagePojoList)) {
                viewHolder.picPager.setVisibility(View.VISIBLE);
                viewHolder.housePic.setVisibility(View.GONE);
                // A new pager adapter is set on each bind, so a recycled row never shows the
                // previous house's photos.
                viewHolder.picPager.setAdapter(new HousePicPageAdapter<HousePicdetail>(
                        bean.houseImagePojoList) {
                    @Override
                    public View newView(final int position) {
                        View view = getLayoutInflater().inflate(
                                R.layout.house_pic_viewpager_item, null);
                        ImageView imageView = (ImageView) view
                                .findViewById(R.id.vp_item);
                        view.setLayoutParams(new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT));
                        HousePicdetail housePicdetail = mData.get(position);
                        ImageLoader.getInstance().displayImage(
                                housePicdetail.image, imageView,
                                ImageLoaderUtils.getHouseProgressOptions());
                        picUrl = housePicdetail.image;
                        // Every photo page of the row opens the same house's detail, captured
                        // through the final bean.
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getSearchDetailData(String.valueOf(bean.getId()),
                                        bean.houseImagePojoList, bean.rate);
                            }

                        });
                        return view;
                    }

                });
            } else {
                viewHolder.picPager.setVisibility(View.GONE);
                viewHolder.housePic.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(
                        "drawable://" + R.drawable.bg_broker_default, viewHolder.housePic);
            }
            // The listener is replaced before setChecked runs below, so the recycled row's old
            // listener, which holds another house, never sees this row's state. setChecked does
            // call the new listener, and the contains checks make that a no-op: checking an id
            // already in list, or unchecking one that is not, sends nothing.
            viewHolder.collect
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // A real user check moves the id from unkeptList to list and posts a
                            // keep; a real uncheck does the reverse and posts an un-keep.
                            if (isChecked) {
                                if (!list.contains(bean.id)) {

                                    list.add(bean.id);
                                    unkeptList.remove(bean.id);
                                    postHouseInsert(
                                            LMSharedPref.getAppInfo().getUid(),
                                            bean.getId());
                                }
                            } else {
                                if (list.contains(bean.id)) {
                                    list.remove(bean.id);
                                    unkeptList.add(bean.id);
                                    postHouseDelete(LMSharedPref.getAppInfo()
                                            .getUid(), bean.getId());
                                }
                            }
                        }
                    });
            // The price string is parsed as a BigDecimal, formatted by StringUtils and prefixed
            // with a dollar sign.
            if (TextUtil.isValidate(bean.price)) {
                String price = StringUtils.bigDecimal2String(new BigDecimal(
                        bean.price));
                viewHolder.priceTxt.setText("$" + price);
            } else {
                viewHolder.priceTxt.setText("");
            }
            // setText here resets the field and the bathroom branch appends to it, so this must
            // come first. For example, 3 bedrooms and 2 bathrooms show "3房2卫".
            if (TextUtil.isValidate(bean.bedroomNumberEnums)) {
                viewHolder.houseTypeTxt.setText(bean.bedroomNumberEnums + "房");
            } else {
                viewHolder.houseTypeTxt.setText("");
            }
            if (TextUtil.isValidate(bean.bathroomNumberEnums)) {
                viewHolder.houseTypeTxt.append(bean.bathroomNumberEnums + "卫");
            } else {
                viewHolder.houseTypeTxt.append("");
            }
            if (TextUtil.isValidate(bean.houseArea)) {
                // When isInternet is 1, the area is taken as square feet and divided by 10.7639104
                // to get square meters, so 1076.39104 becomes 100. Otherwise it is shown unchanged
                // as square meters.
                if (bean.isInternet == 1) {
                    BigDecimal b2 = new BigDecimal(
                            Double.valueOf(bean.houseArea) / 10.7639104);
                    viewHolder.houseSize.setText("室内面积 ："
                            + StringUtils.bigDecimal2String(b2) + "平方米 ");
                } else {
                    viewHolder.houseSize.setText("室内面积 ：" + bean.houseArea
                            + "平方米 ");
                }
            } else {
                viewHolder.houseSize.setText("");
            }
            if (TextUtil.isValidate(bean.location)) {
                viewHolder.houseTime.setText(bean.location);
            } else {
                viewHolder.houseTime.setText("");
            }
            viewHolder.collect.setVisibility(View.VISIBLE);
            // A non-zero server keep flag adds the id once, unless the user un-kept it here.
            // Example: house 12 comes with keep 1 and is shown checked; the user unchecks it, so
            // 12 moves to unkeptList and stays unchecked on later binds even though keep is still
            // 1.
            if (bean.getKeep() != 0 && !list.contains(bean.id) && !unkeptList.contains(bean.id)) {
                list.add(bean.id);
            }
            // The checked state is set on every bind, both ways, so a recycled checkbox never
            // keeps the previous row's check.
            boolean flag = true;
            for (final String id : list) {
                if (id.equals(bean.id)) {
                    viewHolder.collect.setChecked(true);
                    flag = false;
                    break;
                }
            }
            if (flag) {
                viewHolder.collect.setChecked(false);
            }

            return convertView;
        }
    };

    /**
     * Requests the page held in pageindex using the saved token, the user id and every filter in
     * bean.
     */
    private void getSearchData() {
        new AsyncTask<String, Void, GetHouseDataBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading(true);
            }

            @Override
            protected GetHouseDataBean doInBackground(String... params) {
                return SearchService.getSearchHuoserData(LMSharedPref
                                .getAppInfo().getMineToken(), LMSharedPref
                                .getAppInfo().getUid(), bean.AreaId,
                        bean.housingTypeTv, bean.priceRangeTv, bean.roomNumberTv,
                        bean.indoorAreaTv, bean.landAreaTv, bean.yearBuiltTv,
                        bean.searchEdit, String.valueOf(pageindex), "8 ");
            }

            @Override
            protected void onPostExecute(GetHouseDataBean result) {
                super.onPostExecute(result);
                dismissLoading();
                if (result != null) {
                    // A missing or empty page marks the end: loading more is switched off, and the
                    // footer and a toast say so. A non-empty page is appended, and only then is
                    // pageindex advanced.
                    if (result.getData() == null || result.getData().getDomains() == null || result.getData().getDomains().size() == 0) {
                        searchResultsListview.onLoadMoreComplete();
                        searchResultsListview.mEndLoadTipsTextView.setText("已经是最后一页...");
                        searchResultsListview.setCanLoadMore(false);
                        toast("已经是最后一页...");
                    } else {
                        sitbean.addAll(result.getData().getDomains());
                        listMAdapter.notifyDataSetChanged();
                        searchResultsListview.onLoadMoreComplete();
                        pageindex++;
                    }

                } else {
                    // On a null result pageindex stays the same, so the next load-more asks for
                    // the same page again.
                    searchResultsListview.onLoadMoreComplete();
                    Toast.makeText(HousesResourcesActivity.this, "服务器异常",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Keep state is cleared so it is rebuilt from the server flags of the reloaded rows.
        list.clear();
        unkeptList.clear();
        // Page 1 is fetched from the server here, since the intent's first page is no longer used
        // once the rows are rebuilt.
        pageindex = 1;
        getSearchData();
        // This runs on the main thread right after execute, before onPostExecute can append on
        // that same thread, so the reloaded first page is not added to the old rows.
        sitbean.clear();
    }

    @Override
    public void onLoadMore() {
        getSearchData();
    }
}
