/*
 * Previews a theme draft before publishing. ActivityPostTheme stores the draft in its static
 * draftFotPreview field and starts this screen for a result. onCreate reads that field and
 * finishes at once if it is null. Otherwise it builds a title view, then one view per text, image
 * or video item in the vertical layout. A visibility pass tells each image view whether it lies
 * within a window around the scroll offset. The pass runs on every scroll change and, debounced,
 * after content is added.
 */
package com.meldetro.precepts.themeEdit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.drafts.ThemeDraft;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.LinksTextUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.NoticeTextUtil;
import com.meldetro.precepts.ui.activity.ActivityPostTheme;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.BVideoCard;
import com.meldetro.precepts.ui.widget.ThemeContentTextView;
import com.meldetro.precepts.video.DialogEditBVideo;

import java.util.List;

public class ActivityThemePreview extends BasicActivity {

    @BindView(R.id.tv_cancel)
    TextView mBtnCancel;
    @BindView(R.id.tv_publish)
    TextView mBtnPublish;

    @BindView(R.id.scroll_content)
    NestedScrollView mScrollView;
    @BindView(R.id.list_theme)
    LinearLayout mContentLayout;

    private int mCurrentScrollY;

    private int mEditTid = 0;
    private ThemeDraft themeDraft = null;

    /**
     * Message 100 means recompute image visibility. The no-argument Handler uses the looper of the
     * thread that builds the activity, so the pass runs on the UI thread.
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
     * Read once when the activity object is constructed; it sets the size of the visibility
     * window.
     */
    int ScreenHeight = UIutil.getScreen_height();


    public static void start(ActivityPostTheme activity, int editTid) {
        Intent intent = new Intent(activity, ActivityThemePreview.class);
        intent.putExtra("preview_edit_tid", editTid);
        // Request code 100. The caller receives result 101 only when publish is pressed, and the
        // default RESULT_CANCELED otherwise.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_preview_theme);
        ButterKnife.bind(this);

        mEditTid = getIntent().getIntExtra("preview_edit_tid", 0);

        initDraftInfo();
        initView();
        if (themeDraft == null) {
            this.finish();
        } else {
            setDraftContent();
        }
    }

    private void initDraftInfo(){
        // Reads shared static state, so the caller must set the draft before starting this
        // activity.
        themeDraft = ActivityPostTheme.draftFotPreview;
    }

    private void initView(){
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mCurrentScrollY = scrollY;
                updateVisibleImageShow();
            }
        });
    }

    private void setDraftContent(){
        ThemeDraft draft = themeDraft;
        if (draft == null) return;

        String title = draft.title;
        PreviewThemeTitleView titleView = new PreviewThemeTitleView(this);
        mContentLayout.addView(titleView);
        titleView.updateView(title, mEditTid);

        List<ContactInfo> contacts = draft.contacts;
        List<LinksData> links = draft.links;
        // Counts every image and video cover that reaches SelectedImg.newByUrl, valid or not, so
        // each keeps its position among the draft's media. If the first image is invalid it still
        // takes index 0, and the next one gets 1. Videos missing a url or title are skipped before
        // counting and take no index.
        int imgIndex = 0;
        for (String item : draft.content) {
            String str = ForumThreadContentHelp.getContent(item);
            if (ForumThreadContentHelp.isText(item)) {
                ThemeContentTextView textView = new ThemeContentTextView(this);
                mContentLayout.addView(textView);
                textView.setText(LinksTextUtil.replaceLinks(NoticeTextUtil.text2Editable(str, contacts, NoticeTextUtil.TYPE_UID_CLICK), links));
            } else if (ForumThreadContentHelp.isImg(item)) {
                SelectedImg img = SelectedImg.newByUrl(str, imgIndex);
                imgIndex += 1;
                if (img == null || !img.isValid()) continue;

                PreviewThemeContentImageView imageView = new PreviewThemeContentImageView(this);
                // -2 is WRAP_CONTENT for both sides; video cards below use -1, MATCH_PARENT, for
                // width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                mContentLayout.addView(imageView, params);
                imageView.setImageBitmap(img);

                // Each added image or card restarts the 200 ms delay, so a draft with many images
                // triggers one visibility pass after the last one is added. Before layout,
                // getHeight returns 0, so a pass run at once would see every child at top 0.
                sendUpdateVisibleImageMsgDelay();
            } else if (ForumThreadContentHelp.isBVideo(item)) {
                BVideoCard.BVideoInfo videoInfo = ForumThreadContentHelp.parseBVideoContent(str);

                if (videoInfo == null || TextUtils.isEmpty(videoInfo.url) || TextUtils.isEmpty(videoInfo.title))
                    continue;

                String cover = videoInfo.thumb;
                SelectedImg img = SelectedImg.newByUrl(cover, imgIndex);
                imgIndex += 1;
                if (img == null || !img.isValid()) continue;

                DialogEditBVideo.Video video = new DialogEditBVideo.Video(videoInfo.url);
                video.title = videoInfo.title;
                video.thumb = img;

                BVideoCard card = new BVideoCard(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                mContentLayout.addView(card, params);
                card.update(video);

                sendUpdateVisibleImageMsgDelay();
            }
        }
    }

    private void sendUpdateVisibleImageMsgDelay(){
        mHandler.removeMessages(100);
        mHandler.sendEmptyMessageDelayed(100, 200);
    }

    /**
     * Both bounds are exclusive, so a top exactly equal to start or end counts as outside.
     */
    private boolean inVisibleRange(int top, int start, int end) {
        return top > start && top < end;
    }

    private void updateVisibleImageShow() {

        // The window runs from one screen above the scroll offset to two screens below it. With
        // ScreenHeight 2000 and scroll 500, it spans -1500 to 4500.
        int offset = ScreenHeight;
        int visibleStart = mCurrentScrollY - offset;
        int visibleEnd = mCurrentScrollY + offset * 2;

        // Tops are rebuilt by summing child heights in order, so margins and layout padding are
        // not counted.
        int top = 0;
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            View child = mContentLayout.getChildAt(i);
            int childHeight = child.getHeight();
            int childBottom = top + childHeight;

            if (child instanceof PreviewThemeContentImageView) {
                // Visible if the top or bottom lies strictly inside the window, or if the child
                // covers the whole window. In the 2000/500 example, a child from 4000 to 5000 is
                // visible, and one from 4600 to 5600 is not.
                boolean isVisible = inVisibleRange(top, visibleStart, visibleEnd) || inVisibleRange(childBottom, visibleStart, visibleEnd) || (top <= visibleStart && childBottom >= visibleEnd);
                ((PreviewThemeContentImageView) child).onVisibleChange(isVisible);
            }

            top += childHeight;
        }
    }

    @OnClick(R.id.tv_cancel)
    void clickBack(){
        finish();
    }

    @OnClick(R.id.tv_publish)
    void clickPublish(){
        // 101 signals publish. clickBack sets no result, so that path leaves RESULT_CANCELED.
        setResult(101);
        finish();
    }
}
