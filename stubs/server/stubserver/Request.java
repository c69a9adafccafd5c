// Stand-in for the app's backend server (see StubServer): one parsed request.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the routes see it. For http://host/broker-api/v1/user/7/update?x=1 the prefix
 * is "broker-api" and the route "user/7/update"; a path without "/v1/" (e.g.
 * /file/upload/3.jpg) has the prefix "" and the route "file/upload/3.jpg". params holds the query
 * parameters, the form fields of a urlencoded or multipart body (last value wins); files holds the
 * file parts of a multipart body, in the order of their field names (filename0, filename1, ...).
 */
public class Request {

    public final String method;
    public final String prefix;
    public final String route;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

    public Request(String method, String prefix, String route) {
        this.method = method;
        this.prefix = prefix;
        this.route = route;
    }

    /** A file part of a multipart body. */
    public static class Upload {
        public final String filename;
        public final byte[] data;

        public Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    public boolean isGet() {
        return method.equals("GET");
    }

    public boolean isPost() {
        return method.equals("POST");
    }

    /** The parameter, or "" when it was not sent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The route split on "/": "user/7/update" → [user, 7, update]. */
    public String[] segments() {
        return route.split("/");
    }

    /** True when the route is exactly the given one, e.g. is("auth/login"). */
    public boolean is(String route) {
        return this.route.equals(route);
    }

    /**
     * Matches a pattern with "*" standing for one segment, e.g. match("accountAuthority/*") for
     * "accountAuthority/7" gives ["7"]: the segments the stars stood for, or null when the route
     * does not match.
     */
    public String[] match(String pattern) {
        String[] p = pattern.split("/");
        String[] s = segments();
        if (p.length != s.length) {
            return null;
        }
        java.util.List<String> stars = new java.util.ArrayList<String>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("*")) {
                stars.add(s[i]);
            } else if (!p[i].equals(s[i])) {
                return null;
            }
        }
        return stars.toArray(new String[stars.size()]);
    }

    @Override
    public String toString() {
        return method + " " + (prefix.length() > 0 ? prefix + "/v1/" : "/") + route;
    }
}
