/*
 * Exercises the gallery against the shared test server's gallery data: the home screen's gallery
 * tab, GalleryActivity, and the full video and image screens. openGallery() opens home's gallery
 * tab and keeps the activity and its section list in fields that section(), the slideshow lookups
 * and the started-intent reads rely on. The section list alternates heading and grid: positions 0
 * and 2 are the Videos and Images headings, and 1 and 3 are their grids. serverGallery() reaches
 * into the server by reflection to empty its lists. picturesFromTheServer() sends the picture host
 * to the test server, so the share tests can check that a failed save or a screen turn leaves the
 * slideshow open.
 */
package com.myapp.mymoviereview.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GalleryTest extends AppTest {

    /**
     * Set by openGallery; tests that build their own gallery screen assign sections themselves.
     */
    private NewHomeActivity home;
    private RecyclerView sections;

    private void openGallery() {
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sections = home.findViewById(R.id.rv_list);
        idleUntil(() -> sections.getAdapter() != null);
    }

    /** The row of the gallery's list at the position, scrolled into view. */
    private View section(int position) {
        // Rows off screen are not laid out, so the list is scrolled and idled first;
        // findViewByPosition returns null if the row is still not attached.
        sections.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return sections.getLayoutManager().findViewByPosition(position);
    }

    private static RecyclerView grid(View section) {
        return section.findViewById(R.id.rv_list);
    }

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // getChildCount covers only laid-out rows, so this lists the titles on screen, not the
            // adapter's whole list.
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static String shown(DialogFragment slideshow, int id) {
        return ((TextView) slideshow.requireView().findViewById(id)).getText().toString();
    }

    /** The words the screen's toolbar shows. */
    private static String toolbarText(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar_main);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                // TextView children are joined with spaces, and no-break spaces become plain ones
                // before trimming, so the result compares equal to a plain word such as "Videos".
                text.append(' ').append(((TextView) toolbar.getChildAt(i)).getText());
            }
        }
        return text.toString().replace('\u00a0', ' ').trim();
    }

    private static DialogFragment slideshow(FragmentActivity activity) {
        // Idling first lets a pending show of the slideshow fragment be added before the tag
        // lookup; the result is null if none was added.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("slideshow");
    }

    /** The server's gallery data: its "videos" and "images" lists, until the next reset. */
    private static JsonObject serverGallery() throws ReflectiveOperationException {
        // Reads the server's private store field and then its gallery field; the object returned
        // is the one the server holds, so adding to it changes what the server sends.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object data = store.get(server);
        Field gallery = data.getClass().getDeclaredField("gallery");
        gallery.setAccessible(true);
        return (JsonObject) gallery.get(data);
    }

    /** The pictures' host answers from the replacement server, which serves any .jpg. */
    private static void picturesFromTheServer() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of("www.filmsite.example".equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())) : Proxy.NO_PROXY);
            }

            // Failed proxy connections are ignored, so the request simply fails through its own
            // client.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Test
    public void galleryShowsVideosAndImagesThatOpen() {
        openGallery();
        assertEquals("Videos", ((TextView) section(0).findViewById(R.id.tv_heading)).getText().toString());
        // Section 1 is the grid under the Videos heading at position 0.
        RecyclerView videos = grid(section(1));
        // The section shows the first four of the five videos.
        assertEquals(List.of("Festival trailer", "Kaattu Vazhi trailer", "Director's talk", "Vellithira teaser"), titles(videos));
        // The second video row starts an ACTION_VIEW intent for that video's YouTube URL.
        videos.getChildAt(1).findViewById(R.id.rl_main).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=vidgal2abcd", video.getDataString());

        assertEquals("Images", ((TextView) section(2).findViewById(R.id.tv_heading)).getText().toString());
        RecyclerView images = grid(section(3));
        assertEquals(6, images.getChildCount());
        // Clicking the third image opens the slideshow at index 2, so the counter reads index plus
        // one over the six images: "3 of 6".
        images.getChildAt(2).performClick();
        DialogFragment slideshow = slideshow(home);
        assertEquals("3 of 6", shown(slideshow, R.id.lbl_count));
        assertEquals("Open forum", shown(slideshow, R.id.title));
        assertEquals("Directors meet the audience", shown(slideshow, R.id.date));

        ((ViewPager) slideshow.requireView().findViewById(R.id.viewpager)).setCurrentItem(3);
        // Paging to item 3 moves the counter and caption to the fourth image.
        assertEquals("4 of 6", shown(slideshow, R.id.lbl_count));
        assertEquals("Queue at Tagore", shown(slideshow, R.id.title));
    }

    @Test
    public void seeMoreOpensTheFullLists() {
        openGallery();
        // The Videos heading's moreButton starts FullVideosActivity, and its recorded intent is
        // built so the screen gets the same extras.
        section(0).findViewById(R.id.moreButton).performClick();
        Intent allVideos = shadowOf(home).getNextStartedActivity();
        FullVideosActivity videosScreen = Robolectric.buildActivity(FullVideosActivity.class, allVideos).setup().get();
        assertEquals("Videos", toolbarText(videosScreen));
        RecyclerView videos = videosScreen.findViewById(R.id.rv_list);
        // The full screen lists all five videos, including the last one that the home section
        // leaves out.
        idleUntil(() -> videos.getChildCount() == 5);
        assertEquals("Closing night", ((TextView) videos.getChildAt(4).findViewById(R.id.tv_title)).getText().toString());
        videos.getChildAt(4).findViewById(R.id.rl_main).performClick();
        assertEquals("https://www.youtube.com/watch?v=vidgal5abcd", shadowOf(videosScreen).getNextStartedActivity().getDataString());

        section(2).findViewById(R.id.moreButton).performClick();
        // Each getNextStartedActivity call removes the intent it returns, so home's queue now
        // yields the images screen.
        Intent allImages = shadowOf(home).getNextStartedActivity();
        FullImagesActivity imagesScreen = Robolectric.buildActivity(FullImagesActivity.class, allImages).setup().get();
        assertEquals("Images", toolbarText(imagesScreen));
        RecyclerView images = imagesScreen.findViewById(R.id.rv_list);
        idleUntil(() -> images.getChildCount() == 6);
        images.getChildAt(5).performClick();
        DialogFragment slideshow = slideshow(imagesScreen);
        assertEquals("6 of 6", shown(slideshow, R.id.lbl_count));
        assertEquals("Press meet", shown(slideshow, R.id.title));
    }

    @Test
    public void fullVideoListShowsTheStoredVideosWhenOffline() {
        openGallery();
        // openGallery first loads and stores the lists; going offline after that leaves
        // FullVideosActivity with only the stored videos, all five of them.
        offline();
        FullVideosActivity videosScreen = Robolectric.buildActivity(FullVideosActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = videosScreen.findViewById(R.id.rv_list);
        assertEquals(5, videos.getChildCount());
        assertEquals("Festival trailer", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void withoutNetworkTheGalleryStopsLoading() {
        offline();
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View shimmer = home.findViewById(R.id.frame_container).findViewById(R.id.shimmerLayout);
        // With the network off from the start, the only pass condition is that the shimmer
        // placeholder stops showing.
        idleUntil(() -> !shimmer.isShown());
    }

    @Test
    public void storedVideosAndImagesStillOpenWhenTheServerSendsNone() throws ReflectiveOperationException {
        // The first screen loads and stores the server's lists; emptying the server's videos and
        // images afterwards makes the second screen's reply carry none.
        GalleryActivity first = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idleUntil(() -> ((RecyclerView) first.findViewById(R.id.rv_list)).getAdapter() != null);
        serverGallery().add("videos", new JsonArray());
        serverGallery().add("images", new JsonArray());

        GalleryActivity screen = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        CommonFunctions stored = new CommonFunctions(RuntimeEnvironment.getApplication());
        // The wait ends once the stored lists have lost those titles, so the clicks below run
        // after storage took the empty reply and must still open the rows on screen.
        idleUntil(() -> !stored.getVideoList().contains("Festival trailer") && !stored.getImageList().contains("Open forum"));
        // openGallery was not used, so sections is pointed at this screen's list for section().
        sections = screen.findViewById(R.id.rv_list);
        grid(section(1)).getChildAt(1).findViewById(R.id.rl_main).performClick();
        assertEquals("https://www.youtube.com/watch?v=vidgal2abcd", shadowOf(screen).getNextStartedActivity().getDataString());
        grid(section(3)).getChildAt(2).performClick();
        assertEquals("3 of 6", shown(slideshow(screen), R.id.lbl_count));
    }

    @Test
    public void shareOfAPictureTheDeviceCannotSaveKeepsTheSlideshow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picturesFromTheServer();
        openGallery();
        grid(section(3)).getChildAt(2).performClick();
        DialogFragment slideshow = slideshow(home);
        // No media store takes the picture here, as on a phone whose storage is full.
        slideshow.requireView().findViewById(R.id.btn_share).performClick();
        // The latest dialog after the click is taken as the download's progress dialog, and the
        // test waits for it to close.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
        // The server recorded a request for the third image's file, so the download did reach it
        // through the proxy.
        assertTrue(server.requests().stream().anyMatch(r -> r.path().endsWith("/gallery_images/gallery-3.jpg")));
        // Every started intent is drained, and none may be a share chooser, since the picture
        // could not be saved.
        for (Intent started = shadowOf(home).getNextStartedActivity(); started != null; started = shadowOf(home).getNextStartedActivity()) {
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
        }
        assertEquals("3 of 6", shown(slideshow, R.id.lbl_count));
    }

    @Test
    public void shareStillDownloadingWhenTheScreenTurnsIsLeftAlone() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picturesFromTheServer();
        ActivityController<FullImagesActivity> controller = Robolectric.buildActivity(FullImagesActivity.class, new Intent()).setup();
        RecyclerView images = controller.get().findViewById(R.id.rv_list);
        idleUntil(() -> images.getChildCount() == 6);
        images.getChildAt(2).performClick();
        // A slow download: the picture comes only after the screen has turned.
        CountDownLatch slow = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        slideshow(controller.get()).requireView().findViewById(R.id.btn_share).performClick();
        // recreate() turns the screen while the download is still waiting behind the blocked task.
        controller.recreate();
        slow.countDown();
        CountDownLatch downloaded = new CountDownLatch(1);
        // A countdown queued behind the download opens only once the download task has run, so
        // waiting up to 10 seconds for it comes before idling the main looper to deliver the
        // result.
        AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
        assertTrue(downloaded.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated activity's slideshow, found again by its tag, still shows the third image.
        assertEquals("3 of 6", shown(slideshow(controller.get()), R.id.lbl_count));
    }
}
