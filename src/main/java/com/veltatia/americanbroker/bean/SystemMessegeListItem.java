package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 
 * @描述: 系统消息实体
 * @包名: com.veltatia.americanbroker.bean
 * @类名: SystemMessegeListItem
 */
public class SystemMessegeListItem implements Serializable{
    /**
     * Every field arrives as a String, including the flags and dates.
     */
    public String
            available,//:是否可用,
    content,
    createTime,//:创建日期,
    id,
    isRead,//:是否阅读,
    title,
    updateTime;

}
