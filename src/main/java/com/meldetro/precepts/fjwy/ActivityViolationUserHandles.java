/*
 * Shows one user's violation handles in a scrollable tab strip of six list fragments, all created
 * up front for the uid passed in the launch intent. The static starters put the uid, nickname and
 * an optional tab index into the intent. initView reads them back, titles the screen and builds
 * the fragments. It then hands them to ContentPagerAdapter, which serves them by position and
 * takes each tab label from its fragment.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityViolationUserHandles extends BasicActivity {

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tl_tab)
    TabLayout mTabLayout;
    @BindView(R.id.vp_content)
    ViewPager mViewPager;

    private List<FragmentUserHandleList> tabFragments;
    private ContentPagerAdapter mAdapter;

    private String mUid;

    /**
     * Opens on the first tab, because the type extra is absent and initView falls back to index 0.
     */
    public static void startActivity(Context context, String uid, String nickname) {
        Intent intent = new Intent(context, ActivityViolationUserHandles.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_nickname", nickname);
        context.startActivity(intent);
    }

    /**
     * type is an index into the tab order built in initView: 0 ALL, 1 EXECUTED, 2 FIND_ERROR, 3
     * REJECTED, 4 MISJUDGMENT, 5 MISVOTE; for example, 3 opens the REJECTED tab.
     */
    public static void startActivity(Context context, String uid, String nickname, int type) {
        Intent intent = new Intent(context, ActivityViolationUserHandles.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_nickname", nickname);
        intent.putExtra("extra_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_user_handles);
        // Binding must follow setContentView, since the generated binding searches the decor view
        // and throws if a view is missing.
        ButterKnife.bind(this);
        
        initView();
    }
    
    private void initView() {
        // In night mode the back button is dimmed by an alpha kept as a string resource;
        // parseFloat throws if that resource is not a number.
        if (PreceptsApplication.getNightMode()) {
            String alpha = getResources().getString(R.string.control_alpha);
            float alphaF = Float.parseFloat(alpha);
            mBtnBack.setAlpha(alphaF);
        }
        
        mUid = getIntent().getStringExtra("extra_uid");
        String nickname = getIntent().getStringExtra("extra_nickname");
        // With an empty or absent nickname, the title from the layout stays unchanged.
        if (! TextUtils.isEmpty(nickname)) {
            mTvTitle.setText(nickname + "的处理");
        }

        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.text_black_color),
                ContextCompat.getColor(this, R.color.top_bar_bg));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.top_bar_bg));
        ViewCompat.setElevation(mTabLayout, UIutil.dip2px(5.0f));
        // Linking before any adapter is set works because the TabLayout follows the pager's
        // adapter and builds its tabs when setAdapter runs below.
        mTabLayout.setupWithViewPager(mViewPager);
        
        // List order fixes the tab order, and getItem, getPageTitle and the type extra all index
        // into it.
        tabFragments = new ArrayList<>();
        tabFragments.add(FragmentUserHandleList.newFragment(mUid, FragmentUserHandleList.ALL));
        tabFragments.add(FragmentUserHandleList.newFragment(mUid, FragmentUserHandleList.EXECUTED));
        tabFragments.add(FragmentUserHandleList.newFragment(mUid, FragmentUserHandleList.FIND_ERROR));
        tabFragments.add(FragmentUserHandleList.newFragment(mUid, FragmentUserHandleList.REJECTED));
        tabFragments.add(FragmentUserHandleList.newFragment(mUid, FragmentUserHandleList.MISJUDGMENT));
        tabFragments.add(FragmentUserHandleList.newFragment(mUid, FragmentUserHandleList.MISVOTE));
        mAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With six pages, a limit of four keeps up to four neighbours on each side alive, so from
        // tab 0 pages 0 to 4 stay loaded.
        mViewPager.setOffscreenPageLimit(4);
        
        // The value is not range-checked here; ViewPager clamps setCurrentItem to the valid page
        // range.
        int type = getIntent().getIntExtra("extra_type", 0);
        mViewPager.setCurrentItem(type);
    }
    
    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }
        
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return tabFragments.get(position).getTitle();
        }

    }
    
}
