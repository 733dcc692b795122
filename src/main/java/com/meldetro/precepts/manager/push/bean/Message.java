package com.meldetro.precepts.manager.push.bean;

/**
 * 用户信箱中的一条消息
 */
public class Message {
    public long u_msg_id; // 消息ID
    /**
     * Stays -1 when the JSON has no conv_id.
     */
    public long conv_id = -1; // 对话ID
    public int msg_type; // 消息类型
    public long time;
    public String content; // 消息的内容
    public int to_unid; // 接收人
}
