/*
 * Shows one collection as a card. The constructor inflates the layout and binds the child views.
 * update then fills them, either from a CollectionInfo passed in or from one fetched by its id.
 * The show/hide/disable setters, except showMenuBtn, only set flags that update reads, so they
 * must be called before update to have any effect; showMenuBtn changes visibility at once. The
 * description is measured with a StaticLayout to decide whether the expand toggle appears. Each
 * click handler first checks that a collection has been loaded, so clicks before update do
 * nothing.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class CollectionItem extends ConstraintLayout {
    @BindView(R.id.btn_menu) ImageButton btnMenu;
    @BindView(R.id.img_thumb) ZqDraweeView imgThumb;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.btn_subscribe) CollectionSubscribeButton btnSubscribe;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_article_number) TextView tvArticleNum;
    @BindView(R.id.tv_subscribed_number) TextView tvSubscribedNum;
    @BindView(R.id.view_content_area) View contentView;
    @BindView(R.id.tv_desc) TextView tvDesc;
    @BindView(R.id.tv_expan) TextView tvExpan;
    @BindView(R.id.collection_read_record) CollectionReadRecordView readRecordView;
    private boolean showSubscribeBtn = false;
    private boolean hideDescription = false;
    private boolean showReadRecord = false;
    private boolean contentClickable = true;
    /**
     * Last value given to update(CollectionInfo), possibly null; the click handlers,
     * updateDescription and updateRecord all read it.
     */
    private CollectionInfo collection;
    
    public CollectionItem(@NonNull Context context) {
        this(context, null);
    }
    
    public CollectionItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CollectionItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_collection_item, this);
        // The binding looks each child up by id and throws if one is missing, so the layout must
        // be inflated before this call.
        ButterKnife.bind(this);
    }
    
    public void showMenuBtn() {
        btnMenu.setVisibility(VISIBLE);
    }
    
    public void showSubscribeButton() {
        showSubscribeBtn = true;
    }
    
    public void hideDescription() {
        hideDescription = true;
    }
    
    public void showReadRecord() {
        showReadRecord = true;
    }
    
    public void disableContentClick() {
        contentClickable = false;
    }
    
    /**
     * Fetches the collection asynchronously; a failed request leaves the item untouched.
     */
    public void update(int cid) {
        Http.url(UrlConstants.getCollectionInfo())
                .add("cid", cid)
                .enqueue(result -> {
                    CollectionInfo collection = null;
                    if (result.isSuccess()) {
                        try {
                            // A parse exception is swallowed and leaves collection null.
                            collection = JSON.parseObject(result.data, CollectionInfo.class);
                        } catch (Exception e) {
                        }
                        // On a parse failure this passes null, which clears the stored collection
                        // but returns before touching the views, so the previous content stays on
                        // screen.
                        update(collection);
                    }
                });
    }
    
    public void update(CollectionInfo collection) {
        this.collection = collection;
        
        if (collection == null) {
            return;
        }
        imgThumb.displayUrlImgMathParent(collection.thumb, 112, 70);
        tvTitle.setText(collection.title);
        // Without an earlier showSubscribeButton call the button is hidden; with it, the button's
        // current visibility is left as is.
        if (showSubscribeBtn) {
            btnSubscribe.update(collection);
        } else {
            btnSubscribe.setVisibility(GONE);
        }
        if (collection.user != null && !TextUtils.isEmpty(collection.user.nickname)) {
            tvName.setVisibility(VISIBLE);
            tvName.setText(collection.user.nickname);
        } else {
            tvName.setVisibility(GONE);
        }
        // Counts are shown as the raw number plus a unit suffix, e.g. thread_num 12 shows "12篇".
        tvArticleNum.setText(collection.thread_num + "篇");
        tvSubscribedNum.setText(collection.follow_num + "人订阅");
        
        updateDescription();
        
        updateRecord();
    }
    
    /**
     * Hides both the description and the toggle when descriptions are turned off, no collection is
     * set, or the text is empty. Otherwise the toggle appears only above five measured lines: 6
     * lines shows it, 5 hides it.
     */
    private void updateDescription() {
        String desc;
        // The assignment to desc runs only when the two earlier checks are false, thanks to
        // short-circuit evaluation.
        if (hideDescription || collection == null || TextUtils.isEmpty(desc = collection.getDescription())) {
            tvDesc.setVisibility(GONE);
            tvExpan.setVisibility(GONE);
        } else {
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(desc);
            int line = getTextLine(desc);
            tvExpan.setVisibility((line > 5) ? VISIBLE : GONE);
        }
    }
    
    private void updateRecord() {
        if (showReadRecord && collection!=null) {
            readRecordView.update(collection);
        } else {
            // Passing null makes the record view hide itself.
            readRecordView.update(null);
        }
    }
    
    /**
     * Counts the lines the text wraps to at screen width minus 16dp on each side, not at the
     * view's actual width. For example, a 1080px screen at density 3 gives 1080 - 96 = 984px.
     * Empty text counts as one line.
     */
    private int getTextLine(String text) {
        if (TextUtils.isEmpty(text)) {
            return 1;
        }
        TextPaint paint = tvDesc.getPaint();
        int maxWidth = UIutil.getScreen_width() - 2 * UIutil.dip2px(16);
        StaticLayout statiLayout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        return statiLayout.getLineCount();
    }
    
    @OnClick(R.id.view_content_area)
    void clickContentView() {
        // disableContentClick turns this into a no-op even while a collection is loaded.
        if (!contentClickable) {
            return;
        }
        if (collection != null) {
            ActivityCollectionArticles.start(getContext(), collection.cid, collection.title);
        }
    }
    
    @OnClick(R.id.btn_menu)
    void clickMenu() {
        if (collection == null) {
            return;
        }
        new DialogCollectionMenu(getContext(), collection).show();
    }
    
    @OnClick(R.id.tv_name)
    void clickUserName() {
        if (collection != null && collection.user != null) {
            ActivityUserHomePage.startActivityByUid(getContext(), collection.user.uid);
        }
    }
    
    @OnClick(R.id.tv_expan)
    void clickExpan() {
        // The next state is chosen from the current label. Any label other than "展开" falls to the
        // else branch, which collapses the description to five lines.
        if (TextUtils.equals(tvExpan.getText(), "展开")) {
            tvExpan.setText("收起");
            tvDesc.setMaxLines(Integer.MAX_VALUE);
        } else {
            tvExpan.setText("展开");
            tvDesc.setMaxLines(5);
        }
    }
}
