/*
 * Shows the feed in a fragment: it first loads the JSON cache kept through CommonFunctions, then
 * keeps the list live from the "feed" node of Firebase Realtime Database, with a shimmer
 * placeholder until a nonempty list is shown. For a signed-in user, the add button opens a bottom
 * sheet with a camera or gallery choice. Either source decodes the picture into the static bitmap,
 * opens the crop screen and then opens PostAFeedActivity with the cropped file path. Each row's
 * menu offers delete to the post's author or one fixed user id, and spam or report to everyone
 * else; tapping an image opens ViewFullImageActivity. The database listener is attached when the
 * view is created and removed in onDestroyView, and the options menu leads to search and
 * notifications.
 */
package com.myapp.mymoviereview.newversion.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.New.FeedListAdapter;
import com.myapp.mymoviereview.newversion.NotificationListActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.ExifUtils;
import com.myapp.mymoviereview.utils.ImageBrowseActivity;
import com.myapp.mymoviereview.utils.ImageCropActivity;
import com.myapp.mymoviereview.utils.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FeedsFragment extends Fragment {
    View view;
    RecyclerView rvList;
    CommonFunctions commonFunctions;
    ShimmerFrameLayout shimmerLayout;
    /**
     * One fourteenth of the screen width in pixels, passed to FeedListAdapter; a 1080 px wide
     * screen gives 77, since integer division drops the remainder.
     */
    int width;
    List<FeedItem> feedList;
    FeedListAdapter feedListAdapter;
    /**
     * Path of the temp file for the current camera shot. createImageFile sets it before the camera
     * starts, and cameraActivityResultLauncher decodes it, because that callback reads the path
     * from here and not from the result.
     */
    String firstImageUrl;
    FloatingActionButton fabAdd;
    LinearLayout llCamera;
    LinearLayout llGallery;
    BottomSheetDialog bottomSheetDialog;
    View bottomSheetView;
    BottomSheetBehavior bottomSheetBehavior;
    ImageView ivBottomSheetClose;
    /**
     * Kept so onDestroyView can detach this same listener from the "feed" reference.
     */
    ValueEventListener feedListener;

    /**
     * Used by PermissionUtils.checkGalleryPermission when access is missing; on grant it opens the
     * gallery picker, and on denial nothing happens.
     */
    private final ActivityResultLauncher<String> requestPermissionGallery = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            callGalleryIntent();
        }
    });
    /**
     * Used by checkCameraPermission; on grant it starts the camera directly, and on denial nothing
     * happens.
     */
    private final ActivityResultLauncher<String> requestPermissionCamera = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            callCameraIntent();
        }
    });
    /**
     * The camera app wrote into the file named by firstImageUrl, so that path is decoded here; the
     * crop screen gets type "C", while the gallery path passes "G".
     */
    ActivityResultLauncher<Intent> cameraActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            generateBitmapImageFromURL(firstImageUrl);
            openCropIntent("C");
        }
    });
    /**
     * The picker returns a file path in the "imageURL" extra; the file is decoded into bitmap
     * before cropping.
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
     * The crop screen answers with "ReTake" and "imageURL" extras. "Yes" restarts camera capture,
     * which creates a new temp file and path; any other value opens the post screen with the
     * cropped file.
     */
    ActivityResultLauncher<Intent> imageCropResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();

            String fileUrl = data.getStringExtra("imageURL");
            if (data != null) {
                if (data.getStringExtra("ReTake").equals("Yes")) {
                    callCameraIntent();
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
     * Static, so it is shared by every instance and outlives the fragment; it holds the last
     * picture made by generateBitmapImageFromURL.
     */
    public static Bitmap bitmap;

    public FeedsFragment() {
        // Required empty public constructor
    }

    public static FeedsFragment newInstance(String param1, String param2) {
        FeedsFragment fragment = new FeedsFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected below to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_feeds, container, false);
        // Must be set before initViews, which reads the login status and the cached feed through
        // it.
        commonFunctions = new CommonFunctions(getActivity());
        initViews();
        return view;
    }

    private void initViews() {
        // Must run first: it assigns llCamera, llGallery, ivBottomSheetClose and
        // bottomSheetDialog, which the listeners below use.
        createBottomSheet();
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        // The shimmer stops only in setList with a nonempty list; if neither the cache nor the
        // database yields items, it keeps running.
        shimmerLayout.startShimmer();
        fabAdd = view.findViewById(R.id.fabAdd);
        if (commonFunctions.getLoginStatus()) {
            fabAdd.setVisibility(View.VISIBLE);
        } else {
            fabAdd.setVisibility(View.GONE);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels / 14;
        fabAdd.setOnClickListener(v -> {
            bottomSheetDialog.show();
        });
        // The sheet is dismissed either way. Without permission, the camera starts only later,
        // from requestPermissionCamera's callback once access is granted.
        llCamera.setOnClickListener(v -> {
            PermissionUtils permissionUtils = new PermissionUtils(getActivity());
            if (permissionUtils.checkCameraPermission(requestPermissionCamera)) {
                bottomSheetDialog.dismiss();
                callCameraIntent();
            } else {
                bottomSheetDialog.dismiss();
            }
        });
        llGallery.setOnClickListener(v -> {
            PermissionUtils permissionUtils = new PermissionUtils(getActivity());
            if (permissionUtils.checkGalleryPermission(requestPermissionGallery)) {
                bottomSheetDialog.dismiss();
                callGalleryIntent();
            } else {
                bottomSheetDialog.dismiss();
            }
        });
        ivBottomSheetClose.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });

        getList();
    }

    /**
     * Binds the RecyclerView, shows any cached feed at once, then subscribes to the database;
     * feedList is reset to null so each source replaces the list.
     */
    private void getList() {
        rvList = view.findViewById(R.id.rvList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);
        feedList = null;

        // Show the cached feed first, if there is one
        if (!commonFunctions.getFeeds().equals("")) {
            // Any exception from parsing the cache or from setList is swallowed, leaving the
            // shimmer up until a snapshot brings items.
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
        // Fires once with the current data and again on every change under "feed", each time
        // passing the whole node.
        feedListener = feedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each snapshot rebuilds the list from scratch, in the snapshot's child order.
                feedList = new ArrayList<>();
                for (DataSnapshot datas : snapshot.getChildren()) {
                    FeedItem feeds = datas.getValue(FeedItem.class);
                    feedList.add(feeds);
                }
                // An empty snapshot leaves the stored cache untouched, so the last nonempty feed
                // survives.
                if (feedList.size() != 0) {
                    FeedFullData feedFullData = new FeedFullData();
                    feedFullData.setFeedList(feedList);
                    Gson gson = new Gson();
                    String feedListFullData = gson.toJson(feedFullData);
                    commonFunctions.setFeeds(feedListFullData);
                }
                // With an empty list this does nothing, so the shimmer or the adapter already set
                // stays on screen.
                setList();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Hides the shimmer, reverses feedList in place so the last child shows first (A, B, C becomes
     * C, B, A), and builds a new adapter over that same list. The callbacks index into feedList,
     * so each position matches the row the adapter shows.
     */
    private void setList() {
        if (feedList.size() != 0) {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            Collections.reverse(feedList);

            feedListAdapter = new FeedListAdapter(width, feedList, getActivity(), commonFunctions, new FeedListAdapter.ItemClickAdapterListener() {
                @Override
                public void menuClick(View view, int position) {
                    // Only the post's owner or the admin account may delete; others can mark spam or report
                    if (!commonFunctions.getLoginStatus() || (!commonFunctions.getUserId().equals("65611") && !feedList.get(position).getUserId().equals(commonFunctions.getUserId()))) {
                        // Reached when signed out, or when signed in as a user who is neither the
                        // post's author nor the fixed id in the condition; Spam and Report here
                        // only show a "Success" toast.
                        PopupMenu popupMenu = new PopupMenu(requireActivity(), view);
                        popupMenu.getMenuInflater().inflate(R.menu.spam_report, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(item -> {
                            if (item.getTitle().equals("Spam")) {
                                Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();
                            } else if (item.getTitle().equals("Report")) {
                                Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        });
                        popupMenu.show();
                    } else {
                        // Reached for the post's author or the fixed id; of this menu's items,
                        // only a title of "Delete" leads anywhere, to a confirmation dialog.
                        PopupMenu popupMenu = new PopupMenu(requireActivity(), view);
                        popupMenu.getMenuInflater().inflate(R.menu.delete_spam_report, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(item -> {
                            if (item.getTitle().equals("Delete")) {
                                new MaterialAlertDialogBuilder(requireActivity())
                                        .setTitle("Delete")
                                        .setMessage("Do you really want to delete your post?")
                                        .setNegativeButton("No", (dialogInterface, i) -> {

                                        })
                                        .setPositiveButton("Yes", (dialogInterface, i) -> {
                                            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                                            DatabaseReference databaseReference = firebaseDatabase.getReference();
                                            // Removes feed/<getTime of the tapped item>. The local
                                            // removal and notify update the screen before the
                                            // listener's next snapshot rebuilds the list.
                                            DatabaseReference feedRef = databaseReference.child("feed").child(feedList.get(position).getTime());
                                            feedRef.removeValue();
                                            feedList.remove(position);
                                            feedListAdapter.notifyDataSetChanged();
                                        }).show();
                            }
                            return false;
                        });
                        popupMenu.show();
                    }
                }

                @Override
                public void imageClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), ViewFullImageActivity.class);
                    // The image and its text go under the "imageUrl" and "message" keys.
                    intent.putExtra("imageUrl", feedList.get(position).getFeedImage());
                    intent.putExtra("message", feedList.get(position).getMessage());
                    startActivity(intent);
                }
            });
            rvList.setAdapter(feedListAdapter);
        }
    }

    /**
     * Goes ahead only if some app handles ACTION_IMAGE_CAPTURE and the temp file could be made;
     * otherwise it returns without a message, logging only a file error. The FileProvider URI lets
     * the camera app write into this app's external pictures folder.
     */
    private void callCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File file = null;
            try {
                file = createImageFile();
            } catch (Exception e) {
                Log.e("Error", "" + e);
            }
            if (file != null) {
                Uri photoUri;
                photoUri = FileProvider.getUriForFile(getActivity(), "com.myapp.mymoviereview.provider", file);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraActivityResultLauncher.launch(takePictureIntent);
            }
        }
    }

    private File createImageFile() throws IOException {
        // createTempFile adds a unique suffix after this timestamp prefix, so two shots in the
        // same second still get separate files.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File image = File.createTempFile(imageFileName, ".jpg", getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // Kept as a side effect so the camera result callback knows which file to decode.
        firstImageUrl = image.getAbsolutePath();
        return image;
    }

    private void callGalleryIntent() {
        Intent intent = new Intent(getActivity(), ImageBrowseActivity.class);
        gallerySelectionResultLauncher.launch(intent);
    }

    private void openCropIntent(String type) {
        Intent imgCropper = new Intent(getActivity(), ImageCropActivity.class);
        imgCropper.putExtra("type", type);
        imgCropper.putExtra("from", "feed_fragment");
        imageCropResultLauncher.launch(imgCropper);
    }

    private void openPostFeedActivity(String imageUrl) {
        Intent intent = new Intent(getActivity(), PostAFeedActivity.class);
        intent.putExtra("imageURL", imageUrl);
        feedPostResultLauncher.launch(intent);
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

    /**
     * Builds the camera/gallery sheet once per created view. setContentView must come before
     * getParent, because it is the dialog that gives bottomSheetView the parent that
     * BottomSheetBehavior.from reads.
     */
    private void createBottomSheet() {
        bottomSheetView = getLayoutInflater().inflate(R.layout.gallery_option, null);
        ivBottomSheetClose = bottomSheetView.findViewById(R.id.iv_close);
        llGallery = bottomSheetView.findViewById(R.id.ll_gallery);
        llCamera = bottomSheetView.findViewById(R.id.ll_camera);
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is added with each new view, so it goes with the view.
        FirebaseDatabase.getInstance().getReference().child("feed").removeEventListener(feedListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the search and notification actions, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_main_notification_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both actions start their screen with type "normal"; any other item goes to the
        // superclass.
        if (id == R.id.action_search) {
            Intent intent = new Intent(getActivity(), MovieSearchActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        } else if (id == R.id.action_notification) {
            Intent intent = new Intent(getActivity(), NotificationListActivity.class);
            intent.putExtra("type", "normal");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
