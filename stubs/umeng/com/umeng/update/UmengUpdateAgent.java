/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (not served by any registry): app update
 * checks. There is no update service here, so every check (update, forceUpdate) finds no newer
 * version and reports status 1 ("no update") to the listener that was set, on the main thread. It
 * shows nothing itself: a popup would only be for a found update, and none is ever found.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** Status handed to onUpdateReturned when the installed version is the newest. */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;
    private static boolean updateAutoPopup = true;
    private static boolean updateCheckConfig = true;

    /** Back to the default settings: auto popup on, config check on, no listener. */
    public static void setDefault() {
        updateListener = null;
        updateAutoPopup = true;
        updateCheckConfig = true;
    }

    public static void setUpdateCheckConfig(boolean check) {
        updateCheckConfig = check;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    /** Shows the found update and lets the user dismiss it. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setPositiveButton("确定", null)
                .show();
    }

    private static void check() {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }
}
