/*
 * Shows the festival's recommended movies for the year in Constants.IFFK_CURRENT_YEAR as a
 * three-column grid. getRecommendedMovies first draws any list cached as JSON through
 * CommonFunctions, then fetches a fresh list, re-caches it and redraws. setMovieList chooses
 * between the grid and setNoItem, and both paths stop the shimmer placeholder that initViews
 * starts. Tapping a movie opens MovieReviewsActivity through reviewChangesListener, which copies
 * the returned rating and voter count into movieList at the position that went out with the
 * intent.
 */
package com.myapp.mymoviereview.iffk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.iffk.adapter.RunningIFFKMoviesListAdapter;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IFFKRecommendedMoviesActivity extends BaseActivity {
    Context context;
    CommonFunctions commonFunctions;
    Toolbar toolbar;
    TextView tvHeading;
    RecyclerView rvMovieList;
    LinearLayoutManager linearLayoutManagerRunningMovies;
    RunningIFFKMoviesListAdapter movieListAdapter;
    List<MovieData> movieList;
    ShimmerFrameLayout shimmerLayout;
    /**
     * Per-item size handed to the adapter, computed once in initViews from the screen width.
     */
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iffkrecomended_movies);
        context = this;
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        tvHeading = toolbar.findViewById(R.id.heading);
        tvHeading.setText("Recommended Movies");
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();
    }

    private void initViews() {
        commonFunctions = new CommonFunctions(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division truncates: a 1080-pixel-wide screen gives 1080 / 3 = 360, then 360 / 6
        // = 60.
        width = displayMetrics.widthPixels / 3 / 6;
        rvMovieList = findViewById(R.id.rv_movie_list);
        // GridLayoutManager extends LinearLayoutManager, so the field's declared type can hold
        // this three-column grid.
        linearLayoutManagerRunningMovies = new GridLayoutManager(context, 3);
        rvMovieList.setLayoutManager(linearLayoutManagerRunningMovies);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        // The shimmer stays visible until setValues or setNoItem stops it.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        getRecommendedMovies();
    }

    private void getRecommendedMovies() {
        // Show the cached list first, then refresh it from the server
        if (!commonFunctions.getAllIFFKMoviesRecommended().equals("")) {
            try {
                // A cache that fails to parse is ignored, and the network request below still
                // runs.
                MovieListResponse response = new Gson().fromJson(commonFunctions.getAllIFFKMoviesRecommended(), MovieListResponse.class);
                movieList = response.getMovieList();
                setMovieList();
            } catch (Exception e) {

            }
        }
        // enqueue is asynchronous, so the cached list, if any, is already on screen while this
        // request is pending.
        APICalls apiCalls = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_IFFK_MOVIES).create(APICalls.class);
        Call<MovieListResponse> call = apiCalls.getFullRecommendedMovies(Constants.IFFK_CURRENT_YEAR);
        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        MovieListResponse response1 = response.body();
                        Gson gson = new Gson();
                        // The whole body is cached before its list is checked, so a later launch
                        // draws whatever this response held, including an empty list.
                        commonFunctions.setAllIFFKMoviesRecommended(gson.toJson(response1));
                        // If the body is null this throws, and the catch calls setNoItem, which
                        // hides the grid even when a cached list was showing.
                        movieList = response.body().getMovieList();
                        setMovieList();
                    } catch (Exception e) {
                        setNoItem();
                    }
                } else if (movieList == null || movieList.size() == 0) {
                    setNoItem();
                }
            }

            // On an error status or a network failure any cached list stays visible; with no
            // cache the shimmer stops.
            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                if (movieList == null || movieList.size() == 0) {
                    setNoItem();
                }
            }
        });
    }

    private void setMovieList() {
        if (movieList != null && movieList.size() != 0) {
            rvMovieList.setVisibility(View.VISIBLE);
            setValues();
        } else {
            setNoItem();
        }
    }

    private void setValues() {
        try {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            // Builds a new adapter on each call, so a fresh server list replaces the one drawn
            // from cache. The click lambda reads movieList when the tap happens, not when the
            // adapter is built.
            movieListAdapter = new RunningIFFKMoviesListAdapter(false, width, movieList, context, (v, position) -> {
                try {

                    Intent intent = new Intent(context, MovieReviewsActivity.class);
                    intent.putExtra("movieId", movieList.get(position).getId());
                    intent.putExtra("selectedPosition", position);
                    intent.putExtra("data", movieList.get(position));
                    // selectedPosition is sent out so the result handler can find the same row
                    // when the review screen returns.
                    reviewChangesListener.launch(intent);
                } catch (Exception e) {

                }
            });
            rvMovieList.setAdapter(movieListAdapter);
            rvMovieList.scrollToPosition(0);
        } catch (Exception e) {

        }

    }

    /**
     * Hides both the grid and the placeholder. No empty-state text is shown.
     */
    private void setNoItem() {
        shimmerLayout.stopShimmer();
        rvMovieList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any item other than Up is reported as not handled.
        return false;
    }

    // Updates the rating of the movie returned from the review screen
    ActivityResultLauncher<Intent> reviewChangesListener = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            String totalRating = result.getData().getStringExtra("totalRating");
            String totalVoters = result.getData().getStringExtra("totalVoters");
            // A result without the extra falls back to row 0.
            int position = result.getData().getIntExtra("selectedPosition", 0);
            // The position indexes the current movieList, so if a refresh replaced the list while
            // the review screen was open, it points into the new list.
            movieList.get(position).setOverallRating(totalRating);
            movieList.get(position).setTotalVoters(totalVoters);
            movieListAdapter.notifyItemChanged(position);
        }
    });
}
