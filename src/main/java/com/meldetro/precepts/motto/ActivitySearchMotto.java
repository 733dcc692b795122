/*
 * Searches books by keyword as the user types and lists the results. Each text change cancels any
 * pending search message and posts a new one a second later, so only the text left after a pause
 * reaches query, which skips repeats and clears the list for empty input. The list's request reads
 * mSearchKey, so query sets that field before asking the list to reload.
 */
package com.meldetro.precepts.motto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.BookItemView;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshListEx;

import java.util.List;

public class ActivitySearchMotto extends BasicActivity  {

    @BindView( R.id.edit_input )
    EditText mEditText;
    @BindView( R.id.btn_clear_input )
    ImageButton mBtnClear;
    @BindView( R.id.btn_cancel )
    TextView mBtnCancel;
    @BindView( R.id.layout_content )
    FrameLayout mLayoutContent;

    private MyListView mListView;
    private String mSearchKey;

    private static final int MSG_SEARCH = 1;
    /**
     * Created while the activity is constructed on the main thread, so search messages are handled
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch ( msg.what ) {
                case MSG_SEARCH: {
                    String searchkey = (String) msg.obj;
                    query( searchkey );
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static void start( Context context ) {
        Intent intent = new Intent( context, ActivitySearchMotto.class );
        context.startActivity( intent );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_search_motto );
        ButterKnife.bind( this );
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending search so query does not run after the screen closes.
        mHandler.removeMessages( MSG_SEARCH );
    }

    private void initContent() {
        mListView = new MyListView( this );
        mListView.setEnableRefresh( false );
        mListView.setDisableGetMore();
        mListView.setNoContentTip( "未搜索到" );

        mLayoutContent.addView( mListView );

        mHandler.postDelayed(() -> showInputMethod( mEditText ), 300 );
    }

    @OnClick( R.id.btn_cancel )
    void clickCancel() {
        finish();
    }

    @OnClick( R.id.btn_clear_input )
    void clickClear() {
        // Clearing the text fires the text watcher as typing does, so an empty search is scheduled
        // and the list is cleared a second later.
        mEditText.setText( "" );
    }

    @OnTextChanged(value = R.id.edit_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED )
    void searchKeyChanged() {
        updateClearBtnShow();

        // Typing "a", "ab", "abc" within a second leaves only the "abc" message, because each
        // change removes the previous one; the keyword is captured now, not when the message
        // fires.
        mHandler.removeMessages( MSG_SEARCH );
        String keyword = mEditText.getText().toString();
        Message msg = mHandler.obtainMessage( MSG_SEARCH );
        msg.obj = keyword;
        mHandler.sendMessageDelayed( msg, 1000 );
    }

    private void updateClearBtnShow() {
        if ( mEditText.getText() == null || TextUtils.isEmpty( mEditText.getText().toString() ) ) {
            mBtnClear.setVisibility( View.GONE );
        } else {
            mBtnClear.setVisibility( View.VISIBLE );
        }
    }

    private void query( String keyword ) {
        if ( mListView == null ) {
            return;
        }

        // Empty input resets mSearchKey too, so retyping the previous keyword counts as new:
        // "abc", then cleared, then "abc" again runs the search twice.
        if ( TextUtils.isEmpty( keyword ) ) {
            mSearchKey = keyword;
            mListView.clear();
            return;
        }

        // A keyword equal to the last search is ignored, e.g. "abc" edited to "abcd" and back to
        // "abc" before the delay ends leaves the list unchanged.
        if ( keyword.equals( mSearchKey ) ) {
            return;
        }
        mSearchKey = keyword;

        mListView.queryNewList();
    }

    private class MyListView extends ZqRefreshListEx< BookInfo > {

        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest( BookInfo fromWhere ) {
            // Ignores fromWhere and always posts the current mSearchKey as key_word; with loading
            // more disabled, each search is a single request.
            return Http.url( "https://api.example/book/book/search" )
                    .setMethod( Http.POST )
                    .add( "key_word", mSearchKey );
        }

        @Override
        protected List< BookInfo> parseResult(String response) {
            List<BookInfo> bookInfoList = null;
            // Any parse failure yields null instead of throwing, so a malformed response reaches
            // the list as a null result.
            try{
                bookInfoList = JSON.parseArray( response, BookInfo.class );
            }catch (Exception e){}
            return bookInfoList;
        }

        @Override
        protected View getItemView( BookInfo item, View convertView) {
            BookItemView bookItemView ;
            // Reuses convertView only when it is already a BookItemView.
            if ( convertView instanceof BookItemView ) {
                bookItemView = (BookItemView) convertView;
            } else {
                bookItemView = new BookItemView(getContext());
            }
            bookItemView.update( item );

            return bookItemView;
        }
    }
}
