/*
 * Sign-in screen for new users. A terms checkbox gates a bottom sheet that offers mobile-number or
 * Google sign-in, and both routes end in registerAPI. registerAPI posts the identity to the
 * registration endpoint; on a non-empty user id it stores the login and routes onward through
 * callIntent, while skipping stores an empty login instead. The "from" extra picks the exit:
 * "Splash" clears the task and opens NewHomeActivity, and otherwise the result goes back to the
 * caller in most cases. Alongside this it fetches the Firebase messaging token, after notification
 * permission on Android 13+, and stores it in CommonFunctions so registerAPI can send it.
 */
package com.myapp.mymoviereview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.messaging.FirebaseMessaging;
import com.myapp.mymoviereview.api.newregistration.NewUserRegAPI;
import com.myapp.mymoviereview.api.newregistration.NewUserRegResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.newversion.WebViewActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.PermissionUtils;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SocialMediaActivity extends BaseActivity {
    /**
     * Request code for the Google sign-in intent, matched in onActivityResult; the mobile-number
     * screen uses the literal 120 instead.
     */
    private int RC_SIGN_IN = 10;
    GoogleSignInClient mGoogleSignInClient;
    CommonFunctions commonFunctions;
    ProgressDialog progressDialog;
    PermissionUtils permissionUtils;
    Button loginButton;
    TextView tvSkip, tvMobile,tvTc;
    CheckBox cbTc;
    LinearLayout llGoogle;
    View bottomSheetView;
    BottomSheetDialog bottomSheetDialog;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * The s-fields hold the Google account data captured in handleSignInResult; from is the
     * caller's "from" extra, read by skipFunction and callIntent to choose how to leave.
     */
    String from,socialId,sEmail,sName,profileImage;
    ImageView ivBack;
    /**
     * Set when login is tapped before the terms are accepted, so that ticking the checkbox
     * afterwards opens the sign-up sheet without a second tap.
     */
    boolean showLoginAutomatically = false;
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started; a granted notification permission triggers the
     * token fetch.
     */
    private final ActivityResultLauncher<String> requestPermissionPushNotification = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            getFCMToken();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media);
        // Lets the window extend outside the normal screen bounds, drawing under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        commonFunctions = new CommonFunctions(this);
        progressDialog = ProgressDialogeNew.generateProgressDialog(this, false);
        from = getIntent().getStringExtra("from");
        loginButton = findViewById(R.id.loginButton);
        tvSkip = findViewById(R.id.tv_skip);
        permissionUtils = new PermissionUtils(this);
        // The sign-up sheet is inflated once and reused; the mobile and Google options live inside
        // this sheet, not in the activity layout.
        bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_style_sign_up, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(bottomSheetView);
        // The sheet view only gets a parent once the dialog's setContentView has run, so this
        // lookup must come after that call.
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        tvMobile = bottomSheetView.findViewById(R.id.tv_mobile);
        llGoogle = bottomSheetView.findViewById(R.id.ll_google);
        ivBack = findViewById(R.id.iv_back);
        tvTc = findViewById(R.id.tv_tc);
        cbTc = findViewById(R.id.cb_tc);

        setLabelTC();
        // Default sign-in options plus email, so that handleSignInResult can read getEmail from
        // the account.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());

        loginButton.setOnClickListener(view -> {
            // The sheet opens only while the terms checkbox is ticked.
            if(cbTc.isChecked()){
                bottomSheetDialog.show();
            }else{
                showLoginAutomatically = true;
                Toast.makeText(SocialMediaActivity.this, "Please accept Terms & Conditions and Privacy Policy", Toast.LENGTH_SHORT).show();
            }

        });
        tvMobile.setOnClickListener(view -> {
            // Dismissed first so the sheet is already closed when the mobile-number screen
            // returns.
            bottomSheetDialog.dismiss();
            Intent intent = new Intent(SocialMediaActivity.this, MobileNumberActivity.class);
            // Request code 120 sends the returned mobile number into registerAPI with type "M".
            startActivityForResult(intent, 120);
        });
        llGoogle.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        });
        tvSkip.setOnClickListener(view -> {
            skipFunction();
       });

        // Opens the sign-up sheet once the terms are accepted after a blocked login attempt
        cbTc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                if(showLoginAutomatically){
                    bottomSheetDialog.show();
                }
            }
        });
        // Runs last, after every view is bound; the token arrives asynchronously and is only
        // stored here.
        checkPushNotificationPermission();
    }

    /**
     * Records a logged-out state (empty id, both flags false) and then leaves. Coming from Splash,
     * it opens home as a new task with the back stack cleared; otherwise it returns RESULT_OK (-1)
     * with the original intent to the caller.
     */
    private void skipFunction() {
        commonFunctions.setLoginDetailsFromLoginScreen("",false,false);
        if(from.equals("Splash")){
            Intent intent = new Intent(SocialMediaActivity.this, NewHomeActivity.class);
            intent.putExtra("cat","home");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else{
            setResult(RESULT_OK,getIntent());
            finish();
        }
    }

    /**
     * Builds the consent line with two coloured, non-underlined links; both spans open the same
     * Constants.PRIVACY_POLICY page in WebViewActivity.
     */
    private void setLabelTC(){

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SocialMediaActivity.this, WebViewActivity.class);
                intent.putExtra("url",Constants.PRIVACY_POLICY);
                intent.putExtra("title","T&C and Privacy Policy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SocialMediaActivity.this, WebViewActivity.class);
                intent.putExtra("url",Constants.PRIVACY_POLICY);
                intent.putExtra("title","T&C and Privacy Policy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        String sourceString = "By continuing, you accept MyMovieReview’s Terms & Conditions and Privacy Policy";

        SpannableString spanString = new SpannableString(sourceString);

        int color = getResources().getColor(R.color.colorPrimary);

        // Offsets are char positions in sourceString, where the curly apostrophe counts as one
        // char. "Terms" starts at 42, and 61 ends just past the space after "Conditions";
        // "Privacy" starts at 65 and runs to the end. Any change to the sentence requires
        // recomputing all four ranges.
        spanString.setSpan(new ForegroundColorSpan(color), 42, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(color), 65, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(span1, 42, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(span2, 65, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(spanString);

        tvTc.setText(sb);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvTc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result, whatever request it answers, only shows a hint to skip, and the user
        // stays on this screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RC_SIGN_IN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else if (requestCode == 120) {
                // The mobile screen returns the number in the "mobileNumber" extra; only the
                // mobile field and type "M" are filled, and the other fields are sent empty.
                registerAPI("", data.getStringExtra("mobileNumber"),"","","M","");
            } else {

                Log.e("Status",requestCode+"Not OK 1 "+resultCode);
            }
        } else {
            Toast.makeText(SocialMediaActivity.this, "Skip to continue", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in task failed, which sends control into
            // the catch.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            socialId = account.getId();
            sName = account.getDisplayName();
            sEmail = account.getEmail();
            profileImage = account.getPhotoUrl().toString();
            registerAPI(sName,"",sEmail,socialId,"G",profileImage);
        } catch (Exception ex) {
            // Retry without a profile photo (e.g. the account has none)
            try {
                // Reads the same completed task again; if the failure came from the task itself,
                // this throws again and the toast below is shown.
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                socialId = account.getId();
                sName = account.getDisplayName();
                sEmail = account.getEmail();
                profileImage = "";
                registerAPI(sName,"",sEmail,socialId,"G",profileImage);
            }catch (Exception ex2){
                Toast.makeText(SocialMediaActivity.this, "login Failed.. Please try again or Skip to continue", Toast.LENGTH_SHORT).show();

                // Logs the first exception, not the one from the retry.
                Log.e("Exception",""+ex);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so any Facebook session held by LoginManager is cleared whenever
        // this screen comes to the front.
        LoginManager.getInstance().logOut();
    }

    /**
     * Sends a single registration request, with the fields the chosen route doesn't use passed as
     * empty strings. The region is always "KERALA". The device ANDROID_ID and the FCM token held
     * by CommonFunctions ("no" after a failed fetch) are read at the moment of the call.
     */
    private void registerAPI(final String sName, final String sMobile , final String sEmail, final String socialId, final String type, String profileImage){
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Shown before enqueueing; each callback path dismisses it again.
        progressDialog.show();
         retrofit.create(NewUserRegAPI.class).post(sName,"KERALA",android_id,commonFunctions.getFCMToken(),sMobile,sEmail,socialId,type,profileImage).enqueue(new Callback<NewUserRegResponse>() {
             @Override
             public void onResponse(Call<NewUserRegResponse> call, Response<NewUserRegResponse> response) {
                 if (response.isSuccessful()) {
                     progressDialog.dismiss();
                     String userId = response.body().getUserId();
                     // An HTTP success still counts as failure when the user id is null or empty;
                     // only a real id is stored, with the logged-in flag set to true.
                     if(userId != null && !(userId.equals(""))){
                         commonFunctions.setLoginDetailsFromLoginScreen(userId,true,false);
                         callIntent();
                     }else {
                         Toast.makeText(SocialMediaActivity.this, "Registration failed.. Please Try Again..", Toast.LENGTH_SHORT).show();
                     }
                 }else {
                     Toast.makeText(SocialMediaActivity.this, "Registration failed.. Please Try Again..", Toast.LENGTH_SHORT).show();
                     progressDialog.dismiss();
                 }
             }

             @Override
             public void onFailure(Call<NewUserRegResponse> call, Throwable t) {
                 Toast.makeText(SocialMediaActivity.this, "Registration failed.. Please Try Again..", Toast.LENGTH_SHORT).show();
                 progressDialog.dismiss();
             }
         });
    }

    private void callIntent(){
        // Three exits. From Splash, home always opens as a fresh task. From elsewhere, non-empty
        // stored basic user details return RESULT_OK to the caller and close this screen;
        // otherwise home also opens as a fresh task.
        if (from.equals("Splash")) {
            Intent intent = new Intent(SocialMediaActivity.this, NewHomeActivity.class);
            intent.putExtra("cat","home");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (!(commonFunctions.getUserBasicDetails().equals(""))) {
              setResult(RESULT_OK, getIntent());
              finish();
        } else {
            Intent intent = new Intent(SocialMediaActivity.this, NewHomeActivity.class);
            intent.putExtra("cat","home");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Asks whether the user is a delegate, marks the question as shown, stores the answer, then
     * continues through callIntent; because it is not cancelable, one button must be chosen.
     */
    private void askQuestion() {
            new MaterialAlertDialogBuilder(this)
                    .setTitle("IFFK")
                    .setMessage("Are you a IFFK delegate ?")
                    .setIcon(R.drawable.iffklogogo)
                    .setNegativeButton("No", (dialog, which) -> {
                        commonFunctions.setIffkDelegateShownStatus(true);
                        commonFunctions.setIffkDelegateStatus(false);
                        callIntent();
                    })
                    .setPositiveButton("Yes", (dialog, which) -> {
                        commonFunctions.setIffkDelegateShownStatus(true);
                        commonFunctions.setIffkDelegateStatus(true);
                        callIntent();
                    })
                    .setCancelable(false)
                    .show();
    }
    /**
     * Cancelable prompt before login: Skip leaves exactly as skipFunction does, while Login marks
     * the user as a delegate and then follows the same terms gate as the login button.
     */
    private void askQuestionSkip() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("Are you a IFFK Delegate?")
                .setMessage("If you are an IFFK delegate. Please log in to MyMovieReview to access all features.")
                .setIcon(R.drawable.iffklogogo)
                .setNegativeButton("Skip", (dialog, which) -> {
                    skipFunction();
                })
                .setPositiveButton("Login", (dialog, which) -> {
                    commonFunctions.setIffkDelegateShownStatus(true);
                    commonFunctions.setIffkDelegateStatus(true);
                    if(cbTc.isChecked()){
                        bottomSheetDialog.show();
                    }else{
                        showLoginAutomatically = true;
                        Toast.makeText(SocialMediaActivity.this, "Please accept Terms & Conditions and Privacy Policy", Toast.LENGTH_SHORT).show();
                    }

                })
                .setCancelable(true)
                .show();
    }

    private void checkPushNotificationPermission() {
        // Android 13 (TIRAMISU) and later need a runtime notification permission; older versions
        // fetch the token directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils permissionUtils = new PermissionUtils(this);
            // When this returns true the token is fetched at once; otherwise a later grant reaches
            // the launcher's callback in the field, which fetches it then.
            if (permissionUtils.checkPushNotificationPermission(requestPermissionPushNotification)) {
                getFCMToken();
            }
        } else {
            getFCMToken();
        }
    }

    /**
     * Asynchronous: the listener stores the token in CommonFunctions, or the placeholder "no" on
     * failure, so registerAPI sends whatever is stored at the moment it runs.
     */
    private void getFCMToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.e("FCM Status", "Fetching FCM registration token failed", task.getException());
                        commonFunctions.setFCMToken("no");
                        return;
                    }
                    String token = task.getResult();
                    commonFunctions.setFCMToken(token);
                });
    }

}
