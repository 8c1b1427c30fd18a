/*
 * Retrofit interface that posts one form field, value, to the relative path json and parses the
 * reply as getConnectionResponse.
 */
package com.myapp.mymoviereview.api.getConnectionDetails;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface getConnectionAPI {
@FormUrlEncoded
@POST("json")
Call<getConnectionResponse> post(@Field("value") String value);
}
