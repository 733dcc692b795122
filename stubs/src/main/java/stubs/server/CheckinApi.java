package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: check-in goals ("goals": owner unid, schedule, private, shut/deleted), their logs
 * ("goal_logs": one a date, check-in or holiday), likes, marks ("goal_likes", "goal_marks"), deposit orders
 * ("pay_orders") and the quick sentences / hot titles (seed-checkin.json "checkin_texts"). Progress and result are
 * computed from the logs: success once the logged days reach the goal's days; failure when shut down or when a day
 * before the make-up window (delay_days) has no log. A deposit is paid only by a pay SDK, which never completes here,
 * so every order stays unpaid and /deposit/status answers "no deposit".
 */
public final class CheckinApi implements StubServer.Area {
    static final int NO_DEPOSIT = 2140006;

    @Override
    public void register() {
        // ---- goals ----
        route("/checkin/case/create", r -> {
            User me = r.me();
            int days = r.i("days", 0), holidays = r.i("holidays", 0), delay = r.i("delay_days", 0);
            String start = r.p("start_at", LocalDate.now().toString());
            if (title(r) == null) throw new Fail("目标名称过短");
            if (days < 3 || days > 999 || holidays < 0 || holidays > Math.ceil(days * 5.0 / 7) || delay < 0 || delay > 6) {
                throw new Fail("参数错误");
            }
            if (LocalDate.parse(start).isBefore(LocalDate.now()) || LocalDate.parse(start).isAfter(LocalDate.now().plusDays(1))) {
                throw new Fail("开始日期只能是今天或明天");
            }
            JSONObject g = new JSONObject(true);
            g.put("id", state().nextId("goals"));
            g.put("unid", me.id);
            g.put("days", days);
            g.put("holidays", holidays);
            g.put("delay_days", delay);
            g.put("start_at", start);
            g.put("created_at", StubServer.now());
            write(g, r);
            state().table("goals").add(g);
            return cicid(g);
        });
        route("/checkin/case/edit", r -> {
            JSONObject g = myGoal(r);
            if (r.has("title") && title(r) == null) throw new Fail("目标名称过短");
            write(g, r);
            return cicid(g);
        });
        route("/checkin/case/detail", r -> goal(visibleGoal(r), r.viewer()));
        route("/checkin/case/shutdown", r -> {
            JSONObject g = myGoal(r);
            if (!"processing".equals(result(g))) throw new Fail("目标已结束");
            g.put("shutdown", true);
            return "";
        });
        route("/checkin/case/del", r -> {
            JSONObject g = myGoal(r);
            g.put("deleted_at", StubServer.now());
            return "";
        });
        route("/checkin/case/can-checkin-date", r -> openDates(myGoal(r)));
        route("/checkin/case/list-mine", r -> goals(mine(r.me().id, r.p("statuslist")), r, true));
        route("/checkin/case/list-others", r -> {
            User u = state().userByUid(r.p("usid", ""));
            if (u == null) throw new Fail("用户不存在");
            List<JSONObject> list = mine(u.id, r.p("statuslist"));
            list.removeIf(g -> isPrivate(g) && !isOwner(g, r.viewer()));
            return goals(list, r, true);
        });
        route("/checkin/case/user-pub-list", r -> {
            User u = state().userByUid(r.p("usid", ""));
            if (u == null) throw new Fail("用户不存在");
            List<JSONObject> list = mine(u.id, null);
            list.removeIf(g -> isPrivate(g) && !isOwner(g, r.viewer()));
            return goals(list, r, false);
        });
        route("/checkin/case/user-processing-list", r -> goals(mine(r.me().id, "processing"), r, false));

        // ---- logs ----
        route("/checkin/case-log/create", r -> {
            JSONObject g = myGoal(r);
            String date = r.p("date", "");
            if (!openDates(g).contains(date)) throw new Fail("该日期不能签到");
            boolean holiday = "holiday".equals(r.p("type"));
            if (holiday && restDays(g) >= g.getIntValue("holidays")) throw new Fail("休假天数已用完");
            JSONObject l = new JSONObject(true);
            l.put("id", state().nextId("goal_logs"));
            l.put("cicid", g.getIntValue("id"));
            l.put("unid", g.getIntValue("unid"));
            l.put("type", holiday ? "holiday" : "checkin");
            l.put("date", date);
            l.put("created_at", StubServer.now());
            l.put("last_comment_at", StubServer.now());
            writeLog(l, r);
            state().table("goal_logs").add(l);
            JSONObject o = new JSONObject(true);
            o.put("cilid", l.getIntValue("id"));
            return o;
        });
        route("/checkin/case-log/edit", r -> {
            JSONObject l = state().row("goal_logs", r.i("cilid", 0));
            if (l == null || l.getIntValue("unid") != r.me().id) throw new Fail("日志不存在");
            writeLog(l, r);
            return "";
        });
        route("/checkin/case-log/detail", r -> {
            JSONObject l = state().row("goal_logs", r.i("cilid", 0));
            if (l == null || !canSee(goalOf(l), r.viewer())) throw new Fail("日志不存在");
            return log(l);
        });
        route("/checkin/case-log/case-list", r -> {
            JSONObject g = visibleGoal(r);
            int last = r.i("cilid", r.i("lastid", 0));
            return logs(state().table("goal_logs").stream().filter(l -> l.getIntValue("cicid") == g.getIntValue("id"))
                    .filter(l -> last <= 0 || l.getIntValue("id") < last), r);
        });
        route("/checkin/case-log/recommend", r -> StubServer.page(logs(publicLogs(r.viewer()), new ArrayList<>()), r));
        route("/checkin/case-log/my-latest", r -> {
            int me = r.me().id, last = r.i("cilid", 0);
            return logs(state().table("goal_logs").stream().filter(l -> l.getIntValue("unid") == me)
                    .filter(l -> last <= 0 || l.getIntValue("id") < last), r);
        });
        route("/checkin/case-log/last-comment", r -> {
            String before = r.p("last_comment_at");
            List<JSONObject> list = publicLogs(r.viewer()).filter(l -> before == null
                            || l.getString("last_comment_at").compareTo(before) < 0)
                    .sorted(Comparator.comparing((JSONObject l) -> l.getString("last_comment_at")).reversed())
                    .limit(20).collect(Collectors.toList());
            return logs(list.stream(), new ArrayList<>());
        });
        route("/checkin/case-log/like", r -> {
            int me = r.me().id, cilid = logId(r);
            if (like(me, cilid) != null) throw new Fail("已经点过赞了");
            JSONObject o = new JSONObject(true);
            o.put("unid", me);
            o.put("cilid", cilid);
            state().table("goal_likes").add(o);
            return "";
        });
        route("/checkin/case-log/unlike", r -> {
            JSONObject o = like(r.me().id, logId(r));
            if (o == null) throw new Fail("还没有点赞");
            state().table("goal_likes").remove(o);
            return "";
        });
        route("/checkin/case-log/like-ids-list", r -> {
            int me = r.me().id;
            return state().table("goal_likes").stream().filter(o -> o.getIntValue("unid") == me)
                    .map(o -> o.getIntValue("cilid")).collect(Collectors.toList());
        });

        // ---- marks ----
        route("/checkin/mark/domark", r -> {
            int me = r.me().id, cicid = visibleGoal(r).getIntValue("id");
            if (mark(me, cicid) != null) throw new Fail("已经标记过了");
            JSONObject o = new JSONObject(true);
            o.put("id", state().nextId("goal_marks"));
            o.put("unid", me);
            o.put("cicid", cicid);
            state().table("goal_marks").add(o);
            return "";
        });
        route("/checkin/mark/unmark", r -> {
            JSONObject o = mark(r.me().id, r.i("cicid", 0));
            if (o == null) throw new Fail("还没有标记");
            state().table("goal_marks").remove(o);
            return "";
        });
        route("/checkin/mark/cu-is-case-mark", r -> String.valueOf(mark(r.me().id, r.i("cicid", 0)) != null));
        route("/checkin/mark/user-mark-list", r -> {
            User u = r.has("usid") ? state().userByUid(r.p("usid")) : r.me();
            int uid = u == null ? 0 : u.id;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : marksNewest()) {
                JSONObject g = state().row("goals", m.getIntValue("cicid"));
                if (m.getIntValue("unid") == uid && g != null && canSee(g, r.viewer())) list.add(goal(g, r.viewer()));
            }
            return StubServer.page(list, r);
        });
        route("/checkin/mark/list-case-markers", r -> {
            int cicid = visibleGoal(r).getIntValue("id"), last = r.i("lastid", 0);
            List<JSONObject> marks = marksNewest().stream().filter(m -> m.getIntValue("cicid") == cicid)
                    .filter(m -> last <= 0 || m.getIntValue("id") < last).limit(20).collect(Collectors.toList());
            JSONObject o = new JSONObject(true);
            o.put("list", marks.stream().map(m -> state().user(m.getIntValue("unid")).brief()).collect(Collectors.toList()));
            o.put("lastid", marks.isEmpty() ? last : marks.get(marks.size() - 1).getIntValue("id"));
            o.put("more", marks.size() == 20 ? "on" : "off");
            return o;
        });
        route("/checkin/mark/cu-mark-case-logs", r -> {
            int me = r.me().id, last = r.i("lastid", 0);
            List<Integer> marked = state().table("goal_marks").stream().filter(m -> m.getIntValue("unid") == me)
                    .map(m -> m.getIntValue("cicid")).collect(Collectors.toList());
            return logs(publicLogs(r.viewer()).filter(l -> marked.contains(l.getIntValue("cicid")))
                    .filter(l -> last <= 0 || l.getIntValue("id") < last), r);
        });

        // ---- texts ----
        route("/checkin/checkin/goalFastCheckinSentences", r -> texts("sentences", r.p("lastVer")));
        route("/checkin/checkin/goalHotTitles", r -> texts("titles", r.p("ver")));

        // ---- deposit: orders are made (prepaid by VipPayApi), the pay SDK never completes, so none is ever paid ----
        route("/deposit/order", r -> {
            User me = r.me();
            JSONObject g = state().row("goals", r.i("id", 0));
            if (!"checkin".equals(r.p("type")) || g == null || !isOwner(g, me)) throw new Fail("目标不存在");
            if (r.i("num", 0) <= 0) throw new Fail("金额错误");
            JSONObject o = new JSONObject(true);
            int id = state().nextId("pay_orders");
            o.put("id", id);
            o.put("oid", "D" + id + "T" + System.currentTimeMillis());
            o.put("unid", me.id);
            o.put("type", "checkin");
            o.put("target", g.getIntValue("id"));
            o.put("amount", r.i("num", 0));
            o.put("status", "unpaid");
            state().table("pay_orders").add(o);
            JSONObject out = new JSONObject(true);
            out.put("oid", o.getString("oid"));
            return out;
        });
        route("/deposit/status", r -> {
            User me = r.me();
            int paid = state().table("pay_orders").stream().filter(o -> o.getIntValue("unid") == me.id
                    && o.getIntValue("target") == r.i("id", 0) && "paid".equals(o.getString("status")))
                    .mapToInt(o -> o.getIntValue("amount")).sum();
            if (paid == 0) throw noDeposit(false);
            JSONObject o = new JSONObject(true);
            o.put("status", "effect");
            o.put("amount", paid);
            return o;
        });
        route("/deposit/apply-refund", r -> {
            r.me();
            throw noDeposit(true);
        });
    }

    /** "No deposit": the app reads this one from "code" (NetHelper's normal codes), not from "status". */
    private static Fail noDeposit(boolean show) {
        return new Fail(StubServer.FAIL, "没有挑战金", show) {
            @Override
            JSONObject envelope() {
                JSONObject o = super.envelope();
                o.put("code", NO_DEPOSIT);
                return o;
            }
        };
    }

    // ---------------- goals ----------------

    private static String title(Req r) {
        String t = r.p("title");
        return t == null || t.trim().length() < 3 ? null : t.trim();
    }

    private static void write(JSONObject g, Req r) {
        if (r.has("title")) g.put("title", r.p("title").trim());
        if (r.has("content")) g.put("content", JSON.parseArray(r.p("content"), String.class));
        if (r.has("sub_content")) g.put("sub_content", r.p("sub_content"));
        if (r.has("private")) g.put("private", r.p("private"));
        g.put("updated_at", StubServer.now());
    }

    private static JSONObject cicid(JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.put("cicid", g.getIntValue("id"));
        return o;
    }

    static boolean isOwner(JSONObject g, User u) {
        return u != null && g.getIntValue("unid") == u.id;
    }

    static boolean isPrivate(JSONObject g) {
        return "on".equals(g.getString("private"));
    }

    static boolean canSee(JSONObject g, User viewer) {
        return g != null && g.getString("deleted_at") == null && (!isPrivate(g) || isOwner(g, viewer));
    }

    private static JSONObject visibleGoal(Req r) throws Fail {
        JSONObject g = state().row("goals", r.i("cicid", 0));
        if (!canSee(g, r.viewer())) throw new Fail("目标不存在");
        return g;
    }

    private static JSONObject myGoal(Req r) throws Fail {
        JSONObject g = state().row("goals", r.i("cicid", 0));
        if (g == null || g.getString("deleted_at") != null || !isOwner(g, r.me())) throw new Fail("目标不存在");
        return g;
    }

    private static JSONObject goalOf(JSONObject log) {
        return state().row("goals", log.getIntValue("cicid"));
    }

    private static List<JSONObject> goalLogs(JSONObject g) {
        return state().table("goal_logs").stream().filter(l -> l.getIntValue("cicid") == g.getIntValue("id"))
                .collect(Collectors.toList());
    }

    private static int restDays(JSONObject g) {
        return (int) goalLogs(g).stream().filter(l -> "holiday".equals(l.getString("type"))).count();
    }

    /** The dates from the start up to today, newest last, that are still open: not logged and within delay_days. */
    static List<String> openDates(JSONObject g) {
        List<String> logged = goalLogs(g).stream().map(l -> l.getString("date")).collect(Collectors.toList());
        LocalDate start = LocalDate.parse(g.getString("start_at")), today = LocalDate.now();
        LocalDate from = today.minusDays(g.getIntValue("delay_days"));
        List<String> out = new ArrayList<>();
        if (!"processing".equals(result(g))) return out;
        for (LocalDate d = start.isAfter(from) ? start : from; !d.isAfter(today); d = d.plusDays(1)) {
            if (!logged.contains(d.toString()) && d.isBefore(start.plusDays(g.getIntValue("days")))) out.add(d.toString());
        }
        return out;
    }

    /** success once the logs cover the days; fail when shut down or a day before the make-up window went unlogged. */
    static String result(JSONObject g) {
        List<JSONObject> logs = goalLogs(g);
        if (logs.size() >= g.getIntValue("days")) return "success";
        if (g.getBooleanValue("shutdown")) return "fail";
        List<String> logged = logs.stream().map(l -> l.getString("date")).collect(Collectors.toList());
        LocalDate window = LocalDate.now().minusDays(g.getIntValue("delay_days"));
        for (LocalDate d = LocalDate.parse(g.getString("start_at")); d.isBefore(window); d = d.plusDays(1)) {
            if (!logged.contains(d.toString())) return "fail";
        }
        return "processing";
    }

    /** A goal as the app's ChallengeGoal reads it. */
    static JSONObject goal(JSONObject g, User viewer) {
        List<JSONObject> logs = goalLogs(g);
        int rest = restDays(g);
        JSONObject o = new JSONObject(true);
        o.put("cicid", g.getIntValue("id"));
        for (String k : new String[]{"title", "sub_content", "content", "days", "holidays", "delay_days", "start_at",
                "private", "created_at", "updated_at", "deleted_at", "del_reason"}) {
            o.put(k, g.get(k));
        }
        o.put("user", state().user(g.getIntValue("unid")).brief());
        o.put("record_days", logs.size());
        o.put("finish_days", logs.size() - rest);
        o.put("rest_days", rest);
        o.put("result", result(g));
        o.put("is_today_checkin", logs.stream().anyMatch(l -> LocalDate.now().toString().equals(l.getString("date"))));
        o.put("comment_num", logs.stream().mapToInt(l -> l.getIntValue("comment_num")).sum());
        o.put("like_num", logs.stream().mapToInt(l -> likes(l.getIntValue("id"))).sum());
        o.put("mark_num", state().table("goal_marks").stream().filter(m -> m.getIntValue("cicid") == g.getIntValue("id")).count());
        return o;
    }

    /** The user's goals, newest first, of the status words asked ("processing|fail|success"; null = all). */
    private static List<JSONObject> mine(int unid, String status) {
        List<JSONObject> list = state().table("goals").stream().filter(g -> g.getIntValue("unid") == unid
                && g.getString("deleted_at") == null && (status == null || status.isEmpty() || java.util.Arrays.asList(status.split("\\|")).contains(result(g))))
                .collect(Collectors.toList());
        list.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("id")).reversed());
        return list;
    }

    /** Page-number paging (paged) or last-id paging over goals. */
    private static List<JSONObject> goals(List<JSONObject> list, Req r, boolean paged) {
        List<JSONObject> out = paged ? StubServer.page(list, r) : StubServer.afterId(list, r, g -> g.getIntValue("id"));
        return out.stream().map(g -> goal(g, r.viewer())).collect(Collectors.toList());
    }

    // ---------------- logs ----------------

    private static void writeLog(JSONObject l, Req r) {
        if (r.has("content")) l.put("content", JSON.parseArray(r.p("content"), String.class));
        l.put("sub_content", r.p("sub_content"));
        l.put("images", r.all("images[]"));
        l.put("at_uids", r.all("at_uids[]"));
        if (r.has("links")) l.put("links", JSONArray.parseArray(r.p("links")));
        l.put("updated_at", StubServer.now());
    }

    private static int likes(int cilid) {
        return (int) state().table("goal_likes").stream().filter(o -> o.getIntValue("cilid") == cilid).count();
    }

    private static JSONObject like(int unid, int cilid) {
        return state().table("goal_likes").stream().filter(o -> o.getIntValue("unid") == unid
                && o.getIntValue("cilid") == cilid).findFirst().orElse(null);
    }

    private static int logId(Req r) throws Fail {
        JSONObject l = state().row("goal_logs", r.i("cilid", 0));
        if (l == null || !canSee(goalOf(l), r.viewer())) throw new Fail("日志不存在");
        return l.getIntValue("id");
    }

    /** A log as the app's CheckInLog reads it; days is the count of the goal's logs up to and including it. */
    static JSONObject log(JSONObject l) {
        JSONObject g = goalOf(l);
        JSONObject o = new JSONObject(true);
        o.put("cilid", l.getIntValue("id"));
        o.put("cicid", l.getIntValue("cicid"));
        for (String k : new String[]{"type", "content", "links", "images", "date", "created_at", "updated_at",
                "sub_content", "last_comment_at", "comment_num"}) {
            o.put(k, l.get(k));
        }
        JSONObject t = new JSONObject(true);
        t.put("title", g.getString("title"));
        t.put("days", g.getIntValue("days"));
        t.put("sub_content", g.getString("sub_content"));
        t.put("mark_num", state().table("goal_marks").stream().filter(m -> m.getIntValue("cicid") == g.getIntValue("id")).count());
        o.put("target", t);
        o.put("days", goalLogs(g).stream().filter(x -> x.getString("date").compareTo(l.getString("date")) <= 0).count());
        o.put("user", state().user(l.getIntValue("unid")).brief());
        o.put("like_num", likes(l.getIntValue("id")));
        return o;
    }

    /** Logs newest first, at most limit (20). */
    private static List<JSONObject> logs(java.util.stream.Stream<JSONObject> s, Req r) {
        return s.sorted(Comparator.comparingInt((JSONObject l) -> l.getIntValue("id")).reversed())
                .limit(r == null ? Long.MAX_VALUE : Math.max(1, r.i("limit", 20))).map(CheckinApi::log).collect(Collectors.toList());
    }

    private static List<JSONObject> logs(java.util.stream.Stream<JSONObject> s, List<JSONObject> into) {
        s.sorted(Comparator.comparingInt((JSONObject l) -> l.getIntValue("id")).reversed()).map(CheckinApi::log).forEach(into::add);
        return into;
    }

    private static java.util.stream.Stream<JSONObject> publicLogs(User viewer) {
        return state().table("goal_logs").stream().filter(l -> canSee(goalOf(l), viewer) && (!isPrivate(goalOf(l))));
    }

    // ---------------- marks, texts ----------------

    private static JSONObject mark(int unid, int cicid) {
        return state().table("goal_marks").stream().filter(o -> o.getIntValue("unid") == unid
                && o.getIntValue("cicid") == cicid).findFirst().orElse(null);
    }

    private static List<JSONObject> marksNewest() {
        List<JSONObject> list = new ArrayList<>(state().table("goal_marks"));
        list.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("id")).reversed());
        return list;
    }

    /** The seeded list of that kind; empty (nothing newer) when the app already holds its version. */
    private static JSONObject texts(String kind, String ver) {
        JSONObject o = new JSONObject(true);
        for (JSONObject t : state().table("checkin_texts")) {
            if (t.containsKey(kind) && !t.getString("ver").equals(ver)) {
                o.put("ver", t.getString("ver"));
                o.put(kind, t.get(kind));
            }
        }
        return o;
    }
}
