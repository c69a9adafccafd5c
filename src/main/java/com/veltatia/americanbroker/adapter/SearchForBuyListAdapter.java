/*
 * Binds one search-result row for a user: name, avatar, role label with rating, online status, up
 * to four tags, and, for consultants, a position and company. getView inflates
 * list_item_search_buy only when no row is offered for reuse, and caches its fifteen views in a
 * ViewHolder kept as the row's tag. Each bind resets the visibility of the tags, level and place
 * before showing what the entry has, because rows are reused. The role label is built in the
 * authorityName field, which the same call reads right after to choose the rating wording.
 */
package com.veltatia.americanbroker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.BrokerItemBean;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.List;

public class SearchForBuyListAdapter extends BaseListAdapter<BrokerItemBean>{

	/**
	 * Entries are read back from the inherited mAdapterDatas; the context inflates rows and
	 * resolves the status colors.
	 */
	public SearchForBuyListAdapter(List<BrokerItemBean> mAdapterDatas, Context context) {
		super(mAdapterDatas);
		this.context=context;
	}
	private Context context;
	/**
	 * A field, not a local: it is reassigned only for the three roles matched in getView. For any
	 * other role it still holds the label from the last row this adapter bound, and it is null
	 * until the first match.
	 */
	private String authorityName;
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 重用convertView
		ViewHolder viewHolder;
		// With no row to reuse, the layout is inflated and all views are looked up once. Reused
		// rows take the holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_search_buy,
					null);
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
			viewHolder.headImage = (ImageView) convertView.findViewById(R.id.headimage);
			viewHolder.numberName=(TextView) convertView.findViewById(R.id.textView2);
			viewHolder.ratingBar=(RatingBar)convertView.findViewById(R.id.ratingBar1);
			viewHolder.tag1 = (TextView) convertView.findViewById(R.id.tag1);
			viewHolder.tag2 = (TextView) convertView.findViewById(R.id.tag2);
			viewHolder.tag3 = (TextView) convertView.findViewById(R.id.tag3);
			viewHolder.tag4 = (TextView) convertView.findViewById(R.id.tag4);
			viewHolder.isOnline = (TextView) convertView.findViewById(R.id.isOnline);
			viewHolder.level = (TextView) convertView.findViewById(R.id.level);
			viewHolder.place=(TextView) convertView.findViewById(R.id.place);
			viewHolder.view=convertView.findViewById(R.id.addgrey);
			viewHolder.view2 = convertView.findViewById(R.id.addbottomline);
			viewHolder.view3=convertView.findViewById(R.id.addheadline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BrokerItemBean byLetterBean=mAdapterDatas.get(position);
		
		// A null entry skips all binding, and the row is returned as it last looked.
		if (byLetterBean!=null) {
			// A non-empty flag hides the top grey shadow and both divider lines; otherwise all
			// three are shown. Both branches set every one, so a reused row never keeps the other
			// state.
			if (!TextUtil.isEmpty(byLetterBean.getFlag())) {
				viewHolder.view.setVisibility(View.GONE);
				viewHolder.view2.setVisibility(View.GONE);
				viewHolder.view3.setVisibility(View.GONE);
			}else {
				viewHolder.view.setVisibility(View.VISIBLE);
				viewHolder.view2.setVisibility(View.VISIBLE);
				viewHolder.view3.setVisibility(View.VISIBLE);
			}
			// Both names are joined with two spaces, for example "Tom" and "汤姆" give "Tom  汤姆".
			// With one valid name only that one shows, and with none the text is cleared.
			if (TextUtil.isValidate(byLetterBean.getUsernameEn())&&TextUtil.isValidate(byLetterBean.getUsernameZh())) {
				viewHolder.nameTxt.setText(byLetterBean.getUsernameEn()+"  "+byLetterBean.getUsernameZh());
			}else if (TextUtil.isValidate(byLetterBean.getUsernameEn())) {
				viewHolder.nameTxt.setText(byLetterBean.getUsernameEn());
			}else if (TextUtil.isValidate(byLetterBean.getUsernameZh())) {
				viewHolder.nameTxt.setText(byLetterBean.getUsernameZh());
			}else {
				viewHolder.nameTxt.setText("");
			}
			// getAuthorityEnum() must be non-null since equals is called on it; the same holds for
			// the consultant checks further down.
			if (byLetterBean.getAuthorityEnum().equals("ROLE_BROKER")) {
				authorityName="房产经纪";
			}else if (byLetterBean.getAuthorityEnum().equals("ROLE_CONSULTANT")) {
				authorityName="贷款顾问";
			}else if (byLetterBean.getAuthorityEnum().equals("ROLE_BUYER")) {
				authorityName="买家";
			}
		ImageLoader.getInstance().displayImage(byLetterBean.getAvatar(),
					viewHolder.headImage, ImageLoaderUtils.getHeadOptions());
		// Non-buyer with a rating: the bar shows the parsed value and the label becomes the star
		// count plus the role. For example, "3" on a consultant gives three stars and "三星贷款顾问".
		// The label follows the rating's whole part, so "3.5" reads as 3. Values outside 1–5 leave
		// the label text unchanged.
		if (byLetterBean.getRating()!=null&&!byLetterBean.getRating().equals("")&&!authorityName.equals("买家")) {
			// A rating that is not a number makes Float.parseFloat throw NumberFormatException.
			viewHolder.ratingBar.setRating(Float.parseFloat(byLetterBean.getRating()));
			switch ((int) Float.parseFloat(byLetterBean.getRating())) {
			case 1:
				viewHolder.numberName.setText("一星"+authorityName);
				break;
			case 2:
				viewHolder.numberName.setText("二星"+authorityName);
				break;
			case 3:
				viewHolder.numberName.setText("三星"+authorityName);
				break;
			case 4:
				viewHolder.numberName.setText("四星"+authorityName);
				break;
			case 5:
				viewHolder.numberName.setText("五星"+authorityName);
				break;
			default:
				break;
			}
		}else if (authorityName.equals("买家")&&byLetterBean.getRating()!=null&&!byLetterBean.getRating().equals("")) {
			viewHolder.ratingBar.setRating(Float.parseFloat(byLetterBean.getRating()));
			switch ((int) Float.parseFloat(byLetterBean.getRating())) {
			case 1:
				viewHolder.numberName.setText("初级"+authorityName);
				break;
			case 2:
				viewHolder.numberName.setText("初级"+authorityName);
				break;
			case 3:
				viewHolder.numberName.setText("初级"+authorityName);
				break;
			case 4:
				viewHolder.numberName.setText("中级"+authorityName);
				break;
			case 5:
				viewHolder.numberName.setText("高级"+authorityName);
				break;
			default:
				break;
			}
		}else {
			// With no rating the label is just the role name. The bar is not set here, so a reused
			// row keeps its last value.
			viewHolder.numberName.setText(authorityName);
		}
		
		// In this adapter 0 means online (blue) and 1 means offline (grey).
		switch (byLetterBean.getIsOnline()) {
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
		// Any other code leaves the status text and color as they were.
		default:
			break;
		}
		
		// All four tags start hidden, so a reused row shows only this entry's tags.
		viewHolder.tag1.setVisibility(View.GONE);
		viewHolder.tag2.setVisibility(View.GONE);
		viewHolder.tag3.setVisibility(View.GONE);
		viewHolder.tag4.setVisibility(View.GONE);
		if (byLetterBean.getEachTagNames()!=null&&!byLetterBean.getEachTagNames().equals("")) {
			// Only the first four comma-separated pieces are shown. For "a,b,c,d,e", tag4 shows
			// "d" and "e" is dropped. "a,,b" makes tag2 visible with empty text. split drops
			// trailing empties, so "a,b," shows two tags.
			String[] tagBeans=byLetterBean.getEachTagNames().split(",");
			for (int i = 0; i < tagBeans.length; i++) {
				switch (i) {
				case 0:
					viewHolder.tag1.setText(tagBeans[i]);
					viewHolder.tag1.setVisibility(View.VISIBLE);
					break;
				case 1:
					viewHolder.tag2.setText(tagBeans[i]);
					viewHolder.tag2.setVisibility(View.VISIBLE);
					break;
				case 2:
					viewHolder.tag3.setText(tagBeans[i]);
					viewHolder.tag3.setVisibility(View.VISIBLE);
					break;
				case 3:
					viewHolder.tag4.setText(tagBeans[i]);
					viewHolder.tag4.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
		
		// Level and company start hidden. They appear only for ROLE_CONSULTANT, and only when the
		// position or corporation, respectively, is non-empty.
		viewHolder.level.setVisibility(View.GONE);
		viewHolder.place.setVisibility(View.GONE);
		if (byLetterBean.getAuthorityEnum().equals("ROLE_CONSULTANT")) {
			if (byLetterBean.getPosition()!=null&&!byLetterBean.getPosition().equals("")) {
				viewHolder.level.setText(byLetterBean.getPosition());
				viewHolder.level.setVisibility(View.VISIBLE);
			}
		}
		if (byLetterBean.getAuthorityEnum().equals("ROLE_CONSULTANT")) {
			if (byLetterBean.getCorporation()!=null&&!byLetterBean.getCorporation().equals("")) {
				viewHolder.place.setText(byLetterBean.getCorporation());
				viewHolder.place.setVisibility(View.VISIBLE);
			}
		}
		
		}
		return convertView;
	}
	/**
	 * super.clearList() always runs. The passed list is emptied with removeAll(data), and the
	 * passed adapter is notified, only when the list held items.
	 */
	public void clearList(List<BrokerItemBean> data, SearchForBuyListAdapter homeworkListAdapter){
		super.clearList();
		int dataSize=data.size();
		if(dataSize>0){	
			data.removeAll(data);
			homeworkListAdapter.notifyDataSetChanged();
		}		
	}
	
	/********************************** 样式 ************************************/
	private static class ViewHolder {
		/**
		 * 用户姓名
		 */
		private TextView nameTxt;
		/**
		 * 头像
		 */
		private ImageView headImage;
		/**
		 * 职位名
		 */
		private TextView numberName;
		/**
		 * 标签展示
		 */
		private TextView tag1,tag2,tag3,tag4;
		/**
		 * 级别
		 */
		private TextView level;
		/**
		 * 最上面的灰阴影
		 */
		private View view;
		/**
		 * 底部和顶部的分割线
		 */
		private View view2,view3;
		/**
		 * 公司
		 */
		private TextView place;
		/**
		 * 是否在线
		 */
		private TextView isOnline;
		/**
		 * 星星评级
		 */
		private RatingBar ratingBar;


	}
}
