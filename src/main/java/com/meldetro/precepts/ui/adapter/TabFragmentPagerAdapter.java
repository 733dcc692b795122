/*
 * A pager adapter that serves fragments from a caller-supplied list, with optional page titles.
 * Both `destroyItem` overloads are empty, so pages leaving the pager's window are not torn down.
 * `instantiateItem` logs each call and then defers to `FragmentPagerAdapter`.
 */
package com.meldetro.precepts.ui.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "TabFragmentPagerAdapter";

    private List<Fragment> mFragmentList;
    private List<String>   mPageTitleList;

    public TabFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        this(fragmentManager, fragmentList, null);
    }

    public TabFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, List<String> titleList) {
        super(fragmentManager);

        mFragmentList = fragmentList;
        mPageTitleList = titleList;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, and the title list need not match its
        // length.
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int i) {
        return mFragmentList.get(i);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept, nothing is destroyed
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG, "[instantiateItem]");
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(View view, int i, Object object) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or too-short title list gives "" for the missing pages.
        if (mPageTitleList == null || position >= mPageTitleList.size()) return "";
        else return mPageTitleList.get(position);
    }
}
