package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: the staff's report review over ForumApi's "reports" (one row a member's
 * report). The lists group them by the content reported (fid_type, fid), as ReportInfo parses a group: its id is that of
 * its newest report, params the reports oldest first, comments the notes staff left when dealing; dealing marks every
 * report of the group dealt (deal = 1) and adds the dealer to its deal_unids.
 */
public final class ReportApi implements StubServer.Area {
    @Override
    public void register() {
        // the open reports of all content, newest first, last_id paging
        route("/forum/Manage/reportList", r -> {
            User me = ModerationApi.staff(r);
            int last = r.i("last_id", 0);
            List<JSONObject> out = new ArrayList<>();
            for (List<JSONObject> g : groups(x -> true)) {
                JSONObject o = group(g, me);
                if (o.getIntValue("deal") == 0 && (last <= 0 || o.getIntValue("id") < last)) out.add(o);
            }
            out.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            return out.subList(0, Math.min(out.size(), r.i("limit", 20)));
        });
        // all reports against a user (their content, or the user), dealt or not
        route("/forum/Manage/userReportList", r -> {
            User me = ModerationApi.staff(r);
            List<JSONObject> out = new ArrayList<>();
            for (List<JSONObject> g : groups(x -> x.getIntValue("to_unid") == r.i("unid", 0))) out.add(group(g, me));
            out.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            return out;
        });
        route("/forum/Manage/dealReport", r -> deal(r, null));
        route("/forum/Manage/dealReportWithComment", r -> deal(r, r.p("comment")));
    }

    /** id 0 deals every open report; otherwise the group of the report with that id. */
    private static Object deal(Req r, String comment) throws Fail {
        User me = ModerationApi.staff(r);
        int id = r.i("id", 0);
        JSONObject rep = id == 0 ? null : state().row("reports", id);
        if (id != 0 && rep == null) throw new Fail("举报不存在");
        for (JSONObject x : state().table("reports")) {
            if (rep != null && !(String.valueOf(x.get("fid")).equals(String.valueOf(rep.get("fid"))) && String.valueOf(x.get("fid_type")).equals(rep.getString("fid_type")))) continue;
            if (rep == null && x.getIntValue("deal") != 0) continue;
            x.put("deal", 1);
            JSONArray dealers = x.getJSONArray("deal_unids");
            if (dealers == null) x.put("deal_unids", dealers = new JSONArray());
            if (!dealers.contains(me.id)) dealers.add(me.id);
        }
        if (rep != null && comment != null && !comment.trim().isEmpty()) {
            JSONArray notes = rep.getJSONArray("deal_comments");
            if (notes == null) rep.put("deal_comments", notes = new JSONArray());
            JSONObject c = new JSONObject(true);
            c.put("unid", me.id);
            c.put("author_nickname", me.nickname);
            c.put("ctime", StubServer.now());
            c.put("content", comment);
            notes.add(c);
        }
        return "";
    }

    private static List<List<JSONObject>> groups(java.util.function.Predicate<JSONObject> filter) {
        Map<String, List<JSONObject>> byContent = new LinkedHashMap<>();
        for (JSONObject x : state().table("reports")) {
            if (filter.test(x)) byContent.computeIfAbsent(x.getString("fid_type") + ":" + x.get("fid"), k -> new ArrayList<>()).add(x);
        }
        return new ArrayList<>(byContent.values());
    }

    /** A group as ReportInfo parses it. */
    private static JSONObject group(List<JSONObject> reports, User viewer) {
        JSONObject first = reports.get(0), newest = reports.get(reports.size() - 1);
        String type = first.getString("fid_type");
        JSONObject o = new JSONObject(true);
        o.put("id", newest.getIntValue("id"));
        o.put("fid_type", type);
        JSONArray params = new JSONArray(), comments = new JSONArray(), dealers = new JSONArray();
        int deal = 1;
        for (JSONObject x : reports) {
            JSONObject p = new JSONObject(true);
            p.put("unid", x.getIntValue("unid"));
            p.put("from", x.getString("from"));
            p.put("time", x.getString("ctime"));
            p.put("reason", x.getString("reason"));
            p.put("images", x.get("images"));
            params.add(p);
            if (x.getJSONArray("deal_comments") != null) comments.addAll(x.getJSONArray("deal_comments"));
            if (x.getJSONArray("deal_unids") != null) for (Object u : x.getJSONArray("deal_unids")) if (!dealers.contains(u)) dealers.add(u);
            deal = Math.min(deal, x.getIntValue("deal"));
        }
        o.put("num", reports.size());
        o.put("first_time", first.getString("ctime"));
        o.put("last_time", newest.getString("ctime"));
        String table = "thread".equals(type) ? "threads" : "comment".equals(type) ? "comments" : "ccomment".equals(type) ? "ccomments" : null;
        JSONObject row = table == null ? null : state().row(table, first.getIntValue("fid"));
        if (row != null) {
            o.put("fid", row.getIntValue("id"));
            o.put(type + "_info", "thread".equals(type) ? ForumApi.threadJson(row, viewer) : "comment".equals(type) ? ForumApi.comment(row, viewer) : ForumApi.ccomment(row, viewer));
        }
        User u = state().user(first.getIntValue("to_unid"));
        if ("user".equals(type) && u != null) o.put("fid", u.id);
        if (u != null) o.put("user_info", u.show(viewer));
        o.put("params", params);
        o.put("comments", comments);
        o.put("deal", deal);
        o.put("deal_unids", dealers);
        o.put("my_deal", dealers.contains(viewer.id) ? 1 : 0);
        return o;
    }
}
