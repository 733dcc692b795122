/*
 * Wraps a list scroll listener: it forwards every scroll event, and on each onScroll pass it finds
 * ad views on screen and reports them as shown. Only ListView hosts are handled, and each child
 * that is a ZqAdView and lies within the list's vertical bounds gets reportShowed.
 */
package com.meldetro.precepts.report;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meldetro.precepts.advert.zq.ZqAdView;
import com.meldetro.precepts.commons.UIutil;

public class AdScrollListenerWrapper implements AbsListView.OnScrollListener {

    private final AbsListView.OnScrollListener listener;
    /**
     * Passed to getLocalVisibleRect, which overwrites it with the list's visible area, so its
     * starting screen size matters only until the first scroll.
     */
    private final Rect screenRect;

    public AdScrollListenerWrapper(AbsListView.OnScrollListener listener) {
        this.listener = listener;
        screenRect = new Rect(0, 0, UIutil.getScreen_width(), UIutil.getScreen_height());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        handleList(view);
    }

    private void handleList(AbsListView view) {
        // Any exception ends the pass quietly, so a reporting failure never breaks scroll
        // dispatch.
        try {
            if (!(view instanceof ListView)) {
                return;
            }

            ListView listView = (ListView) view;

            // Returns false when no part of the list is visible, so nothing is reported for a
            // hidden list.
            if (!listView.getLocalVisibleRect(screenRect)) {
                return;
            }

            View child;
            for (int i = 0; i < listView.getChildCount(); i++) {
                child = listView.getChildAt(i);

                if (!(child instanceof ZqAdView)) {
                    continue;
                }

                // Skips children wholly below or above the list. Example: with a list height of
                // 800, a child with top 820 is skipped, while a child with top -50 and bottom 30
                // is partly visible and gets reported.
                if (child.getTop() > listView.getHeight() || child.getBottom() < 0) {
                    continue;
                }

                ((ZqAdView)child).reportShowed();
            }

        } catch (Exception exc) {

        }
    }

}
