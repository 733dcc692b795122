/*
 * Shows three pages of collections for management, labeled wait, on and off, in a tabbed pager,
 * and lets the user switch each listed item on or off through a server request. onCreate builds
 * the three CollectionManagementList pages up front. It gives each one the activity as item
 * listener and the same two id sets, then puts them into a PagerAdapter whose titles come from a
 * parallel list. When an item asks for a change, the request is sent, and only a successful reply
 * moves the id between the shared sets and broadcasts the new status, which item views listening
 * for that action use to relabel themselves. Reselecting a tab refreshes its page, and the two
 * checkboxes affect only the wait page.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityViewAllCollections extends BasicActivity
        implements AdminCollectionItem.OnControlListener, TabLayout.BaseOnTabSelectedListener {
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.check_f_num) CheckBox checkFNum;
    @BindView(R.id.check_t_num) CheckBox checkTNum;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    /**
     * titleList and collectionList are parallel by index: position 0 is "wait", 1 is "on" and 2 is
     * "off", and both the adapter and onTabReselected rely on that order.
     */
    private List<String> titleList;
    private List<CollectionManagementList> collectionList;
    private ContentAdapter adapter;
    private CollectionManagementList onList;
    private CollectionManagementList waitList;
    private CollectionManagementList offList;
    /**
     * Ids last confirmed by the server as on or off; the same two set instances are handed to all
     * three pages, so a change made here is visible to each page without copying.
     */
    private Set<Integer> onCids;
    private Set<Integer> offCids;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityViewAllCollections.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_collections);
        ButterKnife.bind(this);
        // In night mode the header controls are dimmed by an alpha read from a string resource;
        // Float.parseFloat throws NumberFormatException if that resource is not a number.
        if (PreceptsApplication.getNightMode()) {
            String alphaStr = getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(alphaStr);
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
            checkFNum.setAlpha(alpha);
            checkTNum.setAlpha(alpha);
        }
        // Copy-on-write sets let readers iterate while another thread adds or removes ids, at the
        // cost of copying the backing array on each write.
        onCids = new CopyOnWriteArraySet<>();
        offCids = new CopyOnWriteArraySet<>();

        titleList = new ArrayList<>();
        collectionList = new ArrayList<>();
        titleList.add("wait");
        titleList.add("on");
        titleList.add("off");

        waitList = new CollectionManagementList(ActivityViewAllCollections.this, "wait");
        waitList.setOnControlListener(this);
        waitList.setOnCids(onCids);
        waitList.setOffCids(offCids);
        onList = new CollectionManagementList(ActivityViewAllCollections.this, "on");
        onList.setOnControlListener(this);
        onList.setOnCids(onCids);
        onList.setOffCids(offCids);
        offList = new CollectionManagementList(ActivityViewAllCollections.this, "off");
        offList.setOnControlListener(this);
        offList.setOnCids(onCids);
        offList.setOffCids(offCids);

        collectionList.add(waitList);
        collectionList.add(onList);
        collectionList.add(offList);

        ViewCompat.setElevation(tabLayout, UIutil.dip2px(5.0f));
        adapter = new ContentAdapter();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of size minus one, here 2, keeps both neighbors of any page alive, so with three
        // pages none is destroyed and loaded content survives tab switches.
        viewPager.setOffscreenPageLimit(collectionList.size() - 1);
        tabLayout.addOnTabSelectedListener(this);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    /**
     * Both toggles apply only to the wait page; the on and off pages are not limited.
     */
    @OnCheckedChanged(R.id.check_f_num)
    void checkFNum(boolean isChecked) {
        waitList.enableLimitFNum(isChecked);
    }

    @OnCheckedChanged(R.id.check_t_num)
    void checkTNum(boolean isChecked) {
        waitList.enableLimitTNum(isChecked);
    }

    @Override
    public void onClickSetOn(int cid) {
        request2SetCidStatus(cid, "on");
    }

    @Override
    public void onClickSetOff(int cid) {
        request2SetCidStatus(cid, "off");
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Only a reselect refreshes; the first selection of a tab just shows the page as already
     * loaded. Tapping "on" again while it is shown gives index 1 and refreshes onList.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        collectionList.get(index).refresh();
    }

    /**
     * Sends the cid and target status as request parameters. On failure nothing changes locally
     * and no broadcast is sent, so the item keeps its old label.
     */
    private void request2SetCidStatus(int cid, final String status) {
        Http.url(UrlConstants.getRecommendCollectionUrl())
                .add("cid", cid + "")
                .add("recommend", status)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        // The sets are updated before the broadcast, so anything reacting to it
                        // already sees the new membership.
                        updateCidSet(cid, status);
                        notifyCollectionStatusChanged(cid, status);
                    }
                });
    }

    /**
     * Moves the id from one set to the other: for cid 7 in offCids and status "on", 7 is removed
     * from offCids and added to onCids. Any other status leaves both sets unchanged, and removing
     * an absent id or adding a present one does nothing.
     */
    private void updateCidSet(int cid, String status) {
        if (TextUtils.equals("on", status)) {
            if (null != offCids) {
                offCids.remove(cid);
            }
            if (null != onCids) {
                onCids.add(cid);
            }
        } else if (TextUtils.equals("off", status)) {
            if (null != onCids) {
                onCids.remove(cid);
            }
            if (null != offCids) {
                offCids.add(cid);
            }
        }
    }

    private void notifyCollectionStatusChanged(int cid, String status) {
        // The action and extra names must match what AdminCollectionItem registers for and reads.
        Intent intent = new Intent("action_collection_management_status_changed");
        intent.putExtra("extra_cid", cid);
        intent.putExtra("extra_status", status);
        sendBroadcast(intent);
    }

    /**
     * Serves prebuilt page views instead of creating them, so the same view object is returned for
     * a position every time.
     */
    private class ContentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so re-adding relies on destroyItem having removed
            // it first.
            View view = collectionList.get(position);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, params);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }
    }

}
