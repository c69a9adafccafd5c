// Stand-in for the app's backend server (see StubServer): the chat side – system messages with a
// read state per user, the message lock, and the list of the people a user follows.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Tables: "sysMessageReads" {uid, id} (the user opened that seed message), "messageLocks" {uid,
 * isTake} (true: the user takes messages only from people they follow; no row = false).
 */
public class ChatRoutes implements Routes {

    @Override
    public Reply handle(Request req, Store store) {
        String[] m;
        if (req.is("sysMessage/getFirstMessage")) {
            Account a = store.account(req.param("uid"));
            if (a == null) {
                return Reply.fail(4, "用户不存在");
            }
            JsonArray list = messages(a, store);
            int unread = 0;
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("isRead").getAsString().equals("no")) {
                    unread++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("content", list.size() > 0 ? list.get(0).getAsJsonObject().get("content").getAsString() : "");
            data.addProperty("count", String.valueOf(unread));
            return Reply.ok(data);
        } else if (req.is("sysMessage/getSysMessages")) {
            Account a = store.account(req.param("uid"));
            if (a == null) {
                return Reply.fail(4, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.add("domains", messages(a, store));
            return Reply.ok(data);
        } else if (req.is("sysMessage/getSysMessage")) {
            Account a = store.account(req.param("uid"));
            if (a == null) {
                return Reply.fail(4, "用户不存在");
            }
            if (!read(a, req.param("id"), store)) {
                JsonObject r = new JsonObject();
                r.addProperty("uid", String.valueOf(a.id));
                r.addProperty("id", req.param("id"));
                store.table("sysMessageReads").add(r);
            }
            for (JsonElement e : messages(a, store)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.param("id"))) {
                    return Reply.ok(Reply.result(e));
                }
            }
            return Reply.fail(4, "消息不存在");
        } else if ((m = req.match("cobberUser/updateTake/*")) != null) {
            Account a = store.account(m[0]);
            if (a == null || !req.param("token").equals(a.token)) {
                return Reply.fail(5, "尚未登录");
            }
            boolean on = req.param("isTake").equals("true");
            List<JsonObject> locks = store.table("messageLocks");
            for (int i = locks.size() - 1; i >= 0; i--) {
                if (locks.get(i).get("uid").getAsString().equals(String.valueOf(a.id))) {
                    locks.remove(i);
                }
            }
            JsonObject lock = new JsonObject();
            lock.addProperty("uid", String.valueOf(a.id));
            lock.addProperty("isTake", on);
            locks.add(lock);
            return Reply.ok(Reply.result(isTake(store, a.id)));
        } else if (req.is("cobberUser") && req.isGet()) {
            return followed(req, store);
        }
        return null;
    }

    /** True when the user's message lock is on (only people they follow may write to them). */
    public static boolean isTake(Store store, long uid) {
        for (JsonObject lock : store.table("messageLocks")) {
            if (lock.get("uid").getAsString().equals(String.valueOf(uid))) {
                return lock.get("isTake").getAsBoolean();
            }
        }
        return false;
    }

    /** The available seed messages, newest first, each with isRead "yes"/"no" for this user. */
    private static JsonArray messages(Account a, Store store) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed().getAsJsonArray("sysMessages")) {
            JsonObject msg = e.getAsJsonObject().deepCopy();
            if (msg.get("available").getAsString().equals("1")) {
                msg.addProperty("isRead", read(a, msg.get("id").getAsString(), store) ? "yes" : "no");
                list.add(msg);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        return newest;
    }

    private static boolean read(Account a, String id, Store store) {
        for (JsonObject r : store.table("sysMessageReads")) {
            if (r.get("uid").getAsString().equals(String.valueOf(a.id)) && r.get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** GET cobberUser: the people the user follows, paged, as bean/FocusPeopleEntity reads them. */
    private static Reply followed(Request req, Store store) {
        Account me = store.account(req.param("uid"));
        if (me == null) {
            return Reply.fail(4, "用户不存在");
        }
        List<Long> ids = store.followed(me.id);
        java.util.Collections.sort(ids);
        int index = number(req.param("pageIndex"), 1);
        int size = number(req.param("pageSize"), 20);
        JsonArray domains = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < ids.size() && i < index * size; i++) {
            Account p = store.account(ids.get(i));
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(p.id));
            item.addProperty("usernameZh", p.get("usernameZh"));
            item.addProperty("usernameEn", p.get("usernameEn"));
            item.addProperty("avatar", store.fileUrl(p.get("avatar")));
            item.addProperty("authority", authority(p.role()));
            item.addProperty("rating", store.rating(p));
            item.addProperty("checkOnline", store.onlineState(p));
            domains.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("domains", domains);
        page.addProperty("pageCount", String.valueOf((ids.size() + size - 1) / size));
        page.addProperty("pageIndex", String.valueOf(index));
        page.addProperty("pageSize", String.valueOf(size));
        page.addProperty("totalCount", String.valueOf(ids.size()));
        return Reply.ok(Reply.result(page));
    }

    private static String authority(String role) {
        return role.equals("ROLE_BUYER") ? "买家" : role.equals("ROLE_SELLER") ? "卖家"
                : role.equals("ROLE_BROKER") ? "经纪人" : "贷款顾问";
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
