/*
 * Holds the main-ad display rules, read as JSON from a server config key with built-in defaults.
 * From the last show time, today's show count and the current page, it decides whether an ad may
 * be shown or preloaded.
 */
package com.meldetro.precepts.advert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.manager.ServCfg;

public class ZqAdConfig{
    public long main_ad_interval = 1000*60*60;
    public int main_ad_max_times_per_day = 2;
    public int main_show_ad_page_mask = 0;
    public int pull_retry_times = 2;
    public boolean show_main_ad = false;
    public int show_ad_after_install_days = 3;

    public static ZqAdConfig getFromServCfg() {
        ZqAdConfig adConfig = null;
        String cfg = ServCfg.getText("zq_ad_config3", null);
        if (!TextUtils.isEmpty(cfg)) {
            try {
                adConfig = JSON.parseObject(cfg, ZqAdConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing key, empty text or a parse failure each yield a fresh default instance, so
        // callers never get null.
        return adConfig == null ? new ZqAdConfig() : adConfig;
    }

    private void setDebug() {
        if (!Commons.isAdminChannel()) return; // for test only
        main_ad_interval = 10000;
        main_ad_max_times_per_day = 100;
        main_show_ad_page_mask = 0b111;
        pull_retry_times = 20;
        show_main_ad = true;
        show_ad_after_install_days = 3;
    }

    public boolean canShowMainAd(long lastShowTime, int showedTimesToday, int curPage) {
        if (!show_main_ad) {
            return false;
        }
        return checkHomeAdPage(curPage) &&
                checkTimeShowMainAd(lastShowTime, showedTimesToday);
    }

    public boolean canPreloadAd(long lastShowTime, int showedTimesToday) {
        if (!show_main_ad) {
            return false;
        }
        return checkTimeShowMainAd(lastShowTime, showedTimesToday);
    }

    /**
     * Both limits must hold: fewer than main_ad_max_times_per_day shows today, and at least
     * main_ad_interval ms (one hour by default) since the last show.
     */
    private boolean checkTimeShowMainAd(long lastShowTime, int showedTimesToday) {
        if (showedTimesToday >= main_ad_max_times_per_day) {
            return false;
        }
        long cur = System.currentTimeMillis();
        long duration = cur - lastShowTime;
        return duration >= main_ad_interval;
    }

    private boolean checkHomeAdPage(int curPage) {
        if (!show_main_ad) {
            return false;
        }
        // Page 4 maps to mask bit 0, pages 3 and 5 to bit 1, and so on. With mask 0b101, pages 2,
        // 4 and 6 pass; the default mask 0 allows no page.
        int p = Math.abs(curPage - 4);
        int a = (int) Math.pow(2, p);
        int b = a & main_show_ad_page_mask;
        return b > 0;
    }


}
