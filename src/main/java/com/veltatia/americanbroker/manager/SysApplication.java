package com.veltatia.americanbroker.manager;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * The list of community sub-pages opened one over another; exit() closes them all.
 */
public class SysApplication {

	private static SysApplication instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
