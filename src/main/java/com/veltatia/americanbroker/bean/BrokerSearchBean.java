/*
 * Carries the filters of a broker search (area id, sex, Mandarin ability, birth area, free text
 * and a type) as public Strings that are set once by the constructor.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 经纪人搜索bean
 *
 */
public class BrokerSearchBean implements Serializable {
	public String AreaId;// 区域 id
	public String sexTv;// 性别
	public String mandarinTv; // 国语能力
	public String BirthArea;// 出生地
	public String searchEdit;// 搜索
	public String type;

	/**
	 * All six parameters are Strings and are assigned positionally, so callers must keep this
	 * order.
	 */
	public BrokerSearchBean(String areaId, String sexTv, String mandarinTv,
			String birthArea, String searchEdit, String type) {
		AreaId = areaId;
		this.sexTv = sexTv;
		this.mandarinTv = mandarinTv;
		BirthArea = birthArea;
		this.searchEdit = searchEdit;
		this.type = type;
	}

}
