/*
 * Report record for one ad's lifecycle, sent to the bz-ad table. The load result and fail code,
 * the show and the click are set as "yes"/"no" flags before a single report.
 */
package com.meldetro.precepts.report;

public class ReportBzAdvert extends ReportBase {

    private static final String TABLE_NAME = "bz-ad";
    private boolean reported = false;

    public ReportBzAdvert() {
        super(TABLE_NAME);
    }

    @Override
    public void reset() {

    }

    private static final String LOAD_RESULT = "load_result";
    private static final String LOAD_FAIL_CODE = "load_fail_code";
    private static final String SHOW = "show";
    private static final String CLICK = "click";

    public void onAdLoaded() {
        set(LOAD_RESULT, "yes");
    }

    public void onAdShown() {
        set(SHOW, "yes");
    }

    public void onAdFailedToLoad(int errorCode) {
        set(LOAD_RESULT, "no");
        set(LOAD_FAIL_CODE, errorCode);
    }

    public void onAdClicked() {
        set(CLICK, "yes");
    }

    /** 只会上报一次 */
    public void report() {
        // Sends at most once per instance. reported is set even when the base skipped sending for
        // lack of policy consent, so that instance never sends.
        if (reported) {
            return;
        }

        super.report();
        reported = true;
    }

}
