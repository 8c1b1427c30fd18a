/*
 * Retrofit interface that reports a user's app version code, location and push id for a user id as
 * form fields to userActivity. It parses the reply as UserActivityResponse.
 */
package com.myapp.mymoviereview.api.userActivity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserActivityAPI {
    @FormUrlEncoded
    @POST("userActivity")
    Call<UserActivityResponse> post(@Field("userId") String userId,
                                    @Field("versionCode") String versionCode,
                                    @Field("location") String location,
                                    @Field("gcm_id") String gcm_id);
}
