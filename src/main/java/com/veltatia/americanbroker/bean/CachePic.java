/*
 * Holds the CachePicBean array under CacheBean's data; the array is stored and returned as is.
 */
package com.veltatia.americanbroker.bean;

/**
 * 缓存图片
 *
 */
public class CachePic {
    public CachePicBean[] result;

    public CachePicBean[] getResult() {
        return result;
    }

    public void setResult(CachePicBean[] result) {
        this.result = result;
    }
}
