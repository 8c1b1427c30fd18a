/*
 * Shows the user profile passed in as a serialized UserActivityData extra, lets the user edit it
 * in place, checks the input and posts the changes to the server. One toolbar icon switches
 * between view mode and edit mode through the edit flag. In edit mode the name becomes editable,
 * plus either the mobile number or the email, chosen by the profile type. A successful update sets
 * changesDone, and both the close button and a back press then return RESULT_OK with the launching
 * intent. A rewarded ad is loaded when the screen is created and is shown after a successful save
 * only if it has loaded by then.
 */
package com.myapp.mymoviereview.newversion;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.updateProfile.UpdateProfileAPI;
import com.myapp.mymoviereview.api.updateProfile.UpdateProfileResponse;
import com.myapp.mymoviereview.api.userActivity.UserActivityData;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProfileActivity extends BaseActivity {
    EditText edtName,edtEmail, edtMobileNumber;
    RelativeLayout rlUserLogo,rlVerified;
    TextView tvUserLogo;
    ImageView ivUserLogo, ivClose;
    ImageView settingsEdit;
    CommonFunctions commonFunctions;
    UserActivityData profileData;
    String state;
    ProgressDialog progressDialog;
    /**
     * True while the screen is in view mode, so the next icon press enters edit mode. False while
     * editing, so the next press checks the input and saves.
     */
    boolean edit = true;
    /**
     * Set only when the server accepts an update, and read when the screen closes to decide
     * whether RESULT_OK is returned.
     */
    boolean changesDone = false;
    /**
     * Stays null until the ad load succeeds, and is set back to null if the load fails, so the
     * save callback can test it before showing the ad.
     */
    private RewardedAd mRewardedAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        commonFunctions = new CommonFunctions(this);
        state = commonFunctions.getState();
        // The caller must pass this extra, because setValues and the icon handler read it with no
        // null check.
        profileData = (UserActivityData) getIntent().getSerializableExtra("data");
        progressDialog = ProgressDialogeNew.generateProgressDialog(this, false);
        edtName = findViewById(R.id.edt_name);
        edtMobileNumber = findViewById(R.id.edt_mobile_number);
        edtEmail = findViewById(R.id.edt_email);
        ivUserLogo = findViewById(R.id.iv_user_logo);
        rlUserLogo = findViewById(R.id.rl_user_logo);
        tvUserLogo = findViewById(R.id.tv_user_logo);
        settingsEdit = findViewById(R.id.settingsEdit);
        ivClose = findViewById(R.id.iv_close);
        rlVerified = findViewById(R.id.rl_verified);
        // The screen starts in view mode with every field locked, whatever the layout declares.
        edit = true;
        edtEmail.setEnabled(false);
        edtMobileNumber.setEnabled(false);
        edtName.setEnabled(false);
        setValues();
        createAds();
        settingsEdit.setOnClickListener(v -> {

            if (edit) {
                edit = false;

                settingsEdit.setImageResource(R.drawable.ic_checked);
                edtName.setEnabled(true);
                openKeyBoard();
                // For type "G" the mobile number is editable and the email stays locked; for any
                // other type it is the reverse.
                if (profileData.getType().equals("G")) {
                    edtMobileNumber.setEnabled(true);
                    edtEmail.setEnabled(false);
                } else {
                    edtEmail.setEnabled(true);
                    edtMobileNumber.setEnabled(false);
                }
            } else {
                // Values are trimmed, so leading or trailing spaces never reach the validators or
                // the server.
                String userName = edtName.getText().toString().trim();
                String mobile = edtMobileNumber.getText().toString().trim();
                String email = edtEmail.getText().toString().trim();
                // The "+91" prefix is removed so the length check sees the bare number, e.g.
                // "+910123456789" becomes "0123456789", which passes the 10-character rule.
                // updateProfileAPI adds the prefix back before sending.
                if (mobile.contains("+91")) {
                    mobile = mobile.replace("+91", "");
                }
                // The && chain stops at the first failing check, so only that check's toast
                // appears. The fields stay editable and edit stays false, so the user can correct
                // the value and press again.
                if (validateUserName(userName)
                        && validateMobileNumber(mobile)
                        && isEmailValid(email)) {
                    // The fields are locked again before the request returns, so a failed save
                    // leaves the screen in view mode showing the edited text.
                    edit = true;
                    settingsEdit.setImageResource(R.drawable.ic_baseline_edit_white);
                    edtEmail.setEnabled(false);
                    edtMobileNumber.setEnabled(false);
                    edtName.setEnabled(false);
                    updateProfileAPI(userName, email, mobile);
                }
            }
        });
        ivClose.setOnClickListener(v -> {
            // Closing without a successful save finishes with the default result, so the caller
            // does not refresh.
            if(changesDone)
            {
                // Tells the caller the profile changed so it can refresh.
                setResult(RESULT_OK, getIntent());
            }
            finish();
        });
    }


    /**
     * Starts an asynchronous load, and the callback only records the outcome in mRewardedAd.
     * Nothing is shown until a save succeeds.
     */
    private void createAds()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, Constants.AD_UNIT_SETTINGS_SCREEN,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus, so it does not stay open over
        // the next screen.
        commonFunctions.hideKeyboard(this);
    }


    /**
     * Forces the soft keyboard open, focuses the name field and moves the cursor to an offset
     * equal to the length of the user name stored in CommonFunctions. Any exception from these
     * calls is swallowed, so edit mode still opens.
     */
    private void openKeyBoard() {
        try {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.toggleSoftInputFromWindow(edtName.getApplicationWindowToken(),InputMethodManager.SHOW_FORCED, 0);
            edtName.requestFocus();
            edtName.setSelection(commonFunctions.getUserName().length());
        } catch (Exception e) {

        }
    }

    /**
     * Fills the fields by profile type. The secondary field, which is mobile for "G" and email
     * otherwise, is shown as empty when its value is null or "". Then it sets the verified badge
     * and picks either a photo or an initial-letter avatar.
     */
    private void setValues() {

        if (profileData.getType().equals("G")) {
            edtName.setText(profileData.getUserName());
            edtEmail.setText(profileData.getEmail());
            if (null != profileData.getMobile() && !profileData.getMobile().equals("")) {
                edtMobileNumber.setText(profileData.getMobile());
            } else {
                edtMobileNumber.setText("");
            }
        } else {
            edtName.setText(profileData.getUserName());
            edtMobileNumber.setText(profileData.getMobile());
            if (null != profileData.getEmail() && !profileData.getEmail().equals("")) {
                edtEmail.setText(profileData.getEmail());
            } else {
                edtEmail.setText("");
            }
        }

        // The badge shows only when the verification status is exactly "1"; any other value hides
        // it.
        if(profileData.getVerificationStatus().equals("1"))
            rlVerified.setVisibility(View.VISIBLE);
        else
            rlVerified.setVisibility(View.GONE);

        // A photo is loaded only for type "G" with a non-empty image URL. Glide crops it to a
        // circle and caches it on disk.
        if (profileData.getType() != null && profileData.getType().equals("G") && !profileData.getImage().equals("")) {
            ivUserLogo.setVisibility(View.VISIBLE);
            rlUserLogo.setVisibility(View.GONE);
            Glide
                    .with(ivUserLogo.getContext())
                    .load(profileData.getImage())
                    .centerCrop()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.grey_round)
                    .override(Target.SIZE_ORIGINAL)
                    .into(ivUserLogo);

        } else {
            ivUserLogo.setVisibility(View.GONE);
            rlUserLogo.setVisibility(View.VISIBLE);
            // The avatar falls back to the first character of the user name, e.g. "abc" shows "a".
            final String userLogo = String.valueOf(profileData.getUserName().charAt(0));
            tvUserLogo.setText(userLogo);
        }
    }


    /**
     * Accepts letters in groups joined by a single space, apostrophe or hyphen. For example, "ab
     * cd" and "ab-cd" pass, while "ab  cd" with two spaces, "ab1" and "ab-" fail. An empty name
     * gets its own toast.
     */
    private boolean validateUserName(String userName) {
        boolean validName = false;
        if (userName.equals("")) {
            Toast.makeText(this, "Enter your name", Toast.LENGTH_SHORT).show();
        } else {
            String expression = "[a-zA-Z]+([ '-][a-zA-Z]+)*";
            if (userName.matches(expression)) {
                validName = true;
            } else {
                Toast.makeText(this, "Enter valid name.", Toast.LENGTH_SHORT).show();
            }
        }
        return validName;
    }

    /**
     * An empty number is allowed, because the field is optional. Otherwise only the length is
     * checked, so "12345" fails and any 10 characters pass.
     */
    private boolean validateMobileNumber(String mobilenumber) {
        boolean validMobileNumber = true;
        if (!mobilenumber.equals("")) {
            if (mobilenumber.length() != 10) {
                Toast.makeText(this, "Enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
                validMobileNumber = false;
            }
        }
        return validMobileNumber;
    }

    public boolean isEmailValid(String email) {
        if (email.equals("")) {
            return true;
        }
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(regExpn,Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if(matcher.matches()){

            return true;
        }else{
            Toast.makeText(this, "Enter valid Email Id", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Sends the stored user id, the name, the email and the mobile number, adding the "+91" prefix
     * back unless the number is empty. Retrofit runs the callback on the main thread, and the
     * progress dialog is dismissed on every outcome.
     */
    public void updateProfileAPI(String userName,String email,String mobileNumber) {
        progressDialog.show();
        Retrofit retrofit = this.commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        UpdateProfileAPI profileAPI = retrofit.create(UpdateProfileAPI.class);
        Call mService = profileAPI.post(this.commonFunctions.getUserId(),
                userName,
                email,
                mobileNumber.equals("") ? "" : "+91"+mobileNumber);
        mService.enqueue(new Callback<UpdateProfileResponse>() {

            public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                if (response.isSuccessful()) {
                    // The ad appears only if its load finished before the server replied. The
                    // reward values read in the listener are not used further.
                    if (mRewardedAd != null) {
                        mRewardedAd.show(ProfileActivity.this, rewardItem -> {
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                        });
                    }
                    // Marks the profile as changed so that closing the screen returns RESULT_OK.
                    changesDone = true;
                    progressDialog.dismiss();
                    Toast.makeText(ProfileActivity.this,"Profile successfully updated",Toast.LENGTH_SHORT).show();

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(ProfileActivity.this,"Profile not updated, please try again",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ProfileActivity.this,"Profile not updated, please try again",Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Behaves like the close button, so the caller learns of a saved change either way.
        if(changesDone)
        {
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }
}
