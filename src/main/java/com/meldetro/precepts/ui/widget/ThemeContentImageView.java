/*
 * Shows one theme image centered in a full-width row and links it to the full-screen pager.
 * setImageInfo stores the image's index and the theme's full image list, which the click handler
 * passes to ImagePagerActivity. When the image finishes loading, a tall image can be reported to
 * the registered CallBack.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUIImageInfo;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;

import java.util.List;

/**
 * 显示图片
 */
public class ThemeContentImageView extends RelativeLayout {
    /**
     * Notified when a loaded image is tall enough to need separate large-image handling.
     */
    public interface CallBack {
        void onLoadBigImage(ThemeUIImageInfo image);
    }
    private Context mContext;
    private ThemeUIImageInfo mImageInfo;
    private ZqDraweeView mImgView;
    private List<String> mContentImgList;
    private int mIndex;
    private CallBack mCB;

    public ThemeContentImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // AbsListView params suit a parent that is a list; other parents would replace them when
        // adding the view.
        setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mImgView = new ZqDraweeView(mContext);
        RelativeLayout.LayoutParams viewParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mImgView, viewParams);

        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before setImageInfo runs the list is null, so early taps do nothing.
                if (mContentImgList == null) {
                    return;
                }
                // An image that failed to load does not open the pager.
                if (mImgView.checkErr()) {
                    return;
                }
                ImagePagerActivity.startActivity(mContext, mIndex, mContentImgList);
            }
        });

        mImgView.setCallBack(new ZqDraweeView.CallBack() {
            @Override
            public void onFinalImageSet() {
                if (mCB == null) {
                    return;
                }
                // Reports only when the measured height exceeds 2048 px and height is at least
                // three times width: 3000 by 900 gives 3.33 and reports, 3000 by 1200 gives 2.5
                // and does not.
                if (getHeight() <= 2048) {
                    return;
                }
                // A zero width gives an infinite ratio in float division, which passes this test.
                if ((getHeight() * 1.0f / getWidth()) < 3f) {
                    return;
                }
                mCB.onLoadBigImage(mImageInfo);
            }
        });
    }

    public void setCallBack(CallBack cb) {
        mCB = cb;
    }

    /**
     * uiInfo must not be null; it is dereferenced at once.
     */
    public void setImageInfo(ThemeUIImageInfo uiInfo) {
        mImageInfo = uiInfo;
        mIndex = mImageInfo.getIndex();
        mContentImgList = mImageInfo.getImgList();
        mImgView.displayImgMathParent(mImageInfo.getImageUrl());
    }
}
