/*
 * Binds each CommentItemBean to a comment row showing the commenter's role label, star rating,
 * update time, content and Chinese username. Row views are cached in a ViewHolder stored as the
 * view's tag. The divider under a row is hidden only at the last position, so the list ends
 * without a trailing line. clearList clears the base list, then empties a list supplied by the
 * caller and notifies the given adapter.
 */
package com.veltatia.americanbroker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.CommentItemBean;

import java.util.List;

public class DetailCommentListAdapter extends BaseListAdapter<CommentItemBean> {

    private Context context;
    /**
     * Holds the role label computed for the current bean between the authority lookup and the
     * setText that shows it.
     */
    String authorityName;

    public DetailCommentListAdapter(List<CommentItemBean> list, Context context) {
        super(list);
        this.context = context;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_comment, null);
            vh.nameTxt = (TextView) convertView.findViewById(R.id.name_tv);
            vh.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            vh.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            vh.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            vh.namezhtext = (TextView) convertView.findViewById(R.id.textView2);
            vh.bottomlin = convertView.findViewById(R.id.bottomlin);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CommentItemBean bean = mAdapterDatas.get(position);
        if (bean != null) {
            // getAuthorityEnum must be non-null here, since equals is called on its result.
            if (bean.getAuthorityEnum().equals("ROLE_BROKER")) {
                authorityName = "经纪人";
            } else if (bean.getAuthorityEnum().equals("ROLE_CONSULTANT")) {
                authorityName = "贷款顾问";
            } else if (bean.getAuthorityEnum().equals("ROLE_BUYER")) {
                authorityName = "买家";
            } else if (bean.getAuthorityEnum().equals("ROLE_SELLER")) {
                authorityName = "卖家";
            }
            vh.nameTxt.setText(authorityName);
            // A missing or empty rating clears the bar.
            if (bean.getRating() != null && !bean.getRating().equals("")) {
                // Non-numeric rating text makes Float.parseFloat throw NumberFormatException.
                vh.ratingBar.setRating(Float.parseFloat(bean.getRating()));
            } else {
                vh.ratingBar.setRating(0f);
            }
            vh.dateTv.setText(bean.getUpdateTime());
            vh.contentTv.setText(bean.getContent());
            vh.namezhtext.setText(bean.getUsernameZh());
            // Both branches set visibility because a recycled view may arrive in either state;
            // with five comments only position 4 hides the divider.
            if (position == mAdapterDatas.size() - 1) {
                vh.bottomlin.setVisibility(View.GONE);
            } else {
                vh.bottomlin.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Base list is cleared first; the passed list is emptied and the passed adapter notified only
     * if it held entries.
     */
    public void clearList(List<CommentItemBean> data, DetailCommentListAdapter homeworkListAdapter) {
        super.clearList();
        int size = data.size();
        if (size > 0) {
            data.removeAll(data);
            homeworkListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Row views found once at inflation and reused on recycling.
     */
    private static class ViewHolder {
        private TextView nameTxt;
        private RatingBar ratingBar;
        private TextView dateTv;
        private TextView contentTv;
        private TextView namezhtext;
        public android.view.View bottomlin;
        public android.view.View textView;

    }

}
