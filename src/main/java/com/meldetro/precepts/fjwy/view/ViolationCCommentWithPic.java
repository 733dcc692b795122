/*
 * Renders one reply to a violation comment as a single spannable line followed by its pictures in
 * a ThreePicView. Author and target names are ClickableSpans that open that user's home page,
 * which is why the text view gets a link movement method. The row and its text view share one
 * click handler and one long-click handler. Both read mCCommentInfo, which update sets, so they do
 * nothing useful before the first update.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
import com.meldetro.precepts.links.LinkMovementEditMethod;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.ThreePicView;

/**
 * One reply row under a violation comment: "Name回复Target: text" and its pictures. A tap opens
 * the replies through the callback; the author or an admin can delete it with a long press.
 */
public class ViolationCCommentWithPic extends LinearLayout {
    private Context mContext;
    private TextView mTextView;
    private ThreePicView mPicView;
    private ViolationCommentInfo mCCommentInfo;
    private LayoutViolationCComments.CallBack mCB;

    public ViolationCCommentWithPic(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextSize(15);
        // Text longer than 30 lines ends in an ellipsis.
        mTextView.setMaxLines(30);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setLineSpacing(UIutil.dip2px(3), 1);
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPicView = new ThreePicView(context);
        addView(mPicView);

        // Passes this reply's author unid, comment id and nickname, so a reply opened from here
        // targets that author. It is ignored before update or without a callback.
        OnClickListener click = v -> {
            if (mCCommentInfo != null && mCB != null) {
                mCB.onStartActivityComment(mCCommentInfo.unid, mCCommentInfo.vcid, mCCommentInfo.author_nickname);
            }
        };
        // Always returns true, so the long press is consumed for every user; only the author or an
        // admin gets the delete dialog.
        OnLongClickListener longClick = v -> {
            if (mCCommentInfo == null) return true;
            if (LoginManager.getInstance().isMyUnid(mCCommentInfo.unid) || LoginManager.getInstance().isAdmin()) {
                ViolationDialogUtil.showDeleteCommentDlg(mContext, mCCommentInfo.vcid);
            }
            return true;
        };
        setOnClickListener(click);
        setOnLongClickListener(longClick);
        // The text view fills most of the row, so it needs the same handlers for taps on it to
        // behave like taps on the row.
        mTextView.setOnClickListener(click);
        mTextView.setOnLongClickListener(longClick);
    }

    public void setCallBack(LayoutViolationCComments.CallBack cb) {
        mCB = cb;
    }

    /**
     * czUnid is the parent comment's author; a reply to that author gets no "回复" part.
     */
    public void update(ViolationCommentInfo info, int czUnid) {
        mCCommentInfo = info;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, info.author_nickname, info.unid);
        // The target part is added only when the target is set, is neither the parent comment's
        // author nor the reply's own author, and has a nickname. If A replies to A, the line reads
        // "A: text".
        if (info.to_unid != 0 && info.to_unid != czUnid && info.to_unid != info.unid
                && !TextUtils.isEmpty(info.to_author_nickname)) {
            builder.append("回复");
            appendName(builder, info.to_author_nickname, info.to_unid);
        }
        // Line breaks are flattened, as in the other reply rows.
        builder.append((": " + info.getContent()).replaceAll("\n", " ").trim() + " ");
        mTextView.setText(builder);
        // Without this the ClickableSpans on names would not react to taps.
        mTextView.setMovementMethod(LinkMovementEditMethod.getInstance());
        mTextView.setTextColor(mContext.getResources().getColor(
                info.isDelete() ? R.color.text_gray_color : R.color.text_black_color));
        mPicView.showPic(info.getImages(), false);
    }

    private void appendName(SpannableStringBuilder builder, String nickname, int unid) {
        // An empty nickname adds nothing, so the line can start directly with "回复" or ": ".
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        SpannableString name = new SpannableString(nickname);
        name.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUserHomePage.startActivity(mContext, unid);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default underline; the name color comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setSpan(new ForegroundColorSpan(Commons.getColor(R.color.theme_user_name)), 0, nickname.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(name);
    }
}
