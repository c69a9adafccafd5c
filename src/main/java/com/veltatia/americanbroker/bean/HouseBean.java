/*
 * A house detail: the house itself, its nearby schools and the brokers who list it. It is
 * Serializable so that it can be passed between screens. Most values are strings and need parsing
 * before arithmetic, and that includes price, rate, the areas, the build date and the coordinates.
 * Only the two int flags in HousePojo are public, so callers can read and write them directly
 * without setters.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源详情: 房子、附近学校、房源的经纪人
 *
 */
public class HouseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private HousePojo housePojo;
	/**
	 * The element type shares its name with the field, and the nested class keeps that lowercase
	 * name.
	 */
	private List<houseSchoolPojoList> houseSchoolPojoList;
	/**
	 * Reuses the search-result person type for the brokers attached to this house.
	 */
	private List<BrokerItemBean> userPojoList;

	public HousePojo getHousePojo() {
		return housePojo;
	}

	public List<houseSchoolPojoList> getHouseSchoolPojoList() {
		return houseSchoolPojoList;
	}

	public List<BrokerItemBean> getUserPojoList() {
		return userPojoList;
	}

	public static class HousePojo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Public so that the favourite state can be changed in place.
		 */
		public int keep; // 0 未收藏, 1 已收藏
		public int isInternet; // 0 面积单位为㎡, 否则为平方英尺

		private String price;
		private String rate; // 美元兑人民币汇率
		private String location;
		private String bedroomNumberEnums;
		private String bathroomNumberEnums;
		/**
		 * houseArea and landArea are in the unit that isInternet selects.
		 */
		private String houseArea;
		private String landArea;
		private String houseTypeEnums;
		private String buildingDate;
		private String town;
		private String description;
		/**
		 * Latitude and longitude arrive as strings, so they must be parsed before any map use.
		 */
		private String latitude;
		private String longitude;

		public String getPrice() {
			return price;
		}

		public String getRate() {
			return rate;
		}

		public String getLocation() {
			return location;
		}

		public String getBedroomNumberEnums() {
			return bedroomNumberEnums;
		}

		public String getBathroomNumberEnums() {
			return bathroomNumberEnums;
		}

		public String getHouseArea() {
			return houseArea;
		}

		public String getLandArea() {
			return landArea;
		}

		public String getHouseTypeEnums() {
			return houseTypeEnums;
		}

		public String getBuildingDate() {
			return buildingDate;
		}

		public String getTown() {
			return town;
		}

		public String getDescription() {
			return description;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

	}

	/**
	 * 附近学校
	 */
	public static class houseSchoolPojoList implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private String grades;
		private String distance;
		private String rating;

		public String getName() {
			return name;
		}

		public String getGrades() {
			return grades;
		}

		public String getDistance() {
			return distance;
		}

		public String getRating() {
			return rating;
		}

	}

}
