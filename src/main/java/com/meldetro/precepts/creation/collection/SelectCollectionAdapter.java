/*
 * Lists collections in a RecyclerView with a radio button on each row and tracks a single chosen
 * collection. The list and the choice are replaced through the two update methods, and each of
 * them redraws every row. Tapping a row makes it the choice. Which row is checked is decided by
 * comparing titles, not object identity.
 */
package com.meldetro.precepts.creation.collection;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SelectCollectionAdapter extends RecyclerView.Adapter<SelectCollectionAdapter.ViewHolder> {

    /**
     * This list is the adapter's own copy, refilled by updateCollectionList, so later structural
     * changes to the caller's list do not show here.
     */
    private List<CollectionInfo> collectionList = new ArrayList<>();
    /**
     * The choice is kept across list updates, so it may name a collection that is not in the
     * current list; null means nothing is chosen.
     */
    private CollectionInfo selectedCollection;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_select_collection_item, parent, false);
        return new ViewHolder(view);
    }

    public void updateCollectionList(List<CollectionInfo> list) {
        collectionList.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            collectionList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateSelectedCollection(CollectionInfo selectedCollection) {
        this.selectedCollection = selectedCollection;
        notifyDataSetChanged();
    }

    public CollectionInfo getSelectedCollection() {
        return selectedCollection;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CollectionInfo collectionInfo = collectionList.get(position);
        holder.tvName.setText(collectionInfo.title);
        holder.imgCover.displayUrlImgMathParent(collectionInfo.thumb, 70, 44);
        // An empty or null desc hides the line instead of showing a blank one; visibility is set
        // in both branches because holders are reused.
        if (TextUtils.isEmpty(collectionInfo.desc)) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(collectionInfo.desc);
        }
        // Rows with equal titles are all checked; for example, if two collections share a title,
        // tapping either one shows both as selected.
        if (selectedCollection != null && TextUtils.equals(selectedCollection.title, collectionInfo.title)) {
            holder.radioBtn.setChecked(true);
        } else {
            holder.radioBtn.setChecked(false);
        }

        // The listener captures this row's item, and tapping the row rebinds every row, which
        // unchecks the previous choice.
        holder.itemView.setOnClickListener(v -> {
            updateSelectedCollection(collectionInfo);
        });
    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ZqDraweeView imgCover;
        TextView tvName;
        TextView tvDesc;
        RadioButton radioBtn;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imgCover = itemView.findViewById(R.id.img_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            radioBtn = itemView.findViewById(R.id.radio_btn);
        }
    }
}
