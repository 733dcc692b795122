/*
 * Reads one book. It picks a page-turning or scrolling view, requests the book's catalog and info,
 * and decides which chapter to open. onCreate registers a local broadcast receiver before asking
 * for the catalog, so catalog, chapter, failure and image events reach the view once data arrives.
 * The view asks back through IBookContentViewCB for chapter text and neighbours, while the menu
 * dialog moves between chapters, opens the catalog and changes settings. The mShown flag guards
 * saving the position and refreshing the menu, which both need the view's current chapter.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookCatalogChapter;
import com.meldetro.precepts.manager.book.bean.BookChapter;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.book.bean.ReadSettingInfo;
import com.meldetro.precepts.music.comment.ActivityCommonComment;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogBookCatalog;
import com.meldetro.precepts.ui.dialog.DialogBookMenu;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.dialog.DialogReadSettingMenu;
import com.meldetro.precepts.ui.widget.ScorllWidget;
import com.meldetro.precepts.ui.widget.bookpage.BaseReadView;
import com.meldetro.precepts.ui.widget.bookpage.IBookContentView;
import com.meldetro.precepts.ui.widget.bookpage.IBookContentViewCB;
import com.meldetro.precepts.ui.widget.bookpage.NoAimWidget;
import com.meldetro.precepts.ui.widget.bookpage.util.BookContentSelectInfo;

/**
 * Book reader. Opens at the given chapter, else at the saved reading position, else at the first
 * chapter of the catalog. Pages turn (NoAimWidget) or scroll (ScorllWidget) as the read setting
 * says; a book with scroll_limit set always scrolls. The reading position is saved on leaving.
 */
public class ActivityBookContent extends BasicActivity implements IBookContentViewCB {
    private static final String EXTRA_BID = "extra_bid";
    /**
     * A cid of 0, the default, means no chapter was asked for.
     */
    private static final String EXTRA_CID = "extra_cid";

    private int mBid;
    private FrameLayout mLayoutContent;
    /**
     * createReadView swaps this for a new instance whenever the turning type changes, so code must
     * read the field afresh rather than hold on to the old view.
     */
    private IBookContentView mReadView;
    /**
     * Stays null until the first showMenu call, which is why updateBookInfo and updateMenu check
     * it.
     */
    private DialogBookMenu mMenu;
    private final BookManager mBookManager = BookManager.getInstance();
    /**
     * Fetched once; the settings dialog callbacks read the background color from this same object
     * after a change.
     */
    private ReadSettingInfo mReadSetting;
    /** True once a chapter has been put on screen. */
    private boolean mShown = false;

    public static void startActivity(Context context, int bid) {
        // Passes cid 0, so onCreate falls back to the saved position or the first chapter.
        startActivity(context, bid, 0);
    }

    public static void startActivity(Context context, int bid, int cid) {
        Intent intent = new Intent(context, ActivityBookContent.class);
        intent.putExtra(EXTRA_BID, bid);
        intent.putExtra(EXTRA_CID, cid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIutil.setFullScreen(this);
        setContentView(R.layout.activity_book_content);
        mLayoutContent = findViewById(R.id.layout_content);

        mBid = getIntent().getIntExtra(EXTRA_BID, 0);
        mReadSetting = mBookManager.getReadSettingInfo();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_book_catalog_update");
        filter.addAction("com.meldetro.precepts.action_book_chapter_update_success");
        filter.addAction("com.meldetro.precepts.action_book_chapter_update_fail");
        filter.addAction("com.meldetro.precepts.action_book_chapter_update_no_found");
        filter.addAction("com.meldetro.precepts.action_book_image_load_success");
        // Registered before the catalog request below, so a catalog broadcast sent in answer to it
        // is not missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        // The view must exist before the showChapter or toReadRecord calls below use mReadView.
        createReadView();
        mBookManager.updateBookCatalog(mBid);
        updateBookInfo();

        // For example, cid 12 opens chapter 12 even if the saved position is chapter 5. Cid 0 with
        // a saved last_cid of 5 resumes there. With neither, the first catalog chapter is tried,
        // and if the catalog isn't loaded yet, the catalog broadcast tries again.
        int cid = getIntent().getIntExtra(EXTRA_CID, 0);
        BookInfo info = mBookManager.getBookInfo(mBid);
        if (cid > 0) {
            showChapter(cid);
        } else if (info != null && info.readRecord != null && info.readRecord.last_cid > 0) {
            toReadRecord(info.readRecord);
        } else {
            check2ShowFirstChapter();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause stores the current position, even when another activity only covers this one;
        // nothing is stored before a chapter was shown.
        saveReadRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    private boolean isScrollOnly() {
        BookInfo info = mBookManager.getBookInfo(mBid);
        // Without loaded book info this answers false; the view built in onCreate is not rebuilt
        // when the info arrives later.
        return info != null && info.scroll_limit > 0;
    }

    private void createReadView() {
        if (isScrollOnly() || mReadSetting.turningType == ReadSettingInfo.TURNING_TYPE.TURNING_TYPE_SCROLL) {
            mReadView = new ScorllWidget(this, mBid, this);
        } else {
            mReadView = new NoAimWidget(this, mBid, this);
        }
        // Clearing first keeps a single read view in the container when this runs again on a
        // turning-type change.
        mLayoutContent.removeAllViews();
        mLayoutContent.addView((View) mReadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLayoutContent.setBackgroundColor(mReadSetting.getThemeBgColor());
    }

    private void showChapter(int cid) {
        mReadView.showChapter(cid);
        // Set before saving, since saveReadRecord does nothing while mShown is false.
        mShown = true;
        saveReadRecord();
    }

    /**
     * The chapter is shown first, so the position applies to it (at once, or when its text
     * arrives).
     */
    private void toReadRecord(BookInfo.ReadRecord record) {
        mReadView.showChapter(record.last_cid);
        mReadView.toReadRecord(record);
        // No save follows here, unlike showChapter; the next save comes on a chapter change, menu
        // navigation or pause.
        mShown = true;
    }

    private void check2ShowFirstChapter() {
        // Without a catalog the first chapter is unknown; the catalog broadcast calls back here.
        if (mShown || mBookManager.getCatalogData(mBid) == null) {
            return;
        }
        BookCatalogChapter first = mBookManager.getFirstCatalogChapter(mBid);
        if (first != null) {
            // A positive to_cid wins over cid. An entry with cid 3 and to_cid 7 opens chapter 7,
            // while one with to_cid 0 opens chapter 3. A null first entry leaves nothing shown.
            showChapter(first.to_cid > 0 ? first.to_cid : first.cid);
        }
    }

    private void updateBookInfo() {
        // Runs in the background on each open, and a failed request changes nothing.
        Http.url(UrlConstants.BOOK_INFO_URL).add("bid", mBid).enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }
            try {
                BookInfo info = JSON.parseObject(result.data, BookInfo.class);
                // The object returned by the manager, not the parsed one, goes on to the download
                // manager and the menu.
                info = mBookManager.updateBookInfo(info);
                BookDownloadManager.getInstance().updateLocalBookInfo(info);
                if (mMenu != null) {
                    mMenu.updateCommentNum(info.comment_num);
                }
            } catch (Exception ignored) {
            }
        });
    }

    private void saveReadRecord() {
        BookInfo info = mBookManager.getBookInfo(mBid);
        // The view is asked for its record only once a chapter is on screen.
        BookInfo.ReadRecord record = mShown ? mReadView.getReadRecord() : null;
        // Nothing is stored without book info or a record; for example, pausing before the catalog
        // loaded, with no cid given, saves nothing.
        if (info == null || record == null) {
            return;
        }
        info.readRecord = record;
        mBookManager.addBookReadRecord(info);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This is 0 when the broadcast carries no cid; only the chapter actions use it.
            int cid = intent.getIntExtra("cid", 0);
            if ("com.meldetro.precepts.action_book_catalog_update".equals(action)) {
                // Catalog updates for another book are ignored.
                if (intent.getIntExtra("bid", 0) != mBid) {
                    return;
                }
                // Shows the first chapter if nothing is on screen yet, then lets a BaseReadView
                // react to the new catalog.
                check2ShowFirstChapter();
                if (mReadView instanceof BaseReadView) {
                    ((BaseReadView) mReadView).onBookCatalogUpdate();
                }
            } else if ("com.meldetro.precepts.action_book_chapter_update_success".equals(action)) {
                // Every chapter load is passed on, whether or not it is the chapter being read.
                mReadView.updateChapter(cid);
            } else if ("com.meldetro.precepts.action_book_chapter_update_fail".equals(action)) {
                // Failures are reported only for the chapter on screen, so failed loads of other
                // chapters stay silent.
                if (mShown && cid == mReadView.getCurrCid()) {
                    ToastHelper.showToast("章节加载失败，请检查网络");
                }
            } else if ("com.meldetro.precepts.action_book_chapter_update_no_found".equals(action)) {
                if (mShown && cid == mReadView.getCurrCid()) {
                    ToastHelper.showToast("章节不存在");
                }
            } else if ("com.meldetro.precepts.action_book_image_load_success".equals(action)) {
                // Only BaseReadView widgets redraw images, and the loaded image's url comes in the
                // img_url extra.
                if (mReadView instanceof BaseReadView) {
                    ((BaseReadView) mReadView).updateDrawImage(intent.getStringExtra("img_url"));
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With volume control on, the volume keys turn pages.
        if (mReadSetting.getVolumeControlStatus() && mReadView instanceof BaseReadView) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                ((BaseReadView) mReadView).nextPage();
                // Returning true consumes the key, so the system volume stays unchanged. Other
                // keys, or a disabled setting, fall through to the default handling.
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                ((BaseReadView) mReadView).prePage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*---------- IBookContentViewCB ----------*/

    @Override
    public BookCatalogChapter getNextChapter(int cid) {
        // Neighbour and chapter lookups are all scoped to this activity's book.
        return mBookManager.getNextCatalogChapter(mBid, cid);
    }

    @Override
    public BookCatalogChapter getPreChapter(int cid) {
        return mBookManager.getPreCatalogChapter(mBid, cid);
    }

    @Override
    public BookChapter getChapter(int cid) {
        return mBookManager.getChapter(mBid, cid);
    }

    @Override
    public void showMenu() {
        if (mMenu == null) {
            // Built once and reused on later calls.
            mMenu = new DialogBookMenu(this, mBid, mMenuCB);
        }
        // Refreshed before each show so the title and arrows match the chapter now on screen.
        updateMenu();
        mMenu.show();
    }

    private void updateMenu() {
        if (mMenu == null || !mShown) {
            return;
        }
        int cid = mReadView.getCurrCid();
        String name = mBookManager.getChapterName(cid);
        // Neighbours are looked up only once the catalog is here.
        boolean catalogReady = mBookManager.getCatalogData(mBid) != null;
        boolean hasPre = catalogReady && getPreChapter(cid) != null;
        boolean hasNext = catalogReady && getNextChapter(cid) != null;
        // Arrows are white where a neighbour exists and gray otherwise; an unknown chapter name
        // shows as empty text.
        mMenu.updateUI(name == null ? "" : name, hasPre ? Color.WHITE : Color.GRAY, hasNext ? Color.WHITE : Color.GRAY);
        mMenu.updateChapterIcon(hasPre, hasNext);
    }

    @Override
    public void showBookCatalog() {
        // A chapter picked in the catalog goes through showChapter, which also saves the position.
        new DialogBookCatalog(this, mBid, this::showChapter).show();
    }

    @Override
    public void selectedText(BookContentSelectInfo selectInfo) {
        // Type 0 is the copy entry of the selection menu.
        if (selectInfo.type == 0) {
            Commons.copy2clipboard(selectInfo.text);
            ToastHelper.showToast("已复制");
        }
    }

    @Override
    public void chapterChanged() {
        // Each chapter change reported by the view saves the position.
        saveReadRecord();
    }

    private final DialogBookMenu.CallBack mMenuCB = new DialogBookMenu.CallBack() {
        @Override
        public void onClickShare() {
            DialogForumPostMenu.showBookInfoMenu(ActivityBookContent.this, mBid);
        }

        @Override
        public void onClickComment() {
            ActivityCommonComment.startActivity(ActivityBookContent.this, 1, mBid);
        }

        @Override
        public void onClickPre() {
            mReadView.toPreChapter();
            // Saving and refreshing the menu right after the move keeps the arrows in step with
            // the new chapter; onClickNext does the same.
            saveReadRecord();
            updateMenu();
        }

        @Override
        public void onClickNext() {
            mReadView.toNextChapter();
            saveReadRecord();
            updateMenu();
        }

        @Override
        public void onClickCatalog() {
            showBookCatalog();
        }

        @Override
        public void onClickSetting() {
            DialogReadSettingMenu dialog = new DialogReadSettingMenu(ActivityBookContent.this, new DialogReadSettingMenu.CallBack() {
                @Override
                public void onChange() {
                    // The theme color applies to the container, and the view is then told to apply
                    // the rest of the new setting.
                    mLayoutContent.setBackgroundColor(mReadSetting.getThemeBgColor());
                    mReadView.updateReadSetting();
                }

                @Override
                public void onTurningTypeChange() {
                    // The new view resumes where the old one was.
                    if (!mShown) {
                        createReadView();
                        return;
                    }
                    // Chapter and record are read from the old view before createReadView replaces
                    // mReadView.
                    int cid = mReadView.getCurrCid();
                    BookInfo.ReadRecord record = mReadView.getReadRecord();
                    createReadView();
                    // Without a record, the new view opens at the start of the chapter through
                    // showChapter, which also saves.
                    if (record != null) {
                        toReadRecord(record);
                    } else {
                        showChapter(cid);
                    }
                }
            });
            // Scroll-only books cannot switch turning type, so that menu entry is hidden.
            if (isScrollOnly()) {
                dialog.hideTurningTypeMenu();
            }
            dialog.show();
        }
    };
}
