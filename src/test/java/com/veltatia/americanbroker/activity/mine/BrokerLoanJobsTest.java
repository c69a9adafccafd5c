/*
 * Covers the broker's and the loan consultant's own-data screens under Robolectric. Each test
 * signs in with a role, opens a screen with an optional string extra, fills it, presses the shared
 * save button and waits for the success toast, then checks the account's pojo JSON in the server
 * store. Many tests next wait until the cached profile in LMSharedPref shows the save and reopen
 * the screen to see the values again. Pictures go through the photo dialog and ShadowActivity
 * results, and settle waits for the loading dialog to close. Editors started for a result are
 * built from their intent, and giveBack returns their result.
 */
package com.veltatia.americanbroker.activity.mine;

import static com.veltatia.americanbroker.TestApp.text;
import static com.veltatia.americanbroker.TestApp.toast;
import static com.veltatia.americanbroker.TestApp.type;
import static com.veltatia.americanbroker.TestApp.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltatia.americanbroker.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltatia.americanbroker.TestApp;
import com.veltatia.americanbroker.activity.mine.agent.AgentoneinfoActivity;
import com.veltatia.americanbroker.bean.HouseResourceEntity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.utils.LMSharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import stubserver.Account;

/** The broker's and the loan consultant's own-data screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BrokerLoanJobsTest {

    /**
     * The signed-in account, set by signIn and read by pojo and the assertions; each test must
     * call signIn before using it.
     */
    private Account me;

    /**
     * Registers and logs in as the app does, then waits for the caches the screens read. A profile
     * refresh left running by an earlier test may land first: the app's refresh is then asked again.
     */
    private void signIn(String role) {
        // TestApp.signIn returns the phone it used, and the account is looked up in the store by
        // that phone.
        me = TestApp.server().store().byPhone(TestApp.signIn(role));
        String uid = String.valueOf(me.id);
        // Screens read these caches when they open, so this waits until the basic info belongs to
        // this uid and the choice and privacy caches are loaded.
        until(() -> {
            UserBaseiEntity u = LMSharedPref.getUserBasicinfo();
            // While another uid's profile is cached, each poll asks the app to fetch this uid's
            // profile again.
            if (u != null && !uid.equals(u.id)) {
                LMSharedPref.getUserInfo(uid, me.token);
            }
            return u != null && uid.equals(u.id) && LMSharedPref.getChoiceInfo() != null
                    && LMSharedPref.getPrivcyset() != null;
        });
    }

    /**
     * A null key opens the screen with no extra; only String values can be passed.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, String value) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void save(Activity a) {
        // btn_right2 is the save button on every screen used here, the sub-editors and the city
        // chooser included.
        a.findViewById(R.id.btn_right2).performClick();
    }

    private String pojo(String key) {
        // Reads under the store's lock, so the JSON is not read while another holder of that lock
        // changes it; a missing key gives "" rather than null.
        synchronized (TestApp.server().store()) {
            JsonObject p = me.pojo();
            return p.has(key) ? p.get(key).getAsString() : "";
        }
    }

    /** Waits until the latest dialog (the screens' loading dialog) is gone: the upload has answered. */
    private static void settle() {
        // Passes once no dialog has been shown or the latest one is closed.
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits until the cached profile (refreshed after a save) holds the value. */
    private static void cached(Callable<Boolean> condition) {
        // The condition runs only after basic info is cached, so it may dereference it without a
        // null check.
        until(() -> LMSharedPref.getUserBasicinfo() != null && condition.call());
    }

    private static void pickItem(int which) {
        // clickOnItem picks from the latest AlertDialog's list by zero-based position.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(which);
    }

    /** A picture file on the device, as the gallery hands it over. */
    private static File picture(String name) throws Exception {
        File f = File.createTempFile(name, ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        out.close();
        return f;
    }

    /** Taps the trigger, chooses "相册" in the photo dialog and returns the picture as the gallery does. */
    private static void pickFromGallery(Activity a, View trigger, File file) {
        trigger.performClick();
        // The photo dialog is the latest dialog; its tv_select_photo entry starts a picker for
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        // Answers that picker with RESULT_OK and a file Uri, the shape a gallery result has.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Passes a result of a started screen back to the screen that started it. */
    private static void giveBack(Activity from, Activity to, Intent started) {
        ShadowActivity s = shadowOf(from);
        // Forwards the finished screen's result code and intent to its starter; started must be
        // the exact intent the starter launched so the request matches.
        shadowOf(to).receiveResult(started, s.getResultCode(), s.getResultIntent());
    }

    @Test
    public void brokerBasicDataSavedAndShownAgain() {
        signIn("ROLE_BROKER");
        BrokerBasicDataActivity a = open(BrokerBasicDataActivity.class, "usertype", "agent");
        type(a, R.id.chinese_name_show_tv, "王大明");
        type(a, R.id.highest_education_show_tv, "硕士");
        a.findViewById(R.id.work_time_show_tv).performClick();
        // The work-time picker is a popup window on the application, not a dialog.
        View picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        // Confirming without changes gives the default range asserted next.
        picker.findViewById(R.id.worktimebutton).performClick();
        assertEquals("19:30-19:30", text(a, R.id.work_time_show_tv));
        a.findViewById(R.id.region_of_birth_show_layout).performClick();
        // Items 1 and 2 of these dialogs are the region and ability labels asserted after the
        // save.
        pickItem(1);
        a.findViewById(R.id.mandarin_ability_show_layout).performClick();
        pickItem(2);
        save(a);
        toast("修改成功！");
        assertEquals("19:30-19:30", pojo("jobDate"));
        assertEquals("台湾", pojo("bornInCityName"));
        assertEquals("熟练", pojo("mandarineEnums"));

        // Reopening before the cache refresh would show old values, so it waits on one of the
        // saved fields.
        cached(() -> "熟练".equals(LMSharedPref.getUserBasicinfo().userBrokerPojo.mandarineEnums));
        BrokerBasicDataActivity again = open(BrokerBasicDataActivity.class, "usertype", "agent");
        assertEquals("王大明", text(again, R.id.chinese_name_show_tv));
        assertEquals("19:30-19:30", text(again, R.id.work_time_show_tv));
        assertEquals("台湾", text(again, R.id.region_of_birth_show_tv));
        assertEquals("熟练", text(again, R.id.mandarin_ability_show_tv));
        assertEquals("硕士", text(again, R.id.highest_education_show_tv));
    }

    @Test
    public void consultantAvatarChangedInBasicDataAndKeptOnTheNextSave() {
        signIn("ROLE_CONSULTANT");
        // The "loan" usertype opens the same screen in its consultant form.
        BrokerBasicDataActivity a = open(BrokerBasicDataActivity.class, "usertype", "loan");
        a.findViewById(R.id.headimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        ShadowActivity sa = shadowOf(a);
        // The camera result comes back with no data; the screen then starts a crop for result,
        // read on the next line.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop result carries a 150x150 bitmap under "data"; its upload shows the loading
        // dialog that settle waits out.
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        settle();
        save(a);
        toast("修改成功！");
        String avatar = me.get("avatar");
        // The stored avatar is a relative path beginning with "/upload/".
        assertTrue(avatar, avatar.startsWith("/upload/"));

        // S8: a later save without a new picture keeps the stored avatar.
        cached(() -> LMSharedPref.getUserBasicinfo().avatar.endsWith(avatar));
        BrokerBasicDataActivity again = open(BrokerBasicDataActivity.class, "usertype", "loan");
        type(again, R.id.graduate_institutions_show_tv, "复旦大学");
        // Clears toasts so the wait below cannot pass on the earlier success toast.
        ShadowToast.reset();
        save(again);
        toast("修改成功！");
        assertEquals("复旦大学", pojo("graduatedCollege"));
        assertEquals(avatar, me.get("avatar"));
        // The chat user info's portrait is the file URL built from that same stored path.
        assertEquals("http://203.0.113.10:8087/file" + avatar,
                RongIM.getInstance().findUserInfo(String.valueOf(me.id)).getPortraitUri().toString());
    }

    @Test
    public void brokerPracticeExperienceWithServiceAreaSpecialtyAndHonours() {
        signIn("ROLE_BROKER");
        BrokerProfessionalExperienceActivity a = open(BrokerProfessionalExperienceActivity.class, null, null);
        type(a, R.id.working_time, "08");
        // Typing "08" shows "8", so the field drops the leading zero.
        assertEquals("8", text(a, R.id.working_time));
        type(a, R.id.broker_company_show_tv, "金门地产");
        a.findViewById(R.id.service_city_show_tv).performClick();
        pickItem(1);
        // Each of these three fields opens BrokerMottoActivity for a result; the loop edits each
        // one and hands its text back.
        int[] editors = {R.id.service_address_show_tv, R.id.business_expertise_show_tv, R.id.honor_of_history_show_tv};
        String[] texts = {"湾区南部", "学区房", "2015年度销售冠军"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(editors[i]).performClick();
            Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
            BrokerMottoActivity editor = Robolectric.buildActivity(BrokerMottoActivity.class, started).setup().get();
            type(editor, R.id.input_message_edt, texts[i]);
            save(editor);
            // The editor closes itself on save, which is what lets giveBack read its result.
            assertTrue(editor.isFinishing());
            giveBack(editor, a, started);
        }
        save(a);
        // This screen's success toast ends in an ASCII "!", unlike the full-width one on other
        // screens, and the wait matches exactly.
        toast("修改成功!");
        assertEquals("8", pojo("workingDate"));
        // Item 1 of the city dialog is stored as cityIds "2" and shown again as 旧金山 below.
        assertEquals("2", pojo("cityIds"));
        assertEquals("湾区南部", pojo("serviceArea"));
        assertEquals("学区房", pojo("specialty"));
        assertEquals("2015年度销售冠军", pojo("honor"));

        cached(() -> "2015年度销售冠军".equals(LMSharedPref.getUserBasicinfo().userBrokerPojo.honor));
        BrokerProfessionalExperienceActivity again = open(BrokerProfessionalExperienceActivity.class, null, null);
        assertEquals("旧金山", text(again, R.id.service_city_show_tv));
        assertEquals("学区房", text(again, R.id.business_expertise_show_tv));
        assertEquals("金门地产", text(again, R.id.broker_company_show_tv));
    }

    @Test
    public void brokerMotto() {
        signIn("ROLE_BROKER");
        BrokerMottoActivity a = open(BrokerMottoActivity.class, "key", "motto");
        type(a, R.id.input_message_edt, "诚信为本");
        save(a);
        toast("修改成功!");
        assertEquals("诚信为本", pojo("motto"));
        cached(() -> "诚信为本".equals(LMSharedPref.getUserBasicinfo().userBrokerPojo.motto));
        assertEquals("诚信为本", text(open(BrokerMottoActivity.class, "key", "motto"), R.id.input_message_edt));
    }

    @Test
    public void brokerPersonalNote() {
        signIn("ROLE_BROKER");
        BrokerPersonalNoteActivity a = open(BrokerPersonalNoteActivity.class, null, null);
        type(a, R.id.input_message_edt, "十年湾区经验");
        save(a);
        toast("修改成功!");
        assertEquals("十年湾区经验", pojo("explanation"));
        cached(() -> "十年湾区经验".equals(LMSharedPref.getUserBasicinfo().userBrokerPojo.explanation));
        assertEquals("十年湾区经验", text(open(BrokerPersonalNoteActivity.class, null, null), R.id.input_message_edt));
    }

    @Test
    public void brokerSkillTagsPickedAndSaved() {
        signIn("ROLE_BROKER");
        BrokerTechniquesTabbedActivity a = open(BrokerTechniquesTabbedActivity.class, null, null);
        GridView grid = (GridView) a.findViewById(R.id.markgridview);
        // Tags load asynchronously; more than two are needed because position 2 is clicked.
        until(() -> grid.getAdapter().getCount() > 2);
        // A null view is enough here: the position is what the grid's listener acts on.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 0);
        save(a);
        toast("修改成功！");
        // Positions 0 and 2 are saved as tag ids "21" and "23", in that order.
        assertEquals(Arrays.asList("21", "23"), me.tagIds);

        BrokerTechniquesTabbedActivity again = open(BrokerTechniquesTabbedActivity.class, null, null);
        GridView grid2 = (GridView) again.findViewById(R.id.markgridview);
        until(() -> grid2.getAdapter().getCount() > 2);
        int chosen = again.getResources().getColor(R.color.tx_black);
        // On reopen a chosen tag's text is drawn in tx_black, and an unchosen one in a different
        // color.
        assertEquals(chosen, tag(grid2, 2).getCurrentTextColor());
        assertTrue(chosen != tag(grid2, 1).getCurrentTextColor());
    }

    private static TextView tag(GridView grid, int position) {
        return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.name);
    }

    @Test
    public void brokerQualificationCertificatesUploadedInThePublicProfileAndShownAgain() throws Exception {
        signIn("ROLE_BROKER");
        BrokerQualificationCertificateActivity a =
                open(BrokerQualificationCertificateActivity.class, "usertype", "agent");
        pickFromGallery(a, a.findViewById(R.id.take_photo_btn_iv1), picture("licence"));
        settle();
        type(a, R.id.photp_note_edt1, "加州地产执照");
        // more_photo_tv reveals the second certificate slot, which the next pick fills.
        a.findViewById(R.id.more_photo_tv).performClick();
        pickFromGallery(a, a.findViewById(R.id.take_photo_btn_iv2), picture("award"));
        settle();
        type(a, R.id.photp_note_edt2, "年度经纪人");
        save(a);
        toast("修改成功！");
        // what userDetail/info gives the public profile
        JsonObject shown = TestApp.server().store().user(me);
        JsonObject cert = shown.getAsJsonObject("userBrokerPojo").getAsJsonArray("aptitudeList").get(0).getAsJsonObject();
        assertEquals("加州地产执照", cert.get("describes").getAsString());
        assertTrue(cert.get("certificateUrl").getAsString().startsWith("http://203.0.113.10:8087/file/upload/"));
        // The stored list is kept as text to compare with the list after the unchanged save.
        String stored = me.pojo().getAsJsonArray("aptitudeList").toString();

        // opened again from its row on the broker's data screen, both are shown; an unchanged save keeps them
        cached(() -> LMSharedPref.getUserBasicinfo().userBrokerPojo.aptitudeList.size() == 2);
        AgentoneinfoActivity info = open(AgentoneinfoActivity.class, null, null);
        // The certificate screen is opened from its row, using the intent that row starts.
        info.findViewById(R.id.certifications_tv).performClick();
        BrokerQualificationCertificateActivity again = Robolectric.buildActivity(
                BrokerQualificationCertificateActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("加州地产执照", text(again, R.id.photp_note_edt1));
        assertEquals("年度经纪人", text(again, R.id.photp_note_edt2));
        assertEquals(View.VISIBLE, again.findViewById(R.id.show_layout2).getVisibility());
        ShadowToast.reset();
        save(again);
        toast("修改成功！");
        // Certificate ids are stripped from both sides before comparing, so only the other fields
        // must match.
        assertEquals(stored.replaceAll("\"id\":\"\\d+\"", ""),
                me.pojo().getAsJsonArray("aptitudeList").toString().replaceAll("\"id\":\"\\d+\"", ""));
    }

    @Test
    public void qualificationCertificatesWithoutUploadedPictureAreNotSent() throws Exception {
        signIn("ROLE_CONSULTANT");
        BrokerQualificationCertificateActivity a =
                open(BrokerQualificationCertificateActivity.class, "usertype", "loan");
        File licence = picture("licence");
        // TestApp.offline runs the pick while requests fail and expects the given error toast, so
        // no picture is uploaded.
        TestApp.offline(() -> pickFromGallery(a, a.findViewById(R.id.take_photo_btn_iv1), licence), "服务端出现异常，请求数据失败！");
        type(a, R.id.photp_note_edt1, "执照");
        save(a);
        // A note without an uploaded picture is refused on the click itself, and nothing reaches
        // the stored list.
        assertEquals("请上传您的文件图片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.pojo().getAsJsonArray("aptitudeList").size());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void brokerHouseListingsShownOpenedAndClosed() {
        signIn("ROLE_BROKER");
        // a broker lists many houses: each through the list's add button (a seller only one)
        BrokerHousesResourcesActivity first = open(BrokerHousesResourcesActivity.class, null, null);
        // Each address is added through a fresh UpHouseResouceActivity started by the list's add
        // button.
        for (String address : new String[] {"1 Main St", "2 Main St"}) {
            first.findViewById(R.id.uphouseresource).performClick();
            UpHouseResouceActivity up = Robolectric.buildActivity(UpHouseResouceActivity.class,
                    shadowOf(first).getNextStartedActivity()).setup().get();
            Intent located = new Intent().putExtra("latitude", "1.5").putExtra("longitude", "2.5");
            up.findViewById(R.id.sell_ed_address).performClick();
            // The location picker's result is returned with result code 77 and latitude and
            // longitude extras.
            shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, 77, located);
            type(up, R.id.sell_ed_town, "Irvine");
            type(up, R.id.sell_ed_address2, address);
            ShadowToast.reset();
            save(up);
            toast("上传成功！");
        }
        // The first stored house's id is compared with the entity its row opens.
        String houseId = TestApp.server().store().housesOf(me).get(0).get("id").getAsString();
        BrokerHousesResourcesActivity a = open(BrokerHousesResourcesActivity.class, null, null);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.search_buyer_list)).getRefreshableView();
        // The adapter count is two more than the number of houses: 4 for two houses here and 3
        // after one is deleted; row 0 is the header.
        until(() -> list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("1 Main St", ((TextView) row.findViewById(R.id.sendtime)).getText().toString());
        assertEquals("2 Main St", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.sendtime))
                .getText().toString());

        // the list's header is row 0: the first house is row 1 (S12)
        list.performItemClick(row, 1, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(SellMyhouseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(houseId, ((HouseResourceEntity.HouseDetail) opened.getSerializableExtra("entity")).id);

        // After this press the right button reads 保存, and the row's delete icon is pressed next.
        save(a);
        assertEquals("保存", text(a, R.id.btn_right2));
        list.getAdapter().getView(1, null, list).findViewById(R.id.delateimg).performClick();
        toast("删除成功");
        // Deleting row 1 leaves one house in the store.
        assertEquals(1, TestApp.server().store().housesOf(me).size());
        until(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void consultantPracticeExperienceWithCities() {
        signIn("ROLE_CONSULTANT");
        LoanProfessionalExperienceActivity a = open(LoanProfessionalExperienceActivity.class, null, null);
        a.findViewById(R.id.service_city_show_tv).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        // The city chooser is started with cityactype "loan2".
        assertEquals("loan2", started.getStringExtra("cityactype"));
        CityChoiceActivity cities = Robolectric.buildActivity(CityChoiceActivity.class, started).setup().get();
        GridView grid = (GridView) cities.findViewById(R.id.scgridview);
        grid.performItemClick(null, 0, 0);
        // Positions 0 and 2 become "洛杉矶,纽约" on screen and cityIds "1,3" in the store.
        grid.performItemClick(null, 2, 0);
        save(cities);
        giveBack(cities, a, started);
        assertEquals("洛杉矶,纽约", text(a, R.id.service_city_show_tv));
        type(a, R.id.bank, "富国银行");
        type(a, R.id.position, "贷款经理");
        save(a);
        toast("修改成功!");
        assertEquals("1,3", pojo("cityIds"));
        assertEquals("富国银行", pojo("corporation"));

        cached(() -> "1,3".equals(LMSharedPref.getUserBasicinfo().userConsultantPojo.cityIds));
        LoanProfessionalExperienceActivity again = open(LoanProfessionalExperienceActivity.class, null, null);
        assertEquals("洛杉矶,纽约", text(again, R.id.service_city_show_tv));
        assertEquals("贷款经理", text(again, R.id.position));

        // the chooser starts from the consultant's own cities: unticking one keeps the other
        again.findViewById(R.id.service_city_show_tv).performClick();
        Intent next = shadowOf(again).getNextStartedActivityForResult().intent;
        CityChoiceActivity more = Robolectric.buildActivity(CityChoiceActivity.class, next).setup().get();
        ((GridView) more.findViewById(R.id.scgridview)).performItemClick(null, 0, 0);
        save(more);
        giveBack(more, again, next);
        assertEquals("纽约", text(again, R.id.service_city_show_tv));
    }

    @Test
    public void consultantLoanPlanLicenceAndHonourUploadedAndShownAgain() throws Exception {
        signIn("ROLE_CONSULTANT");
        // Pairs of the key extra and the pojo list name; moneyList and gloryList are read back
        // below.
        String[][] kinds = {{"plan", "loanList"}, {"qualification", "moneyList"}, {"honor", "gloryList"}};
        for (String[] kind : kinds) {
            LoanProgramActivity a = open(LoanProgramActivity.class, "key", kind[0]);
            pickFromGallery(a, a.findViewById(R.id.take_photo_btn_iv1), picture(kind[0]));
            settle();
            type(a, R.id.photp_note_edt1, "说明 " + kind[0]);
            save(a);
            toast("修改成功！");
            // Reset so the next round waits for its own success toast.
            ShadowToast.reset();
        }
        // The plan's note is stored as the borrowingPlan text.
        assertEquals("说明 plan", pojo("borrowingPlan"));
        String licence = me.pojo().getAsJsonArray("moneyList").get(0).getAsJsonObject().get("certificateUrl").getAsString();
        assertTrue(licence, licence.startsWith("/upload/"));

        // Waits on gloryList because it is filled by the last save in the loop.
        cached(() -> LMSharedPref.getUserBasicinfo().userConsultantPojo.gloryList.size() == 1);
        for (String[] kind : kinds) {
            LoanProgramActivity a = open(LoanProgramActivity.class, "key", kind[0]);
            assertEquals(View.VISIBLE, a.findViewById(R.id.show_layout1).getVisibility());
            assertEquals("说明 " + kind[0], text(a, R.id.photp_note_edt1));
        }
        // saved again unchanged, the stored picture path stays whole (S6)
        LoanProgramActivity same = open(LoanProgramActivity.class, "key", "qualification");
        save(same);
        toast("修改成功！");
        // Saving unchanged must leave the stored licence path exactly as it was.
        assertEquals(licence, me.pojo().getAsJsonArray("moneyList").get(0).getAsJsonObject().get("certificateUrl")
                .getAsString());
    }
}
