/*
 * Shows a text message, using a left layout for received and a right one for sent, along with
 * time, avatar and send status. updateUI wraps the raw message and passes the text of a text
 * message to a view that handles URLs. A long press on the text opens the shared operate menu.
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
import com.meldetro.precepts.im.bean.IMTextMessage;
import com.meldetro.precepts.im.util.MessageWrapUtil;
import com.meldetro.precepts.ui.widget.UrlTextView;
import com.meldetro.precepts.ui.widget.UserAvatarView;

public class ChatMsgItemText extends ChatMsgItemBase implements View.OnLongClickListener {

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.img_avatar)
    UserAvatarView mImgAvatar;
    @BindView(R.id.tv_message)
    UrlTextView mTvMessage;
    @BindView(R.id.btn_status_sending)
    ProgressBar mProgressSending;
    @BindView(R.id.btn_status_failed)
    ImageView mBtnResend;

    public ChatMsgItemText(Context context, boolean isReceive) {
        super(context, isReceive);
        // The long press is set on the text view, not the whole item.
        mTvMessage.setOnLongClickListener(this);
    }

    @Override
    protected void inflateMsgContentView() {
        if (mIsReceive) {
            inflate(mContext, R.layout.layout_chat_msg_item_text_left, this);
        } else {
            inflate(mContext, R.layout.layout_chat_msg_item_text_right, this);
        }
    }

    @Override
    public void updateUI() {
        if (mMessage == null) return;

        updateTime(mTvTime);
        showAvatar(mImgAvatar);
        updateSendStatus(mProgressSending, mBtnResend);
        IMBaseMessage baseMessage = MessageWrapUtil.wrapMessage(mMessage);
        // A message that does not wrap as text keeps the previous text in the view.
        if (!(baseMessage instanceof IMTextMessage)) {
            return;
        }
        String content = ((IMTextMessage)baseMessage).getText();
        // The text goes through setUrlText rather than setText, so URL handling is left to
        // UrlTextView.
        mTvMessage.setUrlText(content);
    }

    @Override
    public boolean onLongClick(View v) {
        showOperateMenu(v);
        // Returning true consumes the long press.
        return true;
    }
}
