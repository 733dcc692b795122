package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (StubServer): one request as the app sends it: query parameters (GET), form fields (POST, OkHttp FormBody or xUtils body
 * parameters) or a JSON body, all in {@link #params} (a repeated name such as "images[]" keeps every value).
 */
public final class Req {
    public final String method;
    public final String scheme;
    public final String host;
    public final String path;
    /** Raw path and query as received, e.g. "/user/userShowInfo?unid=5". */
    public final String pathQuery;
    public final byte[] body;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    /** The body parsed, when it was JSON. */
    public JSONObject json;
    final HttpExchange exchange;
    User viewer;

    Req(HttpExchange ex, String scheme) throws IOException {
        this.exchange = ex;
        this.method = ex.getRequestMethod();
        this.scheme = scheme;
        String h = ex.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h;
        this.path = ex.getRequestURI().getRawPath();
        String q = ex.getRequestURI().getRawQuery();
        this.pathQuery = q == null ? path : path + "?" + q;
        try (InputStream in = ex.getRequestBody()) {
            this.body = in.readAllBytes();
        }
        parseForm(q);
        String type = header("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.contains("json") && !text.isBlank()) {
            json = JSON.parseObject(text);
            for (String k : json.keySet()) add(k, json.getString(k));
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            parseForm(text);
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void add(String k, String v) {
        params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** First value of a parameter, or null. */
    public String p(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String p(String name, String def) {
        String v = p(name);
        return v == null ? def : v;
    }

    public List<String> all(String name) {
        List<String> v = params.get(name);
        return v == null ? new ArrayList<>() : v;
    }

    public int i(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** The signed-in user, or null for an anonymous request. */
    public User viewer() {
        return viewer;
    }

    /** The signed-in user; a request without the sign headers gets the not-logged-in status. */
    public User me() throws Fail {
        if (viewer == null) throw new Fail(StubServer.BAD_REQUEST, "请先登录", false);
        return viewer;
    }

    /** The AES-encrypted JSON of the "data" parameter (login, OAuth and phone-verify payloads). */
    public JSONObject data() throws Fail {
        String plain = StubServer.unaes(p("data"));
        try {
            JSONObject o = plain == null ? null : JSON.parseObject(plain);
            if (o != null) return o;
        } catch (Exception ignored) {
        }
        throw new Fail(StubServer.BAD_REQUEST, "请求参数格式错误", true);
    }
}
