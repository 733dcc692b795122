/*
 * Keeps a per-account local store of private chat messages and their conversations in ObjectBox,
 * sends outgoing messages to the server, and merges pushed and pulled incoming messages into that
 * store. An outgoing message is built with a fresh local_id and STATUS_SENDING and saved before it
 * is posted, so the server reply can update the same row. Incoming messages go through one
 * synchronized entry point that routes recalls, drops duplicates by local_id or mid, and raises a
 * system notification. Each change is reported to registered MsgCallBack and ConvCallBack
 * listeners on the main thread, but only when LoginManager.checkAccount accepts the affected uid
 * and sex. Messages and conversations are read newest first in pages of LOAD_EACH_PAGE_NUM, topped
 * up with rows that share the boundary timestamp.
 */
package com.meldetro.precepts.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.dao.UserDaoManager;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.im.bean.IMPicMessage;
import com.meldetro.precepts.im.bean.ImConversation;
import com.meldetro.precepts.im.bean.ImConversation_;
import com.meldetro.precepts.im.bean.MessageIM;
import com.meldetro.precepts.im.bean.MessageIM_;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.manager.community.SignInInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.notification.NotifyManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMDataManager {
    /**
     * Page size for loadMessageDataList and loadConversationList; a returned page can be longer
     * than this because rows tied on the boundary timestamp are appended.
     */
    public static final int LOAD_EACH_PAGE_NUM = 20;

    private static final String TAG = "IMDataManager";

    /**
     * Returns the one instance kept in Holder, which is built on the first call through normal
     * lazy class initialization.
     */
    public static IMDataManager getInstance() {
        return Holder.mInstance;
    }

    /**
     * Bound to the main looper, so every listener call runs on the main thread, even when the
     * change came from an HTTP callback or the pull thread.
     */
    private Handler mHandler;
    /**
     * A set, so registering the same listener twice leaves one entry; the sets are only iterated
     * inside runnables posted to mHandler.
     */
    private Set<ConvCallBack> mConvCBList;
    private Set<MsgCallBack> mMsgCBList;
    /**
     * Display info of the current chat partner, copied by obtainLocalMessage onto each new
     * outgoing message and from there into the conversation row; kept until resetOtherInfo is
     * called again.
     */
    private String mOtherNickName;
    private String mOtherAvatar;

    private IMDataManager() {
        mHandler = new Handler(Looper.getMainLooper());
        mConvCBList = new HashSet<>();
        mMsgCBList = new HashSet<>();
    }

    public void registerMsgCallBack(MsgCallBack cb) {
        mMsgCBList.add(cb);
    }

    public void registerConvCallBack(ConvCallBack cb) {
        mConvCBList.add(cb);
    }

    public void unregisterMsgCallBack(MsgCallBack cb) {
        mMsgCBList.remove(cb);
    }

    public void unregisterConvCallBack(ConvCallBack cb) {
        mConvCBList.remove(cb);
    }

    /**
     * Call before the send methods when the chat partner changes, otherwise new messages and their
     * conversation take the previous partner's nickname and avatar.
     */
    public void resetOtherInfo(String nickName, String avatar) {
        mOtherNickName = nickName;
        mOtherAvatar = avatar;
    }

    // 发私信

    public void sendHello(String toUid) {
        // A message is inserted before it is posted, so the row already exists under its local_id
        // when the server reply or echo arrives; the same order is used by every send method
        // below.
        if (TextUtils.isEmpty(toUid)) return;

        MessageIM message = obtainLocalMessage(toUid);
        message.type = "hello";
        message.content = "打招呼";
        insertMessage(message);
        sendLocalMsg(message);

    }

    public void sendText(String toUid, String text) {
        if (TextUtils.isEmpty(toUid) || TextUtils.isEmpty(text)) return;

        MessageIM message = obtainLocalMessage(toUid);
        message.type = "text";
        message.content = text;
        insertMessage(message);
        sendLocalMsg(message);
    }

    public void sendPic(String toUid, String imgUrl) {
        if (TextUtils.isEmpty(toUid) || TextUtils.isEmpty(imgUrl)) return;

        MessageIM message = obtainLocalMessage(toUid);
        message.type = "pic";
        // The image URL is wrapped in an ImageInfo JSON object, and that JSON string is both
        // stored as content and sent as the message parameter.
        IMPicMessage.ImageInfo imageInfo = new IMPicMessage.ImageInfo();
        imageInfo.imgUrl = imgUrl;
        message.content = JSON.toJSONString(imageInfo);
        insertMessage(message);
        sendLocalMsg(message);
    }

    public void sendSignIn(String toUid, SignInInfo signIn) {
        if (TextUtils.isEmpty(toUid) || signIn == null) return;

        MessageIM message = obtainLocalMessage(toUid);
        message.type = "signin";
        // The whole sign-in object is serialized with fastjson into the content, which also
        // becomes the posted message text.
        message.content = JSON.toJSONString(signIn);
        insertMessage(message);
        sendLocalMsg(message);
    }

    /**
     * Only a message in STATUS_FAIL that does not report isOperated can be resent; it keeps its
     * local_id, so the reply updates the same stored row rather than adding one.
     */
    public void resendMsg(MessageIM message) {
        if (message == null || message.isOperated()) return;
        if (message.msg_status != MessageIM.STATUS_FAIL) return;

        // The current account is stamped on again so the update and the reply land in that
        // account's box.
        message.my_uid = UserDaoManager.getMyUid();
        message.my_sex = UserDaoManager.getMySex();
        message.msg_status = MessageIM.STATUS_SENDING;
        // The public updateMessage is used so listeners redraw the message as sending before the
        // request goes out.
        updateMessage(message);
        sendLocalMsg(message);
    }

    public void recallMsg(MessageIM message) {
        if (message == null) return;
        // A recall needs the server mid of the original; a message that has only a local_id cannot
        // be recalled.
        if (TextUtils.isEmpty(message.to_uid) || message.mid <= 0) return;

        Map<String, String> params = new HashMap<>();
        params.put("uid", message.to_uid);
        params.put("type", "recall");
        // The original mid travels as the message text, which is also where handlerRecallMessage
        // reads it from.
        params.put("message", "" + message.mid);

        Http.url("https://api.app.example/forum/user/sendMsg")
                .setMethod(Http.POST)
                .params(params)
                .enqueue(result -> {
                    // Nothing changes locally until the server answers; on success the returned
                    // recall message is handled like a received one and marks the original, while
                    // a failure is dropped without notice.
                    if (!result.isSuccess()) return;
                    MessageIM msg = MessageIM.parseFromJson(result.data);
                    handlerRecallMessage(msg);
                });
    }

    // 生成本地IM消息
    private MessageIM obtainLocalMessage(String to_uid) {
        // Builds an unsent message from the logged-in account to to_uid; from_uid is the own uid,
        // which is what makes isReceive false for it later.
        String uid = UserDaoManager.getMyUid();
        String sex = UserDaoManager.getMySex();
        MessageIM message = new MessageIM();
        message.my_uid = uid;
        message.my_sex = sex;
        message.other_nickname = mOtherNickName;
        message.other_avatar = mOtherAvatar;
        message.from_uid = uid;
        message.to_uid = to_uid;
        message.time = obtainLocalTime(uid, sex);
        message.msg_status = MessageIM.STATUS_SENDING;
        message.local_id = Commons.getLocalID();
        return message;
    }

    /**
     * When server time is synced it is used. Otherwise the time is one past the newest stored
     * message, so the new message sorts after all of them; for example a newest stored time of
     * 1000 gives 1001. With no stored messages the device clock in seconds is used.
     */
    private long obtainLocalTime(String uid, String sex) {
        if (ServerTimeManager.getInstance().isSync()) {
            return ServerTimeManager.getInstance().getServerTime();
        } else {
            long lastMessageTime = getLastMessageTime(uid, sex);
            if (lastMessageTime > 0) {
                return lastMessageTime + 1;
            } else {
                return System.currentTimeMillis() / 1000;
            }
        }
    }

    // 发送本地IM消息
    private void sendLocalMsg(MessageIM message) {
        // Account values are read when the request is built and the callback uses them, not
        // whatever account is logged in when the reply comes.
        String to_uid = message.to_uid;
        String uid = UserDaoManager.getMyUid();
        String sex = UserDaoManager.getMySex();

        Map<String, String> params = new HashMap<>();
        params.put("uid", to_uid);
        params.put("type", message.type);
        params.put("message", message.content);
        params.put("local_id", "" + message.local_id);

        Http.url("https://api.app.example/forum/user/sendMsg")
                .setMethod(Http.POST)
                .params(params)
                .enqueue(result -> {
                    // On success the server mid and time replace the local ones; a reply that
                    // parses to null returns without touching the row, which then stays in
                    // STATUS_SENDING.
                    if (result.isSuccess()) {
                        MessageIM msg = MessageIM.parseFromJson(result.data);
                        if (msg == null) return;
                        message.msg_status = MessageIM.STATUS_SUCCESS;
                        message.mid = msg.mid;
                        message.time = msg.time;
                    } else {
                        // Status 14100 raises needToSayHello for this recipient, 14101 replaces
                        // the stored text with a fixed failure notice, and any failure ends in
                        // STATUS_FAIL.
                        if (result.status == 14100) {
                            notifyToSayHello(uid, sex, to_uid);
                        } else if (result.status == 14101) {
                            message.content = "发送失败，今天已向对方打过招呼";
                        }
                        message.msg_status = MessageIM.STATUS_FAIL;
                    }

                    // When the stored row with this local_id reports isOperated,
                    // updateSendingMessage handles it and the object from this request is not
                    // written over it.
                    if (updateSendingMessage(message)) return;
                    // The object already carries the row id set by the earlier put, so this
                    // overwrites the same row and sends onUpdateMsg.
                    updateMessage(message);
                });
    }

    // 推送私信

    public void insertPushMessage(MessageIM message) {
        // Pushed messages follow exactly the same path as pulled ones, including the duplicate
        // checks.
        handlerReceivedMessage(message);
    }

    // 拉取最新私信

    public void pullMessageList() {
        // The pull is skipped when logged out; last_mid is the cursor saved by the previous pull,
        // so only newer messages are asked for.
        if (!LoginManager.getInstance().isLogined()) return;
        long lastMsgId = CommonPreferences.getInstance().getLastIMMsgId();

        Http.url("https://api.app.example/forum/user/listImMessage")
                .add("last_mid", lastMsgId)
                .enqueue(result -> {
                    if (!result.isSuccess()) return;
                    // Parsing and all database writes for the pulled batch run on a new thread,
                    // not in the HTTP callback.
                    new ThreadHandlePullList(result.data).start();
                });
    }

    private class ThreadHandlePullList extends Thread {
        String msgsJson;

        public ThreadHandlePullList(String data) {
            this.msgsJson = data;
        }

        @Override
        public void run() {
            List<MessageIM> messages = null;
            try {
                // A parse failure is logged and reported as a caught exception; messages stays
                // null and the method ends below without moving the cursor.
                messages = JSON.parseArray(msgsJson, MessageIM.class);
            } catch (Exception e) {
                e.printStackTrace();
                BuglyLog.e(TAG, "json error: " + msgsJson + "");
                CrashReport.postCatchedException(e);
            }

            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (MessageIM message : messages) {
                handlerReceivedMessage(message);
            }

            // The cursor saved is the mid of the last element, so it assumes the server lists
            // messages oldest first; it is stored under that message's own account.
            MessageIM lastMsg = messages.get(messages.size() - 1);
            long mid = lastMsg.mid;
            String myUid = lastMsg.my_uid;
            String mySex = lastMsg.my_sex;
            CommonPreferences.getInstance().saveLastIMMsgId(myUid, mySex, mid);
        }
    }

    // 推送和拉取到的消息，统一处理
    private synchronized void handlerReceivedMessage(MessageIM message) {
        // Synchronized so pushed messages and pull threads pass through the dedupe-then-insert
        // sequence one at a time.
        if (message == null) return;
        // Messages without a positive mid or without both uids are dropped.
        if (message.mid <= 0 || message.to_uid == null || message.from_uid == null) return;

        if (message.isRecallMsg()) {
            handlerRecallMessage(message);
            return;
        }

        // Received messages are marked as delivered; for an echo of an own message this is the
        // status copied if updateSendingMessage handles it.
        message.msg_status = MessageIM.STATUS_SUCCESS;
        // An echo of an own sent message stops here when its stored row reports isOperated; other
        // echoes fall through and are rejected by saveMessage as duplicates of the local row.
        if (updateSendingMessage(message)) return;

        long msgId = insertMessage(message);
        // 0 means the message was already stored, so no notification is raised.
        if (msgId == 0L) return;

        String myUid = message.my_uid;
        String mySex = message.my_sex;
        if (!LoginManager.getInstance().checkAccount(myUid, mySex)) return;

        // A system notification is shown only for an incoming, newly stored message that is not
        // flagged as pulled, and only for the logged-in account.
        if (message.isReceive(myUid) && msgId > 0 && !message.isPulled()) {
            NotifyManager.getInstance().notifyReceiveNewChatMsg(message.from_uid);
        }
    }

    // 处理IM撤回消息
    private void handlerRecallMessage(MessageIM message) {
        // The recall message's content is the original mid as text; text that does not parse
        // leaves 0 and the recall is ignored.
        if (message == null || !message.isRecallMsg()) return;

        long origin_mid = 0;
        try {
            origin_mid = Long.parseLong(message.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (origin_mid <= 0) return;

        String from_uid = message.from_uid;
        String myUid = message.my_uid;
        String mySex = message.my_sex;

        MessageIM originMsg = getMessageByMid(myUid, mySex, origin_mid);
        // A missing original or one that already reports isOperated is left alone, so a repeated
        // recall changes nothing.
        if (originMsg == null || originMsg.isOperated()) return;

        originMsg.recall();
        // The private updateMessage is used so the conversation preview is recomputed, and
        // listeners get onRecallMsg instead of onUpdateMsg.
        long msgId = updateMessage(originMsg, myUid, mySex);
        String convUid = originMsg.getConvUid(myUid);
        notifyRecallMsg(from_uid, myUid, mySex, convUid, msgId);
    }

    // 本地发送中的消息收到服务器回执时，更新已有记录
    private boolean updateSendingMessage(MessageIM message) {
        // Returns false for incoming messages and messages without a local_id, so the caller
        // inserts or updates them normally; true means the call was handled here.
        String myUid = message.my_uid;
        String mySex = message.my_sex;
        if (message.isReceive(myUid) || message.local_id == 0L) return false;

        MessageIM localMsg = getMessageByLocalId(myUid, mySex, message.local_id);
        if (localMsg == null) return false;
        if (!localMsg.isOperated()) return false;

        // Only the first reply carrying a mid fills the server fields in; later echoes for the
        // same row change nothing but still count as handled. No message listener is told about
        // this update.
        if (localMsg.mid == 0L && message.mid > 0L) {
            localMsg.mid = message.mid;
            localMsg.time = message.time;
            localMsg.other_nickname = message.other_nickname;
            localMsg.other_avatar = message.other_avatar;
            localMsg.other_is_admin = message.other_is_admin;
            updateMessage(localMsg, myUid, mySex);
        }
        return true;
    }

    // 添加新私信

    private long insertMessage(MessageIM message) {
        // Returns the new row id, or 0 when saveMessage found a duplicate, in which case
        // onAddNewMsg is not sent.
        long msgId = saveMessage(message);
        if (msgId == 0L) return msgId;

        String from_uid = message.from_uid;
        String myUid = message.my_uid;
        String mySex = message.my_sex;
        String convUid = message.getConvUid(myUid);
        notifyAddNewMsg(from_uid, myUid, mySex, convUid, msgId);

        return msgId;
    }

    /**
     * Returns the stored row id or 0 when nothing was written. The conversation is created or
     * updated and stored first because its id is needed for the message's conv_id; the
     * conversation notification is therefore posted before the message one.
     */
    private long saveMessage(MessageIM message) {
        if (message == null) return 0L;

        String myUid = message.my_uid;
        String mySex = message.my_sex;

        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(myUid, mySex);
        // An existing row with the same non-zero local_id, or the same server mid, means the
        // message is already stored. 0 is returned and nothing is written.
        MessageIM oldMessage = message.local_id != 0L
                ? getMessageByLocalId(myUid, mySex, message.local_id) : null;
        if (oldMessage != null) return 0L;
        if (message.mid > 0L && getMessageByMid(myUid, mySex, message.mid) != null) return 0L;

        String convUid = message.getConvUid(myUid);
        ImConversation oldConversation = getConversationByUid(myUid, mySex, convUid);
        // Decides between onAddNewConv and onUpdateConv once the conversation has been stored.
        boolean isAddConv = (oldConversation == null);
        ImConversation newConversation = updateConversationWithMessage(myUid, oldConversation, message);
        Box<ImConversation> cBox = UserDaoManager.getInstance().getIMConversationBox(myUid, mySex);
        cBox.put(newConversation);

        if (isAddConv) {
            notifyAddNewConv(myUid, mySex, newConversation.uid);
        } else {
            notifyUpdateConv(myUid, mySex, newConversation.uid);
        }

        // For a new conversation this id comes from the put just above, since ObjectBox assigns
        // the id when a new entity is put.
        long convId = newConversation.getConvId();
        message.setConvId(convId);
        return box.put(message);
    }

    // 更新私信

    private long updateMessage(MessageIM message, String myUid, String mySex) {
        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(myUid, mySex);
        if (box == null) return 0;
        long msgId = box.put(message);
        String convUid = message.getConvUid(myUid);
        refreshConversationLastMessage(convUid, myUid, mySex);
        return msgId;
    }

    /**
     * Uses the account stored on the message and adds an onUpdateMsg notification on top of the
     * private overload.
     */
    public long updateMessage(MessageIM message) {
        String myUid = message.my_uid;
        String mySex = message.my_sex;
        long msgId = updateMessage(message, myUid, mySex);
        String convUid = message.getConvUid(myUid);
        notifyUpdateMsg(myUid, mySex, convUid, msgId);
        return msgId;
    }

    /**
     * Picks the newest non-deleted message of the conversation, by time and then mid; when none
     * remains the conversation is left as it was.
     */
    private void refreshConversationLastMessage(String convUid, String myUid, String mySex) {
        Box<ImConversation> box = UserDaoManager.getInstance().getIMConversationBox(myUid, mySex);
        if (box == null) return;
        QueryBuilder<ImConversation> builder = box.query();
        builder.equal(ImConversation_.uid, convUid);
        ImConversation conversation = builder.build().findFirst();
        if (conversation == null) return;

        MessageIM lastMsg = getLastMessageByConvId(myUid, mySex, conversation.getConvId());
        if (lastMsg == null) return;
        conversation.updateLastMsg(lastMsg);
        // updateTime is wall-clock milliseconds, which moves this conversation to the top of
        // loadConversationList.
        conversation.setUpdateTime(System.currentTimeMillis());
        box.put(conversation);
        notifyUpdateConv(myUid, mySex, convUid);
    }

    /**
     * Reuses the stored conversation or makes a new one. Nickname and avatar are always taken from
     * the message, so an outgoing message writes the values set by resetOtherInfo.
     */
    private ImConversation updateConversationWithMessage(String myUid, ImConversation old,
                                                         MessageIM message) {
        ImConversation conversation = old;
        if (conversation == null) {
            conversation = new ImConversation();
        }

        String convUid = message.getConvUid(myUid);
        conversation.setUid(convUid);
        conversation.setNickname(message.other_nickname);
        conversation.setAvatar(message.other_avatar);
        conversation.updateLastMsg(message);
        conversation.setUpdateTime(System.currentTimeMillis());
        // The unread count grows only for incoming messages that are not flagged as pulled; own
        // messages never raise it.
        if (message.isReceive(myUid) && !message.isPulled()) {
            conversation.addNewNum();
        }

        // The admin flag is only taken from messages that have a server mid, so locally created
        // messages do not overwrite it.
        if (message.mid > 0) {
            conversation.setIsAdmin(message.other_is_admin);
        }

        return conversation;
    }

    // 删除私信

    public void deleteMessage(MessageIM message) {
        // The stored copy is looked up by row id and changed; nothing happens when no such row
        // exists.
        long msgId = message.getId();
        String myUid = message.my_uid;
        String mySex = message.my_sex;
        MessageIM oldMessage = getMessageById(myUid, mySex, msgId);
        if (oldMessage == null) return;

        String convUid = oldMessage.getConvUid(myUid);
        // The row is kept and saved again after delete(); message queries here skip rows with
        // STATUS_DELETED.
        oldMessage.delete();
        updateMessage(oldMessage, myUid, mySex);
        notifyDeleteMsg(myUid, mySex, convUid, msgId);
    }

    // 包含最新后台用户信息，重置用户头像、昵称和会话新消息数量
    public void refreshConversationInfo(String myUid, String mySex, String convUid, UserShowInfo newUserInfo) {
        // When the conversation exists the unread count is always reset to 0; display info is
        // replaced only when newUserInfo is given. Nothing happens when the conversation is
        // missing.
        ImConversation oldConversation = getConversationByUid(myUid, mySex, convUid);
        Box<ImConversation> box = UserDaoManager.getInstance().getIMConversationBox(myUid, mySex);
        if (oldConversation != null && box != null) {
            oldConversation.newNum = 0;
            if (newUserInfo != null) {
                oldConversation.setNickname(newUserInfo.nickname);
                oldConversation.setAvatar(newUserInfo.avatar);
                oldConversation.setIsAdmin(newUserInfo.isAdmin);
            }
            box.put(oldConversation);
            notifyRefreshConvInfo(myUid, mySex, convUid);
        }
    }

    // 删除会话

    public void deleteConversation(String myUid, String mySex, String convUid) {
        // Removes the conversation's cached image folder before its database rows.
        FileUtil.deleteDir(getIMImgDirPath(myUid, convUid));
        deleteConversationByUid(myUid, mySex, convUid);
    }

    private void deleteConversationByUid(String myUid, String mySex, String convUid) {
        // Unlike deleteMessage, this removes the rows themselves: every message with the
        // conversation's conv_id, then the conversation.
        ImConversation conversation = getConversationByUid(myUid, mySex, convUid);
        if (conversation == null) return;
        Box<ImConversation> cBox = UserDaoManager.getInstance().getIMConversationBox(myUid, mySex);
        Box<MessageIM> mBox = UserDaoManager.getInstance().getMessageIMBox(myUid, mySex);
        if (cBox == null || mBox == null) return;
        QueryBuilder<MessageIM> builder = mBox.query();
        long convId = conversation.getConvId();
        builder.equal(MessageIM_.conv_id, convId).build().remove();
        cBox.remove(conversation);
        notifyDeleteConv(myUid, mySex, convUid);
    }

    // 是否有新私信

    public boolean hasNewMessage() {
        // Checks the logged-in account only; find(0, 1) fetches at most one row, which is enough
        // to answer whether any conversation has unread messages.
        String myUid = UserDaoManager.getMyUid();
        String mySex = UserDaoManager.getMySex();
        Box<ImConversation> box = UserDaoManager.getInstance().getIMConversationBox(myUid, mySex);
        if (box == null) return false;
        QueryBuilder<ImConversation> builder = box.query();
        builder.greater(ImConversation_.newNum, 0);
        List<ImConversation> cList = builder.build().find(0, 1);
        if (cList.isEmpty()) return false;
        return true;
    }

    public int getNewMessageNum() {
        String myUid = UserDaoManager.getMyUid();
        String mySex = UserDaoManager.getMySex();

        // Sums newNum over all conversations of the logged-in account that have a positive count;
        // 0 when there is no box or none match.
        Box<ImConversation> box = UserDaoManager.getInstance().getIMConversationBox(myUid, mySex);
        if (box == null) return 0;
        QueryBuilder<ImConversation> builder = box.query();
        builder.greater(ImConversation_.newNum, 0);
        List<ImConversation> cList = builder.build().find();
        if (cList.isEmpty()) return 0;

        int num = 0;
        for (ImConversation c : cList) {
            num += c.newNum;
        }
        return num;
    }

    // 是否收到某个用户私信
    public boolean hasReceivedUserMsg(String uid) {
        // Checks for any message from uid to the logged-in account, including ones marked deleted.
        return hasReceivedUserMsg(UserDaoManager.getMyUid(), UserDaoManager.getMySex(), uid);
    }

    // 今天是否已向某个用户打过招呼
    public boolean hasSayHelloToUserToday(String uid) {
        // Checks for an own hello message to uid with a time after today's start from
        // CalendarHelper.
        return hasSayHelloToUserToday(UserDaoManager.getMyUid(), UserDaoManager.getMySex(), uid);
    }

    // 数据

    public ImConversation getConversationByUid(String myUid, String mySex, String uid) {
        // Returns the first conversation of the account whose uid matches, or null when the
        // account has no box.
        Box<ImConversation> box = UserDaoManager.getInstance().getIMConversationBox(myUid, mySex);
        if (box == null) return null;
        QueryBuilder<ImConversation> builder = box.query();
        builder.equal(ImConversation_.uid, uid);
        return builder.build().findFirst();
    }

    public MessageIM getMessageById(String myUid, String mySex, long msgId) {
        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(myUid, mySex);
        if (box == null) return null;
        QueryBuilder<MessageIM> builder = box.query();
        builder.equal(MessageIM_.id, msgId);
        return builder.build().findFirst();
    }

    private MessageIM getMessageByLocalId(String myUid, String mySex, long local_id) {
        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(myUid, mySex);
        if (box == null) return null;
        QueryBuilder<MessageIM> builder = box.query();
        builder.equal(MessageIM_.local_id, local_id);
        return builder.build().findFirst();
    }

    private MessageIM getMessageByMid(String myUid, String mySex, long mid) {
        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(myUid, mySex);
        if (box == null) return null;
        QueryBuilder<MessageIM> builder = box.query();
        builder.equal(MessageIM_.mid, mid);
        return builder.build().findFirst();
    }

    private MessageIM getLastMessageByConvId(String myUid, String mySex, long convId) {
        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(myUid, mySex);
        if (box == null) return null;
        QueryBuilder<MessageIM> builder = box.query();
        builder.equal(MessageIM_.conv_id, convId);
        builder.orderDesc(MessageIM_.time);
        builder.orderDesc(MessageIM_.mid);
        builder.notEqual(MessageIM_.msg_status, MessageIM.STATUS_DELETED);
        return builder.build().findFirst();
    }

    /**
     * lastTime 0 loads the newest page; any other value loads messages strictly older than it, so
     * the caller passes the oldest time it already holds. Because of the strict bound, messages
     * sharing the page's last time would otherwise be skipped, so all of them are fetched and the
     * ones after the last row are appended.
     */
    public List<MessageIM> loadMessageDataList(String myUid, String mySex, String convUid, long lastTime) {
        ImConversation conversation = getConversationByUid(myUid, mySex, convUid);
        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(myUid, mySex);
        if (conversation == null || box == null) return new ArrayList<>();
        long convId = conversation.getConvId();

        QueryBuilder<MessageIM> builder = box.query();
        if (lastTime > 0) {
            builder.less(MessageIM_.time, lastTime);
        }
        builder.equal(MessageIM_.conv_id, convId)
                .orderDesc(MessageIM_.time)
                .orderDesc(MessageIM_.mid);
        builder.notEqual(MessageIM_.msg_status, MessageIM.STATUS_DELETED);
        List<MessageIM> dataList = builder.build().find(0, LOAD_EACH_PAGE_NUM);

        if (!dataList.isEmpty()) {
            int lastIndex = dataList.size() - 1;
            MessageIM lastData = dataList.get(lastIndex);
            long baseTime = lastData.time;
            long baseId = lastData.getId();
            List<MessageIM> sameTimeData = getAllConversationMessageByTime(myUid, mySex, convId, baseTime);

            // 重复了
            Iterator<MessageIM> iterator = sameTimeData.iterator();
            // Drops same-time rows up to and including the page's last row, keeping those after
            // it. Example: the page ends at id 57 with time 1000 and the tie query returns ids 60,
            // 57, 55, 54; 60 and 57 are removed and 55, 54 appended. If the id is not found, every
            // tied row is removed.
            while (iterator.hasNext()) {
                MessageIM data = iterator.next();
                iterator.remove();
                if (data.id == baseId) {
                    break;
                }
            }

            dataList.addAll(sameTimeData);
        }

        // The returned list is re-sorted oldest first and prepared for display.
        handleMessageList(dataList, myUid, mySex);
        return dataList;
    }

    /**
     * Every non-deleted message of one conversation with exactly this time, newest mid first,
     * matching the order of the page query.
     */
    private List<MessageIM> getAllConversationMessageByTime(String myUid, String mySex, long convId, long time) {
        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(myUid, mySex);
        if (box == null) return new ArrayList<>();
        QueryBuilder<MessageIM> builder = box.query();
        builder.equal(MessageIM_.conv_id, convId);
        builder.equal(MessageIM_.time, time);
        builder.orderDesc(MessageIM_.mid);
        builder.notEqual(MessageIM_.msg_status, MessageIM.STATUS_DELETED);
        return builder.build().find();
    }

    /**
     * Sorts by time ascending and stamps the account on each message. Messages still in
     * STATUS_SENDING are shown as failed, in memory only, so resendMsg accepts them.
     */
    private void handleMessageList(List<MessageIM> dataList, String my_uid, String my_sex) {
        if (dataList == null || dataList.isEmpty()) return;

        Collections.sort(dataList, new Comparator<MessageIM>() {
            @Override
            public int compare(MessageIM message1, MessageIM message2) {
                if (message1 == null || message2 == null) return 0;
                return (message1.time > message2.time) ? 1 : -1;
            }
        });

        // showTime is cleared when a message comes less than ten minutes (600000) after the
        // previous one. Example: timestamps 1000000 and 1300000 differ by 300000, so the second
        // hides its time; the first is compared with 0 and keeps its value.
        long baseTimeStamp = 0; // 用于计算时间间隔足够长的消息显示时间
        long timeStampInterval = 10 * 60 * 1000;
        for (MessageIM message : dataList) {
            message.my_uid = my_uid;
            message.my_sex = my_sex;
            if (message.msg_status == MessageIM.STATUS_SENDING) {
                message.msg_status = MessageIM.STATUS_FAIL;
            }
            long timeStamp = message.getTimeStamp();
            if ((timeStamp - baseTimeStamp) < timeStampInterval) {
                message.showTime = false;
            }
            baseTimeStamp = timeStamp;
        }
    }

    /**
     * Same paging scheme as loadMessageDataList, using updateTime and the conversation id: 0 loads
     * the newest page, rows tied with the last row's updateTime are appended after it.
     */
    public List<ImConversation> loadConversationList(String myUid, String mySex, long lastUpdateTime) {
        Box<ImConversation> box = UserDaoManager.getInstance().getIMConversationBox(myUid, mySex);
        if (box == null) return new ArrayList<>();

        QueryBuilder<ImConversation> builder = box.query();
        if (lastUpdateTime > 0) {
            builder.less(ImConversation_.updateTime, lastUpdateTime);
        }
        builder.orderDesc(ImConversation_.updateTime);
        List<ImConversation> dataList = builder.build().find(0, LOAD_EACH_PAGE_NUM);
        if (dataList.isEmpty()) return dataList;

        int lastIndex = dataList.size() - 1;
        ImConversation lastData = dataList.get(lastIndex);
        long baseTime = lastData.updateTime;
        long baseId = lastData.getConvId();
        List<ImConversation> sameTimeData = getAllConversationByUpdateTime(myUid, mySex, baseTime);

        // 删除重复的
        Iterator<ImConversation> iterator = sameTimeData.iterator();
        while (iterator.hasNext()) {
            ImConversation data = iterator.next();
            iterator.remove();
            if (data.getConvId() == baseId) {
                break;
            }
        }
        dataList.addAll(sameTimeData);

        return dataList;
    }

    /**
     * Every conversation with exactly this updateTime; the order by updateTime adds nothing since
     * the filter fixes it.
     */
    private List<ImConversation> getAllConversationByUpdateTime(String myUid, String mySex, long updateTime) {
        Box<ImConversation> box = UserDaoManager.getInstance().getIMConversationBox(myUid, mySex);
        if (box == null) return new ArrayList<>();
        QueryBuilder<ImConversation> builder = box.query();
        builder.equal(ImConversation_.updateTime, updateTime);
        builder.orderDesc(ImConversation_.updateTime);
        return builder.build().find();
    }

    /**
     * Time of the newest non-deleted message across all conversations of the account, or 0 when
     * there is none or no box.
     */
    private long getLastMessageTime(String uid, String sex) {
        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(uid, sex);
        if (box == null) return 0;
        QueryBuilder<MessageIM> builder = box.query();
        builder.orderDesc(MessageIM_.time);
        builder.notEqual(MessageIM_.msg_status, MessageIM.STATUS_DELETED);
        MessageIM message = builder.build().findFirst();
        if (message == null) return 0;
        return message.time;
    }

    /**
     * A strict greater than, so a hello timed exactly at today's start does not count.
     */
    private boolean hasSayHelloToUserToday(String uid, String sex, String to_uid) {
        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(uid, sex);
        if (box == null) return false;

        long todayZeroTime = CalendarHelper.getTodayZeroTime();

        QueryBuilder<MessageIM> builder = box.query();
        builder.equal(MessageIM_.from_uid, uid);
        builder.equal(MessageIM_.to_uid, to_uid);
        builder.equal(MessageIM_.type, "hello");
        builder.greater(MessageIM_.time, todayZeroTime);

        MessageIM hello = builder.build().findFirst();
        return hello != null;
    }

    /**
     * No status filter, so deleted messages from from_uid still count.
     */
    private boolean hasReceivedUserMsg(String uid, String sex, String from_uid) {
        Box<MessageIM> box = UserDaoManager.getInstance().getMessageIMBox(uid, sex);
        if (box == null) return false;
        QueryBuilder<MessageIM> builder = box.query();
        builder.equal(MessageIM_.from_uid, from_uid);
        builder.equal(MessageIM_.to_uid, uid);
        MessageIM message = builder.build().findFirst();
        return message != null;
    }

    /**
     * Returns null when the app's external file folder is unavailable; otherwise
     * root/chat/myUid/convUid/images.
     */
    public String getIMImgDirPath(String myUid, String convUid) {
        String rootPath = PathUtil.getAppExternalFileDirPath();
        if (TextUtils.isEmpty(rootPath)) {
            return null;
        }
        return rootPath + "/chat/" + myUid + "/" + convUid + "/images";
    }

    // 通知需要先向对方打招呼

    private void notifyToSayHello(String myUid, String mySex, String uid) {
        // Like every notify method, it stays silent for an account that checkAccount rejects, such
        // as one no longer logged in.
        if (!LoginManager.getInstance().checkAccount(myUid, mySex)) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MsgCallBack cb : mMsgCBList) {
                    cb.needToSayHello(uid);
                }
            }
        });
    }


    //  通知消息相关数据更新

    private void notifyAddNewMsg(String from_uid, String myUid, String mySex,
                                 String convUid, long msgId) {
        // A message from another user also sets the show-new-message-tips preference, before
        // listeners are told.
        if (!LoginManager.getInstance().checkAccount(myUid, mySex)) return;

        if (!LoginManager.getInstance().isMyUid(from_uid)) {
            CommonPreferences.getInstance().saveShowNewMessageTips(true);
        }

        mHandler.post(() -> {
            for (MsgCallBack cb : mMsgCBList) {
                cb.onAddNewMsg(convUid, msgId);
            }
        });

    }

    /**
     * uid here is the conversation uid and msgId the local row id.
     */
    private void notifyUpdateMsg(String myUid, String mySex, String uid, long msgId) {
        if (!LoginManager.getInstance().checkAccount(myUid, mySex)) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MsgCallBack cb : mMsgCBList) {
                    cb.onUpdateMsg(uid, msgId);
                }
            }
        });
    }

    /**
     * A recall by another user sets the new-message-tips preference, as a new message does.
     */
    private void notifyRecallMsg(String from_uid, String myUid, String mySex, String convUid, long msgId) {
        if (!LoginManager.getInstance().checkAccount(myUid, mySex)) return;

        if (!LoginManager.getInstance().isMyUid(from_uid)) {
            CommonPreferences.getInstance().saveShowNewMessageTips(true);
        }

        mHandler.post(() -> {
            for (MsgCallBack cb : mMsgCBList) {
                cb.onRecallMsg(convUid, msgId);
            }
        });
    }

    /**
     * Called after the row has been marked deleted and the preview recomputed.
     */
    private void notifyDeleteMsg(String myUid, String mySex, String uid, long msgId) {
        if (!LoginManager.getInstance().checkAccount(myUid, mySex)) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MsgCallBack cb : mMsgCBList) {
                    cb.onDeleteMsg(uid, msgId);
                }
            }
        });
    }


    // 通知会话相关数据更新

    private void notifyAddNewConv(String myUid, String mySex, String uid) {
        // Conversation events go only to ConvCallBack listeners; message listeners never receive
        // them.
        if (!LoginManager.getInstance().checkAccount(myUid, mySex)) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConvCallBack cb : mConvCBList) {
                    cb.onAddNewConv(uid);
                }
            }
        });
    }

    private void notifyUpdateConv(String myUid, String mySex, String uid) {
        if (!LoginManager.getInstance().checkAccount(myUid, mySex)) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConvCallBack cb : mConvCBList) {
                    cb.onUpdateConv(uid);
                }
            }
        });
    }

    private void notifyDeleteConv(String myUid, String mySex, String uid) {
        if (!LoginManager.getInstance().checkAccount(myUid, mySex)) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConvCallBack cb : mConvCBList) {
                    cb.onDeleteConv(uid);
                }
            }
        });
    }

    private void notifyRefreshConvInfo(String myUid, String mySex, String uid) {
        if (!LoginManager.getInstance().checkAccount(myUid, mySex)) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConvCallBack cb : mConvCBList) {
                    cb.onRefreshConvInfo(uid);
                }
            }
        });
    }


    /**
     * Every method is called on the main thread; uid is the conversation uid, msgId the local row
     * id.
     */
    public interface MsgCallBack {
        void needToSayHello(String toUid); // 需要打招呼

        void onAddNewMsg(String uid, long msgId);

        void onUpdateMsg(String uid, long msgId);

        void onRecallMsg(String uid, long msgId);

        void onDeleteMsg(String uid, long msgId);
    }

    /**
     * Every method is called on the main thread with the conversation uid.
     */
    public interface ConvCallBack {
        void onAddNewConv(String uid);

        void onUpdateConv(String uid);

        void onDeleteConv(String uid);

        void onRefreshConvInfo(String uid); // 仅仅是刷新头像和昵称以及消息数
    }

    // 单例
    private static class Holder {
        /**
         * Built when Holder is first loaded, which is on the first getInstance call.
         */
        private static final IMDataManager mInstance = new IMDataManager();
    }
}
