/*
 * Opens and caches one ObjectBox store per user and sex, and hands out typed boxes for push
 * messages, conversations and IM messages from that store. Store names are "m_" when sex is "man",
 * "w_" otherwise, then the uid, then "_user_db". Before each lookup, getBoxStore may move a legacy
 * store named by the logged-in unid over to the uid name. getInstance uses double-checked locking
 * on a volatile field, and getBoxStore is synchronized, so the plain HashMap is only touched under
 * the instance lock.
 */
package com.meldetro.precepts.dao;

import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.MyObjectBox;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.im.bean.ImConversation;
import com.meldetro.precepts.im.bean.MessageIM;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.push.bean.MessageLike;
import com.meldetro.precepts.manager.push.bean.MessageReceivedID;
import com.meldetro.precepts.manager.push.bean.MessageReplyBook;
import com.meldetro.precepts.manager.push.bean.MessageReplyMusic;
import com.meldetro.precepts.manager.push.bean.MessageReplyThread;
import com.meldetro.precepts.manager.push.bean.MessageSystem;
import com.meldetro.precepts.manager.push.bean.PushConversation;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserDaoManager {
    private static final String TAG = UserDaoManager.class.getSimpleName();
    private static volatile UserDaoManager mInstance = null;
    private static final String DB_NAME = "_user_db";

    /**
     * Returns "0" when logged out.
     */
    public static String getMyUid() {
        if (!LoginManager.getInstance().isLogined()) {
            return "0";
        } else {
            return LoginManager.getInstance().getUid();
        }
    }

    /**
     * Defaults to "man" when logged out, so logged-out lookups use the "m_" prefix.
     */
    public static String getMySex() {
        if (!LoginManager.getInstance().isLogined()) {
            return "man";
        } else {
            return LoginManager.getInstance().getSex();
        }
    }

    /**
     * Keyed by the full store name; entries are only added, never removed, so a built store stays
     * open for the manager's lifetime.
     */
    private Map<String, BoxStore> mStoreMap = new HashMap<>();

    private UserDaoManager() {
    }

    public static UserDaoManager getInstance() {
        if (mInstance == null) {
            synchronized (UserDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new UserDaoManager();
                }
            }
        }
        return mInstance;
    }

    // 旧数据库可能以unid命名，与当前登录用户uid不一致时，重命名为uid对应的数据库
    private void checkToRenameDB(String uid, String sex) {
        if (!LoginManager.getInstance().isLogined()) {
            return;
        }
        // Only the logged-in user's own store is migrated; other uids are left alone.
        if (!LoginManager.getInstance().isMyUid(uid)) {
            return;
        }
        try {
            String prefix;
            if ("man".equals(sex)) {
                prefix = "m_";
            } else {
                prefix = "w_";
            }
            // For example, sex "man" and unid "u1" give ".../objectbox/m_u1_user_db".
            String oldPath = PathUtil.getFileDirPath() + "/objectbox/" + prefix + LoginManager.getInstance().getUnid() + DB_NAME;
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                return;
            }
            String path = PathUtil.getFileDirPath() + "/objectbox/" + prefix + uid + DB_NAME;
            File file = new File(path);
            // The rename happens only when no uid-named store exists, so an existing store is
            // never replaced.
            if (!file.exists()) {
                oldFile.renameTo(file);
            }
        } catch (Exception e) {
            // Migration errors are only printed; the store lookup still goes ahead.
            e.printStackTrace();
        }
    }

    public synchronized BoxStore getBoxStore(String uid, String sex) {
        // The rename runs before the builder opens the uid-named store; otherwise a fresh store
        // could be created first and the legacy data skipped.
        checkToRenameDB(uid, sex);

        String name;
        if("man".equals(sex)) {
            name =  "m_" + uid + DB_NAME;
        } else {
            name =  "w_" + uid + DB_NAME;
        }
        // A cached store is reused, so each name is built at most once while it succeeds.
        if (mStoreMap.get(name) != null) {
            return mStoreMap.get(name);
        }
        PreceptsApplication context = PreceptsApplication.getInstance();
        BoxStore boxStore = null;
        try {
            // If build fails, the exception is reported through CrashReport and null is returned.
            // Nothing is cached, so the next call tries again.
            boxStore = MyObjectBox.builder().name(name).androidContext(context).build();
            mStoreMap.put(name, boxStore);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return boxStore;
    }

    /**
     * Each box getter goes through getBoxStore, so it shares the cached store and its rename
     * check.
     */
    public Box<MessageReplyThread> getMessageReplyThreadBox(String uid, String sex) {
        return getBoxStore(uid, sex).boxFor(MessageReplyThread.class);
    }

    public Box<MessageReplyBook> getMessageReplyBookBox(String uid, String sex) {
        return getBoxStore(uid, sex).boxFor(MessageReplyBook.class);
    }

    public Box<MessageReplyMusic> getMessageReplyMusicBox(String uid, String sex) {
        return getBoxStore(uid, sex).boxFor(MessageReplyMusic.class);
    }

    public Box<PushConversation> getPushConversationBox(String uid, String sex) {
        return getBoxStore(uid, sex).boxFor(PushConversation.class);
    }

    public Box<MessageLike> getMessageLikeBox(String uid, String sex) {
        return getBoxStore(uid, sex).boxFor(MessageLike.class);
    }

    public Box<MessageSystem> getMessageSystemBox(String uid, String sex) {
        return getBoxStore(uid, sex).boxFor(MessageSystem.class);
    }

    public Box<MessageReceivedID> getMessageReceivedIDBox(String uid, String sex) {
        return getBoxStore(uid, sex).boxFor(MessageReceivedID.class);
    }

    /**
     * IM conversations and messages live in the same per-user store as the push message boxes.
     */
    public Box<ImConversation> getIMConversationBox(String uid, String sex) {
        return getBoxStore(uid, sex).boxFor(ImConversation.class);
    }

    public Box<MessageIM> getMessageIMBox(String uid, String sex) {
        return getBoxStore(uid, sex).boxFor(MessageIM.class);
    }
}
