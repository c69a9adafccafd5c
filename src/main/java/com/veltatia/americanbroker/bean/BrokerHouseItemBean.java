/*
 * Serializable value object for one listing in a broker's house list: a boxed Long id, plus price,
 * location, bedroom and bathroom counts, floor area and keep, all as Strings, and a list of
 * houseImageBean entries that each pair a primitive id with an image string. The constructor sets
 * every field at once, and the getters and setters read and replace single fields with no checks
 * or conversions.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 经纪人多列表
 *
 */
public class BrokerHouseItemBean implements Serializable {
	/**
	 * Changing this value makes earlier serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private Long id; // 房源的ID
	private String price; // 价格：
	private String location; // 地址
	private String bedroomNumberEnums; // 房间数
	private String bathroomNumberEnums; // 卫生间数
	private String houseArea; // 房屋面积
	private String keep;
	/**
	 * Java serialization writes this list along with the item, which works only if the List object
	 * passed in is itself serializable, such as an ArrayList.
	 */
	private List<houseImageBean> houseImagePojoList;

	/**
	 * The list reference is stored as passed, not copied, so later changes the caller makes to
	 * that list show up in this item.
	 */
	public BrokerHouseItemBean(Long id, String price, String location,
			String bedroomNumberEnums, String bathroomNumberEnums,
			String houseArea, String keep,
			List<houseImageBean> houseImagePojoList) {
		super();
		this.id = id;
		this.price = price;
		this.location = location;
		this.bedroomNumberEnums = bedroomNumberEnums;
		this.bathroomNumberEnums = bathroomNumberEnums;
		this.houseArea = houseArea;
		this.keep = keep;
		this.houseImagePojoList = houseImagePojoList;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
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

	public String getKeep() {
		return keep;
	}

	public void setKeep(String keep) {
		this.keep = keep;
	}

	public List<houseImageBean> getHouseImagePojoList() {
		return houseImagePojoList;
	}

	public void setHouseImagePojoList(List<houseImageBean> houseImagePojoList) {
		this.houseImagePojoList = houseImagePojoList;
	}

	/**
	 * For an ArrayList, the list part prints each element through houseImageBean.toString; a null
	 * list prints as "null".
	 */
	@Override
	public String toString() {
		return "BrokerHouseItemBean [id=" + id + ", price=" + price
				+ ", location=" + location + ", bedroomNumberEnums="
				+ bedroomNumberEnums + ", bathroomNumberEnums="
				+ bathroomNumberEnums + ", houseArea=" + houseArea + ", keep="
				+ keep + ", houseImagePojoList=" + houseImagePojoList + "]";
	}

	public static class houseImageBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * This is a primitive long, so an image id defaults to 0, whereas the outer id is a Long
		 * that can be null.
		 */
		long id;

		String image;

		public houseImageBean(long id, String image) {
			super();
			this.id = id;
			this.image = image;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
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
			return "houseImageBean [id=" + id + ", image=" + image + "]";
		}

	}

}
