/*
 * Shows a full-screen dialog that pages through a shared gallery list, starting at the page given
 * by the "position" argument. A page-change listener keeps the counter, title and description in
 * step with the visible page and records which item the share button acts on. Sharing first checks
 * a storage permission. It then downloads the current image on a background task into a field, and
 * when the task finishes it saves that bitmap to the media store and offers it through a share
 * chooser. myBitmapImage and sharePosition are the state handed between these steps.
 */
package com.myapp.mymoviereview.gallery;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jsibbold.zoomage.ZoomageView;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.gallery.GalleryListData;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Full-screen pager over the gallery list held in GalleryActivity.imageList; subclasses show another
 * screen's list through getImageList. It shows title, description and an "n of total" counter for
 * the current page, and can share the current image.
 */
public class SlideshowDialogFragmentTwo extends DialogFragment {
    /**
     * Shown when a download starts and dismissed when it ends, whether or not a bitmap was
     * decoded.
     */
    ProgressDialog progressDialog;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView lblCount, lblTitle, lblDate;
    private int selectedPosition = 0;
    List<GalleryListData> list_gallery_image;
    /**
     * Reassigned each time the adapter builds a page, so it holds the most recently built page's
     * view, which can be a neighbouring page that ViewPager created ahead of time.
     */
    ZoomageView imageViewPreview;
    /**
     * mPermissionStorage is the permission checked before sharing. The share button requests it on
     * first tap and only downloads on a later tap once it is granted. Up to Android 9 saving the
     * picture to the media store needs the write permission.
     */
    String bitmapImageURL, mPermissionStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? WRITE_EXTERNAL_STORAGE : READ_EXTERNAL_STORAGE;
    ImageView btn_share;
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Written on the background thread by doInBackground and read on the UI thread in
     * onPostExecute and shareImage.
     */
    Bitmap myBitmapImage;
    /**
     * Index of the item the share button downloads and whose title goes into the share text; it
     * starts at the opening position and follows each page selection.
     */
    int sharePosition;
    private FirebaseAnalytics mFirebaseAnalytics;

    public SlideshowDialogFragmentTwo() {
    }

    /**
     * No arguments are set here, yet onCreateView reads them, so the caller must attach a Bundle
     * holding an int "position" before showing the dialog.
     */
    public static SlideshowDialogFragmentTwo newInstance() {
        SlideshowDialogFragmentTwo f = new SlideshowDialogFragmentTwo();
        return f;
    }

    /**
     * The list the pager shows. Subclasses name the static list of the screen that opens them.
     */
    protected List<GalleryListData> getImageList() {
        return GalleryActivity.imageList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = v.findViewById(R.id.viewpager);
        lblCount = v.findViewById(R.id.lbl_count);
        lblTitle = v.findViewById(R.id.title);
        lblDate = v.findViewById(R.id.date);
        btn_share = v.findViewById(R.id.btn_share);

        // getInt gives 0 when the key is absent, so the pager then opens on the first item.
        selectedPosition = getArguments().getInt("position");
        // The fragment shares the caller's static list rather than a copy. Any change to that
        // list while the dialog is open changes what the pager and counter show.
        list_gallery_image = getImageList();
        sharePosition = selectedPosition;

        progressDialog = ProgressDialogeNew.generateProgressDialog(getActivity(), false);
        myViewPagerAdapter = new MyViewPagerAdapter();
        // The adapter must be attached before setCurrentItem, because ViewPager clamps the
        // requested page to the adapter's count.
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        setCurrentItem(selectedPosition);

        btn_share.setOnClickListener(view -> {
            // When the permission is missing, this tap only asks for it and downloads nothing, so
            // the user must tap again once it has been granted.
            if (ContextCompat.checkSelfPermission(getActivity(), mPermissionStorage) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{mPermissionStorage}, REQUEST_CODE_PERMISSION);
            } else {
                // The file name is stored in a field because doInBackground builds the full
                // address from bitmapImageURL, not from the argument passed to execute.
                bitmapImageURL = list_gallery_image.get(sharePosition).getImage();
                Log.e("ImageURL", bitmapImageURL);
                // An AsyncTask instance can run only once, so each tap creates a new one.
                new bitmapAsync().execute(bitmapImageURL);
            }
        });

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // A select_content event is logged each time the dialog's view is created.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ImageView");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ImageView");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        return v;
    }

    private void setCurrentItem(int position) {
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(position, false);
        // This is only called with selectedPosition, so the labels match the page just selected
        // even if the initial selection does not reach onPageSelected.
        displayMetaInfo(selectedPosition);
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Fires once a swipe settles on a new page; for example, moving from index 2 to index
            // 3 shows "4 of N" and makes item 3 the one shared.
            displayMetaInfo(position);
            sharePosition = position;
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void displayMetaInfo(int position) {
        // The counter is one-based: position 0 in a 12-item list shows "1 of 12". The position
        // must be a valid index into the list, since get is called without a check.
        lblCount.setText((position + 1) + " of " + list_gallery_image.size());

        lblTitle.setText(list_gallery_image.get(position).getTitle());
        lblDate.setText(list_gallery_image.get(position).getDescription());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run in onCreate, before the dialog window is created, for the full-screen
        // black theme with no title bar to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    //	View Pager Adapter
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Each page is a freshly inflated view, and that view is itself the key object returned to
         * ViewPager, so isViewFromObject compares by identity.
         */
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);
            imageViewPreview = view.findViewById(R.id.image_preview);
            // The item's image value is appended to a fixed gallery path, and Glide caches both
            // the original and the transformed image on disk.
            Glide.with(getActivity())
                    .load("http://www.filmsite.example/admin/theater_management/gallery_images/"+list_gallery_image.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewPreview);
            // The page must be added to the container by the adapter; ViewPager only keeps the
            // returned object.
            container.addView(view);
            return view;
        }
        @Override
        public int getCount () {
            // The count is read live from the shared list on every call.
            return list_gallery_image.size();
        }
        @Override
        public boolean isViewFromObject (View view, Object obj){
            return view == obj;
        }
        @Override
        public void destroyItem (ViewGroup container,int position, Object object){
            // Called when a page falls outside ViewPager's offscreen limit; it removes the view
            // that instantiateItem added.
            container.removeView((View) object);
        }
    }

    // Share image
    public void shareImage()
    {
        ContentResolver cr = getActivity().getContentResolver();
        // insertImage writes the bitmap into the media store with the display title "title" and
        // returns the new entry's content URI as a string.
        String pathofBmp = MediaStore.Images.Media.insertImage(cr, myBitmapImage, "title", null);
        // The media store gives no entry when it can't save the picture (full storage, or no
        // permission); then nothing is shared.
        if (pathofBmp == null) {
            return;
        }
        Uri bmpUri = Uri.parse(pathofBmp);
        Intent shareintent = new Intent();
        shareintent.setAction(Intent.ACTION_SEND);
        shareintent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareintent.putExtra(Intent.EXTRA_TEXT, list_gallery_image.get(sharePosition).getTitle());
        shareintent.setType("image/jpeg");
        // The chooser makes the user pick a target app every time, even if they have a default for
        // this action.
        Intent chosseintent = Intent.createChooser(shareintent, "text message");
        startActivity(chosseintent);
    }

    // bitmap async task
    class bitmapAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground begins, so the dialog is
            // already visible while the download runs.
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            try {
                String NewPath = "http://www.filmsite.example/admin/theater_management/gallery_images/"+bitmapImageURL;
                Log.e("NewPath", NewPath);
                URL url = new URL(NewPath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                // try-with-resources closes the stream, and the finally block then releases the
                // connection, whether or not decoding succeeds.
                try (InputStream input = connection.getInputStream()) {
                    // decodeStream returns null when the data is not a decodable image, which
                    // onPostExecute reports as an empty bitmap.
                    myBitmapImage = BitmapFactory.decodeStream(input);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e("Exception", e + "");
                // The returned value is not read by onPostExecute, which decides what to do from
                // myBitmapImage alone.
                return null;
            }
            return "";
        }

        /**
         * Runs on the UI thread after doInBackground returns.
         */
        protected void onPostExecute(String feed) {
            // A fragment no longer attached (its screen was closed or recreated during the
            // download) has no activity to share from, and its progress dialog went with the
            // window of that screen.
            if (getActivity() == null) {
                return;
            }
            if (myBitmapImage != null) {
                Log.e("Bitmap status", "bitmap  is present");
                shareImage();
                progressDialog.dismiss();
            } else {
                Log.e("Bitmap status", "bitmap is empty");
                progressDialog.dismiss();
            }
        }
    }
}
