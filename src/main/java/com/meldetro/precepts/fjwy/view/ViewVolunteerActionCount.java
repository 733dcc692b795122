/*
 * Renders one entry of an indexed list of users with their action counts, a 1-based position, and
 * taps that open detail screens. The owner fills it by calling update or updateToday with a
 * VolunteerActionCount and the zero-based position, and the entry is kept for later taps. Tapping
 * the whole row opens that user's home page, while tapping a counter's title or count opens
 * ActivityViolationUserHandles for that user with a per-counter code.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.ActivityViolationUserHandles;
import com.meldetro.precepts.fjwy.bean.VolunteerActionCount;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViewVolunteerActionCount extends LinearLayout {
    private Context mContext;
    @BindView(R.id.tv_num) TextView mTvNum;
    @BindView(R.id.layout_user_info) View mLayoutUserInfo;
    @BindView(R.id.img_head) UserAvatarDecorationView mImgHead;
    @BindView(R.id.tv_name) TextView mTvName;
    @BindView(R.id.tv_punish_count) TextView mTvPunishCount;
    @BindView(R.id.tv_handle_title) TextView mTvHandleTitle;
    @BindView(R.id.tv_handle_count) TextView mTvHandleCount;
    @BindView(R.id.tv_vote_count) TextView mTvVoteCount;
    @BindView(R.id.tv_comment_count) TextView mTvCommentCount;
    @BindView(R.id.tv_find_error_title) TextView mTvFindErrorTitle;
    @BindView(R.id.tv_find_error_count) TextView mTvFindErrorCount;
    @BindView(R.id.tv_error_handle_title) TextView mTvErrorHandleTitle;
    @BindView(R.id.tv_error_handle_count) TextView mTvErrorHandleCount;
    @BindView(R.id.tv_error_vote_count) TextView mTvErrorVoteCount;

    /**
     * Last entry passed to update or updateToday; null until then, which every tap handler checks
     * before acting.
     */
    private VolunteerActionCount mVolunteerActionCount;

    public ViewVolunteerActionCount(Context context) {
        super(context);
        init(context);
    }

    public ViewVolunteerActionCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewVolunteerActionCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.view_volunteer_action_count, this);
        // Bind after inflating so the @BindView fields point into this layout before any update
        // call.
        ButterKnife.bind(this);

        // Row-wide tap; each step of the chain is null-checked so a tap before data arrives, or on
        // an entry without a user id, does nothing.
        setOnClickListener(view -> {
                if (mVolunteerActionCount == null
                        || mVolunteerActionCount.user == null
                            || mVolunteerActionCount.user.uid == null
                ) {
                    return;
                }

                // Uses the constructor's context captured by the lambda, which is the same object
                // stored in mContext.
                ActivityUserHomePage.startActivityByUid(
                        context,
                        mVolunteerActionCount.user.uid
                );
         });
    }

    /**
     * Same as update but prefixes each count with a plus sign, e.g. 3 shows as "+3"; info and
     * info.user must be non-null since both are read directly.
     */
    public void updateToday(VolunteerActionCount info, int index) {
        mVolunteerActionCount = info;

        mImgHead.setAdapter(UserAvatarDecorationView.Adapter.wrapper(info.user));
        mTvName.setText(info.user.nickname);
        mTvPunishCount.setText("+" + info.yes_punish_count);
        mTvHandleCount.setText("+" + info.yes_handle_count);
        mTvVoteCount.setText("+" + info.valid_vote_count);
        mTvCommentCount.setText("+" + info.comment_count);
        mTvFindErrorCount.setText("+" + info.error_found_count);
        mTvErrorHandleCount.setText("+" + info.error_handle_count);
        mTvErrorVoteCount.setText("+" + info.error_vote_count);
        // index is zero-based, so index 0 shows "1".
        mTvNum.setText("" + (index + 1));
    }

    /**
     * Shows counts as plain numbers; concatenating with an empty string keeps the call on
     * setText(CharSequence) rather than setText(int), which would treat the count as a resource
     * id.
     */
    public void update(VolunteerActionCount info, int index) {
        mVolunteerActionCount = info;

        mImgHead.setAdapter(UserAvatarDecorationView.Adapter.wrapper(info.user));
        mTvName.setText(info.user.nickname);
        mTvPunishCount.setText("" + info.yes_punish_count);
        mTvHandleCount.setText("" + info.yes_handle_count);
        mTvVoteCount.setText("" + info.valid_vote_count);
        mTvCommentCount.setText("" + info.comment_count);
        mTvErrorHandleCount.setText("" + info.error_handle_count);
        mTvErrorVoteCount.setText("" + info.error_vote_count);
        mTvFindErrorCount.setText("" + info.error_found_count);
        mTvNum.setText("" + (index + 1));
    }

    /**
     * Title and count share this handler; it needs a loaded entry with a user, whose uid and
     * nickname are passed on with code 1.
     */
    @OnClick({R.id.tv_handle_title, R.id.tv_handle_count})
    void onClickHandle() {
        if (mVolunteerActionCount == null) {
            return;
        }

        ActivityViolationUserHandles.startActivity(
                mContext,
                mVolunteerActionCount.user.uid,
                mVolunteerActionCount.user.nickname,
                1
        );
    }

    /**
     * Same pattern with code 2; the four counter handlers differ only in the code they pass.
     */
    @OnClick({R.id.tv_find_error_title, R.id.tv_find_error_count})
    void onClickFindErrorHandle() {
        if (mVolunteerActionCount == null) {
            return;
        }

        ActivityViolationUserHandles.startActivity(
                mContext,
                mVolunteerActionCount.user.uid,
                mVolunteerActionCount.user.nickname,
                2
        );
    }

    @OnClick({R.id.tv_error_handle_count, R.id.tv_error_handle_title})
    void onClickErrorHandle() {
        if (mVolunteerActionCount == null) {
            return;
        }

        ActivityViolationUserHandles.startActivity(
                mContext,
                mVolunteerActionCount.user.uid,
                mVolunteerActionCount.user.nickname,
                4
        );
    }

    @OnClick({R.id.tv_error_vote_title, R.id.tv_error_vote_count})
    void onClickErrorVote() {
        if (mVolunteerActionCount == null) {
            return;
        }

        ActivityViolationUserHandles.startActivity(
                mContext,
                mVolunteerActionCount.user.uid,
                mVolunteerActionCount.user.nickname,
                5
        );
    }

}
