/*
 * Holds a consultant's profile as plain string values and passes it around or serializes it whole,
 * with no parsing or checks on any value. Callers fill it through the setters and read it back
 * through the getters. Two non-static inner classes, aptitudeCertificate and
 * borrowingPlanCertificate, each hold three numbered entries with a matching description. Because
 * they are inner classes, each instance is tied to an enclosing UserConsultantBean. Three list
 * fields hold MyList elements and are stored and returned as given.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserConsultantBean implements Serializable {
	/**
	 * Fixed at 1 so serialized forms stay readable across builds; each inner class declares its
	 * own value, so a change that breaks serialized data must bump the matching class's constant.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields are package-private, so code in this package can read or write them directly without
	 * the setters; cityIds is the only private instance field.
	 */
	aptitudeCertificate aptitudeCertificatePojo;
	String bornInCityName;
	String corporation;
	String educationalHistory;
	String explanation;
	String graduatedCollege;
	String honor;
	String jobDate;
	String location;
	String mandarineEnums;
	String moneyAvg;
	String moneyCertificate;
	String moneyCount;
	String position;
	String remarks;
	String borrowingPlan;
	String serviceArea;
	String speciality;
	borrowingPlanCertificate borrowingPlanCertificatePojo;
	String workingDate;
	String cobber;
	private String cityIds;
	/**
	 * The three lists have no initializer, so each stays null until its setter is called; callers
	 * must check for null before iterating.
	 */
	ArrayList<MyList> gloryList;
	ArrayList<MyList> loanList;
	ArrayList<MyList> moneyList;
	

	public String getBorrowingPlan() {
		return borrowingPlan;
	}

	public void setBorrowingPlan(String borrowingPlan) {
		this.borrowingPlan = borrowingPlan;
	}

	public String getCityIds() {
		return cityIds;
	}

	public void setCityIds(String cityIds) {
		this.cityIds = cityIds;
	}

	public ArrayList<MyList> getGloryList() {
		return gloryList;
	}

	public void setGloryList(ArrayList<MyList> gloryList) {
		this.gloryList = gloryList;
	}

	/**
	 * The jointList accessors read and write the loanList field, so bean-based tools see a
	 * "jointList" property and no "loanList" property; renaming either side changes what those
	 * tools map.
	 */
	public ArrayList<MyList> getJointList() {
		return loanList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
	 * show up in this bean.
	 */
	public void setJointList(ArrayList<MyList> jointList) {
		this.loanList = jointList;
	}

	public ArrayList<MyList> getMoneyList() {
		return moneyList;
	}

	public void setMoneyList(ArrayList<MyList> moneyList) {
		this.moneyList = moneyList;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	/**
	 * Returns the held certificate object itself, so changes through the returned reference change
	 * this bean's state.
	 */
	public aptitudeCertificate getAptitudeCertificatePojo() {
		return aptitudeCertificatePojo;
	}

	public void setAptitudeCertificatePojo(
			aptitudeCertificate aptitudeCertificatePojo) {
		this.aptitudeCertificatePojo = aptitudeCertificatePojo;
	}

	public String getBornInCityName() {
		return bornInCityName;
	}

	public void setBornInCityName(String bornInCityName) {
		this.bornInCityName = bornInCityName;
	}

	public String getCorporation() {
		return corporation;
	}

	public void setCorporation(String corporation) {
		this.corporation = corporation;
	}

	public String getEducationalHistory() {
		return educationalHistory;
	}

	public void setEducationalHistory(String educationalHistory) {
		this.educationalHistory = educationalHistory;
	}

	public String getGraduatedCollege() {
		return graduatedCollege;
	}

	public void setGraduatedCollege(String graduatedCollege) {
		this.graduatedCollege = graduatedCollege;
	}

	public String getHonor() {
		return honor;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}

	public String getJobDate() {
		return jobDate;
	}

	public void setJobDate(String jobDate) {
		this.jobDate = jobDate;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMandarineEnums() {
		return mandarineEnums;
	}

	public void setMandarineEnums(String mandarineEnums) {
		this.mandarineEnums = mandarineEnums;
	}

	public String getMoneyAvg() {
		return moneyAvg;
	}

	public void setMoneyAvg(String moneyAvg) {
		this.moneyAvg = moneyAvg;
	}

	public String getMoneyCertificate() {
		return moneyCertificate;
	}

	public void setMoneyCertificate(String moneyCertificate) {
		this.moneyCertificate = moneyCertificate;
	}

	public String getMoneyCount() {
		return moneyCount;
	}

	public void setMoneyCount(String moneyCount) {
		this.moneyCount = moneyCount;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getServiceArea() {
		return serviceArea;
	}

	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public borrowingPlanCertificate getBorrowingPlanCertificatePojo() {
		return borrowingPlanCertificatePojo;
	}

	public void setBorrowingPlanCertificatePojo(
			borrowingPlanCertificate borrowingPlanCertificatePojo) {
		this.borrowingPlanCertificatePojo = borrowingPlanCertificatePojo;
	}

	public String getWorkingDate() {
		return workingDate;
	}

	public void setWorkingDate(String workingDate) {
		this.workingDate = workingDate;
	}

	public String getCobber() {
		return cobber;
	}

	public void setCobber(String cobber) {
		this.cobber = cobber;
	}

	/**
	 * Prints the scalar fields and both certificate objects, the latter through their own toString
	 * and as "null" when unset; cityIds, borrowingPlan and the three lists are not included, so
	 * log output won't show them.
	 */
	@Override
	public String toString() {
		return "UserConsultantBean [aptitudeCertificatePojo="
				+ aptitudeCertificatePojo + ", bornInCityName="
				+ bornInCityName + ", corporation=" + corporation
				+ ", educationalHistory=" + educationalHistory
				+ ", explanation=" + explanation + ", graduatedCollege="
				+ graduatedCollege + ", honor=" + honor + ", jobDate="
				+ jobDate + ", location=" + location + ", mandarineEnums="
				+ mandarineEnums + ", moneyAvg=" + moneyAvg
				+ ", moneyCertificate=" + moneyCertificate + ", moneyCount="
				+ moneyCount + ", position=" + position + ", remarks="
				+ remarks + ", serviceArea=" + serviceArea + ", speciality="
				+ speciality + ", borrowingPlanCertificatePojo="
				+ borrowingPlanCertificatePojo + ", workingDate="
				+ workingDate + ", cobber=" + cobber + "]";
	}

	/**
	 * Being a non-static inner class, an instance can only be made from an existing bean, as
	 * outer.new aptitudeCertificate(), and it keeps a hidden reference to that bean, which Java
	 * serialization writes out along with it.
	 */
	public class aptitudeCertificate implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Fields are declared in the order one, three, two, while the accessors and toString use
		 * one, two, three; declaration order has no effect on the values.
		 */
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

		/**
		 * Prints the pairs in one, two, three order; unset fields appear as "null".
		 */
		@Override
		public String toString() {
			return "aptitudeCertificate [one=" + one + ", oneDepict="
					+ oneDepict + ", two=" + two + ", twoDepict=" + twoDepict
					+ ", three=" + three + ", threeDepict=" + threeDepict + "]";
		}

	}

	/**
	 * Same shape as aptitudeCertificate but a separate type, so an instance of one cannot be
	 * assigned where the other is expected.
	 */
	public class borrowingPlanCertificate implements Serializable {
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
			return "borrowingPlanCertificate [one=" + one + ", oneDepict="
					+ oneDepict + ", two=" + two + ", twoDepict=" + twoDepict
					+ ", three=" + three + ", threeDepict=" + threeDepict + "]";
		}

	}

}
