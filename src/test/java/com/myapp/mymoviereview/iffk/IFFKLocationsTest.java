/*
 * Builds the venues screen on its own and checks its theatres with their places. Its map button
 * starts a plain ACTION_VIEW intent for the venue's link.
 */
package com.myapp.mymoviereview.iffk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class IFFKLocationsTest extends FestivalTest {

    @Test
    public void venuesListTheTheatresAndOpenTheirMapLink() {
        IFFKLocationsActivity venues = Robolectric.buildActivity(IFFKLocationsActivity.class).setup().get();
        RecyclerView list = venues.findViewById(R.id.rv_list);
        // assertRows waits for the four venues in order. Row 3 is Nila, whose sub-heading and link
        // are checked next.
        assertRows(Arrays.asList("Kairali", "Tagore Theatre", "Kalabhavan", "Nila"), list, R.id.tv_heading);
        assertEquals("Thampanoor, Thiruvananthapuram", text(row(list, 3), R.id.tv_sub_heading));

        row(list, 3).findViewById(R.id.iv_location).performClick();
        // Read straight from the shadow rather than through started(), because this intent names
        // no component class to compare.
        Intent map = shadowOf(venues).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("https://goo.gl/maps/nila4", map.getDataString());
    }
}
