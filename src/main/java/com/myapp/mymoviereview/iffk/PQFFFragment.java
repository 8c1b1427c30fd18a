/*
 * Shows festival movies in a three-column grid and keeps their ratings current after a review
 * screen closes. apiGetMoviesList fetches the list, caches the response as JSON through
 * CommonFunctions, and passes it to setValues, which builds the adapter; an empty list, an error
 * or a failed call goes to setNoItems instead. Tapping a card opens one of two screens, chosen by
 * the stored PQFF status. Only the reviews screen reports back, and movieDetailsLauncher writes
 * its rating into the shared movieList. Because each fetch nulls movieList first, a result that
 * arrives during a reload is dropped.
 */
package com.myapp.mymoviereview.iffk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.adapter.New.RunningAllMoviesListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.newversion.NotificationListActivity;
import com.myapp.mymoviereview.pqff.PQFFActivity;
import com.myapp.mymoviereview.pqff.PQFFSchedulesActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PQFFFragment extends Fragment {

    View view;
    RecyclerView rv_movie_list;
    CommonFunctions commonFunctions;
    List<MovieData> movieList;
    RunningAllMoviesListAdapter adapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Set once in onCreateView to a sixth of one grid column's pixel width and passed to every
     * adapter built in setValues.
     */
    int width;
    /**
     * Sent as the filter argument of every fetch; nothing in this class changes it from empty.
     */
    String iffkFilterBy = "";
    BottomSheetDialog bottomSheetDialog;
    View bottomSheetView;
    BottomSheetBehavior bottomSheetBehavior;
    ImageView ivAds;
    TextView tvAdsHead, tvAdSubHead, tvAdsMoreButton;
    MaterialCardView cardAds;
    ShimmerFrameLayout shimmerLayout;
    boolean gotAPIResponse = false;
    SwipeRefreshLayout swipe;

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created. The returned "selectedPosition" indexes into movieList, so it assumes
     * the list shown when the details screen opened is still in place; while a refresh has
     * cleared movieList, the result is not applied.
     */
    ActivityResultLauncher<Intent> movieDetailsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && movieList != null) {
                    // There are no request codes

                    String totalRating = result.getData().getStringExtra("totalRating");
                    String totalVoters = result.getData().getStringExtra("totalVoters");
                    // A missing extra falls back to 0, so the first movie would be updated.
                    int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                    movieList.get(selectedPosition).setOverallRating(totalRating);
                    movieList.get(selectedPosition).setTotalVoters(totalVoters);
                    // Only the position is known here, so the whole grid is rebound rather than a
                    // single item.
                    adapter.notifyDataSetChanged();
                }
            });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pqff_fragment, container, false);


        setHasOptionsMenu(true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division in two steps, for example 1080 px: 1080 / 3 = 360 per column, then 360
        // / 6 = 60.
        width = displayMetrics.widthPixels / 3 / 6;

        commonFunctions = new CommonFunctions(getContext());
        rv_movie_list = view.findViewById(R.id.rv_movie_list);
        // Three columns, matching the divide-by-three used for width.
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_movie_list.setLayoutManager(mLayoutManager);
        ivAds = view.findViewById(R.id.ivAds);
        tvAdsHead = view.findViewById(R.id.tvAdsHead);
        tvAdSubHead = view.findViewById(R.id.tvAdSubHead);
        tvAdsMoreButton = view.findViewById(R.id.tvAdsMoreButton);
        cardAds = view.findViewById(R.id.cardAds);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        // The shimmer keeps running until setValues or setNoItems stops it.
        shimmerLayout.startShimmer();
        swipe = view.findViewById(R.id.swipe);
        setAds();
        // The argument is not read by apiGetMoviesList, so the first load and a refresh send the
        // same request.
        apiGetMoviesList("");

        // Pull-to-refresh reruns the same request. The spinner is cleared in both branches of
        // onResponse and in onFailure.
        swipe.setOnRefreshListener(() -> {
            apiGetMoviesList("");
        });

        return view;

    }

    private void setAds() {

        tvAdsMoreButton.setOnClickListener(view -> {
            showBottomSheet();
        });
    }

    private void showBottomSheet() {

        // Inflated without a parent because the dialog provides the container in setContentView.
        bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_style_pqff_more, null);
        bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.setContentView(bottomSheetView);
        // The sheet's parent exists only after setContentView, so this line must stay after it.
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetDialog.show();


        TextView tvMoreDetails = bottomSheetView.findViewById(R.id.tv_more_details);
        TextView tvSchedules = bottomSheetView.findViewById(R.id.tv_schedules);

        // Both options start their screen first and then close the sheet so it is not left open on
        // return.
        tvMoreDetails.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), PQFFActivity.class));
            bottomSheetDialog.dismiss();
        });

        tvSchedules.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), PQFFSchedulesActivity.class));
            bottomSheetDialog.dismiss();
        });
    }


    public void apiGetMoviesList(String from) {

        movieList = null;
        // A new Retrofit service is built on every call, with the base URL for festival movies.
        APICalls apiService = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_IFFK_MOVIES).create(APICalls.class);
        // Arguments are the festival key, the sort field "release_date" and the current filter.
        apiService.getIffkFullMovies(Constants.PQFF, "release_date", iffkFilterBy).enqueue(new retrofit2.Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                if (response.isSuccessful()) {

                    swipe.setRefreshing(false);

                    // A null body makes getMovieList below throw, and the catch turns that into
                    // the empty state.
                    try {
                        MovieListResponse movieListResponse = response.body();
                        Gson gson = new Gson();
                        // The whole response is cached before the list is checked; setNoItems then
                        // overwrites the cache with an empty string when nothing is shown.
                        String jsonString = gson.toJson(movieListResponse);
                        commonFunctions.setComingIffkMovies(jsonString);

                        movieList = response.body().getMovieList();

                        if (movieList == null || movieList.size() == 0) {
                            setNoItems();
                        } else {

                            gotAPIResponse = true;
                            setValues();
                        }
                    } catch (Exception e) {
                        setNoItems();
                    }

                } else {
                    swipe.setRefreshing(false);
                    setNoItems();
                }

            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                swipe.setRefreshing(false);
                setNoItems();
            }
        });
    }

    /**
     * Hides the list and the shimmer and clears the cached JSON.
     */
    private void setNoItems() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        // The previous adapter stays attached but hidden, so a failed refresh does not clear old
        // data from memory.
        rv_movie_list.setVisibility(View.GONE);
        commonFunctions.setComingIffkMovies("");
    }

    private void setValues() {

        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        rv_movie_list.setVisibility(View.VISIBLE);
        // Builds a new adapter on every successful load. The click lambda reads the list this
        // adapter shows, so its cards still open while a refresh has cleared movieList.
        List<MovieData> shownList = movieList;
        adapter = new RunningAllMoviesListAdapter(false, width, shownList, getActivity(), (view, position) -> {

            // Status "0" opens the upcoming-movie screen with plain startActivity, which returns
            // nothing. Any other value opens the reviews screen through the launcher so the
            // updated rating can come back.
            if (commonFunctions.getPQFFStatus().equals("0")) {
                Intent intent = new Intent(getContext(), UpComingMovieDetails.class);
                intent.putExtra("data", shownList.get(position));
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
                intent.putExtra("movieId", shownList.get(position).getId());
                // This position is returned as "selectedPosition" and used as the index into
                // movieList in the launcher callback.
                intent.putExtra("selectedPosition", position);
                intent.putExtra("data", shownList.get(position));
                movieDetailsLauncher.launch(intent);
            }
        });
        rv_movie_list.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        // Adds the search and notification actions handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_main_notification_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_search) {

            Intent search = new Intent(getActivity(), MovieSearchActivity.class);
            // Both actions pass type "normal" to the screen they open.
            search.putExtra("type", "normal");
            startActivity(search);
            return true;
        }

        if (id == R.id.action_notification) {
            Intent notification = new Intent(getActivity(), NotificationListActivity.class);
            notification.putExtra("type", "normal");
            startActivity(notification);
            return true;
        }
        // Other items go to the default handling, which leaves them unconsumed unless another part
        // of the host handles them.
        return super.onOptionsItemSelected(item);
    }


}
