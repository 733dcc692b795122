/*
 * Header for a circle's theme list, showing the circle's avatar, name, count, description and
 * follow button from CircleManager data for the gid given at construction, with rows for pinned
 * themes beneath. updateCircleInfoShow runs once during construction and can be called again after
 * circle data changes. updateTopThemes is separate and left to the owner, so the pinned area stays
 * as inflated until it is called.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.manager.community.TopThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表的头部view，圈子的头像、名称、数量、简介及置顶动态
 */

public class ThemeListHead extends LinearLayout {

    private Context mContext;
    private ZqDraweeView mImgHead;
    private TextView mTvCircleName, mtvCount;
    private ButtonFollowGroup mBtnFollow;
    private TextView mtvDesc;
    private LinearLayout mLayoutTopTheme = null;
    /**
     * Circle id fixed at construction; every lookup in this class uses it.
     */
    private int mGid = 0;

    public ThemeListHead(Context context, int gid) {
        super(context);
        mGid = gid;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.theme_head, this);
        // Views must be found before the first fill, which reads all of them.
        findView();
        updateCircleInfoShow();
    }

    public void updateCircleInfoShow() {
        CircleListInfo.CircleInfo circleInfo = CircleManager.getInstance().getCircleInfo(mGid);
        // With no record the views keep what they show, such as the inflated defaults on the first
        // call.
        if (circleInfo == null) return;
        mImgHead.displayImg(circleInfo.avatar, GetPicHelper.PIC_TYPE_AVATAR);
        mTvCircleName.setText(circleInfo.name);
        mtvCount.setText(circleInfo.getThreadCommentNum() + "");
        // TG 圈子不显示关注按钮
        if (CircleManager.isTgCircle(mGid)) {
            mBtnFollow.setVisibility(GONE);
        } else {
            mBtnFollow.setVisibility(VISIBLE);
            // The follow button is bound to this gid each time it is shown.
            mBtnFollow.init(mGid);
        }
        mtvDesc.setText(circleInfo.sample_desc);
    }

    private void findView() {
        mImgHead = (ZqDraweeView) findViewById(R.id.img_avatar);
        mTvCircleName = (TextView) findViewById(R.id.tv_circle_name);
        mtvCount = (TextView) findViewById(R.id.tv_count);
        mBtnFollow = (ButtonFollowGroup) findViewById(R.id.btn_follow);
        mtvDesc = (TextView) findViewById(R.id.tv_desc);
        mLayoutTopTheme = (LinearLayout) findViewById(R.id.layout_top_themes);
    }

    public void updateTopThemes() {
        // Global pinned themes come first, then this circle's; either list may be null and is
        // skipped, and no duplicates are removed.
        List<ThemeInfo> list = new ArrayList<>();
        List<ThemeInfo> globalThemeInfos = TopThemeManager.getInstance().getGlobalThemeList();
        if (globalThemeInfos != null) {
            list.addAll(globalThemeInfos);
        }
        List<ThemeInfo> groupThemeInfos = TopThemeManager.getInstance().getThemeList(mGid);
        if (groupThemeInfos != null) {
            list.addAll(groupThemeInfos);
        }
        // An empty result hides the area; otherwise old rows are cleared before one LayoutThemeTop
        // is added per theme, so repeated calls don't stack rows.
        if (list.isEmpty()) {
            mLayoutTopTheme.setVisibility(GONE);
        } else {
            mLayoutTopTheme.setVisibility(VISIBLE);
            mLayoutTopTheme.removeAllViews();
            for (ThemeInfo info : list) {
                LayoutThemeTop layout = new LayoutThemeTop(mContext);
                layout.update(info);
                mLayoutTopTheme.addView(layout);
            }
        }
    }
}
