/*
 * Fills an inflated layout from a ViolationCommentInfo: avatar, name with label, time, text,
 * pictures, and a LayoutViolationCComments block of replies. Tapping a reply and, once
 * setClickStartCommentActivity is called, tapping the row both open ActivityViolationComment for
 * the current comment. The overridden setOnClickListener puts the same listener on the text.
 * Handlers read mCommentInfo, so they act only after update has run.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.ActivityViolationComment;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.NoticeTextView;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

/**
 * One comment of the violation comment list: author, time, text, pictures and the first replies.
 * Opening a reply opens the comment's reply screen; the author or an admin can delete it with a
 * long press.
 */
public class ViolationCommentContentView extends LinearLayout {
    private Context mContext;
    private ViolationCommentInfo mCommentInfo;
    private UserAvatarDecorationView mImgAvatar;
    private TextView mTvUserName;
    private TextView mTvUpDateTime;
    private NoticeTextView mtvCommentContent;
    private ThreePicView mThreePicView;
    private LayoutViolationCComments mLayoutCComments;

    public ViolationCommentContentView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_violation_comment_content, this);
        mImgAvatar = findViewById(R.id.img_user_head);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUpDateTime = findViewById(R.id.tv_update_time);
        mtvCommentContent = findViewById(R.id.tv_comment_content);
        mThreePicView = findViewById(R.id.three_pic);
        mLayoutCComments = findViewById(R.id.layout_ccomments);
        // Pictures can be tapped here, unlike in the reply rows, where showPic is called without
        // enabling image clicks.
        mThreePicView.enableImageClick(true);

        OnClickListener showUser = v -> {
            if (mCommentInfo != null) {
                // Opens the profile with both unid and uid of the author.
                ActivityUserHomePage.startActivity(mContext, mCommentInfo.unid, mCommentInfo.uid);
            }
        };
        mImgAvatar.setOnClickListener(showUser);
        mTvUserName.setOnClickListener(showUser);
        // Set before any update, so every reply row created later gets it.
        mLayoutCComments.setCallBack((toUnid, toVcid, toNickName) -> startCommentActivity());

        // Always consumed; users other than the author or an admin get nothing.
        OnLongClickListener longClick = v -> {
            if (mCommentInfo != null && (LoginManager.getInstance().isMyUnid(mCommentInfo.unid)
                    || LoginManager.getInstance().isAdmin())) {
                ViolationDialogUtil.showDeleteCommentDlg(mContext, mCommentInfo.vcid);
            }
            return true;
        };
        setOnLongClickListener(longClick);
        mtvCommentContent.setOnLongClickListener(longClick);
    }

    /**
     * setClickStartCommentActivity depends on this shared listener to tell a tap on the text view
     * apart from a tap on the row.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Taps on the text act like taps on the row.
        super.setOnClickListener(l);
        mtvCommentContent.setOnClickListener(l);
    }

    /**
     * Opt-in: without this call the row has no click action, and only the reply rows open the
     * reply screen.
     */
    public void setClickStartCommentActivity() {
        setOnClickListener(v -> {
            // Only the text view can carry the flag; a tap on the row itself always opens the
            // reply screen.
            if (v instanceof NoticeTextView && ((NoticeTextView) v).linkHit) {
                // A tap on a link only clears the flag.
                ((NoticeTextView) v).linkHit = false;
                return;
            }
            startCommentActivity();
        });
    }

    private void startCommentActivity() {
        if (mCommentInfo != null) {
            ActivityViolationComment.startActivity(mContext, mCommentInfo);
        }
    }

    /**
     * Every view is set again, since rows are reused for other comments.
     */
    public void update(ViolationCommentInfo info) {
        mCommentInfo = info;
        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(info));
        mTvUserName.setText(info.author_nickname);
        ForumLabelsHelper.addUserLabel(mTvUserName, false, info.author_is_admin);
        mTvUpDateTime.setText(info.getTimeAgo());

        String content = info.getContent();
        // Admins also see the delete reason.
        if (LoginManager.getInstance().isAdmin() && info.delete > 0) {
            content += "\n\n" + info.del_reason;
        }
        mtvCommentContent.setText(content);
        // Both branches set size and color, so a reused row never keeps the previous comment's
        // style: deleted comments get size 15 gray with a delete icon, others size 18 black.
        if (info.isDelete()) {
            mtvCommentContent.setTextSize(15);
            mtvCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
            UIutil.addImageSpan(mtvCommentContent, true, R.drawable.forum_icon_delete);
        } else {
            mtvCommentContent.setTextSize(18);
            mtvCommentContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
        }

        String[] images = info.getImages();
        // Hidden when images is null or empty.
        mThreePicView.setVisibility(images != null && images.length > 0 ? VISIBLE : GONE);
        mThreePicView.showPic(images, false);

        // Passing the comment author's unid lets each reply row drop "回复" for replies to that
        // author.
        mLayoutCComments.update(info.ccomment_list, info.unid, info.comment_num);
    }
}
