package com.veltatia.americanbroker.utils;

import com.veltatia.americanbroker.manager.AppManager;

/**
 * dp to pixel conversion with the density of the application's display.
 */
public class DensityUtil {

	public static int dip2px(float dpValue) {
		float scale = AppManager.getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
