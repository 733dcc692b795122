/*
 * Models a thread-list reply: a status plus ThemeInfo records that carry one thread's server
 * fields. ThemeInfo merges fresher copies of the same thread through update or the narrower
 * updateByHomeTheme, which keep some existing values when the incoming ones are empty. It also
 * turns raw fields into display values such as relative times, read-count text and a placeholder
 * for deleted content. The integer delete field does double duty: 1 means deleted, and DEL_TOP and
 * DEL_TOUGAO mark the other two states. ThemeInfo serves list adapters, ban checks and
 * user-display code through the three interfaces it implements.
 */
package com.meldetro.precepts.manager.community;

import android.text.TextUtils;

import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.ban.IBanedable;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.manager.community.user.ForumUser;
import com.meldetro.precepts.manager.community.user.IForumUser;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.AtUserInfo;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.IMainListItem;

import java.util.List;

public class ThemeListInfo {

    /**
     * Values of ThemeInfo.delete tested by isTop and isTougao; the value 1 is tested directly by
     * isDelete and isDeleteByAuthor.
     */
    public static final int DEL_TOP = 2;
    public static final int DEL_TOUGAO = 3;

    public String status;
    public List<ThemeInfo> data;

    /**
     * Only two values are compared: is_original against "on" in isOriginal, and review_status
     * against "pass" in isInReview.
     */
    public static class ColumnEditInfo {
        public String reject_reason;
        public String review_status;
        public String is_original;
        public String from_author;
        public String from_url;
    }

    /**
     * Describes the collection a thread belongs to, including its neighbouring threads for
     * previous and next navigation.
     */
    public static class CollectionInfo {
        public int cid;
        public String title;
        public int thread_num;
        public CollectionThreadInfo next_thread;
        public CollectionThreadInfo pre_thread;

        public boolean hasNavigation() {
            return pre_thread != null || next_thread != null;
        }

        /**
         * cid and title are always replaced, but a zero thread count or a null neighbour in the
         * incoming copy keeps the value already held. For example, an update carrying only
         * next_thread keeps the existing pre_thread.
         */
        public void update(CollectionInfo collectionInfo) {
            cid = collectionInfo.cid;
            title = collectionInfo.title;
            if (collectionInfo.thread_num > 0) thread_num = collectionInfo.thread_num;
            if (collectionInfo.next_thread != null) next_thread = collectionInfo.next_thread;
            if (collectionInfo.pre_thread != null) pre_thread = collectionInfo.pre_thread;
        }
    }

    public static class CollectionThreadInfo {
        public int tid;
        public String title;

    }

    /**
     * Instances are long-lived and refreshed in place by update, so the cached time strings and
     * the sentinel fields below must stay consistent across merges.
     */
    public static class ThemeInfo implements IMainListItem, IBanedable, IForumUser {
        public String from;
        public int tid;  // 帖子id
        public int gid;  // 论坛id
        public int unid;  // 发帖人id
        public String uid;  // 发帖人uid
        public ForumUser user;
        public boolean author_is_admin;  // 是否是管理员
        public boolean author_is_volunteer;
        public int home;
        public String aid;

        public int del_by_unid;
        public boolean author_is_my_follow;
        public String title;
        public List<String> content;
        public CollectionInfo collection_info;

        public List<AtUserInfo> at_users;
        public SignInInfo signin;

        public String sub_content;
        public String[] images;

        public List<LinksData> links;
        public int read_count;  // 阅读数
        public int like_num;
        public int diss_num;
        public int comment_num;
        public String ctime;
        public String uptime;
        public ViolationHandle voting_handle;
        public int delete;  // 1: 已删除, 2: 置顶, 3: 投稿

        public String is_down;
        public String del_reason;
        public long last_comment_time;  // 最后评论的时间（秒）
        public long ctimestamp;  // 帖子创建时间戳

        /**
         * Caches filled by updateTimeAgo; null until the first refresh.
         */
        private String createTimeAgo = null;
        private String lastCommentTimeAgo = null;

        public String ip_location;
        public LastEditInfo last_edit_info;
        /**
         * -1 means not supplied: update only copies values of 0 or more, and isUserTop needs a
         * value above 0.
         */
        public int user_top = -1;
        public String author_zqauth_title;
        public ColumnEditInfo column_edit_info;
        public int level;

        /**
         * True only for a deleted thread (delete 1) whose deleter id equals the author id.
         */
        public boolean isDeleteByAuthor() {
            return delete == 1 && unid == del_by_unid;
        }

        /**
         * tid is never copied, so the caller must pair records of the same thread. title and
         * sub_content come through getters, so a deleted incoming thread stores the
         * blocked-content placeholder as sub_content. Empty uid, ip_location or aid, a null user
         * or last_edit_info, a non-positive read_count and a negative user_top all keep the
         * current value. When the incoming content is non-empty, collection_info is taken as is,
         * even if null; otherwise a non-null incoming collection_info is merged into the current
         * one or adopted.
         */
        public void update(ThemeInfo theme) {
            gid = theme.gid;
            unid = theme.unid;
            if (!TextUtils.isEmpty(theme.uid))uid = theme.uid;
            title = theme.getTitle();
            if (theme.getContent() != null && !theme.getContent().isEmpty()) {
                content = theme.getContent();
                collection_info = theme.collection_info;
            }
            if (theme.collection_info != null) {
                if (collection_info != null) collection_info.update(theme.collection_info);
                else collection_info = theme.collection_info;
            }
            sub_content = theme.getSub_content();
            images = theme.getImages();
            signin = theme.signin;
            at_users = theme.getAt_users();
            links = theme.getLinks();
            like_num = theme.getLike_num();
            diss_num = theme.diss_num;
            if (theme.getUser_top() >= 0) user_top = theme.getUser_top();
            ctime = theme.getCtime();
            uptime = theme.getUptime();
            last_comment_time = theme.last_comment_time;
            ctimestamp = theme.ctimestamp;
            del_by_unid = theme.del_by_unid;
            if (theme.user != null) user = theme.user;
            if (!TextUtils.isEmpty(theme.ip_location)) ip_location = theme.ip_location;
            if (theme.read_count > 0) read_count = theme.read_count;
            comment_num = theme.getComment_num();
            from = theme.getFrom();
            voting_handle = theme.voting_handle;
            delete = theme.delete;
            is_down = theme.is_down;
            del_reason = theme.del_reason;
            home = theme.home;
            // Runs after ctime and last_comment_time are copied, so the cached strings reflect the
            // merged times.
            updateTimeAgo();
            if (theme.last_edit_info != null) last_edit_info = theme.last_edit_info;
            column_edit_info = theme.column_edit_info;
            level = theme.level;
            if (!TextUtils.isEmpty(theme.aid)) aid = theme.aid;
        }

        /**
         * A narrower merge that leaves content, collection_info, ctime, uptime, delete, from and
         * the cached time strings untouched. Unlike update, it copies user_top even when it is -1
         * and also copies author_is_my_follow.
         */
        public void updateByHomeTheme(ThemeInfo theme) {
            title = theme.getTitle();
            sub_content = theme.getSub_content();
            images = theme.getImages();
            at_users = theme.getAt_users();
            signin = theme.signin;
            links = theme.getLinks();
            like_num = theme.getLike_num();
            diss_num = theme.diss_num;
            user_top = theme.getUser_top();
            if (theme.user != null) user = theme.user;
            if (!TextUtils.isEmpty(theme.ip_location)) ip_location = theme.ip_location;
            author_is_my_follow = theme.author_is_my_follow;
            if (theme.read_count > 0) read_count = theme.read_count;
            comment_num = theme.getComment_num();
            voting_handle = theme.voting_handle;
            home = theme.home;
            unid = theme.unid;
            if (!TextUtils.isEmpty(theme.uid)) uid = theme.uid;
            gid = theme.gid;
            if (theme.last_edit_info != null) last_edit_info = theme.last_edit_info;
            column_edit_info = theme.column_edit_info;
            level = theme.level;
            if (!TextUtils.isEmpty(theme.aid)) aid = theme.aid;
        }

        public ThemeInfo() {
        }

        public ThemeInfo(int tid) {
            this.tid = tid;
        }
        /**
         * Requires both the column info and is_original equal to "on"; a missing value counts as
         * not original.
         */
        public boolean isOriginal() {
            return column_edit_info != null && TextUtils.equals(column_edit_info.is_original, "on");
        }

        /**
         * Reprint credit exists only for non-original column posts that name a source author or
         * URL.
         */
        public boolean hasReprintInfo() {
            if (column_edit_info == null) return false;
            if (isOriginal()) return false;
            return !TextUtils.isEmpty(column_edit_info.from_author) || !TextUtils.isEmpty(column_edit_info.from_url);
        }

        /**
         * Net score, which can be negative: 3 likes and 5 disses show -2.
         */
        public int getLikeNumShow() {
            return like_num - diss_num;
        }

        public int getDel_by_unid() {
            return del_by_unid;
        }

        public void setDel_by_unid(int del_by_unid) {
            this.del_by_unid = del_by_unid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setUnid(int unid) {
            this.unid = unid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        public int getUser_top() {
            return user_top;
        }

        public void setUser_top(int user_top) {
            this.user_top = user_top;
        }

        /**
         * Deleted threads always show the placeholder text instead of the stored summary.
         */
        public String getSub_content() {
            if (isDelete()) return "内容已被屏蔽";
            return sub_content;
        }

        public void setSub_content(String sub_content) {
            this.sub_content = sub_content;
        }

        public void setImages(String[] images) {
            this.images = images;
        }

        public void setAt_users(List<AtUserInfo> at_users) {
            this.at_users = at_users;
        }

        public void setLinks(List<LinksData> links) {
            this.links = links;
        }

        public void setRead_count(int read_count) {
            this.read_count = read_count;
        }

        public int getRead_count() {
            return read_count;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public void setDelete(int delete) {
            this.delete = delete;
        }

        public void setIs_down(String is_down) {
            this.is_down = is_down;
        }

        public void setVoting_handle(ViolationHandle voting_handle) {
            this.voting_handle = voting_handle;
        }

        public int getTid() {
            return tid;
        }

        public int getGid() {
            return gid;
        }

        public int getUnid() {
            return unid;
        }

        public String getUid() {
            return uid;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getContent() {
            return content;
        }

        public boolean isEmptyContent() {
            return content == null || content.isEmpty();
        }

        public String[] getImages() {
            return images;
        }

        public List<AtUserInfo> getAt_users() {
            return at_users;
        }

        public List<LinksData> getLinks() {
            return links;
        }

        public int getComment_num() {
            return comment_num;
        }

        public int getLike_num() {
            return like_num;
        }

        public String getCtime() {
            return ctime;
        }

        public String getUptime() {
            return uptime;
        }

        public ViolationHandle getVoting_handle() {
            return voting_handle;
        }

        /**
         * A vid of 0 or less, or no voting_handle at all, means no vote is in progress; getVid and
         * getHid return 0 in the same cases.
         */
        public boolean isVoting() {
            return voting_handle != null && voting_handle.vid > 0;
        }

        public int getVid() {
            return voting_handle != null ? voting_handle.vid : 0;
        }

        public int getHid() {
            return voting_handle != null ? voting_handle.id : 0;
        }

        public int getDelete() {
            return delete;
        }

        public boolean isDelete() {
            return delete == 1;
        }

        public String getIs_down() {
            return is_down;
        }

        /**
         * Only the exact string "on" counts; null, empty or any other value is false.
         */
        public boolean isDown() {
            if (TextUtils.isEmpty(is_down)) return false;
            return "on".equals(is_down);
        }

        public void incLike() {
            like_num++;
        }

        /**
         * Stamps the last comment time with the current time in seconds, the unit the server field
         * uses, before refreshing the cached strings.
         */
        public void incCommentNum() {
            last_comment_time = System.currentTimeMillis() / 1000;
            updateTimeAgo();
            comment_num++;
        }

        public void decLike() {
            like_num--;
        }

        public void incDiss() {
            diss_num++;
        }

        public void decDiss() {
            diss_num--;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public int getHome() {
            return home;
        }

        public void setHome(int home) {
            this.home = home;
        }

        public boolean isHome() {
            return home > 0;
        }

        public boolean isUserTop() {
            return user_top > 0;
        }

        public boolean isTop() {
            return delete == DEL_TOP;
        }

        public boolean isTougao() {
            return delete == DEL_TOUGAO;
        }

        public String getDel_reason() {
            return del_reason;
        }

        public void setDel_reason(String del_reason) {
            this.del_reason = del_reason;
        }

        public long getLast_comment_time() {
            return last_comment_time;
        }

        public void setLast_comment_time(long last_comment_time) {
            this.last_comment_time = last_comment_time;
        }

        public long getCtimestamp() {
            return ctimestamp;
        }

        public void setCtimestamp(long ctimestamp) {
            this.ctimestamp = ctimestamp;
        }

        public void setAuthor_zqauth_title(String author_zqauth_title) {
            this.author_zqauth_title = author_zqauth_title;
        }

        public String getAuthor_zqauth_title() {
            return author_zqauth_title;
        }

        public boolean isZqAuthAuthor() {
            return !TextUtils.isEmpty(author_zqauth_title);
        }

        /**
         * Recomputes on every call, which also refreshes the last-comment string.
         */
        public String getCreateTimeAgo() {
            updateTimeAgo();

            return createTimeAgo;
        }

        /**
         * Recomputes only while the cache is empty, so otherwise it returns the string from the
         * last refresh.
         */
        public String getLastCommentTimeAgo() {
            if (TextUtils.isEmpty(lastCommentTimeAgo)) updateTimeAgo();

            return lastCommentTimeAgo;
        }

        /**
         * ctime is passed to CalendarHelper as a string, while last_comment_time is in seconds and
         * is multiplied by 1000 first. For example, 1000 seconds becomes 1000000. A value of 0
         * means no comments yet, so the creation time is reused.
         */
        private void updateTimeAgo() {
            createTimeAgo = CalendarHelper.getTimeAgo(ctime);

            if (last_comment_time == 0) {
                lastCommentTimeAgo = createTimeAgo;
            } else {
                lastCommentTimeAgo = CalendarHelper.getTimeAgo(last_comment_time * 1000);
            }
        }

        public String getUserIpLocation() {
            if (TextUtils.isEmpty(ip_location)) return "";
            return "来自" + ip_location;
        }

        /**
         * Worked cases: 0 gives an empty string, 9999 gives "阅读 9999", 12345 formats to "1.2" and
         * gives "阅读 1.2万", and 20000 formats to "2.0", which is trimmed to "阅读 2万". Rounding can
         * carry: 99999 formats to "10.0" and shows "10万".
         */
        public String getReadCountStr() {
            if (read_count <= 0) return "";

            if (read_count <= 9999) return "阅读 " + read_count;

            String wan = String.format("%.1f", (float)read_count / 10000);
            if (wan.endsWith(".0")) wan = wan.replace(".0", "");

            return "阅读 " + wan + "万";
        }

        @Override
        public int getMainType() {
            // Threads in the GID_SAYING forum report type 0; every other forum reports 1.
            if (gid == Constants.GID_SAYING) return 0;
            return 1;
        }

        public void setLast_edit_info(LastEditInfo lastEditInfo){
            this.last_edit_info = lastEditInfo;
        }

        public LastEditInfo getLast_edit_info(){
            return last_edit_info;
        }

        /**
         * A thread is hidden when either its tid or its author's uid is on the current user's ban
         * lists.
         */
        @Override
        public boolean isBand() {
            BanManager banManager = BanManager.getInstance();
            return banManager.isMyBanedThread(tid) || banManager.isMyBanedUser(uid);
        }
        /**
         * Shielding is offered only for forums with gid up to 1000, for non-admin authors, for
         * threads not by the logged-in user and for threads not on the home feed.
         */
        public boolean isSupportShield(){
            return (gid <= 1000 && !author_is_admin &&
                    !LoginManager.getInstance().isMyUid(this.uid) && !isHome());
        }

        /**
         * Empty names are ignored, and a ForumUser is created on demand so the name can be stored
         * before any user data arrives.
         */
        @Override
        public void setUserNickname(String nickname) {
            if (TextUtils.isEmpty(nickname)) return;
            if (user == null) user = new ForumUser();
            user.nickname = nickname;
        }

        @Override
        public void setUserAvatar(String avatar) {
            if (TextUtils.isEmpty(avatar))return;
            if (user == null)user = new ForumUser();
            user.avatar = avatar;
        }

        /**
         * Never returns null; a missing user or nickname yields an empty string, and getUserAvatar
         * works the same way.
         */
        @Override
        public String getUserNickname() {
            String name = user != null ? user.nickname : null;
            return name == null ? "" : name;
        }

        @Override
        public String getUserAvatar() {
            String avatar = user != null ? user.avatar : null;
            return avatar == null ? "" : avatar;
        }

        /**
         * Sign-in is offered only for the two forum ids listed here.
         */
        public boolean isSuppprtSignin(){
            return gid == 12 || gid == 1100;
        }

        /**
         * Without column info a thread is never in review; with it, any status other than "pass",
         * including null, counts as under review.
         */
        public boolean isInReview(){
            if (column_edit_info == null) return false;
            return !TextUtils.equals(column_edit_info.review_status, "pass");
        }
    }

    /**
     * Records who last edited a thread, when and why; update and updateByHomeTheme copy it only
     * when the incoming copy has one.
     */
    public static class LastEditInfo{
        private String edit_time;
        private int by_unid;
        private String edit_reason;

        public void setEdit_time(String edit_time){
            this.edit_time = edit_time;
        }

        public void setBy_unid(int by_unid){
            this.by_unid = by_unid;
        }

        public void setEdit_reason(String edit_reason){
            this.edit_reason = edit_reason;
        }

        public int getBy_unid(){
            return by_unid;
        }

        public String getEdit_time(){
            return edit_time;
        }

        public String getEdit_reason(){
            return edit_reason;
        }
    }
}
