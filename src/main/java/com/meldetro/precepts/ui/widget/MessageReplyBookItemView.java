/*
 * Shows one book-reply notification as a list row: the constructor inflates the layout and wires
 * the click handlers once, and update() binds a MessageReplyBook to the avatar, name, reply text,
 * quoted text and time. Every handler reads the object stored by update(), so update() must run
 * before the row is tapped. A tap on the row runs the message's action, a long press opens the
 * message menu, and a tap on the avatar or name opens the author's home page.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.push.MessageHelper;
import com.meldetro.precepts.manager.push.bean.MessageReplyBook;
import com.meldetro.precepts.ui.activity.ActivityMessageBasic;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogMessageMenu;

public class MessageReplyBookItemView extends LinearLayout implements View.OnClickListener, ActivityMessageBasic.IMessageItemView<MessageReplyBook> {

    private MessageReplyBook mMessageReplyBook;
    private UserAvatarView mImgAvater;
    private TextView mTvUserName;
    private TextView mTvReplyContent;
    private TextView mTvToContent;
    private TextView mTvTime;
    private Context mContext = null;

    public MessageReplyBookItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // The thread reply layout is reused here, so each id looked up below must exist in that
        // layout.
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
                MessageHelper.onClick(mContext, mMessageReplyBook.action);
            }
        });

        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogMessageMenu.showDialog(mContext, mMessageReplyBook);
                // Returning true consumes the long press, so releasing the finger does not also
                // fire the row's plain click.
                return true;
            }
        });
    }

    public void update(MessageReplyBook messageReplyBook) {
        mMessageReplyBook = messageReplyBook;
        // The filter runs before any field is read, so whatever it replaces on this object is what
        // the views show and what the click handlers later use.
        KeyWordFilter.getInstance().replaceMessageReplyBook(mMessageReplyBook);
        mImgAvater.displayAvatar(messageReplyBook.author_avatar);
        mTvUserName.setText(messageReplyBook.author_nickname);
        mTvReplyContent.setText(messageReplyBook.reply_content);
        mTvTime.setText(messageReplyBook.getTimeAgo());
        mTvToContent.setText(messageReplyBook.to_content);
    }

    @Override
    public void onClick(View view) {
        // Only the avatar and the name send clicks here; the row itself has its own listener set
        // in init().
        switch (view.getId()) {
            case R.id.img_user_head:
            case R.id.tv_user_name:
                ActivityUserHomePage.startActivity(mContext, (int)mMessageReplyBook.unid);
                break;
        }
    }
}
