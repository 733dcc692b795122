/*
 * Music track record whose lyrics arrive as raw text and are parsed lazily; equality and hashing
 * both use only the id.
 */
package com.meldetro.precepts.music.bean;

import android.text.TextUtils;

import com.meldetro.precepts.music.util.LyricUtil;

import java.util.Arrays;

public class MusicInfo {

    public int id;
    public String name;
    public String brief;
    public String thumb;
    public String author;
    public String lrc; //歌词
    public String cnt;
    public int comment_num; //评论数


    private Lyric lyric;

    public Lyric getLyric() {
        // Returns null when lrc is null or empty; otherwise it parses once with LyricUtil and
        // reuses the cached result, so later changes to lrc are not reflected.
        if (TextUtils.isEmpty(lrc)) {
            return null;
        }
        if (lyric == null) {
            lyric = LyricUtil.parse(lrc);
        }
        return lyric;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MusicInfo music = (MusicInfo) o;
        return id == music.id;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{id});
    }
}
