/*
 * A compound view that shows like and dislike buttons, a like count and an optional comment count
 * for one forum item, chosen by a forum type (theme, comment or ccomment) and an id. Callers set
 * the type, either by the forum_type attribute or by setForumType, and then call updateByFid,
 * which reads the selection from ForumUserInfoManager and the counts from ThemeManager,
 * CommentManager or CCommentManager. A button click first passes a phone-binding check, then sends
 * reqLike with the key "tid", "cid" or "ccid". A successful reply redraws everything through
 * updateUI. setShowCommentNum only takes effect if it is called before the next update.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ForumUserInfoManager;
import com.meldetro.precepts.manager.community.ThemeManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LikeControlView extends RelativeLayout{

    /**
     * Source-only marker on mForumType; it lists no allowed values, so nothing checks that the int
     * is one of the FORUM_TYPE constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ForumType{}
    public static final int FORUM_TYPE_THEME = 0;
    public static final int FORUM_TYPE_COMMENT = 1;
    public static final int FORUM_TYPE_CCOMMENT = 2;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LIKED = 1;
    public static final int STATE_DISLIKED = -1;

    @BindView(R.id.btn_zan) ImageButton mBtnLike;
    @BindView(R.id.btn_cai) ImageButton mBtnDislike;
    @BindView(R.id.tv_num) TextView mTvNum;
    @BindView(R.id.tv_comment) TextView mTvComment;
    /**
     * Only matters for comment items: themes always show their count and ccomments never do.
     */
    private boolean mbShowCommentNum = false;
    @ForumType private int mForumType;
    /**
     * Id of the shown item; stays 0 until updateByFid is called.
     */
    private int mFid;
    private ForumUserInfoManager mForumUserInfoManager;
    private boolean mHideDislike;
    private Context mContext;

    public LikeControlView(Context context) {
        this(context, null);
    }

    public LikeControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The order matters: initAttrs needs mContext, bind needs the inflated children, and
        // refreshDislike needs the bound mBtnDislike.
        mContext = context;
        mForumUserInfoManager = ForumUserInfoManager.getInstance();
        initAttrs(attrs);
        inflate(mContext, R.layout.layout_like_control, this);
        ButterKnife.bind(this);
        refreshDislike();
    }

    public void setShowCommentNum(){
        mbShowCommentNum = true;
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs,
                R.styleable.LikeControlView);
        mHideDislike = a.getBoolean(R.styleable.LikeControlView_hide_dislike, false);
        // The default of 0 makes an item with no attribute a theme.
        mForumType = a.getInt(R.styleable.LikeControlView_forum_type, 0);
        a.recycle();
    }

    private void refreshDislike(){
        if (mHideDislike)mBtnDislike.setVisibility(GONE);
        else mBtnDislike.setVisibility(VISIBLE);
    }

    public void disableClick(){
        mBtnLike.setClickable(false);
        mBtnDislike.setClickable(false);
    }

    public void hideDislike(boolean hide){
        mHideDislike = hide;
        refreshDislike();
    }

    public void setForumType(int forumType){
        mForumType = forumType;
    }

    /**
     * The id must be stored before updateUI, since every lookup inside it reads mFid.
     */
    public void updateByFid(int fid){
        mFid = fid;
        updateUI();
        refreshDislike();
    }

    private void updateUI(){
        updateLikeState();
        updateLikeNum();
        updateCommentNum();
    }

    public void updateLikeState(){
        // Both buttons are cleared first, so at most one ends up selected; if the item is both
        // liked and disliked, like wins.
        mBtnDislike.setSelected(false);
        mBtnLike.setSelected(false);
        String type = null;
        // For an unknown type the key stays null and is passed on to the manager as is.
        if (mForumType == FORUM_TYPE_THEME){
            type = "tid";
        }else if (mForumType == FORUM_TYPE_COMMENT){
            type = "cid";
        }else if (mForumType == FORUM_TYPE_CCOMMENT){
            type = "ccid";
        }
        if (mForumUserInfoManager.isLike(type, mFid)){
            mBtnLike.setSelected(true);
        }else if (mForumUserInfoManager.isDiss(type, mFid)){
            mBtnDislike.setSelected(true);
        }
    }

    public void updateLikeNum(){
        int num = getLikeNum();
        // Appending "" sends a String; setText(int) would treat the number as a resource id.
        mTvNum.setText(num+"");
    }

    private void updateCommentNum(){
        // Themes read comment_num, while comments read ccomment_num and show it only when
        // mbShowCommentNum is set; any other case hides the text.
        if (mForumType == FORUM_TYPE_THEME){
            int comment_num = ThemeManager.getInstance().getThemeDetails(mFid).comment_num;
            mTvComment.setText(comment_num+"");
            mTvComment.setVisibility(VISIBLE);
        }else if (mForumType == FORUM_TYPE_COMMENT && mbShowCommentNum){
            int ccomment_num = CommentManager.getInstance().getCommentInfo(mFid).ccomment_num;
            mTvComment.setText(ccomment_num+"");
            mTvComment.setVisibility(VISIBLE);
        }else
            mTvComment.setVisibility(GONE);
    }

    /**
     * Returns 0 when the type matches none of the three constants.
     */
    private int getLikeNum() {
        int num = 0;
        if (mForumType == FORUM_TYPE_THEME){
            num = ThemeManager.getInstance().getThemeDetails(mFid).getLikeNumShow();
        }else if (mForumType == FORUM_TYPE_COMMENT){
            num = CommentManager.getInstance().getCommentInfo(mFid).getLikeNumShow();
        }else if (mForumType == FORUM_TYPE_CCOMMENT){
            num = CCommentManager.getInstance().getCCommentInfo(mFid).getLikeNumShow();
        }
        return num;
    }

    ////////////////////////////////////////////////////////////////////////////
    // 帖子操作

    private void clickLikeTheme() {
        // Toggle: sends code 2 when the item is already liked, otherwise 1.
        if (mForumUserInfoManager.isLike("tid", mFid)) {
            mForumUserInfoManager.reqLike(mContext, 2, "tid", mFid, mForumUserInfoManagerCB);
        } else {
            mForumUserInfoManager.reqLike(mContext, 1, "tid", mFid, mForumUserInfoManagerCB);
        }
    }

    private void clickDissTheme() {
        // Sends 4 when the item is already disliked, otherwise 3; both branches refresh the UI on
        // success.
        if (mForumUserInfoManager.isDiss("tid", mFid)) {
            mForumUserInfoManager.reqLike(mContext, 4, "tid", mFid, mForumUserInfoManagerCB);
        } else {
            mForumUserInfoManager.reqLike(mContext, 3, "tid", mFid, new ForumUserInfoManager.ReqCallBack() {
                public void onSuccess(ReqResult result) {
                    updateUI();
                }
                public void onFail(){}
            });
        }
    }

    private void clickLikeComment() {
        if (mForumUserInfoManager.isLike("cid", mFid)) {
            mForumUserInfoManager.reqLike(mContext, 2, "cid", mFid, mForumUserInfoManagerCB);
        } else {
            mForumUserInfoManager.reqLike(mContext, 1, "cid", mFid, mForumUserInfoManagerCB);
        }
    }

    private void clickDislikeComment() {
        if (mForumUserInfoManager.isDiss("cid", mFid)) {
            mForumUserInfoManager.reqLike(mContext, 4, "cid", mFid, mForumUserInfoManagerCB);
        } else {
            mForumUserInfoManager.reqLike(mContext, 3, "cid", mFid, mForumUserInfoManagerCB);
        }
    }

    private void clickLikeCComment() {
        if (mForumUserInfoManager.isLike("ccid", mFid)) {
            mForumUserInfoManager.reqLike(mContext, 2, "ccid", mFid, mForumUserInfoManagerCB);
        } else {
            mForumUserInfoManager.reqLike(mContext, 1, "ccid", mFid, mForumUserInfoManagerCB);
        }
    }

    private void clickDislikeCComment() {
        if (mForumUserInfoManager.isDiss("ccid", mFid)) {
            mForumUserInfoManager.reqLike(mContext, 4, "ccid", mFid, mForumUserInfoManagerCB);
        } else {
            mForumUserInfoManager.reqLike(mContext, 3, "ccid", mFid, mForumUserInfoManagerCB);
        }
    }

    /**
     * Shared by all the click paths; onFail does nothing, so a failed request leaves the buttons
     * and counts as they were.
     */
    private ForumUserInfoManager.ReqCallBack mForumUserInfoManagerCB = new ForumUserInfoManager.ReqCallBack(){
        public void onSuccess(ReqResult result) {
            updateUI();
        }
        public void onFail(){}
    };

    @OnClick(R.id.btn_zan)
    void clickLike(){
        // When the phone-binding check returns true, the click sends no request.
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(mContext)) return;
        // A type outside the three constants makes the click do nothing.
        if (mForumType == FORUM_TYPE_THEME){
            clickLikeTheme();
        } else if (mForumType == FORUM_TYPE_COMMENT){
            clickLikeComment();
        } else if (mForumType == FORUM_TYPE_CCOMMENT){
            clickLikeCComment();
        }
    }

    @OnClick(R.id.btn_cai)
    void clickDislike(){
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(mContext)) return;
        if (mForumType == FORUM_TYPE_THEME){
            clickDissTheme();
        } else if (mForumType == FORUM_TYPE_COMMENT){
            clickDislikeComment();
        } else if (mForumType == FORUM_TYPE_CCOMMENT){
            clickDislikeCComment();
        }
    }

}
