/*
 * Holds the current comment sort type and keeps up to two tab bars, one in the list and one
 * floating, in step with it. Each bound bar gets the shared callback, which reads the stored type
 * and reports the user's choices. A changed choice is stored, passed to the owner's CallBack, and
 * then pushed to both bars through updateUI. Either bar may be left unbound.
 */
package com.meldetro.precepts.music.comment;

public class MediaCommentListTabInfo {

    public interface CallBack {
        void onChange(int sortType);
    }

    private CallBack cb;
    private int mSortType;
    private MediaCommentListTabLayout mFloatTabView = null;
    private MediaCommentListTabLayout mListTabView = null;

    public MediaCommentListTabInfo(CallBack callBack, int initSortType) {
        mSortType = initSortType;
        cb = callBack;
    }

    public void bindListView(MediaCommentListTabLayout listTabView) {
        mListTabView = listTabView;
        initView(listTabView);
    }

    public void bindFloatView(MediaCommentListTabLayout floatTabView) {
        mFloatTabView = floatTabView;
        initView(floatTabView);
    }

    public void updateUI() {
        if (mListTabView != null) {
            mListTabView.updateUI();
        }

        if (mFloatTabView != null) {
            mFloatTabView.updateUI();
        }
    }

    public int getSortType() {
        return mSortType;
    }

    private void initView(MediaCommentListTabLayout view) {
        // The callback has to be set before updateUI, because updateUI returns early when the bar
        // has no callback.
        view.setCallBack(mCommentListTabLayoutCB);
        view.updateUI();
    }

    private MediaCommentListTabLayout.CallBack mCommentListTabLayoutCB = new MediaCommentListTabLayout.CallBack() {
        @Override
        public void onSortChange(int sortType) {
            // With no owner callback, choices are ignored and mSortType never changes.
            if (cb == null) {
                return;
            }
            // A bar following the other one reports the value already held; it is not a new choice.
            if (sortType == mSortType) {
                return;
            }
            // For example, with 1 stored, the list bar picks 3: 3 is stored, the owner is
            // notified, and updateUI checks the descending button on the floating bar, whose
            // report of 3 then stops at the equality check.
            mSortType = sortType;
            cb.onChange(mSortType);
            updateUI();
        }

        @Override
        public int getSortType() {
            return mSortType;
        }
    };
}
