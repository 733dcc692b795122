/*
 * Shows the action bar under one forum theme: reply, comment count, like and dislike, favorite and
 * share, all keyed by the theme id set through setThemeId. Counts and the share button's
 * visibility come from the cached details in ThemeManager. Like and dislike state comes from
 * ForumUserInfoManager, and favorite state from ThemeFavoriteManager. Like, dislike and favorite
 * clicks send requests to those managers, and the widget redraws when their callbacks report back;
 * favorite changes arrive only while the widget is attached to a window. Reply and comment clicks
 * are passed on to the host's listener.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.community.ForumUserInfoManager;
import com.meldetro.precepts.manager.community.ThemeFavoriteManager;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;

public class ThemeControlMenu extends ConstraintLayout implements
        ThemeFavoriteManager.CallBack,
        ForumUserInfoManager.ReqCallBack {

    /**
     * Host callbacks for the two actions the widget does not handle itself; the listener may stay
     * unset, since each call checks it for null first.
     */
    public interface OnMenuItemClickListener {
        void onReplyClicked();

        void onCommentClick();
    }

    /**
     * Filled by ButterKnife.bind in init, so these are set from the end of any constructor until
     * the binding is undone.
     */
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.btn_comment)
    ImageButton btnComment;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.btn_like)
    ImageButton btnLike;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.btn_dis_like)
    ImageButton btnDisLike;
    @BindView(R.id.tv_dis_like)
    TextView tvDisLike;
    @BindView(R.id.btn_collection)
    ImageButton btnCollection;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.btn_share)
    ImageButton btnShare;
    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Theme id used by every lookup and request; stays 0 until setThemeId is called.
     */
    private int tid;
    /**
     * Kept for the manager requests and for clickShare, which casts it to Activity, so sharing
     * needs the widget to be built with an Activity context.
     */
    private Context context;
    private OnMenuItemClickListener listener;

    public ThemeControlMenu(Context context) {
        super(context);
        init(context);
    }

    public ThemeControlMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThemeControlMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Because of the register here and the unregister on detach, favorite changes reach this
     * widget only while it is on screen; a change made while detached shows up at the next update
     * call.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeFavoriteManager.getInstance().registerCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeFavoriteManager.getInstance().unregisterCallBack(this);
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setThemeId(int tid) {
        this.tid = tid;
        update();
    }

    /**
     * Rereads all state from the managers; it must be called again after the cached theme details
     * change, since only favorite and like results refresh the widget on their own.
     */
    public void update() {
        updateCommentNum();
        updateLikeState();
        updateCollectionState();
        updateShareBtn();
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.layout_theme_control_menu, this);
        ButterKnife.bind(this);
    }

    /**
     * Shows 0 when the theme is not cached, the capped label 1万+ from 10000 comments upward (10000
     * gives the label, 9999 gives 9999), and the exact number otherwise.
     */
    private void updateCommentNum() {
        String commentNumShow = "0";

        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(tid);
        if (themeInfo == null) {
        } else if (themeInfo.getComment_num() >= 10_000) {
            commentNumShow = "1万+";
        } else {
            commentNumShow = "" + themeInfo.getComment_num();
        }

        tvCommentNum.setText(commentNumShow);
    }

    /**
     * The like count uses a strict bound: 10000 likes shows 10000, and only 10001 or more shows
     * 1万+. The dislike button's selected state is also set here, so a like response refreshes
     * dislike too.
     */
    private void updateLikeState() {
        ForumUserInfoManager forumUserInfoManager = ForumUserInfoManager.getInstance();
        boolean isLike = forumUserInfoManager.isLike("tid", tid);
        btnLike.setSelected(isLike);

        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(tid);
        if (themeInfo == null) {
            tvLikeNum.setText("0");
        } else {
            int likeNum = themeInfo.getLikeNumShow();

            if (likeNum > 10_000) {
                tvLikeNum.setText("1万+");
            } else {
                tvLikeNum.setText("" + likeNum);
            }
        }

        boolean isDislike = forumUserInfoManager.isDiss("tid", tid);
        btnDisLike.setSelected(isDislike);
    }

    /**
     * The label and the selected state both follow the favorite flag, so the label offers the
     * opposite of the current state.
     */
    private void updateCollectionState() {
        boolean isFavorite = ThemeFavoriteManager.getInstance().isFavorited(tid);

        tvCollection.setText(
                isFavorite ? "取消" : "收藏"
        );

        btnCollection.setSelected(isFavorite);
    }

    /**
     * Hidden for a theme whose level is 3 or more; shown when the details are missing, although
     * clickShare then does nothing.
     */
    private void updateShareBtn() {
        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(tid);

        if (themeInfo != null && themeInfo.level >= 3) {
            btnShare.setVisibility(GONE);
            tvShare.setVisibility(GONE);
        } else {
            btnShare.setVisibility(VISIBLE);
            tvShare.setVisibility(VISIBLE);
        }
    }

    /**
     * check2AgreePolicy decides whether the reply may go ahead; when it returns false the listener
     * is not called.
     */
    @OnClick(R.id.tv_reply)
    void clickReply() {
        if (!AppModeManager.getInstance().check2AgreePolicy(getContext())) {
            return;
        }

        if (listener != null) {
            listener.onReplyClicked();
        }
    }

    @OnClick({R.id.btn_comment, R.id.tv_comment_num})
    void clickComment() {
        if (listener != null) {
            listener.onCommentClick();
        }
    }

    /**
     * Sends 2 when the theme is already liked and 1 otherwise; the view is redrawn only from
     * onSuccess, so it shows the old state until the request answers.
     */
    @OnClick({R.id.btn_like, R.id.tv_like_num})
    void clickLike() {
        ForumUserInfoManager forumUserInfoManager = ForumUserInfoManager.getInstance();
        if (forumUserInfoManager.isLike("tid", tid)) {
            forumUserInfoManager.reqLike(context,
                    2,
                    "tid", tid, this);
        } else {
            forumUserInfoManager.reqLike(context,
                    1,
                    "tid", tid, this);
        }
    }

    /**
     * Same pattern as clickLike, with 4 when already disliked and 3 otherwise, sharing the same
     * request method and its onSuccess refresh.
     */
    @OnClick({R.id.btn_dis_like, R.id.tv_dis_like})
    void clickDisLike() {
        ForumUserInfoManager forumUserInfoManager = ForumUserInfoManager.getInstance();
        if (forumUserInfoManager.isDiss("tid", tid)) {
            forumUserInfoManager.reqLike(context,
                    4,
                    "tid", tid, this);
        } else {
            forumUserInfoManager.reqLike(context,
                    3,
                    "tid", tid, this);
        }
    }

    /**
     * Toggles by the manager's current flag; the new state appears through onFavorite or
     * onUnfavorite, not here.
     */
    @OnClick({R.id.btn_collection, R.id.tv_collection})
    void clickCollection() {
        ThemeFavoriteManager manager = ThemeFavoriteManager.getInstance();

        if (manager.isFavorited(tid)) {
            manager.sendUnFavoriteRequest(context, tid);
        } else {
            manager.sendFavoriteRequest(context, tid);
        }
    }

    /**
     * Repeats the checks from updateShareBtn, so a missing theme or one at level 3 or more never
     * opens the share menu.
     */
    @OnClick({R.id.btn_share, R.id.tv_share})
    void clickShare() {
        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(tid);
        if (themeInfo == null) {
            return;
        }

        if (themeInfo.level >= 3) {
            return;
        }

        Activity activity = (Activity) context;
        DialogForumPostMenu.showShareMenu(activity, themeInfo);
    }

    /**
     * The manager reports changes for any theme, so ids other than this widget's are ignored.
     */
    @Override
    public void onFavorite(int favoriteTid) {
        if (tid != favoriteTid) {
            return;
        }

        updateCollectionState();
    }

    @Override
    public void onUnfavorite(int unFavoriteTid) {
        if (tid != unFavoriteTid) {
            return;
        }

        updateCollectionState();
    }

    /**
     * Any successful reply triggers a full refresh of like and dislike from ForumUserInfoManager's
     * state.
     */
    @Override
    public void onSuccess(ReqResult result) {
        updateLikeState();
    }

    @Override
    public void onFail() {

    }
}
