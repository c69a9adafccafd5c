/*
 * Models a paged house-listing response: HouseResouceChild holds a numeric code and a
 * HouseResourceEntity, whose housePojoList carries the paging counters and a domains list of
 * HouseDetail entries. Each HouseDetail keeps its listing values as strings, plus a list of
 * HousePicdetail images and a list of DuhuiquEntity city records. HousePicdetail is the only
 * static nested class, so it can be built on its own and is reused by UserBaseiEntity; the others
 * are inner classes that need an enclosing instance. Serializing an inner-class object also writes
 * its enclosing object.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @描述: 房源
 */
public class HouseResourceEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until set, and no nested object or list in this file is created by default, so a
	 * walk down to domains needs a null check at each level.
	 */
	public MhousePojoList housePojoList;

	public MhousePojoList getHousePojoList() {
		return housePojoList;
	}

	public void setHousePojoList(MhousePojoList housePojoList) {
		this.housePojoList = housePojoList;
	}

	@Override
	public String toString() {
		return "HouseResourceEntity [housePojoList=" + housePojoList + "]";
	}

	public class MhousePojoList implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Paging counters are strings, so arithmetic needs a parse first: Integer.parseInt("2") +
		 * 1 gives 3, while a null or non-numeric value throws at the parse.
		 */
		public String pageCount, pageIndex, pageSize, totalCount;
		/**
		 * The current page's listings; a null list (nothing set) is a different case from an empty
		 * one.
		 */
		public ArrayList<HouseDetail> domains;

		public String getPageCount() {
			return pageCount;
		}

		public void setPageCount(String pageCount) {
			this.pageCount = pageCount;
		}

		public String getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(String pageIndex) {
			this.pageIndex = pageIndex;
		}

		public String getPageSize() {
			return pageSize;
		}

		public void setPageSize(String pageSize) {
			this.pageSize = pageSize;
		}

		public String getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}

		public ArrayList<HouseDetail> getDomains() {
			return domains;
		}

		public void setDomains(ArrayList<HouseDetail> domains) {
			this.domains = domains;
		}

		@Override
		public String toString() {
			return "MhousePojoList [pageCount=" + pageCount + ", pageIndex=" + pageIndex + ", pageSize=" + pageSize
					+ ", totalCount=" + totalCount + ", domains=" + domains + "]";
		}

	}

	/**
	 * Static, so it can be created as new HouseResourceEntity.HousePicdetail(id, image) without an
	 * outer object, which UserBaseiEntity.MyHousedetail relies on. Its only constructor takes both
	 * values, so there is no no-argument form.
	 */
	public static class HousePicdetail implements Serializable {

		private static final long serialVersionUID = 1L;

		public HousePicdetail(String id, String image) {
			this.id = id;
			this.image = image;
		}

		public String id, image;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		@Override
		public String toString() {
			return "HousePicdetail [id=" + id + ", image=" + image + "]";
		}

	}

	/**
	 * Inner class: building one directly needs an existing HouseResourceEntity, as in entity.new
	 * HouseDetail().
	 */
	public class HouseDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public String bedroomNumberEnums, bathroomNumberEnums, houseArea, id, price, latitude,predictTimeEnums,rate;
		public String location, longitude, town, houseTypeEnums, buildingDate, landArea, ratingEnums, remarks;
		public String sightEnums;
		public ArrayList<HousePicdetail> houseImagePojoList;
		/**
		 * Both read 0 when never set, so a missing value looks the same as an explicit 0.
		 */
		public int keep,isInternet;
		/**
		 * Has no accessor, like latitude, longitude and town; code uses the public field directly.
		 */
		public ArrayList<DuhuiquEntity> cityList;

		public String getPredictTimeEnums() {
			return predictTimeEnums;
		}

		public void setPredictTimeEnums(String predictTimeEnums) {
			this.predictTimeEnums = predictTimeEnums;
		}

		public String getRate() {
			return rate;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		public int getKeep() {
			return keep;
		}

		public void setKeep(int keep) {
			this.keep = keep;
		}

		public int getIsInternet() {
			return isInternet;
		}

		public void setIsInternet(int isInternet) {
			this.isInternet = isInternet;
		}

		public String getBedroomNumberEnums() {
			return bedroomNumberEnums;
		}

		public void setBedroomNumberEnums(String bedroomNumberEnums) {
			this.bedroomNumberEnums = bedroomNumberEnums;
		}

		public String getBathroomNumberEnums() {
			return bathroomNumberEnums;
		}

		public void setBathroomNumberEnums(String bathroomNumberEnums) {
			this.bathroomNumberEnums = bathroomNumberEnums;
		}

		public String getHouseArea() {
			return houseArea;
		}

		public void setHouseArea(String houseArea) {
			this.houseArea = houseArea;
		}

		public ArrayList<HousePicdetail> getHouseImagePojoList() {
			return houseImagePojoList;
		}

		public void setHouseImagePojoList(ArrayList<HousePicdetail> houseImagePojoList) {
			this.houseImagePojoList = houseImagePojoList;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getHouseTypeEnums() {
			return houseTypeEnums;
		}

		public void setHouseTypeEnums(String houseTypeEnums) {
			this.houseTypeEnums = houseTypeEnums;
		}

		public String getBuildingDate() {
			return buildingDate;
		}

		public void setBuildingDate(String buildingDate) {
			this.buildingDate = buildingDate;
		}

		public String getLandArea() {
			return landArea;
		}

		public void setLandArea(String landArea) {
			this.landArea = landArea;
		}

		public String getRatingEnums() {
			return ratingEnums;
		}

		public void setRatingEnums(String ratingEnums) {
			this.ratingEnums = ratingEnums;
		}

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public String getSightEnums() {
			return sightEnums;
		}

		public void setSightEnums(String sightEnums) {
			this.sightEnums = sightEnums;
		}

		@Override
		public String toString() {
			// Leaves out latitude, longitude, town, landArea, predictTimeEnums, rate, keep,
			// isInternet and cityList, so log output does not show those values.
			return "HouseDetail [bedroomNumberEnums=" + bedroomNumberEnums + ", bathroomNumberEnums="
					+ bathroomNumberEnums + ", houseArea=" + houseArea + ", houseImagePojoList="
					+ houseImagePojoList + ", id=" + id + ", price=" + price + ", location=" + location
					+ ", houseTypeEnums=" + houseTypeEnums + ", buildingDate=" + buildingDate + ", ratingEnums="
					+ ratingEnums + ", remarks=" + remarks + ", sightEnums=" + sightEnums + "]";
		}

		/**
		 * Nested inside HouseDetail, so each instance needs a HouseDetail; all six values are
		 * strings with no accessors.
		 */
		public class DuhuiquEntity implements Serializable {
			private static final long serialVersionUID = 1L;

			public String available, createTime, cityName, sort, updateTime, id;
		}

	}

	/**
	 * Sits inside the type it wraps: constructing it needs one HouseResourceEntity as the
	 * enclosing object, while its data field holds a HouseResourceEntity that can be a different
	 * object.
	 */
	public class HouseResouceChild implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * An int, so an absent code reads as 0.
		 */
		public int code;
		public HouseResourceEntity data;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public HouseResourceEntity getData() {
			return data;
		}

		public void setData(HouseResourceEntity data) {
			this.data = data;
		}

		@Override
		public String toString() {
			return "HouseResouceChild [code=" + code + ", data=" + data + "]";
		}

	}

}
