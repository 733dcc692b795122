/*
 * A row for choosing a check-in date. Given a dashed date string, it shows month and day, labels
 * today's row as a check-in, and labels any other row as open for a make-up check-in.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.ui.helper.CalendarHelper;

public class CheckInDateSelectItem extends FrameLayout {
    private Context mContext;

    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_status)
    TextView mTvStatus;

    public CheckInDateSelectItem(Context context) {
        this(context, null);
    }

    public CheckInDateSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDateSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View.inflate(mContext, R.layout.layout_check_in_date_select_item, this);
        ButterKnife.bind(this);
    }

    /* -------------------------------------------------------------- */
    /* ---------------------------- for API ------------------------- */
    /* -------------------------------------------------------------- */
    public void update(String date) {
        // Empty input returns early and leaves the previous text in place, which matters when the
        // row is reused.
        if (TextUtils.isEmpty(date)) {
            return;
        }
        int todayCalendarNum = CalendarHelper.getTodayCalendarNum();
        // Dashes are removed so the digits can be compared with today's number from
        // CalendarHelper; 0 is the fallback argument if parsing fails.
        int dateNum = Commons.parseInt(date.replaceAll("-", ""), 0);
        // substring(5) drops the first five characters, a four-digit year and its dash, and the
        // first remaining dash becomes 月, so yyyy-MM-dd displays as MM月dd日.
        String displayDate = date.substring(5).replaceFirst("-", "月") + "日";
        // Only an exact match with today's number counts as today.
        if (dateNum == todayCalendarNum) {
            mTvDate.setText(displayDate + "  今天");
            mTvStatus.setText("签到");
        } else {
            mTvDate.setText(displayDate);
            mTvStatus.setText("可补签");
        }
    }
}
