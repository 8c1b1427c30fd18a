/*
 * Retrofit interface that posts theater and date as form fields to iffkSheduleNew and parses a
 * GetScheduleByDateResponse.
 */
package com.myapp.mymoviereview.api.getScheduleByDate;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetScheduleByDateListAPI {
  @FormUrlEncoded
  @POST("iffkSheduleNew")
  Call<GetScheduleByDateResponse> post(@Field("theater") String theater, @Field("date") String date);
}
