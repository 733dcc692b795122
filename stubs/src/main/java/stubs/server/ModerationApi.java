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
 * the admin's thread actions (home, essence, release, limit) and user actions (violating avatar, name or sign, closing,
 * sex), user search and the admin bug-report list; handles, punishes and their votes, volunteers' rankings, misjudgment
 * appeals, ban requests, thread moves, auto-check logs, essence applications and the upgrade config. Its own tables:
 * "violations", "violation_comments", "violation_handles", "violation_punishes", "misjudgments", "ban_requests",
 * "move_logs", "auto_check_logs", "jing_applies", "oper_logs"; it
 * reads ForumApi's "reports" and writes CoreApi's "upgrades" (seed-moderation.json fills the ones no screen creates).
 */
public final class ModerationApi implements StubServer.Area {
    @Override
    public void register() {
        // ---- volunteer hub: counts ----
        // the newest case id and the newest case comment id by someone else: the app keeps the last ids it showed
        route("/forum/violation/counts", r -> {
            User me = staff(r);
            JSONObject o = new JSONObject(true);
            o.put("violation_count", state().table("violations").stream().mapToInt(v -> v.getIntValue("id")).max().orElse(0));
            o.put("violation_comment_count", state().table("violation_comments").stream().filter(c -> c.getIntValue("unid") != me.id)
                    .mapToInt(c -> c.getIntValue("id")).max().orElse(0));
            return o;
        });
        route("/forum/violation/reportUserNewCount", r -> {
            staff(r);
            long last = Long.parseLong(r.p("last_time", "0"));
            JSONObject o = new JSONObject(true);
            o.put("count", state().table("reports").stream().filter(x -> x.getLongValue("time") > last).count());
            return o;
        });
        route("/forum/violation/myVolunteerActionCount", r -> actionCount(staff(r), 0));
        // volunteers' rankings: all time and today, by score
        route("/forum/YigongActionCount/listByScoreSorted", r -> ranking(r, 0));
        route("/forum/YigongActionCount/listDaliyByScoreSorted", r -> ranking(r, java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
        // the staff build's newest upgrade ("upgrades"), which the app offers when its version is above its own
        route("/forum/violation/checkUpdate", r -> {
            staff(r);
            JSONObject u = state().table("upgrades").stream().max(java.util.Comparator.comparingInt(x -> x.getIntValue("ver_code"))).orElse(null);
            if (u == null) return "no update";
            JSONObject o = new JSONObject(true);
            o.put("version", u.getIntValue("ver_code"));
            o.put("path", u.getString("apk_url"));
            o.put("msg", u.getString("desc"));
            return o;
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
                JSONObject g = byUser.computeIfAbsent(rep.getIntValue("to_unid"), k -> new JSONObject(true));
                if (g.getLongValue("last_time") <= rep.getLongValue("time")) {
                    g.put("unid", rep.getIntValue("to_unid"));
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

        // ---- handles: a volunteer's proposal on a user's content, filed in that user's open case ----
        route("/forum/violation/addHandle", r -> handle(staff(r), r.i("fid", 0), r.p("fid_type"), r.p("handle_type"), r.p("content"), r.p("reason")));
        route("/forum/violation/addDeleteHandles", r -> {
            User me = staff(r);
            JSONArray out = new JSONArray();
            for (String fid : r.all("fids")) {
                JSONObject h = handle(me, Integer.parseInt(fid), r.p("fid_type"), "delete", null, r.p("reason", ""));
                JSONObject o = new JSONObject(true);
                o.put("vid", h.getIntValue("vid"));
                o.put("unid", state().row("violations", h.getIntValue("vid")).getIntValue("unid"));
                o.put("fid", h.getIntValue("fid"));
                o.put("fid_type", h.getString("fid_type"));
                out.add(o);
            }
            return out;
        });
        route("/forum/violation/removeHandle", r -> {
            User me = staff(r);
            JSONObject h = row("violation_handles", r.i("hid", 0));
            if (h.getIntValue("by_unid") != me.id && !me.isAdmin) throw new Fail("没有权限");
            state().table("violation_handles").remove(h);
            JSONObject o = new JSONObject(true);
            o.put("violation_finish", state().row("violations", h.getIntValue("vid")).getIntValue("finish"));
            return o;
        });
        route("/forum/violation/updateHandleReason", r -> {
            User me = staff(r);
            JSONObject h = row("violation_handles", r.i("hid", 0));
            if (h.getIntValue("by_unid") != me.id) throw new Fail("没有权限");
            h.put("reason", r.p("reason"));
            return "";
        });
        // A vote on a handle: an admin's vote decides at once; otherwise three votes of one side decide.
        route("/forum/violation/addVote", r -> {
            User me = staff(r);
            boolean punish = "punish".equals(r.p("id_type"));
            JSONObject h = row(punish ? "violation_punishes" : "violation_handles", r.i("id", 0));
            if (!"voting".equals(h.getString("status"))) throw new Fail("投票已结束");
            JSONObject votes = h.getJSONObject("votes");
            votes.put(String.valueOf(me.id), r.p("vote"));
            if (!h.containsKey("vote_times")) h.put("vote_times", new JSONObject(true));
            h.getJSONObject("vote_times").put(String.valueOf(me.id), System.currentTimeMillis());
            long yes = votes.values().stream().filter("yes"::equals).count(), no = votes.size() - yes;
            if (me.isAdmin || yes >= 3 || no >= 3) {
                h.put("status", me.isAdmin ? r.p("vote") : yes >= 3 ? "yes" : "no");
                if (me.isAdmin) h.put("one_vote_nickname", me.nickname);
                h.put("decide_time", System.currentTimeMillis());
                if ("yes".equals(h.getString("status"))) {
                    if (punish) punish(h);
                    else apply(h);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("status", h.getString("status"));
            o.put("my_vote", r.p("vote"));
            o.put("yes_num", yes);
            o.put("no_num", no);
            o.put("one_vote_nickname", h.getString("one_vote_nickname"));
            o.put("violation_finish", state().row("violations", h.getIntValue("vid")).getIntValue("finish"));
            return o;
        });
        // all handles, or a volunteer's (uid); type: all, yes, no, error (misjudged), find_error (misjudgments the
        // volunteer found), error_vote (the volunteer's votes against the result or for a misjudged handle)
        route("/forum/violation/listHandle", r -> {
            User me = staff(r);
            User of = r.p("uid") == null ? null : state().userByUid(r.p("uid"));
            String type = r.p("type", "all");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject h : state().table("violation_handles")) {
                boolean by = of == null || h.getIntValue("by_unid") == of.id;
                boolean in = "yes".equals(type) || "no".equals(type) ? by && type.equals(h.getString("status"))
                        : "error".equals(type) ? by && h.containsKey("error")
                        : "find_error".equals(type) ? h.containsKey("error") && (of == null || h.getIntValue("error_by_unid") == of.id)
                        : "error_vote".equals(type) ? h.getJSONObject("votes").entrySet().stream().anyMatch(e -> (of == null || e.getKey().equals(String.valueOf(of.id))) && wrongVote(h, e.getValue()))
                        : by;
                if (in) all.add(0, handleJson(h, me));
            }
            return StubServer.afterId(all, r, h -> h.getIntValue("id"));
        });
        route("/forum/violation/detail", r -> {
            User me = staff(r);
            JSONObject v = withUsers(row("violations", r.i("vid", 0)));
            v.put("handles", state().table("violation_handles").stream().filter(h -> h.getIntValue("vid") == v.getIntValue("id"))
                    .map(h -> handleJson(h, me)).collect(Collectors.toCollection(JSONArray::new)));
            v.put("punishes", state().table("violation_punishes").stream().filter(p -> p.getIntValue("vid") == v.getIntValue("id"))
                    .map(p -> voteJson(p, me)).collect(Collectors.toCollection(JSONArray::new)));
            List<JSONObject> comments = state().table("violation_comments").stream()
                    .filter(c -> c.getIntValue("vid") == v.getIntValue("id") && c.getIntValue("to_vcid") == 0).collect(Collectors.toList());
            v.put("comment_num", comments.size());
            java.util.Collections.reverse(comments);
            v.put("comments", comments.stream().limit(3).map(c -> vcJson(c, me)).collect(Collectors.toCollection(JSONArray::new)));
            v.put("violation_count", state().table("violations").stream().filter(x -> x.getIntValue("unid") == v.getIntValue("unid")).count());
            User ban = state().user(v.getIntValue("urgent_ban_by_unid"));
            if (ban != null) v.put("urgent_ban_by_user_info", ban.show(null));
            return v;
        });

        // ---- punishes: proposals on a case's user (no, warn, mute for value seconds, disable), voted as handles ----
        route("/forum/violation/addPunish", r -> {
            User me = staff(r);
            JSONObject v = row("violations", r.i("vid", 0));
            if (v.getIntValue("finish") == 1) throw new Fail("案件已结束");
            String type = r.p("type", "");
            if (!java.util.Arrays.asList("no", "warn", "mute", "disable").contains(type)) throw new Fail("处罚类型错误");
            if (!"no".equals(type) && r.p("reason", "").trim().isEmpty()) throw new Fail("请选择理由");
            if ("mute".equals(type) && r.i("value", 0) <= 0) throw new Fail("请输入禁言时长");
            JSONObject p = new JSONObject(true);
            p.put("id", state().nextId("violation_punishes"));
            p.put("vid", v.getIntValue("id"));
            p.put("type", type);
            p.put("value", "mute".equals(type) ? r.i("value", 0) : 0);
            p.put("reason", r.p("reason"));
            p.put("by_unid", me.id);
            p.put("status", "voting");
            p.put("votes", new JSONObject(true));
            p.put("ctime", StubServer.now());
            state().table("violation_punishes").add(p);
            return "";
        });
        // urgent ban: the case's user muted for two hours and the threads of the last two hours hidden
        route("/forum/violation/urgentBanUser", r -> {
            User me = staff(r);
            JSONObject v = row("violations", r.i("vid", 0));
            User u = state().user(v.getIntValue("unid"));
            if (u == null) throw new Fail("用户不存在");
            long now = System.currentTimeMillis() / 1000;
            u.muteTime = Math.max(u.muteTime, now + 7200);
            u.muteReason = "紧急屏蔽";
            state().table("threads").stream().filter(t -> t.getIntValue("unid") == u.id && t.getIntValue("delete") == 0
                    && t.getLongValue("ctimestamp") >= now - 7200).forEach(t -> t.put("delete", 5));
            v.put("urgent_ban_by_unid", me.id);
            v.put("urgent_ban_time", StubServer.now());
            return log(me, u, "mute_user", "紧急屏蔽", 7200);
        });
        route("/forum/violation/resetExpire", r -> {
            staff(r);
            JSONObject v = row("violations", r.i("vid", 0));
            if (v.getIntValue("finish") == 1) throw new Fail("案件已结束");
            v.put("expire_ts", System.currentTimeMillis() / 1000 + 3 * 86400);
            return "";
        });

        // ---- misjudgment appeals on handles ----
        route("/forum/violation/reportHandleError", r -> {
            User me = staff(r);
            row("violation_handles", r.i("hid", 0));
            if (r.p("reason", "").trim().isEmpty()) throw new Fail("请输入理由");
            JSONObject m = new JSONObject(true);
            m.put("id", state().nextId("misjudgments"));
            m.put("hid", r.i("hid", 0));
            m.put("by_unid", me.id);
            m.put("reason", r.p("reason"));
            m.put("status", "voting");
            m.put("created_at", StubServer.now());
            state().table("misjudgments").add(m);
            return "";
        });
        route("/forum/violation/handleErrorReportListWithstatus", r -> {
            User me = staff(r);
            boolean finished = "on".equals(r.p("is_finish"));
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject m : state().table("misjudgments")) {
                if ("voting".equals(m.getString("status")) == finished) continue;
                JSONObject o = new JSONObject(true);
                o.putAll(m);
                o.put("by_user_info", state().user(m.getIntValue("by_unid")).show(null));
                JSONObject h = state().row("violation_handles", m.getIntValue("hid"));
                o.put("handle", h == null ? null : handleJson(h, me));
                all.add(0, o);
            }
            return StubServer.afterId(all, r, m -> m.getIntValue("id"));
        });
        route("/forum/violation/handleErrorReportSuccess", r -> {
            admin(r);
            JSONObject m = row("misjudgments", r.i("id", 0));
            m.put("status", "yes");
            return setError(r, m.getIntValue("hid"));
        });
        route("/forum/violation/handleErrorReportFail", r -> {
            admin(r);
            row("misjudgments", r.i("id", 0)).put("status", "no");
            return "";
        });
        route("/forum/violation/setHandleError", r -> setError(r, r.i("hid", 0)));

        // ---- ban requests: a volunteer asks for an account ban; an admin approves (disableUser) or rejects ----
        route("/forum/violation/banUserCreateCase", r -> {
            User me = staff(r);
            JSONObject v = row("violations", r.i("vid", 0));
            if (r.p("reason", "").trim().isEmpty()) throw new Fail("请输入理由");
            JSONObject b = new JSONObject(true);
            b.put("id", state().nextId("ban_requests"));
            b.put("vid", v.getIntValue("id"));
            b.put("ban_unid", v.getIntValue("unid"));
            b.put("by_unid", me.id);
            b.put("reason", r.p("reason"));
            b.put("created_at", StubServer.now());
            state().table("ban_requests").add(b);
            return "";
        });
        route("/forum/violation/banUserListWithstatus", r -> {
            staff(r);
            boolean finished = "on".equals(r.p("is_finish"));
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject b : state().table("ban_requests")) {
                if ((b.getString("status") != null) != finished) continue;
                JSONObject o = new JSONObject(true);
                o.putAll(b);
                o.put("ban_user", state().user(b.getIntValue("ban_unid")).brief());
                o.put("by_user", state().user(b.getIntValue("by_unid")).brief());
                all.add(0, o);
            }
            return StubServer.afterId(all, r, b -> b.getIntValue("id"));
        });
        route("/forum/violation/banUserFail", r -> {
            admin(r);
            row("ban_requests", r.i("id", 0)).put("status", "no");
            return "";
        });

        // ---- moving threads between circles, with the move log; a thread moved before needs force_move ----
        route("/forum/violation/moveThread", r -> {
            User me = staff(r);
            JSONObject t = row("threads", r.i("tid", 0));
            int to = r.i("to_gid", 0);
            if (state().table("circles").stream().noneMatch(c -> c.getIntValue("gid") == to)) throw new Fail("圈子不存在");
            if (!"1".equals(r.p("force_move")) && state().table("move_logs").stream().anyMatch(l -> l.getIntValue("tid") == t.getIntValue("id"))) {
                throw new Fail(18019, "该话题已被移动过", false);
            }
            JSONObject l = new JSONObject(true);
            l.put("id", state().nextId("move_logs"));
            l.put("unid", t.getIntValue("unid"));
            l.put("tid", t.getIntValue("id"));
            l.put("from_gid", t.getIntValue("gid"));
            l.put("to_gid", to);
            l.put("by_unid", me.id);
            l.put("reason", r.p("reason"));
            l.put("ctime", StubServer.now());
            state().table("move_logs").add(l);
            t.put("gid", to);
            return "";
        });
        route("/forum/violation/listMoveLogs", r -> {
            staff(r);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject l : state().table("move_logs")) all.add(0, moveLog(l, true));
            return StubServer.afterId(all, r, l -> l.getIntValue("id"));
        });
        route("/forum/violation/listMoveLogByTid", r -> {
            staff(r);
            return state().table("move_logs").stream().filter(l -> l.getIntValue("tid") == r.i("tid", 0))
                    .map(l -> moveLog(l, false)).collect(Collectors.toCollection(JSONArray::new));
        });

        // ---- auto-check logs (seeded: what the server's own checks hid, deleted or down-recommended) ----
        route("/forum/ThreadAutoCheck/listLog", r -> {
            staff(r);
            long before = r.i("last_thread_ctime", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : state().table("auto_check_logs")) {
                if ((!r.p("fid_type", "").isEmpty() && !r.p("fid_type").equals(l.getString("fid_type"))) || (!r.p("key_type", "").isEmpty() && !r.p("key_type").equals(l.getString("key_type")))
                        || (!r.p("handle_type", "").isEmpty() && !r.p("handle_type").equals(l.getString("handle_type")))) continue;
                // the row's thread, comment or reply (fid_type), as the app's beans read it, and its time for the paging
                String type = l.getString("fid_type"), table = contentTable(type);
                JSONObject t = table == null ? null : state().row(table, l.getIntValue("fid"));
                long ct = t == null ? 0 : t.containsKey("ctimestamp") ? t.getLongValue("ctimestamp") : StubServer.parseTime(t.getString("ctime")) / 1000;
                if (before > 0 && ct >= before) continue;
                JSONObject o = new JSONObject(true);
                o.putAll(l);
                if (t != null) {
                    if ("thread".equals(type)) o.put("thread_info", ForumApi.threadJson(t, r.viewer()));
                    else if ("comment".equals(type)) o.put("comment_info", ForumApi.comment(t, r.viewer()));
                    else o.put("ccomment_info", ForumApi.ccomment(t, r.viewer()));
                }
                o.put("thread_ctime", String.valueOf(ct));
                out.add(o);
            }
            out.sort((a, b) -> Long.compare(b.getLongValue("thread_ctime"), a.getLongValue("thread_ctime")));
            return out.subList(0, Math.min(20, out.size()));
        });

        // ---- essence applications (seeded "jing_applies": tid, unids), newest first; read marks ----
        route("/forum/admin/applyJingList", r -> {
            admin(r);
            long before = Long.parseLong(r.p("last_time", "0"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : state().table("jing_applies")) {
                if (before > 0 && a.getLongValue("last_time") >= before) continue;
                JSONObject o = new JSONObject(true);
                o.putAll(a);
                o.put("num", a.getJSONArray("unids").size());
                if (!o.containsKey("read_unids")) o.put("read_unids", new JSONArray());
                JSONObject t = state().row("threads", a.getIntValue("tid"));
                o.put("thread_info", t == null ? null : ForumApi.threadJson(t, r.viewer()));
                out.add(o);
            }
            out.sort((a, b) -> Long.compare(b.getLongValue("last_time"), a.getLongValue("last_time")));
            return out.subList(0, Math.min(r.i("limit", 20), out.size()));
        });
        route("/forum/admin/readJingApply", r -> {
            User me = admin(r);
            for (JSONObject a : state().table("jing_applies")) {
                if (a.getIntValue("tid") != r.i("tid", 0)) continue;
                JSONArray read = a.getJSONArray("read_unids");
                if (read == null) a.put("read_unids", read = new JSONArray());
                if (!read.contains(me.id)) read.add(me.id);
            }
            return "";
        });

        // ---- upgrade config (ActivityEditUpgradeConfig): the "upgrades" row /main/app/checkUpgrade answers from ----
        route("/main/app/addUpgradeData", r -> {
            admin(r);
            JSONObject u = state().table("upgrades").stream().filter(x -> x.getIntValue("ver_code") == r.i("ver_code", 0)
                    && x.getString("app").equals(r.p("app")) && x.getString("bit").equals(r.p("bit"))).findFirst().orElse(null);
            if (u == null) state().table("upgrades").add(u = new JSONObject(true));
            for (String k : new String[]{"ver_code", "ver_name", "bit", "apk_url", "apk_size", "apk_md5", "app", "desc", "tip", "tip_highlight"}) u.put(k, r.p(k));
            u.put("ver_code", r.i("ver_code", 0));
            if (r.has("patch_url")) {
                JSONArray patches = u.getJSONArray("patches");
                if (patches == null) u.put("patches", patches = new JSONArray());
                JSONObject p = new JSONObject(true);
                for (String k : new String[]{"old_ver_code", "old_apk_md5", "patch_url", "patch_size", "patch_md5"}) p.put(k, r.p(k));
                patches.add(p);
            }
            return "";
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
            state().table("ban_requests").stream().filter(b -> b.getIntValue("ban_unid") == u.id && b.getString("status") == null).forEach(b -> b.put("status", "yes"));
            return log(me, u, "disable_user", r.p("reason"), 0);
        });
        route("/forum/admin/enableUser", r -> {
            User me = staff(r), u = target(r);
            u.muteTime = 0;
            u.muteReason = null;
            return log(me, u, "enable_user", r.p("reason"), 0);
        });
        route("/forum/admin/threadSetHome", r -> thread(admin(r), r, "home", t -> {
            t.put("home", 1);
            t.put("home_check", "yes");
        }));
        route("/forum/admin/threadSetSaying", r -> thread(admin(r), r, "home", t -> t.put("home", 1)));
        route("/forum/admin/threadSetJing", r -> thread(admin(r), r, "jing", t -> t.put("jing", 1)));
        route("/forum/admin/threadRelease", r -> thread(admin(r), r, "release_tougao", t -> {
            if (t.getIntValue("delete") != 3) throw new Fail("该话题不是投稿");
            t.put("delete", 0);
        }));
        // a limited thread (delete = 5, as the app marks it) shows to its author only
        route("/forum/admin/privThread", r -> thread(staff(r), r, "priv", t -> t.put("delete", 5)));
        route("/forum/admin/unhideUserAllThreads", r -> user(r, "unhide_threads", u -> state().table("threads").stream()
                .filter(t -> t.getIntValue("unid") == u.id && t.getIntValue("delete") == 5).forEach(t -> t.put("delete", 0))));
        route("/forum/admin/breachUserAvator", r -> user(r, "breach_avatar", u -> u.avatar = null));
        route("/forum/admin/breachUserNickName", r -> user(r, "breach_nickname", u -> u.nickname = "用户" + u.usnid));
        route("/forum/admin/breachUserSign", r -> user(r, "breach_sign", u -> u.sign = null));
        // closing an account: closed for good (User.isClosed) and its sign-ins withdrawn
        route("/forum/admin/logoutUser", r -> {
            User me = admin(r), u = target(r);
            u.muteTime = 1;
            u.muteReason = "管理员注销";
            u.tokens.clear();
            return log(me, u, "logout_user", u.muteReason, 0);
        });
        route("/admin/user/change-sex", r -> {
            User me = admin(r), u = state().userByUid(r.p("uid", ""));
            if (u == null) throw new Fail("用户不存在");
            u.gender = "woman".equals(u.gender) ? "man" : "woman";
            if ("on".equals(r.p("with_thread"))) {
                state().table("threads").stream().filter(t -> t.getIntValue("unid") == u.id).forEach(t -> t.put("sex", "man".equals(u.gender) ? "m" : "w"));
            }
            return log(me, u, "change_sex", null, 0);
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

        // ---- case discussion: comments on a case (vid) and replies to a comment (to_vcid) ----
        route("/forum/violation/listComments", r -> {
            User me = staff(r);
            int to = r.i("to_vcid", 0), last = r.i("lastid", 0);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject c : state().table("violation_comments")) {
                if (to > 0 ? c.getIntValue("to_vcid") == to : c.getIntValue("vid") == r.i("vid", 0) && c.getIntValue("to_vcid") == 0) all.add(vcJson(c, me));
            }
            if (to == 0) java.util.Collections.reverse(all);   // cases' comments newest first, replies oldest first
            return all.stream().filter(c -> last <= 0 || (to > 0 ? c.getIntValue("vcid") > last : c.getIntValue("vcid") < last))
                    .limit(20).collect(Collectors.toList());
        });
        route("/forum/violation/listAllComments", r -> {
            User me = staff(r);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject c : state().table("violation_comments")) all.add(0, vcJson(c, me));
            return StubServer.afterId(all, r, c -> c.getIntValue("vcid"));
        });
        route("/forum/violation/commentPost", r -> {
            User me = staff(r);
            JSONObject parent = r.i("to_vcid", 0) > 0 ? row("violation_comments", r.i("to_vcid", 0)) : null;
            int vid = parent != null ? parent.getIntValue("vid") : row("violations", r.i("vid", 0)).getIntValue("id");
            if (r.p("content", "").trim().isEmpty() && r.all("images[]").isEmpty()) throw new Fail("请输入内容");
            JSONObject c = new JSONObject(true);
            c.put("id", state().nextId("violation_comments"));
            c.put("vid", vid);
            c.put("to_vcid", parent == null ? 0 : parent.getIntValue("id"));
            c.put("unid", me.id);
            c.put("to_unid", r.i("to_unid", 0));
            c.put("content", r.p("content", ""));
            c.put("images", new JSONArray(new ArrayList<>(r.all("images[]"))));
            c.put("ctime", StubServer.now());
            c.put("delete", 0);
            state().table("violation_comments").add(c);
            return "";
        });
        route("/forum/violation/delComment", r -> {
            User me = staff(r);
            JSONObject c = row("violation_comments", r.i("vcid", 0));
            if (c.getIntValue("unid") != me.id && !me.isAdmin) throw new Fail("没有权限");
            c.put("delete", 1);
            c.put("del_by_unid", me.id);
            c.put("del_reason", r.p("reason", ""));
            return "";
        });

        // ---- a user's records, same-device accounts, devices, IPs and phone; devices and IPs are the rows
        // "user_devices" (unid, device, device_uuid, device_uuid2, create_time, update_time) and "user_ips" the
        // server's logins leave; "device_bans" holds banned uuid2s ----
        route("/forum/violation/listUserViolationLog", r -> {
            staff(r);
            int unid = r.i("unid", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : state().table("oper_logs")) {
                if (!"user".equals(l.getString("fid_type")) || l.getIntValue("fid") != unid) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", l.getIntValue("id"));
                o.put("unid", unid);
                o.put("time", l.getString("time"));
                o.put("params", l.getJSONObject("params"));
                out.add(o);
            }
            for (JSONObject v : state().table("violations")) {
                if (v.getIntValue("unid") != unid) continue;
                JSONObject vi = new JSONObject(true);
                vi.put("vid", v.getIntValue("id"));
                vi.put("punish", v.getString("punish"));
                vi.put("reason", v.getString("reason"));
                vi.put("handle_count", state().table("violation_handles").stream().filter(h -> h.getIntValue("vid") == v.getIntValue("id")).count());
                vi.put("error_num", state().table("violation_handles").stream().filter(h -> h.getIntValue("vid") == v.getIntValue("id") && h.containsKey("error")).count());
                JSONObject o = new JSONObject(true);
                o.put("id", v.getIntValue("id"));
                o.put("unid", unid);
                o.put("time", v.getString("ctime"));
                o.put("violation", vi);
                out.add(o);
            }
            out.sort((a, b) -> String.valueOf(b.getString("time")).compareTo(String.valueOf(a.getString("time"))));
            return out;
        });
        route("/forum/violation/sameDevUsers", r -> {
            staff(r);
            int unid = r.i("unid", 0);
            java.util.Set<String> ids = new java.util.HashSet<>();
            for (JSONObject d : state().table("user_devices")) if (d.getIntValue("unid") == unid) { ids.add("1" + d.getString("device_uuid")); ids.add("2" + d.getString("device_uuid2")); }
            JSONArray out = new JSONArray();
            for (User u : state().users) {
                if (u.id == unid || state().table("user_devices").stream().noneMatch(d -> d.getIntValue("unid") == u.id
                        && (ids.contains("1" + d.getString("device_uuid")) || ids.contains("2" + d.getString("device_uuid2"))))) continue;
                JSONObject o = u.brief();
                o.put("create_time", u.createTime);
                o.put("mute_time", u.muteTime);
                o.put("mute_reason", u.muteReason);
                out.add(o);
            }
            return out;
        });
        route("/forum/admin/getUserDevices", r -> {
            staff(r);
            JSONArray out = new JSONArray();
            for (JSONObject d : state().table("user_devices")) {
                if (d.getIntValue("unid") != r.i("unid", 0)) continue;
                JSONObject o = new JSONObject(true);
                o.putAll(d);
                o.put("device_uuid2_unable", state().table("device_bans").stream().filter(b -> b.getString("device_uuid2").equals(d.getString("device_uuid2")))
                        .reduce((a, b) -> b).orElse(null));
                out.add(o);
            }
            return out;
        });
        route("/forum/admin/getUsersByDeviceID", r -> {
            staff(r);
            String key = r.i("id_type", 1) == 2 ? "device_uuid2" : "device_uuid";
            JSONArray out = new JSONArray();
            for (User u : state().users) {
                if (state().table("user_devices").stream().anyMatch(d -> d.getIntValue("unid") == u.id && r.p("dev_id", "").equals(d.getString(key)))) out.add(u.brief());
            }
            return out;
        });
        route("/forum/admin/unableDevice2", r -> {
            staff(r);
            if (r.p("reason", "").trim().isEmpty()) throw new Fail("请输入原因");
            JSONObject b = new JSONObject(true);
            b.put("device_uuid2", r.p("device_uuid2"));
            b.put("device", r.p("device"));
            b.put("reason", r.p("reason"));
            b.put("ctime", StubServer.now());
            b.put("delete", 0);
            state().table("device_bans").add(b);
            return "";
        });
        route("/forum/admin/removeUnableDevice2", r -> {
            staff(r);
            state().table("device_bans").stream().filter(b -> b.getString("device_uuid2").equals(r.p("device_uuid2"))).forEach(b -> b.put("delete", 1));
            return "";
        });
        route("/forum/admin/listIP", r -> {
            admin(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ip : state().table("user_ips")) if (ip.getIntValue("unid") == r.i("unid", 0)) out.add(0, ip);
            return out;
        });
        route("/forum/admin/getUserPhone", r -> {
            admin(r);
            User u = target(r);
            if (u.phone == null) return "";
            JSONObject o = new JSONObject(true);
            o.put("phone", u.phone);
            o.put("code", u.ext.getString("phone_code"));
            return o;
        });
        route("/forum/admin/recordUserPhone", r -> {
            admin(r);
            User u = target(r);
            u.phone = r.p("phone");
            u.ext.put("phone_code", r.p("code"));
            return "";
        });

        // ---- the management tab's lists: all threads, comments and replies by id, newest first, delete=0|1 ----
        route("/forum/thread/listsByTid", r -> byId(r, "threads", r.i("delete", 0), ForumApi::threadJson));
        route("/forum/comment/listsByCid", r -> byId(r, "comments", r.i("delete", 0), ForumApi::comment));
        route("/forum/cComment/listsByCCid", r -> byId(r, "ccomments", r.i("delete", 0), ForumApi::ccomment));
        // ActivityAllThemeList: the live threads of one circle or of all (gid=0)
        route("/forum/thread/lists", r -> byId(r, "threads", 0, ForumApi::threadJson));
    }

    private static List<JSONObject> byId(Req r, String table, int delete, java.util.function.BiFunction<JSONObject, User, JSONObject> json) throws Fail {
        staff(r);
        int last = r.i("lastid", 0), gid = r.i("gid", 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : state().table(table)) {
            if ((last <= 0 || x.getIntValue("id") < last) && x.getIntValue("delete") == delete && (gid == 0 || x.getIntValue("gid") == gid)) out.add(0, json.apply(x, r.viewer()));
        }
        return out.subList(0, Math.min(out.size(), r.i("limit", 20)));
    }

    /** A case comment as ViolationCommentInfo parses it; a case's comment carries its reply count and first replies. */
    private static JSONObject vcJson(JSONObject c, User viewer) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        o.remove("id");
        o.put("vcid", c.getIntValue("id"));
        for (String side : new String[]{"", "to_"}) {
            User u = state().user(c.getIntValue(side + "unid"));
            if (u == null) continue;
            o.put(side.isEmpty() ? "uid" : "to_uid", u.uid);
            o.put(side + "author_nickname", u.nickname);
            o.put(side + "author_avatar", u.avatar);
            o.put(side + "author_is_admin", u.isAdmin);
            o.put(side + "author_is_volunteer", u.isVolunteer);
        }
        if (c.getIntValue("to_vcid") == 0) {
            List<JSONObject> replies = state().table("violation_comments").stream().filter(x -> x.getIntValue("to_vcid") == c.getIntValue("id")).collect(Collectors.toList());
            o.put("comment_num", replies.size());
            o.put("ccomment_list", replies.stream().limit(3).map(x -> vcJson(x, viewer)).collect(Collectors.toCollection(JSONArray::new)));
        }
        return o;
    }

    private static JSONObject row(String table, int id) throws Fail {
        JSONObject row = state().row(table, id);
        if (row == null) throw new Fail("内容不存在");
        return row;
    }

    /** Files a handle in the open case of the content's author (a new case when none is open). */
    private static JSONObject handle(User me, int fid, String type, String handleType, String content, String reason) throws Fail {
        String table = authoredTable(type);
        int unid = "user".equals(type) ? fid : table == null ? 0 : row(table, fid).getIntValue("unid");
        if (state().user(unid) == null) throw new Fail("内容不存在");
        JSONObject v = state().table("violations").stream().filter(x -> x.getIntValue("unid") == unid && x.getIntValue("finish") == 0).findFirst().orElse(null);
        if (v == null) {
            v = new JSONObject(true);
            v.put("id", state().nextId("violations"));
            v.put("unid", unid);
            v.put("by_unid", me.id);
            v.put("finish", 0);
            v.put("reason", reason);
            v.put("ctime", StubServer.now());
            v.put("expire_ts", System.currentTimeMillis() / 1000 + 3 * 86400);
            state().table("violations").add(v);
        }
        JSONObject h = new JSONObject(true);
        h.put("id", state().nextId("violation_handles"));
        h.put("vid", v.getIntValue("id"));
        h.put("fid", fid);
        h.put("fid_type", type);
        h.put("handle_type", handleType);
        h.put("content", content);
        h.put("reason", reason);
        h.put("by_unid", me.id);
        h.put("status", "voting");
        h.put("votes", new JSONObject(true));
        h.put("ctime", StubServer.now());
        state().table("violation_handles").add(h);
        return handleJson(h, me);
    }

    /** An adopted handle takes effect: content deleted or limited. */
    private static void apply(JSONObject h) {
        String type = h.getString("fid_type");
        String table = contentTable(type);
        JSONObject row = table == null ? null : state().row(table, h.getIntValue("fid"));
        if (row != null) row.put("delete".equals(h.getString("handle_type")) ? "delete" : "limit_show", 1);
    }

    /** The table of a handled thread, comment or reply by its fid_type, or null. */
    private static String contentTable(String type) {
        return "thread".equals(type) ? "threads" : "comment".equals(type) ? "comments" : "ccomment".equals(type) ? "ccomments" : null;
    }

    /** The table of content whose author a handle or a report names by its fid_type: a check-in log or goal, or
     * contentTable's; null for others. */
    static String authoredTable(String type) {
        return "checkinlog".equals(type) ? "goal_logs" : "checkincase".equals(type) ? "goals" : contentTable(type);
    }

    /** An adopted punish takes effect on the case's user. */
    private static void punish(JSONObject p) {
        JSONObject v = state().row("violations", p.getIntValue("vid"));
        User u = state().user(v.getIntValue("unid"));
        v.put("punish", p.getString("type"));
        if (u == null || !"mute".equals(p.getString("type")) && !"disable".equals(p.getString("type"))) return;
        u.muteTime = "disable".equals(p.getString("type")) ? 1 : System.currentTimeMillis() / 1000 + p.getIntValue("value");
        u.muteReason = p.getString("reason");
    }

    /** A vote against the decided result, or for a handle found misjudged. */
    private static boolean wrongVote(JSONObject h, Object vote) {
        String status = h.getString("status");
        return ("yes".equals(status) || "no".equals(status)) && !status.equals(vote) || h.containsKey("error") && "yes".equals(vote);
    }

    /** A volunteer's action counts (ViewMyVolunteerActionCount, the rankings) from since (ms) on, and the score they rank by. */
    private static JSONObject actionCount(User u, long since) {
        java.util.function.Predicate<JSONObject> mine = x -> x.getIntValue("by_unid") == u.id && StubServer.parseTime(x.getString("ctime")) >= since;
        long comments = state().table("violation_comments").stream().filter(c -> c.getIntValue("unid") == u.id && StubServer.parseTime(c.getString("ctime")) >= since).count();
        long yesHandles = state().table("violation_handles").stream().filter(mine).filter(h -> "yes".equals(h.getString("status"))).count();
        long errorHandles = state().table("violation_handles").stream().filter(mine).filter(h -> h.containsKey("error")).count();
        long yesPunishes = state().table("violation_punishes").stream().filter(mine).filter(p -> "yes".equals(p.getString("status"))).count();
        long found = state().table("violation_handles").stream().filter(h -> h.getIntValue("error_by_unid") == u.id && h.getLongValue("error_time") >= since).count();
        long valid = 0, wrong = 0;
        for (String table : new String[]{"violation_handles", "violation_punishes"}) {
            for (JSONObject h : state().table(table)) {
                String vote = h.getJSONObject("votes").getString(String.valueOf(u.id));
                JSONObject times = h.getJSONObject("vote_times");
                if (vote == null || (times == null ? 0 : times.getLongValue(String.valueOf(u.id))) < since) continue;
                if (wrongVote(h, vote)) wrong++;
                else if (vote.equals(h.getString("status"))) valid++;
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("unid", u.id);
        o.put("user", u.brief());
        o.put("comment_count", comments);
        o.put("yes_handle_count", yesHandles);
        o.put("error_found_count", found);
        o.put("error_handle_count", errorHandles);
        o.put("yes_punish_count", yesPunishes);
        o.put("error_vote_count", wrong);
        o.put("valid_vote_count", valid);
        o.put("score", comments + yesHandles + found + yesPunishes + valid - errorHandles - wrong);
        return o;
    }

    private static List<JSONObject> ranking(Req r, long since) throws Fail {
        staff(r);
        List<JSONObject> out = new ArrayList<>();
        for (User u : state().users) if (u.isVolunteer) out.add(actionCount(u, since));
        out.sort((a, b) -> Long.compare(b.getLongValue("score"), a.getLongValue("score")));
        return out;
    }

    /** A handle or punish with the viewer's vote and the counts. */
    private static JSONObject voteJson(JSONObject h, User viewer) {
        JSONObject o = new JSONObject(true);
        o.putAll(h);
        JSONObject votes = h.getJSONObject("votes");
        o.remove("votes");
        o.remove("vote_times");
        o.put("my_vote", votes.getString(String.valueOf(viewer.id)));
        o.put("vote_yes_num", votes.values().stream().filter("yes"::equals).count());
        o.put("vote_no_num", votes.values().stream().filter("no"::equals).count());
        o.put("by_user_info", state().user(h.getIntValue("by_unid")).show(null));
        return o;
    }

    /** A handle as ViolationHandle parses it, with the viewer's vote and the counts. */
    static JSONObject handleJson(JSONObject h, User viewer) {
        JSONObject o = voteJson(h, viewer);
        User found = state().user(h.getIntValue("error_by_unid"));
        o.put("error_found_by_user_info", found == null ? null : found.show(null));
        String type = h.getString("fid_type");
        JSONObject t = "thread".equals(type) ? state().row("threads", h.getIntValue("fid")) : null;
        if (t != null) o.put("thread_info", ForumApi.threadJson(t, viewer));
        return o;
    }

    private static Object setError(Req r, int hid) throws Fail {
        User me = admin(r);
        JSONObject h = row("violation_handles", hid);
        h.put("error", r.p("level", "low"));
        h.put("error_reason", r.p("reason"));
        h.put("error_by_unid", me.id);
        h.put("error_time", System.currentTimeMillis());
        return "";
    }

    private static JSONObject moveLog(JSONObject l, boolean withThread) {
        JSONObject o = new JSONObject(true);
        o.putAll(l);
        o.put("by_user_info", state().user(l.getIntValue("by_unid")).brief());
        JSONObject t = state().row("threads", l.getIntValue("tid"));
        if (withThread && t != null) o.put("thread_info", ForumApi.threadJson(t, null));
        return o;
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

    private interface ThreadOp {
        void on(JSONObject t) throws Fail;
    }

    /** An admin action on a thread (tid), logged. */
    private static String thread(User me, Req r, String type, ThreadOp op) throws Fail {
        JSONObject t = row("threads", r.i("tid", 0));
        op.on(t);
        JSONObject l = log(me, "thread", t.getIntValue("id"), type, r.p("reason"), 0);
        l.put("thread_info", ForumApi.threadJson(t, null));
        return "";
    }

    /** A staff action on a user (unid), logged. */
    private static String user(Req r, String type, java.util.function.Consumer<User> op) throws Fail {
        User me = staff(r), u = target(r);
        op.accept(u);
        return log(me, u, type, r.p("reason"), 0);
    }

    private static String log(User admin, User u, String type, String reason, int sec) {
        log(admin, "user", u.id, type, reason, sec).put("user_info", u.show(null));
        return "";
    }

    private static JSONObject log(User admin, String fidType, int fid, String type, String reason, int sec) {
        JSONObject p = new JSONObject(true);
        p.put("oper_type", type);
        p.put("reason", reason);
        p.put("mute_time_sec", sec);
        JSONObject l = new JSONObject(true);
        l.put("id", state().nextId("oper_logs"));
        l.put("fid_type", fidType);
        l.put("fid", fid);
        l.put("admin_unid", admin.id);
        l.put("time", StubServer.now());
        l.put("params", p);
        JSONObject a = new JSONObject(true);
        a.put("nickname", admin.nickname);
        l.put("admin_info", a);
        state().table("oper_logs").add(l);
        return l;
    }
}
