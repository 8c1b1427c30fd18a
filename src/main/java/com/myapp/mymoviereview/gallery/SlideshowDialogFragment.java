package com.myapp.mymoviereview.gallery;

import com.myapp.mymoviereview.api.gallery.GalleryListData;

import java.util.List;

/**
 * The gallery slideshow opened from the home screen's gallery tab and from the full image list. It
 * shows the static list of the screen that opened it: FullImagesActivity.imageList when that
 * activity hosts it, GalleryFragmentMain.imageList otherwise.
 */
public class SlideshowDialogFragment extends SlideshowDialogFragmentTwo {

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    protected List<GalleryListData> getImageList() {
        if (getActivity() instanceof FullImagesActivity) {
            return FullImagesActivity.imageList;
        }
        return GalleryFragmentMain.imageList;
    }
}
