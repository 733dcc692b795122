/*
 * Base ListView adapter whose rows may be ExpressAdInfo entries or caller items of type I. Rows
 * come from showList, a copy of the caller's list that is rebuilt only in notifyDataSetChanged.
 * getView sends ad entries to a reused or new ExpressAdView and all other entries to the
 * subclass's getInfoItemView.
 */
package com.meldetro.precepts.advert.express;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpressAdAdapter<I> extends BaseAdapter {

    /**
     * Caller-owned list held by reference; changes to it are not visible until
     * notifyDataSetChanged copies them.
     */
    private final List<I> infoList;
    private final List<Object> showList;

    private static final int INFO_ITEM_TYPE = 1;
    private static final int EXPRESS_AD_ITEM_TYPE = 2;

    public ExpressAdAdapter(List<I> list) {
        infoList = list;
        showList = new ArrayList<>();
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding the copy before notifying the base class means getCount and getItem report
        // the new contents by the time views refresh.
        showList.clear();
        showList.addAll(infoList);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public Object getItem(int position) {
        return showList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof ExpressAdInfo) {
            return EXPRESS_AD_ITEM_TYPE;
        } else {
            return INFO_ITEM_TYPE;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object obj = showList.get(position);
        if (obj instanceof ExpressAdInfo) {
            ExpressAdInfo adInfo = (ExpressAdInfo) obj;
            ExpressAdView adView;
            // Only an ExpressAdView is recycled here; any other convertView is ignored and a new
            // ad view is made.
            if (convertView instanceof ExpressAdView) {
                adView = (ExpressAdView) convertView;
            } else {
                adView = new ExpressAdView(parent.getContext());
            }
            adView.bind(adInfo);
            return adView;
        }
        // Unchecked cast: every entry that is not an ExpressAdInfo is assumed to be of type I.
        return getInfoItemView((I) obj, convertView);
    }

    protected abstract View getInfoItemView(I info, View convertView);
}
