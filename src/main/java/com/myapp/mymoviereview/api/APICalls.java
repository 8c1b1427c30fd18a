/*
 * Declares the Retrofit endpoints for movie lists, movie details and reviews, a user's saved
 * movies and daily schedule, gallery, notifications and festival data, and Retrofit builds the
 * implementation from these annotations. Each method only returns a Call, so nothing is sent until
 * the caller runs execute or enqueue, and paths resolve against the base URL of the Retrofit
 * instance that creates this interface. FormUrlEncoded methods put their Field arguments in a POST
 * body, while GET methods append Query arguments to the URL. Every argument is a String, so counts
 * and ids travel as text, and Retrofit leaves out a field or query whose value is null.
 */
package com.myapp.mymoviereview.api;

import com.myapp.mymoviereview.api.common.CommonResponse;
import com.myapp.mymoviereview.api.gallery.GalleryListResponse;
import com.myapp.mymoviereview.api.getMovies.MovieListResponse;
import com.myapp.mymoviereview.api.getmoviereviews.MovieReviewsListResponse;
import com.myapp.mymoviereview.api.getsheduledata.GetUserScheduleResponse;
import com.myapp.mymoviereview.api.getusermovielist.UserMovieListResponse;
import com.myapp.mymoviereview.api.moviedetails.MovieDetailsResponse;
import com.myapp.mymoviereview.api.notifications.NotificationResponse;
import com.myapp.mymoviereview.api.theaterandcat.TheaterAnCat;
import com.myapp.mymoviereview.api.usermoviestatus.UserMovieStatusResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APICalls {
    /**
     * Java parameter names need not match the keys sent: screenName travels as the filter field,
     * so passing "X" sends filter=X.
     */
    @FormUrlEncoded
    @POST("getIffkMovies")
    Call<MovieListResponse> getIffkMovies(@Field("state") String stateID, @Field("sort") String sort, @Field("count") String count, @Field("filter") String screenName);

    /**
     * getMovies and getOTTMovies take the same five fields in the same order and differ only in
     * path, so a caller can switch between them by changing the method alone.
     */
    @FormUrlEncoded
    @POST("getMovies")
    Call<MovieListResponse> getMovies(@Field("state") String stateID, @Field("sort") String sort, @Field("language") String language, @Field("status") String status, @Field("count") String count);

    @FormUrlEncoded
    @POST("getOTTMovies")
    Call<MovieListResponse> getOTTMovies(@Field("state") String stateID, @Field("sort") String sort, @Field("language") String language, @Field("status") String status, @Field("count") String count);

    @FormUrlEncoded
    @POST("getUpCommingMovies")
    Call<MovieListResponse> getUpComingMovies(@Field("state") String stateID, @Field("language") String language, @Field("count") String count);

    @FormUrlEncoded
    @POST("getIffkFullMovies")
    Call<MovieListResponse> getIffkFullMovies(@Field("state") String stateID, @Field("sort") String sort, @Field("filter") String filter);

    /**
     * The theater name goes under the theater key and the date string is passed through as given;
     * the reply uses the same list type as the other movie queries.
     */
    @FormUrlEncoded
    @POST("iffkSheduleNew")
    Call<MovieListResponse> getIffkShedule(@Field("theater") String theaterName, @Field("date") String date);

    @FormUrlEncoded
    @POST("getMovieDetails")
    Call<MovieDetailsResponse> getMovieDetails(@Field("movie_id") String movieID);

    /**
     * Unlike getMovieDetails, the movie id goes into the URL: an id of "42" requests
     * getReviewsByMovie?movie_id=42.
     */
    @GET("getReviewsByMovie")
    Call<MovieReviewsListResponse> getAllMovieReviews(@Query("movie_id") String movieID);

    @FormUrlEncoded
    @POST("getUserMoviesList")
    Call<UserMovieListResponse> getUserMoviesList(@Field("user_id") String userId, @Field("type") String type);

    /**
     * The three flags are plain strings, and the parameter watched is sent under the key watch;
     * the reply is the shared CommonResponse, not the updated status.
     */
    @FormUrlEncoded
    @POST("addUserMovies")
    Call<CommonResponse> addUserMovies(@Field("user_id") String userId, @Field("movie_id") String movieID, @Field("watch") String watched, @Field("likes") String likes, @Field("watchlist") String watchlist);

    @FormUrlEncoded
    @POST("getUserMoviesStatus")
    Call<UserMovieStatusResponse> getUserMovieStatus(@Field("user_id") String userID, @Field("movie_id")String movieID);

    /**
     * Arguments run from slot one to slot seven as id then name, except slot seven, which takes
     * the name before the id, so slot-seven values passed in id, name order are swapped on the
     * wire. The date comes last.
     */
    @FormUrlEncoded
    @POST("addUserSchedule")
    Call<CommonResponse> addUserSchedule(@Field("user_id") String userID, @Field("slot_one_movie_id") String slot1MovieId, @Field("slot_one_movie_name") String slot1MovieName, @Field("slot_two_movie_id") String slot2MovieId, @Field("slot_two_movie_name") String slot2MovieName,
                                         @Field("slot_three_movie_id") String slot3MovieId, @Field("slot_three_movie_name") String slot3MovieName, @Field("slot_four_movie_id") String slot4MovieId, @Field("slot_four_movie_name") String slot4MovieName,
                                         @Field("slot_five_movie_id") String slot5MovieId, @Field("slot_five_movie_name") String slot5MovieName, @Field("slot_six_movie_id") String slot6MovieId, @Field("slot_six_movie_name") String slot6MovieName, @Field("slot_seven_movie_name") String slot7MovieName, @Field("slot_seven_movie_id") String slot7MovieId, @Field("schedule_date") String date);

    @FormUrlEncoded
    @POST("getUserScheduleList")
    Call<GetUserScheduleResponse> getUserScheduleList(@Field("user_id") String userId, @Field("schedule_date") String scheduleDate);

    /**
     * Asks for suggested movies for one slot on a schedule date, and the reply uses the same list
     * type as the movie queries.
     */
    @FormUrlEncoded
    @POST("slotSuggetions")
    Call<MovieListResponse> getSlotSuggetionsList(@Field("schedule_date") String scheduleDate, @Field("slot") String slot);

    /**
     * Takes the same three values as getIffkFullMovies, but sends them as GET query parameters
     * instead of a form body.
     */
    @GET("getIffkFullMoviesTwo?")
    Call<MovieListResponse> getIffkFullMoviesTwo(@Query("state") String stateID, @Query("sort") String sort, @Query("filter") String filter);

    @GET("getFullRecommendedMovies?")
    Call<MovieListResponse> getFullRecommendedMovies(@Query("state") String stateID);

    /**
     * The gallery, notification and theater-and-category calls each send a single field named
     * value and differ only in path and reply type.
     */
    @FormUrlEncoded
    @POST("getGalleryImages")
    Call<GalleryListResponse> getImageList(@Field("value") String value);

    @FormUrlEncoded
    @POST("getGalleryVideos")
    Call<GalleryListResponse> getVideoList(@Field("value") String value);


    @FormUrlEncoded
    @POST("getNotificationList")
    Call<NotificationResponse> getNotificationList(@Field("value") String value);

    @FormUrlEncoded
    @POST("getIFFKTheaterAndCategories")
    Call<TheaterAnCat> apiGetTheatreAndCategories(@Field("value") String value);

    /**
     * This is the only call with no arguments, and Gson splits its reply into the lists held by
     * HomeMovies.
     */
    @GET("getHomeMovies")
    Call<HomeMovies> getAllHomeMovies();

    /**
     * The reply is parsed into HomeIFFKMovies, and state and filter are sent as query parameters.
     */
    @GET("getHomeIFFKMovies")
    Call<HomeIFFKMovies> getAllHomeIFFKMovies(@Query("state") String stateID, @Query("filter") String filter);

}
