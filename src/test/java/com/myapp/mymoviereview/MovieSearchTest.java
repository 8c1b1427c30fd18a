/*
 * Drives the search screen opened with the "normal" type. Each test types a query, lets the typing
 * pause pass so the request goes to the replacement server, then waits on the main looper until
 * the expected titles show, in order. Tapping a result is judged by the class of the activity it
 * starts for a result. One test hands a rating back and watches the row change, and another writes
 * two status settings to change where the same results lead.
 */
package com.myapp.mymoviereview;

import static com.myapp.mymoviereview.MovieScreens.click;
import static com.myapp.mymoviereview.MovieScreens.item;
import static com.myapp.mymoviereview.MovieScreens.rated;
import static com.myapp.mymoviereview.MovieScreens.texts;
import static com.myapp.mymoviereview.MovieScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Search, opened from the search action of the movie screens (extra type "normal"). */
public class MovieSearchTest extends AppTest {

    /**
     * Set by open, which every test calls first.
     */
    private MovieSearchActivity screen;
    private RecyclerView results;

    private void open() {
        screen = Robolectric.buildActivity(MovieSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieSearchActivity.class).putExtra("type", "normal")).setup().get();
        results = screen.findViewById(R.id.rv_movie_list);
    }

    /** Types the text and waits the pause after which the search starts. */
    private void type(String text) {
        ((EditText) screen.findViewById(R.id.edt_search)).setText(text);
        // idleFor advances the paused main looper's clock by 600 ms, running what the screen
        // posted for that delay. The reply itself comes later, so callers follow this with
        // idleUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps a result and returns the screen it opens. */
    private String tapOpens(String title) {
        click(results, title, R.id.ll_main);
        // getNextStartedActivityForResult removes the start from the queue, so each tap in a row
        // of taps reads its own start.
        return shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    @Test
    public void typingPartOfANameListsTheMatchesWhichOpenByStatus() {
        open();
        type("kaat");
        // The comparison includes order, so the ranking of the matches is part of what is checked.
        idleUntil(() -> titles(results).equals(Arrays.asList("Kaattu Vazhi", "Kadal Kaattu")));

        assertEquals(UpComingMovieDetails.class.getName(), tapOpens("Kadal Kaattu"));
        click(results, "Kaattu Vazhi", R.id.ll_main);
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MovieReviewsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("101", opened.intent.getStringExtra("movieId"));
        // rated passes back this same intent, so Robolectric delivers the result under the request
        // code the screen used, 102.
        assertEquals(102, opened.requestCode);
        // The result carries 8.3 and 4 plus the selectedPosition copied from the intent; the
        // matching row then shows "8.3/10 4 votes".
        rated(screen, opened, "8.3", "4");
        idleUntil(() -> texts(item(results, "Kaattu Vazhi"), R.id.tv_rating).contains("8.3/10 4 votes"));
    }

    @Test
    public void aNameThatMatchesNothingShowsTheEmptyState() {
        open();
        type("zzz");
        idleUntil(() -> screen.findViewById(R.id.ll_no_item).isShown());
        // The spinner has to be hidden by the time the empty state shows.
        assertFalse(screen.findViewById(R.id.progress).isShown());
    }

    @Test
    public void festivalMoviesOpenTheirDetailsUntilTheFestivalRuns() {
        open();
        type("quiet");
        idleUntil(() -> titles(results).equals(Arrays.asList("The Quiet River", "Quiet Fields")));
        assertEquals(UpComingMovieDetails.class.getName(), tapOpens("The Quiet River"));
        assertEquals(MovieReviewsActivity.class.getName(), tapOpens("Quiet Fields"));
        type("ferryman");
        idleUntil(() -> titles(results).equals(Collections.singletonList("The Ferryman")));
        assertEquals(UpComingMovieDetails.class.getName(), tapOpens("The Ferryman"));

        // With both settings at "1", The Ferryman, which opened details just above, now opens the
        // review page.
        SharedPrefUtils.setStringPreference(screen, "IFFK_STATUS", "1");
        SharedPrefUtils.setStringPreference(screen, "PQFF_STATUS", "1");
        assertEquals(MovieReviewsActivity.class.getName(), tapOpens("The Ferryman"));
        // The narrower query leaves one result, so the tap after the second status change is
        // checked on The Quiet River as well.
        type("quiet river");
        idleUntil(() -> titles(results).equals(Collections.singletonList("The Quiet River")));
        assertEquals(MovieReviewsActivity.class.getName(), tapOpens("The Quiet River"));
    }
}
