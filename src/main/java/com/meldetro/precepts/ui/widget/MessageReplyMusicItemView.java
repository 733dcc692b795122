/*
 * Shows one music-reply notification as a list row, using the same layout and wiring as the book
 * and thread rows. init() runs once per view and sets up the handlers, and update() stores the
 * MessageReplyMusic and fills the avatar, name, reply, quoted text and time. The stored message is
 * what all handlers act on, so a row must be updated before it can be tapped. A plain tap runs the
 * message's action, a long press opens the message menu, and the avatar or name opens the author's
 * page.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.push.MessageHelper;
import com.meldetro.precepts.manager.push.bean.MessageReplyMusic;
import com.meldetro.precepts.ui.activity.ActivityMessageBasic;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogMessageMenu;

public class MessageReplyMusicItemView extends LinearLayout implements View.OnClickListener, ActivityMessageBasic.IMessageItemView<MessageReplyMusic> {

    private MessageReplyMusic mMessageReplyMusic;
    private UserAvatarView mImgAvater;
    private TextView mTvUserName;
    private TextView mTvReplyContent;
    private TextView mTvToContent;
    private TextView mTvTime;
    private Context mContext = null;

    public MessageReplyMusicItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // The thread reply layout is inflated into this view, so its child ids are the ones found
        // below.
        View.inflate(context, R.layout.message_reply_thread_item_view, this);

        mTvTime = (TextView)findViewById(R.id.tv_time);

        mImgAvater = (UserAvatarView)findViewById(R.id.img_user_head);
        mTvUserName = (TextView)findViewById(R.id.tv_user_name);
        mImgAvater.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);

        mTvReplyContent = (TextView)findViewById(R.id.tv_content);
        mTvToContent = (TextView)findViewById(R.id.tv_to_content);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageHelper.onClick(mContext, mMessageReplyMusic.action);
            }
        });

        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogMessageMenu.showDialog(mContext, mMessageReplyMusic);
                // Consuming the long press stops the row's click listener from running when the
                // press ends.
                return true;
            }
        });
    }

    public void update(MessageReplyMusic messageReplyMusic) {
        mMessageReplyMusic = messageReplyMusic;
        // Keyword replacement happens on the stored object before the texts are set, so the
        // filtered values are the ones displayed.
        KeyWordFilter.getInstance().replaceMessageReplyMusic(mMessageReplyMusic);
        mImgAvater.displayAvatar(messageReplyMusic.author_avatar);
        mTvUserName.setText(messageReplyMusic.author_nickname);
        mTvReplyContent.setText(messageReplyMusic.reply_content);
        mTvTime.setText(messageReplyMusic.getTimeAgo());
        mTvToContent.setText(messageReplyMusic.to_content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_user_head:
            case R.id.tv_user_name:
                // Both the avatar and the name lead to the same page, identified by the author's
                // unid narrowed to int.
                ActivityUserHomePage.startActivity(mContext, (int)mMessageReplyMusic.unid);
                break;
        }
    }
}
