/*
 * Shows a gallery screen with a Videos section above an Images section in one vertical
 * RecyclerView. Each section is loaded cache-first: JSON saved through CommonFunctions is parsed
 * with Gson and shown at once, then a Retrofit request fetches fresh data, stores it back as JSON
 * and rebuilds that section when the reply holds items. Each section gets its own
 * GalleryMainAdapter, and setList joins the two in a ConcatAdapter only once both flags are set,
 * hiding the shimmer at that moment. Taps open a video URL, the full video or image screens, or a
 * slideshow dialog at the tapped position.
 */
package com.myapp.mymoviereview.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.New.GalleryMainAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.gallery.GalleryListData;
import com.myapp.mymoviereview.api.gallery.GalleryListResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.datamodel.GalleryMainData;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GalleryActivity extends BaseActivity {

    Toolbar toolbar;
    TextView tvHeading;

    Context context;
    RecyclerView rvList;
    LinearLayoutManager linearLayoutManager;
    CommonFunctions commonFunctions;

    /**
     * Static, so one list is shared by every GalleryActivity instance and any other class reading
     * it; getImages resets it to null before loading again.
     */
    public static List<GalleryListData> imageList;
    List<GalleryListData> videoList;

    /**
     * Each flag turns true once its list has been built with at least one item. setList waits for
     * both, so an empty section keeps the shimmer showing and the list blank; a failed request
     * stops the shimmer.
     */
    boolean videos, images;

    GalleryMainAdapter galleryMainAdapterVideos, galleryMainAdapterImages;
    ConcatAdapter concatAdapter;

    /**
     * Row data for each section's adapter: a heading entry followed by a single list entry that
     * carries the whole video or image list.
     */
    List<GalleryMainData> videoMainList, imageMainList;

    ShimmerFrameLayout shimmerFrameLayout;

    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery2);

        context = this;

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose taps arrive as android.R.id.home in onOptionsItemSelected and
        // finish the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvHeading = toolbar.findViewById(R.id.heading);
        tvHeading.setText("Gallery");

        // Must exist before initViews, because getVideos and getImages read the cached lists
        // through it synchronously.
        commonFunctions = new CommonFunctions(context);

        initViews();
    }

    private void initViews() {
        shimmerFrameLayout = findViewById(R.id.shimmerLayout);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        // The shimmer keeps running until setList attaches both sections or a request fails.
        shimmerFrameLayout.startShimmer();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Integer division of half the screen width by five, e.g. a 1080-pixel-wide display gives
        // 540 / 5 = 108; the same value goes to both GalleryMainAdapter instances.
        width = (displayMetrics.widthPixels / 2) / 5;

        rvList = findViewById(R.id.rv_list);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayout.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);

        // Videos go first. With both lists cached, the video cache sets videos while images is
        // still false, so that setList call shows nothing; the image cache then sets images and
        // the second setList call attaches both sections before any network reply.
        getVideos();

        getImages();
    }

    private void getVideos() {

        videoList = null;

        // A non-empty stored string is parsed right away so the section can appear before the
        // network answers.
        if (!commonFunctions.getVideoList().equals("")) {
            Gson gson = new Gson();
            GalleryListResponse videoListResponse = gson.fromJson(commonFunctions.getVideoList(), GalleryListResponse.class);

            videoList = videoListResponse.getList();

            // A missing or empty cached list neither sets the flag nor builds an adapter, leaving
            // this section to the network reply.
            if (videoList != null && videoList.size() != 0) {
                videos = true;
                createVideosListAdapter();
            }
        }

        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        APICalls apiCalls = retrofit.create(APICalls.class);

        Call<GalleryListResponse> call = apiCalls.getVideoList("");

        // enqueue runs the request off the main thread; on Android Retrofit delivers these
        // callbacks on the main thread, so they can update views directly.
        call.enqueue(new Callback<GalleryListResponse>() {
            @Override
            public void onResponse(Call<GalleryListResponse> call, Response<GalleryListResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        GalleryListResponse videoListResponse = response.body();
                        Gson gson = new Gson();

                        // The whole reply is stored before its list is checked, so even a reply
                        // without videos replaces the cached one.
                        commonFunctions.setVideoList(gson.toJson(videoListResponse));

                        List<GalleryListData> replyList = response.body().getList();

                        // A reply without videos keeps videoList as shown, so a tap on an item
                        // from the cache still finds it.
                        if (replyList != null && replyList.size() != 0) {
                            videoList = replyList;
                            videos = true;
                            createVideosListAdapter();
                        }


                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call<GalleryListResponse> call, Throwable t) {
                // Nothing more will come for this section, so the loading shimmer stops.
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
            }
        });
    }

    /**
     * Builds a fresh adapter around the current videoList on each call, from the cache step or the
     * network reply, then lets setList decide whether to attach it.
     */
    private void createVideosListAdapter() {

        //heading
        videoMainList = new ArrayList<>();
        videoMainList.add(new GalleryMainData("heading", "Videos", "", null));
        videoMainList.add(new GalleryMainData("list", "", "videos", videoList));


        galleryMainAdapterVideos = new GalleryMainAdapter(width, videoMainList, context, new GalleryMainAdapter.ItemClickAdapterListener() {
            @Override
            public void videoClick(int subPosition) {
                // subPosition indexes videoList, the list this adapter was built with, because
                // videoList is only replaced right before a new adapter is built; the video_url is
                // appended to Constants.YOUTUBE_URL and handed to whatever app handles
                // ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.YOUTUBE_URL + videoList.get(subPosition).getVideo_url()));
                startActivity(intent);
            }

            @Override
            public void seeMoreClick() {

                Intent intent = new Intent(context, FullVideosActivity.class);
                startActivity(intent);
            }

            @Override
            public void imageClick(int subPosition) {

            }
        });

        setList();

    }


    private void getImages() {
        // Same cache-then-network sequence as getVideos, for the image section.
        imageList = null;
        if (!commonFunctions.getImageList().equals("")) {
            Gson gson = new Gson();
            GalleryListResponse imageListResponse = gson.fromJson(commonFunctions.getImageList(), GalleryListResponse.class);

            imageList = imageListResponse.getList();

            if (imageList != null && imageList.size() != 0) {
                images = true;
                createVImagesListAdapter();
            }
        }

        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        APICalls apiCalls = retrofit.create(APICalls.class);

        Call<GalleryListResponse> call = apiCalls.getImageList("");

        call.enqueue(new Callback<GalleryListResponse>() {
            @Override
            public void onResponse(Call<GalleryListResponse> call, Response<GalleryListResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        GalleryListResponse imageListResponse = response.body();
                        Gson gson = new Gson();

                        commonFunctions.setImageList(gson.toJson(imageListResponse));

                        List<GalleryListData> replyList = response.body().getList();

                        // Likewise a reply without images keeps imageList, which the slideshow
                        // reads, as shown.
                        if (replyList != null && replyList.size() != 0) {
                            imageList = replyList;
                            images = true;
                            createVImagesListAdapter();
                        }


                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call<GalleryListResponse> call, Throwable t) {
                // Nothing more will come for this section, so the loading shimmer stops.
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
            }
        });
    }

    /**
     * Mirrors createVideosListAdapter for images; this adapter ignores video taps and opens the
     * slideshow on image taps.
     */
    private void createVImagesListAdapter() {

        //heading
        imageMainList = new ArrayList<>();
        imageMainList.add(new GalleryMainData("heading", "Images", "", null));
        imageMainList.add(new GalleryMainData("list", "", "images", imageList));


        galleryMainAdapterImages = new GalleryMainAdapter(width, imageMainList, context, new GalleryMainAdapter.ItemClickAdapterListener() {
            @Override
            public void videoClick(int subPosition) {

            }

            @Override
            public void seeMoreClick() {

                Intent intent = new Intent(context, FullImagesActivity.class);
                startActivity(intent);
            }

            @Override
            public void imageClick(int subPosition) {

                Bundle bundle = new Bundle();
                // The slideshow receives the tapped index under the key position.
                bundle.putInt("position", subPosition);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragmentTwo newFragment = SlideshowDialogFragmentTwo.newInstance();
                newFragment.setArguments(bundle);
                // Shown through the activity's fragment manager with the tag slideshow.
                newFragment.show(ft, "slideshow");
            }
        });

        setList();

    }

    /**
     * Called after every adapter build and does nothing until both flags are true; after that each
     * later build swaps in a new ConcatAdapter holding the current two adapters, videos first, so
     * a network reply replaces what the cache showed.
     */
    private void setList() {

        if (images && videos) {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();

            concatAdapter = new ConcatAdapter();
            concatAdapter.addAdapter(galleryMainAdapterVideos);
            concatAdapter.addAdapter(galleryMainAdapterImages);
            rvList.setAdapter(concatAdapter);

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow closes the screen; any other item returns false so it is not consumed
            // here.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return false;
        }
    }
}
