/*
 * Retrofit interface that posts an auth key, message text, sender, mobile number and one-time code
 * as form fields to sendotp.php. It parses the reply as SendOTPResponse.
 */
package com.myapp.mymoviereview.api.sendOTP;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SendOTPAPI {
    @FormUrlEncoded
    @POST("sendotp.php")
    Call<SendOTPResponse> post(@Field("authkey") String authkey,
                               @Field("message") String message,
                               @Field("sender") String sender,
                               @Field("mobile") String mobile,
                               @Field("otp") String otp);
}
