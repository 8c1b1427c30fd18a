/*
 * Shows running movies in a three-column grid, loaded page by page from the movies API, with a
 * horizontal language filter row and a sort bottom sheet. On first load, any cached JSON from
 * CommonFunctions is shown at once, then offset 0 is fetched and the cache is refreshed. A filter
 * or sort change fetches from offset 0 again behind a progress dialog. Scrolling to the end loads
 * the next page at offset count, and loadMore acts as a gate so only one page request runs at a
 * time. Opening a movie with request code 102 lets the returned rating and voter count be written
 * back into its row.
 */
package com.myapp.mymoviereview.newversion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.myapp.mymoviereview.adapter.LanguageFilterAdapterNew;
import com.myapp.mymoviereview.adapter.New.RunningAllMoviesListAdapter;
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
import retrofit2.Retrofit;

public class RunningMoviesListActivity  extends BaseActivity {
    Context context;
    CommonFunctions commonFunctions;
    Toolbar toolbar;
    TextView tvHeading;
    /**
     * One sixth of a single column's width in pixels, passed to the adapter. For example, a
     * 1080-pixel screen gives 1080 / 3 = 360, then 360 / 6 = 60.
     */
    int width;
    RecyclerView rvMovieList;
    LinearLayoutManager linearLayoutManagerRunningMovies;
    List<MovieData> movieList;
    RunningAllMoviesListAdapter movieListAdapter;
    /**
     * The language and sort values sent to the API. Their defaults match the entries preselected
     * in createFilterList and createSortList.
     */
    String filterBy = "all";
    String sortBy = "release_date";
    ProgressDialog progressDialog;
    /**
     * Offset of the next page. It is reset to 0 for each fresh list and advanced by 10 after every
     * page that holds 10 or more items.
     */
    int count = 0;
    LinearLayoutManager linearLayoutManagerFilter;
    RecyclerView rvFilter;
    List<SortAndFilterModel> filterList;
    LanguageFilterAdapterNew mainFilterListAdapter;
    List<SortAndFilterModel> sortList;
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetDialog bottomSheetDialog;
    View bottomSheetView;
    FilterAndSortAdapter filterAnsSortListAdapter;
    ShimmerFrameLayout shimmerLayout;
    /**
     * Keeps scroll paging off until the first list request has returned successfully.
     */
    boolean gotAPIResponse = false;
    /**
     * True while another page may exist and no page request is running. It is cleared before a
     * page request and set again only when that page comes back non-empty.
     */
    boolean loadMore = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_movies_list);
        context = this;

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvHeading = toolbar.findViewById(R.id.heading);
        tvHeading.setText("Running Movies");
        initViews();

    }

    private void initViews() {
        progressDialog = ProgressDialogeNew.generateProgressDialog(context, false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division is used throughout, so any remainder pixels are dropped.
        width = (metrics.widthPixels/3)/6;
        commonFunctions = new CommonFunctions(context);
        rvMovieList = findViewById(R.id.rv_movie_list);
        // GridLayoutManager extends LinearLayoutManager, so the scroll listener can use
        // findFirstVisibleItemPosition on this field.
        linearLayoutManagerRunningMovies = new GridLayoutManager(context,3);
        rvMovieList.setLayoutManager(linearLayoutManagerRunningMovies);
        // The shimmer must exist before the cached list is shown
        shimmerLayout = findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();
        apiGetMoviesList("");
        createFilterList();
        createSortList();
        rvFilter = findViewById(R.id.rv_filter);
        linearLayoutManagerFilter = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvFilter.setLayoutManager(linearLayoutManagerFilter);
        // Single choice: every entry is unselected and only the tapped one is marked. The list is
        // then fetched again from offset 0 with the new language.
        mainFilterListAdapter = new LanguageFilterAdapterNew(context, filterList, (view, position) -> {
            filterBy = filterList.get(position).getValue();
            for(int i = 0; i < filterList.size(); i++)
            {
                filterList.get(i).setSelectedStatus(false );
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
                // Paging triggers only on downward scrolls, after the first response, and while
                // loadMore is set. For example, 12 items with the first visible at position 3 and
                // 9 children on screen gives 3 + 9 >= 12, so the next page is requested.
                if (dy > 0) {
                    if(gotAPIResponse )
                    {
                        int visibleItemCount = linearLayoutManagerRunningMovies.getChildCount();
                        int totalItemCount = linearLayoutManagerRunningMovies.getItemCount();
                        int pastVisibleItems = linearLayoutManagerRunningMovies.findFirstVisibleItemPosition();

                        if (loadMore) {
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // Cleared before the request is sent, so further scroll events
                                // cannot start a second page request.
                                loadMore = false;
                                apiGetMoviesListRemain();
                            }
                        }
                    }
                }
            }
        });





    }

    /**
     * The values are sent to the API as given; "all" is the preselected default and matches the
     * initial filterBy.
     */
    private void createFilterList() {
        filterList = new ArrayList<>();
        filterList.add(new SortAndFilterModel("All", "all", true));
        filterList.add(new SortAndFilterModel("Malayalam", "Malayalam", false));
        filterList.add(new SortAndFilterModel("Tamil", "Tamil", false));
        filterList.add(new SortAndFilterModel("English", "English", false));
        filterList.add(new SortAndFilterModel("Hindi", "Hindi", false));
        filterList.add(new SortAndFilterModel("Telugu", "Telugu", false));
        filterList.add(new SortAndFilterModel("Kannada", "Kannada", false));
    }

    /**
     * "release_date" is preselected, matching the initial sortBy.
     */
    private void createSortList() {
        sortList = new ArrayList<>();
        sortList.add(new SortAndFilterModel("Date", "release_date", true));
        sortList.add(new SortAndFilterModel("Rating", "overall_rating", false));
        sortList.add(new SortAndFilterModel("Number Of Ratings", "total_voters", false));
    }

    /**
     * An empty from marks the first load, which shows the cached list at once if one exists.
     * "filter" shows the progress dialog instead. movieList is set to null first so the failure
     * handler can tell whether anything is on screen.
     */
    public void apiGetMoviesList(String from) {
        movieList = null;
        if(from.equals(""))
        {
            if(!commonFunctions.getRunningMovies().equals(""))
            {
                try {
                    // If the cached JSON cannot be parsed it is ignored, and the network request
                    // below still runs.
                    movieList = new Gson().fromJson(commonFunctions.getRunningMovies(), MovieListResponse.class).getMovieList();
                    setMovieList();
                }
                catch (Exception e)
                {

                }
            }
        }
        else if(from.equals("filter"))
        {
            progressDialog.show();
        }
        // Every fresh list starts at offset 0 and replaces the current list rather than appending
        // to it.
        count = 0;
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        APICalls calls = retrofit.create(APICalls.class);
        Call<MovieListResponse> mService = calls.getMovies(commonFunctions.getState(),sortBy,filterBy,
                "running",""+count);
        mService.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                if(response.isSuccessful()) {
                    try {
                        gotAPIResponse = true;
                        // Only the first load writes the cache, so filtered or sorted results
                        // never overwrite it.
                        if (from.equals("")) {
                            MovieListResponse apiResponse = response.body();
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(apiResponse);
                            commonFunctions.setRunningMovies(jsonString);
                        }
                        // A null body throws here, and the catch treats it like an empty reply.
                        movieList = response.body().getMovieList();
                        setMovieList();
                    } catch (Exception e) {
                        setNoItem();
                    }
                }
                else
                {
                    setNoItem();
                }
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                // If a cached list is already shown, it stays visible after a network failure.
                Log.e("Status", ""+t);
                progressDialog.dismiss();
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                // With no list to show, the old grid is hidden as on an error reply, so it cannot
                // be paged.
                if(null == movieList)
                {
                    rvMovieList.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the loading indicators, then decides on paging. A page of fewer than 10 items is taken
     * as the last one. A full page advances count, e.g. a 10-item first page makes the next
     * request use offset "10". A null or empty list goes to setNoItem.
     */
    private void setMovieList() {
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
        progressDialog.dismiss();
        if(null != movieList && movieList.size() != 0)
        {
            rvMovieList.setVisibility(View.VISIBLE);
            if(movieList.size() < 10)
            {
                loadMore = false;
            }
            else {
                count = count + 10;
                loadMore = true;
            }
            setValues(0);
        }
        else {
            setNoItem();
        }
    }

    /**
     * Clears the cached list on any error or empty reply, so the next launch does not show stale
     * data. It also hides the grid.
     */
    private void setNoItem() {
        commonFunctions.setRunningMovies("");
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
        progressDialog.dismiss();
        rvMovieList.setVisibility(View.GONE);
    }

    /**
     * Requests the page at offset count with the current state, language and sort, and appends it
     * to movieList.
     */
    public void apiGetMoviesListRemain() {
        // A filter or sort change replaces movieList, and a page asked for the old one is dropped.
        List<MovieData> pagedList = movieList;
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        APICalls calls = retrofit.create(APICalls.class);
        Call<MovieListResponse> mService = calls.getMovies(commonFunctions.getState(),sortBy,filterBy,
                "running",""+count);
        mService.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                if(pagedList != movieList)
                {
                    return;
                }
                // On an unsuccessful HTTP status nothing changes, so loadMore stays false and
                // paging stops for this list.
                if(response.isSuccessful()) {
                    try {
                        List<MovieData> movieListNext = response.body().getMovieList();
                        // An empty page ends paging. The adapter is rebuilt with loadMore false
                        // and the grid is scrolled back to the last item.
                        if(null == movieListNext || movieListNext.size() == 0)
                        {
                            loadMore = false;
                            setValues(movieList.size() -1);
                        }
                        else {
                            // The page is appended to the existing list and the current adapter is
                            // notified, so the scroll position is kept without rebuilding.
                            count = count + 10;
                            loadMore = true;
                            movieList.addAll(movieListNext);
                            movieListAdapter.notifyDataSetChanged();
                        }


                    } catch (Exception e) {
                        // A malformed reply ends paging in the same way as an empty page.
                        loadMore = false;
                        setValues(movieList.size() -1);
                    }
                }
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                if(pagedList != movieList)
                {
                    return;
                }
                // A network failure also ends paging for this list, and no retry is made.
                loadMore = false;
                setValues(movieList.size() -1);
            }
        });
    }


    /**
     * Builds a new adapter from the current loadMore, width and movieList, then scrolls to index.
     * Any exception here is swallowed, so the grid keeps its previous adapter.
     */
    private void setValues(int index) {
        try {
            movieListAdapter = new RunningAllMoviesListAdapter(loadMore,width,movieList, context, ((view, position) -> {
                try {
                    // Rows whose platform is "Ads" do nothing on click. Other rows open the
                    // reviews screen with the movie, its id and its position, which comes back
                    // later in onActivityResult.
                    if (movieList.get(position).getPlatform() == null || !movieList.get(position).getPlatform().equals("Ads")) {
                        Intent singleMovieWithReviewIntent = new Intent(context, MovieReviewsActivity.class);
                        singleMovieWithReviewIntent.putExtra("movieId", movieList.get(position).getId());
                        singleMovieWithReviewIntent.putExtra("selectedPosition", position);
                        singleMovieWithReviewIntent.putExtra("data", movieList.get(position));
                        startActivityForResult(singleMovieWithReviewIntent, 102);
                    }
                }
                catch (Exception e)
                {

                }
            }));
            rvMovieList.setAdapter(movieListAdapter);
            rvMovieList.scrollToPosition(index);
        }
        catch (Exception e)
        {

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_one, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search opens the search screen in "normal" mode, and the filter item opens the sort
        // sheet. Home finishes the screen but still falls through to the superclass call.
        if (id == R.id.action_search) {
            Intent movieSearchIntent = new Intent(context, MovieSearchActivity.class);
            movieSearchIntent.putExtra("type", "normal");
            startActivity(movieSearchIntent);
            return true;
        }
        else if (id == R.id.action_filter) {
            createBottomSheet("SORT BY");
            return true;
        }
        else  if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * @param title String
     * @description To set the list of item to the bottom sheet
     */
    private void createBottomSheet(String title) {
        // A new dialog and adapter are built on every open, and the sort list keeps its selected
        // entry between opens. The clear button is hidden because a sort always has one choice.
        try {
            bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_style_select_theater, null);
            bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.setContentView(bottomSheetView);
            // The behavior can only be taken from the parent view after setContentView has
            // attached the sheet to the dialog.
            bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
            bottomSheetDialog.show();
            ImageView ivClose = bottomSheetView.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(v -> bottomSheetDialog.dismiss());
            TextView tvTitle = bottomSheetView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            TextView tvClear = bottomSheetView.findViewById(R.id.tv_clear);
            tvClear.setVisibility(View.INVISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            RecyclerView rvList = bottomSheetView.findViewById(R.id.tv_theater_list);
            rvList.setLayoutManager(llm);
            // Choosing a sort closes the sheet, marks only that entry and fetches the list again
            // from offset 0.
            filterAnsSortListAdapter = new FilterAndSortAdapter(context, sortList, (view, position) -> {
                bottomSheetDialog.dismiss();
                sortBy = sortList.get(position).getValue();
                for(int i = 0; i < sortList.size(); i++)
                {
                    sortList.get(i).setSelectedStatus(false );
                }
                sortList.get(position).setSelectedStatus(true);
                filterAnsSortListAdapter.notifyDataSetChanged();
                apiGetMoviesList("filter");
            });
            rvList.setAdapter(filterAnsSortListAdapter);
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned position defaults to 0 when the extra is missing. The row at that position
        // gets the new rating and voter count, and any exception, such as a position outside the
        // current list, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 102) {
                try {
                    String totalRating = data.getStringExtra("totalRating");
                    String totalVoters = data.getStringExtra("totalVoters");
                    int position = data.getIntExtra("selectedPosition", 0);
                    movieList.get(position).setOverallRating(totalRating);
                    movieList.get(position).setTotalVoters(totalVoters);
                    movieListAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        }


    }

}
