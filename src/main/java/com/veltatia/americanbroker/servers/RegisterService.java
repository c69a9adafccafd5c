/*
 * Static calls for the registration flow against a fixed server. They request an SMS code for a
 * phone number, register with that code, reset a forgotten password, and post profile details.
 * register and forgetPwd send the user's verification code in a field named validate. Each method
 * builds form parameters, sends them through HttpConnection, parses the JSON reply with Gson and
 * returns null when parsing throws. register and forgetPwd both return GetRegisterBean, while
 * registerUpdate returns GetLoginBean.
 */
package com.veltatia.americanbroker.servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltatia.americanbroker.bean.GetLoginBean;
import com.veltatia.americanbroker.bean.GetRegisterBean;
import com.veltatia.americanbroker.bean.base.ReturnMessageBean;
import com.veltatia.americanbroker.net.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 注册服务类
 *
 */
public class RegisterService {
	
	/**
	 * 根据电话号码获得相应的验证码
	 * @param phoneNum 电话号码
	 * @return 相应的回复验证码
	 */
	public static ReturnMessageBean getRandomSMS(String phoneNum) {
		
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
				.create();

		// The phone number travels under the name username, as it does for login and register.
		BasicNameValuePair nvp = new BasicNameValuePair("username", phoneNum);
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(nvp);
		
		String url = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/sms/validate";
		//连接网络接口
		String result = HttpConnection.commonGet(url, params);
		ReturnMessageBean message =null;
		try{
			message = gson.fromJson(result, ReturnMessageBean.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		return message;
	}
	
	/**
	 * 注册
	 * @param phoneNum 电话号码
	 * @param code 验证码
	 * @param pwd 密码
	 * @param authorityEnum 权限
	 * @return 返回成功信息
	 */
	public static GetRegisterBean register(String phoneNum,String code,String pwd,String authorityEnum) {

		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
				.create();

		BasicNameValuePair nvp = new BasicNameValuePair("username", phoneNum);
		BasicNameValuePair nvp1 = new BasicNameValuePair("validate", code);
		BasicNameValuePair nvp2 = new BasicNameValuePair("pwd", pwd);
		// authorityEnum is forwarded as a plain string with no check on its value.
		BasicNameValuePair nvp3 = new BasicNameValuePair("authorityEnum", authorityEnum);
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(nvp);
		params.add(nvp1);
		params.add(nvp2);
		params.add(nvp3);
		
		String url = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/auth/register";
		//连接网络接口
		String result = HttpConnection.commonPost(url, params);
		GetRegisterBean message =null;
		try{
			// On a parse failure the trace is printed and null is returned, as in the other
			// methods.
			message = gson.fromJson(result, GetRegisterBean.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		return message;
	}
	
	/**
	 * 忘记密码
	 * @param phoneNum 电话号码
	 * @param code 验证码
	 * @param pwd 新密码
	 * @return 成功信息
	 */
	public static GetRegisterBean forgetPwd(String phoneNum,String code,String pwd) {

		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
				.create();

		BasicNameValuePair nvp = new BasicNameValuePair("username", phoneNum);
		BasicNameValuePair nvp1 = new BasicNameValuePair("validate", code);
		// The new password is sent as newPwd, not pwd as in register.
		BasicNameValuePair nvp2 = new BasicNameValuePair("newPwd", pwd);
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(nvp);
		params.add(nvp1);
		params.add(nvp2);
		
		String url = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/auth/forget";
		//连接网络接口
		String result = HttpConnection.commonPost(url, params);
		GetRegisterBean message =null;
		try{
			message = gson.fromJson(result, GetRegisterBean.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		return message;
	}
	/**
	 * 注册用户详细信息
	 * 
	 */
	public static GetLoginBean registerUpdate(String uid,String avatar,String usernameZh,String usernameEn,String appellation,String dateBirth,String location,String email,String wechatAccount) {

		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
				.create();

		BasicNameValuePair nvp = new BasicNameValuePair("uid", uid);
		BasicNameValuePair nvp1 = new BasicNameValuePair("avatar", avatar);
		BasicNameValuePair nvp2 = new BasicNameValuePair("usernameZh", usernameZh);
		BasicNameValuePair nvp3 = new BasicNameValuePair("usernameEn", usernameEn);
		BasicNameValuePair nvp4 = new BasicNameValuePair("appellation", appellation);
		BasicNameValuePair nvp5 = new BasicNameValuePair("dateBirth", dateBirth);
		// The location argument is sent under the field name address.
		BasicNameValuePair nvp6 = new BasicNameValuePair("address", location);
		BasicNameValuePair nvp7 = new BasicNameValuePair("email", email);
		BasicNameValuePair nvp8 = new BasicNameValuePair("wechatAccount", wechatAccount);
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
		// uid appears both in the path and as a form field; e.g. uid 42 posts to
		// …/v1/user/42/update.
		String url = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/user/"+uid+"/update";
		//连接网络接口
		String result = HttpConnection.commonPost(url, params);
		GetLoginBean message =null;
		try{
			// The reply is parsed as GetLoginBean, the same type login returns.
			message = gson.fromJson(result, GetLoginBean.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		return message;
	}
	
	
}
