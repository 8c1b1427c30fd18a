/*
 * Launch screen that asks the server for the current version and update policy, stores the reply
 * through CommonFunctions, then either opens the app or shows an update dialog. The installed
 * versionCode, read once in onCreate, is compared with the server's version. Fresh users go to
 * SocialMediaActivity with "from" set to "Splash", and everyone else goes straight to
 * NewHomeActivity. Failures reveal a try-again label that reruns the same check.
 */
package com.myapp.mymoviereview;

import android.accounts.NetworkErrorException;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.myapp.mymoviereview.api.checkUpdate.checkUpdateAPI;
import com.myapp.mymoviereview.api.checkUpdate.checkUpdateResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends BaseActivity {
    CommonFunctions commonFunctions;
    ProgressBar progress;
    /**
     * Installed versionCode, compared in setStatus with the version the server reports.
     */
    int version;
    PackageInfo pInfo = null;
    /**
     * Hidden until the check fails; tapping it runs apiCheckUpdate again.
     */
    TextView tvTryAgain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        commonFunctions = new CommonFunctions(this);
        progress = findViewById(R.id.progress);
        tvTryAgain = findViewById(R.id.tv_try_again);
        tvTryAgain.setVisibility(View.GONE);
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pInfo.versionCode;
        tvTryAgain.setOnClickListener( view -> {
            // Re-shows the spinner and repeats the whole check; the label itself stays visible.
            apiCheckUpdate();
        });
        apiCheckUpdate();
    }

    public void apiCheckUpdate() {
        progress.setVisibility(View.VISIBLE);
        // The request body is an empty string. The reply is saved before setStatus reads it, and
        // an exception in either step shows the try-again label.
        commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(checkUpdateAPI.class).post("").enqueue(new Callback<checkUpdateResponse>() {
            @Override
            public void onResponse(Call<checkUpdateResponse> call, Response<checkUpdateResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        commonFunctions.setSplashDetails(response.body());
                        setStatus(response.body());
                    } catch (Exception e) {
                        showError();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<checkUpdateResponse> call, Throwable t) {
                // Unknown host, timeout and network errors ask to check the connection; other
                // failures show the general message. Both show the try-again label.
                if (t instanceof UnknownHostException || t instanceof SocketTimeoutException || t instanceof NetworkErrorException) {
                    tvTryAgain.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(Splash.this, "Unable to connect.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    showError();
                }
            }
        });
    }

    private void showError() {
        tvTryAgain.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
        Toast.makeText(Splash.this, "Unable to connect.. Please try again", Toast.LENGTH_SHORT).show();
    }

    private void setStatus(checkUpdateResponse response) {
        try {
            progress.setVisibility(View.INVISIBLE);
            // A non-numeric currentVersion throws NumberFormatException, caught below. Example
            // with installed 42 and server "45": "yes" shows the mandatory dialog and
            // "not_mandatory" the optional one; with server "42" or lower, both statuses open the
            // app.
            int serverVersion = Integer.parseInt(response.getCurrentVersion());
            String status = response.getUpdateStatus();
            // A null status makes the String switch throw NullPointerException, which the catch
            // turns into the try-again label; "no" and any unrecognised value open the app.
            switch (status) {
                case "yes":
                    if (version >= serverVersion) {
                        openApp();
                    } else {
                        mDialogUpdate(response.getMessage());
                    }
                    break;
                case "not_mandatory":
                    if (version >= serverVersion) {
                        openApp();
                    } else {
                        mDialogUpdateNotMandatory(response.getMessage());
                    }
                    break;
                case "no":
                default:
                    openApp();
                    break;
            }
        } catch (Exception e) {
            showError();
        }
    }

    /**
     * Splash finishes after starting the next screen so Back cannot return to it; the "from" extra
     * makes SocialMediaActivity later open home as a new task.
     */
    private void openApp() {
        Intent intent;
        if(commonFunctions.getFreshUser()) {
            intent = new Intent(Splash.this, SocialMediaActivity.class);
            intent.putExtra("from", "Splash");
        } else {
            intent = new Intent(Splash.this, NewHomeActivity.class);
            intent.putExtra("cat","home");
        }
        startActivity(intent);
        finish();
    }

    /**
     * Mandatory update: not cancelable and offering only Update, so the app cannot be entered on
     * an older version.
     */
    private void mDialogUpdate(String msg) {
        new MaterialAlertDialogBuilder(this)
                .setTitle("New Update Available !!")
                .setMessage(msg)
                .setPositiveButton("Update", (dialog, which) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.myapp.mymoviereview")));
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.myapp.mymoviereview")));
                    }
                    finish();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Optional update: Skip continues through openApp exactly as if no update were pending.
     */
    private void mDialogUpdateNotMandatory(String msg) {
        new MaterialAlertDialogBuilder(this)
                .setTitle("New Update Available !!")
                .setMessage(msg)
                .setNegativeButton("Skip", (dialog, which) -> {
                    openApp();
                })
                .setPositiveButton("Update", (dialog, which) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.myapp.mymoviereview")));
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.myapp.mymoviereview")));
                    }
                    finish();
                })
                .setCancelable(false)
                .show();
    }
}
