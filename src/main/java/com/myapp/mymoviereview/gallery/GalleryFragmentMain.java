/*
 * Fragment that shows the gallery as a Videos section over an Images section in one RecyclerView,
 * with search and notification menu items. onCreateView creates CommonFunctions and enqueues both
 * Retrofit requests; each successful reply is saved as JSON through CommonFunctions and, when its
 * list has items, wrapped in a GalleryMainAdapter. setList joins the two adapters in a
 * ConcatAdapter only after both flags are set, and either failure callback hides the shimmer. Taps
 * open a video URL, the full video or image screens, or a slideshow dialog.
 */
package com.myapp.mymoviereview.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.MovieSearchActivity;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.adapter.New.GalleryMainAdapter;
import com.myapp.mymoviereview.api.APICalls;
import com.myapp.mymoviereview.api.gallery.GalleryListData;
import com.myapp.mymoviereview.api.gallery.GalleryListResponse;
import com.myapp.mymoviereview.datamodel.GalleryMainData;
import com.myapp.mymoviereview.newversion.NotificationListActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fragment version of the gallery. It has no cache-first step, so the shimmer shows until both
 * network calls succeed or one of them fails.
 */
public class GalleryFragmentMain extends Fragment {

    /**
     * Root view inflated in onCreateView; initViews looks up its children through it, so it must
     * be assigned first.
     */
    View view;

    RecyclerView rvList;
    LinearLayoutManager linearLayoutManager;
    CommonFunctions commonFunctions;

    /**
     * Static, so this list is shared by every instance of this fragment and any class that reads
     * it; getImages resets it to null before each request.
     */
    public static List<GalleryListData> imageList;
    List<GalleryListData> videoList;

    /**
     * Both flags must be true before the list is shown. Empty results for either section leave the
     * shimmer running; a failed request stops it.
     */
    boolean videos, images;

    GalleryMainAdapter galleryMainAdapterVideos, galleryMainAdapterImages;
    ConcatAdapter concatAdapter;

    List<GalleryMainData> videoMainList, imageMainList;

    ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Half the screen width divided by five in integer steps, e.g. 720 pixels gives 360 / 5 = 72,
     * passed to both adapters.
     */
    int width;

    public GalleryFragmentMain() {
        // Required empty public constructor
    }

    /**
     * Returns a new fragment with no arguments set on it.
     */
    public static GalleryFragmentMain newInstance(String param1, String param2) {
        GalleryFragmentMain fragment = new GalleryFragmentMain();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the host would not route onCreateOptionsMenu and onOptionsItemSelected
        // to this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_gallery_main, container, false);

        // Created before initViews because both requests build their Retrofit object through it.
        commonFunctions = new CommonFunctions(getActivity());

        initViews();

        return view;
    }



    private void initViews() {

        shimmerFrameLayout = view.findViewById(R.id.shimmerLayout);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        width = (displayMetrics.widthPixels / 2) / 5;

        rvList = view.findViewById(R.id.rv_list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);

        // The two requests are enqueued back to back and may answer in either order; setList shows
        // the list only after both sections have a non-empty reply.
        getVideos();

        getImages();
    }

    private void getVideos() {

        // Stays null until the video reply arrives, so no video row exists before then.
        videoList = null;

        Retrofit retrofit = commonFunctions.createRetrofitObjectWithHeader(Constants.WEB_URL);
        APICalls apiCalls = retrofit.create(APICalls.class);

        Call<GalleryListResponse> call = apiCalls.getVideoList("");

        call.enqueue(new Callback<GalleryListResponse>() {
            @Override
            public void onResponse(Call<GalleryListResponse> call, Response<GalleryListResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        GalleryListResponse videoListResponse = response.body();
                        Gson gson = new Gson();

                        // Saved with the same setter whose getter GalleryActivity reads at
                        // start-up, so this fragment also refreshes that screen's cache, even with
                        // an empty list.
                        commonFunctions.setVideoList(gson.toJson(videoListResponse));

                        // videoList takes the reply's list whether or not it has items; only a
                        // non-empty list sets the flag and builds the adapter.
                        videoList = response.body().getList();

                        if (videoList != null && videoList.size() != 0) {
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
     * Builds a new adapter around the current videoList and lets setList decide whether both
     * sections are ready.
     */
    private void createVideosListAdapter() {

        //heading
        videoMainList = new ArrayList<>();
        videoMainList.add(new GalleryMainData("heading", "Videos", "", null));
        videoMainList.add(new GalleryMainData("list", "", "videos", videoList));


        galleryMainAdapterVideos = new GalleryMainAdapter(width, videoMainList, getContext(), new GalleryMainAdapter.ItemClickAdapterListener() {
            @Override
            public void videoClick(int subPosition) {
                // subPosition indexes videoList; the video_url at that position is appended to
                // Constants.YOUTUBE_URL and opened with ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.YOUTUBE_URL + videoList.get(subPosition).getVideo_url()));
                startActivity(intent);
            }

            @Override
            public void seeMoreClick() {

                // See-more opens the full list of videos in its own screen.
                Intent intent = new Intent(getActivity(), FullVideosActivity.class);
                startActivity(intent);
            }

            @Override
            public void imageClick(int subPosition) {

            }
        });

        setList();

    }

    private void getImages() {
        // Same request-and-store sequence as getVideos, for the image section.
        imageList = null;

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

                        // Written into the static field, so the new list replaces the one every
                        // instance of this fragment shares.
                        imageList = response.body().getList();

                        if (imageList != null && imageList.size() != 0) {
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

    private void createVImagesListAdapter() {

        //heading
        imageMainList = new ArrayList<>();
        imageMainList.add(new GalleryMainData("heading", "Images", "", null));
        imageMainList.add(new GalleryMainData("list", "", "images", imageList));


        // Image adapter: video taps do nothing, see-more opens FullImagesActivity, and an image
        // tap opens the slideshow at that index.
        galleryMainAdapterImages = new GalleryMainAdapter(width, imageMainList, getContext(), new GalleryMainAdapter.ItemClickAdapterListener() {
            @Override
            public void videoClick(int subPosition) {

            }

            @Override
            public void seeMoreClick() {

                Intent intent = new Intent(getActivity(), FullImagesActivity.class);
                startActivity(intent);
            }

            @Override
            public void imageClick(int subPosition) {

                Bundle bundle = new Bundle();
                bundle.putInt("position", subPosition);

                // The dialog goes through the host activity's fragment manager rather than this
                // fragment's child manager, under the tag slideshow, with the tapped index under
                // the key position.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }
        });

        setList();

    }

    /**
     * Does nothing until both flags are true; each later adapter build replaces the ConcatAdapter,
     * videos first and images second.
     */
    private void setList() {

        if(images && videos){
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();

            concatAdapter = new ConcatAdapter();
            concatAdapter.addAdapter(galleryMainAdapterVideos);
            concatAdapter.addAdapter(galleryMainAdapterImages);
            rvList.setAdapter(concatAdapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Inflates the menu whose action_search and action_notification items are handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_main_notification_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {

            Intent intent1 = new Intent(getActivity(), MovieSearchActivity.class);
            intent1.putExtra("type", "normal");
            startActivity(intent1);
            return true;

        } else if (id == R.id.action_notification) {

            // Notifications open NotificationListActivity with the same type extra.
            Intent intent1 = new Intent(getActivity(), NotificationListActivity.class);
            intent1.putExtra("type", "normal");
            startActivity(intent1);
            return true;

        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
