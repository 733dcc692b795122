/*
 * Shows the user's own mottos and collected mottos in two pager tabs, with a login prompt whose
 * visibility follows the login state. onCreateView builds both lists and the adapter, sets the
 * prompt, and registers a receiver for login, logout and sex-changed broadcasts, which
 * onDestroyView unregisters. Each of those broadcasts refreshes both lists (only when logged in)
 * and re-checks the prompt. The adapter writes every page it instantiates back into the list
 * fields, so refresh reaches the fragments the pager actually shows.
 */
package com.meldetro.precepts.motto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.motto.list.FragmentMottoList;
import com.meldetro.precepts.motto.list.MottoList;
import com.meldetro.precepts.ui.basic.BasicFragment;

public class FragmentMyMotto extends BasicFragment {
    @BindView(R.id.tl_tab)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager viewPager;
    @BindView(R.id.tv_login)
    TextView loginView;

    FragmentMottoList myList;
    FragmentMottoList favoriteList;
    ContentPagerAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_motto, container, false);
        ButterKnife.bind(this, root);

        tabLayout.setupWithViewPager(viewPager);

        myList = new FragmentMottoList();
        myList.setType(MottoList.MY_PUBLISH);
        favoriteList = new FragmentMottoList();
        favoriteList.setType(MottoList.MY_COLLECTION);
        adapter = new ContentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Sets the initial prompt state here, and later changes arrive through the receiver.
        check2ShowLoginView();

        IntentFilter filter=new IntentFilter();
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
        filter.addAction("com.meldetro.precepts.action_login_sex_changed");
        // Registration is paired with the unregister in onDestroyView, so moving either one breaks
        // the pair. Unregistering a receiver that isn't registered throws.
        getContext().registerReceiver(mReceiver, filter);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The fragment is still attached during onDestroyView, so getContext returns the host
        // here.
        getContext().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @OnClick(R.id.tv_login)
    void clickLogin() {
        AppModeManager.getInstance().check2Login(getContext());
    }

    /**
     * 已登录时刷新两个列表
     */
    public void refresh() {
        // Nothing is refreshed while logged out.
        if (!LoginManager.getInstance().isLogined()) {
            return;
        }
        // The lists are null until onCreateView has run, so an early call to refresh does nothing.
        if (myList != null && favoriteList != null) {
            myList.refresh();
            favoriteList.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 登录状态变化时，刷新列表并更新登录提示
     */
    private BroadcastReceiver mReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All three listed actions cause the same list refresh and prompt update, and other
            // actions are ignored.
            String action=intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if(action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN")
            || action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT")
            || action.equals("com.meldetro.precepts.action_login_sex_changed")){
                refresh();
                check2ShowLoginView();
            }
        }
    };

    private void check2ShowLoginView() {
        // loginView is null before the views are bound, so calls made then leave the prompt alone.
        if (loginView == null) {
            return;
        }
        if (LoginManager.getInstance().isLogined()) {
            loginView.setVisibility(View.GONE);
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 1 is the collection list, and any other position gives the user's own list.
            if (position == 1) {
                return favoriteList;
            }
            return myList;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The child manager may hand back a restored page instead of calling getItem.
            FragmentMottoList item = (FragmentMottoList) super.instantiateItem(container, position);
            // Storing the returned page keeps refresh pointed at the fragment the pager shows,
            // rather than the one created in onCreateView.
            if (position == 1) {
                favoriteList = item;
            } else {
                myList = item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Two pages, matching the positions getItem and getPageTitle handle.
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 1) {
                return "收藏";
            }
            return "我发布";
        }
    }
}
