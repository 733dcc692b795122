package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: the admin's moderation tools. The keyword filter config (md5 and path of the file
 * the editor put in the object store, kept in its AES form: the stand-in never opens it) goes into the "config" table
 * that /main/app/config serves (the warning-word check walks ModerationApi's lists by id); pinning
 * comments (by the thread's author) and threads in chosen circles ("top_gids"); moving a thread directly to a circle;
 * the auto-mute list of new accounts and the home-check thread lists.
 */
public final class ModToolsApi implements StubServer.Area {
    @Override
    public void register() {
        route("/forum/admin/updateKeywordFilterConfig", r -> {
            ModerationApi.staff(r);
            JSONObject v = new JSONObject(true);
            v.put("md5", r.p("md5"));
            v.put("path", r.p("path"));
            JSONObject c = state().table("config").stream().filter(x -> "keyword_filter_config".equals(x.getString("key"))).findFirst().orElse(null);
            if (c == null) state().table("config").add(c = new JSONObject(true));
            c.put("key", "keyword_filter_config");
            c.put("type", "text");
            c.put("value", v.toJSONString());
            return "";
        });

        route("/forum/topComment/add", r -> topComment(r, 1));
        route("/forum/topComment/del", r -> topComment(r, 0));
        route("/forum/admin/threadSetTop", r -> {
            ModerationApi.admin(r);
            JSONObject t = row("threads", r.i("tid", 0));
            JSONArray gids = new JSONArray();
            for (String g : r.all("gids[]")) gids.add(Integer.parseInt(g));
            if (gids.isEmpty()) throw new Fail("请选择要置顶的圈子");
            t.put("top_gids", gids);
            t.put("top", gids.contains(t.getIntValue("gid")) ? 1 : 0);
            return "";
        });
        // auto-mute list: new accounts under a mute that no admin's action set (no oper log of it), newest first
        route("/admin/auto-operate/newer-mute", r -> {
            ModerationApi.admin(r);
            long now = System.currentTimeMillis() / 1000;
            java.util.List<JSONObject> out = new java.util.ArrayList<>();
            for (User u : state().users) {
                if (!u.isNew || u.muteTime <= now || state().table("oper_logs").stream().anyMatch(l -> "user".equals(l.getString("fid_type"))
                        && l.getIntValue("fid") == u.id && "mute_user".equals(l.getJSONObject("params").getString("oper_type")))) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", u.id);
                o.put("uid", u.uid);
                o.put("union_uid", u.uid);
                o.put("mute_time", u.muteTime);
                o.put("mute_reason", u.muteReason);
                o.put("created_at", u.createTime);
                out.add(0, o);
            }
            return StubServer.page(out, r);
        });
        // home-check threads by status (wait, yes, no, autoyes; a home thread that no one checked is autoyes), newest first
        route("/forum/threadAutoCheck/listHomeCheckThreads", r -> {
            ModerationApi.staff(r);
            String status = r.p("status", "wait");
            int last = r.i("lastid", 0);
            JSONArray out = new JSONArray();
            for (JSONObject t : state().table("threads")) {
                String check = t.getString("home_check") != null ? t.getString("home_check") : t.getIntValue("home") == 1 ? "autoyes" : null;
                if (status.equals(check) && t.getIntValue("delete") != 1 && (last <= 0 || t.getIntValue("id") < last)) out.add(0, ForumApi.threadJson(t, r.viewer()));
            }
            return out.subList(0, Math.min(out.size(), 20));
        });
        route("/forum/admin/moveGroup", r -> {
            ModerationApi.staff(r);
            JSONObject t = row("threads", r.i("tid", 0));
            int to = r.i("to_gid", 0);
            if (state().table("circles").stream().noneMatch(c -> c.getIntValue("gid") == to)) throw new Fail("圈子不存在");
            t.put("gid", to);
            return "";
        });
    }

    private static JSONObject row(String table, int id) throws Fail {
        JSONObject row = state().row(table, id);
        if (row == null) throw new Fail("内容不存在");
        return row;
    }

    /** Only the thread's author (or an admin) pins a comment of it. */
    private static Object topComment(Req r, int top) throws Fail {
        User me = r.me();
        JSONObject c = row("comments", r.i("cid", 0));
        JSONObject t = state().row("threads", c.getIntValue("tid"));
        if (!me.isAdmin && (t == null || t.getIntValue("unid") != me.id)) throw new Fail("没有权限");
        c.put("top", top);
        c.put("is_top", top == 1 ? "on" : "");   // as CommentInfo reads it (topComment/all reads "top")
        return "";
    }
}
