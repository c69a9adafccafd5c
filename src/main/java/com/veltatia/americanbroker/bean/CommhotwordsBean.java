/*
 * Holds one page of hot keywords as HotList id/keyword pairs with String paging counts;
 * CommhotoutBean wraps such a page with an int code.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热点评论父类
 *
 */
public class CommhotwordsBean implements Serializable {
    public ArrayList<HotList> domains;
    public String pageCount;
    public String pageIndex;
    public String pageSize;
    public String totalCount;

    /**
     * CommhotoutBean and HotList are inner, non-static classes, so creating one requires an
     * enclosing CommhotwordsBean instance.
     */
    public class CommhotoutBean
    {
        public int code;
        public CommhotwordsBean data;
    }

    public class HotList {
        public String id;
        public String keyword;
    }
}
