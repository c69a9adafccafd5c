/*
 * One row of the question, answer or follow lists. Its only field is a name.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 我的问题、回答、关注列表中的一行
 *
 */
public class SearchBuyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
