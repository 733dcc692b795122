/*
 * Shows a picker for a single motto image. Tapping select or change asks ForumImageUtil to check
 * permissions and open its chooser, and the chosen image comes back through the onAddSel callback.
 * updateImage is the one place that stores the selection and shows or hides the preview group, so
 * picking, cancelling and outside callers all share that path. getImage returns whatever
 * updateImage last stored, or null after a cancel.
 */
package com.meldetro.precepts.motto.edit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgOtherUrl;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.util.List;

/**
 * 箴言图片选择器
 */

public class MottoImageSelector extends ConstraintLayout implements ForumImageUtil.CallBack {

    @BindView(R.id.group_image)
    Group groupImage;
    @BindView(R.id.tv_select)
    TextView tvSelect;

    @BindView(R.id.image)
    ZqDraweeView imageView;

    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Created in the constructor with this view as its CallBack, so images picked through it are
     * delivered to onAddSel.
     */
    private ForumImageUtil imageUtil;
    /**
     * Current selection; null means no image and goes with the preview group being hidden.
     */
    private SelectedImg image;

    public MottoImageSelector(Context context) {
        this(context,null);
    }

    public MottoImageSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MottoImageSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_motto_image_selector, this);
        // Binds the fields and click handlers through MottoImageSelector_ViewBinding, and must run
        // after inflate so the bound ids exist in this view.
        ButterKnife.bind(this);
        imageUtil = new ForumImageUtil(Commons.safeGetActivity(context),this);
    }

    public SelectedImg getImage() {
        return image;
    }

    @OnClick({R.id.tv_select, R.id.tv_change})
    void clickSelectImage() {
        Activity activity = Commons.safeGetActivity(getContext());
        // Returns early when the context has no Activity behind it.
        if (activity == null) {
            return;
        }
        int maxImageNum = 1;
        int type = 6;
        // A maxImageNum of 1 asks for a single image, which matches onAddSel keeping only the
        // first entry.
        imageUtil.checkPermissionsAndChooseImg(maxImageNum, type);
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        updateImage(null);
    }

    @OnClick(R.id.image)
    void clickImage() {
    }

    public void updateImage(SelectedImg img) {

        // Stored before the visibility branch, so getImage reports the new value in both the null
        // and non-null cases.
        image = img;
        if (img == null) {
            groupImage.setVisibility(GONE);
        }else {
            groupImage.setVisibility(VISIBLE);
            // Local files and URL images use different loading calls; the two URL subtypes share
            // the same call.
            if (img instanceof SelectedImgLocal) {
                imageView.displayLocalImgMathParent(img.getPath(), 128, 80);
            }
            else if (img instanceof SelectedImgZqUrl) {
                imageView.displayUrlImgMathParent(img.getPath(), 128, 80);
            }
            else if (img instanceof SelectedImgOtherUrl) {
                imageView.displayUrlImgMathParent(img.getPath(), 128, 80);
            }
        }
    }

    @Override
    public void onUpLoaderSuccess() {
    }

    @Override
    public void onUpLoaderFailed() {
    }

    @Override
    public void onUpLoaderProgress(int progress, int total) {
    }

    @Override
    public void onAddSel(List<SelectedImg> imgs) {
        // Only the first chosen image is kept; the list must hold at least one element, or get(0)
        // throws.
        updateImage(imgs.get(0));
    }
}
