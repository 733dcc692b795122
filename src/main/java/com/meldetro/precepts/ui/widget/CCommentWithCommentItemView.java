/*
 * Renders one reply row shown under its parent comment. It reads the reply from CCommentManager by
 * the stored id, then reads the parent from CommentManager by the reply's cid, and fills the
 * avatar, names, time, up to three images, the parent's text and the reply's text. update(int)
 * stores the id and refreshes the row; update(int, HashSet) also hands over a caller-owned
 * selection set, which the checkbox listener changes and then announces on EventBus. A one-shot
 * pre-draw listener also refreshes with whatever id is stored at that moment, which is 0 until
 * update is called. Tapping the row opens the parent comment, long-pressing opens the post menu,
 * and images open a pager or a save dialog.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.view.MatchDeleteCheckTipView;
import com.meldetro.precepts.fjwy.view.QuickDeleteButton;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.links.SpanTextUtil;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CommentListInfo.CCommentInfo;
import com.meldetro.precepts.manager.community.CommentListInfo.CommentInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityComment;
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
 * 有主题帖评论
 */
public class CCommentWithCommentItemView extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private LinearLayout llImageList;
    /**
     * Pool of image views, created on demand by confirmImageCount and reused by later updates; it
     * grows and is never shrunk.
     */
    private List<ZqDraweeView> mImageViewList = null;
    /**
     * Id of the reply on show; updateView, setContent and the click handlers read the record fresh
     * from CCommentManager with this id instead of keeping a copy.
     */
    private int mCCid;
    private TextView mTvCommentUserName;  // 有主题帖的用户昵称
    private QuickDeleteButton mBtnDelete;
    // 主题帖发出后跟帖，被删除时，跟帖不显示，显示提示
    private TextView mTvCCommentContent;
    private TextView mTvCommentContent;
    private TextView mTvUpDateTime;
    private UserAvatarDecorationView mImgAvater;
    private TextView mTvUserName;
    /**
     * Selection set owned by the caller and changed in place by mOnCheckedChangeListener; when it
     * is null, updateView leaves the checkbox alone.
     */
    private HashSet<Integer> mSelectItemIds;
    private CheckBox checkBox;
    /**
     * Applied to mBtnDelete only inside updateView, so setShowDeleteButton takes effect on the
     * next refresh.
     */
    private boolean mShowDeleteButton = false;
    private ViolationVotingTipView mVotingTip;
    private MatchDeleteCheckTipView mCheckTip;

    private LikeControlView mLikeControl;

    public CCommentWithCommentItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        mImageViewList = new ArrayList<>();
        View.inflate(mContext, R.layout.view_ccomment_with_theme_item, this);
        findView();
        // 首次绘制前刷新一次，随后移除监听
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                updateView();
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Neither record is checked for null, so both the reply for mCCid and its parent comment
     * (looked up by the reply's cid) must already be in their managers.
     */
    public void updateView() {
        CCommentInfo ccomment = CCommentManager.getInstance().getCCommentInfo(mCCid);
        CommentInfo comment = CommentManager.getInstance().getCommentInfo(ccomment.cid);

        mVotingTip.update(ccomment);
        mCheckTip.setForumData(ccomment);

        mBtnDelete.update(ccomment);

        mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(ccomment));
        mTvUserName.setText(ccomment.getUserNickname());

        String content = "评论：" + comment.getContent();
        // Spans built for at-users and links are lost because only toString() of the Editable is
        // shown.
        Editable text = SpanTextUtil.text2Editable(content, comment.at_users, comment.links);
        mTvCommentContent.setText(text.toString());
        if (comment.isDelete()) {
            ForumLabelsHelper.addDelIcon(mTvCommentContent);
        }

        mTvUpDateTime.setText(ccomment.getTimeAgo());

        // Hides every pooled view first, so a row that last showed three images and now gets a
        // reply with one image doesn't keep the two old ones.
        hideAllImage();
        llImageList.setVisibility(View.GONE);
        String[] imgUrls = ccomment.images;
        if (imgUrls != null) {
            int imgCount = imgUrls.length;
            // Caps display at three: with five URLs, three views are shown, but imglist still
            // holds every URL from getImages(), so the pager can page past the third.
            imgCount = imgCount > 3 ? 3 : imgCount;
            if (imgCount > 0) {
                llImageList.setVisibility(View.VISIBLE);
            }

            confirmImageCount(imgCount);
            final List<String> imglist = new ArrayList<>(Arrays.asList(ccomment.getImages()));
            for (int i = 0;i<imgCount ; i++) {
                String imgUrl = ccomment.images[i];
                final ZqDraweeView ImageView = mImageViewList.get(i);
                ImageView.setVisibility(View.VISIBLE);
                ImageView.displayImg(imgUrl, GetPicHelper.PIC_TYPE_THEME_LIST_3_PIC);
                // Copies the loop index so each click handler opens the pager at the image that
                // was tapped.
                final int finalI = i;
                ImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the image view reports an error through checkErr, the tap is ignored
                        // and no pager opens.
                        if (((ZqDraweeView) v).checkErr()) {
                            return;
                        }
                        ImagePagerActivity.startActivity(mContext, finalI, imglist);
                    }
                });
                ImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSavePic(imgUrl);
                        return true;
                    }
                });
            }
        }
        mTvCommentUserName.setText(comment.getUserNickname());

        // Voting replies hide the checkbox, overriding the visibility that update(int, HashSet)
        // set.
        if (mSelectItemIds != null) {
            checkBox.setVisibility(ccomment.isVoting()? View.GONE : View.VISIBLE);
            // Detaching the listener before setChecked keeps the restored state from firing the
            // listener, which would otherwise change the shared set and post an event.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(mSelectItemIds.contains(ccomment.ccid));
            checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }

        mBtnDelete.setEnable(mShowDeleteButton);
        mLikeControl.updateByFid(ccomment.ccid);

        setContent();
    }

    /**
     * Builds the reply text; a deleted reply shows a placeholder unless the logged-in user is an
     * admin or a volunteer.
     */
    private void setContent() {
        CCommentInfo ccomment = CCommentManager.getInstance().getCCommentInfo(mCCid);
        // 被删除只有管理员和志愿者能查看内容
        if (ccomment.isDelete() &&
                !LoginManager.getInstance().isAdmin()
                && !LoginManager.getInstance().isVolunteer() ) {
            mTvCCommentContent.setText("评论已删除");
        } else {
            // Resets to black because a reused row may still be gray from a deleted reply shown
            // earlier.
            mTvCCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color)); // 默认文字颜范
            SpannableStringBuilder builder = new SpannableStringBuilder();

            /**
             * 追加回复
             */
            String toUserNickname;
            String commentTxt;
            // With a target user, the text becomes "回复" plus the coloured nickname, labels, medal,
            // then ": " and the content. For example, target "Ann" and content "hi" give "回复Ann:
            // hi". Without a target, the content is shown alone.
            if (!TextUtils.isEmpty(ccomment.getToUserNickname())) {
                builder.append("回复");
                toUserNickname = ccomment.getToUserNickname();
                SpannableString toUserNickString = new SpannableString(toUserNickname);
                toUserNickString.setSpan(new ForegroundColorSpan(Commons.getColor(
                                R.color.theme_user_name)),
                        0, toUserNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(toUserNickString);
                ForumLabelsHelper.addUserLabel(builder, false, ccomment.to_author_is_admin);
                ForumLabelsHelper.addUserMedal(mTvCCommentContent, builder, ccomment.to_user);
                commentTxt = ": " + ccomment.getContent();
            } else {
                commentTxt = ccomment.getContent();
            }

            builder.append(SpanTextUtil.text2Editable(commentTxt, ccomment.at_users, ccomment.links)
                    .toString());

            mTvCCommentContent.setText(builder);
        }

        // Runs after either branch, so even an admin viewing a deleted reply gets gray text and
        // the delete icon.
        if (ccomment.isDelete()) {
            mTvCCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
            UIutil.addImageSpan(mTvCCommentContent, true, R.drawable.forum_icon_delete);
        }

        ForumLabelsHelper.addForumStatusLabel(mTvCCommentContent, ccomment);
    }

    public void setShowDeleteButton(boolean show){
        mShowDeleteButton = show;
    }


    /**
     * Passing null turns selection mode off and hides the checkbox.
     */
    public void update(int cCid, HashSet<Integer> checkedItemIds) {
        mSelectItemIds = checkedItemIds;
        if (checkedItemIds != null){
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        update(cCid);

    }

    public void update(int cCid) {
        this.mCCid = cCid;
        updateView();
    }

    private CCommentInfo getItemInfo(){
        return CCommentManager.getInstance().getCCommentInfo(
                mCCid);
    }

    private void findView() {
       llImageList = (LinearLayout) findViewById(R.id.ll_img_list);
        mTvCommentUserName = (TextView) findViewById(R.id.tv_comment_user_name);
        mLikeControl = (LikeControlView) findViewById(R.id.like_control);
        mBtnDelete = (QuickDeleteButton) findViewById(R.id.btn_delete);
        mTvCCommentContent = (TextView) findViewById(R.id.tv_content);
        mTvCommentContent = (TextView) findViewById(R.id.tv_comment_content);
        mTvUpDateTime = (TextView) findViewById(R.id.tv_update_time);
        mImgAvater = (UserAvatarDecorationView) findViewById(R.id.img_user_head);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        mVotingTip = (ViolationVotingTipView) findViewById(R.id.voting_tip);
        mCheckTip = (MatchDeleteCheckTipView) findViewById(R.id.match_delete_check_tip);

        // Row taps and long presses are handled on the inner root view, not on this layout.
        View root = findViewById(R.id.root);
        root.setOnClickListener(this);
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CCommentInfo item = CCommentManager.getInstance().getCCommentInfo(
                        mCCid);
                // Casts mContext to Activity, so this view must be built with an Activity context.
                DialogForumPostMenu.showMenu((Activity) mContext,item);
                return true;
            }
        });

    }

    /**
     * Grows the pool to count views, each 80dp square with a 10dp top margin, added to
     * llImageList. For example, a pool of 1 with count 3 creates two more; a larger pool returns
     * at once.
     */
    private void confirmImageCount(int count) {
        if (mImageViewList.size() >= count) {
            return;
        }
        for (int i = mImageViewList.size(); i < count; i++) {
            ZqDraweeView imageView = new ZqDraweeView(mContext);
            llImageList.addView(imageView);
            mImageViewList.add(imageView);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    UIutil.dip2px(80), UIutil.dip2px(80));
            linearParams.setMargins(0, UIutil.dip2px(10), 0, 0);
            imageView.setLayoutParams(linearParams);
        }

    }

    private void hideAllImage() {
        for (ImageView img : mImageViewList) {
            img.setVisibility(View.GONE);
        }
    }

    private void showSavePic(String url) {
        DialogSavePic dialogSavePic = new DialogSavePic((Activity) mContext, url);
        dialogSavePic.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root: {
                CCommentInfo ccomment = CCommentManager.getInstance().getCCommentInfo(
                        mCCid);
                // Opens the parent comment (the reply's cid), not the reply itself.
                ActivityComment.startActivity(mContext, ccomment.cid,true);
                break;
            }
        }
    }



    /**
     * Adds or removes mCCid in the shared set, then posts a plain string event on the default
     * EventBus so subscribers can react to the change.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mSelectItemIds.add(mCCid);
            } else {
                mSelectItemIds.remove(mCCid);
            }
            EventBus.getDefault().post("even_click_checkbox");
        }
    };
}
