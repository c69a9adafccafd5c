/*
 * Carries a seller search as four strings (area id, sale plan, target price, free text) set
 * through its only constructor in field order.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

public class SellerSeachBean implements Serializable{

	public String AreaId,salePlanTv,targetPriceTv,searchEdit;

	// 构造函数
	public SellerSeachBean(String areaId, String salePlanTv, String targetPriceTv, String searchEdit) {
		// 赋值
		this.AreaId = areaId;
		this.salePlanTv = salePlanTv;
		this.targetPriceTv = targetPriceTv;
		this.searchEdit = searchEdit;
	}

}
