/*
 * Looks up the refresh layout and RecyclerView in an InterstitialAdsList and stores them in its
 * fields, throwing if either is missing or of the wrong type. The one-argument constructor treats
 * the target as the root to search.
 */
package com.meldetro.precepts.advert;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class InterstitialAdsList_ViewBinding implements Unbinder {
    private InterstitialAdsList target;

    public InterstitialAdsList_ViewBinding(InterstitialAdsList target) {
        this(target, target);
    }

    public InterstitialAdsList_ViewBinding(InterstitialAdsList target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InterstitialAdsList target = this.target;
        // Unbind may run only once; after target is nulled, a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
