/*
 * Shows a read-only preview of a check-in log draft and returns a publish result to the caller.
 * onCreate takes the draft held by CheckInLogEditor and builds one child view per content entry in
 * a vertical layout. Text entries become text views with mentions and links applied, and image
 * entries become preview image views. Images are told whether they lie near the viewport on every
 * scroll and once more shortly after they are added, using a window from one screen above to two
 * screens below the scroll position. onDestroy removes the pending delayed message.
 */
package com.meldetro.precepts.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.CheckInLogEditor;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.links.LinksTextUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.notice.NoticeTextUtil;
import com.meldetro.precepts.themeEdit.PreviewThemeContentImageView;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.ThemeContentTextView;

public class ActivityCheckInLogPreview extends BasicActivity {
    private final static String EXTRA_EDITOR = "extra_editor";
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_publish)
    TextView mTvPublish;
    @BindView(R.id.scroll_content)
    NestedScrollView mScrollView;
    @BindView(R.id.list_content)
    LinearLayout mLayoutContent;

    private CheckInLogEditor.PreviewDraft mDraft;
    /**
     * Read once when the activity object is created, in pixels; used as the unit of the visibility
     * window.
     */
    private int ScreenHeight = UIutil.getScreen_height();
    /**
     * Last vertical scroll offset reported by the scroll view; stays 0 until the user scrolls.
     */
    private int mCurrentScrollY;


    /**
     * Passes no extras. The draft is read from CheckInLogEditor.getPreviewDraft() in onCreate.
     * Request code 100. The caller gets result 101 if the user presses publish.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ActivityCheckInLogPreview.class);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_log_preview);
        ButterKnife.bind(this);
        mDraft = CheckInLogEditor.getPreviewDraft();
        // A missing or empty draft closes the screen at once; returning here also skips attaching
        // the scroll listener.
        if (mDraft == null || mDraft.contentList == null || mDraft.contentList.isEmpty()) {
            finish();
            return;
        }

        initView();
        setLogContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(100);
        }
    }

    private void initView() {
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mCurrentScrollY = scrollY;
                updateVisibleImageShow();
            }
        });
    }

    private void setLogContent() {
        Context context = ActivityCheckInLogPreview.this;
        int imgIndex = 0;

        for (String data : mDraft.contentList) {
            String content = ForumThreadContentHelp.getContent(data);
            if (ForumThreadContentHelp.isText(data)) {
                ThemeContentTextView textView = new ThemeContentTextView(context);
                mLayoutContent.addView(textView);

                // Mentions are turned into clickable user spans first and the links are replaced
                // in that result, so link replacement sees the text after mention conversion.
                Editable editable = NoticeTextUtil.text2Editable(content, mDraft.contactList, NoticeTextUtil.TYPE_UID_CLICK);
                editable = LinksTextUtil.replaceLinks(editable, mDraft.linkList);
                textView.setText(editable);

            } else if (ForumThreadContentHelp.isImg(data)) {
                // imgIndex advances for every image entry, even one that turns out invalid, so
                // with entries invalid-then-valid the shown image gets index 1.
                SelectedImg image = SelectedImg.newByUrl(content, imgIndex++);
                if (image != null && image.isValid()) {
                    PreviewThemeContentImageView imageView = new PreviewThemeContentImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mLayoutContent.addView(imageView, params);
                    imageView.setImageBitmap(image);
                    // Before layout every child's height is 0, so visibility is computed after a
                    // delay; each added image cancels the pending message, leaving a single run
                    // 200 ms after the last image.
                    sendUpdateVisibleImageMsgDelay();
                }
            }
        }
    }

    private void sendUpdateVisibleImageMsgDelay() {
        mHandler.removeMessages(100);
        mHandler.sendEmptyMessageDelayed(100, 200);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                updateVisibleImageShow();
            }
        }
    };

    /**
     * Child tops are found by summing the heights of earlier children, text views included.
     * Example: screen 1000 and scrollY 500 give a window from -500 to 2500; an image spanning 2400
     * to 2800 counts as visible because its top is inside, and one spanning 3000 to 3400 does not.
     */
    private void updateVisibleImageShow() {
        final int visibleRange = ScreenHeight;
        int topRange = mCurrentScrollY - visibleRange;
        int bottomRange = mCurrentScrollY + visibleRange * 2;
        int start = 0;
        for (int i = 0; i < mLayoutContent.getChildCount(); i++) {
            View child = mLayoutContent.getChildAt(i);
            int end = start + child.getHeight();
            if (child instanceof PreviewThemeContentImageView) {
                boolean visible = inVisibleRange(start, topRange, bottomRange)
                    || inVisibleRange(end, topRange, bottomRange)
                    || (start <= topRange && end >= bottomRange);
                ((PreviewThemeContentImageView) child).onVisibleChange(visible);
            }
            start = end;
        }
    }

    private boolean inVisibleRange(int val, int topRange, int bottomRange) {
        // Both bounds are exclusive, so an edge lying exactly on topRange or bottomRange does not
        // count as inside.
        return val > topRange && val < bottomRange;
    }

    @OnClick(R.id.tv_cancel)
    void clickBack() {
        finish();
    }


    @OnClick(R.id.tv_publish)
    void clickPublish() {
        // 101 is the result code that signals publish; cancel finishes without setting a result,
        // so the caller gets the default cancelled result.
        setResult(101);
        finish();
    }
}
