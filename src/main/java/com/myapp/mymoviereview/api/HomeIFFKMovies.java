/*
 * Holds the reply of getAllHomeIFFKMovies: Gson fills three MovieData lists from the JSON keys
 * allmovies, recommended and other, as fixed by SerializedName rather than by the Java field
 * names.
 */
package com.myapp.mymoviereview.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.myapp.mymoviereview.api.common.MovieData;

import java.util.List;

public class HomeIFFKMovies {
    /**
     * A list stays null when its key is missing from the reply, so readers check for null before
     * iterating.
     */
    @SerializedName("allmovies")
    @Expose
    private List<MovieData> allMovieList;

    @SerializedName("recommended")
    @Expose
    private List<MovieData> recommendedMovieList;

    @SerializedName("other")
    @Expose
    private List<MovieData> otherMovieList;

    public List<MovieData> getAllMovieList() {
        return allMovieList;
    }

    /**
     * Setters keep the list passed in, not a copy, so later changes to that list show through the
     * getters.
     */
    public void setAllMovieList(List<MovieData> allMovieList) {
        this.allMovieList = allMovieList;
    }

    public List<MovieData> getRecommendedMovieList() {
        return recommendedMovieList;
    }

    public void setRecommendedMovieList(List<MovieData> recommendedMovieList) {
        this.recommendedMovieList = recommendedMovieList;
    }

    public List<MovieData> getOtherMovieList() {
        return otherMovieList;
    }

    public void setOtherMovieList(List<MovieData> otherMovieList) {
        this.otherMovieList = otherMovieList;
    }
}
