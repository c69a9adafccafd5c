/*
 * The registration data, holding only the new user's uid. toString prints it.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 注册返回的 data
 *
 */
public class RegisterBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;

	public String getUid() {
		return uid;
	}

	@Override
	public String toString() {
		return "RegisterBean [uid=" + uid + "]";
	}

}
