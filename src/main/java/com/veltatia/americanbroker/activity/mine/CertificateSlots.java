package com.veltatia.americanbroker.activity.mine;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.http.HttpConstant;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.List;

/** The three picture slots that the certificate screens share, shown from a saved list. */
final class CertificateSlots {

	/** Per slot: its layout, picture frame, picture, add button and note. */
	private static final int[][] SLOTS = {
			{R.id.take_photo_layout1, R.id.show_layout1, R.id.photo_imageview1, R.id.take_photo_btn_iv1, R.id.photp_note_edt1},
			{R.id.take_photo_layout2, R.id.show_layout2, R.id.photo_imageview2, R.id.take_photo_btn_iv2, R.id.photp_note_edt2},
			{R.id.take_photo_layout3, R.id.show_layout3, R.id.photo_imageview3, R.id.take_photo_btn_iv3, R.id.photp_note_edt3}};

	private CertificateSlots() {
	}

	/**
	 * Shows the first three entries with their notes and returns each slot's stored path (the
	 * URL without the file prefix, "" for an empty slot), which the screens' saves send as it is.
	 */
	static String[] fill(Activity screen, List<UserBaseiEntity.BuyMoneyper> list) {
		String[] paths = {"", "", ""};
		for (int i = 0; i < list.size() && i < 3; i++) {
			String url = list.get(i).certificateUrl;
			paths[i] = url.startsWith(HttpConstant.UPPICNET) ? url.substring(HttpConstant.UPPICNET.length()) : url;
			screen.findViewById(SLOTS[i][0]).setVisibility(View.VISIBLE);
			screen.findViewById(SLOTS[i][1]).setVisibility(View.VISIBLE);
			screen.findViewById(SLOTS[i][3]).setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(url, (ImageView) screen.findViewById(SLOTS[i][2]),
					ImageLoaderUtils.getHouseBackgroundOptions());
			if (TextUtil.isValidate(list.get(i).describes)) {
				((EditText) screen.findViewById(SLOTS[i][4])).setText(list.get(i).describes);
			}
		}
		return paths;
	}
}
