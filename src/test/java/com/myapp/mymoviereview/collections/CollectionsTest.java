/*
 * Checks the Liked Movies and Watchlist lists reached from the home screen's More tab. Their
 * content comes from per-user movie flags that mark() seeds into the shared test server. Each test
 * logs user 1 in through home(), opens a list with openFromMore(), then waits on the fragment's
 * progress, empty-state or list views, because the rows come from a server reply. Further cases
 * cover pull to refresh, a change on a movie page delivered back through the activity result, and
 * the empty state when the server can't be reached.
 */
package com.myapp.mymoviereview.collections;

import static com.myapp.mymoviereview.newversion.MoviePageTest.flags;
import static com.myapp.mymoviereview.newversion.MoviePageTest.logIn;
import static com.myapp.mymoviereview.newversion.MoviePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.newversion.NewHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Liked movies and the watchlist, opened from the home screen's More tab. */
public class CollectionsTest extends AppTest {

    /**
     * Adds one flag row for user 1; likes and watchlist take "1" or "0". The add holds server's
     * monitor, so it cannot overlap other code that synchronizes on server.
     */
    private static void mark(String movieId, String likes, String watchlist) {
        JsonObject f = new JsonObject();
        f.addProperty("user_id", "1");
        f.addProperty("movie_id", movieId);
        f.addProperty("watch", "0");
        f.addProperty("likes", likes);
        f.addProperty("watchlist", watchlist);
        synchronized (server) {
            server.userMovies().add(f);
        }
    }

    /** Opens home, the More tab, then the row with that title; returns the list it shows. */
    private static <T> T openFromMore(NewHomeActivity home, String row, Class<T> type) {
        home.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = home.findViewById(R.id.rv_list);
        // Every row whose tv_menu text equals the title is clicked, since the loop does not stop
        // at the first match.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.tv_menu).equals(row)) {
                rows.getChildAt(i).findViewById(R.id.ll_main).performClick();
            }
        }
        // Idling lets the fragment chosen by the click replace the More content in frame_container
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment found is cast to the expected type, so a different fragment there throws
        // ClassCastException, and an empty container returns null.
        return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    private static NewHomeActivity home() {
        // The user id "1" matches the user_id that mark() writes, so the seeded flags belong to
        // this user.
        logIn("1");
        return Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    }

    private static String title(RecyclerView list, int row) {
        return text(list.getChildAt(row), R.id.txt_movie_name);
    }

    @Test
    public void likedMoviesListWhatTheUserLikedNewestFirst() {
        // 101 and 131 are liked and 105 is only on the watchlist; only the two liked movies are
        // expected, with 131, the one marked last, shown first.
        mark("101", "1", "0");
        mark("105", "0", "1");
        mark("131", "1", "0");
        NewHomeActivity home = home();
        LikedFragment liked = openFromMore(home, "Liked Movies", LikedFragment.class);
        idleUntil(() -> liked.progress.getVisibility() == View.GONE);
        assertEquals("Liked Movies", text(home, R.id.toolbar_title));
        assertEquals(2, liked.rvList.getChildCount());
        assertEquals("Thiramala", title(liked.rvList, 0));
        assertEquals("Kaattu Vazhi", title(liked.rvList, 1));
    }

    @Test
    public void watchlistReloadsWhenPulledAndAComingMovieOpensItsDetails() {
        NewHomeActivity home = home();
        WatchListFragment watchlist = openFromMore(home, "Watchlist", WatchListFragment.class);
        // Nothing is marked yet, so the first load ends in the empty view; the mark added next is
        // seen only after the pull reloads.
        idleUntil(() -> watchlist.llNoItem.getVisibility() == View.VISIBLE);

        mark("121", "0", "1");
        pull(watchlist.swipeRefreshLayout);
        idleUntil(() -> watchlist.rvList.getVisibility() == View.VISIBLE && watchlist.rvList.getChildCount() > 0);
        assertEquals("Vellithira", title(watchlist.rvList, 0));

        // Movie 121 is a coming movie, so its row opens UpComingMovieDetails rather than the movie
        // page.
        watchlist.rvList.getChildAt(0).findViewById(R.id.ll_main).performClick();
        assertEquals(UpComingMovieDetails.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeOnTheMoviePageShowsOnReturn() {
        mark("101", "1", "0");
        NewHomeActivity home = home();
        LikedFragment liked = openFromMore(home, "Liked Movies", LikedFragment.class);
        idleUntil(() -> liked.rvList.getVisibility() == View.VISIBLE && liked.rvList.getChildCount() > 0);

        liked.rvList.getChildAt(0).findViewById(R.id.ll_main).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        MovieReviewsActivity page = Robolectric.buildActivity(MovieReviewsActivity.class, opened).setup().get();
        RecyclerView cells = page.findViewById(R.id.rv_menus);
        // The menu grid fills after the page's reply; its second cell toggles the like, and the
        // test waits until the server's flag for user 1 and movie 101 reads likes "0".
        idleUntil(() -> cells.getChildCount() == 4);
        cells.getChildAt(1).findViewById(R.id.ll_main).performClick();
        idleUntil(() -> flags("1", "101").get("likes").getAsString().equals("0"));
        page.onBackPressed();

        // Robolectric does not route the finished page's result back by itself, so its result
        // intent is delivered to home by hand; the liked list is then expected to reload and come
        // up empty.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        idleUntil(() -> liked.llNoItem.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutNetworkBothListsShowTheEmptyState() {
        offline();
        // Each list is opened from its own new home activity, so the watchlist does not start from
        // the liked list's screen.
        LikedFragment liked = openFromMore(home(), "Liked Movies", LikedFragment.class);
        idleUntil(() -> liked.llNoItem.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, liked.progress.getVisibility());
        WatchListFragment watchlist = openFromMore(home(), "Watchlist", WatchListFragment.class);
        idleUntil(() -> watchlist.llNoItem.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, watchlist.progress.getVisibility());
    }

    /** A finger drawn down the list, as the user pulls to refresh. */
    private static void pull(SwipeRefreshLayout swipe) {
        // Down at y 10, ten moves 60 px apart at 10 ms steps, then up at y 610 after 120 ms: a 600
        // px drag straight down the middle.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
        // The spinner's animation runs under Robolectric, but the end that a phone's draw pass
        // reports to the spinner view (and so to the refresh listener) never comes: report it.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // The RecyclerView child is skipped, so only the spinner view gets onAnimationEnd by
            // reflection.
            if (!(swipe.getChildAt(i) instanceof RecyclerView)) {
                ReflectionHelpers.callInstanceMethod(swipe.getChildAt(i), "onAnimationEnd");
            }
        }
    }
}
