// Stand-in for the app's backend server (see StubServer): people search (brokers, consultants,
// buyers, sellers), follow / unfollow, the follow-and-lock check before a chat, and comments with
// ratings on a user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Search answers are {totalCount, domains} pages over the stored users of one role, filtered by
 * the choice keys the app sends (turned into the stored labels). Comments live in table
 * "comments": {id, uid (author), commentUserId (the rated user), rating ("4.0"), content,
 * updateTime}; Store.rating averages them.
 */
public class PeopleRoutes implements Routes {

    public Reply handle(Request req, Store store) {
        if (req.is("userBroker/search")) {
            return search(req, store, req.param("authorityEnum"));
        } else if (req.is("userBuyer/search")) {
            return search(req, store, "ROLE_BUYER");
        } else if (req.is("userSeller/search")) {
            return search(req, store, "ROLE_SELLER");
        } else if (req.is("cobberUser") && req.isPost()) {
            return follow(req, store, true);
        } else if (req.is("cobberUser/delete")) {
            return follow(req, store, false);
        } else if (req.is("cobberUser/isCobberUser")) {
            return followState(req, store);
        } else if (req.is("comment") && req.isPost()) {
            return comment(req, store);
        } else if (req.is("comment/serach")) {
            return comments(req, store);
        } else if (req.is("comment/getCommentForUid")) {
            return myComment(req, store);
        }
        return null;
    }

    private Reply search(Request req, Store store, String role) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (Account a : store.accounts()) {
            if (a.role().equals(role) && matches(a, req, store)) {
                found.add(item(a, store));
            }
        }
        return page(found, req);
    }

    /** The page pageIndex (from 1) of pageSize rows: {totalCount, domains}. */
    private static Reply page(List<JsonObject> found, Request req) {
        int size = Integer.parseInt(req.param("pageSize").trim());
        int from = (Integer.parseInt(req.param("pageIndex").trim()) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            page.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", found.size());
        data.add("domains", page);
        return Reply.ok(data);
    }

    private boolean matches(Account a, Request req, Store store) {
        JsonObject pojo = a.pojo();
        JsonObject house = a.role().equals("ROLE_SELLER") && !store.housesOf(a).isEmpty()
                ? store.housesOf(a).get(0) : new JsonObject();
        String condition = req.param("condition").trim();
        if (condition.length() > 0 && !(a.get("usernameZh").contains(condition)
                || a.get("usernameEn").toLowerCase().contains(condition.toLowerCase())
                || store.tagNames(a).contains(condition))) {
            return false;
        }
        String city = req.param("cityId");
        String cities = "," + text(a.role().equals("ROLE_SELLER") ? house : pojo, "cityIds") + ",";
        if (city.length() > 0 && !city.equals("0") && !cities.contains("," + city + ",")) {
            return false;
        }
        // the sex is the stored gender label, else the appellation the profile screens save
        String gender = req.param("genderEnum");
        String sex = a.get("gender").length() > 0 ? a.get("gender") : a.get("appellation");
        boolean male = sex.equals("男") || sex.equals("先生");
        boolean female = sex.equals("女") || sex.equals("女士");
        if (gender.length() > 0 && !(gender.equals("MALE") ? male : female)) {
            return false;
        }
        if (!same(store, "mandarineEnum", req, text(pojo, "mandarineEnums"))
                || !same(store, "birthCityEnum", req, text(pojo, "bornInCityName"))
                || !same(store, "emigrateStateEnum", req, text(pojo, "emigrateStateEnums"))
                || !same(store, "loanTypeEnum", req, text(pojo, "loanTypeEnums"))
                || !same(store, "moneySituationEnum", req, text(pojo, "moneySituationEnums"))) {
            return false;
        }
        String time = req.param("predictTimeEnum");
        if (time.length() > 0 && !Arrays.asList(text(pojo, "predictTimeEnums"), text(pojo, "predictTimeEnum"),
                text(house, "predictTimeEnums")).contains(store.label("predictTimeEnum", time))) {
            return false;
        }
        String price = req.param("priceScopeEnum");
        if (price.length() > 0) {
            String label = store.label("priceEnum", price);
            if (a.role().equals("ROLE_SELLER")) {
                // the range is in units of 10,000 US dollars, the house price in dollars
                String[] range = label.split("-");
                double p = number(text(house, "price")) / 10000;
                if (!(p >= number(range[0]) && (range.length < 2 || p <= number(range[1])))) {
                    return false;
                }
            } else if (!text(pojo, "priceScope").equals(label)) {
                return false;
            }
        }
        return true;
    }

    /** A filter sent as a choice key: empty = any, else the stored label must equal its label. */
    private boolean same(Store store, String group, Request req, String stored) {
        String key = req.param(group);
        return key.length() == 0 || stored.equals(store.label(group, key));
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    private static double number(String s) {
        String digits = s.replaceAll("[^0-9.]", "");
        return digits.length() == 0 ? -1 : Double.parseDouble(digits);
    }

    /**
     * A search row (bean/BrokerItemBean): the list item with isOnline as the search lists read it
     * (0 online, 1 offline, 2 logged out), tags, the consultant's position and corporation, and a
     * seller's first house as userSellerPojo.
     */
    public static JsonObject item(Account a, Store store) {
        JsonObject it = store.listItem(a);
        String state = store.onlineState(a);
        it.addProperty("isOnline", state.equals("online") ? 0 : state.equals("offline") ? 1 : 2);
        it.addProperty("eachTagNames", store.tagNames(a));
        it.addProperty("position", text(a.pojo(), "position"));
        it.addProperty("corporation", text(a.pojo(), "corporation"));
        if (a.role().equals("ROLE_SELLER")) {
            List<JsonObject> houses = store.housesOf(a);
            JsonObject house = houses.isEmpty() ? new JsonObject() : houses.get(0);
            JsonObject seller = new JsonObject();
            for (String k : Arrays.asList("houseTypeEnums", "buildingDate", "houseArea")) {
                seller.addProperty(k, text(house, k));
            }
            it.add("userSellerPojo", seller);
        }
        return it;
    }

    /** cobberUser (follow) and cobberUser/delete (unfollow): {result: true|false}. */
    private Reply follow(Request req, Store store, boolean on) {
        Account me = store.account(req.param("uid"));
        Account other = store.account(req.param("cobberUserId"));
        if (me == null || other == null || me.id == other.id) {
            return Reply.answer(4, "用户不存在", Reply.result(false));
        }
        store.setFollow(me.id, other.id, on);
        return Reply.ok(Reply.result(true));
    }

    /**
     * isCobberUser: the other user's message lock (isTake), whether I follow them (isCobber) and
     * whether they follow me (isFollowMe, "true"/"false").
     */
    private Reply followState(Request req, Store store) {
        Account me = store.account(req.param("uid"));
        Account other = store.account(req.param("cobberUid"));
        if (other == null) {
            return Reply.fail(4, "用户不存在");
        }
        // a visitor who is not signed in follows nobody and nobody follows him
        JsonObject r = new JsonObject();
        r.addProperty("isTake", ChatRoutes.isTake(store, other.id));
        r.addProperty("isCobber", me != null && store.follows(me.id, other.id));
        r.addProperty("isFollowMe", String.valueOf(me != null && store.follows(other.id, me.id)));
        return Reply.ok(Reply.result(r));
    }

    /** A new comment on commentUserId, or my comment "id" rewritten. */
    private Reply comment(Request req, Store store) {
        Account me = store.account(req.param("uid"));
        Account other = store.account(req.param("commentUserId"));
        if (me == null || other == null) {
            return Reply.fail(4, "用户不存在");
        }
        JsonObject c = null;
        for (JsonObject old : store.table("comments")) {
            if (text(old, "id").equals(req.param("id")) && text(old, "uid").equals(String.valueOf(me.id))) {
                c = old;
            }
        }
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", String.valueOf(store.nextId()));
            c.addProperty("uid", String.valueOf(me.id));
            c.addProperty("commentUserId", String.valueOf(other.id));
            store.table("comments").add(c);
        }
        c.addProperty("rating", req.param("rating"));
        c.addProperty("content", req.param("content"));
        c.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return Reply.answer(200, "点评成功", null);
    }

    /** comment/serach: the comments on user uid, newest first, with each author's name and role. */
    private Reply comments(Request req, Store store) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : store.table("comments")) {
            if (text(c, "commentUserId").equals(req.param("uid"))) {
                Account author = store.account(text(c, "uid"));
                JsonObject row = c.deepCopy();
                row.addProperty("usernameZh", author.get("usernameZh"));
                row.addProperty("authorityEnum", author.role());
                found.add(0, row);
            }
        }
        return page(found, req);
    }

    /** comment/getCommentForUid: my comment on commentUserId ({id, rating, content}, {} if none). */
    private Reply myComment(Request req, Store store) {
        JsonObject mine = new JsonObject();
        for (JsonObject c : store.table("comments")) {
            if (text(c, "uid").equals(req.param("uid")) && text(c, "commentUserId").equals(req.param("commentUserId"))) {
                mine = new JsonObject();
                for (String k : Arrays.asList("id", "rating", "content")) {
                    mine.add(k, c.get(k));
                }
            }
        }
        return Reply.ok(mine);
    }
}
