/*
 * Shows a dialog with two swipeable pages: the last playlist at index 0 and the current playlist
 * at index 1, which is the page it opens on. A circle indicator marks the pages. The construction
 * order matters: the content is set, ButterKnife binds the fields, then initUI wires the
 * listeners, pager, adapter and indicator. Every way of closing the dialog goes through the
 * overridden dismiss: tapping outside the menu, the back key, and either tab's dismiss callback.
 * That method plays exit animations and closes the window 200 ms later, and mbDismissing guards
 * against re-entry while the dialog is closing.
 */
package com.meldetro.precepts.music.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.widget.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

/**
 * Holds the tab views in page order, and the adapter hands out those same instances rather than
 * building new ones.
 */
public class DialogMusicPlaylistEx extends BasicDialog {
    private Context mContext;
    private List<View> mTabViews;
    public interface OnDismissListener {
        void onDismiss();
    }

    @BindView(R.id.root) View mRootView;
    @BindView(R.id.menu_root) View mMenuView;
    @BindView(R.id.vp_content) ViewPagerEx mViewPager;
    @BindView(R.id.indicator) MagicIndicator mIndicator;

    /**
     * True from the start of the exit animation until the delayed close finishes, so repeated
     * dismiss calls and a show during that window are ignored.
     */
    private boolean mbDismissing = false;

    @OnClick(R.id.root)
    void clickOut() {
        dismiss();
    }

    /**
     * Gives taps on the menu a handler that does nothing, so they do not run clickOut and close
     * the dialog.
     */
    @OnClick(R.id.menu_root)
    void clickMenu(){
        // don't disappear if click menu.
    }

    /**
     * The showBottom flag only chooses the window style. setContentView must run before
     * ButterKnife.bind, because the binding looks the views up in the window's content.
     */
    public DialogMusicPlaylistEx(Context context, boolean showBottom) {
        super(context, (showBottom)?R.style.dialog_music_playlist:R.style.dialog_fullscreen_trans);
        mContext = context;
        setContentView(R.layout.dlg_music_playlist_ex);
        mTabViews = new ArrayList<>();
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {

        setCancelable(true);
        // On every show, the indicator state is refreshed and both views are made visible with
        // enter animations, because the previous dismiss left them GONE.
        setOnShowListener(dialog -> {
            if (mbDismissing)
                return;
            check2updateTab();
            mMenuView.setVisibility(View.VISIBLE);
            mMenuView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
            mRootView.setVisibility(View.VISIBLE);
            mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter));
        });
        // The back key is consumed and routed to the animated dismiss. It fires for both key down
        // and key up, and the mbDismissing guard makes the second call do nothing.
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });

        // init view pager.
        mViewPager = (ViewPagerEx) findViewById(R.id.vp_content);
        // Reassigning mViewPager through findViewById yields the same view ButterKnife already
        // bound. The page margin leaves a gap between neighbouring pages when they slide.
        mViewPager.setPageMargin(UIutil.dip2px(5));

        // init tab contents.
        TabMusicPlaylist playlist = new TabMusicPlaylist(mContext);
        // mListener is a field initializer, so it already holds a value when the constructor calls
        // initUI.
        playlist.setOnDismissListener(mListener);

        TabMusicLastPlaylist lastPlaylist = new TabMusicLastPlaylist(mContext);
        lastPlaylist.setOnDismissListener(mListener);

        mTabViews.add(lastPlaylist);
        mTabViews.add(playlist);

        // init adapter and indicator
        TabPagerAdapter adapter = new TabPagerAdapter();
        mViewPager.setAdapter(adapter);
        // Index 1 is the current playlist, so the dialog opens on it. With only two pages, an
        // offscreen limit of 1 keeps both pages attached.
        mViewPager.setCurrentItem(1);
        mViewPager.setOffscreenPageLimit(1);

        CircleNavigator navigator = new CircleNavigator(mContext);

        if (PreceptsApplication.getNightMode()) {
            navigator.setCircleColor(Commons.getColor(R.color.color_popup_bg));
        } else {
            navigator.setCircleColor(Color.WHITE);
        }
        navigator.setRadius(8);
        // The dot count follows the list size, which is 2 here, and the dot colour depends on
        // night mode.
        navigator.setCircleCount(mTabViews.size());

        mIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * Adds and removes the prebuilt views in mTabViews. isViewFromObject uses identity because
     * instantiateItem returns the view itself as its key.
     */
    private class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mTabViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mTabViews.get(position));
            return mTabViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mTabViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // confirm whether hide the indicator.
    private void check2updateTab() {
        // Hides the indicator and locks swiping when the last playlist is empty, so the user
        // cannot reach the empty page at index 0. The pager then drops its side and bottom
        // padding, and the page is forced back to index 1.
        boolean showIndicator = (MusicPlayManager.getInstance().getLastPlaylistCount() > 0 );
        mIndicator.setVisibility(showIndicator? View.VISIBLE:View.GONE);
        mViewPager.setScrollable(showIndicator);

        if (!showIndicator) {
            mViewPager.setPadding(0, 0, 0, 0);
        } else {
            mViewPager.setPadding(UIutil.dip2px(15), 0, UIutil.dip2px(15), UIutil.dip2px(20));
        }
        mViewPager.setCurrentItem(1);
    }

    private OnDismissListener mListener = ()-> dismiss();

    @Override
    public void dismiss() {
        if (mbDismissing)
            return;
        mbDismissing = true;
        mMenuView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
        mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit));
        // The Handler uses the looper of the thread that calls dismiss. The real dismiss waits 200
        // ms so the exit animations can play, then hides both views and clears the flag so the
        // dialog can be shown again.
        new Handler().postDelayed(()-> {
            DialogMusicPlaylistEx.super.dismiss();
            mMenuView.setVisibility(View.GONE);
            mRootView.setVisibility(View.GONE);
            mbDismissing = false;
        }, 200);
    }
}
