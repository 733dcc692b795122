/*
 * Sends a net_req record with the given error code on every reportErrorCode call, with no
 * once-only guard.
 */
package com.meldetro.precepts.report;

/**
 * network 错误统计，APP出现网络错误
 */

public class ReportNetworkError extends ReportBase {

    private static final String TABLE_NAME = "net_req";
    private static final String ERROR_CODE = "err_code";

    public ReportNetworkError() {
        super(TABLE_NAME);
    }

    @Override
    public void reset() {
        set(ERROR_CODE, 0);
    }

    public void reportErrorCode(String errorCode) {
        set(ERROR_CODE, errorCode);
        report();
    }

}
