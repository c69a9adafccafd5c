/*
 * Response wrapper with a string code and a ResultBean payload; both fields are package-private
 * and stay null until set.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

public class OtherPrivacy implements Serializable{

	String code;

	ResultBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ResultBean getData() {
		return data;
	}

	public void setData(ResultBean data) {
		this.data = data;
	}
}
