/*
 * Shows a single sleep-timer choice row with a title, an optional remaining-time text and a
 * selected mark, configured from XML attributes. The layout is inflated and looked up first, then
 * the attributes fill the title and initial selection. Callers can change the minutes, show a
 * remaining-time string and read the duration in milliseconds.
 */
package com.meldetro.precepts.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;

public class MusicTimingItem extends RelativeLayout {
    private boolean mOnlyTitle = false;
    private boolean mSelected = false;
    private String mTitle = "";
    private int mMinuteTime = 0;

    private TextView mTvTitle /*标题*/,
            mTvDesc /*描述*/;
    private ImageView mImgSelected /*选中标记*/;
    private Context mContext;

    public MusicTimingItem(Context context) {
        this(context, null);
    }

    public MusicTimingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicTimingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init must run first, because initAttrs writes to the title view and setSelected changes
        // child visibility.
        init();
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // Values are read by index in the styleable array: 0 is the only-title flag, 1 is the
        // initial selection, 3 is the title and 2 is the minutes.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.MusicTimingItem);
        mOnlyTitle = ta.getBoolean(0, false);
        mSelected = ta.getBoolean(1, false);
        mTitle = ta.getString(3);
        mMinuteTime = ta.getInteger(2, 0);

        ta.recycle();
        // A missing title attribute yields null, which is shown as empty text.
        mTvTitle.setText(mTitle == null ? "" : mTitle);
        setSelected(mSelected);
    }

    private void init() {
        inflate(mContext, R.layout.layout_music_timing_item, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDesc = findViewById(R.id.tv_desc);
        mImgSelected = findViewById(R.id.iv_selected);
    }

    public void setTime(int time) {
        mMinuteTime = time;
    }

    /**
     * 设置定时剩余时间
     */
    public void setRemainingTime(String time) {
        // Title-only rows never show a description, and an empty string leaves the previous text
        // unchanged.
        if (mOnlyTitle || TextUtils.isEmpty(time)) {
            return;
        }
        mTvDesc.setText(time);
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;

        // The description appears on selection only for rows that are not title-only, while the
        // mark appears for every selected row; deselecting hides both.
        if (selected) {
            if (!mOnlyTitle) {
                mTvDesc.setVisibility(VISIBLE);
            }
            mImgSelected.setVisibility(VISIBLE);
        } else {
            mTvDesc.setVisibility(GONE);
            mImgSelected.setVisibility(GONE);
        }
    }

    public long getTimeMillis() {
        // Minutes converted to milliseconds in int arithmetic before widening, e.g. 30 gives 30 *
        // 60 * 1000 = 1,800,000.
        return mMinuteTime * 60 * 1000;
    }
}
