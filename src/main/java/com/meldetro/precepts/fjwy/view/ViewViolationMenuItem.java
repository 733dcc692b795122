/*
 * One icon-and-label entry in a moderation menu, built from a type code and the report it acts on.
 * The constructor stores the report, inflates a shared menu-item layout and draws an icon and
 * title chosen from the type. onItemClick, an override of the base class, maps the type to a
 * ViolationDialogUtil dialog for that report.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.util.ViolationDialogUtil;
import com.meldetro.precepts.manager.community.report.ReportInfo;

public class ViewViolationMenuItem extends ViolationMenuItemBase {
    private Context mContext;
    private ReportInfo mReportInfo;

    private TextView mTextView = null;

    public ViewViolationMenuItem(
            Context context,
            int type,
            ReportInfo reportInfo,
            CallBack callBack
    ) {
        super(context, type, callBack);
        mContext = context;
        // May be null; onItemClick then returns without opening anything.
        mReportInfo = reportInfo;
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.view_forum_menu_item, this);
        mTextView = (TextView) findViewById(R.id.text);
        updateUI();
    }

    private void updateUI() {
        // Bounds are set to the drawable's minimum size because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, uses the bounds already on the drawable.
        Drawable d = mContext.getResources().getDrawable(getMenuIconResID());
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        if (getResources().getBoolean(R.bool.night_mode)) {
            // Alpha runs from 0 to 255, so in night mode the icon is drawn partly transparent.
            d.setAlpha(179);
        }
        // The icon goes in the top slot, above the label.
        mTextView.setCompoundDrawables(null, d, null, null);
        mTextView.setText(getMenuTitle());
    }

    public int getType() {
        return mType;
    }

    @Override
    protected void onItemClick(int type) {
        if (mReportInfo == null) {
            return;
        }

        // Types without a case here leave the click with no effect.
        switch (type) {
            case TYPE_NICKNAME_VIOLATION:
                ViolationDialogUtil.showBanNicknameDlg(mContext, mReportInfo);
                break;

            case TYPE_AVATAR_VIOLATION:
                ViolationDialogUtil.showBanAvatarDlg(mContext, mReportInfo);
                break;

            case TYPE_SIGN_VIOLATION:
                ViolationDialogUtil.showBanSignDlg(mContext, mReportInfo);
                break;

            case TYPE_DELETE_FORUM:
                ViolationDialogUtil.showAdd2DeleteListDlg(mContext, mReportInfo);
                break;

            default:
                break;
        }
    }

    private int getMenuIconResID() {
        // Fallback icon kept for every type not listed below, such as TYPE_PUNISH_USER.
        int res = R.drawable.share_fengji;
        switch (mType) {
            case TYPE_NICKNAME_VIOLATION:
            case TYPE_AVATAR_VIOLATION:
            case TYPE_SIGN_VIOLATION:
                res = R.drawable.share_ban;
                break;

            case TYPE_DELETE_FORUM:
                res = R.drawable.share_detele_n;
                break;

            default:
                break;
        }

        return res;
    }

    private String getMenuTitle() {
        // Stays empty for a type with no case, so such an item shows only its icon.
        String title = "";
        switch (mType) {
            case TYPE_NICKNAME_VIOLATION:
                title = "昵称违规";
                break;

            case TYPE_AVATAR_VIOLATION:
                title = "头像违规";
                break;

            case TYPE_SIGN_VIOLATION:
                title = "签名违规";
                break;

            case TYPE_PUNISH_USER:
                title = "处罚";
                break;

            case TYPE_DELETE_FORUM:
                title = "删除";
                break;

            default:
                break;
        }

        return title;
    }

}
