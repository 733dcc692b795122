/*
 * Shows two pages of FragmentBanUserList, one created with false and one with true, under a
 * MagicIndicator tab strip bound to the ViewPager. Opening the screen is refused without notice
 * unless LoginManager reports an admin or a volunteer. onCreate first builds the views, then runs
 * ViolationUpdateUtil's local and network checks. Finally it fetches the violation reason groups
 * and stores the response body in CommonPreferences.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.util.ViolationUpdateUtil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicFragmentActivity;
import com.meldetro.precepts.ui.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ActivityBanUserList extends BasicFragmentActivity {
  private ContentPagerAdapter mContentPagerAdapter;
  private ImageButton mBtnBack;
  private ViewPager mViewPage;
  private List<Fragment> tabFragments;
  private FragmentBanUserList mFragProcessing;
  private FragmentBanUserList mFragFinish;

  /**
   * Returns without starting anything when the user is neither admin nor volunteer, so the caller
   * gets no feedback either way.
   */
  public static void startActivity(Context context) {
    if (!LoginManager.getInstance().isAdmin() &&
        !LoginManager.getInstance().isVolunteer()) {
      return;
    }
    Intent intent = new Intent(context, ActivityBanUserList.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_forum_violations);
    initView();
    checkUpdate();
    updateViolationReasons();
  }

  private void checkUpdate() {
    ViolationUpdateUtil.check2UpdateByLocal(this);
    ViolationUpdateUtil.check2UpdateByNet(this);
  }

  /**
   * The request runs in the background without blocking onCreate. On failure the callback returns
   * early and the cache is left untouched, while on success res.data is cached as received.
   */
  private void updateViolationReasons() {
    Http.url(UrlConstants.getViolationGetReasonsUrl())
        .enqueue(res -> {
          if (!res.isSuccess()) {
            return;
          }
          CommonPreferences.getInstance().cacheViolationReasonGroupsJson(res.data);
        });
  }

  private void initView() {
    mViewPage = findViewById(R.id.list_container);
    tabFragments = new ArrayList<>();
    mFragProcessing = FragmentBanUserList.newFragment(false);
    mFragFinish = FragmentBanUserList.newFragment(true);
    tabFragments.add(mFragProcessing);
    tabFragments.add(mFragFinish);
    mContentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
    mViewPage.setAdapter(mContentPagerAdapter);
    // A limit of 2 exceeds the single neighbour, so switching tabs never destroys either list.
    mViewPage.setOffscreenPageLimit(2);
    MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
    CommonNavigator commonNavigator = new CommonNavigator(this);
    // The navigator takes its tab count and titles from mContentPagerAdapter, so its tabs always
    // match the order of tabFragments.
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return mContentPagerAdapter.getCount();
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        // The normal and selected states use the same white, so the selected tab is not marked by
        // colour here.
        titleView.setNormalColor(ContextCompat.getColor(ActivityBanUserList.this,
                R.color.color_text_white));
        titleView.setSelectedColor(ContextCompat.getColor(ActivityBanUserList.this,
                R.color.color_text_white));
        titleView.setTextSize(18);
        titleView.setText(mContentPagerAdapter.getPageTitle(index));
        titleView.getPaint().setFakeBoldText(true);
        titleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Skips setCurrentItem when the tapped tab is already the current page.
            if (mViewPage.getCurrentItem() != index) {
              mViewPage.setCurrentItem(index);
            }
          }
        });
        return titleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setLineWidth(UIutil.dip2px(45));
        indicator.setLineHeight(UIutil.dip2px(3));
        indicator.setColors(ContextCompat.getColor(ActivityBanUserList.this, R.color.color_text_white));
        indicator.setRoundRadius(5);
        // MODE_EXACTLY draws the line at the fixed 45dp width set above, not at the width of the
        // title.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        return indicator;
      }
    });
    magicIndicator.setNavigator(commonNavigator);
    // ViewPagerHelper forwards the pager's scroll and selection events to the indicator, so the
    // strip follows swipes as well as taps.
    ViewPagerHelper.bind(magicIndicator, mViewPage);

    mBtnBack = findViewById(R.id.btn_back);
    mBtnBack.setOnClickListener(
        view -> finish());
    if (PreceptsApplication.getNightMode()) {
      float alpha = Float.parseFloat(getResources().getString(
          R.string.control_alpha));
      mBtnBack.setAlpha(alpha);
    }
  }

  class ContentPagerAdapter extends FragmentPagerAdapter {
    public ContentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return tabFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return tabFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Position 0 is the fragment created with false. Any other position, which here can only be
      // 1, gets the second title.
      if (position == 0) {
        return "申请";
      }
      return "结束";
    }
  }
}
