/*
 * Shows the user's challenge goals in three tabs, one each for processing, successful and failed
 * goals, plus a login prompt while nobody is logged in. The constructor inflates the layout, binds
 * the views and builds one ChallengeGoalList per status. It then hands these lists to a ViewPager
 * linked to the TabLayout. While the page is attached to a window, a broadcast receiver listens
 * for login, logout and sex-change actions, then reloads the lists and updates the prompt's
 * visibility.
 */
package com.meldetro.precepts.checkin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;

public class MyCheckInPage extends ConstraintLayout {
  @BindView(R.id.tv_login)
  TextView mLoginView;
  @BindView(R.id.tl_tab)
  TabLayout mTabLayout;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;

  /**
   * The three lists are created once and reused; the adapter hands out these same instances
   * instead of building new pages per position.
   */
  private ChallengeGoalList mProcessList;
  private ChallengeGoalList mSuccessList;
  private ChallengeGoalList mFailList;
  private ContentAdapter mAdapter;

  public MyCheckInPage(Context context) {
    this(context, null);
  }

  public MyCheckInPage(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyCheckInPage(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    View.inflate(context, R.layout.layout_my_check_in_page, this);
    // Must come before the uses of mTabLayout, mViewPager and mLoginView below, which stay null
    // until binding fills them.
    ButterKnife.bind(this);

    mProcessList = new ChallengeGoalList(context, ChallengeGoal.STATUS_PROCESSING);
    mSuccessList = new ChallengeGoalList(context, ChallengeGoal.STATUS_SUCCESS);
    mFailList = new ChallengeGoalList(context, ChallengeGoal.STATUS_FAILURE);

    ViewCompat.setElevation(mTabLayout, UIutil.dip2px(5.0F));
    mTabLayout.setupWithViewPager(mViewPager);
    // With three pages, any page is at most two positions from the current one, so a limit of 3
    // keeps all of them attached while swiping.
    mViewPager.setOffscreenPageLimit(3);
    mAdapter = new ContentAdapter();
    mViewPager.setAdapter(mAdapter);

    // Sets the prompt's initial state, since the receiver only reacts to later changes.
    check2ShowLoginView();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
    filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
    filter.addAction("com.meldetro.precepts.action_login_sex_changed");
    // Registered on attach and removed on detach, so the receiver only runs while the page is in a
    // window.
    getContext().registerReceiver(mReceiver, filter);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Any exception from unregistering, such as when the receiver was never registered, is ignored
    // so detaching still completes.
    try {
      getContext().unregisterReceiver(mReceiver);
    } catch (Exception e) {}
    super.onDetachedFromWindow();
  }

  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Intents without an action are dropped before the string comparisons.
      if (TextUtils.isEmpty(action)) return;
      if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN") ||
          action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT") ||
          action.equals("com.meldetro.precepts.action_login_sex_changed")) {
        // refresh itself skips querying when logged out, so after a logout only the login prompt
        // changes.
        refresh();
        check2ShowLoginView();
      }
    }
  };

  public void refresh() {
    // Nothing is queried while logged out, so the lists keep whatever they last showed.
    if (!LoginManager.getInstance().isLogined()) return;
    mProcessList.queryNewList();
    mSuccessList.queryNewList();
    mFailList.queryNewList();
  }

  @OnClick(R.id.tv_login)
  void clickLogin() {
    AppModeManager.getInstance().check2Login(getContext());
  }

  private class ContentAdapter extends PagerAdapter {
    @Override
    public boolean isViewFromObject(View v, Object o) {
      // Each page object is the view itself, so instantiateItem's returned key is compared
      // directly with the view.
      return v == o;
    }

    @Override
    public int getCount() {
      return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View view = null;
      // Every position other than 0 or 1 maps to the failure list; getCount keeps positions within
      // 0 to 2.
      if (position == 0) view = mProcessList;
      else if (position == 1) view = mSuccessList;
      else view = mFailList;
      container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Only the view is removed; the list objects stay in fields and are re-added by the next
      // instantiateItem for that position.
      container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Titles follow the same 0, 1, 2 order as the lists in instantiateItem.
      return position == 0 ? "进行中" : (position == 1 ? "成功" : "失败");
    }
  }

  /**
   * Called at construction and on every matching broadcast, so the prompt tracks the current login
   * state.
   */
  private void check2ShowLoginView() {
    if (LoginManager.getInstance().isLogined()) {
      mLoginView.setVisibility(GONE);
    } else {
      mLoginView.setVisibility(VISIBLE);
    }
  }
}
