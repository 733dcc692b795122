/*
 * Lets a user edit a list of warning words, stored as an AES-encrypted JSON string array, and then
 * save, upload or refresh that list. On create, the list is read from a draft file under the app's
 * files directory, or from the path WarningWordManager reports when there is no draft. It is then
 * handed to WarningWordEditAdapter, which holds the editable copy. The popup menu sorts the list,
 * merges lines from a text file in external storage, saves the draft, uploads, or replaces the
 * list with the manager's. Upload first writes to the manager's path and deletes the draft, so the
 * next load reads the saved copy.
 */
package com.meldetro.precepts.warningWord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.alyoss.AliFileUploader;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ActivityWarningWordEditor extends BasicActivity
    implements View.OnClickListener, PopupMenu.OnMenuItemClickListener{
    /**
     * Launches the editor from any context without extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityWarningWordEditor.class);
        context.startActivity(intent);
    }

    private ListView mListView;
    private WarningWordEditAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIutil.setFullScreen(this);
        setContentView(R.layout.activity_warning_word_editor);
        // findView must run before updateUI, because updateUI uses mAdapter, which findView
        // creates.
        findView();
        updateUI();
    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.list_view_edit);
        mListView.setDivider(null);
        mAdapter = new WarningWordEditAdapter(this);
        mListView.setAdapter(mAdapter);

        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.tv_menu).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    private void updateUI() {
        mAdapter.setDataList(getLocalWarningWordList());
    }

    /**
     * Path of the draft file under the app-specific external directory. When getExternalFilesDir
     * returns null (no external storage), the internal files directory is used instead, giving for
     * example files/config/warning_word.tmp.
     */
    private String getTempFilePath(){
        File file = getExternalFilesDir(null);
        if(file == null){
            return getFilesDir().getAbsolutePath() + "/config/warning_word.tmp";
        } else {
            return file.getAbsolutePath() + "/config/warning_word.tmp";
        }
    }

    /**
     * Reads the draft first so saved but unuploaded edits come back, and otherwise reads the
     * manager's file. A missing file, a decryption failure or a JSON parse failure all give an
     * empty list, which setDataList ignores, so the adapter keeps its current contents.
     */
    private List<String> getLocalWarningWordList() {
        String filePath = getTempFilePath();
        if(!FileUtil.isExsist(filePath)){
            filePath = WarningWordManager.getLocalFilePath();
        }
        if(filePath == null || ! FileUtil.isExsist(filePath)) {
            return new ArrayList<>();
        }
        String contentState = FileUtil.readFileSdcard(filePath, "UTF-8");
        List<String> list;
        try{
            String content = AESCrypt.getInstance().decrypt(contentState);
            list = JSON.parseArray(content, String.class);
        } catch (Exception e){
            e.printStackTrace();
            list = new ArrayList<>();
        }
        if(list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Tabs become spaces before trimming, so a line made only of tabs ends up empty and is skipped
     * by the caller. For example, "a\tb\t" becomes "a b".
     */
    private String getLineString(String line) {
        line = line.replaceAll("\t", " ");
        line = line.trim();
        return line;
    }

    /**
     * Merges one word per line from warning_word.txt at the root of external storage into the
     * adapter, dropping blank lines. The adapter then sorts and removes duplicates. Any read
     * exception shows a toast and leaves the adapter untouched.
     */
    private void addNewDatas() {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/warning_word.txt";
        if (! FileUtil.isExsist(filePath)) {
            ToastHelper.showToast("本地文件不存在");
        }

        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath)), "UTF-8"));
            String line;
            List<String> list = new ArrayList<>();
            while ((line = reader.readLine()) != null) {
                line = getLineString(line);
                if(TextUtils.isEmpty(line)){
                    continue;
                }
                list.add(line);
            }
            reader.close();
            mAdapter.addKeyList(list);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast("读取本地文件失败");
        }
    }

    /**
     * Encrypts the adapter's JSON and writes it to filePath. Returns true only when every step
     * succeeds; each failure shows its own toast and returns false. A list with no non-empty words
     * gives empty JSON and counts as a failure, so an empty list is never written.
     */
    private boolean saveFile(String filePath) {
        if(filePath == null) {
            ToastHelper.showToast("本地路径不存在");
            return false;
        }
        String contentState;
        String content = mAdapter.getWarningWordListJson();
        if(TextUtils.isEmpty(content)){
            ToastHelper.showToast("请先编辑预警词");
            return false;
        }
        try{
            contentState = AESCrypt.getInstance().encrypt(content);
        }catch (Exception e){
            e.printStackTrace();
            ToastHelper.showToast("数据加密失败");
            return false;
        }
        if(! FileUtil.string2File(contentState, filePath)) {
            ToastHelper.showToast("数据写入文件失败");
            return false;
        }
        return true;
    }

    /**
     * If saving to the manager's path fails, this returns before deleting the draft or uploading.
     * Deleting the draft after a successful save makes later loads read the manager's file. The
     * upload is asynchronous, and the success toast comes from the callback.
     */
    private void uploadWarningWordFile() {
        String filePath = WarningWordManager.getLocalFilePath();
        if(! saveFile(filePath)) {
            return;
        }
        new File(getTempFilePath()).delete();

        AliFileUploader fileUploader;
        AliFileUploader.CallBack callBack = new AliFileUploader.CallBack() {
            @Override
            public void onSuccess(String fileName) {
                ToastHelper.showToast("文件上传成功");
            }

            @Override
            public void onFailure() {

            }
        };
        fileUploader = new AliFileUploader(callBack);
        fileUploader.asyncPutObject("keywordfilter", "warning_words_list.txt", filePath);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                mAdapter.addNewKey();
                // Scrolls to the blank row that addNewKey just appended. addNewKey also made that
                // row current, so it takes focus when it is bound.
                mListView.smoothScrollToPosition(mListView.getAdapter().getCount() - 1);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_menu:
                showMenu(view);
                break;
            default:
                break;
        }
    }

    private void showMenu(View view) {
        PopupMenu menu = new PopupMenu(this, view);
        getMenuInflater().inflate(R.menu.menu_warning_word_edit, menu.getMenu());
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_warning_word_sort:
                mAdapter.sortList();
                // Sorting puts the shortest words first and makes row 0 current, so the list
                // scrolls to the top.
                mListView.smoothScrollToPosition(0);
                break;
            case R.id.btn_warning_word_add:
                addNewDatas();
                break;
            case R.id.btn_warning_word_save:
                // Writes only the draft file; nothing is uploaded.
                if (saveFile(getTempFilePath())) {
                    ToastHelper.showToast("保存文件成功");
                }
                break;
            case R.id.btn_warning_word_upload:
                uploadWarningWordFile();
                break;
            case R.id.btn_warning_word_update:
                // After the manager refreshes, the draft is deleted so it no longer takes
                // precedence over the new list on the next open. The adapter is then reloaded from
                // the manager, and setDataList ignores a null or empty list.
                WarningWordManager.getInstance().update(new WarningWordManager.UpdateCB() {
                    @Override
                    public void onUpdateSuccess() {
                        new File(getTempFilePath()).delete();
                        mAdapter.setDataList(WarningWordManager.getInstance().getWarningWordList());
                    }
                });
                break;
            default:
                break;
        }
        // Returning false reports the menu click as not consumed.
        return false;
    }
}
