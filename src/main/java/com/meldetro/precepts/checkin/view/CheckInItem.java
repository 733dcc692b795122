/*
 * Shows one check-in log as a list row. update copies a CheckInLog into the bound views, hiding
 * the text and picture areas when the log has none, and keeps the log so taps on the root can act
 * on its cilid. A tap opens the log detail screen and a long press opens the log menu dialog; both
 * do nothing until a non-null log has been given. The liked state comes from CheckInLogLikeManager
 * rather than from the log itself.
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
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityCheckInLogDetail;
import com.meldetro.precepts.checkin.CheckInLogLikeManager;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.ui.widget.ThreePicView;

public class CheckInItem extends FrameLayout {

    @BindView(R.id.root)
    View mRootView;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.tv_days)
    TextView mTvDays;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.three_pic)
    ThreePicView mThreePic;

    @BindView(R.id.tv_user_ip_location)
    TextView tvUserIpLocation;

    @BindView(R.id.challenge_counter)
    ChallengeInteractionCounter mChallengeCounter;

    private Context mContext;
    private CheckInLog mLog;

    public CheckInItem(Context context) {
        this(context, null);
    }

    public CheckInItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflate(context, R.layout.layout_check_in_item, this);
        // Binding must follow inflate, since the bound fields are looked up among the inflated
        // children; the width call below relies on mThreePic being set here.
        ButterKnife.bind(this);

        mThreePic.setMaxWidth(UIutil.getScreen_width() - UIutil.dip2px(20.0F));
    }

    public void update(CheckInLog log) {
        // The log is stored before the null check, so update(null) also clears it and turns the
        // click handlers into no-ops; the views keep their previous text in that case.
        mLog = log;
        if (log == null) {
            return;
        }
        String txt = String.format("第%d天 (%s)", log.days, log.date);
        mTvTime.setText(txt);

        // Holiday logs get a different status label from ordinary check-ins.
        if (log.isHoliday()) {
            mTvDays.setText("休假");
        } else {
            mTvDays.setText("已签到");
        }

        if (TextUtils.isEmpty(log.sub_content)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(log.sub_content);
        }

        // A null or zero-length images array hides the picture strip instead of being passed on to
        // showPic.
        if (log.images != null && log.images.length > 0) {
            mThreePic.setVisibility(View.VISIBLE);
            mThreePic.showPic(log.images, false);
        } else {
            mThreePic.setVisibility(View.GONE);
        }
        tvUserIpLocation.setText(log.getUserIpLocation());
        mChallengeCounter.setCommentNumber(log.comment_num);
        // Whether the like button shows as liked is read from the shared like manager by cilid,
        // while the count shown still comes from the log's own like_num.
        mChallengeCounter.setLike(CheckInLogLikeManager.getInstance().isLike(log.cilid));
        mChallengeCounter.setLikeNumber(log.like_num);
    }

    @OnClick(R.id.root)
    void clickContent() {
        if (mLog == null) {
            return;
        }
        ActivityCheckInLogDetail.startActivity(mContext, mLog.cilid);
    }

    @OnLongClick(R.id.root)
    void onLongClick() {
        if (mLog == null) {
            return;
        }
        DialogCheckInLogMenu.show(mContext, mLog.cilid);
    }
}
