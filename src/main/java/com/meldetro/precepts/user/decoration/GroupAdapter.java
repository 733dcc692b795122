/*
 * Turns groups of children into one flat RecyclerView list in which each group is a header row
 * followed by its children. Subclasses supply counts, holder creation and binding per group and
 * child. This class maps each flat position to a group index or a (group, child) pair. For groups
 * with 2 and 3 children, positions are 0 header A, 1–2 children of A, 3 header B, 4–6 children of
 * B, 7 items in total.
 */
package com.meldetro.precepts.user.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHIlD = 2;

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int groupPosition);

    protected abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    protected abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return onCreateGroupViewHolder(parent);
        } else {
            return onCreateChildViewHolder(parent);
        }
    }

    /**
     * Walks the groups with base at each header's position. Example with counts 2 and 3 and
     * position 4: group 0 gives base 0, and 4 is not within 0..2, so base becomes 2. Group 1 gives
     * base 3, and 4 is at most 3+3, so child index is 4−3−1=0. A position past the end binds
     * nothing.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int base = -1;
        for (int groupPosition = 0; groupPosition < getGroupCount(); groupPosition++) {
            base ++; // group
            if (position == base) {
                onBindGroupViewHolder(holder, groupPosition);
                break;
            } else if (position <= (base + this.getChildCount(groupPosition))) {
                int childPosition = position - base - 1;
                onBindChildViewHolder(holder, groupPosition, childPosition);
                break;
            }
            base += this.getChildCount(groupPosition); // children
        }
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int position = 0; position < this.getGroupCount(); position++) {
            count++; // group
            count += this.getChildCount(position); // children
        }
        return count;
    }

    /**
     * Uses the same walk as onBindViewHolder. Positions past the last group fall through to the
     * child type.
     */
    @Override
    public int getItemViewType(int position) {
        int base = -1;
        for (int groupPosition = 0; groupPosition < getGroupCount(); groupPosition++) {
            base ++; // group
            if (position == base) {
                return TYPE_GROUP;
            } else if (position <= (base + this.getChildCount(groupPosition))) {
                return TYPE_CHIlD;
            }
            base += this.getChildCount(groupPosition); // children
        }
        return TYPE_CHIlD;
    }
}
