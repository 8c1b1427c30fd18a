/*
 * Robolectric tests of the per-movie schedule screen. The screen is built from an intent whose
 * "data" extra is a MovieData parsed by Gson from the test server's JSON for that movie. The
 * screen lists each show's theatre and date and time, and a location icon opens the theatre's map
 * link. Sharing saves a picture into MediaStore and offers it through a chooser, either with
 * READ_MEDIA_IMAGES already granted or after asking for it. gallery registers a stream on the
 * shadow content resolver for the first image Uri, so the saved bytes can be checked.
 */
package com.myapp.mymoviereview.iffk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.common.MovieData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

public class SchedulesByMovieTest extends FestivalTest {

    /**
     * Theatres of movie 2801's eight shows, in list order.
     */
    private static final List<String> THEATRES = Arrays.asList("Kairali", "Kalabhavan", "Tagore Theatre", "Kalabhavan", "Kairali",
            "Kalabhavan", "Tagore Theatre", "Kalabhavan");

    /** As the details screen's schedules button opens it: the movie as "data". */
    private static SchedulesByMovieActivity open(String movieId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchedulesByMovieActivity.class)
                .putExtra("data", new Gson().fromJson(server.movie(movieId), MovieData.class));
        return Robolectric.buildActivity(SchedulesByMovieActivity.class, intent).setup().get();
    }

    /** The gallery's answer: it takes the first saved picture into this stream. */
    private static ByteArrayOutputStream gallery() {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Data written to EXTERNAL_CONTENT_URI/1 lands in this stream. That Uri is also what the
        // shared intent must carry.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), picture);
        return picture;
    }

    private static void assertSharesTheScreeningPicture(SchedulesByMovieActivity screen, ByteArrayOutputStream picture) {
        // Waits until the screen has started an activity, since the picture may be produced after
        // the click returns.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share is wrapped in a chooser, and the actual send intent sits under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Action and MIME type are compared as one string, so a failure shows both values.
        assertEquals(Intent.ACTION_SEND + " image/jpeg", share.getAction() + " " + share.getType());
        assertEquals("The Quiet River - Screening Details", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // A non-empty stream shows that the picture was actually written to the gallery Uri.
        assertTrue(picture.size() > 0);
    }

    @Test
    public void showsOfTheMovieListTheatreDateAndTimeAndTheMapLinkOpens() {
        SchedulesByMovieActivity screen = open("2801");
        assertEquals("The Quiet River", text(screen.getWindow().getDecorView(), R.id.tv_movie_name));
        // tv_one joins the language, the director and the runtime in minutes with " | ".
        assertEquals("French | Claire Morel | 104 m", text(screen.getWindow().getDecorView(), R.id.tv_one));
        RecyclerView shows = screen.findViewById(R.id.rv_list);
        assertRows(THEATRES, shows, R.id.tv_heading);
        // Each sub-heading reads "day month | time", e.g. "08 Dec | 09:00 AM".
        assertEquals(Arrays.asList("08 Dec | 09:00 AM", "09 Dec | 11:15 AM", "10 Dec | 11:15 AM", "11 Dec | 01:30 PM", "12 Dec | 03:45 PM",
                "13 Dec | 06:00 PM", "14 Dec | 06:00 PM", "15 Dec | 08:15 PM"), rows(shows, R.id.tv_sub_heading));

        // Row 2's show is at Tagore Theatre. Its location icon starts ACTION_VIEW on that
        // theatre's map link.
        row(shows, 2).findViewById(R.id.iv_location).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("https://goo.gl/maps/tagore2", map.getDataString());
    }

    @Test
    public void sharePictureOpensTheChooserWhenPicturesMayBeSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ByteArrayOutputStream picture = gallery();
        SchedulesByMovieActivity screen = open("2801");
        assertRows(THEATRES, screen.findViewById(R.id.rv_list), R.id.tv_heading);
        screen.findViewById(R.id.ivShare).performClick();
        assertSharesTheScreeningPicture(screen, picture);
        // The share icon is visible again after sharing.
        assertTrue(screen.findViewById(R.id.ivShare).isShown());
    }

    @Test
    public void sharePictureAsksForThePermissionAndSharesOnceGranted() {
        ByteArrayOutputStream picture = gallery();
        SchedulesByMovieActivity screen = open("2801");
        screen.findViewById(R.id.ivShare).performClick();
        // Without the permission, the click asks for READ_MEDIA_IMAGES and nothing else.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(asked.requestedPermissions));
        // Drops anything started so far, so the chooser check sees only what follows the grant.
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Delivers the grant with the request code the screen used, as the system would.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSharesTheScreeningPicture(screen, picture);
    }

    @Test
    public void movieWithoutShowsSaysSo() {
        // Movie 2101 has no shows, so the empty view ll_no_item appears.
        SchedulesByMovieActivity screen = open("2101");
        idleUntil(() -> screen.findViewById(R.id.ll_no_item).isShown());
    }
}
