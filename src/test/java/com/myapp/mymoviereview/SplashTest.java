/*
 * Drives the Splash screen under Robolectric against the shared test server and checks where
 * Splash sends the user next. Each test first stores a login or adjusts the server's config, then
 * launches through launch(). It then waits on a condition (Splash finishing, a dialog appearing, a
 * view turning visible) before reading the intent Robolectric recorded as started next. The wait
 * is needed because the result depends on a server reply that arrives after launch.
 */
package com.myapp.mymoviereview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class SplashTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume before it is returned, so every
     * test starts from a visible Splash.
     */
    private static Splash launch() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    @Test
    public void knownUserLandsOnHome() {
        // Storing a login before launch is what makes Splash treat the user as known and go
        // straight to home.
        new CommonFunctions(RuntimeEnvironment.getApplication()).setLoginDetailsFromLoginScreen("1", true, false);
        Splash splash = launch();
        // The started intent is read only after Splash is finishing, since the choice of screen
        // follows the server reply.
        idleUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void freshUserGoesToSignUp() {
        Splash splash = launch();
        idleUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SocialMediaActivity.class.getName(), next.getComponent().getClassName());
        // Sign-up receives "Splash" as its from extra, the same value TermsTest passes when it
        // builds that screen.
        assertEquals("Splash", next.getStringExtra("from"));
    }

    @Test
    public void newerMandatoryVersionOffersOnlyUpdate() {
        // Status "yes" with current_version 2 is expected to force an update: only the Update
        // button shows, and Splash stays open.
        server.config().addProperty("update_status", "yes");
        server.config().addProperty("current_version", "2");
        Splash splash = launch();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // With no negative button and Splash still open, the dialog offers no way past the update.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void optionalUpdateCanBeSkipped() {
        // not_mandatory keeps the negative button, and clicking it leads on to sign-up as for a
        // fresh user.
        server.config().addProperty("update_status", "not_mandatory");
        server.config().addProperty("current_version", "2");
        Splash splash = launch();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the click queued before the next activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SocialMediaActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sameVersionWithMandatoryStatusOpensTheApp() {
        // Same mandatory status but version 1: no dialog is expected, so version 1 does not count
        // as newer than the installed app.
        server.config().addProperty("update_status", "yes");
        server.config().addProperty("current_version", "1");
        Splash splash = launch();
        idleUntil(splash::isFinishing);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachableServerShowsTryAgainWhichRetries() {
        // The try-again view is looked up once and polled, because it only turns visible after the
        // failed request comes back.
        offline();
        Splash splash = launch();
        View tryAgain = splash.findViewById(R.id.tv_try_again);
        idleUntil(() -> tryAgain.getVisibility() == View.VISIBLE);

        // Back online, a click on try again repeats the check, which now reaches sign-up.
        online();
        tryAgain.performClick();
        idleUntil(splash::isFinishing);
        assertEquals(SocialMediaActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadableVersionShowsTryAgain() {
        // A current_version that is not a whole number counts as a failure: try again shows, and
        // the progress view is hidden as INVISIBLE rather than GONE.
        server.config().addProperty("current_version", "1.2");
        Splash splash = launch();
        View tryAgain = splash.findViewById(R.id.tv_try_again);
        idleUntil(() -> tryAgain.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.progress).getVisibility());
    }
}
