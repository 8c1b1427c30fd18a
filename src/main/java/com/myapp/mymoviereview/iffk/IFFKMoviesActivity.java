/*
 * Shows a three-column grid of festival movies in one of three modes chosen by the "from" extra:
 * sorted by rating, one special category, or all movies with a category filter bar. Each list is
 * first drawn from a per-mode JSON cache in CommonFunctions and then refreshed by a Retrofit call,
 * whose reply replaces both the cache and the grid. movieList holds the full list and
 * movieListToShow the filtered view that the grid and its click handler read. filterBy and sortBy
 * are set by onCreate, the category bar and the sort sheet, and they steer both filtering and each
 * request. Categories come from the theatre-and-category cache shared with the venues screen.
 */
package com.myapp.mymoviereview.iffk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.DataModelNew.SortAndFilterModel;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.FilterAndSortAdapter;
import com.myapp.mymoviereview.adapter.IFFKCatFilterNewAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.api.theaterandcat.CategoriesListData;
import com.myapp.mymoviereview.api.theaterandcat.TheaterAnCat;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.iffk.adapter.RunningIFFKMoviesListAdapter;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;
import com.myapp.mymoviereview.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IFFKMoviesActivity extends BaseActivity {


    Toolbar toolbar;
    Context context;
    RecyclerView rvMovieList, rvFilter;
    FilterAndSortAdapter filterAnsSortListAdapter;
    IFFKCatFilterNewAdapter mainFilterListAdapter;
    TextView tvHeading;
    BottomSheetDialog bottomSheetDialog;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;
    List<SortAndFilterModel> sortList;
    CommonFunctions commonFunctions;
    String fromScreen;
    /**
     * movieList is the whole list last loaded. movieListToShow is either that same list object or
     * a filtered copy made by filterList.
     */
    List<MovieData> movieList, movieListToShow;
    ShimmerFrameLayout shimmerLayout;
    List<CategoriesListData> categoriesList;
    /**
     * Item size handed to the grid adapter. It is the screen width divided by 18 (see initViews).
     */
    int width;
    RunningIFFKMoviesListAdapter movieListAdapter;
    LinearLayoutManager linearLayoutManagerRunningMovies, linearLayoutManagerFilter;
    ProgressDialog progressDialog;
    /**
     * Empty means no category filter. Otherwise it holds a category name that is matched against
     * MovieData.getType().
     */
    String filterBy = "";
    String sortBy = Constants.MOVIE_SORT_BY_RELEASE_DATE;
    boolean gotAPIResponse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iffkmovies);
        Intent intent = getIntent();
        // The caller must pass a "from" extra. onCreate, onCreateOptionsMenu and
        // getMovieListString all call equals on it, so a missing extra would throw.
        fromScreen = intent.getStringExtra("from");

        context = IFFKMoviesActivity.this;
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        tvHeading = toolbar.findViewById(R.id.heading);
        commonFunctions = new CommonFunctions(context);
        rvFilter = findViewById(R.id.rv_filter);


        // Only the all-movies mode shows the category bar. The other two modes fix filterBy when
        // the screen opens.
        if (fromScreen.equals(Constants.IFFK_FULL_MOVIES_BY_RATING)) {
            filterBy = "";
            sortBy = Constants.MOVIE_SORT_BY_RATING;
            tvHeading.setText("Recommended Movies");
            rvFilter.setVisibility(View.GONE);
        } else if (fromScreen.equals(Constants.IFFK_FULL_MOVIES_BY_SPECIAL_CAT)) {
            // The special category name comes from the "IFFK_SPECIAL" preference, defaulting to
            // "International Competition". It serves as the heading, as the filter, and as the
            // screen type sent in the request.
            filterBy = SharedPrefUtils.getStringPreference(context,"IFFK_SPECIAL","International Competition");
            sortBy = Constants.MOVIE_SORT_BY_RELEASE_DATE;
            tvHeading.setText(filterBy);
            rvFilter.setVisibility(View.GONE);
        } else {
            filterBy = "";
            sortBy = Constants.MOVIE_SORT_BY_RELEASE_DATE;
            tvHeading.setText("IFFK Movies");
            rvFilter.setVisibility(View.VISIBLE);
        }

        initViews();
    }

    private void initViews() {
        // The dialog must exist before the two requests below, because both show or dismiss it.
        progressDialog = ProgressDialogeNew.generateProgressDialog(context, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1080-pixel-wide screen gives 1080 / 3 = 360 and then 360 / 6 = 60.
        width = displayMetrics.widthPixels / 3;
        width = width / 6;

        rvMovieList = findViewById(R.id.rv_movie_list);

        // GridLayoutManager extends LinearLayoutManager, so it fits this field while laying items
        // out in three columns.
        linearLayoutManagerRunningMovies = new GridLayoutManager(context, 3);
        rvMovieList.setLayoutManager(linearLayoutManagerRunningMovies);

        // The shimmer must be found before apiGetMoviesList, since a cached or failed load can
        // reach setNoItem and stop it.
        shimmerLayout = findViewById(R.id.shimmerLayout);


        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();

        apiGetTheatreAndCategories();

        apiGetMoviesList(fromScreen, "");


        // Built after both requests are enqueued but before any menu tap, so sortList exists
        // whenever the sort sheet opens.
        createSortList();


    }

    private void setFilter() {

        // Selects only index 0. After "All" is prepended this is the "All" chip, so a rebuilt bar
        // always starts unfiltered in its display, even if filterBy still holds an earlier choice.
        for (int i = 0; i < categoriesList.size(); i++) {
            if (i == 0) {
                categoriesList.get(i).setSelectedStatus(true);
            } else {
                categoriesList.get(i).setSelectedStatus(false);
            }
        }

        linearLayoutManagerFilter = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvFilter.setLayoutManager(linearLayoutManagerFilter);

        mainFilterListAdapter = new IFFKCatFilterNewAdapter(IFFKMoviesActivity.this, categoriesList, (view, position) -> {

            // "All" maps to an empty filter, which filterList treats as showing the full list.
            if (categoriesList.get(position).getCategoriesName().equals("All")) {
                filterBy = "";
            } else {
                filterBy = categoriesList.get(position).getCategoriesName();
            }

            for (int i = 0; i < categoriesList.size(); i++) {
                categoriesList.get(i).setSelectedStatus(false);
            }
            categoriesList.get(position).setSelectedStatus(true);
            mainFilterListAdapter.notifyDataSetChanged();
            // The filter is always applied to the full movieList, so switching from one category
            // to another never narrows an already-filtered list.
            movieListToShow = filterList();
            setMovieList();
        });
        rvFilter.setAdapter(mainFilterListAdapter);
    }

    /**
     * The result is the full list itself when no filter is set or no list has loaded yet, so any
     * later change to it also changes movieList.
     */
    public List<MovieData> filterList() {

        List<MovieData> filteredList;

        // Without a loaded list the result is null, which setMovieList then treats as an empty
        // screen.
        if (!filterBy.equals("") && movieList != null) {
            // apply the filteration
            filteredList = movieList.stream().filter(data -> data.getType().equals(filterBy)).collect(Collectors.toList());
        } else {
            filteredList = movieList;
        }


        return filteredList;
    }

    private void createSortList() {
        // Sorting Popup List
        sortList = new ArrayList<>();
        // The second argument becomes sortBy when the option is picked. No option is marked
        // selected at first.
        sortList.add(new SortAndFilterModel("Rating", "overall_rating", false));
        sortList.add(new SortAndFilterModel("Number Of Votes", "total_voters", false));

    }

    public void apiGetMoviesList(String from, String type) {

        // The cache is read by fromScreen, not by the from parameter. The from parameter only
        // picks where the reply is stored and which screen type is sent.
        String iffkMoviesList = getMovieListString(fromScreen);
        // Callers passing "refresh" skip the cache, so only the network reply redraws the grid.
        if (!iffkMoviesList.equals("") && !type.equals("refresh")) {
            try {
                Gson gson = new Gson();
                MovieListResponse movieListResponse = gson.fromJson(iffkMoviesList, MovieListResponse.class);
                // The cached list is shown as stored, without going through filterList.
                movieListToShow = movieListResponse.getMovieList();
                movieList = movieListResponse.getMovieList();
                setMovieList();
            } catch (Exception e) {

            }
        }

        String screenType = "";
        if (from.equals(Constants.IFFK_FULL_MOVIES_BY_SPECIAL_CAT)) {
            // Only the special-category mode sends a screen type. For example, with filterBy
            // "International Competition", that name is sent; every other mode sends an empty
            // string.
            screenType = filterBy;
        }
        // The request carries the festival year, the current sortBy and the screen type, so
        // changing sortBy before calling this changes the order the server returns.
        commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_IFFK_MOVIES).create(APICalls.class).getIffkFullMoviesTwo(Constants.IFFK_CURRENT_YEAR, sortBy, screenType).enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    try {
                        gotAPIResponse = true;
                        MovieListResponse data = response.body();
                        Gson gson = new Gson();
                        // Stored under the slot for from. A sort refresh with
                        // IFFK_FULL_MOVIES_BY_RATING therefore writes the rating cache even when
                        // this screen opened in date mode.
                        setMovieListString(from, gson.toJson(data));
                        movieListToShow = response.body().getMovieList();
                        movieList = response.body().getMovieList();
                        // movieListToShow is first set to the raw list and then replaced by the
                        // filtered view, so the grid honours the current category.
                        movieListToShow = filterList();
                        setMovieList();
                    } catch (Exception e) {
                        // A parse failure or a null body lands here. setNoItem then also empties
                        // this screen's cache.
                        setNoItem();
                    }
                } else {
                    setNoItem();
                }
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                progressDialog.dismiss();
                // With no list loaded, the shimmer gives way to the empty screen.
                if (movieList == null) {
                    setNoItem();
                }
            }
        });

    }

    /**
     * Maps a mode to its cache slot. Any value that is not rating, special category or number of
     * votes, such as IFFK_FULL_MOVIES_BY_DATE, falls to the date cache.
     */
    private String getMovieListString(String from) {
        String data = "";
        if (from.equals(Constants.IFFK_FULL_MOVIES_BY_RATING)) {
            data = commonFunctions.getAllIFFKMoviesByRatings();
        } else if (from.equals(Constants.IFFK_FULL_MOVIES_BY_SPECIAL_CAT)) {
            data = commonFunctions.getCatIffkMovies();
        } else if (from.equals(Constants.IFFK_FULL_MOVIES_BY_NUMBER_OF_VOTES)) {
            data = commonFunctions.getAllIFFKMoviesByNumberOfVotes();
        } else {
            data = commonFunctions.getAllFFKMoviesByDates();
        }

        return data;
    }

    /**
     * Uses the same mapping as getMovieListString, so a value written for one mode is read back by
     * that mode.
     */
    private void setMovieListString(String from, String data) {
        if (from.equals(Constants.IFFK_FULL_MOVIES_BY_RATING)) {
            commonFunctions.setAllIFFKMoviesByRatings(data);
        } else if (from.equals(Constants.IFFK_FULL_MOVIES_BY_SPECIAL_CAT)) {
            commonFunctions.setCatIffkMovies(data);
        } else if (from.equals(Constants.IFFK_FULL_MOVIES_BY_NUMBER_OF_VOTES)) {
            commonFunctions.setAllIFFKMoviesByNumberOfVotes(data);
        } else {
            commonFunctions.setAllIFFKMoviesByDates(data);
        }
    }

    private void setMovieList() {
        progressDialog.dismiss();
        // A null list (nothing loaded, or no filter match set up yet) and an empty filtered result
        // both show the empty screen.
        if (movieListToShow == null || movieListToShow.size() == 0) {
            setNoItem();
        } else {
            rvMovieList.setVisibility(View.VISIBLE);
            setValues();
        }
    }

    /**
     * Hides both the grid and the shimmer, leaving a blank area. It also clears this screen's
     * cached list.
     */
    private void setNoItem() {
        progressDialog.dismiss();
        shimmerLayout.stopShimmer();
        // Clear this screen's cached list when there is no movie list
        setMovieListString(fromScreen, "");

        progressDialog.dismiss();
        rvMovieList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
    }

    private void setValues() {
        try {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);

            // A new adapter is built on every redraw. The click handler reads movieListToShow at
            // click time, so the position always refers to the list most recently drawn.
            movieListAdapter = new RunningIFFKMoviesListAdapter(false, width, movieListToShow, context, (view, position) -> {
                try {
                    Intent intent = new Intent(context, MovieReviewsActivity.class);
                    intent.putExtra("movieId", movieListToShow.get(position).getId());
                    intent.putExtra("selectedPosition", position);
                    intent.putExtra("data", movieListToShow.get(position));
                    // Request code 102 is matched in onActivityResult to write the returned rating
                    // back into this list.
                    startActivityForResult(intent, 102); // identifier
                } catch (Exception e) {
                }
            });
            rvMovieList.setAdapter(movieListAdapter);

            // Returns to the top after every rebuild, including category and sort changes.
            rvMovieList.scrollToPosition(0);

        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only date mode gets the search and sort menu, so the sort sheet can open only in that
        // mode.
        if (fromScreen.equals(Constants.IFFK_FULL_MOVIES_BY_DATE)) {
            getMenuInflater().inflate(R.menu.menu_main_one, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            Intent searchIntent = new Intent(context, MovieSearchActivity.class);
            searchIntent.putExtra("type", "normal");
            startActivity(searchIntent);
            return true;
        }

        if (id == R.id.action_filter) {
            createBottomSheet();
            return true;
        }

        // Home finishes the screen but still falls through to super, whose return value is passed
        // back.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void createBottomSheet() {
        try {

            bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_style_select_theater, null);
            bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.setContentView(bottomSheetView);
            // The behaviour is taken from the content's parent, which exists only after
            // setContentView.
            bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
            bottomSheetDialog.show();

            ImageView ivClose = bottomSheetView.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(view -> {
                bottomSheetDialog.dismiss();
            });

            TextView tvTitle = bottomSheetView.findViewById(R.id.tv_title);
            tvTitle.setText("SORT BY");

            TextView tvClear = bottomSheetView.findViewById(R.id.tv_clear);
            tvClear.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            RecyclerView rvList = bottomSheetView.findViewById(R.id.tv_theater_list);
            rvList.setLayoutManager(linearLayoutManager);
            filterAnsSortListAdapter = new FilterAndSortAdapter(context, sortList, (view, position) -> {
                bottomSheetDialog.dismiss();

                // The picked option's value replaces sortBy before the cache lookup and the
                // refresh, both of which depend on it.
                sortBy = sortList.get(position).getValue();

                for (int i = 0; i < sortList.size(); i++) {
                    sortList.get(i).setSelectedStatus(false);
                }
                sortList.get(position).setSelectedStatus(true);
                filterAnsSortListAdapter.notifyDataSetChanged();


                String iffkMoviesList = "";
                // The cache slot is chosen by the new sortBy. If it matches neither constant, the
                // string stays empty and only the progress dialog shows.
                if (sortBy.equals(Constants.MOVIE_SORT_BY_RATING)) {
                    iffkMoviesList = getMovieListString(Constants.IFFK_FULL_MOVIES_BY_RATING);
                } else if (sortBy.equals(Constants.MOVIE_SORT_BY_NUMBER_OF_VOTES)) {
                    iffkMoviesList = getMovieListString(Constants.IFFK_FULL_MOVIES_BY_NUMBER_OF_VOTES);
                }

                // Show list from cache if exists
                if (!iffkMoviesList.equals("")) {
                    try {
                        Gson gson = new Gson();
                        MovieListResponse movieListResponse = gson.fromJson(iffkMoviesList, MovieListResponse.class);
                        movieList = movieListResponse.getMovieList();
                        // The cached list is re-filtered, so the current category still applies
                        // after a sort change.
                        movieListToShow = filterList();
                        setMovieList();
                    } catch (Exception e) {

                    }

                } else {
                    progressDialog.show();
                }

                // See if we need to refresh the list to get new data
                if (sortBy.equals(Constants.MOVIE_SORT_BY_RATING)) {
                    // Passing "refresh" skips the cache read inside apiGetMoviesList, which
                    // already happened just above.
                    apiGetMoviesList(Constants.IFFK_FULL_MOVIES_BY_RATING,"refresh");
                } else if (sortBy.equals(Constants.MOVIE_SORT_BY_NUMBER_OF_VOTES)) {
                    apiGetMoviesList(Constants.IFFK_FULL_MOVIES_BY_NUMBER_OF_VOTES,"refresh");
                }

            });
            rvList.setAdapter(filterAnsSortListAdapter);

            tvClear.setOnClickListener(view -> {
                bottomSheetDialog.dismiss();
                // Clear acts only when sortBy differs from the literal "release_date"; otherwise
                // tapping it just closes the sheet.
                if (!sortBy.equals("release_date")) {

                    for (int i = 0; i < sortList.size(); i++) {
                        sortList.get(i).setSelectedStatus(false);
                    }

                    filterAnsSortListAdapter.notifyDataSetChanged();

                    // Set sortBy to release date
                    sortBy = Constants.MOVIE_SORT_BY_RELEASE_DATE;

                    // Show local cached list
                    String iffkMoviesList = getMovieListString(Constants.IFFK_FULL_MOVIES_BY_DATE);


                    if (!iffkMoviesList.equals("")) {
                        try {
                            Gson gson = new Gson();
                            MovieListResponse movieListResponse = gson.fromJson(iffkMoviesList, MovieListResponse.class);

                            movieList = movieListResponse.getMovieList();
                            movieListToShow = filterList();
                            setMovieList();

                            // The date refresh runs only when a cached date list exists. With no
                            // cache, only the toast appears.
                            apiGetMoviesList(Constants.IFFK_FULL_MOVIES_BY_DATE,"refresh");
                        } catch (Exception e) {

                        }
                    } else {
                        Toast.makeText(context, "Call API", Toast.LENGTH_SHORT).show();
                    }

                }


            });


        } catch (Exception e) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the review screen opened in setValues are handled.
        if (resultCode == RESULT_OK && requestCode == 102) { // 102 - identifier which we set to MovieReviewsActivity

            try {
                String totalRating = data.getStringExtra("totalRating");
                String totalVoters = data.getStringExtra("totalVoters");
                // The position is the one sent in the "selectedPosition" extra. It defaults to 0
                // if the extra is absent.
                int position = data.getIntExtra("selectedPosition", 0);

                // The filtered list holds the same MovieData objects as movieList, so the new
                // rating and voter count show in both. Both values are kept as strings.
                movieListToShow.get(position).setOverallRating(totalRating);
                movieListToShow.get(position).setTotalVoters(totalVoters);

                movieListAdapter.notifyDataSetChanged();

            } catch (Exception e) {

            }
        }
    }


    private void apiGetTheatreAndCategories() {

        // The same cache that IFFKLocationsActivity reads and writes, so a reply stored by either
        // screen fills the other.
        if (!commonFunctions.getIFFKTheaterAndCat().equals("")) {
            Gson gson = new Gson();
            TheaterAnCat theaterAnCat = gson.fromJson(commonFunctions.getIFFKTheaterAndCat(), TheaterAnCat.class);
            categoriesList = theaterAnCat.getCategories();
            // "All" is added at the front on every load, and setFilter then reselects it.
            categoriesList.add(0, new CategoriesListData("All", true));
            setFilter();
        } else {
            // The dialog is shown only when there is no cached copy to display while waiting.
            progressDialog.show();
        }

        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class).apiGetTheatreAndCategories("").enqueue(new Callback<TheaterAnCat>() {
            @Override
            public void onResponse(Call<TheaterAnCat> call, Response<TheaterAnCat> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    try {
                        Gson gson = new Gson();
                        // Serialised before "All" is added, and stored only once the reply has
                        // its categories, so the cache never holds a list the next launch cannot
                        // read.
                        String theaterAndCat = gson.toJson(response.body());
                        // The reply's categories list is changed in place by the add below, after
                        // the JSON has already been taken.
                        categoriesList = response.body().getCategories();
                        categoriesList.add(0, new CategoriesListData("All", true));
                        commonFunctions.setIFFKTheaterAndCat(theaterAndCat);
                        setFilter();
                    } catch (Exception e) {

                    }


                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<TheaterAnCat> call, Throwable t) {
                // Network failure only closes the dialog. A cached filter bar, if any, stays as it
                // was.
                progressDialog.dismiss();
            }
        });
    }

}
