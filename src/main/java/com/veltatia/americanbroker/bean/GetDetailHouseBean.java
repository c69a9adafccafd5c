/*
 * Pairs the status fields inherited from ReturnMessageBean with one HouseBean payload, reached
 * through getData and setData; data stays null until set.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

public class GetDetailHouseBean extends ReturnMessageBean{

	private static final long serialVersionUID = 1L;

	private HouseBean data;

	public HouseBean getData() {
		return data;
	}

	public void setData(HouseBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GetLoginBean [data=" + data + "]";
	}
	
}
