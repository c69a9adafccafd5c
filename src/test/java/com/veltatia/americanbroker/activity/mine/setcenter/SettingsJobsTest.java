/*
 * Drives the settings-centre screens under Robolectric against the server from TestApp.server().
 * Each test checks both what the screens show and what the server's store holds afterwards. Every
 * test starts with signIn, which registers a new user for a role, renames it through MyInfoService
 * and waits until the user, privacy and choice caches in the "LMSharedPre" preferences are filled,
 * because the screens read those caches when created. Screens are built with start, driven with
 * clicks and setText, and awaited with untilToast or TestApp.until, since the app's requests
 * finish asynchronously. The phone field links the running test to its server account through
 * account().
 */
package com.veltatia.americanbroker.activity.mine.setcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.TestApp;
import com.veltatia.americanbroker.activity.mine.DataOpenObejctActivity;
import com.veltatia.americanbroker.activity.mine.UpdataPasswordActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBuyerDetailActivity;
import com.veltatia.americanbroker.bean.GetDetailUserBean;
import com.veltatia.americanbroker.manager.AppManager;
import com.veltatia.americanbroker.servers.LoginService;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.Account;

/** The settings screens reached from the settings centre, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Phone number of the user most recently created by signIn; account() looks the server account
     * up by it, so it must be set before account() is called.
     */
    private String phone;

    @Test
    public void privacyChoicesAreSavedAndShownAgain() {
        signIn("ROLE_BUYER");
        // Before any change the development-objects row shows the default "所有人".
        PrivacySettingActivity privacy = start(PrivacySettingActivity.class);
        assertEquals("所有人", text(privacy, R.id.information_development_objects_show_tv));
        privacy.findViewById(R.id.information_development_objects_show_layout).performClick();
        // The row starts the picker for a result; its intent is kept so the picker's answer can be
        // fed back to privacy.
        Intent pick = shadowOf(privacy).getNextStartedActivityForResult().intent;
        DataOpenObejctActivity picker = Robolectric.buildActivity(DataOpenObejctActivity.class, pick).setup().get();
        // Three toggles on the picker; the saved value asserted further down shows that afterwards
        // buyer, seller and the followed-only option are selected.
        picker.findViewById(R.id.chinese_name_tv).performClick();
        picker.findViewById(R.id.chinese_name_show2_tv).performClick();
        picker.findViewById(R.id.open_name_show2_tv).performClick();
        picker.findViewById(R.id.btn_right2).performClick();
        // The two activities were built separately, so the picker's result code and intent are
        // handed to privacy by hand through receiveResult.
        shadowOf(privacy).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        choose(privacy, R.id.contact_information_show_layout, "仅对我关注的人公开");
        choose(privacy, R.id.name_display_show_layout, "张先生");
        choose(privacy, R.id.certificate_show_layout, "不公开");
        privacy.findViewById(R.id.btn_right2).performClick();
        untilToast("修改成功！");
        // The server keeps the chosen objects under openObject as a comma-separated role list.
        assertEquals("ROLE_BUYER,ROLE_SELLER,RESTRICT_OPEN", account().privacy.get("openObject").getAsString());

        // The toast does not prove the cached privacy settings were refreshed, and the second
        // screen reads that cache, so wait until the certificate choice shows up there.
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return "不公开".equals(LMSharedPref.getPrivcyset().openCertificateEnums);
            }
        });
        PrivacySettingActivity again = start(PrivacySettingActivity.class);
        // A fresh screen maps the stored roles back to their labels, joined with the full-width
        // comma.
        assertEquals("买家，卖家，仅对我关注的人公开", text(again, R.id.information_development_objects_show_tv));
        assertEquals("仅对我关注的人公开", text(again, R.id.contact_information_show_tv));
        assertEquals("张先生", text(again, R.id.name_display_show_tv));
        assertEquals("不公开", text(again, R.id.certificate_show_tv));
    }

    @Test
    public void profileViewedBySomeoneIDoNotFollowHidesWhatIHid() {
        signIn("ROLE_BUYER");
        String buyerId = LMSharedPref.getAppInfo().getUid();
        // Privacy is set directly through the service: contact details only for followed users and
        // the certificate hidden.
        MyInfoService.changePrivacy("所有人", "仅对我关注的人公开", "全名", "不公开");
        // Switches the session to a new broker, who does not follow the buyer, so the restrictions
        // apply to this viewer.
        TestApp.signIn("ROLE_BROKER");
        GetDetailUserBean buyer = SearchService.getSearchDetailData(LMSharedPref.getAppInfo().getMineToken(),
                LMSharedPref.getAppInfo().getUid(), buyerId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultBuyerDetailActivity.class);
        intent.putExtra("brokerDetail", buyer);
        final Activity profile = Robolectric.buildActivity(SearchResultBuyerDetailActivity.class, intent).setup().get();
        // The profile screen fills the email field asynchronously; wait until it reads "保密" before
        // checking the certificate state.
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return "保密".equals(text(profile, R.id.email_ability_point_tv));
            }
        });
        assertEquals("保密", text(profile, R.id.proof_state_tv));
    }

    @Test
    public void accountSecurityChangesTheEmail() {
        signIn("ROLE_SELLER");
        AccountSecurityActivity security = start(AccountSecurityActivity.class);
        // The mobile row shows the phone number the account was registered with.
        assertEquals(phone, text(security, R.id.mobile_show_tv));
        ((TextView) security.findViewById(R.id.ex_email_show_tv)).setText("wei@example.com");
        security.findViewById(R.id.btn_right2).performClick();
        untilToast("修改成功！");
        // Server-side check: the account record now holds the new email.
        assertEquals("wei@example.com", account().get("email"));

        // The next screen reads the email from the cached basic info, so wait until that cache is
        // refreshed.
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return "wei@example.com".equals(LMSharedPref.getUserBasicinfo().email);
            }
        });
        assertEquals("wei@example.com", text(start(AccountSecurityActivity.class), R.id.ex_email_show_tv));
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() {
        signIn("ROLE_BROKER");
        // The old password is the one TestApp signs in with.
        UpdataPasswordActivity a = changePassword(TestApp.PASSWORD, "newpass2");
        untilToast("密码修改成功，不要忘记了哟！");
        assertTrue(a.isFinishing());
        // Passwords are sent through TestApp.encode; the new password gives code 200 and the old
        // one gives 2.
        assertEquals(200, LoginService.login(phone, TestApp.encode("newpass2")).getCode());
        assertEquals(2, LoginService.login(phone, TestApp.encode(TestApp.PASSWORD)).getCode());
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        signIn("ROLE_BUYER");
        UpdataPasswordActivity a = changePassword("notmine", "newpass2");
        // A wrong old password ends in the generic connection-error toast while the screen stays
        // open.
        untilToast("连接服务器异常，请稍后重试！");
        assertTrue(!a.isFinishing());
        assertEquals(TestApp.PASSWORD, account().password);
    }

    @Test
    public void feedbackIsSentAndStored() {
        signIn("ROLE_CONSULTANT");
        FeedbackActivity a = start(FeedbackActivity.class);
        ((TextView) a.findViewById(R.id.input_message_edt)).setText("请增加房源地图");
        a.findViewById(R.id.login_btn).performClick();
        untilToast("提交成功,感谢您的宝贵意见!");
        assertTrue(a.isFinishing());
        // feedbackOf finds the row in the feedback table by the account's id.
        assertEquals("请增加房源地图", feedbackOf(account()));
    }

    @Test
    public void emptyFeedbackOrNewPasswordIsWarnedAndNotSent() {
        signIn("ROLE_BUYER");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        feedback.findViewById(R.id.login_btn).performClick();
        // Empty input is refused on the client, so the toast is already there right after the
        // click, without waiting.
        assertEquals("意见不能为空！", ShadowToast.getTextOfLatestToast());

        changePassword(TestApp.PASSWORD, "");
        assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server: there is no feedback row and the stored password is
        // unchanged.
        assertEquals(null, feedbackOf(account()));
        assertEquals(TestApp.PASSWORD, account().password);
    }

    // ------------------------------------------------------------------ support

    /**
     * A new signed-in user named 张伟 先生, with the three caches the settings screens read filled
     * by the app's own fetches (as the main screen does after login).
     */
    private void signIn(String role) {
        phone = TestApp.signIn(role);
        final String uid = LMSharedPref.getAppInfo().getUid();
        // Renames the new user to 张伟 with 先生 and sets an email, leaving the other fields empty;
        // this runs before the fetches below so the cached basic info holds these values.
        MyInfoService.postChangeuser(uid, "", "张伟", "Wei", "先生", "", "", "zhang@example.com", "", "", "", "", "");
        // These three calls start the fetches that fill the caches; they complete asynchronously,
        // hence the wait.
        LMSharedPref.getUserInfo(uid, LMSharedPref.getAppInfo().getMineToken());
        LMSharedPref.getPrivcynet(LMSharedPref.getAppInfo().getMineToken());
        LMSharedPref.getChoiceInfo();
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return cached(LMSharedPref.MUSERBASICINFO) && cached(LMSharedPref.PRIVCYSET)
                        && cached(LMSharedPref.USERCHOICEINFO);
            }
        });
    }

    /**
     * A key counts as cached when it holds a non-empty string; a missing key reads as "" and gives
     * false.
     */
    private static boolean cached(String key) {
        return AppManager.getContext().getSharedPreferences("LMSharedPre", 0).getString(key, "").length() > 0;
    }

    private Account account() {
        return TestApp.server().store().byPhone(phone);
    }

    /**
     * Scans the whole feedback table and keeps the last matching row in table order; returns null
     * when the account has none.
     */
    private static String feedbackOf(Account a) {
        String content = null;
        for (com.google.gson.JsonObject f : TestApp.server().store().table("feedback")) {
            if (f.get("uid").getAsString().equals(String.valueOf(a.id))) {
                content = f.get("content").getAsString();
            }
        }
        return content;
    }

    /** Started as the settings centre starts it: an Intent naming the class, no extras. */
    private static <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start and resume, so the returned screen already has its views.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The password screen as the account security row opens it, filled in and saved. */
    private static UpdataPasswordActivity changePassword(String old, String fresh) {
        UpdataPasswordActivity a = start(UpdataPasswordActivity.class);
        ((TextView) a.findViewById(R.id.old_pwd_tv)).setText(old);
        ((TextView) a.findViewById(R.id.email_show_tv)).setText(fresh);
        ((TextView) a.findViewById(R.id.wechat_number_show_tv)).setText(fresh);
        // fresh is typed into both email_show_tv and wechat_number_show_tv before saving; with an
        // empty fresh the empty-password test expects the screen to refuse.
        a.findViewById(R.id.btn_right2).performClick();
        return a;
    }

    private static void choose(Activity a, int row, String label) {
        a.findViewById(row).performClick();
        // The item is picked by its text rather than its position, so the test does not depend on
        // the dialog's item order.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(label));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls the latest toast; an earlier toast with the same text satisfies it at once.
     */
    private static void untilToast(final String text) {
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
