/*
 * Retrofit interface that sends a user id with a new user name, email and mobile number as form
 * fields to updateUserProfile. The reply is parsed as UpdateProfileResponse.
 */
package com.myapp.mymoviereview.api.updateProfile;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateProfileAPI {
    @FormUrlEncoded
    @POST("updateUserProfile")
    Call<UpdateProfileResponse> post(@Field("userId") String userId,
                                     @Field("userName") String userName,
                                     @Field("email") String email,
                                     @Field("mobile") String mobile);
}
