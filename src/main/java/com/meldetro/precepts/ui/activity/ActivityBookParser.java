/*
 * Parses a book text into chapters, shows one chapter at a time in a list and uploads every
 * chapter to the server. The parser is created in onCreate and reports back through a callback,
 * which shows the chapter at showIndex. The previous and next buttons move showIndex within the
 * parsed list. The post button sends chapters one request at a time, and each success triggers the
 * next. Showing and posting both read the parser's chapter list, so they depend on a parse having
 * completed.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.book.bean.BookChapter;
import com.meldetro.precepts.manager.book.bookparser.BookParser;
import com.meldetro.precepts.manager.book.bookparser.BookTxtParserJXBJ;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIImageInfo;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUITextInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.widget.BookContentImageView;
import com.meldetro.precepts.ui.widget.BookContentTextView;
import com.meldetro.precepts.ui.widget.IThemeListItem;

import java.util.ArrayList;
import java.util.List;

public class ActivityBookParser extends BasicActivity implements View.OnClickListener
{
    private Button mBtnParse;
    private Button mBtnPost;
    private ListView mListView;
    private BookChapterContentListAdapter mAdapter;

    /**
     * Created in onCreate; its chapter list is the single source read by show, onClick and
     * postNext.
     */
    BookTxtParserJXBJ bookParser = null;
    private TextView mTvResult;
    private TextView mChapterName;
    /**
     * Index of the chapter on screen; it starts at 0 and only the previous and next buttons change
     * it.
     */
    private int showIndex = 0;
    private ReqProgressDlg mReqProgressDlg = null;
    /**
     * Index of the next chapter to upload; post resets it and a confirmed server response advances
     * it.
     */
    private int currentPostIndex = 0;

    public static void startActivity(Context activity)
    {
        activity.startActivity(new Intent(activity, ActivityBookParser.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_parser);
        init();

        bookParser = new BookTxtParserJXBJ(
                new BookParser.CallBack()
                {
                    @Override
                    public void onParseResult(boolean success)
                    {
                        // A failed parse leaves the screen untouched. On success, show changes
                        // views, so runOnUiThread keeps that work on the UI thread whichever
                        // thread delivers the callback.
                        if (success == false)
                            return;
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                show(showIndex);
                            }
                        });
                    }
                });
    }

    private void show(int index)
    {
        // Reads the parser's list directly, so index must lie within the parsed chapters; the
        // bounds checks in onClick keep stepping inside that range.
        BookChapter chapter = bookParser.getBookChapterList().get(index);
        mChapterName.setText(chapter.name);
        mAdapter.updateContent(chapter);
    }

    private void init()
    {
        mBtnParse = (Button)findViewById(R.id.btn_start_parse);
        mBtnParse.setOnClickListener(this);
        mBtnPost = (Button)findViewById(R.id.btn_post);
        mBtnPost.setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.list_view);
        // Converted once and used as equal padding on all four sides of the chapter-name header.
        int dp15 = UIutil.dip2px(15);


        findViewById(R.id.btn_pre).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        mAdapter = new BookChapterContentListAdapter(this);
        mChapterName = new TextView(this);
        mChapterName.setTextSize(20);
        mChapterName.setTextColor(0xFF000000);
        mChapterName.setPadding(dp15, dp15, dp15, dp15);
        // The chapter name sits above the content rows as a list header and is registered before
        // setAdapter.
        mListView.addHeaderView(mChapterName);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_next:
                // The null check covers pressing next before any parse. With 5 chapters and
                // showIndex at 4 (size-1), the toast appears and the index stays put.
                if (bookParser.getBookChapterList() == null || showIndex >= bookParser.getBookChapterList().size()-1)
                {
                    ToastHelper.showToast("已是最后一章");
                }
                else
                {
                    show(++showIndex);
                }
                break;
            case R.id.btn_pre:
                // Only the lower bound needs checking here, since showIndex never goes below 0.
                if (showIndex == 0)
                {
                    ToastHelper.showToast("已是第一章");
                }
                else
                {
                    show(--showIndex);
                }
                break;
            case R.id.btn_start_parse:
                // Parsing reports its result asynchronously through the callback set in onCreate;
                // the toast only announces the start.
                bookParser.startParse();
                ToastHelper.showToast("开始解析");
                break;
            case R.id.btn_post:
                post();
                break;
        }
    }

    private void post()
    {
        // Pressing post again always restarts from the first chapter, even after an earlier run
        // stopped partway.
        currentPostIndex = 0;
        mReqProgressDlg = new ReqProgressDlg(this);
        mReqProgressDlg.showProgressDialog();
        postNext();
    }

    private void postNext()
    {
        // Acts as a chain: each successful response calls postNext again, so chapters go out
        // strictly in order. With 3 chapters, indexes 0, 1 and 2 are posted, then index 3 >= size
        // ends the chain in onPostComplete.
        int size = bookParser.getBookChapterList().size();
        if (currentPostIndex >= size)
        {
            onPostComplete();
            return;
        }
        // The progress text shows the zero-based index, so the first chapter appears as 0.
        mReqProgressDlg.showProgressText("正在提交第" + currentPostIndex + "章...");
        BookChapter chapter = bookParser.getBookChapterList().get(currentPostIndex);
        Http.Request request = Http.url("https://api.service.example/book/book/addChapter").setMethod(Http.POST);
        addRequestParams(request, chapter);
        request.enqueue(
                result ->
                {
                    // A chapter counts as stored only when the response JSON holds a positive cid.
                    // Missing data, unparsable JSON and a missing cid all end as failure; a
                    // missing cid fails when the null Integer is unboxed, inside the try.
                    boolean success = false;
                    if (result.data != null)
                    {
                        try
                        {
                            JSONObject object = JSON.parseObject(result.data);
                            int cid = object.getInteger("cid");
                            if (cid > 0) success = true;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (success)
                    {
                        currentPostIndex++;
                        postNext();
                    }
                    else
                    {
                        // A failure stops the chain, and chapters after the failed one are not
                        // sent.
                        mReqProgressDlg.showDialogResult(false);
                    }
                }
        );
    }

    private void onPostComplete()
    {
        mReqProgressDlg.showDialogResult(true);

    }

    private void addRequestParams(Http.Request request, BookChapter chapter)
    {
        // Chapter lines are sent as one JSON array string; bid is sent as its decimal string.
        request.add("content", JSON.toJSONString(chapter.contents));
        request.add("bid", chapter.bid + "");
        request.add("name", chapter.name);
    }

    /**
     * Turns a chapter's raw content lines into text and image items and renders each with its
     * matching custom view.
     */
    public class BookChapterContentListAdapter extends BaseAdapter
    {
        private Context mContext;
        private List<IThemeListItem> mThemeContentList;

        public BookChapterContentListAdapter(Context context)
        {
            mContext = context;
            mThemeContentList = new ArrayList<>();
        }

        public void updateContent(BookChapter chapter)
        {
            // The list is cleared and refilled in place, so the adapter keeps the same list object
            // across chapters.
            mThemeContentList.clear();
            mThemeContentList.addAll(parseChapterContent(chapter));
            notifyDataSetChanged();
        }

        /**
         * ForumThreadContentHelp classifies each line and extracts its payload. imgIndex counts
         * images only: for lines [text, img, text, img] the two images get indexes 0 and 1. Every
         * image item receives the same imgList instance, which keeps collecting image payloads as
         * the loop goes on.
         */
        private List<IThemeListItem> parseChapterContent(BookChapter chapter)
        {
            List<IThemeListItem> ret = new ArrayList<>();
            List<String> contents = chapter.contents;
            List<String> imgList = new ArrayList<>();
            int imgIndex = 0;
            for (int i = 0; i < contents.size(); i++)
            {
                String content = contents.get(i);
                String text = ForumThreadContentHelp.getContent(content);

                if (ForumThreadContentHelp.isImg(content))
                {
                    imgList.add(text);
                    ret.add(new ThemeUIImageInfo(text, imgIndex, imgList));
                    imgIndex++;
                }
                else
                {
                    ret.add(new ThemeUITextInfo(text));
                }
            }
            return ret;
        }

        @Override
        public int getCount()
        {
            return mThemeContentList.size();
        }

        @Override
        public IThemeListItem getItem(int position)
        {
            return mThemeContentList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getViewTypeCount()
        {
            // ListView expects each getItemViewType result to fall between 0 and this count minus
            // one.
            return IThemeListItem.TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position)
        {
            IThemeListItem item = getItem(position);
            return item.getThemeType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            // ListView hands back only recycled views of the same view type, so each cast matches
            // the view built for that type. Other type values return convertView unchanged.
            switch (getItemViewType(position))
            {
                // text item
                case 1:
                    ThemeUITextInfo textInfo = (ThemeUITextInfo)getItem(position);
                    BookContentTextView textView;
                    if (view == null)
                    {
                        textView = new BookContentTextView(mContext);
                        view = textView;
                    }
                    else
                    {
                        textView = (BookContentTextView)view;
                    }
                    textView.setText(textInfo.getText());
                    break;
                // image item
                case 2:
                    ThemeUIImageInfo imageInfo = (ThemeUIImageInfo)getItem(position);
                    BookContentImageView imageView;
                    if (view == null)
                    {
                        imageView = new BookContentImageView(mContext);
                        view = imageView;
                    }
                    else
                    {
                        imageView = (BookContentImageView)view;
                    }
                    imageView.setImage(imageInfo.getImageUrl(), imageInfo.getIndex(), imageInfo.getImgList());
                    break;
                default:
                    ;
            }
            return view;
        }
    }

}
