// Stand-in for the app's backend server (see StubServer): everything it knows, in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The data of the stand-in server: the operator data of seed.json, the registered users, SMS
 * codes, follows, uploaded files, and named tables (lists of JSON objects) for the other endpoint
 * groups. StubServer answers one request at a time while holding this object's lock; tests that
 * read it from another thread can synchronize on it too.
 */
public class Store {

    /** Where the app loads pictures from: FILE_URL + stored path. */
    public static final String FILE_URL = "http://203.0.113.10:8087/file";

    /** Seconds after the app's last "still online" call that a user counts as offline. */
    static final long ONLINE_SECONDS = 90;

    private final JsonObject seed;
    private final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    private final Set<String> follows = new HashSet<String>();
    private final SecureRandom random = new SecureRandom();
    private long lastId = 1000;

    Store(JsonObject seed) {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
    }

    /** The operator data (seed.json): cities, eachData, tags, customer, adverts, sysMessages, topicTypes. */
    public JsonObject seed() {
        return seed;
    }

    /** A new id, unique across users and everything else stored. */
    public synchronized long nextId() {
        return ++lastId;
    }

    /** A named table; created empty on first use. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JsonObject>();
            tables.put(name, t);
        }
        return t;
    }

    // ------------------------------------------------------------------ users

    public synchronized Account register(String phone, String password, String role) {
        Account a = new Account(nextId(), phone, password, role);
        accounts.put(a.id, a);
        return a;
    }

    public synchronized Account account(long id) {
        return accounts.get(id);
    }

    /** The user with this id text, or null (also for "" and non-numbers). */
    public synchronized Account account(String id) {
        try {
            return accounts.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone().equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** The user whose latest login gave this token, or null. */
    public synchronized Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Collection<Account> accounts() {
        return new ArrayList<Account>(accounts.values());
    }

    /** Starts a session: a new token (the older one stops working), the user is online. */
    public synchronized String login(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        setOnline(a, "online");
        return a.token;
    }

    public synchronized void setOnline(Account a, String state) {
        a.online = state;
        a.lastSeen = System.currentTimeMillis();
    }

    /** "online", "offline" or "logout"; online lapses ONLINE_SECONDS after the last call. */
    public synchronized String onlineState(Account a) {
        if (a.online.equals("online") && System.currentTimeMillis() - a.lastSeen > ONLINE_SECONDS * 1000) {
            return "offline";
        }
        return a.online;
    }

    // ------------------------------------------------------------------ SMS codes

    /** A new random six-digit code for the number the app sent (with its country prefix). */
    public synchronized String newSmsCode(String number) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(number, code);
        return code;
    }

    /** The code last sent to this number (as the app sent it, e.g. "86138..."), or null. For tests. */
    public synchronized String smsCode(String number) {
        return smsCodes.get(number);
    }

    /**
     * True when the code was sent to this phone; the app asks for the code with the country prefix
     * ("86" or "1") and registers with the bare phone. A matched code is used up.
     */
    public synchronized boolean takeSmsCode(String phone, String code) {
        for (String number : Arrays.asList(phone, "86" + phone, "1" + phone)) {
            if (code.length() > 0 && code.equals(smsCodes.get(number))) {
                smsCodes.remove(number);
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ files

    /** Stores an upload; returns its path ("/upload/..."), served at FILE_URL + path. */
    public synchronized String putFile(String filename, byte[] data) {
        String name = filename == null || filename.length() == 0 ? "file" : filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/upload/" + nextId() + "_" + name;
        files.put(path, data);
        return path;
    }

    /** The stored file at this path ("/upload/..." or "/seed/..."), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** FILE_URL + path for a stored path; "" stays "", a full URL stays as it is. */
    public String fileUrl(String path) {
        if (path == null || path.length() == 0 || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return FILE_URL + (path.startsWith("/") ? "" : "/") + path;
    }

    // ------------------------------------------------------------------ follows

    public synchronized boolean follows(long uid, long target) {
        return follows.contains(uid + ">" + target);
    }

    public synchronized void setFollow(long uid, long target, boolean on) {
        if (on) {
            follows.add(uid + ">" + target);
        } else {
            follows.remove(uid + ">" + target);
        }
    }

    /** The ids the user follows, in no particular order. */
    public synchronized List<Long> followed(long uid) {
        List<Long> ids = new ArrayList<Long>();
        for (String f : follows) {
            if (f.startsWith(uid + ">")) {
                ids.add(Long.parseLong(f.substring(f.indexOf('>') + 1)));
            }
        }
        return ids;
    }

    // ------------------------------------------------------------------ choice lists (seed "eachData")

    /** The label of a key in a choice group, e.g. label("priceEnum", "TWENTY_THIRTY") → "20-30"; null if none. */
    public String label(String group, String key) {
        JsonArray list = seed.getAsJsonObject("eachData").getAsJsonArray(group);
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null) {
                return v.getAsString();
            }
        }
        return null;
    }

    /** The key of a label in a choice group; null if none. */
    public String key(String group, String label) {
        JsonArray list = seed.getAsJsonObject("eachData").getAsJsonArray(group);
        for (JsonElement e : list) {
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                if (kv.getValue().getAsString().equals(label)) {
                    return kv.getKey();
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ answers about users

    /** Fields counted for completeness besides the top-level ones, per role. */
    private static final List<String> TOP_COUNTED = Arrays.asList("avatar", "usernameZh", "usernameEn",
            "appellation", "dateBirth", "address", "email", "wechatAccount");

    private static List<String> roleCounted(String role) {
        if (role.equals("ROLE_SELLER")) {
            return Arrays.asList("englishAbilityEnums", "emigrateStateEnums", "predictTimeEnums");
        } else if (role.equals("ROLE_BROKER")) {
            return Arrays.asList("cityIds", "corporation", "workingDate", "serviceArea", "speciality",
                    "graduatedCollege", "educationalHistory", "jobDate", "bornInCityName", "mandarineEnums", "motto",
                    "explanation");
        } else if (role.equals("ROLE_CONSULTANT")) {
            return Arrays.asList("cityIds", "corporation", "position", "workingDate", "serviceArea", "speciality",
                    "graduatedCollege", "educationalHistory", "jobDate", "bornInCityName", "mandarineEnums",
                    "explanation");
        }
        return Arrays.asList("cityIds", "objective", "targetTown", "houseTypeEnums", "priceScope",
                "predictTimeEnums", "englishAbilityEnums", "housePurchasingEnums", "visaSituationEnums",
                "emigrateStateEnums", "moneySituationEnums", "loanTypeEnums");
    }

    /** Percentage (0-100) of the profile fields filled in. */
    public synchronized int complete(Account a) {
        List<String> roleFields = roleCounted(a.role());
        int filled = 0;
        for (String k : TOP_COUNTED) {
            if (a.get(k).length() > 0) {
                filled++;
            }
        }
        for (String k : roleFields) {
            JsonElement v = a.pojo().get(k);
            if (v != null && v.isJsonPrimitive() && v.getAsString().length() > 0) {
                filled++;
            }
        }
        return filled * 100 / (TOP_COUNTED.size() + roleFields.size());
    }

    /** Whole-number average of the ratings in table "comments" about this user, "0" without any. */
    public synchronized String rating(Account a) {
        double sum = 0;
        int n = 0;
        for (JsonObject c : table("comments")) {
            if (c.has("commentUserId") && c.get("commentUserId").getAsString().equals(String.valueOf(a.id))
                    && c.has("rating") && c.get("rating").getAsString().length() > 0) {
                sum += Double.parseDouble(c.get("rating").getAsString());
                n++;
            }
        }
        return n == 0 ? "0" : String.valueOf(Math.round(sum / n));
    }

    /** The houses in table "houses" whose "uid" is this user. */
    public synchronized List<JsonObject> housesOf(Account a) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject h : table("houses")) {
            if (h.has("uid") && h.get("uid").getAsString().equals(String.valueOf(a.id))) {
                list.add(h);
            }
        }
        return list;
    }

    /**
     * The user as bean/UserBean and bean/UserBaseiEntity read it (user/detail, userDetail/info,
     * auth/login): the stored fields plus id, full picture URLs, complete, rating, eachTagNames, and
     * in the role object the people recommended (buyers get brokers, brokers and consultants get
     * buyers), a seller's house, a broker's house count.
     */
    public synchronized JsonObject user(Account a) {
        JsonObject u = a.profile.deepCopy();
        u.addProperty("id", a.id);
        u.addProperty("avatar", fileUrl(a.get("avatar")));
        u.addProperty("background", fileUrl(a.get("background")));
        u.addProperty("complete", String.valueOf(complete(a)));
        u.addProperty("rating", rating(a));
        u.addProperty("eachTagNames", tagNames(a));
        JsonObject pojo = u.getAsJsonObject(Account.pojoKey(a.role()));
        for (String list : Account.certificateLists(a.role())) {
            for (JsonElement c : pojo.getAsJsonArray(list)) {
                JsonObject cert = c.getAsJsonObject();
                if (cert.has("certificateUrl")) {
                    cert.addProperty("certificateUrl", fileUrl(cert.get("certificateUrl").getAsString()));
                }
            }
        }
        String role = a.role();
        if (role.equals("ROLE_BUYER")) {
            pojo.add("userBrokerList", people("ROLE_BROKER"));
        } else if (role.equals("ROLE_SELLER")) {
            pojo.add("userBrokersList", people("ROLE_BROKER"));
            List<JsonObject> houses = housesOf(a);
            if (!houses.isEmpty()) {
                pojo.add("housePojo", houses.get(0).deepCopy());
            }
        } else {
            pojo.add("userBuyerList", people("ROLE_BUYER"));
            pojo.addProperty("count", String.valueOf(housesOf(a).size()));
        }
        return u;
    }

    /**
     * A person in a list (bean/UserBaseiEntity.RecomendBuy): the top-level fields plus isOnline
     * (0 offline, 1 online, 2 logged out), rating and complete.
     */
    public synchronized JsonObject listItem(Account a) {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, JsonElement> e : a.profile.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                item.add(e.getKey(), e.getValue());
            }
        }
        item.addProperty("id", a.id);
        item.addProperty("avatar", fileUrl(a.get("avatar")));
        item.addProperty("background", fileUrl(a.get("background")));
        String state = onlineState(a);
        item.addProperty("isOnline", state.equals("online") ? 1 : state.equals("offline") ? 0 : 2);
        item.addProperty("rating", rating(a));
        item.addProperty("complete", String.valueOf(complete(a)));
        return item;
    }

    private JsonArray people(String role) {
        JsonArray list = new JsonArray();
        for (Account p : accounts.values()) {
            if (p.role().equals(role)) {
                list.add(listItem(p));
            }
        }
        return list;
    }

    /** The chosen tags' names joined with ",". */
    public synchronized String tagNames(Account a) {
        StringBuilder sb = new StringBuilder();
        JsonArray tags = seed.getAsJsonObject("tags").getAsJsonArray(a.role());
        for (JsonElement t : tags) {
            JsonObject tag = t.getAsJsonObject();
            if (a.tagIds.contains(tag.get("id").getAsString())) {
                sb.append(sb.length() > 0 ? "," : "").append(tag.get("tagName").getAsString());
            }
        }
        return sb.toString();
    }

    /**
     * The privacy settings as the app reads them (bean/OnselfPrivcysetEntity): openObject with the
     * role keys turned into their labels (seed "openObjectEnum"), the other three as stored.
     */
    public synchronized JsonObject privacy(Account a) {
        JsonObject p = a.privacy.deepCopy();
        StringBuilder labels = new StringBuilder();
        for (String k : a.privacy.get("openObject").getAsString().split(",")) {
            if (k.length() == 0) {
                continue;
            }
            String label = label("openObjectEnum", k);
            labels.append(labels.length() > 0 ? "," : "").append(label == null ? k : label);
        }
        p.addProperty("openObject", labels.toString());
        return p;
    }
}
