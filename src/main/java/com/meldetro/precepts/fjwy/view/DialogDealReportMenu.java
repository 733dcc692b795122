/*
 * A transparent full-screen menu of violation actions for a report, with its title hidden. initUI
 * picks the items from the report's fid_type: three profile items for user reports, otherwise a
 * single delete item. addMenuItems places the items in TableRows of at most five, each cell a
 * fifth of the screen width less 20dp. Choosing an item, or tapping the root, closes the dialog.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.report.ReportInfo;
import com.meldetro.precepts.ui.dialog.BasicDialog;

public class DialogDealReportMenu extends BasicDialog implements View.OnClickListener {
    private Context mContext;
    private TableLayout mTableLayout;
    private ReportInfo mReportInfo;
    private TableRow mCurrentTableRow;

    /**
     * Every item shares this callback; it ignores the object passed back and only closes the menu.
     */
    private ViolationMenuItemBase.CallBack mClickCB = object -> {
        dismiss();
    };

    public DialogDealReportMenu(Context context, ReportInfo reportInfo) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_share_theme_menu);

        mContext = context;
        mReportInfo = reportInfo;
        initUI();
    }

    private void initUI() {
        mTableLayout = (TableLayout) findViewById(R.id.table_layout);
        findViewById(R.id.root).setOnClickListener(this);

        View titleView = findViewById(R.id.tv_title);
        titleView.setVisibility(View.GONE);

        // A null report, or any fid_type other than "user", empty included, gets the delete item
        // instead.
        if (mReportInfo != null && !TextUtils.isEmpty(mReportInfo.fid_type) && mReportInfo.fid_type.equals("user")) {
            addMenuItems(ViolationMenuItemBase.TYPE_NICKNAME_VIOLATION);
            addMenuItems(ViolationMenuItemBase.TYPE_AVATAR_VIOLATION);
            addMenuItems(ViolationMenuItemBase.TYPE_SIGN_VIOLATION);
        } else {
            addMenuItems(ViolationMenuItemBase.TYPE_DELETE_FORUM);
        }
    }

    private void addMenuItems(int menuId) {
        ViewViolationMenuItem menuView = new ViewViolationMenuItem(mContext, menuId, mReportInfo, mClickCB);
        // A new row starts before the first item and whenever the current row already holds five,
        // so a sixth item would open a second row.
        if (mCurrentTableRow == null || mCurrentTableRow.getChildCount() >= 5) {
            mCurrentTableRow = new TableRow(mContext);
            mTableLayout.addView(mCurrentTableRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // For example, on a 1080 px wide screen where 20dp is 60 px, each cell is (1080 - 60) / 5
        // = 204 px; integer division drops any remainder.
        int width = (UIutil.getScreen_width() - UIutil.dip2px(20)) / 5;
        ViewGroup.LayoutParams layoutParams = new TableRow.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCurrentTableRow.addView(menuView, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Only the root view is registered with this listener, so a tap on the root closes the
        // dialog.
        if (v.getId() == R.id.root) {
            dismiss();
        }
    }
}
