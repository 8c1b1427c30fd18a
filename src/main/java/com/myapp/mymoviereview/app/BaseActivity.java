/*
 * Abstract base activity that applies the saved theme whenever a subclass is created. It reads the
 * THEME preference, defaulting to light, and sets AppCompat's app-wide night mode right after the
 * superclass onCreate.
 */
package com.myapp.mymoviereview.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.myapp.mymoviereview.utils.SharedPrefUtils;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAppTheme();


    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

    }


    public void setAppTheme() {
        String appTheme = SharedPrefUtils.getStringPreference(getApplicationContext(), "THEME", "light");

        // Only dark and light are matched; any other stored value leaves night mode as it was.
        switch (appTheme) {
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                break;
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                break;
        }

    }
}
