/*
 * Renders one entry of a violation history as a row. update picks one of two display modes
 * depending on which part of the ViolationRecordInfo is filled, and params (an operation applied
 * to a user) wins over violation (a judged case). Both modes share updateBreachLayout, which
 * decides whether the breached nickname, avatar or signature replaces the reason line. Only
 * violation mode makes the row clickable, opening that case's content screen. Each mode sets the
 * visibility of every optional view it touches, so updating the same row again in the other mode
 * leaves nothing from the previous mode showing.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.fjwy.ActivityViolationContent;
import com.meldetro.precepts.fjwy.bean.ViolationRecordInfo;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViolationRecordItem extends RelativeLayout {

    @BindView(R.id.tv_operate) TextView mTvOperate;
    @BindView(R.id.layout_breach) LinearLayout mLayoutBreach;
    @BindView(R.id.tv_breach) TextView mTvBreach;
    @BindView(R.id.img_avatar) UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.tv_reason) TextView mTvReason;
    @BindView(R.id.tv_time) TextView mTvTime;
    @BindView(R.id.tv_click) TextView mTvClick;
    @BindView(R.id.tv_handle_count) TextView mTvHandleCount;
    @BindView(R.id.tv_error_num) TextView mTvErrorNum;

    /**
     * Kept so the click listener can start the content activity from this view's context.
     */
    private Context mContext;

    public ViolationRecordItem(Context context) {
        super(context);
        mContext = context;
        // Inflates the layout as children of this view; binding must come after this so the
        // annotated fields can find those children.
        inflate(context, R.layout.view_violation_record_item, this);
        ButterKnife.bind(this);
    }

    public void update(ViolationRecordInfo record) {
        if (record == null) {
            return;
        }

        // A record with params is shown in operation mode even if violation is also set; with
        // neither, only the time line changes.
        if (record.params != null) {
            updateByParams(record.params);
        } else if (record.violation != null) {
            updateByViolation(record.violation);
        }

        // The time line is written in both modes, with the value appended as received and no
        // formatting.
        mTvTime.setText("时间：" + record.time);
    }

    /**
     * Operation mode: the row is a static, non-clickable description of an action taken on the
     * user.
     */
    private void updateByParams(ViolationRecordInfo.Params params) {
        mTvErrorNum.setVisibility(GONE);
        mTvOperate.setText(getOperationType(params));
        updateBreachLayout(params);

        if (!TextUtils.isEmpty(params.reason)) {
            mTvReason.setText("理由：" + params.reason);
        } else {
            mTvReason.setText("理由：暂无");
        }

        mTvHandleCount.setVisibility(GONE);
        mTvClick.setVisibility(GONE);
        // Stops clicks from reaching a listener left by an earlier violation-mode update of this
        // same row.
        setClickable(false);
    }

    private void updateByViolation(final ViolationRecordInfo.Violation violation) {
        // The misjudged count appears only when positive; zero or a negative value hides it.
        if (violation.error_num > 0) {
            mTvErrorNum.setVisibility(VISIBLE);
            mTvErrorNum.setText("误判数量：" + violation.error_num);
        } else {
            mTvErrorNum.setVisibility(GONE);
        }

        // An empty punishment string shows the unpunished label instead.
        mTvOperate.setText(TextUtils.isEmpty(violation.punish) ? "未处罚" : violation.punish);
        // Passing null resets the breach row to hidden and leaves the reason line visible.
        updateBreachLayout(null);

        mTvReason.setText(TextUtils.isEmpty(violation.reason) ? "暂无理由" : violation.reason);
        mTvHandleCount.setText("违规数量：" + violation.handle_count);
        mTvHandleCount.setVisibility(VISIBLE);
        mTvClick.setVisibility(VISIBLE);
        // setOnClickListener also makes the view clickable again, undoing the setClickable(false)
        // from operation mode.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityViolationContent.startActivity(mContext, violation.vid);
            }
        });
    }

    /**
     * Maps oper_type to a display label. A null params or an empty type gives an empty string, and
     * any unrecognized type falls through to the unpunished label.
     */
    private String getOperationType(ViolationRecordInfo.Params params) {

        if (params == null || TextUtils.isEmpty(params.oper_type)) {
            return "";
        }

        if (params.oper_type.equals("user_nickname_breach")) {
            return "昵称违规";
        } else if (params.oper_type.equals("user_avatar_breach")) {
            return "头像违规";
        } else if (params.oper_type.equals("user_sign_breach")) {
            return "签名违规";
        } else if (params.oper_type.equals("mute_user")) {
            // 86400 seconds = one day
            if (params.mute_time_sec >= 86400L) {
                // For example, 172800 seconds takes this day branch, 3600 takes the hour branch
                // below, and zero or a negative value gives the plain mute label.
                return "禁言" + PTimeUtil.s2Days(params.mute_time_sec) + "天";
            } else if (params.mute_time_sec > 0){
                return "禁言" + PTimeUtil.s2h(params.mute_time_sec) + "小时";
            } else {
                return "禁言";
            }
        } else if (params.oper_type.equals("disable_user")) {
            return "永久封禁";
        } else if (params.oper_type.equals("enable_user")) {
            return "恢复账号";
        }

        return "未处罚";
    }

    /**
     * First resets the breach row and avatar to hidden and the reason line to visible. Then, for
     * the three breach types that have non-empty breach content, it shows that content in place of
     * the reason.
     */
    private void updateBreachLayout(ViolationRecordInfo.Params params) {

        mLayoutBreach.setVisibility(GONE);
        mImgAvatar.setVisibility(GONE);

        mTvReason.setVisibility(VISIBLE);

        if (params == null || TextUtils.isEmpty(params.oper_type)) {
            return;
        }

        // A breach type with empty content keeps the reset state, so the reason stays visible
        // instead.
        if (params.oper_type.equals("user_nickname_breach")
                    && !TextUtils.isEmpty(params.breach_nickname)) {
            mTvBreach.setText("违规昵称：" + params.breach_nickname);
            mLayoutBreach.setVisibility(VISIBLE);
            mTvReason.setVisibility(GONE);

        } else if (params.oper_type.equals("user_avatar_breach")
                && !TextUtils.isEmpty(params.breach_avatar)) {
            mTvBreach.setText("违规头像：");
            mImgAvatar.setAvatar(params.breach_avatar);
            // The breached avatar is shown bare, without any decoration.
            mImgAvatar.setDecoration(null);
            mImgAvatar.setVisibility(VISIBLE);
            mLayoutBreach.setVisibility(VISIBLE);
            mTvReason.setVisibility(GONE);

        } else if (params.oper_type.equals("user_sign_breach")
                && !TextUtils.isEmpty(params.breach_sign)) {
            mTvBreach.setText("违规签名：" + params.breach_sign);
            mLayoutBreach.setVisibility(VISIBLE);
            mTvReason.setVisibility(GONE);
        }
    }
}
