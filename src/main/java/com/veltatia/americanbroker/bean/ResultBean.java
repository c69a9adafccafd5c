/*
 * Wraps one OnselfPrivcysetEntity; the field is authorityPojo, but the JavaBean property named by
 * getResult and setResult is result.
 */
package com.veltatia.americanbroker.bean;

public class ResultBean {

	OnselfPrivcysetEntity authorityPojo;

	public OnselfPrivcysetEntity getResult() {
		return authorityPojo;
	}

	public void setResult(OnselfPrivcysetEntity result) {
		this.authorityPojo = result;
	}

}
