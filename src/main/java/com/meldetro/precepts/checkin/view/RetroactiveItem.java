/*
 * Displays one date and, when tapped, opens the check-in log editor for the stored cicid and date.
 * update stores both values. A click does nothing unless cicid is positive and the date is
 * non-empty, so an item that was never updated does nothing when tapped.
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
import com.meldetro.precepts.checkin.ActivityEditCheckInLog;

public class RetroactiveItem extends FrameLayout implements View.OnClickListener {
  @BindView(R.id.tv_date)
  TextView mTvDate;

  private int mCicid = 0;
  private String mDate = null;

  public RetroactiveItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View.inflate(context, R.layout.layout_retroactive_item, this);
    ButterKnife.bind(this);
    setOnClickListener(this);
  }

  public RetroactiveItem(Context context) {
    this(context, null);
  }

  public RetroactiveItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void update(int cicid, String date) {
    mCicid = cicid;
    mDate = date;
    // An empty date keeps whatever text the view already shows, yet mDate is still replaced and
    // then blocks clicks.
    if (!TextUtils.isEmpty(date)) mTvDate.setText(mDate);
  }

  @Override
  public void onClick(View view) {
    if (mCicid <= 0 || TextUtils.isEmpty(mDate)) return;
    ActivityEditCheckInLog.startCheckIn(getContext(), mCicid, mDate);
  }
}
