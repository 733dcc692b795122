/*
 * Lets a user edit a keyword-to-value map and publish it. The map is loaded by decrypting a JSON
 * file (a local draft if one exists, otherwise the filter file path from KeyWordFilter) and shown
 * in a KeywordEditAdapter, which holds all edit state. The user can add rows, import a text file,
 * search, step through matches and sort. The activity itself only reads and writes files and moves
 * the list selection. Saving encrypts the adapter's JSON into the draft file. Uploading writes it
 * to the filter file, sends that file through AliFileUploader, and on success reports the file's
 * MD5 and download address to ForumAdminController.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.alyoss.AliFileUploader;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.ui.adapter.KeywordEditAdapter;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityKeyWordEditor extends BasicActivity implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, TextWatcher  {

    /**
     * Base address that is joined with "/" and the uploaded object key to form the download
     * address sent with the config update.
     */
    private static final String END_POINT = "http://forum.content.example";

    private EditText mEditSearchKey;
    private TextView mTvToPre;
    private TextView mTvToNext;
    private ListView mListView;
    private KeywordEditAdapter mAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityKeyWordEditor.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyword_editor);

        findView();
        updateUI();
    }

    private void findView() {
        mEditSearchKey = findViewById(R.id.edit_search_key);
        mEditSearchKey.addTextChangedListener(this);

        mTvToPre = findViewById(R.id.tv_to_pre);
        mTvToNext = findViewById(R.id.tv_to_next);
        mTvToPre.setOnClickListener(this);
        mTvToNext.setOnClickListener(this);

        mListView = findViewById(R.id.list_view_edit);
        mListView.setDivider(null);
        mAdapter = new KeywordEditAdapter(this);
        mListView.setAdapter(mAdapter);

        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.tv_menu).setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    private void updateUI() {
        mAdapter.setDataList(getLocalKeyWordList());
    }

    /**
     * Draft location is "config/keyword.tmp" under the app's external files directory, falling
     * back to the internal files directory when the external one is unavailable (null).
     */
    private String getTempFilePath() {
        File file = getExternalFilesDir(null);
        if (file == null) {
            return getFilesDir().getAbsolutePath() + "/config/keyword.tmp";
        }
        return file.getAbsolutePath()+"/config/keyword.tmp";
    }

    /**
     * Prefers the draft over the published filter file, so unsaved edits survive a restart.
     * Returns an empty list when neither file exists, decryption or JSON parsing throws, or the
     * map is empty. Row order follows the map's key iteration order.
     */
    private List<KeywordEditAdapter.EditData> getLocalKeyWordList()
    {
        String filePath = getTempFilePath();
        if (!FileUtil.isExsist(filePath)) {
            filePath = KeyWordFilter.getFilterFilePath();
        }
        if (filePath == null || !FileUtil.isExsist(filePath)) {
            return new ArrayList<>();
        }
        String content = FileUtil.readFileSdcard(filePath, "UTF-8");
        Map<String, String> keywordMap;
        try {
            keywordMap = JSON.parseObject(AESCrypt.getInstance().decrypt(content),
                    Map.class);
        } catch (Exception  e) {
            e.printStackTrace();
            keywordMap = new HashMap<>();
        }
        if (keywordMap == null || keywordMap.isEmpty()) {
            return new ArrayList<>();
        }
        List<KeywordEditAdapter.EditData> dataList = new ArrayList<>();
        List<String> keyList = Arrays.asList(keywordMap.keySet().toArray(new String[0]));
        for (String key: keyList) {
            KeywordEditAdapter.EditData data = new KeywordEditAdapter.EditData();
            data.key = key;
            data.value = keywordMap.get(key);
            dataList.add(data);
        }
        return dataList;
    }

    /**
     * Turns tabs into spaces, trims, then collapses whitespace runs to one space, so "  foo\t\tbar
     * " becomes "foo bar" and splits cleanly on a single space.
     */
    private String getLineString(String str) {
        return str.replaceAll("\t", " ")
                .trim()
                .replaceAll("\\s{2,}", " ");
    }

    /**
     * Reads "keyword.txt" at the root of external storage line by line and appends the rows to the
     * adapter's existing data rather than replacing it.
     */
    private void addNewDatas() {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/keyword.txt";

        if (!FileUtil.isExsist(filePath)) {
            ToastHelper.showToast("本地文件不存在");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(filePath)), "UTF-8"));
            String line;
            List<KeywordEditAdapter.EditData> dataList = new ArrayList<>();
            while ((line = reader.readLine()) != null) {
                line = getLineString(line);
                // The first token becomes the key and the second the value; any further tokens are
                // dropped. "spam   ***" gives key "spam", value "***", a one-word line leaves the
                // value unset, and a blank line gives key "".
                String[] array = line.split(" ");
                KeywordEditAdapter.EditData data = new KeywordEditAdapter.EditData();
                data.key = array[0];
                if (array.length >= 2) {
                    data.value = array[1];
                }
                dataList.add(data);
            }
            reader.close();
            // Rows reach the adapter only after the whole file is read; an exception while reading
            // adds none of them.
            mAdapter.addDataList(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the adapter's map to JSON, encrypts it and writes it to the given path. Each
     * failure (null path, nothing to save, encryption error, write error) shows its own toast and
     * returns false, so callers only continue on true.
     */
    private boolean saveFile(String filePath) {
        if (filePath == null) {
            ToastHelper.showToast("本地路径不存在");
            return false;
        }
        String content = mAdapter.getKeywordMapJson();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast("请先编辑关键词");
            return false;
        }
        try {
            content = AESCrypt.getInstance().encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast("数据加密失败");
            return false;
        }
        if(!FileUtil.string2File(content, filePath)) {
            ToastHelper.showToast("数据写入文件失败");
            return false;
        }
        return true;
    }

    /**
     * The filter file is overwritten before uploading, so the uploaded file and the file later
     * hashed in updateKeywordConfig hold the same encrypted content.
     */
    private void uploadKeywordFile() {
        String filePath = KeyWordFilter.getFilterFilePath();
        if (!saveFile(filePath)) {
            return;
        }

        // Timestamp to the second, giving names of the form "keywords_" plus fourteen digits plus
        // ".txt".
        String dateFormat = "yyyyMMddHHmmss";
        String formatDate = new
                SimpleDateFormat(dateFormat).format(new Date());
        String fileTemp = "keywords_" + formatDate + ".txt";
        String fileName = fileTemp.replaceAll(" ","-");
        AliFileUploader.CallBack callback = new AliFileUploader.CallBack() {
            @Override
            public void onSuccess(String objectKey) {
                updateKeywordConfig(objectKey);
            }

            @Override
            public void onFailure() {

            }
        };
        AliFileUploader uploader = new AliFileUploader(callback);
        uploader.asyncPutObject("keywordfilter", fileName, filePath);
    }

    /**
     * Re-reads the encrypted filter file and sends its MD5 together with the download address, so
     * the hash covers the stored encrypted text, not the plain JSON.
     */
    private void updateKeywordConfig(String objectKey) {
        String filePath = KeyWordFilter.getFilterFilePath();
        if (filePath == null || !FileUtil.isExsist(filePath)) {
            ToastHelper.showToast("本地文件不存在");
            return;
        }
        String content = FileUtil.readFileSdcard(filePath, "UTF-8");
        ForumAdminController.updateKeywordFilterConfig(Md5Util.md5(content),
                END_POINT + "/" + objectKey);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_add:
                mAdapter.addNewData();
                // Jumps to the last row so the row just added by the adapter is visible.
                mListView.setSelection(mListView.getAdapter().getCount() - 1);
                break;
            case R.id.tv_menu:
                showMenu(v);
                break;
            case R.id.tv_to_pre:
                // findPre and findNext return a negative value when there is no further match; the
                // selection moves only on a non-negative position.
                int start_prev = mAdapter.findPre();
                if (start_prev >= 0) {
                    mListView.setSelection(start_prev);
                }
                break;
            case R.id.tv_to_next:
                int start_next = mAdapter.findNext();
                if (start_next >= 0) {
                    mListView.setSelection(start_next);
                }
                break;
            default:
                break;
        }
    }

    private void showMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_keyword_edit, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_keyword_sort:
                mAdapter.sortList();
                mListView.smoothScrollToPosition(0);
                break;
            case R.id.btn_keyword_add:
                addNewDatas();
                break;
            case R.id.btn_keyword_save:
                if (saveFile(getTempFilePath())) {
                    ToastHelper.showToast("保存文件成功");
                }
                break;
            case R.id.btn_keyword_upload:
                uploadKeywordFile();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int position = mAdapter.search(s.toString());
        if (position >= 0) {
            mListView.setSelection(position);
        }
    }
}
