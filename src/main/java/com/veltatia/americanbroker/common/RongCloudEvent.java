package com.veltatia.americanbroker.common;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 融云的应用级监听：连接失败时（MainActivity）仍装上其余的监听，
 * 这样聊天界面仍能从本地用户表显示名字和头像。
 */
public class RongCloudEvent implements RongIM.UserInfoProvider {

	private static RongCloudEvent instance;

	public static RongCloudEvent getInstance() {
		if (instance == null) {
			instance = new RongCloudEvent();
		}
		return instance;
	}

	/**
	 * Installs the listeners that do not depend on the connection: user names and portraits come
	 * from the local user table.
	 */
	public void setOtherListener() {
		RongIM.setUserInfoProvider(this, true);
	}

	@Override
	public UserInfo getUserInfo(String userId) {
		return DemoContext.getInstance().getUserInfoById(userId);
	}
}
