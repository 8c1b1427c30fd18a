/*
 * Drives the running-movies list screen under Robolectric and checks its heading, first rows, a
 * rating round trip, the language chip, the sort sheet, paging, a page dropped on a language
 * change, and offline behaviour. Each test starts with open, which builds the activity and keeps
 * it and its RecyclerView in fields that every helper reads. A second open replaces both, so later
 * checks see the new instance. Rows arrive asynchronously, so row checks are conditions passed to
 * idleUntil rather than plain assertions.
 */
package com.myapp.mymoviereview.newversion;

import static com.myapp.mymoviereview.MovieScreens.chip;
import static com.myapp.mymoviereview.MovieScreens.click;
import static com.myapp.mymoviereview.MovieScreens.item;
import static com.myapp.mymoviereview.MovieScreens.pick;
import static com.myapp.mymoviereview.MovieScreens.rated;
import static com.myapp.mymoviereview.MovieScreens.scrollDown;
import static com.myapp.mymoviereview.MovieScreens.texts;
import static com.myapp.mymoviereview.MovieScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.MovieScreens;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/** Running movies, opened by the see-more link of home's "Now Showing Movies". */
public class RunningMoviesTest extends AppTest {

    /**
     * Replaced by every call to open; the offline test opens twice and then checks only the second
     * instance.
     */
    private RunningMoviesListActivity screen;
    private RecyclerView movies;

    /**
     * setup takes the activity through its start-up states, so the layout is inflated and the list
     * can be looked up right after.
     */
    private void open() {
        screen = Robolectric.buildActivity(RunningMoviesListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RunningMoviesListActivity.class)).setup().get();
        movies = screen.findViewById(R.id.rv_movie_list);
    }

    /**
     * Passes the shared MovieScreens check on the current list to idleUntil, because the first
     * rows appear only after the load reply is handled.
     */
    private void showsFirst(String... expected) {
        idleUntil(() -> MovieScreens.showsFirst(movies, expected));
    }

    @Test
    public void listsTheRunningMoviesAndANewRatingFromTheMoviePageShows() {
        open();
        assertEquals("Running Movies", ((TextView) screen.findViewById(R.id.heading)).getText().toString());
        showsFirst("Silver Coast", "Iravu", "Kaattu Vazhi");

        // Tapping the row's main area must start the reviews screen for a result. The request
        // code, movie id and serialized movie checked below are what that screen receives.
        click(movies, "Iravu", R.id.rl_main);
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MovieReviewsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(102, opened.requestCode);
        assertEquals("106", opened.intent.getStringExtra("movieId"));
        assertEquals("Iravu", ((MovieData) opened.intent.getSerializableExtra("data")).getMovieName());
        // rated hands back a result carrying the rating "9.0" and the vote count "3". The row is
        // then expected to show them together as "9.0/10 3 votes".
        rated(screen, opened, "9.0", "3");
        idleUntil(() -> texts(item(movies, "Iravu"), R.id.tv_rating).contains("9.0/10 3 votes"));
    }

    /** Runs the main looper a while longer, so that replies still on their way get handled. */
    private static void settle() {
        // Sets a one-second wall-clock deadline, and idleUntil keeps going until it passes, so any
        // replies that arrive in that window are handled.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Scrolls to the end without handling replies, so the next page is asked for and still pending. */
    private void askForTheNextPage() {
        // Scrolls up half a list height first, so the large downward scroll is a real move to the
        // end even when the list already sits there. No idling follows, which leaves the page
        // request pending.
        movies.scrollBy(0, -movies.getHeight() / 2);
        movies.scrollBy(0, 100000);
    }

    @Test
    public void languageChipNarrowsTheList() {
        open();
        showsFirst("Silver Coast");
        // Only one running movie matches the Tamil chip in the test data.
        chip(screen, "Tamil");
        idleUntil(() -> titles(movies).equals(Collections.singletonList("Iravu")));
    }

    @Test
    public void sortSheetOrdersTheList() {
        open();
        showsFirst("Silver Coast");
        // The filter menu item opens the sheet in which pick chooses Rating under SORT BY.
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        pick("SORT BY", "Rating");
        showsFirst("Iravu", "Kaattu Vazhi", "Ottayan");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTenUntilNoneAreLeft() {
        open();
        showsFirst("Silver Coast");
        // Each pass scrolls once more and checks again, so pages keep being requested until the
        // last title is present and the count has stopped at 11.
        idleUntil(() -> {
            scrollDown(movies);
            return titles(movies).contains("Baale Gowda") && movies.getAdapter().getItemCount() == 11;
        });
    }

    @Test
    public void aPagePendingWhenTheLanguageChangesIsDropped() {
        open();
        showsFirst("Silver Coast");
        askForTheNextPage();
        // loadMore is checked while the page reply is still unhandled.
        assertFalse(screen.loadMore);
        chip(screen, "Tamil");
        idleUntil(() -> titles(movies).equals(Collections.singletonList("Iravu")));
        // Gives the earlier page request time to answer after the filtered list is in. The asserts
        // that follow show its rows were not added.
        settle();
        assertEquals(Collections.singletonList("Iravu"), titles(movies));
        assertEquals(1, movies.getAdapter().getItemCount());
    }

    @Test
    public void aLanguagePickedWithoutNetworkHidesTheOldList() {
        open();
        showsFirst("Silver Coast");
        offline();
        chip(screen, "Tamil");
        // After the progress dialog closes, the list must be hidden rather than still showing the
        // unfiltered rows.
        idleUntil(() -> !screen.progressDialog.isShowing());
        assertEquals(View.GONE, movies.getVisibility());
    }

    @Test
    public void firstOpenWithoutNetworkStopsTheShimmer() {
        // The network goes off before the very first open, so there is no earlier list to show;
        // the shimmer must still end up hidden.
        offline();
        open();
        idleUntil(() -> screen.findViewById(R.id.shimmerLayout).getVisibility() == View.GONE);
    }

    @Test
    public void withoutNetworkTheListOfTheLastVisitShows() {
        open();
        showsFirst("Silver Coast");
        offline();
        // The first open filled the list online. This second screen opens offline and must show
        // the same rows without the shimmer.
        open();
        assertEquals(View.GONE, screen.findViewById(R.id.shimmerLayout).getVisibility());
        showsFirst("Silver Coast", "Iravu", "Kaattu Vazhi");
    }
}
