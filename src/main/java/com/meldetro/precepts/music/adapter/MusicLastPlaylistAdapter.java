/*
 * Lists MusicInfo entries from a previous playlist as name and author rows, and reports a tapped
 * entry to an optional OnItemClickListener. setPlaylist swaps the backing list and redraws every
 * row. The listener can be set before or after binding, because rows read it only when tapped.
 */
package com.meldetro.precepts.music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.music.bean.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 上次播放列表项Adapter.
 */
public class MusicLastPlaylistAdapter extends RecyclerView.Adapter<MusicLastPlaylistAdapter.ViewHolder> {

    private Context mContext;
    private List<MusicInfo> mPlaylist;
    private OnItemClickListener mListener;
    
    public MusicLastPlaylistAdapter(Context context) {
        mContext = context;
        mPlaylist = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, not a copy, so the caller's later edits appear whenever
     * rows are rebound.
     */
    public void setPlaylist(List<MusicInfo> list) {
        mPlaylist = list;
        notifyDataSetChanged();
    }
    
    public void setOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
                
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_music_last_playlist_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        
        final MusicInfo info = mPlaylist.get(position);
        
        // Name color follows night mode at bind time: gray at night, black otherwise. Rows already
        // on screen keep their color until they are bound again.
        holder.tvName.setTextColor(PreceptsApplication.getNightMode() ? Color.GRAY : Color.BLACK);
        holder.tvAuthor.setTextColor(Color.GRAY);
            
        holder.tvName.setText(info.name);
        holder.tvAuthor.setText(info.author);

        // mListener is read at click time, so a listener set later still reaches rows bound
        // earlier. Taps are ignored while no listener is set.
        holder.itemView.setOnClickListener(view -> {
            if(mListener != null) {
                mListener.onItemClick(info);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return mPlaylist.size();
    }
    
    /**
     * 监听器.
     */
    public interface OnItemClickListener {
        /**
         * Receives the MusicInfo of the tapped row.
         */
        void onItemClick(MusicInfo info);
    }

    /**
     * 列表项的ViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tvName;
        TextView tvAuthor;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
        }
    }
}
