/*
 * Adds nothing to AppCompatRadioButton; both constructors pass straight through to it.
 */
package com.meldetro.precepts.motto.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class ImageSelectItem extends AppCompatRadioButton {
    public ImageSelectItem(Context context) {
        this(context, null);
    }

    public ImageSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
