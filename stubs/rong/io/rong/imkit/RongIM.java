/*
 * Stand-in for the RongCloud IM SDK's RongIM (not served by any registry): the IMKit entry point.
 * Keeps the registered listeners, the user info cache and the input providers in memory, starts the
 * app's own ConversationActivity for a conversation and records it in the RongIMClient store.
 * There is no IM server here: connect succeeds for any non-empty token.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIM {

    /** The screen a conversation opens in: the app's own chat activity. */
    private static final String CONVERSATION_ACTIVITY = "com.veltatia.americanbroker.activity.chat.ConversationActivity";

    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    private final RongIMClient client;
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    /** Users the provider was already asked about (it is asked once; refreshUserInfoCache answers later). */
    private final Set<String> askedUsers = new HashSet<String>();
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();
    private final List<UnreadWatch> unreadWatches = new ArrayList<UnreadWatch>();
    private final List<Runnable> storeObservers = new ArrayList<Runnable>();
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    private static class UnreadWatch {
        final OnReceiveUnreadCountChangedListener listener;
        final Conversation.ConversationType[] types;

        UnreadWatch(OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType[] types) {
            this.listener = listener;
            this.types = types;
        }
    }

    private RongIM() {
        client = new RongIMClient(new Runnable() {
            @Override
            public void run() {
                redrawLists();
                reportMessageCount();
            }
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Answers onSuccess (with the token, which names the user here) or onError for an empty token. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        // Unlike the SDK, which connects to the RongCloud server and passes the connected user's
        // id to onSuccess, this stub only posts the callback to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null && token.length() > 0) {
                    callback.onSuccess(token);
                } else {
                    callback.onError(RongIMClient.ErrorCode.TOKEN_EMPTY);
                }
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
        INSTANCE.askedUsers.clear();
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
            Conversation.ConversationType... types) {
        for (UnreadWatch watch : new ArrayList<UnreadWatch>(unreadWatches)) {
            if (Arrays.equals(watch.types, types)) {
                unreadWatches.remove(watch);
            }
        }
        if (listener != null) {
            unreadWatches.add(new UnreadWatch(listener, types));
        }
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        redrawLists();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        userInfoCache.put(userInfo.getUserId(), userInfo);
        redrawLists();
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        // In this stub the flag is only stored; in the SDK it makes sent messages carry the
        // current user's info.
        messageAttachedUserInfo = attached;
    }

    public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        // This stub only keeps the providers in a map; the SDK uses them for the extension panel
        // of that conversation type's input bar.
        extendProviders.put(type, providers);
    }

    /**
     * Records the conversation and opens the app's chat screen with the data URI
     * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.. .
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        client.saveConversation(new Conversation(type, targetId, title));
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName(context, CONVERSATION_ACTIVITY);
        context.startActivity(intent);
    }

    // ---- stand-in plumbing for the conversation list (io.rong.imkit.fragment) ----

    /** The user info the list shows: the cache first, else the provider, asked once per user. */
    public UserInfo findUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info != null || userInfoProvider == null || askedUsers.contains(userId)) {
            return info;
        }
        askedUsers.add(userId);
        info = userInfoProvider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            userInfoCache.put(userId, info);
        }
        return info;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public void addStoreObserver(Runnable observer) {
        storeObservers.add(observer);
    }

    public void removeStoreObserver(Runnable observer) {
        storeObservers.remove(observer);
    }

    /** The conversations or the user infos changed: the lists redraw. */
    private void redrawLists() {
        for (Runnable observer : new ArrayList<Runnable>(storeObservers)) {
            observer.run();
        }
    }

    /** The conversation store changed: report the stored message count of the watched types. */
    private void reportMessageCount() {
        Handler handler = new Handler(Looper.getMainLooper());
        for (final UnreadWatch watch : new ArrayList<UnreadWatch>(unreadWatches)) {
            // Unlike the SDK, which reports unread messages, this counts every stored message of
            // the watched types, and of all types when none were given.
            final int count = client.countMessages(watch.types.length == 0 ? null : Arrays.asList(watch.types));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    watch.listener.onMessageIncreased(count);
                }
            });
        }
    }
}
