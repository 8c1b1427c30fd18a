/*
 * Robolectric tests of the past-editions tab, opened with iffk_status "2". It is a TabLayout over
 * a ViewPager with eight editions, the 28th down to the 21st, and each page lists that edition's
 * movies. Each page fragment is found through the child fragment manager under the tag
 * "android:switcher:<pager id>:<position>". edition selects a tab and waits until that fragment
 * and its view exist. The tests cover the vote ordering of each list, the offline message and its
 * retry, and lists stored in CommonFunctions that still open their movies after the server returns
 * none.
 */
package com.myapp.mymoviereview.iffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.newversion.MovieReviewsActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class PreIFFKTest extends FestivalTest {

    @Test
    public void eachEditionTabListsItsMoviesByNumberOfVotes() {
        // Adds two reviews of movie 2703, from users "1" and "2", with a rating of 6.0. The vote
        // ordering of its edition must count them.
        for (String user : new String[]{"1", "2"}) {
            // The review ids come from "9" plus the user id, giving "91" and "92", so the two
            // reviews stay distinct.
            server.reviews().add(new Gson().fromJson("{'review_id': '9" + user + "', 'movie_id': '2703', 'user_id': '" + user
                    + "', 'rating': '6.0', 'date': '2023-12-20 10:00:00'}", JsonObject.class));
        }
        storeConfig("iffk_status", "2");
        PreIFFKFragment pre = (PreIFFKFragment) openTab(R.id.iffk_over);
        TabLayout tabs = pre.getView().findViewById(R.id.tab_layout);
        ViewPager pager = pre.getView().findViewById(R.id.view_pager);

        // Collects the tab labels in tab order. Ordinals follow English suffixes, such as 23rd,
        // 22nd and 21st.
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("28th IFFK", "27th IFFK", "26th IFFK", "25th IFFK", "24th IFFK", "23rd IFFK", "22nd IFFK",
                "21st IFFK"), labels);

        List<List<String>> editions = Arrays.asList(
                Arrays.asList("The Quiet River", "Harbour of Paper Moons", "Ashes of Spring", "Salt Winds", "Dust Roads",
                        "Thottam", "Ten Winters", "Northern Light", "Kaayal", "Amma"),
                Arrays.asList("Stone Garden", "Wild Tide", "Aaram"),
                Arrays.asList("Sand Clock", "Ottamuri", "The Loom"),
                Arrays.asList("Quiet Fields", "Chaaya", "Iron Sky"),
                Arrays.asList("Blue Hour", "Nizhal", "Far Shore"),
                Arrays.asList("Night Market", "Kootu", "The Orchard"),
                Arrays.asList("Red Earth", "Mazhavil", "Glass Bridge"),
                Arrays.asList("Winter Birds", "Kalam", "The Well"));
        for (int i = 0; i < editions.size(); i++) {
            // The tab is selected by clicking its view, as a user would. The loop waits for the
            // pager's adapter before looking for the page.
            tabs.getTabAt(i).view.performClick();
            idleUntil(() -> pager.getAdapter() != null);
            // FragmentPagerAdapter tags each page fragment with the pager's id and the page
            // position, so the tag finds the page shown for tab i.
            String tag = "android:switcher:" + R.id.view_pager + ":" + i;
            idleUntil(() -> pre.getChildFragmentManager().findFragmentByTag(tag) != null);
            RecyclerView list = pre.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_movie_list);
            assertRows(editions.get(i), list, R.id.txt_movie_name);
        }
    }

    /** The first movie of each edition tab, 28th down to 21st, by number of votes. */
    private static final List<String> FIRST = Arrays.asList("The Quiet River", "Wild Tide", "Sand Clock", "Quiet Fields",
            "Blue Hour", "Night Market", "Red Earth", "Winter Birds");

    /** Each edition tab's cached list, 28th down to 21st. */
    private static final List<Function<CommonFunctions, String>> CACHES = Arrays.asList(CommonFunctions::get28thIffkMovies,
            CommonFunctions::get27thIffkMovies, CommonFunctions::get26thIffkMovies, CommonFunctions::getIffk2021Movies,
            CommonFunctions::getIffk2019Movies, CommonFunctions::getIffk2018Movies, CommonFunctions::getIffk2017Movies,
            CommonFunctions::getIffk2016Movies);

    /** Selects the edition tab at that position and returns its fragment's view. */
    private static View edition(PreIFFKFragment pre, int position) {
        TabLayout tabs = pre.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(position).view.performClick();
        String tag = "android:switcher:" + R.id.view_pager + ":" + position;
        // The fragment is added before its view is created, so both must be non-null before
        // getView can be used.
        idleUntil(() -> pre.getChildFragmentManager().findFragmentByTag(tag) != null
                && pre.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return pre.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void offlineEachEditionSaysSoAndItsRetryAsksAgain() {
        storeConfig("iffk_status", "2");
        offline();
        PreIFFKFragment pre = (PreIFFKFragment) openTab(R.id.iffk_over);
        // For each edition offline, the no-internet panel must appear with the progress hidden.
        for (int i = 0; i < FIRST.size(); i++) {
            View edition = edition(pre, i);
            idleUntil(() -> edition.findViewById(R.id.ll_no_internet).isShown());
            assertFalse(edition.findViewById(R.id.progress).isShown());

            edition.findViewById(R.id.btn_retry).performClick();
            // Checked right after the retry click with no idling: the click itself must show the
            // progress and hide the panel, before the new request fails and the panel returns.
            assertTrue(edition.findViewById(R.id.progress).isShown());
            assertFalse(edition.findViewById(R.id.ll_no_internet).isShown());
            idleUntil(() -> edition.findViewById(R.id.ll_no_internet).isShown());
            assertFalse(edition.findViewById(R.id.progress).isShown());
        }
    }

    @Test
    public void cachedMoviesStillOpenAfterTheServerAnswersWithNone() {
        storeConfig("iffk_status", "2");
        PreIFFKFragment first = (PreIFFKFragment) openTab(R.id.iffk_over);
        // First pass, online: visit each edition until its cache holds that edition's first title.
        for (int i = 0; i < FIRST.size(); i++) {
            String cached = FIRST.get(i);
            Function<CommonFunctions, String> cache = CACHES.get(i);
            edition(first, i);
            idleUntil(() -> cache.apply(prefs()).contains(cached));
        }
        // Removes every movie whose status is "sover" or whose state is "iffk-28", leaving the
        // editions' requests nothing to return.
        server.movies().removeIf(movie -> movie.get("status").getAsString().equals("sover")
                || movie.get("state").getAsString().equals("iffk-28"));

        // A second instance of the tab is opened after the removal, so each edition fetches again.
        PreIFFKFragment pre = (PreIFFKFragment) openTab(R.id.iffk_over);
        for (int i = 0; i < FIRST.size(); i++) {
            String cached = FIRST.get(i);
            Function<CommonFunctions, String> cache = CACHES.get(i);
            View edition = edition(pre, i);
            // Waits until the empty answer has replaced the stored list. Tapping row 0 must still
            // start MovieReviewsActivity with the title that was cached before.
            idleUntil(() -> !cache.apply(prefs()).contains(cached));
            RecyclerView list = edition.findViewById(R.id.rv_movie_list);
            row(list, 0).findViewById(R.id.ll_main).performClick();
            assertEquals(cached, ((MovieData) started(pre.requireActivity(), MovieReviewsActivity.class).getSerializableExtra("data"))
                    .getMovieName());
        }
    }
}
