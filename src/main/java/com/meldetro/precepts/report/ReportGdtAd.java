/*
 * Collects one ad's load outcome, id, timings and click type for the gdt-ad table, with times
 * measured from recordPullTime. Callers record the pull time, then set the load result, fail
 * reason, showable-check time, show page and click, and finally call report, which sends once per
 * instance.
 */
package com.meldetro.precepts.report;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广点通广告
 */

public class ReportGdtAd extends ReportBase {

    private static final String TABLE_NAME = "gdt-ad";
    private boolean reported = false;

    /**
     * Stays zero until recordPullTime runs; until then the derived times equal the current epoch
     * milliseconds.
     */
    private long pullTime = 0;  //每次pull时，先重置时间，以便算出pull后广告出现的时间
    String adid;

    public ReportGdtAd() {
        super(TABLE_NAME);
    }

    @Override
    public void reset() {

    }

    public static final String YES = "yes";
    public static final String NO = "no";
    private static final String LOAD_RESULT = "load_result";
    private static final String LOAD_FAIL_REASON = "load_fail_reason";
    private static final String AD_ID = "ad_id";
    private static final String CHECK_SHOWABLE_TIME = "check_showable_time";
    private static final String SHOW_TIME = "show_time";
    private static final String SHOW_PAGE = "show_page";
    private static final String CLICK = "click";

    public static final String RENDER_FAIL = "render_fail";
    public static final String NO_AD = "no_ad";
    public static final String INVALID = "invalid";

    public static final String CHECK_SHOWABLE = "check_showable";
    public static final String PARSE_INFO = "parse_info";

    public static final String EXPLAIN = "explain";
    public static final String REPORT = "report";

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadFailReason {
    }

    /** 开始拉取广点通广告前调用此函数 */
    public void recordPullTime() {
        this.pullTime = System.currentTimeMillis();
    }

    /** 如果广点通广告成功拉取到，调用此函数 */
    public void setLoadResult(boolean success) {
        set(LOAD_RESULT, success ? YES : NO);
    }

    /** 如果广点通广告没有成功拉取到，调用此函数 */
    public void setLoadFailReason(@LoadFailReason String reason) {
        set(LOAD_FAIL_REASON, reason);
    }

    /** 广点通广告拉取上来后，有可能并不立即展示，而是要做是否可以展示的检测，检测可行，才算可以展示出来 */
    public void recordCheckShowableTime(String adid) {
        long now = System.currentTimeMillis();
        // Example: a pull recorded at 1000 ms and a check at 1350 ms give a check_showable_time of
        // 350.
        long timeSep = now - pullTime;
        // An empty adid keeps any id set earlier.
        if (!TextUtils.isEmpty(adid)) {
            set(AD_ID, adid);
        }
        set(CHECK_SHOWABLE_TIME, timeSep);
    }

    public void setAdId(String adid) {
        if (TextUtils.isEmpty(adid)) {
            return;
        }
        this.adid = adid;
        set(AD_ID, adid);
    }



    /** 如果展示的话，会返回展示所处的页面 */
    public void setShowPage(String showPage) {
        long time = System.currentTimeMillis();
        // The show time uses the same pull baseline, so check and show times can be compared
        // directly.
        long timeSep = time - pullTime;

        if (!TextUtils.isEmpty(showPage)) {
            set(SHOW_PAGE, showPage);
        }
        set(SHOW_TIME, timeSep);
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {
    }

    /** 记录展示的广点通广告的点击类型 */
    public void setClickType(@ClickType String type) {
        set(CLICK, type);
    }

    /** 只会上报一次 */
    public void report() {
        // Once reported is true, later changes to this instance are never sent.
        if (reported) {
            return;
        }

        super.report();
        reported = true;
    }

}
