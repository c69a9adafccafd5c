/*
 * Holds the option sets for the chat page's basic choices, with one nested class per question
 * (price range, room counts, land and floor area, house type, timing, immigration, money,
 * language, birthplace and the visibility settings) and one public list per question on the outer
 * object. Every option class except CityName follows one pattern: a NONE field already holds "不限"
 * from its initializer, and the constructor copies its String arguments, in parameter order, into
 * the remaining public fields. The outer class has no logic of its own. Nothing here creates its
 * lists, so each stays null until other code assigns it.
 */
package com.veltatia.americanbroker.bean;

import java.util.ArrayList;

/**
 * 聊天大页面基本选择的bean
 *
 */
public class BasicChoiceBean_Run {

	/**
	 * price_enum:价格选择相关
	 *
	 */
	public static class PriceScope {
		/**
		 * The initializer runs before the constructor body, so NONE needs no constructor parameter
		 * and holds "不限" in every instance unless code overwrites it later; the same holds for
		 * NONE in each option class below.
		 */
		public String NONE="不限";// 不限
		public String EIGHTY_ONE_HUNDRED;// 80-100万美金
		public String FIFTY_EIGHTY;// 50-80万美金
		public String ONE_HUNDRED_FIFTY;// 100-150万美金
		public String THIRTY_FIFTY;// 30-50万美金
		public String TWENTY_THIRTY;// 20-30万美金

		/**
		 * All five parameters are Strings, so the compiler cannot catch swapped arguments; values
		 * must come in this order, which matches the field order above.
		 */
		public PriceScope(String eIGHTY_ONE_HUNDRED, String fIFTY_EIGHTY,
				String oNE_HUNDRED_FIFTY, String tHIRTY_FIFTY,
				String tWENTY_THIRTY) {
			super();
			EIGHTY_ONE_HUNDRED = eIGHTY_ONE_HUNDRED;
			FIFTY_EIGHTY = fIFTY_EIGHTY;
			ONE_HUNDRED_FIFTY = oNE_HUNDRED_FIFTY;
			THIRTY_FIFTY = tHIRTY_FIFTY;
			TWENTY_THIRTY = tWENTY_THIRTY;
		}

	}

	/**
	 * 房间数选择
	 *
	 */
	public static class BadroomNum {

		public String NONE = "不限";// 不限
		public String ONE_ROOM;// 1室
		public String TWO_ROOM;// 2室
		public String THREE_ROOM;// 3室
		public String FOUR_ROOM;// 4室
		public String FIVE_ROOM;// 5室
		public String SIX_ROOM;// 6室
		public String SIX_ROOM_OVER;// 6室以上

		/**
		 * Takes the seven counted slots in field order; the class backs both bedroomNumberEnum and
		 * bathroomNumberEnum, so a change to its slots changes both lists.
		 */
		public BadroomNum(String oNE_ROOM, String tWO_ROOM, String tHREE_ROOM,
				String fOUR_ROOM, String fIVE_ROOM, String sIX_ROOM,
				String sIX_ROOM_OVER) {
			super();
			ONE_ROOM = oNE_ROOM;
			TWO_ROOM = tWO_ROOM;
			THREE_ROOM = tHREE_ROOM;
			FOUR_ROOM = fOUR_ROOM;
			FIVE_ROOM = fIVE_ROOM;
			SIX_ROOM = sIX_ROOM;
			SIX_ROOM_OVER = sIX_ROOM_OVER;
		}

	}

	/**
	 * 土地面积选择
	 *
	 */
	public static class Mapsize {
		public String NONE = "不限";// 不限
		public String FIVE_HUNDRED;// 500平米以下
		public String FIVE_HUNDRED_ONE_THOUSAND;// 500-1000平米
		public String ONE_THOUSAND_FIVE;// 1000-1500平米
		public String ONE_THOUSAND_FIVE_TWO;// 1500-2000平米
		/**
		 * FIVE_MAX_OVER is filled from the fifth constructor argument, like the other ranges.
		 */
		public String FIVE_MAX_OVER;

		/**
		 * For example, new Mapsize("a", "b", "c", "d", "e") leaves NONE at "不限", puts "a" in
		 * FIVE_HUNDRED and puts "e" in FIVE_MAX_OVER.
		 */
		public Mapsize(String fIVE_HUNDRED,
				String fIVE_HUNDRED_ONE_THOUSAND, String oNE_THOUSAND_FIVE,
				String oNE_THOUSAND_FIVE_TWO, String fIVE_MAX_OVER) {
			super();
			FIVE_HUNDRED = fIVE_HUNDRED;
			FIVE_HUNDRED_ONE_THOUSAND = fIVE_HUNDRED_ONE_THOUSAND;
			ONE_THOUSAND_FIVE = oNE_THOUSAND_FIVE;
			ONE_THOUSAND_FIVE_TWO = oNE_THOUSAND_FIVE_TWO;
			FIVE_MAX_OVER = fIVE_MAX_OVER;
		}

	}

	/**
	 * 房屋类型选择
	 *
	 */
	public static class HouseType {
		public String NONE = "不限";// 不限
		public String SWARAJ_VILLA_HOUSE;// 独立别墅
		public String LINE_VILLA_HOUSE;// 联排别墅
		public String RESIDENCE_HOUSE;// 住宅
		public String COMMERCE_HOUSE;// 商业
		public String LAND;// 土地

		/**
		 * The five arguments go to the house-type slots in field order; a slot whose argument is
		 * null stays null while NONE keeps its literal.
		 */
		public HouseType(String sWARAJ_VILLA_HOUSE, String lINE_VILLA_HOUSE,
				String rESIDENCE_HOUSE, String cOMMERCE_HOUSE, String lAND) {
			super();
			SWARAJ_VILLA_HOUSE = sWARAJ_VILLA_HOUSE;
			LINE_VILLA_HOUSE = lINE_VILLA_HOUSE;
			RESIDENCE_HOUSE = rESIDENCE_HOUSE;
			COMMERCE_HOUSE = cOMMERCE_HOUSE;
			LAND = lAND;
		}

	}

	/**
	 * 看房方案
	 */

	public static class Seehouseplan {
		public String NONE = "不限";// 不限
		public String DOMESTIC;// 国内
		public String HALF_YEAR;// 半年内
		public String HALF_YEAR_OVER;// 半年后
		public String ONE_MONTH;// 一个月内
		public String TRIMESTER;// 三个月内

		/**
		 * Has the same timing slots as BuyTime, but DOMESTIC comes first here, so each timing
		 * value sits one position later than in BuyTime's constructor: HALF_YEAR is the second
		 * argument here and the first there.
		 */
		public Seehouseplan(String dOMESTIC, String hALF_YEAR,
				String hALF_YEAR_OVER, String oNE_MONTH, String tRIMESTER) {
			super();
			DOMESTIC = dOMESTIC;
			HALF_YEAR = hALF_YEAR;
			HALF_YEAR_OVER = hALF_YEAR_OVER;
			ONE_MONTH = oNE_MONTH;
			TRIMESTER = tRIMESTER;
		}

	}

	/**
	 * 移民身份
	 */

	public static class Removepeo {
		public String NONE = "不限";// 不限
		public String TO_APPLY;// 已申请
		public String IN_APPLY;// 申请中
		public String PLAN_APPLY;// 计划申请
		public String NOT_APPLY;// 没有申请
		public String OTHER;// 其他
		public String AMERICAN;// 美国人
		public String FOREIGNER;// 外国人

		/**
		 * Seven arguments fill TO_APPLY through FOREIGNER in declaration order.
		 */
		public Removepeo(String tO_APPLY, String iN_APPLY, String pLAN_APPLY,
				String nOT_APPLY, String oTHER, String aMERICAN,
				String fOREIGNER) {
			super();
			TO_APPLY = tO_APPLY;
			IN_APPLY = iN_APPLY;
			PLAN_APPLY = pLAN_APPLY;
			NOT_APPLY = nOT_APPLY;
			OTHER = oTHER;
			AMERICAN = aMERICAN;
			FOREIGNER = fOREIGNER;
		}

	}

	/**
	 * 资金状况
	 */
	public static class MoneySituation {
		public String NONE = "不限";// 不限
		public String TO_ASSETS;// 资产在中国，用款在美国
		public String TO_ESTATE;// 有房产在美国
		public String TO_RMB_CASH;// 美国没有资产，愿意兑换人民币
		public String TO_USD_CASH;// 美国没有资产，愿意兑换美元

		/**
		 * Four arguments in field order, with TO_ASSETS first and TO_USD_CASH last.
		 */
		public MoneySituation(String tO_ASSETS, String tO_ESTATE,
				String tO_RMB_CASH, String tO_USD_CASH) {
			super();
			TO_ASSETS = tO_ASSETS;
			TO_ESTATE = tO_ESTATE;
			TO_RMB_CASH = tO_RMB_CASH;
			TO_USD_CASH = tO_USD_CASH;
		}
	}

	/**
	 * 中文姓名选择类
	 */
	public static class ShowName {
		public String NONE = "不限";// 不限
		public String MADAM;// 女士
		public String SIR;// 先生

		/**
		 * For example, new ShowName("x", "y") gives NONE "不限", MADAM "x" and SIR "y".
		 */
		public ShowName(String mADAM, String sIR) {
			super();
			MADAM = mADAM;
			SIR = sIR;
		}

	}

	/**
	 * 英语能力选择类
	 */
	public static class EnglishBacic {
		public String NONE = "不限";// 不限
		public String NO;// 无
		public String BASIC;// 基本
		public String PROFICIENT;// 熟练

		/**
		 * PROFICIENT is the third argument here but the second in Mandrin, so the two classes
		 * cannot be built with one shared argument layout.
		 */
		public EnglishBacic(String nO, String bASIC, String pROFICIENT) {
			super();
			NO = nO;
			BASIC = bASIC;
			PROFICIENT = pROFICIENT;
		}

	}

	/**
	 * 国语应用能力
	 */
	public static class Mandrin {

		public String NONE = "不限";// 不限
		public String NATIVE_LANGUAGE;// 母语
		public String PROFICIENT;// 熟练
		public String GENERAL;// 一般

		public Mandrin(String nATIVE_LANGUAGE, String pROFICIENT, String gENERAL) {
			super();
			NATIVE_LANGUAGE = nATIVE_LANGUAGE;
			PROFICIENT = pROFICIENT;
			GENERAL = gENERAL;
		}

	}

	/**
	 * 开放对象选择
	 *
	 */
	public static class OpenObject {
		public String NONE = "不限";// 不限
		public String POSSESSOR;// 只供房主查看
		public String RESTRICT_OPEN;// 限制开放
		public String ROLE_BROKER;// 经纪人
		public String ROLE_BUYER;// 买家
		public String ROLE_CONSULTANT;// 顾问
		public String ROLE_SELLER;// 卖家

		/**
		 * Six arguments fill POSSESSOR, RESTRICT_OPEN and the four ROLE_ slots in field order.
		 */
		public OpenObject(String pOSSESSOR, String rESTRICT_OPEN,
				String rOLE_BROKER, String rOLE_BUYER, String rOLE_CONSULTANT,
				String rOLE_SELLER) {
			super();
			POSSESSOR = pOSSESSOR;
			RESTRICT_OPEN = rESTRICT_OPEN;
			ROLE_BROKER = rOLE_BROKER;
			ROLE_BUYER = rOLE_BUYER;
			ROLE_CONSULTANT = rOLE_CONSULTANT;
			ROLE_SELLER = rOLE_SELLER;
		}

	}

	/**
	 * 开放联系方式：
	 */
	public static class ContanctMenu {
		public String NONE = "不限";// 不限
		public String CELLPHONE_EMAIL;// 电话和邮件
		public String RESTRICT_OPEN;// 限制开放
		public String NO;// 不开放

		/**
		 * RESTRICT_OPEN is the second argument here and in OpenObject, but the third in
		 * Certificate.
		 */
		public ContanctMenu(String cELLPHONE_EMAIL, String rESTRICT_OPEN,
				String nO) {
			super();
			CELLPHONE_EMAIL = cELLPHONE_EMAIL;
			RESTRICT_OPEN = rESTRICT_OPEN;
			NO = nO;
		}

	}

	/**
	 * 开放证件：
	 */
	public static class Certificate {
		public String NONE = "不限";// 不限
		public String NO_OPEN;// 绝不开放证件
		public String OPEN;// 开放证件
		public String RESTRICT_OPEN;// 限制开放

		public Certificate(String nO_OPEN, String oPEN, String rESTRICT_OPEN) {
			super();
			NO_OPEN = nO_OPEN;
			OPEN = oPEN;
			RESTRICT_OPEN = rESTRICT_OPEN;
		}

	}

	/**
	 * 房屋状况
	 */
	public static class Housestation {
		public String NONE = "不限";// 不限
		/**
		 * OPEN_ENDED is the first constructor argument in Housestation, LandspaceRequest and
		 * StudioRequest alike.
		 */
		public String OPEN_ENDED;
		public String NEW_HOUSE;// 新房
		public String SECOND_HAND_HOUSE;// 二手房

		public Housestation(String oPEN_ENDED, String nEW_HOUSE,
				String sECOND_HAND_HOUSE) {
			super();
			OPEN_ENDED = oPEN_ENDED;
			NEW_HOUSE = nEW_HOUSE;
			SECOND_HAND_HOUSE = sECOND_HAND_HOUSE;
		}

	}

	/**
	 * 房屋的景观
	 */
	public static class LandspaceRequest {
		public String NONE = "不限";// 不限
		public String OPEN_ENDED;
		public String METROPOLIS;// 大都市风景
		public String MOUNTAIN;// 山地风景
		public String WATERSCAPE;// 水景风景

		public LandspaceRequest(String oPEN_ENDED, String mETROPOLIS,
				String mOUNTAIN, String wATERSCAPE) {
			super();
			OPEN_ENDED = oPEN_ENDED;
			METROPOLIS = mETROPOLIS;
			MOUNTAIN = mOUNTAIN;
			WATERSCAPE = wATERSCAPE;
		}

	}

	/**
	 * 房屋融资情况需求
	 */
	public static class LoanRequest {
		public String NONE = "不限";// 不限
		/**
		 * CASH, NEEDS and CASH_LOAN are filled from the three constructor arguments in that order.
		 */
		public String CASH;
		public String NEEDS;
		public String CASH_LOAN;

		public LoanRequest(String cASH, String nEEDS, String cASH_LOAN) {
			super();
			CASH = cASH;
			NEEDS = nEEDS;
			CASH_LOAN = cASH_LOAN;
		}

	}

	/**
	 * 房屋档次
	 */
	public static class StudioRequest {
		public String NONE = "不限";// 不限
		public String OPEN_ENDED;
		public String MEDIUM;// 中档
		public String TOP;// 高档
		public String TOP_GRADE;// 顶级

		public StudioRequest(String oPEN_ENDED, String mEDIUM, String tOP,
				String tOP_GRADE) {
			super();
			OPEN_ENDED = oPEN_ENDED;
			MEDIUM = mEDIUM;
			TOP = tOP;
			TOP_GRADE = tOP_GRADE;
		}

	}

	/**
	 * 签证情况
	 */
	public static class Signsituation {
		public String NONE = "不限";// 不限
		public String IN_SIGNED;// 签证中
		public String IS_SIGNED;// 已有签证
		public String NO_SIGNED;// 没有签证

		public Signsituation(String iN_SIGNED, String iS_SIGNED,
				String nO_SIGNED) {
			super();
			IN_SIGNED = iN_SIGNED;
			IS_SIGNED = iS_SIGNED;
			NO_SIGNED = nO_SIGNED;
		}
	}

	/**
	 * 面积需求
	 */

	public static class Sizerequest {

		public String NONE = "不限";// 不限
		public String ONE_HUNDRED;// 100平方米以内
		public String ONE_HUNDRED_FIFTY;// 100-150平方米
		public String FIFTY_TWO_HUNDRED;// 150-200平方米
		public String TWO_HUNDRED_THREE;// 200-300平方米
		public String THREE_HUNDRED_FOUR;// 300-400平方米

		/**
		 * Five arguments fill the floor-area slots from ONE_HUNDRED up to THREE_HUNDRED_FOUR in
		 * field order.
		 */
		public Sizerequest(String oNE_HUNDRED, String oNE_HUNDRED_FIFTY,
				String fIFTY_TWO_HUNDRED, String tWO_HUNDRED_THREE,
				String tHREE_HUNDRED_FOUR) {
			super();
			ONE_HUNDRED = oNE_HUNDRED;
			ONE_HUNDRED_FIFTY = oNE_HUNDRED_FIFTY;
			FIFTY_TWO_HUNDRED = fIFTY_TWO_HUNDRED;
			TWO_HUNDRED_THREE = tWO_HUNDRED_THREE;
			THREE_HUNDRED_FOUR = tHREE_HUNDRED_FOUR;
		}

	}

	/**
	 * 购房时间
	 */
	public static class BuyTime {

		public String NONE = "不限";// 不限
		public String HALF_YEAR;// 半年之内
		public String HALF_YEAR_OVER;// 半年之后
		public String ONE_MONTH;// 一个月之内
		public String TRIMESTER;// 三个月之内

		/**
		 * Four timing arguments in field order; compare Seehouseplan, whose constructor puts
		 * DOMESTIC before the same four.
		 */
		public BuyTime(String hALF_YEAR, String hALF_YEAR_OVER,
				String oNE_MONTH, String tRIMESTER) {
			super();
			HALF_YEAR = hALF_YEAR;
			HALF_YEAR_OVER = hALF_YEAR_OVER;
			ONE_MONTH = oNE_MONTH;
			TRIMESTER = tRIMESTER;
		}

	}

	/**
	 * 置业目的
	 */
	public static class ZhiyeMudi {
		public String NONE = "不限";// 不限
		public String LIFE;// 生活
		public String JOB;// 工作
		public String EDUCATION;// 教育
		public String ONVACTION;// 度假
		public String AGED;// 养老

		/**
		 * Five arguments fill LIFE, JOB, EDUCATION, ONVACTION and AGED in that order.
		 */
		public ZhiyeMudi(String lIFE, String jOB, String eDUCATION,
				String oNVACTION, String aGED) {
			super();
			LIFE = lIFE;
			JOB = jOB;
			EDUCATION = eDUCATION;
			ONVACTION = oNVACTION;
			AGED = aGED;
		}

	}

	/**
	 * Has no explicit constructor, so the default one leaves id and cityNameZh null until
	 * assigned. Unlike the option classes, it carries no NONE entry.
	 */
	public static class CityName {
		public String id;
		public String cityNameZh;
	}

	public static class BirthCity {
		public String NONE = "不限";// 不限
		public String Mainland; // 大陆
		public String HongKong; // 香港
		public String Usa; // 美国
		public String Taiwan; // 台湾
		public String Other; // 其他

		public BirthCity(String mainland, String hongKong, String usa,
				String taiwan, String other) {
			super();
			Mainland = mainland;
			HongKong = hongKong;
			Usa = usa;
			Taiwan = taiwan;
			Other = other;
		}

		/**
		 * Lists all six fields in declaration order, NONE first; a field that is still null prints
		 * as "null" through string concatenation.
		 */
		@Override
		public String toString() {
			return "BirthCity [NONE=" + NONE + ", Mainland=" + Mainland
					+ ", HongKong=" + HongKong + ", Usa=" + Usa + ", Taiwan="
					+ Taiwan + ", Other=" + Other + "]";
		}

	}

	/**
	 * 聊天搜索查询
	 */
	public ArrayList<CityName> cityPojoList;
	/**
	 * Each list holds objects of one option class, and each object carries a complete set of slot
	 * values for that question.
	 */
	public ArrayList<PriceScope> priceEnum;
	public ArrayList<LandspaceRequest> sightEnum;
	public ArrayList<BadroomNum> bedroomNumberEnum;
	/**
	 * Has the same element type as bedroomNumberEnum, so bedroom and bathroom choices use
	 * identical slots.
	 */
	public ArrayList<BadroomNum> bathroomNumberEnum;
	public ArrayList<Mapsize> landAreaEnum;
	public ArrayList<HouseType> houseTypeEnum;
	public ArrayList<Housestation> houseSituationEnum;
	/**
	 * programUsaEnum holds Seehouseplan objects while predictTimeEnum holds BuyTime objects, whose
	 * timing slots are the same apart from DOMESTIC.
	 */
	public ArrayList<Seehouseplan> programUsaEnum;
	public ArrayList<Removepeo> emigrateStateEnum;
	public ArrayList<Mandrin> mandarineEnum;
	public ArrayList<EnglishBacic> englishAbilityEnum;
	public ArrayList<ZhiyeMudi> housePurchasingEnum;
	public ArrayList<StudioRequest> ratingEnum;
	public ArrayList<LoanRequest> loanTypeEnum;
	public ArrayList<MoneySituation> moneySituationEnum;
	public ArrayList<Sizerequest> houseAreaEnum;
	public ArrayList<Signsituation> visaSituationEnum;
	public ArrayList<BuyTime> predictTimeEnum;
	public ArrayList<BirthCity> birthCityEnum;
	/**
	 * 开放设置
	 */
	public ArrayList<ShowName> openShowNameEnum;
	/**
	 * openObjectEnum, openContactEnum and openCertificateEnum each use a class with a
	 * RESTRICT_OPEN slot; openShowNameEnum above does not.
	 */
	public ArrayList<OpenObject> openObjectEnum;
	public ArrayList<ContanctMenu> openContactEnum;
	public ArrayList<Certificate> openCertificateEnum;
}
