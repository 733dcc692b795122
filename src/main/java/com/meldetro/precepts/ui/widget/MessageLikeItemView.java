/*
 * A list row for a "like" message: update stores the MessageLike, passes it through KeyWordFilter,
 * then fills the avatar, nickname, time-ago and to_content views. A tap on the avatar or nickname
 * opens the author's home page, and a tap elsewhere hands the message's action to MessageHelper. A
 * long press opens DialogMessageMenu. Every handler reads mMessageLike, so update must run before
 * the row is tapped.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.push.MessageHelper;
import com.meldetro.precepts.manager.push.bean.MessageLike;
import com.meldetro.precepts.ui.activity.ActivityMessageBasic;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogMessageMenu;

public class MessageLikeItemView extends LinearLayout implements View.OnClickListener,
    ActivityMessageBasic.IMessageItemView<MessageLike> {
  private MessageLike mMessageLike;
  private UserAvatarView mImgAvater;
  private TextView mTvUserName;
  private TextView mTvTime;
  private TextView mTvToContent;
  private Context mContext = null;

  public MessageLikeItemView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    // Passing this as the root attaches the layout's children directly to this row, so the
    // findViewById calls below find them.
    inflate(context, R.layout.message_like_item_view, this);
    mTvTime = (TextView) findViewById(R.id.tv_time);
    mImgAvater = (UserAvatarView) findViewById(R.id.img_user_head);
    mTvUserName = findViewById(R.id.tv_user_name);
    // These two children use this view's onClick, so a tap on them opens the user page instead of
    // running the row's action.
    mImgAvater.setOnClickListener(this);
    mTvUserName.setOnClickListener(this);
    mTvToContent = findViewById(R.id.tv_to_content);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        MessageHelper.onClick(mContext, mMessageLike.action);
      }
    });
    setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        DialogMessageMenu.showDialog(mContext, mMessageLike);
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
      }
    });
  }

  @Override
  public void update(MessageLike messageLike) {
    mMessageLike = messageLike;
    // Runs on the stored object before any of its fields are read for display.
    KeyWordFilter.getInstance().replaceMessageLike(mMessageLike);
    mImgAvater.displayAvatar(messageLike.author_avatar);
    mTvUserName.setText(messageLike.author_nickname);
    mTvTime.setText(mMessageLike.getTimeAgo());
    mTvToContent.setText(mMessageLike.to_content);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_user_head:
      case R.id.tv_user_name:
        // unid is narrowed to int, so values outside the int range wrap around.
        ActivityUserHomePage.startActivity(mContext, (int) mMessageLike.unid);
        break;
    }
  }
}
