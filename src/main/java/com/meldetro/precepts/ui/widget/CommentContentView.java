/*
 * Shows one forum comment, found by id, with its author header, text, images, likes, vote tip and
 * nested replies. A caller passes the comment id and floor to update, which stores them and calls
 * updateView. Every render and handler reads the current record from CommentManager through mCid
 * rather than keeping a copy. updateView also runs once from a one-shot pre-draw listener set in
 * init. Taps on the header, expand button, unsupported tip and view-original link all go to
 * onClick by view id, while long presses open the post menu.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityCheckInLogDetail;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.music.ActivityMusicPlay;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.NoticeTextView;
import com.meldetro.precepts.notice.UserLongClickListener;
import com.meldetro.precepts.ui.activity.ActivityBookInfo;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.dialog.DialogSavePic;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class CommentContentView extends LinearLayout implements View.OnClickListener{
    /**
     * Serves both as the collapsed maxLines and as the threshold in checkContentOverMaxLineCount;
     * text estimated at more than 10 lines gets the expand button.
     */
    private final static int LONG_CONTENT_MIN_LINE_COUNT = 10;

    private UserAvatarDecorationView mImgAvater;
    private TextView mTvUserName;
    private SignInLabelView mSignInLabel;
    private TextView mTvUpDateTime;
    private TextView mTvFloor;
    private ImageButton mBtnMenu;
    private LikeControlView mLikeControl;
    private ViolationVotingTipView mVotingTip;

    private NoticeTextView mtvCommentContent;
    private TextView mTvViewTheme;
    private CommentImageContainer mImgContainer;
    private TextView mTvUserIpLocation;

    private Context mContext;
    private int mCid, mFloor;
    private View mViewLatestLabel = null;
    private LayoutCComments mLayoutCComments = null;
    private boolean mbShowCComments = true;    // 评论是否显示回复
    private boolean mbShowViewTheme = false;   // 评论内容是否链接原文
    /**
     * True while the text is shown at the 500-line cap. initExpand recomputes it on every
     * updateView, so a user's expand or collapse choice lasts only until the next render.
     */
    private boolean mbExpandContent = true;
    private TextView mBtnExpandContent = null;
    private TextView mTvUnSupportTip;
    private boolean mEnableExpand = true;  //是否允许折叠
    private boolean mShowStatusLabel = false;
    private boolean mShowTopLabel = false;
    /**
     * When set, updateView tells the image container to use the reduced display only for comments
     * whose author is not the thread owner.
     */
    private boolean mOnlyLouZuBigImage = false;


    /**
     * Shared by the content text and the whole view. Returning true consumes the press, so no
     * click follows it.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            DialogForumPostMenu.showMenu((Activity) mContext,getCommentInfo());
            return true;
        }
    };

    /**
     * Set only by enableShield, which also passes shielding on to the replies layout.
     */
    private boolean mShieldComment = false;

    /**
     * XML inflation gets the same settings as the one-argument constructor: view-original link
     * hidden and folding allowed.
     */
    public CommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mbShowViewTheme = false;
        mEnableExpand = true;
        init(context);
    }

    /**
     * The flags are stored before init so the deferred first updateView already sees them.
     */
    public CommentContentView(Context context, boolean showViewTheme, boolean enableExpand) {
        super(context);
        mbShowViewTheme = showViewTheme;
        mEnableExpand = enableExpand;
        init(context);
    }
    public CommentContentView(Context context) {
        this(context,false,true);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // The body text gets the same listener so taps on the text behave like taps on the rest of
        // the view.
        mtvCommentContent.setOnClickListener(listener);
    }

    public void setClickStartCommentActivity() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that already landed on a link span sets linkHit. The flag is cleared and
                // the tap dropped, so the link's own action is not followed by opening the comment
                // page.
                if(v instanceof NoticeTextView) {
                    NoticeTextView tv = (NoticeTextView) v;
                    if(tv.linkHit) {
                        tv.linkHit = false;
                        return;
                    }
                }
                CommentListInfo.CommentInfo commentInfo = getCommentInfo();
                if(commentInfo == null)return;
                ActivityComment.startActivity(mContext,commentInfo.cid,0);
            }
        });
    }

    private void init(Context context) {
        mContext = context;
        // Inflates the layout as children of this view; findView depends on the ids it provides.
        inflate(context, R.layout.layout_comment_content,this);
        findView();
        mtvCommentContent.setOnLongClickListener(mOnLongClickListener);
        mBtnMenu.setOnClickListener(v -> DialogForumPostMenu.showMenu((Activity) mContext,getCommentInfo()));
        setOnLongClickListener(mOnLongClickListener);

        ViewTreeObserver vto = getViewTreeObserver();
        // Renders once just before the first draw, then unregisters itself so later draws do not
        // re-render. Returning true lets that draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                updateView();

                ViewTreeObserver vto = getViewTreeObserver();
                vto.removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Example: with folding enabled and an estimate above 10 lines, the text is capped at 10 and
     * the button shows the expand label. Otherwise the button is hidden and 500 acts as the
     * full-height cap.
     */
    private void initExpand(){
        if(mEnableExpand && checkContentOverMaxLineCount()) {
            mbExpandContent = false;
            mBtnExpandContent.setVisibility(VISIBLE);
            mBtnExpandContent.setText("展开");
            mtvCommentContent.setMaxLines(LONG_CONTENT_MIN_LINE_COUNT);
        }else {
            mbExpandContent = true;
            mBtnExpandContent.setVisibility(GONE);
            mtvCommentContent.setMaxLines(500);
        }
    }

    private void changeExpandState() {
        mbExpandContent = !mbExpandContent;
        mBtnExpandContent.setText(mbExpandContent ? "收起" : "展开");
        // Swaps between the 500-line and 10-line caps and updates the button label to match.
        mtvCommentContent.setMaxLines(mbExpandContent ? 500 : LONG_CONTENT_MIN_LINE_COUNT);
    }

    public void setOnUserLongClickListener(UserLongClickListener listener) {
        // Each press builds contact details from the comment current at that moment, not at
        // registration.
        this.findViewById(R.id.img_user_head).setOnLongClickListener(new OnLongClickUserListener(listener));
        this.findViewById(R.id.tv_user_name).setOnLongClickListener(new OnLongClickUserListener(listener));
    }


    public void setShowStatusLabel(boolean showStatusLabel) {
        this.mShowStatusLabel = showStatusLabel;
    }

    public void setShowTopLabel(boolean showTopLabel) {
        this.mShowTopLabel = showTopLabel;
    }

    public void setOnlyLouZuBigImage(boolean onlyLouZuBigImage) {
        this.mOnlyLouZuBigImage = onlyLouZuBigImage;
    }

    public void updateView() {
        // The line estimate in initExpand reads the text size as it stands before this pass sets
        // it to 15 or 18.
        initExpand();
        CommentListInfo.CommentInfo commentInfo = getCommentInfo();
        // The link back to the original target appears only when enabled by the constructor and
        // the comment has a positive tid.
        if(mbShowViewTheme && commentInfo.tid > 0) {
            mTvViewTheme.setVisibility(View.VISIBLE);
        }else {
            mTvViewTheme.setVisibility(View.GONE);
        }

        mVotingTip.update(commentInfo);

        mViewLatestLabel.setVisibility(mFloor == 1 ? View.VISIBLE : View.GONE);

        // Replies are refreshed only while showComments has not turned them off.
        if(mbShowCComments) {
            mLayoutCComments.update(commentInfo.cid);
        }

        mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(commentInfo));

        mLikeControl.updateByFid(commentInfo.cid);
        mtvCommentContent.setSpanDataList(commentInfo.at_users,commentInfo.links);
        String text = commentInfo.getContent();
        // Admins see a deleted comment's reason after a blank line, but only when the reason is
        // non-empty.
        if(LoginManager.getInstance().isAdmin() && commentInfo.delete > 0 && !TextUtils.isEmpty(commentInfo.del_reason)) {
            //管理员模式且评论被删除
            text = text + "\n\n" + commentInfo.del_reason;
        }
        mtvCommentContent.setText(text);
        // The label helpers receive the text view after its text has been set.
        if(mShowTopLabel && commentInfo.isTop()) {
            ForumLabelsHelper.addTopIcon(mtvCommentContent);
        }
        // Both branches set size and color, so a reused view that last showed a deleted comment
        // returns to normal black 18.
        if(commentInfo.isDelete()) {
            mtvCommentContent.setTextSize(15f);
            mtvCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
            UIutil.addImageSpan(mtvCommentContent, true, R.drawable.forum_icon_delete);
        }else {
            mtvCommentContent.setTextSize(18f);
            mtvCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
        }

        if(mShowStatusLabel) {
            ForumLabelsHelper.addForumStatusLabel(mtvCommentContent, commentInfo);
        }

        mTvUserName.setText(commentInfo.getUserNickname());
        // The author counts as thread owner when their unid equals the one ThemeManager reports
        // for this tid. The result drives the user label and the image rule below.
        int masterUnid = ThemeManager.getInstance().getUnid(commentInfo.tid);
        boolean isMaster = commentInfo.unid == masterUnid;
        ForumLabelsHelper.addUserLabel(mTvUserName,isMaster,commentInfo.author_is_admin);
        ForumLabelsHelper.addUserMedal(mTvUserName,commentInfo.user);


        mTvUpDateTime.setText(commentInfo.getTimeAgo());
        mTvUserIpLocation.setText(commentInfo.getUserIpLocation());
        // The floor comes from update, so update(cid) shows floor 0.
        mTvFloor.setText(getResources().getString(R.string.floor,mFloor));

        // The second argument is true only when owner-only big images is on and this author is not
        // the owner.
        mImgContainer.update(commentInfo.images,mOnlyLouZuBigImage && !isMaster);
        mSignInLabel.updateInfo(commentInfo.signin,commentInfo.ctime);
        // Admin authors' sign-in labels are hidden from non-admin viewers.
        if(commentInfo.author_is_admin && !LoginManager.getInstance().isAdmin()) {
            mSignInLabel.setVisibility(GONE);
        }

        // The upgrade text takes a fixed word through the string resource, and tapping the tip
        // opens the update check through onClick.
        if(!commentInfo.isSupported()) {
            mTvUnSupportTip.setText(String.format(getResources()
                    .getString(R.string.upgrade_to_support),"评论"));
            mTvUnSupportTip.setVisibility(View.VISIBLE);
            mTvUnSupportTip.setOnClickListener(this);
        }else {
            mTvUnSupportTip.setVisibility(GONE);
        }
    }

    public void showComments(boolean show) {
        // Controls both the replies' visibility and whether later updateView calls refresh them.
        this.mbShowCComments = show;
        mLayoutCComments.setVisibility(show ? VISIBLE : GONE);
    }

    private void showSavePic(final String url) {
        DialogSavePic dialog = new DialogSavePic((Activity) mContext,url);
        dialog.show();
    }

    public void enableShield() {
        this.mShieldComment = true;
        this.mLayoutCComments.enableShield();
    }

    public void update(int cid) {
        update(cid,0);
    }

    public void update(int cid,int floor) {
        // Both ids are stored before rendering because updateView and all handlers read them
        // through getCommentInfo.
        mCid = cid;
        mFloor = floor;
        updateView();
    }

    private void findView() {
        mBtnExpandContent = (TextView) this.findViewById(R.id.btn_expand_content);
        mBtnExpandContent.setOnClickListener(this);
        mTvViewTheme = (TextView) this.findViewById(R.id.tv_view_theme);
        mTvViewTheme.setOnClickListener(this);
        mViewLatestLabel = this.findViewById(R.id.tv_latest_label);
        mLayoutCComments = (LayoutCComments) this.findViewById(R.id.layout_ccomments);
        mImgAvater = (UserAvatarDecorationView) this.findViewById(R.id.img_user_head);
        mImgAvater.setOnClickListener(this);
        mTvFloor = (TextView) this.findViewById(R.id.tv_floor);
        mBtnMenu = (ImageButton) this.findViewById(R.id.btn_menu);

        mLikeControl = (LikeControlView) this.findViewById(R.id.like_control);
        mtvCommentContent = (NoticeTextView) this.findViewById(R.id.tv_comment_content);
        mTvUserName = (TextView) this.findViewById(R.id.tv_user_name);
        mTvUserName.setOnClickListener(this);
        mImgContainer = (CommentImageContainer) this.findViewById(R.id.image_container);
        mTvUpDateTime = (TextView) this.findViewById(R.id.tv_update_time);
        mTvUserIpLocation = (TextView) this.findViewById(R.id.tv_user_ip_location);
        // Replies report a tap through this callback, which opens the comment page for this
        // comment's cid and floor, aimed at the reply's user.
        mLayoutCComments.setCallBack(mLayoutCCommentsCB);
        mSignInLabel = (SignInLabelView) this.findViewById(R.id.sign_in_label);
        mTvUnSupportTip = this.findViewById(R.id.tv_unsupport_tip);
        mVotingTip = findViewById(R.id.voting_tip);
    }

    @Override
    public void onClick(View v) {
        // The avatar and nickname share one branch, and both open the author's home page.
        switch (v.getId()) {
            case R.id.btn_expand_content:
                changeExpandState();
                break;
            case R.id.tv_user_name:
            case R.id.img_user_head:
                showUserDetail();
                break;
            case R.id.tv_unsupport_tip:
                ActivityCheckUpdate.startActivity(mContext);
                break;
            case R.id.tv_view_theme:
                // Opens the page matching tid_type: thread, book, music or checkinlog. Any other
                // value, including null, shows the update dialog.
                if("thread".equals(getCommentInfo().tid_type)) {
                    ActivityThemeDetail.startActivity(mContext,getCommentInfo().tid);
                }else if("book".equals(getCommentInfo().tid_type)) {
                    ActivityBookInfo.startActivity(mContext,getCommentInfo().tid);
                }else if("music".equals(getCommentInfo().tid_type)) {
                    ActivityMusicPlay.startActivity(mContext,getCommentInfo().tid,
                            0,false,true,false);
                } else if("checkinlog".equals(getCommentInfo().tid_type)) {
                    ActivityCheckInLogDetail.startActivity(mContext,getCommentInfo().tid);
                }else {
                    showUnSupportDlg();
                }
                break;
        }
    }

    private void showUnSupportDlg() {
        // The OK button starts the update check.
        DialogTwoButton dlg =  new DialogTwoButton(mContext);
        dlg.setTitle("提示");
        dlg.setMsg("当前版本不支持查看此内容，请检查更新");
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("检查更新");
        dlg.setOkListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCheckUpdate.startActivity(mContext);
            }
        });
        dlg.show();
    }

    private LayoutCComments.CallBack mLayoutCCommentsCB = new LayoutCComments.CallBack() {
        @Override
        public void onStartActivityComment(int toUnid, int toCcid, String toNickname) {
            ActivityComment.startActivity(mContext,mCid,mFloor,toUnid,toCcid,toNickname);
        }
    };

    private CommentListInfo.CommentInfo getCommentInfo() {
        // A fresh lookup on each call. The click and user long-press handlers check for a null
        // result.
        return CommentManager.getInstance().getCommentInfo(mCid);
    }

    private void showUserDetail() {
        // Passes both unid and uid of the comment's author.
        ActivityUserHomePage.startActivity(mContext,
                getCommentInfo().unid, getCommentInfo().uid);
    }


    /**
     * 根据行数计算是否超过最大展示行数
     */
    private boolean checkContentOverMaxLineCount() {
        //根据屏幕宽度字体大小 计算出每行可以容纳的字数
        float textFontDp = mtvCommentContent.getTextSize();
        // Example: if the screen width is 1080, dip2px(20) gives 60 and the text size is 54, then
        // (1080 - 60) / 54 = 18.9, truncated to 18 characters per line.
        int charCountPerLine = (int) (( UIutil.getScreen_width() - UIutil.dip2px(20)) / textFontDp);
        String commentTxt = getCommentInfo().getContent();
        // Empty content never folds.
        if(TextUtils.isEmpty(commentTxt)) return false;
        int commentLength = commentTxt.length();
        // Continuing the example, 200 characters give 200 / 18 = 11 lines, which is over 10, so
        // the text folds right away. 150 characters give 8 lines, so the loop below runs.
        int commentLines = commentLength / charCountPerLine;
        if(commentLines > LONG_CONTENT_MIN_LINE_COUNT) return true;
        // 计算换行符数量
        for(int i = 0; i < commentLength ; i++) {
            if(commentTxt.charAt(i) == '\n') commentLines++;
            if(commentLines > LONG_CONTENT_MIN_LINE_COUNT) return true;
        }
        return false;
    }


    /**
     * Wraps a UserLongClickListener and passes it the comment author's contact details.
     */
    private class OnLongClickUserListener implements View.OnLongClickListener {
        private UserLongClickListener listener;

        public OnLongClickUserListener(UserLongClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onLongClick(View v) {
            // The press is not consumed when there is no listener, no comment, or the author is
            // the logged-in user, so it falls through to other handling.
            if(listener != null && getCommentInfo() != null
                    && !LoginManager.getInstance().isMyUnid(getCommentInfo().unid)) {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.nickName = getCommentInfo().getUserNickname();
                contactInfo.uid = getCommentInfo().uid;
                contactInfo.avatar = getCommentInfo().getUserAvatar();
                listener.onUserLongClick(contactInfo);
                return true;
            }
            return false;
        }
    }
}
