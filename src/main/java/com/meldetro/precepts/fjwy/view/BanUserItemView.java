/*
 * Renders one ban request as a list row. update stores the record, then updateUI fills in the
 * time, the requester's avatar and name, the target's name, the reason and a status area. A click
 * on the row opens the violation content, and a click on the user area or the target name opens
 * that user's home page. While the status is neither "yes" nor "no", admins see approve and reject
 * controls. onClickYes and onClickNo post to the server and, on success, set the status locally
 * and rerun updateUI so the row redraws as decided. The row and user clicks read mBanUserInfo
 * without a null check, so update must run before they can fire.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.ActivityViolationContent;
import com.meldetro.precepts.fjwy.bean.BanUserInfo;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class BanUserItemView extends RelativeLayout {
    private Context mContext;
    @BindView(R.id.tv_time) TextView mTvTime;
    @BindView(R.id.img_user_avatar) UserAvatarDecorationView mImgUserAvatar;
    @BindView(R.id.tv_user_name) TextView mTvUserName;
    @BindView(R.id.tv_ban_name) TextView mTvBanName;
    @BindView(R.id.tv_reason) TextView mTvReason;
    @BindView(R.id.view_finish) TextView mViewFinish;
    @BindView(R.id.layout_agree) View mLayoutAgree;
    @BindView(R.id.tv_wait_admin) View mTvWaitAdmin;

    private BanUserInfo mBanUserInfo;
    private boolean mFinish;

    public BanUserItemView(Context context) {
        super(context);
        this.mContext = context;
        inflate(context, R.layout.layout_ban_user_item, this);
        // Binding must follow inflate, because the bound ids are looked up among the children that
        // inflate has just attached to this layout.
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nested views that have their own click handlers take their clicks first, so this
                // fires for taps on the rest of the row.
                ActivityViolationContent.startActivity(mContext, mBanUserInfo.vid);
            }
        });
    }

    @OnClick(R.id.layout_user_info)
    void onClickByUser() {
        // Opens the home page of the by_unid user, the same side whose avatar and nickname
        // updateUI fills from by_user.
        ActivityUserHomePage.startActivity(mContext, mBanUserInfo.by_unid);
    }

    @OnClick(R.id.tv_ban_name)
    void onClickBanUser() {
        ActivityUserHomePage.startActivity(mContext, mBanUserInfo.ban_unid);
    }

    /**
     * Replaces the held record, so every later click and redraw acts on this record.
     */
    public void update(boolean isFinished, BanUserInfo banUserInfo) {
        mBanUserInfo = banUserInfo;
        mFinish = isFinished;
        updateUI();
    }

    private void updateUI() {
        String timeAgo = CalendarHelper.getTimeAgo(mBanUserInfo.created_at);
        mTvTime.setText(timeAgo);

        UserAvatarDecorationView.Adapter userAdapter = null;
        // A null by_user or ban_user leaves that avatar or name as it was, because nothing is
        // cleared for the missing side.
        if (mBanUserInfo.by_user != null) {
            userAdapter = UserAvatarDecorationView.Adapter.wrapper(mBanUserInfo.by_user);
            mImgUserAvatar.setAdapter(userAdapter);
            mTvUserName.setText(mBanUserInfo.by_user.nickname);
        }
        if (mBanUserInfo.ban_user != null) {
            mTvBanName.setText(mBanUserInfo.ban_user.nickname);
        }
        // A null or empty reason shows a fixed placeholder after the same label prefix.
        if (TextUtils.isEmpty(mBanUserInfo.reason)) {
            mTvReason.setText("理由：暂无");
        } else {
            mTvReason.setText("理由：" + mBanUserInfo.reason);
        }

        // The wait hint is hidden first, so it shows only in the non-admin pending branch below.
        // Each branch sets every status view explicitly, so a row that is bound again carries over
        // none of its old state.
        mTvWaitAdmin.setVisibility(GONE);
        // Putting the literal first means a null status falls through to the pending branch
        // instead of throwing.
        if ("yes".equals(mBanUserInfo.status)) {
            mViewFinish.setVisibility(VISIBLE);
            mViewFinish.setText("已通过");
            mViewFinish.setTextColor(0x55ff0000);
            mViewFinish.setBackgroundResource(R.drawable.shape_violation_end_circle_little);
            mLayoutAgree.setVisibility(GONE);
        } else if ("no".equals(mBanUserInfo.status)) {
            mViewFinish.setVisibility(VISIBLE);
            mViewFinish.setText("已否决");
            mViewFinish.setTextColor(Commons.getColor(R.color.text_gray_color));
            mViewFinish.setBackgroundResource(R.drawable.shape_violation_expire_circle_little);
            mLayoutAgree.setVisibility(GONE);
        } else {
            // Any other status, null included, counts as pending: admins get the approve and
            // reject layout, and everyone else gets the waiting hint.
            mViewFinish.setVisibility(GONE);
            if (LoginManager.getInstance().isAdmin()) {
                mLayoutAgree.setVisibility(VISIBLE);
            } else {
                mTvWaitAdmin.setVisibility(VISIBLE);
            }
        }
    }

    @OnClick(R.id.tv_yes)
    void onClickYes() {
        if (mBanUserInfo == null) return;
        DialogEditMsg dialog = new DialogEditMsg(mContext);
        dialog.setMsg("确定封禁？");
        dialog.setCallback(msg -> {
            // Posts the target's ban_unid together with the message typed in the dialog. On
            // success the status becomes "yes" locally and updateUI draws the approved badge; on
            // failure the row is left unchanged.
            Http.url(UrlConstants.getDisableUserUrl())
                .setMethod(Http.POST)
                .add("unid", mBanUserInfo.ban_unid)
                .add("reason", msg)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        mBanUserInfo.status = "yes";
                        updateUI();
                    }
                });
        });
        dialog.show();
    }

    @OnClick(R.id.tv_no)
    void onClickNo() {
        if (mBanUserInfo == null) return;
        DialogTwoButton dialog = new DialogTwoButton(mContext);
        dialog.setMsg("确定否决？");
        // The reject request sends only the record id, not a user id. On success the status is
        // marked "no" locally and the row is redrawn.
        dialog.setOkListener(view ->
            Http.url(UrlConstants.getViolationBanUserFailUrl())
                .setMethod(Http.POST)
                .add("id", mBanUserInfo.id)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        mBanUserInfo.status = "no";
                        updateUI();
                    }
                }));
        dialog.show();
    }
}
