/*
 * Shows the favourites stored by DatabaseHandler as a three-column grid and opens a movie detail
 * screen when the InterstitialAdView callback fires. The list is read synchronously when the view
 * is built. It is reloaded whenever a Favourite event arrives on the global bus, which the
 * fragment listens to only between onCreateView and onDestroyView.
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

import com.dalnenor.movie.Activity.MainActivity;
import com.dalnenor.movie.Adapter.FavouriteAdapter;
import com.dalnenor.movie.DataBase.DatabaseHandler;
import com.dalnenor.movie.InterFace.InterstitialAdView;
import com.dalnenor.movie.Item.MovieList;
import com.dalnenor.movie.R;
import com.dalnenor.movie.Util.Events;
import com.dalnenor.movie.Util.GlobalBus;
import com.dalnenor.movie.Util.Method;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FavouriteFragment extends Fragment {

    private List<MovieList> favouriteLists;
    private FavouriteAdapter favouriteAdapter;
    private TextView textView_noData;
    private RecyclerView recyclerView;
    private LayoutAnimationController animation;
    private ProgressBar progressBar;
    private DatabaseHandler db;
    private InterstitialAdView interstitialAdView;
    private Method method;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.list_fragment, container, false);

        // Paired with the unregister in onDestroyView, so each created view registers once and
        // stops receiving events once its view is gone.
        GlobalBus.getBus().register(this);

        MainActivity.toolbar.setTitle(getResources().getString(R.string.favorite));

        favouriteLists = new ArrayList<>();
        db = new DatabaseHandler(getActivity());
        favouriteLists = db.getMovieFav();


        // When position is called it builds a MovieDetailFragment with id, type, title and
        // position arguments and adds it over framlayout_main, with the title as both tag and
        // back-stack name, so back returns here.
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
                // commitAllowingStateLoss lets the transaction run even after the activity has
                // saved its state, in which case the change is not restored.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framlayout_main, newFragment, title).addToBackStack(title).commitAllowingStateLoss();
            }

        };
        method = new Method(getActivity(), interstitialAdView);

        animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        progressBar = rootView.findViewById(R.id.progressbar_list);
        textView_noData = rootView.findViewById(R.id.textView_list);
        recyclerView = rootView.findViewById(R.id.recyclerView_list);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);

        // The data comes from the local database, so no loading spinner is shown.
        progressBar.setVisibility(View.GONE);
        setData();

        return rootView;
    }

    /**
     * An empty list only shows the no-data text and leaves any earlier adapter attached; a
     * non-empty list gets a new adapter on each call.
     */
    private void setData() {
        if (favouriteLists.size() == 0) {
            textView_noData.setVisibility(View.VISIBLE);
        } else {
            textView_noData.setVisibility(View.GONE);

            favouriteAdapter = new FavouriteAdapter(getActivity(), favouriteLists, "favorites", interstitialAdView);
            recyclerView.setAdapter(favouriteAdapter);
            recyclerView.setLayoutAnimation(animation);
        }
    }

    /**
     * greenrobot's default delivery runs this on the posting thread, and it touches views, so the
     * event needs to be posted from the main thread.
     */
    @Subscribe
    public void getNotify(Events.Favourite favourite) {
        if (favourite != null) {
            db = new DatabaseHandler(getActivity());
            // The on-screen adapter is told about the cleared list before the reference is
            // replaced by the fresh database read.
            favouriteLists.clear();
            if (favouriteAdapter != null) {
                favouriteAdapter.notifyDataSetChanged();
            }
            favouriteLists = db.getMovieFav();
            setData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalBus.getBus().unregister(this);
    }
}
