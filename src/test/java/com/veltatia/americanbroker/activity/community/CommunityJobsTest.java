/*
 * Drives the community screens under Robolectric, posting questions through the app's service or
 * its add screen and then fetching the pages that the screens' WebViews would load directly with
 * the app's HTTP helper. Each page is scanned for text or href links. A tap on a link is simulated
 * by handing its URL to the WebView's client, and the test reads which activity and extras the
 * screen started. Most tests sign in first through TestApp, because the uid saved in LMSharedPref
 * is part of the page URLs that are compared.
 */
package com.veltatia.americanbroker.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.TestApp;
import com.veltatia.americanbroker.activity.mine.OtherNoteActivity;
import com.veltatia.americanbroker.activity.mine.WebviewMineActivity;
import com.veltatia.americanbroker.net.HttpConnection;
import com.veltatia.americanbroker.servers.CommunityService;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.LMSharedPref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Community: browse, search, ask, answer, my pages. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * Base of the community page URLs built below; loaded URLs are compared to it by exact string
     * equality, so it must match what the screens build character for character.
     */
    private static final String PAGES = "http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/";

    /** Signs in a buyer and posts a question through the app's service; returns the question id. */
    private static String ask(String title, String content) throws Exception {
        // signIn leaves the buyer's uid in LMSharedPref, which the service call reads on the next
        // line, so the order cannot be swapped.
        TestApp.signIn("ROLE_BUYER");
        String answer = CommunityService.getPostquestion(LMSharedPref.getAppInfo().getUid(), "2", title, content);
        // The question id is read from data.result of the JSON reply; a reply without either key
        // throws JSONException and fails the calling test.
        return new JSONObject(answer).getJSONObject("data").getString("result");
    }

    /** The page as the WebView would load it. */
    private static String page(String url) {
        return HttpConnection.commonGet(url, null);
    }

    /**
     * Collects every href value in document order with duplicates kept; the browse test relies on
     * that order to find the link that follows a question's own link.
     */
    private static List<String> links(String url) {
        List<String> links = new ArrayList<String>();
        // Only double-quoted href attributes match; single-quoted or unquoted ones are not
        // collected.
        Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(page(url));
        while (m.find()) {
            links.add(m.group(1));
        }
        return links;
    }

    private static WebView webView(Activity activity) {
        // The screens wrap their WebView in a pull-to-refresh container, and the inner view is the
        // one whose loads the shadow records.
        return ((PullToRefreshWebView) activity.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
    }

    /** Hands the link to the page's WebViewClient as a tap would. */
    private static void tap(WebView webView, String url) {
        // The boolean that shouldOverrideUrlLoading returns is ignored; callers look at the next
        // started activity instead.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Polling condition for TestApp.until; text.equals is used, so no toast yet (a null text)
     * counts as false rather than throwing.
     */
    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void browseOpensAnswerScreenAndSubPage() throws Exception {
        String id = ask("哪里买房好", "波士顿还是纽约");
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class, new Intent()).setup().get();
        String index = shadowOf(webView(activity)).getLastLoadedUrl();
        // The index URL ends with the signed-in buyer's uid, so this check only holds after ask
        // has signed in.
        assertEquals(PAGES + "index?pageIndex=1&pageSize=100&uid=" + LMSharedPref.getAppInfo().getUid(), index);
        List<String> links = links(index);

        // The new question's own link must already be on the index before it is tapped.
        assertTrue(links.contains(PAGES + "q?topicId=" + id));
        tap(webView(activity), PAGES + "q?topicId=" + id);
        // getNextStartedActivity consumes the queued intent, so the second tap's intent is read
        // separately further down.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherNoteActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("ask", answer.getStringExtra("key"));
        assertEquals(id, answer.getStringExtra("topid"));

        // The href right after the question's link is taken as its detail page; if the question's
        // link were the last one, indexOf+1 would run past the list and throw.
        String detail = links.get(links.indexOf(PAGES + "q?topicId=" + id) + 1);
        tap(webView(activity), detail);
        Intent sub = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewTempActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals(detail, sub.getStringExtra("tempUrl"));
        assertTrue(page(detail).contains("<title>哪里买房好</title>"));
    }

    @Test
    public void searchShowsHotWordsAndLoadsResultsForTypedText() throws Exception {
        // The value of TestApp.newPhone() is appended to the title, while the search below types
        // only the shared prefix.
        ask("学区房税费" + TestApp.newPhone(), "地税多少");
        final CommSearchActivity activity = Robolectric.buildActivity(CommSearchActivity.class).setup().get();
        final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.hotsearch)).getRefreshableView();
        // Hot words arrive asynchronously; waits until the adapter exists and holds exactly four
        // entries.
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 4;
            }
        });
        // getView with a null convertView inflates a fresh row, so its text can be read without
        // the grid being laid out.
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.hotwords);
        assertEquals("买房", first.getText().toString());

        ((EditText) activity.findViewById(R.id.sear_content)).setText("学区房税费");
        // Only the text is set and nothing is clicked; the screen has already loaded a search URL
        // by the time it is read.
        String url = shadowOf(webView(activity)).getLastLoadedUrl();
        // The condition value is the percent-encoded UTF-8 form of the typed text, so only the
        // encoded prefix is checked.
        assertTrue(url, url.startsWith(PAGES + "search?pageIndex=1&pageSize=100&condition=%E5%AD%A6%E5%8C%BA"));
        String results = page(url);
        assertTrue(results.contains("地税多少"));
        // Content from the browse test's question must be absent, so the results are filtered by
        // the condition.
        assertFalse(results.contains("波士顿还是纽约"));
    }

    @Test
    public void postedQuestionAppearsOnIndex() {
        TestApp.signIn("ROLE_BUYER");
        final CommAddActivity activity = Robolectric.buildActivity(CommAddActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.classfiy);
        // Categories load asynchronously; waits for four of them before picking one.
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 4;
            }
        });
        String title = "移民要多久" + TestApp.newPhone();
        // Chooses the category at position 2; its label is the one the index row must show below.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        ((EditText) activity.findViewById(R.id.suggestionanswer)).setText(title);
        ((EditText) activity.findViewById(R.id.suggestiondiscript)).setText("EB5 排期");
        activity.findViewById(R.id.postanswer).performClick();
        // Waits for the success toast, after which the add screen finishes.
        TestApp.until(toastIs("提交成功！"));
        assertTrue(activity.isFinishing());
        String index = page(PAGES + "index?pageIndex=1&pageSize=100&uid=-1");
        assertTrue(index.contains(title));
        // The new row shows the chosen category's label and an answer count of zero.
        assertTrue(index.contains("移民 · 0个回答"));
    }

    @Test
    public void emptyTitleIsRefused() {
        TestApp.signIn("ROLE_BUYER");
        CommAddActivity activity = Robolectric.buildActivity(CommAddActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.suggestiondiscript)).setText("只有描述");
        // The empty-title check runs on the click itself, so the toast is read at once without
        // waiting.
        activity.findViewById(R.id.postanswer).performClick();
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void answerAppearsOnQuestionPageAndMyAnswers() throws Exception {
        // A buyer posts the question, then a broker signs in to answer it; the uid read next is
        // therefore the broker's.
        String id = ask("首付几成", "外国人贷款");
        TestApp.signIn("ROLE_BROKER");
        String uid = LMSharedPref.getAppInfo().getUid();
        // The same key and topid extras that the browse tap produced open the answer screen on
        // this question.
        Intent intent = new Intent().putExtra("key", "ask").putExtra("topid", id);
        OtherNoteActivity activity = Robolectric.buildActivity(OtherNoteActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.input_message_edt)).setText("一般三成");
        ((CheckBox) activity.findViewById(R.id.show_username)).setChecked(false);
        activity.findViewById(R.id.upquestion).performClick();
        TestApp.until(toastIs("回答成功！"));
        assertTrue(activity.isFinishing());
        String question = page(PAGES + "detail?topicId=" + id + "&uid=" + uid);
        // Unticking show_username makes the answer appear with the anonymous label directly after
        // its text.
        assertTrue(question.contains("一般三成</p><span>匿名用户"));
        // The my-answers URL carries the uid twice, once in the path and once in the query.
        assertTrue(page(PAGES + uid + "/reply?pageIndex=1&pageSize=100&uid=" + uid).contains("一般三成"));
    }

    @Test
    public void myPagesListMyQuestionsAnswersAndFollowed() throws Exception {
        String id = ask("房产税怎么交", "每年一次");
        String uid = LMSharedPref.getAppInfo().getUid();
        // Index i holds the path segment for tempType i; slot 0 is null because the loop below
        // runs from 1 to 3.
        String[] kinds = { null, "concern", "quiz", "reply" };
        // follow the question the way its page offers: the link opens a sub-page that records it
        String follow = null;
        // If several follow links exist, the last one wins; if there are none, follow stays null.
        for (String link : links(PAGES + "detail?topicId=" + id + "&uid=" + uid)) {
            if (link.contains("/concern?")) {
                follow = link;
            }
        }
        // The sub-page screen is opened on the detail URL so the tap goes through that screen's
        // own WebViewClient.
        WebViewTempActivity sub = Robolectric.buildActivity(WebViewTempActivity.class,
                new Intent().putExtra("tempUrl", PAGES + "detail?topicId=" + id + "&uid=" + uid)).setup().get();
        WebView subView = (WebView) sub.findViewById(R.id.webview_id);
        tap(subView, follow);
        // No screen is built for the started intent; fetching its tempUrl is what records the
        // follow.
        page(shadowOf(sub).getNextStartedActivity().getStringExtra("tempUrl"));
        // Adds a reply so that the reply list also holds the question.
        MyInfoService.postQuestion(id, "每年五月", "1");

        // Types 1 to 3 pick the concern, quiz and reply lists through kinds.
        for (int type = 1; type <= 3; type++) {
            WebviewMineActivity mine = Robolectric.buildActivity(WebviewMineActivity.class,
                    new Intent().putExtra("tempType", type)).setup().get();
            String url = shadowOf(webView(mine)).getLastLoadedUrl();
            assertEquals("http://203.0.113.10:8087/usa-zhumeiguo-api/v1/topic/" + uid + "/" + kinds[type]
                    + "?pageIndex=1&pageSize=100&uid=" + uid, url);
            // The title must be on all three lists, since this user followed, asked and answered
            // it.
            assertTrue(page(url).contains("房产税怎么交"));
            // the back key leaves the page
            mine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Both the down and the up event are dispatched before isFinishing is checked.
            mine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(mine.isFinishing());
        }
    }
}
