package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 
 * @描述: 系统消息List
 * @包名: com.veltatia.americanbroker.bean
 * @类名: SystemMessegeListBean
 */
public class SystemMessegeListBean implements Serializable{
    /**
     * List response. The items sit in the data.domains array.
     */
    public int code;
    public SytemMessegeDomains data;
}
