/*
 * Renders one comment in a violation record as a single styled line, made of the author nickname
 * in the theme user-name color, an optional reply marker with the target's colored nickname, and
 * then the flattened content, with the comment's pictures shown below it. The constructor inflates
 * the layout into this frame before ButterKnife binds the two child views. update overwrites the
 * text, the text color and the pictures on every call, so one instance can be rebound to different
 * comments; a null info hides the whole view.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.ui.widget.ThreePicView;

public class ViolationCommentItem extends FrameLayout {
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.three_pic)
    ThreePicView mPicView;

    /**
     * Kept so update can resolve the gray or black text color from resources.
     */
    private Context mContext;

    public ViolationCommentItem(Context context) {
        this(context, null);
    }

    public ViolationCommentItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViolationCommentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflation must come before ButterKnife.bind, because binding looks up tv_content and
        // three_pic among the children added here and would fail if they were not yet present.
        inflate(context, R.layout.layout_violation_comment_item, this);
        ButterKnife.bind(this);
    }

    public void update(ViolationCommentInfo aboutInfo) {
        // Null only hides the view; the text and pictures from the previous comment stay in place
        // until a non-null info is bound.
        if (aboutInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        SpannableStringBuilder span = new SpannableStringBuilder();

        String nick = aboutInfo.author_nickname;
        // An empty or null nickname adds nothing, so the line then starts directly with the ": "
        // separator.
        if (!TextUtils.isEmpty(nick)) {
            Spannable innerText = new SpannableString(nick);
            int color = Commons.getColor(R.color.theme_user_name);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text appended right
            // after the name.
            innerText.setSpan(new ForegroundColorSpan(color), 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(innerText);
        }

        // The reply part appears only when to_unid is nonzero, differs from unid and has a
        // nickname; for example, to_unid 0 or to_unid equal to unid shows just the author.
        if (aboutInfo.to_unid != 0 && aboutInfo.to_unid != aboutInfo.unid && !TextUtils.isEmpty(aboutInfo.to_author_nickname)) {
            span.append("回复");
            String toNick = aboutInfo.to_author_nickname;
            Spannable innerText = new SpannableString(toNick);
            int color = Commons.getColor(R.color.theme_user_name);
            innerText.setSpan(new ForegroundColorSpan(color), 0, toNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(innerText);
        }
        // Newlines become spaces so the comment stays on one line; for example, content "a\nb "
        // becomes ": a b " then trims to ": a b", and the final step appends the trailing space
        // again, while empty content ends as ": ".
        String content = ": " + aboutInfo.getContent();
        content = content.replaceAll("\n", " ");
        content = content.trim();
        content += " ";
        span.append(new SpannableString(content));
        mTvContent.setText(span);

        // The color applies to the whole TextView, but the nickname spans keep their own color
        // because a ForegroundColorSpan overrides the view's text color.
        if (aboutInfo.isDelete()) {
            mTvContent.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
        } else {
            mTvContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
        }
        mPicView.showPic(aboutInfo.images, false);
    }
}
