/*
 * Shows the details of one movie, which arrives as a serialized MovieData in the launching Intent
 * under "data". initView binds the views and then calls setValues, which fills them from that
 * object. It then calls apiMedias, which asks the server for the movie's trailers and images and
 * reveals those two sections only when the lists come back non-empty. Which release line, label
 * parts and extra rows appear depends on the movie's state ("Kerala" versus festival states such
 * as PQFF or the current IFFK) and, for Kerala, on its status ("coming", "running" or "sover").
 * Taps open YouTube trailers, OTT links, the schedule screen or an image slideshow dialog.
 */
package com.myapp.mymoviereview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.myapp.mymoviereview.DataModelNew.OTTPlatForms;
import com.myapp.mymoviereview.adapter.MovieImageListAdapter;
import com.myapp.mymoviereview.adapter.MovieVideoListAdapter;
import com.myapp.mymoviereview.adapter.OTTListAdapter;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getMovieVideos.GetMovieVideosAPI;
import com.myapp.mymoviereview.api.getMovieVideos.GetMovieVideosData;
import com.myapp.mymoviereview.api.getMovieVideos.GetMovieVideosResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.gallery.MovieImageSlideshowDialogFragment;
import com.myapp.mymoviereview.iffk.SchedulesByMovieActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpComingMovieDetails extends BaseActivity {

    TextView heading;
    Toolbar toolbar_main;
    ImageView imgmovie, ivMovieImageTwo;
    TextView txt_movie_name, txt_language, txt_director_head, txt_director, txt_cast_head, txt_cast, txt_discription_head, txt_discription, tv_category_head, tv_category, tvIMDBRating, tvYear, txt_shedule, tvPlatForm;
    LinearLayoutManager linearLayoutManagerVideos, linearLayoutManagerImages;
    MovieVideoListAdapter movieVideoListAdapter;
    MovieImageListAdapter movieImageListAdapter;
    RecyclerView rvVideos, rvImages;
    LinearLayout llVideos, llImages, ll_category, llIMDBRating, llYear, llOttReleaseDate, llWatchItOn;
    RelativeLayout llMovieBanner;
    /**
     * Static and assigned the current instance in initView, so it keeps pointing at the most
     * recently created details screen.
     */
    public static Activity movieDetail;
    RelativeLayout btn_play;
    CommonFunctions commonFunctions;
    MovieData movieData;
    Button moreButton;
    LinearLayout llCountry;
    TextView tvCountry;
    TextView tvOriginalName;
    TextView tvReleaseDate;
    TextView tvReleaseDetails;
    LinearLayout llReleaseDate;
    TextView tvInCinemas;
    LinearLayoutManager linearLayoutManagerOttPlatForms;
    RecyclerView rvOttPlatForms;
    TextView tvOttReleaseDate;
    /**
     * Built in setValues by pairing comma-separated platform names with links; the OTT click
     * handler reads it by adapter position.
     */
    List<OTTPlatForms> ottPlatForms;


    /**
     * Filled in the apiMedias callback; the video click handler indexes it by the tapped position.
     */
    List<GetMovieVideosData> videoList;

    /**
     * Public and static, so it outlives this instance; the slideshow dialog is given only a
     * position in its arguments, not the list itself.
     */
    public static List<GetMovieVideosData> imagesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_movie_details);
        initView();
    }

    private void initView() {
        toolbar_main = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read before setValues and apiMedias run, and both dereference it, so the Intent must
        // carry a MovieData under "data".
        movieData = (MovieData) getIntent().getSerializableExtra("data");
        commonFunctions = new CommonFunctions(this);
        heading = toolbar_main.findViewById(R.id.heading);
        txt_shedule = toolbar_main.findViewById(R.id.txt_shedule);
        // The toolbar's schedule text is always hidden on this screen.
        txt_shedule.setVisibility(View.GONE);
        imgmovie = findViewById(R.id.imgmovie);
        ivMovieImageTwo = findViewById(R.id.ivMovieImageTwo);
        txt_movie_name = findViewById(R.id.txt_movie_name);
        txt_language = findViewById(R.id.txt_language);
        btn_play = findViewById(R.id.btn_play);
        ll_category = findViewById(R.id.ll_category);
        movieDetail = this;
        llIMDBRating = findViewById(R.id.ll_imdb_rating);
        tvIMDBRating = findViewById(R.id.tv_imdb_rating);
        llYear = findViewById(R.id.ll_year);
        tvYear = findViewById(R.id.tv_year);
        tvPlatForm = findViewById(R.id.tv_plat_form);
        rvVideos = findViewById(R.id.rv_videos);
        rvImages = findViewById(R.id.rv_images);

        // Videos, images and OTT platforms each scroll in a single horizontal row.
        linearLayoutManagerVideos = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvVideos.setLayoutManager(linearLayoutManagerVideos);
        linearLayoutManagerImages = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvImages.setLayoutManager(linearLayoutManagerImages);

        llImages = findViewById(R.id.ll_images);
        // Images and videos start hidden and become visible only when apiMedias receives items for
        // them.
        llImages.setVisibility(View.GONE);
        llVideos = findViewById(R.id.ll_videos);
        llVideos.setVisibility(View.GONE);
        txt_director_head = findViewById(R.id.txt_director_head);
        txt_director = findViewById(R.id.txt_director);
        txt_cast_head = findViewById(R.id.txt_cast_head);
        txt_cast = findViewById(R.id.txt_cast);
        txt_discription_head = findViewById(R.id.txt_discription_head);
        txt_discription = findViewById(R.id.txt_discription);
        tv_category = findViewById(R.id.tv_category);
        tv_category_head = findViewById(R.id.tv_category_head);
        llOttReleaseDate = findViewById(R.id.ll_ott_release_date);
        tvOttReleaseDate = findViewById(R.id.tv_ott_release_date);

        llWatchItOn = findViewById(R.id.ll_watch_it_on);

        rvOttPlatForms = findViewById(R.id.rv_ott_plat_forms);
        linearLayoutManagerOttPlatForms = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvOttPlatForms.setLayoutManager(linearLayoutManagerOttPlatForms);

        llMovieBanner = findViewById(R.id.rl_movie_banner);


        moreButton = findViewById(R.id.moreButton);
        llCountry = findViewById(R.id.ll_country);
        tvCountry = findViewById(R.id.tv_country);

        tvOriginalName = findViewById(R.id.tv_original_name);
        tvReleaseDetails = findViewById(R.id.tvReleaseDetails);
        llReleaseDate = findViewById(R.id.llReleaseDate);
        tvReleaseDate = findViewById(R.id.tvReleaseDate);
        tvInCinemas = findViewById(R.id.tvInCinemas);
        // setValues reads the view fields bound above, so it must run after all of them are found;
        // apiMedias only starts the request, and its result arrives later through the callback.
        setValues();
        apiMedias();

        // The poster opens the trailer by appending videoUrl to YOUTUBE_URL; the tap does nothing
        // when there is no video URL, matching the hidden play button.
        imgmovie.setOnClickListener(view -> {
                if (movieData.getVideoUrl() != null && !movieData.getVideoUrl().equals("")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.YOUTUBE_URL + movieData.getVideoUrl()));
                    startActivity(intent);
                }
        });

        // Passes the same MovieData on to the schedules screen under the same "data" key.
        moreButton.setOnClickListener(view -> {
            Intent intent = new Intent(UpComingMovieDetails.this, SchedulesByMovieActivity.class);
            intent.putExtra("data", movieData);
            startActivity(intent);
        });

    }

    /**
     * Starts the Mobile Ads SDK, makes the banner view visible and requests an ad with default
     * settings; the initialization listener does nothing.
     */
    private void loadAds() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setValues() {
        txt_movie_name.setText(movieData.getMovieName());
        // The original title is shown in parentheses under the name only when setFullOriginalName
        // returns true for this movie.
        if (commonFunctions.setFullOriginalName(movieData)){
            tvOriginalName.setVisibility(View.VISIBLE);
            tvOriginalName.setText("(" + movieData.getMovieNameTwo() + ")");
        } else{
            tvOriginalName.setVisibility(View.GONE);
        }
        heading.setText(movieData.getMovieName());
        // iffkOrPQFFLabel collects label parts joined by " . "; lengthLanguage receives the
        // finished label.
        String lengthLanguage = "";
        String iffkOrPQFFLabel = "";
        // The release row, release details line and In Cinemas badge are driven only for Kerala
        // movies; any other state hides all three.
        if (movieData.getState().equals("Kerala")){
            if (movieData.getStatus().equals("coming")){
                tvInCinemas.setVisibility(View.GONE);
                llReleaseDate.setVisibility(View.GONE);
                // Example: a date and platform "Netflix" give "Releasing on <formatted date> in
                // Netflix", while a platform containing "Theater" gives "... in Cinemas".
                if (movieData.getReleaseDate() != null && !movieData.getReleaseDate().equals("")){
                    tvReleaseDetails.setVisibility(View.VISIBLE);
                    // A platform naming "In Cinemas" or "Theater" is shown as cinemas; any other
                    // value is printed as is, and a missing one is left out.
                    if (movieData.getPlatform() != null && (movieData.getPlatform().contains("In Cinemas") || movieData.getPlatform().contains("Theater"))){
                        tvReleaseDetails.setText("Releasing on " + commonFunctions.dateFormatWithYear(movieData.getReleaseDate()) + " in Cinemas");
                    } else {
                        tvReleaseDetails.setText("Releasing on " + commonFunctions.dateFormatWithYear(movieData.getReleaseDate()) + (movieData.getPlatform() != null ? " in " + movieData.getPlatform() : ""));
                    }
                } else {
                    tvReleaseDetails.setVisibility(View.GONE);
                }
            } else if (movieData.getStatus().equals("running")){
                llReleaseDate.setVisibility(View.VISIBLE);
                tvReleaseDate.setText(commonFunctions.dateFormatWithYear(movieData.getReleaseDate()));
                tvReleaseDetails.setVisibility(View.GONE);
                // As in the "coming" branch, a missing platform shows no In Cinemas badge.
                if (movieData.getPlatform() != null && (movieData.getPlatform().contains("In Cinemas") || movieData.getPlatform().contains("Theater"))){
                    tvInCinemas.setText("In Cinemas");
                    tvInCinemas.setVisibility(View.VISIBLE);
                } else {
                    tvInCinemas.setVisibility(View.GONE);
                }
            } else if (movieData.getStatus().equals("sover")){
                tvInCinemas.setVisibility(View.GONE);
                llReleaseDate.setVisibility(View.VISIBLE);
                tvReleaseDate.setText(commonFunctions.dateFormatWithYear(movieData.getReleaseDate()));
                if (movieData.getOttStatus() != null && movieData.getOttStatus().equals("upcoming")){
                    tvReleaseDetails.setVisibility(View.VISIBLE);
                    tvReleaseDetails.setText("OTT Release on " + commonFunctions.dateFormatWithYear(movieData.getOttReleaseDate()) + " in " + movieData.getPlatform());
                } else {
                    tvReleaseDetails.setVisibility(View.GONE);
                }
            }
        } else {
            // No other state gets release information.
            tvInCinemas.setVisibility(View.GONE);
            llReleaseDate.setVisibility(View.GONE);
            tvReleaseDetails.setVisibility(View.GONE);
        }

        // Non-Kerala movies start the label with the festival label that getIffkLabel returns for
        // their state.
        if (!movieData.getState().equals("Kerala")){
            iffkOrPQFFLabel = commonFunctions.getIffkLabel(movieData.getState());
        }
        // Example: a running Kerala movie with platform "In Cinemas", certificate "U" and length
        // "2h 10m" builds "In Cinemas . U . 2h 10m", each part added only if present.
        if (movieData.getStatus().equals("running") && movieData.getState().equals("Kerala") && movieData.getPlatform() != null && (movieData.getPlatform().contains("In Cinemas") || movieData.getPlatform().contains("Theater"))){
            if (!iffkOrPQFFLabel.equals("")){
                iffkOrPQFFLabel = iffkOrPQFFLabel + " . " + "In Cinemas";
            } else {
                iffkOrPQFFLabel = "In Cinemas";
            }
        }
        if (movieData.getCertificate() != null && !movieData.getCertificate().equals("")) {
            if (!iffkOrPQFFLabel.equals("")) {
                iffkOrPQFFLabel = iffkOrPQFFLabel + " . " + movieData.getCertificate();
            } else {
                iffkOrPQFFLabel = movieData.getCertificate();
            }
        }
        if (movieData.getLength() != null && !movieData.getLength().equals("")){
            if (!iffkOrPQFFLabel.equals("")){
                iffkOrPQFFLabel = iffkOrPQFFLabel + " . " + movieData.getLength();
            } else {
                iffkOrPQFFLabel = movieData.getLength();
            }
        }

        // With label parts present the language line reads, for example, "Malayalam . In Cinemas .
        // U . 2h 10m"; otherwise it shows the language alone.
        if (!iffkOrPQFFLabel.equals("")){
            lengthLanguage = iffkOrPQFFLabel;
            txt_language.setText(movieData.getLanguage() + " . " + lengthLanguage);
            txt_language.setVisibility(View.VISIBLE);
        } else {
            txt_language.setText(movieData.getLanguage());
            txt_language.setVisibility(View.VISIBLE);
        }

        // The play overlay follows the same non-empty videoUrl test as the poster tap.
        if (movieData.getVideoUrl() != null && !movieData.getVideoUrl().equals("")) {
            btn_play.setVisibility(View.VISIBLE);
        } else {
            btn_play.setVisibility(View.GONE);
        }
        // Both images are loaded by appending the stored file name to a fixed image path, and
        // Glide caches both the original and resized versions on disk.
        Glide.with(imgmovie.getContext())
                .load("http://film-portal.example/admin/theater_management/movie_images/" + movieData.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgmovie);

        Glide.with(ivMovieImageTwo.getContext())
                .load("http://film-portal.example/admin/theater_management/movie_images/" + movieData.getImage_two())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivMovieImageTwo);

        // Sizes the banner at a 3:1 ratio in sixths of the screen width; for example 1080 gives a
        // value of 180, a height of 360 and a width of 1080. Integer division drops the remainder,
        // so a width of 1085 also gives 1080.
        int deviceWidth = commonFunctions.getDeviceWidth();
        int value = deviceWidth / 6;
        llMovieBanner.getLayoutParams().height = value * 2;
        llMovieBanner.getLayoutParams().width = value * 6;
        llMovieBanner.requestLayout();
        txt_director.setText(movieData.getDirector());
        txt_cast.setText(movieData.getCast());
        txt_discription.setText(movieData.getDescription());
        // For PQFF the schedule button hides when the PQFF status is "2", and category, year and
        // IMDb rows are always hidden.
        if (movieData.getState().equals(Constants.PQFF)){
            if (commonFunctions.getPQFFStatus().equals("2")){
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
            ll_category.setVisibility(View.GONE);
            llYear.setVisibility(View.GONE);
            llIMDBRating.setVisibility(View.GONE);
        } else if (!movieData.getState().equals("Kerala")){
            if (movieData.getState().equals(Constants.IFFK_CURRENT_YEAR)){
                if (commonFunctions.getIffkStatus().equals("1")){
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.GONE);
                }
            } else {
                moreButton.setVisibility(View.GONE);
            }

            if (movieData.getType() != null && !movieData.getType().equals("")){
                tv_category.setText(movieData.getType());
                ll_category.setVisibility(View.VISIBLE);
            } else {
                ll_category.setVisibility(View.GONE);
            }


            // The IMDb row needs a rating and also the current IFFK year; earlier festival years
            // never show it.
            if (movieData.getImdb() != null && !movieData.getImdb().equals("") && movieData.getState().equals(Constants.IFFK_CURRENT_YEAR)){
                tvIMDBRating.setText(movieData.getImdb());
                llIMDBRating.setVisibility(View.VISIBLE);
            } else {
                llIMDBRating.setVisibility(View.GONE);
            }

            if (movieData.getYear() != null && !movieData.getYear().equals("")){
                llYear.setVisibility(View.VISIBLE);
                tvYear.setText(movieData.getYear());
            } else {
                llYear.setVisibility(View.GONE);
            }
        } else {
            // Kerala movies show none of the festival-only rows or the schedule button.
            moreButton.setVisibility(View.GONE);
            ll_category.setVisibility(View.GONE);
            llIMDBRating.setVisibility(View.GONE);
            llYear.setVisibility(View.GONE);
        }

        if (movieData.getCountry() != null && !movieData.getCountry().equals("")){
            llCountry.setVisibility(View.VISIBLE);
            // Only the exact lowercase "india" is capitalized; any other country is shown as
            // stored.
            if (movieData.getCountry().equals("india")){
                tvCountry.setText("India");
            } else {
                tvCountry.setText(movieData.getCountry());
            }
        } else {
            llCountry.setVisibility(View.GONE);
        }

        // The OTT release date row is hidden in every case.
        llOttReleaseDate.setVisibility(View.GONE);

        // The platform list is built only for Kerala movies with a non-empty link; in every other
        // case the whole "Watch it on" section is hidden, and otherwise it keeps its layout
        // visibility.
        if (movieData.getOttLink() != null  && !movieData.getOttLink().equals("") && movieData.getState().equals("Kerala")) {
            ottPlatForms = new ArrayList<>();
            // Platforms and links are paired by index after splitting on commas, with the spaces
            // around each comma trimmed. A platform without a link gets an empty one, so a tap on
            // it shows "Not available".
            if (movieData.getOttPlatform().contains(",")) {
                List<String> ottPlatForm = Arrays.asList(movieData.getOttPlatform().split("\\s*,\\s*"));
                List<String> ottLink = Arrays.asList(movieData.getOttLink().split("\\s*,\\s*"));
                for (int i = 0; i < ottPlatForm.size(); i++) {
                    ottPlatForms.add(new OTTPlatForms(ottPlatForm.get(i), i < ottLink.size() ? ottLink.get(i) : ""));
                }
            } else {
                // Without a comma the whole platform and link strings form one entry;
                // concatenating with "" turns each value into a String.
                ottPlatForms.add(new OTTPlatForms(movieData.getOttPlatform() + "", movieData.getOttLink() + ""));
            }

            if (ottPlatForms != null && ottPlatForms.size() != 0){
                OTTListAdapter adapter = new OTTListAdapter(ottPlatForms, this, (view, position) ->
                {
                    String ottUrl = ottPlatForms.get(position).getOttLink();
                    // Only links containing "http" are opened in an ACTION_VIEW intent; anything
                    // else shows a long "Not available" toast.
                    if (ottUrl != null && ottUrl.contains("http")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ottPlatForms.get(position).getOttLink()));
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Not available", Toast.LENGTH_LONG).show();
                    }
                });
                rvOttPlatForms.setAdapter(adapter);
            }

        } else {
            llWatchItOn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a Retrofit service with headers on WEB_URL, requests the media for this movie id and
     * enqueues the call, so the screen fills first and the sections appear when the response
     * arrives.
     */
    public void apiMedias() {

        GetMovieVideosAPI service = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(GetMovieVideosAPI.class);
        Call<GetMovieVideosResponse> call = service.videos(movieData.getId());
        call.enqueue(new Callback<GetMovieVideosResponse>() {
            @Override
            public void onResponse(Call<GetMovieVideosResponse> call, Response<GetMovieVideosResponse> response) {
                // An unsuccessful response leaves both sections hidden, as they were set in
                // initView.
                if (response.isSuccessful()){
                    videoList = response.body().getVideosList();
                    imagesList = response.body().getImagesList();
                    // A video tap opens YOUTUBE_URL plus the tapped item's video_url, the same way
                    // the poster opens the main trailer.
                    if (videoList.size() != 0){
                        llVideos.setVisibility(View.VISIBLE);
                        movieVideoListAdapter = new MovieVideoListAdapter(videoList, UpComingMovieDetails.this, (view, position) ->
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.YOUTUBE_URL + videoList.get(position).getVideo_url()));
                            startActivity(intent);
                        });
                        rvVideos.setAdapter(movieVideoListAdapter);
                    }

                    if (imagesList.size() != 0){
                        llImages.setVisibility(View.VISIBLE);
                        // An image tap opens the slideshow dialog with only the tapped position in
                        // its arguments, shown under the tag "slideshow".
                        movieImageListAdapter = new MovieImageListAdapter(imagesList, UpComingMovieDetails.this, (view, position) ->{
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            MovieImageSlideshowDialogFragment newFragment = MovieImageSlideshowDialogFragment.newInstance();
                            newFragment.setArguments(bundle);
                            newFragment.show(ft, "slideshow");
                        });
                        rvImages.setAdapter(movieImageListAdapter);
                    }
                }
            }

            // Network failures are ignored, so the videos and images sections simply stay hidden.
            @Override
            public void onFailure(Call<GetMovieVideosResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; any other item returns false so default
        // handling continues.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back runs the default handling first and then finishes the activity.
        super.onBackPressed();
        finish();
    }
}
