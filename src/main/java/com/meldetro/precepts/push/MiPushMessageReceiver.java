/*
 * Push broadcast receiver that forwards each of its five SDK callbacks unchanged to the
 * MiPushManager singleton. All push state lives in that singleton, so this class holds none. The
 * register result that arrives here is what completes the registration started by
 * checkRegisterPush.
 */
package com.meldetro.precepts.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        MiPushManager.getInstance().onReceivePassThroughMessage(context,message);
    }
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        MiPushManager.getInstance().onNotificationMessageClicked(context,message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        MiPushManager.getInstance().onNotificationMessageArrived(context,message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        MiPushManager.getInstance().onCommandResult(context,message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        MiPushManager.getInstance().onReceiveRegisterResult(context,message);
    }
}
