/*
 * Shows a three-tab screen whose pages are fragments in a ViewPager, with a MagicIndicator tab
 * strip kept in step with the pager. onCreate binds views, styles the status bar by night mode,
 * creates the three fragments, then installs the pager adapter and a navigator whose title and
 * indicator views are built on demand. The inner adapter maps positions to fragments and titles in
 * the same order, 0 recommended, 1 circle, 2 mine, and the navigator takes its count from that
 * adapter so tabs and pages stay equal in number.
 */
package com.meldetro.precepts.motto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.motto.edit.ActivityEditMotto;
import com.meldetro.precepts.motto.recommend.FragmentRecommendMotto;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.ScaleTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ActivityMotto extends BasicActivity {

    ContentAdapter adapter;

    CommonNavigator navigator;

    FragmentRecommendMotto recommendMotto;
    FragmentMyMotto myMotto;
    FragmentMottoCircle mottoCircle;

    @BindView( R.id.btn_back )
    ImageButton btnBack;
    @BindView( R.id.magic_indicator )
    MagicIndicator indicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    public static void start( Context context ) {
        Intent intent = new Intent( context, ActivityMotto.class );
        context.startActivity( intent );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_motto );
        // Must follow setContentView, since binding looks views up in the inflated layout; btnBack
        // is read just below.
        ButterKnife.bind( this );
        // The search button is wired directly here rather than through the binding class.
        findViewById( R.id.btn_search ).setOnClickListener( v -> ActivitySearchMotto.start( this ) );

        // In night mode only the back button is dimmed, using an alpha read from a string
        // resource; otherwise, from API 23 on, the status bar turns white with dark icons, and
        // older versions keep the default bar.
        if ( PreceptsApplication.getNightMode() ) {
            float alpha = Float.parseFloat( getResources().getString( R.string.control_alpha ) );
            btnBack.setAlpha( alpha );
        } else {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                Window window = getWindow();
                // setSystemUiVisibility replaces the whole flag set, so the light-status-bar flag
                // is the only one left set.
                window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
                window.setStatusBarColor( Color.WHITE );
            }
        }

        // The fragments are created before the adapter is installed because getItem returns these
        // fields; setting the adapter first could hand the pager null pages.
        recommendMotto = new FragmentRecommendMotto();
        mottoCircle = new FragmentMottoCircle();
        myMotto = new FragmentMyMotto();

        // With three pages a page is at most two steps from the current one, so a limit of 3 keeps
        // every page attached while switching tabs.
        viewPager.setOffscreenPageLimit( 3 );
        adapter = new ContentAdapter( getSupportFragmentManager() );
        viewPager.setAdapter( adapter );

        navigator = new CommonNavigator( this );
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(ContextCompat.getColor( ActivityMotto.this, R.color.text_gray_color ) );
                pagerTitleView.setSelectedColor(ContextCompat.getColor( ActivityMotto.this, R.color.color_text_color_theme ) );
                pagerTitleView.setTextSize( 18 );
                pagerTitleView.setText( adapter.getPageTitle( index ) );
                pagerTitleView.getPaint().setFakeBoldText( true );
                // Tapping a title jumps the pager to that index; the other direction, pager
                // scrolling moving the highlight, comes from ViewPagerHelper.bind below.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is a fixed 45dp by 3dp line, since MODE_EXACTLY draws the set
                // width rather than the title's width.
                indicator.setLineWidth( UIutil.dip2px( 45) );
                indicator.setLineHeight( UIutil.dip2px( 3) );
                indicator.setColors(ContextCompat.getColor(ActivityMotto.this, R.color.top_bar_bg));
                indicator.setRoundRadius(5);
                indicator.setMode( LinePagerIndicator.MODE_EXACTLY );
                return indicator;
            }
        });
        indicator.setNavigator( navigator );
        ViewPagerHelper.bind( indicator, viewPager );
    }

    @OnClick( R.id.btn_back )
    void clickBack() {
        finish();
    }

    @OnClick( R.id.btn_edit_motto )
    void clickCreate() {
        ActivityEditMotto.start( this );
    }

    private class ContentAdapter extends FragmentPagerAdapter {

        public ContentAdapter(FragmentManager fragmentManager ) {
            super( fragmentManager );
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 or 2 falls through to the recommended fragment, so
            // position 0 and out-of-range values both land there; getPageTitle follows the same
            // order.
            return position == 2 ? myMotto :
                    position == 1 ? mottoCircle :
                            recommendMotto;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle( int position ) {
            return position == 2 ? "我的" :
                    position == 1 ? "良言圈" :
                            "推荐";
        }
    }
}
