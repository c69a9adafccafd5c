/*
 * A question category offered when posting a question. isChecked is a string flag, "1" for
 * selected and "0" for not selected, and it has the only setter. The nested
 * CommPostClassfiyChilBean carries the whole category list reply.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发布问题的分类
 *
 */
public class CommPostquestionClassfiyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String typeName;
	public String isChecked; // "1" 选中, "0" 未选中

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 分类列表的返回 {code, data}
	 */
	public static class CommPostClassfiyChilBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public int code;
		public List<CommPostquestionClassfiyBean> data;
	}

}
