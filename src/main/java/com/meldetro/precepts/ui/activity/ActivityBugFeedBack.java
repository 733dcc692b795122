/*
 * Collects a bug report from the user and submits it together with an uploaded copy of the app
 * log. The description is capped at 500 characters, and a counter under it shows the current
 * length. On commit, the log goes first through AliFileUploader, whose callback then posts the
 * report with the upload URL, or an empty one if the upload failed. A long press on the title
 * resets the ad display records and offers to share the local log file through a system send
 * intent. One ReqProgressDlg, created in onCreate, covers the whole commit.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.AdvertManager;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.alyoss.AliFileUploader;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivityBugFeedBack extends AppCompatActivity
        implements View.OnClickListener
{
    /**
     * Limit applied by the truncating text watcher and shown as the counter's denominator.
     */
    private static final int TEXT_MAX_LENGTH = 500;
    private TextView mTvTextLength;
    private EditText mEtBugDesc;
    private EditText mEtContact;
    private ReqProgressDlg mReqProgressDlg = null;

    public static void startActivity(Context context)
    {
        context.startActivity(new Intent(context, ActivityBugFeedBack.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_feed_back);

        findView();
        // Sets the counter to "0/500" before any typing, since the watcher only updates it on
        // change.
        updateTextLengthShow();

        // Created after findView; commit depends on it, so it must exist before the commit button
        // can be used.
        mReqProgressDlg = new ReqProgressDlg(this);
    }

    private void findView()
    {
        findViewById(R.id.tv_title).setOnLongClickListener(
                new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        AdvertManager.getInstance().resetShowRecord();
                        showDialog();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                }
        );
        findViewById(R.id.btn_back).setOnClickListener(this);
        mTvTextLength = findViewById(R.id.tv_text_length);
        mEtBugDesc = findViewById(R.id.edit_bug);
        mEtContact = findViewById(R.id.edit_contact);
        findViewById(R.id.btn_commit).setOnClickListener(this);

        mEtBugDesc.addTextChangedListener(
                new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        String inputText = s.toString();
                        // Pasting 520 characters keeps the first 500 and puts the cursor at the
                        // end. setText then fires this watcher again with 500 characters, and that
                        // second pass takes the else branch to refresh the counter.
                        if (inputText.length() > TEXT_MAX_LENGTH)
                        {
                            String temp = inputText.substring(0, TEXT_MAX_LENGTH);
                            mEtBugDesc.setText(temp);
                            mEtBugDesc.setSelection(TEXT_MAX_LENGTH);
                        }
                        else
                        {
                            updateTextLengthShow();
                        }
                    }
                }
        );

        if (PreceptsApplication.getNightMode())
        {
            float alphaFact = Float.parseFloat(getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(alphaFact);
        }
    }

    private void showDialog()
    {
        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setMsg("\n是否将错误日志发送给示例客服？\n");
        dialog.setOkListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        File file = PathUtil.openAppExternalCacheFile("Log", "android.log");
                        // A null file and a file missing on disk both end in the same toast, and
                        // no intent is sent.
                        if (null == file)
                        {
                            ToastHelper.showToast("日志文件不存在");
                            return;
                        }
                        if (!FileUtil.isExsist(file.getAbsolutePath()))
                        {
                            ToastHelper.showToast("日志文件不存在");
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        Uri uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                ? FileProvider.getUriForFile(ActivityBugFeedBack.this,
                                "com.meldetro.precepts.fileProvider", file)
                                : Uri.fromFile(file);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // A wildcard type lets any app that accepts shared content handle the log.
                        intent.setType("*/*");
                        startActivity(intent);
                    }
                }
        );
        dialog.show();
    }

    private void updateTextLengthShow()
    {
        String inputText = mEtBugDesc.getText().toString();
        // For example, 123 characters display as "123/500".
        String text = inputText.length() + "/" + TEXT_MAX_LENGTH;
        mTvTextLength.setText(text);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit()
    {
        String inputText = mEtBugDesc.getText().toString();
        // An empty description is rejected before the dialog opens or any upload starts.
        if (TextUtils.isEmpty(inputText))
        {
            ToastHelper.showToast("请输入问题描述");
            return;
        }
        AliFileUploader.CallBack cb =
                new AliFileUploader.CallBack()
                {
                    @Override
                    public void onSuccess(String url)
                    {
                        commit(url);
                    }

                    @Override
                    public void onFailure()
                    {
                        // A failed upload still submits the report, with an empty log_file value.
                        commit("");
                    }
                };

        // The upload starts only when showProgressDialog returns true.
        if (mReqProgressDlg.showProgressDialog())
        {
            uploadLog(cb);
        }
    }

    private void commit(String url)
    {
        String inputText = mEtBugDesc.getText().toString();
        String contactWay = mEtContact.getText().toString();
        String unid = "" + LoginManager.getInstance().getUnid();

        Map<String, String> params = new HashMap<>();
        params.put("bug_desc", inputText);
        params.put("unid", unid);
        params.put("contact_way", contactWay);
        params.put("log_file", url);

        // Both outcomes show a toast, then close the progress dialog with a success or failure
        // result.
        Http.url("https://api.service.example/main/app/bugReport?")
                .setMethod(Http.POST)
                .params(params)
                .enqueue(
                        result ->
                        {
                            if (result.isSuccess())
                            {
                                ToastHelper.showToast("反馈成功");
                            }
                            else
                            {
                                ToastHelper.showToast("提交失败，请检查网络或联系客服");
                            }
                            mReqProgressDlg.showDialogResult(result.isSuccess());
                        }
                );
    }

    /**
     * Static, so it can be called without this screen. It uploads the local log under the "Log"
     * folder with a name made from unid, device model, version code and local time. Spaces become
     * hyphens, so unid 42, model "X 1" and version 7 give "42_X-1_7_yyyyMMdd-HHmmss.log".
     */
    public static void uploadLog(AliFileUploader.CallBack cb)
    {
        String path = Log.getLogPath();
        String unid = "" + LoginManager.getInstance().getUnid();
        String phoneType = android.os.Build.MODEL;
        String version = Commons.getAppVersionCode() + "";
        long currentTime = System.currentTimeMillis();
        // Uses the device's default locale and time zone, so the timestamp reflects local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String time = format.format(new Date(currentTime));
        String file = (unid + "_" + phoneType + "_" + version + "_" + time + ".log")
                .replaceAll(" ", "-");
        new AliFileUploader(cb).asyncPutObject("Log", file, path);
    }
}
