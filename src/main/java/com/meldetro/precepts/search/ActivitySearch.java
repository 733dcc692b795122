/*
 * Runs a three-tab search screen (topics, users, collections) that shares one text box across all
 * tabs. The static start methods launch it only after the login, verification and phone-binding
 * checks pass. Pressing search sends the keyword through mHandler with a one-second delay, and the
 * handler passes it to whichever tab's fragment is current. Switching tabs re-queries the newly
 * selected fragment with the box's text at once. Ban results from BanManager force the current tab
 * to reload, and the pager position picks the fragment that receives every query.
 */
package com.meldetro.precepts.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.SexVerifyUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with BanManager from onCreate until onDestroy. It is also the click listener for the
 * cancel, clear and search buttons.
 */
public class ActivitySearch extends BasicActivity implements View.OnClickListener, BanManager.OnBanOperateListener {

    /**
     * A boolean extra. When it is true, onCreate opens the collection tab (index 2) instead of the
     * first tab.
     */
    private static final String EXTRA_SEARCH_COLLECTION = "extra_search_collection";

    public static void startActSearchCollection(Context context) {
        // When a check fails, entry stops here without telling the caller. Only the check's own
        // dialog, if it has one, is shown.
        if (!checkPermission(context)) {
            return;
        }
        Intent intent = new Intent(context, ActivitySearch.class);
        intent.putExtra(EXTRA_SEARCH_COLLECTION, true);
        context.startActivity(intent);
    }

    public static void startActivity(Context context) {
        if (!checkPermission(context)) {
            return;
        }
        Intent intent = new Intent(context, ActivitySearch.class);
        context.startActivity(intent);
    }

    /**
     * Runs three checks in order and stops at the first that fails. First is login through
     * AppModeManager. Next, an unverified woman is refused after the verification dialog opens.
     * Last, a true result from the bind-phone check refuses entry. It returns true only when all
     * three pass.
     */
    private static boolean checkPermission(Context context) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return false;
        }
        if (LoginManager.getInstance().isUnverifiedWoman()) {
            // 未验证真伪…
            SexVerifyUtil.showVerifyDlg(context);
            return false;
        }
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) {
            return false;
        }
        return true;
    }

    private TabLayout mTabTl;
    private ViewPager mContentVp;
    /**
     * Index-aligned with tabIndicators and the pager positions. The adapter overwrites entries
     * with the fragment instances the FragmentManager actually attaches.
     */
    private List<FragmentSearchBase> tabFragments;
    private List<String> tabIndicators;
    private ContentPagerAdapter contentAdapter;
    private EditText mEditInput = null;
    private ImageButton mBtnClearInput = null;

    private static final int MSG_SEARCH = 1;
    /**
     * Delivers the delayed MSG_SEARCH messages from the search button. The keyword travels in
     * msg.obj, so the search uses the text as it was at click time.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEARCH) {
                String keyWord = (String) msg.obj;
                query(keyWord);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, hence the version check. In day mode this
        // gives dark icons on a white bar; night mode keeps the theme's bar.
        if (!PreceptsApplication.getNightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
        setContentView(R.layout.activity_search);
        // Must follow setContentView, because init looks up the views that the layout inflates.
        init();

        BanManager.getInstance().registerListener(this);

        boolean isSearchCollection = getIntent().getBooleanExtra(EXTRA_SEARCH_COLLECTION, false);
        // Runs after init so the adapter is already set. Changing the page also fires
        // onPageSelected for tab 2, and a fragment without a view ignores that query.
        if (isSearchCollection) {
            mContentVp.setCurrentItem(2);
        }
    }

    private void initTab() {
        mTabTl.setTabMode(TabLayout.MODE_FIXED);
        mTabTl.setTabTextColors(ContextCompat.getColor(this, R.color.text_black_color), ContextCompat.getColor(this, R.color.color_text_color_theme));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_text_color_theme));
        ViewCompat.setElevation(mTabTl, UIutil.dip2px(5));
        // Called before initContent sets the adapter; TabLayout picks up the titles from
        // getPageTitle once the adapter is attached.
        mTabTl.setupWithViewPager(mContentVp);
        initContent();
    }

    private void initContent() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("话题");
        tabIndicators.add("用户");
        tabIndicators.add("合集");

        tabFragments = new ArrayList<>();
        // This order fixes the indices that getHint, the collection extra (2) and tabIndicators
        // rely on.
        tabFragments.add(new FragmentSearchThemeOld());
        tabFragments.add(new FragmentSearchUser());
        tabFragments.add(new FragmentSearchCollection());

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        // With three tabs, a limit of 4 keeps every fragment alive, so a tab switch never loses a
        // fragment's list or its stored keyword.
        mContentVp.setOffscreenPageLimit(4);
        mContentVp.setAdapter(contentAdapter);
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Passes the raw box text with no length check. Each fragment normalises the text
                // itself and skips reloading when its last keyword already matches.
                mEditInput.setHint(getHint(position));
                String str = mEditInput.getText().toString();
                FragmentSearchBase fragment = tabFragments.get(position);
                fragment.query(str);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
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
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may return a restored fragment instead of the one getItem built.
            // Storing it keeps tabFragments pointing at the fragment on screen, which query and
            // refresh rely on.
            FragmentSearchBase fragment = (FragmentSearchBase) super.instantiateItem(container, position);
            tabFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }

    @Override
    public void onBanOperateResult(int operateType, String uid, int tid) {
        // Any ban operation reloads the current tab through refresh, which skips the same-keyword
        // check that query applies.
        refresh();
    }

    private void init() {
        mTabTl = (TabLayout) findViewById(R.id.tl_tab);
        mContentVp = (ViewPager) findViewById(R.id.vp_content);
        mEditInput = (EditText) findViewById(R.id.edit_input);
        mBtnClearInput = (ImageButton) findViewById(R.id.btn_clear_input);
        mBtnClearInput.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        mEditInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtnClearInputShow();
            }
        });
        // Shows the keyboard 300 ms after setup instead of immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(mEditInput);
            }
        }, 300);
        initTab();
    }

    @Override
    protected void onDestroy() {
        BanManager.getInstance().unRegisterListener(this);
        super.onDestroy();
        // Drops any delayed search still queued, so no query reaches the fragments after the
        // activity is destroyed.
        mHandler.removeMessages(MSG_SEARCH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_clear_input:
                // Clearing the text only hides the clear button through afterTextChanged. It does
                // not re-query, so old results stay until the next search or tab switch.
                mEditInput.setText("");
                break;
            case R.id.btn_search:
                // Cancelling the pending message first means rapid taps search only the last
                // keyword.
                mHandler.removeMessages(MSG_SEARCH);
                String keyWord = mEditInput.getText().toString();
                // Rejects keywords of 0 or 1 character with a toast: "a" is refused and "ab" goes
                // ahead. The raw text is checked, so spaces count toward the length.
                if (TextUtils.isEmpty(keyWord) || keyWord.length() <= 1) {
                    ToastHelper.showToast("字数过少");
                    return;
                }
                Message msg = mHandler.obtainMessage(MSG_SEARCH);
                msg.obj = keyWord;
                // Reaches query after 1000 ms on this activity's handler.
                mHandler.sendMessageDelayed(msg, 1000);
                break;
        }
    }

    private void updateBtnClearInputShow() {
        String str = mEditInput.getText().toString();
        mBtnClearInput.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends the keyword to whichever tab is current when the message fires, which may not be the
     * tab shown at click time.
     */
    private void query(String keyWord) {
        int index = mContentVp.getCurrentItem();
        FragmentSearchBase fragment = tabFragments.get(index);
        fragment.query(keyWord);
    }

    private void refresh() {
        String str = mEditInput.getText().toString();
        // Cancels any pending search too, because this refresh already loads the current text.
        mHandler.removeMessages(MSG_SEARCH);
        int index = mContentVp.getCurrentItem();
        FragmentSearchBase fragment = tabFragments.get(index);
        fragment.refresh(str);
    }

    /**
     * Indices follow the order built in initContent. Any other index falls back to a generic hint.
     */
    private String getHint(int index) {
        if (index == 0) {
            return "搜索话题";
        } else if (index == 1) {
            return "搜索用户uid";
        } else if (index == 2) {
            return "搜索文章合集";
        } else {
            return "搜索";
        }
    }
}
