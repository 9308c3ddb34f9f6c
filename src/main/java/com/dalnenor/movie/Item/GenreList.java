/*
 * Holds one genre. gid is what GenreAdapter hands on as the id on a tap, and genre_name is the
 * cell's label.
 */
package com.dalnenor.movie.Item;

public class GenreList {

    private String gid, genre_name, genre_image, genre_image_thumb;

    public GenreList(String gid, String genre_name, String genre_image, String genre_image_thumb) {
        this.gid = gid;
        this.genre_name = genre_name;
        this.genre_image = genre_image;
        this.genre_image_thumb = genre_image_thumb;
    }

    public String getGid() {
        return gid;
    }

    public String getGenre_name() {
        return genre_name;
    }
}
