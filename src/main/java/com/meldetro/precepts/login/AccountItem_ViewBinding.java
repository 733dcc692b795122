/*
 * Wires AccountItem's annotated fields and click handlers to its inflated views, and undoes that
 * in unbind. The constructor looks up each view by id, failing when a required view is missing or
 * has the wrong type. It routes row and delete-button clicks to clickContent and clickDelete. The
 * two clickable views are kept so that unbind can detach their listeners.
 */
package com.meldetro.precepts.login;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class AccountItem_ViewBinding implements Unbinder {
    private AccountItem target;

    private View contentView;
    private View deleteView;

    public AccountItem_ViewBinding(AccountItem target) {
        // Searches for the views within the item itself.
        this(target, target);
    }


    public AccountItem_ViewBinding(final AccountItem target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.root, "field 'layoutContent' and method 'clickContent'");
        target.layoutContent = Utils.castView(view, R.id.root, "field 'layoutContent'", ConstraintLayout.class);
        contentView= view;
        // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap runs
        // clickContent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContent();
            }
        });

        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", UserAvatarDecorationView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'clickDelete'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
        deleteView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDelete();
            }
        });
    }

    @Override
    public void unbind() {
        AccountItem target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.layoutContent = null;
        target.imgAvatar = null;
        target.tvName = null;
        target.tvLogin = null;
        target.btnDelete = null;
        // Removing the listeners stops the views from calling back into the unbound item.
        contentView.setOnClickListener(null);
        contentView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
