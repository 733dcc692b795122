/*
 * Edits the note for one record type on one calendar day. The caller passes a day number, a record
 * type and the existing text. onCreate reads these, finds the views, chooses whether to show the
 * keyboard and then fills in the date, weekday, title and text. The text is capped at MAX_LENGTH
 * both when the screen starts and while the user types. onPause writes the current text through
 * RecordDataManager.updateExpandRecord, and onDestroy then broadcasts a record change, so the note
 * is saved every time the screen leaves the foreground.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.Calendar;

/**
 * 备注页
 */
public class ActivityNote extends BasicActivity
        implements View.OnClickListener, TextWatcher {

    /**
     * Intent keys read back in getIntentData, with 0 as the default for the two numbers and null
     * for the content.
     */
    private static final String EXTRA_CALENDAR_NUM = "extra_calendar_num";
    private static final String EXTRA_RECORD_TYPE = "extra_record_type";
    private static final String EXTRA_CONTENT = "extra_content";

    /**
     * Counted in String.length() chars, so each Chinese character counts as one.
     */
    private static final int MAX_LENGTH = 5000;

    public static void startActivity(Context context,
                                     int calendarNum, int recordType, String content) {
        Intent intent = new Intent(context, ActivityNote.class);
        intent.putExtra(EXTRA_CALENDAR_NUM, calendarNum);
        intent.putExtra(EXTRA_RECORD_TYPE, recordType);
        // Null or empty content adds no extra, and text over the limit is cut: 6000 chars arrive
        // as the first 5000.
        if(!TextUtils.isEmpty(content)){
            if(content.length() > MAX_LENGTH){
                intent.putExtra(EXTRA_CONTENT, content.substring(0, MAX_LENGTH));
            } else {
                intent.putExtra(EXTRA_CONTENT, content);
            }
        }
        context.startActivity(intent);
    }

    private int mCalendarNum = 0;
    private int mRecordType = 0;
    private String mContent = null;

    private EditText mEditText = null;
    private TextView mTvDate = null;
    private TextView mTvWeek = null;
    private TextView mTvTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        // Views must exist before initKeyboardShow and updateUI use mEditText, and both of those
        // also need mContent from the intent.
        getIntentData();
        initView();
		initKeyboardShow();
        updateUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By this point onPause has already saved the text, so listeners see the updated record.
        RecordDataManager.sendRecordChangeBrocast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs at every pause, not only on exit, so the note is also saved when another
        // screen covers this one.
        RecordDataManager.getInstance()
                .updateExpandRecord(mRecordType, mEditText.getEditableText().toString(), mCalendarNum);
    }

    private void updateUI(){
        // CalendarHelper converts the stored day number into a Calendar used for the weekday,
        // year, month and day.
        Calendar calendar = CalendarHelper.getCalendar(mCalendarNum);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        String strWeek = getDayOfWeekNum(day_of_week);
        mTvWeek.setText(this.getString(R.string.day_of_week, strWeek));

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 for display.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        mTvDate.setText(this.getString(R.string.ymd_chinese, year, month, day));
        mTvTitle.setText(RecordInfoBase.getRecordName(mRecordType));

        // This also fires afterTextChanged, but the content is already at most 5000 chars, so no
        // truncation happens here.
        mEditText.setText(mContent);
        if(!TextUtils.isEmpty(mContent)){
            // Puts the caret at the end of the existing text.
            mEditText.setSelection(mContent.length());
        }
    }

    private void initKeyboardShow(){
        // An empty note opens the keyboard at once, while an existing note keeps it hidden so the
        // text can be read first.
        if(TextUtils.isEmpty(mContent)){
            showInputMethod(mEditText);
        } else {
            hideInputMethod(mEditText);
        }
    }

    private void getIntentData(){
        Intent intent = getIntent();
        mCalendarNum = intent.getIntExtra(EXTRA_CALENDAR_NUM, 0);
        mRecordType = intent.getIntExtra(EXTRA_RECORD_TYPE, 0);
        mContent = intent.getStringExtra(EXTRA_CONTENT);
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.edit);
        mEditText.addTextChangedListener(this);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvWeek = (TextView) findViewById(R.id.tv_week);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        //夜间模式下图标降低亮度
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(alpha);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty input needs no length check.
        if(s == null){
            return;
        }
        String string = s.toString();
        if(TextUtils.isEmpty(string)){
            return;
        }
        // The setText call re-enters this method, and the second pass sees exactly 5000 chars and
        // stops. For example, pasting up to 5003 chars keeps the first 5000, puts the caret at the
        // end and shows the toast.
        if(string.length() > MAX_LENGTH){
            mEditText.setText(string.substring(0, MAX_LENGTH));
            mEditText.setSelection(MAX_LENGTH);
            ToastHelper.showToast("最多输入5000字");
        }
    }

    /**
     * 将一周中天数转化成对应的中文
     */
    private String getDayOfWeekNum(int num) {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so 1 maps to 日 and 2 to 一.
        // Any other value returns null.
        String result = null;
        switch (num) {
            case 1:
                result = "日";
                break;
            case 2:
                result = "一";
                break;
            case 3:
                result = "二";
                break;
            case 4:
                result = "三";
                break;
            case 5:
                result = "四";
                break;
            case 6:
                result = "五";
                break;
            case 7:
                result = "六";
                break;
        }
        return result;
    }
}
