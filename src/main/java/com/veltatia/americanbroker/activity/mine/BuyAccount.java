/*
 * Binds a list of recommended users to rows. Each row shows the user's name, avatar, star rating
 * with a role label, and online status. The list given to the constructor is read directly by
 * getCount and getView. getView reuses inflated rows through a ViewHolder, so each field is
 * rewritten on every bind.
 */
package com.veltatia.americanbroker.activity.mine;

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

public class BuyAccount extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's own list, not a copy. Changes the
     * caller makes to it show up after the adapter is notified.
     */
    private List<UserBaseiEntity.RecomendBuy> list=new ArrayList<UserBaseiEntity.RecomendBuy>();
    private Context context;

    public BuyAccount(List<UserBaseiEntity.RecomendBuy> sitbean, Context context) {
        this.list = sitbean;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_buy_two, null);
            viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.headimage);
            viewHolder.numberName = (TextView) convertView.findViewById(R.id.textView2);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            viewHolder.tag1 = (TextView) convertView.findViewById(R.id.tag1);
            viewHolder.tag2 = (TextView) convertView.findViewById(R.id.tag2);
            viewHolder.tag3 = (TextView) convertView.findViewById(R.id.tag3);
            viewHolder.tag4 = (TextView) convertView.findViewById(R.id.tag4);
            viewHolder.isOnline = (TextView) convertView.findViewById(R.id.isOnline);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the reused row showing whatever it last held.
        UserBaseiEntity.RecomendBuy item = list.get(i);
        if (item != null) {
            //用户中英名显示
            if (TextUtil.isValidate(item.usernameEn) && TextUtil.isValidate(item.usernameZh)) {
                viewHolder.nameTxt.setText(item.usernameEn + " " + item.usernameZh);
            } else if (TextUtil.isValidate(item.usernameEn)) {
                viewHolder.nameTxt.setText(item.usernameEn);
            } else if (TextUtil.isValidate(item.usernameZh)) {
                viewHolder.nameTxt.setText(item.usernameZh);
            } else {
                viewHolder.nameTxt.setText("");
            }
            // The label stays null for roles other than the three matched below.
            String name = null;
            if (item.authorityEnum.equals("ROLE_BROKER")) {
                name = "房产经纪";
            } else if (item.authorityEnum.equals("ROLE_CONSULTANT")) {
                name = "贷款顾问";
            } else if (item.authorityEnum.equals("ROLE_BUYER")) {
                name = "买家";
            }
            ImageLoader.getInstance().displayImage(item.avatar, viewHolder.headImage, ImageLoaderUtils.getHeadOptions());
            //评价
            if (item.rating != null && !item.rating.equals("")) {
                // The bar gets the exact float. The text prefix uses the integer part only, so
                // "4.6" becomes 4 and shows "四星" plus the role label. A value below 1 or above 5
                // shows the bare label.
                viewHolder.ratingBar.setRating(Float.parseFloat(item.rating));
                switch ((int) Float.parseFloat(item.rating)) {
                    case 1:
                        viewHolder.numberName.setText("一星" + name);
                        break;
                    case 2:
                        viewHolder.numberName.setText("二星" + name);
                        break;
                    case 3:
                        viewHolder.numberName.setText("三星" + name);
                        break;
                    case 4:
                        viewHolder.numberName.setText("四星" + name);
                        break;
                    case 5:
                        viewHolder.numberName.setText("五星" + name);
                        break;
                    default:
                        viewHolder.numberName.setText(name);
                        break;
                }
            } else {
                viewHolder.numberName.setText(name);
            }
            // 0 shows offline and 2 shows logged out, both in grey; 1 shows online in blue. Any
            // other value leaves the status text and colour unchanged.
            switch (item.isOnline) {
                case 0:
                    viewHolder.isOnline.setText("[离线]");
                    viewHolder.isOnline.setTextColor(context.getResources().getColor(R.color.tx_grey));
                    break;
                case 1:
                    viewHolder.isOnline.setText("[在线]");
                    viewHolder.isOnline.setTextColor(context.getResources().getColor(R.color.blue));
                    break;
                case 2:
                    viewHolder.isOnline.setText("[登出]");
                    viewHolder.isOnline.setTextColor(context.getResources().getColor(R.color.tx_grey));
                    break;
            }
        }
        return convertView;
    }

}
