/*
 * Shows the current playlist and marks every row whose id equals MusicPlayManager's current music
 * id with a playing icon and an accent color. Row taps and delete-button taps both go to a single
 * OnItemClickListener. The marker is computed only when a row binds, so after the playing track
 * changes the owner must call setPlaylist or a notify method to move it. Deleting is left to the
 * listener; the adapter never removes entries itself.
 */
package com.meldetro.precepts.music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表Adapter.
 */
public class MusicPlaylistAdapter extends RecyclerView.Adapter<MusicPlaylistAdapter.ViewHolder> {

    private Context mContext;
    private List<MusicInfo> mPlaylist;
    private OnItemClickListener mListener;
    
    public MusicPlaylistAdapter(Context context) {
        mContext = context;
        mPlaylist = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference and redraws all rows; the caller's edits only appear after
     * a rebind.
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
            .inflate(R.layout.layout_music_playlist_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        final MusicInfo info = mPlaylist.get(position);

        // The current id is read from the singleton on each bind, so a refresh is what moves the
        // highlight.
        if(MusicPlayManager.getInstance().getCurrentMusicId() == info.id) {
            holder.imgPlaying.setVisibility(View.VISIBLE);
            //正在播放的歌曲
            holder.tvName.setTextColor(Color.parseColor("#79bbb5"));//淡蓝色#79bbb5
            holder.tvAuthor.setTextColor(Color.parseColor("#79bbb5"));//淡蓝色#79bbb5
        } else {
            // This branch must reset the icon and both colors, because recycled holders would
            // otherwise keep a previous row's playing highlight.
            holder.imgPlaying.setVisibility(View.GONE);
            holder.tvName.setTextColor(PreceptsApplication.getNightMode() ? Color.GRAY : Color.BLACK);
            holder.tvAuthor.setTextColor(Color.GRAY);
        }

        holder.tvName.setText(info.name);
        holder.tvAuthor.setText(info.author);

        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(info);
            }
        });

        // A delete tap only reports the entry; the row stays in the list until the owner passes a
        // new playlist or notifies the change.
        holder.btnDelete.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemDeleteClick(info);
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
        void onItemClick(MusicInfo info);
        
        /**
         * Fired by the row's delete button, separately from a tap on the row itself.
         */
        void onItemDeleteClick(MusicInfo info);
    }

    /**
     * 列表项的ViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView imgPlaying;
        TextView tvName;
        TextView tvAuthor;
        ImageButton btnDelete;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imgPlaying = (ImageView) itemView.findViewById(R.id.img_playing);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            // Every row layout must contain all four ids, since onBindViewHolder uses each of
            // these views without null checks.
            btnDelete = (ImageButton) itemView.findViewById(R.id.btn_delete);
        }
    }
}
