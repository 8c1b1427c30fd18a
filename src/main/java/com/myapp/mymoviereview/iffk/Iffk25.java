/*
 * Shows a scrolling list of movies for the IFFK_25 edition, sorted by the number-of-votes
 * constant. The list comes first from a JSON copy kept through CommonFunctions and then from the
 * network. onCreateView finds the views, builds one Retrofit instance and calls apiGetMoviesList.
 * That method clears movieList, shows any cached list at once, and enqueues a request whose reply
 * overwrites the cache and, when it has rows, replaces the list. Tapping a row opens
 * MovieReviewsActivity through reviewChangesListener, whose result updates that row in place, and
 * the search menu item opens MovieSearchActivity.
 */
package com.myapp.mymoviereview.iffk;

import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.myapp.mymoviereview.Constants.API_URL_IFFK_MOVIES;
import static com.myapp.mymoviereview.Constants.IFFK_25;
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

public class Iffk25 extends Fragment {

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
     * Backs the adapter and the result handler, which both index it by row position; it is null
     * until a list is read, and set back to null at the start of each load.
     */
    List<MovieData> movieList;

    CommonFunctions commonFunctions;
    /**
     * Built once in onCreateView and reused by the first load and by every retry.
     */
    Retrofit retrofit;

    public static Iffk25 newInstance() {
        return new Iffk25();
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
        // The layout's filter row has no use on this screen, so it is hidden.
        llMainFilter.setVisibility(GONE);

        ll_no_internet = view.findViewById(R.id.ll_no_internet);
        btn_retry = view.findViewById(R.id.btn_retry);
        ll_no_internet.setVisibility(GONE);
        progress = view.findViewById(R.id.progress);
        // Must exist before the apiGetMoviesList call below, which uses it at once.
        retrofit = commonFunctions.createRetrofitObjectWithHeader(API_URL_IFFK_MOVIES);

        ll_no_internet.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        // A retry swaps the no-internet view back for the spinner and reruns the whole load, cache
        // first.
        btn_retry.setOnClickListener(v -> {
            ll_no_internet.setVisibility(GONE);
            progress.setVisibility(VISIBLE);
            apiGetMoviesList();
        });
        apiGetMoviesList();

        return view;
    }

    /**
     * Two stages can each reach the screen: the cached JSON at once, then the network reply
     * through the callback. Example: with 40 cached films the rows appear at once and a reply of
     * 42 replaces them; if the request fails instead, the 40 stay and no error view appears.
     */
    public void apiGetMoviesList() {
        // Clearing first makes onFailure judge only what this call showed: if the cache is empty
        // or will not parse, movieList stays null and a failed request brings up the retry view.
        movieList = null;

        // Show the cached list first, then refresh it from the API
        if (!commonFunctions.getIffk2021Movies().equals("")){

            try {
                progress.setVisibility(GONE);
                // Any exception here, such as a parse error, is swallowed, leaving movieList null.
                MovieListResponse movieListResponse = new Gson().fromJson(commonFunctions.getIffk2021Movies(), MovieListResponse.class);
                this.movieList = movieListResponse.getMovieList();

                setMovieList();
            } catch (Exception e) {}
        }

        // enqueue runs the request off the main thread; Retrofit on Android delivers the callbacks
        // on the main thread, so they can touch views directly.
        Call<MovieListResponse> call = retrofit.create(APICalls.class)
                .getIffkFullMoviesTwo(IFFK_25, MOVIE_SORT_BY_NUMBER_OF_VOTES, "");
        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                // The spinner and dialog are hidden on a response; onFailure hides the progress
                // bar for the no-internet view when there was no cached list.
                progress.setVisibility(GONE);
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    MovieListResponse movieListResponse = response.body();
                    Gson gson = new Gson();
                    // The whole reply is saved even with no rows, so the next load's cache stage
                    // shows exactly what this reply held.
                    commonFunctions.setIffk2021Movies(gson.toJson(movieListResponse));
                    // An empty reply keeps the rows on screen and movieList the list they come
                    // from.
                    if (movieListResponse.getMovieList() != null && movieListResponse.getMovieList().size() != 0) {
                        movieList = movieListResponse.getMovieList();

                        setMovieList();
                    }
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
     * The only path that puts rows on screen; a null or empty list leaves the current rows,
     * spinner and dialog as they are.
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
        // A new adapter is built on every call, so fetched rows replace cached ones wholesale
        // rather than merging with them.
        adapter = new IFFKMoviesListMainAdapter(false, movieList, getActivity(), (view, position) -> {
            Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
            intent.putExtra("movieId", movieList.get(position).getId());
            // The position travels out with the intent and back in the result, so the handler can
            // find this row again.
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
        // Only the search item is handled; returning true marks it consumed, and other items go to
        // the superclass.
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered in a field initializer, which runs when the fragment is constructed and so before
     * it is created, as AndroidX requires for registerForActivityResult.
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
                    // Only the edited row is rebound: a review on row 3 returning rating "4.2" and
                    // voters "18" changes that row's values without rebuilding the list.
                    adapter.notifyItemChanged(selectedPosition);
                }
            });
}
