/*
 * An abstract list adapter that draws each theme row with one of two custom item views, chosen by
 * the constructor flag. It reuses a recycled view when one is passed in and always refreshes the
 * view with the item's `tid`.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithAvator;
import com.meldetro.precepts.ui.widget.ThemeItemViewWithoutAvator;

public abstract class ThemeAdapter extends BasicThemeAdapter {  
    private Context mContext = null;
    private boolean mbShowAvator = false;

    public ThemeAdapter(Context context, boolean bShowAvator) {
        mContext = context;
        mbShowAvator = bShowAvator;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeListInfo.ThemeInfo themeInfo = getItem(position);
        View itemView = convertView;
        
        // Since the flag never changes after construction, a recycled view is always of the class
        // the casts below expect.
        if (convertView == null) {
            if (mbShowAvator) {
                itemView = new ThemeItemViewWithAvator(mContext);
            } else {
                itemView = new ThemeItemViewWithoutAvator(mContext);
            }
        }   

        if (mbShowAvator) {
            ThemeItemViewWithAvator view = (ThemeItemViewWithAvator) itemView;
            view.update(themeInfo.tid);
        } else {
            ThemeItemViewWithoutAvator view = (ThemeItemViewWithoutAvator) itemView;
            // The variant without an avatar has checking turned off on every bind, before it is
            // updated.
            view.disableCheck();
            view.update(themeInfo.tid);
        }
            
        return itemView;
    }
}
