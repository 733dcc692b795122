/*
 * Shows one violation case, chosen by an integer id from the launching intent, as a two-page
 * ViewPager holding a detail fragment and a comment fragment. The pager is kept in step with a
 * two-button RadioGroup. The detail fragment reports loaded info through a callback. The activity
 * stores that info and uses it to decide whether the ban label opens a read-only notice or a
 * confirmation dialog that posts an urgent ban for the case id. While started, the activity
 * listens on the default EventBus for string events that switch to the comment page and can also
 * open the keyboard there.
 */
package com.meldetro.precepts.fjwy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.ViolationDetailInfo;
import com.meldetro.precepts.fjwy.util.ViolationUpdateUtil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityViolationContent extends BasicActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.radioComment)
    RadioButton mRadioComment;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.tv_case_progress)
    TextView mTvProgress;
    @BindView(R.id.vp_content)
    ViewPager mViewPage;
    @BindView(R.id.tv_ban_user)
    TextView mTvBanUser;

    /**
     * Fragments in page order, detail at index 0 and comment at index 1; the adapter reads this
     * list by position.
     */
    private List<Fragment> tabFragments;
    private FragmentViolationDetail mFragmentDetail;
    private FragmentViolationComment mFragmentComment;

    /**
     * Key used both for the intent extra and for the fragments' argument Bundle.
     */
    public static String EXTRA_VID = "extra_vid";
    /**
     * Case id; it stays 0 when the intent carries no extra.
     */
    private int mVid = 0;

    /**
     * Does nothing unless the logged-in user is an admin or a volunteer; otherwise it starts the
     * screen with the id in the extra.
     */
    public static void startActivity(Context context, int vid) {
        if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
            return;
        }
        Intent intent = new Intent(context, ActivityViolationContent.class);
        intent.putExtra(EXTRA_VID, vid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_content);
        // Read before init, because init copies mVid into the fragments' arguments.
        mVid = getIntent().getIntExtra(EXTRA_VID, 0);
        // Binding must come before init, which uses the bound pager, radio group and ban label.
        ButterKnife.bind(this);
        init();

        ViolationUpdateUtil.check2UpdateByLocal(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so events arrive only while the screen is
        // visible and registration never doubles across a stop and start.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick(R.id.tv_ban_user)
    void onClickBanUser() {
        // mViolationDetailInfo stays null until the detail fragment's callback fires, so a tap
        // before the first load opens the ban dialog.
        if (mViolationDetailInfo != null && mViolationDetailInfo.urgent_ban_by_user_info != null) {
            showBanInfo(mViolationDetailInfo.urgent_ban_by_user_info, mViolationDetailInfo.urgent_ban_time);

        } else {
            showBanUserDialog();
        }
    }

    private void showBanInfo(UserShowInfo userShowInfo, String urgent_ban_time) {
        DialogOneButton dialog = new DialogOneButton(this);
        // The message puts the banning user's nickname first and the ban time on a second line.
        dialog.setMsg(userShowInfo.nickname + " 执行了紧急屏蔽\n时间：" + urgent_ban_time);
        dialog.show();
    }

    private void showBanUserDialog() {
        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setTitle("紧急屏蔽");
        dialog.setMsgColor(Color.RED);
        dialog.setMsg("请慎用该功能，只能在十分紧急的情况下使用，如色情图片、不良网址，严重的恶意捣乱等行为。" + "\n\n紧急屏蔽：禁言账号2小时，隐藏该账号最近2小时发布的所有话题");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("紧急屏蔽（慎用）");
        // On confirm, posts the case id to the urgent-ban endpoint; the dialog is dismissed on any
        // result, success or failure.
        dialog.setOkListener(view -> Http.url(UrlConstants.getViolationUrgentBanUserUrl())
                .setMethod(Http.POST)
                .add("vid", mVid)
                .enqueue(result -> {
                    dialog.dismiss();
                    if (result.isSuccess()) {
                        ToastHelper.showToast("屏蔽成功");
                        // The request is asynchronous, so the detail fragment is refreshed only if
                        // it is still attached when the response arrives.
                        if (mFragmentDetail != null && mFragmentDetail.isAdded()) {
                            mFragmentDetail.refresh();
                        }
                    } else {
                        ToastHelper.showToast("屏蔽失败");
                    }
                }));
        dialog.show();
    }

    private void init() {
        tabFragments = new ArrayList<>();

        // After recreation the FragmentManager restores the pager's fragments, and
        // FragmentPagerAdapter reuses a fragment found under its tag instead of calling getItem.
        // Reusing those instances keeps mFragmentDetail and mFragmentComment pointing at the
        // fragments actually shown, so the callback and showSoftInput reach them.
        Fragment restoredDetail = findPagerFragment(0);
        Fragment restoredComment = findPagerFragment(1);
        mFragmentDetail = restoredDetail instanceof FragmentViolationDetail
                ? (FragmentViolationDetail) restoredDetail : new FragmentViolationDetail();
        mFragmentComment = restoredComment instanceof FragmentViolationComment
                ? (FragmentViolationComment) restoredComment : new FragmentViolationComment();

        // One Bundle holding the case id is shared by both fragments.
        Bundle data = new Bundle();
        data.putInt(EXTRA_VID, mVid);
        mFragmentDetail.setArguments(data);
        mFragmentComment.setArguments(data);

        tabFragments.add(mFragmentDetail);
        tabFragments.add(mFragmentComment);

        // getItem reads tabFragments, so both fragments must already be in the list when the
        // adapter is set.
        mViewPage.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
        mViewPage.addOnPageChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);

        if (PreceptsApplication.getNightMode()) {
            // The alpha is stored as a string resource and parsed; a non-numeric value would throw
            // NumberFormatException.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(alpha);
            findViewById(R.id.radio_group).setAlpha(alpha);
        }

        // Each update stores the info for the ban click and switches the label between its banned
        // and not-banned texts.
        mFragmentDetail.setCallBack(new FragmentViolationDetail.CallBack() {
            @Override
            public void onUpdate(ViolationDetailInfo info) {
                mViolationDetailInfo = info;
                if (info.urgent_ban_by_user_info != null) {
                    mTvBanUser.setText("已紧急屏蔽");
                } else {
                    mTvBanUser.setText("紧急屏蔽");
                }
            }
        });
    }

    private Fragment findPagerFragment(int position) {
        // FragmentPagerAdapter tags its fragments with the pager id and the item id (the position).
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + position);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCommentEvent(String s) {

        // Any other String posted on the default bus also reaches this method and is ignored.
        switch (s) {
            case "event_click_to_view_violation_comment":
                mViewPage.setCurrentItem(1);
                break;
            case "event_click_to_add_violation_comment":
                mViewPage.setCurrentItem(1);
                mFragmentComment.showSoftInput();
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 checks the detail button and any other page checks the comment button. The
        // resulting onCheckedChanged asks for the page that is already current, which ViewPager
        // ignores, so the two listeners do not loop.
        mRadioGroup.check(position == 0 ? R.id.radioDetail : R.id.radioComment);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching neither button leaves the page unchanged.
        switch (checkedId) {
            case R.id.radioComment:
                mViewPage.setCurrentItem(1);
                break;
            case R.id.radioDetail:
                mViewPage.setCurrentItem(0);
                break;
        }
    }

    /**
     * Inner, non-static class so it can read tabFragments; after init getCount returns 2.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(@NonNull FragmentManager fm) {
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

    /**
     * Latest info from the detail fragment's callback; null until the first update.
     */
    private ViolationDetailInfo mViolationDetailInfo;
}
