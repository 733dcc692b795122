/*
 * Shows the "like" notifications of one push conversation, supplying ActivityMessageBasic with
 * MessageLike loading from PushDataManager, keyed by the current user's uid and sex. Each page it
 * loads is also sent to the server, which answers with the unids that were deleted there. Those
 * messages are then removed from local storage and from the shown list, lowering the title count.
 * Resuming cancels the LIKE system notification, and closing refreshes the stored last message of
 * the like conversation.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.push.PushDataManager;
import com.meldetro.precepts.manager.push.bean.MessageLike;
import com.meldetro.precepts.notification.NotifyManager;
import com.meldetro.precepts.ui.widget.MessageLikeItemView;

import java.util.Iterator;
import java.util.List;

public class ActivityLikeMessage extends ActivityMessageBasic<MessageLike> {

    public static void startActivity(Context context, long convID) {
        Intent intent = new Intent(context, ActivityLikeMessage.class);
        startMessageActivity(context, intent, convID);
    }

    @Override
    protected long getMsgID(MessageLike msg) {
        return msg.u_msg_id;
    }

    @Override
    protected MessageLike getMessage(long msgID) {
        return PushDataManager.getMessageLike(mMyUid, mMySex, msgID);
    }

    @Override
    protected String getTitle(int num) {
        return getString(R.string.message_like_title_with_count, num);
    }

    @Override
    protected List getMoreList(long fromID) {
        // The deletion check is asynchronous; the page is returned and shown at once, and deleted
        // entries disappear later when the response arrives.
        List<MessageLike> list = PushDataManager.loadMessageLikeList(mMyUid, mMySex, fromID);
        queryDeleted(list);
        return list;
    }

    @Override
    protected IMessageItemView newItemView() {
        return new MessageLikeItemView(this);
    }

    /**
     * POSTs every unid of the page as repeated "unids[]" parameters and expects JSON with a
     * "del_unids" array of longs. An empty body, missing field or empty array ends the callback
     * quietly, while parse exceptions are also reported to crash reporting.
     */
    private void queryDeleted(List<MessageLike> list) {
        Http.Request request = Http.url(UrlConstants.getCheckDelIdsUrl())
                .setMethod(Http.POST);
        for (MessageLike msg: list) {
            request.add("unids[]", msg.unid + "");
        }
        request.enqueue(res -> {
            if (TextUtils.isEmpty(res.data)) {
                return;
            }
            JSONObject object;
            try {
                object = JSONObject.parseObject(res.data);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
                return;
            }
            String array = object.getString("del_unids");
            if (TextUtils.isEmpty(array)) {
                return;
            }
            List<Long> delUnids = null;
            try {
                delUnids = JSONObject.parseArray(array, Long.class);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
            if (delUnids == null || delUnids.isEmpty()) {
                return;
            }
            delMsgByUnids(delUnids);
        });
    }

    /**
     * Copies the boxed IDs into a primitive array for the storage delete. It then walks the shown
     * list with an iterator so entries can be removed in place, lowering the title count once per
     * removed row before refreshing the adapter.
     */
    private void delMsgByUnids(List<Long> unids) {
        int n = unids.size();
        long[] unidArray = new long[n];
        for (int i =0; i < n; i++) {
            unidArray[i] = unids.get(i);
        }
        PushDataManager.deleteLikeMsgByUnid(mMyUid, mMySex, unidArray);
        Iterator<MessageLike> iterator = getMessageList().iterator();
        while (iterator.hasNext()) {
            MessageLike msg = iterator.next();
            if (unids.contains(msg.unid)) {
                iterator.remove();
                decMsgCount();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotifyManager.getInstance().cancelNotify(NotifyManager.LIKE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which has already written the conversation's count back.
        PushDataManager.updateLikeConversationLastMsg(mMyUid, mMySex);
    }
}
