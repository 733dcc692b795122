/*
 * Text message whose text passes through KeyWordFilter before display and is cut for the
 * conversation preview.
 */
package com.meldetro.precepts.im.bean;

import com.meldetro.precepts.manager.community.KeyWordFilter;

public class IMTextMessage extends IMBaseMessage {
    public IMTextMessage(MessageIM message) {
        super(message);
    }

    /**
     * Returns an empty string when no record is wrapped.
     */
    public String getText() {
        if (mMessage == null) return "";
        return KeyWordFilter.getInstance().replaceKeyWord(mMessage.content);
    }

    @Override public int getType() { return TYPE_TEXT; }

    @Override
    public String getConvMsg() {
        String text = getText();
        // Keeps the first 50 characters and appends "...", so a 60-character text becomes 53
        // characters.
        if (text.length() > 50) text = text.substring(0, 50) + "...";
        return text;
    }

    @Override public void clearData() { }
}
