/*
 * Stand-in for the xUtils library's HttpUtils (not served by any registry): sends an HTTP request
 * through HttpURLConnection on a background thread (the JVM's proxy settings apply as they are)
 * and reports the answer to the RequestCallBack on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url, callBack);
        handler.start();
        return handler;
    }
}
