/*
 * Drives the upcoming-movies list screen and checks its heading, its first rows, and the details
 * screen a row opens. It also covers the language chip, paging, a pending page dropped on a
 * language change, and the list kept from the last visit when offline. As in the running-movies
 * tests, open stores the activity and its list in fields for every helper. Row checks are
 * conditions given to idleUntil because the data arrives asynchronously.
 */
package com.myapp.mymoviereview.newversion;

import static com.myapp.mymoviereview.MovieScreens.addCopies;
import static com.myapp.mymoviereview.MovieScreens.chip;
import static com.myapp.mymoviereview.MovieScreens.click;
import static com.myapp.mymoviereview.MovieScreens.scrollDown;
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
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.api.common.MovieData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Upcoming movies, opened by the see-more link of home's "Upcoming Movies". */
public class UpcomingMoviesTest extends AppTest {

    private UpcomingMoviesListActivity screen;
    private RecyclerView movies;

    /**
     * Builds and sets up the activity with an explicit intent, then finds the list in the inflated
     * layout; each call replaces both fields.
     */
    private void open() {
        screen = Robolectric.buildActivity(UpcomingMoviesListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpcomingMoviesListActivity.class)).setup().get();
        movies = screen.findViewById(R.id.rv_movie_list);
    }

    /**
     * Hands the shared first-rows check to idleUntil, since the list fills only after the load
     * reply is handled.
     */
    private void showsFirst(String... expected) {
        idleUntil(() -> MovieScreens.showsFirst(movies, expected));
    }

    @Test
    public void listsTheComingMoviesAndOpensTheirDetails() {
        open();
        assertEquals("Upcoming Movies", ((TextView) screen.findViewById(R.id.heading)).getText().toString());
        showsFirst("Vellithira", "Kadal Kaattu", "Oru Veedu");
        // Unlike running movies, a row here starts its details screen with a plain start, not for
        // a result. The movie travels as the serialized "data" extra, whose id is checked.
        click(movies, "Oru Veedu", R.id.rl_main);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpComingMovieDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("125", ((MovieData) opened.getSerializableExtra("data")).getId());
    }

    /** Runs the main looper a while longer, so that replies still on their way get handled. */
    private static void settle() {
        // Keeps idleUntil running until a one-second wall-clock deadline passes, so late replies
        // are handled before the next asserts.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Scrolls to the end without handling replies, so the next page is asked for and still pending. */
    private void askForTheNextPage() {
        // Moves up half a list height, then far down, so the move to the end is real even when the
        // list already sits there. Nothing idles afterwards, so the page request stays pending.
        movies.scrollBy(0, -movies.getHeight() / 2);
        movies.scrollBy(0, 100000);
    }

    @Test
    public void languageChipNarrowsTheList() {
        open();
        showsFirst("Vellithira");
        chip(screen, "Tamil");
        idleUntil(() -> titles(movies).equals(Collections.singletonList("Vettai")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTenUntilNoneAreLeft() {
        // Adds six copies of movie "121" to the server's movies, each named from "Later" and dated
        // from the given pattern. The list then holds more than one page.
        addCopies(server.movies(), "121", 6, "Later", "release_date", "12/0%d/26");
        open();
        showsFirst("Vellithira");
        idleUntil(() -> {
            scrollDown(movies);
            // The last copy must appear and the total must settle at 11 rows.
            return titles(movies).contains("Later 6") && movies.getAdapter().getItemCount() == 11;
        });
    }

    @Test
    public void aPagePendingWhenTheLanguageChangesIsDropped() {
        addCopies(server.movies(), "121", 6, "Later", "release_date", "12/0%d/26");
        open();
        showsFirst("Vellithira");
        askForTheNextPage();
        // loadMore must already be false while the page reply is still pending.
        assertFalse(screen.loadMore);
        chip(screen, "Tamil");
        idleUntil(() -> titles(movies).equals(Collections.singletonList("Vettai")));
        // Lets the stale page reply arrive; only the single Tamil movie may remain afterwards.
        settle();
        assertEquals(Collections.singletonList("Vettai"), titles(movies));
        assertEquals(1, movies.getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkTheListOfTheLastVisitShows() {
        open();
        showsFirst("Vellithira");
        offline();
        // Opens a fresh screen offline after the online visit. The earlier rows must show at once,
        // with the shimmer gone.
        open();
        assertEquals(View.GONE, screen.findViewById(R.id.shimmerLayout).getVisibility());
        showsFirst("Vellithira", "Kadal Kaattu", "Oru Veedu");
    }
}
