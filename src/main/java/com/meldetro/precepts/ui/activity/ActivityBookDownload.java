/*
 * Lists the chapters of one book, whose id comes from the intent extra, lets the user pick
 * chapters and downloads the picked ones. onCreate registers a local broadcast receiver before
 * building the list. If BookDownloadManager has no chapters for the book yet, a progress dialog
 * stays up until a catalog-update broadcast for the same id brings the chapter data. The adapter's
 * check callback keeps the select-all label and the download button text in step with the
 * selection. A download replaces mDownloadDialog with a new progress dialog, which the finish
 * listener turns into a success dialog showing the counts before the adapter reloads its
 * downloaded state.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookCatalogChapter;
import com.meldetro.precepts.manager.book.bean.BookCatalogData;
import com.meldetro.precepts.ui.adapter.ChapterAdapter;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.List;

public class ActivityBookDownload extends BasicActivity implements
        View.OnClickListener {
    /**
     * Key for the book id extra; startActivity writes it and onCreate reads it, so both must use
     * this constant.
     */
    private static final String EXTRA_BID = "extra_bid";
    public static void startActivity(Context context, int bid) {
        Intent intent = new Intent(context, ActivityBookDownload.class);
        intent.putExtra(EXTRA_BID, bid);
        context.startActivity(intent);
    }

    /**
     * Stays 0 when the extra is missing, because 0 is the default passed to getIntExtra.
     */
    private int mBid = 0;
    private ChapterAdapter mAdapter;
    private RecyclerView mRvChapters;
    private Button mBtnDownLoad;
    private TextView mTvSelAll;
    private SweetAlertDialog mDownloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_download);
        mBid = getIntent().getIntExtra(EXTRA_BID, 0);
        // Registered before updateUI, which may request a catalog update whose broadcast this
        // receiver has to catch.
        registerReceiver();
        findView();
        updateUI();
    }

    private void findView() {
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        mTvSelAll = findViewById(R.id.tv_sel_all);
        mTvSelAll.setOnClickListener(this);
        mRvChapters = findViewById(R.id.rv_chapter);
        mBtnDownLoad = findViewById(R.id.btn_download);
        mBtnDownLoad.setOnClickListener(this);
        // In night mode the back button is dimmed by an alpha read from a string resource;
        // parseFloat throws if that resource is not a number.
        if (PreceptsApplication.getNightMode()) {
            String strAlpha = getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(strAlpha);
            btnBack.setAlpha(alpha);
        }
    }

    private void updateUI() {
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRvChapters.setLayoutManager(manager);
        List<BookCatalogChapter> chapterList = BookDownloadManager.getInstance()
                .getAllChapterInfoList(mBid);
        // The adapter below is still built when the list is empty, so mAdapter is non-null by the
        // time the receiver or the callbacks use it.
        if (chapterList.size() == 0) {
            // no local catalog yet: fetch it and wait for the update broadcast
            showDialog();
            BookManager.getInstance().updateBookCatalog(mBid);
        }
        // Must exist before updateDownloadBtn, which queries the adapter.
        mAdapter = new ChapterAdapter(this, mBid, mChapterAdapterCB);
        mAdapter.setChapterList(chapterList);
        mRvChapters.setAdapter(mAdapter);
        updateDownloadBtn();
    }



    /**
     * The adapter calls this whenever a chapter's check state changes.
     */
    private ChapterAdapter.CallBack mChapterAdapterCB
            = new ChapterAdapter.CallBack() {
        @Override
        public void onCheckChange() {
            updateSelAllText();
            updateDownloadBtn();
        }
    };

    /**
     * Three states in order: everything downloaded makes the button transparent, theme-coloured
     * and not clickable; an empty selection shows a prompt; otherwise the count is shown, so 3
     * selected chapters give "下载3章".
     */
    private void updateDownloadBtn() {
        if (mAdapter.isAllDownloaded()) {
            mBtnDownLoad.setBackgroundColor(Color.TRANSPARENT);
            mBtnDownLoad.setTextColor(Commons.getColor(R.color.color_text_color_theme));
            mBtnDownLoad.setText("已全部下载");
            mBtnDownLoad.setClickable(false);
            return;
        }
        List<Integer> selCidList = mAdapter.getSelectedCidList();
        if (selCidList.isEmpty()) {
            mBtnDownLoad.setText("请选择下载章节");
            return;
        }
        mBtnDownLoad.setText("下载" + selCidList.size() + "章");
    }

    /**
     * Broadcasts for other book ids are ignored; the dialog is dismissed before the null check, so
     * a catalog that comes back empty still closes the spinner.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.meldetro.precepts.action_book_catalog_update".equals(action)) {
                // A broadcast without a bid extra reads as 0 and only matches when mBid is also 0.
                int bid = intent.getIntExtra("bid", 0);
                if (mBid != bid) {
                    return;
                }
                cancelDialog();
                BookCatalogData data = BookManager.getInstance().getCatalogData(mBid);
                if (data == null || data.chapters == null) {
                    return;
                }
                List<BookCatalogChapter> chapterList = data.chapters;
                mAdapter.setChapterList(chapterList);
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldetro.precepts.action_book_catalog_update");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mReceiver);
    }

    /**
     * dismissWithAnimation runs only on a dialog that exists and is showing, so calling this with
     * no dialog does nothing.
     */
    private void cancelDialog() {
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismissWithAnimation();
        }
    }

    /**
     * Lazily created and reused; if it is already showing, the early return keeps repeated calls
     * from re-showing it.
     */
    private void showDialog() {
        if (mDownloadDialog == null) {
            mDownloadDialog = new SweetAlertDialog(this,
                    SweetAlertDialog.PROGRESS_TYPE);
        }
        if (mDownloadDialog.isShowing()) {
            return;
        }
        mDownloadDialog.setTitleText("目录加载中...");
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.getProgressHelper().setBarColor(
                getResources().getColor(R.color.top_bar_bg));
        mDownloadDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_sel_all:
                clickSelectAll();
                break;

            case R.id.btn_download:
                startDownload();
                break;

            default:
                break;
        }
    }

    /**
     * The select-all label disappears once everything is downloaded; otherwise it toggles between
     * select-all and invert text from the adapter's state. The adapter callback then refreshes the
     * button a second time.
     */
    private void updateSelAllText() {
        if (mAdapter.isAllDownloaded()) {
            mTvSelAll.setVisibility(View.GONE);
            return;
        }
        if (mAdapter.isSelectAll()) {
            mTvSelAll.setText("反选");
        } else {
            mTvSelAll.setText("全选");
        }
        updateDownloadBtn();
    }

    /**
     * Flips between selecting every chapter and clearing the selection, based on the adapter's
     * current state.
     */
    private void clickSelectAll() {
        if (mAdapter.isSelectAll()) {
            mAdapter.selectAll(false);
        } else {
            mAdapter.selectAll(true);
        }
        updateSelAllText();
    }

    /**
     * An empty selection only shows a toast. showDownload runs first so the dialog exists when the
     * finish listener converts it.
     */
    private void startDownload() {
        List<Integer> selCidList = mAdapter.getSelectedCidList();
        if (selCidList.isEmpty()) {
            ToastHelper.showToast("未选择章节");
            return;
        }
        showDownload();
        BookDownloadManager.getInstance().download(mBid, selCidList,
                new BookDownloadManager.BookDownloadListener() {
                    @Override
                    public void onDownloadFinish(
                            int successNum, int totalNum) {
                        showDownloadFinish(successNum, totalNum);
                        // The adapter reloads which chapters are downloaded and then redraws every
                        // row so the new state shows.
                        mAdapter.updateDownloadedList();
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The adapter's success list is cleared and the label reset even when there is no dialog. In
     * that case the return also skips the button refresh.
     */
    private void showDownloadFinish(int successNum, int totalNum) {
        mAdapter.clearDownloadSuccessList();
        mTvSelAll.setText("全选");
        if (mDownloadDialog == null) {
            return;
        }
        // The failure count is totalNum minus successNum. For example, 5 and 3 produce
        // "成功下载3章，失败2章".
        mDownloadDialog.setTitleText(
                "成功下载" + successNum + "章，"
                        + "失败" +(totalNum - successNum) + "章")
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        updateDownloadBtn();
    }

    /**
     * Builds a fresh progress dialog on every call and stores it in mDownloadDialog, replacing any
     * catalog-loading dialog held there.
     */
    private void showDownload() {
        mBtnDownLoad.setText("下载中...");
        mDownloadDialog = new SweetAlertDialog(this,
                SweetAlertDialog.PROGRESS_TYPE);
        if (mDownloadDialog.isShowing()) {
            return;
        }
        mDownloadDialog.setTitleText("下载中");
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.getProgressHelper().setBarColor(
                getResources().getColor(R.color.top_bar_bg));
        mDownloadDialog.show();
    }

    /**
     * Unregistering stops broadcasts from reaching a destroyed activity, and dismissing a showing
     * dialog keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
    }

}
