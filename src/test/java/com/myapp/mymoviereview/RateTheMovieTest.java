/*
 * Checks rating a movie from its page. Each test logs a user in, opens a page, taps rate and
 * builds the rating activity from the intent the page started. A successful rating is checked in
 * the review the server stored, then by handing the rating screen's result back to the page and
 * reading the totals it reloads. A refusal set on the server's user record must show an alert and
 * leave the rating screen open.
 */
package com.myapp.mymoviereview;

import static com.myapp.mymoviereview.newversion.MoviePageTest.logIn;
import static com.myapp.mymoviereview.newversion.MoviePageTest.open;
import static com.myapp.mymoviereview.newversion.MoviePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Rating a movie from its page. */
public class RateTheMovieTest extends AppTest {

    /** Taps the page's rate button and opens the screen it asks for. */
    private static RateTheMovieActivity rateFrom(MovieReviewsActivity page) {
        page.findViewById(R.id.btn_rate).performClick();
        // peek leaves the intent queued, so the first test can later take the same intent with
        // getNextStartedActivity to hand the result back.
        Intent intent = shadowOf(page).peekNextStartedActivity();
        return Robolectric.buildActivity(RateTheMovieActivity.class, intent).setup().get();
    }

    @Test
    public void eightStarsWithCommentAndTagAreStoredAndTheNewTotalsShowOnThePage() {
        logIn("3");
        MovieReviewsActivity page = open("102", true);
        RateTheMovieActivity rate = rateFrom(page);
        // Before any star is set, the rate button starts disabled.
        assertFalse(rate.findViewById(R.id.rateButton).isEnabled());

        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(8);
        // Idling runs the work the rating change posted before the label and tag list are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("8.0", text(rate, R.id.tv_rate));
        RecyclerView tags = rate.findViewById(R.id.rv_list);
        assertEquals(8, tags.getAdapter().getItemCount());
        assertEquals("#SuperDirection", text(tags.getChildAt(0), R.id.filledButton));
        tags.getChildAt(0).findViewById(R.id.filledButton).performClick();
        ((EditText) rate.findViewById(R.id.edt_comment)).setText("Good fun");
        // 992 is 1000 minus the 8 characters of "Good fun", so the counter counts down from 1000.
        assertEquals("992 characters remaining", text(rate, R.id.tv_reaming));

        rate.findViewById(R.id.rateButton).performClick();
        // The screen finishes only after the server has answered, so waiting on isFinishing also
        // waits for the request.
        idleUntil(rate::isFinishing);
        // The newest review is the last one in the server's list.
        JsonObject stored = server.reviews().get(server.reviews().size() - 1);
        assertEquals("3", stored.get("user_id").getAsString());
        assertEquals("8.0", stored.get("rating").getAsString());
        assertEquals("Good fun", stored.get("comments").getAsString());
        assertEquals("#SuperDirection", stored.get("tags").getAsString());

        // Hands the rating screen's own result intent to the page as if it had just returned from
        // the intent the page started.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(rate).getResultIntent());
        idleUntil(() -> page.findViewById(R.id.rv_review_list).getVisibility() == View.VISIBLE);
        // The totals come from the page's reload after the result.
        assertEquals("7.0/10", text(page, R.id.tv_total_rate));
        assertEquals("3 votes", text(page, R.id.tv_total_voters));
        assertEquals("Fathima K", text(((RecyclerView) page.findViewById(R.id.rv_review_list)).getChildAt(0), R.id.review_name));
        // After this user's rating, the page hides the rate button.
        assertEquals(View.GONE, page.findViewById(R.id.btn_rate).getVisibility());
    }

    @Test
    public void serversRefusalIsShownAndTheScreenStays() {
        logIn("1");
        MovieReviewsActivity page = open("105", true);
        RateTheMovieActivity rate = rateFrom(page);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(6);
        // Changing the first user record after the page is open means only the rating request sees
        // the refusal.
        server.users().get(0).addProperty("status", "0");
        server.users().get(0).addProperty("message", "Reviews are paused for this account.");
        rate.findViewById(R.id.rateButton).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Reviews are paused for this account.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // On refusal, the rating screen stays open so the user can try again.
        assertFalse(rate.isFinishing());
    }
}
