/*
 * Holds one user's profile as plain strings, plus four optional role-specific sub-beans for
 * broker, consultant, seller and buyer data. No method validates or derives anything. Every setter
 * stores its argument as given, null included, and every getter returns the stored reference. Two
 * accessor pairs, address and location, read and write the same field. Because the class is
 * Serializable, serializing an instance also serializes every non-null sub-bean it holds.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * Fixed version id for Java serialization. If it changes, data serialized under the old value
     * fails to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    /**
     * A boxed Long, so it is null until set. Unboxing an unset id into a primitive long throws
     * NullPointerException.
     */
    private Long id;
    private String mineToken;

    private String username;
    private String gender;
    private String avatar;
    private String usernameZh;
    private String usernameEn;

    private String appellation;
    private String dateBirth;
    private String wechatAccount;
    private String ryToken;
    /**
     * Backing field for both getAddress/setAddress and getLocation/setLocation, so a write through
     * either pair is seen by both.
     */
    private String address;

    private String email;
    /**
     * Status, audit and authority values are held as strings, not enum types. Any text is
     * accepted, and nothing here checks it against a fixed set.
     */
    private String userStatusEnum;

    private String auditStatusEnum;
    private String authorityEnum;
    private String telephone;

    //记录市
    private String metropolis;
    private String result;
    private String rating;
    private String eachTagNames;

    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    /**
     * This field has no access modifier, so classes in the same package can read and write it
     * without the accessors. toString does not print it.
     */
    String background;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getEachTagNames() {
        return eachTagNames;
    }
    public void setEachTagNames(String eachTagNames) {
        this.eachTagNames = eachTagNames;
    }
    /**
     * Each role sub-bean may be null. The getters hand back the stored object itself, so editing a
     * returned sub-bean changes this UserBean's state.
     */
    private UserBrokerBean userBrokerPojo;
    private UserConsultantBean userConsultantPojo;
    private UserSellerBean userSellerPojo;
    private UserBuyerBean userBuyerPojo;


    public UserBrokerBean getUserBrokerPojo() {
        return userBrokerPojo;
    }

    public void setUserBrokerPojo(UserBrokerBean userBrokerPojo) {
        this.userBrokerPojo = userBrokerPojo;
    }

    public UserConsultantBean getUserConsultantPojo() {
        return userConsultantPojo;
    }

    public void setUserConsultantPojo(UserConsultantBean userConsultantPojo) {
        this.userConsultantPojo = userConsultantPojo;
    }

    public UserSellerBean getUserSellerPojo() {
        return userSellerPojo;
    }

    public void setUserSellerPojo(UserSellerBean userSellerPojo) {
        this.userSellerPojo = userSellerPojo;
    }

    public UserBuyerBean getUserBuyerPojo() {
        return userBuyerPojo;
    }

    public void setUserBuyerPojo(UserBuyerBean userBuyerPojo) {
        this.userBuyerPojo = userBuyerPojo;
    }

    public String getMineToken() {
        return mineToken;
    }

    public void setMineToken(String mineToken) {
        this.mineToken = mineToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsernameZh() {
        return usernameZh;
    }

    public void setUsernameZh(String usernameZh) {
        this.usernameZh = usernameZh;
    }

    public String getUsernameEn() {
        return usernameEn;
    }

    public void setUsernameEn(String usernameEn) {
        this.usernameEn = usernameEn;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public String getDateBirth() {
        return dateBirth;
    }

    public void setDateBirth(String dateBirth) {
        this.dateBirth = dateBirth;
    }

    public String getWechatAccount() {
        return wechatAccount;
    }

    public void setWechatAccount(String wechatAccount) {
        this.wechatAccount = wechatAccount;
    }

    public String getRyToken() {
        return ryToken;
    }

    public void setRyToken(String ryToken) {
        this.ryToken = ryToken;
    }

    /**
     * Alias over the address field. For example, setLocation("X") followed by getAddress() returns
     * "X", and setAddress("Y") makes getLocation() return "Y".
     */
    public String getLocation() {
        return address;
    }

    public void setLocation(String location) {
        this.address = location;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserStatusEnum() {
        return userStatusEnum;
    }

    public void setUserStatusEnum(String userStatusEnum) {
        this.userStatusEnum = userStatusEnum;
    }

    public String getAuditStatusEnum() {
        return auditStatusEnum;
    }
    public void setAuditStatusEnum(String auditStatusEnum) {
        this.auditStatusEnum = auditStatusEnum;
    }

    public String getAuthorityEnum() {
        return authorityEnum;
    }

    public void setAuthorityEnum(String authorityEnum) {
        this.authorityEnum = authorityEnum;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


    public String getMetropolis() {
        return metropolis;
    }

    public void setMetropolis(String metropolis) {
        this.metropolis = metropolis;
    }

    /**
     * Builds a one-line dump in field order. The address is printed under the label "location".
     * The fields background, result, rating and eachTagNames are left out, so changes to them
     * never show here. Nested beans are printed through their own toString, and a null field
     * prints as "null".
     */
    @Override
    public String toString() {
        return "UserBean [uid=" + uid + ", id=" + id + ", mineToken="
                + mineToken + ", username=" + username + ", gender=" + gender
                + ", avatar=" + avatar + ", usernameZh=" + usernameZh
                + ", usernameEn=" + usernameEn + ", appellation=" + appellation
                + ", dateBirth=" + dateBirth + ", wechatAccount="
                + wechatAccount + ", ryToken=" + ryToken + ", location="
                + address + ", email=" + email + ", userStatusEnum="
                + userStatusEnum + ", auditStatusEnum=" + auditStatusEnum
                + ", authorityEnum=" + authorityEnum + ", telephone="
                + telephone + ", metropolis=" + metropolis
                + ", userBrokerPojo=" + userBrokerPojo
                + ", userConsultantPojo=" + userConsultantPojo
                + ", userSellerPojo=" + userSellerPojo + ", userBuyerPojo="
                + userBuyerPojo + "]";
    }

}
