/*
 * Presents the movies of festival edition Constants.IFFK_24 ranked by number of votes. It shows a
 * JSON copy saved through CommonFunctions first and then the network result. apiGetMoviesList
 * renders the saved copy, enqueues a Retrofit request, and on a reply stores it and, if it
 * contains movies, swaps in the new movieList and rebuilds the adapter through setMovieList and
 * setValues. Choosing a row opens MovieReviewsActivity via reviewChangesListener; an OK result
 * rewrites that row's rating and voters and redraws it alone.
 */
package com.myapp.mymoviereview.iffk;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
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

public class Iffk24 extends Fragment {
    View view;
    /**
     * Backs the adapter. Each load nulls it and then fills it from the saved copy or the reply;
     * row clicks and review results look movies up in it by position.
     */
    List<MovieData> movieList;
    RecyclerView rv_movie_list;
    LinearLayoutManager mLayoutManager;
    CommonFunctions commonFunctions;
    ProgressDialog progressDialog;
    ProgressBar progress;
    ImageButton btn_retry;
    LinearLayout llMainFilter, ll_no_internet;
    IFFKMoviesListMainAdapter adapter;

    /**
     * No arguments are stored; the edition is chosen by Constants.IFFK_24 in apiGetMoviesList.
     */
    public static Iffk24 newInstance() {
        return new Iffk24();
    }

    /**
     * Builds the view from the shared fragment_iffk2016 layout, hides the filter bar, sets up
     * retry, and begins loading.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_iffk2016, container, false);
        setHasOptionsMenu(true);
        commonFunctions = new CommonFunctions(getContext());
        progressDialog = ProgressDialogeNew.generateProgressDialog(getActivity(), false);

        rv_movie_list = view.findViewById(R.id.rv_movie_list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_movie_list.setLayoutManager(mLayoutManager);

        llMainFilter = view.findViewById(R.id.ll_main_filter);
        llMainFilter.setVisibility(View.GONE);

        ll_no_internet = view.findViewById(R.id.ll_no_internet);
        btn_retry = view.findViewById(R.id.btn_retry);
        ll_no_internet.setVisibility(View.GONE);
        progress = view.findViewById(R.id.progress);

        ll_no_internet.setVisibility(View.GONE);
        // The spinner is visible from the start of the first load; the cache branch hides it again
        // once a saved copy is drawn.
        progress.setVisibility(View.VISIBLE);
        btn_retry.setOnClickListener(v -> {
            ll_no_internet.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            apiGetMoviesList();
        });

        apiGetMoviesList();
        return view;
    }

    /**
     * Shows the saved copy at once when one exists, then always sends the request, so the rows can
     * appear twice: cached first, fresh after.
     */
    public void apiGetMoviesList() {
        // Starting from null tells onFailure that nothing is on screen when no copy could be
        // shown.
        movieList = null;
        // An empty string from the store means no copy has been saved for this edition.
        if (!commonFunctions.getIffk2019Movies().equals("")) {
            try {
                progress.setVisibility(View.GONE);
                movieList = new Gson().fromJson(commonFunctions.getIffk2019Movies(), MovieListResponse.class).getMovieList();
                setMovieList();
            } catch (Exception ignored) {

            }
        }

        // Fetches all movies for Constants.IFFK_24, ordered by vote count, with an empty final
        // argument.
        Call<MovieListResponse> call = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_IFFK_MOVIES).create(APICalls.class).getIffkFullMoviesTwo(Constants.IFFK_24, Constants.MOVIE_SORT_BY_NUMBER_OF_VOTES, "");

        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(@NonNull Call<MovieListResponse> call, @NonNull Response<MovieListResponse> response) {
                // Any reply, even an HTTP error, stops the spinner and dialog; an error keeps
                // whatever the saved copy showed.
                progress.setVisibility(View.GONE);
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    try {
                        MovieListResponse movieListResponse = response.body();
                        Gson gson = new Gson();
                        // Stored before the list is checked, so a reply with no movies still
                        // replaces the saved copy for the next load. Any exception below is
                        // swallowed and the rows stay as they are.
                        commonFunctions.setIffk2019Movies(gson.toJson(movieListResponse));
                        // An empty reply keeps the rows on screen and movieList the list they come
                        // from.
                        if (movieListResponse.getMovieList() != null && movieListResponse.getMovieList().size() != 0) {
                            movieList = movieListResponse.getMovieList();
                            setMovieList();
                        }

                    } catch (Exception ignored) {

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MovieListResponse> call, @NonNull Throwable t) {
                // With nothing on screen, the no-internet view offers a retry.
                if (movieList == null || movieList.size() == 0) {
                    progress.setVisibility(View.GONE);
                    ll_no_internet.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Guards against a null or empty list; only a list with at least one movie hides the loaders
     * and shows the rows.
     */
    private void setMovieList() {
        if (movieList != null && movieList.size() != 0) {
            progress.setVisibility(View.GONE);
            progressDialog.dismiss();
            rv_movie_list.setVisibility(View.VISIBLE);
            setValues();
        }
    }

    /**
     * Each call builds a new adapter over the current movieList. A refresh after the cached render
     * scrolls the view back to the first row.
     */
    private void setValues() {
        adapter = new IFFKMoviesListMainAdapter(false, movieList, getActivity(), (view, position) -> {
            Intent i = new Intent(getContext(), MovieReviewsActivity.class);
            i.putExtra("movieId", movieList.get(position).getId());
            i.putExtra("selectedPosition", position);
            i.putExtra("data", movieList.get(position));
            // The index travels as selectedPosition so that the result callback knows which row to
            // patch.
            reviewChangesListener.launch(i);
        });
        rv_movie_list.setAdapter(adapter);
        mLayoutManager.scrollToPosition(0);
    }

    /**
     * Registered as a field initialiser, which runs at construction, because the Activity Result
     * API refuses registration after the fragment is created.
     */
    ActivityResultLauncher<Intent> reviewChangesListener = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {

            String totalRating = result.getData().getStringExtra("totalRating");
            String totalVoters = result.getData().getStringExtra("totalVoters");
            // A result without selectedPosition is applied to row 0.
            int position = result.getData().getIntExtra("selectedPosition", 0);

            movieList.get(position).setOverallRating(totalRating);
            movieList.get(position).setTotalVoters(totalVoters);

            // Only the changed row is rebound. The saved JSON keeps the old figures, so the next
            // load brings back whatever the server returns.
            adapter.notifyItemChanged(position);
        }
    });

    /**
     * Also called in onCreateView; either call enables this fragment's options menu.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Opens MovieSearchActivity with type "normal" for the search item and returns true; anything
     * else is passed to the superclass.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_search) {
            Intent i = new Intent(getActivity(), MovieSearchActivity.class);
            i.putExtra("type", "normal");
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
