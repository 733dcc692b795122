/*
 * Shows one system notification as a list row with handler name, title, message body and time.
 * Unlike the reply rows it has no avatar or author link: a tap runs the message's action and a
 * long press opens the message menu. update() stores the MessageSystem that both handlers read,
 * filters it, fills the texts and shows the tap hint only when the message has an action.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.push.MessageHelper;
import com.meldetro.precepts.manager.push.bean.MessageSystem;
import com.meldetro.precepts.ui.activity.ActivityMessageBasic;
import com.meldetro.precepts.ui.dialog.DialogMessageMenu;

public class MessageSystemItemView extends LinearLayout implements ActivityMessageBasic.IMessageItemView<MessageSystem> {

    private MessageSystem mMessageSystem;
    private TextView mTvUserName;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvTime;
    private TextView mTvClick;    // 是否可以点击
    private Context mContext = null;

    public MessageSystemItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        View.inflate(context, R.layout.message_system_item_view, this);

        mTvTime = (TextView)findViewById(R.id.tv_time);

        mTvUserName = (TextView)findViewById(R.id.tv_user_name);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mTvMessage = (TextView)findViewById(R.id.tv_message);
        mTvClick = (TextView)findViewById(R.id.tv_click);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the object stored by the most recent update(), so a row must be bound
                // before it is tapped.
                MessageHelper.onClick(mContext, mMessageSystem.action);
            }
        });
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogMessageMenu.showDialog(mContext, mMessageSystem);
                // Consuming the long press keeps the plain click listener above from also firing.
                return true;
            }
        });

    }

    public void update(MessageSystem messageSystem) {
        mMessageSystem = messageSystem;
        KeyWordFilter.getInstance().replaceMessageSystem(mMessageSystem);
        // A fixed prefix label is put before the handler's nickname.
        mTvUserName.setText("处理人：" + messageSystem.author_nickname);
        // Runs after setText so the admin label is applied to the prefixed name just set.
        ForumLabelsHelper.addUserLabel(mTvUserName, false, messageSystem.author_is_admin);
        mTvTime.setText(messageSystem.getTimeAgo());
        mTvTitle.setText(messageSystem.title);
        mTvMessage.setText(messageSystem.message);
        // TextUtils.isEmpty treats both null and "" as empty, so the hint is hidden for either and
        // shown only when there is an action to open.
        mTvClick.setVisibility(TextUtils.isEmpty(mMessageSystem.action) ? GONE : VISIBLE);
    }
}
