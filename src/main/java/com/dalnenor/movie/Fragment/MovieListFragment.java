/*
 * Lists the movies of one genre. onCreateView reads the genre id and title from the arguments,
 * sets the shared toolbar title, builds the tap callback and, when a network is up, posts a
 * get_movie_by_genre request. The response is parsed into movieLists and handed to a
 * FavouriteAdapter with type "movie". A tap reaches the callback, which stacks a
 * MovieDetailFragment on top carrying the movie's id, title, type and position.
 */
package com.dalnenor.movie.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalnenor.movie.Activity.MainActivity;
import com.dalnenor.movie.Adapter.FavouriteAdapter;
import com.dalnenor.movie.InterFace.InterstitialAdView;
import com.dalnenor.movie.Item.MovieList;
import com.dalnenor.movie.R;
import com.dalnenor.movie.Util.API;
import com.dalnenor.movie.Util.Constant_Api;
import com.dalnenor.movie.Util.Method;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the movies of the genre given in the arguments and shows them in a three-column grid.
 * Tapping one opens MovieDetailFragment for that movie.
 */
public class MovieListFragment extends Fragment {

    /**
     * Filled only by the response handler, and held by reference by the adapter once one is set.
     */
    private List<MovieList> movieLists;
    private FavouriteAdapter favouriteAdapter;
    private TextView textView_noData_found;
    private RecyclerView recyclerView;
    private LayoutAnimationController animation;
    private ProgressBar progressBar;
    private InterstitialAdView interstitialAdView;
    private Method method;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.list_fragment, container, false);

        movieLists = new ArrayList<>();
        String id = getArguments().getString("id");
        MainActivity.toolbar.setTitle(getArguments().getString("title"));

        // Each tap builds a new detail screen. Using add rather than replace keeps this list in
        // the frame beneath it, so going back shows the list again.
        interstitialAdView = new InterstitialAdView() {
            @Override
            public void position(int pos, String type, String id, String title) {
                Fragment newFragment = new MovieDetailFragment();
                Bundle args = new Bundle();
                args.putString("id", id);
                args.putString("type", type);
                args.putString("title", title);
                args.putInt("position", pos);
                newFragment.setArguments(args);
                // The title serves as both the fragment's tag and its back-stack name;
                // MainActivity's selectFragment pops this entry along with all the others.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framlayout_main, newFragment, title).addToBackStack(title).commitAllowingStateLoss();
            }

        };

        method = new Method(getActivity(), interstitialAdView);
        animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        progressBar = rootView.findViewById(R.id.progressbar_list);
        textView_noData_found = rootView.findViewById(R.id.textView_list);
        recyclerView = rootView.findViewById(R.id.recyclerView_list);
        recyclerView.setHasFixedSize(true);
        // Three columns, e.g. five movies fill one row of 3 and one of 2.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);

        if (method.isNetworkAvailable()) {
            movie(id);
        } else {
            method.alertBox(getResources().getString(R.string.internet_connection));
            progressBar.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void movie(String id) {
        // Cleared before the request, so when the response appends, the list holds only this
        // genre's movies.
        movieLists.clear();
        progressBar.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Built as in MovieDetailFragment: an empty object from API, then method_name and
        // genre_id, sent Base64-encoded as "data".
        JsonObject json_main = (JsonObject) new Gson().toJsonTree(new API());
        json_main.addProperty("method_name", "get_movie_by_genre");
        json_main.addProperty("genre_id", id);
        params.put("data", API.toBase64(json_main.toString()));

        client.post(Constant_Api.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (getActivity() != null) {
                    String response = new String(responseBody);
                    try {
                        // Each element of the array under Constant_Api.tag becomes one MovieList
                        // by Gson field-name matching. A missing tag throws JSONException, which
                        // is only printed, leaving the views as they were.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray(Constant_Api.tag);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            movieLists.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), MovieList.class));
                        }

                        // An empty array shows the no-data text and sets no adapter.
                        if (movieLists.size() == 0) {
                            textView_noData_found.setVisibility(View.VISIBLE);
                        } else {
                            textView_noData_found.setVisibility(View.GONE);
                            // The adapter is created only after the loop has added every movie.
                            favouriteAdapter = new FavouriteAdapter(getActivity(), movieLists, "movie", interstitialAdView);
                            recyclerView.setAdapter(favouriteAdapter);
                            // Set together with the adapter, so the first layout of the cells runs
                            // the fall-down animation.
                            recyclerView.setLayoutAnimation(animation);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Hidden after success even when the fragment has left its activity; onFailure
                // does the same, so the spinner goes away whether the request succeeds or fails.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
