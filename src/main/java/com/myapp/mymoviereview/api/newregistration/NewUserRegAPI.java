/*
 * Retrofit interface that registers a new user. It sends nine string values, from user name and
 * state through device, push, contact and social fields to image, as a form-encoded POST to
 * user_registration_new, and parses the reply as NewUserRegResponse.
 */
package com.myapp.mymoviereview.api.newregistration;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewUserRegAPI {
    @FormUrlEncoded
    @POST("user_registration_new")
    Call<NewUserRegResponse> post(@Field("user_name") String userName,
                                  @Field("state") String state,
                                  @Field("device_id") String deviceId,
                                  @Field("gcm_id") String gcmId,
                                  @Field("mobile") String mobile,
                                  @Field("email") String email,
                                  @Field("socialId") String socialId,
                                  @Field("type") String type,
                                  @Field("image") String image);
}
