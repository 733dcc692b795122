/*
 * Footer row under a check-in log that shows its creation time, location, comment count and like
 * state. update records the log's cilid and fills the static text from the footer bean. The like
 * button and like count are read by cilid from CheckInDataManager and CheckInLogLikeManager, so
 * they reflect those shared managers rather than the footer. A tap on the like button asks the
 * like manager to like or unlike and passes updateLike so the display is refreshed afterwards.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.CheckInLogLikeManager;
import com.meldetro.precepts.checkin.bean.CheckInListLogFooter;
import com.meldetro.precepts.checkin.bean.CheckInLog;

public class CheckInLogFooter extends FrameLayout {

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.tv_user_ip_location)
    TextView mTvUserIpLocation;

    @BindView(R.id.tv_comment)
    TextView mTvCommmentNum;

    @BindView(R.id.btn_like)
    ImageButton mBtnLike;

    @BindView(R.id.tv_num)
    TextView mTvLikeNum;

    private Context mContext;
    private int mCilid = 0;

    public CheckInLogFooter(Context context) {
        this(context, null);
    }

    public CheckInLogFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInLogFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflate(context, R.layout.layout_check_in_log_footer, this);
        ButterKnife.bind(this);
    }

    public void update(CheckInListLogFooter footer) {
        if (footer == null) {
            // Resetting the cilid to 0 makes clickLike ignore taps while no footer is set; the
            // text views keep their old values.
            mCilid = 0;
            return;
        }
        mCilid = footer.cilid;
        mTvTime.setText(footer.getCreatedTime());
        mTvUserIpLocation.setText(footer.getUserIpLocation());
        // Concatenating with an empty string turns the number into text; passing the int directly
        // would make setText treat it as a resource id.
        mTvCommmentNum.setText("" + footer.commentNum);
        updateLike();
    }

    private void updateLike() {
        CheckInLog log = CheckInDataManager.getInstance().getCheckInLog(mCilid);
        // With no cached log for this cilid, the button shows as unliked and the count as 0,
        // whatever the like manager holds.
        if (log == null) {
            mBtnLike.setSelected(false);
            mTvLikeNum.setText("0");
        } else {
            mBtnLike.setSelected(CheckInLogLikeManager.getInstance().isLike(mCilid));
            mTvLikeNum.setText("" + log.like_num);
        }
    }

    @OnClick(R.id.btn_like)
    void clickLike() {
        if (mCilid <= 0) {
            return;
        }
        if (CheckInLogLikeManager.getInstance().isLike(mCilid)) {
            CheckInLogLikeManager.getInstance().unLike(mCilid, this::updateLike);
        } else {
            CheckInLogLikeManager.getInstance().like(mCilid, this::updateLike);
        }
    }
}
