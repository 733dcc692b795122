/*
 * Admin screen for editing and publishing the ad filter configuration. It opens with AdFilter's
 * current config as JSON. The upload action validates the edited text as AdFilter.Config, encrypts
 * it with AESCrypt, writes it to a local file and uploads that file. On success it reports the
 * file's MD5 and a download URL through ForumAdminController.
 */
package com.meldetro.precepts.advert.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.alyoss.AliFileUploader;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityUploadAdFilterConfig extends BasicActivity {

    private static final String END_POINT = "http://forum.content.example";
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_upload) TextView tvUpload;
    @BindView(R.id.edit_config) EditText editConfig;

    /**
     * saveFile writes this path, uploadFile uploads it and updateConfig hashes it, so the reported
     * MD5 is that of the encrypted text.
     */
    private final String FILE_PATH = PathUtil.getFileDirPath() + "/config/upload/a_filter.tmp";

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityUploadAdFilterConfig.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_ad_filter_config);
        ButterKnife.bind(this);
        editConfig.setText(AdFilter.getInstance().getConfigJson());
    }

    @OnClick({R.id.btn_back})
    void clickBack() {
        finish();
    }

    @OnClick({R.id.tv_upload})
    void clickUpload() {
        uploadFile();
    }

    private void uploadFile() {
        // Nothing is uploaded unless validation, encryption and the local write all succeed; each
        // failure has already shown its own toast.
        if (!saveFile()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name carries a 14-digit yyyyMMddHHmmss timestamp, so each upload gets a new object
        // name.
        String fileName = "a_filter_" + format.format(new Date()) + ".txt";
        fileName = fileName.replaceAll(" ", "-");
        AliFileUploader uploader = new AliFileUploader(new AliFileUploader.CallBack() {
            @Override
            public void onSuccess(String path) {
                // The path returned by the uploader becomes the last segment of the download URL
                // built in updateConfig.
                updateConfig(path);
            }

            @Override
            public void onFailure() {
            }
        });
        uploader.asyncPutObject("keywordfilter", fileName, FILE_PATH);
    }

    /**
     * 保存配置文件到本地
     */
    private boolean saveFile() {
        String data = editConfig.getText().toString();
        if (TextUtils.isEmpty(data)) {
            ToastHelper.showToast("配置数据为空");
            return false;
        }
        try {
            // Parsing only checks that the text is JSON that fits AdFilter.Config. The result is
            // discarded, and the original text is what gets encrypted.
            JSON.parseObject(data, AdFilter.Config.class);
        } catch (Exception e) {
            ToastHelper.showToast("Json格式错误");
            return false;
        }

        try {
            data = AESCrypt.getInstance().encrypt(data);
        } catch (Exception e) {
            ToastHelper.showToast("数据加密失败");
            return false;
        }
        if (!FileUtil.string2File(data, FILE_PATH)) {
            ToastHelper.showToast("写入文件失败");
            return false;
        }
        return true;
    }

    /**
     * 更新线上配置
     */
    private void updateConfig(String fileName) {
        if (!FileUtil.isExsist(FILE_PATH)) {
            ToastHelper.showToast("本地文件不存在");
            return;
        }
        // The file holds encrypted text, and AdFilter.load hashes the same encrypted form, so this
        // MD5 can be compared with the one AdFilter.update checks against its current file.
        String md5 = Md5Util.md5(FileUtil.readFileSdcard(FILE_PATH, "UTF-8"));
        String downloadUrl = END_POINT + "/" + fileName;
        ForumAdminController.updateAdFilterConfig(md5, downloadUrl);
    }
}
