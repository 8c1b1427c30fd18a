/*
 * Checks the More tab of home: its rows for a logged-in and a logged-out user, and what each row
 * opens. Most rows start another screen, read back as the next started intent. Liked Movies and
 * Watchlist instead replace the fragment in home's container and change the toolbar title. Logging
 * in from the Login row, answered with RESULT_OK, must restart home.
 */
package com.myapp.mymoviereview.newversion.newfragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.SocialMediaActivity;
import com.myapp.mymoviereview.SttingsActivity;
import com.myapp.mymoviereview.Terms;
import com.myapp.mymoviereview.api.userActivity.UserActivityData;
import com.myapp.mymoviereview.collections.LikedFragment;
import com.myapp.mymoviereview.collections.WatchListFragment;
import com.myapp.mymoviereview.iffk.IFFKLocationsActivity;
import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.newversion.ProfileActivity;
import com.myapp.mymoviereview.newversion.SetThemeActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreTest extends AppTest {

    private NewHomeActivity home;
    private RecyclerView rows;

    /**
     * Builds home with no intent extras, switches to the More tab and idles so the fragment's list
     * exists before it is looked up.
     */
    private void openMore() {
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows = home.findViewById(R.id.rv_list);
    }

    /**
     * Scrolls the position into view and idles first, because findViewByPosition finds only
     * laid-out rows.
     */
    private View row(int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Reads every row through row, so rows below the screen are laid out before their text is
     * taken.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.tv_menu)).getText().toString());
        }
        return titles;
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call returns the one its own
     * click started, or null when the row acts in place.
     */
    private Intent open(int position) {
        row(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void moreListsItsRowsAndEachOpensItsScreen() {
        new CommonFunctions(RuntimeEnvironment.getApplication()).setLoginDetailsFromLoginScreen("1", true, false);
        openMore();
        // The profile data is a static field on home, filled asynchronously. The test waits until
        // it holds the logged-in user's name, because the Profile row passes that object on.
        idleUntil(() -> NewHomeActivity.profileData != null && "Anjali Menon".equals(NewHomeActivity.profileData.getUserName()));
        assertEquals(List.of("Profile", "Liked Movies", "Watchlist", "Theme", "Settings", "IFFK Venues",
                "Terms and Conditions", "Privacy Policy"), titles());

        Intent profile = open(0);
        assertEquals(ProfileActivity.class.getName(), screen(profile));
        assertEquals("Anjali Menon", ((UserActivityData) profile.getSerializableExtra("data")).getUserName());
        assertEquals(SetThemeActivity.class.getName(), screen(open(3)));
        assertEquals(SttingsActivity.class.getName(), screen(open(4)));
        assertEquals(IFFKLocationsActivity.class.getName(), screen(open(5)));
        // Terms and Privacy both open the Terms screen and differ only in their "head" extra.
        assertEquals("Terms", open(6).getStringExtra("head"));
        Intent privacy = open(7);
        assertEquals(Terms.class.getName(), screen(privacy));
        assertEquals("Privacy", privacy.getStringExtra("head"));

        // This row starts no screen; it swaps a collection fragment into home's container, so the
        // returned intent is ignored.
        open(1);
        assertEquals(LikedFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        assertEquals("Liked Movies", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        // Returns to More by popping the back stack; idling completes the transaction.
        home.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up again after returning, so the next click reaches the list now
        // shown.
        rows = home.findViewById(R.id.rv_list);
        open(2);
        assertEquals(WatchListFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        assertEquals("Watchlist", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void loggedOutUserGetsALoginRowAndHomeRestartsAfterLogin() {
        openMore();
        // Logged out, the Profile, Liked Movies and Watchlist rows give way to a single Login row.
        assertEquals(List.of("Login", "Theme", "Settings", "IFFK Venues", "Terms and Conditions", "Privacy Policy"), titles());
        row(0).performClick();
        // Login starts the social login screen for a result, with "from" set to "Details".
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SocialMediaActivity.class.getName(), screen(login.intent));
        assertEquals("Details", login.intent.getStringExtra("from"));

        // Once the login result is RESULT_OK, home starts itself again with "cat" set to "home".
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        Intent restarted = shadowOf(home).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), screen(restarted));
        assertEquals("home", restarted.getStringExtra("cat"));
    }
}
