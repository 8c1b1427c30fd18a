/*
 * Runs the app's main screen, which swaps content fragments in one container under a bottom
 * navigation bar. Stored flags for feed, IFFK, delegate, login and PQFF status pick the menu and
 * the first tab. Startup also fetches the push token, refreshes the user profile, may ask the IFFK
 * delegate question and, five seconds later, checks for an app update. The tab listener and the
 * fragment helpers share selectedTab. version must be read before the profile and update calls,
 * because both use it.
 */
package com.myapp.mymoviereview.newversion;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.SocialMediaActivity;
import com.myapp.mymoviereview.api.checkUpdate.checkUpdateAPI;
import com.myapp.mymoviereview.api.checkUpdate.checkUpdateResponse;
import com.myapp.mymoviereview.api.userActivity.UserActivityAPI;
import com.myapp.mymoviereview.api.userActivity.UserActivityData;
import com.myapp.mymoviereview.api.userActivity.UserActivityResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.gallery.GalleryFragmentMain;
import com.myapp.mymoviereview.iffk.IFFKHomeFragment;
import com.myapp.mymoviereview.iffk.IFFKMyPlanFragment;
import com.myapp.mymoviereview.iffk.IffkMoviesComing;
import com.myapp.mymoviereview.iffk.IffkSheduleFragment;
import com.myapp.mymoviereview.iffk.PQFFFragment;
import com.myapp.mymoviereview.iffk.PreIFFKFragment;
import com.myapp.mymoviereview.newversion.feed.FeedsFragment;
import com.myapp.mymoviereview.newversion.newfragments.MoreFragment;
import com.myapp.mymoviereview.newversion.newfragments.MoviesHomeFragments;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.PermissionUtils;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Main activity: it holds the toolbar title, the bottom bar, and the state the startup calls
 * share.
 */
public class NewHomeActivity extends BaseActivity {

    Toolbar toolbar;
    TextView tvToolBarTitle;
    CommonFunctions commonFunctions;
    ProgressDialog progressDialog;
    /**
     * Starts as "home" and is then replaced by the "cat" extra in onCreate, so it is null when the
     * launching intent has no such extra.
     */
    String cat = "home";

    BottomNavigationView bottomNavigationView;

    /**
     * Set by showToast on the first back press. onBackPressed reads it to decide whether this
     * press exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    PackageInfo pInfo = null;

    /**
     * Static, so other classes can read the last loaded profile. It is filled from the cached JSON
     * first and then from the network reply.
     */
    public static UserActivityData profileData;

    /**
     * The installed versionCode. It is sent with the profile call and compared with the server's
     * current version in setStatus.
     */
    int version;

    /**
     * Key of the tab now shown. The listener compares it so that tapping the current tab again
     * does not rebuild its fragment.
     */
    String selectedTab = "";

    /**
     * Startup order matters: views first, then version, then the menu (which also shows the first
     * fragment), then permission and token, then the profile call, the delayed update check and
     * the delegate question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);

        toolbar = findViewById(R.id.toolbar);
        tvToolBarTitle = toolbar.findViewById(R.id.toolbar_title);
        commonFunctions = new CommonFunctions(NewHomeActivity.this);

        setSupportActionBar(toolbar);

        // Built once here for the activity. The false argument is passed through to
        // ProgressDialogeNew unchanged.
        progressDialog = ProgressDialogeNew.generateProgressDialog(this, false);

        cat = getIntent().getStringExtra("cat");

        try {
            pInfo = NewHomeActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // versionCode of this package as an int, for example 42. It is used later as the client
        // version string "42" and as the left side of the update comparison.
        version = pInfo.versionCode;
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Must run after bottomNavigationView is found, because it inflates a menu into that view.
        createButtonNavigationMenu();
        checkPushNotificationPermission();

        // The profile refresh needs a logged-in user id, so guests skip it.
        if (commonFunctions.getLoginStatus()) {
            apiGetUerProfile();
        }

        // The update check is delayed by 5000 ms so its dialog does not compete with the first
        // screen. It runs on the main thread through this Handler.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                apiGetForceUpdateDetails();
            }
        }, 5 * 1000);  // wait for 5 seconds

        // Called on every start. The check inside makes the sheet appear at most until the user
        // answers once.
        askQuestion();

    }


    /**
     * Shows the delegate question only while IFFK status is "1" and the question has not been
     * answered. Logged-in users get the Yes/No form; guests get the login invitation.
     */
    private void askQuestion() {
        if (commonFunctions.getIffkStatus().equals("1")) {
            if (!commonFunctions.getIffkDelegateShownStatus()) {
                if (commonFunctions.getLoginStatus()) {
                    createBottomSheet("login_yes");
                } else {
                    createBottomSheet("login_no");
                }
            }
        }

    }

    /**
     * status "login_yes" picks the form for logged-in users, and any other value picks the guest
     * form. Both buttons record the question as shown, so askQuestion skips it on later starts.
     */
    private void createBottomSheet(String status) {
        View view = getLayoutInflater().inflate(R.layout.dialog_style_ask_iffk_question, null);
        BottomSheetDialog dialog = new BottomSheetDialog(NewHomeActivity.this);
        dialog.setContentView(view);

        TextView tvSubHead = view.findViewById(R.id.tvSubHead);
        Button btnYes = view.findViewById(R.id.yesButton);
        TextView btnNo = view.findViewById(R.id.noButton);

        if (status.equals("login_yes")) {
            tvSubHead.setText("If you're an IFFK delegate, kindly select \"Yes,\" and we will personalize the app for you.");
            btnYes.setText("Yes");
            btnNo.setText("No");

        } else {
            tvSubHead.setText("If you're an IFFK delegate, we recommend logging in with MyMovieReviewApp, and we will customize the app for your convenience.");
            btnYes.setText("Login Now");
            btnNo.setText("Maybe Later");
        }

        // Yes marks the user as a delegate in both forms. A logged-in user restarts at once to get
        // the delegate menu. A guest goes to the login screen first, and onActivityResult restarts
        // on success.
        btnYes.setOnClickListener(view1 -> {
            if (status.equals("login_yes")) {
                commonFunctions.setIffkDelegateShownStatus(true);
                commonFunctions.setIffkDelegateStatus(true);
                dialog.dismiss();

                // Make Screen UI change
                restartApp();
            } else {
                commonFunctions.setIffkDelegateShownStatus(true);
                commonFunctions.setIffkDelegateStatus(true);
                dialog.dismiss();

                // Go To Login Screen and give result
                Intent intent = new Intent(NewHomeActivity.this, SocialMediaActivity.class);
                intent.putExtra("from", "Details");
                // Request code 101 is matched in onActivityResult; a successful login there
                // restarts this screen.
                startActivityForResult(intent, 101);

            }
        });

        // No records the answer as non-delegate, so createButtonNavigationMenu keeps the movies
        // tab and the "iffk_time" menu.
        btnNo.setOnClickListener(view1 -> {
            if (status.equals("login_yes")) {
                dialog.dismiss();
                commonFunctions.setIffkDelegateShownStatus(true);
                commonFunctions.setIffkDelegateStatus(false);
            } else {
                dialog.dismiss();
                commonFunctions.setIffkDelegateShownStatus(true);
                commonFunctions.setIffkDelegateStatus(false);
            }
        });


        // Not cancelable, so the sheet can only close through a button, and each button stores the
        // shown flag.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only a successful return from the login screen started with code 101 restarts. A cancelled
     * login leaves the delegate flag set without a restart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // returning from the login screen
        if (resultCode == RESULT_OK && requestCode == 101) {
            restartApp();
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK removes the current task and starts a fresh copy of this activity.
     * onCreate then reads the updated flags again and builds the matching menu.
     */
    private void restartApp() {
        Toast.makeText(NewHomeActivity.this, "Please wait... Restarting App", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(NewHomeActivity.this, NewHomeActivity.class);
        i.putExtra("cat", "home");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Chooses the start fragment and menu from stored statuses. Example: feed "1", IFFK "1",
     * delegate true, logged in gives the iffk tab and the delegate_login menu. Feed "0" with IFFK
     * "2" and PQFF "2" gives movies and the normal_no_feed menu, and any other PQFF value adds the
     * PQFF menu. Any IFFK status other than "0" or "1" counts as over.
     */
    private void createButtonNavigationMenu() {
        if (commonFunctions.getFeedStatus().equals("1")) {
            if (commonFunctions.getIffkStatus().equals("0")) {
                // IFFK is not started so take iffk coming soon
                selectedTab = "movies";
                homeFragment();
                bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_iffk_coming);
            } else if (commonFunctions.getIffkStatus().equals("1")) {
                // Delegates open on the IFFK home tab. The login state only changes which delegate
                // menu is used.
                if (commonFunctions.getIffkDelegateStatus()) {
                    selectedTab = "iffk";
                    iffkFragment();
                    if (commonFunctions.getLoginStatus()) {
                        bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_iffk_delegate_login);
                    } else {
                        bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_iffk_delegate_logout);
                    }
                } else {
                    selectedTab = "movies";
                    homeFragment();
                    bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_iffk_time);
                }
            } else {
                //IFFK OVER
                selectedTab = "movies";
                homeFragment();
                bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_normal);
            }
        } else {
            // WITHOUT FEED
            if (commonFunctions.getIffkStatus().equals("0")) {
                // IFFK is not started so take iffk coming soon
                selectedTab = "movies";
                homeFragment();
                bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_iffk_coming_no_feed);
            } else if (commonFunctions.getIffkStatus().equals("1")) {
                if (commonFunctions.getIffkDelegateStatus()) {
                    selectedTab = "iffk";
                    iffkFragment();
                    if (commonFunctions.getLoginStatus()) {
                        bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_iffk_delegate_login_no_feed);
                    } else {
                        bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_iffk_delegate_logout_no_feed);
                    }
                } else {
                    selectedTab = "movies";
                    homeFragment();
                    bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_iffk_time_no_feed);
                }
            } else {
                //IFFK OVER
                selectedTab = "movies";
                homeFragment();
                // PQFF status matters only in the no-feed branch once IFFK is over. "2" hides the
                // PQFF tab.
                if (commonFunctions.getPQFFStatus().equals("2")) {
                    bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_normal_no_feed);
                } else {
                    bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_with_pqff);
                }
            }
        }


        // Maps each menu item id to a tab key and a fragment helper. Returning true for every
        // item, even an id not matched here, lets the bar show it as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.iffk) {
                if (!selectedTab.equals("iffk")) {
                    selectedTab = "iffk";
                    iffkFragment();
                }
            } else if (item.getItemId() == R.id.movies) {
                if (!selectedTab.equals("movies")) {
                    selectedTab = "movies";
                    homeFragment();
                }
            } else if (item.getItemId() == R.id.gallery) {
                if (!selectedTab.equals("gallery")) {
                    selectedTab = "gallery";
                    galleryFragment();
                }
            } else if (item.getItemId() == R.id.my_plan) {
                if (!selectedTab.equals("my_plan")) {
                    selectedTab = "my_plan";
                    iffkCalendarFragment();
                }
            } else if (item.getItemId() == R.id.schedules) {
                if (!selectedTab.equals("schedules")) {
                    selectedTab = "schedules";
                    scheduleFragment();
                }
            } else if (item.getItemId() == R.id.iffk_coming) {
                if (!selectedTab.equals("iffk_coming")) {
                    selectedTab = "iffk_coming";
                    iffkComingSoonFragment();
                }
            } else if (item.getItemId() == R.id.iffk_over) {
                if (!selectedTab.equals("iffk_over")) {
                    selectedTab = "iffk_over";
                    preIffkFragment();
                }
            } else if (item.getItemId() == R.id.more) {
                if (!selectedTab.equals("more")) {
                    selectedTab = "more";
                    moreFragment();
                }
            } else if (item.getItemId() == R.id.feeds) {
                if (!selectedTab.equals("feeds")) {
                    selectedTab = "feeds";
                    feedFragment();
                }
            } else if (item.getItemId() == R.id.pqff) {
                if (!selectedTab.equals("pqff")) {
                    selectedTab = "pqff";
                    pqffFragment();
                }
            }
            return true;
        });
    }

    /**
     * Every fragment helper follows the same steps: set the title, pop the whole back stack, then
     * replace the container and push one entry. The back stack therefore never holds more than the
     * current tab.
     */
    private void feedFragment() {

        tvToolBarTitle.setText("Feeds");
        // Inclusive pop with a null name removes every entry, so tabs do not pile up when the user
        // switches between them.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FeedsFragment fragment = new FeedsFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        // This entry is the only one on the stack. It is cleared again by the next helper's pop.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Public, unlike feedFragment, so it can also be called on this activity from outside. It is
     * the default first tab in most branches of createButtonNavigationMenu.
     */
    public void homeFragment() {
        tvToolBarTitle.setText("Movies");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        MoviesHomeFragments moviesHomeFragments = new MoviesHomeFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, moviesHomeFragments);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void galleryFragment() {
        tvToolBarTitle.setText("Gallery");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        GalleryFragmentMain fragment = new GalleryFragmentMain();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens the IFFK home tab. It is the first tab for delegates while IFFK status is "1".
     */
    public void iffkFragment() {
        tvToolBarTitle.setText("28th IFFK");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        IFFKHomeFragment fragment = new IFFKHomeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Used by the "iffk_coming" item, which belongs to the menus inflated when IFFK status is "0".
     */
    public void iffkComingSoonFragment() {
        tvToolBarTitle.setText("28th IFFK");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        IffkMoviesComing fragment = new IffkMoviesComing();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens the PQFF tab, reached through the pqff item.
     */
    public void pqffFragment() {
        tvToolBarTitle.setText("PQFF");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        PQFFFragment fragment = new PQFFFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Reached through the iffk_over menu item. It shares the IFFK title with no edition number.
     */
    public void preIffkFragment() {
        tvToolBarTitle.setText("IFFK");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        PreIFFKFragment fragment = new PreIFFKFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The "my_plan" tab shows IFFKMyPlanFragment under the title "My Plan".
     */
    public void iffkCalendarFragment() {
        tvToolBarTitle.setText("My Plan");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        IFFKMyPlanFragment fragment = new IFFKMyPlanFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens the More tab.
     */
    public void moreFragment() {
        tvToolBarTitle.setText("More");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        MoreFragment fragment = new MoreFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The "schedules" tab shows IffkSheduleFragment.
     */
    public void scheduleFragment() {
        tvToolBarTitle.setText("IFFK Schedules");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        IffkSheduleFragment fragment = new IffkSheduleFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The first press only sets the flag and shows a toast. Once the flag is set, any later press
     * runs the default back handling and then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }
        showToast();
    }

    /**
     * Sets the exit flag before showing the hint, so the next back press exits.
     */
    private void showToast() {
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back again to exit.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the profile cached by the last successful call into profileData, so it is available
     * before the network replies, then posts fresh data. Parse failures of the cache are swallowed
     * and leave profileData unchanged.
     */
    public void apiGetUerProfile() {
        if (!commonFunctions.getUserBasicDetails().equals("")) {
            try {
                Gson gson = new Gson();
                UserActivityResponse response = gson.fromJson(commonFunctions.getUserBasicDetails(), UserActivityResponse.class);
                // Takes the first result as the profile. An empty list throws here and is caught
                // by the empty handler.
                profileData = response.getResults().get(0);
                commonFunctions.setUserBasiDetails(profileData);
            } catch (Exception e) {
            }
        }

        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);

        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // ISO country code of the current mobile network from TelephonyManager, sent to the server
        // as the country value.
        String countryCodeValue = tm.getNetworkCountryIso();

        // The version is sent as a string, for example 42 becomes "42". The token is whatever is
        // stored when this runs, because getFCMToken finishes asynchronously and stores "no" on
        // failure.
        retrofit.create(UserActivityAPI.class).post(
                commonFunctions.getUserId(),
                version + "",
                countryCodeValue,
                commonFunctions.getFCMToken()
        ).enqueue(new Callback<UserActivityResponse>() {
            @Override
            public void onResponse(Call<UserActivityResponse> call, Response<UserActivityResponse> response) {
                // The response body is cached as JSON for the next start, and profileData is taken
                // from the first result. A null body or an empty results list is ignored.
                if (response.isSuccessful() && response.body() != null && response.body().getResults() != null
                        && !response.body().getResults().isEmpty()) {
                    UserActivityResponse userActivityResponse = response.body();
                    Gson gson = new Gson();
                    commonFunctions.setUserBasicDetails(gson.toJson(userActivityResponse));
                    profileData = response.body().getResults().get(0);
                    commonFunctions.setUserBasiDetails(profileData);
                }
            }

            // Network errors are ignored, so profileData keeps the cached value, if any.
            @Override
            public void onFailure(Call<UserActivityResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Posts an empty string to the update endpoint. A successful reply is stored as splash details
     * and then checked. Exceptions, such as from a null body, are swallowed and no dialog appears.
     */
    private void apiGetForceUpdateDetails() {
        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        retrofit.create(checkUpdateAPI.class).post("").enqueue(new Callback<checkUpdateResponse>() {
            @Override
            public void onResponse(Call<checkUpdateResponse> call, Response<checkUpdateResponse> response) {

                if (response.isSuccessful()) {
                    try {

                        commonFunctions.setSplashDetails(response.body());
                        setStatus(response.body());
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call<checkUpdateResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Parses the server's current version and compares it with the installed one. Example:
     * installed 40, server "42" and status "yes" gives the mandatory dialog, and "not_mandatory"
     * gives the skippable one. An equal or higher installed version, any other status, or a
     * non-numeric version (NumberFormatException caught) shows nothing.
     */
    private void setStatus(checkUpdateResponse splashResponse) {
        try {
            int latest = Integer.parseInt(splashResponse.getCurrentVersion());

            switch (splashResponse.getUpdateStatus()) {
                case "yes":
                    if (version < latest) {
                        mDialogUpdate(splashResponse.getMessage());
                    }
                    break;
                case "not_mandatory":
                    if (version < latest) {
                        mDialogUpdateNotMandatory(splashResponse.getMessage());
                    }
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mandatory form: the dialog is not cancelable and has only Update, which opens the store page
     * and finishes this activity.
     */
    private void mDialogUpdate(String updateMessage) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("New Update Available !!");
        builder.setMessage(updateMessage);
        builder.setPositiveButton("Update", (dialog, which) -> {
            Intent playStoreIntent = null;
            try {
                // The market scheme opens the Play Store app. If no app handles it,
                // ActivityNotFoundException switches to the store web page in a browser.
                playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.myapp.mymoviereview"));
                startActivity(playStoreIntent);
            } catch (ActivityNotFoundException anfe) {
                playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.myapp.mymoviereview"));
                startActivity(playStoreIntent);
            }
            finish();
        });
        builder.setCancelable(false).show();
    }

    /**
     * Same as mDialogUpdate, but adds Skip, which only closes the dialog and keeps the activity
     * running.
     */
    private void mDialogUpdateNotMandatory(String updateMessage) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("New Update Available !!");
        builder.setMessage(updateMessage);
        builder.setNegativeButton("Skip", (dialog, which) -> {
        });
        builder.setPositiveButton("Update", (dialog, which) -> {
            Intent playStoreIntent = null;
            try {
                playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.myapp.mymoviereview"));
                startActivity(playStoreIntent);
            } catch (ActivityNotFoundException anfe) {
                playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.myapp.mymoviereview"));
                startActivity(playStoreIntent);
            }
            finish();
        });
        builder.setCancelable(false).show();
    }

    private void checkPushNotificationPermission() {
        // From Android 13 (TIRAMISU), posting notifications needs a runtime permission. Older
        // versions fetch the token directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils permissionUtils = new PermissionUtils(NewHomeActivity.this);
            // The launcher is passed along. If the check returns true the token is fetched now;
            // otherwise the launcher's callback fetches it once the user grants the permission.
            if (permissionUtils.checkPushNotificationPermission(requestPermissionPushNotification)) {
                getFCMToken();
            }
        } else {
            getFCMToken();
        }
    }

    /**
     * Stores the token for the profile call. On failure it stores "no" instead of leaving the old
     * value.
     */
    private void getFCMToken() {
        // Get token
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        commonFunctions.setFCMToken("no");
                        return;
                    }

                    String token = task.getResult();
                    commonFunctions.setFCMToken(token);
                });
    }


    /**
     * Registered as a field initializer, so it exists before onCreate. AndroidX requires
     * registration before the activity is started. A denial does nothing, and no token is fetched.
     */
    private final ActivityResultLauncher<String> requestPermissionPushNotification = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            getFCMToken();
        }
    });
}
