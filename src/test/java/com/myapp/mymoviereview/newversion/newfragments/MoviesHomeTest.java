package com.myapp.mymoviereview.newversion.newfragments;

import static com.myapp.mymoviereview.MovieScreens.click;
import static com.myapp.mymoviereview.MovieScreens.item;
import static com.myapp.mymoviereview.MovieScreens.rated;
import static com.myapp.mymoviereview.MovieScreens.texts;
import static com.myapp.mymoviereview.MovieScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.newversion.NotificationListActivity;
import com.myapp.mymoviereview.newversion.PreviousMoviesActivity;
import com.myapp.mymoviereview.newversion.RunningMoviesListActivity;
import com.myapp.mymoviereview.newversion.UpcomingMoviesListActivity;
import com.myapp.mymoviereview.ottupdates.OTTUpdatesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The Movies tab of home, on a screen large enough to show every section whole. */
@Config(qualifiers = "w1600dp-h1600dp")
public class MoviesHomeTest extends AppTest {

    private NewHomeActivity home;
    private RecyclerView sections;

    private void openHome() {
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        sections = home.findViewById(R.id.rv_list);
        View shimmer = home.findViewById(R.id.shimmerLayout);
        idleUntil(() -> shimmer.getVisibility() == View.GONE);
    }

    /** The row of the section whose heading is given, or the strip of movies under it. */
    private View section(String heading, int offset) {
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (texts(sections.getChildAt(i), R.id.tv_heading).contains(heading)) {
                return sections.getChildAt(i + offset);
            }
        }
        throw new AssertionError(heading + " not shown");
    }

    private RecyclerView strip(String heading) {
        return section(heading, 1).findViewById(R.id.rv_list);
    }

    private Intent seeMore(String heading) {
        section(heading, 0).findViewById(R.id.moreButton).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void sectionsShowTheServersMoviesAndOpenTheirScreens() {
        openHome();
        assertEquals(Arrays.asList("Now Showing Movies", "Upcoming Movies", "Streaming Movies", "Explore More"),
                texts(sections, R.id.tv_heading));
        assertEquals(Arrays.asList("Silver Coast", "Iravu", "Kaattu Vazhi", "Minnal Veedu", "Ottayan", "Neela Raathri",
                "Puzhayude Paattu", "Dhoop", "Aakasam", "Kaneer Mazha"), titles(strip("Now Showing Movies")));
        assertEquals(Arrays.asList("Vellithira", "Kadal Kaattu", "Oru Veedu", "Vettai", "Monsoon Letters"),
                titles(strip("Upcoming Movies")));
        assertEquals(Arrays.asList("Thiramala", "Pakal", "Veyil", "Last Ferry"), titles(strip("Streaming Movies")));
        assertEquals(Arrays.asList("Naadan Pattu", "Thiramala", "Pakal", "Veyil", "Last Ferry", "Jeevan"),
                titles(strip("Explore More")));

        assertEquals(RunningMoviesListActivity.class.getName(), seeMore("Now Showing Movies").getComponent().getClassName());
        assertEquals(UpcomingMoviesListActivity.class.getName(), seeMore("Upcoming Movies").getComponent().getClassName());
        assertEquals(OTTUpdatesActivity.class.getName(), seeMore("Streaming Movies").getComponent().getClassName());
        assertEquals(PreviousMoviesActivity.class.getName(), seeMore("Explore More").getComponent().getClassName());
    }

    @Test
    public void movieOpensItsPageAndTheNewRatingShowsOnReturn() {
        openHome();
        click(strip("Now Showing Movies"), "Kaattu Vazhi", R.id.rl_main);
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MovieReviewsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("101", opened.intent.getStringExtra("movieId"));
        assertEquals("Kaattu Vazhi", ((MovieData) opened.intent.getSerializableExtra("data")).getMovieName());

        rated(home, opened, "8.3", "4");
        idleUntil(() -> texts(item(strip("Now Showing Movies"), "Kaattu Vazhi"), R.id.tv_rating).contains("8.3/10 4 votes"));
    }

    @Test
    public void upcomingMovieOpensItsDetails() {
        openHome();
        click(strip("Upcoming Movies"), "Vettai", R.id.rl_main);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(UpComingMovieDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("123", ((MovieData) opened.getSerializableExtra("data")).getId());
    }

    @Test
    public void streamingPlayOpensTheFirstLinkAndTheTitleOpensTheMoviePage() {
        server.movies().stream().filter(m -> m.get("id").getAsString().equals("134")).forEach(m -> m.addProperty("ott_link", ""));
        openHome();
        click(strip("Streaming Movies"), "Thiramala", R.id.card);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://streambox.example/title/131", play.getDataString());
        click(strip("Streaming Movies"), "Last Ferry", R.id.card);
        assertEquals("134", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("movieId"));

        click(strip("Streaming Movies"), "Pakal", R.id.ll_main);
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("132", opened.intent.getStringExtra("movieId"));
        rated(home, opened, "6.0", "2");
        idleUntil(() -> texts(item(strip("Streaming Movies"), "Pakal"), R.id.tv_rating).contains("6.0/10 2 votes"));
    }

    @Test
    public void playWithMorePlatformsThanLinksOpensTheFirstLink() {
        server.movies().stream().filter(m -> m.get("id").getAsString().equals("131")).forEach(m -> m.addProperty("ott_link", "https://streambox.example/title/131"));
        openHome();
        click(strip("Streaming Movies"), "Thiramala", R.id.card);
        assertEquals("https://streambox.example/title/131", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkTheMoviesOfTheLastVisitShow() {
        openHome();
        offline();
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        sections = home.findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Silver Coast", titles(strip("Now Showing Movies")).get(0));
    }

    @Test
    public void menuOpensSearchAndNotifications() {
        openHome();
        shadowOf(home).clickMenuItem(R.id.action_search);
        assertEquals(MovieSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_notification);
        assertEquals(NotificationListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
