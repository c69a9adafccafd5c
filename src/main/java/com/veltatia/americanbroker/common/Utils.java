package com.veltatia.americanbroker.common;

/**
 * 工具类
 *
 */
public class Utils {
	/**
	 * 验证字符串是否为空
	 * 
	 * @param arg
	 *            要验证的字符串
	 * @return 若字符串不含内容，则返回true，否则返回false。
	 */
	public static boolean isEmpty(String arg) {
		return ((null == arg) || (arg.length() <= 0)) ? true : false;
	}

}
