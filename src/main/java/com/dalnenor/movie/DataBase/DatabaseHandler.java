/*
 * Stores movies locally in two SQLite tables, favourite and recent, which share one column layout
 * and hold every MovieList field as text. The add methods copy a MovieList into ContentValues
 * keyed by column name. The read methods rebuild MovieList objects from positional cursor columns,
 * so the column order in onCreate and the indices in the read loops must stay in step. The check,
 * update and delete methods match rows by movie_id rather than by the auto_id key. Both tables are
 * created together, and a version bump drops them together.
 */
package com.dalnenor.movie.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalnenor.movie.Item.MovieList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper; together with DATABASE_VERSION it decides whether
     * onCreate or onUpgrade runs.
     */
    private static final String DATABASE_NAME = "movie_review";

    private static final String TABLE_NAME_FAV = "favourite";
    private static final String TABLE_NAME_RECENT = "recent";
    /**
     * Raising this makes onUpgrade run on existing installs, which drops both tables and all their
     * rows.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Surrogate key at cursor index 0; the readers skip it and start at index 1, and
     * getMovieRecent sorts on it to put the newest inserts first.
     */
    private static final String ID = "auto_id";
    private static final String KEY_MOVIE_ID = "movie_id";
    private static final String KEY_LANGUAGE_ID = "language_id";
    private static final String KEY_LANGUAGE_NAME = "language_name";
    private static final String KEY_LANGUAGE_BG = "language_bg";
    private static final String KEY_GENRE_ID = "genre_id";
    private static final String KEY_MOVIE_TITLE = "movie_title";
    private static final String KEY_MOVIE_IMAGE_B = "movie_thumbnail_b";
    private static final String KEY_MOVIE_COVER_B = "movie_cover_b";
    private static final String KEY_MOVIE_COVER_S = "movie_cover_s";
    private static final String KEY_MOVIE_IMAGE_S = "movie_thumbnail_s";
    private static final String KEY_MOVIE_RATE_AVG = "rate_avg";
    private static final String KEY_MOVIE_TOTAL_RATE = "total_rate";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indices used by getMovieFav and getMovieRecent:
        // movie_id 1, language fields 2 to 4, genre 5, title 6, thumbnail_b 7, cover_b 8, cover_s
        // 9, thumbnail_s 10, rate_avg 11, total_rate 12. Every value, ratings included, is stored
        // as TEXT.
        String CREATE_TABLE_RECENT = "CREATE TABLE " + TABLE_NAME_RECENT + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + KEY_MOVIE_ID + " TEXT," + KEY_LANGUAGE_ID + " TEXT," + KEY_LANGUAGE_NAME + " TEXT," + KEY_LANGUAGE_BG + " TEXT," + KEY_GENRE_ID + " TEXT," + KEY_MOVIE_TITLE + " TEXT," + KEY_MOVIE_IMAGE_B + " TEXT," + KEY_MOVIE_COVER_B + " TEXT," + KEY_MOVIE_COVER_S + " TEXT," + KEY_MOVIE_IMAGE_S + " TEXT," + KEY_MOVIE_RATE_AVG + " TEXT," + KEY_MOVIE_TOTAL_RATE + " TEXT)";
        Log.d("Query_database", CREATE_TABLE_RECENT);
        db.execSQL(CREATE_TABLE_RECENT);
        // Same layout as the recent table, so both readers use one index mapping.
        String CREATE_TABLE_FAV = "CREATE TABLE " + TABLE_NAME_FAV + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + KEY_MOVIE_ID + " TEXT," + KEY_LANGUAGE_ID + " TEXT," + KEY_LANGUAGE_NAME + " TEXT," + KEY_LANGUAGE_BG + " TEXT," + KEY_GENRE_ID + " TEXT," + KEY_MOVIE_TITLE + " TEXT," + KEY_MOVIE_IMAGE_B + " TEXT," + KEY_MOVIE_COVER_B + " TEXT," + KEY_MOVIE_COVER_S + " TEXT," + KEY_MOVIE_IMAGE_S + " TEXT," + KEY_MOVIE_RATE_AVG + " TEXT," + KEY_MOVIE_TOTAL_RATE + " TEXT)";
        db.execSQL(CREATE_TABLE_FAV);
        Log.d("Query_database", CREATE_TABLE_FAV);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards every stored favourite and recent row instead of migrating it, then rebuilds
        // the tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_RECENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_FAV);
        onCreate(db);
    }

    /**
     * Inserts unconditionally, so a movie_id already present gets a second row; checkId_Fav is the
     * way to test for it beforehand.
     */
    public void addMovieFav(MovieList movieList) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MOVIE_ID, movieList.getId());
        values.put(KEY_LANGUAGE_ID, movieList.getLanguage_id());
        values.put(KEY_LANGUAGE_NAME, movieList.getLanguage_name());
        values.put(KEY_LANGUAGE_BG, movieList.getLanguage_bg());
        values.put(KEY_GENRE_ID, movieList.getGenre_id());
        values.put(KEY_MOVIE_TITLE, movieList.getMovie_title());
        values.put(KEY_MOVIE_COVER_B, movieList.getMovie_cover_b());
        values.put(KEY_MOVIE_COVER_S, movieList.getMovie_cover_s());
        values.put(KEY_MOVIE_IMAGE_B, movieList.getMovie_thumbnail_b());
        values.put(KEY_MOVIE_IMAGE_S, movieList.getMovie_thumbnail_s());
        values.put(KEY_MOVIE_RATE_AVG, movieList.getRate_avg());
        values.put(KEY_MOVIE_TOTAL_RATE, movieList.getTotal_rate());
        db.insert(TABLE_NAME_FAV, null, values);
        // The handle is closed after the insert; the next getWritableDatabase call opens it again.
        db.close();

    }

    public List<MovieList> getMovieFav() {
        List<MovieList> mListData = new ArrayList<>();
        // There is no ORDER BY, so rows arrive in whatever order SQLite scans them, and the
        // reverse below flips that order.
        String NEW_SELECT_QUERY = "SELECT  * FROM favourite";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(NEW_SELECT_QUERY, null);
        if (cursor.moveToFirst()) {
            do {
                MovieList mList = new MovieList();
                // Indices follow the onCreate layout with index 0 skipped; cover_b reads 8 and
                // thumbnail_b reads 7 because the thumbnail_b column is declared before the cover
                // columns.
                mList.setId(cursor.getString(1));
                mList.setLanguage_id(cursor.getString(2));
                mList.setLanguage_name(cursor.getString(3));
                mList.setLanguage_bg(cursor.getString(4));
                mList.setGenre_id(cursor.getString(5));
                mList.setMovie_title(cursor.getString(6));
                mList.setMovie_cover_b(cursor.getString(8));
                mList.setMovie_cover_s(cursor.getString(9));
                mList.setMovie_thumbnail_b(cursor.getString(7));
                mList.setMovie_thumbnail_s(cursor.getString(10));
                mList.setRate_avg(cursor.getString(11));
                mList.setTotal_rate(cursor.getString(12));
                mListData.add(mList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Flips the scanned order, so rows scanned as A, B, C come back as C, B, A.
        Collections.reverse(mListData);
        return mListData;
    }

    /**
     * Returns true when no favourite row has this movie_id, and false when at least one does.
     */
    public boolean checkId_Fav(String id) {
        String strQuery = "SELECT  * FROM favourite WHERE movie_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        try (Cursor cursor = db.rawQuery(strQuery, new String[]{String.valueOf(id)})) {
            // try-with-resources closes the cursor even though only its row count is read.
            return cursor.getCount() == 0;
        }
    }

    /**
     * Rewrites only the two rating columns on every favourite row with this movie_id and returns
     * how many rows changed, 0 when none match.
     */
    public int updateFav(String id, String total_rate, String rate_avg) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MOVIE_TOTAL_RATE, total_rate);
        values.put(KEY_MOVIE_RATE_AVG, rate_avg);

        return db.update(TABLE_NAME_FAV, values, KEY_MOVIE_ID + "=?", new String[]{id});
    }

    /**
     * Removes every row with this movie_id, duplicates included, and returns true if at least one
     * was deleted.
     */
    public boolean deleteFav(String id_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_FAV, KEY_MOVIE_ID + "=?", new String[]{id_name}) > 0;
    }

    /**
     * Same column mapping and unconditional insert as addMovieFav, aimed at the recent table;
     * AUTOINCREMENT gives each insert a larger auto_id, which is the value getMovieRecent sorts
     * on.
     */
    public void addMovieRecent(MovieList movieList) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MOVIE_ID, movieList.getId());
        values.put(KEY_LANGUAGE_ID, movieList.getLanguage_id());
        values.put(KEY_LANGUAGE_NAME, movieList.getLanguage_name());
        values.put(KEY_LANGUAGE_BG, movieList.getLanguage_bg());
        values.put(KEY_GENRE_ID, movieList.getGenre_id());
        values.put(KEY_MOVIE_TITLE, movieList.getMovie_title());
        values.put(KEY_MOVIE_COVER_B, movieList.getMovie_cover_b());
        values.put(KEY_MOVIE_COVER_S, movieList.getMovie_cover_s());
        values.put(KEY_MOVIE_IMAGE_B, movieList.getMovie_thumbnail_b());
        values.put(KEY_MOVIE_IMAGE_S, movieList.getMovie_thumbnail_s());
        values.put(KEY_MOVIE_RATE_AVG, movieList.getRate_avg());
        values.put(KEY_MOVIE_TOTAL_RATE, movieList.getTotal_rate());
        db.insert(TABLE_NAME_RECENT, null, values);
        db.close();

    }

    /**
     * limit is either the literal "all" or a row count spliced into the SQL text; for "5" the
     * query returns the five rows with the highest auto_id, newest first. A null limit throws
     * NullPointerException at equals.
     */
    public List<MovieList> getMovieRecent(String limit) {
        List<MovieList> mList_data = new ArrayList<>();
        String SELECT_QUERY;
        if (limit.equals("all")) {
            SELECT_QUERY = "SELECT  * FROM recent ORDER BY auto_id DESC ";
        } else {
            SELECT_QUERY = "SELECT  * FROM recent ORDER BY auto_id DESC  limit " + limit;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);
        if (cursor.moveToFirst()) {
            do {
                MovieList movieList = new MovieList();
                // Same positional mapping as getMovieFav; no reverse follows because the query
                // already sorts newest first.
                movieList.setId(cursor.getString(1));
                movieList.setLanguage_id(cursor.getString(2));
                movieList.setLanguage_name(cursor.getString(3));
                movieList.setLanguage_bg(cursor.getString(4));
                movieList.setGenre_id(cursor.getString(5));
                movieList.setMovie_title(cursor.getString(6));
                movieList.setMovie_cover_b(cursor.getString(8));
                movieList.setMovie_cover_s(cursor.getString(9));
                movieList.setMovie_thumbnail_b(cursor.getString(7));
                movieList.setMovie_thumbnail_s(cursor.getString(10));
                movieList.setRate_avg(cursor.getString(11));
                movieList.setTotal_rate(cursor.getString(12));
                mList_data.add(movieList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mList_data;
    }

    /**
     * Returns true when no recent row carries this movie_id, false otherwise.
     */
    public boolean checkId_movie_recent(String id_name) {
        String strQuery = "SELECT  * FROM recent WHERE movie_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        try (Cursor cursor = db.rawQuery(strQuery, new String[]{String.valueOf(id_name)})) {
            return cursor.getCount() == 0;
        }
    }

    /**
     * Rewrites the two rating columns on recent rows matching the movie_id and returns the
     * affected row count.
     */
    public int updateRecent(String id, String total_rate, String rate_avg) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MOVIE_TOTAL_RATE, total_rate);
        values.put(KEY_MOVIE_RATE_AVG, rate_avg);

        return db.update(TABLE_NAME_RECENT, values, KEY_MOVIE_ID + "=?", new String[]{id});
    }

    /**
     * Deletes every recent row for the movie_id and returns true if any existed.
     */
    public boolean delete_movie_recent(String id_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_RECENT, KEY_MOVIE_ID + "=?", new String[]{id_name}) > 0;
    }
}
