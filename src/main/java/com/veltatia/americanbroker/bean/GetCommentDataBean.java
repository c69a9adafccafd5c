package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

/**
 * 
 * @描述: 评价列表的返回
 *
 * @包名: com.veltatia.americanbroker.bean
 * @类名: GetCommentDataBean
 */
public class GetCommentDataBean extends ReturnMessageBean {

	private static final long serialVersionUID = 1L;

}
