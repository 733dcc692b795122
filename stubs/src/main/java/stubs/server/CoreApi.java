package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/** Backend stand-in (StubServer) area: server time, the app's server config (ServCfg), the device-alive ping, the upgrade check, bug reports and the STS credentials for OSS uploads. */
public final class CoreApi implements StubServer.Area {
    private static final long STS_TTL = 3600 * 1000L;

    @Override
    public void register() {
        // ServerTimeManager: seconds
        route("/t", r -> String.valueOf(System.currentTimeMillis() / 1000));
        // ServCfg: the {key, type, value} pairs of the "config" table
        route("/main/app/config", r -> new JSONArray(new java.util.ArrayList<>(state().table("config"))));
        route("/main/device/alive", r -> {
            String device = r.header("deviceuuid");
            if (device == null) device = r.viewer() != null ? "unid:" + r.viewer().id : r.header("did3");
            if (device != null) state().alive.put(device, System.currentTimeMillis());
            return "";
        });
        // UpgradeUtil: the newest "upgrades" row above the app's version for its app and bit, with the patch made from
        // the installed APK's md5 if there is one; no newer version: no apk_url
        route("/main/app/checkUpgrade", r -> {
            JSONObject best = null;
            for (JSONObject u : state().table("upgrades")) {
                if (u.getIntValue("ver_code") > r.i("version", 0) && u.getString("app").equals(r.p("app"))
                        && u.getString("bit").equals(r.p("os_bit"))
                        && (best == null || u.getIntValue("ver_code") > best.getIntValue("ver_code"))) best = u;
            }
            JSONObject out = new JSONObject(true);
            if (best == null) return out;
            out.putAll(best);
            out.remove("patches");
            JSONArray patches = best.getJSONArray("patches");
            for (int i = 0; patches != null && i < patches.size(); i++) {
                if (patches.getJSONObject(i).getString("old_apk_md5").equals(r.p("apk_md5"))) out.put("patch", patches.getJSONObject(i));
            }
            return out;
        });
        // ActivityBugFeedBack
        route("/main/app/bugReport", r -> {
            if (r.p("bug_desc", "").trim().isEmpty()) throw new Fail("请填写问题描述");
            JSONObject b = new JSONObject(true);
            b.put("id", state().nextId("bug_reports"));
            for (String k : new String[]{"unid", "bug_desc", "contact_way", "log_file"}) b.put(k, r.p(k));
            b.put("time", StubServer.now());
            state().table("bug_reports").add(b);
            return "";
        });
        // AliStsManager / OSSManager: key "app-oss", "admin:app-oss" or "app-log"
        route("/aly/sts/apply", r -> {
            String key = r.p("key");
            if (key == null || key.isEmpty()) throw new Fail("参数错误");
            if (key.contains("oss")) r.me();
            long until = System.currentTimeMillis() + STS_TTL;
            String id = "STS." + StubServer.md5(UUID.randomUUID().toString()).substring(0, 20);
            state().stsKeys.put(id, until);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            JSONObject c = new JSONObject(true);
            c.put("AccessKeyId", id);
            c.put("AccessKeySecret", StubServer.md5(id + UUID.randomUUID()));
            c.put("SecurityToken", StubServer.md5(key + id + UUID.randomUUID()));
            c.put("Expiration", iso.format(new Date(until)));
            JSONObject o = new JSONObject(true);
            o.put("Credentials", c);
            return o;
        });
    }
}
