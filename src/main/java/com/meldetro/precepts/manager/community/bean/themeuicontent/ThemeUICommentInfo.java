/*
 * Theme list item standing for one comment by its cid alone and reporting TYPE_COMMENT; the
 * comment's content is not held here.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：评论
 */

public class ThemeUICommentInfo implements IThemeListItem {
    private int mCid;

    public ThemeUICommentInfo(int cid) {
        mCid = cid;
    }

    public int getCid() {
        return mCid;
    }
    @Override
    public int getThemeType() {
        return TYPE_COMMENT;
    }
}
