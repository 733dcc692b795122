/*
 * Sends a WeChat Open SDK payment request built from a WxPayReq, copying each field one to one
 * onto PayReq. Nothing is sent unless AppModeManager's check2AgreePolicy returns true. The IWXAPI
 * is created with the static APP_ID, while the request's appId comes from the server payload.
 */
package com.meldetro.precepts.commons.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meldetro.precepts.manager.AppModeManager;

public class WxPayUtil {

    public static String APP_ID = "YOUR_WX_APP_ID";
    public static String PARTNER_ID = "YOUR_WX_PARTNER_ID";

    public static void pay(Context context, WxPayReq req) {
        AppModeManager manager = AppModeManager.getInstance();
        if (!manager.check2AgreePolicy(context)) return;

        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        PayReq request = new PayReq();
        request.appId = req.appid;
        request.partnerId = req.partnerid;
        request.prepayId = req.prepayid;
        request.nonceStr = req.noncestr;
        request.packageValue = req.packageValue;
        request.timeStamp = req.timestamp;
        request.sign = req.sign;
        api.sendReq(request);
    }

}
