/*
 * Wraps one HTTP call made through xUtils. The constructor stores the method, URL, params and the
 * caller's callback, then sends at once, registering itself as the library's callback. Results are
 * forwarded to the caller's callback, and before a failure is passed on, a no-network toast is
 * shown if the device is offline. All instances share one static client, and the handler returned
 * by send is kept so that cancel can stop the call.
 */
package com.veltatia.americanbroker.activity.http;

import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.veltatia.americanbroker.manager.AppManager;
import com.veltatia.americanbroker.utils.SystemUtils;

/**
 * 
 * Http 请求类
 * 
 * 
 */
public class HttpLilyRequest extends RequestCallBack<String> {
    private HttpHandler<String> handler;
    private HttpRequest.HttpMethod method;
    private RequestParams params;
    private String url;
    /**
     * One client is shared by every request instead of being created per call.
     */
    public static final HttpUtils httpUtils = new HttpUtils();
    private RequestCallBack<String> callBack;

    public HttpLilyRequest(HttpRequest.HttpMethod method, RequestParams params, String url, RequestCallBack<String> callBack) {
        this.method = method;
        this.params = params;
        this.url = url;
        this.callBack = callBack;
        // The fields must be assigned before this call, because send reads all of them.
        send();
    }

    public void send() {
        // Each call replaces the stored handler, so cancel only stops the latest send.
        handler = httpUtils.send(method, url, params, this);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // A null callback simply drops the result.
        if (null != callBack) {
            callBack.onSuccess(responseInfo);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (null != callBack) {
            // The toast is only an extra notice; the failure is still forwarded afterwards.
            if (!(SystemUtils.isNetworkAvailable())) {
                Toast.makeText(AppManager.getContext(), "没有网络！", Toast.LENGTH_SHORT).show();
            }
            callBack.onFailure(error, msg);

        }
    }

    public void cancel() {
        // The handler is set during construction, so it is present before any caller can reach
        // this method.
        handler.cancel();
    }
}
