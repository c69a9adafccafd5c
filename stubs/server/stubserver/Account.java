// Stand-in for the app's backend server (see StubServer): one registered user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A registered user. profile holds the user's own fields as the app's beans name them: the
 * top-level ones of bean/UserBean and bean/UserBaseiEntity, and one role object (userBuyerPojo,
 * userSellerPojo, userBrokerPojo or userConsultantPojo) with the role's fields and certificate
 * lists. Store.user(account) adds what is computed (full picture URLs, completeness, rating,
 * recommended people, houses) when answering.
 */
public class Account {

    /** Fields that live at the top of the user object; every other field goes to the role object. */
    public static final List<String> TOP = Arrays.asList("username", "gender", "avatar", "background",
            "usernameZh", "usernameEn", "appellation", "dateBirth", "wechatAccount", "address", "email",
            "telephone", "metropolis");

    public final long id;
    /** The plain password (the app sends it Base64-encoded; the routes decode it). */
    public String password;
    /** The token of the latest login; an older token no longer names this user. */
    public String token;
    /** "online", "offline" or "logout"; lastSeen is when the app last said it was online. */
    public String online = "logout";
    public long lastSeen;
    public final JsonObject profile = new JsonObject();
    /** openObject (role keys joined with ","), openContactEnums, openShowNameEnums, openCertificateEnums. */
    public final JsonObject privacy = new JsonObject();
    /** Ids of the tags (seed "tags") the user chose. */
    public final List<String> tagIds = new ArrayList<String>();

    Account(long id, String phone, String password, String role) {
        this.id = id;
        this.password = password;
        for (String key : TOP) {
            profile.addProperty(key, "");
        }
        profile.addProperty("username", phone);
        profile.addProperty("telephone", phone);
        profile.addProperty("authorityEnum", role);
        profile.addProperty("ryToken", "ry" + UUID.randomUUID().toString().replace("-", ""));
        profile.addProperty("userStatusEnum", "NORMAL");
        profile.addProperty("auditStatusEnum", "NONE_AUDIT");
        JsonObject pojo = new JsonObject();
        for (String list : certificateLists(role)) {
            pojo.add(list, new JsonArray());
        }
        profile.add(pojoKey(role), pojo);
        privacy.addProperty("openObject", "POSSESSOR");
        privacy.addProperty("openContactEnums", "公开");
        privacy.addProperty("openShowNameEnums", "全名");
        privacy.addProperty("openCertificateEnums", "公开");
    }

    /** ROLE_BUYER, ROLE_SELLER, ROLE_BROKER or ROLE_CONSULTANT. */
    public String role() {
        return profile.get("authorityEnum").getAsString();
    }

    public String phone() {
        return get("username");
    }

    /** A top-level field, "" when unset. */
    public String get(String key) {
        JsonElement e = profile.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The role object (userBuyerPojo, ...). */
    public JsonObject pojo() {
        return profile.getAsJsonObject(pojoKey(role()));
    }

    /**
     * Stores one field sent by the app: a top-level field when it is one, else a field of the
     * role object. An empty avatar or background means "not changed".
     */
    public void set(String key, String value) {
        if ((key.equals("avatar") || key.equals("background")) && value.length() == 0) {
            return;
        }
        if (TOP.contains(key)) {
            profile.addProperty(key, value);
        } else {
            pojo().addProperty(key, value);
        }
    }

    public static String pojoKey(String role) {
        if (role.equals("ROLE_SELLER")) {
            return "userSellerPojo";
        } else if (role.equals("ROLE_BROKER")) {
            return "userBrokerPojo";
        } else if (role.equals("ROLE_CONSULTANT")) {
            return "userConsultantPojo";
        }
        return "userBuyerPojo";
    }

    /** The certificate lists of a role's object (each [{id, describes, certificateEnum, certificateUrl}]). */
    public static List<String> certificateLists(String role) {
        if (role.equals("ROLE_SELLER")) {
            return Arrays.asList("jointList", "propertyList");
        } else if (role.equals("ROLE_BROKER")) {
            return Arrays.asList("aptitudeList", "moneyList", "jointList", "gloryList");
        } else if (role.equals("ROLE_CONSULTANT")) {
            return Arrays.asList("aptitudeList", "loanList", "moneyList", "gloryList");
        }
        return Arrays.asList("moneyList", "dealList");
    }
}
