package com.myapp.mymoviereview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTest {

    @Test
    public void knownUserLandsOnHome() {
        new CommonFunctions(RuntimeEnvironment.getApplication()).setLoginDetailsFromLoginScreen("1", true, false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idleUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
