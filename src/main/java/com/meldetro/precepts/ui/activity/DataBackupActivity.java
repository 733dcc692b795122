/*
 * Backs up app data to external storage and restores it, showing the backup path, the last backup
 * time and whether a backup exists. Each storage action first goes through
 * PermissionExplainDialogUtil and an RxPermissions request for WRITE_EXTERNAL_STORAGE.
 * DataBackupHelper runs only once that permission is granted. Overwriting an existing backup and
 * any restore both need the user to confirm in a bottom-sheet style dialog first. A successful
 * restore sets a static flag, which other code reads and clears through checkNeedUpdateRecord.
 */
package com.meldetro.precepts.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.PermissionExplainDialogUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.DataBackupHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.ui.basic.BasicActivity;

public class DataBackupActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this activity. Only a successful restore sets it, and
     * checkNeedUpdateRecord resets it.
     */
    private static boolean NEED_UPDATE_RECORD = false;

    private ImageButton mBtnBack = null;
    private TextView mTvLastBackupTime = null;
    private TextView mTvBackupPath = null;
    private TextView mTvBackupToSd = null;
    private TextView mTvRestore = null;
    private TextView mTvBackuped = null;

    /**
     * An empty or null value means no backup exists. onClick uses this to decide whether the
     * overwrite dialog is needed.
     */
    private String mLastBackupTime = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_backup);
        initView();
        // Once permission is granted, DataBackupHelper.check2Migration runs and updateShow runs
        // again, so the screen reflects the helper's state after migration.
        PermissionExplainDialogUtil.check2ShowExplainDialog(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                () -> new RxPermissions(this)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(granted -> {
                            if (granted) {
                                DataBackupHelper.check2Migration();
                                updateShow();
                            }
                        }));
    }

    private void initView() {
        mBtnBack = findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mTvBackupPath = findViewById(R.id.tv_backup_path);
        mTvLastBackupTime = findViewById(R.id.tv_last_backup_time);
        mTvBackupToSd = findViewById(R.id.tv_backup_to_sd);
        mTvBackupToSd.setOnClickListener(this);
        mTvRestore = findViewById(R.id.tv_restore);
        mTvRestore.setOnClickListener(this);
        mTvBackuped = findViewById(R.id.tv_backuped);

        String backupPath = DataBackupHelper.getBackupFilePath();
        mTvBackupPath.setText(getString(R.string.data_backup_path, backupPath));

        // This first refresh runs before any permission result; the callback in onCreate refreshes
        // the screen again afterwards.
        updateShow();

        if (PreceptsApplication.getNightMode()) {
            // Night mode dims the back button by an alpha parsed from a string resource.
            // parseFloat throws if that resource is not a number.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(alpha);
        }
    }

    private void updateShow() {
        mLastBackupTime = DataBackupHelper.getBackupTime();
        // Html.fromHtml lets the string resource wrap the time in markup.
        mTvLastBackupTime.setText(Html.fromHtml(getString(R.string.data_backup_last_time, mLastBackupTime)));

        if (!TextUtils.isEmpty(mLastBackupTime)) {
            mTvBackuped.setText(R.string.data_backuped);
        } else {
            mTvBackuped.setText(R.string.data_backuped_no);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_backup_to_sd) {
            // With no recorded time there is nothing to overwrite, so the backup starts directly.
            // Otherwise the user must confirm in showBackupTipDlg.
            if (TextUtils.isEmpty(mLastBackupTime)) {
                check2Backup();
            } else {
                showBackupTipDlg();
            }
        } else if (id == R.id.tv_restore) {
            showRestopreTipDlg();
        }
    }

    private void check2Backup() {
        PermissionExplainDialogUtil.check2ShowExplainDialog(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                () -> new RxPermissions(this)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(granted -> {
                            if (granted) {
                                backup();
                            }
                        }));
    }

    private void check2Restore() {
        PermissionExplainDialogUtil.check2ShowExplainDialog(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                () -> new RxPermissions(this)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(granted -> {
                            if (granted) {
                                restore();
                            }
                        }));
    }

    private void restore() {
        if (DataBackupHelper.restoreFromSd()) {
            Toast.makeText(this, R.string.data_backup_restore_success, Toast.LENGTH_SHORT).show();
            // The flag is set only when restoreFromSd reports success, so checkNeedUpdateRecord
            // returns true only after a restore that succeeded.
            NEED_UPDATE_RECORD = true;
        } else {
            Toast.makeText(this, R.string.data_backup_restore_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void backup() {
        if (DataBackupHelper.backupToSd()) {
            // The screen refreshes only on success, so the displayed last backup time changes only
            // when the helper reports a finished backup.
            updateShow();
            Toast.makeText(this, R.string.data_backup_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.data_backup_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void showBackupTipDlg() {
        final Dialog dlg = new Dialog(this, R.style.dialog_fullscreen);
        dlg.setCancelable(true);
        dlg.setContentView(R.layout.dlg_two_button);
        dlg.setCanceledOnTouchOutside(true);

        String msg = getString(R.string.data_backup_tip, mLastBackupTime);

        ((TextView)dlg.findViewById(R.id.tv_title)).setText(R.string.data_backup_to_sd);
        ((TextView)dlg.findViewById(R.id.tv_msg)).setText(Html.fromHtml(msg));
        ((TextView)dlg.findViewById(R.id.btn_ok)).setText(R.string.data_backup_btn);
        ((TextView)dlg.findViewById(R.id.btn_cancel)).setText(R.string.btn_cancel);

        dlg.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming goes back through the permission check instead of calling backup
                // directly, so a permission that was revoked is requested again.
                check2Backup();
                dlg.dismiss();
            }
        });

        Window window = dlg.getWindow();
        // Bottom gravity anchors the full-screen-styled dialog to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        dlg.show();
    }

    private void showRestopreTipDlg() {
        final Dialog dlg = new Dialog(this, R.style.dialog_fullscreen);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        // This uses the same two-button layout as the backup dialog, with restore texts. Unlike
        // that dialog, it keeps the window's default gravity.
        dlg.setContentView(R.layout.dlg_two_button);

        ((TextView)dlg.findViewById(R.id.tv_title)).setText(R.string.data_backup_restore);
        ((TextView)dlg.findViewById(R.id.tv_msg)).setText(Html.fromHtml(getString(R.string.data_backup_restore_tip)));
        ((TextView)dlg.findViewById(R.id.btn_ok)).setText(R.string.data_backup_restore_btn);
        ((TextView)dlg.findViewById(R.id.btn_cancel)).setText(R.string.btn_cancel);

        dlg.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with backup, a confirmed restore still has to pass the storage permission
                // request before restore runs.
                check2Restore();
                dlg.dismiss();
            }
        });
        dlg.show();
    }


    public static void startActivity(Context context) {
        // The screen opens only if check2AgreePolicy returns true; otherwise nothing starts.
        if (!AppModeManager.getInstance().check2AgreePolicy(context)) {
            return;
        }
        Intent intent = new Intent(context, DataBackupActivity.class);
        context.startActivity(intent);
    }

    public static boolean checkNeedUpdateRecord() {
        // Read-and-clear: the first call after a successful restore returns true, and later calls
        // return false until another restore succeeds.
        boolean need = NEED_UPDATE_RECORD;
        NEED_UPDATE_RECORD = false;
        return need;
    }
}
