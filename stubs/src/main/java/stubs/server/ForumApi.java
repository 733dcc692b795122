package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: the forum. Circles ("circles", seeded), threads ("threads", id = tid, each in
 * the sex area it was posted to: "sex" m/w), comments ("comments", id = cid) and replies ("ccomments", id = ccid),
 * the user's likes, dislikes and favourites (User.ext id lists), blocked users and threads, reports ("reports"),
 * the home feed, lists, search and the follow timeline. Deleted content keeps its row with delete = 1.
 */
public final class ForumApi implements StubServer.Area {
    private static final int SAYING_GID = 1002;
    private final Random random = new Random();

    @Override
    public void register() {
        // ---- circles ----
        route("/forum/group/all", r -> circles(r));
        route("/forum/group/info", r -> {
            JSONObject c = circle(r.i("gid", 0), r);
            if (c == null) throw new Fail("圈子不存在");
            return c;
        });

        // ---- thread lists (newest first; cursors: lastid = tid, ctimestamp / lasttime = seconds) ----
        route("/forum/thread/listsHome", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : StubServer.afterId(threads(r, t -> t.getIntValue("home") == 1), r, t -> t.getIntValue("id"))) {
                JSONObject o = new JSONObject(true);
                o.put("id", t.getIntValue("id"));
                o.put("thread", thread(t, r.viewer()));
                out.add(o);
            }
            return out;
        });
        route("/forum/thread/listsByCTime", r -> {
            long before = r.i("ctimestamp", 0);
            return list(threads(r, t -> inGid(t, r) && (before <= 0 || t.getLongValue("ctimestamp") < before)), r);
        });
        route("/forum/thread/listsByTime", r -> byLastComment(r, t -> inGid(t, r)));
        route("/forum/thread/listsHighLikeByTime", r -> byLastComment(r, t -> inGid(t, r) && t.getIntValue("jing") == 1));
        route("/forum/thread/listsTop", r -> list(threads(r, t -> inGid(t, r) && t.getIntValue("top") == 1), r));
        route("/forum/thread/listRecommendByLastComm", r -> {
            List<JSONObject> all = threads(r, t -> t.getIntValue("gid") != SAYING_GID);
            all.sort(Comparator.comparingLong(t -> -t.getLongValue("last_comment_time")));
            return list(StubServer.page(all, r), r.viewer());
        });
        route("/forum/thread/listsByTIDs", r -> {
            JSONArray out = new JSONArray();
            for (String tid : r.all("tids[]")) {
                JSONObject t = state().row("threads", Integer.parseInt(tid));
                if (t != null) out.add(thread(t, r.viewer()));
            }
            return out;
        });
        route("/forum/thread/randomSaying", r -> {
            List<JSONObject> all = threads(r, t -> t.getIntValue("gid") == SAYING_GID);
            if (all.isEmpty()) throw new Fail("暂无格言");
            return thread(all.get(random.nextInt(all.size())), r.viewer());
        });
        // A deleted thread: admins and volunteers get it with a notice in place of its text, which only
        // /forum/admin/threadShowDelDetail reveals; others get the failure.
        route("/forum/thread/detail", r -> {
            JSONObject t = state().row("threads", r.i("tid", 0));
            boolean deleted = t != null && t.getIntValue("delete") == 1, staff = r.viewer() != null && (r.viewer().isAdmin || r.viewer().isVolunteer);
            if (t == null || (deleted && !staff)) throw new Fail("该帖子已删除或不存在");
            t.put("read_count", t.getIntValue("read_count") + 1);
            JSONObject o = thread(t, r.viewer());
            if (deleted) o.put("content", Collections.singletonList("[txt]该帖子已删除"));
            return o;
        });
        route("/forum/admin/threadShowDelDetail", r -> {
            if (!r.me().isAdmin && !r.me().isVolunteer) throw new Fail("没有权限");
            JSONObject t = state().row("threads", r.i("tid", 0));
            if (t == null) throw new Fail("帖子不存在");
            return thread(t, r.viewer());
        });
        route("/column/rc", r -> "");
        route("/forum/thread/search", r -> {
            String key = r.p("keyword", r.p("key", ""));
            return list(StubServer.page(threads(r, t -> !key.isEmpty() && (t.getString("title") + t.getString("sub_content")).contains(key)), r), r.viewer());
        });
        route("/search/usero", r -> {
            String key = r.p("keyword", "").trim();
            List<JSONObject> hits = new ArrayList<>();
            for (User u : state().users) {
                if (key.isEmpty() || !(u.nickname.contains(key) || u.usnid.equals(key)) || u.isClosed()) continue;
                JSONObject o = new JSONObject(true);
                o.put("uid", u.uid);
                o.put("usnid", Long.parseLong(u.usnid));
                o.put("nickname", u.nickname);
                o.put("avatar", u.avatar);
                o.put("admin", u.isAdmin ? 1 : 0);
                o.put("sign", u.sign);
                o.put("sex", u.gender);
                o.put("mute_time", u.muteTime);
                hits.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("isNumberSearch", key.matches("\\d+"));
            o.put("users", StubServer.page(hits, r));
            return o;
        });
        route("/timeline/follow/listFollowThreads", r -> {
            User me = r.me();
            return list(StubServer.afterId(threads(r, t -> state().following(me.id).contains(t.getIntValue("unid"))), r, t -> t.getIntValue("id")), me);
        });

        // ---- posting a thread ----
        route("/forum/user/threadPost", r -> {
            User me = r.me();
            int gid = r.i("gid", 0);
            if (circle(gid, r) == null) throw new Fail("请选择圈子");
            JSONObject t = new JSONObject(true);
            t.put("id", state().nextId("threads"));
            t.put("tid", t.getIntValue("id"));
            t.put("gid", gid);
            t.put("unid", me.id);
            t.put("sex", sex(r));
            t.put("home", r.i("home", 0));
            t.put("ctimestamp", System.currentTimeMillis() / 1000);
            t.put("last_comment_time", t.getLongValue("ctimestamp"));
            t.put("ctime", StubServer.now());
            content(t, r);
            if (gid == 3001) t.put("column_edit_info", MottoNoteApi.review("in_review", ""));   // waits for the review
            state().table("threads").add(t);
            JSONObject o = new JSONObject(true);
            o.put("tid", t.getIntValue("id"));
            o.put("delete", 0);
            return o;
        });
        route("/forum/user/threadEdit", r -> {
            JSONObject t = own("threads", r.i("tid", 0), r.me());
            content(t, r);
            JSONObject edit = new JSONObject(true);
            edit.put("time", StubServer.now());
            edit.put("reason", r.p("reason"));
            t.put("last_edit_info", edit);
            return "";
        });
        route("/forum/user/threadDel", r -> del("threads", r.i("tid", 0), r.me()));

        // ---- comments and replies ----
        route("/forum/comment/lists", r -> {
            boolean asc = r.i("order_asc", 0) == 1;
            int last = r.i("lastid", 0), limit = r.i("limit", 20);
            List<JSONObject> all = comments(r);
            if (!asc) java.util.Collections.reverse(all);
            return all.stream().filter(c -> last <= 0 || (asc ? c.getIntValue("id") > last : c.getIntValue("id") < last))
                    .limit(limit).map(c -> comment(c, r.viewer())).collect(Collectors.toCollection(JSONArray::new));
        });
        route("/forum/comment/listRecommend", r -> {
            List<JSONObject> all = comments(r);
            all.sort(Comparator.comparingInt(c -> -c.getIntValue("like_num")));
            return StubServer.page(all, r).stream().map(c -> comment(c, r.viewer())).collect(Collectors.toCollection(JSONArray::new));
        });
        route("/forum/comment/detail", r -> comment(existing("comments", r.i("cid", 0)), r.viewer()));
        route("/forum/comment/detailByCCid", r -> comment(existing("comments", existing("ccomments", r.i("ccid", 0)).getIntValue("cid")), r.viewer()));
        route("/forum/topComment/all", r -> state().table("comments").stream()
                .filter(c -> c.getIntValue("tid") == r.i("tid", 0) && c.getIntValue("top") == 1)
                .map(c -> c.getIntValue("id")).collect(Collectors.toCollection(JSONArray::new)));
        route("/forum/cComment/lists", r -> {
            int cid = r.i("cid", 0), last = r.i("lastid", 0);
            return state().table("ccomments").stream()
                    .filter(c -> c.getIntValue("cid") == cid && c.getIntValue("delete") != 1 && (last <= 0 || c.getIntValue("id") > last))
                    .limit(r.i("limit", 20)).map(c -> ccomment(c, r.viewer())).collect(Collectors.toCollection(JSONArray::new));
        });
        route("/forum/user/commentPost", r -> {
            User me = r.me();
            JSONObject t = existing(table(r.p("tid_type", "")), r.i("tid", 0));
            if (r.p("content", "").trim().isEmpty() && r.all("images[]").isEmpty()) throw new Fail("内容不能为空");
            JSONObject c = post("comments", me, r);
            c.put("tid", t.getIntValue("id"));
            c.put("tid_type", r.p("tid_type", "thread"));
            c.put("signin", r.p("signin") == null ? null : JSON.parseObject(r.p("signin")));
            t.put("comment_num", t.getIntValue("comment_num") + 1);
            t.put("last_comment_time", System.currentTimeMillis() / 1000);
            if (t.containsKey("last_comment_at")) t.put("last_comment_at", StubServer.now());
            if ("threads".equals(table(r.p("tid_type", "")))) MessageApi.replied(me, t, c);
            JSONObject o = new JSONObject(true);
            o.put("cid", c.getIntValue("id"));
            return o;
        });
        route("/forum/user/ccommentPost", r -> {
            User me = r.me();
            JSONObject parent = existing("comments", r.i("cid", 0));
            if (r.p("content", "").trim().isEmpty()) throw new Fail("内容不能为空");
            JSONObject c = post("ccomments", me, r);
            c.put("cid", parent.getIntValue("id"));
            c.put("to_unid", r.i("to_unid", 0));
            c.put("to_ccid", r.i("to_ccid", 0));
            parent.put("ccomment_num", parent.getIntValue("ccomment_num") + 1);
            JSONObject o = new JSONObject(true);
            o.put("ccid", c.getIntValue("id"));
            return o;
        });
        route("/forum/user/commentDel", r -> del("comments", r.i("cid", 0), r.me()));
        route("/forum/user/ccommentDel", r -> del("ccomments", r.i("ccid", 0), r.me()));

        // ---- likes, dislikes, favourites (User.ext lists, as ForumUserInfo names them) ----
        String[][] kinds = {{"thread", "tid", "threads"}, {"comment", "cid", "comments"}, {"ccomment", "ccid", "ccomments"}};
        for (String[] k : kinds) {
            route("/forum/user/" + k[0] + "Like", r -> mark(r, k, "like", true));
            route("/forum/user/" + k[0] + "Unlike", r -> mark(r, k, "like", false));
            route("/forum/user/" + k[0] + "Diss", r -> mark(r, k, "diss", true));
            route("/forum/user/" + k[0] + "Undiss", r -> mark(r, k, "diss", false));
        }
        route("/forum/user/threadFavorite", r -> favourite(r, true));
        route("/forum/user/threadUnfavorite", r -> favourite(r, false));
        route("/forum/user/favoriteTIDs", r -> {
            User me = r.me();
            JSONObject o = new JSONObject(true);
            o.put("thread", ids(me, "favorite_thread_tids"));
            o.put("saying", ids(me, "favorite_saying_tids"));
            return o;
        });
        route("/forum/user/userInfo", r -> {
            User me = r.me();
            JSONObject o = new JSONObject(true);
            for (String key : new String[]{"favorite_thread_tids", "favorite_saying_tids", "like_tids", "like_cids",
                    "like_ccids", "diss_tids", "diss_cids", "diss_ccids"}) o.put(key, ids(me, key));
            return o;
        });

        // ---- reports and blocks ----
        route("/forum/user/report", r -> {
            JSONObject row = new JSONObject(true);
            row.put("id", state().nextId("reports"));
            row.put("unid", r.me().id);
            row.put("fid", r.p("fid"));
            row.put("fid_type", r.p("fid_type"));
            row.put("reason", r.p("reason"));
            row.put("images", r.all("images[]"));
            row.put("from", r.p("from"));
            row.put("ctime", StubServer.now());
            row.put("time", System.currentTimeMillis() / 1000);
            row.put("to_unid", reportedUnid(r.p("fid"), r.p("fid_type")));
            state().table("reports").add(row);
            return "";
        });
        route("/user-custom-ban/ban-user", r -> block(r, "ban_users", r.p("usid"), true));
        route("/user-custom-ban/unban-user", r -> block(r, "ban_users", r.p("usid"), false));
        route("/user-custom-ban/ban-thread", r -> block(r, "ban_threads", r.i("tid", 0), true));
        route("/user-custom-ban/unban-thread", r -> block(r, "ban_threads", r.i("tid", 0), false));
        route("/user-custom-ban/current-user-baned-all-list", r -> r.me().ext.getJSONArray("ban_users") == null ? new JSONArray() : r.me().ext.getJSONArray("ban_users"));
        route("/user-custom-ban/all-baned-thread-list", r -> ids(r.me(), "ban_threads"));
        route("/user-custom-ban/baned-user-list", r -> {
            JSONArray out = new JSONArray();
            for (Object uid : StubServer.page(new ArrayList<>(list(r.me(), "ban_users")), r)) {
                User u = state().userByUid((String) uid);
                if (u != null) out.add(u.brief());
            }
            return out;
        });
        route("/user-custom-ban/baned-thread-list", r -> {
            JSONArray out = new JSONArray();
            for (Object tid : StubServer.page(new ArrayList<>(list(r.me(), "ban_threads")), r)) {
                JSONObject t = state().row("threads", (Integer) tid);
                if (t != null) out.add(thread(t, r.viewer()));
            }
            return out;
        });
    }

    /** The author of the reported content, or the reported user (fid = its numeric id): the row ModerationApi groups reports by. */
    private static int reportedUnid(String fid, String type) {
        if ("user".equals(type)) {
            User u = fid == null ? null : state().user(Integer.parseInt(fid));
            return u == null ? 0 : u.id;
        }
        String table = "motto".equals(type) ? "mottos" : ModerationApi.authoredTable(type);
        JSONObject row = table == null || fid == null ? null : state().row(table, Integer.parseInt(fid));
        return row == null ? 0 : row.getIntValue("unid");
    }

    // ---------------- rows and their JSON ----------------

    private static JSONArray circles(Req r) {
        List<JSONObject> all = new ArrayList<>(state().table("circles"));
        JSONArray out = new JSONArray();
        for (JSONObject c : all) out.add(circle(c.getIntValue("gid"), r));
        return out;
    }

    /** A circle with the count of the threads that its list serves the request (and their comments). */
    private static JSONObject circle(int gid, Req r) {
        for (JSONObject c : state().table("circles")) {
            if (c.getIntValue("gid") != gid) continue;
            JSONObject o = new JSONObject(true);
            o.putAll(c);
            List<JSONObject> ts = threads(r, t -> t.getIntValue("gid") == gid);
            o.put("thread_num", ts.size());
            o.put("comment_num", ts.stream().mapToInt(t -> t.getIntValue("comment_num")).sum());
            return o;
        }
        return null;
    }

    /** "w" or "m" as NetHelper.addUrlSexParam sends it (default the poster's sex). */
    private static String sex(Req r) {
        String s = r.p("sex");
        if (s != null) return s;
        return r.viewer() != null && "woman".equals(r.viewer().gender) ? "w" : "m";
    }

    /** The live threads of the request's sex area that the viewer hasn't blocked, newest first; a column article
     * only once it passed review. */
    private static List<JSONObject> threads(Req r, Predicate<JSONObject> filter) {
        String sex = sex(r);
        List<Object> banned = r.viewer() == null ? new ArrayList<>() : list(r.viewer(), "ban_threads");
        List<Object> bannedUsers = r.viewer() == null ? new ArrayList<>() : list(r.viewer(), "ban_users");
        List<JSONObject> out = state().table("threads").stream()
                .filter(t -> t.getIntValue("delete") != 1 && sex.equals(t.getString("sex")) && !banned.contains(t.getIntValue("id")))
                .filter(t -> state().user(t.getIntValue("unid")) == null || !bannedUsers.contains(state().user(t.getIntValue("unid")).uid))
                .filter(t -> t.getJSONObject("column_edit_info") == null || "pass".equals(t.getJSONObject("column_edit_info").getString("review_status")))
                .filter(filter).collect(Collectors.toList());
        out.sort(Comparator.comparingInt(t -> -t.getIntValue("id")));
        return out;
    }

    private static boolean inGid(JSONObject t, Req r) {
        return t.getIntValue("gid") == r.i("gid", 0);
    }

    private static JSONArray byLastComment(Req r, Predicate<JSONObject> filter) {
        long before = r.i("lasttime", 0);
        List<JSONObject> all = threads(r, filter.and(t -> before <= 0 || t.getLongValue("last_comment_time") < before));
        all.sort(Comparator.comparingLong(t -> -t.getLongValue("last_comment_time")));
        return list(all.stream().limit(r.i("limit", 20)).collect(Collectors.toList()), r.viewer());
    }

    private static JSONArray list(List<JSONObject> rows, Req r) {
        return list(rows.stream().limit(r.i("limit", 20)).collect(Collectors.toList()), r.viewer());
    }

    private static JSONArray list(List<JSONObject> rows, User viewer) {
        JSONArray out = new JSONArray();
        for (JSONObject t : rows) out.add(thread(t, viewer));
        return out;
    }

    static JSONObject threadJson(JSONObject t, User viewer) {
        return thread(t, viewer);
    }

    /** A thread as ThemeInfo parses it. */
    static JSONObject thread(JSONObject t, User viewer) {
        JSONObject o = author(t, viewer);
        o.put("tid", t.getIntValue("id"));
        if (o.getString("ctime") == null) o.put("ctime", StubServer.time(t.getLongValue("ctimestamp") * 1000));
        o.put("author_is_my_follow", viewer != null && state().following(viewer.id).contains(t.getIntValue("unid")));
        User author = state().user(t.getIntValue("unid"));
        o.put("user_top", author != null && author.topTids.contains(t.getIntValue("id")) ? 1 : 0);
        return o;
    }

    static JSONObject comment(JSONObject c, User viewer) {
        JSONObject o = author(c, viewer);
        o.put("cid", c.getIntValue("id"));
        o.put("ccomment_list", state().table("ccomments").stream().filter(x -> x.getIntValue("cid") == c.getIntValue("id") && x.getIntValue("delete") != 1)
                .limit(10).map(x -> ccomment(x, viewer)).collect(Collectors.toCollection(JSONArray::new)));
        return o;
    }

    static JSONObject ccomment(JSONObject c, User viewer) {
        JSONObject o = author(c, viewer);
        o.put("ccid", c.getIntValue("id"));
        User to = state().user(c.getIntValue("to_unid"));
        if (to != null) o.put("to_user", to.brief());
        return o;
    }

    /** The table of the content a comment is under, by its tid_type. */
    private static String table(String tidType) {
        return java.util.Map.of("motto", "mottos", "book", "books", "music", "music", "checkinlog", "goal_logs").getOrDefault(String.valueOf(tidType), "threads");
    }

    /** A user's comment with the content it is under (theme_info, CommonThemeInfo: id, title, text, first picture). */
    static JSONObject commentWithTheme(JSONObject c, User viewer) {
        String type = c.getString("tid_type");
        JSONObject o = comment(c, viewer), info = new JSONObject(true), t = state().row(table(type), c.getIntValue("tid"));
        info.put("tid", c.getIntValue("tid"));
        if ("book".equals(type) || "music".equals(type)) info.put("book".equals(type) ? "bid" : "mid", c.getIntValue("tid"));
        if (t != null) {
            JSONObject goal = "checkinlog".equals(type) ? state().row("goals", t.getIntValue("cicid")) : null;
            info.put("title", goal != null ? goal.getString("title") : t.containsKey("title") ? t.getString("title") : t.getString("name"));
            info.put("desc", t.containsKey("sub_content") ? t.getString("sub_content") : t.containsKey("brief") ? t.getString("brief")
                    : t.get("content") instanceof String ? t.getString("content") : null);
            JSONArray images = t.getJSONArray("images");
            info.put("thumb", images != null && !images.isEmpty() ? images.getString(0) : t.getString("thumb"));
        }
        o.put("theme_info", info);
        return o;
    }

    /** A user's reply with the comment it answers. */
    static JSONObject ccommentWithComment(JSONObject c, User viewer) {
        JSONObject o = ccomment(c, viewer), parent = state().row("comments", c.getIntValue("cid"));
        if (parent != null) o.put("comment", comment(parent, viewer));
        return o;
    }

    private static JSONObject author(JSONObject row, User viewer) {
        JSONObject o = new JSONObject(true);
        o.putAll(row);
        o.remove("id");
        User u = state().user(row.getIntValue("unid"));
        if (u != null) {
            o.put("uid", u.uid);
            o.put("user", u.brief());
            o.put("author_is_admin", u.isAdmin);
            o.put("author_is_volunteer", u.isVolunteer);
            o.put("ip_location", u.ipLocation);
        }
        return o;
    }

    private static List<JSONObject> comments(Req r) {
        int tid = r.i("tid", 0);
        String type = r.p("tid_type", "thread");
        JSONObject t = state().row(table(type), tid);
        boolean lz = r.i("only_lz", 0) == 1;
        return state().table("comments").stream().filter(c -> c.getIntValue("tid") == tid && c.getIntValue("delete") != 1
                && type.equals(c.getOrDefault("tid_type", "thread"))
                && (!lz || t != null && c.getIntValue("unid") == t.getIntValue("unid"))).collect(Collectors.toList());
    }

    private static JSONObject existing(String table, int id) throws Fail {
        JSONObject row = state().row(table, id);
        if (row == null || row.getIntValue("delete") == 1) throw new Fail("内容已删除或不存在");
        return row;
    }

    private static JSONObject own(String table, int id, User me) throws Fail {
        JSONObject row = existing(table, id);
        if (row.getIntValue("unid") != me.id && !me.isAdmin) throw new Fail("没有权限");
        return row;
    }

    private static Object del(String table, int id, User me) throws Fail {
        JSONObject row = own(table, id, me);
        row.put("delete", 1);
        row.put("del_by_unid", me.id);
        if ("comments".equals(table)) {
            JSONObject t = state().row(table(row.getString("tid_type")), row.getIntValue("tid"));
            if (t != null) t.put("comment_num", Math.max(0, t.getIntValue("comment_num") - 1));
        }
        return "";
    }

    /** Title, content, images, links and @ users of a thread as ThemePublishInfoHelper sends them. */
    private static void content(JSONObject t, Req r) {
        if (r.has("title")) t.put("title", r.p("title"));
        t.put("content", r.p("content") == null ? new JSONArray() : JSON.parseArray(r.p("content")));
        t.put("sub_content", r.p("sub_content"));
        t.put("from", r.p("from"));
        t.put("images", r.all("images[]"));
        t.put("links", r.p("links") == null ? null : JSON.parseArray(r.p("links")));
        t.put("at_users", atUsers(r));
        t.put("level", r.i("level", 1));
        t.put("uptime", StubServer.now());
    }

    private static JSONObject post(String table, User me, Req r) {
        JSONObject c = new JSONObject(true);
        c.put("id", state().nextId(table));
        c.put("unid", me.id);
        c.put("content", r.p("content"));
        c.put("images", r.all("images[]"));
        c.put("links", r.p("links") == null ? null : JSON.parseArray(r.p("links")));
        c.put("at_users", atUsers(r));
        c.put("ctime", StubServer.now());
        c.put("uptime", c.getString("ctime"));
        state().table(table).add(c);
        return c;
    }

    private static JSONArray atUsers(Req r) {
        JSONArray out = new JSONArray();
        for (String uid : r.all("at_uids[]")) {
            User u = state().userByUid(uid);
            if (u == null) continue;
            JSONObject a = new JSONObject(true);
            a.put("uid", u.uid);
            a.put("nickname", u.nickname);
            out.add(a);
        }
        return out;
    }

    // ---------------- per-user id lists ----------------

    private static JSONArray list(User u, String key) {
        JSONArray a = u.ext.getJSONArray(key);
        if (a == null) u.ext.put(key, a = new JSONArray());
        return a;
    }

    private static JSONArray ids(User u, String key) {
        return list(u, key);
    }

    /** Like or dislike (on) and their undo; the count of the row follows. As in the app, a like clears the user's
     * dislike and lowers its count, and a dislike clears a like. */
    private static Object mark(Req r, String[] kind, String what, boolean on) throws Fail {
        User me = r.me();
        int id = r.i(kind[1], 0);
        JSONObject row = existing(kind[2], id);
        JSONArray ids = list(me, what + "_" + kind[1] + "s");
        if (on == ids.contains(id)) throw new Fail(on ? ("like".equals(what) ? "已经赞过了" : "已经踩过了") : "操作失败");
        if (on) ids.add(id); else ids.remove(Integer.valueOf(id));
        String other = "like".equals(what) ? "diss" : "like";
        if (on && list(me, other + "_" + kind[1] + "s").remove(Integer.valueOf(id)))
            row.put(other + "_num", Math.max(0, row.getIntValue(other + "_num") - 1));
        if (on && "like".equals(what) && "threads".equals(kind[2])) MessageApi.liked(me, row);
        row.put(what + "_num", Math.max(0, row.getIntValue(what + "_num") + (on ? 1 : -1)));
        return "";
    }

    private static Object favourite(Req r, boolean on) throws Fail {
        User me = r.me();
        JSONObject t = existing("threads", r.i("tid", 0));
        boolean saying = t.getIntValue("gid") == SAYING_GID;
        JSONArray ids = list(me, saying ? "favorite_saying_tids" : "favorite_thread_tids");
        Integer tid = t.getIntValue("id");
        if (on && !ids.contains(tid)) ids.add(0, tid);
        if (!on) ids.remove(tid);
        JSONObject o = new JSONObject(true);
        o.put("tid", tid);
        o.put("is_saying", saying);
        return o;
    }

    private static Object block(Req r, String key, Object id, boolean on) throws Fail {
        JSONArray ids = list(r.me(), key);
        if (on && !ids.contains(id)) ids.add(0, id);
        if (!on) ids.remove(id);
        return "";
    }
}
