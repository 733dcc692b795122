/*
 * Supplies album cells to a RecyclerView: each cell shows the album thumbnail and name, and a tap
 * opens ActivityMusicAlbum with that album's id. The data lives in the adapter's own ArrayList,
 * which setAlbumInfoList refills.
 */
package com.meldetro.precepts.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.music.ActivityMusicAlbum;
import com.meldetro.precepts.music.bean.AlbumInfo;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐专辑列表Adapter.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    private Context mContext;
    private List<AlbumInfo> mAlbumInfoList;

    public AlbumAdapter(Context context) {
        mContext = context;
        mAlbumInfoList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_album_item, null);

        return new ViewHolder(view);
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list do not
     * reach the rows. With a null argument the list is emptied and the method returns early.
     */
    public void setAlbumInfoList(List<AlbumInfo> list) {
        mAlbumInfoList.clear();
        if(list == null) {
            return;
        }

        mAlbumInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position tag is set again on every bind, so a recycled holder carries its current
        // position.
        holder.itemView.setTag(position);
        
        // Captured as final, so a tap opens the album that was bound here, even after the holder
        // is recycled and bound again.
        final AlbumInfo albumInfo = mAlbumInfoList.get(position);
        holder.imgThumb.displayImg(albumInfo.thumb, GetPicHelper.PIC_TYPE_THEME_LIST_1_PIC);
        holder.tvName.setText(albumInfo.name);
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityMusicAlbum.startActivity(mContext, albumInfo.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAlbumInfoList == null ? 0 : mAlbumInfoList.size();
    }

    /**
     * 列表项的ViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows RecyclerView.ViewHolder's own itemView; the constructor sets both to the same
         * view.
         */
        View itemView;
        TextView tvName;
        ZqDraweeView imgThumb;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            imgThumb = (ZqDraweeView) itemView.findViewById(R.id.img_thumb);
        }
    }
}
