/*
 * Checkbox that keeps a copy of its change listener, so the checked state can be changed from code
 * without firing it. The listener is detached around setChecked and then reattached.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CheckBoxEx extends AppCompatCheckBox {

    /**
     * The listener last set through setOnCheckedChangeListener; setCheckedUI reattaches it after
     * its silent update.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = null;
   
    

    public CheckBoxEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckBoxEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxEx(Context context) {
        super(context);
    }

    // Changes the checked state without notifying the listener
    public void setCheckedUI(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
    
    @Override
    public void setOnCheckedChangeListener( CompoundButton.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

}
