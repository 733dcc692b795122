/*
 * Shows a full-screen action menu for one check-in log, identified by cilid and opened through the
 * static show. The constructor binds the views and reads the log from CheckInDataManager's cache.
 * It adds edit, report and delete items depending on who is logged in, in rows of up to five. Each
 * item tap comes back through onCheckInMenuItemClick, which starts the chosen action and then
 * closes the menu. When the log is not cached, the dialog only asks the server to fill the cache.
 * The dialog's own title and items are not updated afterwards.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityEditCheckInLog;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.CheckInLog;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.im.ReportUserActivity;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.dialog.DialogAddDeleteVoting;
import com.meldetro.precepts.ui.dialog.DialogOneButton;

import javax.annotation.Nullable;

public class DialogCheckInLogMenu extends BasicDialog implements CheckInMenuItem.OnCheckInMenuItemClickListener {

    @BindView(R.id.root)
    RelativeLayout mRootView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.table_layout)
    TableLayout mTableLayout;

    /**
     * This is the row that new items go into. It stays null until the first addMenuItem creates
     * it.
     */
    private TableRow mCurrentTableRow = null;
    private int mCilid = 0;
    private boolean isMy = false;
    private Context mContext;


    public static void show(Context context, int cilid) {
        DialogCheckInLogMenu dialog = new DialogCheckInLogMenu(context, cilid);
        dialog.show();
    }

    private DialogCheckInLogMenu(@Nullable Context context, int cilid) {
        super(context, R.style.dialog_fullscreen_trans);
        mContext = context;
        mCilid = cilid;
        setContentView(R.layout.dlg_check_in_menu);
        ButterKnife.bind(this);

        CheckInLog log = CheckInDataManager.getInstance().getCheckInLog(mCilid);
        // isMy is true only when the cached log and its user are both present and the user's usid
        // is the logged-in uid. A log that is not cached therefore never gets an edit item.
        isMy = log!=null && log.user!=null && LoginManager.getInstance().isMyUid(log.user.usid);
        if (log!=null) {
            mTvTitle.setText("日志："+log.sub_content);
        } else {
            // The fetched log only reaches the cache. The title set above stays empty for this
            // dialog.
            updateLog();
        }

        // 菜单项：2 编辑，3 举报，1 删除
        if (isMy)
            addMenuItem(CheckInMenuItemBase.TYPE_EDIT);
        // Report is always offered, and delete only when the user is an admin or volunteer. So a
        // user can see between one and three items.
        addMenuItem(CheckInMenuItemBase.TYPE_REPORT);
        if (LoginManager.getInstance().isAdminOrVolunteer())
            addMenuItem(CheckInMenuItemBase.TYPE_DELETE);
    }

    private void addMenuItem(int menuType) {
        CheckInMenuItem item = new CheckInMenuItem(mContext, menuType, this);
        // A new row is started for the first item and whenever the current row already holds five.
        // With at most three items, everything fits in a single row.
        if (mCurrentTableRow == null || mCurrentTableRow.getChildCount() >= 5) {
            mCurrentTableRow = new TableRow(mContext);
            mTableLayout.addView(mCurrentTableRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Each cell is a fifth of the screen width after subtracting 20dp. For example, on a
        // 1080px screen where dip2px(20) gives 60, each cell is (1080-60)/5 = 204px.
        int w = (UIutil.getScreen_width()- UIutil.dip2px(20))/5;
        TableRow.LayoutParams lp = new TableRow.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCurrentTableRow.addView(item, lp);
    }

    @OnClick(R.id.root)
    void clickEmptyArea() {
        dismiss();
    }

    /**
     * Type values match those passed to addMenuItem. Any other type only closes the menu.
     */
    @Override
    public void onCheckInMenuItemClick(View v, int menuType) {
        switch (menuType) {
            case CheckInMenuItemBase.TYPE_REPORT:
                clickReport();
                break;
            case CheckInMenuItemBase.TYPE_EDIT:
                clickEdit();
                break;
            case CheckInMenuItemBase.TYPE_DELETE:
                clickDelete();
                break;
        }

        // The menu closes even when the action returned early, for example when the log is no
        // longer cached.
        dismiss();
    }

    private void clickReport() {
        ReportUserActivity.reportCheckInLog(mContext, mCilid);
    }

    private void clickEdit() {
        CheckInLog log = CheckInDataManager.getInstance().getCheckInLog(mCilid);
        // Editing and deleting both need the cached log. Without it the tap does nothing except
        // close the menu.
        if (log==null)
            return;

        LoginInfo info = LoginManager.getInstance().getLoginInfo();
        // A muted user, whether short or long term, gets a one-button notice instead of the
        // editor. Null login info goes straight on to the editor.
        if (info!=null && (info.isMuting() || info.isMuteLong())) {
            DialogOneButton dlg = new DialogOneButton(mContext);
            dlg.setMsg("禁言期间无法编辑");
            dlg.show();
            return;
        }

        ActivityEditCheckInLog.startEdit(mContext, mCilid);
    }

    private void clickDelete() {
        CheckInLog log = CheckInDataManager.getInstance().getCheckInLog(mCilid);
        if (log==null)
            return;

        // Deleting does not act right away. It opens DialogAddDeleteVoting with the cached log
        // object.
        new DialogAddDeleteVoting(mContext, log).show();
    }

    private void updateLog() {
        Http.url("https://api.app.example/checkin/case-log/detail?")
                .add("cilid", mCilid)
                .enqueue(result -> {
                    // A failed request or a reply that does not parse is dropped silently. A
                    // parsed log is written to the shared cache with updateCheckInLog.
                    if (!result.isSuccess())
                        return;
                    try {
                        CheckInLog log = JSON.parseObject(result.data,CheckInLog.class);
                        CheckInDataManager.getInstance().updateCheckInLog(log);
                    } catch (Exception e) {
                    }
                });
    }

}
