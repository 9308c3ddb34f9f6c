/*
 * Checks DatabaseHandler's favourite and recent tables directly: every MovieList field survives a
 * round trip, newer rows come first, updates change the two rate fields of the matching row, and
 * the check methods return true for an id that has no row. Lists are compared as Gson JSON because
 * MovieList defines no equals, so the comparison covers every field.
 */
package com.dalnenor.movie.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnenor.movie.Item.MovieList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    // Every field of movie n holds a value of its own, e.g. movie_cover_s2.
    private static MovieList movie(int n) {
        JsonObject json = new JsonObject();
        // getDeclaredFields includes the private fields too, so all twelve strings get a value;
        // e.g. movie(1) has id "id1".
        for (Field field : MovieList.class.getDeclaredFields()) {
            json.addProperty(field.getName(), field.getName() + n);
        }
        return new Gson().fromJson(json, MovieList.class);
    }

    private static String json(Object movies) {
        return new Gson().toJson(movies);
    }

    @Test
    public void favouritesKeepEveryFieldNewestFirst() {
        db.addMovieFav(movie(1));
        db.addMovieFav(movie(2));
        // Movies added as 1 then 2 are read back as 2 then 1.
        assertEquals(json(Arrays.asList(movie(2), movie(1))), json(db.getMovieFav()));

        // false means id1 has a favourite row.
        assertFalse(db.checkId_Fav("id1"));
        // One row matched and changed. get(1) below is movie 1 because of the newest-first order.
        assertEquals(1, db.updateFav("id1", "9", "4.5"));
        assertEquals("9", db.getMovieFav().get(1).getTotal_rate());
        assertEquals("4.5", db.getMovieFav().get(1).getRate_avg());

        assertTrue(db.deleteFav("id1"));
        // A second delete finds no row and returns false.
        assertFalse(db.deleteFav("id1"));
        assertTrue(db.checkId_Fav("id1"));
        assertEquals(json(Arrays.asList(movie(2))), json(db.getMovieFav()));
    }

    @Test
    public void recentKeepsEveryFieldNewestFirstUpToTheLimit() {
        for (int n = 1; n <= 3; n++) {
            db.addMovieRecent(movie(n));
        }
        assertEquals(json(Arrays.asList(movie(3), movie(2), movie(1))), json(db.getMovieRecent("all")));
        // A number limits the result to that many newest rows; "all" returns every row.
        assertEquals(json(Arrays.asList(movie(3), movie(2))), json(db.getMovieRecent("2")));

        assertFalse(db.checkId_movie_recent("id2"));
        assertEquals(1, db.updateRecent("id2", "9", "4.5"));
        assertEquals("9", db.getMovieRecent("all").get(1).getTotal_rate());
        assertEquals("4.5", db.getMovieRecent("all").get(1).getRate_avg());

        assertTrue(db.delete_movie_recent("id2"));
        // After the delete, id2 has no row again and the other two rows remain.
        assertTrue(db.checkId_movie_recent("id2"));
        assertEquals(2, db.getMovieRecent("all").size());
    }
}
