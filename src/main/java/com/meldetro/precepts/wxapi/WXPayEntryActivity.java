/*
 * Receives WeChat payment results. The activity builds the SDK API with WxPayUtil.APP_ID and
 * passes both its launching intent and any later intents to handleIntent, which calls back onResp.
 * onResp turns errCode into a success flag and a toast, attaches the prepay id when there is one,
 * sends a local "action_pay_result" broadcast, then finishes.
 */
package com.meldetro.precepts.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meldetro.precepts.commons.pay.WxPayUtil;
import com.meldetro.precepts.helper.ToastHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private final static String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, WxPayUtil.APP_ID);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent, not the one the activity was created
        // with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        if(resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
        }

        Intent intent = new Intent("com.meldetro.precepts.action_pay_result");
        // 0 is success and -2 is the user cancelling; every other code counts as failure.
        // Receivers get only the boolean, so cancel and failure look the same to them.
        if (resp.errCode == 0) {
            intent.putExtra("success", true);
            ToastHelper.showToast("支付成功");
        } else if(resp.errCode == -2) {
            intent.putExtra("success", false);
            ToastHelper.showToast("支付取消");
        } else {
            intent.putExtra("success", false);
            ToastHelper.showToast("支付失败");
        }

        // The prepay id goes under "payment_mark" only for PayResp results, so receivers can match
        // the result to their order.
        if(resp instanceof PayResp){
            intent.putExtra("payment_mark", ((PayResp)resp).prepayId);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
