/*
 * Fetches the genre list from the remote API and shows it as a three-column grid, opening a
 * MovieListFragment when the InterstitialAdView callback fires. onCreateView sets up the views and
 * starts the request only when Method reports a network. Genre then posts an encoded JSON payload
 * and fills genreLists and the adapter from the asynchronous response. The progress bar shows
 * while the request runs and is hidden on success, on a parse error or on a request failure.
 */
package com.dalnenor.movie.Fragment;

import android.os.Bundle;
import android.util.Log;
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
import com.dalnenor.movie.Adapter.GenreAdapter;
import com.dalnenor.movie.InterFace.InterstitialAdView;
import com.dalnenor.movie.Item.GenreList;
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

public class GenreFragment extends Fragment {

    private List<GenreList> genreLists;
    private GenreAdapter genreAdapter;
    private TextView textView_noData_found;
    private RecyclerView recyclerView;
    private LayoutAnimationController animation;
    private ProgressBar progressBar;
    private InterstitialAdView interstitialAdView;
    private Method method;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.language_fragment, container, false);

        genreLists = new ArrayList<>();
        MainActivity.toolbar.setTitle(getResources().getString(R.string.genre));

        // Unlike the favourites screen, this passes no position argument to the opened fragment;
        // the title again serves as both tag and back-stack name.
        interstitialAdView = new InterstitialAdView() {
            @Override
            public void position(int pos, String type, String id, String title) {
                Fragment newFragment = new MovieListFragment();
                Bundle args = new Bundle();
                args.putString("id", id);
                args.putString("type", type);
                args.putString("title", title);
                newFragment.setArguments(args);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framlayout_main, newFragment, title).addToBackStack(title).commitAllowingStateLoss();
            }

        };

        method = new Method(getActivity(), interstitialAdView);
        animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        progressBar = rootView.findViewById(R.id.progressbar_language);
        textView_noData_found = rootView.findViewById(R.id.textView_language);
        recyclerView = rootView.findViewById(R.id.recyclerView_language);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);

        // With no network the request is never sent: the alert is shown and the spinner hidden, so
        // the grid stays empty.
        if (method.isNetworkAvailable()) {
            Genre();
        } else {
            method.alertBox(getResources().getString(R.string.internet_connection));
            progressBar.setVisibility(View.GONE);
        }

        return rootView;
    }

    private void Genre() {
        // Clearing first keeps a repeated call from appending duplicates to genreLists.
        genreLists.clear();
        progressBar.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // The request body starts as the Gson serialization of a new API object, so every field
        // API sets travels with each call, and the cast assumes that serialization is a JSON
        // object. method_name then picks the server operation.
        JsonObject json_main = (JsonObject) new Gson().toJsonTree(new API());
        json_main.addProperty("method_name", "get_genres");
        // The JSON text is passed through API.toBase64 and sent as the single form field data.
        params.put("data", API.toBase64(json_main.toString()));

        client.post(Constant_Api.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the fragment is detached; getActivity is then null
                // and the response is dropped without touching views.
                if (getActivity() != null) {
                    Log.d("Response", new String(responseBody));

                    String response = new String(responseBody);
                    try {
                        JSONObject mainJson = new JSONObject(response);
                        // Results are read from the array under the Constant_Api.tag key; a
                        // missing key or a non-array value throws JSONException and lands in the
                        // catch.
                        JSONArray jsonArray = mainJson.getJSONArray(Constant_Api.tag);
                        JSONObject objJson;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            objJson = jsonArray.getJSONObject(i);
                            // getString requires all four keys on every element; one missing key
                            // stops the loop, leaving earlier genres in the list but no adapter
                            // attached.
                            String gId = objJson.getString("gid");
                            String genre_name = objJson.getString("genre_name");
                            String genre_image = objJson.getString("genre_image");
                            String genre_image_thumb = objJson.getString("genre_image_thumb");
                            genreLists.add(new GenreList(gId, genre_name, genre_image, genre_image_thumb));
                        }

                        // An empty array shows the no-data text instead of attaching an adapter.
                        if (genreLists.size() == 0) {
                            textView_noData_found.setVisibility(View.VISIBLE);
                        } else {
                            textView_noData_found.setVisibility(View.GONE);
                            genreAdapter = new GenreAdapter(getActivity(), genreLists, "genre", interstitialAdView);
                            recyclerView.setAdapter(genreAdapter);
                            recyclerView.setLayoutAnimation(animation);
                        }
                        progressBar.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On request failure only the spinner is hidden; the no-data text and the grid
                // stay as they were.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
