// Stand-in for the app's backend server (see StubServer): a buyer's or seller's own things — the
// profile background, editing the listed house, the saved (collected) houses.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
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
        for (String k : Arrays.asList("town", "cityIds", "location", "houseTypeEnums", "buildingDate",
                "bedroomNumberEnums", "bathroomNumberEnums", "ratingEnums", "sightEnums", "remarks", "latitude",
                "longitude", "houseArea", "landArea", "predictTimeEnums")) {
            h.addProperty(k, req.param(k));
        }
        h.add("cityList", cityList(req.param("cityIds"), store));
        try {
            h.addProperty("price", new BigDecimal(req.param("price").trim()).movePointRight(4)
                    .stripTrailingZeros().toPlainString());
        } catch (NumberFormatException e) {
            h.addProperty("price", "");
        }
        JsonArray images = new JsonArray();
        for (String path : req.param("images").split(",")) {
            if (path.length() > 0) {
                JsonObject img = new JsonObject();
                img.addProperty("id", String.valueOf(store.nextId()));
                img.addProperty("image", path);
                images.add(img);
            }
        }
        h.add("houseImagePojoList", images);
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
        int size = Math.max(1, parse(req.param("pageSize"), 20));
        int index = Math.max(1, parse(req.param("pageIndex"), 1));
        JsonArray domains = new JsonArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
            JsonObject h = all.get(i).deepCopy();
            h.remove("uid");
            JsonArray pics = h.getAsJsonArray("houseImagePojoList");
            if (pics != null) {
                for (JsonElement p : pics) {
                    JsonObject pic = p.getAsJsonObject();
                    pic.addProperty("image", store.fileUrl(pic.get("image").getAsString()));
                }
            }
            h.addProperty("keep", 1);
            h.addProperty("isInternet", 0);
            h.addProperty("rate", HouseRoutes.RATE);
            domains.add(h);
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageCount", String.valueOf((all.size() + size - 1) / size));
        page.addProperty("pageIndex", String.valueOf(index));
        page.addProperty("pageSize", String.valueOf(size));
        page.addProperty("totalCount", String.valueOf(all.size()));
        page.add("domains", domains);
        JsonObject data = new JsonObject();
        data.add("housePojoList", page);
        return Reply.ok(data);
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

    private static int parse(String number, int otherwise) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
