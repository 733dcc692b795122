/*
 * Shows one book chapter as a scrolling list: a header text view with the chapter title, one list
 * row per content entry (a text paragraph or an image), and a footer bar with catalog, previous
 * and next buttons. showChapter loads the chapter from BookManager and hands it to the inner
 * adapter, which turns each entry into a text or image item; it then resets the scroll through a
 * delayed selection. getReadRecord turns the first visible row, and the character offset at the
 * top of that row, into a ReadRecord. toReadRecord reverses this, using a StaticLayout to turn the
 * character offset back into a pixel offset. While the chapter body is still incomplete, the
 * requested record waits in the toReadRecord field, and updateChapter replays it once the content
 * arrives.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.FrescoCacheUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookCatalogChapter;
import com.meldetro.precepts.manager.book.bean.BookChapter;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.book.bean.ReadSettingInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIImageInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUITextInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.widget.bookpage.IBookContentView;
import com.meldetro.precepts.ui.widget.bookpage.IBookContentViewCB;
import com.meldetro.precepts.ui.widget.bookpage.util.BookContentSelectInfo;
import com.meldetro.precepts.ui.widget.bookpage.util.BookContentSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍内容Scorll 实现IBookContentView 接口
 *
 */

public class ScorllWidget extends ListView implements IBookContentView, View.OnClickListener {


    /**
     * Book id given at construction; used for chapter lookups, image paths, the downloaded-book
     * check and saving pictures.
     */
    private int mBid;
    private Context mContext;
    private BookManager mBookManager = BookManager.getInstance();
    /**
     * Taken once in init, then read again on every updateReadSetting, showChapter and getView for
     * text size, colors and line spacing.
     */
    private ReadSettingInfo mReadSettingInfo;
    private TextView mTvHeadView;
    private BookChapterContentListAdapter mAdapter;

    /**
     * Chapter now shown; null until the first showChapter, which is why the click, navigation and
     * read-record paths check it first.
     */
    private BookChapter mCurrChapter;
    private IBookContentViewCB mCB;
    /**
     * Adds the user, book, chapter id and chapter version to a selection made in a text row before
     * passing it to the callback.
     */
    private BookContentSelectListener mTextSelectListener = new BookContentSelectListener() {
        @Override
        public void onTextSelected( BookContentSelectInfo selectInfo ) {
            selectInfo.uid = LoginManager.getInstance().getUnid();
            selectInfo.bid = mBid;
            selectInfo.cid = mCurrChapter.cid;
            selectInfo.version = mCurrChapter.version;
            if ( mCB != null ) {
                mCB.selectedText( selectInfo );
            }
        }
    };
    /**
     * A long press first clears any selection in the visible text rows and reports whether there
     * was one.
     */
    private BookContentTextView.TextLongClickListener mLongClickListener = new BookContentTextView.TextLongClickListener() {
        @Override
        public boolean onLongClick() {
            return clearTextSelected();
        }
    };

    /**
     * 内容阅读区域的点击事件
     */
    private View.OnClickListener mContentClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            // A tap that only dismisses a text selection does not also open the menu.
            if ( clearTextSelected() ) {
                return;
            }
            if ( mCurrChapter == null ) {
                ToastHelper.showToast( "文章还未加载完成" );
            } else {
                mCB.showMenu();
            }
        }
    };

    /**
     * Once an image has been set, copies its cached file into the book's saved pictures, but only
     * for a non-empty, non-file URL of a book that BookDownloadManager reports as downloaded.
     */
    private BookContentImageView.CallBack mBookContentImageViewCB = new BookContentImageView.CallBack() {
        @Override
        public void onImageSet( String imgUrl ) {
            if ( TextUtils.isEmpty( imgUrl ) ) {
                return;
            }
            if ( imgUrl.startsWith( "file" ) ) {
                return;
            }
            if ( ! BookDownloadManager.getInstance().isDownload( mBid ) ) {
                return;
            }
            // The Fresco cache is looked up by the URL rewritten through getImageUrl rather than
            // the raw one; if nothing is cached yet, nothing is saved.
            File file = FrescoCacheUtil.getImageCacheFile(getImageUrl( imgUrl ));
            if ( file == null ) {
                return;
            }
            BookDownloadManager.getInstance().saveLocalPic( mBid, imgUrl, file );
        }
    };

    private TextView mBtnCatalog;
    private TextView mBtnPre;
    private TextView mBtnNext;

    /**
     * bid and cb are stored before init, because init already builds rows and applies settings
     * that rely on them.
     */
    public ScorllWidget( Context context, int bid, IBookContentViewCB cb ) {
        super( context );
        mBid = bid;
        mCB = cb;
        init( context );
    }

    /**
     * The header is added before setAdapter, since older ListView versions reject addHeaderView
     * after an adapter is set; updateReadSetting runs last because it styles the header and the
     * footer's catalog button, which must exist by then.
     */
    private void init( Context context ) {
        mContext = context;
        mReadSettingInfo = mBookManager.getReadSettingInfo();
        setDivider( null );
        mAdapter = new BookChapterContentListAdapter();

        initTvHeadView();
        setAdapter( mAdapter );
        initBottomBar();

        updateReadSetting();
    }

    private void initTvHeadView() {
        mTvHeadView = new TextView( mContext );
        mTvHeadView.setOnClickListener( mContentClickListener );
        // 15dp padding on every side, with 8dp of extra line spacing below, for the chapter title.
        int padding = UIutil.dip2px( 15 );
        mTvHeadView.setPadding( padding, padding, padding, padding );
        mTvHeadView.setGravity( Gravity.CENTER );
        mTvHeadView.setLineSpacing( UIutil.dip2px( 8 ), 1f );
        addHeaderView( mTvHeadView );

    }

    /**
     * Inflates the footer bar and sends clicks on its catalog, previous and next buttons, and on
     * the bar itself, to onClick, which dispatches by view id.
     */
    private void initBottomBar() {
        View view = View.inflate( mContext, R.layout.book_content_bottom_bar, null );
        mBtnCatalog = view.findViewById( R.id.tv_catalog );
        mBtnPre = view.findViewById( R.id.tv_pre );
        mBtnNext = view.findViewById( R.id.tv_next );
        mBtnPre.setOnClickListener( this );
        mBtnNext.setOnClickListener( this );
        mBtnCatalog.setOnClickListener( this );

        // A tap on the bar outside the buttons arrives with the root view's id and opens the menu
        // through the layout_bottom_menu case when that id matches.
        view.setOnClickListener( this );
        addFooterView( view );
    }

    @Override
    public void toNextChapter() {
        // Nothing to move from until a chapter has been shown.
        if ( mCurrChapter == null ) {
            ToastHelper.showToast( "文章还未加载完成" );
            return;
        }
        // The callback owns the catalog order; a null result means there is no following chapter,
        // so the view stays where it is.
        BookCatalogChapter toChapter = mCB.getNextChapter( mCurrChapter.cid );
        if ( toChapter == null ) {
            ToastHelper.showToast( "已是最后一章" );
            return;
        }
        showChapter( toChapter.cid );
    }

    @Override
    public void toPreChapter() {
        if ( mCurrChapter == null ) {
            ToastHelper.showToast( "文章还未加载完成" );
            return;
        }
        // Same as toNextChapter, but walks back; null means this is the first chapter.
        BookCatalogChapter toChapter = mCB.getPreChapter( mCurrChapter.cid );
        if ( toChapter == null ) {
            ToastHelper.showToast( "已是第一章" );
            return;
        }
        showChapter( toChapter.cid );
    }

    @Override
    public void onClick( View v ) {
        // Ids that match no case, such as the root id when it is not layout_bottom_menu, are
        // ignored.
        switch ( v.getId() ) {
            case R.id.layout_bottom_menu:
                mCB.showMenu();
                break;
            case R.id.tv_catalog:
                mCB.showBookCatalog();
                break;
            case R.id.tv_next:
                toNextChapter();
                break;
            case R.id.tv_pre:
                toPreChapter();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the rows with the chapter's content, sets the title header to 1.3 times the body
     * text size (18sp body gives a 23.4sp title), and scrolls back to the top.
     */
    @Override
    public void showChapter( int cid ) {
        mCurrChapter = mBookManager.getChapterSafe(mBid, cid);
        mTvHeadView.setText( mCurrChapter.getTitleName() );
        mTvHeadView.setTextSize( mReadSettingInfo.textSizeSp * 1.3f );
        mAdapter.updateContent( mCurrChapter );
        updateBottomNavTextColor();

        // The scroll is deferred, so a later toReadRecord in the same pass posts its own jump, and
        // that jump runs after this one.
        selection( 0, 0 );
    }

    /**
     * Acts only when the update is for the chapter already shown. If no jump is pending and the
     * content was already complete, it first captures the current position, so reloading, which
     * scrolls to the top, can restore it. A pending jump for this chapter is replayed; one for
     * another chapter is dropped.
     */
    @Override
    public void updateChapter( int cid ) {
        if ( mCurrChapter != null && mCurrChapter.cid == cid ) {
            if ( toReadRecord == null && mCurrChapter.isContentComplete ) {
                toReadRecord = getReadRecord();
            }
            showChapter( cid );
            if ( toReadRecord != null ) {
                if ( toReadRecord.last_cid == cid ) {
                    toReadRecord( toReadRecord );
                } else {
                    toReadRecord = null;
                }
            }
        }
    }

    /**
     * 清空文本选择, 返回是否有文本处于选中状态
     */
    private boolean clearTextSelected() {
        boolean hasSelected = false;
        // Only rows now laid out are children, so off-screen rows are not checked; every visible
        // text row is cleared, not only the first one with a selection.
        int childCount = this.getChildCount();
        for ( int i = 0; i < childCount; i++ ) {
            View view = getChildAt( i );
            if ( view == null ) {
                continue;
            }
            if ( view instanceof BookContentTextView ) {
                if ( ( ( BookContentTextView ) view ).clearSelected() ) {
                    hasSelected = true;
                }
            }
        }
        return hasSelected;
    }

    /**
     * Rewrites http(s) URLs that are not GIFs to the theme-detail picture size through
     * GetPicHelper; GIFs and non-http paths only pass through a Uri parse and back. Empty or null
     * input gives an empty string.
     */
    private String getImageUrl( String picUrl ) {
        if ( TextUtils.isEmpty( picUrl ) ) {
            return "";
        }
        // The suffix check matches only "gif" and "GIF" exactly, so a "Gif" ending counts as not a
        // GIF.
        boolean isGif = picUrl.endsWith( "gif" ) || picUrl.endsWith( "GIF" );
        if ( picUrl.startsWith( "http" ) && ! isGif ) {
            picUrl = GetPicHelper.getPicUrlByType( GetPicHelper.PIC_TYPE_THEME_DETAIL, picUrl );
        }
        Uri uri = Uri.parse( picUrl );
        return uri.toString();
    }


    /**
     * Restyles the header and footer, then makes every visible row go through getView again, where
     * text size, color and spacing are set.
     */
    @Override
    public void updateReadSetting() {
        updateTextConfig();
        mAdapter.notifyDataSetChanged();
    }

    private void updateTextConfig() {
        int textColor = mReadSettingInfo.getThemeTextColor();
        setBackgroundColor( mReadSettingInfo.getThemeBgColor() );
        mTvHeadView.setTextColor( textColor );
        mTvHeadView.setTextSize( mReadSettingInfo.textSizeSp * 1.3f );
        mBtnCatalog.setTextColor( textColor );
        updateBottomNavTextColor();
    }

    private void updateBottomNavTextColor(){
    }

    @Override
    public int getCurrCid() {
        return mCurrChapter.cid;
    }

    /**
     * Records the chapter, the first visible content row (headers excluded) and the character
     * offset of the first text line showing at the top of that row.
     */
    @Override
    public BookInfo.ReadRecord getReadRecord() {
        if ( mCurrChapter == null ) {
            return null;
        }
        BookInfo.ReadRecord readRecord = new BookInfo.ReadRecord();
        readRecord.last_cid = mCurrChapter.cid;
        readRecord.last_chapter_name = mCurrChapter.name;
        readRecord.last_time = System.currentTimeMillis();
        // Example: with one header, first visible position 3 gives content index 2; position 0
        // means the title header is still showing, which gives -1.
        int firstVisibleIndex = getFirstVisiblePosition() - getHeaderViewsCount();
        if ( firstVisibleIndex < 0 ) {
            // 当这个内容还未显示完全,还是用之前的 index
            BookInfo info = BookManager.getInstance().getBookInfo( mBid );
            // The stored record is reused only when it is for the same chapter; otherwise the new
            // record goes back without an index or offset set.
            if ( info != null && info.readRecord != null
                    && info.readRecord.last_cid == readRecord.last_cid ) {
                return info.readRecord;
            } else {
                return readRecord;
            }
        }
        readRecord.index = firstVisibleIndex;
        // Child 0 is the row at the first visible position, so its top is zero or negative when it
        // is partly scrolled off.
        View childView = this.getChildAt( 0 );
        // Image rows are not TextViews, so for them only the index is recorded.
        if ( childView instanceof TextView ) {
            TextView textView = ( TextView ) childView;
            int top = childView.getTop();
            Layout layout = textView.getLayout();
            if ( layout != null ) {
                // Example: a row whose top is at -120px has the line at 120px inside it at the top
                // of the list, and that line's first character offset is stored.
                int line = layout.getLineForVertical( -top );
                readRecord.posOfIndex = layout.getLineStart( line );
            } else {
                // Without a layout the offset cannot be worked out, so no record is given at all.
                return null;
            }
        }

        return readRecord;
    }

    /**
     * Jump waiting for its chapter's content to finish loading; set in toReadRecord, used or
     * dropped in updateChapter, and cleared on detach.
     */
    BookInfo.ReadRecord toReadRecord = null;

    /**
     * Shows the record's chapter if it differs from the current one, then scrolls to its row and
     * character offset; if that chapter's body is still incomplete, the record is kept until
     * updateChapter.
     */
    @Override
    public void toReadRecord( BookInfo.ReadRecord readRecord ) {
        updateTextConfig();
        toReadRecord = null;

        if ( mCurrChapter == null || mCurrChapter.cid != readRecord.last_cid ) {
            showChapter( readRecord.last_cid );
        }
        if ( ! mCurrChapter.isContentComplete ) {
            // 正文还未加载完成, 等 updateChapter 时再跳转到该记录
            toReadRecord = readRecord;
            return;
        }

        // Header rows are counted only when the target is not the very top, so a record at index
        // 0, offset 0 goes to position 0 and keeps the title header showing.
        int headCount = 0;
        int index = readRecord.index;
        // An index past the last row leaves the list where showChapter put it.
        if ( index >= mCurrChapter.contents.size() ) {
            return;
        }
        String firstContent = mCurrChapter.contents.get( index );
        if ( index != 0 || readRecord.posOfIndex != 0 ) {
            headCount = getHeaderViewsCount();
        }
        index = index + headCount;
        // Jumps to the row at once; the posted selection below then fixes the exact pixel offset
        // after the list is laid out again.
        setSelection( index );
        if ( readRecord.posOfIndex > 0 ) {
            // 计算偏移量
            if ( ! ForumThreadContentHelp.isText( firstContent ) ) {
                return;
            }
            // A spare text view supplies the same paint as the real rows; the width is the screen
            // width minus 8dp on each side, and the computed line matches the shown one only when
            // this width and the spacing equal those of the real rows.
            BookContentTextView textView = new BookContentTextView( mContext );
            TextPaint paint = textView.getPaint();
            int width = UIutil.getScreen_width() - UIutil.dip2px( 8 ) * 2;
            StaticLayout staticLayout = new StaticLayout( firstContent, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    mReadSettingInfo.getTextLineSpaceMult(), mReadSettingInfo.lineSpacingAdd, false );
            int line = staticLayout.getLineForOffset( readRecord.posOfIndex );
            int lineTop = staticLayout.getLineTop( line );
            selection( index, -lineTop );
        } else {
            // selection 使用的是这个postion 所以位移量的计算应该是从第一个可以到的头 计算 ,而不是head.
            selection( index, 0 );
        }
    }

    /**
     * Posts the jump 50 ms later on the calling thread's looper; resetting the adapter first
     * restarts the layout before setSelectionFromTop. index counts header rows, and offset is the
     * row top's distance from the list top, negative to push it up.
     */
    private void selection( final int index, final int offset ) {
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                setAdapter( mAdapter );
                setSelectionFromTop( index, offset );
            }
        }, 50 );

    }

    /**
     * Drops any pending jump, so a later updateChapter does not scroll a list that is no longer on
     * screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        toReadRecord = null;
    }

    /**
     * Holds the shown chapter as a flat list of text and image items; getView builds
     * BookContentTextView or BookContentImageView rows and reuses them by view type.
     */
    public class BookChapterContentListAdapter extends BaseAdapter {

        private List<IThemeListItem> mThemeContentList = new ArrayList<>();


        public void updateContent( BookChapter chapter ) {
            mThemeContentList.clear();
            mThemeContentList.addAll( parseChapterContent( chapter ) );
            notifyDataSetChanged();
        }

        /**
         * Each content entry becomes exactly one item, so row indices equal content indices, which
         * ReadRecord.index relies on. Every image item is given the same imgList object, and
         * imgIndex counts images only, so the third image gets 2 whatever its row.
         */
        private List<IThemeListItem> parseChapterContent( BookChapter chapter ) {

            List<String> contentList = chapter.contents;
            List<IThemeListItem> themeList = new ArrayList<>();
            List<String> imgList = new ArrayList<>();
            int imgIndex = 0;
            for ( int i = 0; i < contentList.size(); i++ ) {
                String content = contentList.get( i );
                String txt = ForumThreadContentHelp.getContent( content );
                if ( ForumThreadContentHelp.isImg( content ) ) {
                    // 图片一个
                    imgList.add( txt );
                    themeList.add( new ThemeUIImageInfo(  txt, imgIndex, imgList ) );
                    imgIndex++;
                } else {
                    themeList.add( new ThemeUITextInfo( txt ) );
                }
            }

            return themeList;

        }

        @Override
        public int getCount() {
            return mThemeContentList.size();
        }

        @Override
        public IThemeListItem getItem( int position ) {
            return mThemeContentList.get( position );
        }

        @Override
        public int getItemViewType( int position ) {
            // The item's theme type must stay below TYPE_COUNT, or ListView's recycling breaks.
            return getItem( position ).getThemeType();
        }

        @Override
        public int getViewTypeCount() {
            //预计图片和text
            return IThemeListItem.TYPE_COUNT;
        }

        @Override
        public long getItemId( int position ) {
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            // A recycled convertView always has the matching type, because rows are split by
            // getItemViewType.
            int type = getItemViewType( position );
            if ( type == IThemeListItem.TYPE_THEME_TEXT ) {
                ThemeUITextInfo info = ( ThemeUITextInfo ) getItem( position );
                BookContentTextView textView = null;
                // Click and long-press listeners are attached only when a row is created; the
                // selection listener is set on every bind because it carries the row position.
                if ( null == convertView ) {
                    textView = new BookContentTextView( mContext );
                    convertView = textView;

                    textView.setOnClickListener( mContentClickListener );
                    textView.setOnTextLongClick( mLongClickListener );
                }

                textView = ( BookContentTextView ) convertView;
                textView.setOnTextSelectListener( position, mTextSelectListener );
                textView.setTextSize( mReadSettingInfo.textSizeSp );
                textView.setTextColor( mReadSettingInfo.getThemeTextColor() );
                textView.setLineSpacing( mReadSettingInfo.lineSpacingAdd, mReadSettingInfo.getTextLineSpaceMult() );
                textView.setText( info.getText() );

            } else if ( type == IThemeListItem.TYPE_THEME_IMAGE ) {
                ThemeUIImageInfo info = ( ThemeUIImageInfo ) getItem( position );
                if ( convertView == null ) {
                    BookContentImageView imageView = new BookContentImageView( mContext );
                    convertView = imageView;
                    imageView.setBid( mBid );
                    imageView.setCallBack( mBookContentImageViewCB );
                    imageView.setOnClickListener( mContentClickListener );
                }
                String key = info.getImageUrl( );

                // The item's URL goes through BookDownloadManager.getImagePath, together with the
                // book id, before the image view shows it.
                String imgPath = BookDownloadManager.getInstance().getImagePath( mBid, key );
                ( ( BookContentImageView ) convertView ).setImage( imgPath, info.getIndex(), info.getImgList() );

            }
            return convertView;
        }
    }
}
