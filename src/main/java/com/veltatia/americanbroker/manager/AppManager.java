package com.veltatia.americanbroker.manager;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltatia.americanbroker.utils.DensityUtil;

/**
 * The application: keeps the application Context for the static helpers and sets up the image
 * loader before any screen starts.
 */
public class AppManager extends Application {

	private static Context context;

	public static DensityUtil denSityutil;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		denSityutil = new DensityUtil();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return context;
	}
}
