/*
 * Stand-in for the Umeng update SDK's UmengUpdateListener (not served by any registry): receives
 * the status of an update check (the app reads 0 as an update found, 1 and 3 as none, 2 as not
 * on Wi-Fi).
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
