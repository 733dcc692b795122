/*
 * Wraps a MessageIM record and gives every IM message type null-safe access to its local id, mid,
 * time and show-time flag, while subclasses supply getType, getConvMsg and clearData from
 * IMessageIM. Each accessor falls back to a default when no record is wrapped.
 */
package com.meldetro.precepts.im.bean;

import android.text.TextUtils;

import com.meldetro.precepts.manager.login.LoginManager;

public abstract class IMBaseMessage implements IMessageIM {
    /**
     * Codes returned by the subclasses' getType; only the recalled type is negative.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_RECALLED = -1;
    public static final int TYPE_HELLO = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_SIGNIN = 3;
    public static final int TYPE_PIC = 4;

    protected MessageIM mMessage;

    public IMBaseMessage(MessageIM msg) {
        mMessage = msg;
    }

    public MessageIM getMessage() {
        return mMessage;
    }

    public long getMsgID() {
        if (mMessage == null) {
            return 0;
        }
        return mMessage.id;
    }

    public long getMid() {
        if (mMessage == null) {
            return 0;
        }
        return mMessage.mid;
    }

    /**
     * Copies mid, status and time from the server copy onto the local record. Content is replaced
     * only when the server sends a non-empty value that differs, so an empty server content keeps
     * the local text.
     */
    public void updateLocalMessage(MessageIM netMessage) {
        if (mMessage ==null || netMessage == null) {
            return;
        }

        mMessage.mid = netMessage.mid;
        mMessage.msg_status = netMessage.msg_status;
        mMessage.time = netMessage.time;

        if (!TextUtils.isEmpty(netMessage.content)
                && !netMessage.content.equals(mMessage.content)) {
            mMessage.content = netMessage.content;
        }
    }

    /**
     * A message counts as received when its sender uid differs from the logged-in uid;
     * TextUtils.equals treats two nulls as equal, so a null sender with no login uid counts as
     * sent.
     */
    public boolean isReceive() {
        if (mMessage == null) {
            return false;
        }

        return !TextUtils.equals(mMessage.from_uid, LoginManager.getInstance().getUid());
    }

    public long getTime() {
        if (mMessage == null) {
            return 0;
        }
        return mMessage.time;
    }

    /**
     * Multiplies the stored time by 1000, for example 120 becomes 120000.
     */
    public long getTimeStamp() {
        if (mMessage == null) {
            return 0L;
        }
        return mMessage.time * 1000L;
    }

    public void setShowTime(boolean isShow) {
        if (mMessage == null) {
            return;
        }
        mMessage.showTime = isShow;
    }

    /**
     * Defaults to true when no record is wrapped.
     */
    public boolean isShowTime() {
        if (mMessage == null) {
            return true;
        }
        return mMessage.showTime;
    }
}
