/*
 * Stores incoming push messages per account in ObjectBox boxes and groups them into
 * PushConversation rows. There is one conversation for likes, one for system messages, and one per
 * thread id (kept in fid) for each reply kind. inserNewMessage rejects zero and already-seen ids,
 * then dispatches on the type code to a save method. That method upserts the conversation, stores
 * the message and raises onAddNewMsg, which posts listener calls to the main thread and shows a
 * notification. Paged loaders, single lookups, deletes and preview refreshes serve the UI side.
 * Every listener dispatch first checks that LoginManager.checkAccount accepts the uid and sex it
 * was given.
 */
package com.meldetro.precepts.manager.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.dao.UserDaoManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.push.bean.Message;
import com.meldetro.precepts.manager.push.bean.MessageLike;
import com.meldetro.precepts.manager.push.bean.MessageLike_;
import com.meldetro.precepts.manager.push.bean.MessageReceivedID;
import com.meldetro.precepts.manager.push.bean.MessageReplyBook;
import com.meldetro.precepts.manager.push.bean.MessageReplyBook_;
import com.meldetro.precepts.manager.push.bean.MessageReplyMusic;
import com.meldetro.precepts.manager.push.bean.MessageReplyMusic_;
import com.meldetro.precepts.manager.push.bean.MessageReplyThread;
import com.meldetro.precepts.manager.push.bean.MessageReplyThread_;
import com.meldetro.precepts.manager.push.bean.MessageSystem;
import com.meldetro.precepts.manager.push.bean.MessageSystem_;
import com.meldetro.precepts.manager.push.bean.PushConversation;
import com.meldetro.precepts.manager.push.bean.PushConversation_;
import com.meldetro.precepts.notification.NotifyManager;
import com.meldetro.precepts.prefs.CommonPreferences;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton holding the listener list, plus static helpers that each open the box for the uid and
 * sex passed in; no box is cached between calls.
 */
public class PushDataManager {
    
    private static final String TAG = "PushDataManager";
    /**
     * Type codes 1 to 5 are shared by inserNewMessage's switch, PushConversation.type, getNewNum
     * and getNotifyType, so a new code must be added in all of those places.
     */
    public static final int MESSAGE_TYPE_REPLY_THREAD = 1;
    public static final int MESSAGE_TYPE_LIKE_THREAD = 2;
    public static final int MESSAGE_TYPE_SYSTEM = 3;
    public static final int MESSAGE_TYPE_REPLY_BOOK = 4;
    public static final int MESSAGE_TYPE_REPLY_MUSIC = 5;
    /**
     * Equals the highest type code defined above.
     */
    public static final int SUPPORT_MAX_MESSAGE_TYPE = 5;
    
    /**
     * Listener for conversation and message changes. onAddNewMsg(long, long) is delivered on the
     * main thread; the other methods run on whichever thread made the change.
     */
    public interface CallBack {
        void onResetNew(long id);
        void onDeleteConv(long id);
        void onDeleteMsg(long u_msg_id);
        void onUpdateNewMsg(long id, String lastMsg);
        /**
         * The list form of onAddNewMsg is never called from this class; only the id-pair form is
         * dispatched.
         */
        void onAddNewMsg(List<Message> msgList);
        void onAddNewMsg(long messageId, long conversationId);
    }
    
    /**
     * Created lazily by getInstance on first use.
     */
    private static PushDataManager mInstance = null;
    /**
     * Bound to the main looper so that posted new-message callbacks reach listeners on the UI
     * thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {};
        
    /**
     * Registered listeners in registration order; the ArrayList allows the same listener to be
     * added twice.
     */
    private List<CallBack> mCblist;
    
    private PushDataManager() {
        mCblist = new ArrayList<>();
    }
    
    
    /**
     * The static save methods also call this to reach the listener list, so the first incoming
     * message creates the instance if nothing else has.
     */
    public static PushDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new PushDataManager();
        }
        return mInstance;
    }
    
    /**
     * Adding the same listener twice makes it receive every event twice.
     */
    public void registerCallBack(CallBack cb) {
        mCblist.add(cb);
    }
    /**
     * Removes only the first matching entry, so a listener registered twice stays registered once.
     */
    public void unregisterCallBack(CallBack cb) {
        mCblist.remove(cb);
    }
    
    
    /**
     * Gate for every dispatch below: events for a uid and sex pair that LoginManager does not
     * accept are dropped, although the database work that raised them has already been done.
     */
    private boolean checkAccount(String uid, String sex) {
        return LoginManager.getInstance().checkAccount(uid, sex);
    }
    /**
     * Fired from the public updateConversation when a saved conversation's newNum is zero.
     */
    private void onResetNew(String uid, String sex, long conversationId) {
        if (!checkAccount(uid, sex)) {
            return;
        }
        for (CallBack cb : mCblist) {
            cb.onResetNew(conversationId);
        }
    }
    /**
     * Fired after a single message is removed by one of the delete methods.
     */
    private void onDeleteMsg(String uid, String sex, long msgId) {
        if (!checkAccount(uid, sex)) {
            return;
        }
        for (CallBack cb : mCblist) {
            cb.onDeleteMsg(msgId);
        }
    }
    /**
     * Fired both by deleteConversation and by updateConversation when a conversation's count
     * reaches zero.
     */
    private void onDeleteConv(String uid, String sex, long conversationId) {
        if (!checkAccount(uid, sex)) {
            return;
        }
        for (CallBack cb : mCblist) {
            cb.onDeleteConv(conversationId);
        }
    }
    /**
     * Fired when a conversation's preview text is replaced by the text of its newest remaining
     * message.
     */
    private void onUpdateNewMsg(String u_id, String sex, long conversationId, String lastMsg) {
        if (!checkAccount(u_id, sex)) {
            return;
        }
        for (CallBack cb : mCblist) {
            cb.onUpdateNewMsg(conversationId, lastMsg);
        }
    }
    /**
     * Called by each save method after the message and its conversation are stored. It sets the
     * new-message tip flag, queues the listener calls and raises a system notification.
     */
    private void onAddNewMsg(String uid, String sex, long messageId, long conversationId) {
        if (!checkAccount(uid, sex)) {
            return;
        }
        //显示通知
        CommonPreferences.getInstance().saveShowNewMessageTips(true);
        // The listener list is read when the posted task runs on the main thread, not at posting
        // time, so listeners registered or removed in between are affected.
        mHandler.post(() -> {
            for (CallBack cb : mCblist) {
                cb.onAddNewMsg(messageId, conversationId);
            }
        });
        // Runs on the calling thread right away, so the notification can appear before the main
        // thread has delivered the listener callbacks.
        notify(uid, sex, conversationId);
    }
    
    /**
     * Rereads the conversation by id so the notification uses its stored type and unread count.
     * Nothing is shown if the row cannot be found.
     */
    private void notify(String uid, String sex, long convId) {
        PushConversation conversation = getPushConversation(uid, sex, convId);
        if (conversation == null) {
            return;
        }
        int type = getNotifyType(conversation.getType());
        long id = conversation.getId();
        // For reply conversations this is a combined total across reply conversations, not just
        // this one's own count; see getNewNum.
        int newNum = getNewNum(uid, sex, conversation);
        NotifyManager.getInstance().notify(type, id, newNum);
    }
    /**
     * Reply conversations share one notification count. For them, the result sums newNum over
     * every reply-type conversation in the first page returned by loadPushConversationList. For
     * example, a reply-thread conversation at 2, a reply-book one at 3 and a like conversation at
     * 4 give 5. Like and system conversations return only their own newNum.
     */
    private int getNewNum(String uid, String sex, PushConversation conversation) {
        if (conversation.getType() == MESSAGE_TYPE_REPLY_THREAD
                || conversation.getType() == MESSAGE_TYPE_REPLY_BOOK
                || conversation.getType() == MESSAGE_TYPE_REPLY_MUSIC) {
            // A cursor of 0 means no time filter, so this is the newest page of 20 plus any
            // conversations tied on the last updateTime. Reply conversations beyond that page are
            // not counted.
            List<PushConversation> list = loadPushConversationList(uid, sex, 0);
            if (list == null || list.size() == 0) {
                // Falls back to the conversation's own count when the page comes back empty.
                return conversation.getNewNum();
            }
            int num = 0;
            for (PushConversation c : list) {
                if (c.getType() == MESSAGE_TYPE_REPLY_THREAD
                        || c.getType() == MESSAGE_TYPE_REPLY_BOOK
                        || c.getType() == MESSAGE_TYPE_REPLY_MUSIC) {
                    num += c.getNewNum();
                }
            }
            return num;
        } else {
            return conversation.getNewNum();
        }
    }

    /**
     * Builds an array of the messages' u_msg_id values and fetches them by key from the
     * received-ID box. It returns the set of ids already recorded there; keys with no stored
     * record yield no entry.
     */
    private HashSet<Long> getExistMsgIDs(String uid, String my_sex, List<Message> msgList) {
        long[] ullist = new long[msgList.size()];
        for (int i = 0; i < msgList.size(); i++) {
            Message message = msgList.get(i);
            ullist[i] = message.u_msg_id;
        }
        
        List<MessageReceivedID> receivedIDList = UserDaoManager.getInstance().
                getMessageReceivedIDBox(uid, my_sex).get(ullist);
        HashSet<Long> retID = new HashSet<>();
        for (MessageReceivedID item : receivedIDList) {
            retID.add(item.u_msg_id);
        }
        return retID;
    }
    
    /**
     * Reads author_sex from the raw JSON so the duplicate check can pick the right per-account
     * received-ID box.
     */
    private String getSexFromMsgJson(String msgJson) {
        // This default is returned only when parsing or the lookup throws, for example on
        // malformed JSON.
        String sex = "man";
        try {
            JSONObject jsonObject = JSONObject.parseObject(msgJson);
            // Fastjson's getString returns null when the key is absent, so well-formed JSON
            // without author_sex yields null rather than "man".
            sex = jsonObject.getString("author_sex");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sex;
    }
    
    /**
     * Entry point for a raw push message. It returns the id of the conversation the message was
     * filed under, or -1 when the message is skipped. Skipped cases are a zero id, a duplicate, an
     * unknown type or unparseable JSON. Being synchronized, concurrent calls on the instance run
     * the duplicate check and the later recording one at a time, so the same id cannot be saved
     * twice through this method.
     */
    public synchronized long inserNewMessage(String uid, long id, int type, String msgJson) {
        // Zero is treated as "no id" and rejected before any database access.
        if (id == 0) {
            return -1;
        }
        // This sex selects the received-ID box, while each save method picks its message and
        // conversation boxes from the parsed message's my_sex field.
        String sex = getSexFromMsgJson(msgJson);
        
        if (checkMsgReceived(id, uid, sex)) {//重复消息
            return -1;
        }
        
        long ret = -1;
        // Unknown type codes fall through with ret still -1, so they are neither saved nor
        // recorded as received.
        switch (type) {
            case MESSAGE_TYPE_REPLY_THREAD:
                ret = saveReplyThemeMsg(uid, msgJson);
                break;
            case MESSAGE_TYPE_LIKE_THREAD:
                ret = saveLikeMsg(uid, msgJson);
                break;
            case MESSAGE_TYPE_SYSTEM:
                ret = saveSystemMsg(uid, msgJson);
                break;
            case MESSAGE_TYPE_REPLY_BOOK:
                ret = saveReplyBookMsg(uid, msgJson);
                break;
            case MESSAGE_TYPE_REPLY_MUSIC:
                ret = saveReplyMusicMsg(uid, msgJson);
                break;
            default:
                break;
        }
        
        // The id is recorded only after a successful save, so a message that failed to parse can
        // be accepted if it arrives again.
        if (ret >= 0) {
            //记录到receivid库
            addMsgReceived(id, uid, sex);
        }
        
        return ret;
    }
    
    
    /**
     * Parses a thread-reply message, then finds or creates the conversation for its tid. It stores
     * the conversation first, because its id is needed for the callback, then stores the message
     * and returns that conversation id.
     */
    private static long saveReplyThemeMsg(String uid, String msgJson) {
        MessageReplyThread msg = MessageReplyThread.parseFromJson(msgJson);
        if (msg == null) {
            return -1;
        }
        String my_sex = msg.my_sex;
        
        Box<MessageReplyThread> msgBox = UserDaoManager.getInstance().getMessageReplyThreadBox(uid, my_sex);
        // Reply conversations are matched on both type and fid, so replies to different threads
        // get separate conversations.
        PushConversation lastConversation = queryReplyThreadConversation(uid, my_sex, msg.tid);
        PushConversation conversation = updateConversation(lastConversation, msg);
        //保存会话信息
        Box<PushConversation> cBox = UserDaoManager.getInstance().getPushConversationBox(uid, my_sex);
        // put returns the id ObjectBox assigned; for a freshly created conversation this is the
        // first point at which an id exists.
        long convID = cBox.put(conversation);
        // Writes the id back onto the object so that getId in the callback below is not empty for
        // a new row.
        conversation.setId(convID);
        //保存消息
        msgBox.put(msg);
        
        //回调
        getInstance().onAddNewMsg(uid, my_sex, msg.u_msg_id, conversation.getId());
        return convID;
    }
    /**
     * Same store-and-notify sequence as saveReplyThemeMsg, but all like messages share the one
     * like conversation for this account.
     */
    private static long saveLikeMsg(String uid, String msgJson) {
        MessageLike msg = MessageLike.parseFromJson(msgJson);
        if (msg == null) {
            return -1;
        }
        String my_sex = msg.my_sex;
        
        Box<MessageLike> msgBox = UserDaoManager.getInstance().getMessageLikeBox(uid, my_sex);
        // Matches on type only: the first like-type conversation found is reused, otherwise a new
        // one is made.
        PushConversation lastConversation = queryLikeConversation(uid, my_sex);
        PushConversation conversation = updateLikeConversation(lastConversation, msg);
        
        //保存会话信息
        Box<PushConversation> cBox = UserDaoManager.getInstance().getPushConversationBox(uid, my_sex);
        long convID = cBox.put(conversation);
        conversation.setId(convID);
        //保存消息
        msgBox.put(msg);
        
        //回调
        getInstance().onAddNewMsg(uid, my_sex, msg.u_msg_id, conversation.getId());
        
        return convID;
    }
    /**
     * Same sequence for system messages, which likewise share one system conversation per account.
     */
    private static long saveSystemMsg(String uid, String msgJson) {
        MessageSystem msg = MessageSystem.parseFromJson(msgJson);
        if (msg == null) {
            return -1;
        }
        String my_sex = msg.my_sex;
        
        Box<MessageSystem> msgBox = UserDaoManager.getInstance().getMessageSystemBox(uid, my_sex);
        PushConversation lastConversation = querySystemConversation(uid, my_sex);
        PushConversation conversation = updateSystemConversation(lastConversation, msg);
        
        //保存会话信息
        Box<PushConversation> cBox = UserDaoManager.getInstance().getPushConversationBox(uid, my_sex);
        long convID = cBox.put(conversation);
        conversation.setId(convID);
        //保存消息
        msgBox.put(msg);
        
        //回调
        getInstance().onAddNewMsg(uid, my_sex, msg.u_msg_id, conversation.getId());
        
        return convID;
    }
    /**
     * Same sequence as saveReplyThemeMsg for book replies, with the conversation keyed by the
     * message's tid.
     */
    private static long saveReplyBookMsg(String uid, String msgJson) {
        MessageReplyBook msg = MessageReplyBook.parseFromJson(msgJson);
        if (msg == null) {
            return -1;
        }
        String my_sex = msg.my_sex;
        
        Box<MessageReplyBook> msgBox = UserDaoManager.getInstance().getMessageReplyBookBox(uid, my_sex);
        // Matches type 4 and fid, so a book reply and a thread reply with equal tid values still
        // land in different conversations.
        PushConversation lastConversation = queryReplyBookConversation(uid, my_sex, msg.tid);
        PushConversation conversation = updateConversation(lastConversation, msg);
        //保存会话信息
        Box<PushConversation> cBox = UserDaoManager.getInstance().getPushConversationBox(uid, my_sex);
        long convID = cBox.put(conversation);
        conversation.setId(convID);
        //保存消息
        msgBox.put(msg);
        
        //回调
        getInstance().onAddNewMsg(uid, my_sex, msg.u_msg_id, conversation.getId());
        return convID;
    }
    /**
     * Same sequence for music replies, with the conversation keyed by tid under type 5.
     */
    private static long saveReplyMusicMsg(String uid, String msgJson) {
        MessageReplyMusic msg = MessageReplyMusic.parseFromJson(msgJson);
        if (msg == null) {
            return -1;
        }
        String my_sex = msg.my_sex;
        
        Box<MessageReplyMusic> msgBox = UserDaoManager.getInstance().getMessageReplyMusicBox(uid, my_sex);
        PushConversation lastConversation = queryReplyMusicConversation(uid, my_sex, msg.tid);
        PushConversation conversation = updateConversation(lastConversation, msg);
        //保存会话信息
        Box<PushConversation> cBox = UserDaoManager.getInstance().getPushConversationBox(uid, my_sex);
        long convID = cBox.put(conversation);
        conversation.setId(convID);
        //保存消息
        msgBox.put(msg);
        
        //回调
        getInstance().onAddNewMsg(uid, my_sex, msg.u_msg_id, conversation.getId());
        return convID;
    }

    /**
     * Returns the first conversation with type 1 and fid equal to tid, or null when none exists.
     */
    private static PushConversation queryReplyThreadConversation(String uid, String my_sex, long tid) {
        QueryBuilder<PushConversation> cBuilder = UserDaoManager.getInstance()
                .getPushConversationBox(uid, my_sex).query();
        cBuilder.equal(PushConversation_.type, MESSAGE_TYPE_REPLY_THREAD)
            .equal(PushConversation_.fid, tid);
        Query<PushConversation> query = cBuilder.build();
        return query.findFirst();
    }
    /**
     * findFirst returns null when no like conversation has been created yet.
     */
    private static PushConversation queryLikeConversation(String uid, String my_sex) {
        QueryBuilder<PushConversation> cBuilder = UserDaoManager.getInstance()
                .getPushConversationBox(uid, my_sex).query();
        cBuilder.equal(PushConversation_.type, MESSAGE_TYPE_LIKE_THREAD);
        Query<PushConversation> query = cBuilder.build();
        return query.findFirst();
    }
    /**
     * Returns the account's system conversation, or null before the first system message arrives.
     */
    private static PushConversation querySystemConversation(String uid, String my_sex) {
        QueryBuilder<PushConversation> cBuilder = UserDaoManager.getInstance()
                .getPushConversationBox(uid, my_sex).query();
        cBuilder.equal(PushConversation_.type, MESSAGE_TYPE_SYSTEM);
        Query<PushConversation> query = cBuilder.build();
        return query.findFirst();
    }
    private static PushConversation queryReplyBookConversation(String uid, String my_sex, long tid) {
        QueryBuilder<PushConversation> cBuilder = UserDaoManager.getInstance()
                .getPushConversationBox(uid, my_sex).query();
        cBuilder.equal(PushConversation_.type, MESSAGE_TYPE_REPLY_BOOK)
            .equal(PushConversation_.fid, tid);
        Query<PushConversation> query = cBuilder.build();
        return query.findFirst();
    }
    private static PushConversation queryReplyMusicConversation(String uid, String my_sex, long tid) {
        QueryBuilder<PushConversation> cBuilder = UserDaoManager.getInstance()
                .getPushConversationBox(uid, my_sex).query();
        cBuilder.equal(PushConversation_.type, MESSAGE_TYPE_REPLY_MUSIC)
            .equal(PushConversation_.fid, tid);
        Query<PushConversation> query = cBuilder.build();
        return query.findFirst();
    }
    
    
    /**
     * Upserts a thread-reply conversation. On a new row it sets fid, type and title from the
     * message once; those are never changed for an existing row. On every call it refreshes the
     * update time, preview text, last message time and portrait, and calls addNewNum.
     */
    private static PushConversation updateConversation(PushConversation oldConversation
            , MessageReplyThread message) {
        PushConversation conversation = oldConversation;
        if (conversation == null) {
            conversation = new PushConversation();
            conversation.setFid(message.tid);
            conversation.setType(MESSAGE_TYPE_REPLY_THREAD);
            conversation.setTitle(message.thread_title);
        }
        Context context = PreceptsApplication.getInstance();
        // Uses the device clock, not the message time. This value orders loadPushConversationList,
        // so the conversation that last received a message sorts first.
        conversation.setUpdateTime(System.currentTimeMillis());
        conversation.setMessage(message.short_message);
        conversation.addNewNum();
        // Takes the time and portrait through accessor methods, whereas the other update methods
        // read the message fields directly.
        conversation.setLastMsgTime(message.getTime());
        conversation.setPortrait(message.getPortrait());
        return conversation;
    }
    /**
     * Creates the like conversation with a title from resources when none exists, then refreshes
     * its times and preview and calls addNewNum. No portrait is set for likes.
     */
    private static PushConversation updateLikeConversation(PushConversation oldConversation
            , MessageLike message) {
        PushConversation conversation = oldConversation;
        if (conversation == null) {
            conversation = new PushConversation();
            conversation.setType(MESSAGE_TYPE_LIKE_THREAD);
            Context context = PreceptsApplication.getInstance();
            conversation.setTitle(context.getString(R.string.message_like_title));
        }
        conversation.setUpdateTime(System.currentTimeMillis());
        conversation.setMessage(message.short_message);
        conversation.addNewNum();
        conversation.setLastMsgTime(message.time);
        return conversation;
    }
    /**
     * Same pattern as the like conversation, using the system title resource and the system type.
     */
    private static PushConversation updateSystemConversation(PushConversation oldConversation
            , MessageSystem message) {
        PushConversation conversation = oldConversation;
        Context context = PreceptsApplication.getInstance();
        if (conversation == null) {
            conversation = new PushConversation();
            conversation.setType(MESSAGE_TYPE_SYSTEM);
            conversation.setTitle(context.getString(R.string.message_system_title));
        }
        conversation.setUpdateTime(System.currentTimeMillis());
        conversation.setMessage(message.short_message);
        conversation.addNewNum();
        conversation.setLastMsgTime(message.time);
        return conversation;
    }
    /**
     * Same as the thread-reply update but for book replies: fid, type 4 and title are set only
     * when the row is new, and portrait comes from the message's field.
     */
    private static PushConversation updateConversation(PushConversation oldConversation
            , MessageReplyBook message) {
        PushConversation conversation = oldConversation;
        if (conversation == null) {
            conversation = new PushConversation();
            conversation.setFid(message.tid);
            conversation.setType(MESSAGE_TYPE_REPLY_BOOK);
            conversation.setTitle(message.thread_title);
        }
        Context context = PreceptsApplication.getInstance();
        conversation.setUpdateTime(System.currentTimeMillis());
        conversation.setMessage(message.short_message);
        conversation.addNewNum();
        conversation.setLastMsgTime(message.time);
        conversation.setPortrait(message.portrait);
        return conversation;
    }
    /**
     * Same as the book-reply update, using type 5 for music replies.
     */
    private static PushConversation updateConversation(PushConversation oldConversation
            , MessageReplyMusic message) {
        PushConversation conversation = oldConversation;
        if (conversation == null) {
            conversation = new PushConversation();
            conversation.setFid(message.tid);
            conversation.setType(MESSAGE_TYPE_REPLY_MUSIC);
            conversation.setTitle(message.thread_title);
        }
        Context context = PreceptsApplication.getInstance();
        conversation.setUpdateTime(System.currentTimeMillis());
        conversation.setMessage(message.short_message);
        conversation.addNewNum();
        conversation.setLastMsgTime(message.time);
        conversation.setPortrait(message.portrait);
        return conversation;
    }
    
    /**
     * Pages conversations newest-first by updateTime. excepted_time acts as an exclusive upper
     * bound, and 0 or less means the first page. Up to 20 rows are fetched, then other rows
     * sharing the last row's updateTime are appended. This lets a later call with that time as its
     * cursor skip the whole tie group without losing any of it.
     */
    public static List<PushConversation> loadPushConversationList(String uid, String my_sex, long excepted_time) {
        QueryBuilder<PushConversation> cBuilder = UserDaoManager.getInstance()
                .getPushConversationBox(uid, my_sex).query();
        // Strictly less, so rows with exactly the cursor time are excluded from the next page; the
        // tie handling below covers them.
        if (excepted_time > 0) {
            cBuilder.less(PushConversation_.updateTime, excepted_time);
        }
        cBuilder.orderDesc(PushConversation_.updateTime);
        Query<PushConversation> query = cBuilder.build();
        // Offset 0, limit 20. The returned page can hold more than 20 rows once tied rows are
        // appended.
        List<PushConversation> list = query.find(0, 20);
        
        if (!list.isEmpty()) {
            PushConversation last_c = list.get(list.size() - 1);
            // The tie group is keyed by this last row's updateTime and its id.
            long last_time = last_c.getUpdateTime();
            long last_id = last_c.getId();
            // This query orders by updateTime only, and every row in it has the same updateTime,
            // so the order among tied rows is whatever ObjectBox returns.
            List<PushConversation> list_time = getAllByUpdateTime(uid, my_sex, last_time);
            // Removes rows up to and including the one whose id matches the page's last row; the
            // rows after it are kept. If the tie query returns ids 5, 7 and 9 and the last page
            // row is 7, then 5 and 7 are dropped and 9 is appended. If no id matches, every tied
            // row is removed and nothing is appended.
            for (Iterator<PushConversation> iter=list_time.iterator();iter.hasNext();) {
                PushConversation cc = iter.next();
                iter.remove();
                if (cc.getId().longValue() == last_id) {
                    break;
                }
            }
            list.addAll(list_time);
            return list;
        } else {
            return list;
        }
        
    }
    
    /**
     * Returns every conversation with exactly this updateTime, with no limit.
     */
    private static List<PushConversation> getAllByUpdateTime(String uid, String my_sex, long update_time) {
        QueryBuilder<PushConversation> cBuilder = UserDaoManager.getInstance()
                .getPushConversationBox(uid, my_sex).query();
        cBuilder.equal(PushConversation_.updateTime, update_time);
        cBuilder.orderDesc(PushConversation_.updateTime);
        Query<PushConversation> query = cBuilder.build();
        return query.find();
    }
    
    /**
     * Pages thread-reply messages for one tid, newest u_msg_id first, 30 at a time. A cursor above
     * 0 keeps only ids strictly below it, so passing the smallest id of the previous page yields
     * the next page.
     */
    public static List<MessageReplyThread> loadMessageReplyThreadList(String uid, String my_sex, long tid, long expectedMaxMsgId) {
        QueryBuilder<MessageReplyThread> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyThreadBox(uid, my_sex).query();
        if (expectedMaxMsgId > 0) {
            cBuilder.less(MessageReplyThread_.u_msg_id, expectedMaxMsgId);
        }
        cBuilder.equal(MessageReplyThread_.tid, tid)
                .orderDesc(MessageReplyThread_.u_msg_id);
        Query<MessageReplyThread> query = cBuilder.build();
        // Offset 0, limit 30; the cursor alone moves the window.
        return query.find(0, 30);
    }
    /**
     * Pages like messages newest-first, 30 per call, using the same exclusive u_msg_id cursor. No
     * tid filter is applied because likes share one conversation.
     */
    public static List<MessageLike> loadMessageLikeList(String uid, String my_sex, long expectedMaxMsgId) {
        QueryBuilder<MessageLike> cBuilder = UserDaoManager.getInstance()
                .getMessageLikeBox(uid, my_sex).query();
        if (expectedMaxMsgId > 0) {
            cBuilder.less(MessageLike_.u_msg_id, expectedMaxMsgId);
        }
        cBuilder.orderDesc(MessageLike_.u_msg_id);
        Query<MessageLike> query = cBuilder.build();
        return query.find(0, 30);
    }
    /**
     * Pages system messages with the same cursor rule, but 20 per call rather than 30.
     */
    public static List<MessageSystem> loadMessageSystemList(String uid, String my_sex, long expectedMaxMsgId) {
        QueryBuilder<MessageSystem> cBuilder = UserDaoManager.getInstance()
                .getMessageSystemBox(uid, my_sex).query();
        if (expectedMaxMsgId > 0) {
            cBuilder.less(MessageSystem_.u_msg_id, expectedMaxMsgId);
        }
        cBuilder.orderDesc(MessageSystem_.u_msg_id);
        Query<MessageSystem> query = cBuilder.build();
        return query.find(0, 20);
    }
    /**
     * Pages book replies for one tid, 30 per call, with the exclusive u_msg_id cursor.
     */
    public static List<MessageReplyBook> loadMessageReplyBookList(String uid, String my_sex, long tid, long expectedMaxMsgId) {
        QueryBuilder<MessageReplyBook> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyBookBox(uid, my_sex).query();
        if (expectedMaxMsgId > 0) {
            cBuilder.less(MessageReplyBook_.u_msg_id, expectedMaxMsgId);
        }
        cBuilder.equal(MessageReplyBook_.tid, tid)
                .orderDesc(MessageReplyBook_.u_msg_id);
        Query<MessageReplyBook> query = cBuilder.build();
        return query.find(0, 30);
    }
    /**
     * Pages music replies for one tid, 30 per call, with the exclusive u_msg_id cursor.
     */
    public static List<MessageReplyMusic> loadMessageReplyMusicList(String uid, String my_sex, long tid, long expectedMaxMsgId) {
        QueryBuilder<MessageReplyMusic> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyMusicBox(uid, my_sex).query();
        if (expectedMaxMsgId > 0) {
            cBuilder.less(MessageReplyMusic_.u_msg_id, expectedMaxMsgId);
        }
        cBuilder.equal(MessageReplyMusic_.tid, tid)
                .orderDesc(MessageReplyMusic_.u_msg_id);
        Query<MessageReplyMusic> query = cBuilder.build();
        return query.find(0, 30);
    }
    
    /**
     * Unlike most methods here, it resolves the account itself through UserDaoManager instead of
     * taking uid and sex parameters.
     */
    public static boolean haveNewMessage() {
        String uid = UserDaoManager.getMyUid();
        String sex = UserDaoManager.getMySex();
        QueryBuilder<PushConversation> cBuilder = UserDaoManager.getInstance()
            .getPushConversationBox(uid, sex).query();
        // Any conversation with a positive unread count makes the result true.
        cBuilder.greater(PushConversation_.newNum, 0);
        Query<PushConversation> query = cBuilder.build();
        // Limit 1 is enough because only the existence of a match matters.
        List<PushConversation> list = query.find(0, 1);
        return !list.isEmpty();
    }
    
    /**
     * Saves a conversation edited by a caller. A count of 0 deletes the row and reports
     * onDeleteConv, so the caller must have kept count in step with the messages it removed.
     * Otherwise the row is saved, and a newNum of 0 also reports onResetNew.
     */
    public static void updateConversation(String uid, String my_sex, PushConversation conversation) {
        Box<PushConversation> cBox = UserDaoManager.getInstance().getPushConversationBox(uid, my_sex);
        // Takes the delete branch only when the count is exactly 0; any other value keeps the row.
        if (conversation.getCount() == 0) {
            cBox.remove(conversation.getId().longValue());
            getInstance().onDeleteConv(uid, my_sex, conversation.getId());
        } else {
            cBox.put(conversation);
            // Reported on every save while newNum is 0, not only when it changes from a positive
            // value.
            if (conversation.getNewNum() == 0) {//未读消息数清零
                getInstance().onResetNew(uid, my_sex, conversation.getId());
            }
        }
    }
    
    /**
     * Looks up by id through a query, so a missing id returns null instead of throwing.
     */
    public static PushConversation getPushConversation(String uid, String my_sex, long conversationId) {
        QueryBuilder<PushConversation> cBuilder = UserDaoManager.getInstance()
                .getPushConversationBox(uid, my_sex).query();
        cBuilder.equal(PushConversation_.id, conversationId);
        Query<PushConversation> query = cBuilder.build();
        return query.findFirst();
    }
    /**
     * Finds a thread-reply message by its u_msg_id, or null. The single-message getters below
     * follow the same pattern for their own boxes.
     */
    public static MessageReplyThread getMessageReplyThread(
            String uid, String my_sex, long u_msg_id) {
        QueryBuilder<MessageReplyThread> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyThreadBox(uid, my_sex).query();
        cBuilder.equal(MessageReplyThread_.u_msg_id, u_msg_id);
        Query<MessageReplyThread> query = cBuilder.build();
        return query.findFirst();
    }
    public static MessageLike getMessageLike(
            String uid, String my_sex, long u_msg_id) {
        QueryBuilder<MessageLike> cBuilder = UserDaoManager.getInstance()
                .getMessageLikeBox(uid, my_sex).query();
        cBuilder.equal(MessageLike_.u_msg_id, u_msg_id);
        Query<MessageLike> query = cBuilder.build();
        return query.findFirst();
    }
    public static MessageSystem getMessageSystem(
            String uid, String my_sex, long u_msg_id) {
        QueryBuilder<MessageSystem> cBuilder = UserDaoManager.getInstance()
                .getMessageSystemBox(uid, my_sex).query();
        cBuilder.equal(MessageSystem_.u_msg_id, u_msg_id);
        Query<MessageSystem> query = cBuilder.build();
        return query.findFirst();
    }
    public static MessageReplyBook getMessageReplyBook(
            String uid, String my_sex, long u_msg_id) {
        QueryBuilder<MessageReplyBook> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyBookBox(uid, my_sex).query();
        cBuilder.equal(MessageReplyBook_.u_msg_id, u_msg_id);
        Query<MessageReplyBook> query = cBuilder.build();
        return query.findFirst();
    }
    public static MessageReplyMusic getMessageReplyMusic(
            String uid, String my_sex, long u_msg_id) {
        QueryBuilder<MessageReplyMusic> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyMusicBox(uid, my_sex).query();
        cBuilder.equal(MessageReplyMusic_.u_msg_id, u_msg_id);
        Query<MessageReplyMusic> query = cBuilder.build();
        return query.findFirst();
    }
    
    /**
     * Removes a conversation along with its messages. Reply kinds delete only messages whose tid
     * equals the conversation's fid. Like and system kinds clear their whole box, since each has
     * only one conversation per account. An unknown type removes just the conversation row.
     * Listeners are notified last.
     */
    public void deleteConversation(String uid, String my_sex, PushConversation conv) {
        Box<PushConversation> convBox = UserDaoManager.getInstance().getPushConversationBox(uid, my_sex);
        switch (conv.getType()) {
            case MESSAGE_TYPE_REPLY_THREAD: {
                UserDaoManager.getInstance().getMessageReplyThreadBox(uid, my_sex)
                    .query().equal(MessageReplyThread_.tid, conv.getFid())
                    .build().remove();
                break;
            }
            // removeAll is correct only while all like messages belong to this single
            // conversation.
            case MESSAGE_TYPE_LIKE_THREAD: {
                UserDaoManager.getInstance().getMessageLikeBox(uid, my_sex)
                        .removeAll();
                break;
            }
            case MESSAGE_TYPE_SYSTEM: {
                UserDaoManager.getInstance().getMessageSystemBox(uid, my_sex)
                        .removeAll();
                break;
            }
            case MESSAGE_TYPE_REPLY_BOOK: {
                UserDaoManager.getInstance().getMessageReplyBookBox(uid, my_sex)
                    .query().equal(MessageReplyBook_.tid, conv.getFid())
                    .build().remove();
                break;
            }
            case MESSAGE_TYPE_REPLY_MUSIC: {
                UserDaoManager.getInstance().getMessageReplyMusicBox(uid, my_sex)
                    .query().equal(MessageReplyMusic_.tid, conv.getFid())
                    .build().remove();
                break;
            }
            default:
                break;
        }
        // The conversation row is removed only after its messages, so a failure above leaves the
        // row in place.
        convBox.remove(conv.getId().longValue());
        onDeleteConv(uid, my_sex, conv.getId());
    }
    
    /**
     * Removes the like record whose box key equals the given value, then reports it through
     * onDeleteMsg. The conversation's count and preview are not touched here;
     * updateLikeConversationLastMsg refreshes the preview.
     */
    public void deleteLikeMessage(String uid, String my_sex, long u_msg_id) {
        UserDaoManager.getInstance().getMessageLikeBox(uid, my_sex).remove(u_msg_id);
        onDeleteMsg(uid, my_sex, u_msg_id);
    }
    /**
     * Same as deleteLikeMessage, but for the system-message box.
     */
    public void deleteSystemMessage(String uid, String my_sex, long u_msg_id) {
        UserDaoManager.getInstance().getMessageSystemBox(uid, my_sex).remove(u_msg_id);
        onDeleteMsg(uid, my_sex, u_msg_id);
    }
    /**
     * Same as deleteLikeMessage, but for the thread-reply box; updateReplyThreadConvLastMsg
     * refreshes the preview afterwards.
     */
    public void deleteReplyThreadMessage(String uid, String my_sex, long u_msg_id) {
        UserDaoManager.getInstance().getMessageReplyThreadBox(uid, my_sex).remove(u_msg_id);
        onDeleteMsg(uid, my_sex, u_msg_id);
    }
    /**
     * Same removal and notify for the book-reply box.
     */
    public void deleteReplyBookMessage(String uid, String my_sex, long u_msg_id) {
        UserDaoManager.getInstance().getMessageReplyBookBox(uid, my_sex).remove(u_msg_id);
        onDeleteMsg(uid, my_sex, u_msg_id);
    }
    /**
     * Same removal and notify for the music-reply box.
     */
    public void deleteReplyMusicMessage(String uid, String my_sex, long u_msg_id) {
        UserDaoManager.getInstance().getMessageReplyMusicBox(uid, my_sex).remove(u_msg_id);
        onDeleteMsg(uid, my_sex, u_msg_id);
    }
    
    /**
     * Uses the id directly as the key into the received-ID box; a stored record means the message
     * was already processed.
     */
    public static boolean checkMsgReceived(long ullid, String uid, String my_sex) {
        Box<MessageReceivedID> msgBox = UserDaoManager.getInstance().getMessageReceivedIDBox(uid, my_sex);
        return (msgBox.get(ullid) != null);
    }
    /**
     * Records the id as received. A second call with the same id writes a record under the same
     * key again.
     */
    public static void addMsgReceived(long ullid, String uid, String my_sex) {
        Box<MessageReceivedID> msgBox = UserDaoManager.getInstance().getMessageReceivedIDBox(uid, my_sex);
        MessageReceivedID ullid_item = new MessageReceivedID();
        ullid_item.u_msg_id = ullid;
        msgBox.put(ullid_item);
    }
    
    /**
     * Bulk-deletes like messages by their unid field, not by u_msg_id. No listener is notified and
     * no conversation is updated.
     */
    public static void deleteLikeMsgByUnid(String uid, String my_sex, long[] ullist) {
        QueryBuilder<MessageLike> cBuilder = UserDaoManager.getInstance()
                .getMessageLikeBox(uid, my_sex).query();
        cBuilder.in(MessageLike_.unid, ullist);
        Query<MessageLike> query = cBuilder.build();
        query.remove();
    }
    /**
     * Bulk-deletes thread replies whose u_msg_id is in the array, with no listener callback.
     */
    public static void delReplyThreadMsgByUMsgID(String uid, String my_sex, long[] ullist) {
        QueryBuilder<MessageReplyThread> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyThreadBox(uid, my_sex).query();
        cBuilder.in(MessageReplyThread_.u_msg_id, ullist);
        Query<MessageReplyThread> query = cBuilder.build();
        query.remove();
    }
    /**
     * Bulk-deletes book replies by u_msg_id, with no listener callback.
     */
    public static void delReplyBookMsgByUMsgID(String uid, String my_sex, long[] ullist) {
        QueryBuilder<MessageReplyBook> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyBookBox(uid, my_sex).query();
        cBuilder.in(MessageReplyBook_.u_msg_id, ullist);
        Query<MessageReplyBook> query = cBuilder.build();
        query.remove();
    }
    /**
     * Bulk-deletes music replies by u_msg_id, with no listener callback.
     */
    public static void delReplyMusicMsgByUMsgID(String uid, String my_sex, long[] ullist) {
        QueryBuilder<MessageReplyMusic> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyMusicBox(uid, my_sex).query();
        cBuilder.in(MessageReplyMusic_.u_msg_id, ullist);
        Query<MessageReplyMusic> query = cBuilder.build();
        query.remove();
    }
    
    /**
     * Resets the like conversation's preview to the text of the newest remaining like message. It
     * saves and notifies only when that text differs from the current preview.
     */
    public static void updateLikeConversationLastMsg(String uid, String my_sex) {
        PushConversation conversation = queryLikeConversation(uid, my_sex);
        if (conversation == null) {
            return;
        }
        MessageLike last = getLastLikeMsg(uid, my_sex);
        // An empty box or a blank newest text leaves the old preview as it is, even if the message
        // it showed was deleted.
        if (last == null || TextUtils.isEmpty(last.short_message)) {
            return;
        }
        // Skipping equal text avoids a database write and a callback when the newest message is
        // unchanged.
        if (!last.short_message.equals(conversation.getMessage())) {
            conversation.setMessage(last.short_message);
            UserDaoManager.getInstance().getPushConversationBox(uid, my_sex).put(conversation);
            getInstance().onUpdateNewMsg(uid, my_sex, conversation.getId(), conversation.getMessage());
        }
    }
    /**
     * The newest like is the one with the highest u_msg_id.
     */
    private static MessageLike getLastLikeMsg(String uid, String my_sex) {
        QueryBuilder<MessageLike> cBuilder = UserDaoManager.getInstance()
                .getMessageLikeBox(uid, my_sex).query();
        cBuilder.order(MessageLike_.u_msg_id, QueryBuilder.DESCENDING);
        Query<MessageLike> query = cBuilder.build();
        return query.findFirst();
    }
    
    /**
     * Same preview refresh as updateLikeConversationLastMsg, limited to one thread's conversation
     * and that thread's newest reply.
     */
    public static void updateReplyThreadConvLastMsg(String uid, String my_sex, long tid) {
        PushConversation conversation = queryReplyThreadConversation(uid, my_sex, tid);
        if (conversation == null) {
            return;
        }
        MessageReplyThread last = getLastReplyThreadMsg(tid, uid, my_sex);
        if (last == null || TextUtils.isEmpty(last.short_message)) {
            return;
        }
        if (!last.short_message.equals(conversation.getMessage())) {
            conversation.setMessage(last.short_message);
            UserDaoManager.getInstance().getPushConversationBox(uid, my_sex).put(conversation);
            getInstance().onUpdateNewMsg(uid, my_sex, conversation.getId(), conversation.getMessage());
        }
    }
    /**
     * Takes the highest u_msg_id among replies to this tid.
     */
    private static MessageReplyThread getLastReplyThreadMsg(long tid, String uid, String my_sex) {
        QueryBuilder<MessageReplyThread> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyThreadBox(uid, my_sex).query();
        cBuilder.equal(MessageReplyThread_.tid, tid);
        cBuilder.order(MessageReplyThread_.u_msg_id, QueryBuilder.DESCENDING);
        Query<MessageReplyThread> query = cBuilder.build();
        return query.findFirst();
    }
    
    /**
     * Preview refresh for a book conversation from its newest reply by u_msg_id.
     */
    public static void updateReplyBookConvLastMsg(String uid, String my_sex, long tid) {
        PushConversation conversation = queryReplyBookConversation(uid, my_sex, tid);
        if (conversation == null) {
            return;
        }
        MessageReplyBook last = getLastReplyBookMsg(tid, uid, my_sex);
        if (last == null || TextUtils.isEmpty(last.short_message)) {
            return;
        }
        if (!last.short_message.equals(conversation.getMessage())) {
            conversation.setMessage(last.short_message);
            UserDaoManager.getInstance().getPushConversationBox(uid, my_sex).put(conversation);
            getInstance().onUpdateNewMsg(uid, my_sex, conversation.getId(), conversation.getMessage());
        }
    }
    private static MessageReplyBook getLastReplyBookMsg(long tid, String uid, String my_sex) {
        QueryBuilder<MessageReplyBook> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyBookBox(uid, my_sex).query();
        cBuilder.equal(MessageReplyBook_.tid, tid);
        cBuilder.order(MessageReplyBook_.u_msg_id, QueryBuilder.DESCENDING);
        Query<MessageReplyBook> query = cBuilder.build();
        return query.findFirst();
    }
    
    /**
     * Preview refresh for a music conversation from its newest reply by u_msg_id.
     */
    public static void updateReplyMusicConvLastMsg(String uid, String my_sex, long tid) {
        PushConversation conversation = queryReplyMusicConversation(uid, my_sex, tid);
        if (conversation == null) {
            return;
        }
        MessageReplyMusic last = getLastReplyMusicMsg(tid, uid, my_sex);
        if (last == null || TextUtils.isEmpty(last.short_message)) {
            return;
        }
        if (!last.short_message.equals(conversation.getMessage())) {
            conversation.setMessage(last.short_message);
            UserDaoManager.getInstance().getPushConversationBox(uid, my_sex).put(conversation);
            getInstance().onUpdateNewMsg(uid, my_sex, conversation.getId(), conversation.getMessage());
        }
    }
    private static MessageReplyMusic getLastReplyMusicMsg(long tid, String uid, String my_sex) {
        QueryBuilder<MessageReplyMusic> cBuilder = UserDaoManager.getInstance()
                .getMessageReplyMusicBox(uid, my_sex).query();
        cBuilder.equal(MessageReplyMusic_.tid, tid);
        cBuilder.order(MessageReplyMusic_.u_msg_id, QueryBuilder.DESCENDING);
        Query<MessageReplyMusic> query = cBuilder.build();
        return query.findFirst();
    }
    
    // Maps a conversation type to the notification type used by NotifyManager
    private int getNotifyType(int conversationType) {
        if (conversationType == MESSAGE_TYPE_REPLY_THREAD
                || conversationType == MESSAGE_TYPE_REPLY_BOOK
                || conversationType == MESSAGE_TYPE_REPLY_MUSIC) {
            return NotifyManager.REPLY;
        } else if (conversationType == MESSAGE_TYPE_LIKE_THREAD) {
            return NotifyManager.LIKE;
        } else if (conversationType == MESSAGE_TYPE_SYSTEM) {
            return NotifyManager.SYSTEM;
        }
        // Reached for any type other than 1 to 5, for example 0 or 6.
        return NotifyManager.CHAT;
    }
    
    
    
    public static void logAll() {
    }
    
}
