/*
 * Shows upcoming movies in a three-column grid, filtered by a row of language chips and paged ten
 * at a time as the user scrolls. On the first load with the "all" filter, a cached JSON string is
 * drawn at once, then fetched again from the server and stored back. Picking a chip refetches page
 * one under a progress dialog. Shared fields link the steps: filterBy picks the language for every
 * request, count holds the next page offset, loadMore and gotAPIResponse gate the scroll listener,
 * and movieList is what the adapter renders and the click handler reads.
 */
package com.myapp.mymoviereview.newversion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.DataModelNew.SortAndFilterModel;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.adapter.LanguageFilterAdapterNew;
import com.myapp.mymoviereview.adapter.New.UpComingAllMoviesListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingMoviesListActivity extends BaseActivity {
    TextView tvHeading;
    Toolbar toolbar;
    CommonFunctions commonFunctions;
    Context context;

    ShimmerFrameLayout shimmerLayout;
    ProgressDialog progressDialog;

    RecyclerView rvFilter, rvMovieList;
    LanguageFilterAdapterNew mainFilterListAdapter;
    List<SortAndFilterModel> filterList;
    LinearLayoutManager linearLayoutManagerFilter;

    List<MovieData> movieList;
    UpComingAllMoviesListAdapter movieListAdapter;
    int width;
    /**
     * Value of the selected chip, sent with every request; it starts as "all" to match the chip
     * created selected.
     */
    String filterBy = "all";
    /**
     * Offset for the next page request; it grows by 10 after each full page.
     */
    int count = 0;

    /**
     * Stays false until a page-one network response succeeds, so scrolling over cached data alone
     * never asks for more pages.
     */
    boolean gotAPIResponse = false;
    /**
     * Cleared before a next-page request and set again only when a page arrives, so one request
     * runs at a time; false also means paging has ended.
     */
    boolean loadMore = true;
    LinearLayoutManager linearLayoutManagerMovies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_movies_list);
        context = this;

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvHeading = toolbar.findViewById(R.id.heading);
        tvHeading.setText("Upcoming Movies");

        initViews();
    }

    private void initViews() {
        progressDialog = ProgressDialogeNew.generateProgressDialog(context, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width handed to the adapter is a sixth of one grid column. For example, a 1080 px screen
        // gives 1080 / 3 = 360, then 360 / 6 = 60.
        width = (((displayMetrics.widthPixels / 3) / 6));

        commonFunctions = new CommonFunctions(context);

        rvMovieList = findViewById(R.id.rv_movie_list);
        linearLayoutManagerMovies = new GridLayoutManager(context, 3);
        rvMovieList.setLayoutManager(linearLayoutManagerMovies);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();

        // An empty argument marks the first load, which may draw the cached list and is the only
        // load that stores the response.
        apiGetMoviesList("");

        createFilterList();
        rvFilter = findViewById(R.id.rv_filter);
        linearLayoutManagerFilter = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvFilter.setLayoutManager(linearLayoutManagerFilter);
        mainFilterListAdapter = new LanguageFilterAdapterNew(context, filterList, (v, position) -> {
            // Picking a chip makes it the only selected one, redraws the chip row and reloads page
            // one for its value.
            filterBy = filterList.get(position).getValue();
            for (int i = 0; i < filterList.size(); i++) {
                filterList.get(i).setSelectedStatus(false);
            }
            filterList.get(position).setSelectedStatus(true);
            mainFilterListAdapter.notifyDataSetChanged();
            apiGetMoviesList("filter");
        });
        rvFilter.setAdapter(mainFilterListAdapter);

        rvMovieList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Load the next page when scrolling down to the end of the list.
                if (dy > 0) {
                    if (gotAPIResponse) {
                        int visibleItemCount = linearLayoutManagerMovies.getChildCount(); // number of visible items
                        int totalItemCount = linearLayoutManagerMovies.getItemCount(); // number of items in the adapter
                        int pastVisibleItems = linearLayoutManagerMovies.findFirstVisibleItemPosition();
                        // Fires when the last item is on screen. For example, 10 items with the
                        // first visible at 4 and 6 visible gives 4 + 6 >= 10.
                        if (loadMore && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events don't send the
                            // same page again.
                            loadMore = false;
                            apiGetMoviesListRemain();
                        }
                    }
                }
            }
        });
    }

    private void createFilterList() {
        // Movie Filter list
        filterList = new ArrayList<>();
        // Each value is what is sent as the filter; only "All" starts selected, matching
        // filterBy's default.
        filterList.add(new SortAndFilterModel("All", "all", true));
        filterList.add(new SortAndFilterModel("Malayalam", "Malayalam", false));
        filterList.add(new SortAndFilterModel("Tamil", "Tamil", false));
        filterList.add(new SortAndFilterModel("English", "English", false));
        filterList.add(new SortAndFilterModel("Hindi", "Hindi", false));
        filterList.add(new SortAndFilterModel("Telugu", "Telugu", false));
        filterList.add(new SortAndFilterModel("Kannada", "Kannada", false));
    }

    public void apiGetMoviesList(String from) {
        movieList = null;
        // The cache is read only on the first load; a filter change shows the progress dialog and
        // waits for the network instead.
        if (from.equals("")) {
            if (!commonFunctions.getUpcomingMovies().equals("")) {
                try {
                    Gson gson = new Gson();
                    String cachedJson = commonFunctions.getUpcomingMovies();
                    MovieListResponse movieListResponse = gson.fromJson(cachedJson, MovieListResponse.class);
                    movieList = movieListResponse.getMovieList();
                    // Draws the cached list at once; any parse failure is swallowed and the screen
                    // waits for the network response.
                    setMovieList();
                } catch (Exception ignored) {
                }
            }
        } else if (from.equals("filter")) {
            progressDialog.show();
        }

        // Reset after the cached draw, which may have advanced it. For example, 10 cached items
        // set count to 10, this resets it to 0, and the fresh response sets it back to 10.
        count = 0;
        APICalls api = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_MOVIES).create(APICalls.class);
        Call<MovieListResponse> call = api.getUpComingMovies(commonFunctions.getState(), filterBy, "0");
        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(@NonNull Call<MovieListResponse> call, @NonNull Response<MovieListResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        gotAPIResponse = true;
                        // Only the unfiltered first load is cached, so the cache always holds the
                        // "all" list.
                        if (from.equals("")) {
                            MovieListResponse moviesData = response.body();
                            Gson gson = new Gson();
                            commonFunctions.setUpcomingMovies(gson.toJson(moviesData));
                        }
                        movieList = response.body().getMovieList();
                        setMovieList();
                    } catch (Exception e) {
                        setNoItem();
                    }
                } else {
                    setNoItem();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MovieListResponse> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                // With no list to show, the old grid is hidden as on an error reply, so it cannot
                // be paged.
                if (movieList == null) {
                    rvMovieList.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setMovieList() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        progressDialog.dismiss();
        if (movieList != null && movieList.size() != 0) {
            rvMovieList.setVisibility(View.VISIBLE);
            // A page shorter than 10 is taken as the last, so no more pages are requested; a full
            // page moves the offset on by 10.
            if (movieList.size() < 10) {
                loadMore = false;
            } else {
                count = count + 10;
                loadMore = true;
            }
            setValues(0);
        } else {
            setNoItem();
        }
    }

    private void setNoItem() {
        commonFunctions.setUpcomingMovies("");
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        progressDialog.dismiss();
        rvMovieList.setVisibility(View.GONE);
    }

    public void apiGetMoviesListRemain() {
        // A language change replaces movieList, and a page asked for the old one is dropped.
        List<MovieData> pagedList = movieList;
        APICalls api = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_MOVIES).create(APICalls.class);
        Call<MovieListResponse> call = api.getUpComingMovies(commonFunctions.getState(), filterBy, count + "");
        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(@NonNull Call<MovieListResponse> call, @NonNull Response<MovieListResponse> response) {
                if (pagedList != movieList) {
                    return;
                }
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    List<MovieData> remainMovieList = response.body().getMovieList();
                    if (remainMovieList != null && remainMovieList.size() != 0) {
                        count = count + 10;
                        loadMore = true;
                        // Later pages are appended to the same list the adapter holds, so a
                        // refresh is enough and the scroll position is kept.
                        movieList.addAll(remainMovieList);
                        movieListAdapter.notifyDataSetChanged();
                    } else {
                        loadMore = false;
                        // When paging ends, the adapter is rebuilt with loadMore now false and the
                        // grid jumps to the last item; for example, 23 movies scroll to position
                        // 22.
                        setValues(movieList.size() - 1);
                    }
                } else {
                    loadMore = false;
                    setValues(movieList.size() - 1);
                }
            }

            @Override
            public void onFailure(@NonNull Call<MovieListResponse> call, @NonNull Throwable t) {
                if (pagedList != movieList) {
                    return;
                }
                loadMore = false;
                setValues(movieList.size() - 1);
            }
        });
    }

    private void setValues(int scrollPosition) {
        try {
            // Each call builds a new adapter from the current loadMore flag and the shared
            // movieList, so clicks read whatever the list holds at click time.
            movieListAdapter = new UpComingAllMoviesListAdapter(loadMore, width, movieList, context, (v, position) -> {
                try {
                    // Entries whose platform is "Ads" open nothing; all others open the details
                    // screen with the movie as the "data" extra.
                    if (!(movieList.get(position).getPlatform() != null && movieList.get(position).getPlatform().equals("Ads"))) {
                        Intent intent = new Intent(context, UpComingMovieDetails.class);
                        intent.putExtra("data", movieList.get(position));
                        startActivity(intent);
                    }
                } catch (Exception ignored) {
                }
            });
            rvMovieList.setAdapter(movieListAdapter);
            rvMovieList.scrollToPosition(scrollPosition);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Unlike the theme screen, up here just finishes, returning to whichever screen opened
            // this one.
            finish();
            return true;
        }
        return false;
    }
}
