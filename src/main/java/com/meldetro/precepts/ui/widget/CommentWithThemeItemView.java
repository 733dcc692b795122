/*
 * Renders one comment row that carries a summary of the thread, book, music track or check-in log
 * it belongs to, in place of a quoted comment. update stores the comment, and optionally a shared
 * selection set, and updateView then refreshes the whole row. That refresh covers the author,
 * content, time, up to three thumbnails, the selection checkbox, the sign-in label, likes, the
 * delete button and the theme summary. Tapping the summary opens the item by its tid_type, and
 * tapping the row opens the comment. Long presses open the post menu or a save-picture dialog, and
 * these cast the context to Activity.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityCheckInLogDetail;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.view.MatchDeleteCheckTipView;
import com.meldetro.precepts.fjwy.view.QuickDeleteButton;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.links.SpanTextUtil;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.music.ActivityMusicPlay;
import com.meldetro.precepts.ui.activity.ActivityBookInfo;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.dialog.DialogSavePic;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 这个评论多了主题信息，没有评论引用的view
 */

public class CommentWithThemeItemView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private LinearLayout llImageList; //图片列表总布局
    /**
     * Grows on demand in confirmImageCount and never shrinks. Views beyond the current image count
     * stay in the layout but are hidden.
     */
    private List<ZqDraweeView> mImageViewList; //图片列表控件

    private ZqDraweeView mImgTheme;
    private TextView mTvThemeTitle;
    private TextView mTvThemeSubContent;
    private MatchDeleteCheckTipView mCheckTip;

    private LikeControlView mLikeControl;
    private QuickDeleteButton mBtnDelete;

    private TextView mTvCommentContent;
    private TextView mTvUpDateTime;

    private UserAvatarDecorationView mImgAvater;
    private TextView mTvUserName;

    private CheckBox checkBox;

    private CommentListInfo.CommentInfoWithTheme mCommentInfo;
    /**
     * Selection set shared with the caller and changed in place by the checkbox listener. Null
     * means selection mode is off.
     */
    private HashSet<Integer> mSelectItemIds;
    private SignInLabelView mSignInLabel;
    private View.OnClickListener mClickCheckListener;

    private ViolationVotingTipView mVotingTip;

    private void init(Context context) {
        mContext = context;
        mImageViewList = new ArrayList<>();
        View.inflate(mContext, R.layout.view_comment_with_theme_item, this);
        findView();
    }

    public void setClickCheckListener(OnClickListener clickCheckListener) {
        mClickCheckListener = clickCheckListener;
    }

    public CommentWithThemeItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Returns without touching any view while no comment is set. Otherwise it runs in full on
     * every update, so a reused row must reset each view a previous comment may have changed.
     */
    public void updateView() {
        if(mCommentInfo == null) {
            return;
        }

        mVotingTip.update(mCommentInfo);
        mCheckTip.setForumData(mCommentInfo);

        mBtnDelete.update(mCommentInfo);

        mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mCommentInfo));
        mTvUserName.setText(mCommentInfo.getUserNickname());
        Editable content = SpanTextUtil.text2Clickable(mCommentInfo.getContent(), mCommentInfo.at_users, mCommentInfo.links);
        mTvCommentContent.setText(content);


        // Deleted comments are grayed and get the delete icon span. Other comments get black text
        // back, which a reused row needs after showing a deleted one.
        if(mCommentInfo.isDelete()) {
            mTvCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
            UIutil.addImageSpan(mTvCommentContent, true, R.drawable.forum_icon_delete);
        } else {
            mTvCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
        }

        ForumLabelsHelper.addForumStatusLabel(mTvCommentContent, mCommentInfo);

        mTvUpDateTime.setText(mCommentInfo.getTimeAgo());

        // All thumbnails and their container are hidden first, so a row reused from a comment with
        // more images shows none of the extra ones.
        hideAllImage();
        llImageList.setVisibility(GONE);
        if(mCommentInfo.images != null) {
            // At most three thumbnails are shown. Five images give a count of 3 and two give 2. An
            // empty array gives 0, so the container stays hidden.
            int count = mCommentInfo.images.length > 3 ? 3 : mCommentInfo.images.length; //只显示3张
            if(count > 0) {
                llImageList.setVisibility(VISIBLE);
            }

            confirmImageCount(count);

            // The pager receives the full image list, not just the shown three, together with the
            // tapped index. Tapping the third thumbnail of a five-image comment opens it at index
            // 2 with all five images.
            final List<String> imglist = new ArrayList<>(Arrays.asList(mCommentInfo.getImages()));
            for (int i = 0; i < count; i++) {
                final String url = mCommentInfo.images[i];
                final int imageIndex = i;
                ZqDraweeView img = mImageViewList.get(i);
                img.setVisibility(VISIBLE);
                img.displayImg(url, GetPicHelper.PIC_TYPE_THEME_LIST_3_PIC);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A thumbnail whose checkErr reports true does not open the pager.
                        if(((ZqDraweeView)v).checkErr()) {
                            return;
                        }
                        ImagePagerActivity.startActivity(mContext, imageIndex, imglist);
                    }
                });
                img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSavePic(url);
                        return true;
                    }
                });

            }
        }

        if(mSelectItemIds != null) {
            // The click reaches mClickCheckListener only when the box is now checked and the
            // comment found in CommentManager by cid has at least one image. Unchecking, or a
            // comment without images, stops here.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickCheckListener == null) {
                        return;
                    }
                    if(!checkBox.isChecked()) {
                        return;
                    }
                    CommentListInfo.CommentInfo cInfo = CommentManager.getInstance().getCommentInfo(mCommentInfo.cid);
                    if (cInfo.images == null || cInfo.images.length == 0) {
                        return;
                    }
                    mClickCheckListener.onClick(v);
                }
            });

            if(mSelectItemIds != null) {
                // Voting comments hide the checkbox even in selection mode.
                checkBox.setVisibility(mCommentInfo.isVoting() ? GONE : VISIBLE);
                // The listener is detached while the checked state is restored from the selection
                // set. Binding a row therefore neither adds nor removes ids and posts no event.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(mSelectItemIds.contains(mCommentInfo.cid));
                checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
            }
        }

        if(mCommentInfo.signin != null) {
            mSignInLabel.updateInfo(mCommentInfo.signin, mCommentInfo.ctime);
            mSignInLabel.setVisibility(VISIBLE);
        }

        // A comment by an admin with a sign-in record stays hidden for a non-admin viewer but is
        // shown to an admin. A comment without signin is hidden for everyone.
        if (mCommentInfo.signin == null || (mCommentInfo.author_is_admin && !LoginManager.getInstance().isAdmin())) {
            mSignInLabel.setVisibility(View.GONE);
        }

        // Reads the flag from setShowDeleteButton, so that setter must run before update for a new
        // value to take effect.
        mBtnDelete.setEnable(mShowDeleteButton);

        mLikeControl.updateByFid(mCommentInfo.cid);
        updateThemeInfoUI(mCommentInfo.theme_info);
    }

    /**
     * An empty description or thumbnail hides that view, so a summary with only a title leaves no
     * blank areas.
     */
    private void updateThemeInfoUI(CommentListInfo.CommonThemeInfo theme_info) {
        if(theme_info == null) {
            return;
        }
        mTvThemeTitle.setText(mCommentInfo.theme_info.title);
        if(TextUtils.isEmpty(mCommentInfo.theme_info.desc)) {
            mTvThemeSubContent.setVisibility(GONE);
        } else {
            mTvThemeSubContent.setText(mCommentInfo.theme_info.desc);
            mTvThemeSubContent.setVisibility(VISIBLE);
        }

        if(!TextUtils.isEmpty(mCommentInfo.theme_info.thumb)) {
            mImgTheme.displayImg(mCommentInfo.theme_info.thumb, GetPicHelper.PIC_TYPE_THEME_LIST_3_PIC);
            mImgTheme.setVisibility(VISIBLE);
        } else {
            mImgTheme.setVisibility(GONE);
        }
    }

    private void showSavePic(String url) {
        new DialogSavePic((Activity) mContext, url).show();
    }

    /**
     * Keeps the shared selection set in step with the box. After every change it posts a plain
     * string event on the default EventBus, so subscribers can react to the new selection.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                mSelectItemIds.add(mCommentInfo.cid);
            } else {
                mSelectItemIds.remove(mCommentInfo.cid);
            }
            EventBus.getDefault().post("even_click_checkbox");
        }
    };

    /**
     * Pass null to leave selection mode; updateView may still hide the box for voting comments.
     */
    public void update(CommentListInfo.CommentInfoWithTheme commentInfo, HashSet<Integer> selectItemIds) {
        mSelectItemIds = selectItemIds;
        if(mSelectItemIds != null) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
        update(commentInfo);
    }


    public void update(CommentListInfo.CommentInfoWithTheme commentInfo) {
        mCommentInfo = commentInfo;
        updateView();
    }

    private void findView() {
        llImageList = findViewById(R.id.ll_img_list);
        mLikeControl = findViewById(R.id.like_control);
        mLikeControl.setShowCommentNum();
        mBtnDelete = findViewById(R.id.btn_delete);

        mTvCommentContent = findViewById(R.id.tv_content);
        mTvThemeSubContent = findViewById(R.id.tv_theme_subcontent);
        mTvUpDateTime = findViewById(R.id.tv_update_time);

        mImgTheme = findViewById(R.id.theme_img);
        mTvThemeTitle = findViewById(R.id.tv_theme_title);

        mImgAvater = findViewById(R.id.img_user_head);
        mTvUserName = findViewById(R.id.tv_user_name);

        findViewById(R.id.layout_theme).setOnClickListener(this);

        checkBox = findViewById(R.id.checkbox);

        mSignInLabel = findViewById(R.id.sign_in_label);
        mVotingTip = findViewById(R.id.voting_tip);
        mCheckTip = findViewById(R.id.match_delete_check_tip);

        View view = findViewById(R.id.root);
        view.setOnClickListener(this);
        // The long press is always consumed, even with no comment bound, so it never falls through
        // to the root's click handler.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mCommentInfo == null) {
                    return true;
                }
                DialogForumPostMenu.showMenu((Activity) mContext, mCommentInfo);
                return true;
            }
        });
    }


    /**
     * Only adds views. For a count of 3 with one existing view, two new 80dp-square views with a
     * 10dp top margin are appended to the image container. When enough views already exist, it
     * returns at once.
     */
    private void confirmImageCount(int count) {
        if(mImageViewList.size() >= count) {
            return;
        }
        for (int i = mImageViewList.size(); i < count; i++) {
            ZqDraweeView imgView = new ZqDraweeView(mContext);
            llImageList.addView(imgView);
            mImageViewList.add(imgView);
            int img1W = UIutil.dip2px(80);
            LayoutParams params = new LayoutParams(img1W, img1W);
            params.setMargins(0, UIutil.dip2px(10), 0, 0);
            imgView.setLayoutParams(params);
        }
    }

    private void hideAllImage() {
        for (ImageView imageView : mImageViewList) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden by default and read on each updateView.
     */
    private boolean mShowDeleteButton = false;
    public void setShowDeleteButton(boolean showDeleteButton) {
        mShowDeleteButton = showDeleteButton;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.layout_theme:
                if(mCommentInfo == null) {
                    return;
                }
                // Each known tid_type opens its own detail screen with tid. Any other type only
                // shows a toast saying the content is unknown and asking the user to check for an
                // update.
                if("thread".equals(mCommentInfo.tid_type)) {
                    ActivityThemeDetail.startActivity(mContext, mCommentInfo.tid);
                } else if("book".equals(mCommentInfo.tid_type)){
                    ActivityBookInfo.startActivity(mContext, mCommentInfo.tid);
                } else if ("music".equals(mCommentInfo.tid_type)) {
                    ActivityMusicPlay.startActivity(mContext, mCommentInfo.tid, 0, false, true, false);
                } else if ("checkinlog".equals(mCommentInfo.tid_type)) {
                    ActivityCheckInLogDetail.startActivity(mContext, mCommentInfo.tid);
                } else {
                    ToastHelper.showToast("未知内容，请检查更新");
                }
                break;
            case R.id.root:
                if(mCommentInfo == null) {
                    return;
                }
                ActivityComment.startActivity(mContext, mCommentInfo.cid, true);
                break;
        }
    }

}
