/*
 * Base class for every chat bubble view: a RelativeLayout whose subclass inflates its own layout,
 * after which ButterKnife binds the subclass's fields. update stores the MessageIM, stamps it with
 * the local user's uid and sex, recomputes the direction and calls the subclass's updateUI, which
 * uses the protected helpers for time, avatar and send status. Clicks from the bubble, avatar,
 * resend button and long-press menu all reach one onClick, which dispatches by view id to
 * IMDataManager or to activities.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.dao.UserDaoManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.im.IMDataManager;
import com.meldetro.precepts.im.bean.MessageIM;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.UserAvatarView;

public abstract class ChatMsgItemBase extends RelativeLayout implements View.OnClickListener {

    protected Context mContext;
    protected boolean mIsReceive;
    protected MessageIM mMessage;
    protected String mMyUid;
    private PopupWindow mOperateMenu;

    public ChatMsgItemBase(Context context, boolean isReceiveMsg) {
        super(context);
        mContext = context;
        mIsReceive = isReceiveMsg;
        // The uid is read once here; later direction checks in update and onClick compare against
        // this stored value.
        mMyUid = UserDaoManager.getMyUid();
        // The layout must be inflated before bind, or the subclass's @BindView fields find
        // nothing. This runs inside the base constructor, before the subclass constructor body, so
        // an implementation can rely only on mContext and mIsReceive.
        inflateMsgContentView();
        ButterKnife.bind(this);
    }

    public long getMsgID() {
        if (mMessage == null) return 0;
        return mMessage.getId();
    }

    abstract protected void inflateMsgContentView();

    public void update(MessageIM message) {
        mMessage = message;
        if (mMessage != null) {
            mMessage.my_uid = UserDaoManager.getMyUid();
            mMessage.my_sex = UserDaoManager.getMySex();
            // The message's own direction overrides the constructor flag. The adapter rebuilds a
            // view only when the flag it was built with differs.
            mIsReceive = mMessage.isReceive(mMyUid);
        }
        updateUI();
    }

    public abstract void updateUI();

    protected void updateTime(TextView tvTime) {
        if (mMessage == null || tvTime == null) return;
        if (mMessage.showTime) {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(CalendarHelper.getIMMsgTime(mMessage.getTimeStamp()));
        } else {
            tvTime.setVisibility(GONE);
        }
    }

    protected void showAvatar(UserAvatarView imgAvatar) {
        if (mMessage == null) return;
        if (imgAvatar != null) {
            imgAvatar.setVisibility(View.VISIBLE);
            // Received messages show the other user's avatar, which the adapter fills in; sent
            // messages use the logged-in avatar. The creator flag comes from the logged-in user in
            // both cases.
            String url = mIsReceive? mMessage.other_avatar : LoginManager.getInstance().getAvator();
            imgAvatar.displayAvatar(url, LoginManager.getInstance().isCreator());
            imgAvatar.setOnClickListener(this);
        }
    }

    /**
     * Both views must be non-null. Failed shows the resend button and routes its clicks to
     * onClick, sending shows the spinner, and any other status hides both.
     */
    protected void updateSendStatus(ProgressBar btnSending, ImageView btnResend) {
        if (mMessage == null) return;
        // status 2: send failed, status 1: sending
        if (mMessage.msg_status == MessageIM.STATUS_FAIL) {
            btnSending.setVisibility(View.GONE);
            btnResend.setVisibility(View.VISIBLE);
            btnResend.setOnClickListener(this);
        } else if (mMessage.msg_status == MessageIM.STATUS_SENDING) {
            btnResend.setVisibility(View.GONE);
            btnSending.setVisibility(View.VISIBLE);
        } else {
            btnSending.setVisibility(View.GONE);
            btnResend.setVisibility(View.GONE);
        }
    }

    /**
     * A new popup replaces mOperateMenu on each call. It goes 45dp above the bubble when the
     * bubble's top is more than 130dp from the screen top. Otherwise it goes 5dp below when the
     * bottom is more than 130dp above the screen bottom, and otherwise at the bubble's vertical
     * middle. For example, if dip2px gives 390 for 130 and 135 for 45, a bubble with top 400 gets
     * y 265.
     */
    protected void showOperateMenu(View view){
        mOperateMenu = getOperateMenu();
        Rect outRect = new Rect();
        view.getGlobalVisibleRect(outRect);
        int location_y;
        if (outRect.top > UIutil.dip2px(130)) {
            location_y = outRect.top - UIutil.dip2px(45);
        } else if (outRect.bottom < UIutil.getScreen_height() - UIutil.dip2px(130)) {
            location_y = outRect.bottom + UIutil.dip2px(5);
        } else {
            location_y = (outRect.top + outRect.bottom) / 2;
        }
        mOperateMenu.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, location_y);
    }

    /**
     * mMessage is used without a null check, so it must be set before the menu is built. Copy is
     * shown only for text messages and recall only when canBeRecalled holds; delete always stays.
     * The background drawable plus outside-touchable lets a touch outside close the popup.
     */
    private PopupWindow getOperateMenu() {
        View contentView = View.inflate(mContext, R.layout.popup_im_message_menu, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.tv_copy).setOnClickListener(this);
        contentView.findViewById(R.id.tv_recall).setOnClickListener(this);
        contentView.findViewById(R.id.tv_delete).setOnClickListener(this);
        if (!TextUtils.equals(mMessage.type, "text")) {
            contentView.findViewById(R.id.tv_copy).setVisibility(GONE);
        }
        if (!mMessage.canBeRecalled()) {
            contentView.findViewById(R.id.tv_recall).setVisibility(GONE);
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * The reference is cleared so the next showOperateMenu builds a new popup.
     */
    protected void dimissOperateMenu(){
        if (mOperateMenu == null) return;
        if (mOperateMenu.isShowing()) {
            mOperateMenu.dismiss();
        }
        mOperateMenu = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                // Copies the keyword-filtered content, not the raw text, and only for a text
                // message not yet operated on. The menu closes either way.
                if (mMessage != null && TextUtils.equals(mMessage.type, "text") && !mMessage.isOperated() )  {
                    Commons.copy2clipboard(KeyWordFilter.getInstance().replaceKeyWord(mMessage.content));
                    ToastHelper.showToast("已复制文本");
                }
                dimissOperateMenu();
                break;
            case R.id.tv_delete:
            case R.id.btn_delete:
                // status 5: already deleted
                if (mMessage != null && mMessage.msg_status != MessageIM.STATUS_DELETED) {
                    IMDataManager.getInstance().deleteMessage(mMessage);
                }
                dimissOperateMenu();
                break;
            case R.id.tv_recall:
                // canBeRecalled is checked again at click time, not only when the menu was built.
                if (mMessage != null && mMessage.canBeRecalled()) {
                    IMDataManager.getInstance().recallMsg(mMessage);
                }
                dimissOperateMenu();
                break;
            case R.id.btn_status_failed:
                // Resend is allowed only from the failed status; no menu is involved here, so
                // nothing is dismissed.
                if (mMessage != null && mMessage.msg_status == MessageIM.STATUS_FAIL) {
                    IMDataManager.getInstance().resendMsg(mMessage);
                }
                break;
            case R.id.img_avatar:
                if (mMessage != null) {
                    // A received message opens the other participant's page via getConvUid; a sent
                    // one opens the user's own page.
                    if (mMessage.isReceive(mMyUid)) {
                        ActivityUserHomePage.startActivityByUid(mContext, mMessage.getConvUid(mMyUid));
                    } else {
                        ActivityUserHomePage.startMyHomePageActivity(mContext);
                    }
                }
                break;
            case R.id.tv_unsupport_tip:
                ActivityCheckUpdate.startActivity(mContext);
                break;
        }
    }

}
