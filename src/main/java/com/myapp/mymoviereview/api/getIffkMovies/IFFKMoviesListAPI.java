/*
 * Retrofit interface that posts state, sort, count and filter as string form fields to
 * getIffkMovies; Retrofit leaves out any field passed as null.
 */
package com.myapp.mymoviereview.api.getIffkMovies;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IFFKMoviesListAPI {
  @FormUrlEncoded
  @POST("getIffkMovies")
  Call<IFFKMoviesListResponse> post(@Field("state") String state, @Field("sort") String sort,
      @Field("count") String count, @Field("filter") String filter);
}
