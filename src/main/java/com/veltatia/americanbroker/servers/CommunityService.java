/*
 * Static calls to the community endpoints of a fixed HTTP server: fetch topic types page by page,
 * fetch question categories, and submit a new question. The two fetches issue a GET through
 * HttpConnection, parse the JSON body with Gson and return null when parsing throws. The submit
 * POSTs form fields and returns the raw response text, leaving interpretation to the caller. No
 * state is kept between calls.
 */
package com.veltatia.americanbroker.servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltatia.americanbroker.bean.CommPostquestionClassfiyBean;
import com.veltatia.americanbroker.bean.CommhotwordsBean;
import com.veltatia.americanbroker.net.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CommunityService {
	public static CommhotwordsBean.CommhotoutBean getHotwordData(String pageNum) {
		// The date pattern only affects Date fields in the parsed beans; a new Gson is built on
		// every call.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
				.create();

		BasicNameValuePair nvp1 = new BasicNameValuePair("pageIndex", pageNum);
		// Page size is fixed at 100 entries, and pageNum is passed through as given with no range
		// check.
		BasicNameValuePair nvp2 = new BasicNameValuePair("pageSize", "100");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(nvp1);
		params.add(nvp2);

		String url = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/topicType/search";
		// 连接网络接口
		String result = HttpConnection.commonGet(url, params);
		CommhotwordsBean.CommhotoutBean message = null;
		try {
			// If the body is not valid JSON for this type, fromJson throws, the trace is printed
			// and null is returned, so callers must null-check the result.
			message = gson.fromJson(result, CommhotwordsBean.CommhotoutBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;

	}
	public static CommPostquestionClassfiyBean.CommPostClassfiyChilBean getClassfiyData() {

		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
				.create();

		String url = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/topic/questions";
		// 连接网络接口
		String result = HttpConnection.commonGet(url, null);
		CommPostquestionClassfiyBean.CommPostClassfiyChilBean message = null;
		try {
			message = gson.fromJson(result, CommPostquestionClassfiyBean.CommPostClassfiyChilBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;

	}
	public static String getPostquestion(String uid,String typeId,String title,String content) {
		BasicNameValuePair nvp1 = new BasicNameValuePair("uid", uid);
		BasicNameValuePair nvp2 = new BasicNameValuePair("typeId", typeId);
		BasicNameValuePair nvp3 = new BasicNameValuePair("title", title);
		BasicNameValuePair nvp4 = new BasicNameValuePair("content", content);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(nvp1);
		params.add(nvp2);
		params.add(nvp3);
		params.add(nvp4);

		String url = "http://203.0.113.10:8087/usa-zhumeiguo-api/v1/topic/insertQuestions";
		// 连接网络接口
		String result = HttpConnection.postContentByWholeHttpUrlConnection(url,params);
		return result;

	}
}
