package com.veltatia.americanbroker.bean.base;

import java.io.Serializable;

/**
 * 
 * @描述: 服务端返回的公共部分 {code, message}；各个 GetXxxBean 在此基础上加 data
 *
 * @包名: com.veltatia.americanbroker.bean.base
 * @类名: ReturnMessageBean
 */
public class ReturnMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reply code; 200 means success.
	 */
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
