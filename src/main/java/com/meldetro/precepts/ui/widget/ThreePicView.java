/*
 * Shows up to three image URLs as a row of equal square thumbnails, or as one full-width image
 * 180dp tall when there is a single URL and the caller allows it. Image views are created on first
 * use, added to the inflated list layout, kept in fields and reused. showPic first hides all of
 * them and then shows only the ones the new array needs. Call setMaxWidth and enableImageClick
 * before showPic, because the width and the click flag are read while showPic runs.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;
import com.meldetro.precepts.video.ZqDraweeViewEx;

public class ThreePicView extends RelativeLayout {
    private ZqDraweeViewEx mImgFirst, mImgSecond, mImgThird, mImgOnlyOne;
    private Context mContext;
    private LinearLayout llImageList;

    public ThreePicView(Context context) {
        this(context, null);
    }

    public ThreePicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreePicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View contentView = View.inflate(mContext, R.layout.layout_three_pic, this);
        initView(contentView);
    }

    private void initView(View root) {
        llImageList = root.findViewById(R.id.ll_img_list);
    }

    /**
     * -1, or any value of 0 or less, means no width was given, so getPicWidth uses the screen
     * width instead.
     */
    private int mMaxWidth = -1;
    private boolean mEnableImageClick;

    public void enableImageClick(boolean enable) {
        mEnableImageClick = enable;
    }

    public void setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
    }

    /**
     * A null or empty array hides the whole list. The row shows at most the first three URLs, but
     * each click passes the full array to ImagePagerActivity along with the tapped index 0, 1 or
     * 2.
     */
    public void showPic(String[] imgs, boolean enableFullOnlyOnePic) {

        clearAllImageView();
        if (imgs == null) {
            llImageList.setVisibility(View.GONE);
            return;
        }
        if(imgs.length==0){
            llImageList.setVisibility(View.GONE);
            return;
        }
        // The single-image layout is used only when the caller allows it; a one-element array
        // without that flag becomes a single thumbnail in the row.
        if (enableFullOnlyOnePic && imgs.length == 1) {
            llImageList.setVisibility(View.VISIBLE);
            mImgOnlyOne = setOnlyOnePicForImageView(mImgOnlyOne, imgs[0]);
        } else {
            llImageList.setVisibility(View.VISIBLE);
            int width = getPicWidth();
            mImgFirst = showPicForImageView(mImgFirst, imgs[0], width);
            // Each listener captures the current array, so a tap opens the pager at that view's
            // index.
            if (mEnableImageClick) {
                mImgFirst.setOnClickListener(view -> ImagePagerActivity.startActivity(mContext, 0, imgs));
            }
            if (imgs.length >= 2) {
                mImgSecond = showPicForImageView(mImgSecond, imgs[1], width);
                if (mEnableImageClick) {
                    mImgSecond.setOnClickListener(view -> ImagePagerActivity.startActivity(mContext, 1, imgs));
                }
            }
            if (imgs.length >= 3) {
                mImgThird = showPicForImageView(mImgThird, imgs[2], width);
                if (mEnableImageClick) {
                    mImgThird.setOnClickListener(view -> ImagePagerActivity.startActivity(mContext, 2, imgs));
                }
            }
        }
    }

    /**
     * Creates the view only on first use. The width applies only then and is ignored on later
     * calls, so existing thumbnails keep the size they were created with.
     */
    private ZqDraweeViewEx showPicForImageView(ZqDraweeViewEx imgView, String img_src, int width) {
        if (imgView == null) {
            // Each thumbnail gets a 5dp right margin.
            imgView = addImageView(width, UIutil.dip2px(5));
        }
        imgView.setVisibility(View.VISIBLE);
        imgView.display(img_src);
        return imgView;
    }

    private void clearAllImageView() {
        if (mImgFirst != null) {
            mImgFirst.setVisibility(View.GONE);
        }
        if (mImgSecond != null) {
            mImgSecond.setVisibility(View.GONE);
        }
        if (mImgThird != null) {
            mImgThird.setVisibility(View.GONE);
        }
        if (mImgOnlyOne != null) {
            mImgOnlyOne.setVisibility(View.GONE);
        }
    }

    /**
     * Uses its own view, separate from the three thumbnail fields, so switching between the two
     * modes only changes which views are visible.
     */
    private ZqDraweeViewEx setOnlyOnePicForImageView(ZqDraweeViewEx imgView, String img_src) {
        if (imgView == null) {
            imgView = addImageViewOnlyOne(img_src);
        }
        imgView.setVisibility(View.VISIBLE);
        imgView.display(img_src, 4);
        return imgView;
    }

    private ZqDraweeViewEx addImageView(int width, int margin) {
        ZqDraweeViewEx imageView = new ZqDraweeViewEx(getContext());
        llImageList.addView(imageView);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width, width);
        imgParams.setMargins(0, 0, margin, 0);
        imageView.setLayoutParams(imgParams);
        return imageView;
    }

    private ZqDraweeViewEx addImageViewOnlyOne(String imgPath) {
        ZqDraweeViewEx imageView = new ZqDraweeViewEx(getContext());
        llImageList.addView(imageView);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIutil.dip2px(180));
        // The 10 top margin is in raw pixels and is not converted by dip2px.
        imgParams.setMargins(0, 10, 0, 0);
        imageView.setLayoutParams(imgParams);
        return imageView;
    }

    /**
     * Subtracts 40dp from the available width and splits the rest in three. For example, with a
     * 1080px screen where dip2px(40) is 120, each thumbnail is (1080 - 120) / 3 = 320px.
     */
    private int getPicWidth() {
        if (mMaxWidth > 0) {
            return (mMaxWidth - UIutil.dip2px(40)) / 3;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) (getContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(dm);
        return (dm.widthPixels - UIutil.dip2px(40)) / 3;
    }

}
