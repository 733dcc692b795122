/*
 * Connects the app to the Xiaomi push SDK. It registers the device, keeps the push account bound
 * to the logged-in user, and stores incoming messages that are addressed by user account.
 * checkRegisterPush starts the flow: when no registration id is held it asks the SDK to register,
 * and the register result, relayed by the receiver into onReceiveRegisterResult, records the id
 * and then binds the account. The registration id in mRegID is the only mutable state, and it
 * lives on one shared instance, so every callback sees the same value.
 */
package com.meldetro.precepts.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.im.IMDataManager;
import com.meldetro.precepts.im.bean.MessageIM;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.push.PushDataManager;

import java.util.Iterator;
import java.util.List;

public class MiPushManager {

    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String EXTRA_U_MSG_ID = "u_msg_id";
    private static final String TAG = "MiPushManager";
    /**
     * Empty until a register command succeeds; checkRegisterPush uses its emptiness to choose
     * between registering and binding the account.
     */
    private String mRegID = null;
    private static final String MI_PUSH_APP_ID="YOUR_MI_PUSH_APP_ID";
    private static final String MI_PUSH_APP_KEY="YOUR_MI_PUSH_APP_KEY";


    /**
     * Holder is loaded on the first call, so the single instance is created lazily, and the class
     * loader makes that initialization thread-safe.
     */
    public static MiPushManager getInstance() {
        return MiPushManager.Holder.mInstance;
    }
    private MiPushManager() {
    }


    /**
     * Routes SDK log lines into the app's debug log under TAG; the SDK's own tag is ignored, so
     * every line shares one tag.
     */
    public void setLogger(Application application){
        Logger.setLogger(application, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        });
    }

    /**
     * A first registration binds the account later, from onReceiveRegisterResult; once an id is
     * held, the account is bound right away.
     */
    public void checkRegisterPush(Activity context)
    {
        if(TextUtils.isEmpty(mRegID)){
                MiPushClient.registerPush(context, MI_PUSH_APP_ID, MI_PUSH_APP_KEY);
        }else{
            regLoginAccount();
        }
    }

    /**
     * Leaves only the logged-in uid bound. Example: with SDK accounts [a, b] and uid b, a is unset
     * and the list keeps b, so nothing new is set; with uid c both are unset, the list is empty
     * and c is set. Accounts are unset before the empty-uid check, so with nobody logged in every
     * bound account is removed.
     */
    public void regLoginAccount(){
        List<String> accList = MiPushClient.getAllUserAccount(PreceptsApplication.getInstance());//已设置的账号
        String account = LoginManager.getInstance().getUid();//已登录账号

        //将accList除了当前登录账号以外的其他账号注销掉
        List<String> unproviledAccount = unsetUnloginAccount(accList,account);

        if(TextUtils.isEmpty(account)){
            return;
        }
        if(unproviledAccount.isEmpty()){
            MiPushClient.setUserAccount(PreceptsApplication.getInstance(),account,null);
        }
    }

    /**
     * Unsets each account not equal to currentAccount and removes it in place from the given list,
     * returning that same list, so it needs a list whose iterator supports remove.
     */
    private List<String> unsetUnloginAccount(List<String> accounts,String currentAccount){
        Iterator<String> iter = accounts.iterator(); //先迭代出来
        while (iter.hasNext()) {
            String item = iter.next();
            if(!item.equals(currentAccount)){
                MiPushClient.unsetUserAccount(PreceptsApplication.getInstance(),item,null);
                iter.remove();
            }
        }
        return accounts;
    }

    /**
     * Only the current uid is unset, so this must run while the user is still logged in; with an
     * empty uid it does nothing.
     */
    public void unregLoginAccount(){
        String account = LoginManager.getInstance().getUid();//已登录账号
        if(TextUtils.isEmpty(account)){
            return;
        }

        MiPushClient.unsetUserAccount(PreceptsApplication.getInstance(),account,null);
    }

    /**
     * 接收服务器发来的透传消息
     * @param context
     * @param message
     */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message){
        message.getContent();
        // Topic and alias are checked first, so only a message with neither of them, and with a
        // user account, reaches the storage path.
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            onReceiveMessageByAccount(message);
        }
    }

    /**
     * message_type 5:im，其他类型存为推送消息
     * @param message
     */
    private void onReceiveMessageByAccount(MiPushMessage message){
        try{
            String uid = message.getUserAccount();
            // A missing or non-numeric message_type or u_msg_id throws and is caught below, which
            // drops the message. Example: message_type "3" with u_msg_id "42" stores a push
            // message with id 42 and type 3.
            int messagetype = Integer.parseInt(message.getExtra().get(EXTRA_MESSAGE_TYPE));
            if(messagetype == 5){
                //im消息直接插入数据库
                MessageIM messageIM =MessageIM.parseFromJson(message.getContent());
                IMDataManager.getInstance().insertPushMessage(messageIM);

            }else{
                //不同类型不同消息的消息，存在本地，作消息提示
                long msgId = Long.parseLong(message.getExtra().get(EXTRA_U_MSG_ID));
                PushDataManager.getInstance().inserNewMessage(uid, msgId, messagetype, message.getContent());//插入数据库
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 处理服务器发过来的通知消息
     * @param context
     * @param message
     */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
    }
    /**
     * 处理服务器发过来的通知消息，只是接收到信息
     * @param context
     * @param message
     */
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
    }
    /**
     * 服务器返回发过来的请求结果信息,命令发送的响应
     * @param context
     * @param message
     */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Holds the first argument, or null when there is none; for register it carries the
        // registration id.
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if (arguments != null && arguments.size() > 1) {
            String secondArg = arguments.get(1);
        }
        if ("register".equals(command)) {
            // A result code of 0 counts as success; unlike onReceiveRegisterResult, this path
            // stores the id without binding the account.
            if (message.getResultCode() == 0L) {
                mRegID = cmdArg;
            }

        } else if ("set-alias".equals(command)) {
            message.getResultCode();
        } else if ("unset-alias".equals(command)) {
            message.getResultCode();
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                String accountStr = message.getCommandArguments().get(0);
                Log.e("test", "注册账号成功"+accountStr);
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                String accountStr = message.getCommandArguments().get(0);
                Log.e("test", "注销账号成功"+accountStr);
            }
        } else if ("subscribe-topic".equals(command)) {
            message.getResultCode();
        } else if ("unsubscibe-topic".equals(command)) {
            message.getResultCode();
        } else if ("accept-time".equals(command)) {
            message.getResultCode();
        }

    }
    /**
     * 服务器返回发过来的注册结果信息
     * @param context
     * @param message
     */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if (arguments != null && arguments.size() > 1) {
            String secondArg = arguments.get(1);
        }
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Storing the id first means later checkRegisterPush calls skip registration and
                // go straight to binding the account.
                mRegID = cmdArg;
                regLoginAccount();
            }
        }
    }

    private static class Holder {
        private static final MiPushManager mInstance = new MiPushManager();
    }

}
