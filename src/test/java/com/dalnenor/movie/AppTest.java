/*
 * Drives MainActivity under Robolectric through Start's taps and screen reads, against a local API
 * server started once for the class. It checks both what each screen shows and the rows
 * DatabaseHandler keeps. Each test starts its own activity and destroys it afterwards. The db
 * field lets a test seed favourites before the start and inspect recent and favourite rows after
 * taps.
 */
package com.dalnenor.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalnenor.movie.Activity.MainActivity;
import com.dalnenor.movie.DataBase.DatabaseHandler;
import com.dalnenor.movie.Fragment.MovieDetailFragment;
import com.dalnenor.movie.Fragment.MovieListFragment;
import com.dalnenor.movie.Item.MovieList;
import com.dalnenor.movie.Util.Constant_Api;
import com.dalnenor.movie.Util.Events;
import com.dalnenor.movie.Util.GlobalBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The screens, as MainActivity joins them, against stubs/api_server.py on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static Process server;
    /**
     * Opens the database of the same application the screens use, so seeded favourites appear on
     * screen and rows written by taps can be read back.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The first line the server prints is read as its port and becomes Constant_Api.url.
        // readLine blocks until that line arrives, so the URL is set before any test starts an
        // activity.
        server = new ProcessBuilder("python3", "stubs/api_server.py", "0").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Constant_Api.url = "http://localhost:" + new BufferedReader(new InputStreamReader(server.getInputStream())).readLine() + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private void start() {
        // setup() runs the lifecycle through resume, so onCreate has already added the genre
        // screen and set MainActivity.toolbar before any tap.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.destroy();
    }

    private Fragment assertOpened(Class<?> screen, String id) {
        // The frame's current fragment is the top screen: the last list or detail screen added, or
        // the screen the menu chose.
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.framlayout_main);
        assertEquals(screen, top.getClass());
        assertEquals(id, top.getArguments().getString("id"));
        return top;
    }

    /**
     * Only id, title and total_rate "0" are set, so reading "30" later shows that the detail
     * screen refreshed the row.
     */
    private static MovieList favourite(String id, String title) {
        MovieList movieList = new MovieList();
        movieList.setId(id);
        movieList.setMovie_title(title);
        movieList.setTotal_rate("0");
        return movieList;
    }

    @Test
    public void startShowsTheServedGenresAndTheMenuSwitchesScreens() throws Exception {
        start();
        // The served genres appear in this order, and the genre screen sets the title Genre.
        assertEquals(Arrays.asList("Action", "Comedy", "Drama"), Start.screen(activity));
        assertEquals("Genre", MainActivity.toolbar.getTitle().toString());
        Start.tap(activity, "Favourite");
        assertEquals("Favourite", MainActivity.toolbar.getTitle().toString());
        // No favourites were seeded, so only the no-data text shows.
        assertEquals(Arrays.asList("No data found"), Start.screen(activity));
    }

    @Test
    public void genreTapOpensItsMovieList() throws Exception {
        start();
        Start.tap(activity, "Comedy");
        // Comedy's gid is 2; the list screen receives it as "id" and the genre name as "title".
        assertEquals("Comedy", assertOpened(MovieListFragment.class, "2").getArguments().getString("title"));
    }

    @Test
    public void withoutNetworkTheAlertShowsAndTheSpinnerHides() {
        // With no active network, isNetworkAvailable returns false, so the genre screen shows the
        // alert instead of sending a request.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar_language).getVisibility());
    }

    @Test
    public void movieListShowsOnlyTheGenresMoviesAndATapOpensOne() throws Exception {
        start();
        Start.tap(activity, "Comedy");
        // Only Comedy's two movies appear, in the order they were served.
        assertEquals(Arrays.asList("Odd Neighbours", "Wedding Mix-up"), Start.screen(activity));
        Start.tap(activity, "Wedding Mix-up");
        assertOpened(MovieDetailFragment.class, "4");
    }

    @Test
    public void detailShowsTheMovieAndKeepsOneRecentRowWithFreshRates() throws Exception {
        start();
        Start.tap(activity, "Comedy");
        Start.tap(activity, "Odd Neighbours");
        // The title, then language, average and count, then the label for a movie that is not yet
        // a favourite.
        assertEquals(Arrays.asList("Odd Neighbours", "French  2 (30)", "Add to favourites"), Start.screen(activity));
        // Zeroes the recent row, so the second visit has to rewrite it.
        db.updateRecent("3", "0", "0");
        activity.onBackPressed();
        Start.tap(activity, "Odd Neighbours");
        Start.screen(activity);
        // The second visit finds the row and updates it instead of adding one: a single row, back
        // to 30 and 2.
        assertEquals(1, db.getMovieRecent("all").size());
        assertEquals("30", db.getMovieRecent("all").get(0).getTotal_rate());
        assertEquals("2", db.getMovieRecent("all").get(0).getRate_avg());
    }

    @Test
    public void favouriteButtonRemovesAndAddsAndTheFavouritesScreenFollows() throws Exception {
        db.addMovieFav(favourite("3", "Odd Neighbours"));
        start();
        Start.tap(activity, "Favourite");
        // Captured while the favourites screen is on top. It stays in the frame under the detail
        // screen, so later checks see it react to each change.
        View noData = activity.findViewById(R.id.textView_list);
        Start.tap(activity, "Odd Neighbours");
        Start.screen(activity);
        // Opening the detail refreshed the seeded row's total_rate from 0 to 30.
        assertEquals("30", db.getMovieFav().get(0).getTotal_rate());
        Start.tap(activity, "Remove from favourites");
        // true means movie 3 now has no favourite row, and the list below has reloaded to its
        // no-data text.
        assertTrue(db.checkId_Fav("3"));
        assertEquals(View.VISIBLE, noData.getVisibility());
        Start.tap(activity, "Add to favourites");
        assertEquals("Remove from favourites", Start.screen(activity).get(2));
        assertEquals(View.GONE, noData.getVisibility());
        Start.tap(activity, "Remove from favourites");
        activity.onBackPressed();
        // After the last removal and going back, the favourites screen is empty again.
        assertEquals(Arrays.asList("No data found"), Start.screen(activity));
    }

    @Test
    public void favouritesShowNewestFirstAndReloadOnTheEvent() throws Exception {
        start();
        Start.tap(activity, "Favourite");
        db.addMovieFav(favourite("1", "Night Chase"));
        db.addMovieFav(favourite("2", "Iron Harbour"));
        // The screen was already open when the rows were added; only this event makes it reload.
        GlobalBus.getBus().post(new Events.Favourite());
        // Iron Harbour, added last, comes first.
        assertEquals(Arrays.asList("Iron Harbour", "Night Chase"), Start.screen(activity));
        Start.tap(activity, "Night Chase");
        assertOpened(MovieDetailFragment.class, "1");
    }
}
