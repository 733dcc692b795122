/*
 * Connects an InterstitialAdItemView to its six child views, routes their events to its handler
 * methods, and undoes all of it in unbind. For each id it finds the required view, casts it into
 * the matching field, keeps it for unbinding and installs listeners. Taps on img_content go to
 * OnClickImgContent, on img_showable to OnClickShowable, and on img_icon and the three text views
 * to OnClick. Every view except img_showable sends long presses to OnLongClick. A missing or
 * mistyped view throws during construction.
 */
package com.meldetro.precepts.advert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class InterstitialAdItemView_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private InterstitialAdItemView target;

    /**
     * These views are kept only so unbind can detach the listeners installed on them. img_showable
     * has a tap listener only.
     */
    private View imgContentClickView;
    private View imgIconClickView;
    private View tvBtnClickView;
    private View tvTitleClickView;
    private View tvDescClickView;
    private View imgShowableClickView;

    /**
     * Uses the target as both owner and root, since the item view holds its own inflated layout.
     */
    public InterstitialAdItemView_ViewBinding(InterstitialAdItemView target) {
        this(target, target);
    }

    public InterstitialAdItemView_ViewBinding(final InterstitialAdItemView target, View source) {
        this.target = target;

        View view;
        // The description names every binding for this id and is reported in the exception if the
        // view is absent.
        view = Utils.findRequiredView(source, R.id.img_content, "field 'imgContent', method 'OnClickImgContent', and method 'OnLongClick'");
        target.imgContent = Utils.castView(view, R.id.img_content, "field 'imgContent'", ZqDraweeView.class);
        imgContentClickView = view;
        // A debouncing listener is used so that a rapid repeat tap is ignored rather than opening
        // a second screen or dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickImgContent();
            }
        });
        // Returning true marks the long press as consumed, so Android does not deliver a tap after
        // it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                target.OnLongClick(view);
                return true;
            }
        });
        view = Utils.findRequiredView(source, R.id.img_icon, "field 'imgIcon', method 'OnClick', and method 'OnLongClick'");
        target.imgIcon = Utils.castView(view, R.id.img_icon, "field 'imgIcon'", ZqDraweeView.class);
        imgIconClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the tapped view on so OnClick can read its text.
                target.OnClick(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                target.OnLongClick(view);
                return true;
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn', method 'OnClick', and method 'OnLongClick'");
        target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
        tvBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                target.OnLongClick(view);
                return true;
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle', method 'OnClick', and method 'OnLongClick'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        tvTitleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                target.OnLongClick(view);
                return true;
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_desc, "field 'tvDesc', method 'OnClick', and method 'OnLongClick'");
        target.tvDesc = Utils.castView(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        tvDescClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                target.OnLongClick(view);
                return true;
            }
        });
        // Only a tap is bound for the showable icon; long presses on it are not routed.
        view = Utils.findRequiredView(source, R.id.img_showable, "field 'imgShowable' and method 'OnClickShowable'");
        target.imgShowable = Utils.castView(view, R.id.img_showable, "field 'imgShowable'", ImageView.class);
        imgShowableClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickShowable();
            }
        });
    }

    @Override
    public void unbind() {
        InterstitialAdItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared before the listeners, so the target holds no bound views once
        // unbinding finishes.
        target.imgContent = null;
        target.imgIcon = null;
        target.tvBtn = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.imgShowable = null;

        // Removing the listeners drops the anonymous classes that capture the target, so the views
        // no longer call into it.
        imgContentClickView.setOnClickListener(null);
        imgContentClickView.setOnLongClickListener(null);
        imgContentClickView = null;
        imgIconClickView.setOnClickListener(null);
        imgIconClickView.setOnLongClickListener(null);
        imgIconClickView = null;
        tvBtnClickView.setOnClickListener(null);
        tvBtnClickView.setOnLongClickListener(null);
        tvBtnClickView = null;
        tvTitleClickView.setOnClickListener(null);
        tvTitleClickView.setOnLongClickListener(null);
        tvTitleClickView = null;
        tvDescClickView.setOnClickListener(null);
        tvDescClickView.setOnLongClickListener(null);
        tvDescClickView = null;
        imgShowableClickView.setOnClickListener(null);
        imgShowableClickView = null;
    }
}
