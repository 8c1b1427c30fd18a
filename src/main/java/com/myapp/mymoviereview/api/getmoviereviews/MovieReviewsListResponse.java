/*
 * Gson model that maps the "results" array of the getReviewsByMovie reply into a list of
 * MovieReviewsListData.
 */
package com.myapp.mymoviereview.api.getmoviereviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MovieReviewsListResponse {

    /**
     * Initialised empty, so a reply without "results" still leaves a non-null list for callers to
     * iterate.
     */
    @Expose
    @SerializedName("results")
    private List<MovieReviewsListData> reviewsList = new ArrayList<>();

    public List<MovieReviewsListData> getReviewsList() {
        return reviewsList;
    }

    public void setReviewsList(List<MovieReviewsListData> reviewsList) {
        this.reviewsList = reviewsList;
    }
}
