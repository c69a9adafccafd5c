/*
 * A paged person search reply. It adds data to the common code and message from ReturnMessageBean.
 * data.domains holds the BrokerItemBean rows of the returned page, and data.totalCount is the
 * total the server reports for the search. toString includes data for logging.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @描述: 搜索人的结果(分页)
 *
 * @包名: com.veltatia.americanbroker.bean
 * @类名: GetBaseDataBean
 */
public class GetBaseDataBean extends ReturnMessageBean {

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
		return "GetBaseDataBean [data=" + data + "]";
	}

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private List<BrokerItemBean> domains;
		/**
		 * totalCount is a primitive int, so it is 0 when the field is missing.
		 */
		private int totalCount;

		public List<BrokerItemBean> getDomains() {
			return domains;
		}

		public int getTotalCount() {
			return totalCount;
		}

	}

}
