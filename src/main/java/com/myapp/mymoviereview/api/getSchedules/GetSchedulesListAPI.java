/*
 * Retrofit interface that sends the given id as the movieId form field to iffkSheduleByMovieId.
 */
package com.myapp.mymoviereview.api.getSchedules;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetSchedulesListAPI {
    @FormUrlEncoded
    @POST("iffkSheduleByMovieId")
    Call<GetSchedulesListResponse> post(@Field("movieId") String id);
}
