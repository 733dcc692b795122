/*
 * Same image row as the public variant but built on ZqPrivateImageView and opening
 * ZqPrivateImagePagerActivity. update stores index and image list or, for null input, clears them
 * and shows the empty picture. The view registers itself as both click listener and load callback,
 * and reports tall images to an optional CallBack.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIImageInfo;
import com.meldetro.precepts.note.ZqPrivateImagePagerActivity;
import com.meldetro.precepts.note.ZqPrivateImageView;

import java.util.List;

public class ThemeContentPrivateImageView extends RelativeLayout implements View.OnClickListener, ZqDraweeView.CallBack {
    public interface CallBack {
        void onLoadBigImage(ThemeUIImageInfo image);
    }

    private ZqPrivateImageView imageView;
    private int index;
    private List<String> imageList;
    private ThemeUIImageInfo imageInfo = null;
    private CallBack callBack = null;



    public ThemeContentPrivateImageView(Context context) {
        super(context);
        init(context);
    }


    public void setCallBack(CallBack cb) {
        this.callBack = cb;
    }

    /**
     * With null input the list becomes null, so later taps are ignored and no large-image report
     * is made.
     */
    public void update(ThemeUIImageInfo uiInfo) {
        imageInfo = uiInfo;
        if (imageInfo != null) {
            index = imageInfo.getIndex();
            imageList = imageInfo.getImgList();
            imageView.updateWithFittingSize(imageInfo.getImageUrl());
        }
        else{
            index = 0;
            imageList = null;
            imageView.displayNonePic();
        }
    }


    private void init(Context context) {
        setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        imageView = new ZqPrivateImageView(context);
        RelativeLayout.LayoutParams viewParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView, viewParams);

        // Registered here once, so the handlers below depend on update having set the fields
        // first.
        setOnClickListener(this);
        imageView.setCallBack(this);
    }



    @Override
    public void onClick(View v) {
        if (imageList == null) {
            return;
        }
        // A failed load keeps the pager from opening.
        if (imageView.checkErr()) {
            return;
        }
        ZqPrivateImagePagerActivity.startActivity(getContext(), index, imageList);
    }


    @Override
    public void onFinalImageSet() {
        if (callBack == null || imageInfo == null) {
            return;
        }
        // Same tall-image test: over 2048 px high and a height-to-width ratio of at least 3.
        if (getHeight() <= 2048) {
            return;
        }
        if ((getHeight() * 1.0f / getWidth()) < 3f) {
            return;
        }
        callBack.onLoadBigImage(imageInfo);
    }
}
