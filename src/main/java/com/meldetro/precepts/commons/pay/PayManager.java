/*
 * Runs an order through three steps. makeOrder posts goods and quantity to create an order, and
 * MakeOrderCB stores the returned oid and calls prePay. PrePayCB stores the server's payment
 * payload in OrderInfo.data and launches Alipay or WeChat according to payMethod. Before
 * launching, each pay path records a payment mark and passes the updated OrderInfo to UpdatePayCB.
 * The same OrderInfo is changed at every step, and a failure shows a retry toast and ends the
 * chain without any callback.
 */
package com.meldetro.precepts.commons.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

import java.net.URLDecoder;

public class PayManager {

    private static final String TAG = "PayManager";

    /**
     * payMethod must already be set on orderInfo, because prePay forwards it unchanged and
     * PrePayCB picks the payment app by it.
     */
    public static void makeOrder(Activity activity, OrderInfo orderInfo, String detail, String extraInfo, UpdatePayCB cb) {
        if (orderInfo == null || orderInfo.goodsInfo == null) {
            ToastHelper.showToast("订购信息为空");
            return;
        }
        String url = "https://api.shop.example/app/vip/make-order";
        Http.url(url)
                .setMethod(Http.POST)
                .add("gid", Integer.valueOf(orderInfo.goodsInfo.gid))
                .add("num", Integer.valueOf(orderInfo.num))
                .add("message", orderInfo.message)
                .add("detail", detail)
                .add("extra_info", extraInfo)
                .enqueue(new MakeOrderCB(activity, orderInfo, cb));
    }


    private static class MakeOrderCB implements Http.CallBack {

        private UpdatePayCB cb;
        private OrderInfo orderInfo;
        private Activity activity;

        public MakeOrderCB(Activity activity, OrderInfo orderInfo, UpdatePayCB cb) {
            this.activity = activity;
            this.orderInfo = orderInfo;
            this.cb = cb;
        }

        @Override
        public void onResult(ReqResult result) {
            if (!result.isSuccess()) {
                //请求失败
                ToastHelper.showToast("请求失败，请重试");
                return;
            }
            //request成功
            String oid = null;
            try {
                // A parse error is logged locally and reported to Bugly, then handled the same way
                // as a missing oid.
                oid = JSON.parseObject(result.data).getString("oid");
            } catch (Exception e) {
                Log.e(TAG, "json error: " + result);
                BuglyLog.e(TAG, "json error: " + result);
                CrashReport.postCatchedException(e);
            }
            if (TextUtils.isEmpty(oid)) {
                //请求失败
                ToastHelper.showToast("请求失败，请重试");
                return;
            }
            orderInfo.oid = oid;
            prePay(activity, orderInfo, cb);
        }
    }

    private static void prePay(Activity activity, OrderInfo orderInfo, UpdatePayCB cb) {
        String url = "https://api.shop.example/pay/prepay";
        Http.url(url)
                .setMethod(Http.POST)
                .add("oid", orderInfo.oid)
                .add("pay_method", orderInfo.payMethod)
                .enqueue(new PrePayCB(activity, orderInfo, cb));
    }

    private static class PrePayCB implements Http.CallBack {

        private UpdatePayCB cb;
        private OrderInfo orderInfo;
        private Activity activity;

        public PrePayCB(Activity activity, OrderInfo orderInfo, UpdatePayCB cb) {
            this.activity = activity;
            this.orderInfo = orderInfo;
            this.cb = cb;
        }

        @Override
        public void onResult(ReqResult result) {
            if (!result.isSuccess()) {
                //请求失败
                ToastHelper.showToast("请求失败，请重试");
                return;
            }
            //request成功
            orderInfo.data = result.data;
            // 按支付方式拉起支付宝或微信
            if (TextUtils.equals(orderInfo.payMethod, PAY_METHOD_ZFB)) {
                payZfb(activity, orderInfo, cb);
            } else if (TextUtils.equals(orderInfo.payMethod, PAY_METHOD_WX)) {
                payWx(activity, orderInfo, cb);
            }
        }
    }

    private static void payZfb(Activity activity, OrderInfo orderInfo, UpdatePayCB cb) {
        // The mark is the out_trade_no taken from the biz_content of the order string; the same
        // value appears in AliPayUtil's broadcast.
        String outTradeNo = getOutTradeNo(orderInfo.data);
        if (TextUtils.isEmpty(outTradeNo) || activity == null) {
            //请求失败
            ToastHelper.showToast("请求失败，请重试");
            return;
        }
        orderInfo.paymentMark = outTradeNo;
        if (cb != null) {
            cb.updateOrderInfo(orderInfo);
        }
        // The launch is posted to the main looper, so it does not depend on which thread runs the
        // Http callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AliPayUtil.payV2(activity, orderInfo.data);
            }
        });
    }

    private static void payWx(Activity activity, OrderInfo orderInfo, UpdatePayCB cb) {
        if (TextUtils.isEmpty(orderInfo.data)) {
            //请求失败
            ToastHelper.showToast("请求失败，请重试");
            return;
        }
        WxPayReq wxPayReq = null;
        try {
            wxPayReq = JSON.parseObject(orderInfo.data, WxPayReq.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wxPayReq == null || activity == null) {
            //请求失败
            ToastHelper.showToast("请求失败，请重试");
            return;
        }
        // For WeChat, prepayid serves as the payment mark.
        orderInfo.paymentMark = wxPayReq.prepayid;
        if (cb != null) {
            cb.updateOrderInfo(orderInfo);
        }
        WxPayReq finalWxPayReq = wxPayReq;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WxPayUtil.pay(activity, finalWxPayReq);
            }
        });
    }


    public interface UpdatePayCB {
        void updateOrderInfo(OrderInfo orderInfo);
    }

    /**
     * Example: "app_id=1&biz_content={"out_trade_no":"T9"}&sign=x" is URL-decoded, split on "&",
     * and the first piece containing "biz_content=" is stripped and parsed, giving "T9". A missing
     * piece or any exception gives null.
     */
    private static String getOutTradeNo(String data) {
        String outTradeNo = null;
        try {
            data = URLDecoder.decode(data, "utf-8");
            String[] infos = data.split("&");
            String biz_content = null;
            for (String info : infos) {
                if (info.contains("biz_content=")) {
                    biz_content = info.replace("biz_content=", "");
                    break;
                }
            }
            if (TextUtils.isEmpty(biz_content)) return null;
            JSONObject jsonObject = JSON.parseObject(biz_content);
            outTradeNo = jsonObject.getString("out_trade_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outTradeNo;
    }

    /**
     * These keys are shared with the broadcast built in AliPayUtil's handler.
     */
    public static final String ACTION_PAY_RESULT = "com.meldetro.precepts.action_pay_result";
    public static final String EXTRA_SUCCESS = "success";
    public static final String PAYMENT_MARK = "payment_mark";

    /**
     * Same values as DialogChoosePay's constants, so a method picked there can be stored directly
     * in OrderInfo.payMethod.
     */
    public static final String PAY_METHOD_ZFB = "alipay";
    public static final String PAY_METHOD_WX = "wechat";
}
