/*
 * Binds seller search results to rows of the sellsearch_item layout, showing each user's name,
 * avatar, house type, building year, area and online state. getView reuses recycled views through
 * a ViewHolder kept in the view tag and reads the bean at the given position from the inherited
 * mAdapterDatas. Year and area are checked with TextUtil.isValidate and blanked when rejected.
 * clearList empties this adapter's list and a caller-given list, notifying a
 * SearchForSaleListAdapter passed in.
 */
package com.veltatia.americanbroker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.BrokerItemBean;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.List;

public class SellSearchAdapter extends BaseListAdapter<BrokerItemBean> {
	private Context context;
	public SellSearchAdapter(List<BrokerItemBean> list, Context context) {
		super(list);
		this.context = context;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated only when no recycled view is offered; the holder stored by setTag is read
			// back on later calls, so findViewById runs once per row view.
			convertView = LayoutInflater.from(context).inflate(R.layout.sellsearch_item, null);
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
			viewHolder.headImage = (ImageView) convertView.findViewById(R.id.headimage);
			viewHolder.houseTypeTxt = (TextView) convertView.findViewById(R.id.house_type_txt);
			viewHolder.buildingDateTxt = (TextView) convertView.findViewById(R.id.building_date_txt);
			viewHolder.priceTxt = (TextView) convertView.findViewById(R.id.price_txt);
			viewHolder.houseAreaTxt = (TextView) convertView.findViewById(R.id.house_area_txt);
			viewHolder.isOnline = (TextView) convertView.findViewById(R.id.isOnline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BrokerItemBean bean = mAdapterDatas.get(position);
		if (bean != null) {
			if(TextUtil.isValidate(bean.getUsernameEn())){
				viewHolder.nameTxt.setText(bean.getUsernameEn()+" "+bean.getUsernameZh());//显示英文名 中文名
			}else {
				viewHolder.nameTxt.setText(bean.getUsernameZh());
			}
			ImageLoader.getInstance().displayImage(bean.getAvatar(), viewHolder.headImage,
					ImageLoaderUtils.getHeadOptions());
			viewHolder.houseTypeTxt.setText(bean.getUserSellerPojo().getHouseTypeEnums());
			//年限
			if (TextUtil.isValidate(bean.getUserSellerPojo().getBuildingDate())) {
				viewHolder.buildingDateTxt.setText(bean.getUserSellerPojo().getBuildingDate()+" 年");
			}else {
				viewHolder.buildingDateTxt.setText("");
			}
			//面积
			if (TextUtil.isValidate(bean.getUserSellerPojo().getHouseArea())) {
				viewHolder.houseAreaTxt.setText(bean.getUserSellerPojo().getHouseArea()+" ㎡");
			}else {
				viewHolder.houseAreaTxt.setText("");
			}
			
			//在 线	0在线1离线2登出
			switch (bean.getIsOnline()) {
			case 0:
				viewHolder.isOnline.setText("[在线]");
				viewHolder.isOnline.setTextColor(context.getResources().getColor(R.color.blue));
				break;
			case 1:
				viewHolder.isOnline.setText("[离线]");
				viewHolder.isOnline.setTextColor(context.getResources().getColor(R.color.tx_grey));
				break;
			case 2:
				viewHolder.isOnline.setText("[登出]");
				viewHolder.isOnline.setTextColor(context.getResources().getColor(R.color.tx_grey));
				break;
			}
		}
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView nameTxt;
		private ImageView headImage;
		private TextView houseTypeTxt;
		private TextView buildingDateTxt;
		private TextView priceTxt;
		private TextView houseAreaTxt;
		private TextView isOnline;
	}
	/**
	 * Clears this adapter's list first, then empties favoritList and notifies the passed
	 * SearchForSaleListAdapter only if favoritList was not already empty. Because the parameter is
	 * a SearchForSaleListAdapter, this adapter itself is never notified by this method.
	 */
	public void clearList(List<BrokerItemBean> favoritList,SearchForSaleListAdapter homeworkListAdapter) {
		super.clearList();
		int size = favoritList.size();
		if (size > 0) {
			favoritList.removeAll(favoritList);
			homeworkListAdapter.notifyDataSetChanged();
		}
	}
}
