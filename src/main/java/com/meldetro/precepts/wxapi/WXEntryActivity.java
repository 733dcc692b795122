/*
 * Receives WeChat SDK callbacks for this app. A failed login authorization shows a toast with the
 * error text. A successful one with a non-empty code is passed on as a local "action_oauth_result"
 * broadcast holding the code and state. Any other response goes to the Umeng base class. The
 * activity finishes on every path.
 */
package com.meldetro.precepts.wxapi;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.meldetro.precepts.helper.ToastHelper;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authresp = (SendAuth.Resp)resp;
            // Any non-zero errCode counts as failure; no broadcast is sent, so receivers hear
            // nothing about the failed attempt.
            if (authresp.errCode != 0) {  // 授权不成功
                ToastHelper.showToast("授权失败:" + authresp.errStr);
                finish();
                return;
            }
            Intent intent = new Intent("com.meldetro.precepts.action_oauth_result");
            String sCode = authresp.code;
            String sState = authresp.state;
            // With an empty code nothing is broadcast and the activity just closes.
            if(! TextUtils.isEmpty(sCode)) {
                intent.putExtra("auth_type", "wechat");
                intent.putExtra("auth_token", sCode);
                // The open id is sent empty; receivers get only the code and must exchange it
                // themselves.
                intent.putExtra("auth_open_id", "");
                intent.putExtra("auth_state", sState);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } else {
            super.onResp(resp);
        }
        finish();
    }
}
