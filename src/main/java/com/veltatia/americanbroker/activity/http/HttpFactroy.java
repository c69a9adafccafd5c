/*
 * Creates HTTP requests for the app. HttpRequestFactroy always builds a POST HttpLilyRequest, and
 * because that constructor sends the request immediately, the returned object is already in
 * flight. addHeaderJsonObject wraps fixed version, token, screen, platform and device fields in a
 * "Header" object inside a new JSON object.
 */
package com.veltatia.americanbroker.activity.http;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpFactroy {

    /**
     * 功  能: 生成Request.
     *
     * @return HttpLilyRequest
     */

    public static HttpLilyRequest HttpRequestFactroy(String url, RequestParams params, RequestCallBack<String> requestCallBack) {

        HttpLilyRequest httpLilyRequest = null;
        // 发送post请求
        httpLilyRequest = new HttpLilyRequest(HttpRequest.HttpMethod.POST, params, url, requestCallBack);

        return httpLilyRequest;
    }

    public static JSONObject addHeaderJsonObject() {
        JSONObject submitJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            headerJson.put("Version", "111");
            headerJson.put("Token", "22");
            headerJson.put("Token", "22");
            headerJson.put("Width", "1024");
            headerJson.put("Height", "768");
            headerJson.put("Platform", "IOS");
            headerJson.put("DeviceId", "189299584857");
            submitJson.put("Header", headerJson);
        } catch (JSONException e) {
            // On an exception the object is still returned, possibly without the "Header" entry.
            e.printStackTrace();
        }
        return submitJson;
    }

}
