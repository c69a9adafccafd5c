package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 
 * @描述: 系统消息
 * @包名: com.veltatia.americanbroker.bean
 * @类名: SystemMessegeBean
 */
public class SystemMessegeBean implements Serializable{
    /**
     * Single-message response. The item sits at data.result.
     */
    public int code;
    public SystemMessegeResult data;
}
