/*
 * Pairs a response code string with a ChildCitybean, which in turn holds the domain array and page
 * count; fields are public and also have getters and setters.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 方案制定切换城市要求请求区域url
 *
 */
// 引用网络转换器成功之后的返回父类
public class CityUrlBean implements Serializable {
    public String code;
    public ChildCitybean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ChildCitybean getData() {
        return data;
    }

    public void setData(ChildCitybean data) {
        this.data = data;
    }
}
