/*
 * Binds a list of movies to a grid, one text cell per movie, and passes each tap to the
 * InterstitialAdView callback it was given. The list is stored by reference, so a caller that
 * changes it must notify the adapter. type is passed through unchanged; MovieListFragment passes
 * "movie".
 */
package com.dalnenor.movie.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnenor.movie.InterFace.InterstitialAdView;
import com.dalnenor.movie.Item.MovieList;
import com.dalnenor.movie.R;

import java.util.List;

/**
 * One cell a movie, showing its title; a tap hands the movie's id and title on.
 */
public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<MovieList> movieLists;
    private String type;
    private InterstitialAdView interstitialAdView;

    public FavouriteAdapter(Activity activity, List<MovieList> movieLists, String type, InterstitialAdView interstitialAdView) {
        this.activity = activity;
        this.movieLists = movieLists;
        this.type = type;
        this.interstitialAdView = interstitialAdView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // grid_item's root must be a TextView, because onBindViewHolder casts itemView to one. The
        // anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.grid_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MovieList movieList = movieLists.get(position);
        ((TextView) holder.itemView).setText(movieList.getMovie_title());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time. The callback receives it with the
                // stored type and the movie's id and title, which MovieListFragment's callback
                // puts into the detail screen's arguments.
                interstitialAdView.position(position, type, movieList.getId(), movieList.getMovie_title());
            }
        });
    }

    @Override
    public int getItemCount() {
        return movieLists.size();
    }
}
