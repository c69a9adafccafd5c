/*
 * One row of a review list: the reviewer's Chinese name, authority, rating, content and update
 * time. All of them are strings with getters only, so rating and time need parsing before any
 * arithmetic or comparison.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 评价列表的一项
 *
 */
public class CommentItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String usernameZh;
	private String authorityEnum;
	private String rating;
	private String content;
	private String updateTime;

	public String getUsernameZh() {
		return usernameZh;
	}

	public String getAuthorityEnum() {
		return authorityEnum;
	}

	public String getRating() {
		return rating;
	}

	public String getContent() {
		return content;
	}

	public String getUpdateTime() {
		return updateTime;
	}

}
