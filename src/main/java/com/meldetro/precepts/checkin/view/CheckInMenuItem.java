/*
 * A menu button for a single action type, drawn as a label with an icon above it. A click reports
 * the view and its type to the listener; a null listener ignores clicks.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;

public class CheckInMenuItem extends CheckInMenuItemBase {
    private OnCheckInMenuItemClickListener mListener;
    private TextView mTextView;

    public CheckInMenuItem(Context context, @Type int type, OnCheckInMenuItemClickListener listener) {
        super(context, type);
        this.mContext = context;
        View.inflate(context, R.layout.view_check_in_menu_item, this);
        mTextView = (TextView) findViewById(R.id.text);

        this.mListener = listener;
        // mType is read when the click happens, so the listener always gets the type given at
        // construction.
        setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onCheckInMenuItemClick(v, mType);
            }
        });
        // This runs after mTextView is assigned, and it sets the initial icon and label.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean isSelected) {
        Drawable drawable = mContext.getResources().getDrawable(isSelected ? getSelectedResId() : getResId());
        // setCompoundDrawables draws with the bounds it is given, so without these the icon would
        // have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (getResources().getBoolean(R.bool.night_mode)) {
            // An alpha of 179 out of 255 is about 70% opacity, which dims the icon in night mode.
            drawable.setAlpha(179);
        }
        mTextView.setCompoundDrawables(null, drawable, null, null);
        mTextView.setText(isSelected ? getSelectedTitle() : getTitle());
    }

    public interface OnCheckInMenuItemClickListener {
        void onCheckInMenuItemClick(View view, @Type int type);
    }
}
