/*
 * Holds parsed lyrics: song metadata, a timing offset and a list of timed text lines.
 */
package com.meldetro.precepts.music.bean;

import java.util.List;

public class Lyric {

    public String title;
    public String singer;
    public String album;
    public long offset;
    public List<LrcLine> lrcLines;

    public static class LrcLine {
        public long time;
        public String text;
    }
}
