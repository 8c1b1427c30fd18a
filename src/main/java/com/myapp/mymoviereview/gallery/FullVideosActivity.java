/*
 * Shows gallery videos in a two-column grid. It fills the grid first from the JSON list cached
 * through CommonFunctions, then from a network request. A successful response replaces both the
 * cache and the grid. onCreate sets up the toolbar, and initViews builds the grid and calls
 * getVideos. Tapping a video builds a URL from Constants.YOUTUBE_URL and the item's video_url,
 * then opens it with an ACTION_VIEW intent.
 */
package com.myapp.mymoviereview.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.VideoListAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.gallery.GalleryListData;
import com.myapp.mymoviereview.api.gallery.GalleryListResponse;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullVideosActivity extends BaseActivity {

    Toolbar toolbar;
    Context context;
    TextView tvHeading;
    RecyclerView rvList;
    VideoListAdapter videoListAdapter;
    LinearLayoutManager linearLayoutManagerVideos;
    int width;
    CommonFunctions commonFunctions;
    /**
     * An instance field, so each activity keeps its own list; it is reset at the start of
     * getVideos.
     */
    List<GalleryListData> videoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_videos);
        context = FullVideosActivity.this;
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvHeading = toolbar.findViewById(R.id.heading);
        tvHeading.setText("Videos");
        initViews();
    }


    private void initViews() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the screen width divided by five, for example 1080 / 2 / 5 = 108 px; it is passed
        // to VideoListAdapter.
        width = metrics.widthPixels / 2 / 5;


        commonFunctions = new CommonFunctions(context);
        rvList = findViewById(R.id.rv_list);
        // Two columns.
        linearLayoutManagerVideos = new GridLayoutManager(context, 2);
        rvList.setLayoutManager(linearLayoutManagerVideos);
        getVideos();
    }

    private void getVideos() {
        // Cleared first, so an empty cache leaves no list from before.
        videoList=null;
        // Show the cached list first, then refresh it from the server
        if (!commonFunctions.getVideoList().equals("")) {

            Gson gson = new Gson();
            // The cache holds a whole serialized response; only its list is used.
            GalleryListResponse videoListResponse = gson.fromJson(commonFunctions.getVideoList(), GalleryListResponse.class);
            videoList = videoListResponse.getList();
            // An empty or missing list keeps the grid unchanged.
            if (videoList != null && videoList.size() != 0) {
                setVideoList(videoList);
            }

        }

        APICalls apiCalls = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL).create(APICalls.class);
        Call<GalleryListResponse> responseGallery = apiCalls.getVideoList("");
        // Asynchronous; any cached grid is shown until the response arrives.
        responseGallery.enqueue(new Callback<GalleryListResponse>() {
            @Override
            public void onResponse(Call<GalleryListResponse> call, Response<GalleryListResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        GalleryListResponse videoListResponse = response.body();
                        Gson gson = new Gson();
                        // The full response is cached as JSON, so the next launch can draw it at
                        // once.
                        commonFunctions.setVideoList(gson.toJson(videoListResponse));
                        videoList = response.body().getList();
                        if (videoList != null && videoList.size() != 0) {
                            setVideoList(videoList);
                        }
                    } catch (Exception ex) {

                    }
                }

            }

            // On failure the cached grid, if any, stays as it is.
            @Override
            public void onFailure(Call<GalleryListResponse> call, Throwable t) {

            }
        });
    }

    private void setVideoList(List<GalleryListData> videoList) {

        // A new adapter replaces the old one on each call.
        videoListAdapter = new VideoListAdapter(width, videoList, context, (v, Position) -> {
            // The lambda reads the videoList parameter captured at this call, not the field. If no
            // installed app can handle the resulting URL, startActivity throws
            // ActivityNotFoundException.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.YOUTUBE_URL+videoList.get(Position).getVideo_url()));
            startActivity(browserIntent);

        });
        rvList.setAdapter(videoListAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled; any other item returns false.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return false;
    }
}
