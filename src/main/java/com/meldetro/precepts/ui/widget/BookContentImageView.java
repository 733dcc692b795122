/*
 * A list row holding one centered ZqDraweeView with side margins. setImage stores the url, index
 * and list, then asks the image view to load the url. When the image view reports its final image,
 * the registered CallBack receives mUrl as stored at that moment, so a row reused for a newer url
 * reports the newer one.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.meldetro.precepts.commons.UIutil;

import java.util.List;

public class BookContentImageView extends RelativeLayout {

    private Context mContext;
    private int mBid = -1;
    private ZqDraweeView mImgView;
    private int mIndex;
    private String mUrl;
    private List<String> mContentImgList;
    private CallBack mCB;


    public BookContentImageView(Context context) {
        super(context);
        init(context);
    }


    public void setCallBack(CallBack cb){
        mCB = cb;
    }


    public void setBid(int bid){
        mBid = bid;
    }


    private void init(Context context){
        mContext = context;
        // AbsListView.LayoutParams suit a row placed inside an adapter-backed list: full width,
        // with the height wrapping the image.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mImgView = new ZqDraweeView(mContext);
        mImgView.setMarginLR(UIutil.dip2px(18));
        LayoutParams params  = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mImgView, params);

        mImgView.setCallBack(new ZqDraweeView.CallBack() {
            @Override
            public void onFinalImageSet() {
                // With no callback registered, a finished image goes unreported.
                if (mCB != null){
                    mCB.onImageSet(mUrl);
                }
            }
        });
    }


    /**
     * 设置图片
     * @param url 图片地址
     * @param index 图片所在段落的索引
     */
    public void setImage(String url, int index, List<String> imgList){
        mUrl = url;
        mIndex = index;
        mContentImgList = imgList;
        mImgView.displayImgMathParent(url);
    }


    public interface CallBack{
        void onImageSet(String url);
    }
}
