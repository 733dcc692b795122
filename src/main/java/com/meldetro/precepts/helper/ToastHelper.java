/*
 * Shows toasts on the main thread from any caller thread. Each call goes through one private path
 * that drops a message if the same text was shown less than two seconds earlier. The static
 * lastToast holds the most recent message and its time. The public String entry point also drops
 * empty text, and drops membership prompts unless the server config enables them.
 */
package com.meldetro.precepts.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.ServCfg;

/**
 * Toast帮助器
 */
public class ToastHelper {

    public static Toast mToast;
    /**
     * Bound to the main looper, so posted Toast calls run on the UI thread even when showToast is
     * called from a worker thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the single latest message is remembered. Text A, then B, then A within two seconds
     * shows all three, because B replaced A as the record.
     */
    private static ToastRecord lastToast;

    /**
     * 弹出短时吐司提醒。
     *
     * @param stringResourceId 提醒内容的字符串资源
     */
    public static void showToast(int stringResourceId) {
        showToast(PreceptsApplication.getInstance().getString(stringResourceId));
    }

    public static void showToast(String showMsg) {
        if (TextUtils.isEmpty(showMsg)) {
            return;
        }
        //开关控制：
        if (showMsg.contains("开通会员")) {
            if (!ServCfg.getBool("android_open_vip", false)) {
                return; //不显示开通VIP提示
            }
        }
        showToast(showMsg, false);
    }

    public static void showToastLong(String showMsg) {
        // Goes straight to the shared path, so it does not apply the empty-text and membership
        // checks of showToast(String).
        showToast(showMsg, true);
    }


    /**
     * 弹出吐司提醒。
     *
     * @param showMsg 提醒内容
     * @param longToast 是否长时显示
     */
    private static void showToast(String showMsg, boolean longToast) {
        // The record is replaced only when a toast is actually posted, so repeats inside the
        // window do not extend it.
        if (lastToast != null) {
            if (lastToast.checkRepeat(showMsg)) {
                //防止同一个提醒，多次弹窗
                return; //两秒内 相同的toast只弹一次
            }
        }
        lastToast = new ToastRecord(showMsg);
        mHandler.post(() -> {
            Toast.makeText(PreceptsApplication.getInstance(), showMsg,
                    longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        });
    }


    public static void showNetErrToast() {
        showToast(R.string.net_error);
    }

    public static void showNetErrToast(String response) {
        // The response text is appended after a colon to the network error message, and the result
        // passes the same filters as any other message.
        String toast = PreceptsApplication.getInstance().getString(R.string.net_error) + ":" + response;
        showToast(toast);
    }

    @Deprecated
    public static void showDebugToast(String debugMsg) {
    }

    /**
     * Remembers one shown message and the time it was recorded, for the two-second repeat check.
     */
    public static class ToastRecord {
        String msg;
        long time;

        public ToastRecord(String showMsg) {
            this.msg = showMsg;
            time = System.currentTimeMillis();
        }

        public boolean checkRepeat(String showMsg) {
            boolean sameTxt = TextUtils.equals(this.msg, showMsg);
            // Both conditions must hold. The same text 2500 ms later is shown again, and different
            // text 100 ms later is shown at once.
            if (System.currentTimeMillis() - time < 2000 && sameTxt) {
                return true;
            }
            return false;
        }
    }

}
