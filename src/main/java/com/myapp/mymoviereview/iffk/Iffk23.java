/*
 * Lists festival movies for edition Constants.IFFK_23, ordered by number of votes, showing a JSON
 * copy stored through CommonFunctions before a fresh Retrofit reply replaces it. apiGetMoviesList
 * drives both stages: it renders the cached list, enqueues the request, then stores the reply and
 * rebinds the rows through setMovieList and setValues when the reply holds any movies. Row taps
 * launch MovieReviewsActivity via reviewChangesListener, whose OK result updates that movie's
 * rating and voter count without a reload.
 */
package com.myapp.mymoviereview.iffk;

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

public class Iffk23 extends Fragment {
    View view;
    /**
     * The list behind the adapter. It is set to null at the start of every load, then filled from
     * the cache or the reply; the click handler and result callback look rows up in it by index.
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
     * Creates the fragment with no arguments; the edition comes from Constants.IFFK_23 in
     * apiGetMoviesList.
     */
    public static Iffk23 newInstance(){
        return new Iffk23();
    }
    /**
     * Inflates the layout shared with the other editions, hides the filter bar and no-internet
     * view, and kicks off loading. Retry hides the no-internet view, shows the spinner and repeats
     * the same load.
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
        btn_retry.setOnClickListener(v -> {
            ll_no_internet.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            apiGetMoviesList();
        });

        apiGetMoviesList();
        return view;
    }

    /**
     * Cache first, network second: a stored copy is drawn immediately and the request is sent
     * whatever the cache held, so a later reply overwrites the rows.
     */
    public void apiGetMoviesList() {
        // With no cache, movieList stays null, which is what lets onFailure show the retry view.
        movieList = null;
        // An empty stored string means this edition has never been saved.
        if (!commonFunctions.getIffk2018Movies().equals("")) {
            try {
                progress.setVisibility(View.GONE);
                movieList = new Gson().fromJson(commonFunctions.getIffk2018Movies(), MovieListResponse.class).getMovieList();
                setMovieList();
            } catch (Exception ignored) {

            }
        }

        // Asks for every movie of Constants.IFFK_23 sorted by vote count; the last argument is
        // sent as an empty string.
        Call<MovieListResponse> call = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_IFFK_MOVIES).create(APICalls.class).getIffkFullMoviesTwo(Constants.IFFK_23, Constants.MOVIE_SORT_BY_NUMBER_OF_VOTES, "");

        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {

                // Cleared on every reply, so an unsuccessful status still stops the spinner and
                // keeps the cached rows.
                progress.setVisibility(View.GONE);
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    try {
                        MovieListResponse movieListResponse = response.body();
                        Gson gson = new Gson();
                        // Saved before the list is checked, so an empty reply still becomes the
                        // copy shown next time. Exceptions from here down are swallowed and leave
                        // the current rows.
                        commonFunctions.setIffk2018Movies(gson.toJson(movieListResponse));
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
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                // With nothing on screen, the no-internet view offers a retry.
                if (movieList == null || movieList.size() == 0) {
                    progress.setVisibility(View.GONE);
                    ll_no_internet.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Does nothing for a null or empty list. Only when at least one movie is present does it stop
     * the loading indicators and show the list.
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
     * A new adapter replaces the old one on each call. After the cache render and the network
     * render, the user is put back at the top row.
     */
    private void setValues() {
        adapter = new IFFKMoviesListMainAdapter(false, movieList, getActivity(), (view, position) -> {
            Intent i = new Intent(getContext(), MovieReviewsActivity.class);
            i.putExtra("movieId", movieList.get(position).getId());
            i.putExtra("selectedPosition", position);
            i.putExtra("data", movieList.get(position));
            // selectedPosition carries the tapped index so that the returned figures land on the
            // same row.
            reviewChangesListener.launch(i);
        });
        rv_movie_list.setAdapter(adapter);
        mLayoutManager.scrollToPosition(0);
    }

    /**
     * A field initialiser registers the callback during construction, in time for the Activity
     * Result API, which requires registration before the fragment is created.
     */
    ActivityResultLauncher<Intent> reviewChangesListener = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {

            String totalRating = result.getData().getStringExtra("totalRating");
            String totalVoters = result.getData().getStringExtra("totalVoters");
            // Defaults to 0 if the returned intent has no selectedPosition.
            int position = result.getData().getIntExtra("selectedPosition", 0);

            movieList.get(position).setOverallRating(totalRating);
            movieList.get(position).setTotalVoters(totalVoters);

            // Redraws just this row; the cached JSON is not updated, so a later load restores the
            // server's figures.
            adapter.notifyItemChanged(position);
        }
    });

    /**
     * The options menu is enabled here as well as in onCreateView.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The search item starts MovieSearchActivity with type "normal" and reports the event
        // handled; other items go to the superclass.
        if (id == R.id.action_search) {
            Intent i = new Intent(getActivity(), MovieSearchActivity.class);
            i.putExtra("type", "normal");
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
