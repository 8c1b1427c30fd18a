/*
 * Robolectric tests for MovieReviewsActivity, run against the fake `server` inherited from
 * AppTest, which `idleUntil` and `offline` also come from. The static helpers are meant to be
 * reused: `logIn` writes the login details and the stored profile, `open` builds the page from an
 * intent and waits for its first load, and `flags` reads the per-user, per-movie record the server
 * keeps. Tests that tap a cell snapshot that record first and then wait until `flags` returns a
 * different object, because the comparison is by identity. Call `logIn` before `open` when the
 * page should see the user at creation. The exception is the test that delivers a sign-up result
 * afterwards.
 */
package com.myapp.mymoviereview.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.RateTheMovieActivity;
import com.myapp.mymoviereview.SocialMediaActivity;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.userActivity.UserActivityData;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The movie page: details, reviews, the watched/like/watchlist cells and deleting the own review. */
public class MoviePageTest extends AppTest {

    /** Logs the user in as the sign-up screen does and stores the profile as the home screen does. */
    public static void logIn(String userId) {
        // Two separate stores are written in this order: the login flags first, then the user's
        // JSON converted to UserActivityData. The `get()` below throws NoSuchElementException when
        // `userId` is not among the server's users.
        CommonFunctions cf = new CommonFunctions(RuntimeEnvironment.getApplication());
        cf.setLoginDetailsFromLoginScreen(userId, true, false);
        JsonObject user = server.users().stream().filter(u -> u.get("user_id").getAsString().equals(userId)).findFirst().get();
        cf.setUserBasiDetails(new Gson().fromJson(user, UserActivityData.class));
    }

    /**
     * Returns a fresh MovieData parsed from the server's JSON on each call, so the object put in
     * the intent is not shared with the server.
     */
    public static MovieData movie(String id) {
        return new Gson().fromJson(server.movie(id), MovieData.class);
    }

    /** As a movie list opens the page: id, row position and the row's movie. */
    public static MovieReviewsActivity open(String id, boolean withData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieReviewsActivity.class);
        intent.putExtra("movieId", id);
        // Position 2 is arbitrary, but it must match the "selectedPosition" the page hands back on
        // leaving, which the delete test checks.
        intent.putExtra("selectedPosition", 2);
        // Without the "data" extra the page has only the id, so it must fetch the details itself.
        if (withData) {
            intent.putExtra("data", movie(id));
        }
        MovieReviewsActivity page = Robolectric.buildActivity(MovieReviewsActivity.class, intent).setup().get();
        // Assertions made before the shimmer is hidden and the menu adapter exists would race with
        // loading, so every caller gets a page that has finished its first pass.
        idleUntil(() -> page.shimmerLayout.getVisibility() == View.GONE && page.menuListAdapter != null);
        return page;
    }

    /**
     * Reads from the window's decor view so that any view of the activity can be found by id.
     */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Throws NullPointerException if `id` is not under `root` and ClassCastException if the view
     * is not a TextView.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * `getChildAt` counts attached child views, not adapter positions, so `row` matches the list
     * order only while the list is unscrolled.
     */
    static String reviewer(MovieReviewsActivity page, int row) {
        return text(page.rvReviewList.getChildAt(row), R.id.review_name);
    }

    /**
     * Index 0 is the watched cell, 1 the like cell and 2 the watchlist cell; index 3 is tapped in
     * the offline test.
     */
    static View cell(MovieReviewsActivity page, int index) {
        return page.rvMenus.getChildAt(index).findViewById(R.id.ll_main);
    }

    /** The user's stored flags for the movie, read while the server handles no request. */
    public static JsonObject flags(String userId, String movieId) {
        // Locks on the same `server` object so that the list is not walked while it is being
        // changed. Returns null when no record exists, and callers then fail on `.get`.
        synchronized (server) {
            return server.userMovies().stream().filter(f -> f.get("user_id").getAsString().equals(userId)
                    && f.get("movie_id").getAsString().equals(movieId)).findFirst().orElse(null);
        }
    }

    @Test
    public void pageShowsTheMovieAndTheUsersOwnReviewFirst() {
        // User 2 has a review of movie 101, so that review is listed first and is the only row
        // with a delete control.
        logIn("2");
        MovieReviewsActivity page = open("101", true);
        assertEquals("Kaattu Vazhi", text(page, R.id.tv_movie_name));
        assertEquals("Malayalam ∙ In cinemas", text(page, R.id.tv_lan));
        assertEquals("8.0/10", text(page, R.id.tv_total_rate));
        assertEquals("3 votes", text(page, R.id.tv_total_voters));
        assertEquals(3, page.rvReviewList.getChildCount());
        assertEquals("Rahul Nair", reviewer(page, 0));
        assertEquals(View.VISIBLE, page.rvReviewList.getChildAt(0).findViewById(R.id.ll_delete).getVisibility());
        // Other users' rows have no delete view at all, which is why this is null rather than
        // hidden.
        assertNull(page.rvReviewList.getChildAt(1).findViewById(R.id.ll_delete));
        // The rate button is hidden because the user has already reviewed the movie.
        assertEquals(View.GONE, page.tvRateTheMovie.getVisibility());
    }

    @Test
    public void pageOpenedWithOnlyAnIdFetchesTheDetails() {
        MovieReviewsActivity page = open("2801", false);
        // The wait inside `open` covers only the shimmer and the menu, so the fetched title needs
        // a wait of its own.
        idleUntil(() -> text(page, R.id.tv_movie_name).length() > 0);
        assertEquals("The Quiet River", text(page, R.id.tv_movie_name));
        assertEquals("French ∙ 28th IFFK", text(page, R.id.tv_lan));
        assertEquals("8.5/10", text(page, R.id.tv_total_rate));
        assertEquals(2, page.rvReviewList.getChildCount());
    }

    @Test
    public void movieWithoutReviewsShowsTheEmptyTextAndTheRateButton() {
        MovieReviewsActivity page = open("105", true);
        assertEquals(View.VISIBLE, page.tvNoReviews.getVisibility());
        assertEquals(View.VISIBLE, page.tvRateTheMovie.getVisibility());
        // INVISIBLE rather than GONE means the empty rating block still takes up its space.
        assertEquals(View.INVISIBLE, page.llRate.getVisibility());
    }

    /** User 1's saved watched, like and watchlist states of movie 102, as the server holds them. */
    private static JsonObject storeStates(String watch, String likes, String watchlist) {
        // Flags are the strings "0" and "1". The record is put straight into the server's list and
        // returned, so a caller can wait until the server holds a different object.
        JsonObject stored = new JsonObject();
        stored.addProperty("user_id", "1");
        stored.addProperty("movie_id", "102");
        stored.addProperty("watch", watch);
        stored.addProperty("likes", likes);
        stored.addProperty("watchlist", watchlist);
        server.userMovies().add(stored);
        return stored;
    }

    @Test
    public void cellsShowTheServersStateAndEachTapIsStored() {
        logIn("1");
        // The start state is not watched, liked and on the watchlist.
        JsonObject stored = storeStates("0", "1", "1");
        MovieReviewsActivity page = open("102", true);
        assertEquals("Watched it?", text(page.rvMenus.getChildAt(0), R.id.tv_menu));
        assertEquals("Liked", text(page.rvMenus.getChildAt(1), R.id.tv_menu));

        // Marking the movie as watched also clears the watchlist flag: "0","1","1" becomes
        // "1","1","0".
        cell(page, 0).performClick();
        idleUntil(() -> flags("1", "102") != stored);
        assertEquals("1", flags("1", "102").get("watch").getAsString());
        assertEquals("1", flags("1", "102").get("likes").getAsString());
        assertEquals("0", flags("1", "102").get("watchlist").getAsString());
        assertEquals("Watched", text(page.rvMenus.getChildAt(0), R.id.tv_menu));

        // A new snapshot is taken before each tap, because each stored change replaces the record.
        JsonObject afterWatch = flags("1", "102");
        cell(page, 1).performClick();
        idleUntil(() -> flags("1", "102") != afterWatch);
        assertEquals("0", flags("1", "102").get("likes").getAsString());
        assertEquals("Like", text(page.rvMenus.getChildAt(1), R.id.tv_menu));

        JsonObject afterLike = flags("1", "102");
        // Adding the movie to the watchlist again keeps watch at "1", so this direction does not
        // clear the other flag.
        cell(page, 2).performClick();
        idleUntil(() -> flags("1", "102") != afterLike);
        assertEquals("1", flags("1", "102").get("watchlist").getAsString());
        assertEquals("1", flags("1", "102").get("watch").getAsString());
    }

    @Test
    public void loggedOutTapOpensSignUp() {
        // No login here, so the tap must go to sign-up and store nothing.
        MovieReviewsActivity page = open("102", true);
        cell(page, 1).performClick();
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SocialMediaActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("Details", next.intent.getStringExtra("from"));
        assertTrue(server.userMovies().isEmpty());
    }

    @Test
    public void afterLoggingInFromATapTheSavedStatesAreKept() {
        // The saved states exist before anyone logs in, and the page starts out without them.
        JsonObject stored = storeStates("1", "0", "1");
        MovieReviewsActivity page = open("102", true);
        cell(page, 1).performClick();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        logIn("1");
        // Delivering RESULT_OK makes the page reload the user's states; the watched cell reading
        // "Watched" shows the reload has happened.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        idleUntil(() -> "Watched".equals(text(page.rvMenus.getChildAt(0), R.id.tv_menu)));

        // Liking after the reload leaves all three flags at "1", so the earlier watched and
        // watchlist states were not overwritten.
        cell(page, 1).performClick();
        idleUntil(() -> flags("1", "102") != stored);
        assertEquals("1", flags("1", "102").get("watch").getAsString());
        assertEquals("1", flags("1", "102").get("likes").getAsString());
        assertEquals("1", flags("1", "102").get("watchlist").getAsString());
    }

    @Test
    public void withoutNetworkMoreDoesNothingAndTheReviewsStopLoading() {
        offline();
        // The page is built directly and not through `open`, whose wait for the menu adapter might
        // never end without network.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieReviewsActivity.class).putExtra("movieId", "101");
        MovieReviewsActivity page = Robolectric.buildActivity(MovieReviewsActivity.class, intent).setup().get();
        cell(page, 3).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        idleUntil(() -> page.shimmerLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.tvNoReviews.getVisibility());
    }

    @Test
    public void rateButtonOpensTheRatingScreenWithTheMovie() {
        logIn("3");
        MovieReviewsActivity page = open("102", true);
        page.tvRateTheMovie.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RateTheMovieActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", ((MovieData) next.getSerializableExtra("data")).getId());
    }

    @Test
    public void blockedUserGetsTheWarningInsteadOfTheRatingScreen() {
        // Index 2 of the server's users is taken to be user 3, the one logged in next. Its status
        // is set to "2" together with a message.
        server.users().get(2).addProperty("status", "2");
        server.users().get(2).addProperty("message", "Your reviews are on hold");
        logIn("3");
        MovieReviewsActivity page = open("102", true);
        page.tvRateTheMovie.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        Dialog warning = ShadowDialog.getLatestDialog();
        // The warning begins with the user's stored message and then continues with fixed text.
        assertTrue(text(warning.findViewById(android.R.id.content), R.id.text_message).startsWith("Your reviews are on hold, Please Contact"));
    }

    @Test
    public void deletingTheOwnReviewUpdatesTotalsAndBringsBackTheRateButton() {
        // User 1's review has id "1" and is shown first on movie 101.
        logIn("1");
        MovieReviewsActivity page = open("101", true);
        assertEquals("Anjali Menon", reviewer(page, 0));
        page.rvReviewList.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        idleUntil(() -> page.tvRateTheMovie.getVisibility() == View.VISIBLE && page.rvReviewList.getVisibility() == View.VISIBLE);
        assertFalse(server.reviews().stream().anyMatch(r -> r.get("review_id").getAsString().equals("1")));
        // Removing one vote out of three leaves the average at 8.0 here, while the vote count
        // drops to 2.
        assertEquals("8.0/10", text(page, R.id.tv_total_rate));
        assertEquals("2 votes", text(page, R.id.tv_total_voters));
        assertEquals(2, page.rvReviewList.getChildCount());

        // Leaving the page hands back the new vote count and the echoed row position.
        page.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("2", result.getStringExtra("totalVoters"));
        assertEquals(2, result.getIntExtra("selectedPosition", 0));
        // The default passed is true, so a missing extra would also fail this check.
        assertFalse(result.getBooleanExtra("changesFoundInCollections", true));
    }
}
