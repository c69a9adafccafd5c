/*
 * Builds the home screen: a search box and a list of cities, each shown as a tall image with its
 * name. The cities live in three parallel lists (picture URLs, names, ids) that share indices.
 * onCreate fills them from a comma-joined cache in shared preferences. getPic fetches a fresh set
 * from the server, fills the lists only if they were empty, and rewrites the cache whenever the
 * server answers with code 200. Tapping a city runs a broker search for its id, and the search box
 * opens one of two search screens depending on login state and role.
 */
package com.veltatia.americanbroker.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.MainActivity;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.BrokerSearchBean;
import com.veltatia.americanbroker.bean.CityUrlBean;
import com.veltatia.americanbroker.bean.GetBaseDataBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener{
	private EditText searchEdt;
	private ListView listView;
	private DisplayMetrics displayMetrics=new DisplayMetrics();
	private SharedPreferences sharedPreferences; 
	/**
	 * picList, nameList and idList are parallel: index i in each describes the same city, and both
	 * the adapter and getSearchData depend on that.
	 */
	private List<String> picList=new ArrayList<String>();
	private List<String> nameList=new ArrayList<String>();
	private List<String> idList=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_home);
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The cache is three keys, url, name and id, each holding a comma-joined string written by
		// getPic.
		sharedPreferences =getSharedPreferences("jobnew", Context.MODE_PRIVATE);
		if(sharedPreferences.getString("name", "")!=null&&!sharedPreferences.getString("name", "").equals("")){
			String urls=sharedPreferences.getString("url", "");
			// Splitting keeps the three lists aligned only while no URL, name or id contains a
			// comma: "u1,u2" and "n1,n2" give two rows.
			String[] url=urls.split(",");
			String namelist=sharedPreferences.getString("name", "");
			String[] name=namelist.split(",");
			String idlist=sharedPreferences.getString("id", "");
			String[] id=idlist.split(",");
			picList.addAll(Arrays.asList(url));
			nameList.addAll(Arrays.asList(name));
			idList.addAll(Arrays.asList(id));
			// This line needs listView to be already assigned by findViewById().
			listView.setAdapter(adapter);
		}else{
			// With no cache the lists stay empty, and a loading indicator is shown until getPic's
			// answer arrives.
			showLoading();
		}
	}

	@Override
	protected void findViewById() {
		searchEdt=(EditText) findViewById(R.id.search_edt);
		listView=(ListView) findViewById(R.id.home_ListView);
		
	}

	@Override
	protected void initListener() {
		searchEdt.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is used directly as an index into idList.
				getSearchData(position);
			}
		});
	}

	@Override
	protected void initView() {
		getPic();
		// The hint changes only when isValidate accepts the role and the role is broker or
		// consultant; otherwise the layout's hint stays.
		if(TextUtil.isValidate(LMSharedPref.getAppInfo().getAuthorityEnum())&&(LMSharedPref
				.getAppInfo().getAuthorityEnum()
                .equals("ROLE_BROKER")||LMSharedPref.getAppInfo().getAuthorityEnum().equals("ROLE_CONSULTANT"))){
			searchEdt.setHint("搜索买家、卖家、全美房源");
		}
		this.titleLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edt:
			// A missing or empty token goes to the buyer/seller search. With a token, buyer and
			// seller roles go there too, and every other role goes to the broker/consultant
			// search.
			if(LMSharedPref.getAppInfo().getMineToken()==null||LMSharedPref.getAppInfo().getMineToken().equals("")){
				Intent intent=new Intent(this,SearchBuyAndSaleActivity.class);
				startActivity(intent);
			}else{
				String typeId=LMSharedPref.getAppInfo().getAuthorityEnum();
				if(typeId.equals("ROLE_BUYER")||typeId.equals("ROLE_SELLER")){
					Intent intent=new Intent(this,SearchBuyAndSaleActivity.class);
					startActivity(intent);
				}else{
					Intent intent=new Intent(this,SearchBrokerAndLoanConsultantActivity.class);
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}
	private void getPic(){
		new AsyncTask<String, Void, String>(){
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected String doInBackground(String... params) {
				// Requests page "1" with "20" entries per page, both passed as strings.
				return MyInfoService.getPic("1","20");
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// onCreate shows the loading indicator only when there was no cache, so only then is
				// it dismissed here, whatever the answer.
				if(nameList.isEmpty()){
					dismissLoading();
				}
				if(result!=null){
					try {
						CityUrlBean bean=JsonParser.deserializeByJson(result,
								CityUrlBean.class);
						if(bean.getCode().equals("200")){
							String picurl="";
							String comname="";
							String comid="";
							boolean flag=false;
							// flag records whether the lists were empty before this answer. Only
							// then are the lists filled and the adapter set, so rows already shown
							// from the cache are not replaced on screen.
							if(nameList.isEmpty()){
								flag=true;
							}
							for (int i = 0; i < bean.getData().getDomains().length; i++) {
								// Only the first pList entry of each domain is read, so each
								// domain gives exactly one row.
								String name=bean.getData().getDomains()[i].getpList()[0].getCityName();
								String url=bean.getData().getDomains()[i].getpList()[0].getCityUrl();
								String id=bean.getData().getDomains()[i].getpList()[0].getId();
								if(flag){
									nameList.add(name);
									picList.add(url);
									idList.add(id);
								}
								// The last entry gets no trailing comma: two domains with URLs a
								// and b build "a,b", which onCreate splits back into two entries.
								if(i==bean.getData().getDomains().length-1){
									picurl+=bean.getData().getDomains()[i].getpList()[0].getCityUrl();
									comname+=bean.getData().getDomains()[i].getpList()[0].getCityName();
									comid+=bean.getData().getDomains()[i].getpList()[0].getId();
								}else{
									picurl+=bean.getData().getDomains()[i].getpList()[0].getCityUrl()+",";
									comname+=bean.getData().getDomains()[i].getpList()[0].getCityName()+",";
									comid+=bean.getData().getDomains()[i].getpList()[0].getId()+",";
								}
							}
							if(flag){
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
							// Written even when the lists came from the cache, so the next launch
							// shows this answer.
							SharedPreferences.Editor edit=sharedPreferences.edit();
							edit.putString("url", picurl);
							edit.putString("name", comname);
							edit.putString("id", comid);
							edit.commit();
						}else{
							toast("服务端出现异常，请求数据失败！");
						}
					} catch (Exception e) {
						// A parse failure or a missing field, such as null data or an empty pList,
						// lands here and shows the same toast as a non-200 code.
						e.printStackTrace();
						toast("服务端出现异常，请求数据失败！");
					}
				}
			}
		}.execute();
	}
	class ViewHolder{
		ImageView imageView;
		TextView textView;
	}
	BaseAdapter adapter=new BaseAdapter() {
		// The holder is one field shared by all calls and reassigned on each getView; it carries
		// no state from row to row.
		ViewHolder viewHolder=null;
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public int getCount() {
			// The row count follows picList only, so getView relies on nameList being at least as
			// long.
			return picList.size();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(HomeActivity.this).inflate(R.layout.home_item,null);
				// Each row spans the screen width and half the height left after the main
				// activity's radio group and 50 more pixels. On a 1920-pixel display with a
				// 120-pixel group that gives (1920-120-50)/2 = 875 pixels, so about two rows fit.
				AbsListView.LayoutParams itemLayoutParams=new AbsListView.LayoutParams (displayMetrics.widthPixels,
						(displayMetrics.heightPixels-MainActivity.radioderGroup.getHeight()-50)/2);
				convertView.setLayoutParams(itemLayoutParams);
				viewHolder.imageView=(ImageView) convertView.findViewById(R.id.home_iv1);
				viewHolder.textView=(TextView) convertView.findViewById(R.id.home_tv1);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Visibility is reset on every bind because convertView may be a recycled row.
			viewHolder.textView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.textView.setText(nameList.get(position));
			ImageLoader.getInstance().displayImage(picList.get(position),viewHolder.imageView,ImageLoaderUtils.getHouseBackgroundOptions());
			return convertView;
		}
	};
	
	private void getSearchData(final int position){
		new AsyncTask<String, Void, GetBaseDataBean>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading(true);
			}

			@Override
			protected GetBaseDataBean doInBackground(String... params) {
				// Searches with the user's id and token, the tapped city's id, empty values for
				// the other four filters, page "1" of "20", and the broker role.
				return SearchService.getSearchData(String.valueOf(LMSharedPref.getAppInfo().getUid()),
	    				LMSharedPref.getAppInfo().getMineToken(), idList.get(position), "", "", "", "", "1",
	    				"20", "ROLE_BROKER");
			}

			@Override
			protected void onPostExecute(GetBaseDataBean result) {
				super.onPostExecute(result);
				dismissLoading();
				if(result!=null){
					// A non-null result is expected to carry data. A zero total count shows a
					// no-results toast instead of opening the results screen.
					if (result.getData().getTotalCount()!=0) {
						Intent intent=new Intent(HomeActivity.this,SearchForBrokerActivity.class);
						// The same city id and role go to the results screen as a BrokerSearchBean
						// under "key", together with this first page under "searchResult".
						intent.putExtra("key", new BrokerSearchBean(idList.get(position),"", "", "", "", "ROLE_BROKER"));
						intent.putExtra("searchResult", result);
						startActivity(intent);
					}else{
						toast("没有搜到相关的结果");
					}
				}else{
					toast("服务器异常");
				}
			}
		}.execute();
	}
	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the first back-key event is handled; repeats from a held key fall through to
	        // the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        	 View view=LayoutInflater.from(HomeActivity.this).inflate(R.layout.finishlayout,null);
	        	 TextView textCancel=(TextView) view.findViewById(R.id.finishcancel);
	        	 TextView textSure=(TextView) view.findViewById(R.id.finishsure);
	        	 
	     		// A full-screen, focusable popup holds the confirm layout. Tapping its background
	     		// or the cancel view only dismisses it, while the confirm view also finishes this
	     		// activity.
	     		final PopupWindow popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
	    				ViewGroup.LayoutParams.MATCH_PARENT, true);
	    		popupWindow.setContentView(view);
	    		popupWindow.setFocusable(true);
	    		popupWindow.setOutsideTouchable(false);
	    		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    		popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
	    		view.setFocusable(true);
	    		view.setFocusableInTouchMode(true);
	    		view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(popupWindow!=null){
							popupWindow.dismiss();
						}
					}
				});
	    		textCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
	    		textSure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						HomeActivity.this.finish();
					}
				});
	            // Returning true consumes the key, so the activity stays open until the confirm
	            // view is tapped.
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
}
