/*
 * Carries the broker-specific part of a user profile: free-text and string-coded fields, three
 * lists of MyList items, and one nested BrokerMoneyper with three numbered entries, each paired
 * with a description. Every accessor stores or returns the reference it gets, without checks or
 * copies. Lists returned by getters are therefore the bean's own lists. Apart from
 * serialVersionUID, the fields have no access modifier, so code in the same package can also set
 * them directly. BrokerMoneyper is an inner, not static, class, so each instance belongs to an
 * enclosing UserBrokerBean.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户：用户这一块
 */
public class UserBrokerBean implements Serializable {

    /**
     * Fixed version id for Java serialization. Changing it makes data serialized under the old id
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until set. Because BrokerMoneyper is an inner class, a value for this field must be
     * created from an existing broker bean, as in broker.new BrokerMoneyper().
     */
    BrokerMoneyper aptitudeCertificatePojo; //资质证明类
    /**
     * Kept as a single string and never parsed or split in this class, so any internal format is
     * up to the code that fills it.
     */
    String cityIds;

    String bornInCityName;
    String corporation;
    String educationalHistory;
    String explanation;
    String graduatedCollege;
    String jobDate;
    String location;
    String mandarineEnums;
    String moneyAvg;
    String moneyCertificate;
    String moneyCount;
    String motto;
    String serviceArea;
    /**
     * speciality here and specialty further down are two separate fields with their own accessors.
     * Setting one leaves the other unchanged, and toString prints both.
     */
    String speciality;

    String workingDate;
    String eachTags;
    String cobber;
    String honor;
    String specialty;
    /**
     * moneyList, gloryList and jointList start as null, not as empty lists, so callers must check
     * before iterating. toString prints none of the three.
     */
    ArrayList<MyList> moneyList;

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    ArrayList<MyList> gloryList;
    ArrayList<MyList> jointList;

    public BrokerMoneyper getAptitudeCertificatePojo() {
        return aptitudeCertificatePojo;
    }

    public void setAptitudeCertificatePojo(BrokerMoneyper aptitudeCertificatePojo) {
        this.aptitudeCertificatePojo = aptitudeCertificatePojo;
    }

    public String getCityIds() {
        return cityIds;
    }
    public void setCityIds(String cityIds) {
        this.cityIds = cityIds;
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
    public String getExplanation() {
        return explanation;
    }
    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
    public String getGraduatedCollege() {
        return graduatedCollege;
    }
    public void setGraduatedCollege(String graduatedCollege) {
        this.graduatedCollege = graduatedCollege;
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
    public String getMotto() {
        return motto;
    }
    public void setMotto(String motto) {
        this.motto = motto;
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
    public String getWorkingDate() {
        return workingDate;
    }
    public void setWorkingDate(String workingDate) {
        this.workingDate = workingDate;
    }
    public String getEachTags() {
        return eachTags;
    }
    public void setEachTags(String eachTags) {
        this.eachTags = eachTags;
    }
    public String getCobber() {
        return cobber;
    }
    public void setCobber(String cobber) {
        this.cobber = cobber;
    }
    /**
     * Returns the stored list itself. Adding or removing items through the returned reference
     * changes this bean's contents.
     */
    public ArrayList<MyList> getGloryList() {
        return gloryList;
    }
    public void setGloryList(ArrayList<MyList> gloryList) {
        this.gloryList = gloryList;
    }
    public ArrayList<MyList> getJointList() {
        return jointList;
    }
    public void setJointList(ArrayList<MyList> jointList) {
        this.jointList = jointList;
    }


    public ArrayList<MyList> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(ArrayList<MyList> moneyList) {
        this.moneyList = moneyList;
    }


    /**
     * Prints the string fields in declaration order, followed by specialty and honor.
     * aptitudeCertificatePojo is printed through BrokerMoneyper.toString, or as "null" when unset.
     * The three lists are omitted.
     */
    @Override
    public String toString() {
        return "UserBrokerBean [aptitudeCertificatePojo=" + aptitudeCertificatePojo + ", cityIds=" + cityIds
                + ", bornInCityName=" + bornInCityName
                + ", corporation=" + corporation + ", educationalHistory=" + educationalHistory + ", explanation="
                + explanation + ", graduatedCollege=" + graduatedCollege + ", jobDate=" + jobDate + ", location="
                + location + ", mandarineEnums=" + mandarineEnums + ", moneyAvg=" + moneyAvg + ", moneyCertificate="
                + moneyCertificate + ", moneyCount=" + moneyCount + ", motto=" + motto + ", serviceArea=" + serviceArea
                + ", speciality=" + speciality + ", workingDate=" + workingDate + ", eachTags=" + eachTags + ", cobber="
                + cobber + ", specialty=" + specialty + ", honor=" + honor + "]";
    }


    /**
     * Holds three value/description pairs: one with oneDepict, two with twoDepict, three with
     * threeDepict. The fields are public and also have accessors, so direct assignment and setters
     * write the same storage. As an inner class it keeps a hidden reference to its enclosing
     * UserBrokerBean. Serializing it therefore also serializes that broker bean, and it can be
     * constructed only through an existing outer instance.
     */
    public class BrokerMoneyper implements Serializable{
        private static final long serialVersionUID = 1L;
        public String one;
        public String oneDepict;
        public String two;
        public String twoDepict;
        public String three;
        public String threeDepict;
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
         * Prints all six fields in pair order, each value followed by its description. Unset
         * fields appear as "null".
         */
        @Override
        public String toString() {
           return "BrokerMoneyper [one=" + one + ", oneDepict=" + oneDepict + ", two=" + two + ", twoDepict=" + twoDepict
                    + ", three=" + three + ", threeDepict=" + threeDepict + "]";
        }
    }
}
