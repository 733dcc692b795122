/*
 * Keeps moderation state for users who pass the admin-or-volunteer check: loaded threads,
 * comments, sub-comments and mottos, the keywords and sample items they are matched against, and
 * the ids that matched, all in one singleton. Callers turn it on with enable, feed content with
 * appendForumList, add keywords with matchKeyword and samples with checkSimilarity, and each of
 * these scans the stored lists and records matching ids in mMatchedIdMap. Readers such as
 * getMatchedCount and getMatchedList turn the id sets for the selected section back into counts
 * and items in stored order. Every change is pushed to the registered MatchDeleteCallBack
 * listeners. delete runs a DeleteTask on a lazily built one-thread pool, which posts violation
 * handles and reports progress through the main-thread Handler. Apart from pool creation under
 * mLock, the lists and map are read and written without locking.
 */
package com.meldetro.precepts.fjwy.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.commons.SimFeatureUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.motto.MottoInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 匹配删除
 * */

public class MatchDeleteManager {

    /**
     * Section codes; getForumList, getCheckForumList and getForumKey map each one to its storage
     * and to its key text.
     */
    public static final int THEME = 0; // 帖子
    public static final int TARGET = 1; // 目标
    public static final int COMMENT = 2; // 评论
    public static final int CCOMMENT = 3; // 二级评论

    public static final int MOTTO = 4; // 箴言

    /**
     * SOURCE retention means the allowed values are checked only by lint at compile time, so any
     * int still reaches these methods at run time.
     */
    @IntDef({THEME, TARGET, COMMENT, CCOMMENT, MOTTO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * Reserved names that callers pass to getMatchedCount(String) and getMatchedList for the union
     * of all sets and for the similarity set; a keyword spelled exactly "all" or "auto_check" is
     * read as these modes instead.
     */
    public static final String KEY_ALL = "all";
    public static final String KEY_CHECK = "auto_check";
    /**
     * Prefix of the similarity set key, e.g. "check_comment" for comments, so it never collides
     * with keyword keys of the form "comment_<keyword>".
     */
    private static final String TAG_CHECK = "check_";

    /**
     * Guards only the lazy creation of mPool in execute.
     */
    private final Object mLock = new Object();

    /**
     * Only turning this on needs the permission check; while off, appendForumList stores nothing.
     */
    private boolean isEnabled = false; // 开关
    private boolean isCheckEnabled = false; // 自动判断重复功能开关

    /**
     * Chooses which section's sets and list the public getters read; the match sets themselves are
     * kept for every section at once.
     */
    private @Type int mType = THEME; // 选中的板块

    /**
     * Everything appended for a section stays here until clearForumList or reset, and each later
     * keyword or sample is matched against it.
     */
    private List<ThemeListInfo.ThemeInfo> mThemeList = new ArrayList<>(); // 帖子
    private List<CommentListInfo.CommentInfo> mCommentList = new ArrayList<>(); // 评论
    private List<CommentListInfo.CCommentInfo> mCCommentList = new ArrayList<>(); // 二级评论
    private List<MottoInfo> mMottoList = new ArrayList<>(); // 箴言

    /**
     * Sample items given to checkSimilarity; each one stays until disableSimilarCheck or reset so
     * that content appended later is compared with it too.
     */
    private List<ThemeListInfo.ThemeInfo> mCheckThemeList = new ArrayList<>(); // 用于判断相似的帖子
    private List<CommentListInfo.CommentInfo> mCheckCommentList = new ArrayList<>(); // 用于判断相似的评论
    private List<CommentListInfo.CCommentInfo> mCheckCCommentList = new ArrayList<>(); // 用于判断相似的二级评论
    private List<MottoInfo> mCheckMottoList = new ArrayList<>(); // 用于判断相似的箴言

    private List<String> mKeywordList = new ArrayList<>(); // 关键字 + 表示和连接关系，否则是或连接关系

    /**
     * Keys are "<section>_<keyword>" such as "theme_spam+link", or TAG_CHECK plus the section; the
     * values are ids from getForumId.
     */
    private Map<String, Set<Integer>> mMatchedIdMap = new HashMap<>(); // 匹配内容的id

    /**
     * A copy-on-write list lets a listener unregister while being notified, because each loop
     * walks a snapshot.
     */
    private CopyOnWriteArrayList<MatchDeleteCallBack> mCallBackList = new CopyOnWriteArrayList<>();

    /**
     * Made on first use by execute and never shut down, so later deletes reuse the same worker
     * thread.
     */
    private ExecutorService mPool;

    /**
     * DeleteTask posts its listener calls here so they run on the main thread whatever thread the
     * request callback uses.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private MatchDeleteManager() {
    }

    /**
     * The JVM runs Holder's initializer once, on the first getInstance call, so the singleton is
     * created lazily without explicit locking.
     */
    private static class Holder {
        private static final MatchDeleteManager mInstance = new MatchDeleteManager();
    }

    public static MatchDeleteManager getInstance() {
        return Holder.mInstance;
    }

    /**
     * Clears all data and switches both features off, but keeps the listeners and the pool, so a
     * later enable starts empty with the same observers.
     */
    private void reset() {
        this.isEnabled = false;
        this.isCheckEnabled = false;
        this.mType = THEME;
        this.mMatchedIdMap.clear();
        this.mKeywordList.clear();
        this.mCheckThemeList.clear();
        this.mCheckCommentList.clear();
        this.mCheckCCommentList.clear();
        this.mCheckMottoList.clear();
        this.mThemeList.clear();
        this.mCommentList.clear();
        this.mCCommentList.clear();
        this.mMottoList.clear();
    }
    
    /**
     * A caller without permission is never added, so it never receives any notification.
     */
    public void registerCallBack(@NonNull MatchDeleteCallBack callBack) {
        if (!checkPermission()) {
            return;
        }

        // Duplicate registrations are ignored, so a listener gets each event once.
        if (callBack != null && !this.mCallBackList.contains(callBack)) {
            this.mCallBackList.add(callBack);
        }
    }

    public void unregisterCallBack(@NonNull MatchDeleteCallBack callBack) {
        this.mCallBackList.remove(callBack);
    }

    /**
     * Notifications arrive on the thread that made the change; only DeleteTask results are moved
     * to the main thread.
     */
    public interface MatchDeleteCallBack {
        void onMatchDeleteEnabled();
        void onMatchDeleteDisabled();
        void onMatchDeleteCheckEnableChanged(boolean enabled);
        void onMatchDeleteKeywordListChanged();
        void onMatchDeleteMatchedListChanged();
    }

    public interface MatchKeywordDeleteListener {
        void onDeleteProgress(int finishNum, int total);
        void onDeleteFinish(int successNum, int total);
    }

    /**
     * 开关
     * */
    public void enable(boolean enable) {
        // Switching off is allowed without permission, so stale state can still be cleared after
        // the role is lost.
        if (!checkPermission() && enable) {
            return;
        }

        if (enable == this.isEnabled) {
            return;
        }

        this.isEnabled = enable;

        // Reset runs before the notification, so listeners that read state when told it is
        // disabled already see it empty.
        if (!enable) {
            reset();
        }

        notifyEnableChanged();
    }

    /**
     * 是否开启
     * */
    public boolean isEnabled() {
        return this.isEnabled;
    }

    /**
     * 自动判断相似
     * */
    public boolean isCheckEnabled() {
        return this.isCheckEnabled;
    }

    /**
     * 选择板块
     * */
    public void selectType(@Type int type) {
        // No permission or enabled check here; this only changes what the getters read, and
        // listeners are told so they can reload.
        if (type == mType) {
            return;
        }

        this.mType = type;

        notifyMatchedListChanged();
    }

    /**
     * 添加匹配列表
     * */
    public void appendForumList(@Type int type, List list) {
        // Nothing is stored while disabled, so content loaded before enable(true) must be appended
        // again to be matched.
        if (!checkPermission() || !isEnabled) {
            return;
        }

        // Only the new items are matched, against every keyword and every sample; items already
        // stored were matched when they arrived. For a target the stored list is a fresh
        // throwaway, so the items are matched but not kept.
        if (list != null) {
            getForumList(type).addAll(list);
            matchForumList(type, list);
            checkForumList(type, list);
        }

        // Listeners are notified even when list is null.
        notifyMatchedListChanged();
    }

    /**
     * 清空列表
     * */
    public void clearForumList(@Type int type) {
        // Only this section's keyword sets and similarity set are dropped; keywords and samples
        // stay, and matchForumList rebuilds a set when content is appended again.
        for (String keyword : this.mKeywordList) {
            if (!TextUtils.isEmpty(keyword)) {
                this.mMatchedIdMap.remove(getForumKey(type) + "_" + keyword);
            }
        }
        this.mMatchedIdMap.remove(TAG_CHECK + getForumKey(type));
        getForumList(type).clear();

        notifyMatchedListChanged();
    }

    /**
     * 匹配关键字
     * 多个关键词用+号链接，标示必须同时匹配
     * */
    public void matchKeyword(String keyword) {
        // Empty and duplicate keywords are ignored, and no permission or enabled check is made.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        if (this.mKeywordList.contains(keyword)) {
            return;
        }

        this.mKeywordList.add(keyword);

        // Each section gets a fresh set first, so the key exists even when nothing matches yet and
        // getMatchedCount(keyword) then returns 0.
        this.mMatchedIdMap.put(getForumKey(THEME) + "_" + keyword, new HashSet<>());
        this.mMatchedIdMap.put(getForumKey(COMMENT) + "_" + keyword, new HashSet<>());
        this.mMatchedIdMap.put(getForumKey(CCOMMENT) + "_" + keyword, new HashSet<>());
        this.mMatchedIdMap.put(getForumKey(TARGET) + "_" + keyword, new HashSet<>());
        this.mMatchedIdMap.put(getForumKey(MOTTO) + "_" + keyword, new HashSet<>());

        // The new keyword is run over everything already stored, so items appended earlier show up
        // at once.
        matchForumList(THEME, getForumList(THEME), keyword);
        matchForumList(COMMENT, getForumList(COMMENT), keyword);
        matchForumList(CCOMMENT, getForumList(CCOMMENT), keyword);
        matchForumList(TARGET, getForumList(TARGET), keyword);
        matchForumList(MOTTO, getForumList(MOTTO), keyword);

        notifyKeywordListChanged();
        notifyMatchedListChanged();
    }

    /**
     * 移除匹配的关键字
     * */
    public void removeKeyword(String keyword) {
        // Sets go before the keyword, so no code reading both ever sees the keyword without its
        // sets.
        this.mMatchedIdMap.remove(getForumKey(THEME) + "_" + keyword);
        this.mMatchedIdMap.remove(getForumKey(COMMENT) + "_" + keyword);
        this.mMatchedIdMap.remove(getForumKey(CCOMMENT) + "_" + keyword);
        this.mMatchedIdMap.remove(getForumKey(TARGET) + "_" + keyword);
        this.mMatchedIdMap.remove(getForumKey(MOTTO) + "_" + keyword);
        this.mKeywordList.remove(keyword);

        notifyKeywordListChanged();
        notifyMatchedListChanged();

    }

    /**
     * 判断相似内容
     * */
    public void checkSimilarity(Object object) {
        // Picks the section from the runtime class, and objects of any other type are ignored
        // before the feature is switched on.
        if (!checkPermission()) {
            return;
        }

        int type;
        if (object instanceof ThemeListInfo.ThemeInfo) { // 帖子
            type = THEME;
        } else if (object instanceof CommentListInfo.CommentInfo) { // 评论
            type = COMMENT;
        } else if (object instanceof CommentListInfo.CCommentInfo) { // 二级评论
            type = CCOMMENT;
        } else if (object instanceof ChallengeGoal) { // 目标
            type = TARGET;
        } else if (object instanceof MottoInfo) { // 箴言
            type = MOTTO;
        } else {
            return;
        }

        // The feature is switched on before the duplicate checks, so a repeated sample leaves it
        // on but returns without notifying listeners.
        this.isCheckEnabled = true;

        List list = getCheckForumList(type);

        // A sample counts as a duplicate if it is equal to one already held or has the same id, so
        // reloaded copies of the same item are not compared twice.
        if (list.contains(object)) {
            return;
        }

        for (Object object1 : list) {
            if (getForumId(object1) == getForumId(object)) {
                return;
            }
        }

        // Only the new sample is compared with the stored content; earlier samples were applied
        // when they were added, and later content is handled by checkForumList in appendForumList.
        // For a ChallengeGoal both lists are fresh throwaways, so nothing is kept or matched.
        list.add(object);

        checForumList(type, getForumList(type), object);

        notifyCheckEnableChanged();
        notifyMatchedListChanged();

    }

    /**
     * 关闭相似判断功能
     * */
    public void disableSimilarCheck() {
        // Drops the similarity sets and samples of every section while the keyword sets stay, so
        // the union counts fall back to keyword matches only.
        this.isCheckEnabled = false;
        this.mMatchedIdMap.remove(TAG_CHECK + getForumKey(THEME));
        this.mMatchedIdMap.remove(TAG_CHECK + getForumKey(COMMENT));
        this.mMatchedIdMap.remove(TAG_CHECK + getForumKey(CCOMMENT));
        this.mMatchedIdMap.remove(TAG_CHECK + getForumKey(TARGET));
        this.mMatchedIdMap.remove(TAG_CHECK + getForumKey(MOTTO));

        this.getCheckForumList(THEME).clear();
        this.getCheckForumList(COMMENT).clear();
        this.getCheckForumList(CCOMMENT).clear();
        this.getCheckForumList(TARGET).clear();
        this.getCheckForumList(MOTTO).clear();

        notifyCheckEnableChanged();
        notifyMatchedListChanged();
    }

    /**
     * 移除匹配内容中的某个元素，（内容删除成功时使用）
     * */
    public void removeMatchedData(Object object) {
        // Called after the server accepts a deletion; only unsupported types are ignored.
        int type;
        if (object instanceof ThemeListInfo.ThemeInfo) { // 帖子
            type = THEME;
        } else if (object instanceof CommentListInfo.CommentInfo) { // 评论
            type = COMMENT;
        } else if (object instanceof CommentListInfo.CCommentInfo) { // 二级评论
            type = CCOMMENT;
        } else if (object instanceof ChallengeGoal) { // 目标
            type = TARGET;
        } else if (object instanceof MottoInfo) { // 箴言
            type = MOTTO;
        } else {
            return;
        }

        // The id leaves every keyword set and the similarity set of its section, but the item
        // stays in the stored list, so the getters stop returning it while it still counts as
        // loaded content.
        Set<Integer> set;
        for (String keyword : this.mKeywordList) {
            set = this.mMatchedIdMap.get(getForumKey(type) + "_" + keyword);
            if (set != null) {
                set.remove(getForumId(object));
            }
        }
        set = this.mMatchedIdMap.get(TAG_CHECK + getForumKey(type));
        if (set != null) {
            set.remove(getForumId(object));
        }

        notifyMatchedListChanged();
    }


    /**
     * 关键词列表
     * */
    public List<String> getKeywordList() {
        // Returns the internal list itself, not a copy, so changes made by the caller change the
        // keywords without any notification or re-match.
        return this.mKeywordList;
    }

    /**
     * 获取匹配总数
     * */
    public int getMatchedCount() {
        // Size of the union for the selected section; with keyword A matching {1, 2}, keyword B
        // {2, 3} and the similarity set {3}, the union {1, 2, 3} gives 3, not 5.
        return getAllMatchedIds(this.mType).size();
    }

    /**
     * 获取关键字匹配总数
     * */
    public int getMatchedCount(String key) {
        // An empty key gives 0 here, while getMatchedList treats an empty key as "all".
        if (TextUtils.isEmpty(key)) {
            return 0;
        }

        if (key.equals(KEY_ALL)) { // 全部
            return getMatchedCount();
        }
        if (key.equals(KEY_CHECK)) { // 自动判断
            return getMatchedIds(TAG_CHECK + getForumKey(this.mType)).size();
        }
        // An unknown keyword finds no set, and getMatchedIds then returns an empty one, so the
        // count is 0.
        return getMatchedIds(getForumKey(this.mType) + "_" + key).size();
    }

    /**
     * 根据匹配关键字获取匹配内容
     * */
    public List<Object> getMatchedList(String key) {
        // A null or empty key means the union for the selected section.
        if (TextUtils.isEmpty(key)) {
            return getAllMatchedList(this.mType, getForumList(mType));
        }

        if (key.equals(KEY_ALL)) { // 全部
            return getAllMatchedList(this.mType, getForumList(mType));
        }
        if (key.equals(KEY_CHECK)) { // 自动判断相似
            return getMatchedList(getForumList(mType), TAG_CHECK + getForumKey(this.mType));
        }
        return getMatchedList(getForumList(mType), getForumKey(this.mType) + "_" + key);
    }

    /**
     * 是否可以删除
     * */
    public boolean canDelete(Object object) {
        // Uses the same rule as canAdd2MatchedList: an item already deleted or under a vote cannot
        // be deleted again, and goals never can.
        if (object instanceof ThemeListInfo.ThemeInfo) {
            ThemeListInfo.ThemeInfo themeInfo = (ThemeListInfo.ThemeInfo) object;
            return !(themeInfo.isDelete() || themeInfo.isVoting());
        } else if (object instanceof CommentListInfo.CommentInfo) {
            CommentListInfo.CommentInfo commentInfo = (CommentListInfo.CommentInfo) object;
            return !(commentInfo.isDelete() || commentInfo.isVoting());
        } else if (object instanceof CommentListInfo.CCommentInfo) {
            CommentListInfo.CCommentInfo cCommentInfo = (CommentListInfo.CCommentInfo) object;
            return !(cCommentInfo.isDelete() || cCommentInfo.isVoting());
        } else if (object instanceof ChallengeGoal) {
            return false;
        } else if (object instanceof MottoInfo) {
            MottoInfo mottoInfo = (MottoInfo) object;
            return !(mottoInfo.isDelete() || mottoInfo.isVoting());
        } else {
            return false;
        }

    }

    /**
     * 删除
     * */
    public void delete(String reason, List<Object> deleteList, MatchKeywordDeleteListener listener) {
        // Without permission the call returns silently and the listener is never called.
        if (!checkPermission()) {
            return;
        }

        // An empty reason shows a toast and returns without calling the listener, so callers
        // waiting for onDeleteFinish get nothing.
        if (TextUtils.isEmpty(reason)) {
            ToastHelper.showToast("理由不能未空");
            return;
        }

        // A null or empty list reports finish(0, 0) at once on the calling thread instead of
        // through the main Handler.
        if (deleteList != null && !deleteList.isEmpty()) {
            // Tasks queue on the single worker thread, so two delete calls run one after the
            // other.
            execute(new DeleteTask(reason, deleteList, listener));
        } else {
            if (listener != null) {
                listener.onDeleteFinish(0, 0);
            }
        }
    }

    /**
     * 获取论坛内容类型列表
     * */
    private List getForumList(int type) {
        // Returns the live list, so callers that add to it or clear it change the stored content
        // directly.
        if (type == THEME) {
            return mThemeList;
        } else if (type == COMMENT) {
            return mCommentList;
        } else if (type == CCOMMENT) {
            return mCCommentList;
        } else if (type == TARGET) {
            // A new empty list on every call means targets are never kept between calls, and the
            // same holds for unknown types.
            return new ArrayList<>();
        } else if (type == MOTTO) {
            return mMottoList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取自动判断相似的内容类型列表
     * */
    private List getCheckForumList(int type) {
        if (type == THEME) {
            return mCheckThemeList;
        } else if (type == COMMENT) {
            return mCheckCommentList;
        } else if (type == CCOMMENT) {
            return mCheckCCommentList;
        } else if (type == TARGET) {
            return new ArrayList<>();
        } else if (type == MOTTO) {
            return mCheckMottoList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 关键词匹配论坛列表
     * */
    private void matchForumList(int type, List<Object> list) {
        // With no keywords there is nothing to match; content is still kept, and matchKeyword
        // scans it later.
        if (list == null || list.isEmpty()
                || this.mKeywordList == null || this.mKeywordList.isEmpty()) {
            return;
        }

        for (String keyword : this.mKeywordList) {
            matchForumList(type, list, keyword);
        }
    }

    /**
     * 根绝关键词匹配论坛列表
     * */
    private void matchForumList(int type, List<Object> list, String keyword) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // An existing set is reused, so ids gathered from earlier appends stay and new matches add
        // to them.
        Set<Integer> matchedSet = this.mMatchedIdMap.get(getForumKey(type) + "_" + keyword);
        if (matchedSet == null) {
            matchedSet = new HashSet<>();
        }
        for (Object object : list) {
            if (matchForumData(object, keyword)) {
                matchedSet.add(getForumId(object));
            }
        }
        // Written back in case the set was made just above because clearForumList had removed it.
        this.mMatchedIdMap.put(getForumKey(type) + "_" + keyword, matchedSet);

    }

    /**
     * 判断论坛内容是否匹配关键字
     * */
    private boolean matchForumData(Object object, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }

        // Deleted or voting items are never marked, so they cannot be picked for deletion.
        if (!canAdd2MatchedList(object)) {
            return false;
        }

        String content = getForumContent(object);
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // Every '+' part must be a substring of the content, case-sensitive: "spam+link" matches
        // "link here, spam" but not "spam only".
        String[] keywords = keyword.split("\\+");
        for (String key : keywords) {
            if (!content.contains(key)) {
                return false;
            }
        }

        return true;

    }


    /**
     * 判断相同内容
     * */
    private void checkForumList(int type, List<Object> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Each stored sample is compared in turn with the new items only.
        List checkList = getCheckForumList(type);

        if (checkList == null || checkList.isEmpty()) {
            return;
        }

        for (Object object : checkList) {
            checForumList(type, list, object);
        }
    }

    /**
     * 判断相同内容
     * */
    private void checForumList(int type, List<Object> list, Object compareObject) {
        if (list == null || list.isEmpty() || compareObject == null) {
            return;
        }

        // All samples of a section share one similarity set, so the set is the union of items
        // similar to any sample.
        Set<Integer> matchedSet = this.mMatchedIdMap.get(TAG_CHECK + getForumKey(type));
        if (matchedSet == null) {
            matchedSet = new HashSet<>();
        }
        for (Object object : list) {
            if (checkSimilarity(object, compareObject)) {
                matchedSet.add(getForumId(object));
            }
        }
        this.mMatchedIdMap.put(TAG_CHECK + getForumKey(type), matchedSet);
    }

    /**
     * 判断相似内容
     * */
    private boolean checkSimilarity(Object object, Object compareObject) {
        // Items are compared only with samples of the same class, so a comment is never compared
        // with a sub-comment.
        if (compareObject == null
                || compareObject.getClass() != object.getClass()) {
            return false;
        }

        if (!canAdd2MatchedList(object)) {
            return false;
        }

        // The stored list is compared with the object as the query and the sample as the sentence.
        return isSimilarity(getForumContent(object), getForumContent(compareObject));
    }

    /**
     * 是否可以添加到匹配列表
     * */
    private boolean canAdd2MatchedList(Object object) {
        // Note the different order of calls in the MottoInfo branch; the result is the same
        // because both flags are simply ORed.
        if (object instanceof ThemeListInfo.ThemeInfo) {
            ThemeListInfo.ThemeInfo themeInfo = (ThemeListInfo.ThemeInfo) object;
            return !(themeInfo.isVoting() || themeInfo.isDelete());
        } else if (object instanceof CommentListInfo.CommentInfo) {
            CommentListInfo.CommentInfo commentInfo = (CommentListInfo.CommentInfo) object;
            return !(commentInfo.isVoting() || commentInfo.isDelete());
        } else if (object instanceof CommentListInfo.CCommentInfo) {
            CommentListInfo.CCommentInfo cCommentInfo = (CommentListInfo.CCommentInfo) object;
            return !(cCommentInfo.isVoting() || cCommentInfo.isDelete());
        } else if (object instanceof ChallengeGoal) {
            return false;
        } else if (object instanceof MottoInfo) {
            MottoInfo mottoInfo = (MottoInfo) object;
            return !(mottoInfo.isDelete() || mottoInfo.isVoting());
        } else {
            return false;
        }
    }

    /**
     * 获取xx类型数据，所有关键字匹配的的列表
     * */
    private List<Object> getAllMatchedList(@Type int type, List<Object> list) {
        // Walks the stored list rather than the id set, so results keep load order and ids with no
        // stored item are skipped.
        List<Object> matchedList = new ArrayList<>();
        Set<Integer> matchedSet = getAllMatchedIds(type);
        for (Object object : list) {
            // The equality check drops an object appended twice, while separate objects with the
            // same id are all kept.
            if (matchedSet.contains(getForumId(object)) && !matchedList.contains(object)) {
                matchedList.add(object);
            }
        }
        return matchedList;
    }

    /**
     * 由id集合获取，匹配列表
     * */
    private List<Object> getMatchedList(List<Object> list, String matchKey) {
        List<Object> matchedList = new ArrayList<>();
        Set<Integer> matchedSet = getMatchedIds(matchKey);
        for (Object object : list) {
            if (matchedSet.contains(getForumId(object)) && !matchedList.contains(object)) {
                matchedList.add(object);
            }
        }
        return matchedList;
    }

    /**
     * 获取匹配到的id集合
     * */
    private Set<Integer> getMatchedIds(String matchKey) {
        // Never returns null, so callers can call size or contains directly; the returned set may
        // be the live one from the map.
        if (TextUtils.isEmpty(matchKey)) {
            return new HashSet<>();
        }
        Set<Integer> matchedSet = this.mMatchedIdMap.get(matchKey);
        if (matchedSet != null) {
            return matchedSet;
        }
        return new HashSet<>();
    }

    /**
     * 获取xx类型数据，所有匹配关键字的集合
     * */
    private Set<Integer> getAllMatchedIds(@Type int type) {
        // A fresh set, so adding to it never changes the per-keyword sets.
        Set<Integer> set = new HashSet<>();
        for (String keyword : this.mKeywordList) {
            set.addAll(getMatchedIds(getForumKey(type) + "_" + keyword));
        }
        set.addAll(getMatchedIds(TAG_CHECK + getForumKey(type)));
        return set;
    }

    /**
     * 校验权限
     * */
    private boolean checkPermission() {
        // Checked again on every gated call, so a change of login role takes effect at once.
        return LoginManager.getInstance().isAdminOrVolunteer();
    }

    /**
     * 获取内容id
     * */
    private int getForumId(Object object) {
        // Unsupported objects get 0, so they all share one id in the match sets.
        if (object instanceof ThemeListInfo.ThemeInfo) {
            ThemeListInfo.ThemeInfo themeInfo = (ThemeListInfo.ThemeInfo) object;
            return themeInfo.tid;
        } else if (object instanceof CommentListInfo.CommentInfo) {
            CommentListInfo.CommentInfo commentInfo = (CommentListInfo.CommentInfo) object;
            return commentInfo.cid;
        } else if (object instanceof CommentListInfo.CCommentInfo) {
            CommentListInfo.CCommentInfo cCommentInfo = (CommentListInfo.CCommentInfo) object;
            return cCommentInfo.ccid;
        } else if (object instanceof ChallengeGoal) {
            ChallengeGoal challengeGoal = (ChallengeGoal) object;
            return challengeGoal.cicid;
        } else if (object instanceof MottoInfo) {
            MottoInfo mottoInfo = (MottoInfo) object;
            return mottoInfo.id;
        } else {
            return 0;
        }
    }

    /**
     * 获取内容
     * */
    private String getForumContent(Object object) {
        // A ChallengeGoal is read through getTargetContent, and unknown types give an empty
        // string, which matchForumData rejects.
        if (object instanceof ThemeListInfo.ThemeInfo) {
            return getThemeContent((ThemeListInfo.ThemeInfo) object);
        } else if (object instanceof CommentListInfo.CommentInfo) {
            return ((CommentListInfo.CommentInfo) object).content;
        } else if (object instanceof CommentListInfo.CCommentInfo) {
            return ((CommentListInfo.CCommentInfo) object).content;
        } else if (object instanceof ChallengeGoal) {
            return getTargetContent((ChallengeGoal) object);
        } else if (object instanceof MottoInfo) {
            return ((MottoInfo) object).content;
        } else {
            return "";
        }
    }

    /**
     * 获取帖子内容内容
     * */
    private String getThemeContent(ThemeListInfo.ThemeInfo themeInfo) {
        // Title, sub_content and text segments are joined with no separator, so a keyword can
        // match across a boundary: title "ab" and sub_content "cd" give "abcd", which contains
        // "bc".
        if (themeInfo == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        if (themeInfo.title != null) {
            sb.append(themeInfo.title);
        }

        if (themeInfo.sub_content != null) {
            sb.append(themeInfo.sub_content);
        }

        if (themeInfo.content == null) {
            return sb.toString();
        }

        String content;
        // Only segments that ForumThreadContentHelp.isText accepts are read, and their text comes
        // from getContent, so other segments are never matched.
        for (String str : themeInfo.content) {
            if (!ForumThreadContentHelp.isText(str)) {
                continue;
            }
            content = ForumThreadContentHelp.getContent(str);
            if (!TextUtils.isEmpty(content)) {
                sb.append(content);
            }
        }

        return sb.toString();
    }

    /**
     * 获取挑战内容
     * */
    private String getTargetContent(ChallengeGoal goal) {
        // Builds the text the same way as getThemeContent, so keyword parts can match across the
        // joins here too.
        if (goal == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        if (goal.title != null) {
            sb.append(goal.title);
        }

        if (goal.sub_content != null) {
            sb.append(goal.sub_content);
        }

        if (goal.content == null) {
            return sb.toString();
        }

        String content;
        for (String str : goal.content) {
            if (!ForumThreadContentHelp.isText(str)) {
                continue;
            }
            content = ForumThreadContentHelp.getContent(str);
            if (!TextUtils.isEmpty(content)) {
                sb.append(content);
            }
        }

        return sb.toString();
    }

    /**
     * 是否相似
     * */
    private boolean isSimilarity(String query, String sentence) {
        // Empty text never counts as similar, and the score must be strictly above 0.9; a score of
        // exactly 0.9 does not match.
        if (!TextUtils.isEmpty(query)
                && !TextUtils.isEmpty(sentence)
                && SimFeatureUtil.sim(query, sentence) > 0.9){
            return true;
        }
        return false;
    }

    /**
     * 删除内容任务
     * */
    private class DeleteTask implements Runnable {
        /**
         * Counters are per task, so parallel deletes each report their own totals.
         */
        private String mReason;
        private List<Object> mDeleteList;
        private int mDeleteNum;
        private int mSuccessNum;
        private int mFinishNum;
        private MatchKeywordDeleteListener mListener;

        private DeleteTask(String reason, List<Object> deleteList, MatchKeywordDeleteListener listener) {
            this.mReason = reason;
            this.mDeleteList = deleteList;
            this.mListener = listener;
            // The total comes from the list size at construction; the list is not copied, so the
            // caller should not change it while the task runs.
            this.mDeleteNum = deleteList.size();
            this.mSuccessNum = 0;
            this.mFinishNum = 0;
        }

        @Override
        public void run() {
            // Requests are sent one by one with a 100 ms pause between sends; replies arrive later
            // through enqueue, so the loop can end before any reply.
            for (Object object : mDeleteList) {
                delete(object);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 删除
         * */
        private void delete(Object object) {
            // Every request hits the same violation-handle URL; only fid and fid_type say what is
            // handled.
            Http.Request request = Http.url(UrlConstants.getViolationAddHandleUrl())
                    .setMethod(Http.POST);

            if (object instanceof ThemeListInfo.ThemeInfo) {
                request.add("fid", "" + ((ThemeListInfo.ThemeInfo) object).tid);
                request.add("fid_type", "thread");
            } else if (object instanceof CommentListInfo.CommentInfo) {
                request.add("fid", "" + ((CommentListInfo.CommentInfo) object).cid);
                request.add("fid_type", "comment");
            } else if (object instanceof CommentListInfo.CCommentInfo) {
                request.add("fid", "" + ((CommentListInfo.CCommentInfo) object).ccid);
                request.add("fid_type", "ccomment");
            } else if (object instanceof MottoInfo) {
                request.add("fid", "" + ((MottoInfo) object).id);
                request.add("fid_type", "motto");
            } else {
                mFinishNum++;
                checkFinish();
                return;
            }

            request.add("reason", mReason);
            request.add("handle_type", "delete");

            request.enqueue(result -> {
                if (result.isSuccess()) {
                    ViolationHandle vh = null;
                    try {
                        vh = JSON.parseObject(result.data, ViolationHandle.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A reply that cannot be parsed, or one with vid 0, counts as finished but not
                    // as a success.
                    if (vh == null || vh.vid == 0) {
                        mFinishNum++;
                        checkFinish();
                        return;
                    }

                    int vid = vh.vid;
                    int by_unid = vh.by_unid;
                    int fid = vh.fid;
                    String fid_type = vh.fid_type;

                    // The item leaves all match sets before the broadcast, so receivers that
                    // reload the matched list no longer see it.
                    removeMatchedData(object);

                    ViolationVotingTipView.notifyAddHandle(vh);

                    // When the handle is about a user, a second notice for that user is sent with
                    // the same vid.
                    if (fid_type.equals("user")
                            && vh.fid > 0) {
                        ViolationVotingTipView.notifyAddHandle(vid, vh.fid, "user");
                    }

                    Intent intent = new Intent("com.meldetro.precepts.action_add_violation_handle_success");
                    PreceptsApplication.getInstance().sendBroadcast(intent);

                    // Only a parsed handle with a non-zero vid counts as a success; a request that
                    // failed still falls through and counts as finished.
                    mSuccessNum++;
                }

                mFinishNum++;
                checkFinish();

            });
        }

        /**
         * 检查是否删除完
         * */
        private void checkFinish() {
            // Progress is posted after every item, e.g. with 3 items of which 1 fails: progress
            // 1/3, 2/3, 3/3, then finish(2, 3).
            if (this.mListener != null) {
                // The lambda reads mFinishNum when it runs on the main thread, not when it is
                // posted, so a progress event can show a later count.
                mMainHandler.post(() -> mListener.onDeleteProgress(mFinishNum, mDeleteNum));
            }

            // Finish is reported only once every item has counted, whether it succeeded or not.
            if (mFinishNum < mDeleteNum) {
                return;
            }

            if (mListener != null) {
                mMainHandler.post(() -> mListener.onDeleteFinish(mSuccessNum, mDeleteNum));
            }
        }
    }

    /**
     * Sends the new state, read at the time of the loop, to every listener.
     */
    private void notifyEnableChanged() {
        for (MatchDeleteCallBack callBack : mCallBackList) {
            if (this.isEnabled) {
                callBack.onMatchDeleteEnabled();
            } else {
                callBack.onMatchDeleteDisabled();
            }
        }
    }

    private void notifyCheckEnableChanged() {
        for (MatchDeleteCallBack callBack : mCallBackList) {
            callBack.onMatchDeleteCheckEnableChanged(this.isCheckEnabled);
        }
    }

    private void notifyKeywordListChanged() {
        for (MatchDeleteCallBack callBack : mCallBackList) {
            callBack.onMatchDeleteKeywordListChanged();
        }
    }

    /**
     * Sent after almost every change, since the counts and lists listeners show depend on the
     * keywords, samples, content and section.
     */
    private void notifyMatchedListChanged() {
        for (MatchDeleteCallBack callBack : mCallBackList) {
            callBack.onMatchDeleteMatchedListChanged();
        }
    }

    /**
     * The lock covers only the null check and creation, so concurrent first calls still build a
     * single pool.
     */
    private void execute(Runnable task) {
        synchronized (mLock) {
            if (mPool == null) {
                // One core and one max thread with an unbounded queue, so tasks run in order on
                // one worker and none is rejected for lack of space.
                mPool = new ThreadPoolExecutor(1, 1, 5, TimeUnit.MICROSECONDS, new LinkedBlockingQueue<>());
            }
            mPool.execute(task);
        }
    }

    /**
     * These strings form the map keys; changing one drops the link between existing sets and their
     * section.
     */
    private String getForumKey(@Type int type) {
        if (type == THEME) {
            return "theme";
        } else if (type == TARGET) {
            return "target";
        } else if (type == COMMENT) {
            return "comment";
        } else if (type == CCOMMENT) {
            return "ccomment";
        } else if (type == MOTTO) {
            return "motto";
        } else {
            return "unknow";
        }
    }

}
