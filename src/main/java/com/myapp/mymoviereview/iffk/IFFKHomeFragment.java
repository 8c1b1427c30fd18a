/*
 * Builds a home screen of three movie sections (all movies, recommended movies, and a saved
 * special category) in one vertical RecyclerView. On view creation it first shows any cached JSON.
 * It then requests fresh data for the current festival year and category, and a successful reply
 * is cached and rebuilds the list. Each section is a HomeMainAdapter with a heading row and a list
 * row, and ConcatAdapter joins them. Tapping a movie opens its review screen through a result
 * launcher, and the returned rating and voter count are written back into the matching list before
 * everything is redrawn. It also offers a search and notifications menu and an optional ad button.
 */
package com.myapp.mymoviereview.iffk;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.New.HomeMainAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.HomeIFFKMovies;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.datamodel.HomeMainModel;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.newversion.NotificationListActivity;
import com.myapp.mymoviereview.newversion.WebViewActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.SharedPrefUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IFFKHomeFragment extends Fragment {
    View view;
    RecyclerView rvList;
    /**
     * These are null until a response is parsed and are replaced on every parse; the click
     * handlers and result launchers index into whichever lists were parsed last.
     */
    List<MovieData> allMoviesList, recommendedMoviesList, competitionMoviesList;
    List<HomeMainModel> homeRecommendedList, homeAllList, homeCompetitionList;
    HomeMainAdapter allMoviesAdapter, recommendedMoviesAdapter, competitionMoviesAdapter;
    LinearLayoutManager linearLayoutManager;
    ConcatAdapter concatAdapter;
    CommonFunctions commonFunctions;
    ExtendedFloatingActionButton floatingActionButton;
    ShimmerFrameLayout shimmerLayout;

    public static IFFKHomeFragment newInstance() {
        return new IFFKHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_i_f_f_k_movies_home, container, false);
        commonFunctions = new CommonFunctions(getActivity());

        initViews();

        return view;
    }

    private void initViews() {
        floatingActionButton = view.findViewById(R.id.extended_fab);
        // The ad button is shown only when the stored ad status is exactly "3"; its label, link
        // and title all come from CommonFunctions.
        if (commonFunctions.getAddStatus().equals("3")) {
            floatingActionButton.setVisibility(View.VISIBLE);
            floatingActionButton.setText(commonFunctions.getAdButtonLabel());
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }

        rvList =  view.findViewById(R.id.rv_list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);

        shimmerLayout =  view.findViewById(R.id.shimmerLayout);
        // The placeholder shimmer runs until setList runs or the network call returns.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();

        getIFFKHomeMovies();

        floatingActionButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            // The WebView screen receives the ad's link as "url" and its title as "title".
            intent.putExtra("url", commonFunctions.getAdLink());
            intent.putExtra("title", commonFunctions.getAdTitle());
            startActivity(intent);
        });
    }

    // Get all IFFK Home movies
    private void getIFFKHomeMovies(){
        // Clearing first means the lists stay null if neither the cache nor the network yields a
        // parsed response.
        allMoviesList = null;
        recommendedMoviesList = null;
        competitionMoviesList = null;

        // An empty string means nothing has been cached yet, and the cached list is skipped.
        String response = commonFunctions.getAllHomeIFFKMovies();
        if(!response.equals("")) {
            // A cache that fails to parse is ignored, and the network request below still runs.
            try{
                Gson gson = new Gson();
                HomeIFFKMovies body = gson.fromJson(response, HomeIFFKMovies.class);
                // With a valid cache the list appears, and the shimmer hides, before the network
                // replies; a later successful reply rebuilds it.
                parseList(body);
            }catch (Exception e){
            }
        }

        APICalls apiCalls = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_IFFK_MOVIES).create(APICalls.class);
        // The saved special category defaults to "International Competition" when none is stored;
        // parseList reads the same key and default for the heading.
        Call<HomeIFFKMovies> call = apiCalls.getAllHomeIFFKMovies(Constants.IFFK_CURRENT_YEAR,
                SharedPrefUtils.getStringPreference(getContext(), "IFFK_SPECIAL", "International Competition"));
        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread.
        call.enqueue(new Callback<HomeIFFKMovies>() {
            @Override
            public void onResponse(Call<HomeIFFKMovies> call, @NotNull Response<HomeIFFKMovies> response) {
                // Any reply ends the loading state, so an error status leaves no shimmer running.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try{
                        Gson gson = new Gson();
                        // The body is serialised back to JSON and stored before parsing, so the
                        // next open of this screen starts from this reply.
                        commonFunctions.setAllHomeIFFKMovies(gson.toJson(response.body()));
                        parseList(response.body());
                    }catch (Exception exception){
                    }
                }
            }
            @Override
            public void onFailure(Call<HomeIFFKMovies> call, @NotNull Throwable t) {
                // On failure the shimmer is hidden and any list already built from the cache stays
                // on screen.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The three lists must be assigned before the adapters are built, because each adapter's list
     * row is given the list reference at construction; the ConcatAdapter is then rebuilt from
     * scratch.
     */
    private void parseList(HomeIFFKMovies response){
        allMoviesList = response.getAllMovieList();
        recommendedMoviesList = response.getRecommendedMovieList();
        competitionMoviesList = response.getOtherMovieList();

        createRecommendedIFFKMoviesListAdapter();
        createCompetitionIFFKMoviesListAdapter(SharedPrefUtils.getStringPreference(getContext(), "IFFK_SPECIAL", "International Competition"));
        createAllIFFKMoviesListAdapter();

        setList();
    }

    private void createRecommendedIFFKMoviesListAdapter(){
        homeRecommendedList = new ArrayList<>();
        // Each section has two rows: a heading with the section title and a list row carrying the
        // movies.
        homeRecommendedList.add(new HomeMainModel("heading", "running", "Recommended Movies", null));
        homeRecommendedList.add(new HomeMainModel("list", "running", "", recommendedMoviesList));
        recommendedMoviesAdapter = new HomeMainAdapter(homeRecommendedList, getContext(), new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void commonMovieClick(int subPosition) {
                Intent allMoviesIntent = new Intent(getActivity(), MovieReviewsActivity.class);
                // The index travels with the intent and comes back in the result as
                // "selectedPosition", which tells the launcher which movie to update.
                allMoviesIntent.putExtra("movieId", recommendedMoviesList.get(subPosition).getId());
                allMoviesIntent.putExtra("selectedPosition", subPosition);
                allMoviesIntent.putExtra("data", recommendedMoviesList.get(subPosition));
                // The recommended-list launcher is used so that the result updates
                // recommendedMoviesList, not another section's list.
                recommendedMoviesActivityResultLauncher.launch(allMoviesIntent);
            }
            @Override
            public void upcomingMovieClick(int subPosition) {
            }
            @Override
            public void playVideo(int subPosition) {
            }
            @Override
            public void seeMoreClick() {
                // "See more" here opens the recommended-movies screen with no extras.
                Intent movieIntent = new Intent(getContext(), IFFKRecommendedMoviesActivity.class);
                startActivity(movieIntent);
            }
        });
    }

    private void createCompetitionIFFKMoviesListAdapter(String specialCat){
        homeCompetitionList = new ArrayList<>();
        homeCompetitionList.add(new HomeMainModel("heading", "running", specialCat, null));
        homeCompetitionList.add(new HomeMainModel("list", "running", "", competitionMoviesList));
        competitionMoviesAdapter = new HomeMainAdapter(homeCompetitionList, getContext(), new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void commonMovieClick(int subPosition) {
                Intent allMoviesIntent = new Intent(getActivity(), MovieReviewsActivity.class);
                allMoviesIntent.putExtra("movieId", competitionMoviesList.get(subPosition).getId());
                allMoviesIntent.putExtra("selectedPosition", subPosition);
                allMoviesIntent.putExtra("data", competitionMoviesList.get(subPosition));
                specialMoviesActivityResultLauncher.launch(allMoviesIntent);
            }
            @Override
            public void upcomingMovieClick(int subPosition) {
            }
            @Override
            public void playVideo(int subPosition) {
            }
            @Override
            public void seeMoreClick() {
                Intent movieIntent = new Intent(getContext(), IFFKMoviesActivity.class);
                // The "from" value tells IFFKMoviesActivity which list to open; the All Movies
                // section passes IFFK_FULL_MOVIES_BY_DATE instead.
                movieIntent.putExtra("from", Constants.IFFK_FULL_MOVIES_BY_SPECIAL_CAT);
                startActivity(movieIntent);
            }
        });
    }

    private void createAllIFFKMoviesListAdapter(){
        homeAllList = new ArrayList<>();
        homeAllList.add(new HomeMainModel("heading", "running", "All Movies", null));
        homeAllList.add(new HomeMainModel("list", "running", "", allMoviesList));
        allMoviesAdapter = new HomeMainAdapter(homeAllList, getContext(), new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void commonMovieClick(int subPosition) {
                Intent allMoviesIntent = new Intent(getActivity(), MovieReviewsActivity.class);
                allMoviesIntent.putExtra("movieId", allMoviesList.get(subPosition).getId());
                allMoviesIntent.putExtra("selectedPosition", subPosition);
                allMoviesIntent.putExtra("data", allMoviesList.get(subPosition));
                allMoviesActivityResultLauncher.launch(allMoviesIntent);
            }
            @Override
            public void upcomingMovieClick(int subPosition) {
            }
            @Override
            public void playVideo(int subPosition) {
            }
            @Override
            public void seeMoreClick() {
                Intent movieIntent = new Intent(getContext(), IFFKMoviesActivity.class);
                movieIntent.putExtra("from", Constants.IFFK_FULL_MOVIES_BY_DATE);
                startActivity(movieIntent);
            }
        });
    }

    private void setList() {
        // The on-screen order is all, recommended, then competition, which differs from the order
        // in which parseList builds the adapters.
        concatAdapter = new ConcatAdapter();
        concatAdapter.addAdapter(allMoviesAdapter);
        concatAdapter.addAdapter(recommendedMoviesAdapter);
        concatAdapter.addAdapter(competitionMoviesAdapter);
        // Each parse installs a new ConcatAdapter, replacing the one from the cache pass.
        rvList.setAdapter(concatAdapter);

        // The shimmer is hidden once a list has been parsed, whether from cache or network, or
        // once the request has failed.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    // Handle the results
    ActivityResultLauncher<Intent> allMoviesActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        result -> {
            if (result.getResultCode() == RESULT_OK) {
                // The rating and voter count come back as strings. For example, reviewing the
                // movie at index 4 of All Movies returns selectedPosition 4, so
                // allMoviesList.get(4) is updated; a missing position defaults to 0.
                String totalRating = result.getData().getStringExtra("totalRating");
                String totalVoters = result.getData().getStringExtra("totalVoters");
                int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                allMoviesList.get(selectedPosition).setOverallRating(totalRating);
                allMoviesList.get(selectedPosition).setTotalVoters(totalVoters);
                // notifyDataSetChanged on the ConcatAdapter redraws every section, not only the
                // one changed.
                concatAdapter.notifyDataSetChanged();
            }
        });

    // Handle the results
    ActivityResultLauncher<Intent> recommendedMoviesActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        result -> {
            if (result.getResultCode() == RESULT_OK) {
                String totalRating = result.getData().getStringExtra("totalRating");
                String totalVoters = result.getData().getStringExtra("totalVoters");
                int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                recommendedMoviesList.get(selectedPosition).setOverallRating(totalRating);
                recommendedMoviesList.get(selectedPosition).setTotalVoters(totalVoters);
                // This updates the recommended list and then redraws every section.
                concatAdapter.notifyDataSetChanged();
            }
        });

    // Handle the results
    ActivityResultLauncher<Intent> specialMoviesActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        result -> {
            if (result.getResultCode() == RESULT_OK) {
                String totalRating = result.getData().getStringExtra("totalRating");
                String totalVoters = result.getData().getStringExtra("totalVoters");
                int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                competitionMoviesList.get(selectedPosition).setOverallRating(totalRating);
                competitionMoviesList.get(selectedPosition).setTotalVoters(totalVoters);
                // This updates the special-category list and then redraws every section.
                concatAdapter.notifyDataSetChanged();
            }
        });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_notification_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            Intent searchIntent = new Intent(getActivity(), MovieSearchActivity.class);
            // Search opens with type "normal".
            searchIntent.putExtra("type", "normal");
            startActivity(searchIntent);
            return true;
        }

        if (id == R.id.action_notification) {
            Intent intent = new Intent(getActivity(), NotificationListActivity.class);
            // The notification list also receives type "normal".
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        // Any other item goes to the default handling, which returns false unless something else
        // consumes it.
        return super.onOptionsItemSelected(item);
    }
}
