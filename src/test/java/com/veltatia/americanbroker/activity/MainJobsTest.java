/*
 * Drives the app's launch chain, main tab frame, home screen, the four role hubs, progress lists,
 * personal-data hubs and settings centre under Robolectric, against the stub server's store. Each
 * test shapes the store directly (accounts, seed JSON), signs in through TestApp so the app's own
 * services fill LMSharedPref, builds activities, clicks views and checks which activity a click
 * starts. Started intents are read from the application shadow's queue: opened() drains stale
 * starts, clicks, then next() runs the main looper until a start appears, so that drain-click-next
 * order matters. Edits to shared store objects take the store's monitor, as the store waits below
 * do.
 */
package com.veltatia.americanbroker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.TestApp;
import com.veltatia.americanbroker.activity.chat.ConversationActivity;
import com.veltatia.americanbroker.activity.chat.ConversationListActivity;
import com.veltatia.americanbroker.activity.community.CommunityActivity;
import com.veltatia.americanbroker.activity.load.AdvertisementActivity;
import com.veltatia.americanbroker.activity.load.LoadingActivity;
import com.veltatia.americanbroker.activity.login.LoginAndRegisterActivity;
import com.veltatia.americanbroker.activity.mine.*;
import com.veltatia.americanbroker.activity.mine.agent.AgentAccManagerActivity;
import com.veltatia.americanbroker.activity.mine.agent.AgentoneinfoActivity;
import com.veltatia.americanbroker.activity.mine.buyer.BuyAccountManagerActivity;
import com.veltatia.americanbroker.activity.mine.buyer.BuyOnselfInfoActivity;
import com.veltatia.americanbroker.activity.mine.loan.LoanAccountManagerActivity;
import com.veltatia.americanbroker.activity.mine.loan.LoanOnselfInfoActivity;
import com.veltatia.americanbroker.activity.mine.serr.SellAccountManagerActivity;
import com.veltatia.americanbroker.activity.mine.setcenter.AccountSecurityActivity;
import com.veltatia.americanbroker.activity.mine.setcenter.FeedbackActivity;
import com.veltatia.americanbroker.activity.mine.setcenter.PrivacySettingActivity;
import com.veltatia.americanbroker.activity.search.HomeActivity;
import com.veltatia.americanbroker.activity.search.SearchBuyAndSaleActivity;
import com.veltatia.americanbroker.activity.search.SearchForBrokerActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBrokerDetailActivity;
import com.veltatia.americanbroker.activity.search.SearchResultBuyerDetailActivity;
import com.veltatia.americanbroker.activity.search.SearchResultLoanDetailActivity;
import com.veltatia.americanbroker.activity.search.SearchResultSellerDetailActivity;
import com.veltatia.americanbroker.utils.LMSharedPref;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;
import stubserver.Store;

/** The start, the main tabs, home, the four "我的" hubs, the progress screens and the settings centre. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * The Robolectric application; its shadow records every activity start from any screen, which
     * next() and drain() read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store the stub server answers from; tests edit it directly to decide what the app's
     * services receive.
     */
    private final Store store = TestApp.server().store();

    @Test
    public void startShowsSplashThenAdvertThenMainTabs() {
        // An explicit MAIN/LAUNCHER intent, so LoadingActivity is started the way the launcher
        // starts it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LoadingActivity.class);
        Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        // LoadingActivity starts the advert screen only after background work, so next() runs the
        // looper until that start appears; its "pic" extra must be the first seeded advert's file
        // URL.
        Intent ad = next();
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(Store.FILE_URL + "/seed/adv1.png", ad.getStringExtra("pic"));
        Activity advert = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
        // The advert's jump button is the way on to the main tab frame.
        assertEquals(MainActivity.class.getName(), opened(advert, R.id.jump_btn).getComponent().getClassName());
    }

    @Test
    public void startWithoutAdvertGoesStraightToMainTabs() {
        // The seed's adverts array is emptied in place and refilled in finally, so later tests in
        // the same JVM still see the seeded adverts; deepCopy is needed because remove mutates the
        // very array the copy is restored into.
        JsonArray adverts = store.seed().getAsJsonArray("adverts");
        JsonArray kept = adverts.deepCopy();
        synchronized (store) {
            while (adverts.size() > 0) {
                adverts.remove(0);
            }
        }
        try {
            Robolectric.buildActivity(LoadingActivity.class).setup();
            // With no adverts the loading screen skips the advert screen and starts MainActivity
            // directly.
            assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            synchronized (store) {
                adverts.addAll(kept);
            }
        }
    }

    @Test
    public void mainTabsGateWithoutLoginAndShowRoleHubAfterLogin() {
        // Signed out: home is the first tab, the community tab switches normally, but the
        // self-info tab starts the login screen and finishes the main frame.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), tab(main));
        main.findViewById(R.id.mainTabs_community).performClick();
        assertEquals(CommunityActivity.class.getName(), tab(main));
        assertEquals(LoginAndRegisterActivity.class.getName(), opened(main, R.id.mainTabs_selfInfo).getComponent().getClassName());
        assertTrue(main.isFinishing());

        // After sign-in MainActivity fetches choice info, basic info and privacy settings in the
        // background; the wait polls those three keys in the "LMSharedPre" preferences until each
        // is non-empty.
        TestApp.signIn("ROLE_SELLER");
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SharedPreferences prefs = app.getSharedPreferences("LMSharedPre", 0);
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return prefs.getString(LMSharedPref.USERCHOICEINFO, "").length() > 0
                        && prefs.getString(LMSharedPref.MUSERBASICINFO, "").length() > 0
                        && prefs.getString(LMSharedPref.PRIVCYSET, "").length() > 0;
            }
        });
        assertNotNull(LMSharedPref.getChoiceInfo());
        // The cached basic info must belong to the logged-in user: its id equals the login's uid.
        assertEquals(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getUserBasicinfo().id);
        // Signed in, the chat and self-info tabs host their screens; as a seller the self-info tab
        // is the seller hub.
        signedIn.findViewById(R.id.mainTabs_chat).performClick();
        assertEquals(ConversationListActivity.class.getName(), tab(signedIn));
        signedIn.findViewById(R.id.mainTabs_selfInfo).performClick();
        assertEquals(SellerPersonalActivity.class.getName(), tab(signedIn));
    }

    @Test
    public void homeShowsCityPicturesOpensSearchesAndAsksBeforeLeaving() {
        // A broker is registered and given cityIds "1" under the store's lock before the buyer
        // signs in, so the data the home screen fetches already includes it.
        Account broker = store.account(TestApp.register("ROLE_BROKER", TestApp.newPhone()));
        synchronized (store) {
            broker.set("cityIds", "1");
        }
        TestApp.signIn("ROLE_BUYER");
        Robolectric.buildActivity(MainActivity.class).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.home_ListView);
        // The home list fills asynchronously; the wait holds until its adapter exists and has
        // exactly five rows, and row 0's city text is then checked.
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 5;
            }
        });
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.home_tv1);
        assertEquals("洛杉矶", first.getText().toString());

        // Tapping the first city starts the broker search with a serializable searchResult extra;
        // the search box starts the buy-and-sale search.
        list.performItemClick(null, 0, 0);
        Intent search = next();
        assertEquals(SearchForBrokerActivity.class.getName(), search.getComponent().getClassName());
        assertNotNull(search.getSerializableExtra("searchResult"));
        assertEquals(SearchBuyAndSaleActivity.class.getName(), opened(home, R.id.search_edt).getComponent().getClassName());

        // Back on home does not finish at once: it shows a confirmation PopupWindow, and only its
        // confirm button finishes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PopupWindow ask = shadowOf(app).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        ask.getContentView().findViewById(R.id.finishsure).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachHubShowsHeaderChangesAvatarOpensOwnPageAndRows() {
        // Arguments per hub: role, hub class, the page its own-page button opens, the "key" extra
        // that page gets ("sell" for sellers, "hint" otherwise), then id/class pairs for rows().
        hub("ROLE_BUYER", BuyersPersonalActivity.class, SearchResultBuyerDetailActivity.class, "hint",
                R.id.basic_data_tv, BuyersBasicDataActivity.class, R.id.purchase_demand_tv, PurchaseDemandActivity.class,
                R.id.purchase_plan_tv, PurchasePlanActivity.class, R.id.personal_label_tv, PersonalLableActivity.class,
                R.id.proof_of_funds_tv, ProofOfFundsActivity.class, R.id.transaction_file_tv, TransactionFileActivity.class,
                R.id.collection_housing_tv, CollectionHousesResourcesActivity.class,
                R.id.people_pay_attention_tv, AddressBookActivity.class, R.id.my_question_tv, WebviewMineActivity.class,
                R.id.account_tx_manager, BuyAccountManagerActivity.class,
                R.id.account_tx_onselfinfo, BuyOnselfInfoActivity.class, R.id.btn_right, SetCenterActivity.class);
        hub("ROLE_SELLER", SellerPersonalActivity.class, SearchResultSellerDetailActivity.class, "sell",
                R.id.basic_data_tv, SellerBasicDataActivity.class, R.id.acc_manager, SellAccountManagerActivity.class,
                R.id.account_tx_coolection, CollectionHousesResourcesActivity.class,
                R.id.my_housing_resources_tv, BrokerHousesResourcesActivity.class,
                R.id.property_rights_certificate_tv, SellerPropertyRightsCertificateActivity.class,
                R.id.cooperation_agreement_tv, SellerCooperationAgreementActivity.class);
        hub("ROLE_BROKER", BrokerPersonalActivity.class, SearchResultBrokerDetailActivity.class, "hint",
                R.id.basic_data_tv, BrokerBasicDataActivity.class,
                R.id.professional_experience_tv, BrokerProfessionalExperienceActivity.class,
                R.id.echniques_tabbed_tv, BrokerTechniquesTabbedActivity.class, R.id.motto_tv, BrokerMottoActivity.class,
                R.id.personal_note_tv, BrokerPersonalNoteActivity.class,
                R.id.certifications_tv, BrokerQualificationCertificateActivity.class,
                R.id.acc_manager, AgentAccManagerActivity.class, R.id.basic_data_tv_one, AgentoneinfoActivity.class);
        hub("ROLE_CONSULTANT", LoanPersonalActivity.class, SearchResultLoanDetailActivity.class, "hint",
                R.id.professional_experience_tv, LoanProfessionalExperienceActivity.class,
                R.id.loan_program_tv, LoanProgramActivity.class, R.id.account_tx_manager, LoanAccountManagerActivity.class,
                R.id.account_tx_onselfinfo, LoanOnselfInfoActivity.class);
    }

    @Test
    public void progressScreensListPeopleAndOpenThem() {
        // A broker and a buyer are registered first so every role's progress list has at least one
        // person; buyer and seller rows open broker details, broker and consultant rows open buyer
        // details.
        TestApp.register("ROLE_BROKER", TestApp.newPhone());
        TestApp.register("ROLE_BUYER", TestApp.newPhone());
        progress("ROLE_BUYER", BuyAccountManagerActivity.class, R.id.recommended_lv,
                SearchResultBrokerDetailActivity.class, SearchResultBuyerDetailActivity.class);
        progress("ROLE_SELLER", SellAccountManagerActivity.class, R.id.recommended_lv,
                SearchResultBrokerDetailActivity.class, SearchResultSellerDetailActivity.class);
        progress("ROLE_BROKER", AgentAccManagerActivity.class, R.id.recommended_lv_agent,
                SearchResultBuyerDetailActivity.class, SearchResultBrokerDetailActivity.class);
        progress("ROLE_CONSULTANT", LoanAccountManagerActivity.class, R.id.recommended_lv,
                SearchResultBuyerDetailActivity.class, SearchResultLoanDetailActivity.class);
    }

    @Test
    public void personalDataHubsOpenTheirRows() {
        // Each personal-data hub is built after signing in with its role; here the
        // transaction-file row opens ProofOfFundsActivity, unlike the buyer hub where it opens
        // TransactionFileActivity.
        signedIn("ROLE_BUYER");
        rows(Robolectric.buildActivity(BuyOnselfInfoActivity.class).setup().get(),
                R.id.basic_data_tv, BuyersBasicDataActivity.class, R.id.purchase_demand_tv, PurchaseDemandActivity.class,
                R.id.purchase_plan_tv, PurchasePlanActivity.class, R.id.personal_label_tv, PersonalLableActivity.class,
                R.id.proof_of_funds_tv, ProofOfFundsActivity.class, R.id.transaction_file_tv, ProofOfFundsActivity.class);
        signedIn("ROLE_BROKER");
        rows(Robolectric.buildActivity(AgentoneinfoActivity.class).setup().get(),
                R.id.motto_tv, BrokerMottoActivity.class, R.id.personal_note_tv, BrokerPersonalNoteActivity.class,
                R.id.certifications_honor, ProofOfFundsActivity.class, R.id.certifications_economic, ProofOfFundsActivity.class,
                R.id.certifications_agentment, ProofOfFundsActivity.class);
        signedIn("ROLE_CONSULTANT");
        rows(Robolectric.buildActivity(LoanOnselfInfoActivity.class).setup().get(),
                R.id.loan_program_tv, OtherNoteActivity.class, R.id.professional_explanation, OtherNoteActivity.class,
                R.id.certificate_of_honor, LoanProgramActivity.class,
                R.id.qualification_certificate_of_honor, LoanProgramActivity.class);
    }

    @Test
    public void settingsCentreRowsServiceChatUpdateCheckAndLogOut() {
        // MainActivity is built first so the later log-out can be seen finishing it.
        signedIn("ROLE_BUYER");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SetCenterActivity set = Robolectric.buildActivity(SetCenterActivity.class).setup().get();
        rows(set, R.id.privacy_setting_tv, PrivacySettingActivity.class, R.id.account_security_tv, AccountSecurityActivity.class,
                R.id.feedback_tv, FeedbackActivity.class, R.id.help_center_tv, ConversationActivity.class);
        // The update check reports through a toast; its text is awaited rather than read at once
        // because the check runs in the background.
        set.findViewById(R.id.checkupdate).performClick();
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return "没有更新".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Logging out starts the login screen, empties the cached token to "" and finishes the
        // main frame.
        assertEquals(LoginAndRegisterActivity.class.getName(), opened(set, R.id.exit_btn).getComponent().getClassName());
        assertEquals("", LMSharedPref.getAppInfo().getMineToken());
        assertTrue(main.isFinishing());
    }

    /** The hub tiles that once started their screen without its "key" now start a screen that opens. */
    @Test
    public void hubTilesPassTheKeyTheirScreensRead() {
        // Each tile's intent is fed straight into the screen it names; setup must complete with
        // the extras the tile passes, and the funds tile's "key" is checked by value.
        signedIn("ROLE_BUYER");
        Intent funds = opened(Robolectric.buildActivity(BuyersPersonalActivity.class).setup().get(), R.id.proof_of_funds_tv);
        assertEquals("资金证明", funds.getStringExtra("key"));
        Robolectric.buildActivity(ProofOfFundsActivity.class, funds).setup();
        signedIn("ROLE_BROKER");
        Robolectric.buildActivity(BrokerMottoActivity.class,
                opened(Robolectric.buildActivity(BrokerPersonalActivity.class).setup().get(), R.id.motto_tv)).setup();
        signedIn("ROLE_CONSULTANT");
        Robolectric.buildActivity(LoanProgramActivity.class,
                opened(Robolectric.buildActivity(LoanPersonalActivity.class).setup().get(), R.id.loan_program_tv)).setup();
    }

    // ------------------------------------------------------------------ support

    /** The activity the main frame's current tab hosts (Robolectric's TabHost keeps the tab's Intent). */
    private static String tab(MainActivity main) {
        // Reads the class named by the current tab spec's content intent; the tab's activity
        // itself is never built here.
        return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
    }

    /**
     * Signs in with a filled profile, so the header shows "张" + role and the appellation set in
     * signedIn().
     */
    private void hub(String role, Class<? extends Activity> type, Class<?> ownPage, String key, Object... rows) {
        String uid = signedIn(role);
        Activity hub = Robolectric.buildActivity(type).setup().get();
        assertEquals("张" + role, ((TextView) hub.findViewById(R.id.chinese_name_tv)).getText().toString());
        assertEquals("先生", ((TextView) hub.findViewById(R.id.call_tv)).getText().toString());

        // Avatar change: the head image opens a dialog, choosing a photo starts a pick for result,
        // the pick result with a content URI starts a crop for result, and the crop result with a
        // 150x150 bitmap makes the hub upload it.
        hub.findViewById(R.id.headimage).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.tv_select_photo).performClick();
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(hub).getNextStartedActivityForResult().intent;
        shadowOf(hub).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // The upload finishes off the main thread; the wait reads the account's avatar under the
        // store lock until it has the "/upload/" prefix.
        final Account me = store.account(uid);
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (store) {
                    return me.get("avatar").startsWith("/upload/");
                }
            }
        });

        // The own-page button must start the role's detail page carrying the expected "key" extra
        // before the row pairs are checked.
        Intent page = opened(hub, R.id.show_mine_page_btn);
        assertEquals(ownPage.getName(), page.getComponent().getClassName());
        assertEquals(key, page.getStringExtra("key"));
        rows(hub, rows);
    }

    /**
     * The list is asserted non-empty straight after setup, without waiting, so its rows must be
     * ready when setup returns.
     */
    private void progress(String role, Class<? extends Activity> type, int listId, Class<?> rowPage, Class<?> ownPage) {
        signedIn(role);
        Activity screen = Robolectric.buildActivity(type).setup().get();
        ListView list = (ListView) screen.findViewById(listId);
        assertTrue(list.getAdapter().getCount() > 0);
        // Setup may already have started activities; draining means next() returns only what the
        // row click starts.
        drain();
        list.performItemClick(null, 0, 0);
        assertEquals(rowPage.getName(), next().getComponent().getClassName());
        assertEquals(ownPage.getName(), opened(screen, R.id.show_mine_page_btn).getComponent().getClassName());
    }

    /** Clicks each id and checks the screen it starts (pairs of id, activity class). */
    private void rows(Activity screen, Object... rows) {
        // Walks id/class pairs two at a time; an odd-length array throws
        // ArrayIndexOutOfBoundsException on rows[i + 1].
        for (int i = 0; i < rows.length; i += 2) {
            Intent started = opened(screen, (Integer) rows[i]);
            assertEquals(((Class<?>) rows[i + 1]).getName(), started.getComponent().getClassName());
        }
    }

    /**
     * A new user of the role with a filled-in profile (over 60 % complete), signed in, with the
     * profile and privacy fetched into the app's cache as MainActivity fetches them.
     */
    private String signedIn(String role) {
        // Registers with a fresh phone, then fills thirteen profile fields on the account under
        // the store lock before logging in, so the profile the app fetches is already filled.
        String phone = TestApp.newPhone();
        String uid = TestApp.register(role, phone);
        LMSharedPref.clearAppInfo();
        Account a = store.account(uid);
        String[][] fields = {{"usernameZh", "张" + role}, {"usernameEn", "Zhang"}, {"appellation", "先生"},
                {"dateBirth", "1990-01-02"}, {"address", "Boston"}, {"email", phone + "@mail.test"},
                {"wechatAccount", "wx" + phone}, {"objective", "自住"}, {"targetTown", "Irvine"},
                {"corporation", "Home Co"}, {"emigrateStateEnums", "是"}, {"englishAbilityEnums", "流利"},
                {"predictTimeEnums", "半年内"}};
        synchronized (store) {
            for (String[] f : fields) {
                a.set(f[0], f[1]);
            }
        }
        // Logs in through the app's service, then waits for the profile and privacy fetches before
        // any screen is built.
        TestApp.login(phone);
        cached();
        return uid;
    }

    /**
     * Polls, via TestApp.until (main looper idled each round, up to 15 s), until both basic info
     * and privacy settings are cached.
     */
    private static void cached() {
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return LMSharedPref.getUserBasicinfo() != null && LMSharedPref.getPrivcyset() != null;
            }
        });
    }

    /**
     * Empties the application's start queue; the loop body is empty because getNextStartedActivity
     * removes what it returns.
     */
    private void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts are not what the next click starts
        }
    }

    /**
     * Without the drain, next() could return an intent an earlier setup or click started instead
     * of this click's.
     */
    private Intent opened(Activity screen, int id) {
        drain();
        screen.findViewById(id).performClick();
        return next();
    }

    /**
     * A one-element array carries the intent out of the anonymous Callable, which can only capture
     * final locals; after 15 s with no start, until() fails with an AssertionError.
     */
    private Intent next() {
        final Intent[] started = new Intent[1];
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }
}
