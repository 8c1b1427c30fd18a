/*
 * Tests the coming-festival tab, opened after iffk_status 0 is stored. It covers the grid of the
 * festival's movies with its category chips, and the ad card under ads_status. It also covers the
 * offline case, where cached chips still show.
 */
package com.myapp.mymoviereview.iffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.newversion.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class IffkMoviesComingTest extends FestivalTest {

    @Test
    public void gridShowsTheComingFestivalAndChipsNarrowItAndTapOpensTheDetails() {
        storeConfig("iffk_status", "0");
        IffkMoviesComing coming = (IffkMoviesComing) openTab(R.id.iffk_coming);
        RecyclerView grid = coming.getView().findViewById(R.id.rv_movie_list);
        RecyclerView chips = coming.getView().findViewById(R.id.rv_filter);
        assertRows(FESTIVAL, grid, R.id.tv_title);
        // The chips are awaited apart from the grid. Chip 4 narrows the grid to Dust Roads and
        // Amma. Tapping Amma starts UpComingMovieDetails carrying that movie, id 2810.
        idleUntil(() -> chips.getAdapter() != null);

        row(chips, 4).findViewById(R.id.filledButton).performClick();
        assertRows(Arrays.asList("Dust Roads", "Amma"), grid, R.id.tv_title);
        row(grid, 1).findViewById(R.id.rl_main).performClick();
        assertEquals("2810", ((MovieData) started(coming.requireActivity(), UpComingMovieDetails.class).getSerializableExtra("data")).getId());
    }

    @Test
    public void adCardShowsTheStoredAdOnlyWithAdStatusThree() {
        // With ads_status 3, the card shows ads_title and ads_label, and its more button opens
        // ads_url in WebViewActivity. With ads_status 0, a newly opened tab hides the whole card.
        storeConfig("iffk_status", "0", "ads_status", "3", "ads_url", "http://ads.test/passes", "ads_title", "Delegate passes",
                "ads_label", "Registration is open", "ads_button_label", "Register");
        IffkMoviesComing coming = (IffkMoviesComing) openTab(R.id.iffk_coming);
        assertEquals("Delegate passes", text(coming.getView(), R.id.tvAdsHead));
        assertEquals("Registration is open", text(coming.getView(), R.id.tvAdSubHead));
        coming.getView().findViewById(R.id.tvAdsMoreButton).performClick();
        assertEquals("http://ads.test/passes", started(coming.requireActivity(), WebViewActivity.class).getStringExtra("url"));

        storeConfig("ads_status", "0");
        assertFalse(openTab(R.id.iffk_coming).getView().findViewById(R.id.cardAds).isShown());
    }

    @Test
    public void offlineWithCachedChipsTheShimmerEndsAndAChipShowsNothing() {
        storeConfig("iffk_status", "0");
        // The venues screen is started only so that the stored getIFFKTheaterAndCat value is
        // filled before offline(). That way the tab opened next has chips to show.
        Robolectric.buildActivity(IFFKLocationsActivity.class).setup();
        idleUntil(() -> !prefs().getIFFKTheaterAndCat().equals(""));
        offline();
        IffkMoviesComing coming = (IffkMoviesComing) openTab(R.id.iffk_coming);
        RecyclerView chips = coming.getView().findViewById(R.id.rv_filter);
        assertTrue(chips.isShown());
        idleUntil(() -> !coming.getView().findViewById(R.id.shimmerLayout).isShown());

        // Chip 4 is tapped with cached chips in place, and the grid must stay hidden.
        row(chips, 4).findViewById(R.id.filledButton).performClick();
        assertFalse(coming.getView().findViewById(R.id.rv_movie_list).isShown());
    }
}
