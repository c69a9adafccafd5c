/*
 * Exercises chat: the conversation list, private and customer-service chats, the chat menu, system
 * messages and the address book, through RongIM and the stub server. Other users are registered
 * through TestApp and named by setting fields on their store accounts. Starts are read from the
 * individual activity's shadow; conversation intents carry the partner in a targetId query
 * parameter of their data URI, which target() reads. Follow and message-lock state is checked on
 * the server side through Store and ChatRoutes.
 */
package com.veltatia.americanbroker.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.TestApp;
import com.veltatia.americanbroker.activity.mine.AddressBookActivity;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.utils.LMSharedPref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import stubserver.Account;
import stubserver.ChatRoutes;
import stubserver.Store;

/** Chat: conversation list, private and customer-service chats, system messages, address book. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * The target id of the customer-service conversation; both the customer row and the report
     * menu entry must start a chat with it.
     */
    private static final String KEFU = "KEFU145381852752333";

    private static Store store() {
        return TestApp.server().store();
    }

    /** Another registered user with names; returns the id. */
    private static String other(String role, String zh, String en) {
        String id = TestApp.register(role, TestApp.newPhone());
        Account a = store().account(id);
        a.set("usernameZh", zh);
        a.set("usernameEn", en);
        return id;
    }

    /**
     * The logged-in user's uid as a long, the form Store and ChatRoutes take for follow and lock
     * lookups.
     */
    private static long me() {
        return Long.parseLong(LMSharedPref.getAppInfo().getUid());
    }

    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** The conversation list after its start-up chain (customer, own lock, first system message). */
    private static ConversationListActivity list() {
        // Setup starts a chain of background requests; the wait holds until the system line shows
        // the first system message's text, the last step of that chain.
        final ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class)
                .setup().get();
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.system_content)).getText().toString()
                        .equals("资料完成度达到60%后即可查看其他用户的详细资料。");
            }
        });
        return activity;
    }

    /** Starts a chat with the user (as an earlier screen did) and waits for the list to show its name. */
    private static ListView listWith(ConversationListActivity activity, String id, final String name) {
        // Starting the conversation adds the partner to the list; the start it makes is removed
        // from the queue so next() only sees later starts.
        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, id, "聊天标题");
        shadowOf(activity).getNextStartedActivity();
        // The list fragment's first child is the ListView; the wait holds until item 0 equals the
        // display name, which is built as the name, " · " and a role label.
        final ListView rows = (ListView) ((ViewGroup) activity.getSupportFragmentManager()
                .findFragmentById(R.id.conversationlist).getView()).getChildAt(0);
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                        && rows.getAdapter().getItem(0).equals(name);
            }
        });
        return rows;
    }

    /** The next activity the screen starts, once its background work has started one. */
    private static Intent next(final Activity activity) {
        final Intent[] started = new Intent[1];
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static String target(Intent intent) {
        return intent.getData().getQueryParameter("targetId");
    }

    /**
     * Depth-first search for the first TextView whose text equals the argument exactly; null when
     * none matches, and menu() clicks the result without a check.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the chat menu and taps the entry. */
    private static void menu(Activity chat, String entry) {
        // The right-hand button opens a dialog; entries are found by their text inside the
        // dialog's decor view.
        chat.findViewById(R.id.btn_right4).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry).performClick();
    }

    @Test
    public void conversationListShowsSystemLineServiceRowChatsAndLock() {
        TestApp.signIn("ROLE_BUYER");
        String lee = other("ROLE_BROKER", "李四", "Lee");
        ConversationListActivity activity = list();
        listWith(activity, lee, "李四 · 经纪人");

        activity.findViewById(R.id.customer_item_layout).performClick();
        assertEquals(KEFU, target(shadowOf(activity).getNextStartedActivity()));

        // Each tap toggles the message lock; the toast text shows the direction and
        // ChatRoutes.isTake reports the stored state after each tap.
        activity.findViewById(R.id.im_message_lock_btn).performClick();
        TestApp.until(toastIs("开启消息锁,只接受关注的人消息"));
        assertTrue(ChatRoutes.isTake(store(), me()));
        activity.findViewById(R.id.im_message_lock_btn).performClick();
        TestApp.until(toastIs("关闭消息锁,可接受所有人的消息"));
        assertFalse(ChatRoutes.isTake(store(), me()));
    }

    @Test
    public void privateChatFromListHasTitleAndMenu() {
        TestApp.signIn("ROLE_BUYER");
        String tom = other("ROLE_BROKER", "汤姆", "Tom");
        ConversationListActivity activity = list();
        ListView rows = listWith(activity, tom, "汤姆 · 经纪人");
        // The row click checks the partner before opening the chat, so the start is awaited with
        // next() rather than read at once.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent open = next(activity);
        assertEquals(tom, target(open));

        // The title is filled asynchronously as English name, a space, then Chinese name, hence
        // the wait.
        final ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) chat.findViewById(R.id.tv_title)).getText().toString().equals("Tom 汤姆");
            }
        });
        // Follow and unfollow each change the stored follow relation; clearing messages toasts a
        // RongIM string, and report opens the customer-service chat.
        menu(chat, "关注");
        TestApp.until(toastIs("关注成功"));
        assertTrue(store().follows(me(), Long.parseLong(tom)));
        menu(chat, "不再关注");
        TestApp.until(toastIs("取消关注成功"));
        assertFalse(store().follows(me(), Long.parseLong(tom)));
        menu(chat, "清除内容");
        TestApp.until(toastIs(chat.getString(R.string.rc_setting_clear_msg_success)));
        menu(chat, "举报");
        assertEquals(KEFU, target(shadowOf(chat).getNextStartedActivity()));
    }

    @Test
    public void lockedPartnerWhoDoesNotFollowMeCannotBeOpened() {
        String myPhone = TestApp.signIn("ROLE_BUYER");
        String shy = other("ROLE_BROKER", "安静", "Quiet");
        // Logs in as the other user to switch on his message lock with his own token, then back in
        // as the buyer, who does not follow him.
        TestApp.login(store().account(shy).phone());
        SearchService.getMessageLock(LMSharedPref.getAppInfo().getMineToken(), "true");
        TestApp.login(myPhone);
        ConversationListActivity activity = list();
        ListView rows = listWith(activity, shy, "安静 · 经纪人");
        // The click shows the refusal toast and starts no chat, so the queue stays empty.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        TestApp.until(toastIs("抱歉，对方只接受关注的人的消息"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void customerServiceChatIsTitled() {
        TestApp.signIn("ROLE_SELLER");
        // Built without list(); the customer-service title is asserted right after setup, with no
        // wait.
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        activity.findViewById(R.id.customer_item_layout).performClick();
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("住美国客服", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void systemMessagesListOpenAndUnreadMarkClears() throws Exception {
        TestApp.signIn("ROLE_BUYER");
        ConversationListActivity activity = list();
        activity.findViewById(R.id.system_item_layout).performClick();
        // The list holds two system messages; row 0's unread mark is visible before the click.
        SystemMessege messages = Robolectric.buildActivity(SystemMessege.class, next(activity)).setup().get();
        ListView rows = (ListView) messages.findViewById(R.id.systemmessegelist);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("资料完善提醒", ((TextView) row.findViewById(R.id.systitle)).getText().toString());
        View mark = row.findViewById(R.id.showimage);
        assertEquals(View.VISIBLE, mark.getVisibility());

        rows.performItemClick(row, 0, 0);
        Intent open = next(messages);
        // Opening the row hides the mark with INVISIBLE, not GONE, and the item screen shows the
        // message body.
        assertEquals(View.INVISIBLE, mark.getVisibility());
        SystemMessegeItem item = Robolectric.buildActivity(SystemMessegeItem.class, open).setup().get();
        assertEquals("资料完成度达到60%后即可查看其他用户的详细资料。",
                ((TextView) item.findViewById(R.id.Systemshowcontent)).getText().toString());
        // The click also marks the message read on the server: the newest entry's isRead is "yes",
        // and the first-message endpoint then reports a count of "1".
        JSONObject newest = new JSONObject(MyInfoService.getSystemMessegeList()).getJSONObject("data")
                .getJSONArray("domains").getJSONObject(0);
        assertEquals("yes", newest.getString("isRead"));
        assertEquals("1", new JSONObject(MyInfoService.getFirstSystemMessege()).getJSONObject("data").getString("count"));
    }

    @Test
    public void addressBookGroupsFollowedPeopleOpensChatAndUnfollows() {
        TestApp.signIn("ROLE_BUYER");
        String wang = other("ROLE_BROKER", "王五", "Wang");
        String lee = other("ROLE_SELLER", "李四", "Lee");
        // Follows are written straight into the store, Wang before Lee, yet rows are ordered by
        // their pinned letter, so Lee (L) comes first.
        store().setFollow(me(), Long.parseLong(wang), true);
        store().setFollow(me(), Long.parseLong(lee), true);
        final AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        final ListView rows = (ListView) book.findViewById(R.id.contact_list);
        TestApp.until(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 2;
            }
        });
        View first = rows.getAdapter().getView(0, null, rows);
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("Lee 李四", ((TextView) first.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("L", ((TextView) first.findViewById(R.id.pinned_txt)).getText().toString());
        assertEquals("W", ((TextView) second.findViewById(R.id.pinned_txt)).getText().toString());
        View bar = book.findViewById(R.id.side_bar);
        // A touch 5 px in, at 23.5/27 of the bar's height (the middle of the 24th of 27 equal
        // bands), must show "W" in the letter dialog.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5,
                bar.getHeight() * 23.5f / 27, 0));
        assertEquals("W", ((TextView) book.findViewById(R.id.dialog_txt)).getText().toString());

        // Tapping Lee's row opens a chat whose target is Lee's id.
        rows.performItemClick(first, 0, 0);
        assertEquals(lee, target(next(book)));

        // The unfollow button inside Wang's row removes the stored follow and drops the list to
        // one row.
        find(second, "取消关注").performClick();
        TestApp.until(toastIs("取消关注成功"));
        assertFalse(store().follows(me(), Long.parseLong(wang)));
        assertEquals(1, rows.getAdapter().getCount());
    }
}
