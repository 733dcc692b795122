/*
 * Holds the remote ad settings, parsed from the JSON text under "zq_theme_ad_config", together
 * with an in-memory exposure count and the time of the last exposure. needShow decides each time
 * whether an ad may appear. With the defaults (limit 10, first 3 free, 60000 ms interval),
 * exposures 1–3 are allowed at once, exposures 4–10 each need more than 60 s since the previous
 * one, and after that none are allowed. update never resets the count.
 */
package com.meldetro.precepts.advert.express;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.manager.ServCfg;

class ExpressAdConfig {
    private boolean enabled = false;
    private String pos_id = null;
    private int max_times = 10;
    private int required_times = 3;
    private long time_interval = 60*1000L;

    private int exposed_times = 0;
    private long last_exposed_time = 0L;

    protected ExpressAdConfig() {
        update();
    }

    protected void update() {
        String adConfigText = ServCfg.getText("zq_theme_ad_config", null);
        // Missing or empty text keeps the current values. A parse error is swallowed, and any
        // fields assigned before the failing line keep their new values.
        if (TextUtils.isEmpty(adConfigText)) {
            return;
        }
        try {
            JSONObject json = JSON.parseObject(adConfigText);
            enabled = json.getBooleanValue("enabled");
            pos_id = json.getString("pos_id");
            max_times = json.getIntValue("max_times");
            required_times = json.getIntValue("required_times");
            time_interval = json.getLongValue("time_interval");
        } catch (Exception e) {
        }
    }

    protected boolean needShow() {
        if (!enabled) {
            return false;
        }
        if (exposed_times >= max_times) {
            return false;
        }
        if (exposed_times < required_times) {
            return true;
        }
        // Strictly greater: an exposure exactly time_interval ms after the last one is still
        // refused.
        return System.currentTimeMillis() - last_exposed_time > time_interval;
    }

    protected String getPosId() {
        if (!TextUtils.isEmpty(pos_id)) {
            return pos_id;
        }
        // Fixed id used when the config gives no pos_id.
        return "YOUR_GDT_POS_ID";
    }

    protected void onExposed() {
        exposed_times = exposed_times + 1;
        last_exposed_time = System.currentTimeMillis();
    }
}
