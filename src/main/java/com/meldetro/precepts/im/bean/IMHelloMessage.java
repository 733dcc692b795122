/*
 * Greeting message whose conversation preview is a fixed bracketed label and which has no local
 * data to clear.
 */
package com.meldetro.precepts.im.bean;

public class IMHelloMessage extends IMBaseMessage {
    public IMHelloMessage(MessageIM message) { super(message); }

    @Override public int getType() { return TYPE_HELLO; }
    
    @Override public String getConvMsg() { return "[打招呼]"; }

    @Override public void clearData() { }
}
