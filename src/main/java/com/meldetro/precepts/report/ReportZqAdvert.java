/*
 * Report record for one ZQ ad action, click or show, sent to the zq-ad table. updateAdInfo clears
 * and refills the ad fields, then reportClick and reportShow stamp the action and send, but only
 * when an id was set. Show reports are deduplicated by ad id through a static set shared by all
 * instances, so each id is reported as shown once per process.
 */
package com.meldetro.precepts.report;

import android.text.TextUtils;

import com.meldetro.precepts.advert.zq.ZqAdInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

public class ReportZqAdvert extends ReportBase {

    private static final String TABLE_NAME = "zq-ad";

    private static final String EXTRA = "extra";
    private static final String ID = "id";
    private static final String USER_ACTION = "u-action";
    private static final String ACTION = "action";
    private static final String TYPE = "type";
    private static final String SCENE = "scene";

    /**
     * Static, so reset never clears it.
     */
    private static Set<Integer> showedIds = new HashSet<>();

    @Retention(RetentionPolicy.SOURCE)
    public @interface UserActionType {
    }

    public static final String USER_ACTION_CLICK = "click";
    public static final String USER_ACTION_SHOW = "show";

    public ReportZqAdvert(@UserActionType String userAction) {
        super(TABLE_NAME);

        set(USER_ACTION, userAction);
    }

    /**
     * @param scene 展示在哪个页面上
     */
    public void updateAdInfo(ZqAdInfo adInfo, String scene, String extra) {
        // Clearing also drops the user action set by the constructor; reportClick and reportShow
        // set it again.
        reset();

        if (adInfo != null && adInfo.id > 0) {
            set(ID, adInfo.id);
        }

        if (adInfo != null && !TextUtils.isEmpty(adInfo.action)) {
            set(ACTION, adInfo.action);
        }

        if (adInfo != null && !TextUtils.isEmpty(adInfo.type)) {
            set(TYPE, adInfo.type);
        }

        if (!TextUtils.isEmpty(scene)) {
            set(SCENE, scene);
        }

        if (!TextUtils.isEmpty(extra)) {
            set(EXTRA, extra);
        }
    }

    @Override
    public void reset() {
        data.clear();
    }

    public void reportClick() {
        if (!data.containsKey(ID)) {
            return;
        }

        set(USER_ACTION, USER_ACTION_CLICK);
        super.report();
    }

    public void reportShow() {
        if (!data.containsKey(ID)) {
            return;
        }

        Integer id = data.getAsInteger(ID);

        // The id is added only after sending, so a later show of the same id, even from another
        // instance, returns here.
        if (showedIds.contains(id)) {
            return;
        }

        set(USER_ACTION, USER_ACTION_SHOW);
        super.report();
        showedIds.add(id);
    }

}
