// Stand-in for the app's backend server (see StubServer): accounts – SMS codes, register, login,
// passwords, the user's own data, choice lists, adverts, privacy, customer service, online state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

/** The account endpoints (see /work/notes/server.md for parameters and answers). */
public class AccountRoutes implements Routes {

    private static final java.util.List<String> ROLES = Arrays.asList("ROLE_BUYER", "ROLE_SELLER", "ROLE_BROKER",
            "ROLE_CONSULTANT");

    @Override
    public Reply handle(Request req, Store store) {
        String[] m;
        if (req.is("sms/validate")) {
            return sms(req, store);
        } else if (req.is("auth/register")) {
            return register(req, store);
        } else if (req.is("auth/login")) {
            return login(req, store);
        } else if (req.is("auth/forget")) {
            return forget(req, store);
        } else if (req.is("auth/password")) {
            return password(req, store);
        } else if ((m = req.match("user/*/update")) != null || (m = req.match("user/*/updateData")) != null) {
            return update(store.account(m[0]), req, store);
        } else if (req.is("user/detail")) {
            Account a = store.account(req.param("uid"));
            return a == null ? Reply.fail(4, "用户不存在") : Reply.ok(store.user(a));
        } else if (req.is("userDetail/info")) {
            return detailInfo(req, store);
        } else if (req.is("data/eachData")) {
            return eachData(store);
        } else if (req.is("data/getDesources")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.seed().getAsJsonArray("adverts")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(req.param("type"))) {
                    JsonObject ad = new JsonObject();
                    ad.addProperty("url", store.fileUrl(e.getAsJsonObject().get("url").getAsString()));
                    list.add(ad);
                }
            }
            return Reply.ok(Reply.result(list));
        } else if ((m = req.match("accountAuthority/*")) != null || req.is("accountAuthority")) {
            return privacy(store.account(m != null ? m[0] : req.param("uid")), req, store);
        } else if (req.is("user/getUserCustomer")) {
            JsonObject customer = new JsonObject();
            customer.addProperty("id", store.seed().getAsJsonObject("customer").get("id").getAsString());
            return Reply.ok(Reply.result(customer));
        } else if ((m = req.match("user/stuckOline/*")) != null) {
            return online(store.account(m[0]), "offline", store);
        } else if ((m = req.match("user/refurbishLapseDate/*")) != null) {
            return online(store.account(m[0]), "online", store);
        } else if (req.is("user/stuckOline") || req.is("user/refurbishLapseDate")) {
            return online(null, "", store); // sent with no uid before anyone logged in
        }
        return null;
    }

    /** The app sends passwords Base64-encoded (android.util.Base64.DEFAULT: with a line end). */
    static String decodePwd(String sent) {
        return new String(Base64.getMimeDecoder().decode(sent), StandardCharsets.UTF_8);
    }

    private Reply sms(Request req, Store store) {
        String number = req.param("username");
        if (number.length() == 0) {
            return Reply.fail(1, "手机号不能为空");
        }
        String code = store.newSmsCode(number);
        // No text message goes out in this stub: the code is only printed to standard output, yet
        // the reply still says the SMS was sent, so a tester reads the code from the server log
        // and passes it to auth/register or auth/forget as validate.
        System.out.println("SMS code for " + number + ": " + code);
        return Reply.answer(200, "短信已发送", null);
    }

    private Reply register(Request req, Store store) {
        String phone = req.param("username");
        String role = req.param("authorityEnum");
        if (phone.length() == 0 || !ROLES.contains(role) || req.param("pwd").length() == 0) {
            return Reply.fail(1, "参数错误");
        }
        if (store.byPhone(phone) != null) {
            return Reply.fail(3, "该手机号已注册");
        }
        if (!store.takeSmsCode(phone, req.param("validate"))) {
            return Reply.fail(2, "验证码错误");
        }
        Account a = store.register(phone, decodePwd(req.param("pwd")), role);
        JsonObject data = new JsonObject();
        data.addProperty("uid", String.valueOf(a.id));
        return Reply.answer(200, "注册成功", data);
    }

    private Reply login(Request req, Store store) {
        Account a = store.byPhone(req.param("username"));
        if (a == null || req.param("pwd").length() == 0 || !a.password.equals(decodePwd(req.param("pwd")))) {
            return Reply.fail(2, "用户名或密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", store.login(a));
        data.add("user", store.user(a));
        return Reply.answer(200, "登录成功", data);
    }

    private Reply forget(Request req, Store store) {
        Account a = store.byPhone(req.param("username"));
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        if (!store.takeSmsCode(a.phone(), req.param("validate"))) {
            return Reply.fail(2, "验证码错误");
        }
        a.password = decodePwd(req.param("newPwd"));
        return Reply.answer(200, "修改密码成功", null);
    }

    private Reply password(Request req, Store store) {
        Account a = req.has("uid") ? store.account(req.param("uid")) : store.byToken(req.param("token"));
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        if (!a.password.equals(decodePwd(req.param("pwd")))) {
            return Reply.fail(2, "原密码错误");
        }
        a.password = decodePwd(req.param("newPwd"));
        return Reply.answer(200, "密码修改成功", null);
    }

    /** user/{uid}/update and user/{uid}/updateData: every sent field but uid and token is stored. */
    private Reply update(Account a, Request req, Store store) {
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            if (!p.getKey().equals("uid") && !p.getKey().equals("token")) {
                a.set(p.getKey(), p.getValue());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", a.token);
        data.add("user", store.user(a));
        return Reply.answer(200, "修改成功", data);
    }

    /**
     * The viewed user (getUid) for the viewer (uid), with "cobber" ("1" = the viewer follows
     * them) in the role object, and "result":"400" when the viewer may not see profiles: a buyer
     * or seller whose own profile is under 60 % complete, or a frozen account.
     */
    private Reply detailInfo(Request req, Store store) {
        Account target = store.account(req.param("getUid"));
        if (target == null) {
            return Reply.fail(4, "用户不存在");
        }
        Account viewer = store.account(req.param("uid"));
        JsonObject u = store.user(target);
        u.getAsJsonObject(Account.pojoKey(target.role())).addProperty("cobber",
                viewer != null && store.follows(viewer.id, target.id) ? "1" : "0");
        if (viewer != null) {
            boolean homeSide = viewer.role().equals("ROLE_BUYER") || viewer.role().equals("ROLE_SELLER");
            if ((homeSide && store.complete(viewer) < 60) || viewer.get("userStatusEnum").equals("FREEZE")) {
                u.addProperty("result", "400");
            }
        }
        return Reply.ok(u);
    }

    /** The choice lists of the seed, plus the cities as cityPojoList [{id, cityNameZh}]. */
    private Reply eachData(Store store) {
        JsonObject result = store.seed().getAsJsonObject("eachData").deepCopy();
        JsonArray cities = new JsonArray();
        for (JsonElement c : store.seed().getAsJsonArray("cities")) {
            JsonObject city = new JsonObject();
            city.add("id", c.getAsJsonObject().get("id"));
            city.add("cityNameZh", c.getAsJsonObject().get("cityNameZh"));
            cities.add(city);
        }
        result.add("cityPojoList", cities);
        return Reply.ok(Reply.result(result));
    }

    /** GET: {authorityPojo:{...}} of the user; POST: stores the sent settings. */
    private Reply privacy(Account a, Request req, Store store) {
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        if (req.isPost()) {
            if (req.has("openObject")) {
                // role keys; a label the screen did not turn into its key is turned here
                StringBuilder keys = new StringBuilder();
                for (String part : req.param("openObject").split(",")) {
                    String key = store.key("openObjectEnum", part);
                    if (part.length() > 0) {
                        keys.append(keys.length() > 0 ? "," : "").append(key != null ? key : part);
                    }
                }
                a.privacy.addProperty("openObject", keys.toString());
            }
            for (String k : Arrays.asList("openContactEnums", "openShowNameEnums", "openCertificateEnums")) {
                if (req.has(k)) {
                    a.privacy.addProperty(k, req.param(k));
                }
            }
            return Reply.answer(200, "修改成功", null);
        }
        JsonObject data = new JsonObject();
        data.add("authorityPojo", store.privacy(a));
        return Reply.ok(data);
    }

    private Reply online(Account a, String state, Store store) {
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        store.setOnline(a, state);
        return Reply.ok(null);
    }
}
