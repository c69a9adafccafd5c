package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 咨询详情第一条的 data: the viewer's own earlier comment on a user (all null when there is none).
 *
 */
public class CommentMessegeSecondeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String rating;
	public String content;
}
