/*
 * Holds references to one item's views: a rating bar, a head image, texts for name, number and
 * online status, and four tag texts.
 */
package com.veltatia.americanbroker.activity.mine;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ViewHolder{
    RatingBar ratingBar;
    ImageView headImage;
    TextView numberName;
    TextView isOnline;
    TextView nameTxt;
    TextView tag1;
    TextView tag2;
    TextView tag3;
    TextView tag4;
}
