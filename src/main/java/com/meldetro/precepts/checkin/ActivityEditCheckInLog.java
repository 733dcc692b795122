/*
 * Screen for writing a new check-in log or editing an existing one for a challenge goal. The
 * content is a vertical stack of edit texts and picture views inside mLayoutContent. The static
 * starters gate entry and pass the goal id, log id and date through the intent. onCreate then
 * fills the editor from the log, a saved draft or nothing, picks the date from the intent or a
 * server-loaded list, and fetches deposit status for the terminate dialog. Sending checks the date
 * and content, copies the layout into mEditor, uploads any pictures first and then posts the log.
 */
package com.meldetro.precepts.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.checkin.bean.CheckInLogEditor;
import com.meldetro.precepts.checkin.bean.ContractInfo;
import com.meldetro.precepts.checkin.pay.DepositPayManager;
import com.meldetro.precepts.checkin.view.DialogQuickCheckIn;
import com.meldetro.precepts.checkin.view.DialogSelectCheckInDate;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.StringUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.LinksEditSpan;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogCheckBanNewUserImg;
import com.meldetro.precepts.ui.dialog.DialogEditLinks;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.DialogTwoButtonWithCheck;
import com.meldetro.precepts.ui.dialog.DialogTwoButtonWithCountdown;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.ImageCheckButton;
import com.meldetro.precepts.ui.widget.SelectedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityEditCheckInLog extends BasicActivity {
    /**
     * Intent keys shared by the two starters and initData. A missing id reads back as -1 and a
     * missing flag as false.
     */
    private static final String EXTRA_CICID = "extra_cicid";
    private static final String EXTRA_CILID = "extra_cilid";
    private static final String EXTRA_DATE = "extra_date";
    private static final String EXTRA_IS_FROM_CHECKIN_DETAIL = "extra_is_from_checkin_detail";

    /**
     * Opens the screen for a new check-in on goal cicid. It stops early when
     * check2ShowBindPhoneDialog returns true, or when the goal is not cached, not the user's own
     * or not in progress. date may be null or empty, in which case initData loads the checkable
     * dates from the server instead.
     */
    public static void startCheckIn(Context context, int cicid, String date) {
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) {
            return;
        }
        ChallengeGoal goal = CheckInDataManager.getInstance().getChallengeGoal(cicid);
        if (goal == null || !goal.isMyGoal() || !goal.isProcessing()) {
            return;
        }
        Intent intent = new Intent(context, ActivityEditCheckInLog.class);
        intent.putExtra(EXTRA_CICID, cicid);
        intent.putExtra(EXTRA_DATE, date);
        
        // 判断是否从签到详情页面跳转过来
        boolean isFromCheckinDetail = context instanceof ActivityGoalCheckInList;
        // The flag is true only when the caller is ActivityGoalCheckInList; onSuccessDismiss in
        // clickSend reads it to skip opening that list again.
        intent.putExtra(EXTRA_IS_FROM_CHECKIN_DETAIL, isFromCheckinDetail);
        
        context.startActivity(intent);
    }

    /**
     * Opens an existing log for editing, again gated on phone binding; the log must be in
     * CheckInDataManager's cache. The log's own goal id and date are passed, so initData takes the
     * fixed-date path. The from-detail flag is not set here, so it reads as false.
     */
    public static void startEdit(Context context, int cilid) {
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) {
            return;
        }
        CheckInLog log = CheckInDataManager.getInstance().getCheckInLog(cilid);
        if (log == null) {
            return;
        }

        Intent intent = new Intent(context, ActivityEditCheckInLog.class);
        intent.putExtra(EXTRA_CICID, log.cicid);
        intent.putExtra(EXTRA_CILID, cilid);
        intent.putExtra(EXTRA_DATE, log.date);
        context.startActivity(intent);
    }

    @BindView(R.id.group_check_in_type)
    RadioGroup mGroupType;
    @BindView(R.id.radio_check_in)
    RadioButton mBtnCheckIn;
    @BindView(R.id.radio_holiday)
    RadioButton mBtnHoliday;

    @BindView(R.id.check_automatic_typesetting)
    ImageCheckButton mBtnFormat;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.layout_log_content)
    LinearLayout mLayoutContent;

    @BindView(R.id.btn_link)
    ImageButton mBtnLink;
    @BindView(R.id.btn_at)
    ImageButton mBtnAt;
    @BindView(R.id.tv_add_pic)
    View mBtnAddPic;
    @BindView(R.id.tv_quick_check_in)
    TextView mBtnQuickCheckIn;
    @BindView(R.id.tv_date)
    TextView mTvDate;

    @BindView(R.id.tv_cancel)
    TextView mBtnCancel;
    @BindView(R.id.tv_preview)
    TextView mBtnPreview;
    @BindView(R.id.tv_send)
    TextView mBtnSend;
    @BindView(R.id.tv_terminate)
    TextView mTvTerminate;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.layout_muting)
    ConstraintLayout mLayoutMuting;

    /**
     * Picture limits checked in clickAddPic: at most 50 pictures, and no new picking once the
     * summed height reported by SelectImageUtil exceeds 80000. MIN_TEXT_CONTENT_LENGTH is the
     * blank-stripped length that showFormatDlg's text must exceed before it offers to reformat
     * existing text.
     */
    private static final int MAX_IMAGE_TOTAL_HEIGHT = 80000;
    private static final int MAX_PIC_COUNT = 50;
    private static final int MIN_TEXT_CONTENT_LENGTH = 2;

    /**
     * isEdit is set in initData when the log id resolves to a cached log. isPostSuccess stops
     * onStop from saving a draft once the log is posted. mTomorrowStart picks the toast clickSend
     * shows when no date is set.
     */
    private boolean isEdit;
    private boolean isCurSelImg;
    private boolean isPostSuccess;
    private boolean mTomorrowStart = false;

    /**
     * isCurSelImg and isShowPreview are raised before leaving for the image picker or the preview,
     * cleared in onStart, and read by onStop.
     */
    private boolean isShowPreview;
    /**
     * Read once in onCreate from LoginInfo (short or long mute). It disables the edit texts, draft
     * saving and the toolbar buttons.
     */
    private boolean isMuting;
    private boolean mIsFromCheckinDetail = false;

    /**
     * mDateList starts empty and becomes null when loading fails, which clickTips uses to retry
     * instead of opening the selector. mContractInfo stays null until the deposit request answers.
     */
    private int mCicid;
    private DialogSelectCheckInDate mSelectDateDialog;
    private CheckInLogEditor mEditor;
    private ChallengeGoal mGoal;
    private List<String> mDateList;
    private ReqProgressDlg mReqProgressDlg;
    private ForumImageUtil mForumImageUtil;
    private ContractInfo mContractInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initView touches the views. isMuting is computed first
        // because initView, initData and newEditText all read it. The preview draft is cleared
        // after the content is loaded, and the deposit status is fetched last without blocking the
        // screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_check_in_log);
        ButterKnife.bind(this);

        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            isMuting = loginInfo.isMuting() || loginInfo.isMuteLong();
        }

        initView();
        initData();
        CheckInLogEditor.clearPreviewDraft();
        updateDeposit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both flags are raised just before leaving for the picker or the preview. Clearing them
        // here, on return, lets the next onStop save drafts normally again.
        isCurSelImg = false;
        isShowPreview = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // No draft is saved after a successful post, while the preview screen is open, or for a
        // muted user. The second argument is false only when this stop followed opening the image
        // picker from clickAddPic.
        if (!isPostSuccess && !isShowPreview && !isMuting) {
            LogDataUtil.saveDraft(mLayoutContent, !isCurSelImg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed image-visibility refresh so the handler does not touch the
        // layout after destroy.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_VISIBLE_IMAGE);
        }
    }

    /**
     * Rebuilds the editor state from the intent. A log id that resolves to a cached log means edit
     * mode, with that log's content and holiday flag. Otherwise a new editor for the goal is
     * created; a muted user gets one empty box, and with a stored draft the layout is filled only
     * after the user answers the continue-editing dialog.
     */
    private void initData() {
        mDateList = new ArrayList<>();

        mCicid = getIntent().getIntExtra(EXTRA_CICID, -1);
        int cilid = getIntent().getIntExtra(EXTRA_CILID, -1);
        mIsFromCheckinDetail = getIntent().getBooleanExtra(EXTRA_IS_FROM_CHECKIN_DETAIL, false);
        String forceDate = getIntent().getStringExtra(EXTRA_DATE);
        mGoal = CheckInDataManager.getInstance().getChallengeGoal(mCicid);
        boolean isHolidayType = mGoal != null && mGoal.hasHoliday();
        boolean isHoliday = false;
        CheckInLog log = CheckInDataManager.getInstance().getCheckInLog(cilid);
        if (log != null) {
            isEdit = true;
            
            // 初始化编辑数据
            mEditor = new CheckInLogEditor(log);

            // Editing fills the layout straight from the log and never consults the draft.
            setContent(mEditor.contents, mEditor.contacts, mEditor.links);
            isHoliday = log.isHoliday();
        } else {
            mEditor = new CheckInLogEditor(mCicid);
            // Muted users always start blank and never see the draft prompt.
            if (isMuting) {
                setContent(null, null, null);
            } else {
                CheckInLogEditor.Draft draft = CheckInLogEditor.getDraft();
                if (draft != null) {
                    showContinueEditDlg(draft);
                } else {
                    setContent(mEditor.contents, mEditor.contacts, mEditor.links);
                }
            }
        }

        // The holiday button only takes clicks when the goal has holidays; otherwise the type is
        // forced to check-in. Changing a radio's checked state here fires selectCheckIn or
        // selectHoliday, which also refresh the first hint.
        mBtnHoliday.setClickable(isHolidayType);
        if (isHolidayType) {
            mBtnCheckIn.setChecked(!isHoliday);
            mBtnHoliday.setChecked(isHoliday);
            mEditor.setType(isHoliday ? CheckInLogEditor.HOLIDAY : CheckInLogEditor.CHECK_IN);
        } else {
            mBtnCheckIn.setChecked(true);
            mBtnHoliday.setChecked(false);
            mEditor.setType(CheckInLogEditor.CHECK_IN);
        }

        // A fixed date skips the server date list, leaving mDateList empty, so clickSelectDate
        // never opens the selector.
        if (!TextUtils.isEmpty(forceDate)) {
            setDate(forceDate);
            mTvTips.setVisibility(View.GONE);
        } else {
            updateDateList();
        }
    }

    /**
     * Fetches the deposit contract for this goal into mContractInfo, which clickTerminate reads. A
     * contract-not-found error code stores an empty ContractInfo, so terminate proceeds with the
     * no-deposit message. Other errors and unparsable data keep the previous value. Parse
     * exceptions are reported to the crash reporter.
     */
    public void updateDeposit() {
        Http.url("https://api.checkin-server.example/deposit/status?")
                .setMethod(Http.POST)
                .add("id", mCicid)
                .add("type", "checkin")
                .enqueue(result -> {
                    Log.e("zzs", result.toString());
                    if (!result.isSuccess()) {
                        if (result.code==NetHelper.NORMAL_CODE_CONTRACT_NOT_FOUND){
                            mContractInfo = new ContractInfo();
                        }
                        return;
                    }

                    ContractInfo contractInfo = null;
                    try {
                        contractInfo = JSON.parseObject(result.data, ContractInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }

                    if (contractInfo == null) {
                        return;
                    }

                    mContractInfo = contractInfo;
                });
    }

    /**
     * Asks the server for the dates this goal can still be checked in on and hands the list to
     * setDateList. A failed request or an unparsable body becomes null, which shows the retry tip.
     * The list is reversed first, so the default that setDateList picks, index 0, is the last
     * entry the server sent.
     */
    private void updateDateList() {
        mTvTips.setTextColor(Commons.getColor(R.color.text_gray_color));
        mTvTips.setText("正在加载可签到日期...");
        Http.url("https://api.checkin-server.example/checkin/case/can-checkin-date?")
                .add("cicid", mEditor.cicid)
                .enqueue(result -> {
                    List<String> dateList = null;
                    if (result.isSuccess()) {
                        try {
                            dateList = JSON.parseArray(result.data, String.class);
                        } catch (Exception e) {
                            dateList = null;
                        }
                    }
                    if (dateList != null) {
                        Collections.reverse(dateList);
                    }

                    setDateList(dateList);
                });
    }

    /**
     * Stores the date in the editor and renders it, parsing as yyyy-MM-dd. In edit mode the date
     * shows plain, with a today or yesterday suffix when it matches. For a new log, today reads as
     * a check-in in the theme colour. Any other date is labelled a make-up check-in in yellow,
     * with a yesterday suffix where it fits.
     */
    private void setDate(String date) {
        mEditor.setDate(date);
        if (isEdit) {
            if (CalendarHelper.isToday(date, "yyyy-MM-dd")) {
                mTvDate.setText(String.format("%s（今天）", date));
            } else if (CalendarHelper.isYesterday(date, "yyyy-MM-dd")) {
                mTvDate.setText(String.format("%s（昨天）", date));
            } else {
                mTvDate.setText(date);
            }
        } else {
            if (CalendarHelper.isToday(date, "yyyy-MM-dd")) {
                mTvDate.setText(String.format("签到 %s（今天）", date));
                mTvDate.setTextColor(Commons.getColor(R.color.color_text_color_theme));
            } else {
                mTvDate.setTextColor(Commons.getColor(R.color.text_yellow2));
                if (CalendarHelper.isYesterday(date, "yyyy-MM-dd")) {
                    mTvDate.setText(String.format("补签 %s（昨天）", date));
                } else {
                    mTvDate.setText("补签 " + date);
                }
            }
        }
    }

    /**
     * Updates the tip line from the loaded list and chooses a default date. Null asks the user to
     * tap and retry. Empty says either that the goal starts tomorrow or that no date is available;
     * in both cases mEditor.date stays unset, so clickSend refuses. One date is taken silently.
     * With several, index 0 is taken and the tip invites a choice, e.g. three dates give
     * "有3天未签到，点此选择签到日期".
     */
    private void setDateList(List<String> dateList) {
        mDateList = dateList;
        mTvTips.setVisibility(View.VISIBLE);
        mTvTips.setTextColor(Commons.getColor(R.color.text_red_color));
        if (dateList == null) {
            mTvTips.setText("签到日期加载失败，点此重试");
        } else if (dateList.isEmpty()) {
            mTomorrowStart = checkIsTomorrowStart();
            if (mTomorrowStart) {
                mTvTips.setText("目标还未开始，请明天再签到");
                mTvDate.setText("明天开始");
            } else {
                mTvTips.setText("没有可签到日期");
            }
        } else if (dateList.size() == 1) {
            mTvTips.setVisibility(View.GONE);
            setDate(dateList.get(0));
        } else {
            mTvTips.setTextColor(Commons.getColor(R.color.text_red_color));
            mTvTips.setText(String.format("有%d天未签到，点此选择签到日期",
                    dateList.size()));
            setDate(dateList.get(0));
        }
    }

    /**
     * True only when the goal's start_at, parsed as yyyy-MM-dd, is tomorrow; a goal that is not
     * cached gives false.
     */
    private boolean checkIsTomorrowStart() {
        if (mGoal == null) {
            return false;
        }
        return CalendarHelper.isTomorrow(mGoal.start_at, "yyyy-MM-dd");
    }

    /**
     * Creates the image helper with mImageUtilCB and hides the auto-format toggle. The scroll
     * listener records mCurScrollY for the delayed refresh in mHandler and refreshes which
     * pictures are shown on every scroll. A muted user sees the muting banner, and the @, link and
     * add-picture buttons are hidden.
     */
    private void initView() {
        mForumImageUtil = new ForumImageUtil(this, mImageUtilCB);

        mBtnFormat.setVisibility(View.GONE);
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            mCurScrollY = scrollY;
            SelectImageUtil.updateVisibleImageShow(mLayoutContent, scrollY);
        });

        if (isMuting) {
            mLayoutMuting.setVisibility(View.VISIBLE);
            mBtnFormat.setVisibility(View.GONE);
            mBtnAt.setVisibility(View.GONE);
            mBtnLink.setVisibility(View.GONE);
            mBtnAddPic.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel loads the new editor's own content and leaves the stored draft in place; OK copies
     * the draft into mEditor first. setContent does not run on this path until one of the buttons
     * is pressed.
     */
    private void showContinueEditDlg(CheckInLogEditor.Draft draft) {
        DialogTwoButton dlg = new DialogTwoButton(this);
        dlg.setTitle("提醒");
        dlg.setMsg("是否编辑上次未完成内容？");
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("确定");
        dlg.setCancelListener(v -> {
            setContent(mEditor.contents, mEditor.contacts, mEditor.links);
        });
        dlg.setOkListener(v -> {
            mEditor.setDraft(draft);
            setContent(mEditor.contents, mEditor.contacts, mEditor.links);
        });
        dlg.show();
    }

    /**
     * The checkbox for reformatting existing text appears only when the text, with all blanks
     * removed, is longer than MIN_TEXT_CONTENT_LENGTH. For example, "a b c" strips to three
     * characters and qualifies, while "a b" does not. OK reformats when the box is ticked; cancel
     * unticks the format toggle.
     */
    private void showFormatDlg() {
        DialogTwoButtonWithCheck dlg = new DialogTwoButtonWithCheck(this);
        String text = LogDataUtil.getAllTextContent(mLayoutContent);
        if (StringUtil.removeAllBlankChar(text).length() > MIN_TEXT_CONTENT_LENGTH) {
            dlg.setCheckBox("自动排版已编辑的内容", true);
        }
        dlg.setMsg("开启自动排版？" + "\n1 段落首行缩进\n2 段落间空行");
        dlg.setOkListener(v -> {
            if (dlg.isChecked()) {
                TextFormatUtil.simpleFormatContent(mLayoutContent);
            }
        });
        dlg.setCancelListener(v -> {
            mBtnFormat.setChecked(false);
        });
        dlg.setBtnOKText("开启");
        dlg.setBtnCancelText("取消");
        dlg.show();
    }

    /**
     * Used in edit mode, where leaving discards the changes without touching the draft.
     */
    private void showConfirmExitDlgWithoutSaveDraft() {
        DialogTwoButton dlg = new DialogTwoButton(this);
        dlg.setTitle("提醒");
        dlg.setMsg("退出编辑？");
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("退出");
        dlg.setOkListener(v -> finish());
        dlg.show();
    }

    /**
     * Used for new logs; confirming saves the layout as a draft, with flag true, before finishing.
     */
    private void showConfirmExitDlgWithSaveDraft() {
        DialogTwoButton dlg = new DialogTwoButton(this);
        dlg.setTitle("提醒");
        dlg.setMsg("退出编辑？\n（已编辑内容将保存至草稿）");
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("退出");
        dlg.setOkListener(v -> {
            LogDataUtil.saveDraft(mLayoutContent, true);
            finish();
        });
        dlg.show();
    }

    /**
     * Rebuilds mLayoutContent from stored content items, restoring @-contacts and links in text
     * items; items that are neither image nor text are skipped. Every picture gets an edit text
     * before it, and the layout always ends with one. For example, [text A, img 1, img 2, text B]
     * gives A, pic 1, empty box, pic 2, B. An image whose SelectedImg is null or invalid is
     * dropped without advancing curAddImgCount, so the count passed to SelectedImg.newByUrl counts
     * only kept pictures. Null or empty input leaves one empty edit text.
     */
    private void setContent(List<String> contentList, List<ContactInfo> contacts, List<LinksData> links) {
        mLayoutContent.removeAllViews();

        if (contentList == null || contentList.isEmpty()) {
            addNewEditText();
            updateFirstEditHintText();
            return;
        }

        //当前已添加图片个数
        int curAddImgCount = 0;
        boolean isPreviousText = false;
        for (String str : contentList) {
            String content = ForumThreadContentHelp.getContent(str);
            if (ForumThreadContentHelp.isImg(str)) {
                int index = curAddImgCount + 1;
                SelectedImg selectedImg = SelectedImg.newByUrl(content, curAddImgCount);
                if (selectedImg != null && selectedImg.isValid()) {
                    if (!isPreviousText) {
                        addNewEditText();
                    }
                    addPicView(selectedImg, 0);
                    curAddImgCount = index;
                    isPreviousText = false;
                } else {
                    curAddImgCount = index - 1;
                }
            } else if (ForumThreadContentHelp.isText(str)) {
                // Index 0 means append here, because add2LayoutContent treats 0 as the end.
                addEditText(0, content, contacts, links);
                isPreviousText = true;
            }
        }

        if (!isPreviousText) {
            addNewEditText();
        }
        updateFirstEditHintText();
    }

    private NoticeEditText addNewEditText() {
        return addEditText(0, "");
    }

    /**
     * The three overloads differ only in how the text is set: a plain string, an Editable that
     * keeps its spans, or text plus the contacts and links that NoticeEditText restores.
     */
    private NoticeEditText addEditText(int index, String content) {
        NoticeEditText editText = newEditText();
        add2LayoutContent(index, editText);
        editText.setText(content);
        return editText;
    }

    private NoticeEditText addEditText(int index, Editable content) {
        NoticeEditText editText = newEditText();
        add2LayoutContent(index, editText);
        editText.setText(content);
        return editText;
    }

    private NoticeEditText addEditText(int index, String content, List<ContactInfo> contacts, List<LinksData> links) {
        NoticeEditText editText = newEditText();
        add2LayoutContent(index, editText);
        editText.setText(content, contacts, links);
        return editText;
    }

    /**
     * Each box gets 10dp padding, the generic "内容" hint and 16sp black text. Line-wrap indentation
     * follows the format toggle at creation time and is not updated later. Muted users get
     * disabled boxes.
     */
    private NoticeEditText newEditText() {
        NoticeEditText editText = new NoticeEditText(this);
        int padding = UIutil.dip2px(10.0F);
        editText.setPadding(padding, padding, padding, padding);
        editText.setBackgroundColor(getResources().getColor(R.color.color_edit_bg_white));
        editText.setHint("内容");
        editText.setHintTextColor(getResources().getColor(R.color.text_record_gray_color));
        editText.setTextSize(16.0F);
        editText.setTextColor(getResources().getColor(R.color.text_black_color));
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.enableLineWrapIndentation(mBtnFormat.isChecked());
        if (isMuting) {
            editText.setEnabled(false);
        }
        return editText;
    }

    /**
     * An index of 0 appends rather than inserting at the top, so callers cannot place a box before
     * the first child through this method. Any other index inserts at that position. Null views
     * are ignored.
     */
    private void add2LayoutContent(int index, NoticeEditText view) {
        if (view == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (index != 0) {
            mLayoutContent.addView(view, index, params);
        } else {
            mLayoutContent.addView(view, params);
        }
    }

    /**
     * Only the first edit text gets the type-specific hint. Type 0 gets the optional holiday-note
     * prompt and any other type the daily-reflection prompt; later boxes keep the generic hint
     * from newEditText.
     */
    private void updateFirstEditHintText() {
        String text = null;
        if (mEditor.getType() == 0) {
            text = "休假说明（选填）";
        } else {
            text = "通往成功的道路上，用心记录下每天的感悟吧";
        }

        for (int i = 0; i < mLayoutContent.getChildCount(); i++) {
            View child = mLayoutContent.getChildAt(i);
            if (child instanceof NoticeEditText) {
                NoticeEditText editText = (NoticeEditText) child;
                editText.setHint(text);
                break;
            }
        }
    }

    /**
     * Adds a quick check-in phrase to the last edit text, searching from the end past any
     * pictures. For muted users, or a box with null text, the phrase replaces the content instead
     * of being appended.
     */
    private void append2LastEditText(String text) {
        for (int i = mLayoutContent.getChildCount() - 1; i >= 0; i--) {
            View child = mLayoutContent.getChildAt(i);
            if (child instanceof NoticeEditText) {
                NoticeEditText editText = (NoticeEditText) child;
                Editable content = editText.getText();
                if (isMuting || content == null) {
                    editText.setText(text);
                } else {
                    content.append(text);
                    editText.setText(content);
                }
                break;
            }
        }
    }

    /**
     * Joins the first pair of neighbouring edit texts left after a picture is deleted. Two
     * non-empty texts join with a newline, e.g. "abc" and "def" become "abc\ndef". If only the
     * second has text, that text moves into the first. The second box is removed either way, and
     * the method returns after the first pair, so there is one merge per call.
     */
    private void mergeAdjacentEditText() {
        EditText preEditText = null;
        for (int i = 0; i < mLayoutContent.getChildCount(); i++) {
            View child = mLayoutContent.getChildAt(i);
            if (!(child instanceof NoticeEditText)) {
                preEditText = null;
                continue;
            }

            EditText currentEditText = (EditText) child;

            if (preEditText != null) {
                // 合并相邻的edittext

                Editable currentContent = currentEditText.getText();
                if (currentContent != null && !TextUtils.isEmpty(currentContent.toString())) {
                    Editable preContent = preEditText.getText();
                    if (preContent != null && !TextUtils.isEmpty(preContent.toString())) {
                        preContent.append("\n");
                        preContent = preContent.append(currentContent);
                        preEditText.setText(preContent);
                    } else {
                        preEditText.setText(currentContent);
                    }
                }

                mLayoutContent.removeView(child);
                return;
            }

            preEditText = currentEditText;
        }
    }

    /**
     * Inserts picked pictures at the index that getPicAddIndex prepares, which also splits the
     * focused text at the cursor. Pictures are separated by new empty boxes, and the split-off
     * text ends up after the last picture. For example, three pictures at index 3 occupy 3, 5 and
     * 7, with empty boxes at 4 and 6, which pushes the split-off box to 8.
     */
    private void addSelPicList(List<SelectedImg> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int index = getPicAddIndex();
        for (int i = 0; i < list.size(); ++i) {
            SelectedImg file = list.get(i);
            addPicView(file, index++);
            if (i < list.size() - 1) {
                addEditText(index++, "");
            }
        }
    }

    /**
     * A pos of 0 or less appends. Deleting a picture removes its view and merges the two edit
     * texts around it. Each addition restarts a 200 ms timer, so adding several pictures triggers
     * one visibility refresh after the last one.
     */
    private void addPicView(SelectedImg file, int pos) {
        SelectedImageView v = new SelectedImageView(this);
        v.setImageBitmap(file, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (pos <= 0) {
            mLayoutContent.addView(v, layoutParams);
        } else {
            mLayoutContent.addView(v, pos, layoutParams);
        }
        v.setOnClick(new SelectedImageView.OnClickCallBack() {
            @Override
            public void onDelete(SelectedImageView v) {
                mLayoutContent.removeView(v);
                mergeAdjacentEditText();
            }

            @Override
            public void onSelected(SelectedImageView v) {

            }
        });
        mHandler.removeMessages(MSG_UPDATE_VISIBLE_IMAGE);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VISIBLE_IMAGE, 200);
    }

    /**
     * Message id for the debounced refresh. mCurScrollY is the last offset seen by the scroll
     * listener and is used when the refresh runs.
     */
    private static final int MSG_UPDATE_VISIBLE_IMAGE = 1;
    private int mCurScrollY;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_VISIBLE_IMAGE:
                    SelectImageUtil.updateVisibleImageShow(mLayoutContent, mCurScrollY);
                    break;
            }
        }
    };

    /**
     * Splits the focused edit text at its cursor and returns the index where new pictures go. For
     * example, a focused box at index 2 holding "hello world" with the cursor after "hello" keeps
     * "hello" minus trailing line breaks. A new box with " world" minus leading line breaks is
     * inserted at 3, and 3 is returned. With no cursor position the focused box keeps all its text
     * and the new box is empty. The new box takes focus at its start after 50 ms.
     */
    private int getPicAddIndex() {
        Editable afterContent = null;
        // without a focused edit text, new content goes to the end
        int index = mLayoutContent.getChildCount();
        for (int i = 0; i < mLayoutContent.getChildCount(); i++) {
            View child = mLayoutContent.getChildAt(i);
            if (!(child instanceof NoticeEditText)) {
                continue;
            }

            if (child.isFocused()) {
                EditText editText = (EditText) child;
                if (editText.getText() == null) {
                    editText.setText("");
                }

                int selectionEnd = editText.getSelectionEnd();
                Editable preContent = editText.getText();
                if (selectionEnd == -1) {
                    afterContent = Editable.Factory.getInstance().newEditable("");
                } else {
                    Editable selectionContent = Editable.Factory.getInstance()
                            .newEditable(preContent.subSequence(0, selectionEnd));
                    afterContent = Editable.Factory.getInstance()
                            .newEditable(preContent.subSequence(selectionEnd, preContent.length()));
                    preContent = selectionContent;
                }
                editText.setText(preContent);
                TextFormatUtil.removeEndEnter(editText);

                index = i + 1;
                break;
            }
        }

        // The returned index is that of this new box; inserting pictures there pushes it below
        // them.
        NoticeEditText after = addEditText(index, afterContent);
        TextFormatUtil.removeStartEnter(after);
        after.postDelayed(() -> {
            after.requestFocus();
            after.setSelection(0);
        }, 50);
        return index;
    }

    /**
     * Picked pictures are inserted and saved as a draft at once. Upload progress and failure go to
     * the progress dialog created in clickSend. A finished upload copies the layout into mEditor
     * again before posting.
     */
    private ForumImageUtil.CallBack mImageUtilCB = new ForumImageUtil.CallBack() {

        @Override
        public void onAddSel(List<SelectedImg> list) {
            addSelPicList(list);
            LogDataUtil.saveDraft(mLayoutContent, false);
        }

        @Override
        public void onUpLoaderProgress(int curProgress, int total) {
            String text = getString(R.string.upload_pic_progress, curProgress, total);
            mReqProgressDlg.showProgressText(text);
        }

        @Override
        public void onUpLoaderSuccess() {
            LogDataUtil.prepareContent(mLayoutContent, mEditor);
            postCheckInLog();
        }

        @Override
        public void onUpLoaderFailed() {
            mReqProgressDlg.showDialogResult(false);
        }
    };

    /**
     * Posts to the edit endpoint for an existing log or the create endpoint for a new one, with
     * parameters from mEditor. The progress dialog shows the result either way. On success it
     * marks the post done so onStop skips drafts, and clears the draft unless the user is muted.
     * It also broadcasts a check-in change and, for new logs only, asks DepositPayManager to check
     * the deposit refund.
     */
    private void postCheckInLog() {
        mReqProgressDlg.showProgressText("正在提交内容...");
        Http.Request request;
        if (isEdit) {
            request = Http.url("https://api.checkin-server.example/checkin/case-log/edit")
                    .setMethod(Http.POST);
        } else {
            request = Http.url("https://api.checkin-server.example/checkin/case-log/create")
                    .setMethod(Http.POST);
        }
        mEditor.addRequestParams(request);
        request.enqueue(result -> {
            mReqProgressDlg.showDialogResult(result.isSuccess());
            if (!result.isSuccess()) {
                return;
            }

            isPostSuccess = true;
            if (!isMuting) {
                CheckInLogEditor.clearDraft();
            }

            Intent refreshIntent = new Intent("com.meldetro.precepts.action_challenge_goal_check_in_change");
            PreceptsApplication.getInstance().sendBroadcast(refreshIntent);
            
            if (!isEdit) {
                DepositPayManager.check2RefundDeposit(mEditor.cicid);
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        finish();
    }

    @OnClick(R.id.tv_preview)
    void clickPreview() {
        // Only valid content is previewed. The layout is saved as a preview draft, and
        // isShowPreview keeps onStop from saving the normal draft while away.
        if (!LogDataUtil.checkContentValid(mLayoutContent)) {
            return;
        }
        LogDataUtil.savePreviewDraft(mLayoutContent);
        isShowPreview = true;
        ActivityCheckInLogPreview.startActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 for request 100 is publish pressed in the preview, which sends the log.
        if (requestCode == 100 && resultCode == 101) {
            clickSend();
        }
    }

    @OnClick(R.id.tv_send)
    void clickSend() {
        // Checks run in this order: a date is set, the network is up, and the content is valid.
        // Only then is the layout copied into mEditor.
        if (TextUtils.isEmpty(mEditor.date)) {
            if (mTomorrowStart) {
                ToastHelper.showToast("目标还未开始，请明天再签到");
            } else {
                ToastHelper.showToast("还未选择日期");
            }
            return;
        }
        if (!Commons.isNetworkAvailable()) {
            ToastHelper.showToast("请连接网络后重试");
            return;
        }
        if (!LogDataUtil.checkContentValid(mLayoutContent)) {
            return;
        }
        LogDataUtil.prepareContent(mLayoutContent, mEditor);

        // After a successful post, dismissing opens the goal's check-in list unless this screen
        // came from it, and then closes this screen. When showProgressDialog returns false, the
        // send stops here.
        mReqProgressDlg = new ReqProgressDlg(this, new ReqProgressDlg.CallBack() {
            @Override
            public void onSuccessDismiss() {
                if (isPostSuccess && !mIsFromCheckinDetail && mGoal != null) {
                    ActivityGoalCheckInList.startActivity(ActivityEditCheckInLog.this, mGoal.cicid);
                }
                finish();
            }
        });
        if (!mReqProgressDlg.showProgressDialog()) {
            return;
        }

        // The draft is saved before uploading, so the content stays stored if the upload or post
        // fails. Pictures still to upload go through mForumImageUtil, whose success callback
        // posts; otherwise the log posts directly.
        if (!isMuting) {
            LogDataUtil.saveDraft(mLayoutContent, false);
        }
        int imgCount = SelectImageUtil.getUnUploadPicCount(mLayoutContent);
        if (imgCount > 0) {
            mForumImageUtil
                    .upLoaderPic(SelectImageUtil.getSelectedImgList(mLayoutContent));
        } else {
            postCheckInLog();
        }
    }

    @OnCheckedChanged(R.id.radio_check_in)
    void selectCheckIn(boolean checked) {
        // Acting only on checked=true ignores the event from the other radio being unchecked.
        if (checked) {
            mEditor.setType(CheckInLogEditor.CHECK_IN);
            updateFirstEditHintText();
        }
    }

    @OnCheckedChanged(R.id.radio_holiday)
    void selectHoliday(boolean checked) {
        if (checked) {
            mEditor.setType(CheckInLogEditor.HOLIDAY);
            updateFirstEditHintText();
        }
    }

    @OnClick(R.id.btn_bg_holiday)
    void clickTypeBg() {
        // Only shows the holidays-used-up toast.
        ToastHelper.showToast("休假天数已用完");
    }

    /**
     * Checks the new-user picture ban, the 50-picture limit and the total-height limit before
     * opening the picker for the remaining slots; e.g. 47 pictures allow 3 more. isCurSelImg makes
     * the next onStop save its draft with flag false.
     */
    @OnClick(R.id.tv_add_pic)
    void clickAddPic() {
        if (!DialogCheckBanNewUserImg.checkCanPublishImg(this, DialogCheckBanNewUserImg.FROM_FORUM)) {
            return;
        }
        int picCount = SelectImageUtil.getSelPicCount(mLayoutContent);
        if (picCount >= MAX_PIC_COUNT) {
            ToastHelper.showToast("最多发布" + MAX_PIC_COUNT + "张图片");
            return;
        }

        int imgHeight = SelectImageUtil.getImagesTotalHeight(mLayoutContent);
        if (imgHeight > MAX_IMAGE_TOTAL_HEIGHT) {
            ToastHelper.showToast("选择的图片已超出最大长度");
            return;
        }
        isCurSelImg = true;
        int canAddCount = MAX_PIC_COUNT - picCount;
        mForumImageUtil.checkPermissionsAndChooseImg(canAddCount, SelectedImg.TYPE_FORUM);
    }

    @OnClick(R.id.tv_quick_check_in)
    void clickQuickCheckIn() {
        new DialogQuickCheckIn(this, new DialogQuickCheckIn.OnContentSelectListener() {
            @Override
            public void onContentSelected(String content) {
                append2LastEditText(content);
            }
        }).show();
    }

    /**
     * Inserts "@" at the cursor of the focused edit text, or at its end when it has no selection.
     * Nothing happens if another view has focus.
     */
    @OnClick(R.id.btn_at)
    void clickAtUser() {
        View v = getWindow().getDecorView().findFocus();
        if (!(v instanceof NoticeEditText)) {
            return;
        }
        NoticeEditText edit = (NoticeEditText) v;
        if (edit.getText() == null) {
            edit.setText("");
        }
        if (edit.getSelectionStart() < 0) {
            edit.getText().insert(edit.getLength(), "@");
        } else {
            edit.getText().insert(edit.getSelectionStart(), "@");
        }
    }

    @OnClick(R.id.btn_link)
    void clickAddLink() {
        View v = getWindow().getDecorView().findFocus();
        if (!(v instanceof NoticeEditText)) {
            return;
        }
        NoticeEditText edit = (NoticeEditText) v;
        // The cursor is captured before the dialog opens. The callback clamps its position, so an
        // out-of-range value goes to the end; e.g. -1 or 15 on a 10-character text both insert at
        // 10.
        int cursorPos = edit.getSelectionStart() >= 0 ? edit.getSelectionStart() : edit.getLength();

        new DialogEditLinks(this).setCallback((data, pos) -> {
            LinksEditSpan span = new LinksEditSpan(data);
            if (edit.getText() == null) {
                edit.setText("");
            }

            int length = edit.getLength();
            if (pos < 0 || pos > length) {
                pos = length;
            }
            edit.getText().insert(pos, span.spannedText());
        }).setCursorPos(cursorPos).show();
    }

    @OnClick(R.id.tv_tips)
    void clickTips() {
        // The tip line retries loading when dates failed, and otherwise opens the date selector.
        if (mDateList == null) {
            updateDateList();
        } else {
            clickSelectDate();
        }
    }

    @OnClick(R.id.tv_date)
    void clickSelectDate() {
        // The selector only opens with two or more dates. The dialog is built once and reused, and
        // its list is refreshed on each open so it shows the current mDateList.
        if (mDateList == null || mDateList.size() <= 1) {
            return;
        }
        if (mSelectDateDialog == null) {
            mSelectDateDialog = new DialogSelectCheckInDate(this, new DialogSelectCheckInDate.SelectCheckInDateCallback() {
                @Override
                public void onCheckInDateSelected(String date) {
                    setDate(date);
                }
            });
        }
        mSelectDateDialog.updateList(mDateList);
        if (!mSelectDateDialog.isShowing()) {
            mSelectDateDialog.show();
        }
    }

    @OnClick(R.id.tv_terminate)
    void clickTerminate() {
        // Re-reads the goal and requires it to be in progress. Without deposit data it retries the
        // fetch and asks the user to try again later. Confirming posts the shutdown, and on
        // success broadcasts the finish with cicid, shows a toast and closes the screen.
        ChallengeGoal goal = CheckInDataManager.getInstance().getChallengeGoal(mCicid);
        if (goal == null || !goal.isProcessing()) {
            return;
        }
        if (mContractInfo == null) {
            updateDeposit();
            ToastHelper.showToast("数据未加载，请稍后重试");
            return;
        }

        String text = null;
        // An effective contract with a positive amount warns that the deposit is lost; otherwise
        // only the number of days is named, e.g. 12 days gives "你已坚持了12天…".
        if (!"effect".equals(mContractInfo.status)
                || mContractInfo.amount <= 0) {
            String format = "你已坚持了%d天，提前终止目标会导致失败，确定要终止吗？";
            text = String.format(format, goal.record_days);
        } else { //生效
            // %% prints a literal percent sign, and %2$.0f rounds the amount to a whole number,
            // e.g. 50.0 prints as ¥50.
            String format = "你已坚持了%1$d天，提前终止目标会导致失败，并损失挑战金¥%2$.0f（失败后一周内可申请退回80%%挑战金）\n\n确定要终止吗？";
            text = String.format(format, goal.record_days, mContractInfo.amount);
        }

        DialogTwoButtonWithCountdown dlg = new DialogTwoButtonWithCountdown(this);
        dlg.setTitle("终止目标");
        dlg.setMsg(text);
        dlg.setMsgColor(Commons.getColor(R.color.text_red_color));
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("终止目标");
        dlg.setOkListener(v -> {
            Http.url("https://api.checkin-server.example/checkin/case/shutdown")
                    .setMethod(Http.POST)
                    .add("cicid", mCicid)
                    .enqueue(result -> {
                        if (!result.isSuccess()) {
                            return;
                        }
                        Intent intent = new Intent("com.meldetro.precepts.action_check_in_case_finish_success");
                        intent.putExtra("cicid", mCicid);
                        sendBroadcast(intent);
                        ToastHelper.showToast("目标已终止");
                        finish();
                    });
        });
        dlg.show();
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving only when the user is not muted and the layout has content. Edit
        // mode exits without a draft, while new logs save one on confirm.
        if (!isMuting && LogDataUtil.hasContent(mLayoutContent)) {
            if (isEdit) {
                showConfirmExitDlgWithoutSaveDraft();
            } else {
                showConfirmExitDlgWithSaveDraft();
            }
            return;
        }
        super.onBackPressed();
    }
}
