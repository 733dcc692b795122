/*
 * Builds the rows for one thread (mTid): the thread's body first, then a comment tab row and its
 * comments, each row an IThemeListItem whose type picks the view that getView builds or reuses.
 * updateThemeContent and updateCommentList each rebuild their own part and then call reAddAllData,
 * which merges mThemeContentList, mCommentTabInfo and mCommentList into mList, the list the
 * adapter serves. replaceBigImage edits mList directly when BigImageManager returns replacement
 * URIs, so that edit lasts only until the next reAddAllData. The goods ad request started in the
 * constructor decides, in its callback, whether the express ad row may show. Every refresh also
 * resets the active player position in ListPlayerManager.
 */
package com.meldetro.precepts.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.GoodsAdUtil;
import com.meldetro.precepts.advert.express.ExpressAdManager;
import com.meldetro.precepts.advert.express.ExpressAdView;
import com.meldetro.precepts.advert.mall.GoodsAdView;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.creation.collection.CollectionArticleNavigationView;
import com.meldetro.precepts.ecommerce.CategoryGoods;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIAdInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIBVideoInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICollectionArticleNavigationInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICommNumInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICommentInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICommentListTabInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIGoodsAdInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIImageInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUISayingInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUITextInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUITitleInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIUnSupportInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIVideoInfo;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.AtUserInfo;
import com.meldetro.precepts.notice.UserLongClickListener;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.manager.BigImageManager;
import com.meldetro.precepts.ui.widget.BVideoCard;
import com.meldetro.precepts.ui.widget.CommentContentView;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.meldetro.precepts.ui.widget.IThemeListItem;
import com.meldetro.precepts.ui.widget.SayingThemeContentView;
import com.meldetro.precepts.ui.widget.ThemeCommentNumView;
import com.meldetro.precepts.ui.widget.ThemeContentImageView;
import com.meldetro.precepts.ui.widget.ThemeContentTextView;
import com.meldetro.precepts.ui.widget.ThemeContentUnSupportView;
import com.meldetro.precepts.ui.widget.ThemeTitleView;
import com.meldetro.precepts.video.DialogEditBVideo;
import com.meldetro.precepts.video.ListPlayerManager;
import com.meldetro.precepts.video.ThemeContentVideoView;
import com.meldetro.precepts.video.VideoInfo;
import com.meldetro.precepts.video.videoPlayer.VideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeContentListAdapter extends BaseAdapter {
    private Context mContext;
    private int mTid;
    /**
     * The same instance is put into mList as the tab row, so getCommentTabIndex can find it with
     * indexOf.
     */
    private ThemeUICommentListTabInfo mCommentTabInfo;
    /**
     * Rows actually served to the list view; rebuilt from the two lists below by reAddAllData, and
     * patched in place by replaceBigImage.
     */
    private List<IThemeListItem> mList;
    private List<IThemeListItem> mCommentList;
    private List<IThemeListItem> mThemeContentList;

    /**
     * Span data handed to every text row. Replaced only when the thread supplies a non-empty list,
     * so an empty or null list keeps the previous values.
     */
    private List<AtUserInfo> mAtUsers;
    private List<LinksData> mLinks;

    private ThemeReadSettingInfo mSettingInfo;
    /**
     * One-shot flag: cleared by the first video row that gets bound, so autoplay is decided only
     * once per adapter.
     */
    private boolean mCheckAutoPlayVideo = true;

    private DialogForumPostMenu.CallBack mDialogForumPostMenuCB;
    private UserLongClickListener mUserLongClickListener;
    /**
     * Becomes true only when the goods ad request calls back with no goods; stays false until that
     * callback runs.
     */
    private boolean canShowGDTAd = false;
    /**
     * Null until the goods ad request calls back; the goods ad row is bound with whatever value is
     * here at that moment.
     */
    private CategoryGoods adGoods = null;

    public ThemeContentListAdapter(Context context, int tid, ThemeUICommentListTabInfo commentListTabInfo) {
        mContext = context;
        mTid = tid;
        mList = new ArrayList<>();
        mCommentList = new ArrayList<>();
        mThemeContentList = new ArrayList<>();
        mAtUsers = new ArrayList<>();
        mLinks = new ArrayList<>();
        mCommentTabInfo = commentListTabInfo;
        mSettingInfo = new ThemeReadSettingInfo();

        // Theme details for mTid must already be in ThemeManager, since check2LoadGoodsAd calls
        // getGid on the result without a null check.
        check2LoadGoodsAd();
    }

    /**
     * Asks for a "thread_detail" goods ad with the tid, plus the gid when it is positive. When no
     * goods come back, the express ad is allowed and preloaded, and the list is refreshed right
     * away only if an express ad is already cached; otherwise rows pick up the flag on their next
     * bind.
     */
    private void check2LoadGoodsAd() {
        Map param = new HashMap<>();
        param.put("tid", mTid);

        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
        if (themeInfo.getGid() > 0) {
            param.put("gid", themeInfo.getGid());
        }
        GoodsAdUtil.request("thread_detail", param, (adGoods) -> {
            this.adGoods = adGoods;
            canShowGDTAd = adGoods == null;
            if (canShowGDTAd) {
                ExpressAdManager.getInstance().preload();
                if (ExpressAdManager.getInstance().hasCached()) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setDialogForumPostMenuCallBack(DialogForumPostMenu.CallBack callBack) {
        mDialogForumPostMenuCB = callBack;
    }

    /**
     * Does not refresh the list; text rows read the new setting the next time getView binds them.
     */
    public void updateContentSetting(ThemeReadSettingInfo settingInfo) {
        mSettingInfo = settingInfo;
    }

    /**
     * Rebuilds only the thread part, then merges it with the current comment rows.
     */
    public void updateThemeContent() {
        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
        mThemeContentList.clear();

        int gid = themeInfo.getGid();
        // For these two gid values the whole body is one saying row drawn by
        // SayingThemeContentView, so such threads get no title, comment count or ad rows.
        if (gid == 1002 || gid == 2002) {
            mThemeContentList.add(new ThemeUISayingInfo(mTid));
        } else {
            mThemeContentList.addAll(parseThemeContent(themeInfo));
        }

        if (themeInfo.at_users != null && !themeInfo.at_users.isEmpty()) {
            mAtUsers.clear();
            mAtUsers.addAll(themeInfo.at_users);
        }
        if (themeInfo.links != null && !themeInfo.links.isEmpty()) {
            mLinks.clear();
            mLinks.addAll(themeInfo.links);
        }

        reAddAllData();
    }

    /**
     * The comment tab always follows the thread rows, so its position equals their count. Example:
     * title, three text rows, comment count, express ad and goods ad make 7 rows, so the tab is at
     * 7. This no longer holds once replaceBigImage has added rows to mList.
     */
    public int getCommentStartPosition() {
        return mThemeContentList.size();
    }

    /**
     * Returns -1 when the comment part is hidden, because the tab row is then not in mList.
     */
    public int getCommentTabIndex() {
        return mList.indexOf(mCommentTabInfo);
    }

    /**
     * Skipped entirely under the same condition that makes reAddAllData hide comments, so
     * mCommentList keeps its old contents.
     */
    public void updateCommentList() {
        if (LoginManager.getInstance().isWoman() || isInReview()) {
            return;
        }

        mCommentList.clear();
        List<CommentListInfo.CommentInfo> commentList = CommentManager.getInstance().
                getCommentList(mTid, mCommentTabInfo.getSortType(), mCommentTabInfo.isOnlyLZ());
        if (commentList != null) {
            for (CommentListInfo.CommentInfo comment : commentList) {
                // Comments from users on the current user's ban list are dropped; each row keeps
                // only the comment id, and CommentContentView looks the comment up by it when
                // bound.
                if(BanManager.getInstance().isMyBanedUser(comment.uid))
                    continue;
                mCommentList.add(new ThemeUICommentInfo(comment.cid));
            }
        }

        reAddAllData();
    }

    /**
     * Row order is thread content, then the tab, then comments; the comment part uses the same
     * visibility test as updateCommentList.
     */
    private void reAddAllData() {
        mList.clear();
        mList.addAll(mThemeContentList);

        if (!LoginManager.getInstance().isWoman() && !isInReview()) {
            mList.add(mCommentTabInfo);
            mList.addAll(mCommentList);
        }

        notifyDataSetChanged();
    }

    /**
     * Rows can move on any refresh, so the remembered active player position is cleared each time.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        ListPlayerManager.getInstance().resetActivePlayerPosition();
    }

    /**
     * Missing theme details count as in review, which hides the comment part.
     */
    private boolean isInReview() {
        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
        if (themeInfo == null) {
            return true;
        }
        return themeInfo.isInReview();
    }

    /**
     * Turns the thread's content strings into rows in this order: title, one row per content
     * block, optional collection navigation, comment count (unless isWoman), express ad row, goods
     * ad row. Early returns give only title plus comment count.
     */
    private List<IThemeListItem> parseThemeContent(ThemeListInfo.ThemeInfo themeInfo) {
        List<IThemeListItem> themeContentList = new ArrayList<> ();
        themeContentList.add(new ThemeUITitleInfo(themeInfo.tid));

        // A deleted thread shows only title and comment count, except to admins and volunteers,
        // who still see its body.
        if (themeInfo.isDelete()
                && !LoginManager.getInstance().isAdmin()
                && !LoginManager.getInstance().isVolunteer()) {
            themeContentList.add(new ThemeUICommNumInfo(themeInfo.tid));
            return themeContentList;
        }

        List<String> contentList = themeInfo.getContent();
        if (contentList == null) {
            themeContentList.add(new ThemeUICommNumInfo(themeInfo.tid));
            return themeContentList;
        }

        // allImageUriList is one list shared by every image row of this thread and keeps growing
        // during the loop, so once parsing ends every row sees all original image values.
        // imageIndex counts original images, not rows. Example: if the first image has two
        // replacement URIs, both rows get index 0 and the next image gets index 1.
        List<String> allImageUriList = new ArrayList<>();
        int imageIndex = 0;
        for(int i = 0; i < contentList.size(); i++) {
            String content = contentList.get(i);
            String value = ForumThreadContentHelp.getContent(content);
            if (ForumThreadContentHelp.isText(content)) {
                themeContentList.add(new ThemeUITextInfo(value));
            } else if(ForumThreadContentHelp.isImg(content)) {
                allImageUriList.add(value);
                // Replacements already known from an earlier replaceBigImage are applied here, so
                // a rebuild keeps them.
                Map<String, List<String>> replaceUrisMap = BigImageManager.getInstance().getReplaceUrisMap();
                if (replaceUrisMap != null && replaceUrisMap.containsKey(value)) {
                    List<String> replaceUris = replaceUrisMap.get(value);
                    for (String replaceUri : replaceUris) {
                        themeContentList.add(new ThemeUIImageInfo(replaceUri, imageIndex, allImageUriList));
                    }
                } else {
                    themeContentList.add(new ThemeUIImageInfo(value, imageIndex, allImageUriList));
                }
                imageIndex++;
            }else if(ForumThreadContentHelp.isVideo(content)) {
                VideoInfo videoInfo = ForumThreadContentHelp.parseVideoContent(value);
                // A video block without a path is dropped silently rather than shown as
                // unsupported.
                if(videoInfo != null && !TextUtils.isEmpty(videoInfo.videoPath)) {
                    themeContentList.add(new ThemeUIVideoInfo(videoInfo));
                }
            } else if (ForumThreadContentHelp.isBVideo(content)) {
                BVideoCard.BVideoInfo bVideoInfo = ForumThreadContentHelp.parseBVideoContent(value);
                // A block of this type without a url is dropped silently in the same way.
                if (bVideoInfo != null && !TextUtils.isEmpty(bVideoInfo.url)) {
                    themeContentList.add(new ThemeUIBVideoInfo(bVideoInfo));
                }
            } else {
                // Any block type not matched above becomes a row that sends the user to the update
                // check when tapped.
                themeContentList.add(new ThemeUIUnSupportInfo());
            }
        }

        if (themeInfo.collection_info != null && themeInfo.collection_info.hasNavigation()) {
            themeContentList.add(new ThemeUICollectionArticleNavigationInfo(themeInfo.collection_info));
        }

        if (!LoginManager.getInstance().isWoman()) {
            themeContentList.add(new ThemeUICommNumInfo(themeInfo.tid));
        }

        // Both ad rows are always added; whether they show content depends on canShowGDTAd and
        // adGoods when they are bound.
        themeContentList.add(new ThemeUIAdInfo());
        themeContentList.add(new ThemeUIGoodsAdInfo());

        return themeContentList;
    }

    /**
     * Asks BigImageManager for replacement URIs of one image row; the swap happens later in the
     * callback.
     */
    public synchronized void replaceBigImage(ThemeUIImageInfo imageInfo) {
        if (mList.isEmpty() || imageInfo == null) {
            return;
        }

        BigImageManager.CallBack callBack = new BigImageManager.CallBack() {
            @Override
            public void onLoadUris(List<String> replaceUris) {
                if (replaceUris == null) {
                    return;
                }
                // The row is searched for again at callback time. If mList was rebuilt meanwhile,
                // the old row object is gone and the result is dropped.
                int startIndex = mList.indexOf(imageInfo);
                if (startIndex == -1) {
                    return;
                }
                // The one row is replaced by one row per URI at the same spot. Example: a row at 4
                // with three URIs becomes rows 4, 5 and 6, all keeping the original image index
                // and shared image list. mThemeContentList is not touched.
                mList.remove(startIndex);
                for(int i = 0; i < replaceUris.size(); i++) {
                    ThemeUIImageInfo item = new ThemeUIImageInfo(replaceUris.get(i), imageInfo.getIndex(), imageInfo.getImgList());
                    mList.add(startIndex + i, item);
                }
                // Qualified so the adapter's override runs and the active player position is
                // reset.
                ThemeContentListAdapter.this.notifyDataSetChanged();
            }
        };
        BigImageManager.getInstance().getReplaceUris(imageInfo.getImageUrl(), callBack);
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
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getThemeType can return, because ListView recycles views by type.
        return IThemeListItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        IThemeListItem item = getItem(position);
        return item.getThemeType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView passes back a convertView only from rows of the same type, so each branch can
        // cast it. Listeners and fixed settings are set only when a view is created; data is
        // rebound on every call.
        View view = convertView;
        int type = getItemViewType(position);
        if (type == IThemeListItem.TYPE_THEME_TITLE) {
            ThemeUITitleInfo titleInfo = (ThemeUITitleInfo) getItem(position);
            ThemeTitleView titleView;
            if (convertView == null) {
                // The title view takes its tid at construction, so a reused title view keeps the
                // tid it was built with.
                titleView = new ThemeTitleView(mContext, titleInfo.getTid());
                titleView.setOnLongClickListener(mOnLongClickThemeListener);
                titleView.setOnUserLongClickListener(mUserLongClickListener);
                view = titleView;
            } else {
                titleView = (ThemeTitleView) convertView;
            }
            titleView.updateView();
        } else if (type == IThemeListItem.TYPE_THEME_TEXT) {
            ThemeUITextInfo textInfo = (ThemeUITextInfo) getItem(position);
            ThemeContentTextView contentTextView;
            if (convertView == null) {
                contentTextView = new ThemeContentTextView(mContext);
                contentTextView.setOnLongClickListener(mOnLongClickThemeListener);
                // The background is set once, at creation; reused views keep it.
                contentTextView.setBackgroundColor(mContext.getResources().getColor(R.color.color_night_foreground_bg));
                view = contentTextView;
            } else {
                contentTextView = (ThemeContentTextView) convertView;
            }
            // Set on every bind, so the latest reading settings and span lists reach reused text
            // views too.
            contentTextView.setReadSettingInfo(mSettingInfo);
            contentTextView.setSpanDataList(mAtUsers, mLinks);
            contentTextView.setText(textInfo.getText());
        } else if (type == IThemeListItem.TYPE_THEME_IMAGE) {
            ThemeUIImageInfo imageInfo = (ThemeUIImageInfo) getItem(position);
            ThemeContentImageView imageView;
            if (convertView == null) {
                imageView = new ThemeContentImageView(mContext);
                imageView.setOnLongClickListener(mOnLongClickThemeListener);
                imageView.setBackgroundColor(mContext.getResources().getColor(R.color.color_night_foreground_bg));
                view = imageView;
            } else {
                imageView = (ThemeContentImageView) convertView;
            }
            // Routes the image view's big-image request back to replaceBigImage on this adapter.
            imageView.setCallBack(mThemeContentImageViewCB);
            imageView.setImageInfo(imageInfo);
        } else if (type == IThemeListItem.TYPE_THEME_SAYING) {
            ThemeUISayingInfo themeUISayingInfo = (ThemeUISayingInfo) getItem(position);
            SayingThemeContentView sayingView;
            if (convertView == null) {
                sayingView = new SayingThemeContentView(mContext, themeUISayingInfo.getTid());
                sayingView.setOnUserLongClickListener(mUserLongClickListener);
                view = sayingView;
            } else {
                sayingView = (SayingThemeContentView) convertView;
            }
            sayingView.updateView();
        } else if (type == IThemeListItem.TYPE_THEME_COMMENT_NUM) {
            ThemeUICommNumInfo commNumInfo = (ThemeUICommNumInfo) getItem(position);
            ThemeCommentNumView commentNumView;
            if (convertView == null) {
                commentNumView = new ThemeCommentNumView(mContext, commNumInfo.getTid());
                view = commentNumView;
            } else {
                commentNumView = (ThemeCommentNumView) convertView;
            }
            commentNumView.updateView();
        } else if (type == IThemeListItem.TYPE_COMMENT) {
            ThemeUICommentInfo commentInfo = (ThemeUICommentInfo) getItem(position);
            CommentContentView commentView;
            if (convertView == null) {
                commentView = new CommentContentView(mContext);
                commentView.setClickStartCommentActivity();
                commentView.setOnUserLongClickListener(mUserLongClickListener);
                view = commentView;
            } else {
                commentView = (CommentContentView) convertView;
            }
            // Display options are reapplied on every bind, even though they never change here.
            commentView.enableShield();
            commentView.setShowStatusLabel(true);
            commentView.setShowTopLabel(true);
            commentView.setOnlyLouZuBigImage(true);
            commentView.update(commentInfo.getCid());
        } else if (type == IThemeListItem.TYPE_COMMENT_LIST_TAB_LAYOUT) {
            CommentListTabLayout tabLayout;
            if (convertView == null) {
                tabLayout = new CommentListTabLayout(mContext);
                // Only a newly created tab layout is bound to the shared tab info; a reused one is
                // already bound.
                mCommentTabInfo.bindAdapterView(tabLayout);
                view = tabLayout;
            } else {
                tabLayout = (CommentListTabLayout) convertView;
            }
            tabLayout.updateUI();
        } else if (type == IThemeListItem.TYPE_THEME_VIDEO) {
            ThemeUIVideoInfo videoInfo = (ThemeUIVideoInfo) getItem(position);
            // Players are cached by video path, so a row that scrolls away and back reuses the
            // same player and its playback state.
            VideoPlayer videoPlayer = ListPlayerManager.getInstance().getPlayer(videoInfo.getVideoPath());
            if (videoPlayer == null) {
                videoPlayer = new VideoPlayer(mContext);
                videoPlayer.setDataSource(videoInfo.getVideoPath());
                videoPlayer.updateCover(videoInfo.getCoverUrl());
                ListPlayerManager.getInstance().cachePlayer(videoInfo.getVideoPath(), videoPlayer);
            }

            // Only the first video rendered near the top of the list starts playing automatically
            if (mCheckAutoPlayVideo) {
                // Cleared on the first video row bound, whatever its position. Example: a video at
                // position 1 starts playing; if the first video bound sits at 3, it does not play
                // and no later video does.
                mCheckAutoPlayVideo = false;
                if (position <= 1) {
                    videoPlayer.start();
                }
            }

            ThemeContentVideoView videoView;
            if (convertView == null) {
                videoView = new ThemeContentVideoView(mContext);
                view = videoView;
            } else {
                videoView = (ThemeContentVideoView) convertView;
            }
            videoView.bindPlayer(videoPlayer);
            videoView.updateDesc(videoInfo.getVideoDesc());
        } else if (type == IThemeListItem.TYPE_THEME_B_VIDEO) {
            ThemeUIBVideoInfo themeUIBVideoInfo = (ThemeUIBVideoInfo) getItem(position);
            BVideoCard videoCard;
            // An instanceof test instead of a null check, so any convertView of another class is
            // replaced with a new card.
            if (convertView instanceof BVideoCard) {
                videoCard = (BVideoCard) convertView;
            } else {
                videoCard = new BVideoCard(mContext);
                view = videoCard;
            }
            BVideoCard.BVideoInfo bVideoInfo = themeUIBVideoInfo.getBVideoInfo();
            DialogEditBVideo.Video video = new DialogEditBVideo.Video(bVideoInfo.url);
            video.title = bVideoInfo.title;
            // The card's edit model is filled from the parsed info on every bind.
            video.thumb = SelectedImg.newByUrl(bVideoInfo.thumb, 0);
            videoCard.update(video);
        } else if (type == IThemeListItem.TYPE_THEME_AD) {
            ExpressAdView expressAdView;
            if (convertView instanceof ExpressAdView) {
                expressAdView = (ExpressAdView) convertView;
            } else {
                expressAdView = new ExpressAdView(mContext);
                view = expressAdView;
            }
            // Receives the flag's current value; before the goods ad callback it is false.
            expressAdView.update(canShowGDTAd);
        } else if (type == IThemeListItem.TYPE_THEME_GOODS_AD) {
            GoodsAdView goodsAdView;
            if (convertView instanceof GoodsAdView) {
                goodsAdView = (GoodsAdView) convertView;
            } else {
                goodsAdView = new GoodsAdView(mContext);
                view = goodsAdView;
            }
            // Receives null while the goods ad request has not called back.
            goodsAdView.update(adGoods);
        } else if (type == IThemeListItem.TYPE_THEME_UNSUPPORT) {
            ThemeContentUnSupportView unSupportView;
            if (convertView instanceof ThemeContentUnSupportView) {
                unSupportView = (ThemeContentUnSupportView) convertView;
            } else {
                unSupportView = new ThemeContentUnSupportView(mContext);
                view = unSupportView;
            }
            // A new listener is set on every bind; tapping opens the update check screen.
            unSupportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCheckUpdate.startActivity(mContext);
                }
            });
            unSupportView.setOnLongClickListener(mOnLongClickThemeListener);
        } else if (type == IThemeListItem.TYPE_COLLECTION_ARTICLE_NAVIGATION) {
            ThemeUICollectionArticleNavigationInfo navigationInfo = (ThemeUICollectionArticleNavigationInfo) getItem(position);
            CollectionArticleNavigationView navigationView;
            if (convertView instanceof CollectionArticleNavigationView) {
                navigationView = (CollectionArticleNavigationView) convertView;
            } else {
                navigationView = new CollectionArticleNavigationView(mContext);
                view = navigationView;
            }
            // Navigation is shown for the adapter's own thread, not a tid stored in the row.
            navigationView.update(mTid, navigationInfo.getCollectionInfo());
        }
        return view;
    }

    /**
     * Shared by title, text, image and unsupported rows to open the post menu. It returns false,
     * leaving the event unconsumed, when theme details are missing. The cast means the adapter
     * must be built with an Activity.
     */
    private View.OnLongClickListener mOnLongClickThemeListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            ThemeListInfo.ThemeInfo tInfo = ThemeManager.getInstance().getThemeDetails(mTid);
            if (tInfo == null) {
                return false;
            }
            DialogForumPostMenu.showMenu((Activity) mContext, tInfo, mSettingInfo, mDialogForumPostMenuCB);
            return true;
        }
    };

    /**
     * Image rows use this to ask for their replacement URIs.
     */
    private ThemeContentImageView.CallBack mThemeContentImageViewCB = new ThemeContentImageView.CallBack() {
        @Override
        public void onLoadBigImage(ThemeUIImageInfo imageInfo) {
            replaceBigImage(imageInfo);
        }
    };

    /**
     * Handed only to title, saying and comment views at creation, so it must be set before those
     * rows are first built.
     */
    public void setUserLongClickListener(UserLongClickListener listener) {
        mUserLongClickListener = listener;
    }
}
