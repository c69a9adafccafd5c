/*
 * Parses a fixed login answer with JsonParser, saves it through LMSharedPref, checks the values
 * read back and then, after clearAppInfo, that token, uid and RongCloud token read empty.
 */
package com.veltatia.americanbroker.utils;

import static org.junit.Assert.assertEquals;

import com.veltatia.americanbroker.bean.GetLoginBean;
import com.veltatia.americanbroker.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login answer as the app keeps it: parsed, saved, read back, cleared. */
@RunWith(RobolectricTestRunner.class)
public class LMSharedPrefTest {

    private static final String LOGIN_ANSWER = "{\"code\":200,\"message\":\"ok\",\"data\":{\"token\":\"t-1\","
            + "\"user\":{\"id\":7,\"authorityEnum\":\"ROLE_BUYER\",\"username\":\"13800000000\",\"avatar\":\"/a.jpg\","
            + "\"usernameZh\":\"张三\",\"usernameEn\":\"Zhang\",\"appellation\":\"MR\",\"dateBirth\":\"1990-01-02\","
            + "\"ryToken\":\"ry-7\",\"address\":\"Boston\",\"userStatusEnum\":\"NORMAL\",\"auditStatusEnum\":\"PASS\"}}}";

    @Test
    public void loginAnswerIsSavedReadBackAndCleared() {
        GetLoginBean bean = JsonParser.deserializeByJson(LOGIN_ANSWER, GetLoginBean.class);
        LMSharedPref.saveAppInfo(bean);

        UserBean info = LMSharedPref.getAppInfo();
        assertEquals("t-1", info.getMineToken());
        // The numeric id 7 in the JSON is read back as the string "7".
        assertEquals("7", info.getUid());
        assertEquals("ROLE_BUYER", info.getAuthorityEnum());
        assertEquals("张三", info.getUsernameZh());
        assertEquals("ry-7", info.getRyToken());
        // Location is read from the answer's address field.
        assertEquals("Boston", info.getLocation());

        LMSharedPref.clearAppInfo();
        info = LMSharedPref.getAppInfo();
        // Once cleared, the fields read as empty strings, not null.
        assertEquals("", info.getMineToken());
        assertEquals("", info.getUid());
        assertEquals("", info.getRyToken());
    }
}
