/*
 * Contract for IM messages: a type code, a conversation preview text and a hook to delete local
 * data.
 */
package com.meldetro.precepts.im.bean;

public interface IMessageIM {
    int getType();
    String getConvMsg();
    void clearData();
}
