/*
 * Gives the app one shared entry to the local chat-user database. The first getInstance call
 * builds the single instance under the class lock, opens the writable database once and keeps one
 * DaoSession, which every later caller gets back.
 */
package com.veltatia.americanbroker.dao;

import android.content.Context;

/**
 * 本地数据库（聊天用户信息）的入口，整个应用共用一个 DaoSession
 */
public class DBManager {
	private static final String DB_NAME = "user_infos.db";

	private static DBManager instance;

	private DaoSession daoSession;

	private DBManager(Context context) {
		DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
		DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
		daoSession = daoMaster.newSession();
	}

	public static synchronized DBManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so no Activity is held. The context passed to any
			// later call is ignored.
			instance = new DBManager(context.getApplicationContext());
		}
		return instance;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}
}
