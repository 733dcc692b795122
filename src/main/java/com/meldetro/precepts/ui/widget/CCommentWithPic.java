/*
 * Shows one reply as a vertical block: a single TextView with a clickable author name, an optional
 * clickable reply target and the flattened content, followed by a ThreePicView of the reply's
 * images. update stores the record and rebuilds both parts, and the stored record is what later
 * clicks read. A tap on the text or on the block goes to the optional CallBack with the author id,
 * reply id and nickname. A long press opens the post menu.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.meldetro.precepts.links.LinkMovementEditMethod;
import com.meldetro.precepts.links.SpanTextUtil;
import com.meldetro.precepts.manager.community.CommentListInfo.CCommentInfo;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;

/**
 * 加图片的评论帖
 */
public class CCommentWithPic extends LinearLayout implements View.OnClickListener,View.OnLongClickListener {
    private CCommentInfo mCCommentInfo;
    private Context mContext;
    private TextView mTextView;
    private ThreePicView mPicView;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private LayoutCComments.CallBack mCB  = null;

    public CCommentWithPic(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.common_bkg));
        setOnClickListener(this);
        setOnLongClickListener(this);
        addTextView();
        addPicView();
    }

    public void setCallBack(LayoutCComments.CallBack cb){
        mCB = cb;
    }

    private void addPicView() {
        mPicView = new ThreePicView(mContext);
        addView(mPicView);
    }

    private void addTextView() {
        mTextView = new TextView(mContext);
        mTextView.setBackgroundResource(R.color.common_bkg);
        mTextView.setTextColor(Commons.getColor(R.color.text_black_color));
        mTextView.setTextSize(15);
        // Long replies stop at 30 lines and end with an ellipsis.
        mTextView.setMaxLines(30);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setLineSpacing(UIutil.dip2px(3), 1);
        int paddingVertical = UIutil.dip2px(2.5f);
        mTextView.setPadding(0, paddingVertical, 0, paddingVertical);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mTextView, params);

        // Gives the text the same listeners as the block, so taps and long presses outside name
        // spans behave the same on both.
        mTextView.setOnClickListener(this);
        mTextView.setOnLongClickListener(this);
    }




    /**
     * myUnid decides whether the author gets the self label. A reply aimed at toUnid doesn't show
     * its target name.
     */
    public void update(CCommentInfo ccommentInfo, int myUnid, int toUnid) {
        mCCommentInfo = ccommentInfo;
        setText(ccommentInfo, myUnid, toUnid);
        setPic(ccommentInfo.images);
    }



    private void setPic(String[] images) {
        mPicView.showPic(images, false);
    }




    private void setText(CCommentInfo ccommentInfo, int myUnid, int toUnid) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // build user name
        String userNick = ccommentInfo.getUserNickname();
        // With an empty nickname, no name, label or medal is added, and the text starts directly
        // with ": ".
        if (!TextUtils.isEmpty(userNick)) {
            SpannableString sbUserNick = new SpannableString(userNick);
            sbUserNick.setSpan(new UserNameClickableSpan(ccommentInfo.unid), 0, userNick.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbUserNick.setSpan(
                    new ForegroundColorSpan(Commons.getColor(R.color.theme_user_name)), 0,
                    userNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(sbUserNick);
            ForumLabelsHelper.addUserLabel(builder, myUnid == ccommentInfo.unid, ccommentInfo.author_is_admin);
            ForumLabelsHelper.addUserMedal(mTextView, builder, ccommentInfo.user);
        }

        // 第一楼回复用户名不显示, 若回复用户则显示
        if (ccommentInfo.to_unid != toUnid && ccommentInfo.to_unid != 0 &&
                ccommentInfo.to_unid != ccommentInfo.unid && !TextUtils.isEmpty(ccommentInfo.getToUserNickname()))  {
            builder.append("回复");
            String toUserNick = ccommentInfo.getToUserNickname();
            SpannableString sbToUserNik = new SpannableString(toUserNick);
            sbToUserNik.setSpan(new UserNameClickableSpan(ccommentInfo.to_unid), 0, toUserNick.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbToUserNik.setSpan(
                    new ForegroundColorSpan(Commons.getColor(R.color.theme_user_name)),
                    0, toUserNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(sbToUserNik);
            ForumLabelsHelper.addUserMedal(mTextView, builder, ccommentInfo.to_user);
        }

        // 内容
        String commentTxt = ": " + ccommentInfo.getContent();
        // Newlines become spaces, the ends are trimmed and one trailing space is added; for
        // example, content "a\nb" becomes ": a b ".
        commentTxt = commentTxt.replaceAll("\n", " ").trim() + " ";
        Spanned styledCommentText = SpanTextUtil.text2Mark(commentTxt, ccommentInfo.at_users, ccommentInfo.links);
        builder.append(styledCommentText);

        mTextView.setText(builder);
        // The movement method is needed for the name ClickableSpans to receive taps.
        mTextView.setMovementMethod(LinkMovementEditMethod.getInstance());

        // Colour is set on every update so a reused view doesn't keep the gray of a deleted reply.
        if (ccommentInfo.isDelete()){
            mTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
        }else {
            mTextView.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
        }
    }


    /**
     * Opens the user's home page for the given id. updateDrawState only removes the underline and
     * doesn't call super, so the colour comes from the separate ForegroundColorSpan rather than
     * the link colour.
     */
    class UserNameClickableSpan extends ClickableSpan {
        private int unid = 0;

        public UserNameClickableSpan(int unid) {
            this.unid = unid;
        }

        @Override
        public void onClick(View widget) {
            ActivityUserHomePage.startActivity(mContext, unid);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

    }

    @Override
    public void onClick(View view) {
        // textview与整个控件共有
        if (mCCommentInfo == null) return;

        // 跳转到此评论
        if (mCB != null){
            int unid = mCCommentInfo.getUnid();
            int cCid = mCCommentInfo.getCCid();
            String name = mCCommentInfo.getUserNickname();
            mCB.onStartActivityComment(unid,cCid,name);
        }


    }


    /**
     * 长按弹出菜单
     */
    @Override
    public boolean onLongClick(View view) {
        // Returns true even without a record, so the long press is always consumed.
        if (mCCommentInfo == null) return true;
        // Casts mContext to Activity, so the view must be created with an Activity context.
        DialogForumPostMenu.showMenu((Activity) mContext, mCCommentInfo);
        return true;
    }
}
