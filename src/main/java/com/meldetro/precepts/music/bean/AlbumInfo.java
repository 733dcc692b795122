/*
 * Plain album record with a factory for the built-in favorites entry.
 */
package com.meldetro.precepts.music.bean;

public class AlbumInfo {

    public int id;

    public String name;

    public String thumb;

    /**
     * 我的收藏
     * */
    public static AlbumInfo myFavorite() {
        AlbumInfo album = new AlbumInfo();
        // Id 0 marks this built-in album; its thumbnail is left empty.
        album.id = 0;
        album.name = "我的收藏";
        album.thumb = "";
        return album;
    }
}
