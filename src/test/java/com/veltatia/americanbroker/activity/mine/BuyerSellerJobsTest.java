/*
 * Drives the buyer's and seller's own-data screens under Robolectric: each test signs in through
 * TestApp, fills fields, saves, then checks both the account or house record held in the Store and
 * what the screens show when opened again. The helpers share one flow. signIn sets the field me
 * and waits for the profile cache. open and start bring a screen fully up. save clears old toasts
 * and clicks btn_right2. pick, takePhoto, choosePicture and giveBack hand dialog choices and
 * activity results back by hand, because Robolectric only records the screens an activity starts.
 * Reads of the store hold its lock.
 */
package com.veltatia.americanbroker.activity.mine;

import static com.veltatia.americanbroker.TestApp.text;
import static com.veltatia.americanbroker.TestApp.toast;
import static com.veltatia.americanbroker.TestApp.type;
import static com.veltatia.americanbroker.TestApp.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.TestApp;
import com.veltatia.americanbroker.activity.mine.serr.SellAccountManagerActivity;
import com.veltatia.americanbroker.activity.search.SearchHouseDetailActivity;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.weight.photochoice.activity.AlbumsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Account;
import stubserver.Store;

/** The buyer's and the seller's own-data screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BuyerSellerJobsTest {

    /**
     * Account of the signed-in user, set by signIn; every test calls signIn first, and pojo,
     * firstCertificate and the store checks all read this field, so they depend on that order.
     */
    private Account me;

    /** The device's picture store (MediaStore.Images): rows {_data}. */
    public static class Pictures extends ContentProvider {
        /**
         * Paths in insertion order; the list is static, so rows persist across resolver calls and
         * provider instances while the class is loaded, and query returns all of them.
         */
        static final List<String> PATHS = new ArrayList<String>();

        @Override public boolean onCreate() { return true; }
        /**
         * Keeps only the _data value and answers with the uri plus the new row count, so the first
         * insert yields a uri ending in 1 and the second one ending in 2.
         */
        @Override public Uri insert(Uri uri, ContentValues v) {
            PATHS.add(v.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(PATHS.size()));
        }
        /**
         * Projection, selection and sort order are ignored: every recorded path comes back as one
         * row of a single _data column, in the order it was inserted.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String p : PATHS) {
                c.addRow(new Object[] {p});
            }
            return c;
        }
        /**
         * Every uri reports image/jpeg; delete and update change nothing and report zero rows.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The value TestApp.signIn returns is what the store looks the account up by; the wait covers
     * basic info, choice info and privacy settings because the screens opened next read them from
     * LMSharedPref.
     */
    private void signIn(String role) {
        me = store().byPhone(TestApp.signIn(role));
        until(() -> LMSharedPref.getUserBasicinfo() != null && LMSharedPref.getChoiceInfo() != null
                && LMSharedPref.getPrivcyset() != null);
    }

    private static Store store() {
        return TestApp.server().store();
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the controller holds a
     * screen whose views are already filled; the intent goes in as given, extras included.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * For screens that need no extras: an explicit intent naming the class itself.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).get();
    }

    /**
     * Toasts are cleared before the click, so a later toast(...) check cannot match a message left
     * by an earlier step. btn_right2 is the title-bar button that saves or confirms here, and on
     * the saved-houses list it toggles editing.
     */
    private static void save(Activity a) {
        ShadowToast.reset();
        a.findViewById(R.id.btn_right2).performClick();
    }

    /**
     * A missing key gives the empty string instead of throwing, so callers that check length or
     * equality fail on an assertion rather than an exception.
     */
    private String pojo(String key) {
        synchronized (store()) {
            JsonObject p = me.pojo();
            return p.has(key) ? p.get(key).getAsString() : "";
        }
    }

    /**
     * The list dialog is taken as the newest AlertDialog, so this must run right after the click
     * that opens it; item is a position in that list.
     */
    private static void pick(Activity a, int row, int item) {
        a.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    private static void settle() {
        // Passes once the latest dialog is gone or dismissed; used after picture steps so the next
        // click or typed text does not land while their dialog is still open.
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits until the profile cache, refreshed the way the app refreshes it, holds the value. */
    private static void cached(Callable<Boolean> condition) {
        // The cache is checked for null first, so conditions can read its fields directly.
        until(() -> LMSharedPref.getUserBasicinfo() != null && condition.call());
    }

    private static File picture(String name) throws Exception {
        // createTempFile takes name only as a prefix, which must be at least three characters, and
        // adds a random part before the .jpg suffix.
        File f = File.createTempFile(name, ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        out.close();
        return f;
    }

    /** Passes the result of a started screen back to the screen that started it. */
    private static void giveBack(Activity from, Activity to, Intent started) {
        // The result code and data are whatever the finished screen passed to setResult;
        // delivering them with the original intent lets the receiving screen match its own
        // request.
        ShadowActivity s = shadowOf(from);
        shadowOf(to).receiveResult(started, s.getResultCode(), s.getResultIntent());
    }

    /** Taps the trigger, takes a photo, and returns the crop as the crop screen does. */
    private static void takePhoto(Activity a, int trigger) {
        // Two requests must follow in order: the camera capture, answered RESULT_OK with no data,
        // and then the crop it starts, answered with a 160x90 bitmap in the extra "data". If no
        // crop request was started, the next line fails on a null.
        a.findViewById(trigger).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        ShadowActivity sa = shadowOf(a);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        sa.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void buyerBasicDataSavedAndShownAgain() {
        signIn("ROLE_BUYER");
        BuyersBasicDataActivity a = open(BuyersBasicDataActivity.class);
        type(a, R.id.chinese_name_show_tv, "李买");
        // purchase_demand_show_tv holds the English name here: the save sends it as usernameEn,
        // and PurchaseDemandActivity later shows it in english_name_tv.
        type(a, R.id.purchase_demand_show_tv, "Lee");
        type(a, R.id.email_show_tv, "lee@example.com");
        pick(a, R.id.english_ability_show_layout, 2);
        pick(a, R.id.visa_situation_show_layout, 0);
        save(a);
        toast("修改成功！");
        assertEquals("Lee", me.get("usernameEn"));
        // Choices are picked by position, so the stored English value is read back from the
        // account rather than fixed here, and then compared with what the reopened screen shows.
        String english = pojo("englishAbilityEnums");
        assertTrue(english.length() > 0);

        // The cache is awaited before reopening, because the reopened screen is checked against
        // values that must already be refreshed.
        cached(() -> "李买".equals(LMSharedPref.getUserBasicinfo().usernameZh));
        BuyersBasicDataActivity again = open(BuyersBasicDataActivity.class);
        assertEquals("李买", text(again, R.id.chinese_name_show_tv));
        assertEquals("lee@example.com", text(again, R.id.email_show_tv));
        assertEquals(english, text(again, R.id.english_ability_show_tv));
        // the English name is shown again, so saving unchanged keeps it
        assertEquals("Lee", text(again, R.id.purchase_demand_show_tv));
        assertEquals("Lee", text(open(PurchaseDemandActivity.class), R.id.english_name_tv));
    }

    @Test
    public void buyerBackgroundChangedAndAvatarKeptOnSave() {
        signIn("ROLE_BUYER");
        BuyersBasicDataActivity a = open(BuyersBasicDataActivity.class);
        // textView1 is the background trigger; a background upload is stored at once, before any
        // save.
        takePhoto(a, R.id.textView1);
        toast("修改背景图片成功！");
        // Paths the store keeps for uploads start with /upload/.
        assertTrue(me.get("background").startsWith("/upload/"));

        // Unlike the background, the avatar reaches the account only with the next save, which
        // must wait for the picture dialog to close.
        takePhoto(a, R.id.headimage);
        settle();
        save(a);
        toast("修改成功！");
        String avatar = me.get("avatar");
        assertTrue(avatar, avatar.startsWith("/upload/"));
        // the next save without a new picture sends the stored avatar
        cached(() -> LMSharedPref.getUserBasicinfo().avatar.endsWith(avatar));
        BuyersBasicDataActivity again = open(BuyersBasicDataActivity.class);
        type(again, R.id.wechat_number_show_tv, "wx-lee");
        save(again);
        // Waiting on wechatAccount confirms the second save arrived; avatar staying equal shows
        // the stored path was sent back rather than cleared.
        until(() -> "wx-lee".equals(me.get("wechatAccount")));
        assertEquals(avatar, me.get("avatar"));
    }

    @Test
    public void sellerListsHouseWithAlbumPicturesMapAndDescriptionThenEditsIt() throws Exception {
        signIn("ROLE_SELLER");
        // Registers Pictures under the media authority so MediaStore.Images queries reach it; the
        // loop inserts two temp pictures as its rows.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        for (String name : new String[] {"front", "garden"}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, picture(name).getPath());
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        SellAccountManagerActivity progress = open(SellAccountManagerActivity.class);
        progress.findViewById(R.id.uphousepic).performClick();
        // The progress screen's upload row starts UpHouseResouceActivity; the started intent is
        // taken and built by hand, keeping its controller for the new-intent step below.
        ActivityController<UpHouseResouceActivity> upc =
                start(UpHouseResouceActivity.class, shadowOf(progress).getNextStartedActivity());
        UpHouseResouceActivity up = upc.get();

        // pictures: "相册" opens the album, two are ticked, the album hands them back
        up.findViewById(R.id.uppic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        Intent albumIntent = shadowOf(up).getNextStartedActivity();
        // The album is started with type "up"; after its save it starts UpHouseResouceActivity
        // again with the picks instead of returning a result.
        assertEquals("up", albumIntent.getStringExtra("type"));
        AlbumsActivity album = start(AlbumsActivity.class, albumIntent).get();
        GridView grid = (GridView) album.findViewById(R.id.albums_grid);
        // Exactly the two provider rows appear; positions 0 and 1 are ticked.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        save(album);
        Intent back = shadowOf(album).getNextStartedActivity();
        assertEquals(UpHouseResouceActivity.class.getName(), back.getComponent().getClassName());
        // The album's intent is delivered through onNewIntent, with pause and resume around it as
        // for a running screen, and the pager is awaited until it holds both pictures.
        upc.newIntent(back).pause().resume();
        until(() -> ((ViewPager) up.findViewById(R.id.picviewpager)).getAdapter().getCount() == 2);

        // location from the map page: "确定" runs saveMap(), whose navigation carries the point
        up.findViewById(R.id.sell_ed_address).performClick();
        Intent mapIntent = shadowOf(up).getNextStartedActivityForResult().intent;
        Getlongitude map = start(Getlongitude.class, mapIntent).get();
        WebView web = (WebView) map.findViewById(R.id.getlongitudewb);
        // save on the map page loads javascript:saveMap(); the page's answer is imitated by
        // handing the WebViewClient a map URL whose query carries latitude and longitude, which
        // the screen turns into its result.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://203.0.113.10:8087/broker-api/v1/house/map?"));
        save(map);
        assertEquals("javascript:saveMap()", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://203.0.113.10:8087/broker-api/v1/house/map?latitude=34.05&longitude=-118.24");
        giveBack(map, up, mapIntent);
        // Once a point is chosen the address row shows a fixed label, not the coordinates.
        assertEquals("已选择", text(up, R.id.sell_ed_address));

        // description
        up.findViewById(R.id.sell_rea_des).performClick();
        Intent descIntent = shadowOf(up).getNextStartedActivityForResult().intent;
        HouseDescriptActivity desc = start(HouseDescriptActivity.class, descIntent).get();
        type(desc, R.id.input_message_edt, "三房带花园");
        save(desc);
        giveBack(desc, up, descIntent);

        pick(up, R.id.sell_rea_city, 0);
        pick(up, R.id.sell_rea_type, 0);
        type(up, R.id.sell_ed_town, "Irvine");
        type(up, R.id.sell_ed_price, "150");
        type(up, R.id.sell_ed_address2, "1 Main St");
        // Needs the pictures, location, description, city, type, town, price and street filled
        // above; the saved house keeps the latitude from the map URL and both pictures.
        save(up);
        toast("上传成功！");
        List<JsonObject> mine = store().housesOf(me);
        assertEquals(1, mine.size());
        JsonObject h = mine.get(0);
        assertEquals("三房带花园", h.get("remarks").getAsString());
        assertEquals("34.05", h.get("latitude").getAsString());
        assertEquals(2, h.getAsJsonArray("houseImagePojoList").size());
        // Kept to compare after the edit below.
        String cityIds = h.get("cityIds").getAsString();
        assertTrue(cityIds.length() > 0);

        // a second listing is refused
        UpHouseResouceActivity second = open(UpHouseResouceActivity.class);
        // A result carrying a location is handed to a fresh screen so its save gets past the
        // missing-address check and reaches the one-listing refusal; the count must stay one.
        Intent located = new Intent().putExtra("latitude", "1.5").putExtra("longitude", "2.5");
        shadowOf(second).receiveResult(new Intent(second, Getlongitude.class), 77, located);
        save(second);
        toast("您已上传了房源！");
        assertEquals(1, store().housesOf(me).size());

        // "我的房源": found again through the progress screen, edited
        LMSharedPref.getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
        cached(() -> LMSharedPref.getUserBasicinfo().userSellerPojo.housePojo != null);
        SellAccountManagerActivity progress2 = open(SellAccountManagerActivity.class);
        // Consumes every queued started intent, so the next read returns only what the click below
        // starts.
        while (shadowOf(progress2).getNextStartedActivity() != null) {
            // screens started before (the map, the description) are not asked about here
        }
        progress2.findViewById(R.id.uphousepic).performClick();
        // The click may start its screen only after a background step, hence the wait.
        until(() -> shadowOf(progress2).peekNextStartedActivity() != null);
        Intent ei = shadowOf(progress2).getNextStartedActivity();
        assertEquals(SellMyhouseActivity.class.getName(), ei.getComponent().getClassName());
        SellMyhouseActivity edit = start(SellMyhouseActivity.class, ei).get();
        assertEquals("Irvine", text(edit, R.id.sell_ed_town));
        assertEquals("150", text(edit, R.id.sell_ed_price));
        type(edit, R.id.sell_ed_town, "Tustin");
        save(edit);
        toast("修改成功！");
        h = store().housesOf(me).get(0);
        assertEquals("Tustin", h.get("town").getAsString());
        // the metro area goes back as its id
        assertEquals(cityIds, h.get("cityIds").getAsString());
        assertEquals(2, h.getAsJsonArray("houseImagePojoList").size());
    }

    @Test
    public void houseWithoutAddressIsNotSent() {
        signIn("ROLE_SELLER");
        UpHouseResouceActivity up = open(UpHouseResouceActivity.class);
        type(up, R.id.sell_ed_town, "Irvine");
        save(up);
        // Only the town is filled; the save stops at the address check with its toast.
        assertEquals("请选择房屋地址！", ShadowToast.getTextOfLatestToast());
        // No dialog at all appears, so nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(store().housesOf(me).isEmpty());
    }

    @Test
    public void purchaseDemandAndPlanSavedAndShownAgain() {
        signIn("ROLE_BUYER");
        PurchaseDemandActivity d = open(PurchaseDemandActivity.class);
        d.findViewById(R.id.metropolitan_area_show_layout).performClick();
        Intent cityIntent = shadowOf(d).getNextStartedActivityForResult().intent;
        CityChoiceActivity cities = start(CityChoiceActivity.class, cityIntent).get();
        GridView grid = (GridView) cities.findViewById(R.id.scgridview);
        // Two areas are ticked; the city screen's result is handed back to the demand screen.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        save(cities);
        giveBack(cities, d, cityIntent);
        pick(d, R.id.budget_range_show_layout, 1);
        String budget = text(d, R.id.budget_range_show_tv);
        save(d);
        toast("修改成功！");
        String ids = pojo("cityIds");
        // One id per ticked area, joined by commas.
        assertEquals(2, ids.split(",").length);

        PurchasePlanActivity p = open(PurchasePlanActivity.class);
        pick(p, R.id.american_bank_number_show_layout, 0);
        pick(p, R.id.loan_demand_show_layout, 1);
        String loan = text(p, R.id.loan_demand_show_tv);
        save(p);
        toast("修改成功！");
        // Item 0 of the bank row is stored as accountUsa "1".
        assertEquals("1", pojo("accountUsa"));

        cached(() -> loan.equals(LMSharedPref.getUserBasicinfo().userBuyerPojo.loanTypeEnums));
        PurchaseDemandActivity d2 = open(PurchaseDemandActivity.class);
        assertEquals(budget, text(d2, R.id.budget_range_show_tv));
        PurchasePlanActivity p2 = open(PurchasePlanActivity.class);
        assertEquals("有", text(p2, R.id.american_bank_number_show_tv));
        assertEquals(loan, text(p2, R.id.loan_demand_show_tv));
        // saving again without picking the areas keeps their ids
        type(d2, R.id.target_city_show_tv, "Irvine");
        save(d2);
        until(() -> "Irvine".equals(pojo("targetTown")));
        assertEquals(ids, pojo("cityIds"));
    }

    /** Picks a picture for slot 1 from the gallery, notes it, saves; returns the stored list. */
    private void certificate(Activity a, String note, String toast) throws Exception {
        // Works on slot 1 only: the picture from take_photo_btn_iv1 and the note in
        // photp_note_edt1; settle lets the pick's dialog close before typing.
        choosePicture(a, R.id.take_photo_btn_iv1, picture("proof"));
        settle();
        type(a, R.id.photp_note_edt1, note);
        save(a);
        toast(toast);
    }

    /**
     * Answers the gallery request with a file uri as its data; unlike takePhoto, no crop request
     * follows.
     */
    private static void choosePicture(Activity a, int trigger, File file) {
        a.findViewById(trigger).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        ShadowActivity sa = shadowOf(a);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Throws if the list is missing or empty, so it is only called after a save that stored an
     * entry.
     */
    private String firstCertificate(String list, String field) {
        synchronized (store()) {
            return me.pojo().getAsJsonArray(list).get(0).getAsJsonObject().get(field).getAsString();
        }
    }

    @Test
    public void proofOfFundsAndTransactionFilesUploadedAndListedAgain() throws Exception {
        signIn("ROLE_BUYER");
        // The key extra is passed to every start of ProofOfFundsActivity in this test.
        Intent funds = new Intent(RuntimeEnvironment.getApplication(), ProofOfFundsActivity.class).putExtra("key", "资金证明");
        // an upload that cannot reach the server is reported
        File proof = picture("proof");
        // Each screen's first pick is made under TestApp.offline with the server's failure
        // message; those screens are then left and fresh ones started.
        for (Activity a : new Activity[] {start(ProofOfFundsActivity.class, funds).get(), open(TransactionFileActivity.class)}) {
            ShadowToast.reset();
            TestApp.offline(() -> choosePicture(a, R.id.take_photo_btn_iv1, proof), "服务端出现异常，请求数据失败！");
        }
        certificate(start(ProofOfFundsActivity.class, funds).get(), "存款证明", "修改成功！");
        String url = firstCertificate("moneyList", "certificateUrl");
        assertTrue(url, url.startsWith("/upload/"));
        certificate(open(TransactionFileActivity.class), "合同", "修改成功！");
        assertEquals("合同", firstCertificate("dealList", "describes"));
        // opened again, the saved file is shown and sent again with one added
        cached(() -> LMSharedPref.getUserBasicinfo().userBuyerPojo.dealList.size() == 1);
        TransactionFileActivity files = open(TransactionFileActivity.class);
        assertEquals("合同", text(files, R.id.photp_note_edt1));
        // more_photo_tv opens slot 2 for a second picture.
        files.findViewById(R.id.more_photo_tv).performClick();
        choosePicture(files, R.id.take_photo_btn_iv2, proof);
        settle();
        save(files);
        toast("修改成功！");
        // The listed entry is sent again with the new one, so the list grows to two rather than
        // being replaced.
        assertEquals(2, me.pojo().getAsJsonArray("dealList").size());

        cached(() -> LMSharedPref.getUserBasicinfo().userBuyerPojo.moneyList.size() == 1);
        ProofOfFundsActivity again = start(ProofOfFundsActivity.class, funds).get();
        assertEquals("存款证明", text(again, R.id.photp_note_edt1));
        // A save made offline changes nothing; the next one, online, must send the stored path so
        // certificateUrl is unchanged.
        TestApp.offline(() -> save(again), "服务端出现异常，请求数据失败！");
        // saving the listed picture unchanged sends its stored path whole
        save(again);
        toast("修改成功！");
        assertEquals(url, firstCertificate("moneyList", "certificateUrl"));
    }

    @Test
    public void sellerPropertyCertificateAndCooperationAgreementUploaded() throws Exception {
        signIn("ROLE_SELLER");
        certificate(open(SellerPropertyRightsCertificateActivity.class), "房产证", "修改成功！");
        assertEquals("房产证", firstCertificate("propertyList", "describes"));
        certificate(open(SellerCooperationAgreementActivity.class), "协议", "修改成功！");
        assertEquals("协议", firstCertificate("jointList", "describes"));
        assertTrue(firstCertificate("jointList", "certificateUrl").startsWith("/upload/"));
    }

    @Test
    public void personalTagsPickedAndSaved() {
        signIn("ROLE_BUYER");
        PersonalLableActivity a = open(PersonalLableActivity.class);
        GridView grid = (GridView) a.findViewById(R.id.markgridview);
        // Tags load after the screen opens, so at least two are awaited before ticking positions 0
        // and 1.
        until(() -> grid.getAdapter().getCount() > 1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        save(a);
        toast("修改成功！");
        assertEquals(2, me.tagIds.size());
    }

    @Test
    public void savedHousesListedWithPagingAndDeleted() {
        signIn("ROLE_BUYER");
        String uid = LMSharedPref.getAppInfo().getUid();
        List<String> ids = new ArrayList<String>();
        // Twenty-one houses, one past a page of 20; only house 0 gets a picture.
        for (int i = 0; i < 21; i++) {
            JsonObject h = new JsonObject();
            String id = String.valueOf(store().nextId());
            h.addProperty("id", id);
            h.addProperty("price", String.valueOf(100000 + i));
            h.addProperty("location", "Street " + i);
            h.add("houseImagePojoList", com.google.gson.JsonParser.parseString(
                    i == 0 ? "[{\"id\":\"1\",\"image\":\"" + Store.FILE_URL + "/h.jpg\"}]" : "[]"));
            synchronized (store()) {
                store().table("houses").add(h);
            }
            // Links each house to the user through the app's own service call; the final count
            // reads those links back from the houseUser table.
            com.veltatia.americanbroker.servers.MyInfoService.postInsertHouseresource(uid, id);
            ids.add(id);
        }
        CollectionHousesResourcesActivity a = open(CollectionHousesResourcesActivity.class);
        com.handmark.pulltorefresh.library.PullToRefreshListView list =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.search_buyer_list);
        android.widget.ListAdapter rows =
                ((android.widget.HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        until(() -> rows.getCount() >= 20);
        assertEquals(20, rows.getCount());
        // The first page stops at 20; the pull-up loads the single remaining house.
        a.onPullUpToRefresh(list); // a pull-up: page 2
        until(() -> rows.getCount() == 21);
        // Only house 0 has a visible picture pager; its first page is built and clicked, which
        // must start the house detail screen.
        for (int p = 0; p < rows.getCount(); p++) { // the house with a picture opens from it
            ViewPager pics = (ViewPager) rows.getView(p, null, list.getRefreshableView()).findViewById(R.id.picviewpager);
            if (pics.getVisibility() == View.VISIBLE) {
                ((View) pics.getAdapter().instantiateItem(pics, 0)).findViewById(R.id.vp_item).performClick();
            }
        }
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(SearchHouseDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Turns on editing, after which each row shows its delete icon; deleting row 0 leaves 20
        // links for this user.
        save(a); // "编辑"
        View row = rows.getView(0, null, list.getRefreshableView());
        View delete = row.findViewById(R.id.delateimg);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        toast("删除成功");
        assertEquals(20, store().table("houseUser").stream()
                .filter(r -> r.get("uid").getAsString().equals(uid)).count());
    }
}
