/*
 * Retrofit endpoint that posts one form field named Empty to forceUpdate, with the reply parsed as
 * checkUpdateResponse.
 */
package com.myapp.mymoviereview.api.checkUpdate;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface checkUpdateAPI {

    @FormUrlEncoded
    @POST("forceUpdate")
    Call<checkUpdateResponse> post(@Field("Empty") String empty);

}
