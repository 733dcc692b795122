/*
 * Shows one account from ViolationAccountManager as a clickable row with avatar, nickname, mute
 * state and registration time, and opens that user's home page when tapped. The constructor
 * inflates the row layout, binds its children, registers the row as its own click listener and
 * fills the views once from the account.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.util.ViolationAccountManager;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViolationAccountItem extends ConstraintLayout implements View.OnClickListener {

    private Context mContext;
    private ViolationAccountManager.ViolationAccount mAccount;

    @BindView(R.id.img_avatar)
    UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;

    public ViolationAccountItem(Context context, ViolationAccountManager.ViolationAccount account) {
        super(context);
        mContext = context;
        mAccount = account;
        // Inflating must come before ButterKnife.bind, which looks up the @BindView children
        // inside this layout, and update needs those fields bound.
        inflate(context, R.layout.layout_violation_account_item, this);
        ButterKnife.bind(this);
        setOnClickListener(this);
        update();
    }

    private void update() {
        // A null account leaves the layout's default texts in place, and onClick then does
        // nothing.
        if (mAccount == null) {
            return;
        }
        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mAccount));
        mTvNickname.setText(mAccount.nickname);
        // mute_time == 1 marks a permanent ban; otherwise it is the mute end in seconds
        if (mAccount.mute_time == 1) {
            mTvState.setText("永久封禁");
        } else if (mAccount.mute_time > 0) {
            // mute_time is in seconds, so it is scaled to milliseconds for Date and formatted in
            // the device's default time zone.
            String str = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new Date(mAccount.mute_time * 1000));
            // Compares in seconds: if now is T and mute_time is T + 3600, the "until" form is
            // shown; once T passes mute_time, the "last until" form shows the same timestamp.
            if (mAccount.mute_time > System.currentTimeMillis() / 1000) {
                mTvState.setText(String.format("禁言至%s", str));
            } else {
                mTvState.setText(String.format("上次禁言至%s", str));
            }
        }
        // When mute_time is zero or negative, neither branch above runs, so the state text stays
        // as the layout set it; create_time is appended as received, without formatting.
        mTvCreateTime.setText("注册于" + mAccount.create_time);
    }

    @Override
    public void onClick(View view) {
        if (mAccount != null) {
            ActivityUserHomePage.startActivity(mContext, mAccount.id);
        }
    }
}
