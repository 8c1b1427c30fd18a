/*
 * Opens UpComingMovieDetails with a MovieData from MoviePageTest.movie(id), passed under "data",
 * and checks what the screen shows for running, upcoming, festival and streaming movies. Movie ids
 * select entries of the shared test server's data, so the expected names, dates and links come
 * from there. A test can alter a MovieData before opening the screen, to clear a platform or set a
 * streaming link. Each click is checked through the intent Robolectric records as started next.
 */
package com.myapp.mymoviereview;

import static com.myapp.mymoviereview.newversion.MoviePageTest.movie;
import static com.myapp.mymoviereview.newversion.MoviePageTest.open;
import static com.myapp.mymoviereview.newversion.MoviePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.myapp.mymoviereview.api.checkUpdate.checkUpdateResponse;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.iffk.SchedulesByMovieActivity;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The details screen of an upcoming, festival or streaming movie. */
public class UpComingMovieDetailsTest extends AppTest {

    /** As the movie lists open it: the row's movie as "data". */
    private static UpComingMovieDetails details(String id) {
        return details(movie(id));
    }

    /**
     * Taking a MovieData lets a test change a field, such as the platform or streaming link,
     * before the screen reads it.
     */
    private static UpComingMovieDetails details(MovieData movie) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpComingMovieDetails.class);
        intent.putExtra("data", movie);
        return Robolectric.buildActivity(UpComingMovieDetails.class, intent).setup().get();
    }

    /**
     * getChildAt counts attached child views only, so index matches the adapter position only
     * while the list shows its first row at the top.
     */
    private static View row(UpComingMovieDetails details, int list, int index) {
        return ((RecyclerView) details.findViewById(list)).getChildAt(index);
    }

    @Test
    public void comingKeralaMovieShowsItsReleaseLineAndTheTrailerOpens() {
        UpComingMovieDetails details = details("121");
        assertEquals("Vellithira", text(details, R.id.txt_movie_name));
        assertEquals("Releasing on Fri, 01 May 2026 in Cinemas", text(details, R.id.tvReleaseDetails));
        assertEquals(View.GONE, details.findViewById(R.id.moreButton).getVisibility());
        // Clicking the poster starts an ACTION_VIEW intent for the movie's YouTube watch URL.
        details.findViewById(R.id.imgmovie).performClick();
        Intent trailer = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trailer.getAction());
        assertEquals("https://www.youtube.com/watch?v=vid121xyzab", trailer.getDataString());
    }

    @Test
    public void festivalMovieShowsItsLabelCategoryYearAndCountry() {
        UpComingMovieDetails details = details("2801");
        // For a festival movie the language line joins language, festival label and running time
        // with " . ", and the release line is hidden.
        assertEquals("French . 28th IFFK . 104 m", text(details, R.id.txt_language));
        assertEquals("International Competition", text(details, R.id.tv_category));
        assertEquals("2023", text(details, R.id.tv_year));
        assertEquals("France", text(details, R.id.tv_country));
        assertEquals("(Le Fleuve Tranquille)", text(details, R.id.tv_original_name));
        assertEquals(View.GONE, details.findViewById(R.id.tvReleaseDetails).getVisibility());
    }

    @Test
    public void schedulesButtonOpensTheShowsWhileTheFestivalIsOnButNotForAFinishedPQFF() {
        // The server config with iffk_status 1 is stored before the screen opens, so the festival
        // counts as on and moreButton leads to SchedulesByMovieActivity.
        server.config().addProperty("iffk_status", "1");
        new CommonFunctions(RuntimeEnvironment.getApplication())
                .setSplashDetails(new Gson().fromJson(server.config(), checkUpdateResponse.class));
        UpComingMovieDetails details = details("2801");
        details.findViewById(R.id.moreButton).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(SchedulesByMovieActivity.class.getName(), next.getComponent().getClassName());
        // Movie 3001 must hide the button under the same stored config, the finished PQFF case of
        // the test's name.
        assertEquals(View.GONE, details("3001").findViewById(R.id.moreButton).getVisibility());
    }

    @Test
    public void eachStreamingPlatformOpensItsLink() {
        UpComingMovieDetails details = details("131");
        RecyclerView platforms = details.findViewById(R.id.rv_ott_plat_forms);
        // Both platform rows of movie 131 are laid out, and the second row opens that platform's
        // own link.
        assertEquals(2, platforms.getChildCount());
        platforms.getChildAt(1).findViewById(R.id.ll_main).performClick();
        assertEquals("https://cineplay.example/watch/131", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void runningMovieWithoutAPlatformOpensWithoutTheCinemasBadge() {
        MovieData movie = movie("101");
        // With the platform cleared, the release date still shows but the tvInCinemas badge stays
        // hidden.
        movie.setPlatform(null);
        UpComingMovieDetails details = details(movie);
        assertEquals("Fri, 03 Nov 2023", text(details, R.id.tvReleaseDate));
        assertEquals(View.GONE, details.findViewById(R.id.tvInCinemas).getVisibility());
    }

    @Test
    public void platformsWithOneLinkOpenItAndShowTheOthers() {
        MovieData movie = movie("131");
        // Setting ottLink makes the first platform row open that link, while both rows still show.
        movie.setOttLink("https://streambox.example/title/131");
        UpComingMovieDetails details = details(movie);
        RecyclerView platforms = details.findViewById(R.id.rv_ott_plat_forms);
        assertEquals(2, platforms.getChildCount());
        platforms.getChildAt(0).findViewById(R.id.ll_main).performClick();
        assertEquals("https://streambox.example/title/131", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void moviePagesMoreOpensTheRunningMoviesDetailsAndAnImageOpensTheSlideshowThere() {
        // The fourth cell of the movie page's menu grid starts this screen, and the recorded
        // intent is built as given, so the details read exactly the extras the page sent.
        MovieReviewsActivity page = open("101", true);
        ((RecyclerView) page.findViewById(R.id.rv_menus)).getChildAt(3).findViewById(R.id.ll_main).performClick();
        UpComingMovieDetails details = Robolectric.buildActivity(UpComingMovieDetails.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Fri, 03 Nov 2023", text(details, R.id.tvReleaseDate));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvInCinemas).getVisibility());
        // Images and videos arrive in a server reply after launch, so the test waits for ll_images
        // before counting the two video rows.
        idleUntil(() -> details.findViewById(R.id.ll_images).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_videos).getVisibility());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv_videos)).getChildCount());

        row(details, R.id.rv_videos, 1).findViewById(R.id.rl_main).performClick();
        assertEquals("https://www.youtube.com/watch?v=vid101song1", shadowOf(details).getNextStartedActivity().getDataString());

        // An image click adds a dialog fragment tagged "slideshow"; idling lets the fragment
        // manager add it before the tag lookup.
        row(details, R.id.rv_images, 1).findViewById(R.id.rl_main).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment slideshow = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("slideshow");
        View shown = slideshow.getView();
        // The counter reads position plus one over the total: the second of two images gives "2 of
        // 2".
        assertEquals("2 of 2", text(shown, R.id.lbl_count));
        assertEquals("The forest guard", text(shown, R.id.date));
    }
}
