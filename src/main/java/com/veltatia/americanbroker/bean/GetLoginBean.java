/*
 * Pairs the response status fields inherited from ReturnMessageBean with one LoginUserBean
 * payload, read and replaced through getData and setData; null until set.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

public class GetLoginBean extends ReturnMessageBean{

	private static final long serialVersionUID = 1L;

	private LoginUserBean data;

	public LoginUserBean getData() {
		return data;
	}

	public void setData(LoginUserBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GetLoginBean [data=" + data + "]";
	}
	
}
