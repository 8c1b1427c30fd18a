/*
 * Retrofit interface that submits one user's rating, review text and tags for a movie. These go as
 * string form fields in a POST to submitMovieRating.
 */
package com.myapp.mymoviereview.api.ratenow;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RateNowAPI {
    @FormUrlEncoded
    @POST("submitMovieRating")
    Call<RateNowResponse> post(@Field("user_id") String userId,
                               @Field("movie_id") String movieId,
                               @Field("rating") String rating,
                               @Field("review") String review,
                               @Field("tags") String tags);
}
