/*
 * Formats a count for display: one million and up gives "99w+", 10000 and up gives whole units of
 * 10000 (25300 becomes "2w+"), positive counts print as is, and zero or negative gives "0".
 */
package com.meldetro.precepts.commons;

public class CommentUtil {
    public static String formatCommentNum(int num) {
        String commentNum;
        if (num >= 10000 * 100) {
            commentNum = "99w+";
        } else if (num >= 10000) {
            commentNum = String.format("%dw+", (num / 10000));
        } else if (num > 0) {
            commentNum = String.valueOf(num);
        } else {
            commentNum = "0";
        }

        return commentNum;
    }
}
