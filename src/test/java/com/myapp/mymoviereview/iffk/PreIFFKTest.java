package com.myapp.mymoviereview.iffk;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.myapp.mymoviereview.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreIFFKTest extends FestivalTest {

    @Test
    public void eachEditionTabListsItsMoviesByNumberOfVotes() {
        for (String user : new String[]{"1", "2"}) {
            server.reviews().add(new Gson().fromJson("{'review_id': '9" + user + "', 'movie_id': '2703', 'user_id': '" + user
                    + "', 'rating': '6.0', 'date': '2023-12-20 10:00:00'}", JsonObject.class));
        }
        storeConfig("iffk_status", "2");
        PreIFFKFragment pre = (PreIFFKFragment) openTab(R.id.iffk_over);
        TabLayout tabs = pre.getView().findViewById(R.id.tab_layout);
        ViewPager pager = pre.getView().findViewById(R.id.view_pager);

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
            tabs.getTabAt(i).view.performClick();
            idleUntil(() -> pager.getAdapter() != null);
            String tag = "android:switcher:" + R.id.view_pager + ":" + i;
            idleUntil(() -> pre.getChildFragmentManager().findFragmentByTag(tag) != null);
            RecyclerView list = pre.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_movie_list);
            assertRows(editions.get(i), list, R.id.txt_movie_name);
        }
    }
}
