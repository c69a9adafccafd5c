/*
 * Static calls for login, user detail lookup and customer-service info against a fixed server.
 * Each builds form parameters and sends them through HttpConnection, using POST for login and GET
 * for the other two. The JSON reply is parsed into a bean with Gson, and null is returned when
 * parsing throws. getInfo adds whatever token LMSharedPref holds at call time, so its request
 * carries the app-wide stored token rather than one passed by the caller.
 */
package com.veltatia.americanbroker.servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltatia.americanbroker.bean.GetCustomerBean;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.bean.GetLoginBean;
import com.veltatia.americanbroker.net.HttpConnection;
import com.veltatia.americanbroker.utils.LMSharedPref;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LoginService {

	/**
	 * 用户登录
	 * 
	 * @param userName
	 *            用户名（电话号码）
	 * @param pwd
	 *            密码
	 * @return 登录后对象
	 */
	public static GetLoginBean login(String userName, String pwd) {

		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
				.create();

		// The names username and pwd are the form fields the request carries, so they must match
		// what the server reads.
		BasicNameValuePair nvp1 = new BasicNameValuePair("username", userName);
		BasicNameValuePair nvp2 = new BasicNameValuePair("pwd", pwd);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(nvp1);
		params.add(nvp2);

		String url = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/auth/login";
		// 连接网络接口
		String result = HttpConnection.commonPost(url, params);
		GetLoginBean message = null;
		try {
			message = gson.fromJson(result, GetLoginBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * 获得详细用户信息
	 * 
	 * @param uid
	 *            用户id
	 * @return 用户详细信息
	 */
	public static GetDetailUserBean getInfo(String uid) {

		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
				.create();

		// The token is read from app-wide stored info on each call instead of being a parameter,
		// so it reflects the current stored value.
		BasicNameValuePair nvp1 = new BasicNameValuePair("token", LMSharedPref
				.getAppInfo().getMineToken());
		BasicNameValuePair nvp2 = new BasicNameValuePair("uid", uid);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(nvp1);
		params.add(nvp2);

		String url = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/user/detail";
		// 连接网络接口
		String result = HttpConnection.commonGet(url, params);
		GetDetailUserBean message = null;
		try {
			// Returns null on a parse failure, like the other methods here.
			message = gson.fromJson(result, GetDetailUserBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * 获得用户客服信息
	 * 
	 * @return 客服信息
	 */
	public static GetCustomerBean getCustomerInfo() {

		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
				.create();

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		String url = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/user/getUserCustomer";
		// 连接网络接口
		String result = HttpConnection.commonGet(url, null);
		GetCustomerBean message = null;
		try {
			message = gson.fromJson(result, GetCustomerBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

}
