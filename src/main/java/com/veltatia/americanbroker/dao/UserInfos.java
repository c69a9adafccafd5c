/*
 * Plain row object for USER_INFOS with four text fields, userid being the primary key;
 * UserInfosDao fills it through the four-argument constructor or the setters and reads it back
 * through the getters.
 */
package com.veltatia.americanbroker.dao;

/**
 * Entity mapped to table "USER_INFOS": one row per chat user, keyed by the user id.
 */
public class UserInfos {

	private String userid;
	private String name;
	private String portrait;
	private String status;

	/**
	 * The no-argument form leaves every field null; set userid before storing the entity, as the
	 * DAO binds it without a null check.
	 */
	public UserInfos() {
	}

	public UserInfos(String userid, String name, String portrait, String status) {
		this.userid = userid;
		this.name = name;
		this.portrait = portrait;
		this.status = status;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
