/*
 * Lets the user build a horizontally scrolling row of goods preview thumbnails and turns that row
 * into request parameters. Each thumbnail is a GoodThumbEditItem child of layoutThumb that holds
 * one SelectedImg, and those child views are the only record of the selection. getImageList,
 * checkValid and addRequestParams all read them, while the add, clear and per-item delete actions
 * change them. Images enter through addImage, resetImageList or onAddSel. A tap on a thumbnail's
 * select label goes from the item to this editor and then to the listener set with
 * setOnImageSelectListener.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgOtherUrl;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品预览图片选择
 */
public class GoodsPreviewEditor extends ConstraintLayout implements IGoodsEditor, ForumImageUtil.CallBack, OnImageSelectListener {

    @BindView(R.id.tv_clear) TextView tvClear;
    @BindView(R.id.scroll_view) HorizontalScrollView scrollView;
    @BindView(R.id.layout_thumb) LinearLayout layoutThumb;
    @BindView(R.id.btn_add) ImageButton btnAdd;


    /**
     * Built in the constructor with the Activity resolved from the view's context, and with this
     * view registered as its CallBack.
     */
    private ForumImageUtil imageUtil;
    /**
     * Outside receiver of thumbnail select taps; it may stay null, in which case taps are dropped.
     */
    private OnImageSelectListener listener;

    public GoodsPreviewEditor(Context context) {
        this(context, null);
    }

    public GoodsPreviewEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsPreviewEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_goods_preview_editor, this);

        // Binding has to come after inflate, because the required ids only exist in the inflated
        // layout and each required lookup fails when its view is absent.
        ButterKnife.bind(this);

        imageUtil = new ForumImageUtil(Commons.safeGetActivity(context), this);
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    public void addImage(SelectedImg img) {
        layoutThumb.addView(new GoodThumbEditItem(getContext(), img, this));
        // The scroll is posted 100 ms later so the new child has been laid out; scrolling at once
        // would stop short of the thumbnail just appended.
        postDelayed(() -> scrollView.fullScroll(View.FOCUS_RIGHT), 100);
    }

    public void resetImageList(List<SelectedImg> list) {
        // Replaces rather than appends: a null or empty list leaves the row empty and skips the
        // scroll.
        layoutThumb.removeAllViews();
        if (list == null ||list.isEmpty()) {
            return;
        }
        for(SelectedImg img : list) {
            layoutThumb.addView(new GoodThumbEditItem(getContext(), img, this));
        }
        postDelayed(() -> scrollView.fullScroll(View.FOCUS_RIGHT), 100);
    }

    /**
     * Reads the selection back from the child views in display order, so deleted or cleared
     * thumbnails drop out by themselves; children of another type, or with a null image, are
     * skipped.
     */
    public List<SelectedImg> getImageList() {
        List<SelectedImg> list = new ArrayList<>();
        for(int  i = 0; i < layoutThumb.getChildCount(); i++) {
            View view = layoutThumb.getChildAt(i);
            if (view instanceof GoodThumbEditItem) {
                SelectedImg img = ((GoodThumbEditItem) view).getThumb();
                if (img != null) {
                    list.add(img);
                }
            }
        }
        return list;
    }

    @Override
    public boolean checkValid() {
        // Counts child views rather than using getImageList, so any thumbnail child makes the
        // section valid; with none, a toast asks for a preview image.
        if (layoutThumb.getChildCount() <= 0) {
            ToastHelper.showToast("请选择商品预览图");
            return false;
        }
        return true;
    }

    @Override
    public void addRequestParams(Http.Request request) {
        // Each image with a non-empty zq URL is added under the same repeated key main_images[],
        // in row order; for example, three thumbnails of which one has an empty URL give two
        // entries.
        for(SelectedImg img: getImageList()) {
            if (!TextUtils.isEmpty(img.getZqUrl())) {
                request.add("main_images[]", img.getZqUrl());
            }
        }
    }

    @OnClick(R.id.btn_add)
    void clickAdd() {
        // Both this button and any later picks go through imageUtil, which was given this view as
        // its CallBack.
        imageUtil.checkPermissionsAndChooseImg(9, SelectedImg.TYPE_MARKET);
    }

    @OnClick(R.id.tv_clear)
    void clickClear() {
        // Drops every thumbnail at once; afterwards getImageList is empty and checkValid fails.
        layoutThumb.removeAllViews();
    }

    // 选择图片成功回调
    @Override
    public void onAddSel(List<SelectedImg> list) {
        // Appends after the existing thumbnails instead of replacing them; a null list would throw
        // here.
        for(SelectedImg img : list) {
            layoutThumb.addView(new GoodThumbEditItem(getContext(), img, this));
        }
        postDelayed(() -> scrollView.fullScroll(View.FOCUS_RIGHT), 100);
    }

    @Override
    public void onImageSelected(SelectedImg img) {
        // Forwards only non-null images, and only when a listener is set.
        if (listener != null && img != null) {
            listener.onImageSelected(img);
        }
    }

    // imageUtil上传文件相关回调
    @Override
    public void onUpLoaderSuccess() {

    }

    @Override
    public void onUpLoaderFailed() {

    }

    @Override
    public void onUpLoaderProgress(int current, int total) {

    }

    /**
     * 单个预览图
     */
    private static class GoodThumbEditItem extends ConstraintLayout implements View.OnClickListener {
        /**
         * The image this item shows and reports; it is fixed for the item's lifetime.
         */
        private SelectedImg thumb;
        /**
         * Every item is created with the enclosing GoodsPreviewEditor as this listener.
         */
        private OnImageSelectListener listener;

        private GoodThumbEditItem(Context context, SelectedImg thumb, OnImageSelectListener listener) {
            super(context);

            inflate(context, R.layout.layout_goods_thumb_edit_item, this);

            ZqDraweeView imgThumb = findViewById(R.id.img_thumb);
            TextView tvSelect = findViewById(R.id.tv_select);
            ImageButton btnDelete = findViewById(R.id.btn_delete);

            this.thumb = thumb;
            this.listener = listener;

            // Local files and both URL kinds use the same 80, 80 arguments; any other SelectedImg
            // type leaves the image empty, but the item still counts in getImageList.
            if (thumb instanceof SelectedImgLocal) {
                imgThumb.displayLocalImgMathParent(thumb.getPath(), 80, 80);
            } else if (thumb instanceof SelectedImgZqUrl) {
                imgThumb.displayUrlImgMathParent(thumb.getPath(), 80, 80);
            } else if (thumb instanceof SelectedImgOtherUrl) {
                imgThumb.displayUrlImgMathParent(thumb.getPath(), 80, 80);
            }

            tvSelect.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
        }

        private SelectedImg getThumb() {
            return thumb;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_select:
                    if (listener != null && thumb != null) {
                        listener.onImageSelected(thumb);
                    }
                    break;
                case R.id.btn_delete:
                    // Removing itself from layoutThumb is what deletes it from the selection,
                    // because getImageList reads the children.
                    ViewParent parent = getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(this);
                    }
                    break;
            }
        }
    }
}
