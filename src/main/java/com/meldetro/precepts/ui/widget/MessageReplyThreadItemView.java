/*
 * Shows one thread-reply notification as a list row: init() inflates the layout once and sets up
 * three click paths, and update() binds a MessageReplyThread to the views. The reply text and the
 * quoted text come from getters, while the name, avatar and time come straight from fields. All
 * handlers read the message stored by the last update() call, so a row must be bound before it is
 * tapped. A tap runs the message's action, a long press opens the message menu, and the avatar or
 * name opens the author's home page.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.push.MessageHelper;
import com.meldetro.precepts.manager.push.bean.MessageReplyThread;
import com.meldetro.precepts.ui.activity.ActivityMessageBasic;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogMessageMenu;

public class MessageReplyThreadItemView extends LinearLayout implements View.OnClickListener, ActivityMessageBasic.IMessageItemView<MessageReplyThread> {

    private MessageReplyThread mMessageReplyThread;
    private UserAvatarView mImgAvater;
    private TextView mTvUserName;
    private TextView mTvReplyContent;
    private TextView mTvToContent;
    private TextView mTvTime;
    private Context mContext = null;

    public MessageReplyThreadItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        View.inflate(context, R.layout.message_reply_thread_item_view, this);

        mTvTime = (TextView)findViewById(R.id.tv_time);

        // The avatar and name share this view's onClick(), which tells them apart by id.
        mImgAvater = (UserAvatarView)findViewById(R.id.img_user_head);
        mTvUserName = (TextView)findViewById(R.id.tv_user_name);
        mImgAvater.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);

        mTvReplyContent = (TextView)findViewById(R.id.tv_content);
        mTvToContent = (TextView)findViewById(R.id.tv_to_content);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageHelper.onClick(mContext, mMessageReplyThread.action);
            }
        });

        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogMessageMenu.showDialog(mContext, mMessageReplyThread);
                // true marks the long press as handled, so no ordinary click follows it.
                return true;
            }
        });
    }

    public void update(MessageReplyThread messageReplyThread) {
        mMessageReplyThread = messageReplyThread;
        // Filtering runs on the stored object before the getters below are read, so the views show
        // the replaced text.
        KeyWordFilter.getInstance().replaceMessageReplyThread(mMessageReplyThread);
        mImgAvater.displayAvatar(messageReplyThread.author_avatar);
        mTvUserName.setText(messageReplyThread.author_nickname);
        mTvReplyContent.setText(messageReplyThread.getReply_content());
        mTvTime.setText(messageReplyThread.getTimeAgo());
        mTvToContent.setText(messageReplyThread.getTo_content());
    }

    @Override
    public void onClick(View view) {
        // Only the two author views reach this switch; the whole row is handled by the anonymous
        // listener in init().
        switch (view.getId()) {
            case R.id.img_user_head:
            case R.id.tv_user_name:
                ActivityUserHomePage.startActivity(mContext, (int)mMessageReplyThread.unid);
                break;
        }
    }
}
