/*
 * Posts, holds back and cancels the app's status-bar notifications for message types such as chat,
 * reply, like and system, and sends the user to the system notification settings. One instance,
 * made on the first getInstance call from the application context, holds the system
 * NotificationManager that all methods use. notify builds one notification per type, creates its
 * channel first on Android O and later, and posts it under the id type << SHIFT, which
 * cancelNotify reuses to remove it. notifyReceiveNewChatMsg checks the top activity before posting
 * a chat notification.
 */
package com.meldetro.precepts.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.IntDef;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.im.ActivityMessageEx;
import com.meldetro.precepts.im.ChatActivity;
import com.meldetro.precepts.im.IMDataManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.ActivityLikeMessage;
import com.meldetro.precepts.ui.activity.ActivitySystemMessage;
import com.meldetro.precepts.ui.activity.MainActivity;
import com.meldetro.precepts.ui.manager.UIManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NotifyManager {

    private final Context mContext;
    private NotificationManager mManager;

    /**
     * Notification ids are the type shifted left by this amount. CHAT gives 1 << 28 = 268435456,
     * and OTHER, the largest type, gives 7 << 28 = 1879048192, which is still a positive int.
     */
    private static final int SHIFT = 28;
    public static final int CHAT = 1;
    public static final int REPLY = 2;
    public static final int LIKE = 3;
    public static final int FOLLOW = 4;
    public static final int SYSTEM = 5;
    public static final int ADMIN = 6;
    public static final int OTHER = 7;

    /**
     * A source-only annotation that lets lint check int arguments against the type constants; it
     * has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {CHAT, REPLY, LIKE, FOLLOW, SYSTEM, ADMIN, OTHER})
    public @interface Type {
    }

    public static NotifyManager getInstance() {
        return Holder.mInstance;
    }

    /**
     * The instance is created when this nested class is first initialized, which happens on the
     * first getInstance call.
     */
    static class Holder {
        private static NotifyManager mInstance = new NotifyManager();
    }

    private NotifyManager() {
        mContext = PreceptsApplication.getInstance();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 创建通知通道，可用于通知
     *
     * @return 通道Id
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createChannel(int type) {

        String channelId = getChannelId(type);
        String channelName = getChannelName(type);
        String channelDes = getChannelDesc(type);

        // 通知的重要程度
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setShowBadge(true);
        channel.setDescription(channelDes);

        // Calling this with an existing channel id creates no second channel. The system updates
        // the name and description and keeps whatever importance the user has set.
        mManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * 通知权限未打开时，弹出Toast提示并跳转到通知设置页面
     */
    public void checkCannelState(int type) {
        // On Android O and later only this type's channel is checked, and a channel that was never
        // created returns null, so nothing happens. Older versions check the app-wide switch
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //渠道id
            String channelId = getChannelId(type);
            NotificationChannel notificationChannel = mManager.getNotificationChannel(channelId);
            // IMPORTANCE_NONE means the user switched this channel off. FLAG_ACTIVITY_NEW_TASK is
            // required because the context is the application, not an activity.
            if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                ToastHelper.showToast("请将" + getChannelName(type) + "通知权限打开");
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else if (!NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
            ToastHelper.showToast("请打开应用通知权限");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", mContext.getPackageName());
                intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }


    /**
     * 判断通知权限是否打开
     */
    public boolean getNotifyStatus() {
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }


    /**
     * 判断应用的 通知权限 和本地通知偏好
     */
    public boolean isNotifyEnabled() {
        // Both must hold: the system-level permission is checked first, then the app's own
        // preference.
        if (!getNotifyStatus())
            return false;
        return CommonPreferences.getInstance().isNotifyEnabled();
    }


    //引导用户去通知设置页面
    public void openNotifySetting() {
        Intent intent = new Intent();
        // The action strings equal the Settings constants used in checkCannelState. Any exception
        // from startActivity, such as when no activity handles the intent, is printed rather than
        // thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.1
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", mContext.getPackageName());
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据不同通知类型生成通知标题
     */
    private String getNotifyMsg(@Type int type, int msgCount) {
        // FOLLOW, ADMIN and OTHER fall through to the default title, which, like the others,
        // contains msgCount.
        switch (type) {
            case CHAT:
                return msgCount + "条新私信";
            case REPLY:
                return msgCount + "条新回复";
            case LIKE:
                return "您的话题收到了" + msgCount + "个赞";
            case SYSTEM:
                return "您有新的系统消息" + "(" + msgCount + "条)";
            default:
                return "您有新的消息" + "(" + msgCount + "条)";
        }
    }

    /**
     * 创建通知的PendingIntent
     */
    private PendingIntent getNotifyIntent(@Type int type, long convId) {
        Intent intent;
        // CHAT and REPLY open the same activity and differ only in the launch_type_chat extra;
        // FOLLOW, ADMIN and OTHER open MainActivity.
        switch (type) {
            case CHAT:
                intent = new Intent(mContext, ActivityMessageEx.class);
                intent.putExtra("launch_type_chat", true);
                break;
            case REPLY:
                intent = new Intent(mContext, ActivityMessageEx.class);
                intent.putExtra("launch_type_chat", false);
                break;
            case LIKE:
                intent = new Intent(mContext, ActivityLikeMessage.class);
                break;
            case SYSTEM:
                intent = new Intent(mContext, ActivitySystemMessage.class);
                break;
            default:
                intent = new Intent(mContext, MainActivity.class);
                break;
        }
        intent.putExtra("extra_conv_id", convId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the type, so each type has one PendingIntent. FLAG_UPDATE_CURRENT
        // replaces its extras, so a later notify of the same type overwrites the convId that an
        // earlier notification still on screen would deliver.
        return PendingIntent.getActivity(mContext, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 对于通信消息，如果当前活动是消息页的私信会话或对应的聊天页，则不通知
     */
    public void notifyReceiveNewChatMsg(String uid) {
        // Posting is skipped when the top activity is an active message page showing the chat
        // list, or an active ChatActivity whose current conversation uid equals the given uid. Any
        // other top activity, including null, falls through to posting.
        Activity activity = UIManager.getInstance().getTopActivity();
        if (activity instanceof ActivityMessageEx) {
            ActivityMessageEx commuAct = (ActivityMessageEx) activity;
            if (commuAct.isActive() && commuAct.inChatConv())
                return;
        }
        if (activity instanceof ChatActivity) {
            ChatActivity chatAct = (ChatActivity) activity;
            if (chatAct.isActive() && uid.equals(chatAct.getCurConvUid()))
                return;
        }
        // Chat notifications carry convId -1 and the total unread count from IMDataManager, not a
        // count for this uid.
        notify(CHAT, -1L, IMDataManager.getInstance().getNewMessageNum());
    }

    /**
     * 消息通知,慎用
     */
    public void notify(@Type int type, long convId, int msgCount) {
        if (!CommonPreferences.getInstance().isNotifyEnabled())
            return;
        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setTicker("新消息...");
        builder.setContentTitle(getNotifyMsg(type, msgCount));
        builder.setContentText("点击查看");
        builder.setWhen(System.currentTimeMillis());// 设置时间发生时间
        builder.setNumber(msgCount);
        // From Android O onward the channel sets the importance, so priority is set only on older
        // versions; the channel is created again on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(createChannel(type));
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        builder.setSmallIcon(R.drawable.logo); // 设置显示的图标
        // The large icon is decoded from resources again on every call.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo256);
        builder.setLargeIcon(bitmap);
        builder.setAutoCancel(true);
        builder.setContentIntent(getNotifyIntent(type, convId));
        // Reusing type << SHIFT as the id replaces any shown notification of the same type instead
        // of adding another.
        mManager.notify(type << SHIFT, builder.build());
    }

    /**
     * 根据type取消相应通知
     */
    public void cancelNotify(@Type int type) {
        mManager.cancel(type << SHIFT);
    }

    /**
     * 取消回复、点赞和系统消息通知
     */
    public void cancelMsgNotify() {
        cancelNotify(REPLY);
        cancelNotify(LIKE);
        cancelNotify(SYSTEM);
    }

    public void cancelChatNotify() {
        cancelNotify(CHAT);
    }

    /**
     * The id is used as given. To remove a notification from notify, pass the type shifted by
     * SHIFT, for example 2 << 28 for REPLY.
     */
    public void cancelNotifyById(int id) {
        mManager.cancel(id);
    }

    /**
     * 取消所有消息通知
     */
    public void cancelAllNotify() {
        // Removes every notification this app has posted, including ones not made through notify.
        mManager.cancelAll();
    }

    //通道ID
    private String getChannelId(@Type int type){
        // Channel ids are fixed strings per type. Changing one creates a new channel and leaves
        // the old one in the system settings.
        switch (type){
            case CHAT:
                return "chat";
            case REPLY:
                return "reply";
            case LIKE:
                return "like";
            case FOLLOW:
                return "follow";
            case SYSTEM:
                return "system";
            case ADMIN:
                return "admin";
            default:
                return "other";
        }
    }

    private String getChannelName(@Type int type) {
        switch (type){
            case CHAT:
                return "私信";
            case REPLY:
                return "回复";
            case LIKE:
                return "点赞";
            case FOLLOW:
                return "新粉丝";
            case SYSTEM:
                return "系统消息";
            case ADMIN:
                return "管理员";
            default:
                return "其它";
        }
    }

    private String getChannelDesc(int type) {
        switch (type){
            case CHAT:
                return "聊天消息";
            case REPLY:
                return "话题回复信息";
            case LIKE:
                return "谁赞了我";
            case FOLLOW:
                return "新增关注";
            case SYSTEM:
                return "系统消息";
            case ADMIN:
                return "管理员消息";
            default:
                return "其它消息";
        }
    }

}
