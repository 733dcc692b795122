/*
 * Shows one conversation row of the message list and routes taps on it by conversation type.
 * update() must run before any tap, because it stores the PushConversation that both click
 * handlers and getDefaultPortraitImgResID read. Before showing the title and message, update()
 * runs the shared keyword filter on that object. A tap opens the activity that matches the type
 * and then zeroes the object's new-message count, while a long press opens a menu dialog for the
 * same conversation.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.push.bean.PushConversation;
import com.meldetro.precepts.ui.activity.ActivityLikeMessage;
import com.meldetro.precepts.ui.activity.ActivityReplyBookMessage;
import com.meldetro.precepts.ui.activity.ActivityReplyMusicMessage;
import com.meldetro.precepts.ui.activity.ActivityReplyThreadMessage;
import com.meldetro.precepts.ui.activity.ActivitySystemMessage;
import com.meldetro.precepts.ui.dialog.DialogMessageMenu;

/**
 * 消息列表中的一条会话
 */

public class ConversationItemView extends LinearLayout {

    private Context mContext = null;

    private TextView mTvTitle = null;
    private TextView mTvMessage = null;
    private TextView mTvNewNum = null;
    private TextView mTvTime = null;
    private UserAvatarView mImgPortrait = null;

    private PushConversation mConversation = null;

    public ConversationItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates the row layout into this LinearLayout itself, so the findViewById calls below
        // find its children.
        View.inflate(context, R.layout.conversation_item_view, this);

        mTvTitle = findViewById(R.id.tv_title);
        mTvMessage = findViewById(R.id.tv_message);
        mTvNewNum = findViewById(R.id.tv_new_num);
        mTvTime = findViewById(R.id.tv_time);
        mImgPortrait = findViewById(R.id.img_portrait);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = mConversation.getType();
                // Stays 0 for the like and system types, which pass only the conversation id.
                long fid = 0;
                // 根据会话类型进入对应的消息列表
                switch (type) {
                    case PushConversation.TYPE_REPLY_THREAD:
                        fid = mConversation.getFid();
                        // For thread replies, the conversation id is passed as the second argument
                        // (named tid here) along with the forum id.
                        long tid = mConversation.getId();
                        ActivityReplyThreadMessage.startActivity(mContext, fid, tid);
                        break;
                    case PushConversation.TYPE_LIKE:
                        long conversationId = mConversation.getId();
                        ActivityLikeMessage.startActivity(mContext, conversationId);
                        break;
                    case PushConversation.TYPE_SYSTEM:
                        ActivitySystemMessage.startActivity(mContext, mConversation.getId());
                        break;
                    case PushConversation.TYPE_REPLY_BOOK:
                        fid = mConversation.getFid();
                        ActivityReplyBookMessage.startActivity(mContext, fid, mConversation.getId());
                        break;
                    case PushConversation.TYPE_REPLY_MUSIC:
                        fid = mConversation.getFid();
                        ActivityReplyMusicMessage.startActivity(mContext, fid, mConversation.getId());
                        break;
                }
                // Runs after the switch for every type, including a type that matches no case, so
                // the count is cleared even when no activity opens; the badge text only changes on
                // the next update() call.
                mConversation.setNewNum(0);
            }
        });

        // 该会话长点
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the normal click listener does not
                // also fire.
                DialogMessageMenu.showDialog(mContext, mConversation);
                return true;
            }
        });
    }

    public void update(PushConversation conversation) {
        mConversation = conversation;
        // 过滤垃圾词汇
        KeyWordFilter.getInstance().replacePushConversation(mConversation);

        // The title and message are read after filtering, so any replacement the filter makes on
        // the object is what gets shown.
        mTvTitle.setText(conversation.getTitle());

        String message = conversation.getMessage();
        mTvMessage.setText(message);

        // A count of 0 hides the badge and any other count shows it, with the text capped: 999
        // shows "999", while 1000 shows "999+".
        if (conversation.getNewNum() == 0) {
            mTvNewNum.setVisibility(View.GONE);
        } else {
            mTvNewNum.setVisibility(View.VISIBLE);
            String numText = conversation.getNewNum() > 999 ? "999+" : "" + conversation.getNewNum();
            mTvNewNum.setText(numText);
        }

        mTvTime.setText(conversation.getTimeAgo());

        // With a null or empty portrait, a built-in icon chosen by conversation type is shown
        // instead of a loaded avatar.
        if (TextUtils.isEmpty(conversation.portrait)) {
            int imgResId = getDefaultPortraitImgResID();
            mImgPortrait.displayRes(imgResId);
        } else {
            mImgPortrait.displayAvatar(conversation.portrait);
        }
    }

    /**
     * Maps the type of the current mConversation to a drawable: the three reply types share one
     * icon, likes and system messages each have their own, and any other type gets the default
     * circle image.
     */
    private int getDefaultPortraitImgResID() {
        int res;
        int type = mConversation.getType();
        switch (type) {
            case PushConversation.TYPE_REPLY_THREAD:
            case PushConversation.TYPE_REPLY_MUSIC:
            case PushConversation.TYPE_REPLY_BOOK:
                res = R.drawable.message_theme;
                break;
            case PushConversation.TYPE_LIKE:
                res = R.drawable.message_like;
                break;
            case PushConversation.TYPE_SYSTEM:
                res = R.drawable.message_notify;
                break;
            default:
                res = R.drawable.img_circle_default;
                break;
        }
        return res;
    }

}
