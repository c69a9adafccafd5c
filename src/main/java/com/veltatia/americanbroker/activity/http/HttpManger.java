package com.veltatia.americanbroker.activity.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.veltatia.americanbroker.net.HttpclintManager;

/**
 * The one AsyncHttpClient of the picture uploads (multipart posts of loopj RequestParams holding
 * files). Like net.HttpclintManager it hands the client the JVM proxy settings when they are set.
 */
public class HttpManger {

	private static HttpManger ins;

	private AsyncHttpClient client = new AsyncHttpClient();

	private HttpManger() {
	}

	public static synchronized HttpManger getIns() {
		if (ins == null) {
			ins = new HttpManger();
		}
		return ins;
	}

	public void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		HttpclintManager.applyProxy(client);
		client.post(url, params, handler);
	}
}
