package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 
 * @描述: 系统消息实体
 * @包名: com.veltatia.americanbroker.bean
 * @类名: SytemMessegeDomains
 */
public class SytemMessegeDomains implements Serializable{
    /**
     * Plain array that stays null when unset, so check it before iterating.
     */
    public SystemMessegeListItem[] domains;
}
