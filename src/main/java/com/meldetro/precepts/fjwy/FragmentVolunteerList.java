/*
 * Hosts five list fragments as tabs in a ViewPager with a fixed-mode TabLayout. initView creates
 * the fragments once and holds them in mFragmentList in tab order. ContentPagerAdapter serves them
 * by index and picks each tab's title from the fragment's type. Reselecting the current tab calls
 * refresh on that fragment, and each page selection is forwarded to a listener the host may set
 * through setOnPageChangeListener.
 */
package com.meldetro.precepts.fjwy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.fragment.FragmentAllCComment;
import com.meldetro.precepts.ui.fragment.FragmentAllComment;
import com.meldetro.precepts.ui.fragment.FragmentAllTheme;

import java.util.ArrayList;
import java.util.List;

public class FragmentVolunteerList extends BasicFragment {

  @BindView(R.id.tl_tab)
  TabLayout mTabLayout;

  @BindView(R.id.view_pager)
  ViewPager mViewPager;

  private AppCompatActivity mActivity;

  private ContentPagerAdapter mAdapter;
  private FragmentVolunteerComment mFragmentVolunteerComment;
  private FragmentPoliticalWarn mFragmentPoliticalWarn;
  private FragmentAllTheme mFragmentAllTheme;
  private FragmentAllComment mFragmentAllComment;
  private FragmentAllCComment mFragmentAllCComment;
  private List<Fragment> mFragmentList;

  /**
   * Optional outside listener; only onPageSelected is forwarded to it, and while it is null
   * nothing is forwarded.
   */
  private ViewPager.OnPageChangeListener mListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_volunteer_list, container, false);
    mActivity = (AppCompatActivity) getActivity();
    // Binding has to come before initView, which uses mTabLayout and mViewPager.
    ButterKnife.bind(this, view);
    initView();

    return view;
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    mListener = listener;
  }

  private void initView() {

    mFragmentVolunteerComment = new FragmentVolunteerComment();
    mFragmentPoliticalWarn = new FragmentPoliticalWarn();
    mFragmentAllTheme = new FragmentAllTheme();
    mFragmentAllComment = new FragmentAllComment();
    mFragmentAllCComment = new FragmentAllCComment();
    // List order fixes tab order: index 0 is FragmentVolunteerComment and index 4 is
    // FragmentAllCComment, and the adapter reads pages and titles from this list.
    mFragmentList = new ArrayList<>();
    mFragmentList.add(mFragmentVolunteerComment);
    mFragmentList.add(mFragmentPoliticalWarn);
    mFragmentList.add(mFragmentAllTheme);
    mFragmentList.add(mFragmentAllComment);
    mFragmentList.add(mFragmentAllCComment);
    mAdapter = new ContentPagerAdapter(getChildFragmentManager());
    mViewPager.setAdapter(mAdapter);
    // With a limit of 5 and only 5 pages, every other page is within range of the current one, so
    // none is torn down when swiping.
    mViewPager.setOffscreenPageLimit(5);
    mViewPager.setCurrentItem(0);

    addChildFragmet(mFragmentVolunteerComment);
    addChildFragmet(mFragmentPoliticalWarn);
    addChildFragmet(mFragmentAllTheme);
    addChildFragmet(mFragmentAllComment);
    addChildFragmet(mFragmentAllCComment);

    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    // The first color is for unselected tab text and the second for the selected tab, which
    // matches the indicator color below.
    mTabLayout.setTabTextColors(ContextCompat.getColor(mActivity, R.color.text_black_color),
        ContextCompat.getColor(mActivity, R.color.top_bar_bg));
    mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.top_bar_bg));
    ViewCompat.setElevation(mTabLayout, UIutil.dip2px(5));
    // Linking to the pager creates the tabs from the adapter, taking their text from getPageTitle.
    mTabLayout.setupWithViewPager(mViewPager);
    // Only reselection does anything here: tapping the tab that is already selected refreshes that
    // page, while normal tab switching is left to the pager link.
    mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // getItem here only indexes mFragmentList, so no new fragment is created; the type checks
        // then call the matching refresh.
        Fragment fragment = mAdapter.getItem(position);
        if (fragment instanceof FragmentVolunteerComment) {
          ((FragmentVolunteerComment) fragment).refresh();
        } else if (fragment instanceof FragmentPoliticalWarn) {
          ((FragmentPoliticalWarn) fragment).refresh();
        } else if (fragment instanceof FragmentAllTheme) {
          ((FragmentAllTheme) fragment).refresh();
        } else if (fragment instanceof FragmentAllComment) {
          ((FragmentAllComment) fragment).refresh();
        } else if (fragment instanceof FragmentAllCComment) {
          ((FragmentAllCComment) fragment).refresh();
        }
      }
    });

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Forwarded only when a listener has been set.
        if (mListener != null) {
          mListener.onPageSelected(position);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  private class ContentPagerAdapter extends FragmentPagerAdapter {

    public ContentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // The page count follows the list, so adding a fragment to mFragmentList in initView adds a
      // tab.
      return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
      return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Titles are chosen by the fragment's type, not its position, so reordering mFragmentList
      // moves the titles along with the pages; an unknown type gets an empty title.
      Fragment fragment = getItem(position);

      if (fragment instanceof FragmentVolunteerComment) {
        return "案评";
      } else if (fragment instanceof FragmentPoliticalWarn) {
        return "涉政";
      } else if (fragment instanceof FragmentAllTheme) {
        return "全帖";
      } else if (fragment instanceof FragmentAllComment) {
        return "全评1";
      } else if (fragment instanceof FragmentAllCComment) {
        return "全评2";
      } else {
        return "";
      }
    }
  }

  public void refresh() {
  }
}
