/*
 * Robolectric tests for ProfileActivity. `open` marks a user as logged in and passes that user's
 * server record as the "data" extra, as the More tab does. The edit button toggles: the first
 * press opens the fields and a second press validates and saves. `save` returns the toast that
 * press produced. Refused input shows a toast right away and sends no "updateUserProfile" request,
 * while a save that is sent shows its toast only after the reply. The first test instead goes
 * through NewHomeActivity, so that closing the profile can be shown to make home fetch the profile
 * again.
 */
package com.myapp.mymoviereview.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.userActivity.UserActivityData;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    private ProfileActivity profile;

    private String field(int id) {
        return ((EditText) profile.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) profile.findViewById(id)).setText(text);
    }

    /**
     * The user is looked up afresh on each call, so reads after a save see what the server now
     * holds. Throws NoSuchElementException when the id is absent.
     */
    private JsonObject storedUser(String id) {
        return server.users().stream().filter(u -> u.get("user_id").getAsString().equals(id)).findFirst().get();
    }

    /** The profile as the More tab hands it over, for a user of the server's data. */
    private ProfileActivity open(String userId) {
        // The login is stored before the activity is built, so the profile sees it at creation.
        new CommonFunctions(RuntimeEnvironment.getApplication()).setLoginDetailsFromLoginScreen(userId, true, false);
        UserActivityData data = new Gson().fromJson(storedUser(userId), UserActivityData.class);
        profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("data", data)).setup().get();
        return profile;
    }

    /** Presses the edit button (it saves when the fields are open) and returns the toast it gives. */
    private String save() {
        // Resetting first means a toast left from an earlier press is never returned; the result
        // is null if the press shows no toast straight away.
        ShadowToast.reset();
        profile.findViewById(R.id.settingsEdit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void profileShowsTheUserAndStoresAValidEdit() {
        new CommonFunctions(RuntimeEnvironment.getApplication()).setLoginDetailsFromLoginScreen("1", true, false);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.more).performClick();
        // The wait ends once home has loaded user 1's profile into the static `profileData`, which
        // is needed before the profile row can be opened.
        idleUntil(() -> NewHomeActivity.profileData != null && "Anjali Menon".equals(NewHomeActivity.profileData.getUserName()));
        ((RecyclerView) home.findViewById(R.id.rv_list)).getLayoutManager().findViewByPosition(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        profile = Robolectric.buildActivity(ProfileActivity.class, opened.intent).setup().get();

        assertEquals("Anjali Menon", field(R.id.edt_name));
        assertEquals("+919800000001", field(R.id.edt_mobile_number));
        // User 1 has no email, and the logo shows the name's first letter.
        assertEquals("", field(R.id.edt_email));
        assertEquals("A", ((TextView) profile.findViewById(R.id.tv_user_logo)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rl_verified).getVisibility());

        // This first press only opens the fields; `save` then presses again.
        profile.findViewById(R.id.settingsEdit).performClick();
        type(R.id.edt_name, "Anjali Nair");
        type(R.id.edt_email, "anjali@mail.test");
        save();
        // The success toast follows the server's reply, so it is waited for rather than taken from
        // `save`.
        idleUntil(() -> "Profile successfully updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anjali Nair", storedUser("1").get("user_name").getAsString());
        assertEquals("anjali@mail.test", storedUser("1").get("email").getAsString());
        assertEquals("+919800000001", storedUser("1").get("mobile").getAsString());
        // A successful save closes the fields again.
        assertFalse(profile.findViewById(R.id.edt_name).isEnabled());

        // Closing tells the More tab, which fetches the changed profile.
        long fetched = server.requests().stream().filter(r -> r.path().endsWith("userActivity")).count();
        // The profile's own result code and intent are passed to home, as the system would pass
        // them.
        profile.findViewById(R.id.iv_close).performClick();
        shadowOf(home).receiveResult(opened.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        idleUntil(() -> server.requests().stream().filter(r -> r.path().endsWith("userActivity")).count() > fetched
                && "Anjali Nair".equals(NewHomeActivity.profileData.getUserName()));
    }

    @Test
    public void googleUserEditsNameAndMobileAndBadValuesAreRefused() {
        open("2");
        // For user 2 the picture is shown instead of the letter and the verified mark is hidden;
        // the mobile number is editable and the email is not.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_user_logo).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.rl_verified).getVisibility());
        profile.findViewById(R.id.settingsEdit).performClick();
        assertTrue(profile.findViewById(R.id.edt_mobile_number).isEnabled());
        assertFalse(profile.findViewById(R.id.edt_email).isEnabled());

        type(R.id.edt_name, "Rahul 2");
        // A name containing a digit is refused before the empty-name check is reached.
        assertEquals("Enter valid name.", save());
        type(R.id.edt_name, "");
        assertEquals("Enter your name", save());
        type(R.id.edt_name, "Rahul K Nair");
        type(R.id.edt_mobile_number, "+91980000000");
        // After the +91 prefix only nine digits are left, so the number is refused.
        assertEquals("Enter 10 digit mobile number", save());
        // The fields stay open after each refusal.
        assertTrue(profile.findViewById(R.id.edt_name).isEnabled());
        assertTrue(server.requests().stream().noneMatch(r -> r.path().endsWith("updateUserProfile")));
    }

    @Test
    public void aLongEmailEndingIsTakenAndASaveWithoutNetworkSaysItFailed() {
        open("3");
        profile.findViewById(R.id.settingsEdit).performClick();
        // An address whose ending has six letters passes validation, so the request is sent and
        // fails only because the network is gone.
        type(R.id.edt_email, "fathima@studio.online");
        offline();
        save();
        idleUntil(() -> "Profile not updated, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mobileUserEditsEmailAndABadOneIsRefused() {
        open("3");
        profile.findViewById(R.id.settingsEdit).performClick();
        // User 3 is the reverse of user 2: the email is editable and the mobile number is not.
        assertFalse(profile.findViewById(R.id.edt_mobile_number).isEnabled());
        assertTrue(profile.findViewById(R.id.edt_email).isEnabled());
        // An address without a dotted ending is refused before any request is sent.
        type(R.id.edt_email, "fathima@mail");
        assertEquals("Enter valid Email Id", save());
        assertTrue(server.requests().stream().noneMatch(r -> r.path().endsWith("updateUserProfile")));
    }
}
