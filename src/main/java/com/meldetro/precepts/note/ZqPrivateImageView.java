/*
 * Displays an image URL in a drawee view, signing URLs under ZQ_PRIVATE_IMAGE_PREFIX through
 * OSSManager before loading them, unless the bitmap is already in the Fresco cache. _imageUrl
 * holds the last URL given to update(), so repeated calls with the same URL do nothing. A receiver
 * registered while the view is attached listens for a credential-update broadcast. When that
 * broadcast arrives, it clears _imageUrl and calls update() again, so the current URL is signed
 * anew.
 */
package com.meldetro.precepts.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meldetro.precepts.commons.FrescoCacheUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

public class ZqPrivateImageView extends ZqDraweeView {
    public static final String ZQ_PRIVATE_IMAGE_PREFIX =
            "http://forum-content.example/note/";

    /**
     * Last URL requested through update(); null when nothing is shown or after a local file is
     * shown. It lets update() skip repeats and drop stale signing callbacks.
     */
    private String _imageUrl = null;

    public ZqPrivateImageView(Context context) {
        super(context);
    }

    public ZqPrivateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZqPrivateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void displayLocalImgMathParent(String filePath, int maxWidth, int maxHeight) {
        // Cleared so that a later update() with the previously shown URL is not skipped as a
        // repeat.
        _imageUrl = null;
        super.displayLocalImgMathParent(filePath, maxWidth, maxHeight);
    }

    public void update(final String imageUrl) {
        // TextUtils.equals treats two nulls as equal, so calling update(null) twice shows the
        // empty picture only once.
        if (TextUtils.equals(_imageUrl, imageUrl))
            return ;
        _imageUrl = imageUrl;

        if (imageUrl == null) {
            displayNonePic();
        } else if (!imageUrl.startsWith(ZQ_PRIVATE_IMAGE_PREFIX)) {
            displayImg(_imageUrl, GetPicHelper.PIC_TYPE_ORIGINAL);
        } else if (FrescoCacheUtil.getBitmapFromCache(_imageUrl) != null) {
            displayImg(_imageUrl, GetPicHelper.PIC_TYPE_ORIGINAL);
        } else {
            OSSManager.getInstance().signUrl(_imageUrl, (url, signedImgUrl) -> {
                // Signing is asynchronous; if update() was called with another URL meanwhile, this
                // result is dropped instead of overwriting the newer image.
                if (TextUtils.equals(url, _imageUrl)) {
                    displayImg(signedImgUrl, GetPicHelper.PIC_TYPE_ORIGINAL);
                }
            });
        }
    }

    public void updateWithFittingSize(final String imageUrl) {
        update(imageUrl);
        // The width and height come from the URL suffix; when that yields null, the view falls
        // back to a square the width of the screen.
        int[] whRatio = ForumImageUtil.getImageWHFromPostfix(imageUrl);
        if (whRatio != null) {
            setImageViewHWRatio(whRatio[0], whRatio[1]);
        } else {
            setImageViewHWRatio(UIutil.getScreen_width(), UIutil.getScreen_width());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        getContext().registerReceiver(receiver, new IntentFilter("com.meldetro.precepts.OSS_STS_CREDENTIAL_UPDATE"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; the exception is swallowed here.
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {}
    }

    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow, so only views on
     * screen re-sign their images.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.meldetro.precepts.OSS_STS_CREDENTIAL_UPDATE")) {
                // Reset so update() signs the current url again
                String imageUrl = _imageUrl;
                _imageUrl = null;
                update(imageUrl);
            }
        }
    };
}
