/*
 * Exercises the sign-in screen with a "from" extra: by mobile number, by Google account and by
 * skip. The pick helper ticks the terms, taps login and presses a sheet row, capturing what that
 * row starts. The mobile flow chains three activities by hand. The number screen sends an SMS
 * through the replacement server, the code screen checks the code, and each result is passed up
 * with receiveResult until sign-in registers the user and opens home. Outcomes are read from the
 * server's user list and from the login state stored through CommonFunctions.
 */
package com.myapp.mymoviereview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;

/** Sign-up by mobile number, Google sign-in and skip, from the sign-in screen Splash opens. */
public class SignUpTest extends AppTest {

    /**
     * Used after each flow to read the login state and user id the screens stored.
     */
    private final CommonFunctions prefs = new CommonFunctions(RuntimeEnvironment.getApplication());

    private static SocialMediaActivity openSignIn(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialMediaActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(SocialMediaActivity.class, intent).setup().get();
    }

    /** Ticks the terms, taps login and picks a row of the sheet; returns what that row started, leaving no other start behind. */
    private static IntentForResult pick(SocialMediaActivity signIn, int row) {
        ((CheckBox) signIn.findViewById(R.id.cb_tc)).setChecked(true);
        signIn.findViewById(R.id.loginButton).performClick();
        // Clearing before the tap means the start read next is the row's own. Clearing after it
        // leaves the queue empty, so callers can wait on peekNextStartedActivity for the next
        // screen.
        shadowOf(signIn).clearNextStartedActivities();
        signIn.bottomSheetView.findViewById(row).performClick();
        IntentForResult started = shadowOf(signIn).getNextStartedActivityForResult();
        shadowOf(signIn).clearNextStartedActivities();
        return started;
    }

    /** The package as the host installs it, signed, so the SMS can carry the app's hash. */
    private static MobileNumberActivity openMobileNumber(Intent intent) {
        // The signature goes onto the package info before the activity is built, because setup
        // runs the code that reads it.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature("0123456789abcdef")};
        return Robolectric.buildActivity(MobileNumberActivity.class, intent).setup().get();
    }

    private static void submit(Activity screen, int field, String text, int button) {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
    }

    private static JsonObject lastUser() {
        // The newest registration is the last user in the server's list.
        return server.users().get(server.users().size() - 1);
    }

    @Test
    public void mobileNumberAndItsCodeRegisterTheUserAndOpenHomeLoggedIn() {
        SocialMediaActivity signIn = openSignIn("Splash");
        IntentForResult toMobile = pick(signIn, R.id.tv_mobile);
        assertEquals(120, toMobile.requestCode);

        MobileNumberActivity mobile = openMobileNumber(toMobile.intent);
        // Drops anything started during setup, so the wait below only ends on the start that the
        // submit causes.
        shadowOf(mobile).clearNextStartedActivities();
        submit(mobile, R.id.edt_mobile_number, "9876543210", R.id.tv_submit);
        // The SMS goes out over the network, so the test waits until the server has recorded it.
        idleUntil(() -> !server.smsMessages().isEmpty());
        Map<String, String> sms = server.smsMessages().get(0);
        assertEquals("+919876543210", sms.get("mobile"));
        // The message has to contain the sent code, which is then typed into the code screen as a
        // user would.
        assertTrue(sms.get("message").contains(sms.get("otp")));
        idleUntil(() -> shadowOf(mobile).peekNextStartedActivityForResult() != null);

        IntentForResult toCode = shadowOf(mobile).getNextStartedActivityForResult();
        OTPVerificationActivity code = Robolectric.buildActivity(OTPVerificationActivity.class, toCode.intent).setup().get();
        submit(code, R.id.edt_otp, sms.get("otp"), R.id.btn_verify);
        // A matching code finishes the screen at once, with no network call or idling.
        assertTrue(code.isFinishing());

        // Results go back up the chain by hand: the code screen's result to the number screen,
        // then the number screen's result to sign-in.
        shadowOf(mobile).receiveResult(toCode.intent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        assertTrue(mobile.isFinishing());
        // Cleared so the wait below ends only on the start that follows registration.
        shadowOf(signIn).clearNextStartedActivities();
        shadowOf(signIn).receiveResult(toMobile.intent, shadowOf(mobile).getResultCode(), shadowOf(mobile).getResultIntent());
        idleUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);

        assertEquals(NewHomeActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = lastUser();
        // Mobile registrations are stored with type "M" and Google ones with "G".
        assertEquals("M", user.get("type").getAsString());
        assertEquals("+919876543210", user.get("mobile").getAsString());
        assertTrue(prefs.getLoginStatus());
        assertEquals(user.get("user_id").getAsString(), prefs.getUserId());
    }

    @Test
    public void loginWithoutTheTermsIsRefusedAndTickingThemOpensTheSheet() {
        SocialMediaActivity signIn = openSignIn("Splash");
        signIn.findViewById(R.id.loginButton).performClick();
        assertEquals("Please accept Terms & Conditions and Privacy Policy", ShadowToast.getTextOfLatestToast());
        // Without the terms, login only shows the toast; ticking the box alone opens the sheet.
        assertFalse(signIn.bottomSheetDialog.isShowing());

        ((CheckBox) signIn.findViewById(R.id.cb_tc)).setChecked(true);
        assertTrue(signIn.bottomSheetDialog.isShowing());
    }

    @Test
    public void aNumberShortOfTenDigitsSendsNoCode() {
        MobileNumberActivity mobile = openMobileNumber(new Intent());
        // Nine digits are refused before any request, so the server records no SMS.
        submit(mobile, R.id.edt_mobile_number, "987654321", R.id.tv_submit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        assertTrue(server.smsMessages().isEmpty());
    }

    @Test
    public void aWrongCodeIsRefused() {
        Intent intent = new Intent().putExtra("otp", "4821").putExtra("mobileNumber", "+919876543210");
        OTPVerificationActivity code = Robolectric.buildActivity(OTPVerificationActivity.class, intent).setup().get();
        // 4812 has the last two digits of 4821 swapped, and even that is refused.
        submit(code, R.id.edt_otp, "4812", R.id.btn_verify);
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());
    }

    @Test
    public void backingOutOfTheNumberScreenRegistersNobody() {
        SocialMediaActivity signIn = openSignIn("Splash");
        IntentForResult toMobile = pick(signIn, R.id.tv_mobile);
        int users = server.users().size();
        // A cancelled result with no data adds no user and leaves the user logged out.
        shadowOf(signIn).receiveResult(toMobile.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Skip to continue", ShadowToast.getTextOfLatestToast());
        assertEquals(users, server.users().size());
        assertFalse(prefs.getLoginStatus());
    }

    @Test
    public void googleAccountIsRegisteredWithItsEmailAndPhoto() {
        SocialMediaActivity signIn = openSignIn("Splash");
        // With checkActivities on, Robolectric fails any start of an activity the manifest does
        // not declare, so the Google start has to resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentForResult toGoogle = pick(signIn, R.id.ll_google);
        assertEquals(10, toGoogle.requestCode);

        // The account carries an id, email, name and photo URI; the other fields are null.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-5501", null, "meera@mail.example", "Meera Das",
                null, null, Uri.parse("https://photos.example/meera.jpg"), 0L, "g-5501", new HashSet<>());
        // The account goes back in the extra that the sign-in screen reads the Google result from.
        shadowOf(signIn).receiveResult(toGoogle.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        idleUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);

        assertEquals(NewHomeActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = lastUser();
        assertEquals("G", user.get("type").getAsString());
        assertEquals("Meera Das", user.get("user_name").getAsString());
        assertEquals("meera@mail.example", user.get("email").getAsString());
        assertEquals("https://photos.example/meera.jpg", user.get("image").getAsString());
        assertTrue(prefs.getLoginStatus());
        assertEquals(user.get("user_id").getAsString(), prefs.getUserId());
    }

    @Test
    public void googleAccountWithoutPhotoIsRegisteredWithoutOne() {
        SocialMediaActivity signIn = openSignIn("Splash");
        IntentForResult toGoogle = pick(signIn, R.id.ll_google);
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-5502", null, "arun@mail.example", "Arun P",
                null, null, null, 0L, "g-5502", new HashSet<>());
        shadowOf(signIn).receiveResult(toGoogle.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        idleUntil(prefs::getLoginStatus);
        assertEquals("arun@mail.example", lastUser().get("email").getAsString());
        // A missing photo is stored as an empty image string, not left out.
        assertEquals("", lastUser().get("image").getAsString());
    }

    @Test
    public void failedGoogleSignInShowsItsToast() {
        SocialMediaActivity signIn = openSignIn("Splash");
        IntentForResult toGoogle = pick(signIn, R.id.ll_google);
        // An OK result with no account shows the failure toast at once, without any request.
        shadowOf(signIn).receiveResult(toGoogle.intent, Activity.RESULT_OK, new Intent());
        assertEquals("login Failed.. Please try again or Skip to continue", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getLoginStatus());
    }

    @Test
    public void skipOpensHomeLoggedOut() {
        SocialMediaActivity signIn = openSignIn("Splash");
        signIn.findViewById(R.id.tv_skip).performClick();
        Intent home = shadowOf(signIn).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        // Exactly these two flags, so home starts a fresh task and sign-in is not kept behind it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertFalse(prefs.getLoginStatus());
        // Skipping also clears the fresh-user flag.
        assertFalse(prefs.getFreshUser());
    }

    @Test
    public void fromAScreenSkipAndLoginReturnToIt() {
        SocialMediaActivity skipped = openSignIn("Details");
        skipped.findViewById(R.id.tv_skip).performClick();
        // Opened from "Details", skip finishes with RESULT_OK instead of starting home.
        assertTrue(skipped.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(skipped).getResultCode());

        prefs.setUserBasicDetails("{\"results\":[]}");
        SocialMediaActivity signIn = openSignIn("Details");
        IntentForResult toMobile = pick(signIn, R.id.tv_mobile);
        // Only the number comes back here, with no code screen; sign-in then finishes with
        // RESULT_OK and the user logged in.
        shadowOf(signIn).receiveResult(toMobile.intent, Activity.RESULT_OK, new Intent().putExtra("mobileNumber", "+919876500000"));
        idleUntil(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertTrue(prefs.getLoginStatus());
    }
}
