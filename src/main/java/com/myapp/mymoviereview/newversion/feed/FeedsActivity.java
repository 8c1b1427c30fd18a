/*
 * Shows a list of feed posts, first from a JSON copy kept through CommonFunctions and then kept
 * live from the "feed" node of Firebase Realtime Database. It also lets a signed-in user start a
 * new post from a gallery image. getList fills feedList from the cache and attaches a
 * ValueEventListener; each update rebuilds the list, rewrites the cache when the list is nonempty
 * and calls setList to build a fresh adapter. Posting runs as a chain of result launchers: the
 * gallery picker, then the crop screen, then PostAFeedActivity. The decoded picture is stored in
 * the static bitmap field just before the crop screen opens, and the listener is detached in
 * onDestroy.
 */
package com.myapp.mymoviereview.newversion.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.New.FeedListAdapter;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ExifUtils;
import com.myapp.mymoviereview.utils.ImageBrowseActivity;
import com.myapp.mymoviereview.utils.ImageCropActivity;
import com.myapp.mymoviereview.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class FeedsActivity extends BaseActivity {
    Toolbar toolbar;
    RecyclerView rvList;
    FloatingActionButton fabAdd;
    CommonFunctions commonFunctions;
    List<FeedItem> feedList;
    FeedListAdapter feedListAdapter;
    TextView tvHeading;
    /**
     * One eighth of the screen width in pixels, set in onCreate and passed to FeedListAdapter; for
     * example, a 1080 px wide screen gives 135.
     */
    int width;
    /**
     * Kept so onDestroy can detach this same listener from the "feed" reference.
     */
    ValueEventListener feedListener;

    /**
     * Used by PermissionUtils.checkGalleryPermission when access is missing; on grant it goes
     * straight on to the gallery picker, and on denial nothing happens.
     */
    private final ActivityResultLauncher<String> requestPermissionGallery = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            callGalleryIntent();
        }
    });
    /**
     * The picker returns a file path in the "imageURL" extra; the file is decoded into bitmap
     * before the crop screen opens with type "G".
     */
    ActivityResultLauncher<Intent> gallerySelectionResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            String fileUrl = data.getStringExtra("imageURL");
            generateBitmapImageFromURL(fileUrl);
            openCropIntent("G");
        }
    });
    /**
     * The crop screen answers with "ReTake" and "imageURL" extras. "Yes" leads to
     * dispatchTakePictureIntent; any other value opens the post screen with the cropped file path.
     */
    ActivityResultLauncher<Intent> imageCropResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();

            String fileUrl = data.getStringExtra("imageURL");
            if (data != null) {
                if (data.getStringExtra("ReTake").equals("Yes")) {
                    dispatchTakePictureIntent();
                } else {
                    openPostFeedActivity(fileUrl);
                }
            }

        }
    });
    /**
     * The post screen's result code is read but nothing follows from it; the list changes only
     * through feedListener.
     */
    ActivityResultLauncher<Intent> feedPostResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> result.getResultCode());
    /**
     * Static, so it outlives this activity and is shared by every instance; it holds the last
     * picture made by generateBitmapImageFromURL.
     */
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds);

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        tvHeading = toolbar.findViewById(R.id.heading);
        tvHeading.setText("Feeds");

        commonFunctions = new CommonFunctions(FeedsActivity.this);
        fabAdd = findViewById(R.id.fabAdd);
        // The add button is only visible when getLoginStatus is true, so only a signed-in user can
        // start the post flow.
        if (commonFunctions.getLoginStatus()) {
            fabAdd.setVisibility(View.VISIBLE);
        } else {
            fabAdd.setVisibility(View.GONE);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels / 8;
        fabAdd.setOnClickListener(view -> {
            PermissionUtils permissionUtils = new PermissionUtils(FeedsActivity.this);
            // When this returns false, the picker opens only later, from
            // requestPermissionGallery's callback once access is granted.
            if (permissionUtils.checkGalleryPermission(requestPermissionGallery)) {
                callGalleryIntent();
            }
        });
        getList();
    }

    /**
     * Binds the RecyclerView, shows any cached feed at once, then subscribes to the database.
     * feedList is reset to null first, so the cache and each snapshot replace the list instead of
     * adding to it.
     */
    private void getList() {
        rvList = findViewById(R.id.rvList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        feedList = null;
        // Show the cached feed first, if there is one
        if (!commonFunctions.getFeeds().equals("")) {
            // Any exception from parsing the cached JSON or from setList is swallowed, so an
            // unreadable cache just leaves the list blank until the first snapshot.
            try {
                String feedListFullData = commonFunctions.getFeeds();
                FeedFullData feedFullData = new Gson().fromJson(feedListFullData, FeedFullData.class);
                feedList = feedFullData.getFeedList();
                setList();
            } catch (Exception e) {
            }
        }

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference();
        DatabaseReference feedRef = databaseReference.child("feed");
        // addValueEventListener fires once with the current data and again on every change under
        // "feed", each time passing the whole node.
        feedListener = feedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each snapshot rebuilds the list from scratch, in the snapshot's child order.
                feedList = new ArrayList<>();
                for (DataSnapshot datas : snapshot.getChildren()) {
                    FeedItem feeds = datas.getValue(FeedItem.class);
                    feedList.add(feeds);
                }
                // An empty snapshot does not overwrite the cache, so the last nonempty feed stays
                // stored.
                if (feedList.size() != 0) {
                    FeedFullData feedFullData = new FeedFullData();
                    feedFullData.setFeedList(feedList);
                    Gson gson = new Gson();
                    String feedListFullData = gson.toJson(feedFullData);
                    commonFunctions.setFeeds(feedListFullData);
                }
                // setList does nothing for an empty list, so in that case the adapter already set
                // keeps showing its items.
                setList();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Reverses feedList in place, so children A, B, C display as C, B, A, then builds a new
     * adapter over that same list object. Because the click callbacks index into feedList, each
     * position matches the row the adapter shows.
     */
    private void setList() {
        if (feedList.size() != 0) {
            Collections.reverse(feedList);
            feedListAdapter = new FeedListAdapter(width, feedList, FeedsActivity.this, commonFunctions, new FeedListAdapter.ItemClickAdapterListener() {
                @Override
                public void menuClick(View view, int position) {
                    new MaterialAlertDialogBuilder(FeedsActivity.this)
                            .setTitle("Delete")
                            .setMessage("Do you really want to delete your post?")
                            .setNegativeButton("No", (dialogInterface, i) -> {

                            })
                            .setPositiveButton("Yes", (dialogInterface, i) -> {
                                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                                DatabaseReference databaseReference = firebaseDatabase.getReference();
                                // Removes feed/<getTime of the tapped item>. Removing the item
                                // from feedList and notifying the adapter updates the screen
                                // before the listener's next snapshot rebuilds the list.
                                DatabaseReference feedRef = databaseReference.child("feed").child(feedList.get(position).getTime());
                                feedRef.removeValue();
                                feedList.remove(position);
                                feedListAdapter.notifyDataSetChanged();
                            }).show();
                }

                @Override
                public void imageClick(View view, int position) {
                    Intent intent = new Intent(FeedsActivity.this, ViewFullImageActivity.class);
                    intent.putExtra("ivImage", feedList.get(position).getFeedImage());
                    startActivity(intent);
                }

            });
            rvList.setAdapter(feedListAdapter);
        }
    }


    private void callGalleryIntent() {
        Intent intent = new Intent(FeedsActivity.this, ImageBrowseActivity.class);
        gallerySelectionResultLauncher.launch(intent);
    }

    private void openCropIntent(String type) {
        Intent imgCropper = new Intent(FeedsActivity.this, ImageCropActivity.class);
        imgCropper.putExtra("type", type);
        imgCropper.putExtra("from", "feed");
        imageCropResultLauncher.launch(imgCropper);
    }

    private void openPostFeedActivity(String imageUrl) {
        Intent intent = new Intent(FeedsActivity.this, PostAFeedActivity.class);
        intent.putExtra("imageURL", imageUrl);
        feedPostResultLauncher.launch(intent);
    }

    private void dispatchTakePictureIntent() {
        // Reached when the crop screen asks for a retake; this activity takes no photo and only
        // shows this toast.
        Toast.makeText(FeedsActivity.this, "Camera Pending", Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes the file at imageUrl into a 32-bit ARGB bitmap, passes it with the same path through
     * ExifUtils.rotateBitmap, and stores the result in the static bitmap.
     */
    private void generateBitmapImageFromURL(String imageUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap b = BitmapFactory.decodeFile(imageUrl, options);
        bitmap = ExifUtils.rotateBitmap(imageUrl, b);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A freshly built reference to the same "feed" path is used to detach the listener added
        // in getList.
        FirebaseDatabase.getInstance().getReference().child("feed").removeEventListener(feedListener);
    }

    /**
     * Only the up arrow is handled; any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
