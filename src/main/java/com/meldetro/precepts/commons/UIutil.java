/*
 * Static UI helpers: package info lookup, screen size and dp or sp to pixel conversion, MIME type
 * by file extension, image spans inside TextView text, a larger touch area through TouchDelegate,
 * and window flags for full screen, translucent bars and soft input. Most conversions read display
 * metrics from PreceptsApplication.getInstance() rather than a passed Context, so they need that
 * instance to exist.
 */
package com.meldetro.precepts.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.widget.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UIutil {
    private static final String TAG = "UIutil";

    /**
     * Returns null for a null context or when the lookup throws; the exception is printed, not
     * rethrown.
     */
    public static PackageInfo GetPackageInfo(Context ctx) {
        if (ctx == null) {
            return null;
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * Reads metrics from the given context's resources, unlike the helpers below that use the
     * application instance.
     */
    public static DisplayMetrics getScreenMetrics(Context context) {
        Resources res = context.getResources();
        return res.getDisplayMetrics();
    }

    public static String getMimeType(String url) {
        String type = null;
        // Takes everything after the last dot; with no dot lastIndexOf gives -1, so the whole
        // string is used. It is lower-cased before lookup, and MimeTypeMap returns null for an
        // unknown extension.
        String extension = url.substring(url.lastIndexOf('.') + 1, url.length());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
        return type;
    }

    public static int dip2px(float dpValue) {
        final float scale = PreceptsApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = PreceptsApplication.getInstance().getResources().getDisplayMetrics().density;
        // Inverse with the same rounding: 28 px at density 2.75 is about 10.18, plus 0.5, cast to
        // 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font scale, so the result follows the text size
        // setting.
        final float scaledDensity = PreceptsApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public static float sp2pxf(float spValue) {
        final float scaledDensity = PreceptsApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        // Float variant without the rounding step.
        return (spValue * scaledDensity);
    }

    /**
     * The short and long sides stay the same in portrait and landscape, unlike width and height.
     */
    public static int getScreenShortSide() {
        return Math.min(getScreen_width(), getScreen_height());
    }

    public static int getScreenLongSide() {
        return Math.max(getScreen_width(), getScreen_height());
    }

    public static int getScreen_width() {
        return PreceptsApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreen_height() {
        return PreceptsApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获得属于桌面的应用的应用包名称
     *
     * @return 返回包含所有包名的字符串列表
     */
    private static List<String> getHomes(Context context) {
        // Each activity that answers ACTION_MAIN with CATEGORY_HOME under MATCH_DEFAULT_ONLY adds
        // its package, so a package with two such activities appears twice.
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    public static void addImageSpan(TextView tv, boolean isCentered, int imgId) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The current text is read as a plain String, so spans already on the TextView are lost
        // when the new text is set.
        String oldText = tv.getText().toString();

        // isCentered true puts the image before the text, false puts it after; in both cases the
        // image uses CenteredImageSpan.
        if (isCentered) {
            addLabels(builder, imgId);
        }

        if (!TextUtils.isEmpty(oldText)) {
            builder.append(new SpannableString(oldText));
        }

        if (isCentered == false) {
            addLabels(builder, imgId);
        }

        tv.setText(builder);
    }

    private static void addLabels(SpannableStringBuilder builder, int imgId) {
        PreceptsApplication ctx = PreceptsApplication.getInstance();
        // Two spaces with the image span on the first only, so the second stays as a gap next to
        // the image.
        Spannable myPin = new SpannableString("  ");
        myPin.setSpan(new CenteredImageSpan(ctx, imgId), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(myPin);
    }

    public static void setLeftDrawable(TextView view, int drawable, int padding) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; padding is given in dp and converted.
        Drawable drawableIcon = view.getContext().getResources().getDrawable(drawable);
        drawableIcon.setBounds(0, 0, drawableIcon.getMinimumWidth(), drawableIcon.getMinimumHeight());
        view.setCompoundDrawables(drawableIcon, null, null, null);
        view.setCompoundDrawablePadding(UIutil.dip2px(padding));
    }

    public static void expandTouchRange(final View targetView, final View actionView, final int dip) {
        // Posted so the hit rect is read later on the UI thread rather than during the caller's
        // current step.
        actionView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // The target is switched to enabled as a side effect of this call.
                targetView.setEnabled(true);
                // getHitRect is in the target's parent coordinates, so the bounds line up when
                // actionView is that parent; 8 dp at density 3 grows each side by 24 px.
                targetView.getHitRect(bounds);
                int px = dip2px(dip);
                bounds.left -= px;
                bounds.top -= px;
                bounds.right += px;
                bounds.bottom += px;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, targetView);
                if (View.class.isInstance(actionView)) {
                    actionView.setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public static void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void cancelFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setTranslucentStatus(Activity activity) {
        // From Lollipop, translucent flags are cleared, content lays out under both bars and the
        // bars are painted transparent; KitKat gets only the translucent status flag, and older
        // versions are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void initSoftInput(Activity activity, boolean isSoftInputCoverViews) {
        // Both modes resize the window for the keyboard; the flag decides only whether the
        // keyboard is shown or hidden when the window opens.
        if (isSoftInputCoverViews) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
