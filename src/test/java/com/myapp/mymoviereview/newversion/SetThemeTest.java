package com.myapp.mymoviereview.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

public class SetThemeTest extends AppTest {

    private ActivityController<SetThemeActivity> theme;
    private ActivityController<NewHomeActivity> home;

    @Before
    public void forgetEarlierScreens() {
        // Screens built by earlier tests of this process stay registered for night mode changes,
        // which would recreate them here.
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    @After
    public void dayAgain() {
        // The night mode is kept for the whole process: leave day mode and no screen behind.
        close(theme);
        close(home);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private static void close(ActivityController<?> screen) {
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    /** Opens the theme screen as More does, picks the theme and leaves; returns the home it starts. */
    private NewHomeActivity choose(int button) {
        // Robolectric recreates every open screen on a night mode change, and keeps recreating when
        // two are open: the home of the last choice is closed first.
        close(home);
        theme = Robolectric.buildActivity(SetThemeActivity.class, new Intent()).setup();
        ((RadioButton) theme.get().findViewById(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        theme.get().onBackPressed();
        Intent next = shadowOf(theme.get()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        close(theme);
        home = Robolectric.buildActivity(NewHomeActivity.class, next).setup();
        return home.get();
    }

    private static int nightMode(NewHomeActivity home) {
        return home.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Test
    public void darkIsStoredAndHomeComesBackInNightModeThenLightAgain() {
        CommonFunctions settings = new CommonFunctions(RuntimeEnvironment.getApplication());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMode(choose(R.id.radio_button_dark)));
        assertEquals("dark", settings.getTheme());
        // The theme screen, recreated in the new mode, shows the stored choice.
        assertTrue(((RadioButton) theme.get().findViewById(R.id.radio_button_dark)).isChecked());

        assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMode(choose(R.id.radio_button_light)));
        assertEquals("light", settings.getTheme());
    }
}
