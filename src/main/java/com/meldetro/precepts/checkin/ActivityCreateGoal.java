/*
 * Runs the screen where a user creates a new check-in challenge goal or edits the title, content
 * and privacy of an existing one. startActivity(context, goal, edit) stores the mode and the
 * source goal in static fields, and onCreate then reads them. initView sets up each mode, initGoal
 * copies the goal into the views and into a ChallengeGoalParams.Creator, and every click, focus
 * and text handler writes its value back into that creator. updateConfirmButton enables confirm
 * through creator.checkData. clickConfirm posts to the edit or create endpoint, and a new goal may
 * pass through a deposit payment dialog before onCreatSuccess broadcasts the change and opens the
 * goal list.
 */
package com.meldetro.precepts.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.ChallengeGoalParams;
import com.meldetro.precepts.checkin.view.DepositMoneySelView;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class ActivityCreateGoal extends BasicActivity {
    //固定值
    private static final int MAX_TITLE_LENGTH = 100;

    /**
     * Collects every value that is submitted; clickConfirm validates it and copies it into the
     * request. A fresh one is built in each onCreate.
     */
    private ChallengeGoalParams.Creator mChallengeCreator;
    /**
     * Upper bound on holidays, applied in editHolidaysChanged and recomputed by updateMaxHolidays.
     * The start value 5 matches the 7-day default: ceil(7*5/7) = 5, and the cap 7-2 = 5.
     */
    private int mMaxHolidays = 5; // 最多假期

    /**
     * False when fewer than three minutes remain before tomorrow, as decided in updateDate;
     * clickToday then refuses to select today.
     */
    private boolean mTodayEnable = true;

    /**
     * Static, so every instance shares it and each startActivity call overwrites it. It must be
     * set before the Intent is fired because onCreate reads it.
     */
    private static boolean isEdit;
    /**
     * Source goal whose values prefill the screen; null means an empty create form. initGoal
     * shortens its title in place.
     */
    private static ChallengeGoal initGoal;

    /**
     * Deposit amount selector; it is shown only while the deposit checkbox is checked.
     */
    @BindView(R.id.view_deposit_sel_money)
    DepositMoneySelView mDepositMoneySelView;

    @BindView(R.id.scrollview)
    ScrollView mScrollView;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;

    @BindView(R.id.edit_goal)
    EditText mEditTitle;

    @BindView(R.id.edit_goal_day_num)
    EditText mEditDays;

    @BindView(R.id.edit_content)
    EditText mEditContent;

    @BindView(R.id.start_today)
    CheckBox mBtnToday;

    @BindView(R.id.start_tomorrow)
    CheckBox mBtnTomorrow;

    @BindView(R.id.check_day_7)
    CheckBox mBtnDay7;

    @BindView(R.id.check_day_30)
    CheckBox mBtnDay30;

    @BindView(R.id.check_day_60)
    CheckBox mBtnDay60;

    @BindView(R.id.check_day_100)
    CheckBox mBtnDay100;

    @BindView(R.id.group_edit_title)
    Group mGroupEditTitle;

    @BindView(R.id.group_edit_days)
    Group mGroupEditDays;

    @BindView(R.id.group_edit_content)
    Group mGroupEditContent;

    @BindView(R.id.group_deposit_title)
    Group mGroupDepositTitle;

    @BindView(R.id.view_day_content)
    View mDayContent;

    @BindView(R.id.view_holiday_content)
    View mHolidayContent;

    @BindView(R.id.edit_holidays)
    EditText mEditHolidays;

    @BindView(R.id.view_delay_content)
    View mDelayContent;

    @BindView(R.id.edit_dalay_days)
    EditText mEditDelayDays;

    @BindView(R.id.tv_today)
    TextView mTvToday;

    @BindView(R.id.tv_tomorrow)
    TextView mTvTomorrow;

    @BindView(R.id.tv_holiday_desc)
    TextView mTvHolidayDesc;

    @BindView(R.id.btn_private_switch)
    ImageButton mBtnPrivate;

    @BindView(R.id.tv_confirm)
    TextView mBtnConfirm;

    @BindView(R.id.cb_set_deposit)
    CheckBox mCbSetDeposit;

    @BindView(R.id.tv_set_deposit_desc)
    TextView mTvSetDepositDesc;

    @BindView(R.id.tv_deposit_explain)
    TextView mTvDepositExplain;

    /**
     * Built in initView; its callback finishes the activity only in edit mode.
     */
    private ReqProgressDlg mReqProgressDlg = null;

    /**
     * Goal id returned by the server as "cicid". A value of 0 makes checkPayDeposit skip payment.
     */
    private int mCicid = 0;
    private boolean isPrivate = false;
    /**
     * Picks the word "今" or "明" in the success message; it follows the last start-date choice.
     */
    private boolean isToday = true;

    /**
     * Does not open this screen directly; the launch is delegated to ActivityCreateGoalPre.
     */
    public static void startActivity(Context context) {
        ActivityCreateGoalPre.startActivity(context);
    }

    public static void startActivity(Context context, ChallengeGoal goal, boolean edit) {
        // Returns without launching when the login check fails or the bind-phone dialog is shown,
        // so the static fields keep their previous values.
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)){
            return;
        }

        isEdit = edit;
        initGoal = goal;

        Intent intent = new Intent(context, ActivityCreateGoal.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_goal);
        // Must run before initView, because every bound view is used from there on.
        ButterKnife.bind(this);

        mChallengeCreator = new ChallengeGoalParams.Creator();

        // initView runs first so that filters, visibility and dates are in place; initGoal then
        // fills in values and fires the text handlers against those filters.
        initView();
        initGoal();

        // Runs after initGoal. The 7-day preset is applied only when the goal brings no day count
        // of its own. It also resets holidays to 0 and re-evaluates the confirm button.
        if (initGoal == null || isEdit || initGoal.days <= 0) {
            clickDay7();
            // The delay-day default is 6 and is stored in the creator. Writing "6" into the field
            // also passes through editDelayDaysChanged, which accepts at most 6.
            mChallengeCreator.setDelayDays(6);
            mEditDelayDays.setText("6");
        }
    }

    /**
     * In edit mode only title, content, cicid and privacy are taken. In create mode days, holidays
     * and delay days are taken too, while the title and content are still written into their
     * fields, which stay hidden.
     */
    private void initGoal() {
        if (initGoal == null) {
            return;
        }
        if (initGoal.title != null && initGoal.title.length() > MAX_TITLE_LENGTH) {
            //最多输入100字
            initGoal.title = initGoal.title.substring(0, MAX_TITLE_LENGTH);
        }

        mChallengeCreator.setTitle(initGoal.title);
        mChallengeCreator.setContent(initGoal.getTextContent());

        mEditTitle.setText(initGoal.title);
        // Places the cursor after the prefilled title.
        mEditTitle.setSelection(mEditTitle.getText().length());
        mEditContent.setText(initGoal.getTextContent());
        isPrivate = initGoal.isPrivate();
        if (isEdit) {
            mChallengeCreator.setCicid(initGoal.cicid);
        } else {
            mChallengeCreator.setChallengeDays(initGoal.days);
            mChallengeCreator.setHolidays(initGoal.holidays);
            mChallengeCreator.setDelayDays(initGoal.delay_days);

            // The holiday cap must be computed before the holiday text is written, because
            // editHolidaysChanged clamps against mMaxHolidays. For example, with days 14 the cap
            // is ceil(70/7) = 10, so a goal holding 12 holidays shows 10.
            initDays(initGoal.days);
            updateMaxHolidays(initGoal.days);
            mEditHolidays.setText("" + initGoal.holidays);
            mEditDelayDays.setText("" + initGoal.delay_days);
            updateConfirmButton();
        }
        updatePrivate();
    }

    /**
     * Checks the preset box that matches days. Any other count is written into the custom field,
     * which fires editDaysChanged.
     */
    private void initDays(int days) {
        mBtnDay7.setChecked(days == 7);
        mBtnDay30.setChecked(days == 30);
        mBtnDay60.setChecked(days == 60);
        mBtnDay100.setChecked(days == 100);

        if (days != 7 && days != 30 && days != 60 && days != 100) {
            mEditDays.setText("" + days);
        }
    }

    private void initView() {
        mTvDepositExplain.setText(ServCfg.getString(R.string.goal_deposit_explain));

        // The back button is dimmed in night mode with an alpha that is parsed from a string
        // resource.
        if (PreceptsApplication.getNightMode()) {
            String alphaString = this.getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(alphaString);
            mBtnBack.setAlpha(alpha);
        }

        mTvTitle.setText(isEdit ? "编辑目标" : "设定目标");

        // Stops a typed Enter from reaching the title field; see mTextFilter.
        InputFilter[] FILTERS = {mTextFilter};
        mEditTitle.setFilters(FILTERS);

        // Edit mode shows only the title and content groups. Create mode shows the day and deposit
        // groups and hides the title and content groups.
        if (isEdit) {
            mGroupEditTitle.setVisibility(View.VISIBLE);
            mGroupEditContent.setVisibility(View.VISIBLE);
            mGroupEditDays.setVisibility(View.GONE);
            mGroupDepositTitle.setVisibility(View.GONE);
        } else {
            mGroupEditTitle.setVisibility(View.GONE);
            mGroupEditContent.setVisibility(View.GONE);
            mGroupEditDays.setVisibility(View.VISIBLE);
            mGroupDepositTitle.setVisibility(View.VISIBLE);

            mBtnDay7.setChecked(true);
            // One digits-only filter is shared by the day, holiday and delay fields.
            InputFilter[] DAYS_FILTER = {mDaysFilter};
            mEditDays.setFilters(DAYS_FILTER);
            mEditHolidays.setFilters(DAYS_FILTER);
            mEditDelayDays.setFilters(DAYS_FILTER);

            // The start dates are computed only when creating, because editing never changes the
            // start date.
            updateDate();

            mTvDepositExplain.setVisibility(View.VISIBLE);
        }

        updatePrivate();

        // The lambda passed here finishes the activity only in edit mode.
        mReqProgressDlg = new ReqProgressDlg(this, () -> {
            if (isEdit) {
                finish();
            }
        });
    }

    private void updatePrivate() {
        if (isPrivate) {
            mBtnPrivate.setBackgroundResource(R.drawable.setting_on);
        } else {
            mBtnPrivate.setBackgroundResource(R.drawable.setting_off);
        }
        mChallengeCreator.setIsPrivate(isPrivate);
    }

    /**
     * Uses server time when it is synced, converting seconds to milliseconds; otherwise it uses
     * device time and asks the manager to resync. Today's and tomorrow's date strings go into the
     * labels and the checkbox tags.
     */
    private void updateDate() {
        ServerTimeManager timeManager = ServerTimeManager.getInstance();
        long tstamp = 0;
        if (timeManager.isSync()) {
            tstamp = timeManager.getServerTime() * 1000L;
        } else {
            timeManager.updateTimeDiff();
            tstamp = System.currentTimeMillis();
        }

        String todayDate = CalendarHelper.stampToDate_yyyyMMdd(tstamp);
        String tomorrowDate = CalendarHelper.stampToDate_yyyyMMdd(tstamp + PTimeUtil.d2ms(1));

        mTvToday.setText("(" + todayDate + ")");
        // The tag holds the date string that clickToday sends to the creator.
        mBtnToday.setTag(todayDate);

        mTvTomorrow.setText("(" + tomorrowDate + ")");
        mBtnTomorrow.setTag(tomorrowDate);

        // Timestamp parsed from tomorrow's date string, which has no time part; it is compared
        // with now to find how much of today is left.
        long tomstamp = CalendarHelper.date2Timestamp(tomorrowDate, "yyyy-MM-dd");

        mChallengeCreator.setStartDate(todayDate); // 默认

        // Forces a start tomorrow when less than three minutes remain. For example, at 23:58 there
        // are 2 minutes until tomorrow's date begins, 2 < 3, so today is disabled and tomorrow is
        // checked.
        if (tomstamp - tstamp < PTimeUtil.m2ms(3)) {
            isToday = false;
            mTodayEnable = false;

            mBtnToday.setChecked(false);

            mChallengeCreator.setStartDate(tomorrowDate); // 默认
            mBtnTomorrow.setChecked(true);
        } else {
            // 默认从当天(今天)开始打卡
            isToday = true;
            mTodayEnable = true;
        }
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        this.finish();
    }

    /**
     * onClickDays unchecks all four presets, so this box has to be checked again afterwards. The
     * same holds for the other three presets.
     */
    @OnClick(R.id.check_day_7)
    void clickDay7() {
        onClickDays(7);
        mBtnDay7.setChecked(true);
    }

    @OnClick(R.id.check_day_30)
    void clickDay30() {
        onClickDays(30);
        mBtnDay30.setChecked(true);
    }

    @OnClick(R.id.check_day_60)
    void clickDay60() {
        onClickDays(60);
        mBtnDay60.setChecked(true);
    }

    @OnClick(R.id.check_day_100)
    void clickDay100() {
        onClickDays(100);
        mBtnDay100.setChecked(true);
    }

    /**
     * The field is cleared first, and editDaysChanged ignores empty text. Holidays are set to 0
     * after updateMaxHolidays, which overrides any value that clamping wrote through
     * editHolidaysChanged. The final setText fires editDaysChanged with the same count.
     */
    private void onClickDays(int days) {
        mEditDays.setText("");
        mEditDays.clearFocus();

        mBtnDay7.setChecked(false);
        mBtnDay30.setChecked(false);
        mBtnDay60.setChecked(false);
        mBtnDay100.setChecked(false);

        mChallengeCreator.setChallengeDays(days);
        updateMaxHolidays(days);
        mChallengeCreator.setHolidays(0);

        updateConfirmButton();
        mEditDays.setText("" + days);
    }

    @OnClick(R.id.btn_private_switch)
    void clickPrivate() {
        // The toggle is pushed to the creator by updatePrivate.
        isPrivate = !isPrivate;
        updatePrivate();
    }

    @OnClick(R.id.start_today)
    void clickToday() {
        // The tap has already toggled the box, so it is unchecked again and tomorrow stays the
        // start.
        if (!mTodayEnable) {
            mBtnToday.setChecked(false);
            ToastHelper.showToast("今天剩余时间不够了");
            return;
        }

        isToday = true;

        mBtnTomorrow.setChecked(false);
        mBtnToday.setChecked(true);

        // Reads the date string that updateDate stored in the tag.
        mChallengeCreator.setStartDate((String) mBtnToday.getTag());
    }

    @OnClick(R.id.start_tomorrow)
    void clickTomorrow() {
        isToday = false;

        mBtnToday.setChecked(false);
        mBtnTomorrow.setChecked(true);

        mChallengeCreator.setStartDate((String) mBtnTomorrow.getTag());
    }

    /**
     * Tapping anywhere on the row focuses its number field.
     */
    @OnClick(R.id.view_day_content)
    void clickDayContent() {
        clickEditText(mEditDays);
    }

    @OnClick(R.id.view_holiday_content)
    void clickHolidayContent() {
        clickEditText(mEditHolidays);
    }

    @OnClick(R.id.view_delay_content)
    void clickDelayContent() {
        clickEditText(mEditDelayDays);
    }

    /**
     * Opens input for the field, then moves the cursor after any text already in it.
     */
    private void clickEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        showInputMethod(editText);
        if (editText.getEditableText() != null && !TextUtils.isEmpty(editText.getEditableText().toString())) {
            editText.setSelection(editText.getEditableText().toString().length());
        }
    }

    /**
     * Focusing the custom day field unchecks every preset. If the field is empty, days and
     * holidays are set to 0 and the holiday cap shown returns to the 7-day value of 5.
     */
    @OnFocusChange(R.id.edit_goal_day_num)
    void editDaysFocusChange(boolean hasFocus) {
        if (hasFocus) {
            mBtnDay7.setChecked(false);
            mBtnDay30.setChecked(false);
            mBtnDay60.setChecked(false);
            mBtnDay100.setChecked(false);

            if (mEditDays.getText() == null || TextUtils.isEmpty(mEditDays.getText().toString())) {
                mChallengeCreator.setChallengeDays(0);
                mChallengeCreator.setHolidays(0);
                updateMaxHolidays(7);

                updateConfirmButton();
            }
        }
    }

    /**
     * Newlines, for example from pasted text, become spaces only in the creator value. The field
     * itself is rewritten only when the title passes 100 characters, and that setText calls this
     * handler again with the shortened text.
     */
    @OnTextChanged(value = R.id.edit_goal, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void editChallengeGoalChanged(Editable text) {
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            String inputText = text.toString();
            if (inputText.contains("\n")) {
                inputText = inputText.replaceAll("\n", " ");
            }
            if (inputText.length() > MAX_TITLE_LENGTH) {
                //最多输入100字
                inputText = inputText.substring(0, MAX_TITLE_LENGTH);
                mEditTitle.setText(inputText);
                mEditTitle.setSelection(MAX_TITLE_LENGTH);
            }
            mChallengeCreator.setTitle(inputText);
            updateConfirmButton();
        } else {
            mChallengeCreator.setTitle("");
            updateConfirmButton();
        }
    }

    @OnTextChanged(value = R.id.edit_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void editGoalContentChanged(Editable text) {
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            String inputText = text.toString();
            // Content is limited to 2000 characters. The rewrite calls this handler again, and a
            // toast tells the user about the limit.
            if (inputText.length() > 2000) {
                //最多输入2000字
                inputText = inputText.substring(0, 2000);
                mEditContent.setText(inputText);
                mEditContent.setSelection(2000);
                ToastHelper.showToast("最多输入2000字");
            }
            mChallengeCreator.setContent(inputText);
        } else {
            mChallengeCreator.setContent("");
        }
    }

    /**
     * Empty text leaves the creator's previous day count unchanged.
     */
    @OnTextChanged(value = R.id.edit_goal_day_num, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void editDaysChanged(Editable text) {
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            String inputText = text.toString();
            // Strips one leading zero, for example "07" becomes "7". The setText calls this
            // handler again, and the outer call continues with the same value.
            if (inputText.length() == 2 && inputText.startsWith("0")) {
                inputText = inputText.substring(1, 2);
                mEditDays.setText(inputText);
                mEditDays.setSelection(1);
            }
            // Three digits at most, so the largest count is 999.
            if (inputText.length() > 3) {
                //最多3位数
                inputText = inputText.substring(0, 3);
                mEditDays.setText(inputText);
                mEditDays.setSelection(3);
            }
            int days = Commons.parseInt(inputText, 0);
            mChallengeCreator.setChallengeDays(days);
            updateMaxHolidays(days);
            updateConfirmButton();
        }
    }

    /**
     * Empty text sets holidays to 0. A value above the cap is replaced; for example, with 30 days
     * the cap is ceil(150/7) = 22, so "25" becomes "22".
     */
    @OnTextChanged(value = R.id.edit_holidays, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void editHolidaysChanged(Editable text) {
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            String inputText = text.toString();
            if (inputText.length() == 2 && inputText.startsWith("0")) {
                inputText = inputText.substring(1, 2);
                mEditHolidays.setText(inputText);
                mEditHolidays.setSelection(1);
            }
            if (inputText.length() > 3) {
                //最多3位数
                inputText = inputText.substring(0, 3);
                mEditHolidays.setText(inputText);
                mEditHolidays.setSelection(3);
            }
            int holidays = Commons.parseInt(inputText, 0);
            if (holidays > mMaxHolidays) {
                holidays = mMaxHolidays;
                inputText = String.valueOf(holidays);
                mEditHolidays.setText(inputText);
                mEditHolidays.setSelection(inputText.length());
            }
            mChallengeCreator.setHolidays(holidays);
        } else {
            mChallengeCreator.setHolidays(0);
        }
    }

    /**
     * Only one digit is kept and values above 6 become 6, for example "9" becomes "6". Unlike
     * holidays, empty text leaves the previous delay value in the creator.
     */
    @OnTextChanged(value = R.id.edit_dalay_days, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void editDelayDaysChanged(Editable text) {
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            String inputText = text.toString();
            if (inputText.length() == 2 && inputText.startsWith("0")) {
                inputText = inputText.substring(1, 2);
                mEditDelayDays.setText(inputText);
                mEditDelayDays.setSelection(1);
            }
            if (inputText.length() > 1) {
                //最多1位数
                inputText = inputText.substring(0, 1);
                mEditDelayDays.setText(inputText);
                mEditDelayDays.setSelection(1);
            }
            int delayDays = Commons.parseInt(inputText, 0);
            if (delayDays > 6) {
                delayDays = 6;
                inputText = String.valueOf(delayDays);
                mEditDelayDays.setText(inputText);
                mEditDelayDays.setSelection(1);
            }
            mChallengeCreator.setDelayDays(delayDays);
        }
    }

    /**
     * Nothing is sent unless checkValid passes and showProgressDialog returns true.
     */
    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        if (!mChallengeCreator.checkValid()) {
            return;
        }
        if (mReqProgressDlg.showProgressDialog()) {
            mReqProgressDlg.showProgressText("正在提交...");

            if (isEdit) {
                Http.Request request = Http.url("https://api.app.example/checkin/case/edit").setMethod(Http.POST);
                mChallengeCreator.addRequestParams(request);
                request.enqueue(result -> {
                    // The failure state is shown first. On success it is replaced by the success
                    // text, and the dialog callback then finishes the activity.
                    mReqProgressDlg.showDialogResult(false);
                    if (!result.isSuccess()) {
                        return;
                    }
                    mCicid = JSON.parseObject(result.data).getIntValue("cicid");
                    mReqProgressDlg.showDialogResultWithText(true, "目标编辑成功");
                    // Tells other screens that the goal list changed.
                    sendBroadcast(new Intent("com.meldetro.precepts.action_check_in_case_change"));
                });
            } else {
                Http.Request request = Http.url("https://api.app.example/checkin/case/create").setMethod(Http.POST);
                mChallengeCreator.addRequestParams(request);
                request.enqueue(result -> {
                    if (!result.isSuccess()) {
                        mReqProgressDlg.showDialogResult(false);
                        return;
                    } else {
                        mCicid = JSON.parseObject(result.data).getIntValue("cicid");
                        // When checkPayDeposit returns true, the payment dialog takes over and
                        // calls onCreatSuccess itself.
                        if(!checkPayDeposit(mCicid)) {
                            onCreatSuccess();
                        }
                    }
                });
            }
        }
    }

    /**
     * Closes the progress dialog, broadcasts the change, opens the goal list for mCicid with a
     * message naming today or tomorrow as the start, and finishes this screen.
     */
    private void onCreatSuccess() {
        mReqProgressDlg.dismiss();

        String message = "目标成功发起，" + (isToday ? "今" : "明") + "天开始签到。";
        sendBroadcast(new Intent("com.meldetro.precepts.action_check_in_case_change"));
        ActivityGoalCheckInList.startActivityOnCreatSuccess(this, mCicid, message);
        this.finish();
    }

    // 支付(立约)押金
    private boolean checkPayDeposit(int cicid) {
        if(!mCbSetDeposit.isChecked()) {
            return false;
        }
        int depositMoneyNum = mDepositMoneySelView.getMoneyNum();
        if(depositMoneyNum <= 0 || cicid == 0) {
            return false;
        }
        // The progress dialog stays open with this text until the payment dialog's callback runs.
        mReqProgressDlg.showProgressText("等待支付挑战金...");
        DialogPayDeposit payDeposit = new DialogPayDeposit(this, cicid, depositMoneyNum, ()->{
            onCreatSuccess();
        });
        payDeposit.show();
        return true;
    }

    /**
     * The cap is ceil(days*5/7), limited to days-2 and never below 0. For example, 100 gives 72, 3
     * gives 1 (ceil 3 capped by 1), and 1 gives 0.
     */
    private void updateMaxHolidays(int days) {
        mMaxHolidays = (int) Math.ceil(days * 5.0 / 7); // 计算假期
        int maxDays = days - 2;
        if (mMaxHolidays > maxDays) {
            mMaxHolidays = maxDays;
            if (mMaxHolidays < 0) {
                mMaxHolidays = 0;
            }
        }
        mTvHolidayDesc.setText(getString(R.string.goal_holiday_desc, mMaxHolidays));

        // If the holiday text is above the new cap it is lowered. That setText goes through
        // editHolidaysChanged, which stores the lowered value in the creator.
        int holidays = Commons.parseInt(mEditHolidays.getText().toString(), 0);
        if (mMaxHolidays < holidays) {
            mEditHolidays.setText("" + mMaxHolidays);
        }
        mEditHolidays.clearFocus();
    }

    /**
     * Both the enabled state and the background color follow creator.checkData, so this must be
     * called after any change to days or title.
     */
    private void updateConfirmButton() {
        if (!mChallengeCreator.checkData()) {
            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setBackgroundColor(getResources().getColor(R.color.color_create_goal_btn_bg));
        } else {
            mBtnConfirm.setEnabled(true);
            mBtnConfirm.setBackgroundColor(getResources().getColor(R.color.color_challenge_processing));
        }
    }

    @OnCheckedChanged(R.id.cb_set_deposit)
    void onCbSetDepositChange(boolean isCheck) {
        mDepositMoneySelView.setVisibility(
                isCheck ? View.VISIBLE : View.GONE);

        if(isCheck) {
            // The 50 ms delay lets the newly visible selector be laid out before the view scrolls
            // to the bottom.
            new Handler().postDelayed(() -> {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }, 50);
        }
    }

    /**
     * Rejects only an insertion that is exactly "\n", such as Enter. Longer text containing
     * newlines passes and is handled in editChallengeGoalChanged.
     */
    private InputFilter mTextFilter = (source, start, end, dest, dstart, dend) -> {
        if (source != null && source.toString().contentEquals("\n")) {
            return "";
        }
        return null;
    };

    /**
     * Any insertion with a non-digit is dropped. Deletions arrive with an empty source, and
     * returning "" keeps them as deletions.
     */
    private InputFilter mDaysFilter = (source, start, end, dest, dstart, dend) -> {
        if (source != null && !source.toString().matches("[0-9]+")) {
            return "";
        }
        return null;
    };

}
