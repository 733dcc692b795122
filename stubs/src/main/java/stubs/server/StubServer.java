package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;
import java.util.jar.JarEntry;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own backend (its placeholder hosts map to 127.0.0.1 through stubs/hosts): JDK HttpServer on
 * 127.0.0.1:80 and HttpsServer on 127.0.0.1:443, one route table by path (the host is ignored, as the same path sits
 * under many hosts). Each area is a class in this package whose name ends in "Api" and which implements {@link Area};
 * start() finds and registers them all, and loads stubs/seed*.json. Replies use the envelope NetHelper.parseResult
 * reads: status 10000 = success, info, data, encry. A request that carries the sign headers (suid, ts, sign) is
 * checked as UrlSignHelper computes the sign; all handlers run one at a time under the state's lock.
 */
public final class StubServer {
    public static final int OK = 10000;
    public static final int FAIL = 10001;          // business failure, its info is shown (showerrorinfo)
    public static final int BAD_REQUEST = 10401;   // not logged in or malformed; the app hides it while logged out
    /** The address it listens on: 127.0.0.1, or -Dstubs.ip (with a hosts file mapping the hosts to it). */
    static final String IP = System.getProperty("stubs.ip", "127.0.0.1");
    public static final int USER_NOT_FOUND = 10008;
    public static final int LOGIN_EXPIRE = 11007;

    /** The same placeholder seed as commons/AESCrypt.SEED_16_CHARACTER (the protocol's AES key is its SHA-256). */
    static final String AES_SEED = "YOUR_AES_SEED";
    static final String STORE_PASSWORD = "changeit";

    /** An area of endpoints: register() calls {@link #route} for each path. */
    public interface Area {
        void register();
    }

    /** Returns the envelope's data (JSON-able object, String, or {@link #encry}); throws {@link Fail} for a failed status. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final State STATE = new State();
    private static boolean started;

    private StubServer() {
    }

    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** The server's in-memory state (users, tokens, SMS codes sent, tables). Lock on it when reading from a test. */
    public static State state() {
        return STATE;
    }

    /** Starts both servers once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        try {
            for (String name : list("stubs/", ".json")) {
                if (name.startsWith("seed")) STATE.load(read("stubs/" + name));
            }
            for (List<JSONObject> rows : STATE.tables.values()) pictures(rows);
            for (String name : list("stubs/server/", "Api.class")) {
                Class<?> c = Class.forName("stubs.server." + name.substring(0, name.length() - 6));
                if (Area.class.isAssignableFrom(c)) ((Area) c.getDeclaredConstructor().newInstance()).register();
            }
            SSLContext ssl = sslContext();
            // Made in a daemon thread so that the servers' own threads are daemons and never hold the JVM open.
            Exception[] error = new Exception[1];
            Thread t = new Thread(() -> {
                try {
                    HttpServer http = bind(() -> HttpServer.create(new InetSocketAddress(IP, 80), 64));
                    HttpsServer https = bind(() -> HttpsServer.create(new InetSocketAddress(IP, 443), 64));
                    servers = new HttpServer[]{http, https};
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    http.createContext("/", ex -> serve(ex, "http"));
                    https.createContext("/", ex -> serve(ex, "https"));
                    http.setExecutor(Executors.newCachedThreadPool(daemon()));
                    https.setExecutor(Executors.newCachedThreadPool(daemon()));
                    http.start();
                    https.start();
                } catch (Exception e) {
                    error[0] = e;
                }
            });
            t.setDaemon(true);
            t.start();
            t.join();
            if (error[0] != null) throw error[0];
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    /** The start command: runs the server until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on " + IP + ":80 and :443, " + ROUTES.size() + " routes");
        Thread.currentThread().join();
    }

    private interface Bind<T> {
        T create() throws Exception;
    }

    /**
     * Robolectric loads this class once per sandbox, each with its own statics: a start() from another class loader
     * finds the ports taken by an earlier copy, asks it to stop (STOP_PATH), and serves with its own state.
     */
    private static <T> T bind(Bind<T> bind) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return bind.create();
            } catch (java.net.BindException e) {
                if (i == 50) throw e;
                if (i == 0) {
                    try {
                        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                                new URL("http://" + IP + STOP_PATH).openConnection(java.net.Proxy.NO_PROXY);
                        c.getResponseCode();
                        c.disconnect();
                    } catch (Exception ignored) {
                    }
                }
                Thread.sleep(100);
            }
        }
    }

    private static final String STOP_PATH = "/__stub_server/stop";
    private static HttpServer[] servers;

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        };
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(System.getProperty("stubs.keystore", "target/stubs/keystore.jks"));
        if (!file.isFile()) throw new IllegalStateException(file.getAbsolutePath() + " is missing: run stubs/mkcert.sh");
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------- dispatch ----------------

    private static final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastDone;

    /** No request in flight and none answered for ms milliseconds. */
    public static boolean quiet(long ms) {
        return busy.get() == 0 && System.currentTimeMillis() - lastDone >= ms;
    }

    private static void serve(HttpExchange ex, String scheme) {
        busy.incrementAndGet();
        try {
            Req r = new Req(ex, scheme);
            if (STOP_PATH.equals(r.path)) {
                send(ex, 200, "text/plain", new byte[0]);
                new Thread(() -> {
                    for (HttpServer s : servers) s.stop(0);
                }).start();
                return;
            }
            Handler h = ROUTES.get(r.path);
            if (h == null) {
                objectStore(ex, r);
                return;
            }
            Object out;
            synchronized (STATE) {
                try {
                    r.viewer = authenticate(r);
                    Object data = h.handle(r);
                    JSONObject env = new JSONObject(true);
                    env.put("status", OK);
                    env.put("info", "ok");
                    if (data instanceof Encry) {
                        env.put("encry", true);
                        env.put("data", aes(data((Encry) data)));
                    } else {
                        env.put("data", data);
                    }
                    out = env;
                } catch (Fail f) {
                    out = f.envelope();
                }
            }
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            lastDone = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private static String data(Encry e) {
        return e.data instanceof String ? (String) e.data : JSON.toJSONString(e.data);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) {
        try {
            if (type != null) ex.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
            if (!head) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Paths with no route are the object store behind the OSS endpoints (end_point / oss_point): a PUT signed with an
     * AccessKeyId that /aly/sts/apply issued stores the body, a GET or HEAD serves it back.
     */
    private static void objectStore(HttpExchange ex, Req r) {
        int code;
        String type;
        byte[] body;
        synchronized (STATE) {   // the answer is made under the lock and sent after it: a slow reader holds no other request
            String m = r.method;
            if ("PUT".equals(m)) {
                String auth = r.header("Authorization");
                String id = auth != null && auth.startsWith("OSS ") && auth.contains(":")
                        ? auth.substring(4, auth.indexOf(':')) : null;
                Long until = id == null ? null : STATE.stsKeys.get(id);
                if (until == null || until < System.currentTimeMillis()) {
                    code = 403;
                    type = "application/xml";
                    body = "<Error><Code>InvalidAccessKeyId</Code></Error>".getBytes();
                } else {
                    STATE.objects.put(r.path, r.body);
                    STATE.objectTypes.put(r.path, r.header("Content-Type"));
                    ex.getResponseHeaders().set("ETag", "\"" + md5(r.body).toUpperCase() + "\"");
                    ex.getResponseHeaders().set("x-oss-request-id", md5(r.path + System.nanoTime()));
                    code = 200;
                    type = null;
                    body = new byte[0];
                }
            } else if (("GET".equals(m) || "HEAD".equals(m)) && STATE.objects.containsKey(r.path)) {
                code = 200;
                type = STATE.objectTypes.get(r.path) == null ? "application/octet-stream" : STATE.objectTypes.get(r.path);
                body = STATE.objects.get(r.path);
            } else {
                System.err.println("stub server: no route for " + m + " " + r.scheme + "://" + r.host + r.path);
                code = 404;
                type = "text/plain";
                body = "not found".getBytes();
            }
        }
        send(ex, code, type, body);
    }

    private static byte[] picture;

    /** The seed's pictures on the content host (goods, market, decorations): the plain picture in the object store. */
    private static void pictures(Object o) {
        if (o instanceof Map) for (Object v : ((Map<?, ?>) o).values()) pictures(v);
        if (o instanceof List) for (Object v : (List<?>) o) pictures(v);
        if (o instanceof String && ((String) o).matches("https?://forum-content\\.example/.+\\.(png|jpg)")) picture(URI.create((String) o).getPath());
    }

    /** Stores one plain picture (a grey 16x16 PNG, made once) under path unless something is stored there. */
    static void picture(String path) {
        try {
            if (picture == null) {
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0xB0B0B0);
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(img, "png", out);
                picture = out.toByteArray();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        STATE.objects.putIfAbsent(path, picture);
        STATE.objectTypes.putIfAbsent(path, "image/png");
    }

    // ---------------- sign ----------------

    /**
     * The sign headers (UrlSignHelper, or AccountManager's hand-signed account check) name the user by suid; the sign
     * is md5(first 20 hex of md5(url + suid + token + ts)), with url the request's path and query (UrlSignHelper
     * strips only two hosts, AccountManager strips its own) or the whole URL. Any token issued to the user at a login
     * and not withdrawn is accepted, as saved accounts keep theirs. No headers: anonymous (null).
     */
    static User authenticate(Req r) throws Fail {
        String suid = r.header("suid"), sign = r.header("sign"), ts = r.header("ts");
        if (suid == null || sign == null || ts == null) return null;
        User u = STATE.userBySuid(suid);
        if (u == null) throw new Fail(USER_NOT_FOUND, "用户未找到", false);
        String full = r.scheme + "://" + r.host + r.pathQuery;
        List<String> targets = new ArrayList<>();
        for (String s : new String[]{r.pathQuery, full}) {
            if (s.endsWith("?")) s = s.replace("?", "");   // as UrlSignHelper does
            targets.add(s);
            targets.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        for (String target : targets) {
            for (String token : u.tokens) {
                if (!sign(target, suid, token, ts).equals(sign)) continue;
                u.ext.put("pers_rec", r.header("pers_rec"));   // the user's personal-recommendation choice
                return u;
            }
        }
        throw new Fail(LOGIN_EXPIRE, "登录已过期，请重新登录", false);
    }

    public static String sign(String url, String suid, String token, String ts) {
        return md5(md5(url + suid + token + ts).substring(0, 20));
    }

    // ---------------- AES (commons/AESCrypt's algorithm: AES-256-CBC, key SHA-256(seed), zero IV) ----------------

    private static SecretKeySpec key() throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(AES_SEED.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(k, "AES");
    }

    /** Encrypts as the app does, Base64 as android.util.Base64.DEFAULT writes it (76-char lines, each ending "\n"). */
    public static String aes(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(new byte[16]));
            byte[] out = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            String b64 = Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(out);
            return b64.isEmpty() ? b64 : b64 + "\n";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts what the app's AESCrypt.encrypt wrote; null when it isn't such a text. */
    public static String unaes(String b64) {
        if (b64 == null || b64.isEmpty()) return null;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(new byte[16]));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Data sent with "encry": true (NetHelper decrypts it). */
    public static Object encry(Object data) {
        return new Encry(data);
    }

    private static final class Encry {
        final Object data;

        Encry(Object data) {
            this.data = data;
        }
    }

    public static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- paging and time ----------------

    /** Page-number paging: page (from 1) and limit (default 20). */
    public static <T> List<T> page(List<T> all, Req r) {
        int limit = Math.max(1, r.i("limit", 20));
        int from = (Math.max(1, r.i("page", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** Last-id paging over a newest-first list: the items after lastid (ids below it), at most limit (default 20). */
    public static <T> List<T> afterId(List<T> all, Req r, ToIntFunction<T> id) {
        int last = r.i("lastid", 0);
        return all.stream().filter(x -> last <= 0 || id.applyAsInt(x) < last)
                .limit(Math.max(1, r.i("limit", 20))).collect(Collectors.toList());
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    public static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------- class-path listing (areas and seed files) ----------------

    private static List<String> list(String dir, String suffix) throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> urls = StubServer.class.getClassLoader().getResources(dir);
        for (URL u : Collections.list(urls)) {
            if ("file".equals(u.getProtocol())) {
                File[] files = new File(u.toURI()).listFiles();
                if (files == null) continue;
                for (File f : files) {
                    if (f.isFile() && f.getName().endsWith(suffix)) names.add(f.getName());
                }
            } else if ("jar".equals(u.getProtocol())) {
                for (JarEntry e : Collections.list(((JarURLConnection) u.openConnection()).getJarFile().entries())) {
                    String n = e.getName();
                    if (n.startsWith(dir) && n.indexOf('/', dir.length()) < 0 && n.endsWith(suffix)) {
                        names.add(n.substring(dir.length()));
                    }
                }
            }
        }
        return new ArrayList<>(new java.util.TreeSet<>(names));   // a folder may sit twice on the class path
    }

    private static String read(String resource) throws Exception {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
