/*
 * A broker's house list reply. It adds data to the common code and message of ReturnMessageBean.
 * data.domains holds BrokerHouseItemBean rows; unlike the search replies, it carries no total
 * count. toString prints data.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @描述: 经纪人的房源列表
 *
 * @包名: com.veltatia.americanbroker.bean
 * @类名: GetBrokerHouseBean
 */
public class GetBrokerHouseBean extends ReturnMessageBean {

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
		return "GetBrokerHouseBean [data=" + data + "]";
	}

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private List<BrokerHouseItemBean> domains;

		public List<BrokerHouseItemBean> getDomains() {
			return domains;
		}

	}

}
