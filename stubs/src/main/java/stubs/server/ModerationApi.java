package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: forum moderation for admins and volunteers: violation cases and their counts,
 * case discussion, volunteers' action counts, the admin's user actions (mute, ban, restore) with their operation log,
 * user search and the admin bug-report list. Its own tables: "violations", "violation_comments", "violation_handles",
 * "reports", "oper_logs", "bug_reports" (seed-moderation.json fills the ones no screen creates).
 */
public final class ModerationApi implements StubServer.Area {
    @Override
    public void register() {
        // ---- volunteer hub: counts ----
        route("/forum/violation/counts", r -> {
            staff(r);
            JSONObject o = new JSONObject(true);
            o.put("violation_count", state().table("violations").size());
            o.put("violation_comment_count", state().table("violation_comments").size());
            return o;
        });
        route("/forum/violation/reportUserNewCount", r -> {
            staff(r);
            long last = Long.parseLong(r.p("last_time", "0"));
            JSONObject o = new JSONObject(true);
            o.put("count", state().table("reports").stream().filter(x -> x.getLongValue("time") > last).count());
            return o;
        });
        route("/forum/violation/myVolunteerActionCount", r -> {
            User me = staff(r);
            List<JSONObject> mine = state().table("violation_handles").stream()
                    .filter(h -> h.getIntValue("by_unid") == me.id).collect(Collectors.toList());
            JSONObject o = new JSONObject(true);
            o.put("user", me.brief());
            o.put("comment_count", state().table("violation_comments").stream().filter(c -> c.getIntValue("unid") == me.id).count());
            o.put("yes_handle_count", mine.stream().filter(h -> "yes".equals(h.getString("result"))).count());
            o.put("error_handle_count", mine.stream().filter(h -> "error".equals(h.getString("result"))).count());
            o.put("valid_vote_count", mine.size());
            return o;
        });
        route("/forum/violation/checkUpdate", r -> {
            staff(r);
            return "no update";
        });
        route("/forum/violation/reasonsCfg", r -> {
            staff(r);
            return new JSONArray(new ArrayList<>(state().table("violation_reasons")));
        });

        // ---- violation cases: newest first, lastid paging, open (finish=0) or finished (finish=1) ----
        route("/forum/violation/listViolation", r -> {
            staff(r);
            int finish = r.i("finish", 0);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject v : state().table("violations")) {
                if (v.getIntValue("finish") == finish) all.add(0, withUsers(v));
            }
            return StubServer.afterId(all, r, v -> v.getIntValue("id"));
        });

        // ---- reports, one row per reported user (unid): newest report first; deal=1 when all its reports are dealt ----
        route("/forum/Manage/reportUserList", r -> {
            staff(r);
            int deal = r.i("deal", 0);
            long before = Long.parseLong(r.p("last_time", "0"));
            java.util.Map<Integer, JSONObject> byUser = new java.util.LinkedHashMap<>();
            for (JSONObject rep : state().table("reports")) {
                JSONObject g = byUser.computeIfAbsent(rep.getIntValue("unid"), k -> new JSONObject(true));
                if (g.getLongValue("last_time") <= rep.getLongValue("time")) {
                    g.put("unid", rep.getIntValue("unid"));
                    g.put("last_time", rep.getLongValue("time"));
                    g.put("last_report_reason", rep.getString("reason"));
                }
                g.put("deal", Math.min(g.containsKey("deal") ? g.getIntValue("deal") : 1, rep.getIntValue("deal")));
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : byUser.values()) {
                if (g.getIntValue("deal") != deal || (before > 0 && g.getLongValue("last_time") >= before)) continue;
                User u = state().user(g.getIntValue("unid"));
                g.put("user_info", u == null ? null : u.brief());
                out.add(g);
            }
            out.sort((a, b) -> Long.compare(b.getLongValue("last_time"), a.getLongValue("last_time")));
            return out.subList(0, Math.min(out.size(), r.i("limit", 50)));
        });

        // ---- admin user actions (ForumAdminController), each logged ----
        route("/forum/admin/muteUser", r -> {
            User me = staff(r), u = target(r);
            int sec = r.i("mute_time_sec", 0);
            if (sec <= 0) throw new Fail("禁言时长错误");
            u.muteTime = System.currentTimeMillis() / 1000 + sec;
            u.muteReason = r.p("reason");
            return log(me, u, "mute_user", r.p("reason"), sec);
        });
        route("/forum/admin/disableUser", r -> {
            User me = staff(r), u = target(r);
            u.muteTime = 1;
            u.muteReason = r.p("reason");
            return log(me, u, "disable_user", r.p("reason"), 0);
        });
        route("/forum/admin/enableUser", r -> {
            User me = staff(r), u = target(r);
            u.muteTime = 0;
            u.muteReason = null;
            return log(me, u, "enable_user", r.p("reason"), 0);
        });
        route("/forum/admin/listOperLog", r -> {
            User me = admin(r);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject l : state().table("oper_logs")) {
                if (l.getIntValue("admin_unid") == me.id) all.add(0, l);
            }
            int last = r.i("last_id", 0);
            return all.stream().filter(l -> last <= 0 || l.getIntValue("id") < last).limit(20).collect(Collectors.toList());
        });

        // ---- user search (ActivityUserQuery) ----
        route("/user/listByName", r -> {
            admin(r);
            String name = r.p("name", r.p("nickname", ""));
            List<JSONObject> out = new ArrayList<>();
            for (User u : state().users) {
                if (!name.isEmpty() && u.nickname != null && u.nickname.contains(name)) out.add(u.show(r.viewer()));
            }
            return out;
        });

        // ---- admin bug-report list (page paging, newest first) ----
        route("/admin/bug-report", r -> {
            admin(r);
            List<JSONObject> all = new ArrayList<>(state().table("bug_reports"));
            java.util.Collections.reverse(all);
            return StubServer.page(all, r);
        });
    }

    /** An admin or a volunteer. */
    static User staff(Req r) throws Fail {
        User me = r.me();
        if (!me.isAdmin && !me.isVolunteer) throw new Fail("没有权限");
        return me;
    }

    static User admin(Req r) throws Fail {
        User me = r.me();
        if (!me.isAdmin) throw new Fail("没有权限");
        return me;
    }

    private static User target(Req r) throws Fail {
        User u = state().user(r.i("unid", 0));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static JSONObject withUsers(JSONObject v) {
        JSONObject o = new JSONObject(true);
        o.putAll(v);
        User u = state().user(v.getIntValue("unid")), by = state().user(v.getIntValue("by_unid"));
        o.put("user_info", u == null ? null : u.show(null));
        o.put("by_user_info", by == null ? null : by.show(null));
        return o;
    }

    private static String log(User admin, User u, String type, String reason, int sec) {
        JSONObject p = new JSONObject(true);
        p.put("oper_type", type);
        p.put("reason", reason);
        p.put("mute_time_sec", sec);
        JSONObject l = new JSONObject(true);
        l.put("id", state().nextId("oper_logs"));
        l.put("fid_type", "user");
        l.put("fid", u.id);
        l.put("admin_unid", admin.id);
        l.put("time", StubServer.now());
        l.put("params", p);
        l.put("user_info", u.show(null));
        JSONObject a = new JSONObject(true);
        a.put("nickname", admin.nickname);
        l.put("admin_info", a);
        state().table("oper_logs").add(l);
        return "";
    }
}
