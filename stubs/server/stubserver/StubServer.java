// Stand-in for the app's backend server (http://203.0.113.10:8087: the endpoints under its four
// "<prefix>/v1/" API paths and the /file pictures), which cannot be had. Plain Java on the JDK's
// com.sun.net.httpserver plus Gson, data in memory, operator data from seed.json beside it.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in server. It listens on 127.0.0.1 and answers proxy-form requests (the absolute URL
 * in the request line), so the app reaches it through the JVM proxy settings http.proxyHost /
 * http.proxyPort with its URLs unchanged. It routes on the path after "/v1/", whatever the prefix;
 * the endpoint groups are the *Routes classes of this package.
 */
public class StubServer {

    private static StubServer forTests;

    private final Store store;
    private final List<Routes> routes;
    private HttpServer http;

    public StubServer() {
        this.store = new Store(loadSeed());
        this.routes = findRoutes();
    }

    /**
     * The one server of the tests: started on first call on a free port, in this JVM, and named
     * in http.proxyHost / http.proxyPort so the app's HTTP reaches it. Later calls return it.
     */
    public static synchronized StubServer startForTests() {
        if (forTests == null) {
            StubServer s = new StubServer();
            s.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            forTests = s;
        }
        return forTests;
    }

    /** Starts listening on 127.0.0.1:port (0 = a free port). */
    public void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request req = parse(exchange);
            reply = null;
            synchronized (store) {
                for (Routes r : routes) {
                    reply = r.handle(req, store);
                    if (reply != null) {
                        break;
                    }
                }
            }
            if (reply == null) {
                System.out.println("stub server: no route for " + req);
                reply = Reply.notFound(req.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    // ------------------------------------------------------------------ parsing

    private static Request parse(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String prefix = "";
        String route;
        int v1 = path.indexOf("/v1/");
        if (v1 >= 0) {
            prefix = path.substring(path.startsWith("/") ? 1 : 0, v1);
            route = path.substring(v1 + 4);
        } else {
            route = path.startsWith("/") ? path.substring(1) : path;
        }
        while (route.endsWith("/")) {
            route = route.substring(0, route.length() - 1);
        }
        Request req = new Request(exchange.getRequestMethod().toUpperCase(), prefix, route);
        form(uri.getRawQuery(), req.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body into text fields and files (files sorted by field name). */
    private static void multipart(byte[] body, String boundary, Request req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Request.Upload> files = new TreeMap<String, Request.Upload>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
            }
        });
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // CRLF before the delimiter
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (filename != null) {
                files.put(name, new Request.Upload(filename, content));
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        req.files.putAll(files);
    }

    private static String headerValue(String headers, String key) {
        String marker = "; " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }

    // ------------------------------------------------------------------ set-up

    /** seed.json from the class path beside this class, else from the source folder. */
    private static JsonObject loadSeed() {
        try {
            InputStream in = StubServer.class.getResourceAsStream("seed.json");
            if (in == null) {
                in = new FileInputStream("stubs/server/stubserver/seed.json");
            }
            Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            JsonObject seed = JsonParser.parseReader(r).getAsJsonObject();
            r.close();
            return seed;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** An instance of every *Routes class found beside this class, in name order. */
    private static List<Routes> findRoutes() {
        List<Routes> list = new ArrayList<Routes>();
        try {
            File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
            String[] names = dir.list();
            Arrays.sort(names);
            for (String n : names) {
                if (n.endsWith("Routes.class") && !n.equals("Routes.class")) {
                    String pkg = StubServer.class.getName().substring(0, StubServer.class.getName().lastIndexOf('.') + 1);
                    String cls = pkg + n.substring(0, n.length() - 6);
                    list.add((Routes) Class.forName(cls).getDeclaredConstructor().newInstance());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return Collections.unmodifiableList(list);
    }
}
