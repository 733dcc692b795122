/*
 * Binds CollectionItem's fields to the views in its layout. The constructor looks up each bound id
 * in the source view and assigns it to the target's field. For the four clickable ids it also
 * installs a debouncing click listener that forwards to the matching handler. Those four views are
 * kept in fields so unbind can detach their listeners later. unbind clears every field and works
 * only once.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class CollectionItem_ViewBinding implements Unbinder {
    private CollectionItem target;
    
    private View view7f08090b;
    private View view7f0807a6;
    private View view7f08011f;
    private View view7f08073b;
    
    @UiThread
    public CollectionItem_ViewBinding(CollectionItem target) {
        // With one argument the target is also the source, because CollectionItem inflates its
        // layout into itself.
        this(target, target);
    }
    
    @UiThread
    public CollectionItem_ViewBinding(final CollectionItem target, View source) {
        this.target = target;
        
        View view;
        // Throws if the id is absent. The text names the field and method for the exception
        // message.
        view = Utils.findRequiredView(source, R.id.view_content_area, "field 'contentView' and method 'clickContentView'");
        target.contentView = view;
        view7f08090b = view;
        // DebouncingOnClickListener drops rapid repeat clicks and calls doClick for the one it
        // accepts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContentView();
            }
        });
        target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ZqDraweeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'btnSubscribe'", CollectionSubscribeButton.class);
        view = Utils.findRequiredView(source, R.id.btn_menu, "field 'btnMenu' and method 'clickMenu'");
        // castView throws if the view found under this id is not an ImageButton.
        target.btnMenu = Utils.castView(view, R.id.btn_menu, "field 'btnMenu'", ImageButton.class);
        view7f08011f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'clickUserName'");
        target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
        view7f0807a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUserName();
            }
        });
        target.tvArticleNum = Utils.findRequiredViewAsType(source, R.id.tv_article_number, "field 'tvArticleNum'", TextView.class);
        target.tvSubscribedNum = Utils.findRequiredViewAsType(source, R.id.tv_subscribed_number, "field 'tvSubscribedNum'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_expan, "field 'tvExpan' and method 'clickExpan'");
        target.tvExpan = Utils.castView(view, R.id.tv_expan, "field 'tvExpan'", TextView.class);
        view7f08073b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickExpan();
            }
        });
        target.readRecordView = Utils.findRequiredViewAsType(source, R.id.collection_read_record, "field 'readRecordView'", CollectionReadRecordView.class);
    }
    
    @Override
    public void unbind() {
        CollectionItem target = this.target;
        // A second unbind throws, because target is nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated call hits the check above.
        this.target = null;
        
        target.contentView = null;
        target.imgThumb = null;
        target.tvTitle = null;
        target.btnSubscribe = null;
        target.btnMenu = null;
        target.tvName = null;
        target.tvArticleNum = null;
        target.tvSubscribedNum = null;
        target.tvDesc = null;
        target.tvExpan = null;
        target.readRecordView = null;
        
        // Removing the listeners stops the views from keeping references to the target through
        // their anonymous listeners.
        view7f08090b.setOnClickListener(null);
        view7f08090b = null;
        view7f08011f.setOnClickListener(null);
        view7f08011f = null;
        view7f0807a6.setOnClickListener(null);
        view7f0807a6 = null;
        view7f08073b.setOnClickListener(null);
        view7f08073b = null;
    }
}
