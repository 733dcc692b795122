/*
 * Inflates R.layout.layout_list_empty_tip into itself through every constructor, all of which
 * chain to the three-argument one, and adds no other behaviour.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meldetro.precepts.R;

public class ListEmptyTip extends FrameLayout {

    public ListEmptyTip(Context context) {
        this(context, null);
    }

    public ListEmptyTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListEmptyTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_list_empty_tip, this);
    }
}
