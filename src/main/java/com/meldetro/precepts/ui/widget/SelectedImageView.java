/*
 * Thumbnail tile for a picked image, with a delete button and a select label. setImageBitmap
 * stores the SelectedImg and draws it according to its subclass (local file, Zq URL or other URL),
 * each through a different ZqDraweeView display method. onVisibleChange clears the picture when
 * the tile becomes hidden and redraws it from the stored image when it is shown again. Clicks on
 * delete and on the select label go to the OnClickCallBack with this tile.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgLocal;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgOtherUrl;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImgZqUrl;

public class SelectedImageView extends RelativeLayout implements View.OnClickListener{

    private ZqDraweeView mImageView;
    private TextView mBtnDelete;
    private TextView mTvSelect;

    private RelativeLayout rlRoot;
    private OnClickCallBack mOnClickCallBack;

    private SelectedImg mSelectedImg = null;
    /**
     * Last value given to onVisibleChange; it starts false, so a first call with true redraws and
     * a first call with false does nothing.
     */
    private boolean visible = false;

    public SelectedImageView(Context context){
        this(context,null);
    }

    public SelectedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Null or empty text hides the label entirely instead of showing it empty.
     */
    public void setSelectText(String selectText){
        if ( TextUtils.isEmpty(selectText)){
            mTvSelect.setVisibility( GONE );
        }else {
            mTvSelect.setVisibility( VISIBLE );
            mTvSelect.setText(selectText);
        }
    }
    public void setImageBitmap( SelectedImg imgUrl) {
        setImageBitmap(imgUrl, true);
    }

    /**
     * The drawing path is chosen by the SelectedImg subclass in updateImage; any other type, or
     * null, leaves the previous picture in place.
     */
    public void setImageBitmap( SelectedImg imgUrl, boolean isFromHttp) {
        mSelectedImg = imgUrl;
        updateImage();
    }

    private void updateImage() {
        // Local and other-URL images are drawn with their stored width and height; Zq URLs are
        // drawn from the path only.
        if ( mSelectedImg instanceof SelectedImgLocal){
            mImageView.displayLocalImgMathParent(mSelectedImg.getPath(), mSelectedImg.getWidth(), mSelectedImg.getHeight());
        }else if ( mSelectedImg instanceof SelectedImgZqUrl){
            mImageView.displayImgMathParent(mSelectedImg.getPath());
        }else if ( mSelectedImg instanceof SelectedImgOtherUrl){
            mImageView.displayUrlImgMathParent(mSelectedImg.getPath(), mSelectedImg.getWidth(), mSelectedImg.getHeight());
        }
    }
    public SelectedImg getSelectedImg(){
        return mSelectedImg;
    }
    private void initView(Context context) {
        // Inflates straight into this layout, so the looked-up views are its children.
        View.inflate(context, R.layout.image_candelete_layout, this);
        rlRoot = this.findViewById(R.id.rl_root);
        mImageView =this.findViewById(R.id.img_selected);
        mTvSelect = this.findViewById(R.id.tv_select);
        mBtnDelete =this.findViewById(R.id.btn_delete);
        mImageView.setOnClickListener(this);
        mTvSelect.setOnClickListener( this );
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ){
            case R.id.btn_delete:
                if ( mOnClickCallBack != null ){
                    mOnClickCallBack.onDelete(SelectedImageView.this);
                }
                break;
            case R.id.tv_select:
                if ( mOnClickCallBack != null ){
                    mOnClickCallBack.onSelected(SelectedImageView.this);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Repeated calls with the same state return early, so a visible tile is not redrawn on every
     * scroll.
     */
    public void onVisibleChange(boolean visible){
        if ( this.visible == visible){
            return;
        }
        if ( ! visible ){
            mImageView.displayNonePic( );
        }else {
            updateImage();
        }
        this.visible = visible;
    }
    /**
     * length is in dp: the image becomes a square of that size inside a root one sixth larger,
     * centred vertically, and the delete button is centred in its parent.
     */
    public void setSideLength( int length ){
        RelativeLayout.LayoutParams paramImage = null;
        RelativeLayout.LayoutParams paramRoom = null;
        RelativeLayout.LayoutParams paramDelete = null;
        // Example: length 60 gives 10, so a 60dp image in a 70dp root; integer division means
        // lengths below 6 add no padding.
        int paddingLength = length / 6;
        paramImage = new RelativeLayout.LayoutParams( UIutil.dip2px(length), UIutil.dip2px( length ) );
        paramRoom = new RelativeLayout.LayoutParams( UIutil.dip2px(length + paddingLength ), UIutil.dip2px( length + paddingLength  ) );
        paramDelete = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        paramRoom.addRule(RelativeLayout.CENTER_VERTICAL );
        paramImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramImage.addRule(RelativeLayout.CENTER_VERTICAL);
        paramDelete.addRule( RelativeLayout.CENTER_IN_PARENT );

        mImageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
        mImageView.setLayoutParams( paramImage );
        mBtnDelete.setLayoutParams( paramDelete );
        rlRoot.setLayoutParams( paramRoom );
    }
    public interface OnClickCallBack{
        void onDelete(SelectedImageView self);
        void onSelected( SelectedImageView self);
    }
    public void setOnClick(OnClickCallBack onClick){
        mOnClickCallBack = onClick;
    }
}
