/*
 * A text button that shows and toggles whether the current user follows another user, driven by an
 * IUserFollowInfo passed to update. A tap either follows at once, after policy, sex and phone
 * checks, or asks for confirmation before unfollowing. Each request is a POST carrying the uid. On
 * success the same info object is changed in place, the label and colours are redrawn from it, and
 * an app-wide broadcast announces the changed uid.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.IUserFollowInfo;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

/**特定用户的关注按钮*/
public class ButtonFollow extends AppCompatTextView {

    /**
     * Set only by update and null until then, so taps do nothing before it. It is changed in place
     * after a successful request, so every holder of the same object sees the new state.
     */
    private IUserFollowInfo userFollowInfo;

    public ButtonFollow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ButtonFollow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Context mContext;

    /**
     * Shared by both constructors. It wires the click handler, sets the text to 13sp and sets 3dp
     * vertical and 5dp horizontal padding, converted to pixels by UIutil.dip2px.
     */
    private void init(Context context) {
        mContext = context;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFollow();
            }
        });

        setTextSize(13);

        int verticalPadding = UIutil.dip2px(3);
        int horizontalPadding = UIutil.dip2px(5);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * The info must be non-null, because updateUI reads it without a null check.
     */
    public void update(IUserFollowInfo userFollowInfo) {
        this.userFollowInfo = userFollowInfo;
        updateUI();
    }

    /**
     * Chooses one of three looks: followed and mutual gets the two-way label, followed only gets
     * the check label, and not followed gets the add label on the unfollowed background.
     */
    private void updateUI() {

        if (userFollowInfo.isMyFollow()) {
            // 已关注
            setBackgroundResource(R.drawable.btn_follow_bkg);
            setTextColor(Commons.getColor(R.color.text_gray_color));
            if (userFollowInfo.isMyFollower()) {
                setText("⇄ 互相关注");
            } else {
                setText("√ 已关注");
            }

        } else {
            // 未关注
            setBackgroundResource(R.drawable.btn_unfollow_bkg);
            setTextColor(Commons.getColor(R.color.top_bar_bg));
            setText("+ 关注");
        }
    }

    private void onClickFollow() {

        // Taps are ignored before update is called or when the uid is empty, since both requests
        // send the uid.
        if (userFollowInfo == null || TextUtils.isEmpty(userFollowInfo.getUID())) {
            return;
        }

        if (!userFollowInfo.isMyFollow()) {
            follow();
        } else {
            // Unfollowing needs confirmation, and only the OK button calls cancelFollow.
            final DialogTwoButton dialog = new DialogTwoButton(mContext);
            dialog.setBtnCancelText("不取消");
            dialog.setBtnOKText("确定");
            dialog.setMsg("确定取消关注？");
            dialog.setOkListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelFollow();
                }
            });
            dialog.show();
        }
    }

    private void follow() {

        // Each gate returns early and sends nothing. Policy agreement is checked first, then a set
        // sex, then the phone-binding check, which stops the follow whenever it shows its dialog.
        if (!AppModeManager.getInstance().check2AgreePolicy(mContext)) {
            return;
        }

        // 判断本人性别
        if (!LoginManager.getInstance().hasSetSex()) {
            ToastHelper.showToast("你的账号未设置性别，无法关注");
            return;
        }

        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(mContext)) {
            return;
        }

        Http.url(UrlConstants.getFollowUrl())
                .setMethod(Http.POST)
                .add("uid", userFollowInfo.getUID())
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        ToastHelper.showToast("已关注");
                        // State changes only on success. On failure this code leaves the button as
                        // it was and shows nothing.
                        userFollowInfo.setIsMyFollow();
                        updateUI();
                        notifyFollowChanged(userFollowInfo.getUID());
                    }
                });
    }

    private void cancelFollow() {

        Http.url(UrlConstants.getCancelFollowUrl())
                .setMethod(Http.POST)
                .add("uid", userFollowInfo.getUID())
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        ToastHelper.showToast("已取消关注");
                        // As in follow, the local state flips to not followed only after the
                        // server reports success.
                        userFollowInfo.setCancelMyFollow();
                        updateUI();
                        notifyFollowChanged(userFollowInfo.getUID());
                    }
                });
    }

    private void notifyFollowChanged(final String uid) {

        // A main-looper handler makes the broadcast go out from the main thread, whatever thread
        // the result arrives on.
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                intent.setAction("com.meldetro.precepts.action_follow_changed");
                // The broadcast carries only the uid, not the new follow state.
                intent.putExtra("uid", uid);
                PreceptsApplication.getInstance().sendBroadcast(intent);
            }
        });
    }
}
