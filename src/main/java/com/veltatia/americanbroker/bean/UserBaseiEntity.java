/*
 * Models a user's profile page: common account strings at the top, then one sub-object per role
 * for broker, consultant, seller and buyer. The role objects share BuyMoneyper for
 * certificate-style lists and RecomendBuy for lists of other users. Every nested class here is an
 * inner class that needs a UserBaseiEntity instance, while MyHousedetail's image list reuses the
 * static HouseResourceEntity.HousePicdetail.
 */
package com.veltatia.americanbroker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述: 进入个人主页基本信息
 */
public class UserBaseiEntity {
	public String appellation;
	public String auditStatusEnum;
	public String userStatusEnum;
	public String address;
	/**
	 * Roles pair with types by field name: userBrokerPojo is typed UserAgent and userSellerPojo
	 * UserSell; each stays null until set.
	 */
	public UserAgent userBrokerPojo;
	public Consultant userConsultantPojo;
	public UserSell userSellerPojo;
	public UserBuyer userBuyerPojo;
	public String avatar, background, id, email, username, dateBirth, gender, wechatAccount, ryToken, authorityEnum,
			usernameZh, usernameEn;
	public String complete;

	public class MyHousedetail {

		public String id, bedroomNumberEnums, bathroomNumberEnums, houseArea, price,predictTimeEnums,landArea,
				buildingDate, location, cityIds, houseTypeEnums, ratingEnums, remarks, sightEnums;
		public ArrayList<HouseResourceEntity.HousePicdetail> houseImagePojoList;
	}

	public class RecomendBuy {
		/**
		 * isOnline is an int and reads 0 when never set, while every other field in this class is
		 * a string.
		 */
		public int isOnline;
		public String avatar, background, appellation, id, email, username, authorityEnum, dateBirth, address,
				usernameZh, usernameEn, wechatAccount, ryToken, complete, auditStatusEnum, userStatusEnum;
		public String rating;

	}

	public class Consultant {
		public String cityIds, location, corporation, position, speciality, serviceArea, borrowingPlan,
				educationalHistory, graduatedCollege, jobDate, workingDate, bornInCityName, honor, explanation,
				moneyCount, moneyAvg, mandarineEnums;
		public List<BuyMoneyper> aptitudeList, loanList, moneyList, gloryList;
		public List<RecomendBuy> userBuyerList;
	}

	public class UserAgent {
		public String cityIds, specialty;
		public String mandarineEnums, serviceArea, motto, honor;
		public String workingDate, corporation, speciality, location, graduatedCollege, jobDate,
				bornInCityName, educationalHistory, moneyCount, count, moneyAvg, explanation;
		public List<BuyMoneyper> aptitudeList, moneyList, jointList, gloryList;
		public List<RecomendBuy> userBuyerList;
	}

	public class UserSell {
		public String location, houseTypeEnums, buildingDate, ratingEnums, predictTimeEnums, remarks, englishAbilityEnums;
		public String sightEnums, emigrateStateEnums, finishRemarks;
		public MyHousedetail housePojo;
		public List<BuyMoneyper> jointList, propertyList;
		/**
		 * Named userBrokersList here but userBrokerList in UserBuyer, so code reading either must
		 * use the matching spelling.
		 */
		public List<RecomendBuy> userBrokersList;
	}

	/**
	 * One shape reused by many lists, such as aptitudeList, moneyList and dealList; each entry
	 * carries an id, a description, and a certificate enum and URL.
	 */
	public class BuyMoneyper {
		public String id, describes, certificateEnum, certificateUrl;
	}

	public class UserBuyer {
		public String cityIds, loanTypeEnums, emigrateStateEnums, housePurchasingEnums, moneySituationEnums, priceScope;
		public String houseSituationEnums, houseAreaEnums, houseTypeEnums, landAreaEnums, predictTimeEnums;
		public String bedroomNumberEnums, bathroomNumberEnums, ratingEnums, sightEnums, remarks, eachTags,
				englishAbilityEnums, accountUsa;
		public String programUsaEnums, auditRemarks, finishRemarks, visaSituationEnums, objective, targetTown,
				birthTime;
		public List<BuyMoneyper> moneyList, dealList;
		public List<RecomendBuy> userBrokerList;
	}
}
