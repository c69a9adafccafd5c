/*
 * Holds one set of selected choices, one field per category, each typed by a nested type of
 * BasicChoiceBean_Run, plus two lists of CityName. Every field is public and also has a getter and
 * setter that read or write it directly, with no checks or copying. A caller can therefore use
 * either route, and a change made through one is seen by the other. No field is initialized, so
 * each stays null until it is set.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.BadroomNum;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.BirthCity;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.BuyTime;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.Certificate;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.CityName;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.ContanctMenu;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.EnglishBacic;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.HouseType;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.Housestation;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.LandspaceRequest;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.LoanRequest;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.Mandrin;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.Mapsize;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.MoneySituation;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.OpenObject;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.PriceScope;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.Removepeo;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.Seehouseplan;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.ShowName;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.Signsituation;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.Sizerequest;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.StudioRequest;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run.ZhiyeMudi;

import java.util.ArrayList;

public class BasicChoiceBean {
	/**
	 * Bathroom and bedroom counts share the BadroomNum type, so a value of that type fits either
	 * field.
	 */
	public BadroomNum bathroomNumberEnum;
	public BadroomNum bedroomNumberEnum;
	public BirthCity birthCityEnum;
	/**
	 * cityPojoList and eachCity have the same element type but are separate fields; setting one
	 * leaves the other unchanged.
	 */
	public ArrayList<CityName> cityPojoList;
	public ArrayList<CityName> eachCity;
	public Removepeo emigrateStateEnum;
	/**
	 * Returns the stored list itself, so changes made to the returned list show in this bean.
	 */
	public ArrayList<CityName> getEachCity() {
		return eachCity;
	}
	/**
	 * Stores the caller's list reference; later changes the caller makes to that list show through
	 * this bean.
	 */
	public void setEachCity(ArrayList<CityName> eachCity) {
		this.eachCity = eachCity;
	}
	public EnglishBacic englishAbilityEnum;
	public Sizerequest houseAreaEnum;
	/**
	 * housePurchasingEnum is typed ZhiyeMudi, so only values of that type can be stored here.
	 */
	public ZhiyeMudi housePurchasingEnum;
	public Housestation houseSituationEnum;
	public HouseType houseTypeEnum;
	public Mapsize landAreaEnum;
	public LoanRequest loanTypeEnum;
	public Mandrin mandarineEnum;
	public MoneySituation moneySituationEnum;
	public Certificate openCertificateEnum;
	public ContanctMenu openContactEnum;
	public OpenObject openObjectEnum;
	public ShowName openShowNameEnum;
	public BuyTime predictTimeEnum;
	public PriceScope priceEnum;
	public Seehouseplan programUsaEnum;
	public StudioRequest ratingEnum;
	public LandspaceRequest sightEnum;
	public Signsituation visaSituationEnum;

	/**
	 * The accessors from here on pair one to one with the public fields above; each getter returns
	 * its field and each setter assigns it.
	 */
	public BadroomNum getBathroomNumberEnum() {
		return bathroomNumberEnum;
	}
	public void setBathroomNumberEnum(BadroomNum bathroomNumberEnum) {
		this.bathroomNumberEnum = bathroomNumberEnum;
	}
	public BadroomNum getBedroomNumberEnum() {
		return bedroomNumberEnum;
	}
	public void setBedroomNumberEnum(BadroomNum bedroomNumberEnum) {
		this.bedroomNumberEnum = bedroomNumberEnum;
	}
	public BirthCity getBirthCityEnum() {
		return birthCityEnum;
	}
	public void setBirthCityEnum(BirthCity birthCityEnum) {
		this.birthCityEnum = birthCityEnum;
	}
	/**
	 * Like getEachCity, hands out the stored list reference rather than a copy.
	 */
	public ArrayList<CityName> getCityPojoList() {
		return cityPojoList;
	}
	/**
	 * Keeps the given reference as is, so passing null clears the field.
	 */
	public void setCityPojoList(ArrayList<CityName> cityPojoList) {
		this.cityPojoList = cityPojoList;
	}
	public Removepeo getEmigrateStateEnum() {
		return emigrateStateEnum;
	}
	public void setEmigrateStateEnum(Removepeo emigrateStateEnum) {
		this.emigrateStateEnum = emigrateStateEnum;
	}
	public EnglishBacic getEnglishAbilityEnum() {
		return englishAbilityEnum;
	}
	public void setEnglishAbilityEnum(EnglishBacic englishAbilityEnum) {
		this.englishAbilityEnum = englishAbilityEnum;
	}
	public Sizerequest getHouseAreaEnum() {
		return houseAreaEnum;
	}
	public void setHouseAreaEnum(Sizerequest houseAreaEnum) {
		this.houseAreaEnum = houseAreaEnum;
	}
	public ZhiyeMudi getHousePurchasingEnum() {
		return housePurchasingEnum;
	}
	public void setHousePurchasingEnum(ZhiyeMudi housePurchasingEnum) {
		this.housePurchasingEnum = housePurchasingEnum;
	}
	public Housestation getHouseSituationEnum() {
		return houseSituationEnum;
	}
	public void setHouseSituationEnum(Housestation houseSituationEnum) {
		this.houseSituationEnum = houseSituationEnum;
	}
	public HouseType getHouseTypeEnum() {
		return houseTypeEnum;
	}
	public void setHouseTypeEnum(HouseType houseTypeEnum) {
		this.houseTypeEnum = houseTypeEnum;
	}
	public Mapsize getLandAreaEnum() {
		return landAreaEnum;
	}
	public void setLandAreaEnum(Mapsize landAreaEnum) {
		this.landAreaEnum = landAreaEnum;
	}
	public LoanRequest getLoanTypeEnum() {
		return loanTypeEnum;
	}
	public void setLoanTypeEnum(LoanRequest loanTypeEnum) {
		this.loanTypeEnum = loanTypeEnum;
	}
	public Mandrin getMandarineEnum() {
		return mandarineEnum;
	}
	public void setMandarineEnum(Mandrin mandarineEnum) {
		this.mandarineEnum = mandarineEnum;
	}
	public MoneySituation getMoneySituationEnum() {
		return moneySituationEnum;
	}
	public void setMoneySituationEnum(MoneySituation moneySituationEnum) {
		this.moneySituationEnum = moneySituationEnum;
	}
	public Certificate getOpenCertificateEnum() {
		return openCertificateEnum;  
	}
	public void setOpenCertificateEnum(Certificate openCertificateEnum) {
		this.openCertificateEnum = openCertificateEnum;
	}
	public ContanctMenu getOpenContactEnum() {
		return openContactEnum;
	}
	public void setOpenContactEnum(ContanctMenu openContactEnum) {
		this.openContactEnum = openContactEnum;
	}
	public OpenObject getOpenObjectEnum() {
		return openObjectEnum;
	}
	public void setOpenObjectEnum(OpenObject openObjectEnum) {
		this.openObjectEnum = openObjectEnum;
	}
	public ShowName getOpenShowNameEnum() {
		return openShowNameEnum;
	}
	public void setOpenShowNameEnum(ShowName openShowNameEnum) {
		this.openShowNameEnum = openShowNameEnum;
	}
	public BuyTime getPredictTimeEnum() {
		return predictTimeEnum;
	}
	public void setPredictTimeEnum(BuyTime predictTimeEnum) {
		this.predictTimeEnum = predictTimeEnum;
	}
	public PriceScope getPriceEnum() {
		return priceEnum;
	}
	public void setPriceEnum(PriceScope priceEnum) {
		this.priceEnum = priceEnum;
	}
	public Seehouseplan getProgramUsaEnum() {
		return programUsaEnum;
	}
	public void setProgramUsaEnum(Seehouseplan programUsaEnum) {
		this.programUsaEnum = programUsaEnum;
	}
	public StudioRequest getRatingEnum() {
		return ratingEnum;
	}
	public void setRatingEnum(StudioRequest ratingEnum) {
		this.ratingEnum = ratingEnum;
	}
	public LandspaceRequest getSightEnum() {
		return sightEnum;
	}
	public void setSightEnum(LandspaceRequest sightEnum) {
		this.sightEnum = sightEnum;
	}
	public Signsituation getVisaSituationEnum() {
		return visaSituationEnum;
	}
	public void setVisaSituationEnum(Signsituation visaSituationEnum) {
		this.visaSituationEnum = visaSituationEnum;
	}
}
