/*
 * Gson model for the getMedia reply that splits it into two lists of the same element type,
 * GetMovieVideosData: one read from the "images" array and one from the "videos" array.
 */
package com.myapp.mymoviereview.api.getMovieVideos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetMovieVideosResponse
{

    /**
     * Both lists start empty, so a reply missing either key still yields an empty list instead of
     * null. An explicit JSON null for a key replaces that list with null.
     */
    @Expose
    @SerializedName("images")
    private List<GetMovieVideosData> imagesList = new ArrayList<>();
    @Expose
    @SerializedName("videos")
    private List<GetMovieVideosData> videosList = new ArrayList<>();

    public List<GetMovieVideosData> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<GetMovieVideosData> imagesList) {
        this.imagesList = imagesList;
    }

    public List<GetMovieVideosData> getVideosList() {
        return videosList;
    }

    public void setVideosList(List<GetMovieVideosData> videosList) {
        this.videosList = videosList;
    }

}
