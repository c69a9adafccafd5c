/*
 * Drives the people-search screens, result lists and profile screens under Robolectric and checks
 * what they show and what the store of TestApp.server() holds afterwards. Each test first creates
 * users with agent() or person(), which sign in and save profile data through MyInfoService. It
 * then signs in a fresh viewer last, so screens built afterwards run as that user. Pages are
 * reached with page(), filters chosen with pick(), and started screens taken one at a time with
 * next(). Waiting on asynchronous results goes through TestApp.until with a condition, and key()
 * keeps names unique so users left by other tests never match a search.
 */
package com.veltatia.americanbroker.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.TestApp;
import com.veltatia.americanbroker.adapter.FragmentViewPagerAdapter;
import com.veltatia.americanbroker.bean.BrokerSearchBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.weight.PullToRefreshAndLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;

/** People: search, result lists, profiles, follow, chat lock, comments (against the stand-in server). */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    /**
     * The store behind TestApp.server(); tests read follows and ratings from it directly, and
     * searchAnsweredAfterItsScreenIsClosedOpensNothing locks on it.
     */
    private static Store store() {
        return TestApp.server().store();
    }

    /**
     * Read fresh on every call, so it gives the id of whoever signed in last; agent() and person()
     * return it right after their own sign-in, before the next sign-in changes it.
     */
    private static String uid() {
        return LMSharedPref.getAppInfo().getUid();
    }

    /** A unique name part, so other tests' users never match. */
    private static String key() {
        // Tests append 甲, 乙, a counter or nothing to this part, and search by the part alone, so
        // each test's search sees only its own users.
        return "名" + TestApp.newPhone();
    }

    /** A signed-in broker or consultant whose basic data was saved as BrokerBasicDataActivity does. */
    private static String agent(String role, String zh, String appellation, String mandarin) {
        // The sign-in comes first because the save below runs under it; the second argument is the
        // Chinese name a search by key matches, and the last is the mandarin level
        // searchConsultantsByMandarin filters on.
        TestApp.signIn(role);
        // Apart from name, appellation and mandarin level every agent gets the same details, so
        // filters can only tell agents apart by those; profilesShowTheirPagesAndPrivacy expects
        // the wx-agent WeChat id set here.
        MyInfoService.postChangeuseragent("", zh, "Tom", appellation, "1980-01-02", "大陆", "Irvine", "2005",
                "a@b.c", "wx-agent", "UCLA", "硕士", "金融", mandarin);
        return uid();
    }

    /** A signed-in buyer or seller with a name and birth date saved as BuyOnselfInfoActivity does. */
    private static String person(String role, String zh, String birth) {
        TestApp.signIn(role);
        // Unlike agent(), this passes uid() as the first argument; the birth date is what the
        // buyer profile shows, and the last value, 已申请, is what the seller's house page shows as
        // immigration status.
        MyInfoService.postChangeuser(uid(), "", zh, "Ann", "女士", birth, "Irvine", "c@d.e", "wx-person", "熟练",
                "自住", "已签证", "已申请");
        return uid();
    }

    /** The signed-in user as viewer, with the choice lists MainActivity caches. */
    private static void viewer(String role) {
        // Called after the users a test needs are made, since any later sign-in would replace this
        // viewer.
        TestApp.signIn(role);
        // This first call's result is dropped; the condition below needs a later call to give
        // non-null before any screen is built, so the filter popups have their choice lists.
        LMSharedPref.getChoiceInfo();
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return LMSharedPref.getChoiceInfo() != null;
            }
        });
    }

    /** The view of page i of a search screen (created by its pager). */
    private static View page(Activity a, int i) {
        // The pager is moved to page i before the fragment is looked up, since the condition below
        // needs that page's view to exist.
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_paper);
        pager.setCurrentItem(i);
        final android.support.v4.app.Fragment f = ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(i);
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return f.getView() != null;
            }
        });
        // Read again once the condition holds, so the caller gets the created view rather than the
        // null seen earlier.
        return f.getView();
    }

    /** Chooses a label in a filter popup as the user does. */
    private static void pick(View page, int layout, String label) {
        // The tap on the filter row is expected to open an AlertDialog list; only the most recent
        // dialog is taken, so the popup must be the last one shown.
        page.findViewById(layout).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(d).getItems();
        // Labels must match as whole text; the first equal item is clicked, and an unknown label
        // fails the test instead of searching unfiltered.
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(label)) {
                shadowOf(d).clickOnItem(i);
                return;
            }
        }
        fail("no choice " + label);
    }

    /** Types the keyword in the host's box, taps search and returns the screen the app starts. */
    private static Intent search(Activity a, View page, String keyword) {
        ((EditText) a.findViewById(R.id.search_edt)).setText(keyword);
        // The keyword box belongs to the host activity while the button belongs to the page
        // fragment; the result screen is not built here, only the intent the tap starts is
        // returned.
        page.findViewById(R.id.search_btn).performClick();
        return next(a);
    }

    private static Intent next(final Activity a) {
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        // peek leaves the intent queued for the check and get then removes it, so each call takes
        // exactly one started screen and a second call needs a second start.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void toast(final String text) {
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, by equal text, so a matching toast followed
                // by another no longer counts.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A profile screen opened with the user's detail, as the result lists open it. */
    private static <T extends Activity> T profile(Class<T> screen, String target) {
        // The detail is fetched here through SearchService with the viewer's uid and the target's
        // id and passed as the brokerDetail extra, so the profile opens without a list tap;
        // setup() takes the activity through create, start and resume.
        Intent intent = new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)
                .putExtra("brokerDetail", SearchService.getSearchDetailData("", uid(), target));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle() {
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                // The condition holds from the start; searchWithoutMatchSaysSo calls this after
                // the toast as one more pass through TestApp.until before it checks that no screen
                // was started.
                return true;
            }
        });
    }

    @Test
    public void searchBrokersBySexAndName() {
        String k = key();
        // Two brokers share key k: 甲 is 先生 and 乙 女士, so the 男 filter should leave only 甲 and the
        // title should count 1.
        agent("ROLE_BROKER", k + "甲", "先生", "母语");
        agent("ROLE_BROKER", k + "乙", "女士", "母语");
        viewer("ROLE_BUYER");
        SearchBuyAndSaleActivity a = Robolectric.buildActivity(SearchBuyAndSaleActivity.class).setup().get();
        View brokers = page(a, 0);
        pick(brokers, R.id.sex_layout, "男");
        Intent result = search(a, brokers, k);
        assertEquals(SearchForBrokerActivity.class.getName(), result.getComponent().getClassName());
        SearchForBrokerActivity list = Robolectric.buildActivity(SearchForBrokerActivity.class, result).setup().get();
        assertEquals("1名房产经纪", title(list));
        // The inner ListView of the pull-to-refresh widget holds the adapter the rows are read
        // from.
        ListView rows = ((PullToRefreshAndLoadMoreListView) list.findViewById(R.id.search_buyer_list)).getRefreshableView();
        // The adapter counts header views first, so the first data row sits at index
        // getHeaderViewsCount(), not 0.
        assertEquals(k + "甲", ((com.veltatia.americanbroker.bean.BrokerItemBean) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getUsernameZh());
    }

    @Test
    public void searchConsultantsByMandarin() {
        String k = key();
        // Both consultants share key and appellation and differ only in mandarin level, 熟练 against
        // 一般, so the 熟练 filter leaves one and the title reads 1名贷款顾问.
        agent("ROLE_CONSULTANT", k + "甲", "先生", "熟练");
        agent("ROLE_CONSULTANT", k + "乙", "先生", "一般");
        viewer("ROLE_SELLER");
        SearchBuyAndSaleActivity a = Robolectric.buildActivity(SearchBuyAndSaleActivity.class).setup().get();
        // Page 2 of this host is the consultant search; its search starts SearchForLoanActivity.
        View loans = page(a, 2);
        pick(loans, R.id.mandarin_layout, "熟练");
        Intent result = search(a, loans, k);
        assertEquals(SearchForLoanActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1名贷款顾问", title(Robolectric.buildActivity(SearchForLoanActivity.class, result).setup().get()));
    }

    @Test
    public void searchBuyersAndSellersAsBroker() {
        String k = key();
        person("ROLE_BUYER", k + "买甲", "1990-01-01");
        // Runs right after 买甲's person() and before 买乙 signs in, so only 买甲 has a house request,
        // with budget 20-30万美元; 买乙 has none and cannot pass the budget filter.
        MyInfoService.postChangeBuyhoserequest("自住", "1", "Irvine", "住宅", "新房", "100-150平方米", "20-30万美元",
                "3室", "2室", "高档", "城市", "", "500平方米");
        person("ROLE_BUYER", k + "买乙", "1990-01-01");
        person("ROLE_SELLER", k + "卖甲", "1970-01-01");
        // 卖甲 lists at "25" and 卖乙 at "90"; with the 20-30万美元 filter on the seller page only 25
        // falls inside, so the seller title is expected to read 1名卖家.
        MyInfoService.getUpHouse("Irvine", "25", "1", "", "Main St 1", "住宅", "2005", "3室", "2室", "高档", "城市", "",
                "33.6", "-117.8", "2005", "180", "500", "一个月之内");
        person("ROLE_SELLER", k + "卖乙", "1970-01-01");
        MyInfoService.getUpHouse("Irvine", "90", "1", "", "Main St 2", "住宅", "2005", "3室", "2室", "高档", "城市", "",
                "33.6", "-117.8", "2005", "180", "500", "一个月之内");
        // A broker viewer gets the other host: page 0 searches buyers and page 1 sellers.
        viewer("ROLE_BROKER");
        SearchBrokerAndLoanConsultantActivity a = Robolectric.buildActivity(SearchBrokerAndLoanConsultantActivity.class)
                .setup().get();
        View buyers = page(a, 0);
        pick(buyers, R.id.budget_range_layout, "20-30万美元");
        Intent result = search(a, buyers, k);
        assertEquals("1名买家", title(Robolectric.buildActivity(SearchForBuyActivity.class, result).setup().get()));
        // The same host activity is reused for the second search; search() writes k into its box
        // again.
        View sellers = page(a, 1);
        pick(sellers, R.id.target_price_layout, "20-30万美元");
        result = search(a, sellers, k);
        SearchForSaleActivity list = Robolectric.buildActivity(SearchForSaleActivity.class, result).setup().get();
        assertEquals("1名卖家", title(list));
    }

    @Test
    public void searchAnsweredAfterItsScreenIsClosedOpensNothing() {
        viewer("ROLE_BROKER");
        // With the loop below: i 0 and 1 open SearchBuyAndSaleActivity on pages 0 and 2, i 2 and 3
        // open SearchBrokerAndLoanConsultantActivity on pages 0 and 1, four closed searches in
        // all.
        int[] pages = {0, 2, 0, 1};
        for (int i = 0; i < pages.length; i++) {
            ActivityController<? extends Activity> screen = i < 2 ? Robolectric.buildActivity(SearchBuyAndSaleActivity.class)
                    : Robolectric.buildActivity(SearchBrokerAndLoanConsultantActivity.class);
            Activity a = screen.setup().get();
            View page = page(a, pages[i]);
            TestApp.settle();
            // the server answers only after the user has left the screen
            synchronized (store()) {
                page.findViewById(R.id.search_btn).performClick();
                // The screen is destroyed while the store's lock is still held, so the search
                // answer can only be handled after the activity is gone.
                screen.pause().stop().destroy();
            }
            TestApp.settle();
            // A null here means the late answer started no result screen from the destroyed
            // activity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void resultListLoadsMoreUntilTheLastPage() {
        String k = key();
        // 21 brokers share one key, one more than the "20" passed to getSearchData below, so the
        // first page is full and one row is left for the next load.
        for (int i = 0; i < 21; i++) {
            agent("ROLE_BROKER", k + i, "先生", "母语");
        }
        viewer("ROLE_BUYER");
        // The first page of results and the search key are fetched here and handed over as extras,
        // so the list starts without going through a search screen.
        Intent intent = new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), SearchForBrokerActivity.class)
                .putExtra("searchResult", SearchService.getSearchData(uid(), "", "", "不限", "不限", "不限", k, "1", "20", "ROLE_BROKER"))
                .putExtra("key", new BrokerSearchBean("", "不限", "不限", "不限", k, "ROLE_BROKER"));
        SearchForBrokerActivity list = Robolectric.buildActivity(SearchForBrokerActivity.class, intent).setup().get();
        final PullToRefreshAndLoadMoreListView rows = (PullToRefreshAndLoadMoreListView) list.findViewById(R.id.search_buyer_list);
        // The title carries the total of 21 although only the first 20 rows are loaded.
        assertEquals("21名房产经纪", title(list));
        // mEndLoadTipsTextView is the widget's own field; a click on it asks for the next page.
        rows.mEndLoadTipsTextView.performClick();
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                ListView v = rows.getRefreshableView();
                // Data rows are the adapter count less headers and footers: 20 from the first page
                // plus 1 from the second make 21.
                return v.getAdapter().getCount() - v.getHeaderViewsCount() - v.getFooterViewsCount() == 21;
            }
        });
        // A further load finds nothing past row 21, so the app is expected to show the last-page
        // toast and write the same text into the tip.
        rows.mEndLoadTipsTextView.performClick();
        toast("已经是最后一页...");
        assertEquals("已经是最后一页...", rows.mEndLoadTipsTextView.getText().toString());
    }

    @Test
    public void profilesShowTheirPagesAndPrivacy() {
        // Order matters here: each house or privacy call runs under the user signed in just before
        // it, and the broker viewer signs in last.
        String buyer = person("ROLE_BUYER", "王买", "1991-05-06");
        String seller = person("ROLE_SELLER", "李卖", "1970-01-01");
        MyInfoService.getUpHouse("Irvine", "25", "1", "", "Main St 3", "住宅", "2005", "4室", "3室", "高档", "山景", "安静",
                "33.6", "-117.8", "2005", "180", "500", "一个月之内");
        // Applies to 李卖, still signed in from the line above; his profile later shows 保密 for
        // WeChat.
        MyInfoService.changePrivacy("POSSESSOR", "不公开", "全名", "公开");
        String consultant = agent("ROLE_CONSULTANT", "赵贷", "女士", "熟练");
        String k = key();
        agent("ROLE_BROKER", k, "先生", "母语");
        // Applies to the broker named k: his contact details open only to people he follows, and
        // the viewer signed in next is not one of them.
        MyInfoService.changePrivacy("POSSESSOR", "仅对我关注的人公开", "全名", "公开");
        viewer("ROLE_BROKER");

        // a broker found by name: row tap → his profile; he shows contact details only to people he follows
        Intent intent = new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), SearchForBrokerActivity.class)
                .putExtra("searchResult", SearchService.getSearchData(uid(), "", "", "不限", "不限", "不限", k, "1", "20", "ROLE_BROKER"))
                .putExtra("key", new BrokerSearchBean("", "不限", "不限", "不限", k, "ROLE_BROKER"));
        SearchForBrokerActivity list = Robolectric.buildActivity(SearchForBrokerActivity.class, intent).setup().get();
        ListView rows = ((PullToRefreshAndLoadMoreListView) list.findViewById(R.id.search_buyer_list)).getRefreshableView();
        // Taps the first data row, the index after the headers; performItemClick accepts a null
        // view.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent open = next(list);
        final SearchResultBrokerDetailActivity broker = Robolectric.buildActivity(SearchResultBrokerDetailActivity.class, open)
                .setup().get();
        assertEquals(k, title(broker));
        final View basic = page(broker, 0);
        // The contact field is awaited rather than read at once, so the privacy check runs only
        // after the page has filled in.
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return text(basic, R.id.phone_number_tv).equals("保密");
            }
        });
        assertEquals("保密", text(basic, R.id.email_point_tv));
        assertEquals("先生", text(basic, R.id.sex_point_tv));
        // Only builds the second page; page() fails to return unless its view is created, and
        // nothing on it is checked.
        page(broker, 1);

        // The consultant changed no privacy setting, so her WeChat id from agent() shows as
        // entered.
        SearchResultLoanDetailActivity loan = profile(SearchResultLoanDetailActivity.class, consultant);
        View loanBasic = page(loan, 0);
        assertEquals("女士", text(loanBasic, R.id.sex_point_tv));
        assertEquals("wx-agent", text(loanBasic, R.id.wechat_number_point_tv));
        page(loan, 1);

        SearchResultBuyerDetailActivity buyerPage = profile(SearchResultBuyerDetailActivity.class, buyer);
        assertEquals("1991-05-06", text(page(buyerPage, 0), R.id.date_of_birth_point_tv));
        // The buyer never submitted proof, so the proof state reads 未提交.
        assertEquals("未提交", text(page(buyerPage, 1), R.id.proof_state_tv));

        SearchResultSellerDetailActivity sellerPage = profile(SearchResultSellerDetailActivity.class, seller);
        // Page 0 of the seller profile is the house: bedrooms and landscape come from getUpHouse
        // above, immigration status from person().
        View house = page(sellerPage, 0);
        assertEquals("4室", text(house, R.id.bedroom_number_point_tv));
        assertEquals("山景", text(house, R.id.landscape_matching_tv));
        assertEquals("已申请", text(house, R.id.immigration_status_point_tv));
        // his contact details are private, his certificate is public
        final View sellerBasic = page(sellerPage, 1);
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return text(sellerBasic, R.id.wechat_number_point_tv).equals("保密");
            }
        });
        assertEquals(View.VISIBLE, house.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void followAndUnfollow() {
        String buyer = person("ROLE_BUYER", "关买", "1990-01-01");
        viewer("ROLE_BROKER");
        // The viewer's id as a number for the store's follows check; read here before any later
        // sign-in changes uid().
        long me = Long.parseLong(uid());
        SearchResultBuyerDetailActivity a = profile(SearchResultBuyerDetailActivity.class, buyer);
        TextView label = (TextView) a.findViewById(R.id.follow_txt);
        assertEquals("+加关注", label.getText().toString());
        // One tap on the same layout follows and a second one cancels, so the layout toggles
        // between 关注成功 and 取消成功.
        a.findViewById(R.id.follow_layout).performClick();
        toast("关注成功");
        assertEquals("已关注", label.getText().toString());
        // Checked in the server's store as well as in the label.
        assertTrue(store().follows(me, Long.parseLong(buyer)));
        a.findViewById(R.id.follow_layout).performClick();
        toast("取消成功");
        assertTrue(!store().follows(me, Long.parseLong(buyer)));
    }

    @Test
    public void chatWithALockedUserNeedsHisFollow() {
        String phone = TestApp.newPhone();
        // The target is registered and logged in by phone so that his own token switches on the
        // message lock.
        String target = TestApp.register("ROLE_BROKER", phone);
        TestApp.login(phone);
        SearchService.getMessageLock(LMSharedPref.getAppInfo().getMineToken(), "true");
        viewer("ROLE_BUYER");
        String me = uid();
        // The viewer's phone is kept so the test can log back in as the viewer after acting as the
        // target.
        String myPhone = LMSharedPref.getAppInfo().getUsername();
        SearchResultBrokerDetailActivity a = profile(SearchResultBrokerDetailActivity.class, target);
        a.findViewById(R.id.chat_layout).performClick();
        toast("抱歉，对方只接受关注的人的消息");

        TestApp.login(phone);
        // Made with the target's token, the target's id and the viewer's id; after it the second
        // chat tap is expected to open the chat.
        SearchService.getCobberData(LMSharedPref.getAppInfo().getMineToken(), target, me);
        TestApp.login(myPhone);
        // Drops anything queued before, so next() returns the screen started by this tap.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.chat_layout).performClick();
        // The chat screen's URI carries the target's id as targetId, as RongIM.startConversation
        // builds it.
        assertEquals(target, next(a).getData().getQueryParameter("targetId"));
    }

    @Test
    public void commentOnAndRateABroker() {
        String broker = agent("ROLE_BROKER", "评经", "先生", "母语");
        viewer("ROLE_BUYER");
        SearchResultBrokerDetailActivity a = profile(SearchResultBrokerDetailActivity.class, broker);
        a.findViewById(R.id.comment_btn).performClick();
        Intent form = next(a);
        // The comment form is built from the intent the profile started, so it knows which broker
        // it rates.
        MineWannaCommentActivity c = Robolectric.buildActivity(MineWannaCommentActivity.class, form).setup().get();
        ((RatingBar) c.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) c.findViewById(R.id.input_message_edt)).setText("专业又耐心");
        c.findViewById(R.id.submit_btn).performClick();
        toast("提交成功");
        // The form finishes with result code 109, which is fed back to the profile below.
        assertEquals(109, shadowOf(c).getResultCode());
        // The rating of 4 is stored for the broker's account as the string "4".
        assertEquals("4", store().rating(store().account(broker)));

        // Hands the form's result back to the profile as it would arrive on return; the comment
        // list is then expected to hold the one new comment.
        shadowOf(a).receiveResult(form, 109, null);
        final ListView comments = (ListView) a.findViewById(R.id.comment_list);
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return comments.getAdapter().getCount() == 1;
            }
        });
        assertEquals("专业又耐心", ((com.veltatia.americanbroker.bean.CommentItemBean) comments.getAdapter().getItem(0)).getContent());
        // a second visit to the form shows my comment again
        a.findViewById(R.id.comment_btn).performClick();
        MineWannaCommentActivity again = Robolectric.buildActivity(MineWannaCommentActivity.class, next(a)).setup().get();
        assertEquals("专业又耐心", ((EditText) again.findViewById(R.id.input_message_edt)).getText().toString());
    }

    @Test
    public void searchWithoutMatchSaysSo() {
        viewer("ROLE_BUYER");
        SearchBuyAndSaleActivity a = Robolectric.buildActivity(SearchBuyAndSaleActivity.class).setup().get();
        View brokers = page(a, 0);
        ((EditText) a.findViewById(R.id.search_edt)).setText(key());
        brokers.findViewById(R.id.search_btn).performClick();
        toast("没有搜到相关的结果");
        idle();
        // The empty search starts no result screen; the toast is its only answer.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
    /** The agents under a house read isOnline the other way round from the search lists (0 offline, 1 online). */
    @Test
    public void agentRowsUnderAHouseReadOneAsOnline() {
        java.util.List<com.veltatia.americanbroker.bean.BrokerItemBean> rows = new java.util.ArrayList<com.veltatia.americanbroker.bean.BrokerItemBean>();
        for (int i = 0; i < 2; i++) {
            // Gson's fromJson parses leniently, so this JSON with unquoted names and single quotes
            // is read; isOnline is 0 for the first row and 1 for the second.
            rows.add(new com.google.gson.Gson().fromJson("{id:1,authorityEnum:'ROLE_BROKER',rating:'3',isOnline:" + i + "}",
                    com.veltatia.americanbroker.bean.BrokerItemBean.class));
        }
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter gets a plain Activity as context and the list directly, with no screen of
        // the app involved.
        com.veltatia.americanbroker.adapter.SearchForBuyListAdapterTwo adapter =
                new com.veltatia.americanbroker.adapter.SearchForBuyListAdapterTwo(rows, a);
        // getView is given no view to reuse and a throwaway ListView parent, so each row is
        // inflated fresh.
        assertEquals("[离线]", text(adapter.getView(0, null, new ListView(a)), R.id.isOnline));
        assertEquals("[在线]", text(adapter.getView(1, null, new ListView(a)), R.id.isOnline));
    }
}
