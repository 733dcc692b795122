/*
 * Shows one entry of the admin operation log: update fills an operation label, a content line, an
 * optional reason and an admin-and-time line from an AdminOperLog. The two click listeners set up
 * in findView route taps to the thread, comment, sub-comment or user page that the entry concerns.
 * update must have run before any tap, since both listeners read mAdminOperLog.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.manager.community.AdminOperLog.AdminOperLog;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.ui.activity.ActivityComment;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;

/**
 * 管理员日志
 */

public class AdminOperLogItemView extends RelativeLayout {

    /**
     * Entry currently shown; set by update and read by both click listeners.
     */
    private AdminOperLog mAdminOperLog;
    private TextView mtvContent, mTvOperType, mTvReason, mTvInfo;
    private View mViewUser;

    private Context mContext = null;

    public AdminOperLogItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * The layout must be inflated into this view before findView, since the lookups search the
     * inflated children.
     */
    private void init() {
        View.inflate(mContext, R.layout.view_admin_oper_log_item, this);
        findView();
    }

    private void findView(){
        mtvContent = (TextView) findViewById(R.id.tv_content);
        mTvOperType = (TextView) findViewById(R.id.tv_oper_type);
        mTvReason = (TextView) findViewById(R.id.tv_reason);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mViewUser = findViewById(R.id.tv_view_user);

        // The user button opens the home page of whoever wrote the affected item.
        mViewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int fid = 0;
                String uid = null;
                // Thread, comment and sub-comment info are checked in that order and the first
                // non-null one supplies unid and uid; if none is present unid stays 0 and nothing
                // opens.
                if (mAdminOperLog.thread_info != null) {
                    fid = mAdminOperLog.thread_info.unid;
                    uid = mAdminOperLog.thread_info.uid;
                } else if (mAdminOperLog.comment_info != null) {
                    fid = mAdminOperLog.comment_info.unid;
                    uid = mAdminOperLog.comment_info.uid;
                } else if (mAdminOperLog.ccomment_info != null) {
                    fid = mAdminOperLog.ccomment_info.unid;
                    uid = mAdminOperLog.ccomment_info.uid;
                }

                if (fid > 0) {
                    ActivityUserHomePage.startActivity(mContext, fid, uid);
                }
            }
        });

        // A tap on the row opens the thread, comment or sub-comment in the same priority order;
        // the user page is used only when none of those is present, taking the log's own fid.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdminOperLog.thread_info != null) {
                    ActivityThemeDetail.startActivity(mContext, mAdminOperLog.thread_info.tid);
                } else if (mAdminOperLog.comment_info != null) {
                    ActivityComment.startActivity(mContext, mAdminOperLog.comment_info.cid, true);
                } else if (mAdminOperLog.ccomment_info != null) {
                    ActivityComment.startActivityByCCid(mContext, mAdminOperLog.ccomment_info.ccid);
                } else if (mAdminOperLog.user_info != null) {
                    int fid = mAdminOperLog.fid;
                    String uid = mAdminOperLog.user_info.uid;
                    String avatar = mAdminOperLog.user_info.getAvatar();
                    String nickname = mAdminOperLog.user_info.getNickname();
                    ActivityUserHomePage.startActivity(mContext, fid, uid);
                }
            }
        });
    }

    public void update(AdminOperLog adminOperLog) {
        // Hidden first so a reused view never keeps the button from an earlier delete entry; only
        // the delete case shows it again.
        mViewUser.setVisibility(View.GONE);
        mAdminOperLog = adminOperLog;
        AdminOperLog.Params params = adminOperLog.params;
        // With no params the entry is stored but the text views are left as they were.
        if (params == null) return;

        StringBuffer sbContent = new StringBuffer();
        StringBuffer sbInfo = new StringBuffer();

        sbContent.append(mAdminOperLog.getTitle());

        // An oper_type that matches no case leaves the label empty and the content as the title
        // alone.
        String operType = "";
        switch (params.oper_type){
            case "delete": {
                operType = "删除";
                mViewUser.setVisibility(View.VISIBLE);
                break;
            }
            case "delete_batch": {
                operType = "批量删除";
                break;
            }
            case "jing": {
                operType = "加精";
                break;
            }
            case "move_group": {
                operType = "转移圈子";
                // A group move adds a second content line naming the source and target circles,
                // looked up by gid.
                sbContent.append("\n(从 " + CircleManager.getInstance().getCircleName(params.from_gid)
                        + " 转至 "
                        + CircleManager.getInstance().getCircleName(params.to_gid) + ")");
                break;
            }
            case "admin_edit": {
                operType = "编辑话题";
                break;
            }
            case "home": {
                operType = "发布首页";
                break;
            }
            case "mute_user": {
                operType = "禁言";
                // The mute duration is appended on the same line as the title, e.g. 1 day and 2
                // hours gives both parts joined.
                sbContent.append("   禁言时长：" + getMuteTime(params.mute_time_sec));
                break;
            }
            case "disable_user": {
                operType = "封禁";
                break;
            }
            case "enable_user": {
                operType = "恢复";
                break;
            }
            case "release_tougao": {
                operType = "投稿通过";
                break;
            }
        }

        mTvOperType.setText(operType);
        mtvContent.setText(sbContent.toString());
        // The reason row is shown with its label only when the reason is neither null nor empty.
        if (TextUtils.isEmpty(params.reason)) {
            mTvReason.setVisibility(View.GONE);
        } else {
            mTvReason.setVisibility(View.VISIBLE);
            mTvReason.setText("理由：" + params.reason);
        }

        // The admin nickname and two spaces go before the time; without admin_info the info line
        // is just the time.
        if (mAdminOperLog.admin_info != null) {
            sbInfo.append("管理员：" + mAdminOperLog.admin_info.nickname + "  ");

        }
        sbInfo.append(mAdminOperLog.time);
        mTvInfo.setText(sbInfo.toString());
    }

    /**
     * Splits the mute length into whole days and the hours left over. For 93600 seconds the
     * remainder is 93600 % 86400 = 7200; whichever of the day and hour counts is above zero is
     * shown, and when both are zero the result is an empty string.
     */
    public String getMuteTime(int seconds) {
        int days = PTimeUtil.s2Days(seconds);
        // seconds left over after the whole days
        int leftSeconds = (int)(seconds % 86400L);
        int hours = PTimeUtil.s2h(leftSeconds);

        if (days > 0 && hours > 0) {
            return days + "天" + hours + "小时";
        } else if (hours > 0) {
           return hours + "小时";
        } else if (days > 0) {
            return days + "天";
        }
        return "";
    }
}
