/*
 * Base fragment that derives an isActive flag from its own user-visible hint combined with its
 * parent's visibility. Each real change is reported to UIManager with the flag false. A parent
 * pushes its combined visibility down to the children registered through addChildFragmet.
 * onSetParentUserVisibleHint then passes it on to grandchildren, so along a registered chain a
 * fragment is active only if it and every ancestor are visible. onResume and onPause also toggle
 * the flag while the fragment is visible. The fragment registers with UIManager on create and
 * unregisters on destroy.
 */
package com.meldetro.precepts.ui.basic;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meldetro.precepts.ui.manager.UIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据自身及父Fragment的可见性维护isActive，变化时回调onActiveChange
 * 通过addChildFragmet注册的子Fragment会跟随父Fragment的可见性变化
 */
public abstract class BasicFragment extends Fragment implements IBasicUI {
    protected boolean isActive = false;
    private boolean isDestroy = false;
    private List<BasicFragment> mChildFragments;
    protected boolean isVisibleToUser = false;
    /**
     * Starts true, so a fragment whose parent never calls down depends only on its own hint.
     */
    private boolean parentIsVisibleToUser = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        UIManager.getInstance().addFragment(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        UIManager.getInstance().delFragment(this);
        super.onDestroy();
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    /**
     * 树状结构
     * parent -> child
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;

        // Before the fragment is attached, only the hint is stored and passed to the framework. No
        // active change and no push to children happens until a later call, such as onResume,
        // reads the stored hint.
        if (!isAdded()) {
            super.setUserVisibleHint(isVisibleToUser);
            return;
        }

        if (isVisibleToUser && parentIsVisibleToUser)
            onPreActiveChange(true);
        else
            onPreActiveChange(false);

        // Children receive the combined value, so hiding this fragment also deactivates them even
        // when their own hints are true.
        onSetUserVisibleHint(isVisibleToUser && parentIsVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 树状结构
     * parent -> child
     */
    private void onSetUserVisibleHint(boolean isUserVisible) {
        if (mChildFragments == null) return;
        for (BasicFragment fragment : mChildFragments) {
            fragment.onSetParentUserVisibleHint(isUserVisible);
        }
    }

    /**
     * 树状结构
     * 由父Fragment调用，parent -> child
     */
    protected void onSetParentUserVisibleHint(boolean isUserVisible) {
        parentIsVisibleToUser = isUserVisible;
        // The new value is pushed down before this fragment updates, so descendants change first.
        // Example: the parent turns false while this hint is true. The children get false, and
        // then, because isActive was true, this fragment drops to false.
        onSetUserVisibleHint(isVisibleToUser && isUserVisible);

        if (isUserVisible) {
            // When the parent becomes visible, this fragment activates only if its own hint is
            // also true.
            if (!isVisibleToUser) return;
            onPreActiveChange(true);
        } else {
            if (!isActive) return;
            onPreActiveChange(false);
        }
    }

    @Override
    public void onResume() {
        if (isVisibleToUser && parentIsVisibleToUser) {
            onPreActiveChange(true);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only a fragment that could be active is deactivated here; onPreActiveChange would also
        // drop a call that changes nothing.
        if (isVisibleToUser && parentIsVisibleToUser) {
            onPreActiveChange(false);
        }
        super.onPause();
    }

    protected void addChildFragmet(BasicFragment fragment) {
        // A child stays in the list until removeChildFragment is called. Adding the same fragment
        // twice notifies it twice and needs two removals, because remove drops only the first
        // match.
        if (mChildFragments == null) mChildFragments = new ArrayList<>();
        mChildFragments.add(fragment);
    }

    protected void removeChildFragment(BasicFragment fragment) {
        if (fragment != null && mChildFragments != null && !mChildFragments.isEmpty())
            mChildFragments.remove(fragment);
    }

    private void onPreActiveChange(boolean isActive) {
        // Repeated values are dropped, so UIManager hears only real flips between active and
        // inactive.
        if (this.isActive == isActive) return;
        this.isActive = isActive;
        onActiveChange(isActive);
    }

    @Override
    public void onActiveChange(boolean isActive) {
        this.isActive = isActive;
        UIManager.getInstance().onActiveChange(getClass().getSimpleName(), isActive, false);
    }
}
