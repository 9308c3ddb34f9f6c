/*
 * Binds a list of genres to a grid, one text cell per genre, and sends each tap to the callback it
 * was given. The genre's gid travels as the id and its name as the title. The list is held by
 * reference rather than copied.
 */
package com.dalnenor.movie.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnenor.movie.InterFace.InterstitialAdView;
import com.dalnenor.movie.Item.GenreList;
import com.dalnenor.movie.R;

import java.util.List;

/**
 * One cell a genre, showing its name; a tap hands the genre's gid and name on.
 */
public class GenreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<GenreList> genreLists;
    private String type;
    private InterstitialAdView interstitialAdView;

    public GenreAdapter(Activity activity, List<GenreList> genreLists, String type, InterstitialAdView interstitialAdView) {
        this.activity = activity;
        this.genreLists = genreLists;
        this.type = type;
        this.interstitialAdView = interstitialAdView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of grid_item has to be a TextView, since binding casts itemView to it.
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.grid_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GenreList genreList = genreLists.get(position);
        ((TextView) holder.itemView).setText(genreList.getGenre_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the bind-time position, the stored type, the gid and the genre
                // name. AppTest shows a tap on Comedy opening a movie list with id "2".
                interstitialAdView.position(position, type, genreList.getGid(), genreList.getGenre_name());
            }
        });
    }

    @Override
    public int getItemCount() {
        return genreLists.size();
    }
}
