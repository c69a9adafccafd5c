// Stand-in for the app's backend server (see StubServer): certificates of every role, skill tags,
// and a user's own house listings (list, close a sale).
// (user/{uid}/updateData under every prefix is answered by AccountRoutes.)
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * certificate/{uid}: replaces the role-object list the certificateEnum names; eachTag/{uid}: the
 * role's tags and the chosen ids (GET), a new choice (POST); userHouse/{uid} (GET): the user's
 * houses of Store.table("houses"), paged; userHouse/delete: takes a house of the user off sale.
 */
public class BrokerRoutes implements Routes {

    /** certificateEnum → list of the role object (Account.certificateLists). */
    private static final Map<String, String> LISTS = new HashMap<String, String>();

    static {
        LISTS.put("BUYER_MONEY", "moneyList");
        LISTS.put("BUYER_TRADE", "dealList");
        LISTS.put("SELLER_PROPERTY", "propertyList");
        LISTS.put("SELLER_COOPERATION", "jointList");
        LISTS.put("BROKER_APTITUDE", "aptitudeList");
        LISTS.put("BROKER_ECONOMIC_LICENSE", "moneyList");
        LISTS.put("BROKER_AGREEMENT", "jointList");
        LISTS.put("BROKER_CERTIFICATES", "gloryList");
        LISTS.put("CONSULT_APTITUDE", "aptitudeList");
        LISTS.put("CONSULT_BORROWINGPLAN", "loanList");
        LISTS.put("CONSULT_ECONOMIC_LICENSE", "moneyList");
        LISTS.put("CONSULT_CERTIFICATES", "gloryList");
    }

    @Override
    public Reply handle(Request req, Store store) {
        String[] m;
        if ((m = req.match("certificate/*")) != null && req.isPost()) {
            return certificates(store.account(m[0]), req, store);
        } else if ((m = req.match("eachTag/*")) != null) {
            return tags(store.account(m[0]), req, store);
        } else if (req.is("userHouse/delete") && req.isPost()) {
            return closeSale(store.account(req.param("uid")), req.param("houseId"), store);
        } else if ((m = req.match("userHouse/*")) != null && req.isGet() && !req.is("userHouse/serach")) {
            return houses(store.account(m[0]), req, store);
        }
        return null;
    }

    /**
     * certificates = JSON array text [{id, certificateUrl (stored path), describes}]. Each entry
     * gets a new id; a loan plan's descriptions are also kept as the text borrowingPlan.
     */
    private Reply certificates(Account a, Request req, Store store) {
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        String list = LISTS.get(req.param("certificateEnum"));
        if (list == null || !Account.certificateLists(a.role()).contains(list)) {
            return Reply.fail(1, "参数错误");
        }
        JsonArray sent = JsonParser.parseString(req.param("certificates")).getAsJsonArray();
        JsonArray stored = new JsonArray();
        StringBuilder plan = new StringBuilder();
        for (JsonElement e : sent) {
            JsonObject c = e.getAsJsonObject();
            JsonObject cert = new JsonObject();
            cert.addProperty("id", String.valueOf(store.nextId()));
            cert.addProperty("describes", c.has("describes") ? c.get("describes").getAsString() : "");
            cert.addProperty("certificateEnum", req.param("certificateEnum"));
            cert.addProperty("certificateUrl", c.has("certificateUrl") ? c.get("certificateUrl").getAsString() : "");
            stored.add(cert);
            String describes = cert.get("describes").getAsString().trim();
            if (describes.length() > 0) {
                plan.append(plan.length() > 0 ? "\n" : "").append(describes);
            }
        }
        a.pojo().add(list, stored);
        if (req.param("certificateEnum").equals("CONSULT_BORROWINGPLAN")) {
            a.pojo().addProperty("borrowingPlan", plan.toString());
        }
        return Reply.answer(200, "上传成功", null);
    }

    /** GET: {eachTagId:[ids], eachTagPojoList:[{id, tagName}]} of the role; POST eachTagId "21,23". */
    private Reply tags(Account a, Request req, Store store) {
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        if (req.isPost()) {
            a.tagIds.clear();
            for (String id : req.param("eachTagId").split(",")) {
                if (id.trim().length() > 0) {
                    a.tagIds.add(id.trim());
                }
            }
            return Reply.answer(200, "修改成功", null);
        }
        String role = req.has("authorityEnum") && req.param("authorityEnum").length() > 0
                ? req.param("authorityEnum") : a.role();
        JsonArray tags = store.seed().getAsJsonObject("tags").getAsJsonArray(role);
        if (tags == null) {
            return Reply.fail(1, "参数错误");
        }
        JsonObject data = new JsonObject();
        JsonArray chosen = new JsonArray();
        for (String id : a.tagIds) {
            chosen.add(id);
        }
        data.add("eachTagId", chosen);
        data.add("eachTagPojoList", tags.deepCopy());
        return Reply.ok(data);
    }

    /**
     * The user's houses, newest listing last, as {housePojoList:{pageCount, pageIndex, pageSize,
     * totalCount, domains}} with picture URLs made full. Code 5 when the token is not the user's
     * latest (logged in elsewhere).
     */
    private Reply houses(Account a, Request req, Store store) {
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        if (!req.param("token").equals(a.token)) {
            return Reply.fail(5, "该用户已在其他地方登陆");
        }
        List<JsonObject> all = store.housesOf(a);
        return HouseRoutes.housePage(all, req, store, String.valueOf(a.id));
    }

    /** Closes the sale of one of the user's houses: it leaves the houses table. */
    private Reply closeSale(Account a, String houseId, Store store) {
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        for (Iterator<JsonObject> it = store.table("houses").iterator(); it.hasNext(); ) {
            JsonObject h = it.next();
            if (h.get("id").getAsString().equals(houseId) && h.has("uid")
                    && h.get("uid").getAsString().equals(String.valueOf(a.id))) {
                it.remove();
                return Reply.answer(200, "删除成功", null);
            }
        }
        return Reply.fail(1, "房源不存在");
    }
}
