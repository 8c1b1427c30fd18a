/*
 * Retrofit interface with two form-encoded POSTs that share the UpdateReviewResponse reply type.
 * One edits an existing review's rating and text, identified by reviewId. The other removes a
 * review.
 */
package com.myapp.mymoviereview.api.updatereview;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateReviewAPI {
    @FormUrlEncoded
    @POST("updateMovieRating")
    Call<UpdateReviewResponse> update(@Field("user_id") String userId,
                                      @Field("movie_id") String movieId,
                                      @Field("rating") String rating,
                                      @Field("review") String review,
                                      @Field("reviewId") String reviewId);
    /**
     * The review key here is review_id, not reviewId as in update, and no user id is sent.
     */
    @FormUrlEncoded
    @POST("deleteReview")
    Call<UpdateReviewResponse> delete(@Field("review_id") String reviewId,
                                      @Field("movie_id") String movieId);
}
