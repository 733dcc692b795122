/*
 * A list row that shows one check-in log: the constructor inflates the row layout into itself and
 * binds its child views, and update fills them from the log that CheckInDataManager returns for
 * the given one. Tapping the row opens the log's detail screen and a long press opens its menu,
 * both keyed by cilid. Until update has found a log, mCheckInLog is null and both gestures do
 * nothing.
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
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class CheckInLogItem extends FrameLayout {
    @BindView(R.id.root)
    View mRootView;
    @BindView(R.id.img_user_avatar)
    UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.challenge_counter)
    ChallengeInteractionCounter mChallengeCounter;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.three_pic)
    ThreePicView mThreePicView;
    @BindView(R.id.challenge_status)
    ChallengeStatusTextView mChallengeStatus;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    private Context mContext;
    private CheckInLog mCheckInLog;

    public CheckInLogItem(Context context) {
        this(context, null);
    }

    public CheckInLogItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInLogItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflation has to come before binding, because the binder looks up the child ids inside
        // this view.
        View.inflate(context, R.layout.layout_check_in_log_item, this);
        ButterKnife.bind(this);
    }

    public void update(CheckInLog log) {
        // The row shows the manager's copy, not the argument. If the lookup returns null, the
        // gestures are disabled, but the views keep whatever an earlier log put there.
        mCheckInLog = CheckInDataManager.getInstance().getCheckInLog(log);
        if (null == mCheckInLog) {
            return;
        }

        // With no user, the avatar is hidden and the name is cleared.
        if (mCheckInLog.user != null) {
            mImgAvatar.setVisibility(VISIBLE);
            mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mCheckInLog.user));
            mTvUserName.setText(mCheckInLog.user.nickname);
        } else {
            mImgAvatar.setVisibility(INVISIBLE);
            mTvUserName.setText(null);
        }
        mTvTitle.setText(mCheckInLog.getTitle());
        // The day count is formatted into the status label, so days 5 reads 第5天.
        mChallengeStatus.setText(String.format("第%d天", mCheckInLog.days));
        mTvContent.setText(mCheckInLog.sub_content);
        // Null or empty sub_content uses GONE, so the empty text takes no space in the row.
        if (TextUtils.isEmpty(mCheckInLog.sub_content)) {
            mTvContent.setVisibility(GONE);
        } else {
            mTvContent.setVisibility(VISIBLE);
        }
        // A null or zero-length image array collapses the picture strip.
        if (mCheckInLog.images != null && mCheckInLog.images.length > 0) {
            mThreePicView.setVisibility(VISIBLE);
            mThreePicView.showPic(mCheckInLog.images, false);
        } else {
            mThreePicView.setVisibility(GONE);
        }
        mTvTime.setText(CalendarHelper.getTimeAgo(mCheckInLog.created_at));
        // Making the counter non-clickable keeps it from consuming touches, so only the counts are
        // shown here.
        mChallengeCounter.setClickable(false);
        mChallengeCounter.setCommentNumber(mCheckInLog.comment_num);
        mChallengeCounter.setLikeNumber(mCheckInLog.like_num);
    }

    @OnClick(R.id.root)
    void clickContent() {
        // The guard covers rows that are tapped before update has set a log, or after the lookup
        // failed.
        if (null == mCheckInLog) {
            return;
        }
        ActivityCheckInLogDetail.startActivity(mContext, mCheckInLog.cilid);
    }

    @OnLongClick(R.id.root)
    void onLongClick() {
        if (null == mCheckInLog) {
            return;
        }
        DialogCheckInLogMenu.show(mContext, mCheckInLog.cilid);
    }
}
