/*
 * Abstract base for one entry in a forum menu, carrying an integer operation code. A click first
 * reports the code to the CallBack given at construction and then passes it to the subclass's
 * onItemClick, so the callback always sees the click before the subclass reacts. The constants are
 * the shared operation codes: one block runs from 1 to 45, and a second block of SHARE_ codes
 * starts at 101.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class ForumMenuItemBase extends RelativeLayout {
    /**
     * Codes are plain ints compared by value, so a new code must not reuse a number already taken
     * here; handlers can tell operations apart only by this value.
     */
    public static final int OPER_TYPE_SET_JINGHUA = 1;
    public static final int OPER_TYPE_SET_HOME_SHOW = 2;
    public static final int OPER_TYPE_DELETE_THREAD = 3;
    public static final int OPER_TYPE_DELETE_COMMENT = 4; // 删除评论
    public static final int OPER_TYPE_DELETE_CCOMMENT = 5; // 删除楼中楼
    public static final int OPER_TYPE_CANCEL_MUTE = 6; // 解除禁言此人
    public static final int OPER_TYPE_THREAD_RELEASE = 7;
    public static final int OPER_TYPE_MUTE_USER = 8;
    public static final int OPER_TYPE_DISABLE_USER = 9;
    public static final int OPER_TYPE_ENABLE_USER = 10;
    public static final int OPER_TYPE_MOVE_GROUP = 11;
    public static final int OPER_TYPE_COPY = 12;
    public static final int OPER_TYPE_PUBLISH_OPPOSITE_SEX = 13;
    public static final int OPER_TYPE_EDIT_THREAD = 14;
    public static final int OPER_TYPE_SET_TOP = 15;
    public static final int OPER_TYPE_REPORT_THREAD = 16;
    public static final int OPER_TYPE_REPORT_COMMENT = 17;
    public static final int OPER_TYPE_REPORT_CCOMMENT = 18;
    public static final int OPER_TYPE_REPORT_USER = 19;
    public static final int OPER_TYPE_FAVORATE = 20;
    public static final int OPER_TYPE_DELETE_BATCH = 21;
    public static final int OPER_TYPE_SHOW_DEL_THREAD_CONTENT = 22;
    public static final int OPER_TYPE_USER_BREACH_AVATOR = 23;
    public static final int OPER_TYPE_USER_BREACH_NICKNAME = 24;
    public static final int OPER_TYPE_USER_BREACH_SIGN = 25;
    public static final int OPER_TYPE_VIEW_USER_DEVICES = 26;
    /**
     * Numbering jumps from 26 to 29 here; 27 and 28 are not defined in this class.
     */
    public static final int OPER_TYPE_DELETE_COMMENT_FLOOR = 29;
    public static final int OPER_TYPE_TOPPING = 30;
    public static final int OPER_TYPE_BAN_USER = 31;
    public static final int OPER_TYPE_BAN_THREAD = 32;
    public static final int OPER_TYPE_PRIV_THREAD = 33;
    public static final int OPER_TYPE_DEL_ACCOUNT = 34;
    public static final int OPER_TYPE_CHANGE_SEX = 35;
    public static final int OPER_TYPE_DEL_BOOKSHELF = 36; // 删除书架
    public static final int OPER_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE = 37; // 多选
    public static final int OPER_TYPE_VIOLATION_LIST = 38; // 违规列表

    public static final int OPER_TYPE_FORUM_QUICK_DELETE = 39; // 批量删除设置
    public static final int OPER_TYPE_USER_BREACH_THUMB = 40;
    public static final int OPER_TYPE_COMMENT_TOP = 41;
    public static final int OPER_TYPE_FORUM_DELETE_MATCH_KEYWORD = 42; // 删除符合关键词的贴子

    public static final int OPER_TYPE_VIEW_USER_IP = 43; // 查看IP
    public static final int OPER_TYPE_VIEW_USER_PHONE = 44; // 查看手机号

    public static final int OPER_TYPE_GIVE_VIP = 45; // 赠送VIP

    /**
     * The SHARE_ codes form a separate block from 101 to 106, apart from the 1 to 45 range above.
     */
    public static final int OPER_TYPE_SHARE_QQ = 101;
    public static final int OPER_TYPE_SHARE_QZONE = 102;
    public static final int OPER_TYPE_SHARE_WX = 103;
    public static final int OPER_TYPE_SHARE_WX_CIRCLE = 104;
    public static final int OPER_TYPE_SHARE_SINA = 105;
    public static final int OPER_TYPE_SHARE_COPY_LINK = 106;

    /**
     * Set once in the constructor and protected so subclasses can read it.
     */
    protected int mOperType = 0;

    /**
     * Must be non-null, because the click listener calls it without a check.
     */
    private CallBack mCB = null;

    public ForumMenuItemBase(Context context, int type, CallBack cb) {
        super(context);

        mCB = cb;
        mOperType = type;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before onItemClick, so the owner learns of the click before
                // the subclass handles it.
                mCB.onClick(mOperType);
                // 菜单被点了。。。
                onItemClick(mOperType);
            }
        });
    }

    /**
     * Called after the CallBack for the same click, with the same code.
     */
    protected abstract void onItemClick(int operType);

    /**
     * Implemented by the menu owner to learn which operation code was clicked.
     */
    public interface CallBack {
        void onClick(int type);
    }
}
