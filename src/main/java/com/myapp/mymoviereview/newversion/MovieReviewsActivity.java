/*
 * Shows one movie's page: a header with cover image, title, a language and platform line and the
 * overall rating, a four-cell grid of watched, like, watchlist and more toggles, and the list of
 * reviews. onCreate reads the movie id, list position and optional serialized MovieData from the
 * intent, builds the views, then starts asynchronous Retrofit requests for the details (only when
 * no MovieData came in), the reviews and, for a logged-in user, the saved toggle states; each
 * callback then updates its own part of the screen. The status strings, rating fields and change
 * flags are shared by the menu handlers, the network callbacks and the result sent back on
 * leaving. Only when changesFound is set does leaving the screen return RESULT_OK with the new
 * rating, voter count and position.
 */
package com.myapp.mymoviereview.newversion;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.RateTheMovieActivity;
import com.myapp.mymoviereview.SocialMediaActivity;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.adapter.New.MenuListAdapter;
import com.myapp.mymoviereview.adapter.New.ReviewListMainAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.common.CommonResponse;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getmoviereviews.MovieReviewsListAPI;
import com.myapp.mymoviereview.api.getmoviereviews.MovieReviewsListData;
import com.myapp.mymoviereview.api.getmoviereviews.MovieReviewsListResponse;
import com.myapp.mymoviereview.api.moviedetails.MovieDetailsResponse;
import com.myapp.mymoviereview.api.updatereview.UpdateReviewAPI;
import com.myapp.mymoviereview.api.updatereview.UpdateReviewResponse;
import com.myapp.mymoviereview.api.usermoviestatus.UserMovieStatusData;
import com.myapp.mymoviereview.api.usermoviestatus.UserMovieStatusResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.datamodel.MenuDataModel;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieReviewsActivity extends BaseActivity {

    ImageView ivCoverImage;
    /**
     * tvLan shows the joined language and platform line built in setMovieDetails.
     */
    TextView tvMovieName, tvLan, tvTotalRating, tvTotalVoters;
    RecyclerView rvReviewList;
    /**
     * Stays null until getMovieDetails answers when the intent had no "data" extra; the "menu" tap
     * handler and the collapsed-title listener check for that, and deleteReview uses movieId.
     */
    MovieData movieData;
    /**
     * Key for the status, save, details and review-list requests.
     */
    String movieId;
    LinearLayoutManager linearLayoutManager;
    List<MovieReviewsListData> reviewsList;
    ReviewListMainAdapter reviewListMainAdapter;
    TextView tvNoReviews;
    ProgressDialog progressDialog;
    TextView tvRateTheMovie;
    LinearLayout llHeader, llRate;
    /**
     * Set by a successful toggle save, a successful review delete or a rating result; while false,
     * leaving the screen sets no result at all.
     */
    boolean changesFound = false;
    /**
     * Set only by a successful addUserMovies, so the caller can tell toggle changes apart from
     * rating changes.
     */
    boolean changesFoundInCollections = false;
    /**
     * True once the logged-in user's own review is found in the list; it hides the rate button and
     * is handed to the adapter. Only deleteReview sets it back to false.
     */
    boolean myReviewAvailable = false;
    ShimmerFrameLayout shimmerLayout;
    CommonFunctions commonFunctions;
    /**
     * Echoed back unchanged in the result; defaults to 0 when the intent has no such extra.
     */
    int selectedPosition;
    /**
     * Starts from the movie data and is then replaced by delete and rating results; kept as text
     * and shown as-is.
     */
    String overAllRating;
    String totalVoters;
    RecyclerView rvMenus;
    List<MenuDataModel> menuList;
    LinearLayoutManager linearLayoutManagerMenus;
    MenuListAdapter menuListAdapter;
    /**
     * "0" means off and "1" means on; addUserMovies sends all three together, so every save writes
     * the whole state.
     */
    String watchStatus = "0";
    String likeStatus = "0";
    String watchlistStatus = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initCollapsingToolbar();

        // The extras must be read before initViews, which starts requests keyed by movieId and
        // uses movieData to decide whether details must be fetched.
        movieId = getIntent().getStringExtra("movieId");
        selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
        movieData = (MovieData) getIntent().getSerializableExtra("data");

        initViews();
        // Must come after initViews, because the rate button view is only assigned there.
        setClicks();
    }

    private void initViews(){
        // Created once and reused by every deleteReview call.
        progressDialog = ProgressDialogeNew.generateProgressDialog(this, false);
        commonFunctions = new CommonFunctions(this);

        ivCoverImage = findViewById(R.id.cover_image);
        tvMovieName = findViewById(R.id.tv_movie_name);
        tvLan = findViewById(R.id.tv_lan);
        llRate = findViewById(R.id.ll_rate);
        tvTotalRating = findViewById(R.id.tv_total_rate);
        tvTotalVoters = findViewById(R.id.tv_total_voters);
        llHeader = findViewById(R.id.ll_header);

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Makes the header a third of the screen width, e.g. 1080 px wide gives 360 px; on any
            // exception it is only logged and the header keeps its layout height.
            int height = displayMetrics.widthPixels / 3;

            llHeader.getLayoutParams().height = height;
            llHeader.requestLayout();
        }catch (Exception e){
            Log.e("Exception",""+e);
        }

        tvNoReviews = findViewById(R.id.tv_no_review);
        // The no-review label stays hidden and the shimmer stays running until the review request
        // answers.
        tvNoReviews.setVisibility(View.GONE);

        shimmerLayout = findViewById(R.id.shimmerLayout);
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);

        rvReviewList = findViewById(R.id.rv_review_list);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvReviewList.setLayoutManager(linearLayoutManager);

        tvRateTheMovie = findViewById(R.id.btn_rate);
        // Hidden until the review result decides whether the user already has a review.
        tvRateTheMovie.setVisibility(View.GONE);

        rvMenus = findViewById(R.id.rv_menus);
        // Four columns matches the four menu entries, so they sit in one row; a GridLayoutManager
        // fits the LinearLayoutManager field because it extends that class.
        linearLayoutManagerMenus = new GridLayoutManager(this, 4);
        rvMenus.setLayoutManager(linearLayoutManagerMenus);

        // Either fetch the details first or fill the header at once from the passed data.
        if(movieData == null){
            getMovieDetails();
        }else{
            setMovieDetails();
        }
        getMovieReviewsList();

        // A logged-out user gets the grid at once with all toggles off; a logged-in user, or one
        // back from logging in, sees it only after the status response arrives.
        if(commonFunctions.getLoginStatus()){
            getUserMovieStatus();
        }else{
            watchStatus = "0";
            likeStatus = "0";
            watchlistStatus = "0";
            createMenusForRunningMovies();
        }
    }

    /**
     * Only the first result row is used, and an empty or null list means all three toggles are
     * off. The grid is built only when the response is successful.
     */
    private void getUserMovieStatus(){
        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class)
                .getUserMovieStatus(commonFunctions.getUserId(),movieId)
                .enqueue(new Callback<UserMovieStatusResponse>() {
                    @Override
                    public void onResponse(Call<UserMovieStatusResponse> call, Response<UserMovieStatusResponse> response) {
                        if(response.isSuccessful()){
                            List<UserMovieStatusData> resultList = response.body().getResultList();
                            if(resultList != null && resultList.size() != 0){
                                UserMovieStatusData userMovieStatusData = resultList.get(0);
                                watchStatus = userMovieStatusData.getWatch();
                                likeStatus = userMovieStatusData.getLikes();
                                watchlistStatus = userMovieStatusData.getWatchlist();
                                createMenusForRunningMovies();
                            }else{
                                watchStatus = "0";
                                likeStatus = "0";
                                watchlistStatus = "0";
                                createMenusForRunningMovies();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserMovieStatusResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Callers flip the toggle in the menu before this call, so the request carries the new values.
     * On a status equal to Constants.SUCCESS both change flags are set; any exception while
     * reading the body is swallowed and the flags stay as they were.
     */
    private void addUserMovies(){
        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class)
                .addUserMovies(commonFunctions.getUserId(),movieId ,watchStatus ,likeStatus,watchlistStatus)
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        if(response.isSuccessful()){
                            try {
                                if(response.body().getResults().getStatus().equals(Constants.SUCCESS)){
                                    changesFound = true;
                                    changesFoundInCollections = true;
                                }
                            }catch (Exception e){}
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Order matters: the watch handler in setMenuList clears index 2 as the watchlist entry. Each
     * entry pairs two labels and two drawables with the current status and a type key that the tap
     * handler dispatches on.
     */
    private void createMenusForRunningMovies() {
        menuList = new ArrayList<>();
        menuList.add(new MenuDataModel("Watched it?", "Watched", R.drawable.ic_not_watch, R.drawable.ic_watch,watchStatus, "watch"));
        menuList.add(new MenuDataModel("Like", "Liked", R.drawable.ic_not_like, R.drawable.ic_like,likeStatus, "like"));
        menuList.add(new MenuDataModel("Watchlist", "Watchlist", R.drawable.ic_not_bookmark, R.drawable.ic_bookmark,watchlistStatus, "watchlist"));
        // The "More" entry has a fixed status of "1" and the same drawable for both states, so it
        // never looks toggled.
        menuList.add(new MenuDataModel("More", "More", R.drawable.more_dots, R.drawable.more_dots, "1","menu"));

        // "running" is the only value passed in here; it makes marking watched also clear the
        // watchlist.
        setMenuList("running");
    }

    private void setMenuList(String from){
        // Each toggle flips "0" to "1" and any other value to "0", updating both the menu entry
        // and the matching status field before saving.
        menuListAdapter = new MenuListAdapter(menuList, this, (view, position) -> {
            String type = menuList.get(position).getType();

            if(type.equals("menu")){
                // Opens the extra details screen only when the state is "Kerala"; for other states,
                // or while the details are not loaded, the tap does nothing.
                if(movieData != null && movieData.getState().equals("Kerala")) {
                    Intent intent = new Intent(this, UpComingMovieDetails.class);
                    intent.putExtra("data", movieData);
                    startActivity(intent);
                }
            }else if(type.equals("watch")){
                if(commonFunctions.getLoginStatus()) {
                    if (menuList.get(position).getStatus().equals("0")) {
                        menuList.get(position).setStatus("1");
                        watchStatus = "1";
                    } else {
                        menuList.get(position).setStatus("0");
                        watchStatus = "0";
                    }

                    // Example: watch "0" and watchlist "1"; tapping Watched gives watch "1" and
                    // watchlist "0", and both are sent. Unmarking watched also sets the watchlist
                    // to "0".
                    if(from.equals("running")) {
                        watchlistStatus = "0";
                        menuList.get(2).setStatus("0");
                    }

                    // Redraws the whole grid because a watch tap can change two entries.
                    menuListAdapter.notifyDataSetChanged();
                    addUserMovies();
                }else {
                    // A logged-out tap opens the login screen under request code 101 and changes
                    // nothing.
                    callLoginScreen();
                }
            }else if(type.equals("like")){
                if(commonFunctions.getLoginStatus()) {
                    if (menuList.get(position).getStatus().equals("0")) {
                        menuList.get(position).setStatus("1");
                        likeStatus = "1";
                    } else {
                        menuList.get(position).setStatus("0");
                        likeStatus = "0";
                    }
                    menuListAdapter.notifyDataSetChanged();
                    addUserMovies();
                }else
                    callLoginScreen();
            }else if(type.equals("watchlist")){
                if(commonFunctions.getLoginStatus()) {
                    if (menuList.get(position).getStatus().equals("0")) {
                        menuList.get(position).setStatus("1");
                        watchlistStatus = "1";
                    } else {
                        menuList.get(position).setStatus("0");
                        watchlistStatus = "0";
                    }
                    menuListAdapter.notifyDataSetChanged();
                    addUserMovies();
                }else
                    callLoginScreen();
            }
        });
        rvMenus.setAdapter(menuListAdapter);
    }

    private void setClicks() {
        // Rating needs a login and a user status of "1"; other users see the warning dialog. The
        // result comes back to onActivityResult under code 102.
        tvRateTheMovie.setOnClickListener(view -> {
            if(commonFunctions.getLoginStatus()) {
                if(commonFunctions.getUserStatus().equals("1")) {
                    Intent i = new Intent(getApplicationContext(), RateTheMovieActivity.class);
                    i.putExtra("data", movieData);
                    i.putExtra("from", "rate");
                    startActivityForResult(i, 102);
                }else
                    warningMessage();
            }else
                callLoginScreen();
        });
    }

    private void getMovieDetails(){
        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class)
                .getMovieDetails(movieId)
                .enqueue(new Callback<MovieDetailsResponse>() {
                    @Override
                    public void onResponse(Call<MovieDetailsResponse> call, Response<MovieDetailsResponse> response) {
                        if (response.isSuccessful()){
                            // Only the first movie in the response is used; the header is then
                            // filled by setMovieDetails.
                            movieData = response.body().getMovieList().get(0);
                            setMovieDetails();
                        }
                    }

                    @Override
                    public void onFailure(Call<MovieDetailsResponse> call, Throwable t) {

                    }
                });
    }

    private void setMovieDetails(){
        // Example: language "Malayalam", state "Kerala" and platform "Theater|OTT" give "Malayalam
        // ∙ In cinemas ∙ OTT". With no language the line starts with the separator.
        String language = "";

        overAllRating = movieData.getOverallRating();
        totalVoters = movieData.getTotalVoters();

        setTotalRatings();

        // The image file name is appended to a fixed media path; the banner placeholder shows
        // until it loads, and Glide caches both the source and the transformed image on disk.
        Glide.with(ivCoverImage.getContext())
                .load("http://media-host.example/mmradmin/theater_management/movie_images/"+movieData.getImage())
                .placeholder(R.drawable.ic_banner)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivCoverImage);
        tvMovieName.setText(movieData.getMovieName());

        if(movieData.getLanguage() != null && !movieData.getLanguage().equals("")){
            language = movieData.getLanguage();
        }

        if(movieData.getState().equals("Kerala")) {
            if (movieData.getPlatform() != null && !movieData.getPlatform().equals("")) {
                // replaceAll takes a regex, so the pipe must be escaped to match literally.
                String platformTxt = movieData.getPlatform().replaceAll("Theater", "In cinemas").replaceAll("\\|", " ∙ ");
                language = language + " ∙ " + platformTxt;
            }
        }else {
            // Outside "Kerala" the platform is ignored and the label from getIffkLabel for the
            // state is used instead.
            language = language + " ∙ " + commonFunctions.getIffkLabel(movieData.getState());
        }
        tvLan.setText(language);
    }

    private void setTotalRatings(){
        // Null, empty, "0" and the literal text "null" all count as no rating. Example: "7.5" with
        // "120" shows "7.5/10" and "120 votes".
        if(overAllRating != null && !overAllRating.equals("0") && !overAllRating.equals("") && !overAllRating.equals("null")){
            tvTotalRating.setText(overAllRating+"/10");
            llRate.setVisibility(View.VISIBLE);
            tvTotalVoters.setText(totalVoters+" votes");
        }else{
            // INVISIBLE rather than GONE keeps the rating row's space in the header.
            llRate.setVisibility(View.INVISIBLE);
        }
    }

    private void getMovieReviewsList() {
        // Puts the screen back into its loading state on each call: at start, after a delete and
        // after a rating result.
        tvNoReviews.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        rvReviewList.setVisibility(View.GONE);
        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(MovieReviewsListAPI.class)
                .post(movieId)
                .enqueue(new Callback<MovieReviewsListResponse>() {
                    @Override
                    public void onResponse(Call<MovieReviewsListResponse> call, Response<MovieReviewsListResponse> response) {
                        if(response.isSuccessful()){
                            // The fetched list replaces the field and is the same list the adapter
                            // holds, so later position lookups index into it.
                            reviewsList = response.body().getReviewsList();
                            if(reviewsList != null && reviewsList.size() != 0){
                                if(commonFunctions.getLoginStatus()) {
                                    // move the user's own review to the top of the list
                                    for (int i = 0; i < reviewsList.size(); i++) {
                                        // Each review's user id must be non-null here, and only
                                        // the first match is moved.
                                        if (reviewsList.get(i).getUserId().equals(commonFunctions.getUserId())) {

                                            MovieReviewsListData movieReviewsListData = reviewsList.get(i);
                                            // Example: the user's review at index 3 of 5 is taken
                                            // out and put at index 0; the others each shift down
                                            // by one and keep their order.
                                            int pos = reviewsList.indexOf(movieReviewsListData);
                                            reviewsList.remove(pos);
                                            reviewsList.add(0, movieReviewsListData);
                                            myReviewAvailable = true;
                                            break;
                                        }
                                    }
                                }
                                setReviewList();
                            }else{
                                setNoItem();
                            }
                        }else{
                            // A failed HTTP status is shown just like an empty list.
                            setNoItem();
                        }
                    }

                    @Override
                    public void onFailure(Call<MovieReviewsListResponse> call, Throwable t) {
                        setNoItem();
                    }
                });
    }

    private void setReviewList(){
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        // The rate button appears only when the user has no review in the list.
        if(!myReviewAvailable) {
            tvRateTheMovie.setVisibility(View.VISIBLE);
        }else {
            tvRateTheMovie.setVisibility(View.GONE);
        }
        rvReviewList.setVisibility(View.VISIBLE);
        tvNoReviews.setVisibility(View.GONE);
        // A fresh adapter is built on every load; deleteClick uses the review id at the tapped
        // position in the current list.
        reviewListMainAdapter = new ReviewListMainAdapter(reviewsList, getApplicationContext(), myReviewAvailable,new ReviewListMainAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View v, int position) {
                PopupMenu popup = new PopupMenu(MovieReviewsActivity.this, v);
                popup.getMenuInflater().inflate(R.menu.spam, popup.getMenu());
                // Returning false leaves the menu item not consumed.
                popup.setOnMenuItemClickListener(item -> {
                    if (item.getTitle().equals("Spam")) {

                    }
                    return false;
                });
                popup.show();
            }

            @Override
            public void deleteClick(View v, int position) {
                deleteReview(reviewsList.get(position).getReviewId());
            }
        });
        rvReviewList.setHasFixedSize(true);
        // Lets the list scroll along with the outer collapsing layout instead of scrolling on its
        // own.
        rvReviewList.setNestedScrollingEnabled(false);
        rvReviewList.setAdapter(reviewListMainAdapter);
    }

    private void setNoItem(){
        // Shown regardless of login, since the click handler checks login itself.
        tvRateTheMovie.setVisibility(View.VISIBLE);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        tvNoReviews.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes by review id together with the movieId field, which is set even while the details
     * are not loaded. The progress dialog is dismissed in all three outcomes.
     */
    public void deleteReview(String reviewId){
        progressDialog.show();
        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(UpdateReviewAPI.class)
                .delete(reviewId, movieId)
                .enqueue(new Callback<UpdateReviewResponse>() {
                    @Override
                    public void onResponse(Call<UpdateReviewResponse> call, Response<UpdateReviewResponse> response) {
                        if (response.isSuccessful()){
                            changesFound = true;
                            progressDialog.dismiss();
                            // New totals come from the first element of the response's rate data;
                            // myReviewAvailable is cleared before reloading so the rate button
                            // comes back.
                            overAllRating = response.body().getRateNowData().get(0).getTotalRating();
                            totalVoters = response.body().getRateNowData().get(0).getTotalVoters();
                            myReviewAvailable = false;
                            setTotalRatings();
                            getMovieReviewsList();
                        }else{
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateReviewResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }

    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Keeps the title blank while the bar is expanded.
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read lazily on the first callback, once the layout has been
                // measured.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to minus the range, so a zero sum means fully
                // collapsed. Example: range 400 and offset -400 show the title, while -399 clears
                // it. isShow stops the title being reset on every offset change. Without loaded
                // details the title stays blank.
                if (scrollRange + verticalOffset == 0 && movieData != null) {
                    collapsingToolbar.setTitle(movieData.getMovieName());
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home behaves like back: set the result if something changed, then close.
            case android.R.id.home:
                if(changesFound) {
                    callBackPress();
                }
                finish();
                return true;
        }

        // Other menu items are left unhandled.
        return false;
    }

    @Override
    public void onBackPressed(){
        if(changesFound) {
            callBackPress();
        }
        // Finishes directly without calling super, so the result set just above is the one
        // delivered.
        finish();
    }

    private void callBackPress(){
        // Reuses the launching intent, so its original extras go back along with the added ones.
        Intent intent = getIntent();
        intent.putExtra("totalRating", overAllRating);
        intent.putExtra("totalVoters", totalVoters);
        intent.putExtra("selectedPosition", selectedPosition);
        intent.putExtra("changesFoundInCollections", changesFoundInCollections);
        setResult(RESULT_OK, intent);
    }

    private void callLoginScreen(){
        Intent i = new Intent(getApplicationContext(), SocialMediaActivity.class);
        i.putExtra("from","Details");
        // Request code 101 marks a return from login, after which the saved toggle states are
        // fetched so the next tap sends them.
        startActivityForResult(i,101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK returns are handled, and for code 102 the returned intent is expected to
        // be non-null.
        if(resultCode == RESULT_OK) {
            if (requestCode == 101) {
                getUserMovieStatus();
            }else if (requestCode == 102) {
                changesFound = true;
                overAllRating = data.getStringExtra("totalRating");
                totalVoters = data.getStringExtra("totalVoters");
                // Rating implies the user now has a review, so the button is hidden before the
                // list reloads.
                tvRateTheMovie.setVisibility(View.GONE);
                setTotalRatings();
                getMovieReviewsList();
            }
        }
    }

    private void warningMessage() {
        // Not cancelable by back or an outside touch, so only the OK button closes it.
        final Dialog dialog = new Dialog(MovieReviewsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert_force_update);
        TextView text = dialog.findViewById(R.id.text_message);
        // The user message from CommonFunctions is rendered through Html.fromHtml so the contact
        // span shows in its colour.
        text.setText(Html.fromHtml(commonFunctions.getUserMessage()+ ", Please Contact customer service <font color='#12cfbc'>support@helpdesk.example/+1 555 0100</font>"));
        TextView btnOk = dialog.findViewById(R.id.logout_okay);
        btnOk.setText("OK");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A transparent window background lets the layout's own background shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
