package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.function.Consumer;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: private chat. A message to someone who neither follows the sender nor has written to
 * them must be a hello (14100), and one hello a day to the same person (14101); a recall of the sender's own message is a message
 * of its own that both sides pull. The inbox ("messages": likes, replies, system notices) answers listMessage; checkDelIDs names
 * the chat partners and likers whose accounts are gone.
 */
public final class MessageApi implements StubServer.Area {

    @Override
    public void register() {
        route("/forum/user/isStrange", r -> {
            JSONObject o = new JSONObject();
            o.put("is_stranger", stranger(r.me(), other(r)) ? "on" : "off");
            return o;
        });
        route("/forum/user/sendMsg", r -> {
            User me = r.me(), to = other(r);
            String type = r.p("type", "text");
            long now = System.currentTimeMillis() / 1000;
            if ("recall".equals(type)) {
                JSONObject m = state().row("im", r.i("message", 0));
                if (m == null || !me.uid.equals(m.getString("from_uid"))) throw new Fail("消息不存在");
                JSONObject recall = message(me, to, "recall", m.getString("mid"), 0, now);
                state().table("im").add(recall);
                return view(recall, me);
            }
            if (stranger(me, to)) {
                boolean greeted = state().table("im").stream().anyMatch(m -> "hello".equals(m.getString("type"))
                        && me.uid.equals(m.getString("from_uid")) && to.uid.equals(m.getString("to_uid"))
                        && now - m.getLongValue("time") < 86400);
                if (!"hello".equals(type)) throw new Fail(14100, "请先打个招呼", false);
                if (greeted) throw new Fail(14101, "今天已向对方打过招呼", true);
            }
            JSONObject m = message(me, to, type, r.p("message", ""), Long.parseLong(r.p("local_id", "0")), now);
            state().table("im").add(m);
            return view(m, me);
        });
        route("/forum/user/listImMessage", r -> {
            User me = r.me();
            long last = Long.parseLong(r.p("last_mid", "0"));
            JSONArray out = new JSONArray();
            for (JSONObject m : state().table("im")) {
                if (m.getLongValue("mid") > last && (me.uid.equals(m.getString("to_uid")) || me.uid.equals(m.getString("from_uid")))) {
                    out.add(view(m, me));
                }
            }
            return out;
        });
        route("/forum/user/listMessage", r -> {
            User me = r.me();
            int max = r.i("max_msg_type", 5);
            JSONArray out = new JSONArray();
            for (JSONObject m : state().table("messages")) {
                if (m.getIntValue("to_unid") == me.id && m.getIntValue("msg_type") <= max) out.add(m);
            }
            return out;
        });
        route("/forum/user/checkDelIDs", r -> {
            r.me();
            JSONArray gone = new JSONArray();
            for (String uid : r.all("uids[]")) {
                User u = state().userByUid(uid);
                if (u == null || u.isClosed()) gone.add(uid);
            }
            JSONArray goneIds = new JSONArray();
            for (String unid : r.all("unids[]")) {
                User u = state().user(Integer.parseInt(unid));
                if (u == null || u.isClosed()) goneIds.add(Long.parseLong(unid));
            }
            JSONObject o = new JSONObject();
            o.put("del_uids", gone);
            o.put("del_unids", goneIds);
            return o;
        });
    }

    /** A like of a thread puts a like message (type 2, MessageLike's fields) in the author's inbox. */
    public static void liked(User from, JSONObject thread) {
        inbox(from, thread, 2, "tid:" + thread.getIntValue("id"), "unid:" + from.id, from.nickname + "赞了你的话题", c -> { });
    }

    /** A comment on a thread puts a reply message (type 1, MessageReplyThread's fields) in the author's inbox. */
    public static void replied(User from, JSONObject thread, JSONObject comment) {
        String cid = "cid:" + comment.getIntValue("id");
        inbox(from, thread, 1, cid, cid, from.nickname + "回复了你的话题", c -> {
            c.put("tid", thread.getIntValue("id"));
            c.put("thread_title", thread.getString("title"));
            c.put("reply_content", comment.getString("content"));
            c.put("portrait", from.avatar);
        });
    }

    /** A message of this type about the thread from from, in the inbox of the thread's author (none to oneself). */
    private static void inbox(User from, JSONObject thread, int type, String action, String reportId, String text, Consumer<JSONObject> fill) {
        User to = state().user(thread.getIntValue("unid"));
        if (to == null || to.id == from.id) return;
        JSONObject c = new JSONObject(true), m = new JSONObject(true);
        int id = state().nextId("messages");
        c.put("u_msg_id", id);
        c.put("unid", from.id);
        c.put("author_avatar", from.avatar);
        c.put("author_nickname", from.nickname);
        c.put("author_is_admin", from.isAdmin);
        c.put("author_sex", to.gender);
        c.put("my_uid", to.uid);
        c.put("to_content", thread.getString("title"));
        c.put("time", StubServer.time(System.currentTimeMillis()));
        c.put("action", action);
        c.put("report_id", reportId);
        c.put("short_message", text);
        fill.accept(c);
        m.put("id", id);
        m.put("u_msg_id", id);
        m.put("msg_type", type);
        m.put("time", System.currentTimeMillis() / 1000);
        m.put("to_unid", to.id);
        m.put("content", c.toJSONString());
        state().table("messages").add(m);
    }

    private static User other(Req r) throws Fail {
        User u = state().userByUid(r.p("uid", ""));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    /** Neither following me nor ever having written to me. */
    private static boolean stranger(User me, User other) {
        return !state().isFollowing(other, me) && state().table("im").stream()
                .noneMatch(m -> other.uid.equals(m.getString("from_uid")) && me.uid.equals(m.getString("to_uid")));
    }

    private static JSONObject message(User from, User to, String type, String content, long localId, long time) {
        JSONObject m = new JSONObject(true);
        int id = state().nextId("im");
        m.put("id", id);
        m.put("mid", id);
        m.put("from_uid", from.uid);
        m.put("to_uid", to.uid);
        m.put("type", type);
        m.put("content", content);
        m.put("local_id", localId);
        m.put("time", time);
        return m;
    }

    /** A stored message as the viewer's app keeps it: its own account and the other side's name and avatar. The server's
     * id of a message is its mid; the row's "id" is left out, as the app reads "id" as its own local key. */
    private static JSONObject view(JSONObject m, User me) {
        JSONObject o = new JSONObject(true);
        o.putAll(m);
        o.remove("id");
        User other = state().userByUid(me.uid.equals(m.getString("from_uid")) ? m.getString("to_uid") : m.getString("from_uid"));
        o.put("my_uid", me.uid);
        o.put("my_sex", me.gender);
        o.put("other_nickname", other.nickname);
        o.put("other_avatar", other.avatar);
        o.put("other_is_admin", other.isAdmin);
        return o;
    }
}
