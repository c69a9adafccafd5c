/*
 * Carries the filters of a buyer search (area, budget, buying time, immigration status, loan need,
 * fund situation and free text) as public Strings.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 购方搜索bean
 *
 */
public class BuyerSearchBean implements Serializable {
	public String AreaId; // 区域
	public String budgetRangeTv; // 预算范围
	public String timeBuyingTv; // 购房时长
	public String immigrationStatusTv; // 移民状态
	public String loanDemandTv; // 贷款需求
	public String fundSituationTv; // 资金状况
	public String searchEdit; // 全字段搜索

	/**
	 * All seven arguments are Strings copied straight into the matching fields, so callers must
	 * keep this order.
	 */
	public BuyerSearchBean(String areaId, String budgetRangeTv,
			String timeBuyingTv, String immigrationStatusTv,
			String loanDemandTv, String fundSituationTv, String searchEdit) {
		AreaId = areaId;
		this.budgetRangeTv = budgetRangeTv;
		this.timeBuyingTv = timeBuyingTv;
		this.immigrationStatusTv = immigrationStatusTv;
		this.loanDemandTv = loanDemandTv;
		this.fundSituationTv = fundSituationTv;
		this.searchEdit = searchEdit;
	}

}
