/*
 * Carries the buyer-specific part of a user profile: mostly string-coded preferences and
 * circumstances, two lists of MyList items, and two nested objects of identical shape,
 * MoneyMoneyper and TradeMoneyper. Each nested object holds three numbered value/description
 * pairs. Accessors store and return references unchanged, with no validation, defaults or copying,
 * so a null given to a setter comes back as null. Fields have no access modifier, so classes in
 * this package can bypass the setters. Both nested types are inner classes, and each instance is
 * bound to an enclosing UserBuyerBean.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBuyerBean implements Serializable {

    /**
     * Fixed version id for Java serialization. Changing it makes data serialized under the old id
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    String accountUsa;
    /**
     * Every field ending in Enums holds its value as a plain string. This class imposes no allowed
     * set, so any checking or mapping to enum constants must happen wherever these values are
     * produced or read.
     */
    String bathroomNumberEnums;
    String bedroomNumberEnums;
    /**
     * Stored as text. No date format is parsed or enforced here, so an empty or malformed value is
     * kept as given.
     */
    String birthTime;
    String emigrateStateEnums;
    String englishAbilityEnums;
    String houseAreaEnums;
    String housePurchasingEnums;
    String houseSituationEnums;
    String houseTypeEnums;
    String landAreaEnums;
    String loanTypeEnums;
    /**
     * moneyCertificate and moneyVerify are plain strings, separate from moneyCertificatePojo
     * below. Setting one updates neither of the others.
     */
    String moneyCertificate;
    String moneySituationEnums;
    String moneyVerify;
    String objective;
    String predictTimeEnums;
    /**
     * A single string, so any bounds it describes are not parsed or compared in this class.
     */
    String priceScope;
    String programUsaEnums;
    String ratingEnums;
    String remarks;
    String sightEnums;
    String targetTown;
    String visaSituationEnums;
    /**
     * cityIds, eachTags and cobber share names with fields in UserBrokerBean but are separate
     * fields. Nothing here keeps the two beans' values in step.
     */
    String cityIds;
    String eachTags;
    String cobber;

    /**
     * Both certificate objects stay null until set. Because their types are inner classes, new
     * values are created from an existing buyer bean, as in buyer.new MoneyMoneyper() or buyer.new
     * TradeMoneyper().
     */
    MoneyMoneyper moneyCertificatePojo;  //资金证明
    TradeMoneyper tradeCertificatPojo;   //交易证明
    /**
     * Null until setMoneyList is called. toString omits it, so its contents never appear in that
     * dump.
     */
    ArrayList<MyList> moneyList;
    /**
     * Returns the stored list itself, so changes made through the result are changes to this bean.
     */
    public ArrayList<MyList> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(ArrayList<MyList> moneyList) {
        this.moneyList = moneyList;
    }

    /**
     * Declared among the methods but an ordinary instance field. Like moneyList, it is null until
     * set and is left out of toString.
     */
    ArrayList<MyList> dealList;
    public ArrayList<MyList> getDealList() {
        return dealList;
    }

    public void setDealList(ArrayList<MyList> dealList) {
        this.dealList = dealList;
    }

    public String getAccountUsa() {
        return accountUsa;
    }

    public void setAccountUsa(String accountUsa) {
        this.accountUsa = accountUsa;
    }

    public String getBathroomNumberEnums() {
        return bathroomNumberEnums;
    }

    public void setBathroomNumberEnums(String bathroomNumberEnums) {
        this.bathroomNumberEnums = bathroomNumberEnums;
    }

    public String getBedroomNumberEnums() {
        return bedroomNumberEnums;
    }
    public void setBedroomNumberEnums(String bedroomNumberEnums) {
        this.bedroomNumberEnums = bedroomNumberEnums;
    }
    public String getBirthTime() {
        return birthTime;
    }
    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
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
    public String getHouseAreaEnums() {
        return houseAreaEnums;
    }
    public void setHouseAreaEnums(String houseAreaEnums) {
        this.houseAreaEnums = houseAreaEnums;
    }
    public String getHousePurchasingEnums() {
        return housePurchasingEnums;
    }
    public void setHousePurchasingEnums(String housePurchasingEnums) {
        this.housePurchasingEnums = housePurchasingEnums;
    }

    public String getHouseSituationEnums() {
        return houseSituationEnums;
    }

    public void setHouseSituationEnums(String houseSituationEnums) {
        this.houseSituationEnums = houseSituationEnums;
    }

    public String getHouseTypeEnums() {
        return houseTypeEnums;
    }

    public void setHouseTypeEnums(String houseTypeEnums) {
        this.houseTypeEnums = houseTypeEnums;
    }

    public String getLandAreaEnums() {
        return landAreaEnums;
    }

    public void setLandAreaEnums(String landAreaEnums) {
        this.landAreaEnums = landAreaEnums;
    }

    public String getLoanTypeEnums() {
        return loanTypeEnums;
    }

    public void setLoanTypeEnums(String loanTypeEnums) {
        this.loanTypeEnums = loanTypeEnums;
    }

    public String getMoneyCertificate() {
        return moneyCertificate;
    }

    public void setMoneyCertificate(String moneyCertificate) {
        this.moneyCertificate = moneyCertificate;
    }

    public String getMoneySituationEnums() {
        return moneySituationEnums;
    }

    public void setMoneySituationEnums(String moneySituationEnums) {
        this.moneySituationEnums = moneySituationEnums;
    }

    public String getMoneyVerify() {
        return moneyVerify;
    }

    public void setMoneyVerify(String moneyVerify) {
        this.moneyVerify = moneyVerify;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getPredictTimeEnums() {
        return predictTimeEnums;
    }

    public void setPredictTimeEnums(String predictTimeEnums) {
        this.predictTimeEnums = predictTimeEnums;
    }

    public String getPriceScope() {
        return priceScope;
    }

    public void setPriceScope(String priceScope) {
        this.priceScope = priceScope;
    }

    public String getProgramUsaEnums() {
        return programUsaEnums;
    }

    public void setProgramUsaEnums(String programUsaEnums) {
        this.programUsaEnums = programUsaEnums;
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

    public String getTargetTown() {
        return targetTown;
    }

    public void setTargetTown(String targetTown) {
        this.targetTown = targetTown;
    }

    public String getVisaSituationEnums() {
        return visaSituationEnums;
    }

    public void setVisaSituationEnums(String visaSituationEnums) {
        this.visaSituationEnums = visaSituationEnums;
    }

    public String getCityIds() {
        return cityIds;
    }

    public void setCityIds(String cityIds) {
        this.cityIds = cityIds;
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
     * Returns the stored nested object, not a copy. Assigning its public fields through the
     * returned reference changes this bean's data.
     */
    public MoneyMoneyper getMoneyCertificatePojo() {
        return moneyCertificatePojo;
    }

    public void setMoneyCertificatePojo(MoneyMoneyper moneyCertificatePojo) {
        this.moneyCertificatePojo = moneyCertificatePojo;
    }

    public TradeMoneyper getTradeCertificatPojo() {
        return tradeCertificatPojo;
    }

    /**
     * The accessor names follow the field spelling tradeCertificat. Renaming them changes the
     * property name seen by any code that finds properties through getter and setter names.
     */
    public void setTradeCertificatPojo(TradeMoneyper tradeCertificatPojo) {
        this.tradeCertificatPojo = tradeCertificatPojo;
    }

    /**
     * Prints the scalar fields and both nested objects. landAreaEnums is printed under the label
     * "landArea". moneyList and dealList are omitted. The nested objects are printed through their
     * own toString, and null ones as "null".
     */
    @Override
    public String toString() {
        return "UserBuyerBean [accountUsa=" + accountUsa + ", bathroomNumberEnums=" + bathroomNumberEnums
                + ", bedroomNumberEnums=" + bedroomNumberEnums + ", birthTime=" + birthTime + ", emigrateStateEnums="
                + emigrateStateEnums + ", englishAbilityEnums=" + englishAbilityEnums + ", houseAreaEnums="
                + houseAreaEnums + ", housePurchasingEnums=" + housePurchasingEnums + ", houseSituationEnums="
                + houseSituationEnums + ", houseTypeEnums=" + houseTypeEnums + ", landArea=" + landAreaEnums
                + ", loanTypeEnums=" + loanTypeEnums + ", moneyCertificate="
                + moneyCertificate + ", moneySituationEnums=" + moneySituationEnums + ", moneyVerify=" + moneyVerify
                + ", objective=" + objective + ", predictTimeEnums=" + predictTimeEnums + ", priceScope=" + priceScope
                + ", programUsaEnums=" + programUsaEnums + ", ratingEnums=" + ratingEnums + ", remarks=" + remarks
                + ", sightEnums=" + sightEnums + ", targetTown=" + targetTown + ", visaSituationEnums="
                + visaSituationEnums + ", cityIds=" + cityIds + ", eachTags=" + eachTags + ", cobber=" + cobber
                + ", moneyCertificatePojo=" + moneyCertificatePojo + ", tradeCertificatPojo=" + tradeCertificatPojo
                + "]";
    }



    /**
     * Three value/description pairs: one with oneDepict, two with twoDepict, three with
     * threeDepict. Public fields and setters write the same storage. As an inner class it keeps a
     * hidden reference to its enclosing UserBuyerBean, so serializing it also serializes that
     * buyer bean. It has the same layout as TradeMoneyper and BrokerMoneyper but is a distinct
     * type, so it cannot be assigned where either of those is expected.
     */
    public class MoneyMoneyper implements Serializable{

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
            return "MoneyMoneyper [one=" + one + ", oneDepict=" + oneDepict + ", two=" + two + ", twoDepict=" + twoDepict
                    + ", three=" + three + ", threeDepict=" + threeDepict + "]";
        }
    }



    /**
     * Same six-field layout as MoneyMoneyper but a separate type, so setTradeCertificatPojo
     * accepts only a TradeMoneyper. It is also an inner class tied to an enclosing UserBuyerBean
     * instance.
     */
    public class TradeMoneyper implements Serializable{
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
         * Same pair-order dump as the other two certificate types, labelled with this type's name.
         */
        @Override
        public String toString() {
            return "TradeMoneyper [one=" + one + ", oneDepict=" + oneDepict + ", two=" + two + ", twoDepict=" + twoDepict
                    + ", three=" + three + ", threeDepict=" + threeDepict + "]";
        }


    }

}
