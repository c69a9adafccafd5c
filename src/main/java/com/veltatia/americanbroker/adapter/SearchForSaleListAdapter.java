/*
 * Binds seller search results to list rows: each BrokerItemBean becomes a row with the user's
 * name, avatar, house type, building year, price, area and online state. getView inflates
 * list_item_search_sale only when no recycled view is offered, keeps the row's child views in a
 * ViewHolder stored as the view tag, and fills them from the bean at the given position in the
 * inherited mAdapterDatas. Prices are reformatted with one shared thousands-grouping formatter,
 * choosing BigInteger or Long by the length of the price string. clearList empties both this
 * adapter's list and a list the caller passes in.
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

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class SearchForSaleListAdapter extends BaseListAdapter<BrokerItemBean> {
	private Context context;
	/**
	 * Groups whole numbers in threes with commas and prints no fraction digits, so 1234567 becomes
	 * "1,234,567"; one instance serves every row of this adapter.
	 */
	private NumberFormat formatter = new DecimalFormat("###,###");
	public SearchForSaleListAdapter(List<BrokerItemBean> list, Context context) {
		super(list);
		this.context = context;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and its children looked up only when there is no view to recycle; the
		// holder saved with setTag lets later calls skip findViewById. Inflating with a null
		// parent means the root's layout params from the XML are not applied.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_sale, null);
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
			// The English name, when TextUtil.isValidate accepts it, goes before the Chinese name
			// with one space between; otherwise only the Chinese name shows.
			if(TextUtil.isValidate(bean.getUsernameEn())){
				viewHolder.nameTxt.setText(bean.getUsernameEn()+" "+bean.getUsernameZh());
			}else {
				viewHolder.nameTxt.setText(bean.getUsernameZh());
			}
			ImageLoader.getInstance().displayImage(bean.getAvatar(), viewHolder.headImage,
					ImageLoaderUtils.getHeadOptions());
			viewHolder.houseTypeTxt.setText(bean.getUserSellerPojo().getHouseTypeEnums());
			viewHolder.buildingDateTxt.setText(bean.getUserSellerPojo().getBuildingDate()+" 年");
			//价格
			if (bean.getUserSellerPojo().getPrice()!=null&&bean.getUserSellerPojo().getPrice().length()>=10) {
				// Strings of ten or more characters keep only what comes before the first dot,
				// formatted as one whole number: "1234567890" is shown as "$  1,234,567,890".
				String tempPrice = bean.getUserSellerPojo().getPrice();
				int tempDotPos = tempPrice.indexOf(".");
				viewHolder.priceTxt.setText(
						"$  "+formatter.format(new BigInteger(tempDotPos==-1 ? tempPrice : tempPrice.substring(0, tempDotPos)))
						);
			}else if (bean.getUserSellerPojo().getPrice()!=null){
				// Shorter prices are cut at the first dot and parsed with Long.valueOf, so
				// "12345.67" shows as "$  12,345"; the part before the dot must be a valid long,
				// or Long.valueOf throws NumberFormatException.
				int tempIntegerPos = bean.getUserSellerPojo().getPrice().indexOf(".");
				if(tempIntegerPos==-1){
					viewHolder.priceTxt.setText(
							"$  "+formatter.format(Long.valueOf(bean.getUserSellerPojo().getPrice())));
				}else {
					viewHolder.priceTxt.setText(
							"$  "+formatter.format(Long.valueOf(bean.getUserSellerPojo().getPrice().substring(0,tempIntegerPos))));
				}
			}else {
				// A null price reaches setText as null, which TextView shows as empty text, so no
				// price from a recycled row stays visible.
				viewHolder.priceTxt.setText(bean.getUserSellerPojo().getPrice());
			}
			//面积
			viewHolder.houseAreaTxt.setText(bean.getUserSellerPojo().getHouseArea()+" ㎡");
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
	
	/**
	 * Caches the child views of one inflated row, so rebinding a recycled row needs no view
	 * lookups.
	 */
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
	 * Empties this adapter's own list through super.clearList() first. It then empties favoritList
	 * by removing all of its own elements and calls notifyDataSetChanged on the given adapter, but
	 * only when favoritList still held items at that point. This adapter is notified only if it is
	 * the one passed in.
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
