/*
 * Shows a movie home screen: four sections (now showing, upcoming, streaming, previous) stacked in
 * one vertical RecyclerView. A shimmer placeholder runs until data arrives. getAllMovies first
 * parses a stored JSON copy of the home data, then asks the server for fresh data, stores it and
 * parses it again. Each parse rebuilds all four section adapters and a new ConcatAdapter. Movies
 * opened for review come back through ActivityResultLaunchers, which write the returned rating and
 * voter count into the matching list and redraw it.
 */
package com.myapp.mymoviereview.newversion.newfragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.DataModelNew.OTTPlatForms;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.adapter.New.HomeMainAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.HomeMovies;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.datamodel.HomeMainModel;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.newversion.PreviousMoviesActivity;
import com.myapp.mymoviereview.newversion.RunningMoviesListActivity;
import com.myapp.mymoviereview.newversion.UpcomingMoviesListActivity;
import com.myapp.mymoviereview.ottupdates.OTTUpdatesActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The four MovieData lists are shared with the adapters and click listeners, so an in-place change
 * to one of them shows up on the next notify.
 */
public class MainMoviesActivity extends BaseActivity {
    CommonFunctions commonFunctions;
    RecyclerView rvList;
    LinearLayoutManager linearLayoutManager;
    ShimmerFrameLayout shimmerLayout;
    List<MovieData> runningMovieList;
    List<MovieData> upComingMovieList;
    List<MovieData> previousMovieList;
    List<MovieData> oTTMovieList;
    List<HomeMainModel> homeRunningList;
    List<HomeMainModel> homeUpcomingList;
    List<HomeMainModel> homePreviousList;
    List<HomeMainModel> homeOTTList;
    HomeMainAdapter homeMainAdapterRunning;
    HomeMainAdapter homeMainAdapterUpcoming;
    HomeMainAdapter homeMainAdapterPrevious;
    HomeMainAdapter homeMainAdapterOTT;
    ConcatAdapter concatAdapter;
    Toolbar toolbar;
    TextView tvHeading;
    /**
     * Launchers are registered as field initializers, so registration happens during construction,
     * before the activity starts, as registerForActivityResult requires. On RESULT_OK the returned
     * extras give the new totals and the index to patch; a missing index defaults to 0.
     */
    ActivityResultLauncher<Intent> runningActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    String totalRating = result.getData().getStringExtra("totalRating");
                    String totalVoters = result.getData().getStringExtra("totalVoters");
                    int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                    // The MovieData object is changed in place inside runningMovieList, which is
                    // the same list held by the section's "list" entry. That is why notifying the
                    // adapter is enough to show the new rating without rebuilding anything.
                    runningMovieList.get(selectedPosition).setOverallRating(totalRating);
                    runningMovieList.get(selectedPosition).setTotalVoters(totalVoters);
                    // Notifying the ConcatAdapter rebinds every section, not just the running one.
                    concatAdapter.notifyDataSetChanged();
                }
            });
    /**
     * Same write-back as the running launcher, but it indexes previousMovieList, so it must only
     * be launched from the previous section's clicks.
     */
    ActivityResultLauncher<Intent> previousActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    String totalRating = result.getData().getStringExtra("totalRating");
                    String totalVoters = result.getData().getStringExtra("totalVoters");
                    int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                    previousMovieList.get(selectedPosition).setOverallRating(totalRating);
                    previousMovieList.get(selectedPosition).setTotalVoters(totalVoters);
                    concatAdapter.notifyDataSetChanged();
                }
            });
    /**
     * Same write-back for oTTMovieList; both the poster click and the no-link fallbacks of
     * playVideo in the streaming section use this launcher.
     */
    ActivityResultLauncher<Intent> ottActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    String totalRating = result.getData().getStringExtra("totalRating");
                    String totalVoters = result.getData().getStringExtra("totalVoters");
                    int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                    oTTMovieList.get(selectedPosition).setOverallRating(totalRating);
                    oTTMovieList.get(selectedPosition).setTotalVoters(totalVoters);
                    concatAdapter.notifyDataSetChanged();
                }
            });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, and the toolbar installed as the
        // support action bar before it is read. requireNonNull throws if no action bar results.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_movies);
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        tvHeading = toolbar.findViewById(R.id.heading);
        tvHeading.setText("Movies");
        // commonFunctions is created before initViews because getAllMovies reads stored data and
        // builds the Retrofit client through it.
        commonFunctions = new CommonFunctions(this);
        initViews();
    }

    private void initViews() {
        rvList = findViewById(R.id.rv_list);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        // The shimmer stays visible until setList hides it. If neither the stored copy nor the
        // server response parses, it keeps running.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        getAllMovies();
    }

    private void getAllMovies() {
        // The lists are cleared so that, if the stored copy is empty or fails to parse, no lists
        // from an earlier load remain.
        runningMovieList = null;
        upComingMovieList = null;
        previousMovieList = null;
        oTTMovieList = null;
        // Show cached movies first, then refresh from the server
        if (!commonFunctions.getAllHomeMovies().equals("")) {
            // A parse error on the stored JSON is swallowed, so the screen simply waits for the
            // network result.
            try {
                Gson gson = new Gson();
                HomeMovies body = gson.fromJson(commonFunctions.getAllHomeMovies(),
                        HomeMovies.class);
                parseList(body);
            } catch (Exception e) {
            }
        }
        // The request runs whether or not stored data was shown. Two renders can therefore happen:
        // one from storage now and one when the response arrives.
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_MOVIES);
        APICalls apiCalls = retrofit.create(APICalls.class);
        Call<HomeMovies> homeMoviesCall = apiCalls.getAllHomeMovies();
        homeMoviesCall.enqueue(new Callback<HomeMovies>() {
            @Override
            public void onResponse(@NonNull Call<HomeMovies> call, @NonNull Response<HomeMovies> response) {
                // Non-success HTTP codes are ignored, leaving whatever the stored copy rendered,
                // or the shimmer if nothing did.
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // The response is saved as JSON before parsing, so the next launch can
                        // render it immediately through the stored-copy branch above.
                        commonFunctions.setAllHomeMovies(gson.toJson(response.body()));
                        parseList(response.body());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<HomeMovies> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * The four list fields must be assigned before the create methods run, because each one wraps
     * its list in a HomeMainModel and its click handlers read the field by position. setList runs
     * last, since it needs all four adapters to exist.
     */
    private void parseList(HomeMovies body) {
        runningMovieList = body.getRunningMovieList();
        upComingMovieList = body.getUpcomingMovieList();
        previousMovieList = body.getPreviousMovieList();
        oTTMovieList = body.getOttRunningMovieList();
        createHomeRunningListAdapter();
        createHomeUpcomingListAdapter();
        createHomePreviousListAdapter();
        createHomeOTTListAdapter();
        setList();
    }

    /**
     * Each section is a two-entry list: a "heading" entry with a title and a null movie list, and
     * a "list" entry with an empty title carrying the movies. The second argument tags the
     * section.
     */
    private void createHomeRunningListAdapter() {
        homeRunningList = new ArrayList<>();
        homeRunningList.add(new HomeMainModel("heading", "running", "Now Showing Movies", null));
        homeRunningList.add(new HomeMainModel("list", "running", "", runningMovieList));
        // Only seeMoreClick and commonMovieClick act here; the upcoming and video callbacks are
        // left empty for this section.
        homeMainAdapterRunning = new HomeMainAdapter(homeRunningList, this, new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void seeMoreClick() {
                Intent intent = new Intent(MainMoviesActivity.this, RunningMoviesListActivity.class);
                startActivity(intent);
            }

            @Override
            public void commonMovieClick(int position) {
                // The position is sent as selectedPosition so runningActivityResultLauncher can
                // find the same movie when the review screen returns. The whole MovieData also
                // travels as "data", which putExtra only accepts if it is Serializable or
                // Parcelable.
                Intent intent = new Intent(MainMoviesActivity.this, MovieReviewsActivity.class);
                intent.putExtra("movieId", runningMovieList.get(position).getId());
                intent.putExtra("selectedPosition", position);
                intent.putExtra("data", runningMovieList.get(position));
                runningActivityResultLauncher.launch(intent);
            }

            @Override
            public void upcomingMovieClick(int position) {

            }

            @Override
            public void playVideo(int position) {

            }
        });
    }

    /**
     * The section tag "upcomming" is passed as written; whatever compares against it must use the
     * same spelling.
     */
    private void createHomeUpcomingListAdapter() {
        homeUpcomingList = new ArrayList<>();
        homeUpcomingList.add(new HomeMainModel("heading", "upcomming", "Upcoming Movies", null));
        homeUpcomingList.add(new HomeMainModel("list", "upcomming", "", upComingMovieList));
        homeMainAdapterUpcoming = new HomeMainAdapter(homeUpcomingList, this, new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void seeMoreClick() {
                Intent intent = new Intent(MainMoviesActivity.this, UpcomingMoviesListActivity.class);
                startActivity(intent);
            }

            @Override
            public void commonMovieClick(int position) {

            }

            @Override
            public void upcomingMovieClick(int position) {
                // Upcoming movies open with a plain startActivity and no result, so nothing is
                // written back to upComingMovieList.
                Intent intent = new Intent(MainMoviesActivity.this, UpComingMovieDetails.class);
                intent.putExtra("data", upComingMovieList.get(position));
                startActivity(intent);
            }

            @Override
            public void playVideo(int position) {

            }
        });
    }

    /**
     * Titled "Explore More" but backed by previousMovieList; its review clicks go through
     * previousActivityResultLauncher.
     */
    private void createHomePreviousListAdapter() {
        homePreviousList = new ArrayList<>();
        homePreviousList.add(new HomeMainModel("heading", "previous", "Explore More", null));
        homePreviousList.add(new HomeMainModel("list", "previous", "", previousMovieList));
        homeMainAdapterPrevious = new HomeMainAdapter(homePreviousList, this, new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void seeMoreClick() {
                Intent intent = new Intent(MainMoviesActivity.this, PreviousMoviesActivity.class);
                startActivity(intent);
            }

            @Override
            public void commonMovieClick(int position) {
                Intent intent = new Intent(MainMoviesActivity.this, MovieReviewsActivity.class);
                intent.putExtra("movieId", previousMovieList.get(position).getId());
                intent.putExtra("selectedPosition", position);
                intent.putExtra("data", previousMovieList.get(position));
                previousActivityResultLauncher.launch(intent);
            }

            @Override
            public void upcomingMovieClick(int position) {

            }

            @Override
            public void playVideo(int position) {

            }
        });
    }

    /**
     * In the streaming section, commonMovieClick opens reviews as the others do. playVideo tries
     * to open the movie's streaming link and falls back to the review screen.
     */
    private void createHomeOTTListAdapter() {
        homeOTTList = new ArrayList<>();
        homeOTTList.add(new HomeMainModel("heading", "ott", "Streaming Movies", null));
        homeOTTList.add(new HomeMainModel("list", "ott", "", oTTMovieList));
        homeMainAdapterOTT = new HomeMainAdapter(homeOTTList, this, new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void seeMoreClick() {
                Intent intent = new Intent(MainMoviesActivity.this, OTTUpdatesActivity.class);
                startActivity(intent);
            }

            @Override
            public void commonMovieClick(int position) {
                Intent intent = new Intent(MainMoviesActivity.this, MovieReviewsActivity.class);
                intent.putExtra("movieId", oTTMovieList.get(position).getId());
                intent.putExtra("selectedPosition", position);
                intent.putExtra("data", oTTMovieList.get(position));
                ottActivityResultLauncher.launch(intent);
            }

            @Override
            public void upcomingMovieClick(int position) {

            }

            @Override
            public void playVideo(int position) {
                // There are three fallbacks to the review screen: a null link, an empty link, or a
                // first link that lacks "http".
                if (oTTMovieList.get(position).getOttLink() != null) {
                    if (!oTTMovieList.get(position).getOttLink().equals("")) {
                        List<OTTPlatForms> oTTPlatFormsList = new ArrayList<OTTPlatForms>();
                        // With a comma in the platform text, both platforms and links are split on
                        // commas, trimming surrounding spaces, and paired by index. For example,
                        // platform "A, B" with link "x" gives (A, x) and (B, ""), because the
                        // shorter link list is padded with empty strings.
                        if (oTTMovieList.get(position).getOttPlatform() != null && oTTMovieList.get(position).getOttPlatform().contains(",")) {
                            List<String> ottPlatForm = Arrays.asList(oTTMovieList.get(position).getOttPlatform().split("\\s*,\\s*"));
                            List<String> ottLink = Arrays.asList(oTTMovieList.get(position).getOttLink().split("\\s*,\\s*"));
                            for (int j = 0; j < ottPlatForm.size(); j++) {
                                oTTPlatFormsList.add(new OTTPlatForms(ottPlatForm.get(j), j < ottLink.size() ? ottLink.get(j) : ""));
                            }
                        } else {
                            // Without a comma in the platform, a single pair is made from the raw
                            // strings. Appending "" turns a null platform into the text "null". A
                            // link such as "u1, u2" is kept whole in this case, because only the
                            // platform text is checked for commas.
                            oTTPlatFormsList.add(new OTTPlatForms(oTTMovieList.get(position).getOttPlatform() + "", oTTMovieList.get(position).getOttLink() + ""));
                        }
                        // Only the first platform's link is ever used, even when several platforms
                        // were parsed.
                        String link = oTTPlatFormsList.get(0).getOttLink();
                        // A link containing "http" is handed to the system with ACTION_VIEW, so it
                        // opens in whatever app handles that URI, and no result comes back.
                        if (link != null && link.contains("http")) {
                            Intent playVideo = new Intent(Intent.ACTION_VIEW, Uri.parse(oTTPlatFormsList.get(0).getOttLink()));
                            startActivity(playVideo);
                        } else {
                            Intent intent = new Intent(MainMoviesActivity.this, MovieReviewsActivity.class);
                            intent.putExtra("movieId", oTTMovieList.get(position).getId());
                            intent.putExtra("selectedPosition", position);
                            intent.putExtra("data", oTTMovieList.get(position));
                            ottActivityResultLauncher.launch(intent);
                        }
                    } else {
                        Intent intent = new Intent(MainMoviesActivity.this, MovieReviewsActivity.class);
                        intent.putExtra("movieId", oTTMovieList.get(position).getId());
                        intent.putExtra("selectedPosition", position);
                        intent.putExtra("data", oTTMovieList.get(position));
                        ottActivityResultLauncher.launch(intent);
                    }
                } else {
                    Intent intent = new Intent(MainMoviesActivity.this, MovieReviewsActivity.class);
                    intent.putExtra("movieId", oTTMovieList.get(position).getId());
                    intent.putExtra("selectedPosition", position);
                    intent.putExtra("data", oTTMovieList.get(position));
                    ottActivityResultLauncher.launch(intent);

                }
            }
        });
    }

    private void setList() {
        // A fresh ConcatAdapter is built on every parse, so the second render replaces the first
        // one wholesale. The on-screen order is running, upcoming, OTT, previous, which differs
        // from the order the adapters are built.
        concatAdapter = new ConcatAdapter();
        concatAdapter.addAdapter(homeMainAdapterRunning);
        concatAdapter.addAdapter(homeMainAdapterUpcoming);
        concatAdapter.addAdapter(homeMainAdapterOTT);
        concatAdapter.addAdapter(homeMainAdapterPrevious);
        rvList.setAdapter(concatAdapter);
        // The shimmer is stopped here, so it only ends once a full set of adapters is attached.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes this screen. Any other menu item
        // returns false, leaving it unhandled by this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
