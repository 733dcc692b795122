/*
 * Shows the detail page of one book: cover, name, author, brief, chapter count, comment count and
 * paper-book link. onCreate first draws whatever BookInfo BookManager already holds, then requests
 * fresh info from the server. The parsed result is passed through BookManager, saved through
 * BookDownloadManager, and the page is redrawn from BookManager. Taps route to the download list,
 * the reader, comments, sharing, the catalog dialog or adding the book to the shelf. The static
 * entry points start the page from a context, from the application context as a new task, or from
 * a URL carrying a numeric book id.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.CommentUtil;
import com.meldetro.precepts.commons.MathUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.music.comment.ActivityCommonComment;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogBookCatalog;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.widget.ScrollViewEx;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.ui.widget.bookpage.PaperBookWidget;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

public class ActivityBookInfo extends BasicActivity implements View.OnClickListener {
    /**
     * Key for the book id extra, shared by every static starter and onCreate.
     */
    private static final String EXTRA_BID = "extra_bid";
    public static void startActivity(Context context, int bid) {
        Intent intent = new Intent(context, ActivityBookInfo.class);
        intent.putExtra(EXTRA_BID, bid);
        context.startActivity(intent);
    }

    /**
     * Starts from the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK
     * is required for startActivity to succeed.
     */
    public static void startActivityByTidWithNewTask(int bid) {
        Context context = PreceptsApplication.getInstance();
        Intent intent = new Intent(context, ActivityBookInfo.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BID, bid);
        context.startActivity(intent);
    }

    /**
     * Returns true only when the URL matches and an activity was started; a null context falls
     * back to the new-task starter.
     */
    public static boolean startByUrl(@Nullable Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // map the legacy host onto the current one before matching
        url = url.replace("https://book.legacy-reader.example/index.html", "https://book.reader-app.example/index.html");
        // find() matches anywhere in the string, so leading or trailing text is allowed, and group
        // 1 holds only the digits; a URL ending in "readBook/42" yields 42.
        Pattern pattern = Pattern.compile("https://book.reader-app.example/index.html#/readBook/(\\d+)");
        Matcher matcher = pattern.matcher(url);
        boolean find = matcher.find();
        if (!find) {
            return false;
        }
        String strBid = matcher.group(1);
        // A digit run too long for an int, such as "99999999999", makes parseInt throw, which is
        // caught and reported as false.
        try {
            int bid = Integer.parseInt(strBid);
            if (context == null) {
                startActivityByTidWithNewTask(bid);
            } else {
                startActivity(context, bid);
            }
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    private int mBid = 0;
    private ZqDraweeView mImgThumb;
    private TextView mTvBookName, mTvBookAuthor, mTvBookBrief;
    private TextView mTvUpdateTime, mTvCatalogInfo;
    private TextView mTvAddBookShelf;
    private TextView mTitleBar, mTvCommentNum;
    private View mLayoutHead;
    private ScrollViewEx mScrollView;
    private PaperBookWidget mPaperBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode is applied before setContentView inflates the layout.
        UIutil.setFullScreen(this);
        setContentView(R.layout.activity_book_info);
        mBid = getIntent().getIntExtra(EXTRA_BID, 0);
        findView();
        updateUI();
        // updateUI shows cached data at once; updateBookInfo then refreshes it asynchronously and
        // redraws.
        updateBookInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so that changes made while another screen was in front show
        // up in the button; the comment count is hidden whenever LoginManager reports isWoman.
        updateBtnAddBookshelfUI();
        mTvCommentNum.setVisibility(LoginManager.getInstance().isWoman() ? View.GONE : View.VISIBLE);
    }

    /**
     * The button is disabled while the book is on the shelf, so addBookshelf can only be reached
     * when isDownload is false.
     */
    private void updateBtnAddBookshelfUI() {
        boolean inBookShelf = BookDownloadManager.getInstance().isDownload(mBid);
        if (inBookShelf) {
            mTvAddBookShelf.setText("在书架");
            mTvAddBookShelf.setEnabled(false);
        } else {
            mTvAddBookShelf.setText("加书架");
            mTvAddBookShelf.setEnabled(true);
        }
    }

    private void findView() {
        mTvBookName = findViewById(R.id.tv_book_name);
        mTvBookAuthor = findViewById(R.id.tv_author);
        mTvBookBrief = findViewById(R.id.tv_brief);
        mTvUpdateTime = findViewById(R.id.tv_last_update_time);
        mTvCatalogInfo = findViewById(R.id.tv_catalog_info);
        mImgThumb = findViewById(R.id.img_thumb);
        mLayoutHead = findViewById(R.id.layout_head);
        mScrollView = findViewById(R.id.scroll_view);
        mTitleBar = findViewById(R.id.title_bar);
        mPaperBook = findViewById(R.id.paper_book);



        mTvAddBookShelf = findViewById(R.id.tv_add_bookshelf);
        mTvAddBookShelf.setOnClickListener(this);
        View btnRead = findViewById(R.id.btn_read);
        btnRead.setOnClickListener(this);
        View tvDownload = findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(this);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        View layoutCatalog = findViewById(R.id.layout_catalog);
        layoutCatalog.setOnClickListener(this);

        mTvCommentNum = findViewById(R.id.btn_comment_num);
        mTvCommentNum.setVisibility(View.VISIBLE);
        mTvCommentNum.setOnClickListener(this);

        View btnShare = findViewById(R.id.btn_share);
        btnShare.setVisibility(View.VISIBLE);
        btnShare.setOnClickListener(this);

        // The colour comes from the cover image and is skipped when the night_mode boolean
        // resource is true. It is applied with runOnUiThread so the header is only touched on the
        // main thread, whatever thread delivers the colour.
        mImgThumb.setBkgColorCB(new ZqDraweeView.BkgColorCB() {
            @Override
            public void onColorgenerate(int color) {
                boolean isNightMode = getResources().getBoolean(R.bool.night_mode);
                if (isNightMode) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutHead.setBackgroundColor(color);
                    }
                });
            }
        });
        
        // Only onScrollChanged does any work; the other callbacks are empty and onScroll returns
        // false.
        mScrollView.setCallBack(new ScrollViewEx.CallBack() {
            @Override
            public void onTouchDown() {
                
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public boolean onScroll(int currY, boolean scrollTop) {
                return false;
            }

            @Override
            public void onScrollChanged(int currentX, int currentY, int oldCurrentX, int oldCurrentY) {
                // The title bar fades in over the first 100dp of scrolling, with alpha clamped to
                // 0..1. For example, at density 2 the distance is 200px, so currentY = 100 gives
                // 0.5.
                int distance = UIutil.dip2px(100.0F);
                float alpha = MathUtil.divide(currentY, distance);
                // The clamp handles scrolling past 100dp and negative offsets from overscroll.
                if (alpha > 1.0F) {
                    alpha = 1.0F;
                } else if (alpha < 0) {
                    alpha = 0.0F;
                }
                mTitleBar.setAlpha(alpha);
            }
        });
        // Starts fully transparent to match the unscrolled position.
        mTitleBar.setAlpha(0.0F);
        
        if (PreceptsApplication.getNightMode()) {
            String strAlpha = getResources().getString(R.string.control_alpha);
            float alpha = Float.parseFloat(strAlpha);
            btnBack.setAlpha(alpha);
            btnShare.setAlpha(alpha);
        }
    }

    /**
     * Returns without touching any view while no BookInfo is cached. When getImagePath returns the
     * same string as info.thumb, the image loads with PIC_TYPE_BIG_AVATAR; any other path loads
     * with type 0.
     */
    private void updateUI() {
        BookInfo info = BookManager.getInstance().getBookInfo(mBid);
        if (info == null) {
            return;
        }
        String localThumb = BookDownloadManager.getInstance().getImagePath(mBid, info.thumb);

        if (localThumb.equals(info.thumb)) {
            mImgThumb.displayImg(info.thumb, GetPicHelper.PIC_TYPE_BIG_AVATAR);
        } else
        mImgThumb.displayImg(localThumb, 0);
        mTvBookName.setText(info.name);
        mTvCommentNum.setText(CommentUtil.formatCommentNum(info.comment_num));
        mTvBookAuthor.setText(info.author);
        mTvBookBrief.setText(info.brief);
        mTitleBar.setText(info.name);
        // Fills the chapter count into the book_info_catalog format string.
        String strCatalogInfo = getString(R.string.book_info_catalog, info.chapter_count);
        mTvCatalogInfo.setText(strCatalogInfo);
        mPaperBook.setPaperBookUrl(info.goods_url);
    }

    /**
     * Failed results are ignored and the cached page stays. Parse or storage exceptions are
     * swallowed, so a bad response leaves the page unchanged. The object returned by
     * BookManager.updateBookInfo is what gets saved locally, and updateUI re-reads from
     * BookManager.
     */
    private void updateBookInfo() {
        String api = "https://apio.reader-app.example/book/bookStore/bookInfo";
        Http.url(api).add("bid", mBid).enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }
            try {
                BookInfo info = JSON.parseObject(result.data, BookInfo.class);
                info = BookManager.getInstance().updateBookInfo(info);
                BookDownloadManager.getInstance().updateLocalBookInfo(info);
                updateUI();
            }catch (Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                ActivityBookDownload.startActivity(this, mBid);
                break;

            case R.id.btn_share:
                DialogForumPostMenu.showBookInfoMenu(this, mBid);
                break;

            case R.id.btn_read:
                ActivityBookContent.startActivity(this, mBid);
                break;

            case R.id.btn_comment_num:
                ActivityCommonComment.startActivity(this, 1, mBid);
                break;

            case R.id.tv_add_bookshelf:
                addBookshelf();
                break;

            case R.id.btn_back:
                finish();
                break;

            // Choosing a chapter in the catalog dialog opens the reader at that chapter id.
            case R.id.layout_catalog:
                DialogBookCatalog dialog = new DialogBookCatalog(this, mBid,
                        new DialogBookCatalog.CallBack() {
                            @Override
                            public void onChoose(int cid) {
                                ActivityBookContent.startActivity(ActivityBookInfo.this, mBid, cid);
                            }
                        });
                dialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * With no cached info it shows a toast and re-requests it so a later tap can succeed.
     * Otherwise it adds the book to the download list, saves its info locally and redraws the
     * button from isDownload.
     */
    private void addBookshelf() {
        BookInfo info = BookManager.getInstance().getBookInfo(mBid);
        if (info == null) {
            ToastHelper.showToast("请求失败，请重试");
            updateBookInfo();
            return;
        }
        BookDownloadManager.getInstance().add2Download(mBid);
        BookDownloadManager.getInstance().updateLocalBookInfo(info);
        ToastHelper.showToast("已加入书架");
        updateBtnAddBookshelfUI();
    }
}
