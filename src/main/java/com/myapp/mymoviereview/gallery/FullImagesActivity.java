/*
 * Shows gallery images in a three-column grid. onCreate sets up the toolbar with an up button and
 * heading, then initViews builds the grid and calls getImages. getImages first draws any list
 * cached as JSON through CommonFunctions, then requests a fresh list. On success it overwrites the
 * cache and redraws. Tapping an image opens SlideshowDialogFragment with the tapped position in
 * its arguments, and the current list is kept in the static imageList.
 */
package com.myapp.mymoviereview.gallery;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.ImageListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.gallery.GalleryListData;
import com.myapp.mymoviereview.api.gallery.GalleryListResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullImagesActivity extends BaseActivity {

    Toolbar toolbar;
    Context context;
    TextView tvHeading;
    RecyclerView rvList;
    ImageListAdapter imageListAdapter;
    LinearLayoutManager linearLayoutManagerVideos;
    int width;
    CommonFunctions commonFunctions;
    /**
     * Static, so it outlives this activity instance and can be reached from other classes. It
     * holds whichever list was set last.
     */
    public static List<GalleryListData> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_images);
        context = FullImagesActivity.this;
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvHeading = toolbar.findViewById(R.id.heading);
        tvHeading.setText("Images");
        initViews();
    }

    private void initViews() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the screen width divided by five; on a 1080 px wide screen this gives 1080 / 2 / 5
        // = 108.
        width = metrics.widthPixels / 2 / 5;


        commonFunctions = new CommonFunctions(context);
        rvList = findViewById(R.id.rv_list);
        // GridLayoutManager is a LinearLayoutManager, so it fits this field's type; it lays out
        // three columns.
        linearLayoutManagerVideos = new GridLayoutManager(context, 3);
        rvList.setLayoutManager(linearLayoutManagerVideos);
        getImages();
    }

    private void getImages() {
        // Cleared first, so a list left by an earlier instance is not kept when the cache is
        // empty.
        imageList=null;
        // Show the cached list first, then refresh it from the server
        if (!commonFunctions.getImageList().equals("")) {

            Gson gson = new Gson();
            // Parses the cached JSON back into a response object and takes its list.
            GalleryListResponse imageListResponse = gson.fromJson(commonFunctions.getImageList(), GalleryListResponse.class);
            imageList = imageListResponse.getList();
            // An empty or missing list leaves the grid untouched rather than showing an empty
            // adapter.
            if (imageList != null && imageList.size() != 0) {
                setImages(imageList);
            }

        }

        APICalls apiCalls = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class);
        Call<GalleryListResponse> responseGallery = apiCalls.getImageList("");
        // enqueue runs the request off the main thread and returns at once. The cached grid stays
        // on screen until a callback arrives.
        responseGallery.enqueue(new Callback<GalleryListResponse>() {
            @Override
            public void onResponse(Call<GalleryListResponse> call, Response<GalleryListResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        GalleryListResponse imageListResponse = response.body();
                        Gson gson = new Gson();
                        // The whole response is written back as JSON, so the next launch can draw
                        // this list before the network answers.
                        commonFunctions.setImageList(gson.toJson(imageListResponse));
                        imageList = response.body().getList();
                        if (imageList != null && imageList.size() != 0) {
                            setImages(imageList);
                        }
                    } catch (Exception ex) {

                    }
                }

            }

            // On failure nothing changes; any cached list already drawn stays visible.
            @Override
            public void onFailure(Call<GalleryListResponse> call, Throwable t) {

            }
        });
    }

    private void setImages(List<GalleryListData> imageList) {

        // Every call builds a new adapter, so a network refresh replaces the cached grid
        // completely.
        imageListAdapter = new ImageListAdapter(imageList, context, (v, Position) -> {

            Bundle bundle = new Bundle();
            // Only the tapped position is passed to the fragment in the Bundle.
            bundle.putInt("position", Position);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");

        });
        rvList.setAdapter(imageListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled. Other items return false so that the default handling can
        // still run.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return false;
    }
}
