/*
 * Shows a scrolling list of movies for the IFFK_26 edition, sorted by the number-of-votes
 * constant, first from a JSON copy kept through CommonFunctions and then from the network.
 * apiGetMoviesList, called from onCreateView and from the retry button, clears movieList, puts any
 * cached list on screen, builds a Retrofit client and enqueues a request. A successful reply is
 * saved back as JSON and replaces the list when it has rows. setMovieList checks for a non-empty
 * list before setValues attaches a new adapter. A row tap opens MovieReviewsActivity, and its
 * result rewrites that row's rating and voter count.
 */
package com.myapp.mymoviereview.iffk;

import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.myapp.mymoviereview.Constants.API_URL_IFFK_MOVIES;
import static com.myapp.mymoviereview.Constants.IFFK_26;
import static com.myapp.mymoviereview.Constants.MOVIE_SORT_BY_NUMBER_OF_VOTES;

import android.app.ProgressDialog;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.New.IFFKMoviesListMainAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Iffk26 extends Fragment {

    View view;
    RecyclerView rv_movie_list;
    ProgressBar progress;
    LinearLayout ll_no_internet;
    ImageButton btn_retry;
    LinearLayoutManager mLayoutManager;
    LinearLayout llMainFilter;
    ProgressDialog progressDialog;
    IFFKMoviesListMainAdapter adapter;
    /**
     * Shared by the adapter, the click listener and the result handler, all of which index it by
     * row position; it is null at the start of each load until the cache or a reply fills it.
     */
    List<MovieData> movieList;
    /**
     * Becomes true on a successful reply; apiGetMoviesList does not set it back, so it stays true
     * across retries.
     */
    boolean gotAPIResponse = false;

    CommonFunctions commonFunctions;

    public static Iffk26 newInstance() {
        return new Iffk26();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_iffk2016, container, false);

        setHasOptionsMenu(true);

        commonFunctions = new CommonFunctions(getContext());
        progressDialog = ProgressDialogeNew.generateProgressDialog(getActivity(), false);

        rv_movie_list = view.findViewById(R.id.rv_movie_list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_movie_list.setLayoutManager(mLayoutManager);

        llMainFilter = view.findViewById(R.id.ll_main_filter);
        // This screen uses no filter, so the layout's filter row is hidden.
        llMainFilter.setVisibility(GONE);

        ll_no_internet = view.findViewById(R.id.ll_no_internet);
        btn_retry = view.findViewById(R.id.btn_retry);
        ll_no_internet.setVisibility(GONE);
        progress = view.findViewById(R.id.progress);

        ll_no_internet.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        // A retry hides the no-internet view, shows the spinner again and repeats the full load,
        // cache first.
        btn_retry.setOnClickListener(v -> {
            ll_no_internet.setVisibility(GONE);
            progress.setVisibility(VISIBLE);
            apiGetMoviesList();
        });
        apiGetMoviesList();

        return view;
    }

    /**
     * Example with no cache and no network: the cache stage is skipped, the spinner stays up, then
     * onFailure hides it and shows the retry view; with 25 cached films the rows stay and only the
     * refresh is lost.
     */
    public void apiGetMoviesList() {
        // Reset so that onFailure sees only what this call loaded: a missing or unreadable cache
        // leaves it null, and a failure then shows the retry view.
        movieList = null;

        // Show the cached list first, then refresh it from the API
        if (!commonFunctions.get26thIffkMovies().equals("")){

            try {
                progress.setVisibility(GONE);
                // Any exception while reading the cache, such as malformed JSON, is swallowed and
                // movieList stays null.
                MovieListResponse movieListResponse = new Gson().fromJson(commonFunctions.get26thIffkMovies(), MovieListResponse.class);
                this.movieList = movieListResponse.getMovieList();

                setMovieList();
            } catch (Exception e) {}
        }

        // A new client is built on every load, including each retry.
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(API_URL_IFFK_MOVIES);
        Call<MovieListResponse> call = retrofit.create(APICalls.class)
                .getIffkFullMoviesTwo(IFFK_26, MOVIE_SORT_BY_NUMBER_OF_VOTES, "");
        // The request runs off the main thread; Retrofit on Android returns both callbacks on the
        // main thread, so they update views directly.
        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                // Both indicators are hidden on a response; onFailure hides the progress bar for
                // the no-internet view when there was no cache.
                progress.setVisibility(GONE);
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Any exception while handling the reply, such as a null body, ends here
                    // without changing the screen, which keeps whatever it already shows.
                    try {
                        gotAPIResponse = true;

                        MovieListResponse movieListResponse = response.body();
                        Gson gson = new Gson();
                        // Saved even when the reply has no rows, so the next cache stage
                        // reproduces this reply exactly.
                        commonFunctions.set26thIffkMovies(gson.toJson(movieListResponse));
                        // An empty reply keeps the rows on screen and movieList the list they
                        // come from.
                        if (movieListResponse.getMovieList() != null && movieListResponse.getMovieList().size() != 0) {
                            movieList = movieListResponse.getMovieList();

                            setMovieList();
                        }
                    } catch (Exception e){}
                }
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                // With nothing on screen, the no-internet view offers a retry.
                if (movieList == null || movieList.size() == 0) {
                    progress.setVisibility(GONE);
                    ll_no_internet.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * The only place rows reach the screen; with a null or empty list nothing changes, so the
     * cached rows, spinner and dialog stay as they were.
     */
    private void setMovieList(){

        if (movieList != null && movieList.size() != 0) {
            progress.setVisibility(GONE);
            progressDialog.dismiss();
            rv_movie_list.setVisibility(VISIBLE);
            setValues();
        }
    }

    private void setValues() {
        // A fresh adapter on each call means fetched rows replace cached ones entirely, and the
        // view scrolls back to the first row.
        adapter = new IFFKMoviesListMainAdapter(false, movieList, getActivity(), (view, position) -> {
            Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
            intent.putExtra("movieId", movieList.get(position).getId());
            // Sent out and read back from the result, so the handler updates the row that was
            // tapped.
            intent.putExtra("selectedPosition", position);
            intent.putExtra("data", movieList.get(position));
            reviewChangesListener.launch(intent);
        });
        rv_movie_list.setAdapter(adapter);
        mLayoutManager.scrollToPosition(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); setHasOptionsMenu(true); }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is consumed here (true); any other item is passed to the
        // superclass.
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A field initializer runs at construction, before the fragment is created, which is when
     * AndroidX requires registerForActivityResult to be called.
     */
    ActivityResultLauncher<Intent> reviewChangesListener = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    String totalRaing = result.getData().getStringExtra("totalRating");
                    String totalVoters = result.getData().getStringExtra("totalVoters");
                    int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);

                    movieList.get(selectedPosition).setOverallRating(totalRaing);
                    movieList.get(selectedPosition).setTotalVoters(totalVoters);
                    // Rebinds just that row: returning rating "3.5" and voters "7" for row 0
                    // updates row 0 and leaves the rest of the list untouched.
                    adapter.notifyItemChanged(selectedPosition);
                }
            });
}
