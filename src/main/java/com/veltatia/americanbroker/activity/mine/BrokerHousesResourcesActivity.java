/*
 * Shows the signed-in user's own house listings in a pull-to-refresh list and lets the user open,
 * add or delete them. getMyhouse loads pages of 20 from MyInfoService on an AsyncTask; REFRESH
 * replaces houseData, LOADMORE appends to it, and both advance pageNum on a code-200 reply.
 * Pull-down resets pageNum to 1 before loading, while pull-up reuses the current value. The right
 * button toggles isEditer, and rows read that button's label to show their delete icons. A
 * successful deLateData reloads from page 1.
 */
package com.veltatia.americanbroker.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.adapter.HousePicPageAdapter;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.HouseResourceEntity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.StringUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokerHousesResourcesActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView searchResultsListview;
    private LinearLayout uphouseresource;


    /**
     * Backing list shared with listMAdapter; every load writes into this same list and then hands
     * it to setList again.
     */
    private ArrayList<HouseResourceEntity.HouseDetail> houseData = new ArrayList<HouseResourceEntity.HouseDetail>();
    /**
     * Next page to request. Example: the first load asks for page 1 and leaves 2 here, so the
     * first pull-up asks for page 2.
     */
    private int pageNum = 1;
    /**
     * REFRESH and LOADMORE are only compared with each other inside getMyhouse to choose between
     * replacing and appending.
     */
    private final int REFRESH = 100;
    private final int LOADMORE = 200;
    /**
     * Edit-mode flag flipped by saveOnclick; only long-press deletion checks it.
     */
    private boolean isEditer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_search_buyer_list);
        setNeedBackGesture(false);
    }

    @Override
    protected void findViewById() {

        uphouseresource = (LinearLayout) findViewById(R.id.uphouseresource);
        // Shows the add-listing entry, which onClick turns into a launch of
        // UpHouseResouceActivity.
        uphouseresource.setVisibility(View.VISIBLE);

        searchResultsListview = (PullToRefreshListView) findViewById(R.id.search_buyer_list);
        // BOTH enables both callbacks: pull-down goes to onPullDownToRefresh, pull-up to
        // onPullUpToRefresh.
        searchResultsListview.setMode(PullToRefreshBase.Mode.BOTH);
        searchResultsListview.setOnRefreshListener(this);

    }

    @Override
    protected void initListener() {
        uphouseresource.setOnClickListener(this);
        searchResultsListview.setOnItemClickListener(this);

        // Returning true in every case consumes the long press, so it never also fires the item
        // click, even outside edit mode.
        searchResultsListview.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(isEditer){
                    // Captured as final so the dialog's delete button can still use its id after
                    // this listener returns.
                    final HouseResourceEntity.HouseDetail detail= (HouseResourceEntity.HouseDetail) parent.getAdapter().getItem(position);
                    AlertDialog.Builder builder=new AlertDialog.Builder(BrokerHousesResourcesActivity.this);
                    builder.setMessage("是否删除该房源！");
                    builder.setTitle("提示");
                    builder.setPositiveButton("删除",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list is not touched here; deLateData reloads it only after the
                            // server confirms the deletion.
                            deLateData(detail.id,LMSharedPref.getAppInfo().getUid());
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Back or a touch outside closes the dialog without deleting.
                    builder.setCancelable(true);
                    AlertDialog deleteDialog = builder.create();
                    deleteDialog.setCanceledOnTouchOutside(true);
                    deleteDialog.show();
                }

                return true;
            }
        });



    }

    @Override
    protected void initView() {
        setSaveDisplay(true);
        // The label is state as well as text: getView shows the delete icons only while it reads
        // "保存".
        rightBtn2.setText("编辑");
        setRightButtonShow(false);

        // The adapter is attached before any data exists; its list stays empty until the first
        // load calls setList.
        searchResultsListview.setAdapter(listMAdapter);
        setActivityTitle("我的房源");

        // First load asks for page 1 with 20 items and replaces whatever houseData holds.
        getMyhouse(pageNum + "", "20", REFRESH);

    }

    @Override
    protected void saveOnclick() {
        super.saveOnclick();

        // Both branches re-set the same list and notify so getView runs again and shows or hides
        // the delete icons to match the new label.
        isEditer = !isEditer;
        if (isEditer) {
            rightBtn2.setText("保存");
            listMAdapter.setList(houseData);
            listMAdapter.notifyDataSetChanged();
        } else {
            rightBtn2.setText("编辑");
            listMAdapter.setList(houseData);
            listMAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 获取我的房源
     *
     */
    private void getMyhouse(String pageIndex, String pageSize, int type) {
        // The request runs in doInBackground, and all list and view updates happen in
        // onPostExecute on the UI thread; type picks replace versus append.
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.getSellHouse(params[0], params[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                // Ends the pull indicator before the reply is checked, so it stops whether the
                // load succeeds or fails.
                searchResultsListview.onRefreshComplete();
                HouseResourceEntity.HouseResouceChild houseresouldchild = JsonParser.deserializeByJson(result,
                        HouseResourceEntity.HouseResouceChild.class);
                // Code 200 is success, 5 means the account is logged in elsewhere, and any other
                // code shows a generic server error.
                if (houseresouldchild.code == 200) {
                    // Example: with 20 rows loaded and pageNum 2, a pull-up appends page 2's rows
                    // (up to 40 in total) and leaves pageNum at 3.
                    if (type == REFRESH) {
                        houseData.clear();
                        houseData.addAll(houseresouldchild.data.housePojoList.domains);
                    } else {
                        houseData.addAll(houseresouldchild.data.housePojoList.domains);
                    }
                    // Advanced only on success, so after a failed load the next pull-up asks for
                    // the same page again.
                    pageNum++;
                    listMAdapter.setList(houseData);
                    listMAdapter.notifyDataSetChanged();
                } else if (houseresouldchild.code == 5) {
                    toast("该用户已在其他地方登陆!");
                } else {
                    toast("服务端出现异常，请求数据失败！");
                }

            }
        }.execute(pageIndex, pageSize);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.uphouseresource:
                startActivity(new Intent(getApplicationContext(), UpHouseResouceActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Row adapter created with no list; setList later supplies houseData, and getView reads rows
     * from mAdapterDatas.
     */
    private BaseListAdapter<HouseResourceEntity.HouseDetail> listMAdapter = new BaseListAdapter<HouseResourceEntity.HouseDetail>(null) {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Views are inflated and looked up once per new row; recycled rows get them back from
            // the tag.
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
            final HouseResourceEntity.HouseDetail bean = mAdapterDatas.get(position);

            // Edit mode is read from the button label rather than isEditer; saveOnclick changes
            // both together.
            if (rightBtn2.getText().toString().equals("保存")) {
                viewHolder.delatepic.setVisibility(View.VISIBLE);
            } else {
                viewHolder.delatepic.setVisibility(View.GONE);
            }
            // Re-set on every bind so a recycled row deletes the item it now shows; unlike the
            // long press, this deletes without a confirmation dialog.
            viewHolder.delatepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deLateData(bean.id,LMSharedPref.getAppInfo().getUid());
                }
            });

            // A row with images pages through them in the ViewPager; otherwise the single
            // ImageView shows a fixed drawable instead.
            if (TextUtil.isValidate(bean.houseImagePojoList)) {
                viewHolder.picPager.setVisibility(View.VISIBLE);
                viewHolder.housePic.setVisibility(View.GONE);
                viewHolder.picPager.setAdapter(new HousePicPageAdapter<HouseResourceEntity.HousePicdetail>(bean.houseImagePojoList) {
                    @Override
                    public View newView(final int position) {
                        View view = getLayoutInflater().inflate(R.layout.house_pic_viewpager_item, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.vp_item);
                        view.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        // Here position is the page index, not the row position, while bean is
                        // still the row's item, so every page opens the same listing.
                        HouseResourceEntity.HousePicdetail housePicdetail = mData.get(position);
                        ImageLoader.getInstance().displayImage(housePicdetail.image, imageView, ImageLoaderUtils.getHouseBackgroundOptions());
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getApplicationContext(),
                                        SellMyhouseActivity.class).putExtra("entity", bean));
                            }
                        });
                        return view;
                    }
                });
            } else {
                viewHolder.picPager.setVisibility(View.GONE);
                viewHolder.housePic.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("drawable://2130837651", viewHolder.housePic);
            }
            // Set in both branches so a recycled row always opens the listing it currently shows.
            viewHolder.housePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(),
                            SellMyhouseActivity.class).putExtra("entity", bean));
                }
            });

            // The price is parsed as a BigDecimal, formatted by StringUtils and prefixed with "$";
            // it is cleared when missing because row views are reused.
            if (TextUtil.isValidate(bean.price)) {
                String price = StringUtils.bigDecimal2String(new BigDecimal(bean.price));
                viewHolder.priceTxt.setText("$" + price);
            } else {
                viewHolder.priceTxt.setText("");
            }

            // The type text is built in two steps, for example "3" and "2" giving "3房2卫"; setText
            // must come first because it clears a recycled row's old text before append adds to
            // it.
            if (TextUtil.isValidate(bean.bedroomNumberEnums))
                viewHolder.houseTypeTxt.setText(bean.bedroomNumberEnums + "房");
            else
                viewHolder.houseTypeTxt.setText("");

            if (TextUtil.isValidate(bean.bathroomNumberEnums))
                viewHolder.houseTypeTxt.append(bean.bathroomNumberEnums + "卫");
            else
                viewHolder.houseTypeTxt.append("");

            // The area is shown with the "室内面积：" prefix and "平方米" suffix.
            if (TextUtil.isValidate(bean.houseArea))
                viewHolder.houseSize.setText("室内面积：" + bean.houseArea + "平方米");
            else
                viewHolder.houseSize.setText("");

            if (TextUtil.isValidate(bean.location)) {
                // The placeholder text "已选择" is treated like a missing location and shows nothing.
                if (!bean.location.equals("已选择")) {
                    viewHolder.houseTime.setText(bean.location);
                } else {
                    viewHolder.houseTime.setText("");
                }

            } else
                viewHolder.houseTime.setText("");
            return convertView;
        }
    };

    /**
     * Holds one row's views so getView looks them up only once per inflated row.
     */
    private static class ViewHolder {
        private TextView priceTxt;
        private TextView houseTypeTxt;
        private TextView houseSize;
        private TextView houseTime;
        private ImageView housePic;
        private ViewPager picPager;
        private ImageView delatepic;

    }

    /**
     * 删除数据
     */
    private void deLateData(final String houseId,final String uid) {
        // Sends the house id and uid off the UI thread. On code 200 it shows a success toast and
        // reloads from page 1; any other code, or a reply that is not JSON, shows the error toast.
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.postDelatesellHouseresource(params[0],params[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                try {
                    JSONObject c = new JSONObject(result);
                    if(c.getInt("code") == 200) {
                        toast("删除成功");
                        // The reset is needed because REFRESH replaces the list from the first
                        // page; after a successful reload pageNum becomes 2.
                        pageNum=1;
                        getMyhouse(pageNum + "", "20", REFRESH);
                    } else {
                        toast("服务端出现异常，请求数据失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("服务端出现异常，请求数据失败！");
                }
            }
        }.execute(houseId,uid);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the tapped HouseDetail passed as the "entity" extra, the
        // same extra the image taps send.
        HouseResourceEntity.HouseDetail bean = (HouseResourceEntity.HouseDetail) parent.getAdapter().getItem(position);
        startActivity(new Intent(getApplicationContext(), SellMyhouseActivity.class).putExtra("entity", bean));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting at page 1 matters because REFRESH replaces the list; loading the current page
        // here would show a later page on its own.
        pageNum = 1;
        getMyhouse(pageNum + "", "20", REFRESH);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // pageNum already points at the next page not yet loaded, because each successful load
        // advanced it.
        getMyhouse(pageNum + "", "20", LOADMORE);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Puts the list into its refreshing state when the screen comes back into view, such as
        // after adding a listing.
        searchResultsListview.setRefreshing();

    }
}
