/*
 * Shows a sign-in message as a label, using a left layout for received and a right one for sent,
 * along with time, avatar and send status. updateUI wraps the raw message, and only a sign-in
 * message fills the label. A long press on the label opens the shared operate menu.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.im.bean.IMBaseMessage;
import com.meldetro.precepts.im.bean.IMSignInMessage;
import com.meldetro.precepts.im.util.MessageWrapUtil;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.SignInLabelView;
import com.meldetro.precepts.ui.widget.UserAvatarView;

public class ChatMsgItemSignIn extends ChatMsgItemBase implements View.OnLongClickListener {

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.img_avatar)
    UserAvatarView mImgAvatar;
    @BindView(R.id.sign_in_label)
    SignInLabelView mSignInLabel;
    @BindView(R.id.btn_status_sending)
    ProgressBar mProgressSending;
    @BindView(R.id.btn_status_failed)
    ImageView mBtnResend;

    public ChatMsgItemSignIn(Context context, boolean isReceive) {
        super(context, isReceive);
        // Only the label answers long presses; the avatar and time do not.
        mSignInLabel.setOnLongClickListener(this);
    }

    @Override
    protected void inflateMsgContentView() {
        if (mIsReceive) {
            inflate(mContext, R.layout.layout_chat_msg_item_signin_left, this);
        } else {
            inflate(mContext, R.layout.layout_chat_msg_item_signin_right, this);
        }
    }

    @Override
    public void updateUI() {
        if (mMessage == null) return;

        updateTime(mTvTime);
        showAvatar(mImgAvatar);
        updateSendStatus(mProgressSending, mBtnResend);

        IMBaseMessage baseMessage = MessageWrapUtil.wrapMessage(mMessage);
        // Time, avatar and status have already updated, so a message of another kind changes only
        // the label's content, which it leaves as it was.
        if (!(baseMessage instanceof IMSignInMessage)) {
            return;
        }
        // The date given to the label comes from the message timestamp, so it shows when the
        // message was sent.
        mSignInLabel.updateInfo(((IMSignInMessage)baseMessage).getSignInfo(),
                CalendarHelper.stampToDate(mMessage.getTimeStamp()));
    }

    @Override
    public boolean onLongClick(View v) {
        showOperateMenu(v);
        // Returning true consumes the long press.
        return true;
    }
}
