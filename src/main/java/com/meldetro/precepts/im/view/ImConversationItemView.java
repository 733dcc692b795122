/*
 * A row view for the conversation list. It inflates conversation_item_view, fills in the title,
 * last-message preview, unread badge, time and avatar from an ImConversation, and opens the chat
 * on a tap. update must run before updateUI, because updateUI reads mConversation without a null
 * check. A long press hands the current conversation to DialogMessageMenu.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.im.ChatActivity;
import com.meldetro.precepts.im.bean.ImConversation;
import com.meldetro.precepts.im.bean.MessageIM;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.ui.dialog.DialogMessageMenu;
import com.meldetro.precepts.ui.widget.UserAvatarView;

public class ImConversationItemView extends LinearLayout {

    private Context mContext = null;

    private UserAvatarView mImgPortrait;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvMessage;
    private TextView mTvNewNum;

    private ImConversation mConversation;

    public ImConversationItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.conversation_item_view, this);
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mTvMessage = (TextView) this.findViewById(R.id.tv_message);
        mTvNewNum = (TextView) this.findViewById(R.id.tv_new_num);
        mTvTime = (TextView) this.findViewById(R.id.tv_time);
        mImgPortrait = (UserAvatarView)this.findViewById(R.id.img_portrait);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before update has bound any data does nothing.
                if (mConversation == null) {
                    return;
                }
                ChatActivity.startActivity(getContext(), mConversation.uid, mConversation.nickname, mConversation.avatar);
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogMessageMenu.showDialog(mContext, mConversation);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    public void update(ImConversation data) {
        mConversation = data;
        updateUI();
    }

    public void updateUI() {

        mTvTitle.setText(mConversation.nickname);
        // The admin label is added only for admin conversations, on top of the nickname text set
        // just above.
        if (mConversation.is_admin) {
            ForumLabelsHelper.addUserLabel(mTvTitle, false, true);
        }

        MessageIM message = mConversation.getLastMsg();
        // The preview is empty when there is no last message or its description is null. Otherwise
        // it is trimmed and cut to 50 characters, so a 70-character description shows its first
        // 50.
        String msg = "";
        if (message != null) {
            msg = message.getMessageDesc();
            if (msg != null) {
                msg = msg.trim();
                if (msg.length() > 50) {
                    msg = msg.substring(0, 50);
                }
            } else {
                msg = "";
            }
        }
        mTvMessage.setText(msg);
        // A count of zero hides the badge. Counts above 999 show as 999+, so 1200 becomes 999+
        // while 42 stays 42.
        if (mConversation.newNum == 0) {
            mTvNewNum.setVisibility(GONE);
        } else {
            mTvNewNum.setVisibility(VISIBLE);
            if (mConversation.newNum > 999) {
                msg = "999+";
            } else {
                msg = "" + mConversation.newNum;
            }
            mTvNewNum.setText(msg);
        }

        // msg is reused for the time text, which is empty when there is no last message.
        msg = message != null ? message.getTimeAgo() : "";
        mTvTime.setText(msg);

        String portrait = mConversation.avatar;
        // A null or empty avatar url falls back to the default circle drawable.
        if (TextUtils.isEmpty(portrait)) {
            mImgPortrait.displayRes(getDefaultPortraitImgResID());
        } else {
            mImgPortrait.displayAvatar(portrait);
        }
    }

    /**
     * Returns an empty string, not null, when nothing is bound.
     */
    public String getConvUid() {
        return mConversation == null ? "" : mConversation.uid;
    }

    private int getDefaultPortraitImgResID() {
        return R.drawable.img_circle_default;
    }
}
