/*
 * Each request method builds a list of name/value pairs and hands it to HttpConnection, which
 * sends it as a query string (GET) or a url-encoded form (POST) and returns the body. Most methods
 * also put the user id into the path, so the same id travels twice. getUpImage is the one
 * exception: it assembles a multipart body itself and posts it through HttpConnection.post on a
 * connection it opens. The result* methods resolve a label against the cached BasicChoiceBean by
 * reflection in keyOf, after withoutUnit strips the unit that postChangeBuyhoserequest also
 * strips.
 */
package com.veltatia.americanbroker.servers;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltatia.americanbroker.activity.http.HttpConstant;
import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.GetTransResult;
import com.veltatia.americanbroker.net.HttpConnection;
import com.veltatia.americanbroker.utils.LMSharedPref;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The "mine" calls: the user's own data, uploads, houses, privacy, system messages. Each HTTP
 * method returns the raw reply body (null when the request fails); the caller parses it. Where
 * the caller passes no uid or token they come from the cached login (LMSharedPref.getAppInfo()).
 * The result* methods turn a label of the cached choice lists into the key the searches send.
 */
public class MyInfoService {

	/**
	 * Base of the paths built here rather than taken from HttpConstant: the update calls join it
	 * with "user/", the uid and a suffix, e.g. URL + "user/" + uid + "/updateData".
	 */
	private static final String URL = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/";

	/**
	 * uid() and token() read the cached login on every call and nothing here keeps the values, so
	 * a new login takes effect with the next request.
	 */
	private static String uid() {
		return LMSharedPref.getAppInfo().getUid();
	}

	private static String token() {
		return LMSharedPref.getAppInfo().getMineToken();
	}

	/** Passwords travel Base64-encoded, as the login, register and reset screens send them. */
	private static String encodePwd(String pwd) {
		// getBytes uses the platform charset, and the DEFAULT flags wrap long output and end it
		// with a newline, which is then url-encoded into the form value like any other character.
		return Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
	}

	// ------------------------------------------------------------------ user

	/** 用户基本信息 GET user/detail */
	public static String getUserinfo(String uid, String token) {
		// Unlike most methods here, both uid and token come from the caller, so the caller decides
		// whose details are read and with which token.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("uid", uid));
		return HttpConnection.commonGet(HttpConstant.URL_USER_INFO, params);
	}

	/** 基础信息（各选择列表、城市）GET data/eachData */
	public static String getUserChoice(String token) {
		// Only the token is sent; the choice lists are not tied to a uid.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		return HttpConnection.commonGet(HttpConstant.URL_BASIC_CHOICE, params);
	}

	/** 修改头像 POST user/{uid}/update */
	public static String changeImageHead(String avatar) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("avatar", avatar));
		// uid() is read twice, once for the form and once for the path; both reads come from the
		// same cache.
		return HttpConnection.commonPost(URL + "user/" + uid() + HttpConstant.URL_REGISTER_UPDATE, params);
	}

	/** 更换背景 POST user/updateBackground/{uid} */
	public static String getChangeBackground(String uid, String background) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("background", background));
		// The caller's uid goes into both the form and the path, while the token still comes from
		// the cache.
		return HttpConnection.commonPost(HttpConstant.URL_CHANGE_BG + uid, params);
	}

	/** 买家基本资料 POST user/{uid}/update; the four choices are sent as the labels shown. */
	public static String postChangeuser(String uid, String avatar, String usernameZh, String usernameEn,
			String appellation, String dateBirth, String location, String email, String wechatAccount,
			String englishAbilityEnum, String housePurchasingEnum, String visaSituationEnum,
			String emigrateStateEnum) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("avatar", avatar));
		params.add(new BasicNameValuePair("usernameZh", usernameZh));
		params.add(new BasicNameValuePair("usernameEn", usernameEn));
		params.add(new BasicNameValuePair("appellation", appellation));
		params.add(new BasicNameValuePair("dateBirth", dateBirth));
		// The location argument is sent under the field name "address".
		params.add(new BasicNameValuePair("address", location));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("wechatAccount", wechatAccount));
		// The four choice values go out under plural "...Enums" names exactly as passed, with no
		// conversion through keyOf.
		params.add(new BasicNameValuePair("englishAbilityEnums", englishAbilityEnum));
		params.add(new BasicNameValuePair("housePurchasingEnums", housePurchasingEnum));
		params.add(new BasicNameValuePair("visaSituationEnums", visaSituationEnum));
		params.add(new BasicNameValuePair("emigrateStateEnums", emigrateStateEnum));
		return HttpConnection.commonPost(URL + "user/" + uid + HttpConstant.URL_REGISTER_UPDATE, params);
	}

	/** 经纪人/贷款顾问基本资料 POST user/{uid}/updateData */
	public static String postChangeuseragent(String avatar, String usernameZh, String usernameEn,
			String appellation, String dateBirth, String bornInCityId, String address, String jobDate,
			String email, String wechatAccount, String graduatedCollege, String educationalHistory,
			String speciality, String mandarineEnum) {
		// Only the field values come from the caller; uid and token come from the cache, as in the
		// other updateData calls.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("avatar", avatar));
		params.add(new BasicNameValuePair("usernameZh", usernameZh));
		params.add(new BasicNameValuePair("usernameEn", usernameEn));
		params.add(new BasicNameValuePair("appellation", appellation));
		params.add(new BasicNameValuePair("dateBirth", dateBirth));
		// the screen passes the shown birth region, read back as bornInCityName
		params.add(new BasicNameValuePair("bornInCityName", bornInCityId));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("jobDate", jobDate));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("wechatAccount", wechatAccount));
		params.add(new BasicNameValuePair("graduatedCollege", graduatedCollege));
		params.add(new BasicNameValuePair("educationalHistory", educationalHistory));
		params.add(new BasicNameValuePair("speciality", speciality));
		params.add(new BasicNameValuePair("mandarineEnums", mandarineEnum));
		return HttpConnection.commonPost(URL + "user/" + uid() + "/updateData", params);
	}

	/** 个人说明 POST user/{uid}/updateData */
	public static String postChangeuseragent(String explanation) {
		// An overload of the same endpoint with a single field: the form holds only uid, token and
		// explanation.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("explanation", explanation));
		return HttpConnection.commonPost(URL + "user/" + uid() + "/updateData", params);
	}

	/**
	 * 购房需求 POST user/{uid}/updateData. The screen shows area and budget with their unit and
	 * adds the unit again when it shows the stored value, so the unit is taken off here.
	 */
	public static String postChangeBuyhoserequest(String objective, String cityIds, String targetTown,
			String houseTypeEnum, String houseSituationEnum, String houseAreaEnum, String priceScopeEnum,
			String bedroomNumberEnum, String bathroomNumberEnum, String ratingEnum, String sightEnum,
			String remarks, String land) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("objective", objective));
		params.add(new BasicNameValuePair("cityIds", cityIds));
		params.add(new BasicNameValuePair("targetTown", targetTown));
		params.add(new BasicNameValuePair("houseTypeEnums", houseTypeEnum));
		params.add(new BasicNameValuePair("houseSituationEnums", houseSituationEnum));
		// Area and budget lose a trailing unit, e.g. "200平方米" becomes "200" and "50万美元" becomes
		// "50"; a value without either unit goes unchanged, and null stays null and is sent as an
		// empty value.
		params.add(new BasicNameValuePair("houseAreaEnums", withoutUnit(houseAreaEnum)));
		params.add(new BasicNameValuePair("priceScope", withoutUnit(priceScopeEnum)));
		params.add(new BasicNameValuePair("bedroomNumberEnums", bedroomNumberEnum));
		params.add(new BasicNameValuePair("bathroomNumberEnums", bathroomNumberEnum));
		params.add(new BasicNameValuePair("ratingEnums", ratingEnum));
		params.add(new BasicNameValuePair("sightEnums", sightEnum));
		params.add(new BasicNameValuePair("remarks", remarks));
		// The land area is stripped the same way as the house area and the budget.
		params.add(new BasicNameValuePair("landAreaEnums", withoutUnit(land)));
		return HttpConnection.commonPost(URL + "user/" + uid() + "/updateData", params);
	}

	/** 购房计划 POST user/{uid}/updateData; accountUsa is stored as "1" (有) or "0" (无). */
	public static String postChangeBuyPlan(String accountUsa, String predictTimeEnum, String programUsaEnum,
			String moneySituationEnum, String loanTypeEnum) {
		// Only the exact labels 有 and 无 are mapped; any other value, null included, is sent as it
		// came.
		if ("有".equals(accountUsa)) {
			accountUsa = "1";
		} else if ("无".equals(accountUsa)) {
			accountUsa = "0";
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("accountUsa", accountUsa));
		params.add(new BasicNameValuePair("predictTimeEnums", predictTimeEnum));
		params.add(new BasicNameValuePair("programUsaEnums", programUsaEnum));
		params.add(new BasicNameValuePair("moneySituationEnums", moneySituationEnum));
		params.add(new BasicNameValuePair("loanTypeEnums", loanTypeEnum));
		return HttpConnection.commonPost(URL + "user/" + uid() + "/updateData", params);
	}

	/** 修改手机和邮箱 POST user/{uid}/update; the phone is the account name. */
	public static String postChangePhoneAndEmai(String phone, String email) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("token", token()));
		// The phone goes out under "username".
		params.add(new BasicNameValuePair("username", phone));
		params.add(new BasicNameValuePair("email", email));
		return HttpConnection.commonPost(URL + "user/" + uid() + HttpConstant.URL_REGISTER_UPDATE, params);
	}

	/** 修改密码 POST auth/password (new password first). */
	public static String changePassword(String newPwd, String pwd) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("token", token()));
		// The form puts the old password before the new one although the arguments come in the
		// other order; both are Base64-encoded by encodePwd.
		params.add(new BasicNameValuePair("pwd", encodePwd(pwd)));
		params.add(new BasicNameValuePair("newPwd", encodePwd(newPwd)));
		return HttpConnection.commonPost(HttpConstant.URL_CHANGEWORD, params);
	}

	/** 下线 POST user/stuckOline/{uid} */
	public static String stuckOline() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		// The token is the only form field; the uid appears only in the path.
		return HttpConnection.commonPost(HttpConstant.stuckOline + uid(), params);
	}

	/** 在线续期（每 30 秒）POST user/refurbishLapseDate/{uid} */
	public static String refurbishLapseDate() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		// Same shape as stuckOline: token in the form, uid appended to the path.
		return HttpConnection.commonPost(HttpConstant.refurbishLapseDate + uid(), params);
	}

	// ------------------------------------------------------------------ files, certificates

	/**
	 * 上传图片 POST user/file, multipart/form-data with the file under "filename0". The reply's
	 * data.result[0] is the stored path (shown as HttpConstant.UPPICNET + path). A failed upload
	 * gives an empty reply, not null: the callers parse the reply at once and catch JSONException.
	 */
	public static String getUpImage(String localPath) {
		// The boundary is taken from the clock, so each upload gets its own separator string.
		String boundary = "----upload" + System.currentTimeMillis();
		File file = new File(localPath);
		try {
			// The whole body, file included, is buffered in memory, so its length is known when
			// HttpConnection.post sets fixed-length streaming.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// uid and token go as plain text parts ahead of the file part.
			writeField(body, boundary, "uid", uid());
			writeField(body, boundary, "token", token());
			// The part takes the local file name and always declares image/jpeg, whatever the file
			// holds.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"filename0\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] b = new byte[8192];
			int n;
			try {
				// Copies the file into the body in 8 KB chunks; the stream is closed even when a
				// read fails.
				while ((n = in.read(b)) != -1) {
					body.write(b, 0, n);
				}
			} finally {
				in.close();
			}
			// The closing boundary, with its trailing "--", ends the multipart body.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

			HttpURLConnection conn = (HttpURLConnection) new URL(HttpConstant.URL_UP_IMAGE).openConnection();
			conn.setConnectTimeout(15000);
			// A 60-second read timeout, twice the 30 seconds HttpConnection uses for forms, leaves
			// time for the upload.
			conn.setReadTimeout(60000);
			return HttpConnection.post(conn, "multipart/form-data; boundary=" + boundary, body.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Writes one text part; the value is joined into the string, so a null value is sent as the
	 * text "null".
	 */
	private static void writeField(ByteArrayOutputStream body, String boundary, String name, String value)
			throws java.io.IOException {
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n").getBytes("UTF-8"));
	}

	/**
	 * 上传证件 POST certificate/{uid}: certificates = JSON array text of {id, certificateUrl,
	 * describes}, certificateEnum = the list it replaces (BUYER_MONEY, BROKER_CERTIFICATES, ...).
	 */
	public static String postUpcertificate(String certificates, String certificateEnum) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("certificates", certificates));
		params.add(new BasicNameValuePair("certificateEnum", certificateEnum));
		// The uid goes into the path as well as the form.
		String reply = HttpConnection.commonPost(HttpConstant.URL_UP_CERT + uid(), params);
		// as for getUpImage: the callers parse the reply at once, so a failed request gives an empty one
		return reply == null ? "" : reply;
	}

	// ------------------------------------------------------------------ tags

	/** 个人标签 GET eachTag/{uid}: the tags of the role and the ones the user chose. */
	public static String getMark(String uid, String authorityEnum) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("authorityEnum", authorityEnum));
		// The caller's uid appears in both the path and the query, while the token comes from the
		// cache; authorityEnum is passed through as given.
		return HttpConnection.commonGet(HttpConstant.URL_GET_MARK + uid, params);
	}

	/** 修改标签 POST eachTag/{uid}, eachTagId = chosen tag ids joined with ",". */
	public static String postChangeMark(String uid, String eachTagId) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("eachTagId", eachTagId));
		// Same path as getMark but POST; eachTagId replaces the user's chosen tags as one
		// comma-joined string.
		return HttpConnection.commonPost(HttpConstant.URL_GET_MARK + uid, params);
	}

	// ------------------------------------------------------------------ houses

	/** 收藏房源 POST houseUserBuyer/insert */
	public static String postInsertHouseresource(String uid, String houseId) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("houseId", houseId));
		// Unlike the removal calls, this path carries no uid; the user is named only in the form.
		return HttpConnection.commonPost(HttpConstant.URL_INSERT_HOUSERESOUCE, params);
	}

	/** 取消收藏 POST houseUser/{uid} (house id first). */
	public static String postDeleteHouseresource(String houseId, String uid) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("houseId", houseId));
		// The uid goes into both the path and the form; the house id goes only in the form.
		return HttpConnection.commonPost(HttpConstant.URL_DELATE_HOUSE_RESOURCE + uid, params);
	}

	/** 从我的收藏中删除：the same call as postDeleteHouseresource. */
	public static String postDelateHouseresource(String houseId, String uid) {
		// Passes its arguments on in the same order, so the two names are interchangeable.
		return postDeleteHouseresource(houseId, uid);
	}

	/** 我收藏的房源 GET houseUser/{uid} */
	public static String getHouse(String uid, String pageIndex, String pageSize) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("pageIndex", pageIndex));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		// The paging values are strings and go into the query as given.
		return HttpConnection.commonGet(HttpConstant.URL_GET_HOUSE_SOURCE + uid, params);
	}

	/** 我的房产 GET userHouse/{uid} */
	public static String getSellHouse(String pageIndex, String pageSize) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("pageIndex", pageIndex));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		// Shares its path with getUpHouse: a GET here lists the user's houses, and a POST there
		// adds one.
		return HttpConnection.commonGet(HttpConstant.URL_SELL_HOUSERESOUCE + uid(), params);
	}

	/** 关闭出售 POST userHouse/delete */
	public static String postDelatesellHouseresource(String houseId, String uid) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("houseId", houseId));
		// uid and houseId from the caller go in the form only; the path is fixed.
		return HttpConnection.commonPost(HttpConstant.URL_DELATE_SELL_HOUSERESOUCE, params);
	}

	/**
	 * 上传房源 POST userHouse/{uid}. Both callers pass the building year again as the 15th value;
	 * it is already sent as buildingDate. Answers code 18 when the user already has a house.
	 */
	public static String getUpHouse(String town, String price, String cityIds, String images, String location,
			String houseTypeEnum, String buildingDate, String bedroomNumberEnum, String bathroomNumberEnum,
			String ratingEnum, String sightEnum, String remarks, String lat, String lon, String landarea,
			String house, String land, String plane) {
		// Shares houseParams with getChangeHouse, so creating and editing send the same field
		// names.
		List<BasicNameValuePair> params = houseParams(town, price, cityIds, images, location, houseTypeEnum,
				buildingDate, bedroomNumberEnum, bathroomNumberEnum, ratingEnum, sightEnum, remarks, lat, lon,
				house, land, plane);
		return HttpConnection.commonPost(HttpConstant.URL_SELL_HOUSERESOUCE + uid(), params);
	}

	/** 修改出售资源 POST userHouse/updateHose: houseId plus the values of getUpHouse. */
	public static String getChangeHouse(String houseId, String town, String price, String cityIds, String images,
			String location, String houseTypeEnum, String buildingDate, String bedroomNumberEnum,
			String bathroomNumberEnum, String ratingEnum, String sightEnum, String remarks, String lat, String lon,
			String landarea, String house, String land, String plane) {
		List<BasicNameValuePair> params = houseParams(town, price, cityIds, images, location, houseTypeEnum,
				buildingDate, bedroomNumberEnum, bathroomNumberEnum, ratingEnum, sightEnum, remarks, lat, lon,
				house, land, plane);
		// houseId is added after the shared fields, so it is the last field of the form.
		params.add(new BasicNameValuePair("houseId", houseId));
		return HttpConnection.commonPost(HttpConstant.URL_SELL_CHANGEHOUSERESOUCE, params);
	}

	/**
	 * Renames several arguments on the way out: lat becomes latitude, lon becomes longitude, house
	 * becomes houseArea, land becomes landArea and plane becomes predictTimeEnums. Unlike
	 * postChangeBuyhoserequest, no unit is stripped here.
	 */
	private static List<BasicNameValuePair> houseParams(String town, String price, String cityIds, String images,
			String location, String houseTypeEnum, String buildingDate, String bedroomNumberEnum,
			String bathroomNumberEnum, String ratingEnum, String sightEnum, String remarks, String lat, String lon,
			String house, String land, String plane) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("town", town));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("cityIds", cityIds));
		params.add(new BasicNameValuePair("images", images));
		params.add(new BasicNameValuePair("location", location));
		params.add(new BasicNameValuePair("houseTypeEnums", houseTypeEnum));
		params.add(new BasicNameValuePair("buildingDate", buildingDate));
		params.add(new BasicNameValuePair("bedroomNumberEnums", bedroomNumberEnum));
		params.add(new BasicNameValuePair("bathroomNumberEnums", bathroomNumberEnum));
		params.add(new BasicNameValuePair("ratingEnums", ratingEnum));
		params.add(new BasicNameValuePair("sightEnums", sightEnum));
		params.add(new BasicNameValuePair("remarks", remarks));
		params.add(new BasicNameValuePair("latitude", lat));
		params.add(new BasicNameValuePair("longitude", lon));
		params.add(new BasicNameValuePair("houseArea", house));
		params.add(new BasicNameValuePair("landArea", land));
		params.add(new BasicNameValuePair("predictTimeEnums", plane));
		return params;
	}

	// ------------------------------------------------------------------ privacy, people

	/** 我的隐私设置 GET accountAuthority/{uid} */
	public static String getPrivacy(String token) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("uid", uid()));
		// The token comes from the caller and the uid from the cache; the uid appears in both the
		// path and the query.
		return HttpConnection.commonGet(HttpConstant.URL_PRIVCY + uid(), params);
	}

	/** 修改隐私设置 POST accountAuthority/{uid} */
	public static String changePrivacy(String openObject, String openContactEnum, String openShowNameEnum,
			String openCertificateEnum) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("openObject", openObject));
		params.add(new BasicNameValuePair("openContactEnums", openContactEnum));
		params.add(new BasicNameValuePair("openShowNameEnums", openShowNameEnum));
		params.add(new BasicNameValuePair("openCertificateEnums", openCertificateEnum));
		// Every value goes as passed under the plural "...Enums" names, with uid and token from
		// the cache.
		return HttpConnection.commonPost(HttpConstant.URL_PRIVCY + uid(), params);
	}

	/** 他人的隐私设置 GET accountAuthority/{userId} */
	public static String getOtherPrivacy(String userId, String ryToken) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("getUid", userId));
		params.add(new BasicNameValuePair("ryToken", ryToken));
		// The path names the other user while uid stays the caller's own; the other user's id is
		// sent again as getUid, and ryToken is passed through as given.
		return HttpConnection.commonGet(HttpConstant.URL_PRIVCY + userId, params);
	}

	/** 我关注的人 GET cobberUser */
	public static String getFocusPeople(String uid, String pageIndex, String pageSize) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("pageIndex", pageIndex));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		// The caller's uid goes only in the query; the path is fixed.
		return HttpConnection.commonGet(HttpConstant.URL_FOCUS_PEOPLE, params);
	}

	// ------------------------------------------------------------------ community, feedback, messages

	/** 意见反馈 POST feedback */
	public static String postFeedback(String content) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("content", content));
		// Content is sent as typed, with uid and token from the cache.
		return HttpConnection.commonPost(HttpConstant.URL_FACBACK, params);
	}

	/** 回答问题 POST topic/addReply; cryptonym "1" = answer under the user's name. */
	public static String postQuestion(String topicId, String content, String cryptonym) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("topicId", topicId));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("cryptonym", cryptonym));
		// cryptonym is passed through as a string; the method does not check its value.
		return HttpConnection.commonPost(HttpConstant.URL_UPQUESTION, params);
	}

	/** 首页城市图片 GET cityPic/pageCityDate */
	public static String getPic(String pageIndex, String pageSize) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("pageIndex", pageIndex));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		// Neither uid nor token is sent, so this call does not depend on the cached login.
		return HttpConnection.commonGet(HttpConstant.CITYPIC, params);
	}

	/** 资源（启动广告 APP_ADV）GET data/getDesources */
	public static String getDesources(String type) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		// Like getPic, this call needs no login: only the resource type is sent.
		return HttpConnection.commonGet(HttpConstant.URL_GETDESOURCES, params);
	}

	/** 最新一条系统消息与未读数 GET sysMessage/getFirstMessage */
	public static String getFirstSystemMessege() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid()));
		// uid and token alone select the user; the reply carries both the latest message and the
		// unread count.
		return HttpConnection.commonGet(HttpConstant.URL_GETFIRSTSYSTEMMESSEGE, params);
	}

	/** 系统消息列表 GET sysMessage/getSysMessages */
	public static String getSystemMessegeList() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid()));
		return HttpConnection.commonGet(HttpConstant.URL_GETSYSTEMMESSEGES, params);
	}

	/** 一条系统消息（读后记为已读）GET sysMessage/getSysMessage */
	public static String getSystemMessege(String id) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", token()));
		params.add(new BasicNameValuePair("uid", uid()));
		params.add(new BasicNameValuePair("id", id));
		// Reading one message by id is a GET, yet it also changes state on the server by marking
		// the message read.
		return HttpConnection.commonGet(HttpConstant.URL_GETSYSTEMMESSEGE, params);
	}

	/** 翻译（中文 → 英文）; null when the request fails. */
	public static GetTransResult translate(String text) {
		// The date format applies only to Date fields of the result class; any other field parses
		// as usual.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("q", text));
		params.add(new BasicNameValuePair("from", "zh"));
		// The language pair is fixed at zh to en; only the text varies.
		params.add(new BasicNameValuePair("to", "en"));
		String result = HttpConnection.commonPost(HttpConstant.URL_TRANSLATE, params);
		GetTransResult message = null;
		try {
			// Gson returns null for a null body, and a malformed body throws and is caught, so
			// both a failed request and a bad reply give null.
			message = gson.fromJson(result, GetTransResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	// ------------------------------------------------------------------ label -> key

	/** "男" → MALE, "女" → FEMALE, "不限" and "" → "". */
	public static String resultSex(String label) {
		// Needs no cached lists; only exact labels match, so for example "男 " with a trailing
		// space gives "".
		if ("男".equals(label)) {
			return "MALE";
		}
		if ("女".equals(label)) {
			return "FEMALE";
		}
		return "";
	}

	public static String resultMmandarineEnum(String label) {
		// Each result* method reads the choice cache afresh and passes one group to keyOf; a
		// missing cache gives a null group and so "".
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.mandarineEnum, label);
	}

	public static String resultMbirthCityEnum(String label) {
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.birthCityEnum, label);
	}

	public static String resultMhouseTypeEnum(String label) {
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.houseTypeEnum, label);
	}

	public static String resultMpriceEnum(String label) {
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.priceEnum, label);
	}

	public static String resultMbathroomNumberEnum(String label) {
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.bathroomNumberEnum, label);
	}

	public static String resultMhouseAreaEnum(String label) {
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.houseAreaEnum, label);
	}

	public static String resultMlandAreaEnum(String label) {
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.landAreaEnum, label);
	}

	public static String resultMpredictTimeEnum(String label) {
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.predictTimeEnum, label);
	}

	public static String resultMemigrateStateEnum(String label) {
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.emigrateStateEnum, label);
	}

	public static String resultMloanTypeEnum(String label) {
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.loanTypeEnum, label);
	}

	public static String resultMmoneySituationEnum(String label) {
		BasicChoiceBean c = LMSharedPref.getChoiceInfo();
		return keyOf(c == null ? null : c.moneySituationEnum, label);
	}

	/**
	 * The key of a label in one choice group: the name of the group's field holding that label
	 * (the fields are named after the keys). The pickers show some labels with a unit after them,
	 * which is taken off first. "不限", "" and an unknown label give "".
	 */
	private static String keyOf(Object group, String label) {
		// The unit is taken off before the lookup, so a picker label such as "50万美元" matches a
		// field holding "50".
		label = withoutUnit(label);
		if (group == null || label == null || label.length() == 0 || label.equals("不限")) {
			return "";
		}
		// getFields returns public fields, inherited ones included, in no fixed order, so when two
		// fields hold the same label, which key is returned is not fixed.
		for (Field f : group.getClass().getFields()) {
			try {
				// A field named NONE is never returned; a field whose value is not a String never
				// equals the label and is skipped.
				if (!f.getName().equals("NONE") && label.equals(f.get(group))) {
					return f.getName();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// A label that no field holds gives "", the same result as "不限".
		return "";
	}

	private static String withoutUnit(String label) {
		if (label == null) {
			return null;
		}
		// Both units are three characters long, so cutting three characters removes exactly the
		// unit: "120平方米" becomes "120". A unit anywhere other than at the end is left in place.
		if (label.endsWith("万美元") || label.endsWith("平方米")) {
			return label.substring(0, label.length() - 3);
		}
		return label;
	}
}
