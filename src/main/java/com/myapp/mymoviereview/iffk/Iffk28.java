/*
 * Shows the 28th IFFK movie list, sorted by number of votes, as a vertical list that is filled
 * from a cache first and then from the network. apiGetMoviesList parses the cached JSON from
 * CommonFunctions and renders it. It then requests fresh data, writes each successful body back to
 * that cache, and replaces the list when the reply is non-empty. setMovieList and setValues build
 * a new adapter each time. A row tap opens the reviews screen through reviewChangesListener, which
 * patches that row's rating and voter count when the screen returns RESULT_OK.
 */
package com.myapp.mymoviereview.iffk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.New.IFFKMoviesListMainAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Iffk28 extends Fragment {

    /**
     * Takes no arguments; all state is built in onCreateView, so every instance starts with
     * nothing loaded.
     */
    public static Iffk28 newInstance() {
        return new Iffk28();
    }

    CommonFunctions commonFunctions;
    List<MovieData> movieList;
    RecyclerView rv_movie_list;
    IFFKMoviesListMainAdapter adapter;
    LinearLayoutManager mLayoutManager;
    View view;
    LinearLayout llMainFilter, ll_no_internet;
    boolean gotAPIResponse = false;
    ImageButton btn_retry;
    ProgressBar progress;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_iffk2016, container, false);
        setHasOptionsMenu(true);
        commonFunctions = new CommonFunctions(getContext());

        rv_movie_list = view.findViewById(R.id.rv_movie_list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_movie_list.setLayoutManager(mLayoutManager);

        llMainFilter = view.findViewById(R.id.ll_main_filter);
        // This screen offers no filtering, so the layout's filter bar is kept hidden.
        llMainFilter.setVisibility(View.GONE);

        ll_no_internet = view.findViewById(R.id.ll_no_internet);
        btn_retry = view.findViewById(R.id.btn_retry);

        ll_no_internet.setVisibility(View.GONE);
        progress = view.findViewById(R.id.progress);
        ll_no_internet.setVisibility(View.GONE);
        // The progress bar stays up until the cache is parsed or a network callback hides it.
        progress.setVisibility(View.VISIBLE);
        // Retry puts the screen back into its loading state before repeating the request, and
        // onFailure shows the no-internet view again if the request fails.
        btn_retry.setOnClickListener(v -> {
            ll_no_internet.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            apiGetMoviesList();
        });

        apiGetMoviesList();

        return view;
    }


    public void apiGetMoviesList() {
        // Clearing movieList first means onFailure treats the screen as empty unless the cache
        // parse below fills it again.
        movieList = null;
        if (!commonFunctions.get28thIffkMovies().equals("")) {
            try {
                // The progress bar is hidden as soon as a cache exists; the network reply then
                // decides whether the rows change.
                progress.setVisibility(View.GONE);
                MovieListResponse movieListResponse = new Gson().fromJson(commonFunctions.get28thIffkMovies(), MovieListResponse.class);
                this.movieList = movieListResponse.getMovieList();
                setMovieList();
            } catch (Exception e) {
            }
        }
        // Runs whether or not the cache was used. With no cache and no network, onFailure hides
        // the progress bar and shows the no-internet layout with its retry.
        commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_IFFK_MOVIES).create(APICalls.class).getIffkFullMoviesTwo(Constants.IFFK_28, Constants.MOVIE_SORT_BY_NUMBER_OF_VOTES, "").enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                progress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // Set only after a successful HTTP reply; nothing here resets it.
                        gotAPIResponse = true;
                        MovieListResponse restMovieList = response.body();
                        Gson gson = new Gson();
                        // The whole body is cached as JSON, even when its list is empty, so the
                        // next open parses exactly this reply.
                        commonFunctions.set28thIffkMovies(gson.toJson(restMovieList));
                        // An empty reply keeps the rows on screen and movieList the list they
                        // come from.
                        if (restMovieList.getMovieList() != null && restMovieList.getMovieList().size() != 0) {
                            movieList = restMovieList.getMovieList();
                            setMovieList();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                // With nothing on screen, the no-internet view offers a retry.
                if (movieList == null || movieList.size() == 0) {
                    progress.setVisibility(View.GONE);
                    ll_no_internet.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * A null or empty list leaves whatever is already on screen untouched.
     */
    private void setMovieList() {
        if (movieList != null && movieList.size() != 0) {
            progress.setVisibility(View.GONE);
            rv_movie_list.setVisibility(View.VISIBLE);
            setValues();
        }
    }

    /**
     * Registered as a field initialiser because registerForActivityResult must be called before
     * the fragment is created.
     */
    ActivityResultLauncher<Intent> reviewChangesListener = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    String totalRating = result.getData().getStringExtra("totalRating");
                    String totalVoters = result.getData().getStringExtra("totalVoters");
                    // Defaults to 0 if the extra is missing. The index points into the same
                    // movieList the adapter shows: tapping row 4 sends 4, and the result updates
                    // and redraws only row 4.
                    int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                    movieList.get(selectedPosition).setOverallRating(totalRating);
                    movieList.get(selectedPosition).setTotalVoters(totalVoters);
                    adapter.notifyItemChanged(selectedPosition);
                }
            });


    private void setValues() {
        // A new adapter is built on each render. The click lambda reads movieList at tap time, so
        // the position always indexes the list that is currently shown.
        adapter = new IFFKMoviesListMainAdapter(false, movieList, getActivity(), (view, position) -> {
            Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
            intent.putExtra("movieId", movieList.get(position).getId());
            intent.putExtra("selectedPosition", position);
            intent.putExtra("data", movieList.get(position));
            reviewChangesListener.launch(intent);

        });
        rv_movie_list.setAdapter(adapter);
        // Scrolls back to the top after the adapter is replaced.
        mLayoutManager.scrollToPosition(0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the search-only menu.
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Search opens MovieSearchActivity in "normal" mode; every other item falls through to
        // super.
        if (itemId == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
