/*
 * Fragment that lists the user's liked movies, fetching the like collection when its view is
 * created and on each pull-to-refresh. The list is reversed and shown in a RecyclerView, or an
 * empty-state layout is shown instead. Tapping a row opens either an upcoming-details or a reviews
 * screen, chosen from the movie's state and status, with request code 102. When that screen
 * returns OK, the tapped row's rating and voter count are patched in place, and the whole list is
 * refetched if the result reports collection changes.
 */
package com.myapp.mymoviereview.collections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.adapter.MovieSearchListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getusermovielist.UserMovieListResponse;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikedFragment extends Fragment {

    Context context;
    CommonFunctions commonFunctions;
    LinearLayoutManager mLayoutManager;

    RecyclerView rvList;
    ProgressBar progress;
    LinearLayout llNoItem;
    SwipeRefreshLayout swipeRefreshLayout;

    MovieSearchListAdapter movieSearchListAdapter;

    View view;

    /**
     * Replaced on each successful fetch. The adapter and onActivityResult both index into this
     * list, so positions follow its reversed order.
     */
    List<MovieData> movieList;

    public LikedFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored and the arguments bundle stays empty; nothing reads arguments.
     */
    public static LikedFragment newInstance(String param1, String param2) {
        LikedFragment fragment = new LikedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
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

        view = inflater.inflate(R.layout.fragment_watched, container, false);
        context = getContext();
        commonFunctions = new CommonFunctions(getContext());

        rvList = view.findViewById(R.id.rv_movie_list);
        progress = view.findViewById(R.id.progress);
        // The spinner stays until the first reply, and both setList and setNoItem hide it.
        progress.setVisibility(View.VISIBLE);

        llNoItem = view.findViewById(R.id.ll_no_item);
        llNoItem.setVisibility(View.GONE);

        mLayoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = view.findViewById(R.id.swipe);

        // Retrofit delivers the reply later on the main thread, by which time all views above are
        // bound.
        getMovieList();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMovieList();

            }
        });

        return view;
    }

    private void getMovieList() {
        // A new Retrofit client and service proxy are built on every fetch, including each
        // refresh.
        APICalls apiCalls = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class);
        // The string like selects which of the user's collections the server returns.
        Call<UserMovieListResponse> call = apiCalls.getUserMoviesList(commonFunctions.getUserId(), "like");
        call.enqueue(new Callback<UserMovieListResponse>() {
            @Override
            public void onResponse(Call<UserMovieListResponse> call, Response<UserMovieListResponse> response) {
                if (response.isSuccessful()) {
                    // Only this branch clears the refresh indicator directly; the other paths go
                    // through setNoItem, which also clears it.
                    swipeRefreshLayout.setRefreshing(false);

                    movieList = response.body().getMovieList();
                    // Null and empty lists both lead to the empty state. A non-empty list is
                    // reversed in place, so server order A, B, C is shown and indexed as C, B, A.
                    if (movieList != null && movieList.size() != 0) {
                        Collections.reverse(movieList);
                        setList();
                    } else {
                        setNoItem();
                    }
                } else {
                    setNoItem();
                }
            }

            @Override
            public void onFailure(Call<UserMovieListResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                setNoItem();
            }
        });
    }

    /**
     * Builds a new adapter over movieList after every fetch instead of updating the old one, and
     * leaves only the list visible.
     */
    private void setList() {
        rvList.setVisibility(View.VISIBLE);
        llNoItem.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);


        // The handler gets the tapped position i and picks the screen. Kerala movies with status
        // coming open UpComingMovieDetails and other Kerala movies open MovieReviewsActivity. A
        // state equal to Constants.IFFK_CURRENT_YEAR opens the upcoming screen only while
        // getIffkStatus returns "0". Every other state opens MovieReviewsActivity.
        movieSearchListAdapter = new MovieSearchListAdapter(movieList, context, (view, i) -> {

            MovieData movieData = movieList.get(i);
            Intent intent;

            if (movieData.getState().equals("Kerala")) {
                if (movieData.getStatus().equals("coming")) {
                    intent = new Intent(context, UpComingMovieDetails.class);
                } else {
                    intent = new Intent(getContext(), MovieReviewsActivity.class);
                }
            } else if (movieData.getState().equals(Constants.IFFK_CURRENT_YEAR)) {
                if (commonFunctions.getIffkStatus().equals("0")) {
                    intent = new Intent(context, UpComingMovieDetails.class);
                } else {
                    intent = new Intent(getContext(), MovieReviewsActivity.class);
                }
            } else {
                intent = new Intent(getContext(), MovieReviewsActivity.class);
            }

            // The position travels out and back as selectedPosition, so the result can update the
            // same row without a search.
            intent.putExtra("movieId", movieList.get(i).getId());
            intent.putExtra("selectedPosition", i);
            intent.putExtra("data", movieData);
            startActivityForResult(intent, 102);

        });

        rvList.setAdapter(movieSearchListAdapter);

    }

    /**
     * Shared by empty replies, HTTP errors and network failures. It stops the refresh indicator
     * and shows only the empty-state layout.
     */
    private void setNoItem() {
        swipeRefreshLayout.setRefreshing(false);
        llNoItem.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        rvList.setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 102 is handled; any other return changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102) {

                String totalRating = data.getStringExtra("totalRating");
                String totalVoters = data.getStringExtra("totalVoters");
                // A missing selectedPosition falls back to 0, which patches the first row.
                int selectedPosition = data.getIntExtra("selectedPosition", 0);
                boolean changesFoundInCollections = data.getBooleanExtra("changesFoundInCollections", false);

                // The returned figures overwrite the tapped MovieData and the adapter redraws
                // without a network call. For example, totalRating 4.5 and totalVoters 12 replace
                // that row's old values.
                movieList.get(selectedPosition).setOverallRating(totalRating);
                movieList.get(selectedPosition).setTotalVoters(totalVoters);
                movieSearchListAdapter.notifyDataSetChanged();

                // A collection change can alter which movies belong in this list, so the full list
                // is fetched again rather than patched.
                if (changesFoundInCollections) {
                    getMovieList();
                }
            }
        }
    }
}
