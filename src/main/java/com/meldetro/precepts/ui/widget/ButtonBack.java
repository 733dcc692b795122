/*
 * An ImageButton that finishes its hosting Activity when clicked. Each of its four constructors
 * calls init, which installs the click listener. If the context passed in is not itself an
 * Activity, a click does nothing.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class ButtonBack extends ImageButton {
    private Context mContext = null;

    public ButtonBack(Context context) {
        super(context);
        init(context);
    }

    public ButtonBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ButtonBack(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check fails for a context that only wraps an Activity, such as a
                // theme wrapper, and then the click has no effect.
                if (mContext instanceof Activity){
                    ((Activity)mContext).finish();
                }
            }
        });
    }
}
