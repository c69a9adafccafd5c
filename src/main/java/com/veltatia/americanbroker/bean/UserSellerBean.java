/*
 * Holds a seller's profile as plain string values plus nested objects, for passing around or Java
 * serialization, with no checks on any value. Callers fill it through the setters, setting a
 * housePojo with its picture array and certificate objects for property and cooperation. Two
 * arrays of NewCertificatePojo are stored and returned as given, with no copying. Every nested
 * class is a non-static inner class, so each instance is bound to an enclosing UserSellerBean.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.Arrays;

public class UserSellerBean implements Serializable {
	private static final long serialVersionUID = 1L;
	String emigrateStateEnums;
	String englishAbilityEnums;
	String liveCity;
	String cobber;
	/**
	 * Property and cooperation certificates share the CertificatePojo type, so each carries the
	 * same three numbered entries with descriptions.
	 */
	CertificatePojo propertyCertificatePojo;
	CertificatePojo cooperationCertificatePojo;
	/**
	 * The field shares its name with its type; Java tells them apart by context, so housePojo in a
	 * type position means the class and elsewhere means this field.
	 */
	housePojo housePojo;
	/**
	 * Arrays are held by reference; getters return the same array and setters keep the caller's
	 * array, so element changes on either side affect this bean.
	 */
	NewCertificatePojo[] propertyList;
	NewCertificatePojo[] jointList;
	/**
	 * This predictTimeEnum belongs to the seller and is separate from the field of the same name
	 * inside housePojo; setting one does not change the other.
	 */
	String predictTimeEnum;

	public String getPredictTimeEnum() {
		return predictTimeEnum;
	}

	public void setPredictTimeEnum(String predictTimeEnum) {
		this.predictTimeEnum = predictTimeEnum;
	}

	public NewCertificatePojo[] getPropertyList() {
		return propertyList;
	}

	public void setPropertyList(NewCertificatePojo[] propertyList) {
		this.propertyList = propertyList;
	}

	public NewCertificatePojo[] getJointList() {
		return jointList;
	}

	public void setJointList(NewCertificatePojo[] jointList) {
		this.jointList = jointList;
	}

	public String getEmigrateStateEnums() {
		return emigrateStateEnums;
	}

	public void setEmigrateStateEnums(String emigrateStateEnums) {
		this.emigrateStateEnums = emigrateStateEnums;
	}

	public String getEnglishAbilityEnums() {
		return englishAbilityEnums;
	}

	public void setEnglishAbilityEnums(String englishAbilityEnums) {
		this.englishAbilityEnums = englishAbilityEnums;
	}

	public String getLiveCity() {
		return liveCity;
	}

	public void setLiveCity(String liveCity) {
		this.liveCity = liveCity;
	}

	public String getCobber() {
		return cobber;
	}

	public void setCobber(String cobber) {
		this.cobber = cobber;
	}

	public CertificatePojo getPropertyCertificatePojo() {
		return propertyCertificatePojo;
	}

	public void setPropertyCertificatePojo(
			CertificatePojo propertyCertificatePojo) {
		this.propertyCertificatePojo = propertyCertificatePojo;
	}

	public CertificatePojo getCooperationCertificatePojo() {
		return cooperationCertificatePojo;
	}

	public void setCooperationCertificatePojo(
			CertificatePojo cooperationCertificatePojo) {
		this.cooperationCertificatePojo = cooperationCertificatePojo;
	}

	public housePojo getHousePojo() {
		return housePojo;
	}

	public void setHousePojo(housePojo housePojo) {
		this.housePojo = housePojo;
	}

	/**
	 * Prints the scalar fields and the three nested objects through their own toString;
	 * propertyList, jointList and predictTimeEnum are not included.
	 */
	@Override
	public String toString() {
		return "UserSellerBean [emigrateStateEnums=" + emigrateStateEnums
				+ ", englishAbilityEnums=" + englishAbilityEnums
				+ ", liveCity=" + liveCity + ", cobber=" + cobber
				+ ", propertyCertificatePojo=" + propertyCertificatePojo
				+ ", cooperationCertificatePojo=" + cooperationCertificatePojo
				+ ", housePojo=" + housePojo + "]";
	}

	/**
	 * Must be created from an existing seller bean, as outer.new CertificatePojo(), and
	 * serializing it also writes the enclosing bean through the hidden outer reference.
	 */
	public class CertificatePojo implements Serializable {
		private static final long serialVersionUID = 1L;
		String one;
		String oneDepict;
		String three;
		String threeDepict;
		String two;
		String twoDepict;

		public String getOne() {
			return one;
		}

		public void setOne(String one) {
			this.one = one;
		}

		public String getOneDepict() {
			return oneDepict;
		}

		public void setOneDepict(String oneDepict) {
			this.oneDepict = oneDepict;
		}

		public String getTwo() {
			return two;
		}

		public void setTwo(String two) {
			this.two = two;
		}

		public String getTwoDepict() {
			return twoDepict;
		}

		public void setTwoDepict(String twoDepict) {
			this.twoDepict = twoDepict;
		}

		public String getThree() {
			return three;
		}

		public void setThree(String three) {
			this.three = three;
		}

		public String getThreeDepict() {
			return threeDepict;
		}

		public void setThreeDepict(String threeDepict) {
			this.threeDepict = threeDepict;
		}

		@Override
		public String toString() {
			return "CertificatePojo [one=" + one + ", oneDepict=" + oneDepict
					+ ", two=" + two + ", twoDepict=" + twoDepict + ", three="
					+ three + ", threeDepict=" + threeDepict + "]";
		}
	}

	/**
	 * Holds a house listing's details, all as strings; numbers, dates and coordinates are not
	 * parsed, so callers must convert and validate them.
	 */
	public class housePojo implements Serializable {
		private static final long serialVersionUID = 1L;
		String id;
		String price;
		String predictTimeEnum;
		String location;
		String cityIds;
		String buildingDate;
		String bedroomNumberEnums;
		String ratingEnums;
		String sightEnums;
		String landArea;
		String houseArea;
		String remarks;
		String bathroomNumberEnums;
		String description;
		String latitude;
		String longitude;
		String houseTypeEnums;
		String objective;
		String keep;
		
		public String getKeep() {
			return keep;
		}

		public void setKeep(String keep) {
			this.keep = keep;
		}

		/**
		 * Declared between methods; field position has no effect, and the array is kept and
		 * returned by reference like the seller's arrays.
		 */
		HousePicUrl[] houseImagePojoList;
		public HousePicUrl[] getHouseImagePojoList() {
			return houseImagePojoList;
		}

		public void setHouseImagePojoList(HousePicUrl[] houseImagePojoList) {
			this.houseImagePojoList = houseImagePojoList;
		}

		public String getBathroomNumberEnums() {
			return bathroomNumberEnums;
		}

		public void setBathroomNumberEnums(String bathroomNumberEnums) {
			this.bathroomNumberEnums = bathroomNumberEnums;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getObjective() {
			return objective;
		}

		public void setObjective(String objective) {
			this.objective = objective;
		}

		public String getHouseTypeEnums() {
			return houseTypeEnums;
		}

		public void setHouseTypeEnums(String houseTypeEnums) {
			this.houseTypeEnums = houseTypeEnums;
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

		/**
		 * Bean tools see this pair as a "predictTimeEnums" property, while the field is named
		 * predictTimeEnum, so mappers that read fields directly and those that use accessors will
		 * use different names.
		 */
		public String getPredictTimeEnums() {
			return predictTimeEnum;
		}

		public void setPredictTimeEnums(String predictTimeEnums) {
			this.predictTimeEnum = predictTimeEnums;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getCityIds() {
			return cityIds;
		}

		public void setCityIds(String cityIds) {
			this.cityIds = cityIds;
		}

		public String getBuildingDate() {
			return buildingDate;
		}

		public void setBuildingDate(String buildingDate) {
			this.buildingDate = buildingDate;
		}

		public String getBedroomNumberEnums() {
			return bedroomNumberEnums;
		}

		public void setBedroomNumberEnums(String bedroomNumberEnums) {
			this.bedroomNumberEnums = bedroomNumberEnums;
		}

		public String getRatingEnums() {
			return ratingEnums;
		}

		public void setRatingEnums(String ratingEnums) {
			this.ratingEnums = ratingEnums;
		}

		public String getSightEnums() {
			return sightEnums;
		}

		public void setSightEnums(String sightEnums) {
			this.sightEnums = sightEnums;
		}

		public String getLandArea() {
			return landArea;
		}

		public void setLandArea(String landArea) {
			this.landArea = landArea;
		}

		public String getHouseArea() {
			return houseArea;
		}

		public void setHouseArea(String houseArea) {
			this.houseArea = houseArea;
		}

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		/**
		 * Arrays.toString prints "null" for an unset array and otherwise each HousePicUrl through
		 * its toString, which it inherits from Object, so entries show as class name and hash
		 * rather than the id and image; bathroom count, description, coordinates, house type,
		 * objective and keep values other than houseTypeEnums are not all printed, and only the
		 * fields listed here appear.
		 */
		@Override
		public String toString() {
			return "housePojo [id=" + id + ", price=" + price
					+ ", predictTimeEnum=" + predictTimeEnum + ", location="
					+ location + ", cityIds=" + cityIds + ", buildingDate="
					+ buildingDate + ", bedroomNumberEnums="
					+ bedroomNumberEnums + ", ratingEnums=" + ratingEnums
					+ ", sightEnums=" + sightEnums + ", landArea=" + landArea
					+ ", houseArea=" + houseArea + ", remarks=" + remarks
					+ ", houseImagePojoList=" + Arrays.toString(houseImagePojoList) +
					", houseTypeEnums="
					+ houseTypeEnums + "]";
		}
	}

	/**
	 * Declares no serialVersionUID, so the runtime derives one from the class's shape, and adding
	 * or removing a member changes it and blocks reading older serialized forms.
	 */
	public class HousePicUrl implements Serializable {
		String id;
		String image;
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

	}

	/**
	 * Also has no explicit serialVersionUID, with the same effect on serialized forms; like the
	 * other inner classes it needs an enclosing UserSellerBean to be created.
	 */
	public class NewCertificatePojo implements Serializable {
		String certificateEnum;
		String certificateUrl;
		String describes;
		String id;

		public String getCertificateEnum() {
			return certificateEnum;
		}

		public void setCertificateEnum(String certificateEnum) {
			this.certificateEnum = certificateEnum;
		}

		public String getCertificateUrl() {
			return certificateUrl;
		}

		public void setCertificateUrl(String certificateUrl) {
			this.certificateUrl = certificateUrl;
		}

		public String getDescribes() {
			return describes;
		}

		public void setDescribes(String describes) {
			this.describes = describes;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

	}
}
