/*
 * Shows a vertical preview of up to MAX_COUNT replies below a violation post, followed by a
 * right-aligned "查看更多" link. update grows the pool of ViolationCCommentWithPic children as needed,
 * hides them all, then binds and shows one child per comment; a null or empty list hides the whole
 * block. Child views are inserted just above the link, which init adds first, so the link always
 * stays last. Each child is handed the CallBack that is current when it is created.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.ViolationCommentInfo;

import java.util.ArrayList;
import java.util.List;

public class LayoutViolationCComments extends LinearLayout {
    private static final int MAX_COUNT = 3;

    private Context mContext = null;
    private List<ViolationCommentInfo> mCCommentList;
    private List<ViolationCCommentWithPic> mCCommentViewList = null;
    private TextView mTvMoreComment = null;

    /**
     * Children receive this reference only when confirmCComentCount creates them; a later
     * setCallBack reaches the link but not children already built.
     */
    private CallBack mCallBack = null;


    public LayoutViolationCComments(Context context) {
        this(context, null);
    }

    public LayoutViolationCComments(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutViolationCComments(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * allCCCount is the total reply count and is used only for the link text.
     */
    public void update(List<ViolationCommentInfo> commentList, int czUnid, int allCCCount) {
        mCCommentList = commentList;
        // Must run before hideAll and the bind loop, which index mCCommentViewList up to min(list
        // size, MAX_COUNT).
        confirmCComentCount();
        hideAll();
        if (mCCommentList == null || mCCommentList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        int loopSize = mCCommentList.size();
        if (loopSize > MAX_COUNT) {
            loopSize = MAX_COUNT;
        }

        for (int i = 0; i < loopSize; i++) {
            ViolationCommentInfo info = mCCommentList.get(i);
            ViolationCCommentWithPic commentViewCPic = mCCommentViewList.get(i);
            commentViewCPic.update(info, czUnid);
            commentViewCPic.setVisibility(View.VISIBLE);
        }

        // Counts against MAX_COUNT, not against the number shown: a total of 5 gives 2 more, and a
        // total of 3 or less hides the link.
        int moreCount = allCCCount - MAX_COUNT;
        if (moreCount > 0) {
            mTvMoreComment.setText(mContext.getString(R.string.view_more_ccomment, moreCount));
            mTvMoreComment.setVisibility(View.VISIBLE);
        } else {
            mTvMoreComment.setVisibility(View.GONE);
        }
    }


    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        // The background is chosen once, at construction, from the night-mode flag; later mode
        // changes do not repaint it.
        setBackgroundColor(PreceptsApplication.getNightMode() ?
                Color.parseColor("#ff000000") : Color.parseColor("#fff0f2f6"));
        mCCommentViewList = new ArrayList<>();
        int padding = UIutil.dip2px(10);
        setPadding(padding, 0, padding, 0);
        // Must come before any reply view is added, since confirmCComentCount inserts each one at
        // getChildCount() - 1, just above this link.
        initMoreCCommentView();
    }

    private void initMoreCCommentView() {
        TextView tvMore = mTvMoreComment = new TextView(mContext);
        tvMore.setBackgroundResource(R.drawable.ccomment_item_bkg);
        tvMore.setText("查看更多");
        tvMore.setTextColor(Commons.getColor(R.color.text_deep_gray_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int dip = UIutil.dip2px(5);
        tvMore.setPadding(0, dip, 0, dip);
        params.gravity = Gravity.RIGHT;
        addView(tvMore, params);
        tvMore.setOnClickListener(v -> {
            if (mCallBack != null) {
                // Called with zero ids and a null name, tied to no particular reply.
                mCallBack.onStartActivityComment(0, 0, null);
            }
        });
    }

    /**
     * Tops the pool up to the list size but never past MAX_COUNT. For example, with a pool of 1
     * and a list of 5, two views are added and the loop stops at 3; views are never removed.
     */
    private void confirmCComentCount() {
        int expCount = (mCCommentList != null) ? mCCommentList.size() : 0;
        if (mCCommentViewList.size() >= expCount) {
            return;
        }
        int addCount = expCount - mCCommentViewList.size();

        for (int i = 0; i < addCount; i++) {
            if (mCCommentViewList.size() >= MAX_COUNT) {
                return;
            }
            ViolationCCommentWithPic commentViewCPic = new ViolationCCommentWithPic(mContext);
            commentViewCPic.setCallBack(mCallBack);
            mCCommentViewList.add(commentViewCPic);
            int padding = UIutil.dip2px(2.5F);
            commentViewCPic.setPadding(0, padding, 0, padding);
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Index getChildCount() - 1 places the new view before the link.
            addView(commentViewCPic, getChildCount() - 1, params);
        }
    }

    private void hideAll() {
        for (ViolationCCommentWithPic commentViewWithPic : mCCommentViewList) {
            commentViewWithPic.setVisibility(View.GONE);
        }
    }

    public interface CallBack {
        void onStartActivityComment(int toUnid, int toVcid, String toNickName);
    }
}
