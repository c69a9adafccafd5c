/*
 * Stand-in for the RongCloud IM SDK's RongIMClient (not served by any registry): the IMLib client.
 * Holds the conversations started on this device and their messages in memory; clearMessages,
 * clearTextMessageDraft and removeConversation work on that store and answer on the main thread.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public enum ErrorCode {
        /** connect was given no token. */
        TOKEN_EMPTY
    }

    /** Newest first. */
    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
    private final Map<String, String> drafts = new HashMap<String, String>();
    private final Runnable onStoreChanged;

    /** @param onStoreChanged run after every change of the store (IMKit redraws its lists). */
    public RongIMClient(Runnable onStoreChanged) {
        this.onStoreChanged = onStoreChanged;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
                return c;
            }
        }
        return null;
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        Conversation c = find(type, targetId);
        if (c == null) {
            return false;
        }
        conversations.remove(c);
        messages.remove(key(type, targetId));
        drafts.remove(key(type, targetId));
        onStoreChanged.run();
        return true;
    }

    /** Answers true when a stored conversation was cleared, false when there is no such conversation. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean stored = find(type, targetId) != null;
        if (stored) {
            messages.put(key(type, targetId), new ArrayList<Message>());
            onStoreChanged.run();
        }
        answer(callback, stored);
    }

    public void clearTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean stored = find(type, targetId) != null;
        drafts.remove(key(type, targetId));
        answer(callback, stored);
    }

    private static void answer(final ResultCallback<Boolean> callback, final boolean result) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    // ---- stand-in plumbing for IMKit (io.rong.imkit) ----

    /** Adds the conversation, or moves an existing one (same type and target) to the top with the new title. */
    public void saveConversation(Conversation conversation) {
        Conversation old = find(conversation.getConversationType(), conversation.getTargetId());
        if (old != null) {
            conversations.remove(old);
        }
        conversations.add(0, conversation);
        onStoreChanged.run();
    }

    public List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(conversations);
    }

    /** Messages stored for the conversations of the given types (null: all types). */
    public int countMessages(Collection<Conversation.ConversationType> types) {
        int count = 0;
        for (Conversation c : conversations) {
            List<Message> list = messages.get(key(c.getConversationType(), c.getTargetId()));
            if (list != null && (types == null || types.contains(c.getConversationType()))) {
                count += list.size();
            }
        }
        return count;
    }
}
