/*
 * Fallback for unrecognised message types, previewed with a fixed bracketed label and with nothing
 * to clear.
 */
package com.meldetro.precepts.im.bean;

public class IMUnknownMessage extends IMBaseMessage {
    public IMUnknownMessage(MessageIM message) {
        super(message);
    }

    @Override public int getType() {
        return TYPE_UNKNOWN;
    }

    @Override
    public String getConvMsg() {
        return "[不支持消息类型]";
    }

    @Override
    public void clearData() { }
}
