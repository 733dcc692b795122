/*
 * Runs two chains of asynchronous requests for goal deposits. Payment goes makeGoalDepositOrder →
 * MakeOrderCB (stores oid) → prePay → PrePayCB (stores data). It then branches on payMethod to
 * payZfb or payWx, which set paymentMark, call UpdatePayCB, and post the payment SDK call to the
 * main thread. Refund goes check2RefundDeposit → queryGoalDeposit → refundDeposit, each step
 * running only if the previous response passes its checks, and it ends with a local
 * ACTION_REFUND_DEPOSIT broadcast. Payment failures show a toast, while refund-chain failures stop
 * with no feedback.
 */
package com.meldetro.precepts.checkin.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.ContractInfo;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.pay.AliPayUtil;
import com.meldetro.precepts.commons.pay.WxPayReq;
import com.meldetro.precepts.commons.pay.WxPayUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

import java.net.URLDecoder;

public class DepositPayManager {
    public static final String ACTION_PAY_RESULT = "com.meldetro.precepts.action_pay_result";
    public static final String ACTION_REFUND_DEPOSIT = "com.meldetro.precepts.action_refund_deposit";

    /**
     * Sent as pay_method in prePay and matched in PrePayCB. Any other value ends the flow after
     * prepay with no payment and no toast.
     */
    public static final String PAY_METHOD_ZFB = "alipay";
    public static final String PAY_METHOD_WX = "wechat";

    public static final String PAYMENT_MARK = "payment_mark";
    public static final String EXTRA_SUCCESS = "success";
    private static final String TAG = "PayManager";//处理签卡押金的支付

    /**
     * A null order or a cicid of 0 is rejected with a toast. moneyNum is sent as "num" and cicid
     * as "id".
     */
    public static void makeGoalDepositOrder(Activity activity, DepositOrderInfo orderInfo, UpdatePayCB cb) {
        if (orderInfo == null || orderInfo.cicid == 0) {
            ToastHelper.showToast("支付信息为空");
            return;
        }
        Http.Request request = Http.url("https://api.app.example/deposit/order?").setMethod(Http.POST);
        request.add("num", orderInfo.moneyNum);
        request.add("id", orderInfo.cicid);
        request.add("type", "checkin");
        request.enqueue(new MakeOrderCB(activity, orderInfo, cb));
    }

    /**
     * 若之前交过保证金, 又成功获得提现机会, 则发出退回签卡押金的广播
     */
    public static void check2RefundDeposit(int cicid) {
        // First refund step: it continues only when the parsed goal belongs to the logged-in user
        // and has succeeded. Parse errors and failed requests end the chain.
        Http.url("https://api.app.example/checkin/case/detail?").add("cicid", cicid).enqueue(dataRR -> {
            if (dataRR.isSuccess()) {
                //判断该契约是否成功, 是否由登录用户制定
                try {
                    ChallengeGoal goal = JSON.parseObject(dataRR.data, ChallengeGoal.class);
                    if (goal != null && goal.isMyGoal() && goal.isSucceed()) {
                        queryGoalDeposit(cicid);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Continues to refundDeposit only when status is exactly OVER and apply exists with applyable
     * true.
     */
    private static void queryGoalDeposit(int cicid) {
        Http.url("https://api.app.example/deposit/status?").setMethod(Http.POST).add("id", cicid)
                .add("type", "checkin").enqueue(dataRR -> {
            if (dataRR.isSuccess()) {
                //判断保证金状态，若状态为over，且applyable为true，调用退回保证金接口
                try {
                    ContractInfo info = JSON.parseObject(dataRR.data, ContractInfo.class);
                    if (info != null && TextUtils.equals(ContractInfo.OVER, info.status)) {
                        if (info.apply != null && info.apply.applyable) {
                            refundDeposit(cicid);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Broadcasts only after a successful response. LocalBroadcastManager delivers it only to
     * receivers registered in this app process.
     */
    private static void refundDeposit(int cicid) {
        Http.url("https://api.app.example/deposit/apply-refund?").setMethod(Http.POST).add("id", cicid)
                .add("type", "checkin").enqueue(dataRR -> {
            if (dataRR.isSuccess()) {
                LocalBroadcastManager.getInstance(PreceptsApplication.getInstance())
                        .sendBroadcast(new Intent(ACTION_REFUND_DEPOSIT));
            }
        });
    }

    /**
     * Needs orderInfo.oid, which MakeOrderCB fills in before calling this.
     */
    private static void prePay(Activity activity, DepositOrderInfo orderInfo, UpdatePayCB cb) {
        Http.Request request = Http.url("https://api.app.example/pay/prepay").setMethod(Http.POST);
        request.add("oid", orderInfo.oid);
        request.add("pay_method", orderInfo.payMethod);
        request.enqueue(new PrePayCB(activity, orderInfo, cb));
    }

    /**
     * If no out_trade_no can be pulled from data, or activity is null, it shows a toast and
     * returns, so neither the callback nor the payment runs. The callback runs before the SDK call
     * is posted, and the post puts that call on the main thread whatever thread this runs on.
     */
    private static void payZfb(Activity activity, DepositOrderInfo orderInfo, UpdatePayCB cb) {
        String outTradeNo = getOutTradeNo(orderInfo.data);
        if (TextUtils.isEmpty(outTradeNo) || activity == null) {
            ToastHelper.showToast("请求失败，请重试");
            return;
        }
        orderInfo.paymentMark = outTradeNo;
        if (cb != null) {
            cb.updateOrderInfo(orderInfo);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                AliPayUtil.payV2(activity, orderInfo.data);
            }
        });
    }

    /**
     * data must be WxPayReq JSON. Its prepayid becomes paymentMark, and a parse failure is printed
     * and then handled by the null check below.
     */
    private static void payWx(Activity activity, DepositOrderInfo orderInfo, UpdatePayCB cb) {
        if (TextUtils.isEmpty(orderInfo.data)) {
            ToastHelper.showToast("请求失败，请重试");
            return;
        }
        WxPayReq payReq = null;
        try {
            payReq = JSON.parseObject(orderInfo.data, WxPayReq.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (payReq == null || activity == null) {
            ToastHelper.showToast("请求失败，请重试");
            return;
        }

        orderInfo.paymentMark = payReq.prepayid;
        if (cb != null) {
            cb.updateOrderInfo(orderInfo);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // Copied into a variable that is never reassigned so the anonymous Runnable can capture
        // it; payReq itself is assigned twice.
        WxPayReq finalPayReq = payReq;
        handler.post(new Runnable() {
            @Override
            public void run() {
                WxPayUtil.pay(activity, finalPayReq);
            }
        });
    }

    /**
     * URL-decodes data, splits it on '&', takes the first part containing "biz_content=", removes
     * that text and parses the rest as JSON. For example, "a=1&biz_content={"out_trade_no":"X1"}"
     * gives "X1". It returns null if that part is missing or empty, or if any step throws.
     */
    private static String getOutTradeNo(String data) {
        String outTradeNo = null;
        try {
            String preid = URLDecoder.decode(data, "utf-8");
            String content = null;
            String[] params = preid.split("&");
            for (String param : params) {
                if (param.contains("biz_content=")) {
                    content = param.replace("biz_content=", "");
                    break;
                }
            }
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            JSONObject jsonObject = JSON.parseObject(content);
            outTradeNo = jsonObject.getString("out_trade_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outTradeNo;
    }

    /**
     * Called once per payment attempt, after paymentMark is set and before the payment SDK is
     * started.
     */
    public interface UpdatePayCB {
        void updateOrderInfo(DepositOrderInfo orderInfo);
    }

    private static class MakeOrderCB implements Http.CallBack {
        private Activity activity;
        private DepositOrderInfo orderInfo;
        private UpdatePayCB cb;

        public MakeOrderCB(Activity activity, DepositOrderInfo orderInfo, UpdatePayCB cb) {
            this.activity = activity;
            this.orderInfo = orderInfo;
            this.cb = cb;
        }

        /**
         * Reads "oid" from the response JSON. A parse error is logged and reported to Bugly, and
         * an empty oid then shows a toast and stops the chain.
         */
        @Override
        public void onResult(ReqResult result) {
            if (!result.isSuccess()) {
                ToastHelper.showToast("请求失败，请重试");
                return;
            }
            String oid = null;
            try {
                JSONObject jsonObject = JSON.parseObject(result.data);
                oid = jsonObject.getString("oid");
            } catch (Exception e) {
                Log.e(TAG, "json error: " + result);
                BuglyLog.e(TAG, "json error: " + result);
                CrashReport.postCatchedException(e);
            }
            if (TextUtils.isEmpty(oid)) {
                ToastHelper.showToast("请求失败，请重试");
                return;
            }
            // Writes into the shared orderInfo, so later steps and the caller see the oid.
            orderInfo.oid = oid;
            prePay(activity, orderInfo, cb);
        }
    }

    private static class PrePayCB implements Http.CallBack {
        private Activity activity;
        private DepositOrderInfo orderInfo;
        private UpdatePayCB cb;

        public PrePayCB(Activity activity, DepositOrderInfo orderInfo, UpdatePayCB cb) {
            this.activity = activity;
            this.orderInfo = orderInfo;
            this.cb = cb;
        }

        @Override
        public void onResult(ReqResult result) {
            if (!result.isSuccess()) {
                ToastHelper.showToast("请求失败，请重试");
                return;
            }
            // The raw prepay response is kept as data, which payZfb decodes as a parameter string
            // and payWx parses as JSON.
            orderInfo.data = result.data;
            if (TextUtils.equals(orderInfo.payMethod, DepositPayManager.PAY_METHOD_ZFB)) {
                payZfb(activity, orderInfo, cb);
            } else if (TextUtils.equals(orderInfo.payMethod, DepositPayManager.PAY_METHOD_WX)) {
                payWx(activity, orderInfo, cb);
            }
        }
    }
}
