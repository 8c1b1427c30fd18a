/*
 * Shows the current IFFK year's upcoming movies, sorted by release date, in a three-column grid,
 * with a horizontal category filter bar and an optional ad card. On view creation it loads
 * categories from cache and then network to build the filter bar, fills the ad card from stored
 * values, and loads movies the same cache-then-network way. A category tap filters movieList in
 * memory into movieListFiltered and rebuilds the grid adapter. The shimmer runs until setValues or
 * setNoItems stops it, and each successful reply overwrites the cached JSON held by
 * CommonFunctions.
 */
package com.myapp.mymoviereview.iffk;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.adapter.IFFKCatFilterNewAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.api.theaterandcat.CategoriesListData;
import com.myapp.mymoviereview.api.theaterandcat.TheaterAnCat;
import com.myapp.mymoviereview.adapter.New.UpComingAllMoviesListAdapter;
import com.myapp.mymoviereview.newversion.NotificationListActivity;
import com.myapp.mymoviereview.newversion.WebViewActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IffkMoviesComing extends Fragment {

    CommonFunctions commonFunctions;
    /**
     * movieList holds the full loaded list; movieListFiltered is what the grid shows, either that
     * same list or a subset of it by type.
     */
    List<MovieData> movieList, movieListFiltered;
    RecyclerView rv_movie_list, rvFilter;
    ShimmerFrameLayout shimmerLayout;
    UpComingAllMoviesListAdapter adapter;
    LinearLayoutManager mLayoutManager, linearLayoutManagerFilter;
    View view;
    List<CategoriesListData> categoriesList;
    IFFKCatFilterNewAdapter mainFilterListAdapter;
    ImageView ivAds;
    TextView tvAdsHead, tvAdSubHead, tvAdsMoreButton;
    MaterialCardView cardAds;
    int width;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.iffk_fragment_upcoming, container, false);
        setHasOptionsMenu(true);

        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen width is divided by 18; a 1080-pixel-wide display gives 1080 / 3 / 6 = 60,
        // which is passed to the grid adapter.
        width = metrics.widthPixels / 3 / 6;

        commonFunctions = new CommonFunctions(getContext());

        rv_movie_list = view.findViewById(R.id.rv_movie_list);
        // GridLayoutManager extends LinearLayoutManager, so the three-column grid fits the
        // mLayoutManager field.
        mLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_movie_list.setLayoutManager(mLayoutManager);


        // ads
        ivAds = view.findViewById(R.id.ivAds);
        tvAdsHead = view.findViewById(R.id.tvAdsHead);
        tvAdSubHead = view.findViewById(R.id.tvAdSubHead);
        tvAdsMoreButton = view.findViewById(R.id.tvAdsMoreButton);
        cardAds= view.findViewById(R.id.cardAds);

        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();
        // A rebuilt view's filter bar starts at "All", so the request below goes out unfiltered.
        iffkFilterBy = "";
        // Both loads are asynchronous, so the filter bar and the grid can each appear first.
        apiGetTheatreAndCategories();
        setAds();
        apiGetMoviesList("");

        return view;
    }

    private void setAds() {
        // The ad card is shown only when the stored status is "3"; any other value hides it.
        if (commonFunctions.getAddStatus().equals("3")) {
            Glide.with(requireContext())
                    .load(commonFunctions.getAdImage())
                    .placeholder(R.drawable.ic_banner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivAds);

            tvAdsHead.setText(commonFunctions.getAdTitle());
            tvAdSubHead.setText(commonFunctions.getAdDescription());
            tvAdsMoreButton.setText(commonFunctions.getAdButtonLabel());
            cardAds.setVisibility(View.VISIBLE);

            // The link and title are read from storage at tap time, not when the card is built.
            tvAdsMoreButton.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", commonFunctions.getAdLink());
                intent.putExtra("title", commonFunctions.getAdTitle());
                startActivity(intent);
            });
        }else {
            cardAds.setVisibility(View.GONE);
        }

    }

    private void setFilter() {

        // Selects index 0, the "All" entry that apiGetTheatreAndCategories inserts. This runs
        // again when the network reply replaces the cached categories, which moves the highlight
        // back to All.
        for (int i = 0; i < categoriesList.size(); i++) {
            categoriesList.get(i).setSelectedStatus(i == 0);

        }
        rvFilter = view.findViewById(R.id.rv_filter);
        linearLayoutManagerFilter = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvFilter.setLayoutManager(linearLayoutManagerFilter);

        mainFilterListAdapter = new IFFKCatFilterNewAdapter(getContext(), categoriesList, (view, position) -> {
            // "All" maps to the empty filter, which filterList treats as "no filter".
            if (categoriesList.get(position).getCategoriesName().equals("All")) {
                iffkFilterBy = "";
            } else {
                iffkFilterBy = (categoriesList.get(position).getCategoriesName());
            }

            // Keeps exactly one category selected before the adapter redraws.
            for (int i = 0; i < categoriesList.size(); i++) {
                categoriesList.get(i).setSelectedStatus(false);
            }
            categoriesList.get(position).setSelectedStatus(true);
            mainFilterListAdapter.notifyDataSetChanged();

            // Filtering is done locally on movieList, once it has loaded. iffkFilterBy is also
            // sent with the next network request, but apiGetMoviesList is not called again from
            // here.
            if (movieList != null) {
                movieListFiltered = filterList(iffkFilterBy, "filter");
                setValues();
            }

        });
        rvFilter.setAdapter(mainFilterListAdapter);

    }

    /**
     * With type "filter" and a non-empty name, this returns a new list of the movies whose getType
     * equals the name exactly: "X" over types [X, Y, X] gives two items. An empty name returns
     * movieList itself, and any other type returns null. The caller checks that movieList is
     * non-null first.
     */
    public List<MovieData> filterList(String filterName, String type) {
        if (type.equals("filter")) {
            if (!filterName.equals("")) {
                return movieList.stream().filter(s -> s.getType().equals(filterName)).collect(Collectors.toList());
            } else {
                return movieList;
            }
        } else {
            return null;
        }


    }

    /**
     * "" means All; otherwise it holds a category name, used both for local filtering and as the
     * request's filter argument.
     */
    String iffkFilterBy = "";
    boolean gotAPIResponse = false;

    public void apiGetMoviesList(String type) {
        // Both lists are cleared so that onFailure can tell whether the cache supplied anything.
        movieList = null;
        movieListFiltered = null;
        // The cache is read only when type is empty, which is what onCreateView passes.
        if (type.equals("")) {
            if (!commonFunctions.getComingIffkMovies().equals("")) {
                try {
                    MovieListResponse movieListResponse = new Gson().fromJson(commonFunctions.getComingIffkMovies(), MovieListResponse.class);
                    this.movieList = movieListResponse.getMovieList();
                    this.movieListFiltered = movieListResponse.getMovieList();

                    if (movieListFiltered != null && movieListFiltered.size() != 0) {
                        setValues();
                    }
                } catch (Exception e) {
                }
            }
        }

        commonFunctions.createRetrofitObjectWithHeader(Constants.API_URL_IFFK_MOVIES).create(APICalls.class).getIffkFullMovies(Constants.IFFK_CURRENT_YEAR, "release_date", iffkFilterBy).enqueue(new Callback<MovieListResponse>() {
            @Override
            public void onResponse(Call<MovieListResponse> call, Response<MovieListResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        MovieListResponse restMovieList = response.body();
                        Gson gson = new Gson();
                        // The body is cached before its emptiness is checked; setNoItems clears
                        // the cache again for an empty reply.
                        commonFunctions.setComingIffkMovies(gson.toJson(restMovieList));

                        // Both lists point at the reply's full list.
                        movieList = response.body().getMovieList();
                        movieListFiltered = response.body().getMovieList();

                        if (movieListFiltered != null && movieListFiltered.size() != 0) {
                            gotAPIResponse = true;
                            setValues();
                        } else {
                            setNoItems();
                        }
                    } catch (Exception e) {
                        // A null body or other error in handling the reply takes the empty path.
                        setNoItems();
                    }

                } else {
                    // An HTTP error also hides the grid and clears the cache, even if cached rows
                    // were on screen.
                    setNoItems();
                }
            }

            @Override
            public void onFailure(Call<MovieListResponse> call, Throwable t) {
                // A cached grid stays; with none, the shimmer gives way to the empty screen.
                if (movieList == null) {
                    setNoItems();
                }
            }
        });
    }

    /**
     * Clearing the stored movies makes the next apiGetMoviesList skip the cache and wait for the
     * network.
     */
    private void setNoItems() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        rv_movie_list.setVisibility(View.GONE);
        commonFunctions.setComingIffkMovies("");
    }

    private void setValues() {
        // The first successful render ends the shimmer; setNoItems ends it when no data arrives.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        rv_movie_list.setVisibility(View.VISIBLE);

        // The click lambda reads movieListFiltered at tap time, so the position indexes the list
        // that is currently displayed.
        adapter = new UpComingAllMoviesListAdapter(false, width, movieListFiltered, getActivity(), (view, position) -> {
            Intent intent = new Intent(getActivity(), UpComingMovieDetails.class);
            intent.putExtra("data", movieListFiltered.get(position));
            startActivity(intent);

        });
        rv_movie_list.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This menu adds a notification item next to search.
        inflater.inflate(R.menu.menu_main_notification_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        } else if (itemId == R.id.action_notification) {
            // Notifications open in "normal" mode, like search.
            Intent intent = new Intent(getActivity(), NotificationListActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void apiGetTheatreAndCategories() {
        // Cached categories build the filter bar at once; a successful reply rebuilds it.
        if (!commonFunctions.getIFFKTheaterAndCat().equals("")) {
            TheaterAnCat theaterAnCat = new Gson().fromJson(commonFunctions.getIFFKTheaterAndCat(), TheaterAnCat.class);
            this.categoriesList = theaterAnCat.getCategories();
            // The synthetic "All" entry goes first so that setFilter's index-0 selection lands on
            // it.
            categoriesList.add(0, new CategoriesListData("All", true));
            setFilter();
        }

        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class).apiGetTheatreAndCategories("").enqueue(new Callback<TheaterAnCat>() {
            @Override
            public void onResponse(Call<TheaterAnCat> call, Response<TheaterAnCat> response) {
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // The body is serialised before "All" is added, so the cache never holds
                        // the synthetic entry and it is not duplicated on the next load; it is
                        // stored only once the reply has its categories.
                        String theaterAndCat = gson.toJson(response.body());
                        categoriesList = response.body().getCategories();
                        categoriesList.add(0, new CategoriesListData("All", true));
                        commonFunctions.setIFFKTheaterAndCat(theaterAndCat);
                        setFilter();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<TheaterAnCat> call, Throwable t) {

            }
        });
    }


}
