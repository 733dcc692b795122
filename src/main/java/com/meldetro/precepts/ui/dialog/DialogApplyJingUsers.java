/*
 * Builds a vertical list with one tappable text row per given unid; each row opens that user's
 * home page. A row shows the nickname when UserInfoCache already holds it. Otherwise it shows the
 * unid number, asks ForumReqUtil for the user, then caches the result and swaps in the nickname
 * when it arrives. The title shows how many unids were given, and null counts as zero.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.UserInfoCache;
import com.meldetro.precepts.manager.user.ForumReqUtil;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;

/**
 * Lists the users who applied for a thread's essence status; a row opens that user's home page.
 */
public class DialogApplyJingUsers extends BasicDialog {

    private final Context mContext;
    private final LinearLayout mLayoutUsers;

    public DialogApplyJingUsers(Context context, int[] unids) {
        super(context, R.style.alert_dialog);
        mContext = context;
        setContentView(R.layout.dlg_apply_jing_users);
        setCanceledOnTouchOutside(true);
        mLayoutUsers = findViewById(R.id.layout_users);
        mLayoutUsers.setOrientation(LinearLayout.VERTICAL);
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());

        // Null gives a count of 0 and an empty list. Duplicates are counted and listed separately:
        // {5, 5} gives a count of 2 and two rows.
        int count = unids == null ? 0 : unids.length;
        ((TextView) findViewById(R.id.tv_title)).setText("申请用户（" + count + "）");
        if (unids == null) {
            return;
        }
        for (int unid : unids) {
            addUser(unid);
        }
    }

    private void addUser(int unid) {
        TextView row = new TextView(mContext);
        row.setTextSize(15);
        // 12dp converted to pixels, used on all four sides.
        int padding = UIutil.dip2px(12);
        row.setPadding(padding, padding, padding, padding);
        // Each lambda captures its own unid, so every row opens its own user.
        row.setOnClickListener(v -> ActivityUserHomePage.startActivity(mContext, unid));
        mLayoutUsers.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The unid shows until the nickname is known.
        UserShowInfo info = UserInfoCache.getInstance().getInfo(unid);
        if (info != null) {
            row.setText(info.nickname);
            return;
        }
        row.setText(String.valueOf(unid));
        // A null result leaves the unid showing and caches nothing.
        ForumReqUtil.queryUserInfo(mContext, userInfo -> {
            if (userInfo != null) {
                UserInfoCache.getInstance().cacheUserInfo(userInfo);
                row.setText(userInfo.nickname);
            }
        }, unid);
    }
}
