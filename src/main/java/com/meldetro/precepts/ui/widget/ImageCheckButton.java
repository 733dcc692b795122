/*
 * A WordImageButton that flips a checked flag on each click and swaps between two image resources
 * to match. setChecked acts only on a real change, so the CallBack fires once per change and never
 * for a repeat of the same state.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ImageCheckButton extends WordImageButton {

    public interface CallBack {
        void onCheckChange(boolean checked);
    }

    private CallBack mCallBack = null;

    private boolean mbChecked = false;
    private int mImageResIdChecked = 0;
    private int mImageResIdUnchecked = 0;

    public ImageCheckButton(Context context) {
        super(context);
        init();
    }

    public ImageCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the state through setChecked, so clicks follow the same image
                // and callback path as calls from code.
                setChecked(!mbChecked);
            }
        });
    }

    public void setCallBack(CallBack cb) {
        mCallBack = cb;
    }

    public void setImageResId(int imageResIdChecked, int imageResIdUnchecked) {
        mImageResIdChecked = imageResIdChecked;
        mImageResIdUnchecked = imageResIdUnchecked;

        updateImage();
    }

    public void setChecked(boolean checked) {
        // Setting the current state again returns early, with no image update and no callback.
        if(mbChecked == checked) {
            return;
        }
        mbChecked = checked;

        updateImage();

        // The callback is optional, and changes made by calling setChecked from code notify it
        // too, not just clicks.
        if(mCallBack != null) {
            mCallBack.onCheckChange(mbChecked);
        }
    }

    private void updateImage() {
        // 图片资源ID赋初值前，不处理
        if(mImageResIdChecked == 0 || mImageResIdUnchecked == 0) {
            return;
        }

        int resId = mbChecked ? mImageResIdChecked : mImageResIdUnchecked;
        setImageResource(resId);
    }

    public boolean isChecked() {
        return mbChecked;
    }
}
