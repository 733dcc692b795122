package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/** Backend stand-in (StubServer) area: server time, the app's server config (ServCfg), the device-alive ping and the STS credentials for OSS uploads. */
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
