/*
 * Shows a three-column grid of movies that are currently streaming. The movies come page by page
 * from the web API through Retrofit, ordered by a sort key and narrowed by a language filter, both
 * picked in a bottom sheet. The chosen sort and language are kept in CommonFunctions and read on
 * every request, so the bottom sheet only stores a choice and calls apiGetMoviesList again. The
 * first page is saved as JSON through CommonFunctions and shown on the next open before the
 * request returns. Later pages, requested from the scroll listener, are appended to movieList
 * using the count offset, and a movie opened for result 102 can send back a rating that updates
 * its row in place.
 */
package com.myapp.mymoviereview.ottupdates;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.DataModelNew.OTTPlatForms;
import com.myapp.mymoviereview.DataModelNew.SortAndFilterModel;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.FilterAndSortAdapter;
import com.myapp.mymoviereview.adapter.New.OTTRunningAllMoviesListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *
 * A simple {@link Fragment} subclass.
 * Use the {@link NowStreamingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NowStreamingFragment extends Fragment {


    RecyclerView rvMovieList;
    View view;
    LinearLayoutManager mLayoutManager;
    int width;
    /**
     * Backs the grid adapter. The first page replaces it, later pages are appended to the same
     * list, and onActivityResult edits its entries by position.
     */
    List<MovieData> movieList;
    /**
     * True while another page may exist; the adapter receives the current value each time
     * setValues builds it.
     */
    boolean loadMore = true;
    /**
     * Offset sent to the API with each request. It is reset to 0 for a first-page load and raised
     * by 10 after each page that returned movies.
     */
    int count = 0;
    private ProgressBar progressBar;
    LinearLayout llNoItem;
    ShimmerFrameLayout shimmerLayout;
    //bottom sheet
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetDialog bottomSheetDialog;
    View bottomSheetView;

    SwipeRefreshLayout swipeRefreshLayout;
    OTTRunningAllMoviesListAdapter movieListAdapter;
    /**
     * Set after the first successful live response and never cleared. Until then scrolling loads
     * no further pages, so a list shown only from the cache does not page.
     */
    boolean gotAPIResponse = false;

    ProgressDialog progressDialog;
    CommonFunctions commonFunctions;
    LinearLayout llFilter, llSort;
    ImageView ivFilterApplied;
    List<SortAndFilterModel> filterList, sortList;
    FilterAndSortAdapter filterAnsSortListAdapter;

    public NowStreamingFragment() {
        // Required empty public constructor
    }

    /**
     * Both arguments are ignored, and no arguments bundle is set on the fragment.
     */
    public static NowStreamingFragment newInstance(String param1, String param2) {
        NowStreamingFragment fragment = new NowStreamingFragment();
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
        view = inflater.inflate(R.layout.fragment_now_streaming, container, false);
        // Needed so onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int colums = 3,screenWidth = displayMetrics.widthPixels;
        // Size handed to every adapter built in setValues: one sixth of a column width. On a 1080
        // px wide screen that is 1080 / 3 = 360, then 360 / 6 = 60.
        width = (screenWidth / colums)/6;
        progressDialog= ProgressDialogeNew.generateProgressDialog(getActivity(),false);
        rvMovieList = view.findViewById(R.id.rv_movie_list);
        mLayoutManager = new GridLayoutManager(getActivity(), colums);
        rvMovieList.setLayoutManager(mLayoutManager);

        progressBar = view.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        commonFunctions = new CommonFunctions(getContext());
        llFilter = view.findViewById(R.id.ll_filter);
        llSort = view.findViewById(R.id.ll_sort);
        llNoItem = view.findViewById(R.id.ll_no_item);
        llNoItem.setVisibility(View.GONE);


        ivFilterApplied = view.findViewById(R.id.iv_filter_applied);

        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        shimmerLayout.setVisibility(View.VISIBLE);
        // The placeholder keeps shimmering until setMovieList or setNoItem hides it.
        shimmerLayout.startShimmer();

        swipeRefreshLayout = view.findViewById(R.id.swipe);

        // Both calls reset the stored sort and language to their defaults, so they must run before
        // apiGetMoviesList for the first request to use those defaults. Recreating the view
        // therefore drops any earlier choice.
        createSortList();
        createFilterList();
        apiGetMoviesList("");
        llSort.setOnClickListener(v -> {
            createBottomSheet("sort","SORT BY");
        });

        llFilter.setOnClickListener(v -> {
            createBottomSheet("filter","FILTER BY - LANGUAGE");
        });
        //pull down for refresh list

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The "swipe" source skips both the cached list and the progress dialog,
                        // since the refresh spinner is already showing.
                        apiGetMoviesList("swipe");
                    }
                }
        );

        rvMovieList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. The last item is on screen when the first visible
                // position plus the visible count reaches the total; with 20 items, first visible
                // 17 and 3 visible, 17 + 3 = 20 asks for the next page.
                if (dy > 0  && gotAPIResponse) {
                    //check for scroll down
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loadMore && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Cleared before the request so further scroll events do not send the same
                        // page again; the callbacks in apiGetMoviesListRemain set it again.
                        loadMore=false;
                        apiGetMoviesListRemain();
                    }
                }
            }
        });

        return view;
    }


    /**
     * Language options with nothing marked, matching the stored filter reset to "all". Each
     * entry's second argument is the value stored when it is picked.
     */
    private void createFilterList() {
        filterList=new ArrayList<>();
        commonFunctions.setMovieFilterLanguage("all");
        filterList.add(new SortAndFilterModel("Malayalam","Malayalam",false));
        filterList.add(new SortAndFilterModel("Tamil","Tamil",false));
        filterList.add(new SortAndFilterModel("English","English",false));
        filterList.add(new SortAndFilterModel("Hindi","Hindi",false));
        filterList.add(new SortAndFilterModel("Telugu","Telugu",false));
        filterList.add(new SortAndFilterModel("Kannada","Kannada",false));
    }

    /**
     * Sort options with Date marked selected, matching the stored default of release_date. Each
     * entry's second argument is the key sent to the API.
     */
    private void createSortList() {

        sortList=new ArrayList<SortAndFilterModel>();
        commonFunctions.setSortItem("release_date");
        sortList.add(new SortAndFilterModel("Date","release_date",true));
        sortList.add(new SortAndFilterModel("Rating","overall_rating",false));
        sortList.add(new SortAndFilterModel("Number Of Ratings","total_voters",false));

    }


    /**
     * Builds a new bottom sheet each time it opens, using one layout for both choices. Type
     * "filter" lists languages and shows the clear button; any other type lists sort keys. Picking
     * a row is single-select: every mark is cleared, the chosen one is set, its value is stored in
     * CommonFunctions and the first page is reloaded.
     */
    private void createBottomSheet(String type,String title) {
        try {
            bottomSheetView = getLayoutInflater().inflate(   R.layout.dialog_style_select_theater, null);
            bottomSheetDialog = new BottomSheetDialog(getActivity());
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
            bottomSheetDialog.show();


            ImageView ivClose = bottomSheetView.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(v1 -> {
                bottomSheetDialog.dismiss();
            });

            TextView tvTitle = bottomSheetView.findViewById(R.id.tv_title);
            tvTitle.setText(title);

            TextView tvClear = bottomSheetView.findViewById(R.id.tv_clear);
            if (type.equals("filter")) {
                tvClear.setVisibility(View.VISIBLE);
            } else {
                tvClear.setVisibility(View.INVISIBLE);
            }
            // Clear resets the language to "all", unmarks every language and reloads.
            // filterAnsSortListAdapter is assigned further down in this method, and clicks are
            // only handled after the method returns.
            tvClear.setOnClickListener(v1 -> {
                ivFilterApplied.setVisibility(View.INVISIBLE);

                commonFunctions.setMovieFilterLanguage("all");
                bottomSheetDialog.dismiss();
                if (type.equals("filter")) {
                    
                    for (int i = 0; i < filterList.size(); i++) {
                        filterList.get(i).setSelectedStatus(false);
                    }
                }
                
                filterAnsSortListAdapter.notifyDataSetChanged();
                apiGetMoviesList("filter");
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            RecyclerView rv_theather_lis = bottomSheetView.findViewById(R.id.tv_theater_list);
            rv_theather_lis.setLayoutManager(layoutManager);

            if (type.equals("filter")) {
                filterAnsSortListAdapter = new FilterAndSortAdapter(getActivity(), filterList, (view, position) -> {
                    bottomSheetDialog.dismiss();
                    // The check icon shows that a language is applied. Only the clear button hides
                    // it; a sort choice leaves it as it is.
                    ivFilterApplied.setVisibility(View.VISIBLE);
                    commonFunctions.setMovieFilterLanguage(filterList.get(position).getValue());
                    
                    for (int i = 0; i < filterList.size(); i++) {
                        filterList.get(i).setSelectedStatus(false);
                    }
                    filterList.get(position).setSelectedStatus(true);
                    
                    filterAnsSortListAdapter.notifyDataSetChanged();
                    apiGetMoviesList("filter");
                });
            } else {
                filterAnsSortListAdapter = new FilterAndSortAdapter(getActivity(), sortList, (view, position) -> {
                    bottomSheetDialog.dismiss();
                    commonFunctions.setSortItem(sortList.get(position).getValue());
                    
                    for (int i = 0; i < sortList.size(); i++) {
                        sortList.get(i).setSelectedStatus(false);
                    }
                    sortList.get(position).setSelectedStatus(true);
                    
                    filterAnsSortListAdapter.notifyDataSetChanged();
                    // Sort changes also reload through the "filter" path, so the progress dialog
                    // shows and paging restarts at offset 0.
                    apiGetMoviesList("filter");

                });
            }
            rv_theather_lis.setAdapter(filterAnsSortListAdapter);
        }catch (Exception e){

        }
    }


    //api get movie list
    public void apiGetMoviesList(String from) {

        // from selects how the load is shown. "" (first open) shows the cached list at once,
        // "filter" shows the progress dialog, and any other value, such as "swipe", shows neither.
        if(from.equals("")) {
            //show the cached list before the request returns
            if(!commonFunctions.getRunningMoviesOTT().equals("")) {
                try {
                    movieList = new Gson().fromJson(commonFunctions.getRunningMoviesOTT(), MovieListResponse.class).getMovieList();
                    setMovieList();
                }catch (Exception e){

                }
            }
        }else if(from.equals("filter")){
            progressDialog.show();
        }
        // Reset after the cached list is shown, because setMovieList may have raised count to 10
        // for it; this request must ask for offset 0.
        count=0;
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        APICalls apiCalls = retrofit.create(APICalls.class);
        // Sends the stored state, sort key and language, the status "running" and the offset as
        // text.
        Call<MovieListResponse> call = apiCalls.getOTTMovies(commonFunctions.getState(), commonFunctions.getSortItem(), commonFunctions.getMovieFilterLanguage()+"", "running",count+"");
        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                if (response.isSuccessful()) {
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        gotAPIResponse = true;
                        MovieListResponse movieListResponse = response.body();
                        Gson gson = new Gson();
                        // Only a successful body is cached, as JSON of the whole response, and it
                        // replaces whatever the first-open path showed.
                        commonFunctions.setRunningMoviesOTT(gson.toJson(movieListResponse));
                        movieList = response.body().getMovieList();
                        setMovieList();
                    }catch (Exception e){
                        // A missing body, or an exception while showing it, leads to the empty
                        // state, which also erases the cache.
                        setNoItem();
                    }
                } else {
                    setNoItem();
                }
            }


            // A network failure leaves the current list and the cache as they are; only the
            // loading indicators are stopped. With no list at all, the empty state is shown.
            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Log.e("Status", t + "");
                progressDialog.dismiss();
                if (movieList == null) {
                    setNoItem();
                }
            }
        });
    }

    /**
     * Turns a fresh first page into the grid. Fewer than 10 movies means no further page is
     * expected. With 10 or more, count moves to 10 so the next scroll request asks for the second
     * page, and the adapter is rebuilt at position 0.
     */
    private void setMovieList() {
        progressDialog.dismiss();
        if (movieList == null || movieList.size() == 0) {
            setNoItem();
        } else {
            shimmerLayout.setVisibility(View.GONE);
            llNoItem.setVisibility(View.GONE);
            rvMovieList.setVisibility(View.VISIBLE);
            if(movieList.size() < 10){
                loadMore = false;
            }else {
                count += 10;
                loadMore = true;

            }
            setValues(0);
        }
    }

    /**
     * Shows the empty message and erases the cached list, so an empty or unreadable first page is
     * not shown from the cache on the next open.
     */
    private void setNoItem() {
        commonFunctions.setRunningMoviesOTT("");
        progressDialog.dismiss();
        shimmerLayout.setVisibility(View.GONE);
        llNoItem.setVisibility(View.VISIBLE);
        rvMovieList.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Requests the page at the current count offset with the same stored state, sort and language,
     * and appends it to movieList. The adapter keeps the loadMore it was built with, so when
     * paging ends it is rebuilt through setValues and scrolled to the last movie rather than just
     * notified.
     */
    public void apiGetMoviesListRemain() {
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        APICalls apiCalls = retrofit.create(APICalls.class);
        Call<MovieListResponse> call = apiCalls.getOTTMovies(commonFunctions.getState(), commonFunctions.getSortItem(),commonFunctions.getMovieFilterLanguage()+"", "running",count+"");
        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                // An unsuccessful response changes nothing here. loadMore stays false, so no
                // further page is requested until apiGetMoviesList runs again.
                if (response.isSuccessful()) {
                    try {
                        List<MovieData> tempMovieList = response.body().getMovieList();
                        if (tempMovieList == null || tempMovieList.size() == 0) {
                            loadMore = false;
                            setValues(movieList.size() -1);
                        }else {
                            // A non-empty page of any size moves the offset by 10 and keeps paging
                            // on; only an empty page or an error ends it.
                            count += 10;
                            loadMore = true;
                            movieList.addAll(tempMovieList);
                            movieListAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        loadMore = false;
                        setValues(movieList.size()-1);
                    }
                }

            }


            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                loadMore = false;
                setValues(movieList.size()-1);
            }
        });
    }

 /**
  * Builds a new adapter over movieList with the current loadMore and width, attaches it and
  * scrolls to scrollPosition. Any exception while doing so is ignored, and the previous adapter
  * stays attached.
  */
 private void setValues(int scrollPosition) {
            try {
                movieListAdapter = new OTTRunningAllMoviesListAdapter(loadMore,width,movieList, getActivity(), new OTTRunningAllMoviesListAdapter.ItemClickAdapterListener() {
                    @Override
                    public void itemClick(View v, int position) {
                        try {
                            // Entries whose platform is "Ads" open nothing, while a null platform
                            // counts as a movie. The position is sent as selectedPosition so
                            // onActivityResult can update the same entry.
                            if(movieList.get(position).getPlatform() ==null ||  !movieList.get(position).getPlatform().equals("Ads")) {
                                Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
                                intent.putExtra("movieId", movieList.get(position).getId());
                                intent.putExtra("selectedPosition", position);
                                intent.putExtra("data", movieList.get(position));
                                startActivityForResult(intent, 102);
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void playVideo(View v,int position) {
                        // ottPlatform and ottLink hold comma separated lists, and names and links
                        // are paired by index; a name without a link gets an empty one. Only the
                        // first pair's link is used.
                        if( movieList.get(position).getOttLink()!=null && !movieList.get(position).getOttLink().equals("")) {
                            List<OTTPlatForms> ottPlatForms = new ArrayList<>();
                            // A platform without a comma keeps the whole ottLink as one link. A
                            // null ottPlatform becomes the text "null" through the string
                            // concatenation below.
                            if(movieList.get(position).getOttPlatform()!=null && movieList.get(position).getOttPlatform().contains(",")) {
                                List<String> splittedPlatform = Arrays.asList(movieList.get(position).getOttPlatform().split("\\s*,\\s*"));
                                // The pattern also trims spaces around each comma, so "A , B"
                                // splits into "A" and "B".
                                List<String> splittedOttLink = Arrays.asList(movieList.get(position).getOttLink().split("\\s*,\\s*"));

                                for (int i = 0; i < splittedPlatform.size(); i++) {
                                    ottPlatForms.add(new OTTPlatForms(splittedPlatform.get(i), i < splittedOttLink.size() ? splittedOttLink.get(i) : ""));
                                }


                            }else {
                                ottPlatForms.add(new OTTPlatForms( movieList.get(position).getOttPlatform()+"",   movieList.get(position).getOttLink()+""));

                            }
                            String ottLink = ottPlatForms.get(0).getOttLink();

                            // A first link containing "http" is opened with ACTION_VIEW by
                            // whichever app handles it. Otherwise the review screen opens for
                            // result 102, as in itemClick.
                            if(ottLink != null && ottLink.contains("http")) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ottPlatForms.get(0).getOttLink()));
                                startActivity(i);
                            }else{
                                Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
                                intent.putExtra("movieId", movieList.get(position).getId());
                                intent.putExtra("selectedPosition", position);
                                intent.putExtra("data", movieList.get(position));
                                startActivityForResult(intent, 102);
                            }

                        }
                    }
                });
                rvMovieList.setAdapter(movieListAdapter);
                rvMovieList.scrollToPosition(scrollPosition);

            } catch (Exception e) {

            }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The shimmer is started only in onCreateView, so after a pause it stays stopped until the
        // view is created again.
        shimmerLayout.stopShimmer();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The search item opens MovieSearchActivity with type "normal"; every other item goes to
        // the default handling.
        if (menuItem.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 102, from the review screen, is handled. The returned rating and voter count
        // overwrite the entry at selectedPosition, which defaults to 0. If data is null or the
        // position is outside the list, the exception is swallowed and nothing updates.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:

                    try {
                        String totalRating = data.getStringExtra("totalRating");
                        String totalVoters = data.getStringExtra("totalVoters");
                        int selectedPosition = data.getIntExtra("selectedPosition", 0);

                        movieList.get(selectedPosition).setOverallRating(totalRating);
                        movieList.get(selectedPosition).setTotalVoters(totalVoters);
                        movieListAdapter.notifyDataSetChanged();

                    } catch (Exception e) {

                    }
                    break;
            }
        }
    }
}
