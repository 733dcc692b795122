/*
 * Theme list item for one image. It keeps the image URL, an index and the image URL list passed
 * in; all three are stored as given and returned unchanged, and it reports TYPE_THEME_IMAGE.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.ui.widget.IThemeListItem;

import java.util.List;

/**
 * 复杂数据类型：图片
 */
public class ThemeUIImageInfo implements IThemeListItem {
    private String mImageUrl;
    /**
     * Index as passed by the caller; nothing here checks it against mImgList's size.
     */
    private int mIndex;
    private List<String> mImgList;

    public ThemeUIImageInfo(String imageUrl, int index, List<String> imgList) {
        mImageUrl = imageUrl;
        mIndex = index;
        mImgList = imgList;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getIndex() {
        return mIndex;
    }

    public List<String> getImgList() {
        return mImgList;
    }
    @Override
    public int getThemeType() {
        return TYPE_THEME_IMAGE;
    }
}
