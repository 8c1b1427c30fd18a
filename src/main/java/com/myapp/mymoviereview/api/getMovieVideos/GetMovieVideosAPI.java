/*
 * Retrofit interface that posts a movieId form field to getMedia and parses the images and videos
 * reply.
 */
package com.myapp.mymoviereview.api.getMovieVideos;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetMovieVideosAPI {
    @FormUrlEncoded
    @POST("getMedia")
    Call<GetMovieVideosResponse> videos(@Field("movieId") String movieId);
}
