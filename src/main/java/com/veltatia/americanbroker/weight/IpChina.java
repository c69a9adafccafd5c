/*
 * Tells whether the device is on a mainland China network by comparing, case-insensitively, the
 * registered network's country code from the telephony service with "cn".
 */
package com.veltatia.americanbroker.weight;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.veltatia.americanbroker.manager.AppManager;

/**
 * 判断设备当前所在网络是否属于中国大陆（不含港澳台）
 */
public class IpChina {

	/**
	 * 以所连移动网络登记的国家代码为准："cn" 为中国大陆；没有移动网络时视为不在大陆
	 */
	public static Boolean ipIsChinaInland() {
		TelephonyManager tm = (TelephonyManager) AppManager.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return "cn".equalsIgnoreCase(tm.getNetworkCountryIso());
	}
}
