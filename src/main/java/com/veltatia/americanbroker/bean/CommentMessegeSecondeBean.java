package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 咨询详情第一条的 data
 *
 */
public class CommentMessegeSecondeBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
