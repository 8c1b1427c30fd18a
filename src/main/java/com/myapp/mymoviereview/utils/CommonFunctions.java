/*
 * Collects helper routines that share one stored Context: a Retrofit builder, many paired setters
 * and getters that keep JSON text, flags and settings under fixed string keys through
 * SharedPrefUtils, a throttle that decides whether a rating prompt may show, date and time
 * formatting, and a few screen and keyboard helpers. Setters store raw strings and getters hand
 * them back with a default, so parsing is left to callers. The one exception is getIffkCat, which
 * parses what setIFFKTheaterAndCat stored. checkRatingStatus depends on getDateFromMilliseconds
 * and differenceBetweenTwoDates using the same "dd MM yyyy" pattern. getDeviceWidth needs the
 * Context to be an Activity.
 */
package com.myapp.mymoviereview.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;
import com.myapp.mymoviereview.api.checkUpdate.checkUpdateResponse;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.theaterandcat.TheaterAnCat;
import com.myapp.mymoviereview.api.userActivity.UserActivityData;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonFunctions {
    /**
     * Shared by every preference call below. getDeviceWidth also casts it to Activity, so the kind
     * of Context passed to the constructor decides whether that method works.
     */
    Context context;

    /**
     * Keeps the Context exactly as passed, with no null check; every later call depends on it.
     */
    public CommonFunctions(Context context) {
        this.context = context;
    }

    /**
     * Builds a new OkHttpClient and Retrofit on each call, so callers that want one shared client
     * must keep the returned object. Response bodies are turned into objects by Gson through the
     * converter factory.
     */
    public Retrofit createRetrofitObjectWithHeader(String URL) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every request and response made through
        // this client.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Both timeouts are 60 seconds. Interceptors run in the order added, so the logging one
        // runs first and logs the request before the next interceptor adds the Connection header;
        // its proceed call passes the request on to that interceptor.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).addInterceptor(logging).readTimeout(60,TimeUnit.SECONDS).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any Connection value already set instead of adding a second
                // one, so each request asks the server to close the connection after the response
                // rather than keep it for reuse.
                Request request = chain.request().newBuilder()
                        .header("Connection","close")
                        .build();
                return chain.proceed(request);
            }
        }).build();

        // Retrofit requires the base URL to end with a slash; baseUrl throws
        // IllegalArgumentException otherwise, so URL must be a full http or https address ending
        // in a slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(URL).client(client).addConverterFactory(GsonConverterFactory.create()).build();

        return retrofit;
    }

    /**
     * Each setter and getter from here through getIFFKFilterCategory writes a string under one
     * fixed key and reads it back with an empty string as the fallback, so an empty result means
     * nothing was stored under that key yet. Values are kept as given; turning them back into
     * objects is the caller's job.
     */
    public void setAllHomeMovies(String json) {
        SharedPrefUtils.setStringPreference(context, "ALL_HOME_MOVIES", json);
    }

    public String getAllHomeMovies() {
        return SharedPrefUtils.getStringPreference(context, "ALL_HOME_MOVIES", "");
    }

    public void setAllHomeIFFKMovies(String json) {
        SharedPrefUtils.setStringPreference(context, "ALL_HOME_IFFK_MOVIES", json);
    }

    public String getAllHomeIFFKMovies() {
        return SharedPrefUtils.getStringPreference(context, "ALL_HOME_IFFK_MOVIES", "");
    }

    public void setRunningMovies(String json) {
        SharedPrefUtils.setStringPreference(context, "RUNNING_MOVIES", json);
    }

    public String getRunningMovies() {
        return SharedPrefUtils.getStringPreference(context, "RUNNING_MOVIES", "");
    }

    public void setRunningMoviesOTT(String json) {
        SharedPrefUtils.setStringPreference(context, "RUNNING_MOVIES_OTT", json);
    }

    public String getRunningMoviesOTT() {
        return SharedPrefUtils.getStringPreference(context, "RUNNING_MOVIES_OTT", "");
    }

    public void setUpcomingMoviesOTT(String json) {
        SharedPrefUtils.setStringPreference(context, "UPCOMING_MOVIES_OTT", json);
    }

    public String getUpcomingMoviesOTT() {
        return SharedPrefUtils.getStringPreference(context, "UPCOMING_MOVIES_OTT", "");
    }

    public void setUpcomingMovies(String json) {
        SharedPrefUtils.setStringPreference(context, "UPCOMING_MOVIES", json);
    }

    public String getUpcomingMovies() {
        return SharedPrefUtils.getStringPreference(context, "UPCOMING_MOVIES", "");
    }

    public void setPreviousMovies(String json) {
        SharedPrefUtils.setStringPreference(context, "PREVIOUS_MOVIES", json);
    }

    public String getPreviousMovies() {
        return SharedPrefUtils.getStringPreference(context, "PREVIOUS_MOVIES", "");
    }

    public void setRunningIffkMovies(String json) {
        SharedPrefUtils.setStringPreference(context, "RUNNING_IFFK_MOVIES", json);
    }

    public String getRunningIffkMovies() {
        return SharedPrefUtils.getStringPreference(context, "RUNNING_IFFK_MOVIES", "");
    }

    /**
     * The eight show slots, One through Eight, each use their own key. The caller picks the slot,
     * and writing one slot leaves the other seven as they were.
     */
    public void setIFFKShowsOne(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_SHOWS_ONE", json);
    }

    public String getIFFKShowsOne() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_SHOWS_ONE", "");
    }

    public void setIFFKShowsTwo(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_SHOWS_TWO", json);
    }

    public String getIFFKShowsTwo() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_SHOWS_TWO", "");
    }

    public void setIFFKShowsThree(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_SHOWS_THREE", json);
    }

    public String getIFFKShowsThree() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_SHOWS_THREE", "");
    }

    public void setIFFKShowsFour(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_SHOWS_FOUR", json);
    }

    public String getIFFKShowsFour() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_SHOWS_FOUR", "");
    }

    public void setIFFKShowsFive(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_SHOWS_FIVE", json);
    }

    public String getIFFKShowsFive() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_SHOWS_FIVE", "");
    }

    public void setIFFKShowsSix(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_SHOWS_SIX", json);
    }

    public String getIFFKShowsSix() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_SHOWS_SIX", "");
    }

    public void setIFFKShowsSeven(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_SHOWS_SEVEN", json);
    }

    public String getIFFKShowsSeven() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_SHOWS_SEVEN", "");
    }

    public void setIFFKShowsEight(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_SHOWS_EIGHT", json);
    }

    public String getIFFKShowsEight() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_SHOWS_EIGHT", "");
    }

    /**
     * The eight plan slots follow the same scheme as the show slots above, with keys separate from
     * them, so a plan and a show with the same number never overwrite each other.
     */
    public void setIFFKPlanOne(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_PLAN_ONE", json);
    }

    public String getIFFKPlanOne() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_PLAN_ONE", "");
    }

    public void setIFFKPlanTwo(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_PLAN_TWO", json);
    }

    public String getIFFKPlanTwo() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_PLAN_TWO", "");
    }

    public void setIFFKPlanThree(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_PLAN_THREE", json);
    }

    public String getIFFKPlanThree() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_PLAN_THREE", "");
    }

    public void setIFFKPlanFour(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_PLAN_FOUR", json);
    }

    public String getIFFKPlanFour() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_PLAN_FOUR", "");
    }

    public void setIFFKPlanFive(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_PLAN_FIVE", json);
    }

    public String getIFFKPlanFive() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_PLAN_FIVE", "");
    }

    public void setIFFKPlanSix(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_PLAN_SIX", json);
    }

    public String getIFFKPlanSix() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_PLAN_SIX", "");
    }

    public void setIFFKPlanSeven(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_PLAN_SEVEN", json);
    }

    public String getIFFKPlanSeven() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_PLAN_SEVEN", "");
    }

    public void setIFFKPlanEight(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_PLAN_EIGHT", json);
    }

    public String getIFFKPlanEight() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_PLAN_EIGHT", "");
    }

    /**
     * The key spells VOTERS while the method names say votes; any other code that reads this value
     * directly must use the key exactly as written here.
     */
    public void setAllIFFKMoviesByNumberOfVotes(String json) {
        SharedPrefUtils.setStringPreference(context, "RUNNING_ALL_IFFK_MOVIES_BY_NUMBER_OF_VOTERS", json);
    }

    public String getAllIFFKMoviesByNumberOfVotes() {
        return SharedPrefUtils.getStringPreference(context, "RUNNING_ALL_IFFK_MOVIES_BY_NUMBER_OF_VOTERS", "");
    }

    public void setAllIFFKMoviesByRatings(String json) {
        SharedPrefUtils.setStringPreference(context, "RUNNING_ALL_IFFK_MOVIES_BY_RATINGS", json);
    }

    public String getAllIFFKMoviesByRatings() {
        return SharedPrefUtils.getStringPreference(context, "RUNNING_ALL_IFFK_MOVIES_BY_RATINGS", "");
    }

    public void setAllIFFKMoviesByDates(String json) {
        SharedPrefUtils.setStringPreference(context, "RUNNING_ALL_IFFK_MOVIES_BY_DATES", json);
    }

    /**
     * Reads the key written by setAllIFFKMoviesByDates, so the two form a pair despite the
     * different spelling of their method names.
     */
    public String getAllFFKMoviesByDates() {
        return SharedPrefUtils.getStringPreference(context, "RUNNING_ALL_IFFK_MOVIES_BY_DATES", "");
    }


    public void setAllIFFKMoviesRecommended(String value) {
        SharedPrefUtils.setStringPreference(context, "IFFK_RECOMMENDED", value);
    }

    public String getAllIFFKMoviesRecommended() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_RECOMMENDED", "");
    }

    public void setCatIffkMovies(String value) {
        SharedPrefUtils.setStringPreference(context, "CAT_IFFK_MOVIES", value);
    }

    public String getCatIffkMovies() {
        return SharedPrefUtils.getStringPreference(context, "CAT_IFFK_MOVIES", "");
    }

    public void setComingIffkMovies(String value) {
        SharedPrefUtils.setStringPreference(context, "COMING_IFFK_MOVIES", value);
    }

    public String getComingIffkMovies() {
        return SharedPrefUtils.getStringPreference(context, "COMING_IFFK_MOVIES", "");
    }

    /**
     * The numbered and year-named festival lists each sit under their own key, so storing one
     * edition never replaces another.
     */
    public void set27thIffkMovies(String value) {
        SharedPrefUtils.setStringPreference(context, "IFFK_27_MOVIES", value);
    }

    public String get27thIffkMovies() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_27_MOVIES", "");
    }

    public void set28thIffkMovies(String value) {
        SharedPrefUtils.setStringPreference(context, "IFFK_28_MOVIES", value);
    }

    public String get28thIffkMovies() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_28_MOVIES", "");
    }

    public void setFeeds(String value) {
        SharedPrefUtils.setStringPreference(context, "MMR_FEEDS", value);
    }

    public String getFeeds() {
        return SharedPrefUtils.getStringPreference(context, "MMR_FEEDS", "");
    }

    public void set26thIffkMovies(String value) {
        SharedPrefUtils.setStringPreference(context, "IFFK_26_MOVIES", value);
    }

    public String get26thIffkMovies() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_26_MOVIES", "");
    }

    public void setIffk2021Movies(String value) {
        SharedPrefUtils.setStringPreference(context, "IFFK_2021_MOVIES", value);
    }

    public String getIffk2021Movies() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_2021_MOVIES", "");
    }

    public void setIffk2019Movies(String value) {
        SharedPrefUtils.setStringPreference(context, "IFFK_2019_MOVIES", value);
    }

    public String getIffk2019Movies() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_2019_MOVIES", "");
    }

    public void setIffk2018Movies(String value) {
        SharedPrefUtils.setStringPreference(context, "IFFK_2018_MOVIES", value);
    }

    public String getIffk2018Movies() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_2018_MOVIES", "");
    }

    public void setIffk2017Movies(String value) {
        SharedPrefUtils.setStringPreference(context, "IFFK_2017_MOVIES", value);
    }

    public String getIffk2017Movies() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_2017_MOVIES", "");
    }

    public void setIffk2016Movies(String value) {
        SharedPrefUtils.setStringPreference(context, "IFFK_2016_MOVIES", value);
    }

    public String getIffk2016Movies() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_2016_MOVIES", "");
    }

    public void setVideoList(String json) {
        SharedPrefUtils.setStringPreference(context, "VIDEOS", json);
    }

    public String getVideoList() {
        return SharedPrefUtils.getStringPreference(context, "VIDEOS", "");
    }

    public void setNotificationList(String json) {
        SharedPrefUtils.setStringPreference(context, "NOTIFICATIONS", json);
    }

    public String getNotificationList() {
        return SharedPrefUtils.getStringPreference(context, "NOTIFICATIONS", "");
    }

    public void setImageList(String json) {
        SharedPrefUtils.setStringPreference(context, "IMAGES", json);
    }

    public String getImageList() {
        return SharedPrefUtils.getStringPreference(context, "IMAGES", "");
    }

    public void setSplashData(String json) {
        SharedPrefUtils.setStringPreference(context, "SPLASH_DATA", json);
    }

    public String getSplashData() {
        return SharedPrefUtils.getStringPreference(context, "SPLASH_DATA", "");
    }

    /**
     * Holds the theater and category JSON that getIffkCat parses on every call. Whatever is stored
     * here must deserialize into TheaterAnCat, or getIffkCat returns an empty string.
     */
    public void setIFFKTheaterAndCat(String json) {
        SharedPrefUtils.setStringPreference(context, "IFFK_CAT_THEATER", json);
    }

    public String getIFFKTheaterAndCat() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_CAT_THEATER", "");
    }

    /**
     * This JSON blob uses key USER_BASIC_DETAILS, separate from the single fields that
     * setUserBasiDetails writes, so updating one does not update the other.
     */
    public void setUserBasicDetails(String json) {
        SharedPrefUtils.setStringPreference(context, "USER_BASIC_DETAILS", json);
    }

    public String getUserBasicDetails() {
        return SharedPrefUtils.getStringPreference(context, "USER_BASIC_DETAILS", "");
    }

    public void setUserWatchedList(String json) {
        SharedPrefUtils.setStringPreference(context, "USER_WATCHED_LIST", json);
    }

    public String getUserWatchedList() {
        return SharedPrefUtils.getStringPreference(context, "USER_WATCHED_LIST", "");
    }

    public void setUserLikedList(String json) {
        SharedPrefUtils.setStringPreference(context, "USER_LIKED_LIST", json);
    }

    public String getUserLikedList() {
        return SharedPrefUtils.getStringPreference(context, "USER_LIKED_LIST", "");
    }

    public void setUserWatchListList(String json) {
        SharedPrefUtils.setStringPreference(context, "USER_WATCH_LIST_LIST", json);
    }

    public String getUserWatchListList() {
        return SharedPrefUtils.getStringPreference(context, "USER_WATCH_LIST_LIST", "");
    }

    public void setIFFKFilterCategory(String cat) {
        SharedPrefUtils.setStringPreference(context, "IFFK_FILTER_CATEGORY", cat);
    }

    public String getIFFKFilterCategory() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_FILTER_CATEGORY", "");
    }

    public void setMovieFilterLanguage(String data) {
        SharedPrefUtils.setStringPreference(context, "MOVIE_FILTER_LANGUAGE", data);
    }

    /**
     * Falls back to "all" when no language was stored, unlike the cache getters above.
     */
    public String getMovieFilterLanguage() {
        return SharedPrefUtils.getStringPreference(context, "MOVIE_FILTER_LANGUAGE", "all");
    }

    public void setSortItem(String sortItem) {
        SharedPrefUtils.setStringPreference(context, "SORT_ITEM", sortItem);
    }

    /**
     * Falls back to "release_date" when no sort choice was stored.
     */
    public String getSortItem() {
        return SharedPrefUtils.getStringPreference(context, "SORT_ITEM", "release_date");
    }

    /**
     * Writes four keys one after another: the two flags, the user id, and a fixed state. The id is
     * overwritten with whatever is passed, including an empty string.
     */
    public void setLoginDetailsFromLoginScreen(String userId, boolean loginStatus, boolean freshUser) {
        SharedPrefUtils.setBooleanPreference(context, "FRESH_USER", freshUser);
        SharedPrefUtils.setBooleanPreference(context, "USER_LOGIN_STATUS", loginStatus);
        SharedPrefUtils.setStringPreference(context, "USER_ID", userId);
        // The state is always set to "Kerala" here, the same value getState returns when nothing
        // is stored, so after this call getState gives "Kerala" either way.
        SharedPrefUtils.setStringPreference(context, "USER_STATE", "Kerala");
    }

    /**
     * Returns true until setLoginDetailsFromLoginScreen stores a value, so a user counts as fresh
     * before any login data exists.
     */
    public boolean getFreshUser() {
        return SharedPrefUtils.getBooleanPreference(context, "FRESH_USER", true);
    }

    public boolean getLoginStatus() {
        return SharedPrefUtils.getBooleanPreference(context, "USER_LOGIN_STATUS", false);
    }

    public String getUserId() {
        return SharedPrefUtils.getStringPreference(context, "USER_ID", "");
    }

    public String getState() {
        return SharedPrefUtils.getStringPreference(context, "USER_STATE", "Kerala");
    }

    /**
     * Copies five fields of the response into five separate keys. basicDetails itself must not be
     * null, since each getter is called on it.
     */
    public void setUserBasiDetails(UserActivityData basicDetails) {
        SharedPrefUtils.setStringPreference(context, "USER_VERIFICATION_STATUS", basicDetails.getVerificationStatus());
        SharedPrefUtils.setStringPreference(context, "USER_NAME", basicDetails.getUserName());
        SharedPrefUtils.setStringPreference(context, "USER_PROFILE_IMAGE", basicDetails.getImage());
        SharedPrefUtils.setStringPreference(context, "USER_STATUS", basicDetails.getStatus());
        SharedPrefUtils.setStringPreference(context, "USER_MESSAGE", basicDetails.getMessage());
    }

    /**
     * Status getters fall back to "0", and the name and image getters to "Not Available", when
     * setUserBasiDetails has not run yet.
     */
    public String getUserVerificationStatus() {
        return SharedPrefUtils.getStringPreference(context, "USER_VERIFICATION_STATUS", "0");
    }

    public String getUserStatus() {
        return SharedPrefUtils.getStringPreference(context, "USER_STATUS", "0");
    }

    public String getUserProfileImage() {
        return SharedPrefUtils.getStringPreference(context, "USER_PROFILE_IMAGE", "Not Available");
    }

    public String getUserName() {
        return SharedPrefUtils.getStringPreference(context, "USER_NAME", "Not Available");
    }

    public String getUserMessage() {
        return SharedPrefUtils.getStringPreference(context, "USER_MESSAGE", "");
    }

    public void setFCMToken(String token) {
        SharedPrefUtils.setStringPreference(context, "FCM_TOKEN", token);
    }

    public String getFCMToken() {
        return SharedPrefUtils.getStringPreference(context, "FCM_TOKEN", "");
    }

    /**
     * Copies twelve fields of the update response into twelve keys: the first four values, then
     * six ad values, then the feed and PQFF flags. The getters below read them back, with "0" as
     * the fallback for each status and an empty string for ad text and links.
     */
    public void setSplashDetails(checkUpdateResponse splashDetails) {
        SharedPrefUtils.setStringPreference(context, "IFFK_STATUS", splashDetails.getIffk_status());
        SharedPrefUtils.setStringPreference(context, "IFFK_LOCATION", splashDetails.getIffk_location());
        SharedPrefUtils.setStringPreference(context, "AFTER_REVIEW_ADD_STATUS", splashDetails.getAdd_after_moviereview());
        SharedPrefUtils.setStringPreference(context, "IFFK_SPECIAL", splashDetails.getIffk_special());

        SharedPrefUtils.setStringPreference(context, "ADD_STATUS", splashDetails.getAdsStatus());
        SharedPrefUtils.setStringPreference(context, "AD_LINK", splashDetails.getAds_url());
        SharedPrefUtils.setStringPreference(context, "AD_IMAGE", splashDetails.getAds_image());
        SharedPrefUtils.setStringPreference(context, "AD_DESCRIPTION", splashDetails.getAds_label());
        SharedPrefUtils.setStringPreference(context, "AD_TITLE", splashDetails.getAds_title());
        SharedPrefUtils.setStringPreference(context, "AD_BUTTON_LABEL", splashDetails.getAds_button_label());
        SharedPrefUtils.setStringPreference(context, "FEED_STATUS", splashDetails.getFeed());
        SharedPrefUtils.setStringPreference(context, "PQFF_STATUS", splashDetails.getPqffStatus());
    }

    public String getPQFFStatus() {
        return SharedPrefUtils.getStringPreference(context, "PQFF_STATUS", "0");
    }

    public String getFeedStatus() {
        return SharedPrefUtils.getStringPreference(context, "FEED_STATUS", "0");
    }

    public String getAddStatus() {
        return SharedPrefUtils.getStringPreference(context, "ADD_STATUS", "0");
    }

    public String getAdLink() {
        return SharedPrefUtils.getStringPreference(context, "AD_LINK", "");

    }

    public String getAdImage() {
        return SharedPrefUtils.getStringPreference(context, "AD_IMAGE", "");

    }

    public String getAdDescription() {
        return SharedPrefUtils.getStringPreference(context, "AD_DESCRIPTION", "");

    }

    public String getAdTitle() {
        return SharedPrefUtils.getStringPreference(context, "AD_TITLE", "");

    }

    public String getAdButtonLabel() {
        return SharedPrefUtils.getStringPreference(context, "AD_BUTTON_LABEL", "");

    }

    public String getAfterReviewAddStatus() {
        return SharedPrefUtils.getStringPreference(context, "AFTER_REVIEW_ADD_STATUS", "0");
    }

    public String getIffkStatus() {
        return SharedPrefUtils.getStringPreference(context, "IFFK_STATUS", "0");
    }

    public String getIffkLocation() {
        // Falls back to "TVM" when setSplashDetails has stored no location.
        return SharedPrefUtils.getStringPreference(context, "IFFK_LOCATION", "TVM");
    }

    /**
     * Starts as "No". setPlayStoreRatingStatus only ever writes "Yes", so once it is set, no
     * method in this class returns it to "No".
     */
    public String getPlayStoreRatingStatus() {
        return SharedPrefUtils.getStringPreference(context, "PLAY_STORE_RATING_STATUS", "No");
    }

    public void setPlayStoreRatingStatus() {
        SharedPrefUtils.setStringPreference(context, "PLAY_STORE_RATING_STATUS", "Yes");
    }


    /**
     * Two separate flags, both false until set; neither setter touches the other key.
     */
    public void setIffkDelegateStatus(boolean status) {
        SharedPrefUtils.setBooleanPreference(context, "IFFK_DELEGATE_STATUS", status);
    }

    public boolean getIffkDelegateStatus() {
        return SharedPrefUtils.getBooleanPreference(context, "IFFK_DELEGATE_STATUS", false);
    }

    public void setIffkDelegateShownStatus(boolean status) {
        SharedPrefUtils.setBooleanPreference(context, "IFFK_DELEGATE_SHOWN_STATUS", status);
    }

    public boolean getIffkDelegateShownStatus() {
        return SharedPrefUtils.getBooleanPreference(context, "IFFK_DELEGATE_SHOWN_STATUS", false);
    }

    /**
     * Decides whether the rating prompt may show, keeping a day stamp under last_shown_date and a
     * "0" or "1" marker under COUNT. It returns true on the very first call, and on a call two or
     * more calendar days after the stamp when COUNT is "0". Every other call returns false and
     * leaves COUNT at "0".
     */
    public boolean checkRatingStatus() {
        // Zero means no stamp was ever stored, which is read as the first run.
        long lastShownDate = SharedPrefUtils.getLongPreference(context, "last_shown_date", 0l);
        if (lastShownDate == 0l) {
            //First time in this app
            Log.e("Working", "First Time In This APP");
            // The first call stamps the current time and sets COUNT to "1", then falls through to
            // return true.
            SharedPrefUtils.setLongPreference(context, "last_shown_date", System.currentTimeMillis());
            SharedPrefUtils.setStringPreference(context, "COUNT", "1");
        } else {
            // Both times go through the same day pattern, so only calendar days count. A stamp at
            // 23:50 on one day and a call at 00:10 two days later give a difference of 2, even
            // though only about 24 hours passed.
            String dateToday = getDateFromMilliseconds(System.currentTimeMillis());
            String firstDate = getDateFromMilliseconds(lastShownDate);

            Log.e("Dates", dateToday + " " + firstDate);

            String dateDiff = differenceBetweenTwoDates(firstDate, dateToday);
            Log.e("Date Difference", dateDiff);

            // Calls on the day of the stamp or the next day return false and clear COUNT. The
            // stamp is not moved, so the two-day gap is still measured from the last time the
            // prompt was allowed.
            if (Integer.parseInt(dateDiff) < 2) {
                Log.e("Working", "Date difference is less than 2");
                SharedPrefUtils.setStringPreference(context, "COUNT", "0");
                return false;
            } else {
                Log.e("Working", "Date difference is grater than or equal to 2");
                String count = SharedPrefUtils.getStringPreference(context, "COUNT", "0");
                // COUNT is "1" right after a stamp, so a call with a gap of 2 or more days returns
                // false unless an earlier call cleared it to "0"; such a call clears it, so the
                // next one is allowed. Each stamp resets the day count toward the next showing.
                if (count.equals("0")) {
                    Log.e("Working", "First Time in this date");
                    // Allowing the prompt moves the stamp to now, so the next allowed call is
                    // again at least two calendar days away.
                    SharedPrefUtils.setLongPreference(context, "last_shown_date", System.currentTimeMillis());
                    SharedPrefUtils.setStringPreference(context, "COUNT", "1");
                } else {
                    Log.e("Working", "Already Shown");
                    SharedPrefUtils.setStringPreference(context, "COUNT", "0");
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Formats an epoch time in milliseconds as day, month and year in the device's default time
     * zone, dropping the time of day. The Long is unboxed, so it must not be null.
     */
    public String getDateFromMilliseconds(Long dateInMilliSeconds) {
        // This pattern must stay the same as the one in differenceBetweenTwoDates, which parses
        // these strings back; changing only one of them makes that parse fail.
        DateFormat formatter = new SimpleDateFormat("dd MM yyyy");
        System.out.println(dateInMilliSeconds);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMilliSeconds);
        Date dateObject = calendar.getTime();
        String dateFormatted = formatter.format(dateObject);
        return dateFormatted;
    }

    /**
     * Parses two "dd MM yyyy" strings to midnight of those days and returns the number of whole
     * days from startDate to endDate as a decimal string, negative when endDate is earlier. It
     * returns null if either string does not parse.
     */
    public String differenceBetweenTwoDates(String startDate, String endDate) {

        String daysBetween = null;
        SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
        try {
            Date date1 = myFormat.parse(startDate);
            Date date2 = myFormat.parse(endDate);
            // TimeUnit.DAYS.convert drops any fraction, so a gap of 47 hours counts as 1 day.
            long diff = date2.getTime() - date1.getTime();
            System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            daysBetween = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + "";
        } catch (ParseException e) {
        }
        return daysBetween;
    }

    /**
     * Hides the soft keyboard using the window token of the focused view.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a fresh View stands in so the token lookup has an object to call
        // rather than null.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Looks up the short name for a category by matching category names case-insensitively in the
     * stored theater and category JSON, and takes the first match.
     */
    public String getIffkCat(String category) {
        String result = "";
        try {
            // Any failure along the chain lands in the catch and leaves the result an empty
            // string. This covers nothing stored, a parse error, no categories and no matching
            // name.
            result = new Gson().fromJson(getIFFKTheaterAndCat(), TheaterAnCat.class).getCategories().stream().filter(data -> data.getCategoriesName().equalsIgnoreCase(category)).collect(Collectors.toList()).get(0).getShort_name();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Maps a festival key to its display label by exact, case-sensitive comparison. For example,
     * "iffk2019" gives "24th IFFK" and "iffk-26" gives "26th IFFK".
     */
    public String getIffkLabel(String iffk) {
        String result = "";
        // Null or empty input gives an empty string.
        if (iffk != null && !iffk.equals("")) {
            if (iffk.equals("iffk")) {
                result = "21st IFFK";
            } else if (iffk.equals("iffk2017")) {
                result = "22nd IFFK";
            } else if (iffk.equals("iffk2018")) {
                result = "23rd IFFK";
            } else if (iffk.equals("iffk2019")) {
                result = "24th IFFK";
            } else if (iffk.equals("iffk2021")) {
                result = "25th IFFK";
            } else if (iffk.equals("iffk-26")) {
                result = "26th IFFK";
            } else if (iffk.equals("iffk-27")) {
                result = "27th IFFK";
            } else if (iffk.equals("iffk-28")) {
                result = "28th IFFK";
            } else if (iffk.equals("iffk-29")) {
                result = "29th IFFK";
             } else if (iffk.equals("pqff")) {
                result = "PQFF";
            } else {
                result = "IFFK";
            }
        }
        return result;
    }

    /**
     * Turns a "MM/dd/yy" date into a short weekday, day and short month name without the year; the
     * names follow the default locale. On a parse failure the stack trace is printed and null is
     * returned.
     */
    public String dateFormatWithOutYear(String releaseDate) {
        // SimpleDateFormat reads a two-digit year into the century window that runs from 80 years
        // before to 20 years after the moment the format is created.
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, dd MMM");


        String str = null;
        try {
            str = outputFormat.format(inputFormat.parse(releaseDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same as dateFormatWithOutYear but adds the four-digit year, so the year chosen by the
     * two-digit parse becomes visible.
     */
    public String dateFormatWithYear(String releaseDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, dd MMM yyyy");


        String str = null;
        try {
            str = outputFormat.format(inputFormat.parse(releaseDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Returns the width in pixels of the default display. The Context must be an Activity, since
     * any other Context makes the cast throw ClassCastException.
     */
    public int getDeviceWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    public void setTheme(String theme) {
        SharedPrefUtils.setStringPreference(context, "THEME", theme);
    }


    /**
     * Falls back to "light" when no theme was stored.
     */
    public String getTheme() {
        return SharedPrefUtils.getStringPreference(context, "THEME", "light");
    }

    /**
     * Applies the stored theme app-wide: "light" forces day mode, "dark" forces night mode, and
     * any other stored value leaves the current night mode unchanged. It reads the stored value on
     * each call, so call it after setTheme for a change to take effect.
     */
    public void setAppTheme() {
        switch (getTheme()) {
            case "light":

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;

        }
    }



    /**
     * True when the movie's state is not "Kerala", it has a non-empty second name, and its main
     * name is under 15 characters; a 14-character name passes and a 15-character one does not.
     * getState must not return null, and neither may getMovieName once the earlier checks pass.
     */
    public boolean showMovieSecondName(MovieData movies){
        return !movies.getState().equals("Kerala") && (movies.getMovieNameTwo() != null && !movies.getMovieNameTwo().equals("") && movies.getMovieName().length() < 15);
    }

    /**
     * Same test with a limit of 25 characters, so names of 15 to 24 characters pass here but not
     * in showMovieSecondName.
     */
    public boolean showMovieSecondNameTwo(MovieData movies){
        return !movies.getState().equals("Kerala") && (movies.getMovieNameTwo() != null && !movies.getMovieNameTwo().equals("") && movies.getMovieName().length() < 25);
    }

    /**
     * Same state and second-name checks with no length limit, so every movie that passes either of
     * the two methods above passes here too.
     */
    public boolean setFullOriginalName(MovieData movies){
        return !movies.getState().equals("Kerala") && (movies.getMovieNameTwo() != null && !movies.getMovieNameTwo().equals(""));
    }

    /**
     * Adds a running time to a clock time and returns the end time in the same "hh:mm aaa" form,
     * in upper case.
     */
    public String getMovieEndTime(String startTime, String duration) {
        String endTime = "";
        try {
            // Only the time of day is parsed, so adding minutes past midnight wraps the clock: a
            // start of "11:00 PM" with "90 m" gives "12:30 AM".
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aaa");
            Date d1 = sdf.parse(startTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d1);
            // Every " m" is removed before parsing, so "125 m" becomes 125. Any other text left
            // over makes parseInt throw, and the method then returns an empty string.
            cal.add(Calendar.MINUTE, Integer.parseInt(duration.replaceAll(" m", "")));
            endTime = sdf.format(cal.getTime());
        } catch (Exception e) {

        }
        // Upper-casing gives "PM" even where the locale writes the marker in lower case; on
        // failure the empty string stays empty.
        return endTime.toUpperCase();
    }
}
