/*
 * Builds a home screen that stacks four movie sections (now showing, upcoming, streaming, explore
 * more) in one vertical RecyclerView through a ConcatAdapter. onCreateView starts a shimmer
 * placeholder and calls getAllMovies, which first parses any cached JSON and then requests fresh
 * data, saving it as the new cache and parsing it again. Each parse stores the four lists in
 * fields, builds one two-row adapter per section, and installs a new ConcatAdapter. Taps in three
 * sections open MovieReviewsActivity through result launchers, and each launcher writes the
 * returned rating and voter count back into the list the tap came from.
 */
package com.myapp.mymoviereview.newversion.newfragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.DataModelNew.OTTPlatForms;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.adapter.New.HomeMainAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.HomeMovies;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.datamodel.HomeMainModel;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.newversion.NotificationListActivity;
import com.myapp.mymoviereview.newversion.PreviousMoviesActivity;
import com.myapp.mymoviereview.newversion.RunningMoviesListActivity;
import com.myapp.mymoviereview.newversion.UpcomingMoviesListActivity;
import com.myapp.mymoviereview.ottupdates.OTTUpdatesActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lists and adapters are fields, so click listeners and result callbacks read whichever list
 * parseList assigned most recently at the moment they run.
 */
public class MoviesHomeFragments extends Fragment {

    RecyclerView rvList;
    LinearLayoutManager linearLayoutManager;
    CommonFunctions commonFunctions;
    ShimmerFrameLayout shimmerLayout;

    /**
     * Each section list holds two rows: a heading row with a title and no movies, followed by a
     * row carrying that section's movies.
     */
    List<HomeMainModel> homeRunningList, homeUpcomingList, homePreviousList, homeOTTList;

    /**
     * Assigned directly from the HomeMovies response in parseList; getAllMovies sets them to null
     * before loading.
     */
    List<MovieData> runningMovieList, oTTMovieList, upComingMovieList, previousMovieList;

    /**
     * Rebuilt on every parseList call from the lists assigned just before.
     */
    HomeMainAdapter homeMainAdapterRunning, homeMainAdapterUpcoming, homeMainAdapterPrevious, homeMainAdapterOTT;

    /**
     * Created in setList, so it exists before any movie row can be tapped and a result can arrive.
     */
    ConcatAdapter concatAdapter;
    /**
     * Root of the inflated layout; initViews finds the child views through it.
     */
    View view;

    /**
     * Sets no arguments; the fragment loads all of its data itself.
     */
    public static MoviesHomeFragments newInstance() {
        MoviesHomeFragments fragment = new MoviesHomeFragments();
        return fragment;
    }

    public MoviesHomeFragments() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Registered in a field initializer, so registration happens while the fragment is
     * constructed; the Activity Result API requires this before the fragment is created.
     */
    ActivityResultLauncher<Intent> runningActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Cancelled or other results leave the list
                    // untouched. The returned position indexes runningMovieList directly, so it is
                    // only correct while the list has not been replaced by a refresh since the
                    // launch; a missing extra falls back to position 0.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Extras returned by the review screen; getStringExtra yields null for a
                        // missing key, and that null is stored on the movie as is.
                        String totalRating = result.getData().getStringExtra("totalRating");
                        String totalVoters = result.getData().getStringExtra("totalVoters");
                        int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                        runningMovieList.get(selectedPosition).setOverallRating(totalRating);
                        runningMovieList.get(selectedPosition).setTotalVoters(totalVoters);
                        // Refreshes the whole ConcatAdapter, because the row that holds the
                        // changed card inside the nested list is not tracked here.
                        concatAdapter.notifyDataSetChanged();
                    }
                }
            });

    /**
     * Follows the same result contract as the running launcher, but writes into previousMovieList
     * for the explore-more section.
     */
    ActivityResultLauncher<Intent> previousActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        String totalRating = result.getData().getStringExtra("totalRating");
                        String totalVoters = result.getData().getStringExtra("totalVoters");
                        int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                        previousMovieList.get(selectedPosition).setOverallRating(totalRating);
                        previousMovieList.get(selectedPosition).setTotalVoters(totalVoters);
                        concatAdapter.notifyDataSetChanged();
                    }
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_movies_fragments_main, container, false);
        // Must exist before initViews, since getAllMovies reads the cache and builds the Retrofit
        // client through it.
        commonFunctions = new CommonFunctions(getActivity());
        initViews();
        return view;
    }

    private void initViews() {
        rvList = view.findViewById(R.id.rv_list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        // The shimmer stays visible until setList installs an adapter, so if neither the cache nor
        // the server produces a parse, the placeholder keeps running.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        getAllMovies();
    }

    private void getAllMovies() {
        // Cleared first so a cache that fails to parse leaves null lists rather than lists from an
        // earlier view.
        runningMovieList = null;
        upComingMovieList = null;
        previousMovieList = null;
        oTTMovieList = null;
        // Show the cached movies first, then refresh them from the server
        if (!commonFunctions.getAllHomeMovies().equals("")) {
            try {
                Gson gson = new Gson();
                // A parse error in the cached JSON is swallowed, and the network request below
                // still runs.
                HomeMovies response = gson.fromJson(commonFunctions.getAllHomeMovies(), HomeMovies.class);
                parseList(response);
            } catch (Exception e) {
            }
        }
        // Retrofit runs the request asynchronously and, on Android, delivers callbacks on the main
        // thread, so parseList can touch views from onResponse.
        Call<HomeMovies> homeMoviesCall = commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_MOVIES).create(APICalls.class).getAllHomeMovies();
        homeMoviesCall.enqueue(new Callback<HomeMovies>() {
            @Override
            public void onResponse(Call<HomeMovies> call, Response<HomeMovies> response) {
                // A non-2xx response or a network failure leaves the cached display, or the
                // shimmer, unchanged.
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // The body is re-serialized and saved before parsing. When a cache exists,
                        // the screen is therefore built twice: once from the cache and again from
                        // the server, each time with a new ConcatAdapter.
                        commonFunctions.setAllHomeMovies(gson.toJson(response.body()));
                        parseList(response.body());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeMovies> call, Throwable t) {
            }
        });
    }

    /**
     * Expects a non-null response; an exception thrown here is swallowed by the catch blocks in
     * getAllMovies. The lists are assigned before the adapters are built so each adapter receives
     * the new list, and setList runs last because it needs all four adapters.
     */
    private void parseList(HomeMovies response) {
        runningMovieList = response.getRunningMovieList();
        upComingMovieList = response.getUpcomingMovieList();
        previousMovieList = response.getPreviousMovieList();
        oTTMovieList = response.getOttRunningMovieList();
        createHomeRunningListAdapter();
        createHomeUpcomingListAdapter();
        createHomePreviousListAdapter();
        createHomeOTTListAdapter();
        setList();
    }

    private void createHomeRunningListAdapter() {
        homeRunningList = new ArrayList<>();
        homeRunningList.add(new HomeMainModel("heading", "running", "Now Showing Movies", null));
        // The same list object is shared with the adapter, so rating write-backs made through
        // runningMovieList show up in this row.
        homeRunningList.add(new HomeMainModel("list", "running", "", runningMovieList));
        homeMainAdapterRunning = new HomeMainAdapter(homeRunningList, getContext(), new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void commonMovieClick(int subPosition) {
                // subPosition indexes runningMovieList. It is also sent as selectedPosition so the
                // result callback can update the same entry.
                Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
                intent.putExtra("movieId", runningMovieList.get(subPosition).getId());
                intent.putExtra("selectedPosition", subPosition);
                intent.putExtra("data", runningMovieList.get(subPosition));
                runningActivityResultLauncher.launch(intent);
            }

            @Override
            public void seeMoreClick() {
                // Opened with startActivity, so nothing comes back from the full list screen.
                Intent intent = new Intent(getActivity(), RunningMoviesListActivity.class);
                startActivity(intent);
            }

            // No action in this section, which handles commonMovieClick and seeMoreClick.
            @Override
            public void upcomingMovieClick(int subPosition) {

            }

            @Override
            public void playVideo(int subPosition) {

            }
        });
    }

    private void createHomeUpcomingListAdapter() {
        homeUpcomingList = new ArrayList<>();
        homeUpcomingList.add(new HomeMainModel("heading", "upcomming", "Upcoming Movies", null));
        homeUpcomingList.add(new HomeMainModel("list", "upcomming", "", upComingMovieList));
        homeMainAdapterUpcoming = new HomeMainAdapter(homeUpcomingList, getContext(), new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void commonMovieClick(int subPosition) {

            }

            @Override
            public void seeMoreClick() {
                Intent intent = new Intent(getActivity(), UpcomingMoviesListActivity.class);
                startActivity(intent);
            }

            @Override
            public void upcomingMovieClick(int subPosition) {
                // Uses a plain startActivity, so upcoming entries get no rating write-back, unlike
                // the other three sections.
                Intent intent = new Intent(getActivity(), UpComingMovieDetails.class);
                intent.putExtra("data", upComingMovieList.get(subPosition));
                startActivity(intent);
            }

            @Override
            public void playVideo(int subPosition) {

            }
        });
    }

    private void createHomePreviousListAdapter() {
        homePreviousList = new ArrayList<>();
        homePreviousList.add(new HomeMainModel("heading", "previous", "Explore More", null));
        homePreviousList.add(new HomeMainModel("list", "previous", "", previousMovieList));
        homeMainAdapterPrevious = new HomeMainAdapter(homePreviousList, getContext(), new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void commonMovieClick(int subPosition) {
                // Same flow as the running section, but indexed into previousMovieList and
                // returned through previousActivityResultLauncher.
                Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
                intent.putExtra("movieId", previousMovieList.get(subPosition).getId());
                intent.putExtra("selectedPosition", subPosition);
                intent.putExtra("data", previousMovieList.get(subPosition));
                previousActivityResultLauncher.launch(intent);
            }

            @Override
            public void seeMoreClick() {
                Intent intent = new Intent(getActivity(), PreviousMoviesActivity.class);
                startActivity(intent);
            }

            @Override
            public void playVideo(int subPosition) {

            }

            @Override
            public void upcomingMovieClick(int subPosition) {

            }
        });
    }

    /**
     * Used both by a card tap and by the playVideo fallback in the streaming section, so both
     * paths update oTTMovieList on return.
     */
    ActivityResultLauncher<Intent> ottActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        String totalRating = result.getData().getStringExtra("totalRating");
                        String totalVoters = result.getData().getStringExtra("totalVoters");
                        int selectedPosition = result.getData().getIntExtra("selectedPosition", 0);
                        oTTMovieList.get(selectedPosition).setOverallRating(totalRating);
                        oTTMovieList.get(selectedPosition).setTotalVoters(totalVoters);
                        concatAdapter.notifyDataSetChanged();
                    }
                }
            });

    private void createHomeOTTListAdapter() {
        homeOTTList = new ArrayList<>();
        homeOTTList.add(new HomeMainModel("heading", "ott", "Streaming Movies", null));
        homeOTTList.add(new HomeMainModel("list", "ott", "", oTTMovieList));
        homeMainAdapterOTT = new HomeMainAdapter(homeOTTList, getContext(), new HomeMainAdapter.ItemClickAdapterListener() {
            @Override
            public void commonMovieClick(int subPosition) {
                // The position is sent along so ottActivityResultLauncher can update the tapped
                // entry in oTTMovieList.
                Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
                intent.putExtra("movieId", oTTMovieList.get(subPosition).getId());
                intent.putExtra("selectedPosition", subPosition);
                intent.putExtra("data", oTTMovieList.get(subPosition));
                ottActivityResultLauncher.launch(intent);
            }

            @Override
            public void seeMoreClick() {
                Intent intent = new Intent(getActivity(), OTTUpdatesActivity.class);
                startActivity(intent);
            }

            @Override
            public void upcomingMovieClick(int subPosition) {

            }

            @Override
            public void playVideo(int subPosition) {
                // A null or empty link skips platform parsing and goes straight to the details
                // screen in the outer else.
                if (oTTMovieList.get(subPosition).getOttLink() != null && !oTTMovieList.get(subPosition).getOttLink().equals("")) {
                    List<OTTPlatForms> list = new ArrayList<>();
                    // Only a comma in the platform string triggers splitting. A link string with
                    // commas paired with a single platform is kept whole as one link.
                    if (oTTMovieList.get(subPosition).getOttPlatform() != null && oTTMovieList.get(subPosition).getOttPlatform().contains(",")) {
                        // The regex splits on commas and trims the whitespace around them. For
                        // example, platforms "P1, P2" with links "L1" give the pairs (P1, L1) and
                        // (P2, ""). Links beyond the platform count are dropped.
                        List<String> ottPlatForms = Arrays.asList(oTTMovieList.get(subPosition).getOttPlatform().split("\\s*,\\s*"));
                        List<String> ottLinks = Arrays.asList(oTTMovieList.get(subPosition).getOttLink().split("\\s*,\\s*"));
                        for (int i = 0; i < ottPlatForms.size(); i++) {
                            list.add(new OTTPlatForms(ottPlatForms.get(i), i < ottLinks.size() ? ottLinks.get(i) : ""));
                        }
                    } else {
                        // Appending "" turns a null platform into the text "null"; the link is
                        // known to be non-empty here from the outer check.
                        list.add(new OTTPlatForms(oTTMovieList.get(subPosition).getOttPlatform() + "", oTTMovieList.get(subPosition).getOttLink() + ""));
                    }
                    // Open the first platform's link in a browser, otherwise show the movie details
                    String ottLink = list.get(0).getOttLink();
                    // Only the first pair is used. A link without "http" falls back to the details
                    // screen, the same as having no link.
                    if (ottLink != null && ottLink.contains("http")) {
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(0).getOttLink()));
                        startActivity(browse);
                    } else {
                        Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
                        intent.putExtra("movieId", oTTMovieList.get(subPosition).getId());
                        intent.putExtra("selectedPosition", subPosition);
                        intent.putExtra("data", oTTMovieList.get(subPosition));
                        ottActivityResultLauncher.launch(intent);
                    }
                } else {
                    // With no link at all, the streaming card behaves like a normal card tap and
                    // opens the details screen with rating write-back.
                    Intent intent = new Intent(getContext(), MovieReviewsActivity.class);
                    intent.putExtra("movieId", oTTMovieList.get(subPosition).getId());
                    intent.putExtra("selectedPosition", subPosition);
                    intent.putExtra("data", oTTMovieList.get(subPosition));
                    ottActivityResultLauncher.launch(intent);
                }

            }
        });
    }

    private void setList() {
        // A new ConcatAdapter replaces the one already on the RecyclerView. The order of
        // addAdapter calls sets the screen order (running, upcoming, streaming, explore more),
        // which differs from the order the adapters are built in parseList.
        concatAdapter = new ConcatAdapter();
        concatAdapter.addAdapter(homeMainAdapterRunning);
        concatAdapter.addAdapter(homeMainAdapterUpcoming);
        concatAdapter.addAdapter(homeMainAdapterOTT);
        concatAdapter.addAdapter(homeMainAdapterPrevious);
        rvList.setAdapter(concatAdapter);
        // Hides the placeholder once real rows are in place; on the second, server-driven pass it
        // is already hidden.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the search and notification actions to the host's menu.
        inflater.inflate(R.menu.menu_main_notification_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both actions send type "normal". Returning true marks the item as handled so it is not
        // passed on.
        if (id == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_notification) {
            Intent intent = new Intent(getActivity(), NotificationListActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
