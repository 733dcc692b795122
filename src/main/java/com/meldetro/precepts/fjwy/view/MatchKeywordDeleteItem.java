/*
 * A list row for one matched record: a topic (ThemeListInfo.ThemeInfo), a comment
 * (CommentListInfo.CommentInfo) or a reply to a comment (CommentListInfo.CCommentInfo). update()
 * stores the record in mInfo and fills the title, text, pictures, time and voting tip based on its
 * runtime type. clickContent() later reads the same mInfo to pick which activity to start, so a
 * tap does nothing until update has been called with one of those three types. The remove button
 * has no behavior of its own; the caller supplies it through setOnRemoveClickListener.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.links.SpanTextUtil;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.widget.ThreePicView;

/**
 * 匹配的删除列表项
 */
public class MatchKeywordDeleteItem extends ConstraintLayout {

    /**
     * Kept so clickContent can start activities from this context.
     */
    private Context mContext;

    @BindView(R.id.root)
    ConstraintLayout mLayoutContent;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.three_pic)
    ThreePicView mThreePic;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_delete)
    TextView mTvRemove;
    @BindView(R.id.voting_tip)
    ViolationVotingTipView mVotingTips;

    /**
     * The last object passed to update. It stays null before the first call, and any type other
     * than the three handled leaves taps doing nothing.
     */
    private Object mInfo = null;

    public MatchKeywordDeleteItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout must be inflated into this view before binding, because binding looks up each
        // required child id and fails if one is absent.
        View.inflate(context, R.layout.layout_match_keyword_delete_item, this);
        ButterKnife.bind(this);
    }

    public MatchKeywordDeleteItem(Context context){
        // Chains to the three-argument constructor with a null attribute set and a defStyleAttr of
        // 0.
        this(context, null);
    }

    public MatchKeywordDeleteItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void update(Object object) {
        mInfo = object;
        // title stays null for both comment types, so their rows always hide the title. time
        // starts as "", so an unrecognised object shows an empty time.
        String title = null;
        String content = null;
        String[] images = null;
        String time = "";
        if (object instanceof ThemeListInfo.ThemeInfo) {
            ThemeListInfo.ThemeInfo themeInfo = (ThemeListInfo.ThemeInfo) object;
            title = themeInfo.getTitle();
            // The raw text is combined with its @-mentions and links, then flattened with
            // toString. Only the plain text is shown, without spans.
            content = SpanTextUtil.text2Editable(
                    themeInfo.getSub_content(), themeInfo.at_users, themeInfo.links
            ).toString();
            images = themeInfo.getImages();
            time = themeInfo.getCreateTimeAgo();
        } else if (object instanceof CommentListInfo.CommentInfo) {
            CommentListInfo.CommentInfo commentInfo = (CommentListInfo.CommentInfo) object;
            content = SpanTextUtil.text2Editable(
                    commentInfo.getContent(), commentInfo.at_users, commentInfo.links
            ).toString();
            images = commentInfo.getImages();
            time = commentInfo.getTimeAgo();
        } else if (object instanceof CommentListInfo.CCommentInfo) {
            CommentListInfo.CCommentInfo ccommentInfo = (CommentListInfo.CCommentInfo) object;
            content = SpanTextUtil.text2Editable(
                    ccommentInfo.getContent(), ccommentInfo.at_users, ccommentInfo.links
            ).toString();
            images = ccommentInfo.getImages();
            time = ccommentInfo.getTimeAgo();
        }
        // isEmpty treats null and "" alike; either one hides the view instead of showing a blank
        // line.
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            mTvContent.setVisibility(GONE);
        } else {
            mTvContent.setVisibility(VISIBLE);
            mTvContent.setText(content);
        }
        mThreePic.showPic(images, false);
        // The time getters may return null, which is shown as an empty string.
        mTvTime.setText(time != null ? time : "");
        // Receives the raw object, unconverted, so the tip view decides on its own what to show.
        mVotingTips.update(object);
    }

    public void setOnRemoveClickListener(OnClickListener listener) {
        mTvRemove.setOnClickListener(listener);
    }

    /**
     * Runs through a debouncing listener on the root. The detail screen opened depends on mInfo's
     * type: a topic id, a comment id with the extra true flag, or a reply id.
     */
    @OnClick(R.id.root)
    void clickContent() {
        if (mInfo instanceof ThemeListInfo.ThemeInfo) {
            ActivityThemeDetail.startActivity(mContext, ((ThemeListInfo.ThemeInfo)mInfo).tid);
        } else if (mInfo instanceof CommentListInfo.CommentInfo) {
            ActivityComment.startActivity(mContext, ((CommentListInfo.CommentInfo)mInfo).cid, true);
        } else if (mInfo instanceof CommentListInfo.CCommentInfo) {
            ActivityComment.startActivityByCCid(mContext, ((CommentListInfo.CCommentInfo)mInfo).ccid);
        }
    }
}
