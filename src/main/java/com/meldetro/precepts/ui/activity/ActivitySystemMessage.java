/*
 * Fills in the system-message hooks of ActivityMessageBasic. Message ids come from u_msg_id, and
 * single messages and older pages load through PushDataManager for the inherited mMyUid and
 * mMySex. The title carries the item count, and rows use MessageSystemItemView.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.push.PushDataManager;
import com.meldetro.precepts.manager.push.bean.MessageSystem;
import com.meldetro.precepts.notification.NotifyManager;
import com.meldetro.precepts.ui.widget.MessageSystemItemView;

import java.util.List;

public class ActivitySystemMessage extends ActivityMessageBasic<MessageSystem> {
	public static void startActivity(Context context, long msgId) {
		Intent intent = new Intent(context, ActivitySystemMessage.class);
		startMessageActivity(context, intent, msgId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any posted system notification each time the screen comes to the front, including
		// on return from another screen.
		NotifyManager.getInstance().cancelNotify(NotifyManager.SYSTEM);
	}

	@Override
	protected long getMsgID(MessageSystem message) {
		return message.u_msg_id;
	}

	@Override
	protected MessageSystem getMessage(long msgId) {
		return PushDataManager.getMessageSystem(mMyUid, mMySex, msgId);
	}

	@Override
	protected String getTitle(int itemCount) {
		return getString(R.string.message_system_title_with_count, itemCount);
	}

	@Override
	protected List<MessageSystem> getMoreList(long lastMsgId) {
		return PushDataManager.loadMessageSystemList(mMyUid, mMySex, lastMsgId);
	}

	@Override
	protected IMessageItemView newItemView() {
		return new MessageSystemItemView(this);
	}
}
