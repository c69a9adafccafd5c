/*
 * Pairs the response status fields from ReturnMessageBean with a single RegisterBean payload;
 * getData returns null until setData has been called, and toString prints that payload.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

/**
 * 
 * @描述: 注册
 *
 * @包名: com.veltatia.americanbroker.bean
 * @类名: GetRegisterBean
 */
public class GetRegisterBean extends ReturnMessageBean {

	private static final long serialVersionUID = 1L;
	
	private RegisterBean data;

	public RegisterBean getData() {
		return data;
	}

	public void setData(RegisterBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GetRegisterBean [data=" + data + "]";
	}
	
	
	
	

}
