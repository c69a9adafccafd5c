/*
 * Exercises the house search, result list, collecting, detail and full-screen picture screens
 * under Robolectric. Houses are first created with listHouse, which signs in a new seller, uploads
 * copies of a seeded image and posts the house under a town name. Each test makes its town unique
 * with TestApp.newPhone, so searching by that town finds only that test's houses. A viewer then
 * signs in; results builds the list screen from a real search page the way the search fragment
 * hands it over, and detail follows a picture click from the list into the detail screen.
 * Assertions read both the views and the server store's tables, waiting with TestApp.until where
 * the app works asynchronously.
 */
package com.veltatia.americanbroker.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.TestApp;
import com.veltatia.americanbroker.activity.mine.PickerView;
import com.veltatia.americanbroker.activity.mine.ShowMap;
import com.veltatia.americanbroker.bean.GetHouseDataBean;
import com.veltatia.americanbroker.bean.HouseResourceEntity.HouseDetail;
import com.veltatia.americanbroker.bean.HouseSearchBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.weight.PullToRefreshAndLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.Store;

/** Houses: search, result list, collecting, detail, pictures (against the stand-in server). */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {

    /**
     * The server's data store; tests synchronize on it when reading or adding table rows.
     */
    private static Store store() {
        return TestApp.server().store();
    }

    /** A new seller lists a house through MyInfoService.getUpHouse (price typed in 10 000 dollars). */
    private static void listHouse(String town, String type, String year, int pictures) throws Exception {
        // Area defaults to "180", which the detail test sees converted to square feet.
        listHouse(town, type, year, pictures, "180");
    }

    private static void listHouse(String town, String type, String year, int pictures, String area) throws Exception {
        TestApp.signIn("ROLE_SELLER");
        String images = "";
        // Each picture is written to a temp file from the seeded image and uploaded; the returned
        // data.result[0] paths are joined with commas, so two uploads give "p1,p2".
        for (int i = 0; i < pictures; i++) {
            File f = File.createTempFile("house", ".png");
            FileOutputStream out = new FileOutputStream(f);
            out.write(store().file("/seed/city1.png"));
            out.close();
            String path = JsonParser.parseString(MyInfoService.getUpImage(f.getPath())).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("result").get(0).getAsString();
            images += (i > 0 ? "," : "") + path;
        }
        // The price "65" is in units of 10 000 dollars and becomes $650,000 on screen; the
        // coordinates 33.6, -117.8 are what the map page and the school distance checks rely on.
        String answer = MyInfoService.getUpHouse(town, "65", "1", images, town + " Main St 1", type, year, "3室", "2室",
                "高档", "城市", "安静的好房子", "33.6", "-117.8", year, area, "500", "一个月");
        // The raw answer is the assertion message, so a failure shows what the server returned.
        assertTrue(answer, answer.contains("\"code\":200"));
    }

    /** A buyer, signed in as LoginActivity does, with the choice lists MainActivity caches. */
    private static void buyer() {
        viewer("ROLE_BUYER");
    }

    private static void viewer(String role) {
        TestApp.signIn(role);
        LMSharedPref.getChoiceInfo();
        // The first call starts the fetch; the poll then waits until the cached choice lists come
        // back non-null.
        TestApp.until(() -> LMSharedPref.getChoiceInfo() != null);
    }

    /** The result list as HousingResourcesFragment opens it for a keyword search. */
    private static HousesResourcesActivity results(String keyword) {
        // Page "1" with size 8 and every filter "不限", so only the keyword narrows the search; with
        // this size a ninth house spills onto page two in the paging test.
        GetHouseDataBean page = SearchService.getSearchHuoserData(LMSharedPref.getAppInfo().getMineToken(),
                LMSharedPref.getAppInfo().getUid(), "", "不限", "不限", "不限", "不限", "不限", "不限", keyword, "1", 8 + "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousesResourcesActivity.class);
        intent.putExtra("searchResult", page);
        intent.putExtra("key", new HouseSearchBean("", "不限", "不限", "不限", "不限", "不限", "不限", keyword));
        return Robolectric.buildActivity(HousesResourcesActivity.class, intent).setup().get();
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshAndLoadMoreListView) a.findViewById(R.id.search_buyer_list)).getRefreshableView();
    }

    private static int rows(Activity a) {
        // Counts data rows only, leaving out the pull-to-refresh list's header and footer views.
        return list(a).getAdapter().getCount() - list(a).getHeaderViewsCount() - list(a).getFooterViewsCount();
    }

    private static View row(Activity a, int i) {
        ListView lv = list(a);
        // Offsets by the headers so i = 0 is the first house; passing null builds a fresh row view
        // on every call.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        // Waits for the asynchronous start, then consumes it, so each call returns a started
        // activity only once.
        TestApp.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void toast(String text) {
        TestApp.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean collected(String uid, String houseId) {
        // The store is locked while houseUser is scanned.
        synchronized (store()) {
            for (JsonObject row : store().table("houseUser")) {
                if (row.get("uid").getAsString().equals(uid) && row.get("houseId").getAsString().equals(houseId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Taps the first picture of the first row and opens the detail screen the list starts. */
    private static SearchHouseDetailActivity detail(String town) {
        HousesResourcesActivity list = results(town);
        // Builds the first page of the row's picture pager through its adapter and clicks its
        // image, which starts the detail screen.
        ViewPager pager = (ViewPager) row(list, 0).findViewById(R.id.picviewpager);
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        page.findViewById(R.id.vp_item).performClick();
        Intent intent = next(list);
        assertEquals(SearchHouseDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchHouseDetailActivity.class, intent).setup().get();
    }

    @Test
    public void searchHousesWithFiltersAndTheYearPicker() throws Exception {
        String town = "Filter" + TestApp.newPhone();
        // The three houses differ in type or year, so only the 2012 detached house matches both
        // 独立别墅 and a build year after 2010.
        listHouse(town, "独立别墅", "2012", 1);
        listHouse(town, "联排别墅", "2012", 1);
        listHouse(town, "独立别墅", "2008", 1);
        buyer();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchBuyAndSaleActivity.class);
        SearchBuyAndSaleActivity a = Robolectric.buildActivity(SearchBuyAndSaleActivity.class, start).setup().get();
        View v = a.findViewById(R.id.housing_type_layout); // the house page (HousingResourcesFragment)
        // Walks up from the type row until a parent holds the search button, giving the house
        // page's root view.
        while (v.findViewById(R.id.search_btn) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.housing_type_layout).performClick();
        // Item 1 of the type dialog is 独立别墅, as the next assertion confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("独立别墅", text(v, R.id.housing_type_tv));

        v.findViewById(R.id.year_built_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        PickerView picker = (PickerView) popup.findViewById(R.id.bulidingdata);
        for (int i = 0; i < 2010 - 2006 + 1; i++) { // 不限 → 2006年 → … → 2010年, one tap below the middle each
            long t = SystemClock.uptimeMillis();
            // ACTION_UP at y = 10000, far below the picker's middle.
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10000, 0));
        }
        popup.findViewById(R.id.bulidingdatabutton).performClick();
        assertEquals("2010年之后", text(v, R.id.year_built_tv));

        ((TextView) a.findViewById(R.id.search_edt)).setText(town);
        v.findViewById(R.id.search_btn).performClick();
        Intent shown = next(a);
        GetHouseDataBean result = (GetHouseDataBean) shown.getSerializableExtra("searchResult");
        // Of the three listed houses only one matches the filters, and the next lines check its
        // type and year.
        assertEquals(1, result.getData().getTotalCount());
        HouseDetail house = result.getData().getDomains().get(0);
        assertEquals("独立别墅", house.houseTypeEnums);
        assertEquals("2012", house.buildingDate);
        assertEquals("2010年之后", ((HouseSearchBean) shown.getSerializableExtra("key")).yearBuiltTv);

        ((TextView) a.findViewById(R.id.search_edt)).setText("no" + town);
        v.findViewById(R.id.search_btn).performClick();
        toast("没有搜到相关的结果");
    }

    @Test
    public void houseResultsLoadMoreToTheLastPage() throws Exception {
        String town = "Paging" + TestApp.newPhone();
        // Nine houses with page size 8: the first page shows 8, one load brings the ninth, and a
        // further load reports the last page.
        for (int i = 0; i < 9; i++) {
            listHouse(town, "住宅", "2000", 0);
        }
        buyer();
        HousesResourcesActivity a = results(town);
        assertEquals("9个房源", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(8, rows(a));
        ImageView noPicture = (ImageView) row(a, 0).findViewById(R.id.housepic); // the default picture loads (S13)
        // Waits until the row's image is no longer drawn from house_default.
        TestApp.until(() -> shadowOf(noPicture.getDrawable()).getCreatedFromResId() != R.drawable.house_default);
        PullToRefreshAndLoadMoreListView lv = (PullToRefreshAndLoadMoreListView) a.findViewById(R.id.search_buyer_list);

        // Clicking the end tip asks the list for the next page.
        lv.mEndLoadTipsTextView.performClick();
        TestApp.until(() -> rows(a) == 9);
        // Row 8 is the ninth house; 65 becomes "$650,000", and the rooms read "3室房2室卫".
        assertEquals("$650,000", text(row(a, 8), R.id.price_tv));
        assertEquals("3室房2室卫", text(row(a, 8), R.id.housetype));

        lv.mEndLoadTipsTextView.performClick();
        toast("已经是最后一页...");
        assertEquals("已经是最后一页...", lv.mEndLoadTipsTextView.getText().toString());
    }

    @Test
    public void collectAndUncollectAHouse() throws Exception {
        String town = "Collect" + TestApp.newPhone();
        listHouse(town, "住宅", "2000", 1);
        buyer();
        String uid = LMSharedPref.getAppInfo().getUid();
        HousesResourcesActivity a = results(town);
        // The house id comes from the first entry of the page the screen was started with.
        String houseId = ((GetHouseDataBean) a.getIntent().getSerializableExtra("searchResult")).getData()
                .getDomains().get(0).id;
        View row = row(a, 0);

        row.findViewById(R.id.collect_check).performClick();
        // Collecting completes asynchronously, so houseUser is polled until the row appears.
        TestApp.until(() -> collected(uid, houseId));
        // a new result list shows the house kept: uncollect it, then collect it again
        View kept = row(results(town), 0);
        // The new list shows the house as collected, so this first click uncollects it and the
        // next one collects it again.
        kept.findViewById(R.id.collect_check).performClick();
        toast("取消收藏");
        assertTrue(!collected(uid, houseId));
        kept.findViewById(R.id.collect_check).performClick();
        TestApp.until(() -> collected(uid, houseId));
    }

    @Test
    public void houseDetailShowsPriceAreasSchoolsAgentsMapShareAndTranslation() throws Exception {
        String town = "Detail" + TestApp.newPhone();
        // A school at 33.61, close to the house's 33.6, so the detail screen lists it as nearby.
        synchronized (store()) {
            JsonObject school = JsonParser.parseString("{\"name\":\"" + town + " Elementary\",\"grades\":\"K-5\","
                    + "\"rating\":\"9\",\"latitude\":33.61,\"longitude\":-117.8}").getAsJsonObject();
            store().table("schools").add(school);
        }
        listHouse(town, "住宅", "2005", 2);
        viewer("ROLE_BROKER"); // a broker may open the agents' profiles (a buyer needs a fuller profile)
        SearchHouseDetailActivity d = detail(town);

        // 65 × 10 000 gives "$ 650,000"; the yuan line is 6.9 times that, 4,485,000.
        assertEquals("$ 650,000", text(d.getWindow().getDecorView(), R.id.price_tv));
        assertEquals("￥\t4,485,000", text(d.getWindow().getDecorView(), R.id.price_yuan_tv));
        // 180 ㎡ × 10.7639 ≈ 1,937.5 square feet.
        assertEquals("180㎡ / 1,937.5平方英尺", text(d.getWindow().getDecorView(), R.id.houseArea_txt));
        assertEquals("3室卧2室卫", text(d.getWindow().getDecorView(), R.id.bad_bathroom_txt));
        ListView schools = (ListView) d.findViewById(R.id.nearby_schools_list);
        View school = schools.getAdapter().getView(0, null, schools);
        assertEquals(town + " Elementary", text(school, R.id.shcool_name_txt));
        // 0.01 degrees of latitude is about 0.69 miles, shown rounded as "0.7 mi".
        assertEquals("0.7 mi", text(school, R.id.distance_txt));
        ListView agents = (ListView) d.findViewById(R.id.user_reviews_list);
        assertTrue(agents.getAdapter().getCount() >= 1);
        // Clicking the first agent starts the broker profile screen.
        agents.performItemClick(null, 0, 0);
        assertEquals(SearchResultBrokerDetailActivity.class.getName(), next(d).getComponent().getClassName());

        String map = shadowOf((WebView) d.findViewById(R.id.house_detail_wb)).getLastLoadedUrl();
        // Fetches the page the WebView loaded; the "\\A" delimiter reads the whole stream as one
        // token, which must contain the house coordinates.
        InputStream in = new URL(map).openStream();
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(page, page.contains("33.6, -117.8"));
        d.findViewById(R.id.placeinfo).performClick();
        Intent mapIntent = next(d);
        ShowMap shown = Robolectric.buildActivity(ShowMap.class, mapIntent).setup().get();
        // The full map screen loads the same URL as the embedded map.
        assertEquals(map, shadowOf((WebView) shown.findViewById(R.id.showmapwb)).getLastLoadedUrl());

        d.findViewById(R.id.share_pic).performClick();
        Intent share = next(d);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing wraps an ACTION_SEND intent inside a chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // btn_right2 asks for a translation of the description, which comes back prefixed with
        // "[en] ".
        d.findViewById(R.id.btn_right2).performClick();
        toast("翻译成功");
        assertEquals("[en] 安静的好房子", text(d.getWindow().getDecorView(), R.id.description_note_tv));
    }

    @Test
    public void housePicturesFullScreen() throws Exception {
        String town = "Pictures" + TestApp.newPhone();
        listHouse(town, "住宅", "2005", 2, "180.5"); // the form takes a decimal area
        buyer();
        SearchHouseDetailActivity d = detail(town);
        // The decimal area is kept and shown as "180.5㎡".
        assertTrue(text(d.getWindow().getDecorView(), R.id.houseArea_txt).startsWith("180.5㎡ / "));
        d.findViewById(R.id.activity_house_detail_imageview).performClick();
        CheckPic pics = Robolectric.buildActivity(CheckPic.class, next(d)).setup().get();
        TextView title = (TextView) pics.findViewById(R.id.tv_title);
        // The title shows the current picture's position counted from 1, out of the total.
        assertEquals("1 of 2", title.getText().toString());
        ((ViewPager) pics.findViewById(R.id.picviewpager_check)).setCurrentItem(1);
        // Turning the pager updates the title straight away, with no wait needed.
        assertEquals("2 of 2", title.getText().toString());
        assertNotNull(((ViewPager) pics.findViewById(R.id.picviewpager_check)).getAdapter());
    }
}
