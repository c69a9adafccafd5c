/*
 * Holds four privacy settings as plain strings, each with a getter and setter, reached from
 * OtherPrivacy through data and then ResultBean's authorityPojo. The field names parallel
 * PrivcyEntity's openObjectEnum, openContactEnum, openShowNameEnum and openCertificateEnum, and
 * nothing here limits the strings to PrivcyEnum values.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

public class OnselfPrivcysetEntity implements Serializable{
	
	public String openObject,
	openContactEnums,
	openShowNameEnums,
	openCertificateEnums;

	public String getOpenObject() {
		return openObject;
	}

	public void setOpenObject(String openObject) {
		this.openObject = openObject;
	}

	public String getOpenContactEnums() {
		return openContactEnums;
	}

	public void setOpenContactEnums(String openContactEnums) {
		this.openContactEnums = openContactEnums;
	}

	public String getOpenShowNameEnums() {
		return openShowNameEnums;
	}

	public void setOpenShowNameEnums(String openShowNameEnums) {
		this.openShowNameEnums = openShowNameEnums;
	}

	public String getOpenCertificateEnums() {
		return openCertificateEnums;
	}

	public void setOpenCertificateEnums(String openCertificateEnums) {
		this.openCertificateEnums = openCertificateEnums;
	}

}
