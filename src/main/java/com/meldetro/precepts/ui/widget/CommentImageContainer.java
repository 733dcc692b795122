/*
 * Shows up to three comment images in a ConstraintLayout whose constraints switch between a
 * vertical and a horizontal arrangement. update stores the URLs and picks the arrangement; a
 * single small image, judged from size info in its URL postfix, always forces vertical. Switching
 * clones constraints from the other layout and applies them to the bound root rather than
 * re-inflating. A click opens the image pager at that index, and a long click opens a save dialog.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.MathUtil;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;
import com.meldetro.precepts.ui.dialog.DialogSavePic;

public class CommentImageContainer extends ConstraintLayout {


    @BindView(R.id.root)
    ConstraintLayout rootLayout;
    @BindView(R.id.img_1)
    ZqDraweeView img1;
    @BindView(R.id.img_2)
    ZqDraweeView img2;
    @BindView(R.id.img_3)
    ZqDraweeView img3;

    /**
     * Tracks which constraint set is applied; it starts false to match the vertical layout
     * inflated in the constructor.
     */
    private boolean showHorizontal = false; //是否水平显示
    private String[] images;

    /**
     * The other constructors delegate here, so inflation and ButterKnife binding happen exactly
     * once.
     */
    public CommentImageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        inflate(context, R.layout.layout_comment_image_container_vertical, this);
        ButterKnife.bind(this);
    }

    public CommentImageContainer(Context context) {
        this(context, null);
    }

    public CommentImageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns early when the arrangement is unchanged, so constraints are reapplied only on a real
     * switch.
     */
    private void setShowHorizontal(boolean horizontal) {
        if (horizontal == showHorizontal) {
            return;
        }

        showHorizontal = horizontal;
        updateLayout(horizontal ? R.layout.layout_comment_image_container_horizontal : R.layout.layout_comment_image_container_vertical);
    }

    /**
     * A single image counts as small if both sides are at most 400, or if its height-to-width
     * ratio is below 1. For example, 300x200 and 800x600 qualify, but 600x800 does not. An
     * exception is printed, reported to Bugly and yields false.
     */
    private boolean isSingleSmallImg() {
        if (images == null || images.length != 1) {
            return false;
        }

        try {
            final int SMALL_IMG_LEN = 400; //宽和高都不超过这个值，才认为是小图
            int[] whs = ForumImageUtil.getImageWHFromPostfix(images[0]);
            if (whs == null) {
                return false;
            }

            if (whs[0] <= SMALL_IMG_LEN && whs[1] <= SMALL_IMG_LEN) {
                return true;
            }

            if (MathUtil.divide(whs[1], whs[0]) < 1) { //高比宽小，认为是横向的小图
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

        return false;

    }

    private void update(final String[] images) {
        update(images, showHorizontal);
    }

    /**
     * The result of isSingleSmallImg overrides the requested arrangement. finalShowHor then picks
     * the loader: horizontal uses the three-picture list type, vertical calls
     * displayImgMathParent. A null or empty array hides all three views.
     */
    public void update(final String[] images, final boolean horizontal) {
        this.images = images;

        boolean finalShowHor = horizontal;
        if (isSingleSmallImg()) {
            setShowHorizontal(false);
            finalShowHor = false;
        } else {
            setShowHorizontal(horizontal);
        }


        if (images == null || images.length <= 0) {
            img1.setVisibility(GONE);
            img2.setVisibility(GONE);
            img3.setVisibility(GONE);
            return;
        }

        img1.setVisibility(VISIBLE);
        if (finalShowHor) {
            img1.displayImg(images[0], GetPicHelper.PIC_TYPE_THEME_LIST_3_PIC);
        } else {
            img1.displayImgMathParent(images[0]);
        }

        if (images.length >= 2) {
            img2.setVisibility(VISIBLE);
            if (finalShowHor) {
                img2.displayImg(images[1], GetPicHelper.PIC_TYPE_THEME_LIST_3_PIC);
            } else {
                img2.displayImgMathParent(images[1]);
            }
        } else {
            img2.setVisibility(GONE);
        }

        if (images.length >= 3) {
            img3.setVisibility(VISIBLE);
            if (finalShowHor) {
                img3.displayImg(images[2], GetPicHelper.PIC_TYPE_THEME_LIST_3_PIC);
            } else {
                img3.displayImgMathParent(images[2]);
            }
        } else {
            img3.setVisibility(GONE);
        }
    }

    /**
     * Clones the constraints from the given layout resource and applies them to the existing
     * views, keeping their state and bindings.
     */
    private void updateLayout(int layoutId) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), layoutId);
        constraintSet.applyTo(rootLayout);
    }

    @OnClick(R.id.img_1)
    void clickImage1() {
        clickImage(img1, 0);
    }

    @OnClick(R.id.img_2)
    void clickImage2() {
        clickImage(img2, 1);
    }

    @OnClick(R.id.img_3)
    void clickImage3() {
        clickImage(img3, 2);
    }

    /**
     * Returning true consumes the long press, so the click handler does not also fire.
     */
    @OnLongClick(R.id.img_1)
    boolean longClickImage1() {
        longClickImage(0);
        return true;
    }

    @OnLongClick(R.id.img_2)
    boolean longClickImage2() {
        longClickImage( 1);
        return true;
    }

    @OnLongClick(R.id.img_3)
    boolean longClickImage3() {
        longClickImage(2);
        return true;
    }

    /**
     * Opens the pager only for an in-range, non-empty URL whose view reports no load error.
     */
    private void clickImage(ZqDraweeView currentImg, int position) {
        if (images == null || position >= images.length) {
            return;
        }

        if (TextUtils.isEmpty(images[position])) {
            return;
        }

        if (currentImg.checkErr()) {
            return;
        }

        ImagePagerActivity.startActivity(getContext(), position, images);
    }


    /**
     * Needs a real Activity for the save dialog; if none can be obtained from the context, nothing
     * is shown.
     */
    private void longClickImage(int position) {
        if (images == null || position >= images.length) {
            return;
        }

        String curUrl = images[position];
        if (TextUtils.isEmpty(curUrl)) {
            return;
        }

        Activity activity = Commons.safeGetActivity(getContext());
        if (activity == null) {
            return;
        }

        new DialogSavePic(activity, curUrl).show();
    }

}
