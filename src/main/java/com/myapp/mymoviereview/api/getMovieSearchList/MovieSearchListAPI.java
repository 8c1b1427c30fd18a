/*
 * Retrofit interface that sends the caller's keyword as the form field search to searchMovies and
 * parses a MovieSearchListResponse.
 */
package com.myapp.mymoviereview.api.getMovieSearchList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MovieSearchListAPI
{
    @FormUrlEncoded
    @POST("searchMovies")
    Call<MovieSearchListResponse> post(@Field("search") String keyword);
}
