/*
 * Holds at most one cover image for the goods, shown at a fixed width with a height that follows
 * the image's aspect ratio. Both the add button and the select label start the chooser through
 * ForumImageUtil. onAddSel passes the first picked image to setCover, which swaps the add button
 * for the preview. The chosen image is kept in cover and exposed through getCover.
 */
package com.meldetro.precepts.ecommerce.publish;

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
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgOtherUrl;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.util.List;

/**
 * 商品封面
 */
public class ShopCoverEditor extends ConstraintLayout implements IGoodsEditor, ForumImageUtil.CallBack {

    @BindView(R.id.btn_add) ImageButton btnAdd;
    @BindView(R.id.img_cover) ZqDraweeView imgCover;
    @BindView(R.id.tv_select) TextView tvSelect;

    /**
     * Built with the Activity from the context and with this view as its CallBack.
     */
    private ForumImageUtil imageUtil;

    private SelectedImg cover;

    public ShopCoverEditor(Context context) {
        this(context, null);
    }

    public ShopCoverEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCoverEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_shop_cover_editor, this);

        ButterKnife.bind(this);

        imageUtil = new ForumImageUtil(Commons.safeGetActivity(context), this);
    }

    @Override
    public boolean checkValid() {

        // Always true, so a form without a cover still passes validation.
        return true;
    }

    @Override
    public void addRequestParams(Http.Request request) {
        if (cover == null) {
            return;
        }
        if (!TextUtils.isEmpty(cover.getZqUrl())) {

        }
    }
    //选择封面预览图片
    @OnClick({R.id.tv_select, R.id.btn_add})
    void clickSelect() {
        // Both tv_select and btn_add end here, so replacing a cover takes the same path as
        // choosing the first one.
        imageUtil.checkPermissionsAndChooseImg(1, SelectedImg.TYPE_MARKET);
    }

    public void setCover(SelectedImg cover) {
        // The value is stored even when it is null or of an unknown type; in that case the else
        // branch below brings the add button back.
        this.cover = cover;

        btnAdd.setVisibility(GONE);
        imgCover.setVisibility(VISIBLE);
//封面宽高比
        int coverWidthDp = 108;
        // All three image kinds are shown at the same size; only a local file goes through
        // displayLocalImgMathParent.
        if (cover instanceof SelectedImgLocal) {
            // Height is the fixed width scaled by the image's height over its width; for example,
            // a 1080 × 1920 image gives 108 × 1920 / 1080 = 192, truncated to int.
            imgCover.displayLocalImgMathParent(cover.getPath(), coverWidthDp,
                    (int) (coverWidthDp * cover.getHeight() / (cover.getWidth() * 1f)));
        } else if (cover instanceof SelectedImgZqUrl) {
            imgCover.displayUrlImgMathParent(cover.getPath(), coverWidthDp,
                    (int) (coverWidthDp * cover.getHeight() / (cover.getWidth() * 1f)));
        } else if (cover instanceof SelectedImgOtherUrl) {
            imgCover.displayUrlImgMathParent(cover.getPath(), coverWidthDp,
                    (int) (coverWidthDp * cover.getHeight() / (cover.getWidth() * 1f)));
        } else {
            // Null or an unknown SelectedImg type: hide the preview and offer the add button
            // again.
            imgCover.setVisibility(GONE);
            btnAdd.setVisibility(VISIBLE);
        }
    }

    /**
     * Null until a cover has been chosen.
     */
    public SelectedImg getCover() {
        return cover;
    }

    @Override
    public void onAddSel(List<SelectedImg> list) {
        // Only the first picked image is used; an empty list throws IndexOutOfBoundsException.
        setCover(list.get(0));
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
}
