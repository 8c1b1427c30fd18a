/*
 * Exercises the feed tab of home against the Firebase Realtime Database "feed" node and images
 * from the test server. It covers the row layout, posting a gallery picture through the browse,
 * crop and post screens, taking and retaking a camera picture, deleting and spam-marking posts,
 * the admin label, the full-image screen, and a fragment that stops listening once left. Before
 * each test the feed is reset to two seeded posts. openFeeds optionally logs a user in, starts
 * home and switches to the feed tab. Screens started for a result are built by hand from the
 * recorded intent, and answer passes their result back to home as the system would.
 */
package com.myapp.mymoviereview.newversion.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ImageBrowseActivity;
import com.myapp.mymoviereview.utils.ImageCropActivity;
import com.myapp.mymoviereview.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class FeedsTest extends AppTest {

    /**
     * Shared application context used for preferences, permissions, the content resolver and the
     * package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private NewHomeActivity home;
    private RecyclerView list;

    @Before
    public void feedWithTwoPosts() {
        // The feed database lives as long as the JVM: start every test from the same two posts.
        FirebaseDatabase.getInstance().getReference().child("feed").removeValue();
        // Each post's time doubles as its child key. Here the earlier post has a message and an
        // avatar URL, and the later one has neither, so both row layouts appear.
        post("1700000000000", "2", "Rahul Nair", "Old post", server.url() + "images/user-rahul.jpg");
        post("1700000500000", "3", "Fathima K", "", "");
        SharedPrefUtils.setStringPreference(app, "FEED_STATUS", "1");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Writes a FeedItem under feed/<time>. Writing again with the same time replaces that post, so
     * the time is also the post's identity.
     */
    private static void post(String time, String userId, String userName, String message, String userImage) {
        FeedItem item = new FeedItem();
        item.setUserImage(userImage);
        item.setTime(time);
        item.setUserId(userId);
        item.setUserName(userName);
        item.setMessage(message);
        item.setFeedImage(feedImage(time));
        FirebaseDatabase.getInstance().getReference().child("feed").child(time).setValue(item);
    }

    /**
     * Derives the image URL from the post time, so fullImageMessage can compute which URL a tap
     * should open.
     */
    private static String feedImage(String time) {
        return server.url() + "images/feed-" + time + ".jpg";
    }

    private void openFeeds(String userId) {
        // With null, no login is stored and home starts logged out; otherwise the user is marked
        // logged in before home is built.
        if (userId != null) {
            new CommonFunctions(app).setLoginDetailsFromLoginScreen(userId, true, false);
        }
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.feeds).performClick();
        // Idling runs the fragment switch. Only after that does rvList exist, and its rows still
        // arrive asynchronously from the database.
        shadowOf(Looper.getMainLooper()).idle();
        list = home.findViewById(R.id.rvList);
        idleUntil(() -> list.getChildCount() > 0);
    }

    private View row(int position) {
        // findViewByPosition finds only laid-out rows, so the position is scrolled to and the
        // looper idled before the lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String text(int position, int id) {
        TextView view = row(position).findViewById(id);
        // A GONE or INVISIBLE view yields null, so tests assert hidden fields with assertNull.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Opens the post's menu and returns the list of the popup it shows. */
    private ListView menu(int position) {
        row(position).findViewById(R.id.llMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup menu is shown as its own window, so the newest window registered with the
        // window manager is taken. The ListView of the items sits inside that window's first
        // child.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews();
        ViewGroup background = (ViewGroup) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
        return (ListView) background.getChildAt(0);
    }

    private static List<String> titles(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each adapter item is a MenuItem, and the titles keep the menu's order.
            titles.add(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    private static void choose(ListView menu, String title) {
        int i = titles(menu).indexOf(title);
        // Clicks the child at the title's index with its adapter id, then idles so the listener's
        // work, such as a dialog or toast, runs.
        menu.performItemClick(menu.getChildAt(i), i, menu.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank RGB image of the given size as JPEG; the tests only care about its
        // dimensions.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Hands the result of the screen the feed started last back to it, as the system does. */
    private void answer(ShadowActivity.IntentForResult started, Activity screen) {
        // Takes the result code and data the finished screen set and delivers them to home as the
        // answer for the recorded intent. Idling lets home react, often by starting the next
        // screen.
        shadowOf(home).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userPostsAPictureFromTheGallery() throws IOException {
        openFeeds("1");
        assertEquals("Fathima K", text(0, R.id.tvUserName));
        // Row 0 is the later seeded post. It has no message, so the comment line is hidden, and no
        // avatar, so a first-letter badge shows; row 1 has both.
        assertNull(text(0, R.id.tvComment));
        assertEquals("F", text(0, R.id.tvFirstLetter));
        assertEquals("Rahul Nair", text(1, R.id.tvUserName));
        assertEquals("Old post", text(1, R.id.tvComment));
        assertNull(text(1, R.id.tvFirstLetter));

        home.findViewById(R.id.fabAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add button opens a chooser dialog, and its gallery option is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        // First use: the system asks for the pictures permission and the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Robolectric does not answer permission requests itself, so the grant is recorded and the
        // callback called by hand.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult browse = shadowOf(home).getNextStartedActivityForResult();
        ImageBrowseActivity browser = Robolectric.buildActivity(ImageBrowseActivity.class, browse.intent).setup().get();
        // The browse screen, started for a result by home, starts the system content picker for a
        // result in turn.
        ShadowActivity.IntentForResult picker = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers a 200×100 JPEG under the picked URI so the browse screen can read it through
        // the content resolver.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(200, 100)));
        shadowOf(browser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        answer(browse, browser);

        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        // Accepting the crop finishes the crop screen, and its result goes back to home, which
        // then starts the post screen.
        cropper.findViewById(R.id.btn_use).performClick();
        answer(crop, cropper);

        ShadowActivity.IntentForResult posting = shadowOf(home).getNextStartedActivityForResult();
        PostAFeedActivity poster = Robolectric.buildActivity(PostAFeedActivity.class, posting.intent).setup().get();
        ((EditText) poster.findViewById(R.id.edt_message)).setText("My first post");
        poster.findViewById(R.id.btn_post).performClick();
        answer(posting, poster);

        // The new post heads the list under the logged-in user's profile name, above the two
        // seeded posts.
        assertEquals("Anjali Menon", text(0, R.id.tvUserName));
        assertEquals("My first post", text(0, R.id.tvComment));
        assertEquals("Fathima K", text(1, R.id.tvUserName));
        // The new post is read back as the third child of the stored feed.
        FeedItem stored = storedFeed().get(2);
        assertEquals("1", stored.getUserId());
        assertEquals(posting.intent.getStringExtra("imageURL"), stored.getFeedImage());
        // The stored image is a local file path equal to the "imageURL" extra given to the post
        // screen. That file is 100 pixels wide, while the picked picture was 200 wide.
        assertEquals(100, ImageIO.read(new File(stored.getFeedImage())).getWidth());
    }

    private static List<FeedItem> storedFeed() {
        List<FeedItem> items = new ArrayList<>();
        // The first onDataChange delivers the current children in key order. Idling the main
        // looper lets that callback run before the list is returned.
        FirebaseDatabase.getInstance().getReference().child("feed").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    items.add(child.getValue(FeedItem.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    @Test
    public void cameraPhotoIsCroppedAndRetakeOpensTheCameraAgain() throws IOException {
        // Registers an activity for ACTION_IMAGE_CAPTURE with the default category, so a capture
        // intent resolves. The camera permission is granted beforehand so no prompt comes up.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        openFeeds("1");
        home.findViewById(R.id.fabAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo output URI is expected to use the app's file provider authority.
        assertEquals("com.myapp.mymoviereview.provider", output.getAuthority());
        FeedsFragment feeds = (FeedsFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Stands in for the camera by writing a 90×160 JPEG to the file path the fragment kept in
        // firstImageUrl. RESULT_OK then follows with no data, because the picture is in that file.
        java.nio.file.Files.write(new File(feeds.firstImageUrl).toPath(), jpeg(90, 160));
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        // The crop screen started from this path carries the type "C".
        assertEquals("C", crop.intent.getStringExtra("type"));
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        // Retake finishes the crop screen, and once its result is delivered, home starts a new
        // capture.
        cropper.findViewById(R.id.btn_retake).performClick();
        answer(crop, cropper);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void userDeletesOwnPost() {
        openFeeds("3");
        // User "3" wrote the later seeded post, which sits at row 0, so its author gets Delete
        // first.
        ListView menu = menu(0);
        assertEquals(List.of("Delete", "Spam", "Report"), titles(menu));
        choose(menu, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rahul Nair", text(0, R.id.tvUserName));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, storedFeed().size());
    }

    @Test
    public void aLeftFeedHearsNoMoreChanges() {
        openFeeds(null);
        // The fragment is kept before switching to More, so its list can be checked after it is
        // left.
        FeedsFragment left = (FeedsFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        home.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        post("1700000900000", "2", "Rahul Nair", "New post", "");
        shadowOf(Looper.getMainLooper()).idle();
        // A post written after leaving must not reach the old fragment's feedList, which still
        // holds the two seeded posts.
        assertEquals(2, left.feedList.size());
    }

    @Test
    public void anotherUsersPostOffersSpamAndReport() {
        openFeeds("1");
        // Row 1 is the earlier post, which user "1" did not write, so only Spam and Report are
        // offered.
        ListView menu = menu(1);
        assertEquals(List.of("Spam", "Report"), titles(menu));
        choose(menu, "Spam");
        // Marking as spam shows a "Success" toast.
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutUserHasNoPostButtonAndCanOnlyReport() {
        openFeeds(null);
        // With no login, the add button is hidden, and even the first row offers only Spam and
        // Report.
        assertEquals(View.GONE, home.findViewById(R.id.fabAdd).getVisibility());
        assertEquals(List.of("Spam", "Report"), titles(menu(0)));
    }

    @Test
    public void adminMayDeleteAnyPostAndIsMarked() {
        // Adds a third, latest post from user "65611", which becomes row 0 and is the one marked
        // Admin.
        post("1700000900000", "65611", "Team", "Welcome", "");
        openFeeds("65611");
        assertEquals("Admin", text(0, R.id.tvAdmin));
        assertNull(text(1, R.id.tvAdmin));
        // Logged in as "65611", even row 2, written by another user, offers Delete.
        assertEquals(List.of("Delete", "Spam", "Report"), titles(menu(2)));
    }

    /** Taps the post's picture; returns the message line of the full image screen it opens. */
    private TextView fullImageMessage(int position, String time) {
        // Tapping the picture card starts the full-image screen, which receives the post's image
        // URL. The screen is built from that intent so its message line can be read.
        row(position).findViewById(R.id.card).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(feedImage(time), intent.getStringExtra("imageUrl"));
        return Robolectric.buildActivity(ViewFullImageActivity.class, intent).setup().get().findViewById(R.id.tv_message);
    }

    @Test
    public void tapShowsTheFullImageWithItsMessage() {
        openFeeds(null);
        assertEquals("Old post", fullImageMessage(1, "1700000000000").getText().toString());
        // The later seeded post has an empty message, so the full-image screen hides that line.
        assertEquals(View.GONE, fullImageMessage(0, "1700000500000").getVisibility());
    }
}
