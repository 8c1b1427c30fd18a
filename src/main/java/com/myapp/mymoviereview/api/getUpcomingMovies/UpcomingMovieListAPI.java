/*
 * Retrofit interface that posts state, language and count as form fields to getUpCommingMovies;
 * unlike getMovies it sends no sort or status.
 */
package com.myapp.mymoviereview.api.getUpcomingMovies;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpcomingMovieListAPI {
  @FormUrlEncoded
  @POST("getUpCommingMovies")
  Call<UpcomingMovieListResponse> post(@Field("state") String state,
      @Field("language") String language,
      @Field("count") String count);
}
