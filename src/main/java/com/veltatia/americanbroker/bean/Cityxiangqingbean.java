/*
 * A city list reply: pList is an array of CityItem, each with an id, a name and a picture URL as
 * public strings.
 */
package com.veltatia.americanbroker.bean;

/**
 * 解析转换接口返回json 城市详情类
 *
 */
public class Cityxiangqingbean {
    public CityItem[] pList;

    public CityItem[] getpList() {
        return pList;
    }

    public static class CityItem {
        public String id;
        public String cityName;
        public String cityUrl;

        public String getId() {
            return id;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCityUrl() {
            return cityUrl;
        }
    }
}
