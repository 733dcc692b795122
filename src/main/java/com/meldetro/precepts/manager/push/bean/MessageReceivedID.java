/*
 * Holds only a message id, which is this entity's ObjectBox key.
 */
package com.meldetro.precepts.manager.push.bean;

public class MessageReceivedID {

    public long u_msg_id;
}
