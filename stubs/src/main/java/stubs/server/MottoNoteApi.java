package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: mottos (lists, write and edit, like, favourite, delete, star rating), private
 * notes (list, cover, write with the non-VIP image cap, read, delete), the creation centre's column articles and
 * collections (browse, subscribe, create and edit, sort, their articles, admin recommend). Tables: "mottos", "notes",
 * "collections" (cid, unid, tids, followers, recommend wait/on/off) and the shared "threads" (rows keyed by tid).
 */
public final class MottoNoteApi implements StubServer.Area {
    /** NoteEditContentList shows this status's "title : message" with a VIP offer. */
    static final int NOTE_VIP_LIMIT = 21603;

    @Override
    public void register() {
        // ---- mottos ----
        route("/forum/motto/listRecommend", r -> mottos(r, m -> "on".equals(m.getString("is_recommend")), true));
        route("/forum/motto/lists", r -> {
            List<JSONObject> all = live(m -> true);
            String order = r.p("order", "create");
            if ("high_like".equals(order)) all.sort(Comparator.comparingInt((JSONObject m) -> -ids(m, "likes").size()));
            return out(StubServer.page(all, r), r.viewer());
        });
        route("/forum/motto/listMy", r -> {
            User me = r.me();
            return out(StubServer.afterId(live(m -> m.getIntValue("unid") == me.id), r, m -> m.getIntValue("id")), me);
        });
        route("/forum/motto/listMyFavorite", r -> {
            User me = r.me();
            return mottos(r, m -> ids(m, "favorites").contains(me.id), true);
        });
        route("/forum/motto/listByUid", r -> {
            User u = state().userByUid(r.p("uid", ""));
            if (u == null) throw new Fail("用户不存在");
            return out(StubServer.afterId(live(m -> m.getIntValue("unid") == u.id), r, m -> m.getIntValue("id")), r.viewer());
        });
        route("/forum/motto/detail", r -> motto(motto(r.i("mid", 0), true), r.viewer()));
        route("/forum/motto/create", r -> {
            User me = r.me();
            JSONObject m = new JSONObject(true);
            m.put("id", state().nextId("mottos"));
            m.put("unid", me.id);
            m.put("created_at", StubServer.now());
            m.put("is_recommend", "off");
            state().table("mottos").add(0, fillMotto(m, r));
            return motto(m, me);
        });
        route("/forum/motto/edit", r -> {
            User me = r.me();
            JSONObject m = mine(motto(r.i("id", 0), false), me);
            return motto(fillMotto(m, r), me);
        });
        route("/forum/motto/like", r -> mark(r, "likes", true));
        route("/forum/motto/unlike", r -> mark(r, "likes", false));
        route("/forum/motto/favorite", r -> mark(r, "favorites", true));
        route("/forum/motto/removeFavorite", r -> mark(r, "favorites", false));
        route("/forum/motto/delete", r -> {
            User me = r.me();
            JSONObject m = mine(motto(r.i("id", 0), false), me);
            m.put("delete", 1);
            m.put("del_by_unid", me.id);
            return "";
        });
        // DialogRating: star is 2..10 (half-stars x2); one mark per user, the mean is kept
        route("/forum/user/markStar", r -> {
            User me = r.me();
            int star = r.i("star", 0);
            if (!"motto".equals(r.p("tid_type")) || star < 1 || star > 10) throw new Fail("参数错误");
            JSONObject m = motto(r.i("tid", 0), false);
            JSONObject stars = m.getJSONObject("stars");
            if (stars == null) m.put("stars", stars = new JSONObject(true));
            stars.put(String.valueOf(me.id), star);
            return starMark(m);
        });

        // ActivitySearchMotto: books whose name, brief or text holds the keyword
        route("/book/book/search", r -> {
            String key = r.p("key_word", "");
            if (key.trim().isEmpty()) throw new Fail("请输入关键词");
            return new JSONArray(new ArrayList<>(state().table("books").stream().filter(b -> (b.getString("name")
                    + b.getString("brief") + b.getString("text")).contains(key)).collect(Collectors.toList())));
        });

        // ---- notes (each user sees only their own) ----
        route("/note/note/listsMyOrderDate", r -> {
            User me = r.me();
            List<JSONObject> all = state().table("notes").stream().filter(n -> n.getIntValue("unid") == me.id)
                    .sorted(Comparator.comparing((JSONObject n) -> n.getString("date")).thenComparingInt(n -> n.getIntValue("id")).reversed())
                    .collect(Collectors.toList());
            return new JSONArray(new ArrayList<>(StubServer.page(all, r)));
        });
        route("/note/note/listsMyByDate", r -> {
            User me = r.me();
            String from = r.p("startDate", ""), to = r.p("endDate", "9999");
            return new JSONArray(state().table("notes").stream().filter(n -> n.getIntValue("unid") == me.id
                    && n.getString("date").compareTo(from) >= 0 && n.getString("date").compareTo(to) <= 0)
                    .collect(Collectors.toList()));
        });
        route("/note/note/coverImg", r -> r.me().ext.getString("note_cover"));
        route("/note/note/setCoverImg", r -> {
            String thumb = r.p("thumb");
            if (thumb == null || thumb.isEmpty()) throw new Fail("参数错误");
            r.me().ext.put("note_cover", thumb);
            return "";
        });
        route("/note/note/create", r -> {
            User me = r.me();
            JSONObject n = new JSONObject(true);
            n.put("id", state().nextId("notes"));
            n.put("unid", me.id);
            n.put("created_at", StubServer.now());
            fillNote(n, r, me);
            state().table("notes").add(n);
            return n;
        });
        route("/note/note/edit", r -> {
            User me = r.me();
            return fillNote(note(r.i("note_id", 0), me), r, me);
        });
        route("/note/note/detail", r -> note(r.i("id", 0), r.me()));
        route("/note/note/del", r -> {
            state().table("notes").remove(note(r.i("id", 0), r.me()));
            return "";
        });

        // ---- creation centre: my column articles by review state ----
        route("/forum/thread/listsMyColumn", r -> {
            User me = r.me();
            String status = r.p("review_status", "pass");
            List<JSONObject> all = threads(t -> t.getIntValue("unid") == me.id && t.getIntValue("gid") == 3001
                    && (status.isEmpty() || t.getJSONObject("column_edit_info") != null
                    && status.equals(t.getJSONObject("column_edit_info").getString("review_status"))));
            return new JSONArray(new ArrayList<>(StubServer.afterId(all, r, t -> t.getIntValue("tid"))));
        });

        // ---- collections ----
        route("/forum/collection/listRecommend", r -> colls(StubServer.page(collections(
                c -> "on".equals(c.getString("recommend"))), r), r.viewer()));
        route("/forum/collection/listAllCollection", r -> {
            String status = r.p("recommend", "wait");
            int minFollow = r.i("limit_follow_num", 0), minThread = r.i("limit_thread_num", 0);
            return colls(StubServer.page(collections(c -> status.equals(c.getString("recommend"))
                    && ids(c, "followers").size() >= minFollow && ids(c, "tids").size() >= minThread), r), r.viewer());
        });
        route("/forum/admin/recommendCollection", r -> {
            if (!r.me().isAdmin) throw new Fail("没有权限");
            String status = r.p("recommend");
            if (!"on".equals(status) && !"off".equals(status)) throw new Fail("参数错误");
            collection(r.i("cid", 0)).put("recommend", status);
            return "";
        });
        route("/forum/collection/listRecommendThread", r -> new JSONArray(new ArrayList<>(StubServer.page(
                collThreads(collections(c -> "on".equals(c.getString("recommend")))), r))));
        route("/forum/collection/listFollowCollThreads", r -> {
            User me = r.me();
            return new JSONArray(new ArrayList<>(StubServer.afterId(collThreads(collections(
                    c -> ids(c, "followers").contains(me.id))), r, t -> t.getIntValue("tid"))));
        });
        route("/forum/collection/listCollectionThread", r -> {
            List<JSONObject> list = collThreads(List.of(collection(r.i("cid", 0))));
            return new JSONArray(new ArrayList<>(StubServer.page(list, r)));
        });
        route("/forum/collection/listCollectionAllThread", r -> new JSONArray(new ArrayList<>(
                collThreads(List.of(collection(r.i("cid", 0)))))));
        route("/forum/collection/catalog", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : collThreads(List.of(collection(r.i("cid", 0))))) {
                JSONObject o = new JSONObject(true);
                o.put("tid", t.getIntValue("tid"));
                o.put("title", t.getString("title"));
                out.add(o);
            }
            return out;
        });
        route("/forum/thread/getCollectionInfo", r -> coll(collection(r.i("cid", 0)), r.viewer()));
        route("/forum/collection/followColl", r -> follow(r, true));
        route("/forum/collection/cancelFollowColl", r -> follow(r, false));
        route("/forum/collection/listFollowColl", r -> {
            User me = r.me();
            return colls(StubServer.page(collections(c -> ids(c, "followers").contains(me.id)), r), me);
        });
        route("/forum/thread/listUserCollection", r -> {
            User u = state().userByUid(r.p("uid", ""));
            if (u == null) throw new Fail("用户不存在");
            List<JSONObject> list = collections(c -> c.getIntValue("unid") == u.id);
            list.sort(Comparator.comparingInt(c -> -c.getIntValue("sort")));   // the app posts cids last-shown first
            return colls(list, r.viewer());
        });
        route("/forum/collection/searchCollection", r -> {
            String key = r.p("keyword", r.p("key_word", ""));
            return colls(StubServer.page(collections(c -> !key.isEmpty() && c.getString("title").contains(key)), r), r.viewer());
        });
        route("/forum/user/collectionPost", r -> {
            User me = r.me();
            String title = r.p("title");
            if (title == null || title.trim().isEmpty()) throw new Fail("请输入集文名称");
            JSONObject c = new JSONObject(true);
            c.put("cid", state().nextId("collections"));
            c.put("id", c.getIntValue("cid"));
            c.put("unid", me.id);
            c.put("created_at", StubServer.now());
            c.put("sort", collections(x -> x.getIntValue("unid") == me.id).size());
            c.put("recommend", "wait");
            c.put("tids", new JSONArray());
            c.put("followers", new JSONArray());
            fillColl(c, r);
            state().table("collections").add(c);
            return coll(c, me);
        });
        route("/forum/user/editCollection", r -> coll(fillColl(myColl(r), r), r.viewer()));
        route("/forum/user/delCollection", r -> {
            state().table("collections").remove(myColl(r));
            return "";
        });
        route("/forum/user/updateCollectionSort", r -> {
            User me = r.me();
            List<String> cids = r.all("cids[]");
            for (int i = 0; i < cids.size(); i++) {
                JSONObject c = collection(Integer.parseInt(cids.get(i)));
                if (c.getIntValue("unid") != me.id) throw new Fail("没有权限");
                c.put("sort", i);
            }
            return "";
        });
        route("/forum/user/addCollectionThreads", r -> {
            User me = r.me();
            JSONObject c = myColl(r);
            JSONArray tids = c.getJSONArray("tids");
            for (String s : r.all("tids[]")) {
                JSONObject t = thread(Integer.parseInt(s));
                if (t.getIntValue("unid") != me.id) throw new Fail("只能添加自己的文章");
                if (!tids.contains(t.getIntValue("tid"))) tids.add(t.getIntValue("tid"));
            }
            return "";
        });
        route("/forum/user/removeThreadFromColl", r -> {
            myColl(r).getJSONArray("tids").remove((Object) r.i("tid", 0));
            return "";
        });
        route("/forum/user/updateCollThreadsSort", r -> {
            JSONObject c = myColl(r);
            List<Integer> sorted = r.all("tids[]").stream().map(Integer::valueOf).collect(Collectors.toList());
            if (!sorted.containsAll(ids(c, "tids")) || sorted.size() != ids(c, "tids").size()) throw new Fail("参数错误");
            Collections.reverse(sorted);   // the app posts tids last-shown first
            c.put("tids", new JSONArray(new ArrayList<>(sorted)));
            return "";
        });
        route("/forum/user/updateCollThreadsSortByTid", r -> {
            JSONObject c = myColl(r);
            List<Integer> tids = ids(c, "tids");
            tids.sort("1".equals(r.p("is_asc")) ? Comparator.naturalOrder() : Comparator.reverseOrder());
            c.put("tids", new JSONArray(new ArrayList<>(tids)));
            return "";
        });
    }

    // ---------------- mottos ----------------

    private static List<JSONObject> live(Predicate<JSONObject> p) {
        return state().table("mottos").stream().filter(m -> m.getIntValue("delete") != 1 && p.test(m))
                .sorted(Comparator.comparingInt((JSONObject m) -> m.getIntValue("id")).reversed()).collect(Collectors.toList());
    }

    private static JSONArray mottos(Req r, Predicate<JSONObject> p, boolean paged) {
        List<JSONObject> all = live(p);
        return out(paged ? StubServer.page(all, r) : all, r.viewer());
    }

    private static JSONArray out(List<JSONObject> list, User viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject m : list) a.add(motto(m, viewer));
        return a;
    }

    private static JSONObject motto(int id, boolean deletedToo) throws Fail {
        JSONObject m = state().row("mottos", id);
        if (m == null || (!deletedToo && m.getIntValue("delete") == 1)) throw new Fail("良言不存在或已删除");
        return m;
    }

    private static JSONObject mine(JSONObject row, User me) throws Fail {
        if (row.getIntValue("unid") != me.id && !me.isAdmin) throw new Fail("没有权限");
        return row;
    }

    private static JSONObject fillMotto(JSONObject m, Req r) throws Fail {
        String content = r.p("content");
        if (content == null || content.trim().isEmpty()) throw new Fail("请输入内容");
        m.put("content", content);
        m.put("from", r.p("from"));
        m.put("thumb", r.p("thumb"));
        m.put("format", r.has("format") ? JSON.parseObject(r.p("format")) : null);
        m.put("updated_at", StubServer.now());
        return m;
    }

    /** MottoInfo as viewer sees it: like/favorite "on"/"off", the author, the star mark. */
    private static JSONObject motto(JSONObject m, User viewer) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "unid", "content", "thumb", "from", "auto_wrap", "format", "delete",
                "del_by_unid", "del_reason", "is_recommend", "updated_at"}) o.put(k, m.get(k));
        boolean in = viewer != null;
        o.put("like", in && ids(m, "likes").contains(viewer.id) ? "on" : "off");
        o.put("favorite", in && ids(m, "favorites").contains(viewer.id) ? "on" : "off");
        User a = state().user(m.getIntValue("unid"));
        if (a != null) {
            o.put("user", a.brief());
            o.put("author_nickname", a.nickname);
            o.put("author_avatar", a.avatar);
            o.put("author_zqauth_title", a.zqAuthTitle);
        }
        o.put("star_mark", starMark(m));
        return o;
    }

    private static JSONObject starMark(JSONObject m) {
        JSONObject stars = m.getJSONObject("stars");
        if (stars == null || stars.isEmpty()) return null;
        JSONObject s = new JSONObject(true);
        s.put("tid", m.getIntValue("id"));
        s.put("tid_type", "motto");
        s.put("user_num", stars.size());
        s.put("star", (int) Math.round(stars.values().stream().mapToInt(v -> (Integer) v).average().orElse(0)));
        return s;
    }

    private static Object mark(Req r, String list, boolean on) throws Fail {
        User me = r.me();
        JSONObject m = motto(r.i("mid", 0), false);
        List<Integer> ids = ids(m, list);
        if (on == ids.contains(me.id)) throw new Fail(on ? "已经操作过了" : "尚未操作");
        if (on) ids.add(me.id); else ids.remove((Integer) me.id);
        m.put(list, new JSONArray(new ArrayList<>(ids)));
        return "";
    }

    /** An int list kept in a row (created empty). */
    private static List<Integer> ids(JSONObject row, String key) {
        JSONArray a = row.getJSONArray(key);
        List<Integer> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getIntValue(i));
        return out;
    }

    // ---------------- notes ----------------

    private static JSONObject note(int id, User me) throws Fail {
        JSONObject n = state().row("notes", id);
        if (n == null || n.getIntValue("unid") != me.id) throw new Fail("日记不存在");
        return n;
    }

    /** The non-VIP image cap is the app's own ServCfg value (note_content_image_max_count_not_vip, default 3). */
    private static JSONObject fillNote(JSONObject n, Req r, User me) throws Fail {
        JSONArray content = JSON.parseArray(r.p("content", "[]"));
        long images = content.stream().filter(c -> String.valueOf(c).startsWith("[img]")).count();
        int cap = 3;
        for (JSONObject c : state().table("config")) {
            if ("note_content_image_max_count_not_vip".equals(c.getString("key"))) cap = c.getIntValue("value");
        }
        if (!me.isVip() && images > cap) throw new Fail(NOTE_VIP_LIMIT, "图片超出限制 : 非会员最多插入" + cap + "张图片", false);
        n.put("date", r.p("date", StubServer.now().substring(0, 10)));
        n.put("tag", r.p("tag", n.getString("tag")));
        n.put("title", r.p("title"));
        n.put("content", content);
        n.put("sub_content", r.p("sub_content"));
        n.put("thumb", r.p("thumb"));
        n.put("updated_at", StubServer.now());
        return n;
    }

    // ---------------- threads and collections ----------------

    /** A column article's review state as the app reads it (column_edit_info): in_review, pass or reject, and why. */
    static JSONObject review(String status, String reason) {
        JSONObject o = new JSONObject(true);
        o.put("review_status", status);
        o.put("reject_reason", reason);
        return o;
    }

    private static List<JSONObject> threads(Predicate<JSONObject> p) {
        return state().table("threads").stream().filter(p)
                .sorted(Comparator.comparingInt((JSONObject t) -> t.getIntValue("tid")).reversed()).collect(Collectors.toList());
    }

    private static JSONObject thread(int tid) throws Fail {
        for (JSONObject t : state().table("threads")) if (t.getIntValue("tid") == tid) return t;
        throw new Fail("文章不存在");
    }

    /** The threads of the collections, in each collection's order. */
    private static List<JSONObject> collThreads(List<JSONObject> colls) throws Fail {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : colls) {
            for (int tid : ids(c, "tids")) {
                JSONObject t = new JSONObject(true);
                t.putAll(thread(tid));
                User a = state().user(t.getIntValue("unid"));
                if (a != null) t.put("user", a.brief());
                t.put("collection_info", coll(c, null));
                out.add(t);
            }
        }
        return out;
    }

    private static List<JSONObject> collections(Predicate<JSONObject> p) {
        return state().table("collections").stream().filter(p).collect(Collectors.toList());
    }

    private static JSONObject collection(int cid) throws Fail {
        for (JSONObject c : state().table("collections")) if (c.getIntValue("cid") == cid) return c;
        throw new Fail("集文不存在");
    }

    private static JSONObject myColl(Req r) throws Fail {
        JSONObject c = collection(r.i("cid", 0));
        if (c.getIntValue("unid") != r.me().id) throw new Fail("没有权限");
        return c;
    }

    private static JSONObject fillColl(JSONObject c, Req r) {
        for (String k : new String[]{"title", "desc", "thumb"}) if (r.has(k)) c.put(k, r.p(k));
        return c;
    }

    private static JSONArray colls(List<JSONObject> list, User viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject c : list) a.add(coll(c, viewer));
        return a;
    }

    /** CollectionInfo as viewer sees it. */
    private static JSONObject coll(JSONObject c, User viewer) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"cid", "unid", "title", "desc", "thumb", "created_at", "sort"}) o.put(k, c.get(k));
        o.put("is_follow", viewer != null && ids(c, "followers").contains(viewer.id));
        o.put("follow_num", ids(c, "followers").size());
        o.put("thread_num", ids(c, "tids").size());
        User a = state().user(c.getIntValue("unid"));
        if (a != null) o.put("user", a.brief());
        return o;
    }

    private static Object follow(Req r, boolean on) throws Fail {
        User me = r.me();
        JSONObject c = collection(r.i("cid", 0));
        List<Integer> f = ids(c, "followers");
        if (on && !f.contains(me.id)) f.add(me.id);
        if (!on) f.remove((Integer) me.id);
        c.put("followers", new JSONArray(new ArrayList<>(f)));
        return "";
    }
}
