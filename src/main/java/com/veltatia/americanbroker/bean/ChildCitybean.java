/*
 * Holds a Cityxiangqingbean domain array plus a page count string; only domains has accessors.
 */
package com.veltatia.americanbroker.bean;

/**
 * 解析转换接口返回json child类
 *
 */
public class ChildCitybean{
    public Cityxiangqingbean[] domains;
    public String pageCount;

    public Cityxiangqingbean[] getDomains() {
        return domains;
    }

    public void setDomains(Cityxiangqingbean[] domains) {
        this.domains = domains;
    }
}
