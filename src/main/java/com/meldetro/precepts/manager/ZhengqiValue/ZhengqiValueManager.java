/*
 * Owns the current zhengqi value and streak data, and recomputes them off the main thread. A
 * record-change broadcast from loading, or an explicit updateValue call, cancels any running
 * calculation and starts a new ZhengqiCalculateThread. That thread runs both calculators and
 * stores their results under the manager's lock unless it was cancelled. It then broadcasts an
 * update and asks CredibilityManager to refresh. Before the first results arrive, the getters
 * return 0, -1 or null.
 */
package com.meldetro.precepts.manager.ZhengqiValue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;

import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.MaxChijieDaysCalculator;
import com.meldetro.precepts.manager.ZhengqiValue.bean.ChijieDaysInfo;
import com.meldetro.precepts.manager.ZhengqiValue.bean.ZqValueInfo;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;

import java.util.List;

/**
 * 正气值管理类
 */
//单例
public class ZhengqiValueManager {
    private static ZhengqiValueManager mInstance;

    private ZqValueInfo mZqValueInfo = null;
    private ChijieDaysInfo mCurrChijieDaysInfo = null;
    /**
     * Only record changes tagged as coming from a load trigger a recalculation; other sources are
     * ignored here.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meldetro.precepts.record_change".equals(intent.getAction())) {
                switch (intent.getIntExtra("ACTION_RECORD_CHANGE_FROM", 0)) {
                    case Constants.ACTION_RECORD_CHANGE_FROM_LOAD:
                        updateValue();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private ZhengqiCalculateThread mThread = null;

    /**
     * If record data is not loaded yet, updateValue does nothing, and the first calculation waits
     * for the load broadcast.
     */
    public ZhengqiValueManager() {
        registerReceiver();
        updateValue();
    }

    public static ZhengqiValueManager getInstance() {
        if (mInstance == null) {
            mInstance = new ZhengqiValueManager();
        }
        return mInstance;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.meldetro.precepts.record_change");
        PreceptsApplication.getInstance().registerReceiver(mReceiver, filter);
    }

    /****************************************************************************************
     *************************           get函数          ********************************
     ****************************************************************************************/
    public List<ZhengqiFlowInfo> getZhengqiMonthInfoList() {
        // Reading the field once keeps the null check and the returned value on the same snapshot
        // while a thread may replace the field; the other getters follow the same pattern.
        ZqValueInfo zqValueInfo = mZqValueInfo;
        if (zqValueInfo == null) {
            return null;
        }
        return zqValueInfo.getFlowInfoList();
    }

    public ZhengqiSignInfo getmSignInfo() {
        ZqValueInfo zqValueInfo = mZqValueInfo;
        if (zqValueInfo == null) {
            return null;
        }
        return zqValueInfo.getSignInfo();
    }

    /**
     * True only after a thread has stored both results; CredibilityManager checks this before
     * requesting a rate.
     */
    public boolean haveData() {
        return mZqValueInfo != null && mCurrChijieDaysInfo != null;
    }

    public float getValue() {
        ZqValueInfo zqValueInfo = mZqValueInfo;
        if (zqValueInfo == null) {
            return 0;
        }
        return zqValueInfo.getValue();
    }

    /**
     * 更新正气值
     */
    public void updateValue() {
        // Returns without starting a thread; the load broadcast calls this method again once
        // records are available.
        if (!RecordDataManager.getInstance().isDataLoaded()) {
            return;
        }

        // Stopping the old thread first means a stale run can no longer store results once the new
        // thread starts.
        stopThread();

        mThread = new ZhengqiCalculateThread();
        mThread.start();
    }

    private class ZhengqiCalculateThread extends Thread {
        private volatile boolean bStop = false;

        public void notifyStop() {
            this.bStop = true;
        }

        @Override
        public void run() {
            // Both calculators poll the same volatile flag, so one notifyStop cancels the whole
            // run.
            ZhengqiCalculator zhengqiCalculator = new ZhengqiCalculator() {
                @Override
                public boolean isStop() {
                    return bStop;
                }
            };
            // A stopped calculation returns null here; results are kept in locals until stored below.
            ZqValueInfo zqValueInfo = zhengqiCalculator.calculate();

            MaxChijieDaysCalculator maxChijieDaysCalculator = new MaxChijieDaysCalculator() {
                @Override
                public boolean isStop() {
                    return bStop;
                }
            };
            ChijieDaysInfo chijieDaysInfo = maxChijieDaysCalculator.calculate();

            // Only results from a run that was not stopped are stored; complete ones are announced
            // and passed on to the credibility check.
            boolean published = false;
            // stopThread holds the same lock while setting the flag. So a thread either stores its
            // results before a stop completes, or sees bStop and stores nothing.
            synchronized (ZhengqiValueManager.this) {
                if (!bStop) {
                    mZqValueInfo = zqValueInfo;
                    mCurrChijieDaysInfo = chijieDaysInfo;
                    // If either result is null, the stored fields are still replaced, but neither
                    // the broadcast nor the credibility update is sent.
                    published = zqValueInfo != null && chijieDaysInfo != null;
                }
            }
            if (published) {
                sendUpdateBrocast();
                // CredibilityManager reads the value and streak days from this manager, so it is
                // called only after both fields are stored.
                CredibilityManager.getInstance().update();
            }
        }
    }

    public static void sendUpdateBrocast() {
        Intent intent = new Intent("com.meldetro.precepts.zhengqi_value_update");

        PreceptsApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Returns -1 instead of a resource id until streak data exists.
     */
    public int getCupDrawableResId() {
        ChijieDaysInfo chijieDaysInfo = mCurrChijieDaysInfo;
        if (chijieDaysInfo == null) {
            return -1;
        }
        if (chijieDaysInfo.isGoldCup()) {
            return R.drawable.cup_gold;
        } else {
            return R.drawable.cup_silvery;
        }
    }

    public Drawable getCupDrawableBig() {
        ChijieDaysInfo chijieDaysInfo = mCurrChijieDaysInfo;
        if (chijieDaysInfo == null) {
            return null;
        }
        if (chijieDaysInfo.isGoldCup()) {
            return PreceptsApplication.getInstance().getResources().getDrawable(R.drawable.cup_gold_big);
        } else {
            return PreceptsApplication.getInstance().getResources().getDrawable(R.drawable.cup_silvery_big);
        }
    }

    public int getCurrentZwChijieDays() {
        ChijieDaysInfo chijieDaysInfo = mCurrChijieDaysInfo;
        if (chijieDaysInfo == null) {
            return 0;
        }
        return chijieDaysInfo.getChijieDaysNum();
    }

    public int getCurrentChijieCalendarStart() {
        ChijieDaysInfo chijieDaysInfo = mCurrChijieDaysInfo;
        if (chijieDaysInfo == null) {
            return 0;
        }
        return chijieDaysInfo.getChijieCalendarStart();
    }

    public int getMaxChijieDayCalendarNum() {
        ChijieDaysInfo chijieDaysInfo = mCurrChijieDaysInfo;
        if (chijieDaysInfo == null) {
            return -1;
        }
        return chijieDaysInfo.getMaxChijieDaysNum();
    }

    public int getMaxChijieStartCalendar() {
        ChijieDaysInfo chijieDaysInfo = mCurrChijieDaysInfo;
        if (chijieDaysInfo == null) {
            return -1;
        }
        return chijieDaysInfo.getMaxChijieStartCalendarNum();
    }

    /**
     * Example: a maximum of 30 and a current streak of 12 give 18; without streak data the result
     * is -1 - 0 = -1.
     */
    public int getRemainDayNum() {
        int currentDays = getCurrentZwChijieDays();
        int maxDays = getMaxChijieDayCalendarNum();
        return maxDays - currentDays;
    }

    public int getMaxChijieEndCalenda() {
        ChijieDaysInfo chijieDaysInfo = mCurrChijieDaysInfo;
        if (chijieDaysInfo == null) {
            return -1;
        }
        return chijieDaysInfo.getMaxChijieEndCalendarNum();
    }

    /**
     * The flag is set under the manager's lock before mThread is cleared; updateValue assigns the
     * new thread right after calling this.
     */
    public void stopThread() {
        ZhengqiCalculateThread thread = mThread;
        if (thread != null) {
            synchronized (this) {
                thread.notifyStop();
            }
            mThread = null;
        }
    }

}
