/*
 * Recalled message whose preview text depends on isReceive: one text when the other side recalled
 * it, another when the user did.
 */
package com.meldetro.precepts.im.bean;

public class IMRecalledMessage extends IMBaseMessage {
    public IMRecalledMessage(MessageIM message) { super(message); }

    @Override public int getType() { return TYPE_RECALLED; }

    @Override
    public String getConvMsg() {
        if (isReceive()) return "对方撤回了一条消息";
        return "您撤回了一条消息";
    }

    @Override
    public void clearData() { }
}
