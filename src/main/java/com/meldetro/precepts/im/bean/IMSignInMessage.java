/*
 * Check-in message whose content is JSON for a SignInInfo, shown in the conversation preview as a
 * fixed bracketed label.
 */
package com.meldetro.precepts.im.bean;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.manager.community.SignInInfo;

public class IMSignInMessage extends IMBaseMessage {
    public IMSignInMessage(MessageIM msg) {
        super(msg);
    }

    /**
     * Parses the content again on every call; a parse error is printed and gives null, as does a
     * missing record.
     */
    public SignInInfo getSignInfo() {
        if (mMessage == null) {
            return null;
        }

        SignInInfo info = null;
        try {
            info = JSON.parseObject(mMessage.content, SignInInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    @Override public int getType() { return TYPE_SIGNIN; }

    @Override public String getConvMsg() { return "[打卡]"; }

    @Override public void clearData() { }
}
