/*
 * Shows violation cases to admins and volunteers in two swipeable tabs, each a FragmentViolations
 * list: the first is built with false and titled "案件", the second with true and titled "结束".
 * onCreate inflates the layout, builds the pager and a MagicIndicator title bar bound to it, then
 * asks ViolationUpdateUtil to check for updates locally and over the network, and fetches the
 * violation reason groups into CommonPreferences. The pager and the indicator both take their page
 * count from tabFragments through ContentPagerAdapter, so that list must be filled before the
 * adapter is attached.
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

/**
 * 违规列表，已处理+未处理
 */
public class ActivityForumViolations extends BasicFragmentActivity {
	private ImageButton mBtnBack;
	/**
	 * The two list fragments; mFragProcessing gets false and mFragFinish gets true from
	 * newFragment, and they sit in the tabs in that order.
	 */
	private FragmentViolations mFragProcessing, mFragFinish;
	private ViewPager mViewPage;
	/**
	 * Backing list for the pager; getPageTitle assumes index 0 is the processing list and index 1
	 * the finished one.
	 */
	private List<Fragment> tabFragments;
	private ContentPagerAdapter mContentPagerAdapter;

	public static void startActivity(Context context) {
		// Returns silently unless the logged-in user is an admin or a volunteer, so other callers
		// see nothing happen.
		if(!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
			return;
		}
		Intent intent = new Intent(context, ActivityForumViolations.class);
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
	
	/** 检测是否有更新 **/
	private void checkUpdate() {
		// The local check runs before the network check, both against this activity.
		ViolationUpdateUtil.check2UpdateByLocal(this);
		ViolationUpdateUtil.check2UpdateByNet(this);
	}
	
	/** 更新违规原因 **/
	private void updateViolationReasons() {
		Http.url(UrlConstants.getViolationGetReasonsUrl()).enqueue(result -> {
			// On failure the callback returns before touching the cache, so any earlier cached
			// reasons stay as they were.
			if(!result.isSuccess()) return;
			// The raw response body is cached unparsed for later readers of the reason groups.
			CommonPreferences.getInstance().cacheViolationReasonGroupsJson(result.data);
		});
	}

	private void initView() {
		mViewPage = findViewById(R.id.list_container);

		tabFragments = new ArrayList<>();
		mFragProcessing = FragmentViolations.newFragment(false);
		mFragFinish = FragmentViolations.newFragment(true);
		tabFragments.add(mFragProcessing);
		tabFragments.add(mFragFinish);

		mContentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
		mViewPage.setAdapter(mContentPagerAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// rebuild either list.
		mViewPage.setOffscreenPageLimit(2);

		MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Mirrors the pager adapter's count so there is exactly one title per page.
				return mContentPagerAdapter.getCount();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
				// Normal and selected colors are the same white, so color never marks the current
				// tab; the line indicator does.
				colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(ActivityForumViolations.this, R.color.color_text_white));
				colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(ActivityForumViolations.this, R.color.color_text_white));
				colorTransitionPagerTitleView.setTextSize(18);
				colorTransitionPagerTitleView.setText(mContentPagerAdapter.getPageTitle(index));
				colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the tab already shown does nothing rather than re-selecting the
						// same page.
						if(mViewPage.getCurrentItem() != index) {
							mViewPage.setCurrentItem(index);
						}
					}
				});
				return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setLineWidth(UIutil.dip2px(45));
				indicator.setLineHeight(UIutil.dip2px(3));
				indicator.setColors(ContextCompat.getColor(ActivityForumViolations.this, R.color.color_text_white));
				indicator.setRoundRadius(5);
				// MODE_EXACTLY draws the underline at the fixed 45dp width set above instead of
				// the title's width.
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		// Binding makes the indicator follow the pager's scrolling and page selection.
		ViewPagerHelper.bind(magicIndicator, mViewPage);

		mBtnBack = findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(view -> {finish();});
		
		if(PreceptsApplication.getNightMode()){
			// The alpha comes from a string resource; if it is not a number, parseFloat throws
			// NumberFormatException and onCreate fails.
			float ctlAlpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
			mBtnBack.setAlpha(ctlAlpha);
		}

	}

	/**
	 * Serves pages straight from tabFragments; FragmentPagerAdapter keeps each fragment instance
	 * in the FragmentManager by position.
	 */
	class ContentPagerAdapter extends FragmentPagerAdapter {
		public ContentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		public Fragment getItem(int position) {
			return tabFragments.get(position);
		}
		public int getCount() {
			return tabFragments.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Any position other than 0 gets "结束", which fits the two-page list.
			return position == 0 ? "案件" : "结束";
		}
	}
	
}
