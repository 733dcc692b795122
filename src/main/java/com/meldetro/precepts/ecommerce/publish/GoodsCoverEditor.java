/*
 * Lets the user pick a goods cover image, shows it, and adds it to a publish request. The
 * constructor inflates the layout into this view, binds the child views and creates a
 * ForumImageUtil that reports back to this object. A click on the select text or the add button
 * asks that utility to choose an image. The chosen list arrives in onAddSel, which passes the
 * first item to setCover. checkValid and addRequestParams, from IGoodsEditor, then read the stored
 * cover.
 */
package com.meldetro.precepts.ecommerce.publish;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;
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

import java.util.List;

/**
 * 商品封面编辑器
 */

public class GoodsCoverEditor extends ConstraintLayout implements
        IGoodsEditor, ForumImageUtil.CallBack {


    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.btn_add)
    ImageButton btnAdd;
    @BindView(R.id.img_cover)
    ZqDraweeView imgCover;

    private ForumImageUtil imageUtil;
    /**
     * Null until an image is chosen; while it stays null, checkValid fails and addRequestParams
     * adds nothing.
     */
    private SelectedImg cover;

    public GoodsCoverEditor(Context context) {
        this(context, null);
    }

    public GoodsCoverEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCoverEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children must be inflated before ButterKnife.bind, which finds them by id and fails if a
        // required view is absent.
        inflate(context, R.layout.layout_goods_cover_editor, this);
        ButterKnife.bind(this);
        Activity activity = Commons.safeGetActivity(context);
        imageUtil = new ForumImageUtil(activity, this);
    }

    /**
     * 设置封面。
     */
    public void setCover(SelectedImg img) {
        cover = img;
        btnAdd.setVisibility(GONE);
        imgCover.setVisibility(VISIBLE);
        // Drawn 108 wide, with the height scaled by the aspect ratio: a 1080x720 image gives
        // 108*720/1080 = 72. A null or any other subtype falls to the else branch and shows the
        // add button again.
        if(img instanceof SelectedImgLocal) {
            imgCover.displayLocalImgMathParent(img.getPath(), 108, (int)(108f*img.getHeight()/img.getWidth()));
        } else if(img instanceof SelectedImgZqUrl) {
            imgCover.displayUrlImgMathParent(img.getPath(), 108, (int)(108f*img.getHeight()/img.getWidth()));
        } else if(img instanceof SelectedImgOtherUrl) {
            imgCover.displayUrlImgMathParent(img.getPath(), 108, (int)(108f*img.getHeight()/img.getWidth()));
        } else {
            imgCover.setVisibility(GONE);
            btnAdd.setVisibility(VISIBLE);
        }
    }

    public SelectedImg getCover() {
        return cover;
    }

    @OnClick({R.id.tv_select, R.id.btn_add})
    void clickSelect() {
        imageUtil.checkPermissionsAndChooseImg(1, SelectedImg.TYPE_MARKET);
    }

    @Override
    public boolean checkValid() {
        if(cover == null) {
            ToastHelper.showToast("请选择商品封面");
            return false;
        }
        return true;
    }

    @Override
    public void addRequestParams(Http.Request request) {
        // A cover whose ZqUrl is null or empty adds no cover_image parameter, even though
        // checkValid accepted it.
        if(cover != null && !TextUtils.isEmpty(cover.getZqUrl())) {
            request.add("cover_image", cover.getZqUrl());
        }
    }

    @Override
    public void onAddSel(List<SelectedImg> arrayList) {
        // Only the first selected image is used; an empty list would throw from get(0).
        setCover(arrayList.get(0));
    }

    @Override
    public void onUpLoaderProgress(int current, int total) {

    }

    @Override
    public void onUpLoaderSuccess() {

    }

    @Override
    public void onUpLoaderFailed() {

    }
}
