/*
 * A row built from its own layout that shows one report comment: "name：text" plus its time, with a
 * tap through to the commenter's home page for admins.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;

/**
 * One handler's comment on a report: "name：text" and its time. Admins can tap the name line.
 */
public class UserReportCommentItem extends RelativeLayout {
    private final TextView mTvComment;
    private final TextView mTvTime;

    public UserReportCommentItem(Context context) {
        super(context);
        // Inflates the layout into this RelativeLayout, so the child lookups below find its views.
        inflate(context, R.layout.layout_user_report_comment_item, this);
        mTvComment = findViewById(R.id.tv_comment);
        mTvTime = findViewById(R.id.tv_time);
    }

    public void update(ReportInfo.ReportComment comment) {
        // A null comment leaves the row as it was.
        if (comment == null) {
            return;
        }
        // A null content shows as an empty text after the name.
        mTvComment.setText(comment.author_nickname + "：" + (comment.content == null ? "" : comment.content));
        mTvTime.setText(comment.ctime == null ? "" : comment.ctime);
        // Only for admins is a tap listener set here, opening the home page of the commenter's
        // unid.
        if (LoginManager.getInstance().isAdmin()) {
            mTvComment.setOnClickListener(v -> ActivityUserHomePage.startActivity(getContext(), comment.unid));
        }
    }
}
