package com.veltatia.americanbroker.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The one AsyncHttpClient of the profile updates. Replies come back on the handler of the
 * calling thread's looper. When the JVM's proxy settings (http.proxyHost / http.proxyPort) are
 * set, the client is handed them, as HttpURLConnection follows them by itself.
 */
public class HttpclintManager {

	private static HttpclintManager ins;

	private AsyncHttpClient client = new AsyncHttpClient();

	private HttpclintManager() {
	}

	public static synchronized HttpclintManager getIns() {
		if (ins == null) {
			ins = new HttpclintManager();
		}
		return ins;
	}

	public void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		applyProxy(client);
		client.post(url, params, handler);
	}

	/** Hands the JVM proxy settings, read at each call, to a loopj client. */
	public static void applyProxy(AsyncHttpClient client) {
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		if (host != null && host.length() > 0 && port != null && port.length() > 0) {
			client.setProxy(host, Integer.parseInt(port));
		}
	}
}
