/*
 * Robolectric tests for NotificationListActivity opened with the "normal" type, using the
 * MovieScreens helpers to read row titles and texts and to tap a row by its title. Each call to
 * `open` builds a new activity and rebinds `list`, so a second call acts as a later visit to the
 * screen. Notifications are expected newest first. A notification tied to a movie opens the movie
 * page with only its id, and a notification tied to a link opens a view intent for that link. The
 * last two tests check that an empty reply and a lost network both leave the list from the earlier
 * visit in place.
 */
package com.myapp.mymoviereview.newversion;

import static com.myapp.mymoviereview.MovieScreens.click;
import static com.myapp.mymoviereview.MovieScreens.texts;
import static com.myapp.mymoviereview.MovieScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Notifications, opened from the notification action of home's Movies tab (extra type "normal"). */
@Config(qualifiers = "h1200dp")
public class NotificationListTest extends AppTest {

    /**
     * The server's notifications, newest first; the later visits compare against this same list.
     */
    private static final List<String> NEWEST_FIRST = Arrays.asList("Ashes of Spring tops the festival",
            "Festival delegate passes", "Silver Coast review", "Kaattu Vazhi is now showing");

    private NotificationListActivity screen;
    private RecyclerView list;

    private void open() {
        screen = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class).putExtra("type", "normal")).setup().get();
        list = screen.findViewById(R.id.rv_list);
    }

    @Test
    public void listsTheNotificationsAndOpensTheirMovieOrLink() {
        open();
        assertEquals("Notification", ((TextView) screen.findViewById(R.id.heading)).getText().toString());
        idleUntil(() -> titles(list).equals(NEWEST_FIRST));
        assertEquals(Arrays.asList("12 Dec 2023", "20 Nov 2023", "18 Nov 2023", "03 Nov 2023"), texts(list, R.id.tv_time));

        click(list, "Silver Coast review", R.id.ll_main);
        Intent movie = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovieReviewsActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("107", movie.getStringExtra("movieId"));
        // Only the id is passed, so the movie page has to fetch the details itself.
        assertNull(movie.getSerializableExtra("data"));

        click(list, "Festival delegate passes", R.id.ll_main);
        Intent link = shadowOf(screen).getNextStartedActivity();
        // A link notification opens a view intent with the notification's address as its data.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://festival.example/delegates", link.getDataString());
    }

    @Test
    public void anEmptyReplyKeepsTheShownListTappable() {
        open();
        idleUntil(() -> titles(list).equals(NEWEST_FIRST));
        server.notifications().clear();
        open();
        // One request per `open`, so a count of 2 means the second visit's request has reached the
        // server.
        idleUntil(() -> server.requests().stream().filter(r -> r.path().endsWith("getNotificationList")).count() == 2);
        // The reply may still be pending after the request is counted, so the looper is run on to
        // handle it.
        settle();
        // The empty reply leaves the earlier list in place, and its rows can still be tapped.
        assertEquals(NEWEST_FIRST, titles(list));
        click(list, "Silver Coast review", R.id.ll_main);
        assertEquals("107", shadowOf(screen).getNextStartedActivity().getStringExtra("movieId"));
    }

    /** Runs the main looper a while longer, so that replies still on their way get handled. */
    private static void settle() {
        // `end` is a local captured by the lambda. The condition turns true only after one
        // wall-clock second, and the looper keeps running meanwhile.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void withoutNetworkTheListOfTheLastVisitShows() {
        open();
        idleUntil(() -> titles(list).equals(NEWEST_FIRST));
        offline();
        open();
        // The earlier list is checked without any wait, and no progress bar is showing.
        assertEquals(NEWEST_FIRST, titles(list));
        assertFalse(screen.findViewById(R.id.progress_bar).isShown());
    }
}
