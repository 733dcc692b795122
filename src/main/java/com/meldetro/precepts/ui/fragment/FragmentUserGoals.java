/*
 * Shows one user's challenge goals by handing the string user id to a UserChallengeGoalList and
 * passing refresh, delete-button and redraw calls on to it. The id may arrive before the view
 * exists, so setUserId stores it and onCreateView applies it. The fragment loads nothing itself:
 * the forum-data hooks return null or do nothing, and each batch-selection method is empty, with
 * haveSelectedAll always false. When active it only switches MatchDeleteManager to the TARGET
 * type.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.view.UserChallengeGoalList;
import com.meldetro.precepts.fjwy.FragmentUserForumDatas;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;

import java.util.List;

public class FragmentUserGoals extends FragmentUserForumDatas<ChallengeGoal> {

    private UserChallengeGoalList mContentView = null;
    private Activity mActivity;
    /**
     * Set by setUserId and applied in onCreateView when it is not null.
     */
    private String mUid;

    public FragmentUserGoals() {
    }

    public static FragmentUserGoals newFragment(String usid) {
        FragmentUserGoals fragment = new FragmentUserGoals();
        fragment.setUserId(usid, 0);
        return fragment;
    }

    @Override
    public void onActiveChange(boolean active) {
        super.onActiveChange(active);

        check2RefreshMatchList();
    }

    /**
     * Only selects TARGET; unlike the comment type, no item list is handed to MatchDeleteManager.
     */
    @Override
    protected void check2RefreshMatchList() {
        if (mContentView == null)
            return;

        if (isActive) {
            MatchDeleteManager.getInstance().selectType(MatchDeleteManager.TARGET);
        }
    }

    @Override
    public void setUserId(String usid, int unid) {
        mUid = usid;

        if (mContentView != null) {
            mContentView.setUsid(usid);
        }
    }

    /**
     * The delete flag has no effect on this fragment.
     */
    @Override
    public void setDelete(int delete) {
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        if (mContentView == null) {
            return;
        }

        mContentView.setEnableRefresh(enableRefresh);
    }

    @Override
    public void setShowDeleteButton(boolean show) {
        if (mContentView != null) {
            mContentView.setShowDeleteButton(show);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        mContentView = new UserChallengeGoalList(mActivity);

        if (mUid != null) {
            mContentView.setUsid(mUid);
        }

        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onForumDatasStartLoading() {

    }

    /**
     * Returns null, so the base class receives no goal data from here; the list view is given only
     * the user id.
     */
    @Override
    protected List<ChallengeGoal> loadForumDatas(int pageNum, ChallengeGoal item) {
        return null;
    }

    @Override
    protected void onForumDatasLoadCompleted(List<ChallengeGoal> datas) {

    }

    @Override
    public void notifyDataSetChanged() {
        if (mContentView != null) {
            mContentView.notifyDataSetChanged();
        }
    }

    @Override
    public boolean haveSelectedAll() {
        return false;
    }

    @Override
    public void checkBySimilarity() {

    }

    @Override
    public void checkByToUnid(int unid) {

    }

    @Override
    public void checkByKeyWord(String content) {

    }

    @Override
    public void selectAll() {

    }

    @Override
    public void unSelectAll() {

    }

}
