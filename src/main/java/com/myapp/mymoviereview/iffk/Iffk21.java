/*
 * Fragment that lists festival movies for the edition in Constants.IFFK_21, sorted by number of
 * votes. apiGetMoviesList first shows the list cached through getIffk2016Movies, then fetches a
 * fresh one. It rewrites the cache with setIffk2016Movies and redraws only when the server returns
 * items. A network failure with nothing on screen shows a retry panel, whose button runs
 * apiGetMoviesList again from the start. The options menu opens MovieSearchActivity, and tapping a
 * movie opens MovieReviewsActivity through reviewChangesListener, which writes the returned rating
 * and voter count back into movieList.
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

public class Iffk21 extends Fragment {
    View view;
    LinearLayoutManager mLayoutManager;
    CommonFunctions commonFunctions;
    RecyclerView rv_movie_list;
    List<MovieData> movieList;
    IFFKMoviesListMainAdapter adapter;
    ImageButton btn_retry;
    LinearLayout llMainFilter, ll_no_internet;
    ProgressDialog progressDialog;
    ProgressBar progress;

    /**
     * Takes no arguments. Everything the fragment shows comes from the cache and the request made
     * in onCreateView.
     */
    public static Iffk21 newInstance() {
        Iffk21 fragment = new Iffk21();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_iffk2016, container, false);
        setHasOptionsMenu(true);
        commonFunctions = new CommonFunctions(getContext());
        // Created without being shown here, and dismissed whenever a response arrives or a list is
        // drawn.
        progressDialog = ProgressDialogeNew.generateProgressDialog(getActivity(), false);
        rv_movie_list = view.findViewById(R.id.rv_movie_list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_movie_list.setLayoutManager(mLayoutManager);
        llMainFilter = view.findViewById(R.id.ll_main_filter);
        // The filter row in this shared layout is never shown by this fragment.
        llMainFilter.setVisibility(View.GONE);
        ll_no_internet = view.findViewById(R.id.ll_no_internet);
        btn_retry = view.findViewById(R.id.btn_retry);
        ll_no_internet.setVisibility(View.GONE);
        progress = view.findViewById(R.id.progress);
        // A retry swaps the panel for the spinner and repeats the whole load, reading the cache
        // again as well.
        btn_retry.setOnClickListener(v -> {
            ll_no_internet.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            apiGetMoviesList();
        });
        apiGetMoviesList();
        return view;
    }

    public void apiGetMoviesList() {
        // Cleared first, so that onFailure's empty-list check reflects only this attempt and not a
        // list from an earlier one.
        movieList = null;
        // Show the cached list first, then refresh it from the server
        if (!commonFunctions.getIffk2016Movies().equals("")) {
            try {
                // The spinner is hidden before parsing, so an unreadable cache also leaves no
                // spinner while the request is pending.
                progress.setVisibility(View.GONE);
                MovieListResponse response = new Gson().fromJson(commonFunctions.getIffk2016Movies(), MovieListResponse.class);
                movieList = response.getMovieList();
                setList();
            } catch (Exception e) {

            }
        }
        APICalls apiCalls = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_IFFK_MOVIES).create(APICalls.class);
        // Requests the list sorted by number of votes, with an empty string as the third argument.
        Call<MovieListResponse> call = apiCalls.getIffkFullMoviesTwo(Constants.IFFK_21, Constants.MOVIE_SORT_BY_NUMBER_OF_VOTES, "");
        call.enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                // Hidden on every response, including an error status. With nothing cached, an
                // error status leaves a blank list without the retry panel, which only onFailure
                // shows.
                progress.setVisibility(View.GONE);
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    MovieListResponse response1 = response.body();
                    Gson gson = new Gson();
                    // The cache is rewritten with every successful body, even an empty list. Such
                    // a cache later parses, but setList then draws nothing.
                    commonFunctions.setIffk2016Movies(gson.toJson(response1));
                    // An empty server list leaves the previous items on screen, and movieList the
                    // list they come from.
                    if (response1.getMovieList() != null && response1.getMovieList().size() != 0) {
                        movieList = response1.getMovieList();
                        setList();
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
     * An empty or null list draws nothing and leaves the current views as they are. This method
     * has no empty-state view.
     */
    private void setList() {
        if (movieList != null && movieList.size() != 0) {
            progress.setVisibility(View.GONE);
            progressDialog.dismiss();
            rv_movie_list.setVisibility(View.VISIBLE);
            setValues();
        }
    }

    private void setValues() {

        // Each call builds a new adapter over the current movieList. The lambda's view parameter
        // shadows the fragment's view field.
        adapter = new IFFKMoviesListMainAdapter(false, movieList, getActivity(), (view, position) -> {
            Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
            intent.putExtra("movieId", movieList.get(position).getId());
            intent.putExtra("selectedPosition", position);
            intent.putExtra("data", movieList.get(position));
            reviewChangesListener.launch(intent);
        });
        rv_movie_list.setAdapter(adapter);
        // Returns to the top after every redraw, whether from cache or from the server.
        mLayoutManager.scrollToPosition(0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        // Search opens with type "normal". Any other item goes to the superclass.
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Updates the rating of the movie returned from the review screen
    ActivityResultLauncher<Intent> reviewChangesListener = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            String totalRating = result.getData().getStringExtra("totalRating");
            String totalVoters = result.getData().getStringExtra("totalVoters");
            // selectedPosition round-trips through the review screen, and a result without it
            // falls back to row 0. The position indexes the current movieList, which may have been
            // replaced by a refresh while the review screen was open.
            int position = result.getData().getIntExtra("selectedPosition", 0);
            movieList.get(position).setOverallRating(totalRating);
            movieList.get(position).setTotalVoters(totalVoters);
            adapter.notifyItemChanged(position);
        }
    });
}
