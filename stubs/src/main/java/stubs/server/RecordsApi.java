package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.StubServer.route;
import static stubs.server.StubServer.state;

/**
 * Backend stand-in (StubServer) area: the record tracker's day records ("records" rows: unid, date, the counters and
 * texts RecordDataSyncManager sends), each user's record version ("record_versions"), the synced app settings
 * ("app_configs") and the zhengqi credibility calculation.
 */
public final class RecordsApi implements StubServer.Area {
    @Override
    public void register() {
        // RecordDataSyncManager: upload the unsynced days; a client at the current version gets the new version only,
        // one behind gets every day the server holds (it replaces its local data with them)
        route("/data/syncV2", r -> {
            User me = r.me();
            boolean current = r.p("last_ver", "").equals(version(me));
            JSONArray days = JSON.parseArray(r.p("data", "[]"));
            for (int i = 0; i < days.size(); i++) {
                JSONObject day = days.getJSONObject(i);
                remove(me, day.getIntValue("date"));
                day.put("unid", me.id);
                state().table("records").add(day);
            }
            JSONObject out = new JSONObject(true);
            out.put("version", days.isEmpty() ? version(me) : bump(me));
            if (!current) out.put("data", records(me));
            return out;
        });
        route("/data/delDataByDate", r -> {
            User me = r.me();
            boolean current = r.p("last_ver", "").equals(version(me));
            remove(me, r.i("date", 0));
            JSONObject out = new JSONObject(true);
            out.put("sync", current);
            out.put("version", bump(me));
            return out;
        });
        route("/data/clearData", r -> {
            User me = r.me();
            state().table("records").removeIf(d -> d.getIntValue("unid") == me.id);
            bump(me);
            return "";
        });
        // RecordDataSyncManager's one-time move of the old server-side day texts into notes: the stand-in keeps none
        route("/note/note/moveDataNote", r -> {
            r.me();
            return "";
        });
        // AppConfigSyncManager: the settings JSON, versioned per user
        route("/config/get", r -> {
            JSONObject c = config(r.me());
            JSONObject out = new JSONObject(true);
            out.put("version", c.getString("version"));
            out.put("config", JSON.parseObject(c.getString("config")));
            return out;
        });
        route("/config/save", r -> {
            JSONObject c = config(r.me());
            JSON.parseObject(r.p("config"));   // must be JSON
            c.put("config", r.p("config"));
            c.put("version", String.valueOf(c.getIntValue("version") + 1));
            JSONObject out = new JSONObject(true);
            out.put("version", c.getString("version"));
            return out;
        });
        // CredibilityManager: credible_rate = the share of days from start_date to end_date that the synced records hold
        route("/app/main/zq-value-cal", r -> {
            User me = r.me();
            int start = r.i("start_date", 0), end = r.i("end_date", 0);
            long days = start > 0 && end >= start ? (ymd(end) - ymd(start)) / 86400000L + 1 : 0;
            int held = 0;
            for (JSONObject d : records(me)) {
                if (d.getIntValue("date") >= start && d.getIntValue("date") <= end) held++;
            }
            JSONObject out = new JSONObject(true);
            out.put("zq_value", Float.parseFloat(r.p("zq_value", "0")));
            out.put("quit_zw_days", r.i("quit_zw_days", 0));
            out.put("start_date", start);
            out.put("end_date", end);
            out.put("credible_rate", days == 0 ? 0f : Math.min(1f, held / (float) days));
            return out;
        });
    }

    static List<JSONObject> records(User me) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : state().table("records")) {
            if (d.getIntValue("unid") == me.id) list.add(d);
        }
        return list;
    }

    private static void remove(User me, int date) {
        state().table("records").removeIf(d -> d.getIntValue("unid") == me.id && d.getIntValue("date") == date);
    }

    private static JSONObject versionRow(User me) {
        for (JSONObject v : state().table("record_versions")) {
            if (v.getIntValue("unid") == me.id) return v;
        }
        JSONObject v = new JSONObject();
        v.put("unid", me.id);
        v.put("version", 0);
        state().table("record_versions").add(v);
        return v;
    }

    static String version(User me) {
        int v = versionRow(me).getIntValue("version");
        return v == 0 ? "" : String.valueOf(v);
    }

    private static String bump(User me) {
        JSONObject v = versionRow(me);
        v.put("version", v.getIntValue("version") + 1);
        return v.getString("version");
    }

    private static JSONObject config(User me) {
        for (JSONObject c : state().table("app_configs")) {
            if (c.getIntValue("unid") == me.id) return c;
        }
        JSONObject c = new JSONObject();
        c.put("unid", me.id);
        c.put("version", "0");
        c.put("config", "{}");
        state().table("app_configs").add(c);
        return c;
    }

    private static long ymd(int n) {
        return new java.util.GregorianCalendar(n / 10000, n / 100 % 100 - 1, n % 100).getTimeInMillis();
    }
}
