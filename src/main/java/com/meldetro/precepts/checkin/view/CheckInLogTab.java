/*
 * A tab header that inflates its layout and offers setters for a title and a tips line. Both
 * setters show null as empty text.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;

public class CheckInLogTab extends RelativeLayout {

    private TextView mTvTips;
    private TextView mTvTitle;

    public CheckInLogTab(Context context) {
        this(context, null);
    }

    public CheckInLogTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInLogTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_check_in_log_tab, this);
        // The tips text goes into the tv_date_range view.
        mTvTips = (TextView) findViewById(R.id.tv_date_range);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title == null ? "" : title);
    }

    public void setTips(String tips) {
        mTvTips.setText(tips == null ? "" : tips);
    }
}
