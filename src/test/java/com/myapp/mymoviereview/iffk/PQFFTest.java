/*
 * Robolectric tests of the PQFF tab shown after the festival: the grid of PQFF movies, reloading
 * it by pulling down, the more sheet that leads to the details and schedule screens, opening a
 * movie and seeing its new rating, and offline and mid-reload behaviour. open stores feed "0",
 * iffk_status "2" and the given pqff_status, then opens the pqff tab. pullDown drives the
 * SwipeRefreshLayout with synthetic touches, and moreSheetRow taps a row of the sheet behind
 * tvAdsMoreButton. Tests edit server.movies() between loads to see whether the grid was fetched
 * again.
 */
package com.myapp.mymoviereview.iffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.myapp.mymoviereview.MovieScreens;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.pqff.PQFFActivity;
import com.myapp.mymoviereview.pqff.PQFFSchedulesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PQFFTest extends FestivalTest {

    /**
     * Expected order of the four PQFF titles, both in the grid and in the schedule screen's list.
     */
    private static final List<String> PQFF = Arrays.asList("Paper Boats", "The Ferryman", "Kuttikal", "Lighthouse");

    /** The PQFF tab, shown when the festival is over, with no feed and PQFF status other than "2". */
    private static PQFFFragment open(String pqffStatus) {
        // storeConfig takes keys and values as alternating arguments.
        storeConfig("feed", "0", "iffk_status", "2", "pqff_status", pqffStatus);
        return (PQFFFragment) openTab(R.id.pqff);
    }

    /**
     * A finger pulling the list down from its top. Robolectric draws no frames, so the spinner's
     * animation is then ended as the last frame would end it.
     */
    private static void pullDown(ViewGroup view) throws ReflectiveOperationException {
        // Every event shares the same down time. Each move's event time is the down time plus its
        // y in milliseconds, so time rises with distance.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves, from y=30 to y=600 in steps of 30, after a DOWN at y=10: a pull of 590
        // pixels.
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at y=600, 700 ms after it went down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // View.onAnimationEnd is protected, so it is reached through reflection with
        // setAccessible.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Only direct children that still hold an animation receive the call.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getAnimation() != null) {
                animationEnd.invoke(view.getChildAt(i));
            }
        }
        // Runs the refresh work queued by the release, so the grid is reloaded before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void moreSheetRow(PQFFFragment pqff, int rowId) {
        pqff.getView().findViewById(R.id.tvAdsMoreButton).performClick();
        // Lets the sheet show, so getLatestDialog returns it and not an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
    }

    @Test
    public void gridShowsThePQFFMoviesAndPullingDownReloadsIt() throws ReflectiveOperationException {
        PQFFFragment pqff = open("1");
        RecyclerView grid = pqff.getView().findViewById(R.id.rv_movie_list);
        assertRows(PQFF, grid, R.id.tv_title);
        // The vote count is printed as is: one vote reads "1 votes".
        assertEquals("8.0/10 1 votes", text(row(grid, 0), R.id.tv_rating));

        // Removing id 3002 takes The Ferryman, the second title, off the server. The grid can lose
        // it only if the pull really fetched again.
        server.movies().removeIf(movie -> movie.get("id").getAsString().equals("3002"));
        pullDown(pqff.getView().findViewById(R.id.swipe));
        assertRows(Arrays.asList("Paper Boats", "Kuttikal", "Lighthouse"), grid, R.id.tv_title);
        // The spinner has stopped once the reload finished.
        assertFalse(((SwipeRefreshLayout) pqff.getView().findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void moreSheetOpensTheDetailsAndTheScheduleOfPQFFShows() {
        PQFFFragment pqff = open("1");
        moreSheetRow(pqff, R.id.tv_more_details);
        Intent details = started(pqff.requireActivity(), PQFFActivity.class);
        // Building the activity from the started intent and showing its window proves the intent
        // is enough to open the details screen.
        assertTrue(Robolectric.buildActivity(PQFFActivity.class, details).setup().get().getWindow().getDecorView().isShown());
        moreSheetRow(pqff, R.id.tv_schedules);
        Intent schedule = started(pqff.requireActivity(), PQFFSchedulesActivity.class);
        PQFFSchedulesActivity shows = Robolectric.buildActivity(PQFFSchedulesActivity.class, schedule).setup().get();
        RecyclerView list = shows.findViewById(R.id.rv_list);
        assertRows(PQFF, list, R.id.txt_movie_name);
        // All four shows play at Town Hall. Each time carries its date in parentheses, e.g. "10:00
        // AM (20th Jan 2024)".
        assertEquals(Collections.nCopies(4, "Town Hall"), rows(list, R.id.txt_theatre));
        assertEquals(Arrays.asList("10:00 AM (20th Jan 2024)", "11:30 AM (20th Jan 2024)", "02:00 PM (20th Jan 2024)",
                "04:00 PM (20th Jan 2024)"), rows(list, R.id.txt_date));
    }

    @Test
    public void movieOpensTheMoviePageWhoseNewRatingShowsOnReturnOrBeforePQFFStartsItsDetails() {
        PQFFFragment pqff = open("1");
        RecyclerView grid = pqff.getView().findViewById(R.id.rv_movie_list);
        assertRows(PQFF, grid, R.id.tv_title);
        // Row 2, Kuttikal, is id 3003. The tap goes to its rl_main child.
        row(grid, 2).findViewById(R.id.rl_main).performClick();
        Intent opened = started(pqff.requireActivity(), MovieReviewsActivity.class);
        assertEquals("3003", opened.getStringExtra("movieId"));
        MovieScreens.rated(pqff.requireActivity(), opened, "7.5", "2");
        assertEquals("7.5/10 2 votes", text(row(grid, 2), R.id.tv_rating));

        // The fragment is not reopened, so the pqff_status of "0" is read at the moment of the
        // next tap. Row 3 then opens UpComingMovieDetails with its MovieData under "data", instead
        // of the review screen.
        storeConfig("pqff_status", "0");
        row(grid, 3).findViewById(R.id.rl_main).performClick();
        Intent details = started(pqff.requireActivity(), UpComingMovieDetails.class);
        assertEquals("3004", ((MovieData) details.getSerializableExtra("data")).getId());
    }

    @Test
    public void offlineTheShimmerGivesWay() {
        offline();
        PQFFFragment pqff = open("1");
        // Offline, the shimmer is eventually hidden and the grid stays hidden too.
        idleUntil(() -> !pqff.getView().findViewById(R.id.shimmerLayout).isShown());
        assertFalse(pqff.getView().findViewById(R.id.rv_movie_list).isShown());
    }

    @Test
    public void aCardTappedWhilePullingDownReloadsStillOpensItsMovie() throws ReflectiveOperationException {
        PQFFFragment pqff = open("1");
        RecyclerView grid = pqff.getView().findViewById(R.id.rv_movie_list);
        assertRows(PQFF, grid, R.id.tv_title);
        // The card is taken from the first load, so the tap lands on the view that existed before
        // the reload.
        View card = row(grid, 2).findViewById(R.id.rl_main);
        // The server, busy, answers the reload only after the tap.
        synchronized (server) {
            pullDown(pqff.getView().findViewById(R.id.swipe));
            card.performClick();
        }
        // The tapped card's movie, 3003, opens, and after the reload the grid still lists the same
        // four titles.
        assertEquals("3003", started(pqff.requireActivity(), MovieReviewsActivity.class).getStringExtra("movieId"));
        assertRows(PQFF, grid, R.id.tv_title);
    }
}
