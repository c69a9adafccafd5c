package com.veltatia.americanbroker.common;

import android.net.Uri;

import com.veltatia.americanbroker.dao.DBManager;
import com.veltatia.americanbroker.dao.UserInfos;
import com.veltatia.americanbroker.dao.UserInfosDao;
import com.veltatia.americanbroker.manager.AppManager;

import io.rong.imlib.model.UserInfo;

/**
 * 聊天用户信息：融云要显示的用户名和头像存在本地 UserInfos 表里（按用户 id），
 * 会话列表先查这张表，查不到再去服务器取，取到后经这里写回。
 */
public class DemoContext {

	private static DemoContext instance;

	public static DemoContext getInstance() {
		if (instance == null) {
			instance = new DemoContext();
		}
		return instance;
	}

	private UserInfosDao getUserInfosDao() {
		return DBManager.getInstance(AppManager.getContext()).getDaoSession().getUserInfosDao();
	}

	/**
	 * The stored user, or null when the user has not been stored yet.
	 */
	public UserInfo getUserInfoById(String userId) {
		UserInfos row = getUserInfosDao().load(userId);
		if (row == null) {
			return null;
		}
		Uri portrait = row.getPortrait() == null ? null : Uri.parse(row.getPortrait());
		return new UserInfo(row.getUserid(), row.getName(), portrait);
	}

	/**
	 * Stores the user (replacing an earlier row with the same id) together with its status.
	 */
	public void insertOrReplaceUserInfo(UserInfo userInfo, String status) {
		Uri portrait = userInfo.getPortraitUri();
		getUserInfosDao().insertOrReplace(new UserInfos(userInfo.getUserId(), userInfo.getName(),
				portrait == null ? null : portrait.toString(), status));
	}
}
