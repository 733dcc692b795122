/*
 * Wires VipHistoryItemView's annotated fields and its click handler. The constructor looks up each
 * required view under a source view, assigns it to the target's field, and attaches debounced
 * click listeners to tv_from and img_giver_portrait that both call onClickFrom. The two clickable
 * views are kept in their own fields so that unbind can detach their listeners. unbind clears the
 * target's fields and those listeners, and it may run only once per binding.
 */
package com.meldetro.precepts.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class VipHistoryItemView_ViewBinding implements Unbinder {
    private VipHistoryItemView target;

    /**
     * view7f08074f holds tv_from and view7f08031c holds img_giver_portrait; they are kept only so
     * unbind can remove the listeners.
     */
    private View view7f08074f;
    private View view7f08031c;

    public VipHistoryItemView_ViewBinding(VipHistoryItemView target) {
        // With a single argument, the target view itself is the root that is searched for
        // children.
        this(target, target);
    }

    public VipHistoryItemView_ViewBinding(final VipHistoryItemView target, View source) {
        this.target = target;

        target.mImgGoodsThumb = Utils.findRequiredViewAsType(source, R.id.img_goods_thumb, "field 'mImgGoodsThumb'", ZqDraweeView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        target.mTvGoodsType = Utils.findRequiredViewAsType(source, R.id.tv_goods_type, "field 'mTvGoodsType'", TextView.class);
        target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
        View view;
        // A single lookup serves both the field and the listener, so the same view is cast into
        // mTvFrom and also given the click handler.
        view = Utils.findRequiredView(source, R.id.tv_from, "field 'mTvFrom' and method 'onClickFrom'");
        target.mTvFrom = Utils.castView(view, R.id.tv_from, "field 'mTvFrom'", TextView.class);
        view7f08074f = view;
        // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap calls
        // onClickFrom only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFrom();
            }
        });

        view = Utils.findRequiredView(source, R.id.img_giver_portrait, "field 'mImgGiverPortrait' and method 'onClickFrom'");
        target.mImgGiverPortrait = Utils.castView(view, R.id.img_giver_portrait, "field 'mImgGiverPortrait'", UserAvatarDecorationView.class);
        view7f08031c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFrom();
            }
        });

        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        VipHistoryItemView target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgGoodsThumb = null;
        target.mTvDuration = null;
        target.mTvGoodsType = null;
        target.mTvCreateTime = null;
        target.mTvFrom = null;
        target.mImgGiverPortrait = null;
        target.mTvMessage = null;

        // The listeners are removed so the views no longer reach the target through the anonymous
        // listener classes.
        view7f08074f.setOnClickListener(null);
        view7f08074f = null;
        view7f08031c.setOnClickListener(null);
        view7f08031c = null;
    }
}
