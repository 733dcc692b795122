package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Backend stand-in (StubServer): an account. id is the app's unid, uid its public id, usnid the id shown to the user, suid the id its requests are
 * signed with; tokens are those issued at its logins. Other areas keep their per-user values in {@link #ext}.
 */
public final class User {
    public int id;
    public String uid;
    public String usnid;
    public String suid;
    public String nickname;
    public String avatar;
    public String sign;
    public String gender;              // "man" / "woman" / null (not set)
    public String isSexVerify = "off";
    public String birthday;            // yyyy-MM-dd
    public String phone;
    public String password;            // md5, lower-case hex, as PhoneVerifyParam sends it
    public String platform = "phone";
    public String createTime;
    public String vipExpiredAt;        // yyyy-MM-dd HH:mm:ss
    public String adblockExpiredAt;
    public long muteTime;              // seconds; 1 = for good
    public String muteReason;
    public boolean isAdmin;
    public boolean isVolunteer;
    public boolean isNew;
    public int adtreeLevel;
    public String zqAuthTitle;
    public String ipLocation;
    public String thumb;               // home-page cover (VIP)
    public int decorationId;           // avatar decoration in use, 0 = none
    public final Set<String> tokens = new LinkedHashSet<>();
    public final List<Integer> topTids = new ArrayList<>();
    /** show / zq_value / quit_zw_days: "on" or "off". */
    public final JSONObject zqFlower = new JSONObject(true);
    public final JSONObject ext = new JSONObject(true);

    public boolean isVip() {
        return vipExpiredAt != null && StubServer.parseTime(vipExpiredAt) > System.currentTimeMillis();
    }

    public boolean isClosed() {
        return muteTime == 1 && muteReason != null && muteReason.contains("注销");
    }

    /** The decoration in use (a row of the "decorations" table), or null. */
    public JSONObject decoration() {
        return decorationId == 0 ? null : StubServer.state().row("decorations", decorationId);
    }

    /** The short user object that lists and details embed (the app's ForumUser). */
    public JSONObject brief() {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("uid", uid);
        o.put("usid", uid);
        o.put("nickname", nickname);
        o.put("avatar", avatar);
        o.put("sign", sign);
        o.put("gender", gender);
        o.put("mute_time", muteTime);
        o.put("mute_reason", muteReason);
        o.put("zq_auth_title", zqAuthTitle);
        JSONObject d = decoration();
        o.put("decoration", d == null ? null : d.getString("url"));
        return o;
    }

    /** The app's UserShowInfo of this user, as seen by viewer (null = anonymous). */
    public JSONObject show(User viewer) {
        State s = StubServer.state();
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("uid", uid);
        o.put("usnid", usnid);
        o.put("nickname", nickname);
        o.put("birthday", birthday);
        o.put("sign", sign);
        o.put("gender", gender);
        o.put("sex", gender);
        o.put("isAdmin", isAdmin);
        o.put("isVolunteer", isVolunteer);
        o.put("avatar", avatar);
        o.put("mute_reason", muteReason);
        o.put("mute_time", muteTime);
        o.put("is_my_follow", s.isFollowing(viewer, this));
        o.put("is_my_follower", s.isFollowing(this, viewer));
        o.put("follow_num", s.following(id).size());
        o.put("follower_num", s.followers(id).size());
        o.put("adblock_expired_at", adblockExpiredAt);
        o.put("vip_expired_at", vipExpiredAt);   // before "thumb": UserShowInfo keeps a thumb only for a VIP
        o.put("thumb", thumb);
        o.put("is_sex_verify", isSexVerify);
        o.put("create_time", createTime);
        o.put("adtree_level", adtreeLevel);
        o.put("zq_auth_title", zqAuthTitle);
        o.put("ip_location", ipLocation);
        // staff see how many reports of this user (its content or itself) are still open
        if (viewer != null && (viewer.isAdmin || viewer.isVolunteer)) o.put("unsolve_report_count",
                s.table("reports").stream().filter(x -> x.getIntValue("to_unid") == id && x.getIntValue("deal") == 0).count());
        o.put("user", brief());
        return o;
    }
}
