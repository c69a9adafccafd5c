/*
 * The login data: the session token and the logged-in user. toString prints both, token included.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 登录返回的 data: token 和登录的用户
 *
 */
public class LoginUserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private UserBean user;

	public String getToken() {
		return token;
	}

	public UserBean getUser() {
		return user;
	}

	@Override
	public String toString() {
		return "LoginUserBean [token=" + token + ", user=" + user + "]";
	}

}
