/*
 * Binds the views of a thread item for a moved violation to the fields of a
 * ViolationMoveThreadItem, routing clicks on the user header to clickUser and clicks on the
 * content text or picture strip to clickContent. The constructor fills every field and attaches
 * the listeners in one pass. unbind undoes both. Each clickable view is also kept in a field of
 * its own so unbind can detach its listener.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.LikeControlView;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

/**
 * Holds the target only between construction and the first unbind, so a second unbind can be
 * detected.
 */
public class ViolationMoveThreadItem_ViewBinding implements Unbinder {
    private ViolationMoveThreadItem target;

    /**
     * Each of these three fields holds a view that had a listener attached, so unbind can remove
     * that listener later.
     */
    private View view7f08057d;

    private View view7f0806f2;

    private View view7f08064c;

    /**
     * Uses the item itself as the root to search, so the item must already contain the inflated
     * layout when this runs.
     */
    public ViolationMoveThreadItem_ViewBinding(ViolationMoveThreadItem target) {
        this(target, target);
    }

    public ViolationMoveThreadItem_ViewBinding(final ViolationMoveThreadItem target, View source) {
        this.target = target;

        View view;
        // A required lookup throws an exception naming the field when the id is absent from source
        // or the view has another type, so the layout must contain every id used here.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The same view serves a field and a click method, so it is looked up once and then cast,
        // rather than found again.
        view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mUserHeader' and method 'clickUser'");
        target.mUserHeader = Utils.castView(view, R.id.rl_user_info, "field 'mUserHeader'", RelativeLayout.class);
        view7f08057d = view;
        // The debouncing listener drops a click that comes right after another before the main
        // thread re-enables clicks, so a double tap opens the user page only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUser();
            }
        });
        target.mLikeControl = Utils.findRequiredViewAsType(source, R.id.like_control, "field 'mLikeControl'", LikeControlView.class);
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvName'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_content, "field 'mTvContent' and method 'clickContent'");
        target.mTvContent = Utils.castView(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
        view7f0806f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContent();
            }
        });
        // The picture strip and the content text both lead to clickContent, so tapping either
        // opens the same target.
        view = Utils.findRequiredView(source, R.id.three_pic, "field 'mPicView' and method 'clickContent'");
        target.mPicView = Utils.castView(view, R.id.three_pic, "field 'mPicView'", ThreePicView.class);
        view7f08064c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContent();
            }
        });
        target.mTvMoveContent = Utils.findRequiredViewAsType(source, R.id.tv_move_content, "field 'mTvMoveContent'", TextView.class);
        target.mTvMoveReason = Utils.findRequiredViewAsType(source, R.id.tv_move_reason, "field 'mTvMoveReason'", TextView.class);
        target.mTvMoveTime = Utils.findRequiredViewAsType(source, R.id.tv_move_time, "field 'mTvMoveTime'", TextView.class);
        // The root stays a plain View because no cast type is asked for.
        target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
    }

    @Override
    public void unbind() {
        ViolationMoveThreadItem target = this.target;
        // A second unbind throws instead of silently doing nothing, because target was set to null
        // by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mUserHeader = null;
        target.mLikeControl = null;
        target.mImgAvatar = null;
        target.mTvName = null;
        target.mTvTime = null;
        target.mTvContent = null;
        target.mPicView = null;
        target.mTvMoveContent = null;
        target.mTvMoveReason = null;
        target.mTvMoveTime = null;
        target.mRootView = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer reference the item.
        view7f08057d.setOnClickListener(null);
        view7f08057d = null;
        view7f0806f2.setOnClickListener(null);
        view7f0806f2 = null;
        view7f08064c.setOnClickListener(null);
        view7f08064c = null;
    }
}
