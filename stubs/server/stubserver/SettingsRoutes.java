// Stand-in for the app's backend server (see StubServer): the settings screens' feedback.
// (Own privacy, the phone/e-mail update and auth/password are answered by AccountRoutes.)
package stubserver;

import com.google.gson.JsonObject;

/** feedback: stores the user's text in Store.table("feedback") as {uid, content, createTime}. */
public class SettingsRoutes implements Routes {

    @Override
    public Reply handle(Request req, Store store) {
        if (req.is("feedback") && req.isPost()) {
            Account a = store.account(req.param("uid"));
            if (a == null) {
                return Reply.fail(4, "用户不存在");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", String.valueOf(a.id));
            f.addProperty("content", req.param("content"));
            f.addProperty("createTime", System.currentTimeMillis());
            store.table("feedback").add(f);
            return Reply.answer(200, "提交成功", null);
        }
        return null;
    }
}
