/*
 * Drives the festival tab of the home screen through the FestivalTest helpers. Each test stores
 * server flags with storeConfig, opens the tab with openTab, and waits for the shimmer to go
 * before reading the sections list. In that list, headings and more buttons sit at rows 0, 2 and
 * 4. The nested movie lists sit at rows 1, 3 and 5. Tests cover the sections and their movies, the
 * more links, a rating sent back from a movie page, the ad button under ads_status, and the
 * offline case.
 */
package com.myapp.mymoviereview.iffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.MovieScreens;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.newversion.WebViewActivity;

import org.junit.Test;

import java.util.Arrays;

public class IFFKHomeTest extends FestivalTest {

    /**
     * Looks the list up first but returns it only once shimmerLayout is GONE, so callers read rows
     * after loading has ended.
     */
    private static RecyclerView open(IFFKHomeFragment home) {
        RecyclerView sections = home.getView().findViewById(R.id.rv_list);
        idleUntil(() -> home.shimmerLayout.getVisibility() == View.GONE);
        return sections;
    }

    @Test
    public void listsShowTheFestivalMoviesAndTheConfiguredCategory() {
        // iffk_status 1 is the value the running-festival tests use; the coming-festival tab tests
        // use 0. iffk_special names the category shown as the third section.
        storeConfig("iffk_status", "1", "iffk_special", "World Cinema");
        RecyclerView sections = open((IFFKHomeFragment) openTab(R.id.iffk));

        // text() gives null when tv_heading is absent or hidden, which is why rows 1, 3 and 5, the
        // nested-list rows, read null here.
        assertEquals(Arrays.asList("All Movies", null, "Recommended Movies", null, "World Cinema", null), rows(sections, R.id.tv_heading));
        // All Movies keeps FESTIVAL's server order, while the recommended list at row 3 holds six
        // of the ten in a different order.
        assertEquals(FESTIVAL, rows(row(sections, 1).findViewById(R.id.rv_list), R.id.tv_title));
        assertEquals(Arrays.asList("Ashes of Spring", "The Quiet River", "Harbour of Paper Moons", "Salt Winds", "Dust Roads", "Thottam"),
                rows(row(sections, 3).findViewById(R.id.rv_list), R.id.tv_title));
        // World Cinema holds the same three movies that the World Cinema chip leaves in
        // IFFKMoviesTest.
        assertEquals(Arrays.asList("Harbour of Paper Moons", "Ashes of Spring", "Northern Light"),
                rows(row(sections, 5).findViewById(R.id.rv_list), R.id.tv_title));
    }

    @Test
    public void moreLinksOpenTheFullLists() {
        storeConfig("iffk_status", "1");
        IFFKHomeFragment home = (IFFKHomeFragment) openTab(R.id.iffk);
        RecyclerView sections = open(home);

        row(sections, 0).findViewById(R.id.moreButton).performClick();
        // Both the first and third more buttons start IFFKMoviesActivity, so the from extra is
        // what tells by-date and special-category apart. Each started() call takes the next
        // started intent, so each click is checked on its own.
        assertEquals(Constants.IFFK_FULL_MOVIES_BY_DATE, started(home.requireActivity(), IFFKMoviesActivity.class).getStringExtra("from"));
        row(sections, 2).findViewById(R.id.moreButton).performClick();
        started(home.requireActivity(), IFFKRecommendedMoviesActivity.class);
        row(sections, 4).findViewById(R.id.moreButton).performClick();
        assertEquals(Constants.IFFK_FULL_MOVIES_BY_SPECIAL_CAT,
                started(home.requireActivity(), IFFKMoviesActivity.class).getStringExtra("from"));
    }

    @Test
    public void eachListUpdatesItsOwnMovieWithTheNewRating() {
        storeConfig("iffk_status", "1");
        IFFKHomeFragment home = (IFFKHomeFragment) openTab(R.id.iffk);
        RecyclerView sections = open(home);
        // Row 1 of the recommended list is The Quiet River, id 2801.
        RecyclerView recommended = row(sections, 3).findViewById(R.id.rv_list);

        row(recommended, 1).findViewById(R.id.rl_main).performClick();
        Intent opened = started(home.requireActivity(), MovieReviewsActivity.class);
        assertEquals("2801", opened.getStringExtra("movieId"));
        assertEquals("The Quiet River", ((MovieData) opened.getSerializableExtra("data")).getMovieName());

        // MovieScreens.rated hands back rating 9.0 with 3 votes. The nested list is fetched again
        // so that the check reads the current list.
        MovieScreens.rated(home.requireActivity(), opened, "9.0", "3");
        recommended = row(sections, 3).findViewById(R.id.rv_list);
        assertEquals("9.0/10 3 votes", text(row(recommended, 1), R.id.tv_rating));
        // Row 1 of All Movies is Salt Winds, not the rated movie, so it still reads 7.0/10 with 1
        // vote.
        assertEquals("7.0/10 1 votes", text(row(row(sections, 1).findViewById(R.id.rv_list), 1), R.id.tv_rating));
    }

    @Test
    public void adButtonShowsOnlyWithAdStatusThreeAndOpensTheAdPage() {
        // With ads_status 3, the extended FAB shows ads_button_label. A tap opens WebViewActivity
        // with ads_url and ads_title as its url and title extras.
        storeConfig("iffk_status", "1", "ads_status", "3", "ads_url", "http://ads.test/fest", "ads_title", "Festival pass",
                "ads_button_label", "Get a pass");
        IFFKHomeFragment home = (IFFKHomeFragment) openTab(R.id.iffk);
        View button = home.getView().findViewById(R.id.extended_fab);
        assertEquals("Get a pass", text(home.getView(), R.id.extended_fab));
        button.performClick();
        Intent ad = started(home.requireActivity(), WebViewActivity.class);
        assertEquals("http://ads.test/fest", ad.getStringExtra("url"));
        assertEquals("Festival pass", ad.getStringExtra("title"));

        // A second home, opened after ads_status 0 is stored, must hide the button.
        storeConfig("ads_status", "0");
        assertFalse(((IFFKHomeFragment) openTab(R.id.iffk)).getView().findViewById(R.id.extended_fab).isShown());
    }

    @Test
    public void offlineTheShimmerGivesWay() {
        storeConfig("iffk_status", "1");
        // offline() is called before the tab opens; the shimmer must still reach GONE, while the
        // list never gets an adapter.
        offline();
        IFFKHomeFragment home = (IFFKHomeFragment) openTab(R.id.iffk);
        idleUntil(() -> home.shimmerLayout.getVisibility() == View.GONE);
        assertEquals(null, ((RecyclerView) home.getView().findViewById(R.id.rv_list)).getAdapter());
    }
}
