/*
 * Row view for one comment, identified by its cid: every shown value is read from CommentManager's
 * cache on each access, so update must follow caching. update stores the id and floor and redraws.
 * updateView fills avatar, likes, text, labels, images, child comments and an upgrade tip, and it
 * runs once more just before the first draw. Long text is folded to five lines with an expand
 * toggle, and taps on the name or avatar open the user's page. Long presses on text or row open a
 * post menu, while long presses on avatar or name report the author as a contact to a listener
 * when one is set.
 */
package com.meldetro.precepts.music.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.NoticeTextView;
import com.meldetro.precepts.notice.UserLongClickListener;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.dialog.DialogSavePic;
import com.meldetro.precepts.ui.widget.LayoutCComments;
import com.meldetro.precepts.ui.widget.LikeControlView;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class MediaCommentContentView extends LinearLayout implements View.OnClickListener {

    private static final int LONG_CONTENT_MIN_LINE_COUNT = 5;  //评论超过5行被折叠

    /**
     * Comment id used for every cache lookup; 0 until update is called.
     */
    private int mCid;
    /**
     * Passed to ActivityComment when replying to a child comment; update(int) sets it to 0.
     */
    private int mFloor;
    private Context mContext;

    private NoticeTextView mtvCommentContent;  //评论内容
    private UserAvatarDecorationView mImgAvatar;  //头像
    private TextView mTvUserName; //用户昵称
    private TextView mTvUserIpLocation;  //用户IP属地
    private TextView mTvUpDateTime; //评论时间
    private ThreePicView mThreePicView;  //图片

    private LayoutCComments mLayoutCComments = null;
    /**
     * When false, updateView skips refreshing the child-comment list; set by showComments.
     */
    private boolean mbShowCComments = true;
    private LikeControlView mLikeControl;

    private TextView mTvUnSupportTip; //版本过低提示


    /**
     * True means the text shows in full, up to 500 lines; initExpand resets it on each redraw.
     */
    private boolean mbExpandContent = true;  // 折叠部分内容  ; 长文才有介个
    private TextView mBtnExpandContent = null; //展开按钮


    /**
     * 长按 弹出菜单
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            // Casts the context to Activity, so this view must be created with an Activity
            // context.
            DialogForumPostMenu.showMenu((Activity) mContext, getCommentInfo());
            return true;
        }
    };

    private boolean mShieldComment = false;

    /******* 子评论折叠列表  回调****/
    private LayoutCComments.CallBack mLayoutCCommentsCB = new LayoutCComments.CallBack() {

        @Override
        public void onStartActivityComment(int toUnid, int toCcid, String toNickname) {
            // Forwards a reply target from the child-comment list, adding this comment's cid and
            // floor.
            ActivityComment.startActivity(mContext, mCid, mFloor, toUnid, toCcid, toNickname);
        }
    };

    public MediaCommentContentView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Must only be called after init, because mtvCommentContent is found there.
        super.setOnClickListener(l);
        mtvCommentContent.setOnClickListener(l);  //点按评论文字 不弹出对话框
    }

    public void setClickStartCommentActivity() {
        setOnClickListener(v -> {
            // A tap on a link inside the text is left to the link: linkHit is cleared and no page
            // opens. Otherwise the comment page opens for this cid unless the comment is no longer
            // cached.
            if (v instanceof NoticeTextView) {
                NoticeTextView tvContent = (NoticeTextView) v;
                if (tvContent.linkHit) {
                    tvContent.linkHit = false;
                    return;
                }
            }
            CommentListInfo.CommentInfo comment = getCommentInfo();
            if (comment == null) {
                return;
            }
            ActivityComment.startActivity(mContext, comment.cid, 0);
        });
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_media_comment_content, this);
        findView();

        // Long presses on the text and on the row open the same menu.
        mtvCommentContent.setOnLongClickListener(mOnLongClickListener);
        setOnLongClickListener(mOnLongClickListener);

        // Redraws once just before the first draw, then removes itself so later frames do not
        // redraw.
        this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                updateView();
                //不再监听
                MediaCommentContentView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * 处理长文
     */
    private void initExpand() {
        // Folding is decided again on every redraw, so a recycled row's state depends only on its
        // current text.
        if (checkContentOverMaxLineCount()) { //处理长文;
            mbExpandContent = false;
            mBtnExpandContent.setVisibility(View.VISIBLE);
            mBtnExpandContent.setText("展开");
            mtvCommentContent.setMaxLines(LONG_CONTENT_MIN_LINE_COUNT);
        } else {
            mbExpandContent = true;
            mBtnExpandContent.setVisibility(View.GONE);
            // 500 is the unfolded line limit here and in changeExpandState.
            mtvCommentContent.setMaxLines(500);
        }
    }

    /**
     * 改变长文展开折叠状态
     */
    private void changeExpandState() {
        // Toggles between full text and five lines, with the button label flipping to match.
        mbExpandContent = !mbExpandContent;

        mBtnExpandContent.setText(mbExpandContent ? "收起" : "展开");
        mtvCommentContent.setMaxLines(mbExpandContent ? 500 : LONG_CONTENT_MIN_LINE_COUNT);

    }


    /**
     * Installs a separate listener on avatar and name.
     */
    public void setOnUserLongClickListener(UserLongClickListener listener) {
        findViewById(R.id.img_user_head).setOnLongClickListener(new OnLongClickUserListener(listener));
        findViewById(R.id.tv_user_name).setOnLongClickListener(new OnLongClickUserListener(listener));
    }

    private class OnLongClickUserListener implements OnLongClickListener {
        private UserLongClickListener listener;

        public OnLongClickUserListener(UserLongClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onLongClick(View v) {
            // Reports the author only when a listener is set, the comment is cached and it isn't
            // the logged-in user's; otherwise false leaves the long press unconsumed.
            if (listener != null && getCommentInfo() != null && !LoginManager.getInstance().isMyUnid(getCommentInfo().unid)) {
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

    public void updateView() {
        // initExpand reads the cached content, not the text view, so it can run before setText.
        initExpand();
        // Assumes the comment for mCid is cached; every value below reads from it.
        CommentListInfo.CommentInfo comment = getCommentInfo();
        if (mbShowCComments) {
            mLayoutCComments.update(comment.cid);  //子评论
        }

        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(comment));
        mLikeControl.updateByFid(comment.cid);  //评论点赞
        mtvCommentContent.setSpanDataList(comment.at_users, comment.links);

        String content = comment.getContent();
        // Admins also see the deletion reason, appended after a blank line, when delete is
        // positive.
        if (LoginManager.getInstance().isAdmin() && comment.delete > 0) {
            content  += ("\n\n" + comment.del_reason);
        }
        mtvCommentContent.setText(content);

        // Deleted comments render at size 15 in gray with a deletion icon; others at 18 in black.
        // Both branches set size and color so a recycled row never keeps the previous style.
        if (comment.isDelete()) {
            mtvCommentContent.setTextSize(15);
            mtvCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_gray_color)); //灰色
            UIutil.addImageSpan(mtvCommentContent, true, R.drawable.forum_icon_delete); // 被删除加上标记
        } else {
            mtvCommentContent.setTextSize(18);
            mtvCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
        }
        mTvUserName.setText(comment.getUserNickname());

        // The author label depends on whether this commenter's unid matches the thread author's
        // unid that ThemeManager holds for comment.tid.
        int unid = ThemeManager.getInstance().getUnid(comment.tid);
        boolean isThreadAuthor = comment.unid == unid;
        ForumLabelsHelper.addUserLabel(mTvUserName, isThreadAuthor, comment.author_is_admin);  //用户角色信息
        ForumLabelsHelper.addUserMedal(mTvUserName, comment.user); // 用户荣誉徽章
        mTvUpDateTime.setText(comment.getTimeAgo()); //更新时间
        mTvUserIpLocation.setText(comment.getUserIpLocation());

        // Pictures are hidden first and shown again only when the comment has images, so a
        // recycled row never keeps another comment's pictures.
        hideAllImage();


        if (comment.images != null) {
            mThreePicView.setVisibility(View.VISIBLE);
            mThreePicView.showPic(comment.images, false);
        }

        // Comments the app can't display show a tap-to-update tip built from the
        // upgrade_to_support format string.
        if (!comment.isSupported()) {
            mTvUnSupportTip.setText(String.format(getResources().getString(R.string.upgrade_to_support), "评论"));
            mTvUnSupportTip.setVisibility(View.VISIBLE);
            mTvUnSupportTip.setOnClickListener(this);
        } else {
            mTvUnSupportTip.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示子评论
     */
    public void showComments(boolean bShow) {
        mbShowCComments = bShow;
        mLayoutCComments.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }


    /**
     * 保存图片
     */
    private void showSavePic(String url) {
        // Needs an Activity context, like the long-press menu.
        DialogSavePic dlg = new DialogSavePic((Activity) mContext, url);
        dlg.show();
    }

    public void enableShield() {
        mShieldComment = true;
        // Also switches the child-comment list into shield mode.
        mLayoutCComments.enableShield();
    }

    public void update(int cId) {
        // Floor defaults to 0.
        update(cId, 0);
    }


    public void update(int cId, int floor) {
        // The id must be set before updateView, which reads the cache by it.
        mCid = cId;
        mFloor = floor;
        updateView();
    }

    private void findView() {
        // Must run right after inflate. Avatar, name and expand button route taps to onClick; the
        // tip's listener is attached later by updateView only when the tip is shown.
        mBtnExpandContent = (TextView) findViewById(R.id.btn_expand_content);
        mBtnExpandContent.setOnClickListener(this);

        mLayoutCComments = (LayoutCComments) findViewById(R.id.layout_ccomments);

        mImgAvatar = findViewById(R.id.img_user_head);
        mImgAvatar.setOnClickListener(this);

        mLikeControl = findViewById(R.id.like_control);

        mtvCommentContent = (NoticeTextView) findViewById(R.id.tv_comment_content);

        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUserName.setOnClickListener(this);
        mThreePicView = findViewById(R.id.three_pic);
        mTvUpDateTime = (TextView) findViewById(R.id.tv_update_time);
        mTvUserIpLocation = (TextView) findViewById(R.id.tv_user_ip_location);

        mLayoutCComments.setCallBack(mLayoutCCommentsCB);

        mTvUnSupportTip = findViewById(R.id.tv_unsupport_tip);

    }

    private void hideAllImage() {
        mThreePicView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed are ignored.
        switch (v.getId()) {

            case R.id.img_user_head:
            case R.id.tv_user_name:
                showUserDetail();
                break;

            case R.id.btn_expand_content:
                changeExpandState();
                break;

            case R.id.tv_unsupport_tip:
                ActivityCheckUpdate.startActivity(mContext);
                break;
        }
    }

    private CommentListInfo.CommentInfo getCommentInfo() {
       // Looked up on every call rather than stored, so changes to the cached comment show on the
       // next redraw.
       return  CommentManager.getInstance().getCommentInfo(mCid);
    }

    /**
     *
     * 开始用户页面
     *  */
    private void showUserDetail() {
        // Opens the author's home page by unid and uid.
        ActivityUserHomePage.startActivity(mContext, getCommentInfo().unid, getCommentInfo().uid);
    }

    /**
     * 评论内容是否超过最大行数；
     * （总宽度-左右边距）/ 字体大小 等于 单行字数
     *
     * @return 超过最大行数
     */
    private boolean checkContentOverMaxLineCount() {
        // Example: if the screen is 1080 px and dip2px(20) returns 60, 1020 px remain; with 54 px
        // text maxTextCount is 18. A 120-character comment gives 120 / 18 = 6 lines, more than 5,
        // so it folds. A 50-character one gives 2, then each newline adds one, folding once the
        // count passes 5.
        float textSize = mtvCommentContent.getTextSize();
        //仍以屏幕宽度为准
        int screenWidth = UIutil.getScreen_width() - UIutil.dip2px(20);
        int maxTextCount = (int) (screenWidth / textSize);
        String replyContent = getCommentInfo().getContent();
        if (TextUtils.isEmpty(replyContent)) {
            return false;
        }

        int totalLineLength = 0;

        // Wrapped lines are estimated by integer division, so a partial last line is not counted.
        if (replyContent.length() / maxTextCount > LONG_CONTENT_MIN_LINE_COUNT) {
            return true;
        } else {
            totalLineLength = replyContent.length() / maxTextCount;

            int length = replyContent.length();
            // Each newline adds one line, and the method returns as soon as the total passes five.
            for (int i = 0; i < length; i++) {
                if (replyContent.charAt(i) == '\n') {
                    totalLineLength++;
                    if (totalLineLength > LONG_CONTENT_MIN_LINE_COUNT) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
