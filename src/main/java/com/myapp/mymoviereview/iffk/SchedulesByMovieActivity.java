/*
 * Shows one movie's header and its screening list, and can share the screen as an image. The movie
 * arrives as a serialized MovieData under "data". setValues fills the header from it, and
 * getSchedules fetches the screenings by its id and hands them to setList. To share, a
 * gallery-permission check gates a capture. The close and share icons are hidden and the list is
 * rebuilt in share mode. An AsyncTask then allocates a bitmap, onPostExecute draws rlFullScreen
 * into it, and shareImage saves it to MediaStore and opens a chooser. myBitmapImage carries the
 * image between these steps, and shareImage shows the icons again.
 */
package com.myapp.mymoviereview.iffk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.SheduleListByMovieAdapter;
import com.myapp.mymoviereview.api.common.MovieData;
import com.myapp.mymoviereview.api.getSchedules.GetSchedulesListAPI;
import com.myapp.mymoviereview.api.getSchedules.GetSchedulesListData;
import com.myapp.mymoviereview.api.getSchedules.GetSchedulesListResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;
import com.myapp.mymoviereview.utils.PermissionUtils;
import com.myapp.mymoviereview.utils.ProgressDialogeNew;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SchedulesByMovieActivity extends BaseActivity {

    MovieData movieObj;
    RecyclerView rvList;
    TextView tvMovieName, tvMovieNameTwo;
    CommonFunctions commonFunctions;
    List<GetSchedulesListData> list;
    ImageView ivClose, ivCover, ivShare;
    TextView tvOne, tvTwo;
    ProgressBar progress;
    LinearLayout llNoItem;
    LinearLayout rlFullScreen;
    PermissionUtils permissionUtils;
    ProgressDialog progressDialog;
    Bitmap myBitmapImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedules_by_movie);

        // Callers must supply this extra, because setValues, getSchedules and shareImage all
        // dereference movieObj.
        movieObj = (MovieData) getIntent().getSerializableExtra("data");

        commonFunctions = new CommonFunctions(SchedulesByMovieActivity.this);
        permissionUtils = new PermissionUtils(SchedulesByMovieActivity.this);
        // Created once here, shown before each capture and dismissed in both branches of
        // onPostExecute.
        progressDialog = ProgressDialogeNew.generateProgressDialog(SchedulesByMovieActivity.this, false);


        tvMovieName = findViewById(R.id.tv_movie_name);
        tvMovieNameTwo = findViewById(R.id.txt_movie_name_two);
        rvList = findViewById(R.id.rv_list);
        ivClose = findViewById(R.id.iv_close);
        ivCover = findViewById(R.id.cover_image);
        progress = findViewById(R.id.progress);
        tvOne = findViewById(R.id.tv_one);
        tvTwo = findViewById(R.id.tv_two);
        llNoItem = findViewById(R.id.ll_no_item);
        // Stays hidden until a fetch fails or returns no rows.
        llNoItem.setVisibility(View.GONE);
        ivShare = findViewById(R.id.ivShare);
        rlFullScreen = findViewById(R.id.rlFullScreen);


        setValues();

        ivClose.setOnClickListener(view -> {
            finish();
        });

        getSchedules();

        ivShare.setOnClickListener(view -> {

            // The capture starts here only when the check returns true. Otherwise the
            // requestPermissionGallery callback starts it if permission is granted.
            if (permissionUtils.checkGalleryPermission(requestPermissionGallery)) {

                // Hidden so the icons do not appear in the captured image; shareImage makes them
                // visible again.
                ivClose.setVisibility(View.INVISIBLE);
                ivShare.setVisibility(View.INVISIBLE);
                // Rebuilds the list with the share flag before capturing, so the image shows the
                // adapter's share-mode rows.
                setList(true);
                new bitmapAsyncNew().execute();
            }
        });

    }

    public void shareImage() {

        ivClose.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);
        // insertImage stores the bitmap in the shared image collection, titled with the current
        // time in milliseconds, and returns its content URI as a string.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), myBitmapImage, Calendar.getInstance().getTimeInMillis() + "", null));
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra("subject", movieObj.getMovieName());
        share.putExtra(Intent.EXTRA_TEXT, movieObj.getMovieName() + " - Screening Details");
        // Typed as JPEG for the receiving apps, and the movie name goes in both the subject and
        // the text.
        share.setType("image/jpeg");
        startActivity(Intent.createChooser(share, "text message"));

    }

    /**
     * Only the bitmap allocation runs in the background. Drawing a view has to happen on the main
     * thread, so it is done after the task completes.
     */
    class bitmapAsyncNew extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks the screen while the bitmap is being prepared.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                // The bitmap is the view's current size. A zero width or height makes createBitmap
                // throw, which is caught. In that case the field keeps its earlier value, which is
                // null on the first capture. The view is drawn into it on the main thread, in
                // onPostExecute.
                myBitmapImage = Bitmap.createBitmap(rlFullScreen.getWidth(), rlFullScreen.getHeight(),
                        Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                return null;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String file) {

            // Checks the field rather than the returned string. A bitmap left over from an earlier
            // capture can therefore still be drawn into and shared.
            if (myBitmapImage != null) {

                Canvas canvas = new Canvas(myBitmapImage);
                rlFullScreen.draw(canvas);
                shareImage();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
            }
        }
    }


    private void loadAds() {

        MobileAds.initialize(this, initializationStatus -> {
        });

        AdView mAdView = findViewById(R.id.adView);

        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setValues() {
        // Loads the cover scaled to 20 × 20 pixels, keeping both source and resized copies in
        // Glide's disk cache, with a banner placeholder until it arrives.
        Glide.with(ivCover.getContext())
                .load("http://moviereviews.example/admin/theater_management/movie_images/" + movieObj.getImage())
                .override(20, 20) // resizes the image to these dimensions (in pixel)
                .placeholder(R.drawable.ic_banner)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivCover);

        tvMovieName.setText(movieObj.getMovieName());


        if (commonFunctions.showMovieSecondNameTwo(movieObj)) {
            tvMovieNameTwo.setVisibility(View.VISIBLE);
            // The second name is shown in parentheses, for example "( Name )", and only when
            // showMovieSecondNameTwo approves it.
            tvMovieNameTwo.setText("( " + movieObj.getMovieNameTwo() + " )");
        } else {
            tvMovieNameTwo.setVisibility(View.GONE);
        }


        // Language takes priority; otherwise country, with lowercase "india" shown as "India". If
        // both are empty the line starts with an empty field, for example " | Director".
        String language = "";

        if (movieObj.getLanguage() != null && !movieObj.getLanguage().equals("")) {
            language = movieObj.getLanguage();
        } else if (movieObj.getCountry() != null && !movieObj.getCountry().equals("")) {

            if (movieObj.getCountry().equals("india")) {
                language = "India";
            } else {
                language = movieObj.getCountry();
            }
        }

        // Length is appended only when present; for example "Hindi | Director | 120" or "Hindi |
        // Director".
        if (movieObj.getLength() != null && !movieObj.getLength().equals("")) {
            tvOne.setText(language + " | " + movieObj.getDirector() + " | " + movieObj.getLength());
        } else {
            tvOne.setText(language + " | " + movieObj.getDirector());
        }
        // The second line shows the movie's type as it is.
        tvTwo.setText(movieObj.getType());
    }

    public void getSchedules() {

        GetSchedulesListAPI apiService = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(GetSchedulesListAPI.class);
        // Posts the movie id to the schedules endpoint built on the web base URL.
        apiService.post(movieObj.getId()).enqueue(new retrofit2.Callback<GetSchedulesListResponse>() {
            @Override
            public void onResponse(Call<GetSchedulesListResponse> call, Response<GetSchedulesListResponse> response) {
                if (response.isSuccessful()) {
                    // The spinner is hidden here on success; the error branches hide it through
                    // setNoItem.
                    progress.setVisibility(View.GONE);

                    list = response.body().getList();
                    // Null and empty lists both show the empty state.
                    if (list == null || list.size() == 0) {
                        setNoItem();
                    } else {
                        // Share flag false gives the normal row layout; the share button rebuilds
                        // with true.
                        setList(false);
                    }

                } else {
                    setNoItem();
                }

            }

            @Override
            public void onFailure(Call<GetSchedulesListResponse> call, Throwable t) {

                setNoItem();

            }
        });
    }

    private void setList(boolean isforSHare) {


        // A new adapter is created on each call, and its click handler reads the list field at
        // click time.
        SheduleListByMovieAdapter adapter = new SheduleListByMovieAdapter(isforSHare, list, SchedulesByMovieActivity.this, new SheduleListByMovieAdapter.ItemClickAdapterListener() {
            @Override
            public void itemClick(View view, int position) {

                // The link is the maps prefix followed by the row's getLatitude value, opened with
                // any app that handles ACTION_VIEW.
                String setUrl = "https://goo.gl/maps/" + list.get(position).getLatitude();
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(setUrl));
                startActivity(mapIntent);

            }
        });

        // A fresh vertical layout manager is set on every call, along with the new adapter.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SchedulesByMovieActivity.this);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setAdapter(adapter);
    }

    private void setNoItem() {

        // Shows the no-item view and stops the spinner; any list already shown stays in place.
        llNoItem.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }


    /*---------------------------permission---------------------------------------------*/


    private final ActivityResultLauncher<String> requestPermissionGallery = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // A denied request does nothing, and the share icon can be tapped to check again.
                if (isGranted) {

                    new bitmapAsyncNew().execute();

                }
            });


}
