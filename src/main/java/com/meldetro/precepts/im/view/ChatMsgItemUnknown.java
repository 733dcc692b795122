/*
 * Shows a placeholder for a message the app cannot display, using a left layout for received and a
 * right one for sent, along with time, avatar and send status. The message content is never read;
 * a fixed notice is shown instead.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.UserAvatarView;

public class ChatMsgItemUnknown extends ChatMsgItemBase implements View.OnLongClickListener {

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.img_avatar)
    UserAvatarView mImgAvatar;
    @BindView(R.id.tv_unsupport_tip)
    TextView mTvUnSupport;
    @BindView(R.id.btn_status_sending)
    ProgressBar mProgressSending;
    @BindView(R.id.btn_status_failed)
    ImageView mBtnResend;

    public ChatMsgItemUnknown(Context context, boolean isReceive) {
        super(context, isReceive);
        // `this` is passed as the click listener without an onClick here, so a tap on the notice
        // is handled by the base class. A long press opens the operate menu.
        mTvUnSupport.setOnClickListener(this);
        mTvUnSupport.setOnLongClickListener(this);
    }

    @Override
    protected void inflateMsgContentView() {
        if (mIsReceive) {
            inflate(mContext, R.layout.layout_chat_msg_item_unknown_left, this);
        } else {
            inflate(mContext, R.layout.layout_chat_msg_item_unknown_right, this);
        }
    }

    @Override
    public void updateUI() {
        if (mMessage == null) return;

        updateTime(mTvTime);
        showAvatar(mImgAvatar);
        updateSendStatus(mProgressSending, mBtnResend);

        // A fixed notice, not taken from the message, says this version cannot show the content
        // and invites a tap to check for an upgrade.
        mTvUnSupport.setText("[当前版本不支持显示该消息内容]\n\n点此检查升级版本");
    }

    @Override
    public boolean onLongClick(View v) {
        showOperateMenu(v);
        // Returning true consumes the long press, so the tap handler does not also run.
        return true;
    }
}
