/*
 * Retrofit endpoint that registers a user by posting name, state, device id and GCM id as form
 * fields to user_registration, with the reply parsed as UserRegResponse.
 */
package com.myapp.mymoviereview.api.UserRegitration;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserRegAPI {
    @FormUrlEncoded
    @POST("user_registration")
    Call<UserRegResponse> post(@Field("user_name") String userName,
                               @Field("state") String state,
                               @Field("device_id") String deviceId,
                               @Field("gcm_id") String gcmId);
}
