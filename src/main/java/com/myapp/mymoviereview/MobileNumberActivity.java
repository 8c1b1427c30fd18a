/*
 * Collects a 10-character mobile number, makes a four-digit OTP on the device and sends it by SMS
 * through a Retrofit service before opening OTPVerificationActivity. onCreate builds the Retrofit
 * client once, with 30-second timeouts and Gson, and otpVerification reuses it for every send. The
 * Submit handler stores the number in mobileNumber, and later steps prefix it with 91 for the SMS
 * request and the result. When the verification screen returns RESULT_OK for request 120, this
 * activity hands the full number back to its own caller and finishes.
 */
package com.myapp.mymoviereview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.myapp.mymoviereview.api.sendOTP.SendOTPAPI;
import com.myapp.mymoviereview.api.sendOTP.SendOTPResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.AppSignatureHelper;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MobileNumberActivity extends BaseActivity {

    ImageView ivBack;
    EditText edtMobileNUmber;
    TextView tvSubmit;
    ProgressDialog progressDialog;
    /**
     * Trimmed entry from the last Submit, shared by the click handler, otpVerification and
     * onActivityResult.
     */
    String mobileNumber;
    HttpLoggingInterceptor interceptor;
    Gson gson;
    OkHttpClient client;
    Retrofit retrofit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number);
        ivBack = findViewById(R.id.iv_back);

        edtMobileNUmber = findViewById(R.id.edt_mobile_number);
        edtMobileNUmber.requestFocus();
        tvSubmit = findViewById(R.id.tv_submit);

        progressDialog = ProgressDialogeNew.generateProgressDialog(this, false);

        interceptor = new HttpLoggingInterceptor();
        // request bodies carry the auth key and the OTP, so they are not logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Both timeouts are 30 seconds, so a stalled send reaches onFailure instead of leaving the
        // progress dialog up indefinitely.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).addInterceptor(interceptor).build();
        // The date pattern affects only Date fields that Gson parses from responses.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        retrofit = new Retrofit.Builder().baseUrl(Constants.SMS_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming keeps stray spaces at either end from counting toward the length check.
                mobileNumber = edtMobileNUmber.getText().toString().trim();
                if(validateMobileNumber(mobileNumber)) {
                    // Each nextInt(10) gives a digit from 0 to 9, and appending digits as text
                    // keeps leading zeros.
                    SecureRandom random = new SecureRandom();
                    StringBuilder otp = new StringBuilder();
                    // four-digit OTP
                    for(int i=0; i<=3 ; ++i){
                        // Example: draws of 0, 7, 3 and 9 build "0739".
                        int randomOtp = random.nextInt(10);
                        otp.append(randomOtp);
                    }
                    otpVerification(otp.toString());
                }
            }
        });
    }

    /**
     * Shows the progress dialog and sends the OTP both inside the SMS text and as a separate
     * request field. On success it forwards the same OTP to the next screen, which is given it for
     * comparison. Every response and failure path dismisses the dialog.
     */
    private void otpVerification(String otp){

        progressDialog.show();

        // The SMS body is the code line, a blank line, then the signature string from
        // getSignature.
        String message = "<#>Your MyMovieReview verification code is: "+otp+"\n\n"+getSignature();
        SendOTPAPI sendOTP = retrofit.create(SendOTPAPI.class);
        // Example: entry "9876543210" is sent to "+919876543210".
        String mobile_number = "91"+mobileNumber;
        Call<SendOTPResponse> call = sendOTP.post("YOUR_MSG91_AUTH_KEY",message,"YOUR_SENDER_ID","+"+mobile_number,otp);
        call.enqueue(new Callback<SendOTPResponse>() {
            @Override
            public void onResponse(Call<SendOTPResponse> call, Response<SendOTPResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();

                    // A successful HTTP status still counts as a send only when the body's type is
                    // "success"; any other type shows the failure toast.
                    if(response.body().getType().equals("success")) {

                        Intent i = new Intent(MobileNumberActivity.this, OTPVerificationActivity.class);
                        i.putExtra("otp", otp);
                        i.putExtra("mobileNumber", "+91" + mobileNumber);
                        // Request code 120 is the one onActivityResult checks before returning a
                        // result.
                        startActivityForResult(i, 120);
                    } else {

                        Toast.makeText(MobileNumberActivity.this, "Failed to send otp", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MobileNumberActivity.this, "Failed to send otp", Toast.LENGTH_SHORT).show();

                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SendOTPResponse> call, Throwable t) {
                Toast.makeText(MobileNumberActivity.this,"Failed to send otp",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Returns the first entry from AppSignatureHelper.getAppSignatures and also writes it to the
     * error log.
     */
    private String getSignature() {
        AppSignatureHelper appSignature = new AppSignatureHelper(MobileNumberActivity.this);
        ArrayList<String> signature = appSignature.getAppSignatures();
        Log.e("Signature",signature.get(0));
        return signature.get(0);
    }
    /**
     * Accepts any string whose trimmed length is exactly 10; for example, "98765 43210" has 11
     * characters, so it shows a toast and refocuses the field.
     */
    private boolean validateMobileNumber(String mobileNumber) {

        if (mobileNumber.length() != 10) {
            Toast.makeText(this,"Enter 10 digit mobile number",Toast.LENGTH_SHORT).show();
            edtMobileNUmber.requestFocus();
            return false;
        }
        return  true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reuses the intent that started this activity as the result, adding the number with
        // "+91", so the caller receives "+919876543210" for entry "9876543210".
        if(resultCode == RESULT_OK && requestCode == 120) {
            Intent intent = getIntent();

            intent.putExtra("mobileNumber", "+91" + mobileNumber);

            setResult(RESULT_OK, intent);

            finish();
        }
    }
}
