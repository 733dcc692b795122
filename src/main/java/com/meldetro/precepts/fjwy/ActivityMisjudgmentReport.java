/*
 * Admin-only screen listing misjudgment applications in two tabs, each a
 * FragmentMisjudgmentReportList: the first built with false and titled "申请", the second with true
 * and titled "结束". onCreate inflates the layout and builds everything in initView: the fragment
 * list, the pager adapter, a MagicIndicator title bar whose count follows that adapter, the back
 * button, and a night-mode dimming of it. No request is made here; loading is left to the two
 * fragments.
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
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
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
 *	误判申请
 */
public class ActivityMisjudgmentReport extends BasicActivity {
	private ImageButton mBtnBack;
	/**
	 * Kept in tab order: the false fragment first, then the true one.
	 */
	private FragmentMisjudgmentReportList mFragmentProcessing, mFragmentFinish;
	private ViewPager mViewPager;
	private List<Fragment> tabFragments;
	private ContentPagerAdapter mContentPagerAdapter;

	public static void startActivity(Context context) {
		// Anyone who is not an admin is turned away without the activity starting or any message
		// shown.
		if(!LoginManager.getInstance().isAdmin()) {
			return;
		}
		Intent intent = new Intent(context, ActivityMisjudgmentReport.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_misjudgment_report);
		initView();
	}

	private void initView() {
		mViewPager = findViewById(R.id.list_container);

		tabFragments = new ArrayList<>();
		mFragmentProcessing = FragmentMisjudgmentReportList.newFragment(false);
		mFragmentFinish = FragmentMisjudgmentReportList.newFragment(true);
		tabFragments.add(mFragmentProcessing);
		tabFragments.add(mFragmentFinish);

		mContentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mContentPagerAdapter);
		// Both pages stay in memory, since two is already the total page count.
		mViewPager.setOffscreenPageLimit(2);

		MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Title count is taken from the pager adapter, keeping tabs and pages in step.
				return mContentPagerAdapter.getCount();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
				// Identical colors for both states, so the selected tab is marked by the
				// underline, not by color.
				colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(ActivityMisjudgmentReport.this, R.color.color_text_white));
				colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(ActivityMisjudgmentReport.this, R.color.color_text_white));
				colorTransitionPagerTitleView.setTextSize(18);
				colorTransitionPagerTitleView.setText(mContentPagerAdapter.getPageTitle(index));
				colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Skips setCurrentItem when the tapped tab is already current.
						if(mViewPager.getCurrentItem() != index) {
							mViewPager.setCurrentItem(index);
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
				indicator.setColors(ContextCompat.getColor(ActivityMisjudgmentReport.this, R.color.color_text_white));
				indicator.setRoundRadius(5);
				// MODE_EXACTLY holds the line at the 45dp width given above, 3dp high.
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		// Keeps the indicator in sync with the pager's scroll offset and selected page.
		ViewPagerHelper.bind(magicIndicator, mViewPager);

		mBtnBack = findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(view -> {finish();});
		
		if(PreceptsApplication.getNightMode()){
			// A non-numeric control_alpha string would throw NumberFormatException here.
			float ctlAlpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
			mBtnBack.setAlpha(ctlAlpha);
		}

	}

	/**
	 * Hands out fragments from tabFragments by position and reports its size as the page count.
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
			// Position 0 is "申请"; position 1, the only other page, is "结束".
			return position == 0 ? "申请" : "结束";
		}
	}

}
