/*
 * Robolectric tests of NewHomeActivity. Splash runs first and stores the config flags the test
 * server returns, then home builds its bottom menu from feed, iffk_status, pqff_status and the
 * stored delegate values. startAppAs sets the login values, runs Splash until it is finishing, and
 * builds home from the intent Splash started. A flags call must therefore come before startAppAs
 * to take effect. The tests cover the menu for each flag mix, the fragment each tab shows, the
 * delegate sheet's Yes, No and login paths, the profile request, the notification token, the
 * forced-update dialog and the double back press.
 */
package com.myapp.mymoviereview.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.SocialMediaActivity;
import com.myapp.mymoviereview.Splash;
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The home screen: bottom menu from the stored flags, its tabs, the delegate sheet, profile, token, update check, back. */
public class HomeShellTest extends AppTest {

    /**
     * Menu item id to the fragment class its tab must put in frame_container: ten entries. Map.of
     * rejects duplicate keys, so each id appears once.
     */
    private static final Map<Integer, Class<?>> TAB_FRAGMENTS = Map.of(
            R.id.movies, MoviesHomeFragments.class, R.id.gallery, GalleryFragmentMain.class,
            R.id.iffk_over, PreIFFKFragment.class, R.id.more, MoreFragment.class,
            R.id.iffk, IFFKHomeFragment.class, R.id.my_plan, IFFKMyPlanFragment.class,
            R.id.schedules, IffkSheduleFragment.class, R.id.feeds, FeedsFragment.class,
            R.id.iffk_coming, IffkMoviesComing.class, R.id.pqff, PQFFFragment.class);

    /**
     * Sets login and delegate values before a start and reads back what the screens stored.
     */
    private final CommonFunctions prefs = new CommonFunctions(RuntimeEnvironment.getApplication());

    @Before
    public void allowNotifications() {
        // Granted before every test so the home screen has no need to ask.
        // tokenIsFetchedOnceNotificationsAreAllowed denies it again to reach the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Starts the app as a returning user: Splash stores the server's flags and opens home. */
    private NewHomeActivity startAppAs(String userId, boolean loggedIn) {
        prefs.setLoginDetailsFromLoginScreen(userId, loggedIn, false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Once Splash is finishing, the next activity it started is the home intent built below.
        idleUntil(splash::isFinishing);
        return Robolectric.buildActivity(NewHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static void flags(String feed, String iffk, String pqff) {
        // JsonObject.addProperty replaces an existing key, so a later flags call in the same test
        // overrides an earlier one.
        server.config().addProperty("feed", feed);
        server.config().addProperty("iffk_status", iffk);
        server.config().addProperty("pqff_status", pqff);
    }

    private static List<String> tabs(NewHomeActivity home) {
        List<String> titles = new ArrayList<>();
        Menu menu = home.bottomNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** Taps every tab in turn: each shows its fragment under the tab's own title. */
    private static void assertEachTabOpensItsFragment(NewHomeActivity home) {
        Menu menu = home.bottomNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Bottom navigation item views carry their menu item ids, so findViewById on the item
            // id yields the tappable tab.
            home.findViewById(menu.getItem(i).getItemId()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After the tap is handled, the toolbar shows the tab's title and the container holds
            // the mapped fragment class.
            assertEquals(menu.getItem(i).getTitle().toString(), home.tvToolBarTitle.getText().toString());
            assertEquals(TAB_FRAGMENTS.get(menu.getItem(i).getItemId()),
                    home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
    }

    private static Dialog delegateSheet() {
        // The delegate sheet is the latest dialog and must still be showing when a test reaches
        // it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void afterTheFestivalWithoutFeedTheMenuOffersMoviesGalleryIffkAndMore() {
        // feed "0", iffk "2", pqff "2": four tabs, opening on Movies.
        flags("0", "2", "2");
        NewHomeActivity home = startAppAs("", false);
        assertEquals(Arrays.asList("Movies", "Gallery", "IFFK", "More"), tabs(home));
        assertEquals("Movies", home.tvToolBarTitle.getText().toString());
        assertEachTabOpensItsFragment(home);
    }

    @Test
    public void theFestivalFlagsPickTheMenu() {
        // Each startAppAs runs Splash again, so every block sees its own flags. Feed "1" with iffk
        // "0" adds the 28th IFFK and Feeds tabs.
        flags("1", "0", "2");
        NewHomeActivity coming = startAppAs("", false);
        assertEquals(Arrays.asList("Movies", "28th IFFK", "Gallery", "Feeds", "More"), tabs(coming));
        assertEachTabOpensItsFragment(coming);

        // A logged-in user already marked as a delegate, with the sheet already answered, gets the
        // delegate menu, which opens on the 28th IFFK tab.
        flags("1", "1", "2");
        prefs.setIffkDelegateShownStatus(true);
        prefs.setIffkDelegateStatus(true);
        NewHomeActivity delegate = startAppAs("1", true);
        assertEquals(Arrays.asList("28th IFFK", "My Plan", "IFFK Schedules", "Feeds", "More"), tabs(delegate));
        assertEquals("28th IFFK", delegate.tvToolBarTitle.getText().toString());
        assertEachTabOpensItsFragment(delegate);

        // pqff "1" puts PQFF second, after Movies.
        flags("0", "2", "1");
        NewHomeActivity pqff = startAppAs("", false);
        assertEquals(Arrays.asList("Movies", "PQFF", "Gallery", "IFFK", "More"), tabs(pqff));
        assertEachTabOpensItsFragment(pqff);
    }

    @Test
    public void aDelegateWhoSaysYesGetsTheDelegateMenuAfterARestart() {
        // Logged in, with no stored delegate answer, the menu is the non-delegate one and the
        // sheet offers "Yes".
        flags("1", "1", "2");
        NewHomeActivity home = startAppAs("1", true);
        assertEquals(Arrays.asList("Movies", "28th IFFK", "IFFK Schedules", "Feeds", "More"), tabs(home));
        Dialog sheet = delegateSheet();
        assertEquals("Yes", ((TextView) sheet.findViewById(R.id.yesButton)).getText().toString());
        sheet.findViewById(R.id.yesButton).performClick();

        // Yes stores both the delegate flag and the shown flag. Home then restarts with exactly
        // NEW_TASK and CLEAR_TASK set.
        assertTrue(prefs.getIffkDelegateStatus());
        assertTrue(prefs.getIffkDelegateShownStatus());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // The restarted home reads the stored answer and shows the delegate menu.
        NewHomeActivity restarted = Robolectric.buildActivity(NewHomeActivity.class, restart).setup().get();
        assertEquals(Arrays.asList("28th IFFK", "My Plan", "IFFK Schedules", "Feeds", "More"), tabs(restarted));
    }

    @Test
    public void noIsStoredAndTheSheetIsNotAskedAgain() {
        flags("1", "1", "2");
        NewHomeActivity home = startAppAs("1", true);
        Dialog sheet = delegateSheet();
        // No closes the sheet and stores the delegate flag as false and the shown flag as true,
        // and starts nothing.
        sheet.findViewById(R.id.noButton).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(prefs.getIffkDelegateStatus());
        assertTrue(prefs.getIffkDelegateShownStatus());
        assertNull(shadowOf(home).getNextStartedActivity());

        // A second home from the same intent must not show the sheet: across both homes exactly
        // one BottomSheetDialog was shown.
        Robolectric.buildActivity(NewHomeActivity.class, home.getIntent()).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BottomSheetDialog).count());
    }

    @Test
    public void aLoggedOutDelegateLogsInAndHomeRestarts() {
        flags("1", "1", "2");
        NewHomeActivity home = startAppAs("", false);
        Dialog sheet = delegateSheet();
        // For a logged-out user, the same button reads "Login Now".
        assertEquals("Login Now", ((TextView) sheet.findViewById(R.id.yesButton)).getText().toString());
        sheet.findViewById(R.id.yesButton).performClick();

        // The tap opens SocialMediaActivity for a result with "from" set to "Details". The
        // delegate flag is already stored as true before login.
        IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SocialMediaActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("Details", login.intent.getStringExtra("from"));
        assertTrue(prefs.getIffkDelegateStatus());
        // A RESULT_OK from login shows a toast and starts NewHomeActivity again.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, login.intent);
        assertEquals("Please wait... Restarting App", ShadowToast.getTextOfLatestToast());
        assertEquals(NewHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileRefreshStoresTheUsersName() {
        startAppAs("1", true);
        // User "1"'s profile brings the stored name. The static profileData holds status "1", and
        // a /userActivity request with userId "1" was sent.
        idleUntil(() -> prefs.getUserName().equals("Anjali Menon"));
        assertEquals("1", NewHomeActivity.profileData.getStatus());
        assertTrue(server.requests().stream().anyMatch(r -> r.path().endsWith("/userActivity") && "1".equals(r.params().get("userId"))));
    }

    @Test
    public void tokenIsStoredAsNoWhenItCannotBeHad() {
        startAppAs("", false);
        // Where no token can be had, "no" is stored in its place.
        idleUntil(() -> prefs.getFCMToken().equals("no"));
    }

    @Test
    public void tokenIsFetchedOnceNotificationsAreAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NewHomeActivity home = startAppAs("", false);
        // With notifications denied, home asks for POST_NOTIFICATIONS and the token stays the
        // empty string.
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        assertEquals("", prefs.getFCMToken());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Granting through the result callback leads to the token attempt, which again stores
        // "no".
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> prefs.getFCMToken().equals("no"));
    }

    @Test
    public void aNewerMandatoryVersionFoundAfterFiveSecondsOffersOnlyUpdate() {
        NewHomeActivity home = startAppAs("", false);
        // The config changes after start, so only a check that runs later sees update_status "yes"
        // and current_version "2".
        server.config().addProperty("update_status", "yes");
        server.config().addProperty("current_version", "2");
        // Advances the looper clock by five seconds, so a check posted with that delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button is hidden, leaving Update as the way out.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Update opens a VIEW intent and finishes home.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnceWarnsAndTwiceCloses() {
        NewHomeActivity home = startAppAs("", false);
        // The first back press only shows a toast. A second press finishes home.
        home.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
