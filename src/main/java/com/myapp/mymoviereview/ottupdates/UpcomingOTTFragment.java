/*
 * Shows a paged list of upcoming OTT movies, first from a cached JSON copy of the last first-page
 * reply and then from the network, with a language filter picked in a bottom sheet.
 * apiGetMoviesList clears movieList, resets the offset and fetches the first page. setMovieList
 * then chooses between the list and the empty state, and setValues rebuilds the adapter. Scrolling
 * to the end calls apiGetMoviesListRemain, which appends the page at offset count. The fields
 * loadMore, count, gotAPIResponse and movieList are shared by these callbacks and by the menu and
 * activity-result handlers.
 */
package com.myapp.mymoviereview.ottupdates;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.adapter.FilterAndSortAdapter;
import com.myapp.mymoviereview.adapter.New.UpcomingOTTMoviesListMainAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds the list, paging and filter state for one screen; every view creation resets the language
 * filter and reloads from the first page.
 */
public class UpcomingOTTFragment extends Fragment {

    View view;
    LinearLayout llNoItem;
    LinearLayoutManager mLayoutManager;
    ProgressBar progressBar;
    RecyclerView rvMovieList;
    CommonFunctions commonFunctions;
    ShimmerFrameLayout shimmerLayout;
    /**
     * True while another page may exist; the scroll listener sets it false before a request, and
     * the page handlers set it again.
     */
    boolean loadMore = true;
    /**
     * Offset of the next page, stepped by 10: it is 0 for the first request, 10 once a full first
     * page of 10 arrives, and 20 after the next non-empty page.
     */
    int count = 0;
    /**
     * Set true on the first successful first-page reply and never reset; until then, scrolling
     * starts no paging.
     */
    boolean gotAPIResponse = false;
    UpcomingOTTMoviesListMainAdapter movieListAdapter;
    /**
     * Null between a new first-page request and its result unless the cache filled it;
     * apiGetMoviesListRemain reads null as a list that was discarded.
     */
    List<MovieData> movieList;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;
    BottomSheetDialog bottomSheetDialog;
    List<SortAndFilterModel> filterList;
    List<SortAndFilterModel> sortList;
    FilterAndSortAdapter filterAnsSortListAdapter;
    ProgressDialog progressDialog;

    public UpcomingOTTFragment() {
        // Required empty public constructor
    }

    public static UpcomingOTTFragment newInstance(String param1, String param2) {
        UpcomingOTTFragment fragment = new UpcomingOTTFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_upcoming_o_t_t, container, false);

        // Needed so that onCreateOptionsMenu is called and the search and filter actions appear.
        setHasOptionsMenu(true);

        progressDialog = ProgressDialogeNew.generateProgressDialog(getActivity(),false);


        rvMovieList=view.findViewById(R.id.rv_movie_list);
        mLayoutManager= new LinearLayoutManager(getActivity());
        rvMovieList.setLayoutManager(mLayoutManager);

        progressBar=view.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        commonFunctions = new CommonFunctions(getContext());

        llNoItem = view.findViewById(R.id.ll_no_item);
        llNoItem.setVisibility(View.GONE);

        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        shimmerLayout.setVisibility(View.VISIBLE);
        // The shimmer stays visible until setMovieList or setNoItem hides it.
        shimmerLayout.startShimmer();

        // Must run before apiGetMoviesList, because it resets the stored language to "all" and the
        // request sends that value.
        createFilterList();

        apiGetMoviesList("");

        rvMovieList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the list is scrolled down to its end
                if(dy > 0 && gotAPIResponse) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loadMore) {
                        // Example: with 10 items, first visible position 6 and 4 children on
                        // screen, 6 + 4 >= 10, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            // Cleared before the call so that later onScrolled events during the
                            // request don't send the same page again.
                            loadMore=false;

                            apiGetMoviesListRemain();

                        }

                    }
                }

            }
        });

        return view;

    }

    /**
     * Builds the six language options, all unselected, which matches the stored language being
     * reset to "all" here; any earlier selection is lost each time the view is recreated.
     */
    private void createFilterList() {
        filterList = new ArrayList<>();

        commonFunctions.setMovieFilterLanguage("all");

        filterList.add(new SortAndFilterModel("Malayalam","Malayalam",false));
        filterList.add(new SortAndFilterModel("Tamil","Tamil",false));
        filterList.add(new SortAndFilterModel("English","English",false));
        filterList.add(new SortAndFilterModel("Hindi","Hindi",false));
        filterList.add(new SortAndFilterModel("Telugu","Telugu",false));
        filterList.add(new SortAndFilterModel("Kannada","Kannada",false));

    }

    /**
     * Inflates a new bottom sheet on every call; type "filter" shows the clear action and binds
     * filterList, and any other type binds sortList.
     */
    private void createBottomSheet(String type,String title) {
        try {
            bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_style_select_theater, null);
            bottomSheetDialog = new BottomSheetDialog(getActivity());
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
            bottomSheetDialog.show();

            bottomSheetView.findViewById(R.id.iv_close).setOnClickListener(view -> {
                bottomSheetDialog.dismiss();
            });

            ((TextView) bottomSheetView.findViewById(R.id.tv_title)).setText(title);

            TextView tvClear=bottomSheetView.findViewById(R.id.tv_clear);
            if (type.equals("filter")){
                tvClear.setVisibility(View.VISIBLE);
            }else {
                tvClear.setVisibility(View.INVISIBLE);
            }
            // Clear puts the stored language back to "all", unselects every option and reloads the
            // first page behind the progress dialog.
            tvClear.setOnClickListener(view -> {
                commonFunctions.setMovieFilterLanguage("all");
                bottomSheetDialog.dismiss();

                if (type.equals("filter")){
                    for (int i=0;i<filterList.size();i++){
                        filterList.get(i).setSelectedStatus(false);
                    }
                }

                filterAnsSortListAdapter.notifyDataSetChanged();

                apiGetMoviesList("filter");

            });

            LinearLayoutManager layoutManager;

            layoutManager = new LinearLayoutManager(getActivity());

            RecyclerView rvBottomSheetTheaterList=bottomSheetView.findViewById(R.id.tv_theater_list);

            rvBottomSheetTheaterList.setLayoutManager(layoutManager);

            if (type.equals("filter")){
                // Picking a row stores its value as the language, leaves only that row selected
                // and reloads the first page.
                filterAnsSortListAdapter = new FilterAndSortAdapter(getActivity(), filterList, (view, position) -> {
                    bottomSheetDialog.dismiss();
                    commonFunctions.setMovieFilterLanguage(filterList.get(position).getValue());
                    for (int i=0;i<filterList.size();i++){
                        filterList.get(i).setSelectedStatus(false);
                    }
                    filterList.get(position).setSelectedStatus(true);
                    filterAnsSortListAdapter.notifyDataSetChanged();
                    apiGetMoviesList("filter");
                });
            }else{
                filterAnsSortListAdapter = new FilterAndSortAdapter(getActivity(), sortList, (view, position) -> {
                    bottomSheetDialog.dismiss();

                    commonFunctions.setSortItem(sortList.get(position).getValue());

                    for (int i=0;i<sortList.size();i++){
                        sortList.get(i).setSelectedStatus(false);
                    }
                    sortList.get(position).setSelectedStatus(true);
                    filterAnsSortListAdapter.notifyDataSetChanged();
                    apiGetMoviesList("filter");
                });

            }

            rvBottomSheetTheaterList.setAdapter(filterAnsSortListAdapter);


        } catch (Exception e) {
        }
    }

    public void apiGetMoviesList(String from) {
        // Cleared so that the list shown afterwards comes only from this call's cache read or
        // reply.
        movieList=null;
        if (from.equals("")){
            // Show the cached list first while the fresh one loads
            if (!commonFunctions.getUpcomingMoviesOTT().equals("")){
                try {
                    MovieListResponse movieListResponseNew=new Gson().fromJson(commonFunctions.getUpcomingMoviesOTT() , MovieListResponse.class);
                    movieList=movieListResponseNew.getMovieList();
                    setMovieList();
                }catch (Exception e){

                }

            }
        }else if (from.equals("filter")){
            // Only filter reloads show the blocking dialog; the first load relies on the shimmer
            // instead.
            progressDialog.show();

        }

        // Reset after the cache branch because setMovieList on a full cached page has already
        // raised count to 10; without this reset, the first request would skip a page.
        count=0;
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        APICalls moviesAPI = retrofit.create(APICalls.class);
        // The current state, the stored language and count as a string vary per call; the sort and
        // list-type arguments are fixed.
        Call<MovieListResponse> moviesListCall = moviesAPI.getOTTMovies(commonFunctions.getState(),
                "release_date",
                ""+commonFunctions.getMovieFilterLanguage(),
                "upcoming",
                ""+count
        );
        moviesListCall.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        gotAPIResponse = true;

                        MovieListResponse movieListResponse = response.body();
                        Gson gson = new Gson();
                        String apiResponse = gson.toJson(movieListResponse);
                        // The reply is saved as JSON so that the next first load can show it at
                        // once; it is saved whichever language is selected.
                        commonFunctions.setUpcomingMoviesOTT(apiResponse);


                        movieList = response.body().getMovieList();

                       setMovieList();
                    } catch (Exception e) {
                        // Parse errors and unsuccessful replies fall back to the empty state,
                        // which also wipes the cache.
                        setNoItem();
                    }
                } else {
                    setNoItem();
                }
            }

            // A failure keeps a list shown from the cache; with none, the empty state is shown.
            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                Log.e("Status", "" + t);
                progressDialog.dismiss();
                if (movieList == null) {
                    setNoItem();
                }
            }

        });
    }

    /**
     * Dismisses the dialog, then shows the list if it has items. A page under 10 items ends
     * paging, while a full page moves count on by 10; for example, 10 items at count 0 make count
     * 10.
     */
    private void setMovieList() {
        progressDialog.dismiss();
        if (movieList != null) {
            if (movieList.size() != 0) {
                shimmerLayout.setVisibility(View.GONE);
                llNoItem.setVisibility(View.GONE);

                rvMovieList.setVisibility(View.VISIBLE);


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
        else {
            setNoItem();
        }
    }

    private void setNoItem() {
        // Clearing the cache here means that after an empty or failed first page, the old list no
        // longer appears on the next load.
        commonFunctions.setUpcomingMoviesOTT("");
        progressDialog.dismiss();
        shimmerLayout.setVisibility(View.GONE);
        llNoItem.setVisibility(View.VISIBLE);
        rvMovieList.setVisibility(View.GONE);
    }

    /**
     * Loads the page at the current offset and appends it to movieList. A reply that comes after
     * movieList was cleared for a new first page is dropped.
     */
    public void apiGetMoviesListRemain() {

        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        APICalls moviesAPI = retrofit.create(APICalls.class);
        Call<MovieListResponse> moviesListCall = moviesAPI.getOTTMovies(commonFunctions.getState(),
                "release_date",
                ""+commonFunctions.getMovieFilterLanguage(),
                "upcoming",
                ""+count
        );
        moviesListCall.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                if (response.isSuccessful() && movieList != null){
                    try {
                        List<MovieData> movieListNew = response.body().getMovieList();

                        // Any non-empty page is appended in place without rebuilding the adapter
                        // and keeps loadMore true, even a short one; paging then ends only when a
                        // later request returns nothing or fails.
                        if (movieListNew != null) {
                            if (movieListNew.size() != 0) {
                                count=count+10;
                                loadMore = true;
                                movieList.addAll(movieListNew);
                                movieListAdapter.notifyDataSetChanged();
                            }else {
                                loadMore = false;
                                // An empty page ends paging; setValues rebuilds the adapter with
                                // loadMore false and scrolls to the last item, e.g. index 19 for
                                // 20 movies, so the view stays at the bottom.
                                setValues(movieList.size()-1);
                            }
                        }else {
                            loadMore = false;
                            setValues(movieList.size()-1);
                        }

                    }catch (Exception e){
                        loadMore = false;
                        setValues(movieList.size()-1);
                    }
                }
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                // A network failure also ends paging for this list until a new first page is
                // loaded.
                loadMore = false;
                if (movieList != null) {
                    setValues(movieList.size()-1);
                }
            }
        });
    }

    /**
     * Builds a new adapter over movieList with the current loadMore flag, then scrolls to index;
     * any exception is swallowed and leaves the previous adapter in place.
     */
    private void setValues(int index) {
        try {
            movieListAdapter = new UpcomingOTTMoviesListMainAdapter(loadMore, movieList, getActivity(), (view, position) -> {
                try {
                    // Rows whose platform is "Ads" do nothing when tapped.
                    if (movieList.get(position).getPlatform()!=null && movieList.get(position).getPlatform().equals("Ads") ){

                    }else{
                        // Movies with status "coming" open the upcoming-details screen. The others
                        // open reviews for a result with request code 102, and the position is
                        // passed so that onActivityResult can update that row.
                        if (movieList.get(position).getStatus().equals("coming")){
                            Intent intent = new Intent(getActivity(), UpComingMovieDetails.class);
                            intent.putExtra("data", movieList.get(position));
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
                            intent.putExtra("movieId",movieList.get(position).getId());
                            intent.putExtra("selectedPosition",position);
                            intent.putExtra("data",movieList.get(position));
                            startActivityForResult(intent,102);
                        }
                    }

                } catch (Exception e) {

                }
            });
            rvMovieList.setAdapter(movieListAdapter);
            rvMovieList.scrollToPosition(index);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerLayout.stopShimmer();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_one, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_filter) {
            // The filter sheet is the only type opened from the menu.
            createBottomSheet("filter","FILTER BY - LANGUAGE");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with RESULT_OK and request code 102 change the list.
        if (resultCode == Activity.RESULT_OK){

            switch (requestCode){
                case 102:
                    try {
                        String totalRating=data.getStringExtra("totalRating");
                        String totalVoters=data.getStringExtra("totalVoters");
                        // The position defaults to 0 if the extra is absent; that movie's rating
                        // and voter strings are replaced, and then the adapter redraws.
                        int selectedPosition=data.getIntExtra("selectedPosition",0);

                        movieList.get(selectedPosition).setOverallRating(totalRating);
                        movieList.get(selectedPosition).setTotalVoters(totalVoters);

                        movieListAdapter.notifyDataSetChanged();
                    }catch (Exception e){

                    }

                    break;
            }

        }
    }
}
