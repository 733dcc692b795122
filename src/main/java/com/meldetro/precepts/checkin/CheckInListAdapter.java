/*
 * Feeds a list that shows one check-in log as a flat run of rows: goal title, a header with
 * check-in or holiday state and progress, the log's text and image blocks, a footer with time,
 * location and comment count, the comment tab, then one row per comment. updateDetail rebuilds the
 * goal, header, content and footer pieces from a CheckInLog, and resetComments and addComments
 * rebuild the comment rows. Each of them then calls resetList, which puts mList together in that
 * fixed order and notifies the list. getView picks a view class by the item's theme type and
 * reuses convertView only when it is already that class.
 */
package com.meldetro.precepts.checkin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.checkin.bean.CheckInListLogFooter;
import com.meldetro.precepts.checkin.bean.CheckInListLogGoal;
import com.meldetro.precepts.checkin.bean.CheckInListLogHeader;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.checkin.view.CheckInListGoalTitle;
import com.meldetro.precepts.checkin.view.CheckInLogFooter;
import com.meldetro.precepts.checkin.view.CheckInLogTab;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICommentInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICommentListTabInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIImageInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUITextInfo;
import com.meldetro.precepts.notice.AtUserInfo;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.manager.BigImageManager;
import com.meldetro.precepts.ui.widget.CommentContentView;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.meldetro.precepts.ui.widget.IThemeListItem;
import com.meldetro.precepts.ui.widget.ThemeContentImageView;
import com.meldetro.precepts.ui.widget.ThemeContentTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打卡case列表
 */
public class CheckInListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The rows actually shown; only resetList changes it, rebuilding it from the pieces below.
     */
    private List<IThemeListItem> mList;
    /**
     * Goal, header and footer are single objects created once and changed in place by
     * updateDetail, so the rows in mList keep pointing at the same items.
     */
    private CheckInListLogGoal mLogGoal;
    private CheckInListLogHeader mLogHeader;
    /**
     * Holds the header, then the text and image rows in content order, then the footer.
     */
    private List<IThemeListItem> mContentList;
    private CheckInListLogFooter mLogFooter;
    private ThemeUICommentListTabInfo mCommentsTab;
    private List<IThemeListItem> mCommentList;

    private List<String> mImageList; // 内容图片列表
    private List<AtUserInfo> mAtUsers; // 内容at用户列表
    private List<LinksData> mLinks; // 内容外链列表
    private ThemeReadSettingInfo mReadSetting; // 标记字阅读体验信息

    public CheckInListAdapter(Context context, ThemeUICommentListTabInfo commentTab) {
        super();
        mContext = context;

        mList = new ArrayList<>();
        mLogGoal = new CheckInListLogGoal();
        mLogHeader = new CheckInListLogHeader();
        mContentList = new ArrayList<>();
        mLogFooter = new CheckInListLogFooter();

        // The comment tab object comes from the caller, and getCommentTabIndex finds it by this
        // reference.
        mCommentsTab = commentTab;
        mCommentList = new ArrayList<>();
        mImageList = new ArrayList<>();
        mAtUsers = new ArrayList<>();
        mLinks = new ArrayList<>();
        mReadSetting = new ThemeReadSettingInfo();
    }

    /**
     * Returns -1 before the first resetList, when mList is empty. Example: goal, header, two
     * content rows and footer put the tab at index 5.
     */
    public int getCommentTabIndex(){
        return mList.indexOf(mCommentsTab);
    }

    public void updateDetail(CheckInLog data){
        if (null == data){
            return;
        }

        // 目标部分
        mLogGoal.cicid = data.cicid;
        mLogGoal.title = data.getTitle();
        mLogGoal.content = data.getContent();
        mLogGoal.mark_num = data.getMarkNum();

        // 固定信息部分
        mLogHeader.curDays = data.days;
        mLogHeader.isHoliday = data.isHoliday();
        // With no target the total day count is 0.
        if(data.target != null){
            mLogHeader.days = data.target.days;
        }
        else{
            mLogHeader.days = 0;
        }

        // 最后信息部分
        mLogFooter.cilid = data.cilid;
        mLogFooter.createdTime = data.created_at;
        mLogFooter.ip_location = data.ip_location;
        mLogFooter.commentNum = data.comment_num;

        // At-users and links are cleared and refilled on each update so spans from an earlier log
        // are not kept; every text row uses these same lists.
        mAtUsers.clear();
        if (null != data.at_users){
            mAtUsers.addAll(data.at_users);
        }
        mLinks.clear();
        if (null != data.links){
            mLinks.addAll(data.links);
        }

        // imageIndex counts source images, not rows. Example: content [text, image A split into
        // two uris, image B] gives rows header, text, A1 (0), A2 (0), B (1), footer, with
        // mImageList [A, B].
        int imageIndex = 0;
        mImageList.clear();
        mContentList.clear();
        mContentList.add(mLogHeader);
        if (null != data.content && !data.content.isEmpty()){
            for (String dataStr : data.content){
                String str = ForumThreadContentHelp.getContent(dataStr);
                // The image check runs before the text check, and strings that match neither add
                // no row.
                if (ForumThreadContentHelp.isImg(dataStr)){
                    mImageList.add(str);

                    // 处理图片，进行分割
                    Map<String,List<String>> uriMap = BigImageManager.getInstance().getReplaceUrisMap();
                    // When BigImageManager has replacement uris for this image, one row is added
                    // per uri; otherwise the image's own string gives one row.
                    if(null != uriMap && null != uriMap.get(str)){
                        for(String uri : uriMap.get(str)){
                            mContentList.add(new ThemeUIImageInfo(uri, imageIndex, mImageList));
                        }
                    }
                    else{
                        mContentList.add(new ThemeUIImageInfo(str, imageIndex, mImageList));
                    }
                    imageIndex++;
                } else if (ForumThreadContentHelp.isText(dataStr)){
                    mContentList.add(new ThemeUITextInfo(str));
                }
            }
        }
        mContentList.add(mLogFooter);

        resetList();
    }

    /**
     * Replaces all comment rows, while addComments appends for later pages; only each comment's
     * cid is kept, and the view loads it by that id.
     */
    public void resetComments(List<CommentListInfo.CommentInfo> comments){
        mCommentList.clear();
        if (null != comments && !comments.isEmpty()){
            for (CommentListInfo.CommentInfo info : comments){
                mCommentList.add(new ThemeUICommentInfo(info.cid));
            }
        }
        resetList();
    }
    public void addComments(List<CommentListInfo.CommentInfo> list){
        if (null != list && !list.isEmpty()){
            for (CommentListInfo.CommentInfo info : list){
                mCommentList.add(new ThemeUICommentInfo(info.cid));
            }
        }
        resetList();
    }

    /**
     * Does not notify the list, so the new setting is used when text rows are next bound.
     */
    public void updateReadSetting(ThemeReadSettingInfo readSettingInfo){
        mReadSetting = readSettingInfo;
    }

    /**
     * Order is fixed: goal, content (header to footer), comment tab, comments, and the list is
     * told the data changed.
     */
    private void resetList(){
        mList.clear();
        mList.add(mLogGoal);
        mList.addAll(mContentList);
        mList.add(mCommentsTab);
        mList.addAll(mCommentList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IThemeListItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getThemeType();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever rows are rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IThemeListItem info = getItem(position);
        int type = info.getThemeType();
        if(type == IThemeListItem.TYPE_CHECK_IN_LIST_LOG_GOAL){
            CheckInListGoalTitle goalTitle;
            // A recycled view of another class is not used; a new goal title view is built
            // instead.
            if(convertView instanceof CheckInListGoalTitle){
                goalTitle = (CheckInListGoalTitle)convertView;
            }
            else{
                goalTitle = new CheckInListGoalTitle(mContext);
                convertView = goalTitle;
            }
            // Goal, header and footer rows read the adapter's own fields rather than info, as
            // there is one of each.
            goalTitle.update(mLogGoal);
        }
        else if (type == IThemeListItem.TYPE_CHECK_IN_LIST_LOG_HEADER){
            CheckInLogTab logTab;
            if(convertView instanceof CheckInLogTab){
                logTab = (CheckInLogTab)convertView;
            }
            else{
                logTab = new CheckInLogTab(mContext);
                convertView = logTab;
            }
            // The title depends on isHoliday, and the tips come from the header's challenge
            // progress.
            logTab.setTitle(mLogHeader.isHoliday ? "休假" : "签到");
            logTab.setTips(mLogHeader.getChallengeProgress());
        }
        else if (type == IThemeListItem.TYPE_CHECK_IN_LIST_LOG_FOOTER){
            CheckInLogFooter logFooter;
            if(convertView instanceof CheckInLogFooter){
                logFooter = (CheckInLogFooter)convertView;
            }
            else{
                logFooter = new CheckInLogFooter(mContext);
                convertView = logFooter;
            }
            logFooter.update(mLogFooter);
        }
        else if (type == IThemeListItem.TYPE_COMMENT_LIST_TAB_LAYOUT){
            CommentListTabLayout tabView;
            if (convertView instanceof CommentListTabLayout){
                tabView = (CommentListTabLayout)convertView;
            }
            else {
                tabView = new CommentListTabLayout(mContext);
                convertView = tabView;
                // The tab is bound only when a new tab view is created; a reused view was bound
                // when it was made.
                mCommentsTab.bindAdapterView(tabView);
            }
            tabView.updateUI();
        }
        else if(type == IThemeListItem.TYPE_THEME_TEXT){
            ThemeContentTextView textView;
            if (convertView instanceof ThemeContentTextView){
                textView = (ThemeContentTextView) convertView;
            } else {
                textView = new ThemeContentTextView(mContext);
                convertView = textView;
                // The background is set only at creation, since a reused view keeps it.
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_night_foreground_bg));
            }
            // The read setting and the at-user and link lists are passed on every bind, before the
            // text itself.
            textView.setReadSettingInfo(mReadSetting);
            textView.setSpanDataList(mAtUsers, mLinks);
            textView.setText(((ThemeUITextInfo) info).getText());
        }
        else if (type == IThemeListItem.TYPE_THEME_IMAGE){
            ThemeContentImageView imageView;
            if (convertView instanceof ThemeContentImageView){
                imageView = (ThemeContentImageView) convertView;
            } else {
                imageView = new ThemeContentImageView(mContext);
                convertView = imageView;
                imageView.setBackgroundColor(mContext.getResources().getColor(R.color.color_night_foreground_bg));
            }
            imageView.setImageInfo((ThemeUIImageInfo)info);
        }
        else if(type == IThemeListItem.TYPE_COMMENT){
            CommentContentView commentView;
            if (convertView instanceof CommentContentView){
                commentView = (CommentContentView) convertView;
            } else {
                commentView = new CommentContentView(mContext);
                convertView = commentView;
            }
            // The listener is set again on each bind so a reused view opens the comment of the row
            // it now shows.
            commentView.setOnClickListener(v -> ActivityComment.startActivity(mContext, ((ThemeUICommentInfo) info).getCid(), false));
            commentView.update(((ThemeUICommentInfo) info).getCid());
        }

        return convertView;
    }
}
