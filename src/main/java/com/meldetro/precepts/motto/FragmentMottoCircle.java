/*
 * Shows three motto list tabs (newest replies, most liked, newest published) in a ViewPager linked
 * to a TabLayout. onCreateView creates one FragmentMottoList per tab, sets its list type, and
 * builds a pager adapter that returns them for positions 0, 1 and 2 in that order. The lists are
 * also passed to addChildFragmet, and they stay in fields so the adapter can return them.
 */
package com.meldetro.precepts.motto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.list.FragmentMottoList;
import com.meldetro.precepts.motto.list.MottoList;
import com.meldetro.precepts.ui.basic.BasicFragment;

public class FragmentMottoCircle extends BasicFragment {
    @BindView(R.id.tl_tab)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager viewPager;

    FragmentMottoList replyList;
    FragmentMottoList likeList;
    FragmentMottoList newList;
    ContentPagerAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_motto_circle, container, false);
        ButterKnife.bind(this, root);

        // The tabs take their titles from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        replyList = new FragmentMottoList();
        replyList.setType(MottoList.NEW_REPLY);
        likeList = new FragmentMottoList();
        likeList.setType(MottoList.HIGH_LIKE);
        newList = new FragmentMottoList();
        newList.setType(MottoList.NEW_PUBLISH);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        adapter = new ContentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        addChildFragmet(replyList);
        addChildFragmet(likeList);
        addChildFragmet(newList);
        return root;
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 or 2 falls back to the reply list, and position 0 is that
            // case.
            if (position == 2) {
                return newList;
            }
            if (position == 1) {
                return likeList;
            }
            return replyList;
        }

        @Override
        public int getCount() {
            // Must match getItem and getPageTitle, which handle only positions 0 to 2.
            return 3;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 2) {
                return "新发布";
            }
            if (position == 1) {
                return "高赞";
            }
            return "新回复";
        }
    }
}
