/*
 * Shows one movie, fetched from the server by the id in its arguments, and keeps two local lists
 * in step with it. onCreateView wires the favourite button and starts the request when a network
 * is up. The response fills movieList, the texts, and the recent and favourite rows, then reveals
 * the button. The button toggles the favourite row and posts Events.Favourite so a favourites
 * screen can reload.
 */
package com.dalnenor.movie.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalnenor.movie.Activity.MainActivity;
import com.dalnenor.movie.DataBase.DatabaseHandler;
import com.dalnenor.movie.Item.MovieList;
import com.dalnenor.movie.R;
import com.dalnenor.movie.Util.API;
import com.dalnenor.movie.Util.Constant_Api;
import com.dalnenor.movie.Util.Events;
import com.dalnenor.movie.Util.GlobalBus;
import com.dalnenor.movie.Util.Method;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one movie and shows its title, language and rating. The movie is recorded in recent,
 * and the button adds it to or removes it from the favourites.
 */
public class MovieDetailFragment extends Fragment {

    /**
     * Set only by a successful response; both setFavouriteLabel and the button's listener read it.
     */
    private MovieList movieList;
    private TextView textView_title, textView_info;
    private Button button_favourite;
    private ProgressBar progressBar;
    private DatabaseHandler db;
    private Method method;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.movie_detail_fragment, container, false);

        // The arguments must hold "id" and "title", as MovieListFragment's callback supplies them.
        // Without arguments, getArguments() returns null and this line throws.
        String id = getArguments().getString("id");
        MainActivity.toolbar.setTitle(getArguments().getString("title"));

        db = new DatabaseHandler(getActivity());
        method = new Method(getActivity(), null);
        progressBar = rootView.findViewById(R.id.progressbar_detail);
        textView_title = rootView.findViewById(R.id.textView_title_detail);
        textView_info = rootView.findViewById(R.id.textView_info_detail);
        button_favourite = rootView.findViewById(R.id.button_favourite_detail);

        button_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkId_Fav is true when the id has no favourite row, as DatabaseHandlerTest
                // asserts. So this branch adds the movie and the other branch deletes it.
                if (db.checkId_Fav(movieList.getId())) {
                    db.addMovieFav(movieList);
                } else {
                    db.deleteFav(movieList.getId());
                }
                // The label is read back from the database after the change, so after adding it
                // offers removal.
                setFavouriteLabel();
                // A favourites screen below this one reloads on the event; AppTest shows its
                // no-data text following each change.
                GlobalBus.getBus().post(new Events.Favourite());
            }
        });

        if (method.isNetworkAvailable()) {
            detail(id);
        } else {
            // Without a network no request runs, so the spinner is hidden here and nothing else is
            // filled in.
            method.alertBox(getResources().getString(R.string.internet_connection));
            progressBar.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void detail(String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // API declares no instance fields, so the tree starts as an empty object that the next two
        // properties fill.
        JsonObject json_main = (JsonObject) new Gson().toJsonTree(new API());
        json_main.addProperty("method_name", "get_single_movie");
        json_main.addProperty("movie_id", id);
        // The whole JSON is sent Base64-encoded in the single form field "data".
        params.put("data", API.toBase64(json_main.toString()));

        client.post(Constant_Api.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A response that arrives after the fragment has left its activity is dropped,
                // though the spinner is still hidden below.
                if (getActivity() != null) {
                    String response = new String(responseBody);
                    try {
                        // Only the first element of the array under Constant_Api.tag is read. An
                        // empty array throws JSONException, which is only printed, so nothing is
                        // shown or stored.
                        JSONObject objJson = new JSONObject(response).getJSONArray(Constant_Api.tag).getJSONObject(0);
                        movieList = new Gson().fromJson(objJson.toString(), MovieList.class);

                        textView_title.setText(movieList.getMovie_title());
                        // E.g. language French, average 2 and 30 ratings give "French  2 (30)",
                        // with two spaces, as AppTest expects.
                        textView_info.setText(movieList.getLanguage_name() + "  " + movieList.getRate_avg() + " (" + movieList.getTotal_rate() + ")");

                        // Recent keeps one row a movie; a movie seen again gets the fresh rates.
                        if (db.checkId_movie_recent(id)) {
                            db.addMovieRecent(movieList);
                        } else {
                            db.updateRecent(id, movieList.getTotal_rate(), movieList.getRate_avg());
                        }
                        // Updates the favourite's row, if there is one.
                        db.updateFav(id, movieList.getTotal_rate(), movieList.getRate_avg());

                        // The label and the button come only after movieList is set, because both
                        // read it.
                        setFavouriteLabel();
                        button_favourite.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void setFavouriteLabel() {
        // A movie with no favourite row offers adding; one already among the favourites offers
        // removal.
        button_favourite.setText(db.checkId_Fav(movieList.getId()) ? R.string.add_favourite : R.string.remove_favourite);
    }
}
