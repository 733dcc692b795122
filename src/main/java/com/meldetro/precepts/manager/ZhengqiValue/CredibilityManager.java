/*
 * Keeps a server-computed credibility rate in step with the locally computed zhengqi value and
 * current streak. update() uses check2Update to decide whether the stored CredibilityCalcInfo is
 * missing or stale. If it is, update() syncs record data and, only after a successful sync, posts
 * the current value, streak days and date range to the server. The reply is stamped with the
 * user's unid and today's calendar number and saved to CommonPreferences, where getCredibilityInfo
 * reads it back.
 */
package com.meldetro.precepts.manager.ZhengqiValue;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.HashMap;
import java.util.Map;

public class CredibilityManager {
    private CredibilityManager() {

    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches Holder, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class Holder {
        private static CredibilityManager mInstance = new CredibilityManager();
    }

    public static CredibilityManager getInstance() {
        return Holder.mInstance;
    }

    /**
     * Returns true when a sync was started, not when the rate was recalculated, because the
     * network work finishes later in the callback. Returns false when nothing is stale or a
     * precondition fails.
     */
    public boolean update() {
        if (check2Update()) {
            RecordDataSyncManager.getInstance().syncData(new RecordDataSyncManager.SyncCallBack() {
                @Override
                public void onSyncFinish(boolean syncSucc) {
                    // A failed sync leaves the old stored info in place, so the next update() call
                    // still finds it stale and tries again.
                    if (!syncSucc) {
                        return;
                    }
                    requestCalcCredibility();
                }
            });
            return true;
        }
        return false;
    }

    public CredibilityCalcInfo getCredibilityInfo() {
        return CommonPreferences.getInstance().getCredibilityInfo();
    }

    /**
     * Decides staleness in three steps. A user who is not logged in never triggers an update.
     * Missing zhengqi or streak data starts a recalculation and returns false, because the manager
     * calls update() again once both results are published. Otherwise, stored info that is absent
     * or fails checkValid needs a refresh.
     */
    private boolean check2Update() {
        if (!LoginManager.getInstance().isLogined())
            return false;
        if (!ZhengqiValueManager.getInstance().haveData()) {
            ZhengqiValueManager.getInstance().updateValue();
            return false;
        }
        CredibilityCalcInfo calcInfo = CommonPreferences.getInstance().getCredibilityInfo();
        if (calcInfo == null || !calcInfo.checkValid()) {
            return true;
        }
        return false;
    }

    public void requestCalcCredibility() {
        Map<String, String> paramsMap = getParamsMap();
        // No sign info means the zhengqi calculation has not produced results, so no request is
        // sent and nothing is stored.
        if (paramsMap == null) {
            return;
        }
        Http.url("https://api.app-server.example/app/main/zq-value-cal").setMethod(Http.POST).params(paramsMap).enqueue(result -> {
            if (result.isSuccess()) {
                CredibilityCalcInfo calcInfo = null;
                try {
                    // A parse exception is only printed: calcInfo stays null, the stored info is
                    // left unchanged and no toast is shown.
                    calcInfo = JSON.parseObject(result.data, CredibilityCalcInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (calcInfo == null)
                    return;
                // unid and calc_date are filled locally rather than taken from the reply;
                // checkValid later uses calc_date to expire the info when the day changes.
                calcInfo.unid = LoginManager.getInstance().getUnid();
                calcInfo.calc_date = CalendarHelper.getTodayCalendarNum();
                CommonPreferences.getInstance().saveCredibilityInfo(calcInfo);
            } else {
                // Only a failed HTTP result reaches this toast; a reply that cannot be parsed
                // returns silently above.
                ToastHelper.showToast("打卡数据更新失败");
            }
        });
    }

    /**
     * Returns null until a calculation has produced sign info. start_date is the earlier of the
     * first record day in the 100-day window and the current streak start. A source that is 0 has
     * no data and is skipped.
     */
    private Map<String, String> getParamsMap() {
        ZhengqiSignInfo signInfo = ZhengqiValueManager.getInstance().getmSignInfo();
        if (signInfo == null) {
            return null;
        }
        Map<String, String> paramsMap = new HashMap<>();
        float zq_value = ZhengqiValueManager.getInstance().getValue();
        int quit_zw_days = ZhengqiValueManager.getInstance().getCurrentZwChijieDays();
        int sign_start = signInfo.getStartCalendarNum();
        int chijie_start = ZhengqiValueManager.getInstance().getCurrentChijieCalendarStart();
        int start_date = sign_start == 0 ? chijie_start : (chijie_start == 0 ? sign_start : Math.min(sign_start, chijie_start));
        int end_date = CalendarHelper.getTodayCalendarNum();
        // Numbers are sent as decimal strings, so a zq_value of 93.0f becomes "93.0" and 12 streak
        // days become "12".
        paramsMap.put("zq_value", zq_value + "");
        paramsMap.put("quit_zw_days", quit_zw_days + "");
        paramsMap.put("start_date", start_date + "");
        paramsMap.put("end_date", end_date + "");
        return paramsMap;
    }

    /**
     * Holds one server reply plus local stamps. fastjson fills the public fields by name from the
     * reply JSON, and unid and calc_date are then overwritten locally.
     */
    public static class CredibilityCalcInfo {
        public int unid;
        public float zq_value;
        public int quit_zw_days;
        public int start_date;
        public int end_date;
        public float credible_rate;
        public int calc_date;

        @Override
        public String toString() {
            return "CredibilityCalcInfo{" +
                    "unid=" + unid +
                    ", zq_value=" + zq_value +
                    ", quit_zw_days=" + quit_zw_days +
                    ", start_date=" + start_date +
                    ", end_date=" + end_date +
                    ", credible_rate=" + credible_rate +
                    ", calc_date=" + calc_date +
                    '}';
        }

        /**
         * Valid only while the manager's current zhengqi value and streak days exactly equal the
         * stored ones and the info was calculated today. A record change that alters either value,
         * or a new day, makes update() refetch. With no manager data, both getters return 0.
         */
        public boolean checkValid() {
            ZhengqiValueManager manager = ZhengqiValueManager.getInstance();
            return zq_value == manager.getValue()
                    && quit_zw_days == manager.getCurrentZwChijieDays()
                    && CalendarHelper.isToday(calc_date);
        }
    }
}
