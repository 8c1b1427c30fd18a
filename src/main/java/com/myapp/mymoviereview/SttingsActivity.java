/*
 * Settings screen with two switches that mirror the "notification" and "sound" strings in the
 * "movie" preferences file, each defaulting to "on". Every toggle writes "on" or "off" back
 * immediately. Opening the screen also logs a select_content analytics event.
 */
package com.myapp.mymoviereview;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.myapp.mymoviereview.app.BaseActivity;

public class SttingsActivity extends BaseActivity {
    Switch switch_notification, switch_sound;
    TextView head, tv_heading, tv_subhead_one, tv_subhead_two;
    String notification, sound;
    private FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sttings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any stored value other than exactly "on" shows the matching
        // switch as off.
        sharedPreferences = getApplicationContext().getSharedPreferences("movie", MODE_PRIVATE);
        notification = sharedPreferences.getString("notification", "on");
        sound = sharedPreferences.getString("sound", "on");
        switch_notification = findViewById(R.id.switch_notification);
        switch_sound = findViewById(R.id.switch_sound);
        tv_heading = findViewById(R.id.tv_heading);
        tv_subhead_one = findViewById(R.id.tv_subhead_one);
        tv_subhead_two = findViewById(R.id.tv_subhead_two);
        head = toolbar.findViewById(R.id.toolbar_title);
        head.setText("Settings");

        // The switches are set before their listeners are attached, so restoring the stored state
        // does not trigger a write back.
        if (notification.equals("on")) {

            switch_notification.setChecked(true);
        } else {

            switch_notification.setChecked(false);
        }
        if (sound.equals("on")) {

            switch_sound.setChecked(true);
        } else {

            switch_sound.setChecked(false);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "Settings");
        bundle.putString("item_name", "Settings");
        bundle.putString("content_type", "Activity");
        mFirebaseAnalytics.logEvent("select_content", bundle);
        switch_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // commit writes synchronously, so the new value is saved before the listener
                    // returns.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("notification", "on");
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("notification", "off");
                    editor.commit();
                }
            }
        });

        switch_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sound", "on");
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sound", "off");
                    editor.commit();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; other items return false and are left to
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
