/*
 * Lets the user edit a list of sensitive words, each paired with an integer, held in
 * SensitiveWordsEditAdapter. Words can be added one at a time, appended from KeyWordFilter's
 * current list with value 0, sorted, or loaded from a remote file. A download is written to a
 * local file, read back by decrypting it and parsing it as JSON, handed to the adapter, and then
 * deleted. Upload runs the other way: the adapter's map JSON is encrypted with AESCrypt, written
 * to that same local path, and passed to AliFileUploader, and the local file is removed once the
 * upload succeeds.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.alyoss.AliFileUploader;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.ui.adapter.SensitiveWordsEditAdapter;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySensitiveWordEditor extends BasicActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    private ListView mListView;
    private SensitiveWordsEditAdapter mAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivitySensitiveWordEditor.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIutil.setFullScreen(this);
        setContentView(R.layout.activity_keyword_editor);
        findView();
    }

    private void findView() {
        ((TextView) findViewById(R.id.tv_top_title)).setText("敏感词编辑");
        mListView = (ListView) findViewById(R.id.list_view_edit);
        mListView.setDivider(null);
        mAdapter = new SensitiveWordsEditAdapter(this);
        mListView.setAdapter(mAdapter);

        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.tv_menu).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    /**
     * Hands the adapter the words read from the local file. A missing or unreadable file gives an
     * empty list.
     */
    private void loadSensitiveWordsFromFile() {
        mAdapter.setDataList(getLocalSensitiveWordsList());
    }

    /**
     * Returns null when PathUtil has no file directory. getLocalSensitiveWordsList treats null as
     * a missing file, and saveFile shows a toast and stops.
     */
    public static String getLocalFilePath() {
        File dir = PathUtil.getFileDir();
        if (dir == null) {
            return null;
        }
        return dir.getAbsolutePath() + "/config/sensitivewords.zqt";
    }

    /**
     * Reads the file, decrypts it and parses a JSON object that maps each word to an integer. A
     * missing file, a failed decryption or parse, or a null or empty map each yield an empty list
     * instead of an error.
     */
    private List<SensitiveWordsEditAdapter.EditData> getLocalSensitiveWordsList() {
        String filePath = getLocalFilePath();
        if (filePath == null || !FileUtil.isExsist(filePath)) {
            return new ArrayList<>(); // 文件不存在
        }

        String ret = FileUtil.readFileSdcard(filePath, "UTF-8");
        Map<String, Integer> decodeObject;
        try {
            String decrypt = AESCrypt.getInstance().decrypt(ret);
            decodeObject = JSON.parseObject(decrypt, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
            decodeObject = new HashMap<>();
        }
        if (decodeObject == null || decodeObject.isEmpty()) {
            return new ArrayList<>();
        }
        // Rows come out in the map's key-set iteration order. sortList is what puts them in order.
        List<String> keyList = Arrays.asList(decodeObject.keySet().toArray(new String[]{}));
        List<SensitiveWordsEditAdapter.EditData> list = new ArrayList<>();
        for (String key : keyList) {
            SensitiveWordsEditAdapter.EditData data = new SensitiveWordsEditAdapter.EditData();
            data.key = key;
            data.value = decodeObject.get(key);
            list.add(data);
        }
        return list;
    }

    /**
     * Appends every word KeyWordFilter currently holds as a new row with value 0. This method does
     * not check them against rows already in the adapter.
     */
    private void addNewDatas() {
        List<String> keyWordList = KeyWordFilter.getInstance().getKeyWordList();
        List<SensitiveWordsEditAdapter.EditData> datas = new ArrayList<>();
        for (String key : keyWordList) {
            SensitiveWordsEditAdapter.EditData data = new SensitiveWordsEditAdapter.EditData();
            data.key = key;
            data.value = 0;
            datas.add(data);
        }
        mAdapter.addDataList(datas);
    }

    /**
     * Returns true only when the adapter produced non-empty JSON, encryption succeeded and the
     * write succeeded. Each failure shows its own toast and returns false, which stops uploadFile
     * before any upload starts.
     */
    private boolean saveFile(String filePath) {
        if (filePath == null) {
            ToastHelper.showToast("本地路径不存在");
            return false;
        }

        String json = mAdapter.getSensitiveWordMapJson();
        if (TextUtils.isEmpty(json)) {
            ToastHelper.showToast("请先编辑关键词");
            return false;
        }
        String after;
        try {
            after = AESCrypt.getInstance().encrypt(json);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast("数据加密失败");
            return false;
        }

        if (!FileUtil.string2File(after, filePath)) {
            ToastHelper.showToast("数据写入文件失败");
            return false;
        }
        return true;
    }

    private void uploadFile() {
        String localFilePath = getLocalFilePath();
        if (!saveFile(localFilePath)) {
            return;
        }
        // 上传文件到OSS
        String fileName = "sensitivewords.txt";
        // Spaces in the name become dashes, so a fixed name without spaces passes through
        // unchanged.
        String ossFileName = fileName.replaceAll(" ", "-");
        // On success the local copy is deleted and a toast is shown. On failure nothing happens,
        // so the encrypted file stays at the local path.
        AliFileUploader uploader = new AliFileUploader(new AliFileUploader.CallBack() {
            @Override
            public void onSuccess(String path) {
                // 删除本地文件
                FileUtil.deleteFile(getLocalFilePath());

                ToastHelper.showToast("文件上传成功");
            }

            @Override
            public void onFailure() {
            }
        });
        // Uploads the file that saveFile just wrote, using the keywordfilter argument and the name
        // above. The call is asynchronous, so this method returns before the upload finishes.
        uploader.asyncPutObject("keywordfilter", ossFileName, localFilePath);
    }

    private void downloadFile() {
        // Downloads to the same local path the loader reads. When a file arrives, its words are
        // loaded into the adapter and the local copy is deleted. A null file does nothing and
        // shows no toast.
        Http.url("http://forum.content.example/keywordfilter/sensitivewords.txt").download(getLocalFilePath(), new Http.SimpleDownloadCallBack() {
            @Override
            public void onResult(File file) {
                if (file != null) {
                    loadSensitiveWordsFromFile();
                    FileUtil.deleteFile(getLocalFilePath());
                    ToastHelper.showToast("加载完成");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                mAdapter.addNewData();
                // Scrolls to the final position, the adapter count minus one, after the row is
                // added.
                mListView.smoothScrollToPosition(mListView.getAdapter().getCount() - 1);
                break;
            case R.id.tv_menu:
                showMenu(v);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void showMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_sensitivewords_edit, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_keyword_add:
                addNewDatas();
                break;
            case R.id.btn_keyword_download:
                downloadFile();
                break;
            case R.id.btn_keyword_sort:
                // After sorting, the list scrolls back to the first row.
                mAdapter.sortList();
                mListView.smoothScrollToPosition(0);
                break;
            case R.id.btn_keyword_upload:
                uploadFile();
                break;
        }
        // Returns false for every item, including the four that were handled.
        return false;
    }

}
