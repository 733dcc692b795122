/*
 * A row with an image and a delete button. setImageUrl records the URL and loads it. A tap on the
 * delete button passes that recorded URL to the registered callback. The view listens to both
 * children itself but acts only on the delete button.
 */
package com.meldetro.precepts.shieldImage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class ShieldImageView extends RelativeLayout implements View.OnClickListener {
    private ZqDraweeView mImageView;
    private TextView mBtnDelete;
    private OnClickCallBack mOnClickCallBack;
    private String mImgUrl;

    public ShieldImageView(Context context) {
        this(context, null);
    }

    public ShieldImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShieldImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setImageUrl(String url){
        mImgUrl = url;
        mImageView.displayImgMathParent(url);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.image_candelete_layout, this);
        mImageView = (ZqDraweeView) this.findViewById(R.id.img_selected);
        mBtnDelete = (TextView) this.findViewById(R.id.btn_delete);
        mImageView.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, every click is ignored. Taps on the image fail the id check and
        // also do nothing.
        if (mOnClickCallBack == null) return;
        if (v.getId() == R.id.btn_delete) {
            mOnClickCallBack.onDelete(mImgUrl);
        }
    }

    /**
     * Replaces any earlier callback, since only one is held.
     */
    public void setOnClick(OnClickCallBack onClickCallBack) {
        mOnClickCallBack = onClickCallBack;
    }

    public interface OnClickCallBack {
        void onDelete(String imgUrl);
    }
}
