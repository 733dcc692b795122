/*
 * Avatar image view that loads through displayImg. When the flag passed to displayAvatar or
 * displayBigAvatar is true, it draws the icon_zq_auth drawable over the bottom-right corner after
 * the image. The icon's side is a fraction of the view size: 0.4 by default and 0.3 after
 * displayBigAvatar.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.GetPicHelper;

//头像控件，可在右下角显示认证标志
public class UserAvatarView extends ZqDraweeView {
    private boolean isZqauth = false;
    /**
     * displayBigAvatar sets this to 0.3 and nothing resets it, so a later displayAvatar call on
     * the same view still uses 0.3.
     */
    private float authIconSizeScale = 0.4f;

    public UserAvatarView(Context context) {
        super(context);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserAvatarView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public UserAvatarView(Context context, boolean vector) {
        super(context, vector);
    }

    /**
     * The one-argument forms always clear the auth flag.
     */
    public void displayAvatar(String url) {
        displayAvatar(url, false);
    }

    public void displayAvatar(String url, boolean zqauth) {
        this.isZqauth = zqauth;
        displayImg(url, GetPicHelper.PIC_TYPE_AVATAR);
    }

    public void displayBigAvatar(String url) {
        displayBigAvatar(url, false);
    }

    public void displayBigAvatar(String url, boolean zqauth) {
        this.isZqauth = zqauth;
        authIconSizeScale = 0.3f;
        displayImg(url, GetPicHelper.PIC_TYPE_BIG_AVATAR);//大图
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the icon sits on top of the loaded image.
        if (isZqauth) {
            getAuthDrawable().draw(canvas);
        }
    }

    /**
     * Fetches the drawable on every draw and sets its bounds from the current size; a 100x100 view
     * at 0.4 gets bounds (60, 60, 100, 100). Exceptions are swallowed.
     */
    private Drawable getAuthDrawable() {
        Drawable drawable = null;
        try {
            drawable = PreceptsApplication.getInstance().getResources().getDrawable(R.drawable.icon_zq_auth);
            int measuredWidth = getWidth();
            int measuredHeight = getHeight();
            drawable.setBounds(
                    (int) (measuredWidth * (1 - authIconSizeScale)),
                    (int) (measuredHeight * (1 - authIconSizeScale)),
                    measuredWidth,
                    measuredHeight
            );
        } catch (Exception e) {
        }
        return drawable;
    }
}
