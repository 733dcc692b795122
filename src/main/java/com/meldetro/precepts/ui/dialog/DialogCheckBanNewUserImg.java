/*
 * Static gate for image uploads by new accounts. checkCanPublishImg returns true once the
 * account's age, measured against server time, exceeds the configured ban hours. Otherwise it
 * shows a one-button notice worded for the upload source and returns false. The check and the
 * notice both read ban_new_user_publish_img_hours at call time, so they use the same configured
 * value.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;

import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DialogCheckBanNewUserImg {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FromType {}
    /**
     * FROM_FORUM, and any value other than 0 or 2, gets the generic publish-image wording in
     * getMsg.
     */
    public static final int FROM_AVATAR = 0;
    public static final int FROM_FORUM = 1;
    public static final int FROM_CHAT = 2;

    public static boolean checkCanPublishImg(final Context context, @FromType int fromtype) {
        if (canPublishImage()) {
            return true;
        } else {
            DialogOneButton dialog = new DialogOneButton(context);
            dialog.setMsg(getMsg(fromtype));
            dialog.show();
            return false;
        }
    }

    /**
     * Without login info the upload is blocked. Server time in seconds is scaled by 1000 to
     * compare with the parsed create_time. With the default of 0 hours, any account whose
     * create_time is earlier than server time passes, because the test is strictly greater.
     */
    private static boolean canPublishImage() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo == null) {
            return false;
        }

        //注册时间 毫秒
        long reg_time = CalendarHelper.date2Timestamp(loginInfo.getCreate_time(), "yyyy-MM-dd HH:mm:ss");
        //当前服务器时间(毫秒）
        long server_time = ServerTimeManager.getInstance().getServerTime() * 1000L;

        //ban小时数
        int banHours = ServCfg.getInt("ban_new_user_publish_img_hours", 0);
        //当前时间距注册时间
        long interval = server_time - reg_time;

        return interval > PTimeUtil.h2ms(banHours);
    }

    private static String getMsg(@FromType int fromtype) {
        int banHours = ServCfg.getInt("ban_new_user_publish_img_hours", 0);
        if (fromtype == FROM_AVATAR) {
            return "新注册账号" + banHours+ "小时内无法编辑头像，造成不便请谅解";
        } else if (fromtype == FROM_CHAT) {
            return "新注册账号" + banHours + "小时内无法发送图片，造成不便请谅解";
        }
        return "新注册账号" + banHours + "小时内无法发布图片，造成不便请谅解";
    }

}
