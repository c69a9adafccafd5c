/*
 * Pairs a response code string with a CommentMessegeSecondeBean data part; the public fields are
 * mirrored by getters and setters with no other logic.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 咨询详情第一条
 *
 */
// 咨询消息的父类bean
public class CommentMessegeBean implements Serializable {
	public String code;
	public CommentMessegeSecondeBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CommentMessegeSecondeBean getData() {
		return data;
	}

	public void setData(CommentMessegeSecondeBean data) {
		this.data = data;
	}
}
