// Stand-in for the app's backend server (see StubServer): picture uploads (user/file) and the
// pictures served back under /file/...
package stubserver;

import com.google.gson.JsonArray;

/** user/file stores each uploaded file; /file/<path> serves it (and the seed's pictures). */
public class FileRoutes implements Routes {

    @Override
    public Reply handle(Request req, Store store) {
        if (req.is("user/file") && req.prefix.length() > 0) {
            if (req.files.isEmpty()) {
                return Reply.fail(6, "没有文件");
            }
            // one path per file, in the order of the field names filename0, filename1, ...
            JsonArray paths = new JsonArray();
            for (Request.Upload u : req.files.values()) {
                paths.add(store.putFile(u.filename, u.data));
            }
            return Reply.ok(Reply.result(paths));
        }
        if (req.prefix.length() == 0 && req.route.startsWith("file/")) {
            String path = req.route.substring(4);
            byte[] data = store.file(path);
            if (data == null) {
                return Reply.notFound("/file" + path);
            }
            String name = path.toLowerCase();
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            return Reply.bytes(type, data);
        }
        return null;
    }
}
