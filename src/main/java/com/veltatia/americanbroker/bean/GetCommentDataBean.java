/*
 * A review list reply: data.domains holds CommentItemBean rows. Unlike the other replies, this
 * class has no setData or toString.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @描述: 评价列表的返回
 *
 * @包名: com.veltatia.americanbroker.bean
 * @类名: GetCommentDataBean
 */
public class GetCommentDataBean extends ReturnMessageBean {

	private static final long serialVersionUID = 1L;

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private List<CommentItemBean> domains;

		public List<CommentItemBean> getDomains() {
			return domains;
		}
	}
}
