/*
 * Shows a horizontally scrolling row of tabs: an "all" tab, an "auto_check" tab only while the
 * delete manager reports checking enabled, and one tab per keyword from the manager's keyword
 * list. The constructor inflates the layout, binds the scroll view and tab row, and builds the row
 * once. While the view is attached it listens to the manager and rebuilds the row whenever the
 * check flag or the keyword list changes. Clicks and selectedTab mark tabs selected by key, and
 * each click is passed to the registered callback with that tab's key.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;

public class MatchTabLayout extends ConstraintLayout implements View.OnClickListener, MatchDeleteManager.MatchDeleteCallBack {
    private MatchTabLayoutCallBack mCallBack;

    @BindView(R.id.scrollView)
    HorizontalScrollView mScrollView;

    @BindView(R.id.ll_tab)
    LinearLayout mLayoutTab;

    /**
     * Both fixed tabs are created once and re-added on every rebuild, while keyword tabs are
     * created anew each time.
     */
    private MatchTabItem mAllTab;
    private MatchTabItem mAutoCheckTab;

    public MatchTabLayout(Context context) {
        this(context, null);
    }

    public MatchTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_match_tab_layout, this);
        // Binding must come before refreshTabLayout, which uses mLayoutTab.
        ButterKnife.bind(this);
        mAllTab = new MatchTabItem(getContext(), "all");
        mAutoCheckTab = new MatchTabItem(getContext(), "auto_check");
        refreshTabLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The manager's changes are followed only between attach and detach, so a detached layout
        // is not rebuilt.
        MatchDeleteManager.getInstance().registerCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MatchDeleteManager.getInstance().unregisterCallBack(this);
    }

    public void setCallBack(MatchTabLayoutCallBack callBack) {
        mCallBack = callBack;
    }

    private void refreshTabLayout() {
        // Clearing comes first because the reused fixed tabs would otherwise still have this row
        // as parent, and Android throws when adding a view that already has one.
        mLayoutTab.removeAllViews();
        mLayoutTab.addView(mAllTab);
        mAllTab.setOnClickListener(this);

        if (MatchDeleteManager.getInstance().isCheckEnabled()) {
            mLayoutTab.addView(mAutoCheckTab);
            mAutoCheckTab.setOnClickListener(this);
        }

        // Keyword tabs follow the fixed tabs in list order; e.g. keywords [x, y] with checking
        // enabled give all, auto_check, x, y.
        for (String keyword : MatchDeleteManager.getInstance().getKeywordList()) {
            MatchTabItem tabItem = new MatchTabItem(getContext(), keyword);
            mLayoutTab.addView(tabItem);
            tabItem.setOnClickListener(this);
        }
    }

    /**
     * Every tab whose key equals the given one is selected, so an unknown key leaves all tabs
     * cleared.
     */
    public void selectedTab(String key) {
        for (int i = 0; i < mLayoutTab.getChildCount(); i++) {
            View view = mLayoutTab.getChildAt(i);
            if (view instanceof MatchTabItem) {
                MatchTabItem tabItem = (MatchTabItem) view;
                if (tabItem.getKey().equals(key)) {
                    tabItem.setSelectState(true);
                } else {
                    tabItem.setSelectState(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof MatchTabItem)) {
            return;
        }
        MatchTabItem tabItem = (MatchTabItem) v;
        String key = tabItem.getKey();

        // Clearing every tab first leaves only the clicked tab selected.
        for (int i = 0; i < mLayoutTab.getChildCount(); i++) {
            View view = mLayoutTab.getChildAt(i);
            if (view instanceof MatchTabItem) {
                ((MatchTabItem) view).setSelectState(false);
            }
        }
        tabItem.setSelectState(true);

        // The callback is optional; without one, a click still changes the selection.
        if (mCallBack != null) {
            mCallBack.onMatchTabSeleted(key);
        }
    }

    @Override
    public void onMatchDeleteCheckEnableChanged(boolean enable) {
        refreshTabLayout();
    }

    @Override
    public void onMatchDeleteEnabled() {

    }

    @Override
    public void onMatchDeleteDisabled() {

    }

    @Override
    public void onMatchDeleteKeywordListChanged() {
        refreshTabLayout();
    }

    @Override
    public void onMatchDeleteMatchedListChanged() {

    }

    public interface MatchTabLayoutCallBack {
        void onMatchTabSeleted(String key);
    }
}
