/*
 * Holds the comment list tab bar state shared by two CommentListTabLayout views, one bound from
 * the adapter and one floating. Both views read the sort type, only-LZ and hide-recommend values
 * through one shared callback object. A change made in either view updates this state, notifies
 * the outer CallBack, then redraws both views. Public setters change the same state from code, and
 * setHideRecom can also rewrite the sort type.
 */
package com.meldetro.precepts.manager.community.bean.themeuicontent;

import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.meldetro.precepts.ui.widget.IThemeListItem;

/**
 * 复杂数据类型：评论列表导航条
 */
public class ThemeUICommentListTabInfo implements IThemeListItem {
    /**
     * Either view may be unbound (null); updateUI skips the missing one.
     */
    private CommentListTabLayout mFloatTabView = null;
    private CommentListTabLayout mAdapterTabView = null;
    private boolean mHideRecom;
    private int mSortType;
    private boolean mOnlyLZ;

    private CallBack cb;

    /**
     * mSortType is set before setHideRecom, which may swap a recommend sort for CID_DESC when
     * recommendations are hidden. cb is assigned afterwards, and setHideRecom does not use it.
     */
    public ThemeUICommentListTabInfo(CallBack cb, boolean hideRecom, int sortType) {
        mSortType = sortType;
        mOnlyLZ = false;   // 进入时不选择只看楼主
        setHideRecom(hideRecom);
        this.cb = cb;
    }

    public void bindAdapterView(CommentListTabLayout tabLayout) {
        mAdapterTabView = tabLayout;
        initView(mAdapterTabView);
    }

    public void bindFloatView(CommentListTabLayout tabLayout) {
        mFloatTabView = tabLayout;
        initView(mFloatTabView);
    }

    /**
     * Views pull their state from the shared callback, so calling updateUI after setCallBack shows
     * the current values.
     */
    private void initView(CommentListTabLayout tabView) {
        tabView.setCallBack(mCommentListTabLayoutCB);
        tabView.updateUI();
    }

    private CommentListTabLayout.CallBack mCommentListTabLayoutCB = new CommentListTabLayout.CallBack() {
        @Override
        public void onOnlyLZChange(boolean onlyLZ) {
            // Without an outer callback the tap is ignored and the state stays unchanged.
            if (cb == null) {
                return;
            }
            mOnlyLZ = onlyLZ;
            // Notifies before redrawing, always with autoRefresh true.
            cb.onChange(mSortType, mOnlyLZ, true);
            updateUI();
        }

        @Override
        public void onOnSortChange(int sortType) {
            if (cb == null) {
                return;
            }
            mSortType = sortType;
            cb.onChange(mSortType, mOnlyLZ, true);
            updateUI();
        }

        @Override
        public boolean isHideRecom() {
            return mHideRecom;
        }

        @Override
        public boolean isOnlyLZ() {
            return mOnlyLZ;
        }

        @Override
        public int getSortType() {
            return mSortType;
        }
    };

    public void updateUI() {
        if (mAdapterTabView != null) {
            mAdapterTabView.updateUI();
        }
        if (mFloatTabView != null) {
            mFloatTabView.updateUI();
        }
    }

    // 接口

    public void setHideRecom(boolean hideRecom) {
        mHideRecom = hideRecom;
        // 隐藏推荐时，排序方式 1 改为 3
        if (mSortType == CommentManager.LIST_SORT_RECOMMEND && hideRecom) {
            mSortType = CommentManager.LIST_SORT_CID_DESC;
        }
    }

    public boolean isHideRecom() {
        return mHideRecom;
    }

    public int getSortType() {
        return mSortType;
    }

    /**
     * Shorthand for setSortType that asks for an automatic refresh.
     */
    public void setSortType(int sortType) {
        setSortType(sortType, true);
    }

    /**
     * Returns early when the sort type is unchanged, so no change event fires. Unlike the view
     * callbacks, it does not redraw the tab views.
     */
    public void setSortType(int sortType, boolean autoRefresh) {
        if (mSortType == sortType) {
            return;
        }
        mSortType = sortType;
        cb.onChange(mSortType, mOnlyLZ, autoRefresh);
    }

    /**
     * Resets to recommend sort with all comments shown, redraws, then notifies with autoRefresh
     * true, even when the state was already the same.
     */
    public void refreshWithCommentToppingChange() {
        mSortType = CommentManager.LIST_SORT_RECOMMEND;
        mOnlyLZ = false;
        updateUI();
        cb.onChange(mSortType, mOnlyLZ, true);
    }

    public boolean isOnlyLZ() {
        return mOnlyLZ;
    }
    @Override
    public int getThemeType() {
        return TYPE_COMMENT_LIST_TAB_LAYOUT;
    }

    public interface CallBack {
        public void onChange(int sortType, boolean onlyLZ, boolean autoRefresh);
    }
}
