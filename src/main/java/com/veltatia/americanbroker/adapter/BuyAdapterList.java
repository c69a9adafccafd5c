/*
 * Binds each BrokerItemBean in the base adapter's list to a recycled row showing the person's
 * name, avatar, role with rating label, online state, up to four tags and, for loan consultants
 * only, position and company. getView inflates the row and caches its child views in a ViewHolder
 * on first use, then fills them from the bean at the given position. The tag, position and company
 * views are hidden before being shown again, so a recycled row drops them when the new bean has
 * none. The role text for a row is kept in the authorityName field and read later in the same
 * getView call to build the rating label. clearList clears the base list, then empties a list and
 * notifies an adapter that the caller passes in.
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

public class BuyAdapterList extends BaseListAdapter<BrokerItemBean> {

    private Context context;
    /**
     * Role label of the row being bound; it is set from the bean's authority value in getView and
     * read later in the same call to pick between the star label and the buyer level label.
     */
    private String authorityName;

    public BuyAdapterList(List<BrokerItemBean> list, Context context) {
        super(list);
        this.context = context;
    }

    @SuppressLint({ "SimpleDateFormat", "NewApi" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // First use of a row view: inflate the layout, look up each child once and attach the
        // holder as the view's tag, so recycled calls skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_buy_two, null);
            vh.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
            vh.headImage = (ImageView) convertView.findViewById(R.id.headimage);
            vh.numberName = (TextView) convertView.findViewById(R.id.textView2);
            vh.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            vh.tag1 = (TextView) convertView.findViewById(R.id.tag1);
            vh.tag2 = (TextView) convertView.findViewById(R.id.tag2);
            vh.tag3 = (TextView) convertView.findViewById(R.id.tag3);
            vh.tag4 = (TextView) convertView.findViewById(R.id.tag4);
            vh.isOnline = (TextView) convertView.findViewById(R.id.isOnline);
            vh.level = (TextView) convertView.findViewById(R.id.level);
            vh.place = (TextView) convertView.findViewById(R.id.place);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Position indexes the list held by the base class; a null bean skips all binding and the
        // view is returned as it came.
        BrokerItemBean bean = mAdapterDatas.get(position);
        if (bean != null) {
            // With both names passing TextUtil.isValidate the row shows English, two spaces, then
            // Chinese, e.g. "Tom  汤姆"; with one name only that one is shown, and with neither the
            // text is cleared.
            if(TextUtil.isValidate(bean.getUsernameEn()) && TextUtil.isValidate(bean.getUsernameZh())){
                vh.nameTxt.setText(bean.getUsernameEn()+"  "+bean.getUsernameZh());
            }else if(TextUtil.isValidate(bean.getUsernameEn())){
                vh.nameTxt.setText(bean.getUsernameEn());
            }else if(TextUtil.isValidate(bean.getUsernameZh())){
                vh.nameTxt.setText(bean.getUsernameZh());
            }else{
                vh.nameTxt.setText("");
            }
            // getAuthorityEnum must be non-null here, since equals is called on its result.
            if (bean.getAuthorityEnum().equals("ROLE_BROKER")) {
                authorityName = "房产经纪";
            } else if (bean.getAuthorityEnum().equals("ROLE_CONSULTANT")) {
                authorityName = "贷款顾问";
            } else if (bean.getAuthorityEnum().equals("ROLE_BUYER")) {
                authorityName = "买家";
            }

            // The avatar is loaded through Universal Image Loader using the head-image display
            // options from ImageLoaderUtils.
            ImageLoader.getInstance().displayImage(bean.getAvatar(), vh.headImage, ImageLoaderUtils.getHeadOptions());
            // The rating's float value goes to the bar, and its whole part picks the label.
            // Non-buyers get a star label and
            // buyers get a level label.
            if (bean.getRating() != null && !bean.getRating().equals("")
                    && !"买家".equals(authorityName)) {
                // Float.parseFloat throws NumberFormatException on non-numeric text; the int cast
                // truncates, so "4.7" fills the bar to 4.7 but selects case 4, giving 四星 plus the
                // role label.
                vh.ratingBar.setRating(Float.parseFloat(bean.getRating()));
                switch ((int) Float.parseFloat(bean.getRating())) {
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
            } else if ("买家".equals(authorityName) && bean.getRating() != null && !bean.getRating().equals("")) {
                vh.ratingBar.setRating(Float.parseFloat(bean.getRating()));
                switch ((int) Float.parseFloat(bean.getRating())) {
                    case 1:
                        vh.numberName.setText("初级" + authorityName);
                        break;
                    case 2:
                        vh.numberName.setText("初级" + authorityName);
                        break;
                    case 3:
                        vh.numberName.setText("初级" + authorityName);
                        break;
                    case 4:
                        vh.numberName.setText("中级" + authorityName);
                        break;
                    case 5:
                        vh.numberName.setText("高级" + authorityName);
                        break;

                }

            } else {
                // With no usable rating the bar is zeroed and the label is the role name alone.
                vh.ratingBar.setRating(0);
                vh.numberName.setText(authorityName);
            }
            //0,离线,1.在线,2 登出
            switch (bean.getIsOnline()) {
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
            // All four tags are hidden first and only those backed by a tag name are shown again.
            vh.tag1.setVisibility(View.GONE);
            vh.tag2.setVisibility(View.GONE);
            vh.tag3.setVisibility(View.GONE);
            vh.tag4.setVisibility(View.GONE);
            if (bean.getEachTagNames() != null && !bean.getEachTagNames().equals("")) {
                {
                    // Tag names arrive comma-separated and only the first four are used, e.g.
                    // "a,b,c,d,e" fills tag1 to tag4 and drops e.
                    String[] strings = bean.getEachTagNames().split(",");

                    for (int i = 0; i < strings.length; i++) {
                        switch (i) {
                            case 0:
                                vh.tag1.setText(strings[i]);
                                vh.tag1.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                vh.tag2.setText(strings[i]);
                                vh.tag2.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                vh.tag3.setText(strings[i]);
                                vh.tag3.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                vh.tag4.setText(strings[i]);
                                vh.tag4.setVisibility(View.VISIBLE);
                                break;

                        }

                    }

                }
            }

            // Position and company are hidden for every row and shown only for ROLE_CONSULTANT
            // beans with a non-empty value.
            vh.level.setVisibility(View.GONE);
            vh.place.setVisibility(View.GONE);
            if (bean.getAuthorityEnum().equals("ROLE_CONSULTANT")) {
                if (bean.getPosition() != null && !bean.getPosition().equals("")) {
                    vh.level.setText(bean.getPosition());
                    vh.level.setVisibility(View.VISIBLE);
                }
            }
            if (bean.getAuthorityEnum().equals("ROLE_CONSULTANT")) {
                if (bean.getCorporation() != null && !bean.getCorporation().equals("")) {
                    vh.place.setText(bean.getCorporation());
                    vh.place.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Calls the base class's clearList, then empties the caller's list and tells the given adapter
     * to redraw; when that list is already empty no notification is sent from here.
     */
    public void clearList(List<BrokerItemBean> data, BuyAdapterList homeworkListAdapter) {
        super.clearList();
        int size = data.size();
        if (size > 0) {
            data.removeAll(data);
            homeworkListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Child views of one row, found once at inflation and reused for as long as the row view is
     * recycled.
     */
    private static class ViewHolder {
        private TextView nameTxt;
        private ImageView headImage;
        private TextView numberName;
        private RatingBar ratingBar;
        private TextView tag1;
        private TextView tag2;
        private TextView tag3;
        private TextView tag4;
        private TextView isOnline;
        private TextView level;
        private TextView place;

    }


}
