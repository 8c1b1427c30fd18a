/*
 * Checks that the two settings switches show and write the "notification" and "sound" entries of
 * the "movie" preferences file, a file separate from the one SharedPrefUtils uses.
 */
package com.myapp.mymoviereview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTest {

    @Test
    public void switchesShowAndStoreTheChoices() {
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("movie", 0);
        // commit saves synchronously, so the value is in place before the activity reads it during
        // setup.
        stored.edit().putString("notification", "off").commit();
        SttingsActivity settings = Robolectric.buildActivity(SttingsActivity.class, new Intent()).setup().get();
        CompoundButton notification = settings.findViewById(R.id.switch_notification);
        CompoundButton sound = settings.findViewById(R.id.switch_sound);
        assertFalse(notification.isChecked());
        // No "sound" entry was stored, yet the switch is checked, so a missing entry counts as on.
        assertTrue(sound.isChecked());

        // Each click flips its switch; the screen writes the new state, read back through the same
        // preferences object.
        notification.performClick();
        sound.performClick();
        assertEquals("on", stored.getString("notification", null));
        assertEquals("off", stored.getString("sound", null));
    }
}
