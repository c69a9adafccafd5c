/*
 * Describes one followed person (authority, avatar, online flag, id, rating and names) as public
 * Strings; the inner FocusPeopleChEntity holds a page of them with paging counts.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关注人转化为对象
 *
 */
public class FocusPeopleEntity implements Serializable {
    private static final long serialVersionUID = 9184020975432880779L;

    public String authority;// 复选时决定左边选中样式

    public String avatar;// 头像

    public String checkOnline;// 经纪人是否在线

    public String id;// ID

    public String rating;// 星级

    public String usernameEn;// 英文名:英文的用户名(E-mail)

    public String usernameZh;// 中文名:中文的用户名(不用)

    /**
     * This is an inner, non-static class, so creating one requires an existing FocusPeopleEntity
     * instance.
     */
    public class FocusPeopleChEntity {
        public ArrayList<FocusPeopleEntity> domains;

        public String pageCount;

        public String pageIndex;

        public String pageSize;

        public String totalCount;
    }
}
