/*
 * Static helpers that call a remote HTTP API to search brokers, houses, sellers and buyers, load
 * user and house details, page through comments and broker houses, post comments, add or remove a
 * cobber user, and read or set a message lock. Each method turns its String arguments into a list
 * of BasicNameValuePair entries and makes one HttpConnection call (commonGet, commonGetUtf or
 * commonPost) to a fixed endpoint, except getMessageLock, which appends the stored uid to a
 * constant. It then parses the response text into a bean. No state is kept between calls, and the
 * methods can be called in any order. Several filter arguments are passed through MyInfoService
 * helpers before they are sent, and every method catches and prints a parse exception, so a body
 * that cannot be parsed gives a null result instead of an exception.
 */
package com.veltatia.americanbroker.servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltatia.americanbroker.activity.http.HttpConstant;
import com.veltatia.americanbroker.bean.CommentMessegeBean;
import com.veltatia.americanbroker.bean.GetBaseDataBean;
import com.veltatia.americanbroker.bean.GetBrokerHouseBean;
import com.veltatia.americanbroker.bean.GetCobberDataBean;
import com.veltatia.americanbroker.bean.GetCobberMessageBean;
import com.veltatia.americanbroker.bean.GetCommentDataBean;
import com.veltatia.americanbroker.bean.GetDetailHouseBean;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.GetHouseDataBean;
import com.veltatia.americanbroker.bean.base.ReturnMessageBean;
import com.veltatia.americanbroker.net.HttpConnection;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SearchService {

    /**
     * Searches user brokers one page at a time. genderEnum, mandarineEnum and bornInCityId are
     * converted by MyInfoService helpers first, so the server receives the converted value rather
     * than the raw argument, and bornInCityId is sent under the parameter name birthCityEnum.
     * cityId, condition, the paging values and authorityEnum are forwarded unchanged.
     */
    public static GetBaseDataBean getSearchData(String uid, String token, String cityId, String genderEnum, String mandarineEnum, String bornInCityId, String condition, String pageIndex, String pageSize, String authorityEnum) {
        // Any Date fields in the response bean are read with the pattern yyyy-MM-dd HH:mm, which
        // is minute precision with no seconds. A new Gson is built on each call, so no parser is
        // shared between threads or calls.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp2 = new BasicNameValuePair("cityId", cityId);
        BasicNameValuePair nvp3 = new BasicNameValuePair("genderEnum", MyInfoService.resultSex(genderEnum));
        BasicNameValuePair nvp4 = new BasicNameValuePair("mandarineEnum", MyInfoService.resultMmandarineEnum(mandarineEnum));
        BasicNameValuePair nvp5 = new BasicNameValuePair("birthCityEnum", MyInfoService.resultMbirthCityEnum(bornInCityId));
        BasicNameValuePair nvp6 = new BasicNameValuePair("condition", condition);
        BasicNameValuePair nvp7 = new BasicNameValuePair("pageIndex", pageIndex);
        BasicNameValuePair nvp8 = new BasicNameValuePair("pageSize", pageSize);
        BasicNameValuePair nvp9 = new BasicNameValuePair("authorityEnum", authorityEnum);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // uid is optional in this search. It goes into the list first only when
        // TextUtil.isValidate accepts it; otherwise the request carries no uid parameter at all,
        // instead of an empty one.
        if (TextUtil.isValidate(uid)) {
            BasicNameValuePair nvp1 = new BasicNameValuePair("uid", uid);
            params.add(nvp1);
        }
        params.add(nvp);
        params.add(nvp2);
        params.add(nvp3);
        params.add(nvp4);
        params.add(nvp5);
        params.add(nvp6);
        params.add(nvp7);
        params.add(nvp8);
        params.add(nvp9);
        // This search, like the seller and buyer searches below, is sent with commonGetUtf, while
        // the detail, comment and house-list GETs use commonGet.
        String result = HttpConnection.commonGetUtf(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/userBroker/search", params);
        GetBaseDataBean message = null;
        // If result is null, Gson's fromJson returns null. Malformed JSON throws, the exception is
        // printed, and message stays null, so callers must check for null before they read fields.
        try {
            message = gson.fromJson(result, GetBaseDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Fetches detail data for the user named by getUid and sends uid with it. The response is
     * parsed into GetDetailUserBean using the same date pattern.
     */
    public static GetDetailUserBean getSearchDetailData(String token, String uid, String getUid) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        // The token value in this request is read from the app info stored in LMSharedPref.
        BasicNameValuePair nvp = new BasicNameValuePair("token", LMSharedPref.getAppInfo().getMineToken());
        BasicNameValuePair nvp2 = new BasicNameValuePair("uid", uid);
        BasicNameValuePair nvp3 = new BasicNameValuePair("getUid", getUid);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(nvp);
        params.add(nvp2);
        params.add(nvp3);
        String result = HttpConnection.commonGet(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/userDetail/info", params);
        GetDetailUserBean message = null;
        try {
            message = gson.fromJson(result, GetDetailUserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Loads one house by houseId. uid is not an argument here. It is read from the stored app
     * info, so the request always carries the currently stored uid.
     */
    public static GetDetailHouseBean getSearchHouseDetailData(String token, String houseId) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp2 = new BasicNameValuePair("houseId", houseId);
        BasicNameValuePair nvp3 = new BasicNameValuePair("uid", LMSharedPref.getAppInfo().getUid());
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(nvp);
        params.add(nvp2);
        params.add(nvp3);
        String result = HttpConnection.commonGet(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/house/detail", params);
        GetDetailHouseBean message = null;
        try {
            message = gson.fromJson(result, GetDetailHouseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Pages through comments for uid. pageIndex and pageSize are forwarded as given, with no
     * default and no range check here, so an empty or out-of-range value reaches the server
     * unchanged.
     */
    public static GetCommentDataBean getResultCommentDetailData(String token, String uid, String pageIndex, String pageSize) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp2 = new BasicNameValuePair("uid", uid);
        BasicNameValuePair nvp3 = new BasicNameValuePair("pageIndex", pageIndex);
        BasicNameValuePair nvp4 = new BasicNameValuePair("pageSize", pageSize);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(nvp);
        params.add(nvp2);
        params.add(nvp3);
        params.add(nvp4);
        String result = HttpConnection.commonGet(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/comment/serach", params);
        GetCommentDataBean message = null;
        try {
            message = gson.fromJson(result, GetCommentDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Lists the houses tied to brokerId in pages, along with the caller's token and uid. The
     * result is parsed into GetBrokerHouseBean.
     */
    public static GetBrokerHouseBean getResultHouseData(String token, String uid, String brokerId, String pageIndex, String pageSize) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp2 = new BasicNameValuePair("uid", uid);
        BasicNameValuePair nvp3 = new BasicNameValuePair("brokerId", brokerId);
        BasicNameValuePair nvp4 = new BasicNameValuePair("pageIndex", pageIndex);
        BasicNameValuePair nvp5 = new BasicNameValuePair("pageSize", pageSize);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(nvp);
        params.add(nvp2);
        params.add(nvp3);
        params.add(nvp4);
        params.add(nvp5);
        String result = HttpConnection.commonGet(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/userHouse/serach", params);
        GetBrokerHouseBean message = null;
        try {
            message = gson.fromJson(result, GetBrokerHouseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Posts a comment about commentUserId with its content and rating through commonPost. id is
     * sent as it is, and the reply is read as a general ReturnMessageBean rather than a data bean.
     */
    public static ReturnMessageBean getSubmitComment(String token, String uid, String commentUserId, String content, String rating, String id) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp2 = new BasicNameValuePair("uid", uid);
        BasicNameValuePair nvp3 = new BasicNameValuePair("commentUserId", commentUserId);
        BasicNameValuePair nvp4 = new BasicNameValuePair("content", content);
        BasicNameValuePair nvp5 = new BasicNameValuePair("rating", rating);
        BasicNameValuePair nvp6 = new BasicNameValuePair("id", id);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(nvp);
        params.add(nvp2);
        params.add(nvp3);
        params.add(nvp4);
        params.add(nvp5);
        params.add(nvp6);
        String result = HttpConnection.commonPost(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/comment", params);
        ReturnMessageBean message = null;
        try {
            message = gson.fromJson(result, ReturnMessageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Searches houses with twelve request parameters. Five filters (house type, price, bedroom
     * count, house area and land area) go through MyInfoService converters. buildingDate is
     * handled below and must not be null, because equals is called on it directly.
     */
    public static GetHouseDataBean getSearchHuoserData(String token, String uid, String cityId, String houseTypeEnum, String priceEnum, String bedroomNumberEnum, String houseAreaEnum, String landAreaEnum, String buildingDate, String condition, String pageIndex, String pageSize) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp1 = new BasicNameValuePair("uid", uid);
        BasicNameValuePair nvp2 = new BasicNameValuePair("cityId", cityId);
        BasicNameValuePair nvp3 = new BasicNameValuePair("houseTypeEnum", MyInfoService.resultMhouseTypeEnum(houseTypeEnum));
        BasicNameValuePair nvp4 = new BasicNameValuePair("priceEnum", MyInfoService.resultMpriceEnum(priceEnum));
        BasicNameValuePair nvp5 = new BasicNameValuePair("bedroomNumberEnum", MyInfoService.resultMbathroomNumberEnum(bedroomNumberEnum));
        BasicNameValuePair nvp6 = new BasicNameValuePair("houseAreaEnum", MyInfoService.resultMhouseAreaEnum(houseAreaEnum));
        BasicNameValuePair nvp7 = new BasicNameValuePair("landAreaEnum", MyInfoService.resultMlandAreaEnum(landAreaEnum));
        BasicNameValuePair nvp8;
        // "不限" (no limit) sends an empty year; otherwise only the leading year is sent
        if (buildingDate.equals("不限")) {
            nvp8 = new BasicNameValuePair("buildingDate", "");
        } else {
            // substring(0, 4) needs at least four characters, or it throws
            // StringIndexOutOfBoundsException before any request is made. For example, a choice
            // such as "1995 or later" is sent as 1995.
            nvp8 = new BasicNameValuePair("buildingDate", buildingDate.substring(0, 4));
        }
        BasicNameValuePair nvp9 = new BasicNameValuePair("condition", condition);
        BasicNameValuePair nvp10 = new BasicNameValuePair("pageIndex", pageIndex);
        BasicNameValuePair nvp11 = new BasicNameValuePair("pageSize", pageSize);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(nvp);
        params.add(nvp1);
        params.add(nvp2);
        params.add(nvp3);
        params.add(nvp4);
        params.add(nvp5);
        params.add(nvp6);
        params.add(nvp7);
        params.add(nvp8);
        params.add(nvp9);
        params.add(nvp10);
        params.add(nvp11);
        String result = HttpConnection.commonGet(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/house/search", params);
        GetHouseDataBean message = null;
        try {
            message = gson.fromJson(result, GetHouseDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Searches sellers by city, predicted time and price range, plus free-text condition and
     * paging. priceScopeEnum is converted with resultMpriceEnum, the same helper the house search
     * uses for its price filter.
     */
    public static GetBaseDataBean getSearchSellerData(String uid, String token, String cityId, String predictTimeEnum, String priceScopeEnum, String condition, String pageIndex, String pageSize) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp2 = new BasicNameValuePair("cityId", cityId);
        BasicNameValuePair nvp4 = new BasicNameValuePair("predictTimeEnum", MyInfoService.resultMpredictTimeEnum(predictTimeEnum));
        BasicNameValuePair nvp3 = new BasicNameValuePair("priceScopeEnum", MyInfoService.resultMpriceEnum(priceScopeEnum));
        BasicNameValuePair nvp8 = new BasicNameValuePair("condition", condition);
        BasicNameValuePair nvp9 = new BasicNameValuePair("pageIndex", pageIndex);
        BasicNameValuePair nvp10 = new BasicNameValuePair("pageSize", pageSize);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // uid is left out only when it is exactly the empty string. A null uid throws
        // NullPointerException here, while getSearchData tests the same argument with
        // TextUtil.isValidate.
        if (!uid.equals("")) {
            BasicNameValuePair nvp1 = new BasicNameValuePair("uid", uid);
            params.add(nvp1);
        }
        params.add(nvp);
        params.add(nvp2);
        // nvp3 (priceScopeEnum) is added before nvp4 (predictTimeEnum). The list therefore follows
        // the variable numbers, not the order in which the pairs were declared.
        params.add(nvp3);
        params.add(nvp4);
        params.add(nvp8);
        params.add(nvp9);
        params.add(nvp10);
        String result = HttpConnection.commonGetUtf(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/userSeller/search", params);
        GetBaseDataBean message = null;
        try {
            message = gson.fromJson(result, GetBaseDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Searches buyers with five converted filters: price range, predicted time, emigrate state,
     * loan type and money situation. These are followed by condition and the paging values, and
     * the result is parsed into the same GetBaseDataBean as the broker and seller searches.
     */
    public static GetBaseDataBean getSearchBuyerData(String uid, String token, String cityId, String priceScopeEnum, String predictTimeEnum, String emigrateStateEnum, String loanTypeEnum, String moneySituationEnum, String condition, String pageIndex, String pageSize) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp2 = new BasicNameValuePair("cityId", cityId);
        BasicNameValuePair nvp3 = new BasicNameValuePair("priceScopeEnum", MyInfoService.resultMpriceEnum(priceScopeEnum));
        BasicNameValuePair nvp4 = new BasicNameValuePair("predictTimeEnum", MyInfoService.resultMpredictTimeEnum(predictTimeEnum));
        BasicNameValuePair nvp5 = new BasicNameValuePair("emigrateStateEnum", MyInfoService.resultMemigrateStateEnum(emigrateStateEnum));
        BasicNameValuePair nvp6 = new BasicNameValuePair("loanTypeEnum", MyInfoService.resultMloanTypeEnum(loanTypeEnum));
        BasicNameValuePair nvp7 = new BasicNameValuePair("moneySituationEnum", MyInfoService.resultMmoneySituationEnum(moneySituationEnum));
        BasicNameValuePair nvp8 = new BasicNameValuePair("condition", condition);
        BasicNameValuePair nvp9 = new BasicNameValuePair("pageIndex", pageIndex);
        BasicNameValuePair nvp10 = new BasicNameValuePair("pageSize", pageSize);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The same uid rule as the seller search applies: only an exactly empty string drops the
        // parameter, and a null uid throws before any request is made.
        if (!uid.equals("")) {
            BasicNameValuePair nvp1 = new BasicNameValuePair("uid", uid);
            params.add(nvp1);
        }
        params.add(nvp);
        params.add(nvp2);
        params.add(nvp3);
        params.add(nvp4);
        params.add(nvp5);
        params.add(nvp6);
        params.add(nvp7);
        params.add(nvp8);
        params.add(nvp9);
        params.add(nvp10);
        String result = HttpConnection.commonGetUtf(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/userBuyer/search", params);
        GetBaseDataBean message = null;
        try {
            message = gson.fromJson(result, GetBaseDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * POSTs token, uid and cobberUserId to the cobberUser endpoint. getNoCobberData sends the same
     * three fields to the path ending in /delete, and both read the reply as GetCobberDataBean.
     */
    public static GetCobberDataBean getCobberData(String token, String uid, String cobberUserId) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp2 = new BasicNameValuePair("uid", uid);
        BasicNameValuePair nvp3 = new BasicNameValuePair("cobberUserId", cobberUserId);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(nvp);
        params.add(nvp2);
        params.add(nvp3);
        String result = HttpConnection.commonPost(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/cobberUser", params);
        GetCobberDataBean message = null;
        try {
            message = gson.fromJson(result, GetCobberDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Works like getCobberData, with the same parameters and response bean. Only the endpoint path
     * differs, because it ends in /delete.
     */
    public static GetCobberDataBean getNoCobberData(String token, String uid, String cobberUserId) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp2 = new BasicNameValuePair("uid", uid);
        BasicNameValuePair nvp3 = new BasicNameValuePair("cobberUserId", cobberUserId);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(nvp);
        params.add(nvp2);
        params.add(nvp3);
        String result = HttpConnection.commonPost(
                "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/cobberUser/delete", params);
        GetCobberDataBean message = null;
        try {
            message = gson.fromJson(result, GetCobberDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * POSTs token and isTake for the current user. The uid is not a request parameter. It is read
     * from the stored app info and concatenated directly onto HttpConstant.URL_MESSAGE_LOCK, with
     * no separator added here. For example, uid 42 becomes the constant followed by 42.
     */
    public static GetCobberDataBean getMessageLock(String token, String isTake) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp3 = new BasicNameValuePair("isTake", isTake);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(nvp);
        params.add(nvp3);
        String result = HttpConnection.commonPost(
                HttpConstant.URL_MESSAGE_LOCK + LMSharedPref.getAppInfo().getUid(), params);
        GetCobberDataBean message = null;
        try {
            message = gson.fromJson(result, GetCobberDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Sends a GET to the isCobberUser endpoint with uid and cobberUid and parses the reply into
     * GetCobberMessageBean, not the GetCobberDataBean that the add and delete calls return.
     */
    public static GetCobberMessageBean getIsOpenLock(String token, String uid, String cobberUid) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                .create();

        BasicNameValuePair nvp = new BasicNameValuePair("token", token);
        BasicNameValuePair nvp2 = new BasicNameValuePair("uid", uid);
        BasicNameValuePair nvp3 = new BasicNameValuePair("cobberUid", cobberUid);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(nvp);
        params.add(nvp2);
        params.add(nvp3);
        String result = HttpConnection.commonGet("http://203.0.113.10:8087/usa-zhumeiguo-api/v1/cobberUser/isCobberUser",params);
        GetCobberMessageBean message = null;
        try {
            message = gson.fromJson(result, GetCobberMessageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

	/**
	 * Sends a GET to the getCommentForUid endpoint with token, uid and commentUserId. It is the
	 * only method here without a local Gson, so any date handling depends on JsonParser rather
	 * than the yyyy-MM-dd HH:mm pattern set in the other methods.
	 */
	public static CommentMessegeBean getComtMessege(String token, String uid, String commentUserId) {
			BasicNameValuePair nvp = new BasicNameValuePair("token", token);
			BasicNameValuePair nvp2 = new BasicNameValuePair("uid", uid);
			BasicNameValuePair nvp3 = new BasicNameValuePair("commentUserId", commentUserId);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(nvp);
			params.add(nvp2);
			params.add(nvp3);
			String result = HttpConnection.commonGet("http://203.0.113.10:8087/usa-zhumeiguo-api/v1/comment/getCommentForUid",params);
			CommentMessegeBean message = null;
			try {
				// Any exception from deserializeByJson is caught and printed. message then stays
				// null, the same result as the Gson-based methods give for a body they cannot
				// parse.
				message = JsonParser.deserializeByJson(result, CommentMessegeBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return message;
	}

}
