package com.veltatia.americanbroker.manager;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * The stack of open screens (each BaseActivity adds itself when created).
 */
public class LMActivityManager {

	private static LMActivityManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static LMActivityManager getAppManager() {
		if (instance == null) {
			instance = new LMActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		dropFinished();
		activities.add(activity);
	}

	/**
	 * Finishes the current screen, i.e. the last one added that is still open.
	 */
	public void finishActivity() {
		dropFinished();
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1).finish();
		}
	}

	private void dropFinished() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
	}
}
