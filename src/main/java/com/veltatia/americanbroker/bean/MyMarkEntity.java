/*
 * Holds tag data as a list of tag ids plus Markdetail entries of id and tagName; MyMarkChEntity
 * wraps one MyMarkEntity together with an int code.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @包名: com.veltatia.americanbroker.bean
 * @类名: MyMarkEntity
 */
public class MyMarkEntity implements Serializable {

	public ArrayList<String> eachTagId;
	public ArrayList<Markdetail> eachTagPojoList;

	public class MyMarkChEntity {
		public int code;
		public MyMarkEntity data;
	}

	public class Markdetail {
		public String id, tagName;
	}
}
