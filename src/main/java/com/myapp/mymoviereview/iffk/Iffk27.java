/*
 * Shows a scrolling list of movies for the IFFK_27 edition, sorted by the number-of-votes
 * constant, using a JSON copy kept through CommonFunctions and then the network. apiGetMoviesList,
 * run from onCreateView and from the retry button, clears movieList, shows any cached list, then
 * enqueues a request through a newly built Retrofit client. A successful reply is saved back and
 * replaces the list when it has rows, with the progress bar as the only loading indicator. Tapping
 * a row opens MovieReviewsActivity through reviewChangesListener, whose result patches that row's
 * rating and voter count.
 */
package com.myapp.mymoviereview.iffk;

import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.myapp.mymoviereview.Constants.API_URL_IFFK_MOVIES;
import static com.myapp.mymoviereview.Constants.IFFK_27;
import static com.myapp.mymoviereview.Constants.MOVIE_SORT_BY_NUMBER_OF_VOTES;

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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Iffk27 extends Fragment {

    View view;
    RecyclerView rv_movie_list;
    ProgressBar progress;
    LinearLayout ll_no_internet;
    ImageButton btn_retry;
    LinearLayoutManager mLayoutManager;
    LinearLayout llMainFilter;
    IFFKMoviesListMainAdapter adapter;
    /**
     * Indexed by row position from the adapter, the click listener and the result handler; null at
     * the start of each load until the cache or a reply fills it.
     */
    List<MovieData> movieList;
    /**
     * Set to true on a successful reply and not cleared by later loads or retries.
     */
    boolean gotAPIResponse = false;

    CommonFunctions commonFunctions;

    public static Iffk27 newInstance() {
        return new Iffk27();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_iffk2016, container, false);

        setHasOptionsMenu(true);

        commonFunctions = new CommonFunctions(getContext());

        rv_movie_list = view.findViewById(R.id.rv_movie_list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_movie_list.setLayoutManager(mLayoutManager);

        llMainFilter = view.findViewById(R.id.ll_main_filter);
        // The layout's filter row has no role here, so it stays hidden.
        llMainFilter.setVisibility(GONE);

        ll_no_internet = view.findViewById(R.id.ll_no_internet);
        btn_retry = view.findViewById(R.id.btn_retry);
        ll_no_internet.setVisibility(GONE);
        progress = view.findViewById(R.id.progress);

        ll_no_internet.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        // The retry button hides the no-internet view, shows the spinner and reruns the full load,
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
     * The cached JSON reaches the screen at once and the network reply later. Example: 30 cached
     * films appear immediately, and a reply of 31 replaces them; a failed request leaves the 30
     * with no error view, while an empty or unreadable cache plus a failure shows the retry view.
     */
    public void apiGetMoviesList() {
        // Reset so that onFailure reflects only this call's cache stage; without it, a list from
        // an earlier load would hide the retry view.
        movieList = null;

        // Show the cached list first, then refresh it from the API
        if (!commonFunctions.get27thIffkMovies().equals("")){

            try {
                progress.setVisibility(GONE);
                // Any exception from reading the cache, such as malformed JSON, is swallowed and
                // movieList stays null.
                MovieListResponse movieListResponse = new Gson().fromJson(commonFunctions.get27thIffkMovies(), MovieListResponse.class);
                this.movieList = movieListResponse.getMovieList();

                setMovieList();
            } catch (Exception e) {}
        }

        // Built afresh on each load and retry.
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(API_URL_IFFK_MOVIES);
        Call<MovieListResponse> call = retrofit.create(APICalls.class)
                .getIffkFullMoviesTwo(IFFK_27, MOVIE_SORT_BY_NUMBER_OF_VOTES, "");
        // enqueue runs the request off the main thread; Retrofit on Android delivers both
        // callbacks on the main thread, so views are updated directly.
        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                // Hidden on a response; with no cache, a failed request hides it for the
                // no-internet view.
                progress.setVisibility(GONE);
                if (response.isSuccessful()) {
                    // Any exception while handling the reply, such as a null body, ends here and
                    // leaves the screen as it is.
                    try {
                        gotAPIResponse = true;

                        MovieListResponse movieListResponse = response.body();
                        Gson gson = new Gson();
                        // The reply is saved even when it has no rows, so the next cache stage
                        // shows the same content.
                        commonFunctions.set27thIffkMovies(gson.toJson(movieListResponse));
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
     * The one route to putting rows on screen; a null or empty list changes nothing, leaving the
     * spinner and any cached rows as they were.
     */
    private void setMovieList(){

        if (movieList != null && movieList.size() != 0) {
            progress.setVisibility(GONE);
            rv_movie_list.setVisibility(VISIBLE);
            setValues();
        }
    }

    private void setValues() {
        // A new adapter each call replaces the rows wholesale, and the list is then shown from its
        // first row.
        adapter = new IFFKMoviesListMainAdapter(false, movieList, getActivity(), (view, position) -> {
            Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
            intent.putExtra("movieId", movieList.get(position).getId());
            // The position goes out with the intent and comes back in the result, so the handler
            // updates the tapped row.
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
        // The search item is consumed by returning true; other items go to the superclass.
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * As a field initializer this registers at construction, before the fragment is created, which
     * is when AndroidX requires registerForActivityResult to be called.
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
                    // Rebinds only the changed row: returning rating "4.0" and voters "12" for row
                    // 5 updates row 5 alone.
                    adapter.notifyItemChanged(selectedPosition);
                }
            });
}
