/*
 * Publishes a new APK build to the server from a screen that reads fixed files in the external
 * storage root. On resume and on confirm it shows package, version, bitness, size and MD5 for the
 * new and old APK. Confirm starts an UpdateTask on a plain thread. The task uploads the new APK;
 * if an old APK is present, it also builds a bsdiff patch, checks that the patch rebuilds the new
 * APK exactly, and uploads it. It then POSTs one form describing everything. Progress comes back
 * through UpdateCallBack, posted to the main looper, and the isUpdate flag blocks a second run
 * until onUpdateFinish clears it.
 */
package com.meldetro.precepts.manager.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.alyoss.AliFileUploader;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.zhengqi.bsdiff.Bsdiff;

// 编辑更新设置

public class ActivityEditUpgradeConfig extends BasicActivity {
    /**
     * Object folder passed to the uploader for both the full APK and the patch, so both land side
     * by side.
     */
    private static final String ALI_UPGRADE_FOLDER = "android-upgrade";
    private static final String OLD_APK_PATH;
    private static final String NEW_APK_PATH;
    private static final String DIFF_PATCH_PATH;
    private static final String PATCH_APK_PATH;
    private static final String DIR_PATH;

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_confirm) TextView tvConfirm;
    @BindView(R.id.tv_progress) TextView tvProgress;
    @BindView(R.id.tv_new_info) TextView tvNewInfo;
    @BindView(R.id.tv_old_info) TextView tvOldInfo;
    @BindView(R.id.tv_patch_info) TextView tvPatchInfo;
    @BindView(R.id.edit_desc) EditText editDesc;
    @BindView(R.id.cb_tip_highlight) CheckBox checkTipHighlight;
    @BindView(R.id.edit_tip) EditText editTip;

    /**
     * True from the moment confirm starts a task until onUpdateFinish runs on the main thread;
     * each return path in UpdateTask.run calls updateFinish, so the flag is reset whether the run
     * succeeds or fails.
     */
    private boolean isUpdate = false;


    static {
        // Every work file shares this one directory, so the task's deletes and its existence
        // checks all act on the same four paths.
        DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        OLD_APK_PATH = DIR_PATH + "/zq_old.apk";
        NEW_APK_PATH = DIR_PATH + "/zq_new.apk";
        DIFF_PATCH_PATH = DIR_PATH + "/zq_diff.patch";
        PATCH_APK_PATH = DIR_PATH + "/zq_patch.apk";
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityEditUpgradeConfig.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_upgrade_config);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume so APKs copied to storage while the screen was in the
        // background show up without reopening it.
        tvNewInfo.setText(getApkInfo(NEW_APK_PATH));
        tvOldInfo.setText(getApkInfo(OLD_APK_PATH));
    }

    @OnClick(R.id.btn_back)
    void clickBack() { finish(); }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        String path = NEW_APK_PATH;
        // The missing-file check runs before the busy check, so a missing APK is reported even
        // while a run is in progress.
        if (!FileUtil.isExsist(path)) {
            ToastHelper.showToast("未找到本地安装包");
            return;
        }

        if (isUpdate) {
            ToastHelper.showToast("正在更新...");
            return;
        }

        String desc = editDesc.getText().toString();
        String tip = editTip.getText().toString();
        boolean tip_highlight = checkTipHighlight.isChecked();
        // These callbacks touch views directly; that is only valid because UpdateTask posts every
        // call through a main-looper Handler.
        UpdateTask task = new UpdateTask(desc, tip, tip_highlight, new UpdateCallBack() {
            @Override
            public void onUpdateProgress(String progress) {
                // The progress line stays hidden until the first message arrives.
                if (tvProgress.getVisibility() != View.VISIBLE)
                    tvProgress.setVisibility(View.VISIBLE);
                tvProgress.setText(progress);
            }

            @Override
            public void onUpdatePatchInfo(String patchInfo) {
                tvPatchInfo.setText(patchInfo);
            }

            @Override
            public void onUpdateFinish(boolean success) {
                isUpdate = false;
            }
        });

        // Set on the main thread before the worker starts, so a second tap cannot slip in and
        // launch a parallel run that would delete the same patch files.
        isUpdate = true;

        // Info is re-read because the files may have changed since onResume; patch info is blanked
        // until the task reports the new patch.
        tvNewInfo.setText(getApkInfo(path));
        tvOldInfo.setText(getApkInfo(OLD_APK_PATH));
        tvPatchInfo.setText("");
        new Thread(task).start();
    }

    /**
     * Returns a not-found message that includes the path, or a four-line summary. If the file
     * exists but cannot be parsed as an APK, the helpers return null or -1, so the text shows
     * "null" and code -1 instead of failing.
     */
    private String getApkInfo(String filePath) {
        if (!FileUtil.isExsist(filePath)) {
            return "未找到本地安装包，路径：" + filePath;
        } else {
            String pkName = UpgradeHelper.getApkPackageName(filePath);
            boolean is64 = UpgradeHelper.is64BitApk(filePath);

            String name = UpgradeHelper.getApkVersionName(filePath);
            long code = UpgradeHelper.getApkVersionCode(filePath);
            String md5 = UpgradeHelper.getFileMd5(filePath);
            String size = UpgradeHelper.getFileSize(filePath);
            return "package：" + pkName + "\n" + "name：" + name + "   " + "code：" + code + "\n" + "bit：" + (is64?"64":"32") + "   " + "size：" + size + "\n" + "md5：" + md5;
        }
    }

    /**
     * All three methods are invoked on the main thread; onUpdateFinish fires exactly once per
     * return path of run.
     */
    private interface UpdateCallBack {
        void onUpdateProgress(String progress);
        void onUpdatePatchInfo(String patchInfo);
        void onUpdateFinish(boolean success);
    }

    /**
     * A static nested class, so it reaches the activity only through the callBack it is given.
     */
    private static class UpdateTask implements Runnable {
        /**
         * Bound to the main looper, so posts made from the worker thread run on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        private final String desc;
        private final String tip;
        private final boolean tip_highlight;
        private final UpdateCallBack callBack;
        private UpdateTask(String desc, String tip, boolean tip_highlight, UpdateCallBack callBack) {
            this.desc = desc;
            this.tip = tip;
            this.tip_highlight = tip_highlight;
            this.callBack = callBack;
        }

        private void updateProgress(String progress) {
            this.handler.post(() -> this.callBack.onUpdateProgress(progress));
        }

        private void updatePatchInfo(String patchInfo) {
            this.handler.post(() -> this.callBack.onUpdatePatchInfo(patchInfo));
        }

        private void updateFinish(boolean success) {
            this.handler.post(() -> this.callBack.onUpdateFinish(success));
        }

        @Override
        public void run() {
            // Leftovers from an earlier run are removed first, because the diff and patch steps
            // are judged successful only by whether their output files exist.
            FileUtil.deleteFile(PATCH_APK_PATH);
            FileUtil.deleteFile(DIFF_PATCH_PATH);

            // Checked again because the file can vanish between the click and the moment the
            // thread runs.
            if (!FileUtil.isExsist(NEW_APK_PATH)) {
                updateProgress("未找到更新包");
                updateFinish(false);
                return;
            }

            // Fields are added to the request step by step, but it is sent only at the end, so any
            // early failure leaves the server config untouched.
            Http.Request request = Http.url("https://api.example/main/app/addUpgradeData");

            String pkName = UpgradeHelper.getApkPackageName(NEW_APK_PATH);
            boolean is64 = UpgradeHelper.is64BitApk(NEW_APK_PATH);
            String name = UpgradeHelper.getApkVersionName(NEW_APK_PATH);
            long code = UpgradeHelper.getApkVersionCode(NEW_APK_PATH);
            String md5 = UpgradeHelper.getFileMd5(NEW_APK_PATH);
            String size = UpgradeHelper.getFileSize(NEW_APK_PATH);
            // The object name joins the version code and MD5, e.g. code 120 with MD5 "ab12…"
            // becomes "120_ab12….apk".
            String name_ali = code + "_" + md5 + ".apk";
            String apk_url;

            updateProgress("正在上传更新包...");
            // A null URL is treated as an upload failure and ends the run.
            apk_url = new AliFileUploader(null).putObject(ALI_UPGRADE_FOLDER, name_ali, NEW_APK_PATH);
            if (apk_url == null) {
                updateProgress("更新包上传失败");
                updateFinish(false);
                return;
            }
            request.add("ver_code", code + "");
            request.add("ver_name", name);
            request.add("bit", is64 ? "64" : "32");
            request.add("apk_url", apk_url);
            request.add("apk_size", size);
            request.add("apk_md5", md5);
            // The value is "full" only when the package name equals the main app's package; any
            // other name, including null, sends "slim".
            request.add("app", TextUtils.equals(pkName, "com.meldetro.precepts") ? "full" : "slim");

            long code_old = -1;
            String md5_old = "";
            if (FileUtil.isExsist(OLD_APK_PATH)) {
                code_old = UpgradeHelper.getApkVersionCode(OLD_APK_PATH);
                md5_old = UpgradeHelper.getFileMd5(OLD_APK_PATH);

                updateProgress("正在生成补丁包...");
                // diff returns nothing to check, so the existence test below is the only sign that
                // it succeeded.
                Bsdiff.diff(OLD_APK_PATH, NEW_APK_PATH, DIFF_PATCH_PATH);
                if (!FileUtil.isExsist(DIFF_PATCH_PATH)) {
                    updateProgress("补丁包生成失败");
                    updateFinish(false);
                    return;
                }

                updateProgress("正在检查补丁包...");
                // The patch is applied to the old APK the same way a client would. Its MD5 must
                // equal the new APK's, which proves the patch rebuilds the release byte for byte.
                Bsdiff.patch(OLD_APK_PATH, DIFF_PATCH_PATH, PATCH_APK_PATH);
                if (!FileUtil.isExsist(PATCH_APK_PATH)) {
                    updateProgress("补丁包合并失败");
                    updateFinish(false);
                    return;
                } else {
                    String md5_check = UpgradeHelper.getFileMd5(PATCH_APK_PATH);
                    if (!TextUtils.equals(md5_check, md5)) {
                        updateProgress("补丁包校验失败");
                        updateFinish(false);
                        return;
                    }
                }

                String size_patch = UpgradeHelper.getFileSize(DIFF_PATCH_PATH);
                String md5_patch = UpgradeHelper.getFileMd5(DIFF_PATCH_PATH);
                // Both versions are encoded in the name, e.g. "120_<newMd5>_115_<oldMd5>.patch",
                // so each patch is tied to one old/new pair.
                String name_ali2 = code + "_" + md5 + "_" + code_old + "_" + md5_old + ".patch";

                updatePatchInfo("size：" + size_patch + "\n" + "md5：" + md5_patch);

                String patch_url = "";
                updateProgress("正在上传补丁包...");
                patch_url = new AliFileUploader(null).putObject(ALI_UPGRADE_FOLDER, name_ali2, DIFF_PATCH_PATH);
                if (patch_url == null) {
                    updateProgress("补丁包上传失败");
                    updateFinish(false);
                    return;
                }

                request.add("old_ver_code", code_old + "");
                request.add("old_apk_md5", md5_old);
                request.add("patch_url", patch_url);
                request.add("patch_size", size_patch);
                request.add("patch_md5", md5_patch);
            } else {
                // With no old APK, the form carries no patch fields and only the full APK is
                // published.
                updatePatchInfo("");
            }

            // The temporary files are no longer needed once the patch is uploaded; the two APKs
            // are kept.
            updateProgress("正在清理缓存文件...");
            FileUtil.deleteFile(PATCH_APK_PATH);
            FileUtil.deleteFile(DIFF_PATCH_PATH);

            request.add("desc", desc);
            // Tip and its highlight flag are sent only together, and only when a tip was typed;
            // the flag goes as "on" or "off".
            if (!TextUtils.isEmpty(tip)) {
                request.add("tip", tip);
                request.add("tip_highlight", tip_highlight ? "on" : "off");
            }

            updateProgress("正在更新配置...");
            // The request blocks, which is acceptable here because run executes on the worker
            // thread.
            ReqResult res = request.setMethod(Http.POST).execute();
            updateProgress("更新配置" + (res.isSuccess()?"成功":"失败"));
            updateFinish(res.isSuccess());
        }
    }
}
