/*
 * Renders one comment on a violation as a row: avatar, nickname, relative time, images, and
 * content that may start with a coloured reply target. A deleted comment is greyed and given a
 * delete icon. update builds the text, passes its plain form to initExpand to decide whether to
 * fold it to three lines, then sets it, and the expand button switches between folded and
 * unfolded. Tapping the avatar or name opens the author's home page, and the view link opens the
 * violation content by vid.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.ActivityViolationContent;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.NoticeTextView;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class VolunteerCommentItem extends FrameLayout {

    /**
     * Serves both as the folded max-line count and as the threshold: text estimated at more lines
     * than this gets folded.
     */
    private static final int LONG_CONTENT_MIN_LINE_COUNT = 3;  // 超过这个行数显示"展开全文"

    private Context mContext;
    @BindView(R.id.three_pic) ThreePicView mPicView;
    @BindView(R.id.img_user_head) UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.tv_update_time) TextView mTvTime;
    @BindView(R.id.tv_user_name) TextView mTvUserName;
    @BindView(R.id.tv_comment_content) NoticeTextView mTvContent;
    @BindView(R.id.btn_expand_content) TextView mBtnExpand;
    @BindView(R.id.tv_click_to_view) TextView mTvView;
    /**
     * Reset on every update by initExpand; true means the content is unfolded or too short to need
     * the button.
     */
    private boolean isExpand = false;

    private ViolationCommentInfo mComment;

    public VolunteerCommentItem(Context context) {
        this(context, null);
    }

    public VolunteerCommentItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolunteerCommentItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflate(context, R.layout.layout_volunteer_comment_item, this);
        ButterKnife.bind(this);
    }

    public void update(ViolationCommentInfo comment) {
        this.mComment = comment;
        // A null comment is stored but returns early, so the previous content stays on screen
        // while the click handlers do nothing.
        if (mComment == null) {
            return;
        }

        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mComment));
        mTvUserName.setText(mComment.author_nickname);

        mTvTime.setText(mComment.getTimeAgo());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(mComment.to_author_nickname)) {
            Spannable toNickname = new SpannableString(mComment.to_author_nickname);
            ForegroundColorSpan span = new ForegroundColorSpan(Commons.getColor(R.color.theme_user_name));
            // The colour span covers only the nickname, not the reply prefix or the colon around
            // it.
            toNickname.setSpan(span, 0, mComment.to_author_nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("回复").append(toNickname).append("：");
        }
        sb.append(mComment.getContent());

        // Only admins see the deletion reason, appended after a blank line; because it is part of
        // the text, it also counts toward the fold estimate.
        if (LoginManager.getInstance().isAdmin()
                && mComment.isDelete()
                && !TextUtils.isEmpty(mComment.del_reason)) {
            sb.append("\n\n").append(mComment.del_reason);
        }
        // The estimate runs on the plain string, so spans do not affect it, and it runs before
        // setText so the max-line limit is set when the text is laid out.
        initExpand(sb.toString());

        mTvContent.setText(sb);
        // Deleted comments are greyed and passed to UIutil.addImageSpan with the delete icon.
        // Other comments are set back to black, which undoes grey left by an earlier update of
        // this same view.
        if (mComment.isDelete()) {
            mTvContent.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
            UIutil.addImageSpan(mTvContent, true, R.drawable.forum_icon_delete);
        } else {
            mTvContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
        }


        mPicView.showPic(mComment.images, false);
    }

    @OnClick({R.id.img_user_head, R.id.tv_user_name})
    void clickUserInfo() {
        if (mComment == null) {
            return;
        }
        ActivityUserHomePage.startActivity(mContext, mComment.unid);
    }

    @OnClick(R.id.tv_click_to_view)
    void clickToView() {
        if (mComment == null) {
            return;
        }
        ActivityViolationContent.startActivity(mContext, mComment.vid);
    }

    @OnClick(R.id.btn_expand_content)
    void clickExpandContent() {
        changeExpandState();
    }

    /**
     * 初始化折叠与展开状态
     */
    private void initExpand(String sText) {
        // 判断是否需要展开
        if (checkContentOverMaxLineCount(sText)) {
            isExpand = false;

            mBtnExpand.setVisibility(VISIBLE);
            mBtnExpand.setText("展开全文");
            mTvContent.setMaxLines(LONG_CONTENT_MIN_LINE_COUNT);
        } else {
            isExpand = true;
            mBtnExpand.setVisibility(GONE);
            // 500 is the unfolded limit, the same value changeExpandState uses.
            mTvContent.setMaxLines(500);
        }
    }

    /**
     * 判断文字长度行数是否超长
     */
    private boolean checkContentOverMaxLineCount(String sText) {
        float textSize = mTvContent.getTextSize();
        // Characters per line are estimated as the usable width (screen width minus 20dp) divided
        // by the text size in pixels, treating every character as one text-size wide.
        int maxCount = (int) ((UIutil.getScreen_width() - UIutil.dip2px(20.0F)) / textSize); // 一行最多字数

        if (TextUtils.isEmpty(sText)) {
            return false;
        }

        // Example: with 1020px usable and 42px text, maxCount is 24. A 100-character text gives
        // 100/24 = 4 lines, above 3, so it folds. A 60-character text gives 2 and folds only once
        // the loop below has counted two newlines (2 + 2 = 4).
        int lineCount = sText.length()/maxCount; // 换行符之外行数
        if (lineCount > LONG_CONTENT_MIN_LINE_COUNT) {
            return true;
        }

        // Each newline adds one line on top of the length estimate, and the method returns as soon
        // as the total passes the threshold.
        for (int i = 0; i < sText.length(); i++) {
            if (sText.charAt(i) == '\n') lineCount++;
            if (lineCount > LONG_CONTENT_MIN_LINE_COUNT) {
                return true;
            }
        }

        return false;
    }

    private void changeExpandState() {
        isExpand = !isExpand;
        // Switches between the collapse and expand labels and the matching line limit without
        // measuring the text again.
        mBtnExpand.setText(isExpand ? "收起" : "展开全文");

        mTvContent.setMaxLines(isExpand ? 500 : LONG_CONTENT_MIN_LINE_COUNT);
    }
}
