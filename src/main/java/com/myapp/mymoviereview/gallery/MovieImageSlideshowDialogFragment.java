package com.myapp.mymoviereview.gallery;

import com.myapp.mymoviereview.UpComingMovieDetails;
import com.myapp.mymoviereview.api.gallery.GalleryListData;
import com.myapp.mymoviereview.api.getMovieVideos.GetMovieVideosData;

import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow over a movie's images, UpComingMovieDetails.imagesList. Those items carry the same
 * image file name and description as gallery items (they have no title), so each is copied into a
 * gallery item for the pager.
 */
public class MovieImageSlideshowDialogFragment extends SlideshowDialogFragmentTwo {

    public static MovieImageSlideshowDialogFragment newInstance() {
        return new MovieImageSlideshowDialogFragment();
    }

    @Override
    protected List<GalleryListData> getImageList() {
        List<GalleryListData> list = new ArrayList<>();
        for (GetMovieVideosData movieImage : UpComingMovieDetails.imagesList) {
            GalleryListData item = new GalleryListData();
            item.setImage(movieImage.getImage());
            item.setDescription(movieImage.getDescription());
            list.add(item);
        }
        return list;
    }
}
