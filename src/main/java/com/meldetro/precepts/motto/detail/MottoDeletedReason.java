/*
 * Shows a removal notice for a motto. The text line is visible only when the motto's delete code
 * is 1 or 4. Its message depends on that code, on who deleted the motto and on any stated reason.
 */
package com.meldetro.precepts.motto.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.MottoInfo;

public class MottoDeletedReason extends ConstraintLayout {

    @BindView(R.id.tv_reason) TextView tvReason;

    public MottoDeletedReason(Context context) {
        this(context, null);
    }

    public MottoDeletedReason(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binding happens after inflation because the id lookup searches the inflated children.
     */
    public MottoDeletedReason(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_motto_deleted_reason, this);
        ButterKnife.bind(this);
    }

    public void update(MottoInfo motto) {
        // Code 4 is checked first. For code 1 the text depends on whether del_by_unid equals unid.
        // A null motto, or any other code, hides the line.
        if (motto != null && (motto.delete == 1 || motto.delete == 4)) {
            tvReason.setVisibility(VISIBLE);
            String text;
            if (motto.delete == 4) {
                text = "话题已被系统自动隐藏，请等待管理员处理";
            } else {
                if (motto.del_by_unid == motto.unid) {
                    text = "话题已被发布者自行删除";
                } else {
                    text = "话题已被删除";
                }
            }
            // TextUtils.isEmpty treats null and "" alike. For example, code 1 deleted by another
            // user with reason "x" gives the generic text, then a newline and the labeled "x".
            if (!TextUtils.isEmpty(motto.del_reason)) {
                text += "\n原因：" + motto.del_reason;
            }
            tvReason.setText(text);
        } else {
            tvReason.setVisibility(GONE);
        }
    }
}
