/*
 * One person in a search result list, which can be a broker, a loan consultant, a buyer or a
 * seller. It is Serializable so that it can travel in Bundles and Intents. Every field has a
 * getter, but only flag has a setter, so flag is the one value that code outside this class can
 * change.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 搜索结果列表中的一个人(经纪人、贷款顾问、买家、卖家)
 *
 */
public class BrokerItemBean implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The id is a boxed Long, so it can be null when it is absent.
	 */
	private Long id;
	private String usernameZh;
	private String usernameEn;
	private String avatar;
	/**
	 * The star rating is kept as a String, so it has to be parsed before any numeric use.
	 */
	private String rating; // 星级
	private int isOnline; // 0 离线, 1 在线, 2 登出
	private String eachTagNames; // 标签, 逗号分隔
	private String position; // 职位
	private String corporation; // 公司
	private String authorityEnum;
	private UserSellerPojo userSellerPojo; // 卖家的房子
	private String flag; // 只在本地设置

	public Long getId() {
		return id;
	}

	public String getUsernameZh() {
		return usernameZh;
	}

	public String getUsernameEn() {
		return usernameEn;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRating() {
		return rating;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public String getEachTagNames() {
		return eachTagNames;
	}

	public String getPosition() {
		return position;
	}

	public String getCorporation() {
		return corporation;
	}

	public String getAuthorityEnum() {
		return authorityEnum;
	}

	public UserSellerPojo getUserSellerPojo() {
		return userSellerPojo;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * A short summary of a seller's house: price, area, build date and house type. All of these
	 * are strings with getters only.
	 */
	public static class UserSellerPojo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String price;
		private String houseArea;
		private String buildingDate;
		private String houseTypeEnums;

		public String getPrice() {
			return price;
		}

		public String getHouseArea() {
			return houseArea;
		}

		public String getBuildingDate() {
			return buildingDate;
		}

		public String getHouseTypeEnums() {
			return houseTypeEnums;
		}

	}

}
