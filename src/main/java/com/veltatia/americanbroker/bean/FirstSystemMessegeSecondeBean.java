/*
 * Holds content and count as Strings; FirstSystemMessegeBean carries it as its data.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

// 系统信息的bean和bean第二级
public class FirstSystemMessegeSecondeBean implements Serializable {
    public String content;
    public String count;

}
