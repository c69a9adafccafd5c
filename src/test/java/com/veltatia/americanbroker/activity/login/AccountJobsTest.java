/*
 * Exercises the account screens under Robolectric by typing into fields, clicking buttons and
 * waiting on toasts or on an activity finishing, then checks the server's Store and the app's
 * LMSharedPref. SMS codes are read straight from the store, keyed by country prefix plus phone
 * number. Screens are chained by building the next activity from the intent the previous one
 * started. Work that answers later is awaited with TestApp.until, while checks that run on the
 * click itself are asserted at once.
 */
package com.veltatia.americanbroker.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.TestApp;
import com.veltatia.americanbroker.activity.MainActivity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.servers.LoginService;
import com.veltatia.americanbroker.utils.LMSharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Account;
import stubserver.Store;

/** Log in, register, reset a password and the login/register entry, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The store the server answers from; tests read issued SMS codes and stored accounts from it.
     */
    private final Store store = TestApp.server().store();

    @Test
    public void registerStoresTheUserThenTheFirstProfileIsSavedAndLogsIn() {
        String phone = TestApp.newPhone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        // The role button decides the stored role: the seller button here yields ROLE_SELLER, as
        // asserted below.
        reg.findViewById(R.id.author_seller).performClick();
        type(reg, R.id.phone_number_edit, phone);
        reg.findViewById(R.id.send_message_btn).performClick();
        untilToast("短信将随后发送至您的手机");
        // The code is looked up under prefix "86" plus the phone; the reset test uses "1" after
        // choosing the US entry.
        type(reg, R.id.code_sms_edt, store.smsCode("86" + phone));
        type(reg, R.id.pwd_edt, TestApp.PASSWORD);
        reg.findViewById(R.id.register_btn).performClick();
        untilFinished(reg);
        Account a = store.byPhone(phone);
        assertEquals("ROLE_SELLER", a.role());

        // After registering, the screen starts the first-profile screen, which is built from that
        // same intent.
        Intent first = shadowOf(reg).getNextStartedActivity();
        assertEquals(FristBuyersBasicDataActivity.class.getName(), first.getComponent().getClassName());
        FristBuyersBasicDataActivity profile = Robolectric.buildActivity(FristBuyersBasicDataActivity.class, first)
                .setup().get();
        type(profile, R.id.username_zh_edt, "张小明");
        type(profile, R.id.email_edt, "xm@example.com");
        profile.findViewById(R.id.btn_right2).performClick();
        untilFinished(profile);
        assertEquals("张小明", a.get("usernameZh"));
        assertEquals("xm@example.com", a.get("email"));

        // No fields are typed here: this login completes from what the profile screen's intent and
        // the app's saved state carry.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        untilFinished(login);
        // The account id is compared as a string because the app saves uid as a String.
        assertEquals(String.valueOf(a.id), LMSharedPref.getAppInfo().getUid());
        assertEquals("张小明", LMSharedPref.getAppInfo().getUsernameZh());
    }

    @Test
    public void emptyPhoneIsRefusedAndNothingIsSent() {
        // The account count is taken first so that any new account would show up as growth.
        int users = store.accounts().size();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        reg.findViewById(R.id.author_buyer).performClick();
        reg.findViewById(R.id.send_message_btn).performClick();
        // The empty-phone check runs on the click, so the toast is read without waiting; the
        // register button gives the same toast below.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.code_sms_edt, "123456");
        type(reg, R.id.pwd_edt, TestApp.PASSWORD);
        reg.findViewById(R.id.register_btn).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // The bare prefix "86" is the key an empty phone would produce; null shows no code was
        // issued.
        assertNull(store.smsCode("86"));
        assertEquals(users, store.accounts().size());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessageAndStoresNoUser() {
        String phone = TestApp.newPhone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        reg.findViewById(R.id.author_broker).performClick();
        type(reg, R.id.phone_number_edit, phone);
        reg.findViewById(R.id.send_message_btn).performClick();
        untilToast("短信将随后发送至您的手机");
        String code = store.smsCode("86" + phone);
        // Picks a six-digit code that surely differs from the issued one, so the failure cannot be
        // a chance match.
        type(reg, R.id.code_sms_edt, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.pwd_edt, TestApp.PASSWORD);
        reg.findViewById(R.id.register_btn).performClick();
        untilToast("验证码错误");
        assertNull(store.byPhone(phone));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void loginSavesTokenUidRoleAndRyToken() {
        String phone = TestApp.newPhone();
        TestApp.register("ROLE_BROKER", phone);
        LoginActivity login = logIn(phone, TestApp.PASSWORD);
        untilFinished(login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Account a = store.byPhone(phone);
        UserBean saved = LMSharedPref.getAppInfo();
        // Each saved field must equal what the store holds for the account: token, id, role and
        // ryToken.
        assertEquals(a.token, saved.getMineToken());
        assertEquals(String.valueOf(a.id), saved.getUid());
        assertEquals("ROLE_BROKER", saved.getAuthorityEnum());
        assertEquals(a.get("ryToken"), saved.getRyToken());
        // The phone typed at login is kept as the remembered login name.
        assertEquals(phone, LMSharedPref.getLogUser());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheFailureAndSavesNothing() {
        String phone = TestApp.newPhone();
        TestApp.register("ROLE_BUYER", phone);
        LoginActivity login = logIn(phone, "wrong-" + TestApp.PASSWORD);
        untilToast("登录失败,请输入正确的登录名或者密码！");
        assertFalse(login.isFinishing());
        // After a failed login the saved token and uid are empty strings, not null.
        assertEquals("", LMSharedPref.getAppInfo().getMineToken());
        assertEquals("", LMSharedPref.getAppInfo().getUid());
    }

    @Test
    public void forgottenPasswordIsResetWithAFreshSmsCode() {
        String phone = TestApp.newPhone().substring(1); // ten digits, a US number
        TestApp.register("ROLE_CONSULTANT", phone);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, new Intent()).setup().get();
        forget.findViewById(R.id.phone_country_txt).performClick();
        // The country chooser is a popup window on the application; tapping us_txt switches the
        // prefix the screen sends, hence "1" below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.us_txt).performClick();
        type(forget, R.id.phone_number_edit, phone);
        forget.findViewById(R.id.send_message_btn).performClick();
        untilToast("短信将随后发送至您的手机");
        type(forget, R.id.code_sms_edt, store.smsCode("1" + phone));
        type(forget, R.id.pwd_edt, "newpass9");
        forget.findViewById(R.id.register_btn).performClick();
        untilFinished(forget);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Logs in directly through LoginService with TestApp.encode of each password: only the new
        // one gets code 200.
        assertEquals(200, LoginService.login(phone, TestApp.encode("newpass9")).getCode());
        assertNotEquals(200, LoginService.login(phone, TestApp.encode(TestApp.PASSWORD)).getCode());
    }

    @Test
    public void entryOpensLoginAndRegisterAndClosesAfterLogin() {
        String phone = TestApp.newPhone();
        TestApp.register("ROLE_BUYER", phone);
        LoginAndRegisterActivity entry = Robolectric.buildActivity(LoginAndRegisterActivity.class, new Intent())
                .setup().get();
        // Reading this intent consumes it, so the next read gets the one the login button starts.
        entry.findViewById(R.id.register_btn).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        entry.findViewById(R.id.login_btn).performClick();
        Intent toLogin = shadowOf(entry).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.usr_name_edit, phone);
        type(login, R.id.pwd_edit, TestApp.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // Waits on the entry screen, not on login: a successful login closes the entry it came
        // from.
        untilFinished(entry);
    }

    /**
     * Builds the login screen, fills it and clicks; it returns without waiting, so each caller
     * chooses what to wait for.
     */
    private LoginActivity logIn(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        type(login, R.id.usr_name_edit, phone);
        type(login, R.id.pwd_edit, pwd);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /**
     * Casting to TextView also covers EditText fields, since EditText extends TextView.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void untilFinished(final Activity a) {
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /**
     * text.equals is used, so a null latest toast counts as not yet shown.
     */
    private static void untilToast(final String text) {
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
