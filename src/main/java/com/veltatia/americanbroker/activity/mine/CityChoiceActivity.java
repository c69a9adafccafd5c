/*
 * Shows the cached metropolitan-area list in a grid, lets the user pick cities, and returns the
 * picks to the calling screen as comma-joined ids and names. The intent extra cityactype sets the
 * mode. findViewById seeds the selection from the cached user profile. onItemClick then either
 * replaces the selection (agent, loan) or toggles entries (other modes). The adapter colors each
 * cell from the current selection, and saveOnclick builds the result from it. The parallel lists
 * cityid and cityname hold that selection and must stay index-aligned. initView reads acType and
 * userbasentity, which findViewById fills, so it has to run after it.
 */
package com.veltatia.americanbroker.activity.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.ArrayList;

/**
 * 大都会区
 */
public class CityChoiceActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private GridView mygridview;
	private BasicChoiceBean choiceEntity;
	/**
	 * Backing list for the grid, a copy of the cached city list; the selection itself lives in
	 * cityid and cityname, not here.
	 */
	private ArrayList<BasicChoiceBean_Run.CityName> data = new ArrayList<BasicChoiceBean_Run.CityName>();
	/**
	 * Selected ids; cityname holds the matching name at the same index, so every add, remove or
	 * clear touches both lists together.
	 */
	private ArrayList<String> cityid = new ArrayList<String>();
	private ArrayList<String> cityname = new ArrayList<String>();
	private String acType;
	private UserBaseiEntity userbasentity;
	private TextView chName, nickName, showtext;
	private ImageView headimage, backimage;
	private RelativeLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.city_choice_layout);
		setNeedBackGesture(true);
	}

	/**
	 * Linear search of the city list by id, returning that city's Chinese name. Returns null when
	 * the list is invalid or no id matches, and callers still append that null to cityname.
	 */
	private String getcityName(String id, ArrayList<BasicChoiceBean_Run.CityName> entity){
		if(TextUtil.isValidate(entity)){
			for(int i=0; i<entity.size(); i++){
				if(id.equals(entity.get(i).id)){
					return entity.get(i).cityNameZh;
				}
			}
		}
		return null;
	}
	/**
	 * Reverse lookup by Chinese name, null when unmatched; a null id kept in cityid is skipped by
	 * judgeMark's null check, so it never highlights a cell.
	 */
	private String getcityId(String name, ArrayList<BasicChoiceBean_Run.CityName> entity){
		if(TextUtil.isValidate(entity)){
			for(int i=0; i<entity.size(); i++){
				if(name.equals(entity.get(i).cityNameZh)){
					return entity.get(i).id;
				}
			}
		}
		return null;
	}
	@Override
	protected void findViewById() {
		showtext = (TextView)findViewById(R.id.city_choicetext);
		chName = (TextView)findViewById(R.id.chinese_name_tv);
		nickName = (TextView)findViewById(R.id.call_tv);
		headimage = (ImageView)findViewById(R.id.headimage);
		backimage = (ImageView)findViewById(R.id.userbackground);
		layout = (RelativeLayout)findViewById(R.id.bgrea);
		acType = getIntent().getStringExtra("cityactype");
		choiceEntity = LMSharedPref.getChoiceInfo();
		userbasentity = LMSharedPref.getUserBasicinfo();
		// acType decides where the starting selection comes from: preferred cities for buy, the
		// consultant's service cities for loan2, the consultant's birthplace for loan, and the
		// broker's birthplace for agent. Sell starts with nothing selected.
		if(TextUtil.isValidate(acType)){
			if(acType.equals("buy") || acType.equals("loan2")){//加入心仪城市数据
				// loan2 reads the consultant's ids and buy reads the buyer's; a null profile or
				// missing sub-object yields null, so nothing is preselected.
				String ids = userbasentity == null ? null : acType.equals("loan2")
						? (userbasentity.userConsultantPojo == null ? null : userbasentity.userConsultantPojo.cityIds)
						: (userbasentity.userBuyerPojo == null ? null : userbasentity.userBuyerPojo.cityIds);
				if(TextUtil.isValidate(ids)){
					// A value such as "3,7" becomes ids 3 and 7 with their looked-up names; a
					// single id with no comma is added as it stands.
					if(ids.indexOf(",") != -1){
						String [] ms = ids.split(",");
						for(int i=0; i<ms.length; i++){
							cityid.add(ms[i]);
							cityname.add(getcityName(ms[i], choiceEntity.cityPojoList));
						}
					}else{
						cityid.add(ids); 
						cityname.add(getcityName(ids, choiceEntity.cityPojoList)); 
					}

				}
			}else if(acType.equals("sell")){

			}else if(acType.equals("loan")){//加入出生地
				if(userbasentity !=null && userbasentity.userConsultantPojo != null && TextUtil.isValidate(userbasentity.userConsultantPojo.bornInCityName)){
					cityid.add(getcityId(userbasentity.userConsultantPojo.bornInCityName, choiceEntity.cityPojoList));
					cityname.add(userbasentity.userConsultantPojo.bornInCityName);
				}	
			}else if(acType.equals("agent")){//加入经纪人出生地
				if(userbasentity !=null && userbasentity.userBrokerPojo != null && TextUtil.isValidate(userbasentity.userBrokerPojo.bornInCityName)){
					cityid.add(getcityId(userbasentity.userBrokerPojo.bornInCityName, choiceEntity.cityPojoList));
					cityname.add(userbasentity.userBrokerPojo.bornInCityName);
				}	
			}
		}

		mygridview = (GridView)findViewById(R.id.scgridview);
		mygridview.setHorizontalSpacing(30);
		mygridview.setVerticalSpacing(30);
		mygridview.setOnItemClickListener(this);
		mygridview.setAdapter(gridviewAdapterm);
		// The grid is filled only when cached choices exist; otherwise the adapter keeps its
		// initial null list.
		if(choiceEntity != null && TextUtil.isValidate(choiceEntity.cityPojoList)){
			data.clear();
			data.addAll(choiceEntity.cityPojoList);
			gridviewAdapterm.setList(data);
			gridviewAdapterm.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListener() {
		
	}
	
	@Override
	protected void initView() {
		// When the privacy setting asks for surname plus title, only the first character of the
		// Chinese name is shown; otherwise the full name is shown. The title is shown when present
		// and cleared otherwise.
		if(TextUtil.isValidate(userbasentity.usernameZh)){
			if(LMSharedPref.getPrivcyset().openShowNameEnums != null && LMSharedPref.getPrivcyset().openShowNameEnums.equals("姓氏+称谓")){
				chName.setText(userbasentity.usernameZh.substring(0, 1));
				if(TextUtil.isValidate(userbasentity.appellation)){
					nickName.setText(userbasentity.appellation);
				}else{
					nickName.setText("");
				}
			}else{
				chName.setText(userbasentity.usernameZh);
				if(TextUtil.isValidate(userbasentity.appellation)){
					nickName.setText(userbasentity.appellation);
				}else{
					nickName.setText("");
				}
			}
		}else{
			chName.setText("");
			if(TextUtil.isValidate(userbasentity.appellation)){
				nickName.setText(userbasentity.appellation);
			}else{
				nickName.setText("");
			}

		}
		setSaveDisplay(true);
		// Saving goes through saveOnclick; the right button itself is hidden.
		rightBtn2.setText("确定");
		setRightButtonShow(false);
		if(acType.equals("loan2")){
			showtext.setText("请选择你提供贷款服务的都会区");
		}
		setActivityTitle("大都会区");
		ImageLoader.getInstance().displayImage(userbasentity.avatar, headimage, ImageLoaderUtils.getHeadOptions());
		if(TextUtil.isValidate(userbasentity.background)){
			ImageLoader.getInstance().displayImage(userbasentity.background, backimage, ImageLoaderUtils.getHeadOptions());
		}else{
			if(acType.equals("loan2")){
				backimage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_head_loan_detail_bg));
			}
		}
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		// Header height is seven sixteenths of the screen width, dividing first in integers: a
		// width of 1080 gives 1080/16 = 67, times 7 = 469 pixels.
		int mm = dm.widthPixels/16*7;
		params.height = mm;
		layout.setLayoutParams(params);
	}
	@Override
	protected void saveOnclick() {
		super.saveOnclick();
		if(TextUtil.isValidate(acType)){
			Intent iit = null;
			// Picks the target screen per mode; a mode outside these five leaves iit null.
			if(acType.equals("buy") || acType.equals("loan2")){
				iit = new Intent(getApplicationContext(), PurchaseDemandActivity.class);
			}else if(acType.equals("sell")){
				iit = new Intent(getApplicationContext(), UpHouseResouceActivity.class);
			}else if(acType.equals("agent") || acType.equals("loan")){
				iit = new Intent(getApplicationContext(), BrokerBasicDataActivity.class);
			}
			String mcityId="";
			String mcityName="";
			// Ids and names are joined with commas and no trailing comma: ids 3 and 7 give "3,7".
			// An empty selection sends two empty strings.
			if(TextUtil.isValidate(cityid)){
				for(int i=0; i<cityid.size(); i++){
					if(i == cityid.size()-1){
						mcityId = mcityId+cityid.get(i);
						mcityName = mcityName + cityname.get(i); 
					}else{
						mcityId = mcityId+cityid.get(i)+",";
						mcityName = mcityName + cityname.get(i)+",";
					}
				}
			}
			iit.putExtra("cityid", mcityId);
			iit.putExtra("cityname", mcityName);
			// Result code 103 is set only when a mode is present; with no mode the screen finishes
			// without setting a result.
			setResult(103, iit);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * True when any non-null selected id equals id. It drives both the toggle in onItemClick and
	 * the cell highlighting in the adapter.
	 */
	private boolean judgeMark(String id){
		if(TextUtil.isValidate(cityid)){
			for(int i=0; i<cityid.size(); i++){
				if(cityid.get(i) != null && cityid.get(i).equals(id)){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		BasicChoiceBean_Run.CityName bean = (BasicChoiceBean_Run.CityName) parent.getAdapter().getItem(position);
		if(TextUtil.isValidate(acType)){
			// Single-choice modes: a click replaces the whole selection with this city. Re-setting
			// the list and notifying redraws every cell, so the previous highlight clears.
			if(acType.equals("agent") || acType.equals("loan")){
				cityid.clear();
				cityname.clear();
				cityid.add(bean.id);
				cityname.add(bean.cityNameZh);
				gridviewAdapterm.setList(data);
				gridviewAdapterm.notifyDataSetChanged();
			}else{
				if(judgeMark(bean.id)){
					// Multi-choice modes toggle: a selected city is removed from both lists at the
					// same index, and an unselected one is appended. The loop is bounded by the
					// city count, but it breaks at the first index whose id matches.
					for(int i=0; i<data.size(); i++){
						if(cityid.get(i).equals(bean.id)){
							cityid.remove(i);
							cityname.remove(i);
							gridviewAdapterm.setList(data);
							gridviewAdapterm.notifyDataSetChanged();
							break;
						}
					}
				}else{
					cityid.add(bean.id);
					cityname.add(bean.cityNameZh);
					gridviewAdapterm.setList(data);
					gridviewAdapterm.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Caches the name TextView so that recycled cells skip the view lookup.
	 */
	private static class ViewHolder {
		private TextView name;

	}

	/**
	 * Created with a null list; findViewById and the click handlers later supply data through
	 * setList.
	 */
	private BaseListAdapter<BasicChoiceBean_Run.CityName> gridviewAdapterm = new BaseListAdapter<BasicChoiceBean_Run.CityName>(null) {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.comm_classfiy_gridview_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BasicChoiceBean_Run.CityName classfiyBean = mAdapterDatas.get(position);
			if(TextUtil.isValidate(acType)){
				// Agent mode highlights only the city matching the first selected id, in orange
				// with black text. Every other mode highlights any city found by judgeMark.
				// Unselected cells get the bordered drawable and grey text. With no mode set, the
				// cell is returned with whatever style and text it was inflated or recycled with.
				if(acType.equals("agent")){
					if(TextUtil.isValidate(cityid)){
						if(cityid.get(0) != null && cityid.get(0).equals(classfiyBean.id)){
							holder.name.setBackgroundColor(getResources().getColor(R.color.bg_orange));
							holder.name.setTextColor(getResources().getColor(R.color.tx_black));
						}else{
							holder.name.setBackgroundResource(R.drawable.comm_bk_blackorwhite);
							holder.name.setTextColor(getResources().getColor(R.color.tx_grey));
						}
					}else{
						holder.name.setBackgroundResource(R.drawable.comm_bk_blackorwhite);
						holder.name.setTextColor(getResources().getColor(R.color.tx_grey));
					}
					if(TextUtil.isValidate(classfiyBean.cityNameZh))holder.name.setText(classfiyBean.cityNameZh);
				}else{
					if(judgeMark(classfiyBean.id)){
						holder.name.setBackgroundColor(getResources().getColor(R.color.bg_orange));
						holder.name.setTextColor(getResources().getColor(R.color.tx_black));
					}else{
						holder.name.setBackgroundResource(R.drawable.comm_bk_blackorwhite);
						holder.name.setTextColor(getResources().getColor(R.color.tx_grey));
					}
					if(TextUtil.isValidate(classfiyBean.cityNameZh))holder.name.setText(classfiyBean.cityNameZh);
				}
			}
			return convertView;
		}
	};
	
}
