/*
 * Turns raw MessageIM records into typed IMBaseMessage wrappers, chosen by the record's state and
 * then by its type string. wrapMessage is the single dispatch point, and the other three methods
 * all go through it. A null or deleted record is dropped from lists, gives an empty preview, or is
 * skipped when clearing.
 */
package com.meldetro.precepts.im.util;

import android.text.TextUtils;

import com.meldetro.precepts.im.bean.IMBaseMessage;
import com.meldetro.precepts.im.bean.IMHelloMessage;
import com.meldetro.precepts.im.bean.IMPicMessage;
import com.meldetro.precepts.im.bean.IMRecalledMessage;
import com.meldetro.precepts.im.bean.IMSignInMessage;
import com.meldetro.precepts.im.bean.IMTextMessage;
import com.meldetro.precepts.im.bean.IMUnknownMessage;
import com.meldetro.precepts.im.bean.IMessageIM;
import com.meldetro.precepts.im.bean.MessageIM;

import java.util.ArrayList;
import java.util.List;

public class MessageWrapUtil {

    public static IMBaseMessage wrapMessage(MessageIM msg) {
        if (msg == null || msg.isDeleted()) {
            return null;
        }
        // Recall is checked before type, so a recalled "text" message becomes an
        // IMRecalledMessage, not an IMTextMessage.
        if (msg.isRecalled()) {
            return new IMRecalledMessage(msg);
        }
        if (TextUtils.equals(msg.type, "hello")) {
            return new IMHelloMessage(msg);
        }
        if (TextUtils.equals(msg.type, "text")) {
            return new IMTextMessage(msg);
        }
        if (TextUtils.equals(msg.type, "signin")) {
            return new IMSignInMessage(msg);
        }
        if (TextUtils.equals(msg.type, "pic")) {
            return new IMPicMessage(msg);
        }
        // Any unmatched type, including a null type, falls through to here, so every non-null,
        // non-deleted message gets a wrapper.
        return new IMUnknownMessage(msg);
    }

    public static List<IMBaseMessage> wrapMsgList(List<MessageIM> msgList) {
        List<IMBaseMessage> result = new ArrayList<>();
        if (msgList == null || msgList.isEmpty()) return result;
        for (MessageIM msg : msgList) {
            IMBaseMessage message = wrapMessage(msg);
            if (message == null) continue;
            result.add(message);
        }
        return result;
    }

    public static String getMsgDesc(MessageIM msg) {
        if (msg == null || msg.isDeleted()) return "";
        StringBuilder sb = new StringBuilder();
        IMBaseMessage imMessage = wrapMessage(msg);
        if (imMessage == null) return "";
        sb.append(imMessage.getConvMsg());
        // A mid of zero or below adds the unsent marker. For example, a text message with mid 0
        // shows its conversation text followed by that marker.
        if (msg.mid <= 0) {
            sb.append("[未发送]");
        }
        return sb.toString();
    }

    public static void clearData(MessageIM msg) {
        // Clearing goes through the wrapper, so each message subclass applies its own clearData. A
        // null or deleted record is skipped.
        IMessageIM imMessage = wrapMessage(msg);
        if (imMessage == null) return;
        imMessage.clearData();
    }
}
