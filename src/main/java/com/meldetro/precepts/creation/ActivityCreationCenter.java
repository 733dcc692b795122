/*
 * Shows the creator's own column articles in four tabs: all, passed, under review and rejected.
 * Each tab is a FragmentMyColumnArticles, and a header sits above them. start opens the screen
 * only for a logged-in user who is not a woman and is a creator. Other buttons open the column
 * list, creator certification and the post editor for the column group. An app-bar listener lets
 * each fragment pull to refresh only when the bar is fully expanded.
 */
package com.meldetro.precepts.creation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityPostTheme;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogPickGender;

import java.util.ArrayList;
import java.util.List;

public class ActivityCreationCenter extends BasicActivity {

    /**
     * Each check returns without opening the screen; check2Login comes first, before the gender
     * and creator checks.
     */
    public static void start(Context context) {
        if (!AppModeManager.getInstance().check2Login(context)) return;
        if (LoginManager.getInstance().isWoman()) return;
        if (!LoginManager.getInstance().isCreator()) return;
        Intent intent = new Intent(context, ActivityCreationCenter.class);
        context.startActivity(intent);
    }

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    @BindView(R.id.btn_publish)
    FloatingActionButton btnPublish;
    @BindView(R.id.tl_tab)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager viewPager;
    @BindView(R.id.creation_center_header)
    CreationCenterHeader header;

    private PagerAdapter adapter;
    /**
     * List order is tab order; instantiateItem swaps in the fragment instances that are actually
     * attached.
     */
    private List<FragmentMyColumnArticles> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_center);
        ButterKnife.bind(this);
        // Opens the column list asking for its newest page.
        findViewById(R.id.btn_column).setOnClickListener(v -> ActivityColumn.startActivity(this, true));
        if (PreceptsApplication.getNightMode()) {
            String alpha = getResources().getString(R.string.control_alpha);
            float alphaVal = Float.parseFloat(alpha);
            btnBack.setAlpha(alphaVal);
        }

        fragments = new ArrayList<>();
        fragments.add(FragmentMyColumnArticles.newFragment(FragmentMyColumnArticles.TYPE_ALL));
        fragments.add(FragmentMyColumnArticles.newFragment(FragmentMyColumnArticles.TYPE_PASS));
        fragments.add(FragmentMyColumnArticles.newFragment(FragmentMyColumnArticles.TYPE_REVIEW));
        fragments.add(FragmentMyColumnArticles.newFragment(FragmentMyColumnArticles.TYPE_REJECT));

        header.update();

        adapter = new PagerAdapter(getSupportFragmentManager());
        // A limit of 4 covers all three other tabs, so all four fragments stay alive.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (fragments != null) {
                    for (FragmentMyColumnArticles f : fragments) {
                        // verticalOffset is 0 when the bar is fully expanded and negative as it
                        // collapses, so refresh is on only at 0.
                        f.enableRefresh(verticalOffset >= 0);
                    }
                }
            }
        });
    }


    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_certification)
    void clickCertification() {
        ActivityCreatorCertification.start(this);
    }

    @OnClick(R.id.btn_publish)
    void clickPublish() {
        // Requires login, then a set gender, before opening the editor for the column group.
        if (!AppModeManager.getInstance().check2Login(this)) return;
        if (DialogPickGender.checkerNeedSetGender(this)) return;
        ActivityPostTheme.startActivity(this, CircleManager.COLUMN_GID);
    }

    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The manager may return a fragment it restored itself rather than the one from
            // getItem; storing it keeps the list, and so enableRefresh, pointing at the fragment
            // on screen.
            FragmentMyColumnArticles f = (FragmentMyColumnArticles) super.instantiateItem(container, position);
            fragments.set(position, f);
            return f;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each fragment supplies its own tab title.
            return fragments.get(position).getPageTitle();
        }

    }
}
