/*
 * A paged house search reply. data.domains holds one page of HouseResourceEntity.HouseDetail rows,
 * and data.totalCount is the total count for the search.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @描述: 搜索房源的结果(分页)
 *
 * @包名: com.veltatia.americanbroker.bean
 * @类名: GetHouseDataBean
 */
public class GetHouseDataBean extends ReturnMessageBean {

	private static final long serialVersionUID = 1L;

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GetHouseDataBean [data=" + data + "]";
	}

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The list is declared as ArrayList rather than List, so the getter hands back the
		 * concrete type.
		 */
		private ArrayList<HouseResourceEntity.HouseDetail> domains;
		private int totalCount;

		public ArrayList<HouseResourceEntity.HouseDetail> getDomains() {
			return domains;
		}

		public int getTotalCount() {
			return totalCount;
		}

	}

}
