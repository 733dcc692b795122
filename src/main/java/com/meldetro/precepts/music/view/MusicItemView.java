/*
 * Shows one song row with its position, name and author, inflated from a layout into this
 * RelativeLayout. update fills the row and compares the song's id with the current id from
 * MusicPlayManager. The playing song swaps its index for a playing icon and uses an accent colour,
 * and other rows use a name colour that depends on night mode.
 */
package com.meldetro.precepts.music.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayManager;

public class MusicItemView extends RelativeLayout {
    private Context mContext;

    private MusicInfo mSong;
    private TextView mTvIndex;
    private ImageView mImgPlaying;
    private TextView mTvName;
    private TextView mTvInfo;

    public MusicItemView(Context context) {
        super(context);
        init(context);
    }

    public MusicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor goes through here, so the child views are found once after inflation and
     * are ready for update.
     */
    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_music_item, this);
        mTvIndex = findViewById(R.id.tv_index);
        mImgPlaying = findViewById(R.id.img_playing);
        mTvName = findViewById(R.id.tv_name);
        mTvInfo = findViewById(R.id.tv_info);
    }

    public void update(int index, MusicInfo song) {
        mSong = song;
        // Concatenating with an empty string turns the int into text, because setText with a bare
        // int is treated as a resource id.
        mTvIndex.setText(""+index);
        mTvName.setText(mSong.name);
        mTvInfo.setText(mSong.author);

        // Both branches set the visibility and colours of every affected view, so a reused row
        // does not keep the previous song's look.
        boolean isPlaying = MusicPlayManager.getInstance().getCurrentMusicId() == mSong.id;
        if (isPlaying) {
            mTvIndex.setVisibility(INVISIBLE);
            mImgPlaying.setVisibility(VISIBLE);
            int color = Color.parseColor("#79bbb5");
            mTvName.setTextColor(color);
            mTvInfo.setTextColor(color);
        } else {
            mImgPlaying.setVisibility(GONE);
            mTvIndex.setVisibility(VISIBLE);
            mTvName.setTextColor(PreceptsApplication.getNightMode() ? Color.GRAY : Color.BLACK);
            mTvInfo.setTextColor(Color.GRAY);
        }
    }
}
