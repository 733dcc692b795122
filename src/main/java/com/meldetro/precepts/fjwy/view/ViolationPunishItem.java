/*
 * Renders one punishment proposal as a row: proposer avatar and name, relative creation time,
 * advised punishment, optional reason, and a vote control. The container calls setShowRejected and
 * then update for each proposal. update stores the proposal and the adopted id before drawing,
 * since the drawing step reads both fields.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.fjwy.bean.ViolationPunish;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViolationPunishItem extends FrameLayout {

    @BindView(R.id.img_avatar)
    UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.volunteer_vote_control)
    VolunteerVoteControl mVoteControl;
    @BindView(R.id.tv_reason)
    TextView mTvReason;

    private ViolationPunish mViolationPunish;
    /**
     * Id of the adopted proposal in the same list, 0 when none is adopted; it only affects the
     * colour and prefix of the advice.
     */
    private int mYesPunishId;

    public ViolationPunishItem(Context context) {
        this(context, null);
    }

    public ViolationPunishItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViolationPunishItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_violation_punish_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Only forwards the flag to the vote control, which decides how to show it.
     */
    public void setShowRejected(boolean show) {
        mVoteControl.setShowRejected(show);
    }

    /**
     * The fields are assigned before updateVolunteerInfo because that method reads them instead of
     * taking parameters.
     */
    public void update(ViolationPunish punish, int yesPunishId) {
        mYesPunishId = yesPunishId;
        mViolationPunish = punish;
        updateVolunteerInfo();
        mVoteControl.update(mViolationPunish);

        String reason = punish.getReason();
        // A null or empty reason hides the reason line entirely rather than showing the bare
        // prefix.
        if (TextUtils.isEmpty(reason)) {
            mTvReason.setVisibility(GONE);
        } else {
            mTvReason.setVisibility(VISIBLE);
            mTvReason.setText("理由：" + reason);
        }
    }

    private void updateVolunteerInfo() {
        if (mViolationPunish == null) {
            return;
        }
        String time = CalendarHelper.getTimeAgo(mViolationPunish.ctime);
        mTvTime.setText(time);

        UserShowInfo info = mViolationPunish.by_user_info;
        // Without user info the avatar and name are left as they were.
        if (info != null) {
            mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(info));
            mTvName.setText(info.nickname);
        }
        // a punishment proposed after the adopted one asks to change it
        String hint;
        // For example, with adopted id 12 a proposal with id 15 turns red and gets the change
        // prefix, while id 9, or any id when nothing is adopted (0), gets the yellow colour and
        // the plain prefix.
        if (mYesPunishId > 0 && mViolationPunish.id > mYesPunishId) {
            mTvContent.setTextColor(Color.RED);
            hint = "建议修改成处罚：";
        } else {
            mTvContent.setTextColor(Commons.getColor(R.color.text_yellow2));
            hint = "建议处罚：";
        }
        mTvContent.setText(hint +mViolationPunish.getAdvice());
    }
}
