/*
 * String keys shared across the app: the shared preferences file name plus keys for intent extras
 * and stored values.
 */
package com.veltatia.americanbroker.common;

public class Constant {

	public static final String SHARED_PREF_NAME = "LMSharedPre";//共享参数名字
	public static final String MAIN_URL_POSITION = "mainUrl";//界面的URL
	public static final String INTENT_TITLE = "title";
	public static final String TEMP_URL="tempUrl";
	public static final String TEMP_TYPE="tempType";
}
