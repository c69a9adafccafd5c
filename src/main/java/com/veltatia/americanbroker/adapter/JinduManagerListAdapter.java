/*
 * Lists RecomendBuy entries from UserBaseiEntity, extending BaseAdapter directly and keeping its
 * own list. getCount follows that list's size, while getItem always returns null and getItemId
 * always 0. For each row getView places the names according to role, loads the avatar, builds a
 * star label from the rating plus the role text, and shows the online state. The role label is a
 * local variable, computed again on every call.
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

/**
 * 描述：进度管理的推荐买家列表适配器
 */

public class JinduManagerListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list reference, so getCount and
     * getView read the caller's list and see any later changes to it.
     */
    private List<UserBaseiEntity.RecomendBuy> list = new ArrayList<UserBaseiEntity.RecomendBuy>();

    private Context context;

    public JinduManagerListAdapter(List<UserBaseiEntity.RecomendBuy> sitbean, Context context) {
        list = sitbean;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Set only for the three handled roles and stays null for any other.
        String authorityName = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.jinduguanli_list_item,
                    null);
            vh.nameTxt = (TextView) convertView.findViewById(R.id.egname);
            vh.headImage = (ImageView) convertView.findViewById(R.id.headimage);
            vh.numberName = (TextView) convertView.findViewById(R.id.textView2);
            vh.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            vh.egTxt = (TextView) convertView.findViewById(R.id.egname_txt);
            vh.tag1 = (TextView) convertView.findViewById(R.id.tag1);
            vh.tag2 = (TextView) convertView.findViewById(R.id.tag2);
            vh.tag3 = (TextView) convertView.findViewById(R.id.tag3);
            vh.tag4 = (TextView) convertView.findViewById(R.id.tag4);
            vh.isOnline = (TextView) convertView.findViewById(R.id.isOnline);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        UserBaseiEntity.RecomendBuy bean = list.get(position);
        if (bean != null) {
            // authorityEnum must be non-null here. For brokers, when usernameEn passes
            // TextUtil.isValidate, nameTxt gets usernameZh and egTxt gets usernameEn; otherwise a
            // valid usernameZh goes to nameTxt with egTxt cleared, and with neither name both are
            // cleared.
            if (bean.authorityEnum.equals("ROLE_BROKER")) {
                authorityName = "房产经纪";
                if (TextUtil.isValidate(bean.usernameEn)
                        && TextUtil.isValidate(bean.usernameEn)) {
                    vh.nameTxt.setText(bean.usernameZh);
                    vh.egTxt.setText(bean.usernameEn);
                } else if (TextUtil.isValidate(bean.usernameEn)) {
                    vh.egTxt.setText(bean.usernameEn);

                } else if (TextUtil.isValidate(bean.usernameZh)) {
                    vh.nameTxt.setText(bean.usernameZh);
                    vh.egTxt.setText("");
                } else {
                    vh.nameTxt.setText("");
                    vh.egTxt.setText("");
                }
            } else if (bean.authorityEnum.equals("ROLE_CONSULTANT")) {
                // Consultants follow the broker rule, except that when only usernameZh is valid
                // egTxt is left unchanged.
                if (TextUtil.isValidate(bean.usernameEn)
                        && TextUtil.isValidate(bean.usernameEn)) {
                    vh.nameTxt.setText(bean.usernameZh);
                    vh.egTxt.setText(bean.usernameEn);
                } else if (TextUtil.isValidate(bean.usernameEn)) {
                    vh.egTxt.setText(bean.usernameEn);

                } else if (TextUtil.isValidate(bean.usernameZh)) {
                    vh.nameTxt.setText(bean.usernameZh);
                } else {
                    vh.nameTxt.setText("");
                    vh.egTxt.setText("");
                }

                authorityName = "贷款顾问";
            } else if (bean.authorityEnum.equals("ROLE_BUYER")) {
                // Buyers have nameTxt cleared and egTxt shows usernameZh whenever either name is
                // valid, e.g. En "Amy" with Zh "艾米" shows 艾米; with neither name egTxt is cleared.
                vh.nameTxt.setText("");
                if (TextUtil.isValidate(bean.usernameEn)
                        && TextUtil.isValidate(bean.usernameEn)) {
                    vh.egTxt.setText(bean.usernameZh);
                } else if (TextUtil.isValidate(bean.usernameEn)) {
                    vh.egTxt.setText(bean.usernameZh);

                } else if (TextUtil.isValidate(bean.usernameZh)) {
                    vh.egTxt.setText(bean.usernameZh);
                } else {
                    vh.nameTxt.setText("");
                    vh.egTxt.setText("");
                }
                authorityName = "买家";
            }

            // The avatar is loaded through Universal Image Loader using the head-image display
            // options from ImageLoaderUtils.
            ImageLoader.getInstance().displayImage(bean.avatar, vh.headImage,
                    ImageLoaderUtils.getHeadOptions());
            // The rating is parsed as a float; its whole part picks the star label. Only 1 to 5
            // set a star label.
            if (bean.rating != null && !bean.rating.equals("")) {
                // "3.5" fills the bar to 3.5 and truncates to 3, giving 三星 plus the role label;
                // non-numeric text makes Float.parseFloat throw NumberFormatException.
                vh.ratingBar.setRating(Float.parseFloat(bean.rating));
                switch ((int) Float.parseFloat(bean.rating)) {
                    case 1:
                        vh.numberName.setText("一星" + authorityName);
                        break;
                    case 2:
                        vh.numberName.setText("二星" + authorityName);
                        break;
                    case 3:
                        vh.numberName.setText("三星" + authorityName);
                        break;
                    case 4:
                        vh.numberName.setText("四星" + authorityName);
                        break;
                    case 5:
                        vh.numberName.setText("五星" + authorityName);
                        break;

                }
            } else {
                // Without a rating the label is the role text alone.
                vh.numberName.setText(authorityName);
            }
            // 0,离线,1.在线,2 登出
            switch (bean.isOnline) {
                case 0:
                    vh.isOnline.setText("[离线]");
                    vh.isOnline.setTextColor(context.getResources().getColor(R.color.tx_grey));
                    break;
                case 1:
                    vh.isOnline.setText("[在线]");
                    vh.isOnline.setTextColor(context.getResources().getColor(R.color.blue));
                    break;
                case 2:
                    vh.isOnline.setText("[登出]");
                    vh.isOnline.setTextColor(context.getResources().getColor(R.color.tx_grey));
                    break;

            }

        }
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; its fields are
     * set only when a row is inflated.
     */
    class ViewHolder {
        TextView nameTxt;
        ImageView headImage;
        TextView numberName;
        RatingBar ratingBar;
        TextView egTxt;
        TextView tag1;
        TextView tag2;
        TextView tag3;
        TextView tag4;
        TextView isOnline;
    }

}
