/*
 * Singleton that sends pin and unpin requests for a thread and fans out successful results to
 * registered listeners. Each request first passes LoginManager.checkLoginAndSex, and nothing is
 * sent if that check fails. On success a toast is shown and every registered CallBack receives the
 * tid; on failure nothing happens. isTopping reads the pinned state from the thread details held
 * by ThemeManager.
 */
package com.meldetro.precepts.manager.community;

import android.content.Context;

import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.CustomReqUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeToppingManager {
    private static final String JSON_DATA = "data";
    private static final String JSON_THREAD = "thread";
    private static final String TAG = "ThemeToppingManager";

    private static ThemeToppingManager mInstance;

    /**
     * Listeners stay referenced until unregisterCallBack is called. The ArrayList accepts the same
     * listener twice, which then gets two notifications, and remove takes away only one
     * occurrence.
     */
    private List<CallBack> mCbList = new ArrayList<>();

    public void registerCallBack(CallBack cb) {
        mCbList.add(cb);
    }

    public void unregisterCallBack(CallBack cb) {
        mCbList.remove(cb);
    }

    private void onTopping(int tid) {
        // The list is walked with a for-each loop, so a callback must not register or unregister
        // listeners while being notified.
        for (CallBack cb : mCbList) {
            cb.onTopping(tid);
        }
    }

    private void onUnpin(int tid) {
        for (CallBack cb : mCbList) {
            cb.onUnpin(tid);
        }
    }


    private ThemeToppingManager() {
    }

    public static ThemeToppingManager getInstance() {
        if (mInstance == null) {
            mInstance = new ThemeToppingManager();
        }
        return mInstance;
    }

    /**
     * 发送取消顶帖请求
     */
    public void sendUnpinRequest(Context context, final int tid) {
        if (!LoginManager.getInstance().checkLoginAndSex(context)) {
            return;
        }
        // The tid is final because the anonymous callback uses it to notify listeners once the
        // server confirms.
        CustomReqUtil.delTopTid(tid, new CustomReqUtil.IUpdateCB() {
            @Override
            public void onSuccess() {
                ToastHelper.showToast("已取消置顶");
                onUnpin(tid);
            }

            @Override
            public void onFailure() {
                // do nothing
            }
        });
    }

    public void sendToppingRequest(Context context, final int tid) {
        if (!LoginManager.getInstance().checkLoginAndSex(context)) {
            return;
        }
        CustomReqUtil.addTopTid(tid, new CustomReqUtil.IUpdateCB() {
            @Override
            public void onSuccess() {
                ToastHelper.showToast("置顶成功");
                onTopping(tid);
            }

            @Override
            public void onFailure() {
                // do nothing
            }
        });
    }

    public boolean isTopping(int tid) {
        // Any positive user_top counts as pinned; zero or a negative value counts as not pinned.
        return ThemeManager.getInstance().getThemeDetails(tid).user_top > 0;
    }

    public interface CallBack {
        void onTopping(int tid);
        void onUnpin(int tid);
    }
}
