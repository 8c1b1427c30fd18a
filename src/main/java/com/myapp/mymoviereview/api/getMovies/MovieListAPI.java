/*
 * Retrofit interface that posts five string form fields (state, sort, language, status and count)
 * to getMovies; a null argument drops its field from the body.
 */
package com.myapp.mymoviereview.api.getMovies;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MovieListAPI {
  @FormUrlEncoded
  @POST("getMovies")
  Call<MovieListResponse> post(@Field("state") String state, @Field("sort") String sort,
                               @Field("language") String language,
                               @Field("status") String status,
                               @Field("count") String count);
}
