/*
 * Lets the user pick a light or dark theme with two radio buttons. On open it shows the stored
 * choice, and it applies a new choice as soon as that button is checked. The saved value comes
 * from CommonFunctions.getTheme. A change writes "light" or "dark" through setTheme and then calls
 * setAppTheme. Leaving by the back button or the toolbar up arrow always starts NewHomeActivity in
 * a fresh task instead of returning to the previous screen.
 */
package com.myapp.mymoviereview.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.Objects;

public class SetThemeActivity extends BaseActivity {
    TextView tvHeading;
    CommonFunctions commonFunctions;
    RadioGroup radioGroup;
    RadioButton radioButtonLight, radioButtonDark;
    String selectedTheme = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_theme_acttivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        tvHeading = findViewById(R.id.tv_heading);
        tvHeading.setText(R.string.set_theme);

        commonFunctions = new CommonFunctions(this);

        radioGroup = findViewById(R.id.radioGroup);
        radioButtonLight = findViewById(R.id.radio_button_light);
        radioButtonDark = findViewById(R.id.radio_button_dark);

        // The button is checked before the listener is attached below, so restoring the saved
        // choice neither writes nor reapplies the theme. Any value other than "light" or "dark"
        // leaves both buttons unchecked.
        selectedTheme = commonFunctions.getTheme();
        switch (selectedTheme) {
            case "light":
                radioButtonLight.setChecked(true);
                break;
            case "dark":
                radioButtonDark.setChecked(true);
                break;
        }

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Runs on every change, including re-picking a theme after switching away, and always
            // stores the value before calling setAppTheme.
            if (checkedId == R.id.radio_button_light) {
                // Handle the light theme
                commonFunctions.setTheme("light");
                commonFunctions.setAppTheme();
            } else if (checkedId == R.id.radio_button_dark) {
                // Handle the dark theme
                commonFunctions.setTheme("dark");
                commonFunctions.setAppTheme();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            openHome();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        openHome();
    }

    public void openHome() {
        Intent i = new Intent(this, NewHomeActivity.class);
        i.putExtra("cat", "home");

        // Clearing the task removes this activity and everything below it, so the home screen with
        // extra cat = "home" becomes the only activity in the new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
