/*
 * Shows everything reported against one user, identified by the unid passed in the intent. A
 * ReportUserHeader at the top is refilled through ForumReqUtil.queryUserInfo on every resume, and
 * a TabLayout over a ViewPager holds two FragmentUserReportList pages for the same unid: the first
 * built with true and titled "未处理", the second with false and titled "已处理". ButterKnife.bind fills
 * the view fields in onCreate, and initView depends on them being set.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.view.ReportUserHeader;
import com.meldetro.precepts.manager.user.ForumReqUtil;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *	用户所有被举报内容
 */
public class ActivityUserReportList extends BasicActivity {
	private static final String EXTRA_UNID = "extra_unid";
	@BindView(R.id.btn_back)			ImageButton mBtnBack;
	@BindView(R.id.report_user_header)	ReportUserHeader mUserHeader;
	@BindView(R.id.tl_tab)				TabLayout mTabLayout;
	@BindView(R.id.list_container)		ViewPager mViewPage;
	private List<Fragment> tabFragments;
	
	/**
	 * The user's id from the intent; 0 when the extra is absent.
	 */
	private int mUnid;

	public static void startActivity(Context context, int unid) {
		Intent intent = new Intent(context, ActivityUserReportList.class);
		intent.putExtra(EXTRA_UNID, unid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_report_list);
		// Read before initView because both fragments are created with this id.
		mUnid = getIntent().getIntExtra(EXTRA_UNID, 0);
		// Must follow setContentView; the binding looks up required views and throws if they are
		// not in the layout yet.
		ButterKnife.bind(this);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the header is refreshed after returning from another screen.
		updateUserInfo();
	}
	
	private void updateUserInfo() {
		ForumReqUtil.queryUserInfo(this, 
				info -> mUserHeader.updateUserInfo(info), mUnid);
	}

	private void initView() {
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.text_black_color),
				ContextCompat.getColor(this, R.color.color_text_color_theme));
		mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_text_color_theme));
		ViewCompat.setElevation(mTabLayout, UIutil.dip2px(5));
		// Called before the adapter is set; the TabLayout listens for the pager's adapter change
		// and builds its tabs once setAdapter runs.
		mTabLayout.setupWithViewPager(mViewPage);
		
		tabFragments = new ArrayList<>();
		// Here the first tab is built with true and the second with false, matching the titles in
		// getPageTitle.
		FragmentUserReportList fragProcessing = FragmentUserReportList.newFragment(mUnid, true);
		FragmentUserReportList fragFinish = FragmentUserReportList.newFragment(mUnid, false);
		tabFragments.add(fragProcessing);
		tabFragments.add(fragFinish);

		ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
		mViewPage.setAdapter(contentPagerAdapter);
		mViewPage.setOffscreenPageLimit(2);
		
		if(PreceptsApplication.getNightMode()){
			float ctlAlpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
			mBtnBack.setAlpha(ctlAlpha);
		}
	}

	/**
	 * Hooked to the back button by ActivityUserReportList_ViewBinding.
	 */
	@OnClick(R.id.btn_back) void onClickBack() { finish(); }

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
			// Position 0 is "未处理"; any other position is "已处理".
			return position == 0 ? "未处理" : "已处理";
		}
	}
}
