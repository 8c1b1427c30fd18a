/*
 * Asks for the code that was sent to the "mobileNumber" extra and compares it with the "otp"
 * extra. A match returns RESULT_OK and closes the screen; anything else shows a message and lets
 * the user try again.
 */
package com.myapp.mymoviereview;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.myapp.mymoviereview.app.BaseActivity;

public class OTPVerificationActivity extends BaseActivity {
    EditText edtOtp;
    Button btnVerify;
    TextView tvMobileNumber, head;
    String otp, mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title keeps the default action bar title from showing beside the custom
        // toolbar_title text.
        setTitle("");
        head = toolbar.findViewById(R.id.toolbar_title);
        head.setText("Verify Mobile Number");

        // Either extra is null when the starting intent lacks it. A null otp never equals the
        // typed text, so every attempt then fails.
        otp = getIntent().getStringExtra("otp");
        mobileNumber = getIntent().getStringExtra("mobileNumber");

        tvMobileNumber = findViewById(R.id.tv_mobile_number);
        tvMobileNumber.setText("Enter the code sent to " + mobileNumber);
        edtOtp = findViewById(R.id.edt_otp);
        edtOtp.requestFocus();
        btnVerify = findViewById(R.id.btn_verify);

        btnVerify.setOnClickListener(v -> {
            // Trimming lets spaces around the typed code still match. Past that, the match is
            // exact and case-sensitive.
            if (edtOtp.getText().toString().trim().equals(otp)) {
                // The starting intent is handed back as the result data, so the caller gets its
                // own otp and mobileNumber extras along with RESULT_OK.
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                Toast.makeText(OTPVerificationActivity.this, "Invalid code", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; any other item returns false and is left to other
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
