package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Backend stand-in (StubServer): the in-memory state, shared by all areas (StubServer.state()). Handlers run under its lock; a test that
 * reads it while the app runs should synchronize on it too. Areas keep their rows in {@link #table}, which the seed
 * files fill: each top-level array of a stubs/seed*.json becomes (or extends) the table of that name, except "users".
 */
public final class State {
    public final List<User> users = new ArrayList<>();
    /** Every SMS code "sent", oldest first. */
    public final List<Sms> sms = new ArrayList<>();
    /** Follower id to the ids it follows, in the order followed. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    public final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    /** STS AccessKeyIds issued, to their expiry (ms). */
    public final Map<String, Long> stsKeys = new HashMap<>();
    /** Object store behind the OSS endpoints: path to bytes and content type. */
    public final Map<String, byte[]> objects = new HashMap<>();
    public final Map<String, String> objectTypes = new HashMap<>();
    /** Device-alive pings: device id (or user) to the last time (ms). */
    public final Map<String, Long> alive = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();

    public static final class Sms {
        public final String phone;
        public final String scene;
        public final String code;
        public final long time = System.currentTimeMillis();
        public boolean used;

        Sms(String phone, String scene, String code) {
            this.phone = phone;
            this.scene = scene;
            this.code = code;
        }
    }

    void load(String json) {
        JSONObject seed = JSON.parseObject(json);
        for (String name : seed.keySet()) {
            JSONArray rows = seed.getJSONArray(name);
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if ("users".equals(name)) {
                    User u = row.toJavaObject(User.class);
                    fill(u, u.id > 0 ? u.id : nextId("users"));
                    users.add(u);
                } else {
                    table(name).add(row);
                }
            }
        }
    }

    /** The rows of a table (created empty on first use). */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The next id of a table: one above the largest "id" it holds or has handed out. */
    public int nextId(String table) {
        int max = seq.getOrDefault(table, 0);
        if ("users".equals(table)) {
            for (User u : users) max = Math.max(max, u.id);
        } else {
            for (JSONObject row : table(table)) max = Math.max(max, row.getIntValue("id"));
        }
        seq.put(table, max + 1);
        return max + 1;
    }

    public JSONObject row(String table, int id) {
        for (JSONObject row : table(table)) {
            if (row.getIntValue("id") == id) return row;
        }
        return null;
    }

    /** A new account with its ids: unid (id), uid, usnid and suid. */
    public User newUser() {
        User u = new User();
        fill(u, nextId("users"));
        users.add(u);
        return u;
    }

    private static void fill(User u, int id) {
        u.id = id;
        if (u.uid == null) u.uid = StubServer.md5("uid:" + id).substring(0, 16);
        if (u.usnid == null) u.usnid = String.valueOf(100000 + id);
        if (u.suid == null) u.suid = StubServer.md5("suid:" + id + ":" + UUID.randomUUID());
        if (u.createTime == null) u.createTime = StubServer.now();
        if (u.nickname == null) u.nickname = "用户" + u.usnid;
    }

    public User user(int id) {
        for (User u : users) {
            if (u.id == id) return u;
        }
        return null;
    }

    public User userByUid(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) return u;
        }
        return null;
    }

    public User userBySuid(String suid) {
        for (User u : users) {
            if (u.suid.equals(suid)) return u;
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (phone != null && phone.equals(u.phone)) return u;
        }
        return null;
    }

    /** Ids the user follows. */
    public Set<Integer> following(int id) {
        return follows.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    public boolean isFollowing(User a, User b) {
        return a != null && b != null && following(a.id).contains(b.id);
    }

    public List<User> followers(int id) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (following(u.id).contains(id)) list.add(u);
        }
        return list;
    }

    /** The latest code sent to a phone (any scene), or null. */
    public Sms lastSms(String phone) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).phone.equals(phone)) return sms.get(i);
        }
        return null;
    }
}
