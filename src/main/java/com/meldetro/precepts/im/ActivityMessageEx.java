/*
 * Hosts a two-tab screen in which the tabs are a message list and a conversation list, held in a
 * ViewPager that is kept in step with a RadioGroup. Checking a radio button moves the pager.
 * Selecting a page checks the matching button, records whether the chat page is current and shows
 * or hides the send button. startActivity opens the screen only when check2Login passes. onCreate
 * builds the pages, can jump to the chat page, registers a broadcast receiver, asks IMDataManager
 * to pull messages and clears the new-message tip flag. The receiver closes the screen on login
 * changes and opens ChatActivity for a contact picked for a plain message.
 */
package com.meldetro.precepts.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.notice.ActivitySelectContact;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.MainActivity;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.manager.UIManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageEx extends BasicActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Intent extra key; when it is true, onCreate opens the pager on page 1, the chat tab, instead
     * of page 0.
     */
    public static final String LAUNCH_TYPE_CHAT = "launch_type_chat";

    @BindView(R.id.btn_back) ImageButton mBtnBack;
    @BindView(R.id.btn_send_msg) ImageButton mBtnSendMsg;
    @BindView(R.id.radio_group) RadioGroup mRadioGroup;
    @BindView(R.id.vp_content) ViewPager mViewPage;

    /**
     * Index order is fixed: 0 is FragmentMessage and 1 is FragmentChat, and onCheckedChanged and
     * onPageSelected rely on those indices.
     */
    private List<Fragment> tabFragments;
    /**
     * Written only in onPageSelected: true while page 1 is selected.
     */
    private boolean inChatConv = false;

    public static void startActivity(Context context) {
        // When check2Login returns false, nothing is launched.
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        context.startActivity(new Intent(context, ActivityMessageEx.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_ex);
        ButterKnife.bind(this);

        // init must run first, because it installs the adapter that setCurrentItem(1) depends on.
        init();
        if (getIntent().getBooleanExtra(LAUNCH_TYPE_CHAT, false)) {
            mViewPage.setCurrentItem(1);
        }
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver();
        IMDataManager.getInstance().pullMessageList();
        CommonPreferences.getInstance().saveShowNewMessageTips(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, so that no broadcast reaches a
        // destroyed activity.
        unregisterReceiver(MyReceiver);
        super.onDestroy();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Four actions are registered: the three login-related ones close this screen, and
        // select-contact-success may open a chat.
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
        filter.addAction("com.meldetro.precepts.action_login_sex_changed");
        filter.addAction("com.meldetro.precepts.action_select_contact_success");
        registerReceiver(MyReceiver, filter);
    }

    private void init() {
        tabFragments = new ArrayList<>();
        tabFragments.add(new FragmentMessage());
        tabFragments.add(new FragmentChat());

        mViewPage.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
        mViewPage.addOnPageChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);

        // In night mode the back button, send button and tab group are dimmed to an alpha read
        // from a string resource; a non-numeric value there would make parseFloat throw.
        if (PreceptsApplication.getNightMode()) {
            String alpha = getResources().getString(R.string.control_alpha);
            float fAlpha = Float.parseFloat(alpha);
            findViewById(R.id.btn_back).setAlpha(fAlpha);
            findViewById(R.id.btn_send_msg).setAlpha(fAlpha);
            findViewById(R.id.radio_group).setAlpha(fAlpha);
        }
    }

    /**
     * Lets other code ask whether the chat tab is the one currently shown.
     */
    public boolean inChatConv() {
        return inChatConv;
    }

    @Override
    public void onBackPressed() {
        // When UIManager reports isSingleActivity, MainActivity is started before this screen
        // closes, so leaving lands on the main screen.
        if (UIManager.getInstance().isSingleActivity()) {
            MainActivity.startActivity(this);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        // Same rule as onBackPressed, but the screen closes through finish().
        if (UIManager.getInstance().isSingleActivity()) {
            MainActivity.startActivity(this);
        }
        finish();
    }

    @OnClick(R.id.btn_send_msg)
    void clickSelectContact() {
        // Opens the contact picker; MyReceiver's select-contact-success case is what opens
        // ChatActivity for a picked contact.
        ActivitySelectContact.startActivityHideTip(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Ids other than the two tab buttons are ignored.
        switch (checkedId) {
            case R.id.radioMessage:
                mViewPage.setCurrentItem(0);
                break;
            case R.id.radioChat:
                mViewPage.setCurrentItem(1);
                break;
        }
    }

    /////////////////
    // ViewPage监听 //
    /////////////////
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 checks radioMessage and hides the send button; any other page checks radioChat
        // and shows it. Checking the radio calls back into onCheckedChanged, which sets the same
        // page again; the pager ignores a request for the page already current, so the loop stops
        // there.
        inChatConv = position == 1;
        mRadioGroup.check(position == 0 ? R.id.radioMessage : R.id.radioChat);
        mBtnSendMsg.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves the two fragment instances that are already held in tabFragments, so getItem never
     * builds a new fragment.
     */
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
    }

    private BroadcastReceiver MyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with a null or empty action is dropped.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT":
                case "com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN":
                case "com.meldetro.precepts.action_login_sex_changed":
                    // Any login, logout or sex change closes this screen.
                    finish();
                    break;
                case "com.meldetro.precepts.action_select_contact_success":
                    // The flag defaults to true, so a broadcast without it is treated as an @
                    // selection and ignored; only an explicit false goes on to open a chat.
                    boolean isForAt = intent.getBooleanExtra("extra_select_at", true);
                    if (isForAt) {
                        return;
                    }
                    ContactInfo contact = intent.getParcelableExtra("extra_data_contact");
                    // A contact with no avatar opens nothing, just as a missing contact does.
                    if (contact != null && !TextUtils.isEmpty(contact.avatar)) {
                        ChatActivity.startActivity(ActivityMessageEx.this, contact.uid, contact.nickName, contact.avatar);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
