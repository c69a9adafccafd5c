package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 
 * @描述: 系统消息
 * @包名: com.veltatia.americanbroker.bean
 * @类名: SystemMessegeResult
 */
public class SystemMessegeResult implements Serializable{
    /**
     * Holds one message, unlike SytemMessegeDomains, which holds an array.
     */
    public SystemMessegeListItem result;
}
