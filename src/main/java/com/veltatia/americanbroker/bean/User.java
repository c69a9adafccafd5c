package com.veltatia.americanbroker.bean;

/**
 * 按用户 id 取用户信息的结果(会话列表)
 *
 */
public class User {

}
