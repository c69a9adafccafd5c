/*
 * Fills each row of a list of RecomendBuy entries with a person's names, avatar, a level label
 * based on role and rating, a star rating and an online status. getView inflates the row layout
 * only when no view is handed in, keeps the child views in a ViewHolder stored as the view's tag,
 * and gets that holder back from the tag when a view is recycled. The role string in authorityEnum
 * decides the Level word used in the rating label and which name fields are filled. The adapter
 * reads the caller's list directly, so changes to that list appear after notifyDataSetChanged.
 */
package com.veltatia.americanbroker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class JinduManagerListAdapter_ForBuyer extends BaseAdapter {

	private Context context;
	private List<UserBaseiEntity.RecomendBuy> list = new ArrayList<UserBaseiEntity.RecomendBuy>();

	public JinduManagerListAdapter_ForBuyer(List<UserBaseiEntity.RecomendBuy> sitbean, Context context) {
		// The constructor replaces the initial empty ArrayList with the caller's list without
		// copying it, so getCount and getView see whatever the caller later adds or removes.
		this.list = sitbean;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count comes straight from the list, so the list passed to the constructor must
		// not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads rows from list itself and does not go
		// through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder cv = null;
		// The layout is inflated and each child looked up only when no view is supplied; a
		// recycled view gives back its holder from the tag, which saves repeated findViewById
		// calls.
		if (convertView == null) {
			cv = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.jinduguanli_list_item_forbuyer, null);

			cv.nameTxt = (TextView) convertView.findViewById(R.id.egname);
			cv.headImage = (ImageView) convertView.findViewById(R.id.headimage);
			cv.numberName = (TextView) convertView.findViewById(R.id.textView2);
			cv.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			cv.egTxt = (TextView) convertView.findViewById(R.id.egname_txt);
			cv.tag1 = (TextView) convertView.findViewById(R.id.tag1);
			cv.tag2 = (TextView) convertView.findViewById(R.id.tag2);
			cv.tag3 = (TextView) convertView.findViewById(R.id.tag3);
			cv.tag4 = (TextView) convertView.findViewById(R.id.tag4);
			cv.isOnline = (TextView) convertView.findViewById(R.id.isOnline);
			convertView.setTag(cv);
		} else {
			cv = (ViewHolder) convertView.getTag();
		}
		// Stays null if authorityEnum matches none of the three roles handled below.
		String Level = null;
		UserBaseiEntity.RecomendBuy bean = list.get(position);
		if (bean != null) {

			// authorityEnum must not be null, since equals is called on it; each role branch sets
			// Level and then fills nameTxt and egTxt from usernameZh and usernameEn.
			if (bean.authorityEnum.equals("ROLE_BROKER")) {
				Level = "房产经纪";
				if (TextUtil.isValidate(bean.usernameEn) && TextUtil.isValidate(bean.usernameEn)) {
					cv.nameTxt.setText(bean.usernameZh);
					cv.egTxt.setText(bean.usernameEn);
				} else {
					if (TextUtil.isValidate(bean.usernameEn)) {
						cv.egTxt.setText(bean.usernameEn);
					} else if (TextUtil.isValidate(bean.usernameZh)) {
						cv.nameTxt.setText(bean.usernameZh);
						cv.egTxt.setText("");
					} else {
						cv.nameTxt.setText("");
						cv.egTxt.setText("");
					}
				}
			} else if (bean.authorityEnum.equals("ROLE_CONSULTANT")) {
				Level = "贷款顾问";
				if (TextUtil.isValidate(bean.usernameEn) && TextUtil.isValidate(bean.usernameEn)) {
					cv.nameTxt.setText(bean.usernameZh);
					cv.egTxt.setText(bean.usernameEn);
				} else {
					if (TextUtil.isValidate(bean.usernameEn)) {
						cv.egTxt.setText(bean.usernameEn);
					} else if (TextUtil.isValidate(bean.usernameZh)) {
						cv.nameTxt.setText(bean.usernameZh);
					} else {
						cv.nameTxt.setText("");
						cv.egTxt.setText("");
					}
				}
			} else if (bean.authorityEnum.equals("ROLE_BUYER")) {
				Level = "买家";
				// For ROLE_BUYER nameTxt is always cleared, and egTxt ends up holding either
				// usernameZh or an empty string.
				cv.nameTxt.setText("");
				if (TextUtil.isValidate(bean.usernameEn) && TextUtil.isValidate(bean.usernameEn)) {
					cv.egTxt.setText(bean.usernameZh);
				} else {
					if (TextUtil.isValidate(bean.usernameEn)) {
						cv.egTxt.setText(bean.usernameZh);
					} else if (TextUtil.isValidate(bean.usernameZh)) {
						cv.egTxt.setText(bean.usernameZh);
					} else {
						cv.nameTxt.setText("");
						cv.egTxt.setText("");
					}
				}
			}

			// Loads the avatar URL into headImage in the background, using the head-image display
			// options from ImageLoaderUtils.
			ImageLoader.getInstance().displayImage(bean.avatar, cv.headImage, ImageLoaderUtils.getHeadOptions());

			// rating must parse as a number; its whole part picks the switch case. For example, "4" gives four stars
			// and the "中级" prefix. "1" to "3" give "初级" and "5" gives "高级". Values outside 1 to 5
			// leave numberName unchanged.
			if (bean.rating != null && !bean.rating.equals("")) {
				cv.ratingBar.setRating(Float.parseFloat(bean.rating));
				switch ((int) Float.parseFloat(bean.rating)) {
				case 1:
					cv.numberName.setText("初级" + Level);
					break;
				case 2:
					cv.numberName.setText("初级" + Level);
					break;
				case 3:
					cv.numberName.setText("初级" + Level);
					break;
				case 4:
					cv.numberName.setText("中级" + Level);
					break;
				case 5:
					cv.numberName.setText("高级" + Level);
					break;

				default:
					break;
				}
			} else {
				// With no rating, the label is only the role word, with no level prefix.
				cv.numberName.setText(Level);
			}

			// Values 0 and 2 show grey labels and 1 shows a blue one; any other value leaves the
			// label's text and color unchanged.
			switch (bean.isOnline) {
			case 0:
				cv.isOnline.setText("[离线]");
				cv.isOnline.setTextColor(context.getResources().getColor(R.color.tx_grey));
				break;
			case 1:
				cv.isOnline.setText("[在线]");
				cv.isOnline.setTextColor(context.getResources().getColor(R.color.blue));
				break;
			case 2:
				cv.isOnline.setText("[登出]");
				cv.isOnline.setTextColor(context.getResources().getColor(R.color.tx_grey));
				break;
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's child views and is kept as the row view's tag.
	 */
	class ViewHolder {

		TextView nameTxt;
		TextView egTxt;
		ImageView headImage;
		RatingBar ratingBar;
		TextView numberName;
		TextView tag1;
		TextView tag2;
		TextView tag3;
		TextView tag4;
		TextView isOnline;
	}

}
