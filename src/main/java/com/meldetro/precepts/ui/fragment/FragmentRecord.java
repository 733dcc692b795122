/*
 * Shows a week calendar pager and, below it, the record panel for the selected day.
 * CalendarDateView reports events through mCalendarDateViewCB: a page change updates only the
 * header date, and a selection change redraws the date line and the record panel. The panel shows
 * one of four states, chosen from the selected day's RecordInfoUnion held by the shared
 * CurrentSelectDayManager. Sign-in and delete write to that manager first and then refresh the
 * views. Record-change broadcasts set dirty flags, which are applied at once while the page is
 * active or otherwise on its next activation.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.umeng.socialize.UMShareAPI;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.CalendarDayInfo;
import com.meldetro.precepts.bean.RecordExpandInfo;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiValueManager;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.ui.activity.ActivityStatistics;
import com.meldetro.precepts.ui.activity.DataBackupActivity;
import com.meldetro.precepts.ui.adapter.CalendarPagerAdapter;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.dialog.DialogDelSignIn;
import com.meldetro.precepts.ui.dialog.DialogRecordMenu;
import com.meldetro.precepts.ui.dialog.DialogShareMenue;
import com.meldetro.precepts.ui.manager.CurrentSelectDayManager;
import com.meldetro.precepts.ui.widget.LayoutRecordItems;
import com.meldetro.precepts.ui.widget.ViewPagerScroller;
import com.meldetro.precepts.ui.widget.calendar.CalendarDateView;

import java.lang.reflect.Field;

public class FragmentRecord extends BasicFragment implements View.OnClickListener {

    /**
     * Panel states chosen by updateRecordShowType. ALL_CONTROL is a day that has a record in which
     * every field is none or empty, and HAVE_RECORD is a day with any filled field.
     */
    private static final int RECORD_SHOW_TYPE_ALL_CONTROL = 1;
    private static final int RECORD_SHOW_TYPE_NO_RECORD = 2;
    private static final int RECORD_SHOW_TYPE_HAVE_RECORD = 3;
    private static final int RECORD_SHOW_TYPE_FUTURE_TIP = 4;
    /**
     * Holds the state chosen by the last updateRecordShowType call and is read only by
     * updateRecordDetailUI.
     */
    private int mCurrRecordShowType = RECORD_SHOW_TYPE_NO_RECORD;

    private View mContentView = null;
    private TextView mTvDate = null;
    private ImageButton mBtnWeekLeft = null;
    private ImageButton mBtnWeekRight = null;
    private CalendarDateView calendarDateView = null;
    private Activity mActivity = null;
    private int mViewPagerNormalHeight = 0;
    private View mViewSingIn = null;
    private View mViewFutureRecordTip = null;
    private TextView mCurrentDate = null;
    private TextView mTvToday = null;
    private TextView mTvSignIn = null;
    private TextView mTvDelSignIn = null;
    private LayoutRecordItems mLayoutRecordItems = null;
    /**
     * Dirty flags set by mReceiver. Each is cleared only after its update has actually run while
     * the page is active.
     */
    private boolean mbNeedUpdateCustomRecord = false;
    private boolean mbNeedUpdateAllData = false;
    /**
     * The singleton instance shared with other code; its current selected day is the single source
     * for every panel update here.
     */
    private CurrentSelectDayManager mCurrentSelectDayManager = CurrentSelectDayManager.getInstance();
    private DialogShareMenue mDialogShareMenue = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_record, container, false);
        mActivity = getActivity();

        initView();
        registerReceiver();
        // Runs after initView, so the pager callback and the custom scroller are already in place
        // when the pages are built.
        calendarDateView.resetViewList();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mTvDelSignIn = mContentView.findViewById(R.id.tv_del_sing_in);
        mTvDelSignIn.setOnClickListener(this);
        mContentView.findViewById(R.id.btn_statistics).setOnClickListener(this);
        mBtnWeekLeft = (ImageButton) mContentView.findViewById(R.id.btn_calendar_left);
        mBtnWeekLeft.setOnClickListener(this);
        mBtnWeekRight = (ImageButton) mContentView.findViewById(R.id.btn_calendar_right);
        mBtnWeekRight.setOnClickListener(this);
        mTvDate = (TextView) mContentView.findViewById(R.id.tv_top_date);
        calendarDateView = (CalendarDateView) mContentView.findViewById(R.id.viewpager);
        calendarDateView.setCallBack(mCalendarDateViewCB);

        setViewPagerScrollDuration();

        mCurrentDate = (TextView) mContentView.findViewById(R.id.tv_current_date);
        mTvToday = (TextView) mContentView.findViewById(R.id.tv_today);
        mTvToday.setOnClickListener(this);
        mTvSignIn = (TextView) mContentView.findViewById(R.id.tv_sign_in);
        mTvSignIn.setOnClickListener(this);
        mViewSingIn = mContentView.findViewById(R.id.img_sing_in);
        mViewFutureRecordTip = mContentView.findViewById(R.id.layout_future_tip);
        mLayoutRecordItems = (LayoutRecordItems) mContentView.findViewById(R.id.layout_record_items);

        mContentView.findViewById(R.id.btn_more).setOnClickListener(this);
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            mBtnWeekLeft.setAlpha(alpha);
            mBtnWeekRight.setAlpha(alpha);
            mTvToday.setAlpha(alpha);
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.record_custom_checked_change");
        filter.addAction("com.meldetro.precepts.record_expand_custom_checked_change");
        filter.addAction("com.meldetro.precepts.record_change");
        // Registered on the host activity for the three record actions and removed in onDestroy.
        mActivity.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        mActivity.unregisterReceiver(mReceiver);
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller field with a ViewPagerScroller, so
     * button-driven page turns animate more slowly. If the field lookup or the set fails, the
     * trace is printed and the default scroller stays.
     */
    private void setViewPagerScrollDuration() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(mActivity);
            // Set paging interval.
            scroller.setScrollDuration(700);
            field.set(calendarDateView, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the date line from a year, month and day format and appends "(today)" or
     * "(yesterday)" for those two days. The sign-in button text follows the same three-way choice;
     * any other day gets the plain label and no suffix.
     */
    private void updateSelectDayInfoUI() {
        CalendarDayInfo calendarDayInfo = mCurrentSelectDayManager.getCurrentSelectDayInfo();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(getString(R.string.record_current_date, calendarDayInfo.getYear(),
                calendarDayInfo.getMonth(), calendarDayInfo.getDay()));

        if (calendarDayInfo.isToday()) {
            mTvSignIn.setText(R.string.record_sign_in_click_today);
            sBuffer.append("(" + getString(R.string.today) + ")");
        } else if (calendarDayInfo.isYesterday()) {
            mTvSignIn.setText(R.string.record_sign_in_click_yesterday);
            sBuffer.append("(" + getString(R.string.yesterday) + ")");
        } else {
            mTvSignIn.setText(R.string.record_sign_in_click);
        }

        mCurrentDate.setText(sBuffer.toString());
        updateGotoTodayBtnVisible();
    }

    private void updateGotoTodayBtnVisible() {
        // Visible by default. It is hidden only when today is selected and the pager sits on the
        // centre page, so paging away from the current week shows it again even while today stays
        // selected.
        mTvToday.setVisibility(View.VISIBLE);
        CalendarDayInfo currentSelectDayInfo = mCurrentSelectDayManager.getCurrentSelectDayInfo();
        if (currentSelectDayInfo != null) {
            // 2500 is the page index holding the current week
            if (currentSelectDayInfo.isToday() && calendarDateView.getCurrentItem() == CalendarPagerAdapter.ITEM_CENTRE) {
                mTvToday.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every view is first set to a known default, then the switch turns on only the ones for the
     * current state, so no view is left over from the previous day. The future state hides the
     * record items and skips updateRecordItems.
     */
    private void updateRecordDetailUI() {
        mCurrentSelectDayManager.getCurrentSelectDayInfo();
        updateRecordShowType();
        mLayoutRecordItems.setVisibility(View.VISIBLE);
        mTvSignIn.setVisibility(View.GONE);
        mViewFutureRecordTip.setVisibility(View.GONE);
        mViewSingIn.setVisibility(View.GONE);
        mTvDelSignIn.setVisibility(View.GONE);

        switch (mCurrRecordShowType) {
            case RECORD_SHOW_TYPE_ALL_CONTROL:
                mViewSingIn.setVisibility(View.VISIBLE);
                mTvDelSignIn.setVisibility(View.VISIBLE);
                mLayoutRecordItems.updateRecordItems();
                break;
            case RECORD_SHOW_TYPE_NO_RECORD:
                mTvSignIn.setVisibility(View.VISIBLE);
                mLayoutRecordItems.updateRecordItems();
                break;
            case RECORD_SHOW_TYPE_HAVE_RECORD:
                mViewSingIn.setVisibility(View.VISIBLE);
                mTvDelSignIn.setVisibility(View.VISIBLE);
                mLayoutRecordItems.updateRecordItems();
                break;
            case RECORD_SHOW_TYPE_FUTURE_TIP:
                mViewFutureRecordTip.setVisibility(View.VISIBLE);
                mLayoutRecordItems.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The checks run in order. A day after today is always FUTURE_TIP even if it has a record, a
     * null union gives NO_RECORD, and a union whose RecordInfo is all none and whose
     * RecordExpandInfo is all empty gives ALL_CONTROL. When a union exists, both of its parts must
     * be non-null.
     */
    private void updateRecordShowType() {
        CalendarDayInfo calendarDayInfo = mCurrentSelectDayManager.getCurrentSelectDayInfo();
        if (calendarDayInfo.isAfterToday()) {
            mCurrRecordShowType = RECORD_SHOW_TYPE_FUTURE_TIP;
            return;
        }

        RecordInfoUnion recordInfoUnion = calendarDayInfo.getRecordInfoUnion();
        if (recordInfoUnion == null) {
            mCurrRecordShowType = RECORD_SHOW_TYPE_NO_RECORD;
            return;
        }

        RecordInfo recordInfo = recordInfoUnion.getRecordInfo();
        RecordExpandInfo recordExpandInfo = recordInfoUnion.getRecordExpandInfo();
        if (recordInfo.isAllNone() && recordExpandInfo.isAllEmpty()) {
            mCurrRecordShowType = RECORD_SHOW_TYPE_ALL_CONTROL;
            return;
        }

        mCurrRecordShowType = RECORD_SHOW_TYPE_HAVE_RECORD;
    }

    private CalendarDateView.CallBack mCalendarDateViewCB = new CalendarDateView.CallBack() {

        @Override
        public void onPageChange() {
            // A swipe changes only the header date and the today button; the selected day and the
            // panel stay as they are.
            mTvDate.setText(calendarDateView.getSelectDateString());
            updateGotoTodayBtnVisible();
        }

        @Override
        public void onDateSelChange() {
            updateSelectDayInfoUI();
            updateRecordDetailUI();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_calendar_left:
                // Moves one page back or forward with animation, which then reaches onPageChange
                // through the pager callback.
                calendarDateView.setCurrentItem(calendarDateView.getCurrentItem() - 1, true);
                break;
            case R.id.btn_calendar_right:
                calendarDateView.setCurrentItem(calendarDateView.getCurrentItem() + 1, true);
                break;
            case R.id.tv_today:
                calendarDateView.selectToday();
                break;
            case R.id.tv_sign_in:
                // Signs in the selected day. Once the day has a record, the button is hidden and a
                // toast shown.
                allControl();
                // The union is non-null both after a successful sign-in and when the day already
                // had a record. If signIn fails, the button stays visible and no toast is shown.
                if (mCurrentSelectDayManager.getCurrentSelectDayInfo().getRecordInfoUnion() != null) {
                    mTvSignIn.setVisibility(View.GONE);
                    Toast.makeText(mActivity, R.string.record_sign_in, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_statistics:
                ActivityStatistics.startActivity(mActivity);
                break;
            case R.id.btn_more:
                // A new menu dialog is built on every tap.
                DialogRecordMenu dialogRecordMenu = new DialogRecordMenu(mActivity);
                dialogRecordMenu.show();
                break;
            case R.id.tv_del_sing_in:
                showDelSignInDlg();
                break;
        }
    }

    private void showDelSignInDlg() {
        CalendarDayInfo calendarDayInfo = mCurrentSelectDayManager.getCurrentSelectDayInfo();
        DialogDelSignIn dialogDelSignIn = new DialogDelSignIn(mActivity, calendarDayInfo,
                new DialogDelSignIn.CallBack() {
                    @Override
                    public void onDelDataResult(int calendarNum, boolean result) {
                        // Only on success: the selected day's record is cleared to null before the
                        // calendar and panel refresh, so updateRecordShowType then finds a null
                        // union and picks NO_RECORD.
                        if (result) {
                            mCurrentSelectDayManager.updateCurrentRecord(null);
                            calendarDateView.updateCurrentRecord();
                            updateSelectDayInfoUI();
                            updateRecordDetailUI();
                        }
                    }
                });
        dialogDelSignIn.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Share results are forwarded to UMShareAPI only after the user has agreed to the policy.
        if (AppModeManager.getInstance().isAgreePolicy()) {
            UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Refreshes only the current day's record in the calendar, the record items and the panel. It
     * is used when a change comes from the record page itself.
     */
    private void updateCurrentRecordUI() {
        calendarDateView.updateCurrentRecord();
        mLayoutRecordItems.updateRecordItems();
        updateRecordDetailUI();
    }

    /**
     * Does nothing if the selected day already has a record or if signIn returns null. Otherwise
     * the returned union becomes the selected day's record. No view is redrawn here; the caller
     * handles that.
     */
    private void allControl() {
        CalendarDayInfo calendarDayInfo = mCurrentSelectDayManager.getCurrentSelectDayInfo();
        if (calendarDayInfo.getRecordInfoUnion() != null) {
            return;
        }

        int calendarNum = calendarDayInfo.getCalendarNum();
        RecordInfoUnion recordInfoUnion = RecordDataManager.getInstance().signIn(calendarNum);
        if (recordInfoUnion == null) {
            return;
        }

        mCurrentSelectDayManager.updateCurrentRecord(recordInfoUnion);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the page becomes visible and DataBackupActivity reports that records need updating,
        // the calendar pages are rebuilt.
        if (isVisibleToUser && DataBackupActivity.checkNeedUpdateRecord()) {
            calendarDateView.resetViewList();
        }
    }

    @Override
    public void onActiveChange(boolean bActive) {
        // Becoming active applies any pending dirty flags. Becoming inactive asks
        // ZhengqiValueManager to update its value.
        if (bActive) {
            updateCustomRecord();
            updateAllData();
        } else {
            ZhengqiValueManager.getInstance().updateValue();
        }
        super.onActiveChange(bActive);
    }

    private void updateCustomRecord() {
        // While the page is inactive the flag stays set, so the reload runs on the next activation
        // instead.
        if (isActive()) {
            if (mbNeedUpdateCustomRecord) {
                mLayoutRecordItems.resetRecordList();
                calendarDateView.notifyDataSetChangedAll();
                updateRecordDetailUI();
                // Cleared only after the reload, so a broadcast that arrives while the page is
                // inactive is not lost.
                mbNeedUpdateCustomRecord = false;
            }
        }
    }

    private void updateAllData() {
        if (isActive()) {
            // Same deferral as updateCustomRecord, but reloads all calendar data rather than the
            // custom record list.
            if (mbNeedUpdateAllData) {
                calendarDateView.updateAllData();
                updateRecordDetailUI();
                mbNeedUpdateAllData = false;
            }
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.record_custom_checked_change")
                    || action.equals("com.meldetro.precepts.record_expand_custom_checked_change")) {
                mbNeedUpdateCustomRecord = true;
                updateCustomRecord();
            } else if (action.equals("com.meldetro.precepts.record_change")) {
                // A missing extra defaults to FROM_OTHER, which takes the full deferred refresh
                // path. A change from the record page refreshes the current day immediately,
                // whether or not the page is active.
                int from = intent.getIntExtra(Constants.ACTION_RECORD_CHANGE_FROM, Constants.ACTION_RECORD_CHANGE_FROM_OTHER);
                if (from == Constants.ACTION_RECORD_CHANGE_FROM_REOCRD) {
                    updateCurrentRecordUI();
                } else {
                    mbNeedUpdateAllData = true;
                    updateAllData();
                }
            }
        }
    };
}
