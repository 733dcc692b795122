/*
 * Shows one user's mottos inside the forum-data fragment framework, using a UserMottoList built in
 * code as its whole view. The user id is kept in a field and copied into the fragment arguments,
 * so onCreateView can recover it after recreation and hand it to the view. Refresh, delete-button
 * and data-change calls are passed to that view only once it exists. Becoming active selects type
 * 4 in MatchDeleteManager.
 */
package com.meldetro.precepts.motto.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldetro.precepts.fjwy.FragmentUserForumDatas;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;
import com.meldetro.precepts.motto.MottoInfo;

import java.util.List;

public class FragmentUserMottos extends FragmentUserForumDatas<MottoInfo> {
    private Activity activity;
    private UserMottoList contentView;
    private String uid;

    private static final String ARG_UID = "uid";

    /**
     * An empty arguments bundle is set first so that setUserId has a place to store the id. The
     * second argument, 0, is not read by setUserId.
     */
    public static FragmentUserMottos newFragment(String uid) {
        FragmentUserMottos fragment = new FragmentUserMottos();
        fragment.setArguments(new Bundle());
        fragment.setUserId(uid, 0);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        contentView = new UserMottoList(activity);
        // The field takes priority. After recreation the field is null, so the id comes from the
        // arguments that setUserId wrote.
        if (uid == null && getArguments() != null) {
            uid = getArguments().getString(ARG_UID);
        }
        if (uid != null) {
            contentView.setUid(uid);
        }
        return contentView;
    }

    @Override
    public void onActiveChange(boolean isActive) {
        super.onActiveChange(isActive);
        check2RefreshMatchList();
    }

    @Override
    public void setUserId(String uid, int unid) {
        this.uid = uid;
        if (getArguments() != null) {
            getArguments().putString(ARG_UID, uid);
        }
        if (contentView != null) {
            contentView.setUid(uid);
        }
    }

    @Override
    protected List<MottoInfo> loadForumDatas(int page, MottoInfo lastData) {
        return null;
    }

    @Override
    protected void onForumDatasStartLoading() {
    }

    @Override
    protected void onForumDatasLoadCompleted(List<MottoInfo> loadedForumDatas) {
    }

    @Override
    public void setEnableRefresh(boolean enableRefresh) {
        // Before the view is created there is nothing to configure, so the call is dropped rather
        // than remembered.
        if (contentView == null) {
            return;
        }
        contentView.setEnableRefresh(enableRefresh);
    }

    @Override
    public void setShowDeleteButton(boolean showDeleteBtn) {
        if (contentView != null) {
            contentView.setShowDeleteButton(showDeleteBtn);
        }
    }

    @Override
    public void checkByKeyWord(String keyWord) {
    }

    @Override
    public void checkByToUnid(int unid) {
    }

    @Override
    public void checkBySimilarity() {
    }

    @Override
    public boolean haveSelectedAll() {
        return false;
    }

    @Override
    public void selectAll() {
    }

    @Override
    public void unSelectAll() {
    }

    @Override
    public void setDelete(int delete) {
    }

    @Override
    public void notifyDataSetChanged() {
        if (contentView != null) {
            contentView.notifyDataSetChanged();
        }
    }

    @Override
    protected void check2RefreshMatchList() {
        // Nothing is selected before the view exists. After that, only an active fragment selects
        // type 4 in MatchDeleteManager.
        if (contentView == null) {
            return;
        }
        if (isActive) {
            MatchDeleteManager.getInstance().selectType(4);
        }
    }
}
