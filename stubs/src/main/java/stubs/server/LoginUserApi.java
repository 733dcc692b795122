/*
 * Registers handlers on StubServer's routing table for sign-in, verification codes, phone binding
 * and change, passwords, profile editing, follows, avatar decorations and VIP-only custom
 * settings, and every handler reads and changes the in-memory State that state() returns. A sent
 * code is a random six-digit string appended to State.sms. checkSms looks only at the newest
 * unused code for that phone and scene, accepts it within ten minutes and may mark it used, so a
 * code must be sent before the route that checks it. Sign-in adds a fresh token to the user and
 * clears the new-user flag after the reply is built. Errors are reported by throwing Fail with a
 * message, and most successful changes return an empty string.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: login and user endpoints: phone sign-in (password, SMS code; one-tap needs a carrier token nothing here can check,
 * so it fails), SMS codes (kept in State.sms for tests), phone bind and change, passwords, OAuth (stand-in: no
 * third-party account is ever bound or verified), user info and editing, closing the account, follows, avatar
 * decorations and the custom settings (cover, zhengqi flower, pinned threads; VIP-gated).
 */
public final class LoginUserApi implements StubServer.Area {
    private static final long SMS_TTL = 10 * 60 * 1000L;
    private static final List<String> SCENES = Arrays.asList("sign", "bind", "bind-change-old", "bind-change-new",
            "reset-pwd-nologin", "reset-pwd-login");
    private static final List<String> PLATFORMS = Arrays.asList("qq", "wechat", "weibo");
    private final Random random = new Random();

    @Override
    public void register() {
        // ---- SMS codes ----
        route("/phoneid/vcode/send/sms", r -> {
            JSONObject d = r.data();
            String phone = phone(d), scene = d.getString("scene");
            User owner = state().userByPhone(phone);
            if (!SCENES.contains(scene) || scene.endsWith("-login") || "bind-change-old".equals(scene)) {
                throw new Fail("参数错误");
            }
            if (("bind".equals(scene) || "bind-change-new".equals(scene)) && owner != null) {
                throw new Fail("该手机号已绑定其他账号");
            }
            if ("reset-pwd-nologin".equals(scene) && owner == null) throw new Fail("该手机号未注册");
            return sendSms(phone, scene);
        });
        route("/phoneid/vcode/send/bound-sms", r -> {
            User me = r.me();
            String scene = r.data().getString("scene");
            if (!"bind-change-old".equals(scene) && !"reset-pwd-login".equals(scene)) throw new Fail("参数错误");
            if (me.phone == null) throw new Fail("当前账号未绑定手机号");
            return sendSms(me.phone, scene);
        });

        // ---- sign in ----
        route("/phoneid/sign/password", r -> {
            JSONObject d = r.data();
            User u = state().userByPhone(phone(d));
            if (u == null || u.password == null || !u.password.equals(d.getString("password"))) {
                throw new Fail("手机号或密码错误");
            }
            return signIn(u, d);
        });
        route("/phoneid/sign/sms-vcode", r -> {
            JSONObject d = r.data();
            String phone = phone(d);
            checkSms(phone, "sign", d.getString("vcode"), true);
            User u = state().userByPhone(phone);
            if (u == null) {
                u = state().newUser();
                u.phone = phone;
                u.platform = "phone";
                u.isNew = true;
            }
            return signIn(u, d);
        });
        route("/phoneid/sign/quick", r -> {
            r.data();
            throw new Fail("本机号码认证失败，请使用短信验证码登录");
        });

        // ---- phone binding ----
        route("/phoneid/phone/is-bind", r -> {
            User me = r.me();
            JSONObject o = new JSONObject(true);
            o.put("isBind", me.phone != null ? "on" : "off");
            o.put("phone", mask(me.phone));
            o.put("isSetPassword", me.password != null ? "on" : "off");
            return o;
        });
        route("/phoneid/phone/bind", r -> {
            User me = r.me();
            JSONObject d = r.data();
            if (!"vcode".equals(d.getString("type"))) throw new Fail("本机号码认证失败，请使用短信验证码绑定");
            if (me.phone != null) throw new Fail("当前账号已绑定手机号");
            String phone = phone(d);
            if (state().userByPhone(phone) != null) throw new Fail("该手机号已绑定其他账号");
            checkSms(phone, "bind", d.getString("vcode"), true);
            me.phone = phone;
            return "";
        });
        route("/phoneid/phone/change/verify-old", r -> {
            User me = r.me();
            if (me.phone == null) throw new Fail("当前账号未绑定手机号");
            String code = r.data().getString("pre_vcode");
            checkSms(me.phone, "bind-change-old", code, false);
            return code;
        });
        route("/phoneid/phone/change/do-change", r -> {
            User me = r.me();
            JSONObject d = r.data();
            if (me.phone == null) throw new Fail("当前账号未绑定手机号");
            String phone = phone(d);
            if (state().userByPhone(phone) != null) throw new Fail("该手机号已绑定其他账号");
            checkSms(me.phone, "bind-change-old", d.getString("pre_vcode"), false);
            checkSms(phone, "bind-change-new", d.getString("vcode"), true);
            checkSms(me.phone, "bind-change-old", d.getString("pre_vcode"), true);
            me.phone = phone;
            return "";
        });

        // ---- passwords (md5 from the app) ----
        route("/phoneid/password/set", r -> {
            User me = r.me();
            String pwd = password(r.data(), "password");
            if (me.password != null) throw new Fail("已设置过登录密码");
            me.password = pwd;
            return "";
        });
        route("/phoneid/password/change", r -> {
            User me = r.me();
            JSONObject d = r.data();
            String pwd = password(d, "password");
            if (me.password == null || !me.password.equals(d.getString("pre_password"))) throw new Fail("当前密码错误");
            me.password = pwd;
            return "";
        });
        route("/phoneid/password/reset", r -> {
            JSONObject d = r.data();
            String pwd = password(d, "password");
            User u;
            if (d.getString("phone") != null && !d.getString("phone").isEmpty()) {
                u = state().userByPhone(phone(d));
                if (u == null) throw new Fail("该手机号未注册");
                checkSms(u.phone, "reset-pwd-nologin", d.getString("vcode"), true);
            } else {
                u = r.me();
                if (u.phone == null) throw new Fail("当前账号未绑定手机号");
                checkSms(u.phone, "reset-pwd-login", d.getString("vcode"), true);
            }
            u.password = pwd;
            return "";
        });

        // ---- OAuth (stand-in: the third-party token can't be checked, so nothing signs in, binds or verifies) ----
        StubServer.Handler oauthFails = r -> {
            r.data();
            throw new Fail("第三方账号授权校验失败");
        };
        route("/login/oauth", oauthFails);
        route("/app/oauth/login", oauthFails);
        route("/app/oauth/query", oauthFails);
        route("/app/oauth/bind", r -> {
            r.me();
            throw new Fail("第三方账号授权校验失败");
        });
        route("/app/oauth/unbind", r -> {
            r.me();
            if (!PLATFORMS.contains(r.p("platform"))) throw new Fail("参数错误");
            throw new Fail("该账号未绑定");
        });
        route("/app/oauth/status", r -> {
            r.me();
            JSONObject o = new JSONObject(true);
            for (String p : PLATFORMS) {
                JSONObject b = new JSONObject(true);
                b.put("nickname", "");
                b.put("is_band", "off");
                o.put(p, b);
            }
            return o;
        });
        route("/app/oauth/verify-sex", r -> {
            r.me();
            throw new Fail("支付宝授权校验失败");
        });

        // ---- user ----
        route("/user/userInfo", r -> r.me().show(r.me()));
        route("/user/userShowInfo", r -> shown(state().user(r.i("unid", 0)), r));
        route("/user/userShowInfoU", r -> shown(state().userByUid(r.p("uid")), r));
        route("/user/editInfo", this::editInfo);
        route("/user/closeAccount", r -> {
            User me = r.me();
            me.muteTime = 1;
            me.muteReason = "该账号已注销";
            me.phone = null;
            return "";
        });

        // ---- a user's threads, comments and replies (home page), newest first ----
        route("/forum/user/listsMyThread", r -> byUnid("threads", r.me().id, r));
        route("/forum/thread/listsByUnid", r -> byUnid("threads", r.i("unid", 0), r));
        route("/forum/comment/listsCommonByUnid", r -> byUnid("comments", r.i("unid", 0), r));
        route("/forum/cComment/listsByUnid", r -> byUnid("ccomments", r.i("unid", 0), r));

        // ---- follows ----
        route("/timeline/follow/follow", r -> {
            User me = r.me(), u = target(r);
            if (u == me) throw new Fail("不能关注自己");
            state().following(me.id).add(u.id);
            return "";
        });
        route("/timeline/follow/cancleFollow", r -> {
            state().following(r.me().id).remove(target(r).id);
            return "";
        });
        route("/timeline/follow/followList", r -> {
            User u = listOwner(r);
            List<User> list = new ArrayList<>();
            for (int id : state().following(u.id)) list.add(state().user(id));
            Collections.reverse(list);
            return followItems(list, r);
        });
        route("/timeline/follow/followerList", r -> {
            List<User> list = state().followers(listOwner(r).id);
            return followItems(list, r);
        });

        // ---- avatar decorations ----
        route("/decoration/v1/list-idx-cate", r -> {
            JSONArray groups = new JSONArray();
            for (JSONObject cate : state().table("decoration_cates")) {
                JSONArray list = new JSONArray();
                for (JSONObject d : state().table("decorations")) {
                    if (d.getIntValue("cate") == cate.getIntValue("id")) list.add(d);
                }
                JSONObject c = new JSONObject(true);
                c.put("cate", cate.getString("cate"));
                JSONObject g = new JSONObject(true);
                g.put("cate", c);
                g.put("list", list);
                groups.add(g);
            }
            return groups;
        });
        route("/decoration/v1/current", r -> {
            User me = r.me();
            JSONObject o = new JSONObject(true);
            o.put("decoration", me.decoration());
            o.put("status", decorationStatus(me));
            return o;
        });
        route("/decoration/v1/use", r -> {
            User me = r.me();
            JSONObject d = state().row("decorations", r.i("did", 0));
            if (d == null) throw new Fail("挂件不存在");
            JSONObject req = d.getJSONObject("requirement");
            if (req != null && req.getString("key") != null && !req.getString("key").isEmpty()
                    && decorationStatus(me).getIntValue(req.getString("key")) < req.getIntValue("value")) {
                throw new Fail("未满足使用条件");
            }
            me.decorationId = d.getIntValue("id");
            return "";
        });
        route("/decoration/v1/unuse", r -> {
            User me = r.me();
            if (me.decorationId == 0 || me.decorationId != r.i("did", 0)) throw new Fail("未使用该挂件");
            me.decorationId = 0;
            return "";
        });

        // ---- custom settings ----
        route("/app/user-custom-setting/public", r -> {
            User u = state().userByUid(r.p("uid"));
            if (u == null) throw new Fail("用户不存在");
            JSONObject flower = new JSONObject(true);
            for (String k : new String[]{"show", "zq_value", "quit_zw_days"}) flower.put(k, u.zqFlower.getOrDefault(k, "off"));
            flower.put("data", u.ext.getJSONObject("zq_value"));
            JSONObject o = new JSONObject(true);
            o.put("uid", u.uid);
            o.put("unid", u.id);
            o.put("thumb", u.thumb);
            o.put("is_vip", u.isVip() ? "on" : "off");
            o.put("zq_flower", flower);
            return o;
        });
        route("/app/user-custom-setting/set-thumb", r -> {
            User me = vip(r);
            me.thumb = r.p("thumb");
            return "";
        });
        route("/app/user-custom-setting/set-zq-flower", r -> {
            User me = vip(r);
            for (String k : new String[]{"show", "zq_value", "quit_zw_days"}) {
                me.zqFlower.put(k, "on".equals(r.p(k)) ? "on" : "off");
            }
            return "";
        });
        route("/app/user-custom-setting/add-top-tid", r -> {
            User me = vip(r);
            int tid = r.i("tid", 0);
            if (tid <= 0) throw new Fail("参数错误");
            if (!me.topTids.contains(tid)) me.topTids.add(tid);
            return "";
        });
        route("/app/user-custom-setting/del-top-tid", r -> {
            User me = r.me();
            me.topTids.remove(Integer.valueOf(r.i("tid", 0)));
            return "";
        });
    }

    // ---------------- helpers ----------------

    private static String phone(JSONObject d) throws Fail {
        String phone = d.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        return phone;
    }

    private static String password(JSONObject d, String key) throws Fail {
        String pwd = d.getString(key);
        if (pwd == null || !pwd.matches("[0-9a-f]{32}")) throw new Fail("请输入密码");
        return pwd;
    }

    private static String mask(String phone) {
        return phone == null ? "" : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private Object sendSms(String phone, String scene) {
        String code = String.format("%06d", random.nextInt(1000000));
        state().sms.add(new State.Sms(phone, scene, code));
        return "";
    }

    /** The newest unused code sent to the phone for the scene, within ten minutes; consume marks it used. */
    private static void checkSms(String phone, String scene, String code, boolean consume) throws Fail {
        List<State.Sms> sms = state().sms;
        for (int i = sms.size() - 1; i >= 0; i--) {
            State.Sms s = sms.get(i);
            if (s.phone.equals(phone) && s.scene.equals(scene) && !s.used) {
                if (s.code.equals(code) && System.currentTimeMillis() - s.time <= SMS_TTL) {
                    if (consume) s.used = true;
                    return;
                }
                break;
            }
        }
        throw new Fail("验证码错误或已过期");
    }

    /** Issues a token; the reply's data is the AES of the app's LoginInfo (its token AES again, as LoginInfo keeps it). */
    private static Object signIn(User u, JSONObject d) throws Fail {
        if (u.isClosed()) throw new Fail("该账号已注销");
        String token = StubServer.md5(UUID.randomUUID().toString());
        u.tokens.add(token);
        JSONObject o = new JSONObject(true);
        o.put("confuse_1", String.valueOf(Math.random() * 10000));
        o.put("ts", d.getString("ts"));
        o.put("avator", u.avatar);
        o.put("nickname", u.nickname);
        o.put("token", StubServer.aes(token));
        o.put("sign", u.sign);
        o.put("isAdmin", u.isAdmin);
        o.put("isVolunteer", u.isVolunteer);
        o.put("gender", u.gender);
        o.put("is_sex_verify", u.isSexVerify);
        o.put("birthday", u.birthday);
        o.put("suid", u.suid);
        o.put("uid", u.uid);
        o.put("usnid", u.usnid);
        o.put("confuse_2", String.valueOf(Math.random() * 10000));
        o.put("id", u.id);
        o.put("follow_num", state().following(u.id).size());
        o.put("follower_num", state().followers(u.id).size());
        o.put("mute_time", u.muteTime);
        o.put("mute_reason", u.muteReason);
        o.put("adtree_level", u.adtreeLevel);
        o.put("vip_expired_at", u.vipExpiredAt);
        o.put("adblock_expired_at", u.adblockExpiredAt);
        o.put("platform", u.platform);
        o.put("create_time", u.createTime);
        o.put("is_new", u.isNew);
        o.put("zq_auth_title", u.zqAuthTitle);
        o.put("user", u.brief());
        u.isNew = false;
        return StubServer.aes(o.toJSONString());
    }

    private static Object shown(User u, Req r) throws Fail {
        if (u == null) throw new Fail("用户不存在");
        return u.show(r.viewer());
    }

    /** RequestEditUserInfo: the reply maps each changed LoginInfo key to its new value. */
    private Object editInfo(Req r) throws Fail {
        User me = r.me();
        JSONObject out = new JSONObject(true);
        if (r.has("nickname")) {
            String name = r.p("nickname").trim();
            if (name.isEmpty()) throw new Fail("昵称不能为空");
            me.nickname = name;
            out.put("nickname", name);
        }
        if (r.has("sign")) {
            me.sign = r.p("sign");
            out.put("sign", me.sign);
        }
        if (r.has("sex")) {
            String g = r.p("sex");
            if (!"man".equals(g) && !"woman".equals(g)) throw new Fail("参数错误");
            // Set once; after that only an admin, or an unverified woman going to man, changes it.
            boolean free = me.gender == null || me.isAdmin
                    || ("woman".equals(me.gender) && "man".equals(g) && !"on".equals(me.isSexVerify));
            if (!g.equals(me.gender) && !free) throw new Fail("性别设置后不可更改");
            me.gender = g;
            out.put("gender", g);
        }
        if (r.has("birthday")) {
            String b = r.p("birthday");
            if (!b.matches("\\d{8}")) throw new Fail("参数错误");
            me.birthday = b.substring(0, 4) + "-" + b.substring(4, 6) + "-" + b.substring(6);
            out.put("birthday", me.birthday);
        }
        if (r.has("avator")) {
            me.avatar = r.p("avator");
            out.put("avator", me.avatar);
        }
        if (out.isEmpty()) throw new Fail("没有要修改的内容");
        return out;
    }

    /** A user's rows of a forum table (not deleted, top-pinned threads first), as the forum lists give them. */
    private static JSONArray byUnid(String table, int unid, Req r) {
        User u = state().user(unid);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : state().table(table)) {
            if (t.getIntValue("unid") == unid && t.getIntValue("delete") != 1) rows.add(0, t);
        }
        if (u != null && "threads".equals(table)) rows.sort((a, b) -> Boolean.compare(
                u.topTids.contains(b.getIntValue("id")), u.topTids.contains(a.getIntValue("id"))));
        JSONArray out = new JSONArray();
        for (JSONObject t : StubServer.afterId(rows, r, x -> x.getIntValue("id"))) {
            out.add("threads".equals(table) ? ForumApi.thread(t, r.viewer())
                    : "comments".equals(table) ? ForumApi.commentWithTheme(t, r.viewer()) : ForumApi.ccommentWithComment(t, r.viewer()));
        }
        return out;
    }

    private static User target(Req r) throws Fail {
        User u = state().userByUid(r.p("uid"));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static User listOwner(Req r) throws Fail {
        User u = r.has("unid") ? state().user(r.i("unid", 0)) : r.viewer();
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    /** UserFollowInfo rows of one page, flags as the viewer sees them. */
    private static JSONArray followItems(List<User> users, Req r) {
        JSONArray a = new JSONArray();
        for (User u : StubServer.page(users, r)) {
            JSONObject o = new JSONObject(true);
            o.put("avatar", u.avatar);
            o.put("uid", u.uid);
            o.put("nickname", u.nickname);
            o.put("sign", u.sign);
            o.put("is_my_follow", state().isFollowing(r.viewer(), u));
            o.put("is_my_follower", state().isFollowing(u, r.viewer()));
            o.put("remark", "");
            a.add(o);
        }
        return a;
    }

    /** Requirement values a user has, by key ("vip": 1 while VIP). */
    private static JSONObject decorationStatus(User u) {
        JSONObject s = new JSONObject(true);
        s.put("vip", u.isVip() ? 1 : 0);
        return s;
    }

    private static User vip(Req r) throws Fail {
        User me = r.me();
        if (!me.isVip()) throw new Fail("开通会员后才能使用该功能");
        return me;
    }
}
