/*
 * One certificate or proof-of-funds item: a type name, a description and a picture URL. It is
 * Serializable and exposes getters only.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 资质证书、资金证明的一项
 *
 */
public class CertificateBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // 证书类型, 如 BROKER_CERTIFICATES
	private String describes;
	private String url;

	public String getName() {
		return name;
	}

	public String getDescribes() {
		return describes;
	}

	public String getUrl() {
		return url;
	}

}
