/*
 * Chat bubble for greeting messages. It shows time and send status through the base helpers, and
 * when the status is STATUS_SUCCESS it replaces the stored content with a generated prompt in the
 * theme colour. Other statuses keep the raw content in grey. A long press on the text opens the
 * base class's operation menu.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.im.bean.MessageIM;

public class ChatMsgItemHello extends ChatMsgItemBase implements View.OnLongClickListener{

    @BindView(R.id.tv_time) TextView mTvTime;
    @BindView(R.id.btn_status_sending) ProgressBar mProgressSending;
    @BindView(R.id.btn_status_failed) ImageView mBtnResend;
    @BindView(R.id.tv_hello) TextView mTvHello;

    public ChatMsgItemHello(Context context, boolean isReceiveMsg) {
        super(context, isReceiveMsg);
        // mTvHello is already bound here because the base constructor inflated the layout and ran
        // ButterKnife.
        mTvHello.setOnLongClickListener(this);
    }

    @Override
    protected void inflateMsgContentView() {
        View.inflate(mContext, R.layout.layout_chat_msg_item_hello, this);
    }

    @Override
    public void updateUI() {
        if (mMessage == null) return;
        updateTime(mTvTime);
        updateSendStatus(mProgressSending, mBtnResend);
        // The pronoun is chosen from the local user's sex stored by update: "man" gives one form,
        // and any other value, null included, gives the other.
        String sex = TextUtils.equals(mMessage.my_sex, "man")? "他" : "她";
        String msg_content = mMessage.content;
        // status 3: hello not yet answered
        if (mMessage.msg_status == MessageIM.STATUS_SUCCESS) {
            // A received greeting tells the user to reply before chatting; a sent one says the
            // greeting was sent and waits for the other user's reply.
            if (mIsReceive) {
                msg_content = mMessage.other_nickname + "向你打了招呼，回复后可正常聊天";
            } else {
                msg_content = "已向" + mMessage.other_nickname + "打了招呼，请等待" + sex + "的回复";
            }
            mTvHello.setTextColor(Commons.getColor(R.color.color_text_color_theme));
        } else {
            mTvHello.setTextColor(Commons.getColor(R.color.text_gray_color));
        }
        mTvHello.setText(msg_content);
    }

    @Override
    public boolean onLongClick(View v) {
        showOperateMenu(v);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
