/*
 * Retrofit interface that posts the movie id to getReviewsByMovie under the snake-case key
 * movie_id, unlike the movieId key used by other endpoints.
 */
package com.myapp.mymoviereview.api.getmoviereviews;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MovieReviewsListAPI {
    @FormUrlEncoded
    @POST("getReviewsByMovie")
    Call<MovieReviewsListResponse> post(@Field("movie_id") String movieId);
}
