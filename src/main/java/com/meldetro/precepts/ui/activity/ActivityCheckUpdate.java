/*
 * Shows whether a newer app version exists and offers ways to get it: an app store page, a patch
 * or full package download, a browser download, or installing a package that is already on disk.
 * onCreate draws the screen from the cached config in UpgradeUtil.upgrade, then asks
 * UpgradeUtil.checkUpgrade for fresh data and redraws when it arrives. Every handler reads the
 * upgrade field. Downloads report back through the DownloadCallBack methods, which write status
 * text into tvUpdateTip. Taps on that tip and on the download buttons first try to install an
 * existing package at UpgradeUtil.NEW_APK_PATH, so a finished download is installed rather than
 * fetched again.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.manager.update.UpgradeHelper;
import com.meldetro.precepts.manager.update.UpgradeUtil;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

public class ActivityCheckUpdate extends BasicActivity implements UpgradeUtil.DownloadCallBack{

    /**
     * When true in the launching intent, onCreate tries an install at once; startInstall sets it,
     * and startActivity leaves it out, so it reads false.
     */
    private static final String EXTRA_INSTALL_NOW = "extra_install_now";

    public static void startActivity(Context context){
        context.startActivity(new Intent(context, ActivityCheckUpdate.class));
    }

    public static void startInstall(Context context){
        Intent intent = new Intent(context, ActivityCheckUpdate.class);
        intent.putExtra(EXTRA_INSTALL_NOW, true);
        context.startActivity(intent);
    }

    @BindView(R.id.btn_back) ImageButton btBack;

    @BindView(R.id.tv_upgrade_tip) TextView tvUpdateTip;
    @BindView(R.id.tv_update_desc) TextView tvUpdateDesc;

    @BindView(R.id.btns) LinearLayout mLineBtns;
    @BindView(R.id.tv_to_app_store) TextView tvToAppStore;
    @BindView(R.id.tv_download1) TextView tvDownloadPatch;
    @BindView(R.id.tv_download2) TextView tvDownloadApk;
    @BindView(R.id.tv_to_web_browser) TextView tvToWebBrowser;

    @BindView(R.id.tv_have_new_vertion) TextView tvHaveNewVersion;
    @BindView(R.id.tv_is_latest_ver) TextView tvIsLatestVer;
    @BindView(R.id.layout_new_ver_info) View layoutNewVerInfo;
    @BindView(R.id.tv_apk_info) TextView tvApkInfo;

    /**
     * Null, or a config without an upgrade, makes updateUI show the latest-version state; it is
     * replaced when checkUpgrade calls back.
     */
    private UpgradeUtil.UpgradeConfig upgrade = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);
        ButterKnife.bind(this);

        // Drawing from the cached config first fills the screen before the check returns.
        upgrade = UpgradeUtil.upgrade;
        updateUI();

        //检查是否安装新版本
        if(getIntent().getBooleanExtra(EXTRA_INSTALL_NOW, false)){
            // Runs after the first updateUI and acts only if the cached config has an upgrade and
            // the package file exists.
            checkInstallLocalApk();
        }

        //更新检查
        UpgradeUtil.checkUpgrade(upgrade -> {
            // The lambda parameter shadows the field, so this is needed to store the new config
            // before redrawing.
            this.upgrade = upgrade;
            updateUI();
        }, true);
    }

    /**
     * 根据更新信息更新UI界面
     */
    private void updateUI(){
        // The tip is blanked and made INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if(! UpgradeUtil.hasUpgrade(upgrade)){
            tvUpdateTip.setText("");
            tvUpdateTip.setVisibility(View.INVISIBLE);
            tvIsLatestVer.setVisibility(View.VISIBLE);

            mLineBtns.setVisibility(View.GONE);
            layoutNewVerInfo.setVisibility(View.GONE);
            return;
        }

        tvIsLatestVer.setVisibility(View.GONE);
        mLineBtns.setVisibility(View.VISIBLE);
        layoutNewVerInfo.setVisibility(View.VISIBLE);

        // A package already on disk turns the tip into an install prompt; otherwise the tip stays
        // hidden until a download callback fills it.
        if(UpgradeUtil.existsNewApk(upgrade)){
            tvUpdateTip.setText("新版本已下载，点击升级");
            tvUpdateTip.setVisibility(View.VISIBLE);
        }else{
            tvUpdateTip.setVisibility(View.INVISIBLE);
        }

        // Example: version 2.1, package 12MB and patch 3MB give three lines plus a blank line; the
        // patch line is left out when there is no patch.
        StringBuilder builder = new StringBuilder();
        builder.append("版本号：").append(upgrade.ver_name).append("\n");
        builder.append("安装包大小：").append(upgrade.apk_size).append("\n");
        if(upgrade.hasPatchUpgrade()){
            builder.append("补丁包大小：").append(upgrade.patch.patch_size).append("\n");
        }
        builder.append("\n");
        tvApkInfo.setText(builder.toString());
        tvUpdateDesc.setText(upgrade.desc);

        //是否可前往应用商店更新
        if(! upgrade.hasStoreUpgrade()){
            tvToAppStore.setText("前往应用商店更新（暂不可用）");
            enableBtn(tvToAppStore, false);
        }else{
            tvToAppStore.setText("前往应用商店更新（推荐）");
            enableBtn(tvToAppStore, true);
        }

        //补丁包下载
        if(upgrade.hasPatchUpgrade()){
            tvDownloadPatch.setText("省流量更新（" + upgrade.patch.patch_size + "）");
            enableBtn(tvDownloadPatch, true);
        }else{
            tvDownloadPatch.setText("省流量更新（暂不可用）");
            enableBtn(tvDownloadPatch, false);
        }

        //apk包下载
        tvDownloadApk.setText("下载新版本（" + upgrade.apk_size + "）");
        // The full download and browser options show whenever an upgrade exists.
        enableBtn(tvDownloadApk, true);

        //网页端下载
        tvToWebBrowser.setText("前往浏览器下载更新");
        enableBtn(tvToWebBrowser, true);
    }

    /**
     * Unavailable options become GONE rather than greyed out, so their "not available" labels take
     * no room and are not seen.
     */
    private void enableBtn(TextView textView, boolean enable){
        textView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_back)
    void onClickBack(){
        finish();
    }

    @OnClick(R.id.tv_upgrade_tip)
    void clickUpdateTip(){
        // A tap first installs a package that is already downloaded.
        if(checkInstallLocalApk()){
            return;
        }

        // Both failure texts contain 失败, so only they trigger a retry, and the retry is always a
        // full download; progress texts do nothing.
        String tip = tvUpdateTip.getText().toString();
        if(!TextUtils.isEmpty(tip) && tip.contains("失败")){
            clickDownloadApk();
        }
    }

    @OnClick(R.id.tv_download1)
    void clickDownloadPatch(){
        // Returns early with no config loaded, or when an existing package was just handed to the
        // installer; differs from clickDownloadApk only in the true flag.
        if(upgrade == null || checkInstallLocalApk()){
            return;
        }

        UpgradeUtil.download(upgrade, this, true);
    }

    @OnClick(R.id.tv_download2)
    void clickDownloadApk(){
        if(upgrade == null || checkInstallLocalApk()){
            return;
        }

        UpgradeUtil.download(upgrade, this, false);
    }

    /**
     * Returns true only when it started an install, which tells callers to stop; false when there
     * is no upgrade or no file at the new package path.
     */
    private boolean checkInstallLocalApk(){
        if(! UpgradeUtil.hasUpgrade(upgrade)){
            return false;
        }

        if(! UpgradeUtil.existsNewApk(upgrade)){
            return false;
        }

        UpgradeHelper.install(UpgradeUtil.NEW_APK_PATH);
        return true;
    }

    /**
     * 前往应用商店更新
     */
    @OnClick(R.id.tv_to_app_store)
    void clickToAppStore(){
        Commons.toEvaluate(this);
    }

    /**
     * 前往浏览器下载更新
     */
    @OnClick(R.id.tv_to_web_browser)
    void clickToWebBrowser(){
        // The confirm action opens upgrade.apk_url with ACTION_VIEW, so a config with an upgrade
        // is needed first.
        if(upgrade == null || !upgrade.hasUpgrade()){
            return;
        }

        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setTitle("提示");
        dialog.setMsg("通过浏览器下载，请留意通知栏的下载进度。");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确定");
        dialog.setOkListener(v -> {
            Uri uri = Uri.parse(upgrade.apk_url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
        dialog.show();
    }

    /******************** 下载回调 ********************/

    @Override
    public void onDownloading() {
        // Makes the tip visible because updateUI may have left it INVISIBLE; later callbacks
        // change only its text.
        tvUpdateTip.setText("正在下载...");
        tvUpdateTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadFailure() {
        tvUpdateTip.setText("下载失败，请点击重试");
    }

    @Override
    public void onMerging() {
        tvUpdateTip.setText("正在合并安装包...");
    }

    @Override
    public void onMergeFailure() {
        tvUpdateTip.setText("更新失败，请点击重试");

        // Offers a full download instead; the package size is added only when a config is present.
        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setMsg("省流量更新失败，是否选择全量更新" + ((upgrade != null) ? "\n（" + upgrade.apk_size + "）" : ""));
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确定");
        dialog.setOkListener(v -> {
            // The local package check runs at confirm time, so a package present then is installed
            // instead of downloaded.
            if (upgrade != null && !checkInstallLocalApk()) {
                UpgradeUtil.download(upgrade, this, false);
            }
        });
        dialog.show();
    }

    @Override
    public void onSuccess() {
        tvUpdateTip.setText("下载完成，点击升级");
        // Installs at once; the text stays, so a later tap on the tip retries the install through
        // clickUpdateTip.
        checkInstallLocalApk();
    }
}
