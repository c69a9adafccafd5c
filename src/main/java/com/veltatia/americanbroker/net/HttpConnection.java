package com.veltatia.americanbroker.net;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Synchronous HTTP calls of the servers/* classes. They run on worker threads (AsyncTask
 * doInBackground) and return the reply body, or null when the request fails. The JVM's proxy
 * settings (http.proxyHost / http.proxyPort) apply, as for any HttpURLConnection.
 */
public class HttpConnection {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/** GET with the parameters in the query string; params may be null. */
	public static String commonGet(String url, List<BasicNameValuePair> params) {
		return get(url, params);
	}

	/** GET for parameters holding user text (Chinese); they are UTF-8 encoded. */
	public static String commonGetUtf(String url, List<BasicNameValuePair> params) {
		return get(url, params);
	}

	/** POST of the parameters as a form. */
	public static String commonPost(String url, List<BasicNameValuePair> params) {
		return post(url, params);
	}

	/** POST of the parameters as a form, through HttpURLConnection. */
	public static String postContentByWholeHttpUrlConnection(String url, List<BasicNameValuePair> params) {
		return post(url, params);
	}

	private static String get(String url, List<BasicNameValuePair> params) {
		String query = encode(params);
		if (query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				conn.setRequestMethod("GET");
				return read(conn);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String post(String url, List<BasicNameValuePair> params) {
		try {
			byte[] body = encode(params).getBytes("UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			return post(conn, "application/x-www-form-urlencoded; charset=UTF-8", body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** name=value pairs joined with '&'; a null value is sent as an empty one. */
	static String encode(List<BasicNameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (BasicNameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				if (p.getValue() != null) {
					sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/**
	 * POSTs the body on an opened connection and returns the reply. The connection is released
	 * whether the call succeeds or throws.
	 */
	public static String post(HttpURLConnection conn, String contentType, byte[] body) throws java.io.IOException {
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static String read(HttpURLConnection conn) throws java.io.IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return new String(buf.toByteArray(), "UTF-8");
	}
}
