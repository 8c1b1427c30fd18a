/*
 * Lists movies for the "sover" query with a row of language filter chips, a sort bottom sheet and
 * paging of ten items per request. The first load renders a cached JSON copy, then fetches from
 * the server and caches the reply; filter and sort changes show a progress dialog and reload from
 * offset 0 without touching the cache. filterBy, sortBy, count, loadMore and movieList are shared
 * by the load, paging and tap code: the scroll listener calls apiGetMoviesListRemain once the last
 * loaded row is visible, and count holds the next offset. Opening a movie starts
 * MovieReviewsActivity for result 102, and the rating and voter count it returns are written back
 * into that row.
 */
package com.myapp.mymoviereview.newversion;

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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.DataModelNew.SortAndFilterModel;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.FilterAndSortAdapter;
import com.myapp.mymoviereview.adapter.LanguageFilterAdapterNew;
import com.myapp.mymoviereview.adapter.New.MoviesListMainAdapter;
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

public class PreviousMoviesActivity extends BaseActivity {
    Context context;
    Toolbar toolbar;
    TextView tvHeading;
    /**
     * rvFilter is the horizontal row of language chips built from filterList.
     */
    RecyclerView rvMovieList,rvFilter;
    LinearLayoutManager linearLayoutManagerMovies,linearLayoutManagerFilter;
    List<MovieData>movieList;
    List<SortAndFilterModel>filterList,sortList;
    MoviesListMainAdapter movieListAdapter;
    FilterAndSortAdapter filterAnsSortListAdapter;
    CommonFunctions commonFunctions;
    ProgressDialog progressDialog;
    /**
     * Set in initViews to a tenth of the screen width, e.g. 1080 px gives (1080 / 2) / 5 = 108.
     */
    int width;
    /**
     * Values sent to getMovies; the defaults match the entries createFilterList and createSortList
     * mark as selected.
     */
    String filterBy="all",sortBy="release_date";
    /**
     * Offset of the next page. It is reset to 0 on every fresh load and rises by ten for each full
     * page, e.g. a first page of 10 gives 10, so the next request asks for offset "10".
     */
    int count=0;
    /**
     * Set only by a successful first-page reply and never cleared; until then scrolling cannot
     * trigger paging, so a cached list alone is never paged.
     */
    boolean gotAPIResponse=false;
    /**
     * Cleared while a page request is in flight, so repeated scroll events cannot send duplicates,
     * and once a short or empty page ends the list; it is also passed to each new adapter.
     */
    boolean loadMore=true;
    LanguageFilterAdapterNew mainFilterListAdapter;
    BottomSheetDialog bottomSheetDialog;
    BottomSheetBehavior bottomSheetBehavior ;
    View bottomSheetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_movies);
        context=this;
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvHeading = toolbar.findViewById(R.id.heading);
        tvHeading.setText("Explore More");
        initViews();
    }

    private void initViews() {
        // Created before apiGetMoviesList, which may show or dismiss it.
        progressDialog=ProgressDialogeNew.generateProgressDialog(context,false);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = (dm.widthPixels / 2) / 5;
        commonFunctions=new CommonFunctions(context);
        rvMovieList=findViewById(R.id.rv_movie_list);
        linearLayoutManagerMovies=new LinearLayoutManager(context);
        rvMovieList.setLayoutManager(linearLayoutManagerMovies);

        // The first load uses the "" path: read the cache, then refresh it from the server.
        apiGetMoviesList("");

        createFilterList();
        createSortList();
        rvFilter=findViewById(R.id.rv_filter);
        linearLayoutManagerFilter=new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);
        rvFilter.setLayoutManager(linearLayoutManagerFilter);
        // Only one chip stays selected: all are cleared, then the tapped one is marked before the
        // list is reloaded with the new language.
        mainFilterListAdapter=new LanguageFilterAdapterNew(context, filterList, (view, i)->{
            filterBy=filterList.get(i).getValue();
            for(int j=0;j<filterList.size();j++)
                filterList.get(j).setSelectedStatus(false);
            filterList.get(i).setSelectedStatus(true);
            mainFilterListAdapter.notifyDataSetChanged();
            apiGetMoviesList("filter");
        });
        rvFilter.setAdapter(mainFilterListAdapter);

        rvMovieList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, and only after a server reply.
                if(dy>0&&gotAPIResponse){
                    int visibleItemCount = linearLayoutManagerMovies.getChildCount();
                    int totalItemCount = linearLayoutManagerMovies.getItemCount();
                    int pastVisiblesItems = linearLayoutManagerMovies.findFirstVisibleItemPosition();
                    if(loadMore)
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loadMore=false;
                            apiGetMoviesListRemain();
                        }
                }
            }
        });
    }

    private void createFilterList() {
        filterList=new ArrayList<>();
        // The third argument is the selected state; "All" sends "all" as the filter value.
        filterList.add(new SortAndFilterModel("All","all",true));
        filterList.add(new SortAndFilterModel("Malayalam","Malayalam",false));
        filterList.add(new SortAndFilterModel("Tamil","Tamil",false));
        filterList.add(new SortAndFilterModel("English","English",false));
        filterList.add(new SortAndFilterModel("Hindi","Hindi",false));
        filterList.add(new SortAndFilterModel("Telugu","Telugu",false));
        filterList.add(new SortAndFilterModel("Kannada","Kannada",false));
    }

    private void createSortList() {
        sortList=new ArrayList<>();
        sortList.add(new SortAndFilterModel("Date","release_date",true));
        sortList.add(new SortAndFilterModel("Rating","overall_rating",false));
        sortList.add(new SortAndFilterModel("Number Of Ratings","total_voters",false));
    }

    /**
     * from "" renders the cache and writes the server reply back to it; "filter" shows the dialog
     * instead and caches nothing. Both request the first page.
     */
    public void apiGetMoviesList(String from){
        // Stays null when the cache is empty or cannot be parsed.
        movieList=null;
        if(from.equals("")){
            if(!commonFunctions.getPreviousMovies().equals("")){
                try{
                    MovieListResponse movieListResponse=new Gson().fromJson(commonFunctions.getPreviousMovies(),MovieListResponse.class);
                    movieList=movieListResponse.getMovieList();
                    setMovieList();
                }
                catch (Exception e){

                }
            }
        }
        else if(from.equals("filter")){
            progressDialog.show();
        }
        // Reset after the cached list may have raised it, so the server's first page is counted
        // from zero.
        count=0;
        // Sends the state, sort key, language filter, "sover" and offset "0".
        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class)
                .getMovies(commonFunctions.getState(),sortBy,filterBy,"sover","0")
                .enqueue(new Callback<MovieListResponse>() {
                    @Override
                    public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                        if (response.isSuccessful()) {
                            try{
                                gotAPIResponse=true;
                                // Only the first load writes the cache, so a filtered or sorted
                                // result never replaces the default cached list.
                                if(from.equals("")) {
                                    MovieListResponse movieListResponse = response.body();
                                    Gson gson = new Gson();
                                    commonFunctions.setPreviousMovies(gson.toJson(movieListResponse));
                                }
                                // Replacing movieList makes any page reply still in flight for the
                                // old list return early.
                                movieList=response.body().getMovieList();
                                setMovieList();
                            }
                            catch (Exception e){
                                // A missing body lands here; setNoItem clears the cache and hides
                                // the list.
                                setNoItem();
                            }
                        }
                        else
                            setNoItem();
                    }

                    @Override
                    public void onFailure(Call<MovieListResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        // With no list to show, the old one is hidden as on an error reply, so it
                        // cannot be paged.
                        if(movieList==null)
                            rvMovieList.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * A page of ten means more may exist: count rises by ten and loadMore stays on. Fewer than ten
     * ends paging with count unchanged, e.g. 7 items. An empty or null list hides the view.
     */
    private void setMovieList() {
        progressDialog.dismiss();
        if(movieList!=null&&movieList.size()!=0){
            rvMovieList.setVisibility(View.VISIBLE);
            if(movieList.size()<10)
                loadMore=false;
            else{
                count=count+10;
                loadMore=true;
            }
            // A new adapter is built and the view returns to the top.
            setValues(0);
        }
        else
            setNoItem();
    }

    private void setNoItem() {
        // Clearing the cache means the next open starts with nothing to render.
        commonFunctions.setPreviousMovies("");
        progressDialog.dismiss();
        rvMovieList.setVisibility(View.GONE);
    }

    /**
     * Requests the page at offset count with the current sort and filter.
     */
    public void apiGetMoviesListRemain(){
        // A filter or sort change replaces movieList, and a page asked for the old one is dropped.
        List<MovieData> pagedList=movieList;
        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class)
                .getMovies(commonFunctions.getState(),sortBy,filterBy,"sover",""+count)
                .enqueue(new Callback<MovieListResponse>() {
                    @Override
                    public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                        if(pagedList!=movieList)
                            return;
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            List<MovieData>movieListTemp=response.body().getMovieList();
                            if(movieListTemp!=null&&movieListTemp.size()!=0){
                                count=count+10;
                                loadMore=true;
                                // Appends to the same list the adapter holds, so notifying it is
                                // enough. Any non-empty page adds ten to count, so a short last
                                // page is followed by one more request, which comes back empty and
                                // ends paging.
                                movieList.addAll(movieListTemp);
                                movieListAdapter.notifyDataSetChanged();
                            }
                            else{
                                loadMore=false;
                                // Rebuilds the adapter with loadMore false and scrolls to the last
                                // row, so the view stays at the bottom instead of jumping to the
                                // top.
                                setValues(movieList.size()-1);
                            }
                        }
                        else{
                            loadMore=false;
                            setValues(movieList.size()-1);
                        }
                    }

                    @Override
                    public void onFailure(Call<MovieListResponse> call, Throwable t) {
                        if(pagedList!=movieList)
                            return;
                        // A failure also ends paging for this list; a later filter or sort load
                        // turns it back on through setMovieList.
                        loadMore=false;
                        setValues(movieList.size()-1);
                    }
                });
    }

    /**
     * Builds a fresh adapter from the current list and loadMore, then scrolls to the given row;
     * any exception is ignored.
     */
    private void setValues(int scrollPosition) {
        try{
            movieListAdapter = new MoviesListMainAdapter(loadMore,movieList, context,(view, i)->{
                try {
                    // Rows whose platform is "Ads" do not open; a null platform counts as a movie.
                    if (movieList.get(i).getPlatform() == null || !movieList.get(i).getPlatform().equals("Ads")) {
                        Intent intent = new Intent(context, MovieReviewsActivity.class);
                        intent.putExtra("movieId", movieList.get(i).getId());
                        // The row position travels to the review screen and back, so
                        // onActivityResult can find the row to update.
                        intent.putExtra("selectedPosition", i);
                        intent.putExtra("data",movieList.get(i));
                        startActivityForResult(intent, 102);
                    }
                }
                catch (Exception e){

                }
            });
            rvMovieList.setAdapter(movieListAdapter);
            rvMovieList.scrollToPosition(scrollPosition);
        }
        catch (Exception e){

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_one, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id==R.id.action_search){
            Intent intent=new Intent(context, MovieSearchActivity.class);
            intent.putExtra("type","normal");
            startActivity(intent);
            return true;
        }
        else if(id==R.id.action_filter){
            // The filter item opens the sort sheet; language filtering stays in the chip row.
            createBottomSheet("SORT BY");
            return true;
        }
        else if(id==android.R.id.home){
            // Finishes, then still falls through and returns super's result.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void createBottomSheet(String title) {
        try {
            // A new view and dialog are built on each open; sortList keeps its selected flags, so
            // the current sort shows as chosen.
            bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_style_select_theater, null);
            bottomSheetDialog = new BottomSheetDialog(context);
            // On below line we are setting what content do we need to display in our bottom sheet.
            bottomSheetDialog.setContentView(bottomSheetView);
            // Taken from the sheet's parent container, which exists only after setContentView.
            bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
            bottomSheetDialog.show();
            ImageView iv_close=bottomSheetView.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(view -> bottomSheetDialog.dismiss());
            TextView tv_title=bottomSheetView.findViewById(R.id.tv_title);
            tv_title.setText(title);
            TextView tv_clear=bottomSheetView.findViewById(R.id.tv_clear);
            // INVISIBLE hides it but keeps its space in the layout.
            tv_clear.setVisibility(View.INVISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            RecyclerView rvList=bottomSheetView.findViewById(R.id.tv_theater_list);
            rvList.setLayoutManager(linearLayoutManager);
            // Dismisses the sheet, records the sort key, marks only that entry, then reloads with
            // the current language filter.
            filterAnsSortListAdapter = new FilterAndSortAdapter(context,sortList, (view, i) -> {
                bottomSheetDialog.dismiss();
                sortBy=sortList.get(i).getValue();
                for(int j=0;j<sortList.size();j++)
                    sortList.get(j).setSelectedStatus(false);
                sortList.get(i).setSelectedStatus(true);
                filterAnsSortListAdapter.notifyDataSetChanged();
                apiGetMoviesList("filter");
            });
            rvList.setAdapter(filterAnsSortListAdapter);
        }
        catch (Exception e){

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the review screen opened with request code 102 is applied.
        if (resultCode == RESULT_OK && requestCode == 102) {
            try {
                String totalRating = data.getStringExtra("totalRating");
                String totalVoters = data.getStringExtra("totalVoters");
                int position = data.getIntExtra("selectedPosition", 0);
                // The row is patched in place. A null data intent or a position past the current
                // list throws, and the exception is ignored.
                movieList.get(position).setOverallRating(totalRating);
                movieList.get(position).setTotalVoters(totalVoters);
                movieListAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }
}
