/*
 * Delete control for one forum or check-in item with two modes. In the normal mode a delete button
 * opens a delete-voting dialog; in the quick mode a quick delete button hands the item straight to
 * QuickDeleteManager. While the view is attached to a window it is registered with that manager,
 * which switches modes through onQuickDeleteEnabled and onQuickDeleteCancel. update stores the
 * item and calls refreshCallBack on the manager. setEnable decides whether the whole control may
 * show at all, independent of the mode.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.fjwy.util.QuickDeleteManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.dialog.DialogAddDeleteVoting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QuickDeleteButton extends FrameLayout implements QuickDeleteManager.QuickDeleteCallBack, View.OnClickListener {
    /**
     * The type handling below goes by the item's class, not by these codes.
     */
    public static final int TYPE_THEME = 0; //按钮作用于话题
    public static final int TYPE_COMMENT = 1; //按钮作用于评论
    public static final int TYPE_CCOMMENT = 2; //按钮作用于回复
    public static final int TYPE_CHECK_IN_CASE = 3; // 按钮作用于挑战目标
    public static final int TYPE_CHECK_IN_LOG = 4; // 按钮作用于打卡日记

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    private Context mContext;

    private ImageButton mBtnDelete;
    private ImageButton mBtnQuickDelete;

    /**
     * Holds one of ThemeInfo, CommentInfo, CCommentInfo, ChallengeGoal or CheckInLog. A null or
     * any other type counts as deleted and opens no dialog.
     */
    private Object mForumInfo = null;
    /**
     * Kept apart from visibility so the mode callbacks can restore GONE for a disabled control
     * after they change the inner buttons.
     */
    private boolean isEnabled = true;

    public QuickDeleteButton(Context context) {
        this(context, null);
    }


    public QuickDeleteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public QuickDeleteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View.inflate(context, R.layout.layout_quick_delete_button, this);
        mBtnDelete = (ImageButton) findViewById(R.id.btn_normal_delete);
        mBtnQuickDelete = (ImageButton) findViewById(R.id.btn_quick_delete);

        mBtnDelete.setOnClickListener(this);
        mBtnQuickDelete.setOnClickListener(this);
    }

    /**
     * Only toggles the outer frame; the inner buttons keep the state the last mode callback gave
     * them.
     */
    public void setEnable(boolean enable) {
        isEnabled = enable;
        setVisibility(enable ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window lifecycle, so a detached button no longer receives mode
        // changes from the singleton manager.
        QuickDeleteManager.getInstance().addCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QuickDeleteManager.getInstance().removeCallBack(this);
    }

    public void update(Object forumInfo) {
        mForumInfo = forumInfo;
        QuickDeleteManager.getInstance().refreshCallBack(this);
    }

    /**
     * Checks the item's own delete flag by its concrete class. For a null or unrecognised item it
     * returns true, which hides both inner buttons in either mode.
     */
    private boolean isDeleted() {
        if (mForumInfo instanceof ThemeListInfo.ThemeInfo) {
            return ((ThemeListInfo.ThemeInfo) mForumInfo).isDelete();
        } else if (mForumInfo instanceof CommentListInfo.CommentInfo) {
            return ((CommentListInfo.CommentInfo) mForumInfo).isDelete();
        } else if (mForumInfo instanceof CommentListInfo.CCommentInfo) {
            return ((CommentListInfo.CCommentInfo) mForumInfo).isDelete();
        } else if (mForumInfo instanceof ChallengeGoal) {
            return ((ChallengeGoal) mForumInfo).isDelete();
        } else if (mForumInfo instanceof CheckInLog) {
            return ((CheckInLog) mForumInfo).isDelete();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The dialog constructor is chosen by the item's class. The hint toast about quick
            // delete shows even when no class matched and no dialog opened.
            case R.id.btn_normal_delete:
                if (mForumInfo instanceof ThemeListInfo.ThemeInfo) {
                    new DialogAddDeleteVoting(mContext, (ThemeListInfo.ThemeInfo) mForumInfo).show();
                } else if (mForumInfo instanceof CommentListInfo.CommentInfo) {
                    new DialogAddDeleteVoting(mContext, (CommentListInfo.CommentInfo) mForumInfo).show();
                } else if (mForumInfo instanceof CommentListInfo.CCommentInfo) {
                    new DialogAddDeleteVoting(mContext, (CommentListInfo.CCommentInfo) mForumInfo).show();
                } else if (mForumInfo instanceof ChallengeGoal) {
                    new DialogAddDeleteVoting(mContext, (ChallengeGoal) mForumInfo).show();
                } else if (mForumInfo instanceof CheckInLog) {
                    new DialogAddDeleteVoting(mContext, (CheckInLog) mForumInfo).show();
                }

                ToastHelper.showToast("提示：数量多时可以选择【快速删帖】");
                break;

            case R.id.btn_quick_delete:
                // Passes the item as stored, which is null if update was never called.
                QuickDeleteManager.getInstance().delete(mForumInfo);
                break;

            default: break;
        }
    }

    @Override
    public void onQuickDeleteEnabled() {
        mBtnDelete.setVisibility(GONE);
        mBtnQuickDelete.setVisibility(isDeleted() ? GONE : VISIBLE);
        setVisibility(isEnabled ? VISIBLE : GONE);
    }

    @Override
    public void onQuickDeleteCancel() {
        mBtnQuickDelete.setVisibility(GONE);
        mBtnDelete.setVisibility(isDeleted() ? GONE : VISIBLE);
        setVisibility(isEnabled ? VISIBLE : GONE);
    }
}
