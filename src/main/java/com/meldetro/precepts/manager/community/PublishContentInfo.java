/*
 * One recorded post: author id, kind (Type.THEME or Type.COMMENT), text, and time in epoch
 * milliseconds.
 */
package com.meldetro.precepts.manager.community;

public class PublishContentInfo {

    public long unid;
    // 1 - thread
    // 2 - comment
    public int type;
    public String content;
    public long time;

    public static class Type {
        public static final int THEME = 1;
        public static final int COMMENT = 2;
    }
}
