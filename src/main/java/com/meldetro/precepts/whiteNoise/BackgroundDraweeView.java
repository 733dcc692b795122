/*
 * A Fresco view that loads a scene background from a URL string. An empty or null URL clears the
 * image by passing a null Uri.
 */
package com.meldetro.precepts.whiteNoise;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 场景背景图
 */
public class BackgroundDraweeView extends SimpleDraweeView {

    public BackgroundDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayImg(String url) {
        setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
