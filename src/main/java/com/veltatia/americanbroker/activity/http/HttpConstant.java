/*
 * Holds the server addresses used by the app's HTTP calls. Most endpoints are built as URL plus a
 * path, and URL is itself URLIP plus the API version prefix, so changing URLIP moves all of them.
 * UPPICNET hangs directly off URLIP, while URL_TRANSLATE, URL_REGISTER_UPDATE and TEST do not
 * derive from it at all. The three getMine methods build their addresses at call time from the
 * stored user id, placing it both in the path and in the uid query parameter, and they always ask
 * for page 1 with 100 items.
 */
package com.veltatia.americanbroker.activity.http;

import com.veltatia.americanbroker.utils.LMSharedPref;

public class HttpConstant {
	/**
	 * Host and port shared by the API base and the file upload base.
	 */
	public static final String URLIP = "http://203.0.113.10:8087";
	/**
	 * Ends in a slash, so every path appended below starts without one.
	 */
	public static final String URL = URLIP
			+ "/usa-zhumeiguo-api/v1/";
	/**
	 * The upload base sits directly under the host, outside the API version prefix.
	 */
	public static final String UPPICNET = URLIP
			+ "/file";
	

	// 百度翻译
	public static final String URL_TRANSLATE = "http://api.fanyi.baidu.com/api/trans/vip/translate";
	public static final String URL_REGISTER = URL
			+ "auth/register";
	/**
	 * Holds only a path segment, with no host, unlike the full addresses around it.
	 */
	public static final String URL_REGISTER_UPDATE = "/update";// 修改个人信息
	public static final String URL_USERLOGIN = URL
			+ "auth/login";// 登录

	// 首页
	public static final String URL_BROKER_SEARCH_DATA = URL
			+ "userBroker/search";//推荐经纪人搜索
	public static final String URL_SELLER_SEARCH_DATA = URL
			+ "userSeller/search";//优质卖房人搜索
	public static final String URL_BUYER_SEARCH_DATA = URL
			+ "userBuyer/search";//搜索所有买房人
	// 房产
	public static final String URL_HOUSE_SEARCH_DATA = URL
			+ "house/search";
	public static final String URL_HOUSE_BROKER_INFO = URL
			+ "userHouse/serach";

	// 房产---我的房产(资源)
	public static final String URL_INSERT_HOUSERESOUCE = URL
			+ "houseUserBuyer/insert";
	/**
	 * A trailing slash marks this as a prefix that still needs a further segment, not a complete
	 * endpoint; the same holds for the other constants ending in "/".
	 */
	public static final String URL_SELL_HOUSERESOUCE = URL
			+ "userHouse/";
	public static final String URL_DELATE_SELL_HOUSERESOUCE = URL
			+ "userHouse/delete";//关闭出售
	public static final String URL_SELL_CHANGEHOUSERESOUCE = URL
			+ "userHouse/updateHose";//修改出售资源
	public static final String DELATANETPIC = URL
			+ "user/deleteFile";
	/**
	 * Holds the same address as URL_GET_HOUSE_SOURCE.
	 */
	public static final String URL_DELATE_HOUSE_RESOURCE = URL
			+ "houseUser/";
	public static final String URL_GET_HOUSE_SOURCE = URL
			+ "houseUser/";
	public static final String URL_GET_MARK = URL
			+ "eachTag/";
	public static final String URL_HOUSE_DETAIL_INTO = URL
			+ "house/detail";
	public static final String URL_USER_INFO = URL
			+ "user/detail";
	

	
	// 访客 经纪人 卖房人 买房人 详情页(关注详情)
	public static final String URL_USER_DETAIL_INTO = URL
			+ "userDetail/info";

	// 上传实名认证图片
	public static final String URL_UP_CERT = URL
			+ "certificate/";
	public static final String URL_UP_IMAGE = URL
			+ "user/file";
	// 忘记密码
	public static final String URL_FORGET_PWD = URL
			+ "auth/forget";
	//修改密码
	public static final String URL_CHANGEWORD = URL
			+ "auth/password";

	//隐私
	public static final String URL_PRIVCY = URL
			+ "accountAuthority/";
	//我提的问题
	public static String getMineQuestionUrl() {
		// Read on every call, so the address follows whichever user is currently stored; for a uid
		// of 42 it yields URL + "topic/42/quiz?pageIndex=1&pageSize=100&uid=42".
		return URL + "topic/"
				+ LMSharedPref.getAppInfo().getUid()
				+ "/quiz?pageIndex=1&pageSize=100&uid="
				+ LMSharedPref.getAppInfo().getUid();
	}
	// 我的回答
	public static String getMineAnswerUrl() {
		// Same shape as the question list, with "reply" as the segment.
		return URL + "topic/"
				+ LMSharedPref.getAppInfo().getUid()
				+ "/reply?pageIndex=1&pageSize=100&uid="
				+ LMSharedPref.getAppInfo().getUid();
	}
	// 我关注的问题
	public static String getMineConcernedProblemsUrl() {
		// Same shape again, with "concern" as the segment.
		return URL + "topic/"
				+ LMSharedPref.getAppInfo().getUid()
				+ "/concern?pageIndex=1&pageSize=100&uid="
				+ LMSharedPref.getAppInfo().getUid();
	}

	// 问答
	public static final String URL_SEACH_RESULT = URL
			+ "topic/search";
	public static final String URL_COMMUNITY = URL
			+ "topic/index";
	public static final String URL_COMM_HOTSEAR = URL
			+ "topicType/search";

	public static final String URL_POST_QUESTION = URL
			+ "topic/insertQuestions";
	public static final String URL_POST_QUESTION_CLASSFIY = URL
			+ "topic/questions";
	public static final String URL_UPQUESTION = URL
	+ "topic/addReply";
	// 评论
	public static final String URL_SUBMIT_COMMENT = URL
	        + "comment";
	public static final String URL_COMMENT_INFO = URL
	        + "comment/serach";
	// 意见反馈	
	public static final String URL_FACBACK = URL
			+ "feedback";
	public static final String URL_GETSYSTEMMESSEGE = URL
			+ "sysMessage/getSysMessage";
	/**
	 * Differs from URL_GETSYSTEMMESSEGE only by the trailing "s" in the last segment.
	 */
	public static final String URL_GETSYSTEMMESSEGES = URL
			+ "sysMessage/getSysMessages";
	public static final String URL_GETCOMMENT = URL
			+ "comment/getCommentForUid";
	
	public static final String URL_GETDESOURCES = URL
			+ "data/getDesources";
	public static final String URL_GETFIRSTSYSTEMMESSEGE = URL
			+ "sysMessage/getFirstMessage";
	public static final String URL_COBBER_USER = URL
			+ "cobberUser";
	/**
	 * Holds the same address as MESSAGELOCK.
	 */
	public static final String URL_IS_COBBER_USER = URL
			+ "cobberUser/isCobberUser";
	// 更换背景
	public static final String URL_CHANGE_BG = URL
			+ "user/updateBackground/";
	// 短信验证
	public static final String URL_SMSRANDOM_SEND = URL
			+ "sms/validate";
	
	/**
	 * Holds the same address as URL_COBBER_USER.
	 */
	public static final String URL_FOCUS_PEOPLE = URL
			+ "cobberUser";
	public static final String URL_NO_COBBER_USER = URL
			+ "cobberUser/delete";
	public static final String MESSAGELOCK = URL
			+ "cobberUser/isCobberUser";
	/**
	 * Not final, so code elsewhere may reassign it at run time.
	 */
	public static String URL_MESSAGE_LOCK = URL
			+ "cobberUser/updateTake/";
	
	public static final String URL_CUSTOMER_INFO = URL
			+ "user/getUserCustomer";

	public static final String stuckOline = URL
			+ "user/stuckOline/";
	public static final String refurbishLapseDate = URL
			+ "user/refurbishLapseDate/";

	// 基础信息
	public static final String URL_BASIC_CHOICE = URL
			+ "data/eachData";
	/**
	 * Unlike the other constants, this is a separate host that is not combined with URL.
	 */
	public final static String TEST = "http://192.168.0.138:8888";
	public static final String CITYPIC = URL
			+ "cityPic/pageCityDate";
	/**
	 * Holds the same address as CITYPIC.
	 */
	public static final String CUSTOMERNUM = URL
			+ "cityPic/pageCityDate";


}
