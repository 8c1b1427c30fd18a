/*
 * Tests the streaming updates screen, whose "Now Streaming" and "Upcoming" tabs are fragments
 * found in the fragment manager by class. `open` builds `OTTUpdatesActivity` from an explicit
 * intent, `tab` and `list` reach a fragment's view and its `rv_movie_list`, and `shows` waits
 * until the titles equal the expected list. `selectTab` switches tabs and runs the posted
 * main-thread work. Several tests change `server.movies()` or the stored list before `open`, and
 * the offline tests open the screen twice so the second visit must show what the first one kept.
 */
package com.myapp.mymoviereview.ottupdates;

import static com.myapp.mymoviereview.MovieScreens.addCopies;
import static com.myapp.mymoviereview.MovieScreens.click;
import static com.myapp.mymoviereview.MovieScreens.item;
import static com.myapp.mymoviereview.MovieScreens.pick;
import static com.myapp.mymoviereview.MovieScreens.rated;
import static com.myapp.mymoviereview.MovieScreens.texts;
import static com.myapp.mymoviereview.MovieScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.MovieScreens;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/** Streaming updates, opened by the see-more link of home's "Streaming Movies": two tabs. */
public class StreamingUpdatesTest extends AppTest {

    /**
     * Replaced by each `open()`; every helper below reads the screen of the latest call.
     */
    private OTTUpdatesActivity screen;

    private void open() {
        // The screen is started from an intent with only its component set and no extras.
        screen = Robolectric.buildActivity(OTTUpdatesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OTTUpdatesActivity.class)).setup().get();
    }

    private View tab(Class<? extends Fragment> type) {
        // Returns the view of the first fragment of that class; `getView` is null for a fragment
        // whose view has not been made yet.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private RecyclerView list(Class<? extends Fragment> type) {
        return tab(type).findViewById(R.id.rv_movie_list);
    }

    private void shows(Class<? extends Fragment> type, String... expected) {
        // `equals` on the lists means the order and the count must both match, not just the titles
        // present.
        idleUntil(() -> titles(list(type)).equals(Arrays.asList(expected)));
    }

    private void selectTab(int index) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // The tab change posts its work to the main looper; idling runs it so the new tab's
        // fragment is there for `tab()`.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down to refresh: the layout hands the pull to its listener once the spinner has settled. */
    private static void pullDown(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // The listener is read from the private `mListener` field because the layout only calls it
        // from its own touch handling.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is put in the refreshing state first, as a real pull would leave it, and
        // then the listener is called directly.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void bothTabsListTheServersStreamingMoviesAndOpenThem() {
        open();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // The two tab labels are joined with one space, so the expected text is "Now Streaming"
        // then "Upcoming".
        assertEquals("Now Streaming Upcoming", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        shows(NowStreamingFragment.class, "Thiramala", "Pakal", "Veyil", "Last Ferry");

        // A card click plays: the intent is `ACTION_VIEW` on movie 131's link.
        click(list(NowStreamingFragment.class), "Thiramala", R.id.card);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://streambox.example/title/131", play.getDataString());

        // A click on `ll_bottom` opens the movie page for a result, carrying movie 133's id.
        click(list(NowStreamingFragment.class), "Veyil", R.id.ll_bottom);
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MovieReviewsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("133", opened.intent.getStringExtra("movieId"));
        rated(screen, opened, "8.5", "2");
        idleUntil(() -> texts(item(list(NowStreamingFragment.class), "Veyil"), R.id.tv_rating).contains("8.5/10 2 votes"));

        selectTab(1);
        // The upcoming tab lists Naadan Pattu (id 135) and Oru Veedu (id 125), as the intents
        // checked below show.
        shows(UpcomingOTTFragment.class, "Naadan Pattu", "Oru Veedu");
        click(list(UpcomingOTTFragment.class), "Oru Veedu", R.id.ll_main);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpComingMovieDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("125", ((MovieData) details.getSerializableExtra("data")).getId());
        click(list(UpcomingOTTFragment.class), "Naadan Pattu", R.id.ll_main);
        // Naadan Pattu opens for a result with an id, while Oru Veedu above opens details with its
        // `MovieData`.
        assertEquals("135", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("movieId"));
    }

    @Test
    public void sortFilterAndRefreshChangeWhatShows() throws ReflectiveOperationException {
        open();
        shows(NowStreamingFragment.class, "Thiramala", "Pakal", "Veyil", "Last Ferry");
        View nowStreaming = tab(NowStreamingFragment.class);
        nowStreaming.findViewById(R.id.ll_sort).performClick();
        pick("SORT BY", "Rating");
        // Sorted by rating, Veyil moves to the top, then Thiramala, Pakal and Last Ferry.
        shows(NowStreamingFragment.class, "Veyil", "Thiramala", "Pakal", "Last Ferry");

        nowStreaming.findViewById(R.id.ll_filter).performClick();
        pick("FILTER BY - LANGUAGE", "English");
        // The English filter leaves only Last Ferry, and the filter-applied icon becomes visible.
        shows(NowStreamingFragment.class, "Last Ferry");
        assertEquals(View.VISIBLE, nowStreaming.findViewById(R.id.iv_filter_applied).getVisibility());

        server.movies().removeIf(m -> m.get("id").getAsString().equals("134"));
        // Movie 134, Last Ferry, is removed on the server first, so the refresh under the English
        // filter returns nothing.
        pullDown(nowStreaming.findViewById(R.id.swipe));
        // The empty state after the refresh shows that the filter outlives a refresh.
        idleUntil(() -> nowStreaming.findViewById(R.id.ll_no_item).isShown());

        nowStreaming.findViewById(R.id.ll_filter).performClick();
        // Idling shows the filter dialog before `getLatestDialog` reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear).performClick();
        // With the filter cleared, the three left stay in rating order, so the sort also survived
        // the refresh and the clear.
        shows(NowStreamingFragment.class, "Veyil", "Thiramala", "Pakal");
        // The icon is hidden with `INVISIBLE`, not `GONE`, so an equality check on `GONE` would
        // fail.
        assertEquals(View.INVISIBLE, nowStreaming.findViewById(R.id.iv_filter_applied).getVisibility());
    }

    @Test
    public void aMovieWithFewerLinksThanPlatformsShowsTheFirstAndPlaysIt() {
        // `findFirst().get()` throws `NoSuchElementException` if no movie has id 131.
        server.movies().stream().filter(m -> m.get("id").getAsString().equals("131")).findFirst().get()
                .addProperty("ott_link", "https://streambox.example/title/131");
        open();
        shows(NowStreamingFragment.class, "Thiramala", "Pakal", "Veyil", "Last Ferry");
        // With one link the row lists one platform name, StreamBox, and the card plays that link.
        assertEquals(Arrays.asList("StreamBox"), texts(item(list(NowStreamingFragment.class), "Thiramala"), R.id.tv_plat_form));
        click(list(NowStreamingFragment.class), "Thiramala", R.id.card);
        assertEquals("https://streambox.example/title/131", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void upcomingTabFilterWithNoMatchShowsTheEmptyStateAndKeepsNoList() {
        open();
        selectTab(1);
        shows(UpcomingOTTFragment.class, "Naadan Pattu", "Oru Veedu");
        // On this tab the filter opens from the activity's menu, not from an `ll_filter` view in
        // the fragment.
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        pick("FILTER BY - LANGUAGE", "Tamil");
        idleUntil(() -> tab(UpcomingOTTFragment.class).findViewById(R.id.ll_no_item).isShown());
        // After the empty reply the list holds no items, not the titles from before the filter.
        assertEquals(Collections.emptyList(), titles(list(UpcomingOTTFragment.class)));

        // The empty reply drops the upcoming list kept for the next visit, and only that one.
        offline();
        open();
        // The now-streaming tab still shows its stored list while offline.
        shows(NowStreamingFragment.class, "Thiramala", "Pakal", "Veyil", "Last Ferry");
        selectTab(1);
        assertEquals(Collections.emptyList(), titles(list(UpcomingOTTFragment.class)));
    }

    @Test
    public void upcomingTabLoadsTheNextTenAtTheEndUntilNoneAreLeft() {
        // The nine copies plus the two upcoming movies make eleven, the item count the loop below
        // waits for.
        addCopies(server.movies(), "125", 9, "Streaming Soon", "ott_release_date", "12/0%d/26");
        open();
        selectTab(1);
        RecyclerView upcomingList = list(UpcomingOTTFragment.class);
        idleUntil(() -> titles(upcomingList).contains("Naadan Pattu"));
        idleUntil(() -> {
            // Each pass scrolls to the end so the list asks for its next page, until the last copy
            // is shown.
            MovieScreens.scrollDown(upcomingList);
            // An exact count of 11 also checks that the next page adds no duplicate rows.
            return titles(upcomingList).contains("Streaming Soon 9") && upcomingList.getAdapter().getItemCount() == 11;
        });
    }

    @Test
    public void withoutNetworkBothTabsShowTheirListsOfTheLastVisit() {
        open();
        shows(NowStreamingFragment.class, "Thiramala", "Pakal", "Veyil", "Last Ferry");
        selectTab(1);
        shows(UpcomingOTTFragment.class, "Naadan Pattu", "Oru Veedu");
        offline();
        open();
        shows(NowStreamingFragment.class, "Thiramala", "Pakal", "Veyil", "Last Ferry");
        selectTab(1);
        shows(UpcomingOTTFragment.class, "Naadan Pattu", "Oru Veedu");
    }

    @Test
    public void playOpensTheLinkOfAStoredMovieWithoutPlatform() {
        // Movie 132 without its `ott_platform` is wrapped as {"results": [movie]} and stored as
        // the kept running list before going offline.
        JsonObject movie = server.movie("132");
        movie.remove("ott_platform");
        JsonArray results = new JsonArray();
        results.add(movie);
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        new CommonFunctions(RuntimeEnvironment.getApplication()).setRunningMoviesOTT(reply.toString());
        offline();
        open();
        // Offline, the tab shows only the stored list, so Pakal is the sole title.
        shows(NowStreamingFragment.class, "Pakal");
        click(list(NowStreamingFragment.class), "Pakal", R.id.card);
        // The card still plays the stored link although the movie names no platform.
        assertEquals("https://cineplay.example/watch/132", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkOrStoredListsBothTabsShowTheirEmptyState() {
        // Nothing is stored and the network is off, so each tab must reach its empty state.
        offline();
        open();
        idleUntil(() -> tab(NowStreamingFragment.class).findViewById(R.id.ll_no_item).isShown());
        selectTab(1);
        idleUntil(() -> tab(UpcomingOTTFragment.class).findViewById(R.id.ll_no_item).isShown());
    }

    @Test
    public void upcomingTabTakesAFilterPickedWhileTheNextPageLoads() throws InterruptedException {
        addCopies(server.movies(), "125", 9, "Streaming Soon", "ott_release_date", "12/0%d/26");
        open();
        selectTab(1);
        RecyclerView upcomingList = list(UpcomingOTTFragment.class);
        idleUntil(() -> titles(upcomingList).contains("Naadan Pattu"));
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        // Idling shows the filter dialog now, so it is open while the next page is requested.
        shadowOf(Looper.getMainLooper()).idle();
        // The list reaches its end and the server gets the request for the next page; its reply is
        // handled only after the pick, which the network then fails.
        for (int i = 0; i < 500 && server.requests().stream().noneMatch(r -> "10".equals(r.params().get("count"))); i++) {
            upcomingList.scrollBy(0, 100000);
            Thread.sleep(10);
        }
        offline();
        // The dialog's option list has the id `tv_theater_list` even though it lists languages
        // here.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_theater_list), "Tamil", R.id.ll_main);
        idleUntil(() -> tab(UpcomingOTTFragment.class).findViewById(R.id.ll_no_item).isShown());
    }
}
