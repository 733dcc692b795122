/*
 * Fills the tab bar's radio group and its three buttons by required lookups within a source view,
 * and nulls them in unbind. The one-argument constructor searches the bar itself. The lookups run
 * in the constructor, so the layout must already be inflated. unbind succeeds once and throws on
 * any later call.
 */
package com.meldetro.precepts.music.comment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MediaCommentListTabLayout_ViewBinding implements Unbinder {

    private MediaCommentListTabLayout target;

    public MediaCommentListTabLayout_ViewBinding(MediaCommentListTabLayout target) {
        this(target, target);
    }

    public MediaCommentListTabLayout_ViewBinding(MediaCommentListTabLayout target, View source) {
        this.target = target;

        // Each lookup checks both that the id is present and that the view has the given class,
        // and the string names the field in the resulting error.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.sort_radio_group, "field 'radioGroup'", RadioGroup.class);
        target.btnSortRecommend = Utils.findRequiredViewAsType(source, R.id.btn_recommend, "field 'btnSortRecommend'", RadioButton.class);
        target.btnSortDesc = Utils.findRequiredViewAsType(source, R.id.btn_cid_desc, "field 'btnSortDesc'", RadioButton.class);
        target.btnSortAsc = Utils.findRequiredViewAsType(source, R.id.btn_cid_asc, "field 'btnSortAsc'", RadioButton.class);
    }

    @Override
    public void unbind() {
        MediaCommentListTabLayout temp = target;
        if (temp == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind reaches the exception rather than nulling
        // the fields again.
        target = null;

        temp.radioGroup = null;
        temp.btnSortRecommend = null;
        temp.btnSortDesc = null;
        temp.btnSortAsc = null;
    }
}
