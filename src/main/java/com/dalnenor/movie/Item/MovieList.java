/*
 * Carries one movie as the server's JSON describes it: Gson fills each field by its exact name, so
 * a renamed field would stay null. Every value is a String, numbers included. Screens show
 * rate_avg and total_rate as they come, and the database updates store them as they come. The
 * setters let tests build movies by hand.
 */
package com.dalnenor.movie.Item;

/**
 * A movie as the server sends it; Gson fills it by these field names.
 */
public class MovieList {

    /**
     * The twelve fields are all read by DatabaseHandlerTest through reflection and compared after
     * a database round trip. The detail screen uses movie_title, language_name, rate_avg,
     * total_rate and id; e.g. French, 2 and 30 show as "French  2 (30)".
     */
    private String id, language_id, language_name, language_bg, genre_id, movie_title, movie_cover_b, movie_cover_s, movie_thumbnail_b, movie_thumbnail_s, rate_avg, total_rate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public String getLanguage_bg() {
        return language_bg;
    }

    public void setLanguage_bg(String language_bg) {
        this.language_bg = language_bg;
    }

    public String getGenre_id() {
        return genre_id;
    }

    public void setGenre_id(String genre_id) {
        this.genre_id = genre_id;
    }

    public String getMovie_title() {
        return movie_title;
    }

    public void setMovie_title(String movie_title) {
        this.movie_title = movie_title;
    }

    public String getMovie_cover_b() {
        return movie_cover_b;
    }

    public void setMovie_cover_b(String movie_cover_b) {
        this.movie_cover_b = movie_cover_b;
    }

    public String getMovie_cover_s() {
        return movie_cover_s;
    }

    public void setMovie_cover_s(String movie_cover_s) {
        this.movie_cover_s = movie_cover_s;
    }

    public String getMovie_thumbnail_b() {
        return movie_thumbnail_b;
    }

    public void setMovie_thumbnail_b(String movie_thumbnail_b) {
        this.movie_thumbnail_b = movie_thumbnail_b;
    }

    public String getMovie_thumbnail_s() {
        return movie_thumbnail_s;
    }

    public void setMovie_thumbnail_s(String movie_thumbnail_s) {
        this.movie_thumbnail_s = movie_thumbnail_s;
    }

    public String getRate_avg() {
        return rate_avg;
    }

    public void setRate_avg(String rate_avg) {
        this.rate_avg = rate_avg;
    }

    public String getTotal_rate() {
        return total_rate;
    }

    public void setTotal_rate(String total_rate) {
        this.total_rate = total_rate;
    }
}
