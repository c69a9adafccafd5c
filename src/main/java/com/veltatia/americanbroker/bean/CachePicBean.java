/*
 * One cached picture entry, holding only its URL in a public field.
 */
package com.veltatia.americanbroker.bean;

/**
 * 缓存图片的一项
 *
 */
public class CachePicBean {
    public String url;

    public String getUrl() {
        return url;
    }
}
