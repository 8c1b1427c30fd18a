/*
 * Tests the festival's full-list screens: IFFKMoviesActivity and IFFKRecommendedMoviesActivity.
 * IFFKMoviesActivity takes its mode from the from extra: by date, with category chips and a SORT
 * BY sheet, or the one configured special category. Each test opens a screen and lets assertRows
 * wait for the grid to load. It then drives chips, the sort sheet or a movie card, and checks the
 * grid's order and ratings. Offline cases check that the shimmer ends and the grid stays hidden.
 */
package com.myapp.mymoviereview.iffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.MovieScreens;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class IFFKMoviesTest extends FestivalTest {

    /**
     * Runs the screen through its full lifecycle, with the from extra that picks its mode; callers
     * pass one of the Constants values.
     */
    private static IFFKMoviesActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IFFKMoviesActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(IFFKMoviesActivity.class, intent).setup().get();
    }

    /** Picks a row of the SORT BY sheet, or its Clear when row is -1. */
    private static void sortBy(IFFKMoviesActivity screen, int row) {
        // The sheet is a dialog opened from the filter menu item. The looper is idled so the
        // dialog exists before getLatestDialog reads it. The title check makes sure the latest
        // dialog is the sort sheet and not an older one.
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("SORT BY", text(sheet.getWindow().getDecorView(), R.id.tv_title));
        if (row < 0) {
            sheet.findViewById(R.id.tv_clear).performClick();
        } else {
            // Sheet rows live in tv_theater_list; the expected orders show row 0 sorts by rating
            // and row 1 by votes.
            row(sheet.findViewById(R.id.tv_theater_list), row).findViewById(R.id.ll_main).performClick();
        }
    }

    @Test
    public void categoryChipNarrowsTheGrid() {
        IFFKMoviesActivity screen = open(Constants.IFFK_FULL_MOVIES_BY_DATE);
        RecyclerView grid = screen.findViewById(R.id.rv_movie_list);
        RecyclerView chips = screen.findViewById(R.id.rv_filter);
        // In by-date mode the toolbar reads IFFK Movies, and there are five chips with All first.
        assertEquals("IFFK Movies", text(screen.findViewById(R.id.toolbar_main), R.id.heading));
        assertRows(FESTIVAL, grid, R.id.tv_title);
        assertRows(Arrays.asList("All", "International Competition", "World Cinema", "Malayalam Cinema Today", "Indian Cinema Now"),
                chips, R.id.filledButton);

        // Chip 2 is World Cinema, which leaves three movies in server order. Chip 0, All, brings
        // back the full FESTIVAL list.
        row(chips, 2).findViewById(R.id.filledButton).performClick();
        assertRows(Arrays.asList("Harbour of Paper Moons", "Ashes of Spring", "Northern Light"), grid, R.id.tv_title);
        row(chips, 0).findViewById(R.id.filledButton).performClick();
        assertRows(FESTIVAL, grid, R.id.tv_title);
    }

    @Test
    public void sortByRatingByVotesAndClearReorderTheGrid() {
        IFFKMoviesActivity screen = open(Constants.IFFK_FULL_MOVIES_BY_DATE);
        RecyclerView grid = screen.findViewById(R.id.rv_movie_list);
        assertRows(FESTIVAL, grid, R.id.tv_title);

        // By rating puts Ashes of Spring first, and by votes puts The Quiet River first. In both
        // orders the last four stay in server order: Ten Winters, Northern Light, Kaayal, Amma.
        // Clear restores the unsorted list.
        sortBy(screen, 0);
        assertRows(Arrays.asList("Ashes of Spring", "The Quiet River", "Harbour of Paper Moons", "Salt Winds", "Dust Roads",
                "Thottam", "Ten Winters", "Northern Light", "Kaayal", "Amma"), grid, R.id.tv_title);
        sortBy(screen, 1);
        assertRows(Arrays.asList("The Quiet River", "Harbour of Paper Moons", "Ashes of Spring", "Salt Winds", "Dust Roads",
                "Thottam", "Ten Winters", "Northern Light", "Kaayal", "Amma"), grid, R.id.tv_title);
        sortBy(screen, -1);
        assertRows(FESTIVAL, grid, R.id.tv_title);
    }

    @Test
    public void movieOpensTheMoviePageAndItsNewRatingShowsOnReturn() {
        IFFKMoviesActivity screen = open(Constants.IFFK_FULL_MOVIES_BY_DATE);
        RecyclerView grid = screen.findViewById(R.id.rv_movie_list);
        assertRows(FESTIVAL, grid, R.id.tv_title);
        RecyclerView chips = screen.findViewById(R.id.rv_filter);
        // A loaded grid does not mean the chips are filled, so the test waits for their adapter
        // before tapping World Cinema.
        idleUntil(() -> chips.getAdapter() != null);
        row(chips, 2).findViewById(R.id.filledButton).performClick();

        // Row 1 of the World Cinema grid is Ashes of Spring, id 2805. Ids in these tests run from
        // 2801 to 2810 in FESTIVAL order, and Ashes is the fifth. The same filtered row must then
        // show the returned 9.5 with 2 votes.
        row(grid, 1).findViewById(R.id.rl_main).performClick();
        Intent opened = started(screen, MovieReviewsActivity.class);
        assertEquals("2805", opened.getStringExtra("movieId"));
        MovieScreens.rated(screen, opened, "9.5", "2");
        assertEquals("9.5/10 2 votes", text(row(grid, 1), R.id.tv_rating));
    }

    @Test
    public void specialCategoryScreenShowsTheConfiguredCategoryOnly() {
        // The special mode takes its toolbar title and category from the stored iffk_special flag.
        // It shows only that category's two movies, with the chips hidden.
        storeConfig("iffk_special", "Malayalam Cinema Today");
        IFFKMoviesActivity screen = open(Constants.IFFK_FULL_MOVIES_BY_SPECIAL_CAT);
        assertEquals("Malayalam Cinema Today", text(screen.findViewById(R.id.toolbar_main), R.id.heading));
        assertRows(Arrays.asList("Thottam", "Kaayal"), screen.findViewById(R.id.rv_movie_list), R.id.tv_title);
        assertFalse(screen.findViewById(R.id.rv_filter).isShown());
    }

    @Test
    public void recommendedGridShowsTheRatedMoviesBestFirstAndTheirNewRating() {
        // The recommended grid lists the same six movies as the home section, best rated first;
        // row 0 reads 10.0/10 with 1 vote.
        IFFKRecommendedMoviesActivity screen = Robolectric.buildActivity(IFFKRecommendedMoviesActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_movie_list);
        assertEquals("Recommended Movies", text(screen.findViewById(R.id.toolbar_main), R.id.heading));
        assertRows(Arrays.asList("Ashes of Spring", "The Quiet River", "Harbour of Paper Moons", "Salt Winds", "Dust Roads", "Thottam"),
                grid, R.id.tv_title);
        assertEquals("10.0/10 1 votes", text(row(grid, 0), R.id.tv_rating));

        // Row 5 is Thottam, id 2807, and its card takes the returned 7.0 with 2 votes.
        row(grid, 5).findViewById(R.id.rl_main).performClick();
        Intent opened = started(screen, MovieReviewsActivity.class);
        assertEquals("2807", opened.getStringExtra("movieId"));
        MovieScreens.rated(screen, opened, "7.0", "2");
        assertEquals("7.0/10 2 votes", text(row(grid, 5), R.id.tv_rating));
    }

    @Test
    public void recommendedGridOfflineEndsItsShimmer() {
        // offline() is called before the screen is built. Once the shimmer hides, the grid must
        // stay hidden.
        offline();
        IFFKRecommendedMoviesActivity screen = Robolectric.buildActivity(IFFKRecommendedMoviesActivity.class).setup().get();
        idleUntil(() -> !screen.findViewById(R.id.shimmerLayout).isShown());
        assertFalse(screen.findViewById(R.id.rv_movie_list).isShown());
    }

    @Test
    public void offlineWithCachedChipsTheShimmerEndsAndAChipShowsNothing() {
        // A first screen is opened before offline(). The wait ends once the stored
        // getIFFKTheaterAndCat value is non-empty, so the offline screen opened next has cached
        // chips to show. Tapping chip 2 there must leave the grid hidden.
        open(Constants.IFFK_FULL_MOVIES_BY_SPECIAL_CAT);
        idleUntil(() -> !prefs().getIFFKTheaterAndCat().equals(""));
        offline();
        IFFKMoviesActivity screen = open(Constants.IFFK_FULL_MOVIES_BY_DATE);
        RecyclerView chips = screen.findViewById(R.id.rv_filter);
        idleUntil(() -> !screen.findViewById(R.id.shimmerLayout).isShown());

        row(chips, 2).findViewById(R.id.filledButton).performClick();
        assertFalse(screen.findViewById(R.id.rv_movie_list).isShown());
    }
}
