/*
 * Carries a house-search query as eight strings set through the one constructor; the public fields
 * stay writable afterwards.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

public class HouseSearchBean implements Serializable{

	public String AreaId,searchEdit,housingTypeTv,priceRangeTv,roomNumberTv,indoorAreaTv,landAreaTv,yearBuiltTv;

	/**
	 * searchEdit is the last parameter though it is declared second, so positional callers must
	 * follow this parameter order.
	 */
	public HouseSearchBean(String areaId, String housingTypeTv, String priceRangeTv, String roomNumberTv,
			String indoorAreaTv, String landAreaTv, String yearBuiltTv, String searchEdit) {
		// 赋值
		this.AreaId = areaId;
		this.housingTypeTv = housingTypeTv;
		this.priceRangeTv = priceRangeTv;
		this.roomNumberTv = roomNumberTv;
		this.indoorAreaTv = indoorAreaTv;
		this.landAreaTv = landAreaTv;
		this.yearBuiltTv = yearBuiltTv;
		this.searchEdit = searchEdit;
	}

	
		
	
	
	
	
	
}
