// Stand-in for the app's backend server (see StubServer): house search, house detail, a broker's
// listings, collecting houses, the house map page, and the translation service the detail page calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Houses are the objects of table "houses" (HouseDetail shape plus "uid" = owner). Collected
 * houses are the rows {uid, houseId} of table "houseUser". Schools are operator data in table
 * "schools" ({name, grades, rating, latitude, longitude}); a house's detail lists those within
 * SCHOOL_MILES of it.
 */
public class HouseRoutes implements Routes {

    /** The operator's dollar → yuan rate, sent with every house (the detail page shows the yuan price). */
    static final String RATE = "6.9";
    static final double SCHOOL_MILES = 5;

    @Override
    public Reply handle(Request req, Store store) {
        String[] m;
        if (req.is("house/search")) {
            return search(req, store);
        } else if (req.is("house/detail")) {
            return detail(req, store);
        } else if (req.is("userHouse/serach")) {
            return listings(req, store);
        } else if (req.is("houseUserBuyer/insert")) {
            return collect(req, store, true);
        } else if ((m = req.match("houseUser/*")) != null && req.isPost()) {
            return collect(req, store, false);
        } else if (req.is("house/map") && (req.prefix.equals("house-api") || req.prefix.equals("broker-api"))) {
            return map(req);
        } else if (req.is("api/trans/vip/translate") && req.prefix.length() == 0) {
            return translate(req);
        } else if ((m = req.match("userHouse/*")) != null && req.isPost() && store.account(m[0]) != null) {
            return upload(store.account(m[0]), req, store);
        }
        return null;
    }

    // ------------------------------------------------------------------ search

    /** Filters: keys of the choice lists (mapped to the stored labels), a year, a keyword; paged. */
    private Reply search(Request req, Store store) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject h : store.table("houses")) {
            if (matches(h, req, store)) {
                found.add(h);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject h : page(found, req)) {
            page.add(house(h, req.param("uid"), store));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", found.size());
        data.add("domains", page);
        return Reply.ok(data);
    }

    private boolean matches(JsonObject h, Request req, Store store) {
        String city = req.param("cityId");
        if (city.length() > 0 && !Arrays.asList(text(h, "cityIds").split(",")).contains(city)) {
            return false;
        }
        if (!equal(h, "houseTypeEnums", store.label("houseTypeEnum", req.param("houseTypeEnum")))
                || !equal(h, "bedroomNumberEnums", store.label("bathroomNumberEnum", req.param("bedroomNumberEnum")))) {
            return false;
        }
        // prices are stored in dollars, the price ranges are in 10 000 dollars
        BigDecimal price = number(text(h, "price"));
        if (!inRange(price == null ? null : price.movePointLeft(4), store.label("priceEnum", req.param("priceEnum")))
                || !inRange(number(text(h, "houseArea")), store.label("houseAreaEnum", req.param("houseAreaEnum")))
                || !inRange(number(text(h, "landArea")), store.label("landAreaEnum", req.param("landAreaEnum")))) {
            return false;
        }
        String year = req.param("buildingDate").trim();
        if (year.length() > 0) {
            BigDecimal built = number(text(h, "buildingDate").replaceAll("[^0-9].*", ""));
            if (built == null || built.compareTo(new BigDecimal(year)) < 0) {
                return false;
            }
        }
        String word = req.param("condition").trim().toLowerCase();
        return word.length() == 0 || (text(h, "location") + " " + text(h, "town") + " " + text(h, "remarks"))
                .toLowerCase().contains(word);
    }

    /** No filter (label null) matches all; otherwise the stored text must be the label. */
    private static boolean equal(JsonObject h, String field, String label) {
        return label == null || label.equals(text(h, field));
    }

    /** A range label "20-30" (lower bound included) or "2000以上"; no label matches all. */
    private static boolean inRange(BigDecimal value, String label) {
        if (label == null) {
            return true;
        }
        if (value == null) {
            return false;
        }
        String[] bounds = label.replace("以上", "").split("-");
        if (value.compareTo(new BigDecimal(bounds[0])) < 0) {
            return false;
        }
        return bounds.length < 2 || value.compareTo(new BigDecimal(bounds[1])) < 0;
    }

    // ------------------------------------------------------------------ detail

    private Reply detail(Request req, Store store) {
        JsonObject h = find(req.param("houseId"), store);
        if (h == null) {
            return Reply.fail(7, "房源不存在");
        }
        JsonObject pojo = house(h, req.param("uid"), store);
        pojo.addProperty("description", text(h, "remarks"));
        JsonArray brokers = new JsonArray();
        for (Account a : store.accounts()) {
            if (a.role().equals("ROLE_BROKER")) {
                brokers.add(store.listItem(a));
            }
        }
        JsonArray schools = new JsonArray();
        BigDecimal lat = number(text(h, "latitude"));
        BigDecimal lon = number(text(h, "longitude"));
        for (JsonObject s : store.table("schools")) {
            if (lat == null || lon == null) {
                break;
            }
            double miles = miles(lat.doubleValue(), lon.doubleValue(), s.get("latitude").getAsDouble(),
                    s.get("longitude").getAsDouble());
            if (miles <= SCHOOL_MILES) {
                JsonObject school = new JsonObject();
                school.add("name", s.get("name"));
                school.add("grades", s.get("grades"));
                school.add("rating", s.get("rating"));
                school.addProperty("distance", new BigDecimal(miles).setScale(1, BigDecimal.ROUND_HALF_UP) + " mi");
                schools.add(school);
            }
        }
        JsonObject data = new JsonObject();
        data.add("housePojo", pojo);
        data.add("userPojoList", brokers);
        data.add("houseSchoolPojoList", schools);
        return Reply.ok(data);
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ a broker's listings

    private Reply listings(Request req, Store store) {
        Account broker = store.account(req.param("brokerId"));
        List<JsonObject> houses = broker == null ? new ArrayList<JsonObject>() : store.housesOf(broker);
        JsonArray page = new JsonArray();
        for (JsonObject h : page(houses, req)) {
            JsonObject item = house(h, req.param("uid"), store);
            item.addProperty("keep", String.valueOf(item.get("keep").getAsInt()));
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", houses.size());
        data.add("domains", page);
        return Reply.ok(data);
    }

    // ------------------------------------------------------------------ collect

    private Reply collect(Request req, Store store, boolean on) {
        Account me = store.account(req.param("uid"));
        String houseId = req.param("houseId").trim();
        if (me == null || find(houseId, store) == null) {
            return Reply.fail(1, "参数错误");
        }
        JsonObject row = collected(me, houseId, store);
        if (on && row == null) {
            row = new JsonObject();
            row.addProperty("uid", String.valueOf(me.id));
            row.addProperty("houseId", houseId);
            store.table("houseUser").add(row);
        } else if (!on && row != null) {
            store.table("houseUser").remove(row);
        }
        return Reply.ok(null);
    }

    private static JsonObject collected(Account me, String houseId, Store store) {
        for (JsonObject row : store.table("houseUser")) {
            if (text(row, "uid").equals(String.valueOf(me.id)) && text(row, "houseId").equals(houseId)) {
                return row;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ map page, translation

    private Reply map(Request req) {
        String lat = escape(req.param("latitude"));
        String lon = escape(req.param("longitude"));
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>位置及周边</title></head><body>"
                + "<div id=\"map\" data-latitude=\"" + lat + "\" data-longitude=\"" + lon + "\" data-fixed=\""
                + escape(req.param("fixed")) + "\">" + lat + ", " + lon + "</div>"
                // fixed=no (Getlongitude): the point can be moved; saveMap() hands it back through a navigation
                + (req.param("fixed").equals("no") ? "<input id=\"lat\" value=\"" + lat + "\"><input id=\"lng\" value=\""
                + lon + "\"><script>function saveMap(){location.href='map?latitude='+encodeURIComponent("
                + "document.getElementById('lat').value)+'&longitude='+encodeURIComponent(document.getElementById('lng').value);}"
                + "</script>" : "") + "</body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Answers each line of q marked with the target language, e.g. "[en] 好房子". */
    private Reply translate(Request req) {
        JsonArray lines = new JsonArray();
        for (String line : req.param("q").split("\n")) {
            JsonObject t = new JsonObject();
            t.addProperty("src", line);
            // The public translation API this route imitates puts a real translation of each line
            // of q into dst; this stub only puts the target language code in brackets before the
            // unchanged line. It also never reads or checks the account id, salt and signature
            // that the public API requires, so any request gets a result.
            t.addProperty("dst", "[" + req.param("to") + "] " + line);
            lines.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("from", req.param("from"));
        o.addProperty("to", req.param("to"));
        o.add("trans_result", lines);
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ listing a house

    /**
     * userHouse/{uid} (MyInfoService.getUpHouse): the fields as sent, the price typed in 10 000
     * dollars kept in dollars, the picture paths as houseImagePojoList. One house per seller (18);
     * a broker lists many.
     */
    private Reply upload(Account me, Request req, Store store) {
        if (me.role().equals("ROLE_SELLER") && !store.housesOf(me).isEmpty()) {
            return Reply.fail(18, "您已上传了房源");
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(store.nextId()));
        h.addProperty("uid", String.valueOf(me.id));
        fill(h, req, store);
        store.table("houses").add(h);
        return Reply.ok(null);
    }

    /**
     * The house fields as a listing or an edit sends them (MyInfoService.getUpHouse/getChangeHouse):
     * the price typed in 10 000 dollars kept in dollars, the picture paths as houseImagePojoList.
     */
    static void fill(JsonObject h, Request req, Store store) {
        for (String k : Arrays.asList("town", "cityIds", "location", "houseTypeEnums", "buildingDate",
                "bedroomNumberEnums", "bathroomNumberEnums", "ratingEnums", "sightEnums", "remarks", "latitude",
                "longitude", "houseArea", "landArea", "predictTimeEnums")) {
            h.addProperty(k, req.param(k));
        }
        BigDecimal price = number(req.param("price"));
        h.addProperty("price", price == null ? "" : price.movePointRight(4).stripTrailingZeros().toPlainString());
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
        h.add("cityList", MineRoutes.cityList(req.param("cityIds"), store));
    }

    /**
     * One page of houses (pageIndex from 1, pageSize; 1 and 20 when not numbers) as the house lists
     * of "mine" read it: {housePojoList:{pageCount, pageIndex, pageSize, totalCount, domains}}, each
     * house as house() gives it for the viewer.
     */
    static Reply housePage(List<JsonObject> all, Request req, Store store, String viewer) {
        int size = Math.max(1, parse(req.param("pageSize"), 20));
        int index = Math.max(1, parse(req.param("pageIndex"), 1));
        JsonArray domains = new JsonArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
            domains.add(house(all.get(i), viewer, store));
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

    private static int parse(String number, int otherwise) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ------------------------------------------------------------------ helpers

    /** A house as the lists and the detail read it: full picture URLs, keep for the viewer, rate. */
    private static JsonObject house(JsonObject h, String viewer, Store store) {
        JsonObject o = h.deepCopy();
        o.remove("uid");
        JsonArray images = new JsonArray();
        if (h.has("houseImagePojoList")) {
            for (JsonElement e : h.getAsJsonArray("houseImagePojoList")) {
                JsonObject img = e.getAsJsonObject().deepCopy();
                img.addProperty("image", store.fileUrl(text(img, "image")));
                images.add(img);
            }
        }
        o.add("houseImagePojoList", images);
        Account me = store.account(viewer);
        o.addProperty("keep", me != null && collected(me, text(h, "id"), store) != null ? 1 : 0);
        o.addProperty("isInternet", 0);
        o.addProperty("rate", RATE);
        return o;
    }

    private static JsonObject find(String id, Store store) {
        for (JsonObject h : store.table("houses")) {
            if (text(h, "id").equals(id)) {
                return h;
            }
        }
        return null;
    }

    /** The page pageIndex (from 1) of pageSize items. */
    private static List<JsonObject> page(List<JsonObject> all, Request req) {
        int index = Math.max(1, Integer.parseInt(req.param("pageIndex").trim()));
        int size = Integer.parseInt(req.param("pageSize").trim());
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
