/*
 * Shows a moderation tip strip to admins and volunteers when a deletion vote or violation is
 * attached to one content item: a thread, comment, sub-comment, motto, user or reported user.
 * Every instance attached to a window sits in a static list, so the static notify methods send an
 * add, undo or reason change to all tips on screen. Each instance checks whether the event matches
 * the item it was given through update, and if so writes the change into that item before
 * refreshing. updateUI decides visibility from getVotingVid and isMyHandle. The click handlers
 * open the violation page, or send undo and edit requests through FjwyController.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.ActivityViolationContent;
import com.meldetro.precepts.fjwy.FjwyController;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.ui.dialog.DialogChooseReason;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.fragment.FragmentReportList;

import java.util.ArrayList;
import java.util.List;

public class ViolationVotingTipView extends FrameLayout {

    // 全体更新时使用的数组
    private static List<ViolationVotingTipView> VOTING_TIP_VIEW_LIST = new ArrayList<>();

    public static void register(ViolationVotingTipView view) {
        VOTING_TIP_VIEW_LIST.add(view);
    }

    public static void unregister(ViolationVotingTipView view) {
        VOTING_TIP_VIEW_LIST.remove(view);
    }

    /**
     * 有新增处理时更新全体
     * @param vid
     * @param fid
     * @param fid_type
     */
    public static void notifyAddHandle(int vid, int fid, String fid_type) {
        // Only the "user" branch of the three-argument onAddHandle reacts to this form; for any
        // other type each view just refreshes.
        for (ViolationVotingTipView view : VOTING_TIP_VIEW_LIST) {
            view.onAddHandle(vid, fid, fid_type);
        }
    }
    public static void notifyAddHandle(ViolationHandle violation_handle) {
        // Each view keeps the handle only when fid_type and fid match its current item, so at most
        // the matching tips change.
        for (ViolationVotingTipView view : VOTING_TIP_VIEW_LIST) {
            view.onAddHandle(violation_handle);
        }
    }

    /**
     * 有删除撤销处理时更新全体
     * @param handleId
     */
    public static void notifyRemoveHandle(int handleId) {
        // Each view compares handleId with getHid of its item, so only a tip holding that handle
        // clears it.
        for (ViolationVotingTipView view : VOTING_TIP_VIEW_LIST) {
            view.onRemoveHandle(handleId);
        }
    }

    /**
     * 有删除理由变更时更新全体
     * @param handleId
     * @param reason
     */
    public static void notifyModifyReason(int handleId, String reason) {
        // A matching view overwrites the reason on its stored handle and redraws the reason line.
        for (ViolationVotingTipView view : VOTING_TIP_VIEW_LIST) {
            view.onModifyReason(handleId, reason);
        }
    }

    private Context mContext;
    @BindView(R.id.tv_view) TextView mTvView;
    @BindView(R.id.tv_undo) TextView mTvUndo;
    @BindView(R.id.tv_edit_reason) TextView mTvEditReason;
    @BindView(R.id.tv_delete_reason) TextView mTvReason;

    /**
     * The item being displayed. Its runtime type selects the branch every getter and event handler
     * takes; for an unrecognised type or null they return 0, false or the empty string, which
     * keeps the strip hidden.
     */
    private Object mInfo = null;

    public ViolationVotingTipView(Context context) {
        this(context, null);
    }

    public ViolationVotingTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViolationVotingTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflate(context, R.layout.layout_violation_tips, this);
        ButterKnife.bind(this);
        // Starts hidden; updateUI shows it only after an item with a positive violation id has
        // been set.
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach rather than in the constructor ties broadcast delivery to the view
        // being on screen, and lets detach drop the static reference.
        register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregister(this);
    }
    
    public void onAddHandle(ViolationHandle violation_handle) {
        if (violation_handle == null) return;
        // Each item type is matched on its own id field together with a literal fid_type (thread
        // to tid, comment to cid, ccomment to ccid, motto to id). The handle is stored on the item
        // object itself, so whatever else holds that object sees it too.
        if (mInfo instanceof ThemeListInfo.ThemeInfo) {
            if (violation_handle.fid_type.equals("thread") && violation_handle.fid == ((ThemeListInfo.ThemeInfo) mInfo).tid) {
                ((ThemeListInfo.ThemeInfo) mInfo).voting_handle = violation_handle;
            }
        } else if (mInfo instanceof CommentListInfo.CommentInfo) {
            if (violation_handle.fid_type.equals("comment") && violation_handle.fid == ((CommentListInfo.CommentInfo) mInfo).cid) {
                ((CommentListInfo.CommentInfo) mInfo).voting_handle = violation_handle;
            }
        } else if (mInfo instanceof CommentListInfo.CCommentInfo) {
            if (violation_handle.fid_type.equals("ccomment") && violation_handle.fid == ((CommentListInfo.CCommentInfo) mInfo).ccid) {
                ((CommentListInfo.CCommentInfo) mInfo).voting_handle = violation_handle;
            }
        } else if (mInfo instanceof MottoInfo) {
            if (violation_handle.fid_type.equals("motto") && violation_handle.fid == ((MottoInfo) mInfo).id) {
                ((MottoInfo) mInfo).voting_handle = violation_handle;
            }
        }
        // Refreshes even when nothing matched, which simply redraws the current state.
        updateUI();
    }

    public void onRemoveHandle(int handleId) {
        // Non-positive ids are ignored before any lookup. Clearing the handle makes getVotingVid
        // return 0 for that item, so the refresh below hides the strip.
        if (handleId <= 0) return;
        if (mInfo instanceof ThemeListInfo.ThemeInfo && ((ThemeListInfo.ThemeInfo) mInfo).getHid() == handleId) {
            ((ThemeListInfo.ThemeInfo) mInfo).voting_handle = null;
        } else if (mInfo instanceof CommentListInfo.CommentInfo && ((CommentListInfo.CommentInfo) mInfo).getHid() == handleId) {
            ((CommentListInfo.CommentInfo) mInfo).voting_handle = null;
        } else if (mInfo instanceof CommentListInfo.CCommentInfo && ((CommentListInfo.CCommentInfo) mInfo).getHid() == handleId) {
            ((CommentListInfo.CCommentInfo) mInfo).voting_handle = null;
        } else if (mInfo instanceof MottoInfo && ((MottoInfo) mInfo).getHid() == handleId) {
            ((MottoInfo) mInfo).voting_handle = null;
        }
        updateUI();
    }

    public void onModifyReason(int handleId, String reason) {
        if (handleId <= 0) return;
        // The new reason goes into the item's stored handle, so getDeleteReason returns it during
        // the updateUI call below.
        if (mInfo instanceof ThemeListInfo.ThemeInfo && ((ThemeListInfo.ThemeInfo) mInfo).getHid() == handleId) {
            ((ThemeListInfo.ThemeInfo) mInfo).voting_handle.reason = reason;
        } else if (mInfo instanceof CommentListInfo.CommentInfo && ((CommentListInfo.CommentInfo) mInfo).getHid() == handleId) {
            ((CommentListInfo.CommentInfo) mInfo).voting_handle.reason = reason;
        } else if (mInfo instanceof CommentListInfo.CCommentInfo && ((CommentListInfo.CCommentInfo) mInfo).getHid() == handleId) {
            ((CommentListInfo.CCommentInfo) mInfo).voting_handle.reason = reason;
        } else if (mInfo instanceof MottoInfo && ((MottoInfo) mInfo).getHid() == handleId) {
            ((MottoInfo) mInfo).voting_handle.reason = reason;
        }
        updateUI();
    }

    /**
     * Only type "user" changes state: the item must be a UserShowInfo with the same id, and then
     * its voting_vid is set. Any other type leaves the item untouched and just refreshes, while a
     * null item returns without refreshing.
     */
    public void onAddHandle(int vid, int id, String type) {
        if (mInfo == null) return;
        if (type.equals("user") && !(mInfo instanceof UserShowInfo)) return;
        if (type.equals("user") && ((UserShowInfo) mInfo).id != id) return;
        if (type.equals("user")) {
            ((UserShowInfo) mInfo).voting_vid = vid;
        }
        updateUI();
    }

    public void update(Object info) {
        // Replaces the item rather than merging, so later events reach this view only if they
        // match the new item.
        mInfo = info;
        updateUI();
    }

    private void updateUI() {
        // Non-moderators never see the strip. For admins and volunteers, the undo button, the
        // edit-reason button and the reason line appear only when the current user cast the vote,
        // while the strip itself shows whenever a violation id is known. For example, another
        // volunteer's vote with vid 12 shows the strip without those three controls.
        if (LoginManager.getInstance().isAdmin() || LoginManager.getInstance().isVolunteer()) {
            if (isMyHandle()) {
                mTvUndo.setVisibility(VISIBLE);
                mTvEditReason.setVisibility(VISIBLE);
                mTvReason.setText("理由：" + getDeleteReason());
                mTvReason.setVisibility(VISIBLE);
            } else {
                mTvUndo.setVisibility(GONE);
                mTvEditReason.setVisibility(GONE);
                mTvReason.setVisibility(GONE);
            }
            setVisibility(getVotingVid() > 0 ? VISIBLE : GONE);
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * Users and reported users carry the violation id directly in voting_vid. The content types
     * return getVid only while a handle is stored, so after a removal they yield 0.
     */
    public int getVotingVid() {
        if (mInfo instanceof UserShowInfo) {
            return ((UserShowInfo) mInfo).voting_vid;
        } else if (mInfo instanceof ThemeListInfo.ThemeInfo && ((ThemeListInfo.ThemeInfo) mInfo).voting_handle != null) {
            return ((ThemeListInfo.ThemeInfo) mInfo).getVid();
        } else if (mInfo instanceof CommentListInfo.CommentInfo && ((CommentListInfo.CommentInfo) mInfo).voting_handle != null) {
            return ((CommentListInfo.CommentInfo) mInfo).getVid();
        } else if (mInfo instanceof CommentListInfo.CCommentInfo && ((CommentListInfo.CCommentInfo) mInfo).voting_handle != null) {
            return ((CommentListInfo.CCommentInfo) mInfo).getVid();
        } else if (mInfo instanceof MottoInfo && ((MottoInfo) mInfo).voting_handle != null) {
            return ((MottoInfo) mInfo).getVid();
        } else if (mInfo instanceof FragmentReportList.ReportUser) {
            return ((FragmentReportList.ReportUser) mInfo).voting_vid;
        }
        return 0;
    }

    /**
     * True only when a handle is stored and its by_unid belongs to the logged-in user; users and
     * reported users always give false, so their tips never show undo or edit.
     */
    public boolean isMyHandle() {
        if (mInfo instanceof ThemeListInfo.ThemeInfo && ((ThemeListInfo.ThemeInfo) mInfo).voting_handle != null) {
            return LoginManager.getInstance().isMyUnid(((ThemeListInfo.ThemeInfo) mInfo).voting_handle.by_unid);
        } else if (mInfo instanceof CommentListInfo.CommentInfo && ((CommentListInfo.CommentInfo) mInfo).voting_handle != null) {
            return LoginManager.getInstance().isMyUnid(((CommentListInfo.CommentInfo) mInfo).voting_handle.by_unid);
        } else if (mInfo instanceof CommentListInfo.CCommentInfo && ((CommentListInfo.CCommentInfo) mInfo).voting_handle != null) {
            return LoginManager.getInstance().isMyUnid(((CommentListInfo.CCommentInfo) mInfo).voting_handle.by_unid);
        } else if (mInfo instanceof MottoInfo && ((MottoInfo) mInfo).voting_handle != null) {
            return LoginManager.getInstance().isMyUnid(((MottoInfo) mInfo).voting_handle.by_unid);
        }
        return false;
    }

    /**
     * Returns the empty string when no handle is stored or its reason is null, so the text after
     * the prefix is blank rather than the word null.
     */
    public String getDeleteReason() {
        if (mInfo instanceof ThemeListInfo.ThemeInfo && ((ThemeListInfo.ThemeInfo) mInfo).voting_handle != null) {
            return ((ThemeListInfo.ThemeInfo) mInfo).voting_handle.reason != null ? ((ThemeListInfo.ThemeInfo) mInfo).voting_handle.reason : "";
        } else if (mInfo instanceof CommentListInfo.CommentInfo && ((CommentListInfo.CommentInfo) mInfo).voting_handle != null) {
            return ((CommentListInfo.CommentInfo) mInfo).voting_handle.reason != null ? ((CommentListInfo.CommentInfo) mInfo).voting_handle.reason : "";
        } else if (mInfo instanceof CommentListInfo.CCommentInfo && ((CommentListInfo.CCommentInfo) mInfo).voting_handle != null) {
            return ((CommentListInfo.CCommentInfo) mInfo).voting_handle.reason != null ? ((CommentListInfo.CCommentInfo) mInfo).voting_handle.reason : "";
        } else if (mInfo instanceof MottoInfo && ((MottoInfo) mInfo).voting_handle != null) {
            return ((MottoInfo) mInfo).voting_handle.reason != null ? ((MottoInfo) mInfo).voting_handle.reason : "";
        }
        return "";
    }

    /**
     * Returns 0 for users, reported users and items without a handle; clickUndo and
     * clickEditReason treat 0 as nothing to act on.
     */
    public int getHandleId() {
        if (mInfo instanceof ThemeListInfo.ThemeInfo && ((ThemeListInfo.ThemeInfo) mInfo).voting_handle != null) {
            return ((ThemeListInfo.ThemeInfo) mInfo).getHid();
        } else if (mInfo instanceof CommentListInfo.CommentInfo && ((CommentListInfo.CommentInfo) mInfo).voting_handle != null) {
            return ((CommentListInfo.CommentInfo) mInfo).getHid();
        } else if (mInfo instanceof CommentListInfo.CCommentInfo && ((CommentListInfo.CCommentInfo) mInfo).voting_handle != null) {
            return ((CommentListInfo.CCommentInfo) mInfo).getHid();
        } else if (mInfo instanceof MottoInfo && ((MottoInfo) mInfo).voting_handle != null) {
            return ((MottoInfo) mInfo).getHid();
        }
        return 0;
    }

    /**
     * Both the root and tv_view open the violation page; without a positive id a click does
     * nothing.
     */
    @OnClick({R.id.tv_view, R.id.root})
    void clickView() {
        int vid = getVotingVid();
        if (vid > 0) {
            ActivityViolationContent.startActivity(mContext, vid);
        }
    }

    @OnClick(R.id.tv_edit_reason)
    void clickEditReason() {
        // hid is read before the dialog opens and captured by the callback, so the request targets
        // the handle shown at click time even if the item changes while the dialog is open.
        int hid = getHandleId();
        if (isMyHandle() && hid > 0) {
            new DialogChooseReason(mContext, (reason)->{
                FjwyController.modifyReason(hid, reason);
            }).show();
        }
    }

    @OnClick(R.id.tv_undo)
    void clickUndo() {
        // Only a positive handle id is checked here; updateUI shows the undo button only for the
        // current user's own vote.
        int hid = getHandleId();
        if (hid > 0) {
            DialogTwoButton dialog = new DialogTwoButton(mContext);
            dialog.setMsg("是否撤销这条删帖投票？");
            dialog.setBtnOKText("撤销投票");
            dialog.setBtnCancelText("取消");
            // The removal request is sent only from the confirm listener.
            dialog.setOkListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FjwyController.removeHandle(hid);
                }
            });
            dialog.show();
        }
    }
}
