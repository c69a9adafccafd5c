/*
 * The reply to a follow, unfollow or message-lock request. data.result tells whether the operation
 * succeeded, on top of the common code and message.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

import java.io.Serializable;

/**
 * 
 * @描述: 关注、取消关注、消息锁的结果 data.result
 *
 * @包名: com.veltatia.americanbroker.bean
 * @类名: GetCobberDataBean
 */
public class GetCobberDataBean extends ReturnMessageBean {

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
		return "GetCobberDataBean [data=" + data + "]";
	}

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * A primitive boolean, so a missing result reads as false.
		 */
		private boolean result;

		public boolean isResult() {
			return result;
		}

	}

}
