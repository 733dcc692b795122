/*
 * Plain holder for a video's path, cover image URL and description.
 */
package com.meldetro.precepts.video;

public class VideoInfo {
    public String videoPath;
    public String coverUrl;
    public String desc;
}
