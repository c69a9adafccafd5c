// Stand-in for the app's backend server (see StubServer): a buyer's or seller's own things — the
// profile background, editing the listed house, the saved (collected) houses.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * user/updateBackground/{uid}: the new background path; userHouse/updateHose: new values for one of
 * the user's houses (as userHouse/{uid} stores them in HouseRoutes); houseUser/{uid} (GET): the
 * houses the user saved (rows {uid, houseId} of table "houseUser"), paged as HouseResouceChild.
 */
public class MineRoutes implements Routes {

    @Override
    public Reply handle(Request req, Store store) {
        String[] m;
        if ((m = req.match("user/updateBackground/*")) != null) {
            Account a = store.account(m[0]);
            if (a == null) {
                return Reply.fail(4, "用户不存在");
            }
            a.set("background", req.param("background"));
            return Reply.answer(200, "修改成功", null);
        } else if (req.is("userHouse/updateHose") && req.isPost()) {
            return update(store.account(req.param("uid")), req, store);
        } else if ((m = req.match("houseUser/*")) != null && req.isGet()) {
            return saved(store.account(m[0]), req, store);
        }
        return null;
    }

    /** The fields as sent; the price typed in 10 000 dollars kept in dollars; the pictures replaced. */
    private Reply update(Account a, Request req, Store store) {
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        JsonObject h = null;
        for (JsonObject mine : store.housesOf(a)) {
            if (mine.get("id").getAsString().equals(req.param("houseId"))) {
                h = mine;
            }
        }
        if (h == null) {
            return Reply.fail(1, "房源不存在");
        }
        HouseRoutes.fill(h, req, store);
        return Reply.answer(200, "修改成功", null);
    }

    /** {housePojoList:{pageCount, pageIndex, pageSize, totalCount, domains}}, newest saved last. */
    private Reply saved(Account a, Request req, Store store) {
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject row : store.table("houseUser")) {
            if (row.get("uid").getAsString().equals(String.valueOf(a.id))) {
                for (JsonObject h : store.table("houses")) {
                    if (h.get("id").getAsString().equals(row.get("houseId").getAsString())) {
                        all.add(h);
                    }
                }
            }
        }
        return HouseRoutes.housePage(all, req, store, String.valueOf(a.id));
    }

    /** The metro areas of the ids "1,2" as a house's cityList [{id, cityName}] (seed cities). */
    static JsonArray cityList(String cityIds, Store store) {
        JsonArray list = new JsonArray();
        List<String> ids = Arrays.asList(cityIds.split(","));
        for (JsonElement e : store.seed().getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (ids.contains(c.get("id").getAsString())) {
                JsonObject city = new JsonObject();
                city.add("id", c.get("id"));
                city.add("cityName", c.get("cityNameZh"));
                list.add(city);
            }
        }
        return list;
    }
}
