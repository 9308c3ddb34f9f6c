/*
 * Hosts the app's screens in one frame below a toolbar and swaps them from the toolbar menu. The
 * toolbar sits in a static field, so each fragment sets the title itself. selectFragment clears
 * every screen stacked on top before it replaces the frame's content.
 */
package com.dalnenor.movie.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalnenor.movie.Fragment.FavouriteFragment;
import com.dalnenor.movie.Fragment.GenreFragment;
import com.dalnenor.movie.R;

/**
 * The start: a toolbar, whose title the screens set, over the frame that holds them. The toolbar's
 * menu switches between the genre and favourites screens.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Shared with the fragments, which set its title through it. It is assigned in onCreate, so it
     * stays null until the first activity is created.
     */
    public static Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The favourite item opens the favourites screen; any other item opens the genre
                // screen.
                selectFragment(item.getItemId() == R.id.favourite ? new FavouriteFragment() : new GenreFragment());
                return true;
            }
        });

        // On re-creation the fragment manager restores the shown screen itself, so only a first
        // start adds the genre screen.
        if (savedInstanceState == null) {
            selectFragment(new GenreFragment());
        }
    }

    private void selectFragment(Fragment fragment) {
        // Pops the whole back stack, e.g. a movie list and a detail screen added over a genre, so
        // they don't cover the new screen.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.framlayout_main, fragment).commitAllowingStateLoss();
    }
}
