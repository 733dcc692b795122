/*
 * Starts Alipay SDK payments on a worker thread and reports their outcome as a local broadcast,
 * and opens the Alipay app or its QR transfer page through intents. payV2 runs PayTask off the
 * calling thread, then hands the raw result map to the static handler. The handler maps the status
 * to a toast and to an ACTION_PAY_RESULT intent carrying a success flag and the out_trade_no read
 * from the result JSON. The open methods first call checkZFB, which shows a toast and returns
 * false when Alipay is not installed.
 */
package com.meldetro.precepts.commons.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.ServCfg;

import java.net.URLEncoder;
import java.util.Map;

public class AliPayUtil {

    /**
     * Used only to build the launcher intent in openAlipay; the install check uses
     * ALIPAY_PACKAGE_NAME, which holds the same value.
     */
    private static final String ZFB_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * The handler is bound to the looper of the thread that first initializes this class, and it
     * turns the worker thread's result message into a toast and a broadcast, dispatched on
     * msg.what.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // Comes back null when the result is not the expected JSON, so the broadcast's
                    // payment mark can be null.
                    String paymentMark = getOutTradeNo(payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    PreceptsApplication app = PreceptsApplication.getInstance();
                    // Every outcome, including cancel, sends one broadcast; only 9000 puts success
                    // true.
                    Intent intent = new Intent(PayManager.ACTION_PAY_RESULT);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        intent.putExtra(PayManager.EXTRA_SUCCESS, true);
                        ToastHelper.showToast("支付成功");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //支付取消
                        intent.putExtra(PayManager.EXTRA_SUCCESS, false);
                        ToastHelper.showToast("支付取消");
                    } else {
                        //支付失败
                        intent.putExtra(PayManager.EXTRA_SUCCESS, false);
                        ToastHelper.showToast("支付失败");

                    }
                    // The mark lets a receiver tell which order the result is for; PayManager
                    // stores the same out_trade_no in OrderInfo.paymentMark before launching.
                    intent.putExtra(PayManager.PAYMENT_MARK, paymentMark);
                    // A local broadcast stays inside this app, so only receivers registered for
                    // ACTION_PAY_RESULT through LocalBroadcastManager get it.
                    LocalBroadcastManager.getInstance(app).sendBroadcast(intent);

                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                    } else {
                        // 其他状态值则为授权失败

                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * payInfotring is the signed order string from the server; PayTask.payV2 blocks until the
     * Alipay flow returns, which is why it runs on a new thread.
     */
    public static void payV2(Activity activity, final String payInfotring) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfotring, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back through the handler instead of being handled here on the
                // worker thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Expects JSON holding an alipay_trade_app_pay_response object; for
     * {"alipay_trade_app_pay_response":{"out_trade_no":"A1"}} it returns "A1", and any parse error
     * or missing object is swallowed and gives null.
     */
    private static String getOutTradeNo(String result) {
        String outTradeNo = null;
        try {
            JSONObject alipayTradeAppPayResponse = JSON.parseObject(result).getJSONObject("alipay_trade_app_pay_response");
            outTradeNo = alipayTradeAppPayResponse.getString("out_trade_no");
        } catch (Exception e) {
        }
        return outTradeNo;
    }


    // ZFB 支付
    private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    private static final String ZFB_PAY_ZQ_QRCODE = "HTTPS://QR.ALIPAY.COM/YOUR_QR_CODE";

    public static void openAliPayTransfer(Context context) {
        // A server config value under zfb_pay_zq_qrcode_string takes precedence over the built-in
        // default.
        String alipayCode = ServCfg.getText("zfb_pay_zq_qrcode_string", ZFB_PAY_ZQ_QRCODE);
        openAliPay2Pay(context, alipayCode);
    }

    /**
     * 拉起支付宝的二维码转账页面
     */
    private static void openAliPay2Pay(Context context, String alipayCode) {
        if (!checkZFB()) {
            return;
        }
        // This is false only when building or starting the view intent throws.
        boolean success = openAlipayPayPage(context, alipayCode);
        if (!success) {
            Toast.makeText(context, "跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean openAlipayPayPage(Context context, String qrcode) {
        try {
            // The QR content is URL-encoded so it fits as the qrcode query value; if encoding
            // throws, the raw string is used.
            qrcode = URLEncoder.encode(qrcode, "utf-8");
        } catch (Exception e) {
        }
        try {
            String url = "alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + qrcode;
            // The percent-encoded "?_s=web-other" continues the encoded qrcode value, and _t adds
            // the current millis so each URL differs.
            url += "%3F_s%3Dweb-other&_t=" + System.currentTimeMillis();
            // startActivity throws when nothing handles the scheme; that is caught below and
            // turned into false.
            openUri(context, url);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openAlipay(Context context) {
        if (!checkZFB()) {
            //未安装支付宝
            return;
        }

        // The launch intent is null when the package has no launcher activity or cannot be
        // resolved, which is handled with a toast.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(ZFB_PACKAGE_NAME);

        if (intent == null) {
            ToastHelper.showToast("支付宝打开失败");
            return;
        }
        context.startActivity(intent);
    }

    private static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * 检测有没有安装支付宝
     *
     * @return true 说明安装了支付宝客户端
     */
    private static boolean checkZFB() {
        if (checkInstalledAlipayClient()) {
            return true;
        } else {
            ToastHelper.showToast("未安装支付宝");
            return false;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which ends in false; it
     * uses the application instance, so no Context argument is needed.
     */
    public static boolean checkInstalledAlipayClient() {
        PackageManager pInfo = PreceptsApplication.getInstance().getPackageManager();
        try {
            if (pInfo.getPackageInfo(ALIPAY_PACKAGE_NAME, 0) != null) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 支付宝邀请好友的抢红包的口令
     */
    public static final String ZFB_REDBAG_CODE = "YOUR_REDBAG_CODE";

    /**
     * 支付宝邀请好友
     */
    public static final String ZFB_INVITE_URL = "https://m.alipay.com/YOUR_INVITE_CODE";
}
