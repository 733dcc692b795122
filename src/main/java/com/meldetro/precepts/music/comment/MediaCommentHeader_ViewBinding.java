/*
 * Assigns the header's three view fields by required lookups of the expected types within a source
 * view, and nulls them again in unbind. The one-argument constructor searches the header itself.
 * unbind can succeed only once, and a second call throws.
 */
package com.meldetro.precepts.music.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class MediaCommentHeader_ViewBinding implements Unbinder {

    private MediaCommentHeader target;

    public MediaCommentHeader_ViewBinding(MediaCommentHeader target) {
        this(target, target);
    }

    public MediaCommentHeader_ViewBinding(MediaCommentHeader target, View source) {
        this.target = target;

        // The string names the field in the error that ButterKnife raises when the id is missing
        // or the view has another type.
        target.mImgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'mImgThumb'", ZqDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        MediaCommentHeader temp = target;
        if (temp == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind reaches the exception above
        // instead of running again.
        target = null;

        temp.mImgThumb = null;
        temp.mTvTitle = null;
        temp.mTvContent = null;
    }
}
