// Stand-in for the app's backend server (see StubServer): one answer.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** Status, content type and body of one answer. */
public class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Any JSON value (a JsonElement or an object Gson can write). */
    public static Reply json(Object value) {
        String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        return new Reply(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** {"code":200,"message":"ok","data":data}; data may be null (then left out). */
    public static Reply ok(Object data) {
        return answer(200, "ok", data);
    }

    /** {"code":code,"message":message} – an answer the app reads as a failure (code is not 200). */
    public static Reply fail(int code, String message) {
        return answer(code, message, null);
    }

    public static Reply answer(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return json(o);
    }

    /** {"result": value} – the "data" of many answers. */
    public static JsonObject result(Object value) {
        JsonObject o = new JsonObject();
        o.add("result", value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    public static Reply html(String page) {
        return new Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    public static Reply notFound(String what) {
        return new Reply(404, "application/json;charset=UTF-8",
                ("{\"code\":404,\"message\":\"no route: " + what.replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8));
    }
}
