package com.myapp.mymoviereview.api.getScheduleByDate;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The parameter named state is sent as the "theater" form field; the annotation, not the Java
 * name, decides the key.
 */
public interface GetScheduleByDateListAPI {
  @FormUrlEncoded
  @POST("iffkSheduleNew")
  Call<GetScheduleByDateResponse> post(@Field("theater") String state, @Field("date") String date);
}
