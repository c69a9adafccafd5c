package com.veltatia.americanbroker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.veltatia.americanbroker.bean.GetLoginBean;
import com.veltatia.americanbroker.bean.GetRegisterBean;
import com.veltatia.americanbroker.servers.LoginService;
import com.veltatia.americanbroker.servers.RegisterService;
import com.veltatia.americanbroker.utils.LMSharedPref;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Test support: the in-process stand-in server, accounts made through the app's own services, waiting. */
public final class TestApp {

    public static final String PASSWORD = "secret1";
    private static final AtomicInteger SEQ = new AtomicInteger();

    private TestApp() {
    }

    public static StubServer server() {
        return StubServer.startForTests();
    }

    /** A phone number no other test has used in this JVM (11 digits, as RegisterActivity wants). */
    public static String newPhone() {
        return String.format("139%04d%04d", (System.currentTimeMillis() / 1000) % 10000, SEQ.incrementAndGet());
    }

    /** Registers as RegisterActivity does (SMS code for "86" + phone, Base64 password); returns the uid. */
    public static String register(String role, String phone) {
        server();
        RegisterService.getRandomSMS("86" + phone);
        String code = server().store().smsCode("86" + phone);
        GetRegisterBean bean = RegisterService.register(phone, code, encode(PASSWORD), role);
        return String.valueOf(bean.getData().getUid());
    }

    /** Logs out as the settings centre does, then logs in as LoginActivity does on success. */
    public static GetLoginBean login(String phone) {
        settle();
        LMSharedPref.clearAppInfo();
        GetLoginBean bean = LoginService.login(phone, encode(PASSWORD));
        LMSharedPref.saveAppInfo(bean);
        return bean;
    }

    /** A new user of the role, registered and logged in; returns the phone. */
    public static String signIn(String role) {
        String phone = newPhone();
        register(role, phone);
        login(phone);
        return phone;
    }

    public static String encode(String pwd) {
        return Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
    }

    /** Lets background work that an earlier test started (e.g. a profile refresh) finish before this one goes on. */
    public static void settle() {
        final ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Waits for the toast with this text. */
    public static void toast(final String text) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Runs the step with the app's server out of reach, as on a broken network, until the app shows the toast. */
    public static void offline(Runnable step, String toast) throws java.io.IOException {
        String port = String.valueOf(server().port());
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            step.run();
            toast(toast);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the main looper (AsyncTask results, posts) until the condition holds, for up to 15 s. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("condition not reached in time", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
