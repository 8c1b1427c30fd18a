/*
 * Robolectric tests for PreviousMoviesActivity, driven through the MovieScreens helpers. `open`
 * builds a new screen and rebinds `movies`, and `showsFirst` waits until the list starts with the
 * given titles. The tests cover opening a movie for a result and showing the rating it sends back,
 * narrowing the list with a language chip, ordering it with the sort sheet, loading later pages by
 * scrolling, dropping a page that is still pending when the language changes, and showing the last
 * list when the network is lost.
 */
package com.myapp.mymoviereview.newversion;

import static com.myapp.mymoviereview.MovieScreens.addCopies;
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

import java.util.Arrays;
import java.util.Collections;

/** Previous movies ("Explore More"), opened by the see-more link of home's "Explore More". */
public class PreviousMoviesTest extends AppTest {

    private PreviousMoviesActivity screen;
    private RecyclerView movies;

    private void open() {
        screen = Robolectric.buildActivity(PreviousMoviesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviousMoviesActivity.class)).setup().get();
        movies = screen.findViewById(R.id.rv_movie_list);
    }

    private void showsFirst(String... expected) {
        // Waits rather than asserts, because the list fills only when the server's reply is
        // handled.
        idleUntil(() -> MovieScreens.showsFirst(movies, expected));
    }

    @Test
    public void listsThePreviousMoviesAndANewRatingFromTheMoviePageShows() {
        open();
        assertEquals("Explore More", ((TextView) screen.findViewById(R.id.heading)).getText().toString());
        showsFirst("Naadan Pattu", "Thiramala");
        click(movies, "Thiramala", R.id.ll_main);
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MovieReviewsActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Request code 102 is what the screen uses to open the movie page for a result.
        assertEquals(102, opened.requestCode);
        assertEquals("131", opened.intent.getStringExtra("movieId"));
        assertEquals("Thiramala", ((MovieData) opened.intent.getSerializableExtra("data")).getMovieName());
        // The rating and vote count fed back here must appear in that movie's row: "7.8" and "/10
        // 3 votes".
        rated(screen, opened, "7.8", "3");
        idleUntil(() -> texts(item(movies, "Thiramala"), R.id.txt_rating, R.id.txt_views).equals(Arrays.asList("7.8", "/10 3 votes")));
    }

    /** Runs the main looper a while longer, so that replies still on their way get handled. */
    private static void settle() {
        // Waits one wall-clock second while the looper keeps running, so late replies get handled.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Scrolls to the end without handling replies, so the next page is asked for and still pending. */
    private void askForTheNextPage() {
        // Neither scroll idles the looper, so the request for the next page goes out but its reply
        // has not yet been handled.
        movies.scrollBy(0, -movies.getHeight() / 2);
        movies.scrollBy(0, 100000);
    }

    @Test
    public void languageChipNarrowsTheList() {
        open();
        showsFirst("Naadan Pattu");
        chip(screen, "Hindi");
        idleUntil(() -> titles(movies).equals(Collections.singletonList("Jeevan")));
    }

    @Test
    public void sortSheetOrdersTheList() {
        open();
        showsFirst("Naadan Pattu");
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        pick("SORT BY", "Rating");
        showsFirst("Veyil", "Thiramala");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTenUntilNoneAreLeft() {
        // Five extra movies, "Earlier 1" to "Earlier 5", are added beside movie 136 with dates
        // built from the pattern, so more movies exist than the first page shows.
        addCopies(server.movies(), "136", 5, "Earlier", "release_date", "01/0%d/20");
        open();
        showsFirst("Naadan Pattu");
        // Each poll scrolls again. The wait ends only when "Earlier 1" is listed and the adapter
        // holds 11 items, which means a later page was appended.
        idleUntil(() -> {
            scrollDown(movies);
            return titles(movies).contains("Earlier 1") && movies.getAdapter().getItemCount() == 11;
        });
    }

    @Test
    public void aPagePendingWhenTheLanguageChangesIsDropped() {
        addCopies(server.movies(), "136", 5, "Earlier", "release_date", "01/0%d/20");
        open();
        showsFirst("Naadan Pattu");
        askForTheNextPage();
        // The flag is already false while the page request is pending.
        assertFalse(screen.loadMore);
        chip(screen, "Tamil");
        idleUntil(() -> titles(movies).equals(Collections.singletonList("Veyil")));
        // The reply for the old page arrives during this extra second, and the list must still
        // hold only the Tamil movie.
        settle();
        assertEquals(Collections.singletonList("Veyil"), titles(movies));
        assertEquals(1, movies.getAdapter().getItemCount());
    }

    @Test
    public void aLanguagePickedWithoutNetworkLetsTheScreenGo() {
        open();
        showsFirst("Naadan Pattu");
        offline();
        chip(screen, "Hindi");
        // The progress dialog must close even though the request fails.
        idleUntil(() -> !screen.progressDialog.isShowing());
    }

    @Test
    public void withoutNetworkTheListOfTheLastVisitShows() {
        open();
        showsFirst("Naadan Pattu");
        offline();
        open();
        showsFirst("Naadan Pattu", "Thiramala");
    }
}
