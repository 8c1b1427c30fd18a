/*
 * Retrofit interface that posts a user id and a new user name as form fields to updateUserName,
 * parsing the reply as UpdateUserNameResponse.
 */
package com.myapp.mymoviereview.api.updateUserName;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateUserNameAPI {
    @FormUrlEncoded
    @POST("updateUserName")
    Call<UpdateUserNameResponse> post(@Field("userId") String userId,
                                      @Field("userName") String userName);
}
