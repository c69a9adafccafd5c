/*
 * Stand-in for the xUtils library's HttpHandler (not served by any registry): one running request.
 * Runs it through HttpURLConnection on its own thread and posts the result to the main thread;
 * after cancel() no callback is made.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the request on a new thread for each start() call and reads any body as a UTF-8 string,
 * cast unchecked to T. It then posts onSuccess or onFailure to the main looper. A status of 300 or
 * above counts as failure, and calling cancel() before delivery suppresses the callback.
 */
public class HttpHandler<T> {

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.callBack = callBack;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, "xutils-http").start();
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private void execute() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                c.setDoOutput(true);
                c.getOutputStream().close();
            }
            int code = c.getResponseCode();
            if (code >= 300) {
                InputStream err = c.getErrorStream();
                String body = err == null ? c.getResponseMessage() : read(err);
                fail(new HttpException("HTTP " + code), body);
                return;
            }
            @SuppressWarnings("unchecked")
            T body = (T) read(c.getInputStream());
            succeed(new ResponseInfo<T>(body));
        } catch (IOException e) {
            fail(new HttpException(e.toString()), e.getMessage());
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private void succeed(final ResponseInfo<T> info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callBack.onSuccess(info);
                }
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}
