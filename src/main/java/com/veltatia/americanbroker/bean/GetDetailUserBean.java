/*
 * A user detail reply. data is the UserBean itself, with no extra wrapper object, and toString
 * prints it.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

/**
 * 
 * @描述: 用户详情
 *
 * @包名: com.veltatia.americanbroker.bean
 * @类名: GetDetailUserBean
 */
public class GetDetailUserBean extends ReturnMessageBean {

	private static final long serialVersionUID = 1L;

	private UserBean data;

	public UserBean getData() {
		return data;
	}

	public void setData(UserBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GetDetailUserBean [data=" + data + "]";
	}

}
