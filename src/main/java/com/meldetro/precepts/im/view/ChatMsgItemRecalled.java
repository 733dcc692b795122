/*
 * Shows a recalled-message notice with the time, the recall text and a delete button. One layout
 * serves both directions, and there is no avatar or send status.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.im.bean.IMBaseMessage;
import com.meldetro.precepts.im.bean.IMRecalledMessage;
import com.meldetro.precepts.im.util.MessageWrapUtil;

public class ChatMsgItemRecalled extends ChatMsgItemBase {

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_recalled_msg)
    TextView mTvRecallMsg;
    @BindView(R.id.btn_delete)
    ImageView mBtnDelete;

    public ChatMsgItemRecalled(Context context, boolean isReceive) {
        super(context, isReceive);
        // `this` is passed as the click listener without an onClick here, so the delete click is
        // handled by the base class.
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    protected void inflateMsgContentView() {
        inflate(mContext, R.layout.layout_chat_msg_item_recalled, this);
    }

    @Override
    public void updateUI() {
        if (mMessage == null) return;

        updateTime(mTvTime);

        IMBaseMessage baseMessage = MessageWrapUtil.wrapMessage(mMessage);
        // A message that does not wrap as a recalled message leaves the notice text unchanged.
        if (!(baseMessage instanceof IMRecalledMessage)) {
            return;
        }
        mTvRecallMsg.setText(baseMessage.getConvMsg());
    }
}
