/*
 * Singleton that decides whether an ad may be shown, using an encrypted filter config kept in a
 * local file. load() decrypts that file into Config and records the MD5 of its encrypted text.
 * update() reads the server's md5 and path, downloads a new file when the MD5 differs, verifies
 * it, swaps it in and reloads. isValid() then checks an ad against the Config's switches and its
 * word, package and corporation lists.
 */
package com.meldetro.precepts.advert.filter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.advert.AdInfoBase;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.ServCfg;

import java.io.File;
import java.util.List;

/**
 * 屏蔽广告
 */
public class AdFilter {

    /**
     * Downloads land in the temporary path and are copied over the active file only after
     * check2UpdateFile confirms their MD5.
     */
    private final String FILE_PATH = PathUtil.getFileDirPath() + "/config/a_filter.zqt";
    private final String DOWNLOAD_FILE_PATH = PathUtil.getFileDirPath() + "/config/a_filter.zqt.tmp";

    public static AdFilter getInstance() {
        return AdFilter.Holder.instance;
    }

    private static class Holder {
        private static final AdFilter instance = new AdFilter();
    }

    /**
     * MD5 of the encrypted file text last loaded; it is null until a load succeeds, and again
     * after a failed load or reset(). update() skips the download when it equals the server's md5.
     */
    private String currentMd5;
    private Config config;

    private AdFilter() {
        load();
    }

    public void load() {
        try {
            String confString = ServCfg.getText("a_filter_config", null);
            // Without a server-side a_filter_config entry the local file is not read, so at
            // construction config stays null and isValid passes every ad that has an image.
            if (TextUtils.isEmpty(confString)) {
                return;
            }
            if (!FileUtil.isExsist(FILE_PATH)) {
                return;
            }
            String data = FileUtil.readFileSdcard(FILE_PATH, "UTF-8");
            // The hash is taken before decryption, over the same encrypted text the upload screen
            // hashes, so it compares directly with the server's md5.
            currentMd5 = Md5Util.md5(data);
            data = AESCrypt.getInstance().decrypt(data);
            config = JSON.parseObject(data, Config.class);
        } catch (Exception e) {
            currentMd5 = null;
            CrashReport.postCatchedException(e);
        }
    }

    public void update() {
        try {
            String confString = ServCfg.getText("a_filter_config", null);
            if (TextUtils.isEmpty(confString)) {
                reset();
                return;
            }
            JSONObject json = JSON.parseObject(confString);
            if (json == null) {
                return;
            }
            String md5 = json.getString("md5");
            String path = json.getString("path");
            if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(path)) {
                return;
            }
            // Equal hashes mean the local file already matches the server version; an empty
            // currentMd5 always leads to a download.
            if (!TextUtils.isEmpty(currentMd5) && currentMd5.equals(md5)) {
                // no need to update config
                return;
            }
            Http.url(path).download(DOWNLOAD_FILE_PATH, new Http.SimpleDownloadCallBack() {
                @Override
                public void onResult(File file) {
                    if (file == null) {
                        return;
                    }
                    // Verification and the swap happen before load(), so a download whose MD5 does
                    // not match leaves the active file, and with it the loaded config, as it was.
                    check2UpdateFile(md5);
                    getInstance().load();
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public boolean isValid(AdInfoBase info) {
        if (info == null) {
            return false;
        }
        try {
            // An ad without an image URL is rejected even when filtering is disabled.
            if (TextUtils.isEmpty(info.getImgUrl())) {
                return false;
            }
            if (config == null || !config.enable) {
                return true;
            }
            // When downloads are disallowed, any ad that has a package URL is rejected.
            if (!config.downloadEnable && (!TextUtils.isEmpty(info.getPackageUrl()))) {
                return false;
            }
            // Words match as substrings of the ad's combined text, packages by exact equality, and
            // corporations as substrings of the corporation name. Empty entries are skipped, since
            // an empty substring would match every ad.
            if (config.words != null) {
                for (String word : config.words) {
                    if (TextUtils.isEmpty(word)) {
                        continue;
                    }
                    if (info.getAllText().contains(word)) {
                        return false;
                    }
                }
            }
            String packageName = info.getPackageName();
            if (config.packages != null && !TextUtils.isEmpty(packageName)) {
                for (String pkg : config.packages) {
                    if (TextUtils.isEmpty(pkg)) {
                        continue;
                    }
                    if (TextUtils.equals(packageName, pkg)) {
                        return false;
                    }
                }
            }
            String cropName = info.getCorporationName();
            if (config.corporations != null && !TextUtils.isEmpty(cropName)) {
                for (String crop : config.corporations) {
                    if (TextUtils.isEmpty(crop)) {
                        continue;
                    }
                    if (cropName.contains(crop)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            // After the exception is reported, the ad passes the filter.
            return true;
        }
    }

    /**
     * Returns an empty string when no config is loaded, which is then what the upload screen's
     * editor starts with.
     */
    public String getConfigJson() {
        if (config == null) {
            return "";
        }
        return JSON.toJSONString(config);
    }

    /**
     * Called when the server has no filter entry. Filtering switches off, and the next non-empty
     * entry forces a download.
     */
    private void reset() {
        config = null;
        currentMd5 = null;
    }

    private void check2UpdateFile(String md5) {
        try {
            if (!FileUtil.isExsist(DOWNLOAD_FILE_PATH)) {
                return;
            }
            String content = FileUtil.readFileSdcard(DOWNLOAD_FILE_PATH, "UTF-8");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (!Md5Util.md5(content).equals(md5)) {
                return;
            }
            if (FileUtil.isExsist(FILE_PATH)) {
                if (!FileUtil.deleteFile(FILE_PATH)) {
                    return;
                }
            }
            if (!FileUtil.copyFile(DOWNLOAD_FILE_PATH, FILE_PATH)) {
                return;
            }
            FileUtil.deleteFile(DOWNLOAD_FILE_PATH);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 过滤参数
     */
    public static class Config {
        /**
         * 是否生效
         */
        public boolean enable;

        /**
         * 是否可以下载
         */
        public boolean downloadEnable;

        /**
         * 屏蔽的广告敏感词
         */
        public List<String> words;

        /**
         * 屏蔽的包名
         */
        public List<String> packages;

        /**
         * 屏蔽的公司名称
         */
        public List<String> corporations;
    }
}
