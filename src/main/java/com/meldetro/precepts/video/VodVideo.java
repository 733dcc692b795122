/*
 * Plain field holder for a stored video's title, id and storage location details.
 */
package com.meldetro.precepts.video;

public class VodVideo {
    public String title;
    public String videoId;
    public String bucket;
    public String endPoint;
    public String object;
    public String filePath;
}
