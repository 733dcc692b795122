/*
 * Records which button of the rating prompt was pressed, one of ok, back or cancel, in the
 * haoping_dlg_click table.
 */
package com.meldetro.precepts.report;

/**
 * 好评提醒框中 提交好评 按钮点击统计
 */

public class ReportHaoPingDlgClick extends ReportBase {

    private static final String TABLE_NAME = "haoping_dlg_click";
    private static final String BTN_CLICK = "btn_click";

    public static final String HAOPING = "ok";
    public static final String BACK = "back";
    public static final String CANCEL = "cancel";

    public ReportHaoPingDlgClick() {
        super(TABLE_NAME);
    }

    @Override
    public void reset() {
        set(BTN_CLICK, "");
    }

    public void setClick(String click) {
        set(BTN_CLICK, click);
    }

}
