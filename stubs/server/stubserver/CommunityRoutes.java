// Stand-in for the app's backend server (see StubServer): the Q&A community – questions, answers,
// followed questions, hot words, categories, and the HTML pages the app shows in its WebViews.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Tables: "questions" {id, uid, typeId, typeName, title, content, createTime}, "answers" {id,
 * topicId, uid, content, cryptonym ("1" = under the answerer's name), createTime},
 * "questionFollows" {uid, topicId}. Categories and hot words are the seed's "topicTypes".
 *
 * Links in the pages: the app opens its answer screen for a URL with "topicId" at characters
 * 55-61 and the id from 63 (CommunityActivity, LMWebViewClient). With the page host
 * PAGES = http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/ (53 characters) the link
 * PAGES + "q?topicId=" + id has that form. The question's own page is PAGES + "detail?topicId=..".
 */
public class CommunityRoutes implements Routes {

    static final String PAGES = "http://203.0.113.139:8087/usa-zhumeiguo-api/v1/topic/";

    @Override
    public Reply handle(Request req, Store store) {
        String[] m;
        if (req.is("topicType/search")) {
            return hotWords(req, store);
        } else if (req.is("topic/questions")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.seed().getAsJsonArray("topicTypes")) {
                JsonObject type = new JsonObject();
                type.add("id", e.getAsJsonObject().get("id"));
                type.add("typeName", e.getAsJsonObject().get("typeName"));
                type.addProperty("isChecked", "0");
                list.add(type);
            }
            return Reply.ok(list);
        } else if (req.is("topic/insertQuestions")) {
            return ask(req, store);
        } else if (req.is("topic/addReply")) {
            return answer(req, store);
        } else if (req.is("topic/index")) {
            return listPage("问答社区", questions(store, null, ""), req, store, "index");
        } else if (req.is("topic/search")) {
            return listPage("搜索结果", questions(store, null, req.param("condition")), req, store, "search");
        } else if (req.is("topic/q") || req.is("topic/detail")) {
            return questionPage(req, store);
        } else if (req.is("topic/concern")) {
            return follow(req, store);
        } else if ((m = req.match("topic/*/quiz")) != null) {
            return listPage("我的提问", questions(store, m[0], ""), req, store, null);
        } else if ((m = req.match("topic/*/reply")) != null) {
            return replyPage(m[0], req, store);
        } else if ((m = req.match("topic/*/concern")) != null) {
            List<JsonObject> followed = new ArrayList<JsonObject>();
            for (JsonObject q : questions(store, null, "")) {
                if (follows(store, m[0], q.get("id").getAsString())) {
                    followed.add(q);
                }
            }
            return listPage("我关注的问题", followed, req, store, null);
        }
        return null;
    }

    // ------------------------------------------------------------------ JSON endpoints

    /** The seed's topic types as hot words, paged: {domains:[{id, keyword}], pageCount, ...}. */
    private Reply hotWords(Request req, Store store) {
        JsonArray all = store.seed().getAsJsonArray("topicTypes");
        int index = number(req.param("pageIndex"), 1);
        int size = number(req.param("pageSize"), 10);
        JsonArray domains = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < all.size() && i < index * size; i++) {
            JsonObject word = new JsonObject();
            word.add("id", all.get(i).getAsJsonObject().get("id"));
            word.add("keyword", all.get(i).getAsJsonObject().get("keyword"));
            domains.add(word);
        }
        JsonObject data = new JsonObject();
        data.add("domains", domains);
        data.addProperty("pageCount", String.valueOf((all.size() + size - 1) / size));
        data.addProperty("pageIndex", String.valueOf(index));
        data.addProperty("pageSize", String.valueOf(size));
        data.addProperty("totalCount", String.valueOf(all.size()));
        return Reply.ok(data);
    }

    private Reply ask(Request req, Store store) {
        Account a = store.account(req.param("uid"));
        if (a == null) {
            return Reply.fail(4, "用户不存在");
        }
        JsonObject type = null;
        for (JsonElement e : store.seed().getAsJsonArray("topicTypes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(req.param("typeId"))) {
                type = e.getAsJsonObject();
            }
        }
        if (type == null || req.param("title").trim().length() == 0 || req.param("content").trim().length() == 0) {
            return Reply.fail(1, "参数错误");
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", String.valueOf(store.nextId()));
        q.addProperty("uid", String.valueOf(a.id));
        q.addProperty("typeId", type.get("id").getAsString());
        q.addProperty("typeName", type.get("typeName").getAsString());
        q.addProperty("title", req.param("title"));
        q.addProperty("content", req.param("content"));
        q.addProperty("createTime", now());
        store.table("questions").add(q);
        return Reply.answer(200, "提问成功", Reply.result(q.get("id")));
    }

    /** An answer needs the signed-in user (token of the latest login) and an existing question. */
    private Reply answer(Request req, Store store) {
        Account a = store.byToken(req.param("token"));
        if (a == null || !String.valueOf(a.id).equals(req.param("uid"))) {
            return Reply.fail(5, "尚未登录");
        }
        if (question(store, req.param("topicId")) == null || req.param("content").length() == 0) {
            return Reply.fail(1, "参数错误");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(store.nextId()));
        r.addProperty("topicId", req.param("topicId"));
        r.addProperty("uid", String.valueOf(a.id));
        r.addProperty("content", req.param("content"));
        r.addProperty("cryptonym", req.param("cryptonym"));
        r.addProperty("createTime", now());
        store.table("answers").add(r);
        return Reply.answer(200, "回答成功", Reply.result(r.get("id")));
    }

    // ------------------------------------------------------------------ pages

    /** Questions newest first: those of one asker (uid not null) and/or containing the text. */
    private static List<JsonObject> questions(Store store, String uid, String text) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject q : store.table("questions")) {
            boolean found = q.get("title").getAsString().contains(text) || q.get("content").getAsString().contains(text);
            if ((uid == null || q.get("uid").getAsString().equals(uid)) && found) {
                list.add(q);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static JsonObject question(Store store, String id) {
        for (JsonObject q : store.table("questions")) {
            if (q.get("id").getAsString().equals(id)) {
                return q;
            }
        }
        return null;
    }

    private static List<JsonObject> answers(Store store, String topicId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : store.table("answers")) {
            if (r.get("topicId").getAsString().equals(topicId)) {
                list.add(r);
            }
        }
        return list;
    }

    private static boolean follows(Store store, String uid, String topicId) {
        for (JsonObject f : store.table("questionFollows")) {
            if (f.get("uid").getAsString().equals(uid) && f.get("topicId").getAsString().equals(topicId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A page of questions (pageIndex, pageSize): title (link to the answer screen), text, category,
     * number of answers and a link to the question's page. pagedRoute (index, search) adds a link
     * to the next page when there is one.
     */
    private Reply listPage(String title, List<JsonObject> list, Request req, Store store, String pagedRoute) {
        int index = number(req.param("pageIndex"), 1);
        int size = number(req.param("pageSize"), 100);
        StringBuilder body = new StringBuilder();
        if (list.isEmpty()) {
            body.append("<p class=\"none\">暂无问题</p>\n");
        }
        for (int i = (index - 1) * size; i >= 0 && i < list.size() && i < index * size; i++) {
            JsonObject q = list.get(i);
            String id = q.get("id").getAsString();
            body.append("<div class=\"q\"><a class=\"title\" href=\"").append(PAGES).append("q?topicId=").append(id)
                    .append("\">").append(esc(q.get("title").getAsString())).append("</a>\n<p>")
                    .append(esc(q.get("content").getAsString())).append("</p>\n<span>")
                    .append(esc(q.get("typeName").getAsString())).append(" · ").append(answers(store, id).size())
                    .append("个回答</span> <a class=\"detail\" href=\"").append(PAGES).append("detail?topicId=")
                    .append(id).append("&uid=").append(esc(req.param("uid"))).append("\">查看回答</a></div>\n");
        }
        if (pagedRoute != null && index * size < list.size()) {
            body.append("<a class=\"next\" href=\"").append(PAGES).append(pagedRoute).append("?pageIndex=")
                    .append(index + 1).append("&pageSize=").append(size).append("&condition=")
                    .append(esc(java.net.URLEncoder.encode(req.param("condition"))))
                    .append("&uid=").append(esc(req.param("uid"))).append("\">下一页</a>\n");
        }
        return Reply.html(page(title, body.toString()));
    }

    /** The question with its answers, a link to answer it and (for a signed-in viewer) to follow it. */
    private Reply questionPage(Request req, Store store) {
        JsonObject q = question(store, req.param("topicId"));
        if (q == null) {
            return Reply.html(page("问题不存在", "<p class=\"none\">问题不存在</p>"));
        }
        String id = q.get("id").getAsString();
        StringBuilder body = new StringBuilder();
        body.append("<h3>").append(esc(q.get("title").getAsString())).append("</h3>\n<p>")
                .append(esc(q.get("content").getAsString())).append("</p>\n<span>")
                .append(esc(q.get("typeName").getAsString())).append(" · ")
                .append(esc(name(store.account(q.get("uid").getAsString())))).append(" · ")
                .append(q.get("createTime").getAsString()).append("</span>\n");
        body.append("<a class=\"answer\" href=\"").append(PAGES).append("q?topicId=").append(id).append("\">我要回答</a>\n");
        Account viewer = store.account(req.param("uid"));
        if (viewer != null && !follows(store, req.param("uid"), id)) {
            body.append("<a class=\"follow\" href=\"").append(PAGES).append("concern?topicId=").append(id)
                    .append("&uid=").append(viewer.id).append("\">关注问题</a>\n");
        }
        List<JsonObject> answers = answers(store, id);
        body.append("<h4>").append(answers.size()).append("个回答</h4>\n");
        for (JsonObject r : answers) {
            body.append(answerHtml(r, store));
        }
        return Reply.html(page(q.get("title").getAsString(), body.toString()));
    }

    /** The questions the user answered, each with the user's answers. */
    private Reply replyPage(String uid, Request req, Store store) {
        StringBuilder body = new StringBuilder();
        for (JsonObject q : questions(store, null, "")) {
            String id = q.get("id").getAsString();
            StringBuilder mine = new StringBuilder();
            for (JsonObject r : answers(store, id)) {
                if (r.get("uid").getAsString().equals(uid)) {
                    mine.append(answerHtml(r, store));
                }
            }
            if (mine.length() > 0) {
                body.append("<div class=\"q\"><a class=\"detail\" href=\"").append(PAGES).append("detail?topicId=")
                        .append(id).append("&uid=").append(esc(uid)).append("\">")
                        .append(esc(q.get("title").getAsString())).append("</a>\n").append(mine).append("</div>\n");
            }
        }
        if (body.length() == 0) {
            body.append("<p class=\"none\">暂无回答</p>\n");
        }
        return Reply.html(page("我的回答", body.toString()));
    }

    /** The follow link of a question page: records the follow and says so. */
    private Reply follow(Request req, Store store) {
        Account a = store.account(req.param("uid"));
        JsonObject q = question(store, req.param("topicId"));
        if (a == null || q == null) {
            return Reply.html(page("关注失败", "<p class=\"none\">关注失败</p>"));
        }
        if (!follows(store, String.valueOf(a.id), q.get("id").getAsString())) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", String.valueOf(a.id));
            f.add("topicId", q.get("id"));
            store.table("questionFollows").add(f);
        }
        return Reply.html(page("已关注", "<p>已关注：" + esc(q.get("title").getAsString()) + "</p>"));
    }

    private static String answerHtml(JsonObject r, Store store) {
        String who = r.get("cryptonym").getAsString().equals("1") ? name(store.account(r.get("uid").getAsString())) : "匿名用户";
        return "<div class=\"a\"><p>" + esc(r.get("content").getAsString()) + "</p><span>" + esc(who) + " · "
                + r.get("createTime").getAsString() + "</span></div>\n";
    }

    private static String name(Account a) {
        if (a == null) {
            return "";
        }
        return a.get("usernameZh").length() > 0 ? a.get("usernameZh")
                : a.get("usernameEn").length() > 0 ? a.get("usernameEn") : a.phone();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head>\n<body>\n" + body + "</body></html>\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
