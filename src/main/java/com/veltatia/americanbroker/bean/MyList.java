/*
 * One proof item in a user's detail, such as funds, deals or honours. It has four public string
 * fields and no accessors.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 用户详情中的证明列表(资金证明、成交记录、荣誉等)的一项
 *
 */
public class MyList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id, describes, certificateEnum, certificateUrl;

}
