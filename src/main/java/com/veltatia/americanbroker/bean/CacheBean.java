/*
 * Pairs a response code string with a CachePic, whose result array carries the cached picture
 * entries.
 */
package com.veltatia.americanbroker.bean;

/**
 * 缓存pic请求bean
 *
 */
public class CacheBean {
    public String code;
    public CachePic data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public CachePic getData() {
        return data;
    }

    public void setData(CachePic data) {
        this.data = data;
    }
}
