package com.veltatia.americanbroker.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;
import com.veltatia.americanbroker.manager.AppManager;

/**
 * Network state, reply checks and the choice pop-up of the forms.
 */
public class SystemUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) AppManager.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True only for a reply whose code is 200; a missing reply (null) is a failure.
	 */
	public static boolean validateData(ReturnMessageBean bean) {
		return bean != null && bean.getCode() == 200;
	}

	/**
	 * Shows the labels as a pop-up list; the picked label is written into the given TextView.
	 */
	public static void initPopWindow(Activity activity, final String[] labels, final TextView target) {
		new AlertDialog.Builder(activity)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						target.setText(labels[which]);
						dialog.dismiss();
					}
				}).show();
	}
}
